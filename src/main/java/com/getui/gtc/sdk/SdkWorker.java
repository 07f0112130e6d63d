/*
 * Runs SDK startup and later requests on one dedicated HandlerThread, so that refreshes of the
 * StubCache client happen in the order they are posted. The singleton constructor initializes
 * ClientIdManager, DimSettings and tasks synchronously, then posts the building of the initial
 * SdkInfo. fetchId, submitInfo and purgeByIds each post their work to the same queue after it.
 * purgeByIds finds stored message items by id and passes each found item's content to the client,
 * then removes that item and saves its config.
 */
package com.getui.gtc.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.entity.MessageBundle;
import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.i.settings.DimSettings;
import com.getui.gtc.loader.StubCache;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.task.TaskManager;

import java.util.Arrays;
import java.util.Map;

public final class SdkWorker {

    /**
     * Bound to the worker thread's looper, so posted Runnables run there one at a time in FIFO
     * order and the initial refresh precedes any work posted later.
     */
    private final Handler handler;
    public final StubCache client;

    private SdkWorker() {
        // 初始化工作线程
        HandlerThread handlerThread = new HandlerThread(H4c5f673a._se_v1("").intern());
        // The thread must be started first; HandlerThread.getLooper returns null for a thread that
        // is not alive, and the Handler could not be built.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        // client对象持有
        client = StubCache.Holder.getInstance();

        // Runs synchronously before the post below, so the startup Runnable reads appKey and
        // clientId only after init.
        ClientIdManager.init();

        DimSettings.SingletonHolder.getInstance();

        TaskManager.startTasks();

        // 提交并初始化
        handler.post(new Runnable() {
            @Override
            public final void run() {

                try {

                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(H4c5f673a._se_v1("").intern())
                            .version(H4c5f673a._se_v1("").intern())
                            .appid(ClientIdManager.appKey)
                            .cid(ClientIdManager.clientId)
                            .psUrl(String.format(H4c5f673a._se_v1("").intern(), ServerManager.getServer(H4c5f673a._se_v1("").intern())));

                    try {
                        // The stub is added only when this class can be loaded; on
                        // ClassNotFoundException the SdkInfo is built without it.
                        Class.forName(H4c5f673a._se_v1("").intern());
                        builder.addStub(H4c5f673a._se_v1("").intern(), false);
                    } catch (ClassNotFoundException ignore) {
                        // 类不存在时不添加
                    }

                    client.refresh(builder.build());

                } catch (Throwable t) {
                    // Every failure is caught and logged, so an error here does not end the worker
                    // thread's loop.
                    GtcLogger.error(t);
                }
            }
        });
    }

    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, which also triggers all of the constructor's
         * startup work.
         */
        private static final SdkWorker instance = new SdkWorker();

        public static SdkWorker getInstance() {
            return instance;
        }
    }

    /**
     * Returns whatever ClientIdManager.clientId holds at call time, without waiting for the posted
     * callback registration.
     */
    public final String fetchId(final GtcIdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public final void run() {

                try {
                    ClientIdManager.addIdCallback(callback);
                } catch (Exception e) {
                    GtcLogger.warn(e);
                }
            }
        });

        return ClientIdManager.clientId;
    }

    public final void submitInfo(final SdkInfo info) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    client.refresh(info);
                } catch (Throwable t) {
                    GtcLogger.error(t);
                }
            }
        });
    }

    /**
     * Each id is searched across all stored configs; an id found nowhere is skipped. A null array,
     * or a null config map, ends the whole call.
     */
    public final void purgeByIds(final int[] ids) {
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {

                    if (ids == null) {
                        return;
                    }

                    GtcLogger.debug(H4c5f673a._se_v1("").intern() + Arrays.toString(ids));

                    for (int id : ids) {

                        // Configs are re-read for each id, so the next id sees a config already
                        // saved for the previous one.
                        Map<String, Map<String, String>> allConfigs = ConfigFacade.getAllConfigs(GtcProvider.context());

                        if (allConfigs == null) {
                            // Returns rather than continues, so the remaining ids are not
                            // processed either.
                            return;
                        }

                        for (Map.Entry<String, Map<String, String>> entry : allConfigs.entrySet()) {
                            Map<String, String> mc = entry.getValue();
                            if (mc == null) {
                                continue;
                            }

                            MessageBundle bundle = MessageBundle.fromMap(mc);

                            if (bundle == null) {
                                continue;
                            }

                            MessageBundle.MessageItem item = bundle.getItem(id);
                            if (item == null) {
                                continue;
                            }

                            GtcLogger.debug(H4c5f673a._se_v1("").intern() + id + H4c5f673a._se_v1("").intern());

                            // The refresh comes before removal; if it throws, the outer catch
                            // stops the purge and this item stays stored.
                            client.refresh(item.content);

                            bundle.items.remove(id);
                            // The trimmed bundle is written back into the config map as JSON, then
                            // saved under the same config key it was read from.
                            mc.put(H4c5f673a._se_v1("").intern(), bundle.toJson());
                            ConfigFacade.saveConfig(GtcProvider.context(), entry.getKey(), mc);

                            // Only the first config holding this id is purged; any later config
                            // with the same id keeps its item.
                            break;
                        }

                    }

                } catch (Throwable t) {
                    GtcLogger.error(t);
                }
            }
        });
    }
}
