/*
 * Applies a switch command's two values to this app's own components. The command code sets the
 * enabled state of the first service that answers a fixed intent action, and the level sets the
 * state of the first matching broadcast receiver. Each change goes through
 * PackageManager.setComponentEnabledSetting with DONT_KILL_APP, and it is skipped when the
 * component already has the target state. A debug log records either outcome, and an error log
 * records when no component resolves. The whole command is ignored when this app is the package
 * that PackageUtils reports as default, and enableService and disableService can also be called on
 * their own.
 */
package com.vivo.push.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommandHandler;
import com.vivo.push.BaseCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.sdk.PushSdkManager;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;

import java.util.List;

/**
 * Built with the command it handles; the argument to execute is cast to SwitchCommand without a
 * check.
 */
final class ComponentSwitcher extends PushCommandHandler {
    public ComponentSwitcher(BaseCommand command) {
        super(command);
    }

    // Enables the first matching service of this package; true if its state was changed.
    public static boolean enableService(Context context) {
        // The search covers only this package's own services, because setPackage below limits
        // resolution to it. disableService and the code 0 branch of execute use the same action
        // and query flags, so all three act on the same service.
        Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, 576);
        String tag = H4c5f673a._se_v1("").intern();
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            PackageManager pm = context.getPackageManager();
            // Only the first resolved service is switched, and any further matches keep their
            // state; the class name from its ServiceInfo is bound to this context's package.
            ComponentName componentName = new ComponentName(context, resolveInfoList.get(0).serviceInfo.name);
            // Checking first makes a repeated call a no-op: an already enabled service leads to no
            // write and a false result.
            if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Logger.debug(tag, H4c5f673a._se_v1("").intern());
                return true;
            }
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return false;
        }
        // Reached when the query returns null or an empty list; nothing is changed and false is
        // returned.
        Logger.error(tag, H4c5f673a._se_v1("").intern());
        return false;
    }

    // Disables the first matching service of this package; true if its state was changed.
    public static boolean disableService(Context context) {
        // Mirror of enableService with COMPONENT_ENABLED_STATE_DISABLED as the target; the same
        // lookup means both act on the same service.
        Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentServices(intent, 576);
        String tag = H4c5f673a._se_v1("").intern();
        if (resolveInfoList != null && resolveInfoList.size() > 0) {
            PackageManager pm = context.getPackageManager();
            ComponentName componentName = new ComponentName(context, resolveInfoList.get(0).serviceInfo.name);
            if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                Logger.debug(tag, H4c5f673a._se_v1("").intern());
                return true;
            }
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return false;
        }
        Logger.error(tag, H4c5f673a._se_v1("").intern());
        return false;
    }

    @Override
    public final void execute(BaseCommand t) {
        // Nothing happens when this app is itself the default package reported by PackageUtils;
        // only other packages apply the switch.
        String defaultPkg = PackageUtils.getDefaultPackage(this.context);
        if (!this.context.getPackageName().equals(defaultPkg)) {
            // Any other command type throws ClassCastException here, since the cast is unchecked.
            SwitchCommand switchCommand = (SwitchCommand) t;
            int code = switchCommand.getCode();
            int level = switchCommand.getLevel();
            String message = new StringBuilder(H4c5f673a._se_v1("").intern()).append(code).append(H4c5f673a._se_v1("").intern()).append(level).toString();
            String tag = H4c5f673a._se_v1("").intern();
            Logger.debug(tag, message);
            // Shared by the service and receiver default branches for the case where the state is
            // already default.
            String unchangedMessage = H4c5f673a._se_v1("").intern();
            // Service state: 2 = disabled, 1 = enabled, 0 = default
            if (code == 2) {
                // The helpers' boolean results are ignored here; each helper logs its own outcome.
                disableService(this.context);
            } else if (code == 1) {
                enableService(this.context);
            } else if (code == 0) {
                // The default state has no static helper, so the same service lookup is repeated
                // inline. Restoring COMPONENT_ENABLED_STATE_DEFAULT lets the manifest's declared
                // enabled flag apply again.
                Context context = this.context;
                Intent intent = new Intent(H4c5f673a._se_v1("").intern());
                intent.setPackage(context.getPackageName());
                List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentServices(intent, 576);
                if (resolveInfoList != null && resolveInfoList.size() > 0) {
                    PackageManager pm = context.getPackageManager();
                    ComponentName componentName = new ComponentName(context, resolveInfoList.get(0).serviceInfo.name);
                    if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        Logger.debug(tag, H4c5f673a._se_v1("").intern());
                    } else {
                        Logger.debug(tag, unchangedMessage);
                    }
                } else {
                    Logger.error(tag, H4c5f673a._se_v1("").intern());
                }
            }
            // Receiver state, same values as above
            if (level == 2) {
                // The receiver step runs after the service step whatever that step did. A code
                // outside 0 to 2 skips the service step, and a level outside 0 to 2 skips this
                // step.
                List<ResolveInfo> list = queryReceivers(this.context);
                if (list != null && list.size() > 0) {
                    String receiverName = list.get(0).activityInfo.name;
                    String result;
                    // An empty class name cannot form a ComponentName, so that case is only
                    // logged.
                    if (TextUtils.isEmpty(receiverName)) {
                        result = H4c5f673a._se_v1("").intern();
                    } else {
                        PackageManager pm2 = this.context.getPackageManager();
                        ComponentName componentName2 = new ComponentName(this.context, receiverName);
                        if (pm2.getComponentEnabledSetting(componentName2) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                            pm2.setComponentEnabledSetting(componentName2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                            result = H4c5f673a._se_v1("").intern();
                        } else {
                            result = H4c5f673a._se_v1("").intern();
                        }
                    }
                    Logger.debug(tag, result);
                } else {
                    Logger.error(tag, H4c5f673a._se_v1("").intern());
                }
                // Called after every level 2 command, even when no receiver was found or it was
                // already disabled.
                PushSdkManager.getInstance().onReceiverDisabled();
            } else if (level == 1) {
                List<ResolveInfo> list2 = queryReceivers(this.context);
                if (list2 != null && list2.size() > 0) {
                    String receiverName = list2.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(receiverName)) {
                        Logger.debug(tag, H4c5f673a._se_v1("").intern());
                        // The receiver step is the last work in execute, so the early returns in
                        // the level 1 and 0 branches skip nothing else.
                        return;
                    }
                    PackageManager pm3 = this.context.getPackageManager();
                    ComponentName componentName3 = new ComponentName(this.context, receiverName);
                    if (pm3.getComponentEnabledSetting(componentName3) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        pm3.setComponentEnabledSetting(componentName3, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        Logger.debug(tag, H4c5f673a._se_v1("").intern());
                        return;
                    }
                    Logger.debug(tag, H4c5f673a._se_v1("").intern());
                    return;
                }
                Logger.error(tag, H4c5f673a._se_v1("").intern());
            } else if (level == 0) {
                List<ResolveInfo> list3 = queryReceivers(this.context);
                if (list3 != null && list3.size() > 0) {
                    String receiverName = list3.get(0).activityInfo.name;
                    if (TextUtils.isEmpty(receiverName)) {
                        Logger.debug(tag, H4c5f673a._se_v1("").intern());
                        return;
                    }
                    PackageManager pm4 = this.context.getPackageManager();
                    ComponentName enabledComponent = new ComponentName(this.context, receiverName);
                    if (pm4.getComponentEnabledSetting(enabledComponent) != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                        pm4.setComponentEnabledSetting(enabledComponent, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                        Logger.debug(tag, H4c5f673a._se_v1("").intern());
                        return;
                    }
                    Logger.debug(tag, unchangedMessage);
                    return;
                }
                Logger.error(tag, H4c5f673a._se_v1("").intern());
            }
        }
    }

    // Looks up the package's receivers, falling back to a second action when none match.
    private static List<ResolveInfo> queryReceivers(Context context) {
        // The first action is queried first; an exception from the query is swallowed and treated
        // like an empty result.
        Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> list = null;
        try {
            list = context.getPackageManager().queryBroadcastReceivers(intent, 576);
        } catch (Exception e) {
        }
        // The second action is tried only when the first gives null or nothing. The result may
        // still be null, which every caller checks before indexing.
        if (list == null || list.size() <= 0) {
            Intent intent2 = new Intent(H4c5f673a._se_v1("").intern());
            intent2.setPackage(context.getPackageName());
            try {
                list = context.getPackageManager().queryBroadcastReceivers(intent2, 576);
            } catch (Exception e2) {
            }
        }
        return list;
    }
}
