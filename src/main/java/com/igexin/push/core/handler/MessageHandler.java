/*
 * Routes everything the push service receives: packets and connection events from the scheduler,
 * intents from the system, and command bundles from the host app. Incoming packets go to per-type
 * handlers kept in a sparse array. Push messages become a task with a chain of actions, run
 * through handlers keyed by string and parked in PushState.pendingMessages between steps. Outgoing
 * requests are JSON payloads wrapped in MessagePacket objects and sent over the core connection;
 * some are also saved in TaskCache so resendCachedMessages can send them again. Shared state lives
 * in static fields of PushState and PushConfig, and the handler tables exist only once getInstance
 * has built the singleton.
 */
package com.igexin.push.core.handler;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.SparseArray;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.assist.sdk.AssistPushManager;
import com.igexin.logging.LogHelper;
import com.igexin.base.core.log.file.FileLogger;
import com.igexin.b.a.d.scheduler.DelayQueue;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.base.core.task.net.connection.ConnectTask;
import com.igexin.base.crypto.CryptoUtils;
import com.igexin.push.xfr.ConnectionHelper;
import com.igexin.push.xfr.XfrState;
import com.igexin.push.codec.event.ConnectedEvent;
import com.igexin.push.codec.event.DisconnectedEvent;
import com.igexin.push.protocol.BindPayload;
import com.igexin.push.protocol.ClientIdPayload;
import com.igexin.push.protocol.ConnectionFrame;
import com.igexin.push.protocol.FlagPacket;
import com.igexin.push.protocol.LoginPayload;
import com.igexin.push.protocol.MessageFrame;
import com.igexin.push.protocol.MessagePacket;
import com.igexin.push.protocol.Packet;
import com.igexin.push.codec.packet.TextMessagePacket;
import com.igexin.push.codec.ConnectionState;
import com.igexin.push.config.PushConfig;
import com.igexin.push.config.HeartbeatIntervalSaveTask;
import com.igexin.push.config.SocketTimeoutSaveTask;
import com.igexin.push.connection.PushConnection;
import com.igexin.push.connection.PushEventListener;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushController;
import com.igexin.push.core.PushState;
import com.igexin.push.core.PushUtils;
import com.igexin.push.core.action.CancelPushActionHandler;
import com.igexin.push.core.action.DelayAction;
import com.igexin.push.core.action.IntentActionHandler;
import com.igexin.push.core.action.NoopAction;
import com.igexin.push.core.action.PackageAction;
import com.igexin.push.core.action.RemoveExtAction;
import com.igexin.push.core.action.RemoveTaskAction;
import com.igexin.push.core.action.SetFlagAction;
import com.igexin.push.core.action2.ReportInfo;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.core.handler2.FeedbackHandler;
import com.igexin.push.core.handler2.HeartbeatHandler;
import com.igexin.push.core.handler2.LogPrefixHandler;
import com.igexin.push.core.handler2.LoginResultHandler;
import com.igexin.push.core.handler2.SessionTask;
import com.igexin.push.core.handler2.StatusHandler;
import com.igexin.push.core.command.ReportHandler;
import com.igexin.push.core.storage.FileConfigStore;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.TaskCache;
import com.igexin.push.core.storage2.TaskRecordUpdateTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.cache.CacheTask;
import com.igexin.push.cache.expire.ConnectivityTask;
import com.igexin.push.cache.expire.NetworkCheckTask;
import com.igexin.push.cache.expire.PollingTask;
import com.igexin.push.util.ActionRecorder;
import com.igexin.push.util.AppUtils;
import com.igexin.push.util.NativeCryptoUtils;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.FileCache;
import com.igexin.push.util.PushEnvironmentChecker;
import com.igexin.sdk.main.FeedbackImpl;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a PushEventListener and as a scheduler entry handler; handleEntry sends Packet
 * entries to onPushCommand and every other entry to onEvent.
 */
public class MessageHandler extends BaseHandler implements PushEventListener, com.igexin.b.a.d.a.EntryHandler {

    /**
     * Fallback stored in PushState.startExtra when an intent carries no extra string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Packet handlers keyed by Packet.type. The field is static but only the private constructor
     * fills it, so it stays null until getInstance has run once.
     */
    private static SparseArray<BaseHandler> handlers;

    /**
     * Action handlers keyed by the type string of each element in a message's action chain;
     * handlePushMessage uses them to parse actions and verifyMessage uses them to run them.
     */
    private final Map<String, PushMessageInterface> actions = new HashMap<String, PushMessageInterface>();

    /**
     * Registers seven packet handlers under types 0, 5, 37, 9, 20, 26 and 97, and eight action
     * handlers under string keys; a packet of any other type is still accepted by onPushCommand
     * but reaches no handler.
     */
    private MessageHandler() {
        (handlers = new SparseArray<BaseHandler>()).put(0, new HeartbeatHandler());
        handlers.put(5, new SessionTask());
        handlers.put(37, new FeedbackHandler());
        handlers.put(9, new LoginResultHandler());
        handlers.put(20, new LogPrefixHandler());
        handlers.put(26, new ReportHandler());
        handlers.put(97, new StatusHandler());
        actions.put(H4c5f673a._se_v1("").intern(), new CancelPushActionHandler());
        actions.put(H4c5f673a._se_v1("").intern(), new DelayAction());
        actions.put(H4c5f673a._se_v1("").intern(), new IntentActionHandler());
        actions.put(H4c5f673a._se_v1("").intern(), new NoopAction());
        actions.put(H4c5f673a._se_v1("").intern(), new PackageAction());
        actions.put(H4c5f673a._se_v1("").intern(), new RemoveExtAction());
        actions.put(H4c5f673a._se_v1("").intern(), new RemoveTaskAction());
        actions.put(H4c5f673a._se_v1("").intern(), new SetFlagAction());
    }

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessageHandler instance;

    /**
     * The unsynchronized check avoids locking once the instance exists; the second check inside
     * the lock stops two racing threads from each running the constructor, which would also
     * replace the static handlers array.
     */
    public static MessageHandler getInstance() {
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }

        return instance;
    }

    public static Class getServiceClass(Context context) {
        return PushContext.Holder.getInstance().getServiceClass(context);
    }

    private static boolean shouldSkip() {
        return false;
    }

    /**
     * Builds the PushState.pendingMessages key from a task id and a message id joined by a fixed
     * separator; handlePushMessage stores under it and verifyMessage reads it, so both must keep
     * going through this method.
     */
    public static String combine(String first, String second) {
        return first + H4c5f673a._se_v1("").intern() + second;
    }

    /**
     * Touches the CoreManager and PushController singletons and checks the connection, then asks
     * the controller to refresh only while it reports itself running.
     */
    public static void resetState() {
        CoreManager.Holder.getInstance();
        PushConnection.checkConnection();
        PushController.getInstance();
        if (PushController.isRunning()) {
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
            PushController.getInstance().refresh();
        }
    }

    /**
     * Forwards the three credentials to PushController.check and returns its answer unchanged.
     */
    public static boolean verify(String appKey, String CID, String appSecret) {
        return PushController.getInstance().check(appKey, CID, appSecret);
    }

    /**
     * Runs one step of a parked task: the task is found by combine(taskId, messageId), its current
     * action id is set to actionId parsed as an int, and the action's handler is chosen by the
     * action's type. Returns false when the task or action is absent, when actionId is not a
     * decimal integer, or when no handler matches the type.
     */
    public final boolean verifyMessage(String taskId, String messageId, String actionId) {
        PushTaskBean task = PushState.pendingMessages.get(combine(taskId, messageId));
        if (task == null || task.getBaseAction(actionId) == null) {
            return false;
        }
        // The parse comes after the string lookup, so an id that exists in the chain but is not
        // numeric still returns false here.
        try {
            task.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException e) {
            return false;
        }
        BaseActionBean action = task.getBaseAction(actionId);
        PushMessageInterface handler = actions.get(action.getType());
        // The && chain stops at the first failure, so executeAction runs only after
        // prepareExecuteAction has returned success.
        return handler != null && handler.prepareExecuteAction(task, action) == PushMessageInterface.ActionPrepareState.success
                && handler.executeAction(task, action);
    }

    /**
     * Parses a pushed JSON message into a PushTaskBean and runs only the first action of its
     * chain. A message without the chain key returns false before anything is built; a missing
     * task id, message id or app id, or a chain element that is not an object or lacks a type,
     * throws JSONException, which is logged and gives false.
     */
    public final boolean handlePushMessage(JSONObject message) {
        String chainKey = H4c5f673a._se_v1("").intern();
        if (!message.has(chainKey)) {
            return false;
        }
        try {
            PushTaskBean task = new PushTaskBean();
            task.setTaskId(message.getString(H4c5f673a._se_v1("").intern()));
            task.setMessageId(message.getString(H4c5f673a._se_v1("").intern()));
            task.setAppid(message.getString(H4c5f673a._se_v1("").intern()));
            JSONArray chain = message.getJSONArray(chainKey);
            // Elements whose type has no registered handler, or whose parseAction returns null,
            // are skipped, so the stored chain can be shorter than the array: with three elements
            // and an unknown middle type, the chain holds two actions.
            for (int i = 0; i < chain.length(); i++) {
                JSONObject json = chain.getJSONObject(i);
                PushMessageInterface handler = actions.get(json.getString(H4c5f673a._se_v1("").intern()));
                BaseActionBean action = handler == null ? null : handler.parseAction(json);
                if (action != null) {
                    task.getActionChains().add(action);
                }
            }
            // The task is stored before verifyMessage runs because verifyMessage finds it only
            // through pendingMessages; it is stored even when the chain is empty, and then false
            // is returned without running anything.
            PushState.pendingMessages.put(combine(task.getTaskId(), task.getMessageId()), task);
            return !task.getActionChains().isEmpty()
                    && verifyMessage(task.getTaskId(), task.getMessageId(), task.getActionChains().get(0).getActionId());
        } catch (JSONException e) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
            return false;
        }
    }

    /**
     * Drops every parked task, so later verifyMessage calls for them return false.
     */
    public static void clearPending() {
        PushState.pendingMessages.clear();
    }

    /**
     * Removes feedback keys recorded more than one day before now; removing through the iterator
     * is what makes deleting during the walk legal. Once a key is gone, the feedback case of
     * handleMessage will report that task, message and action again.
     */
    public static void clearExpired() {
        long now = System.currentTimeMillis();
        Iterator<Long> times = PushState.feedbackRecords.values().iterator();
        while (times.hasNext()) {
            if (now - times.next() > DateUtils.DAY_IN_MILLIS) {
                times.remove();
            }
        }
    }

    private static boolean verifyTask(JSONObject jsonObject, PushTaskBean pushTaskBean) {
        return PushController.getInstance().checkTask(jsonObject, pushTaskBean);
    }

    /**
     * Sends msg in a small JSON object as a TextMessagePacket over the core connection. A
     * JSONException while filling the object is swallowed, so whatever was put before it is still
     * sent.
     */
    public static void sendStatus(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            jsonObject.put(H4c5f673a._se_v1("").intern(), msg);
        } catch (JSONException e) {
            // ignore
        }

        final String jsonStr = jsonObject.toString();
        MessagePacket messagePacket = new TextMessagePacket();
        messagePacket.flags = 128;
        // The cast keeps only the low 32 bits of the millisecond clock, so msgId can be negative
        // and repeats about every 49.7 days.
        messagePacket.msgId = (int) System.currentTimeMillis();
        messagePacket.appId = H4c5f673a._se_v1("").intern();
        messagePacket.payload = jsonStr;
        messagePacket.subject = PushState.clientId;
        // The destination is a fixed prefix followed by the client id, the same form every send in
        // this class uses.
        CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);
    }

    /**
     * Works like sendStatus but with a plain MessagePacket, and one clock reading serves both as
     * the JSON request id and, truncated, as msgId.
     */
    public static void sendPing() {
        long requestId = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            jsonObject.put(H4c5f673a._se_v1("").intern(), String.valueOf(requestId));
        } catch (JSONException e) {
            // ignore
        }

        final String jsonStr = jsonObject.toString();
        MessagePacket messagePacket = new MessagePacket();
        messagePacket.flags = 128;
        messagePacket.msgId = (int) requestId;
        messagePacket.appId = H4c5f673a._se_v1("").intern();
        messagePacket.payload = jsonStr;
        messagePacket.subject = PushState.clientId;
        CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);

        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private static void sendAction(String pkgName, String taskId, String actionId, String id) {
        // Forwards the four values unchanged to ConnectionManager.sendAction.
        ConnectionManager.getInstance().sendAction(pkgName, taskId, actionId, id);
    }

    /**
     * Deletes log files in a fixed directory whose names carry a date more than six whole days
     * away from today. Returns quietly when the directory is missing or cannot be listed, uses a
     * fixed prefix when PushState.logName is null, and skips any name it cannot parse.
     */
    public static void deleteExpiredLogs() {
        String logPath = H4c5f673a._se_v1("").intern();

        File path = new File(logPath);

        if (!path.exists()) {
            return;
        }

        String[] list = path.list();

        if (list == null) {
            return;
        }

        Locale locale = Locale.getDefault();
        String pattern = H4c5f673a._se_v1("").intern();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        // Today is formatted here and parsed back below, so both dates are cut to the pattern's
        // precision before they are subtracted.
        String now = simpleDateFormat.format(new Date());

        String logFilePrefix = PushState.logName;
        if (logFilePrefix == null) {
            logFilePrefix = H4c5f673a._se_v1("").intern();
        }

        for (int i = 0; i < list.length; ++i) {
            // Since substring(0, nameLength - 15) must equal the prefix, a matching name is
            // exactly prefix length plus 15 characters; for a 5-character prefix the name has 20
            // characters and the date taken from index 6 to 16 is 10 characters.
            int nameLength = list[i].length();
            // the name is the prefix, a separator, the date and a four-character suffix
            if (list[i].startsWith(logFilePrefix) && list[i].endsWith(H4c5f673a._se_v1("").intern())
                    && nameLength > logFilePrefix.length() + 14
                    && logFilePrefix.equals(list[i].substring(0, nameLength - 15))) {
                String str = list[i].substring(logFilePrefix.length() + 1, nameLength - 4);
                try {
                    Date date = simpleDateFormat.parse(str);
                    // Math.abs makes a date in the future count as well, so a file dated eight
                    // days ahead gives 8 and is deleted like one eight days old; integer division
                    // drops any remainder below a whole day.
                    long l = Math.abs((simpleDateFormat.parse(now).getTime() - date.getTime()) / DateUtils.DAY_IN_MILLIS);
                    // logs older than six days are deleted
                    if (l > 6L) {
                        String file = logPath + list[i];
                        File deletingFile = new File(file);
                        if (deletingFile.exists()) {
                            deletingFile.delete();
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Resends at most one cached request per call: it walks the TaskCache records, skips any whose
     * count is at least PushConfig.maxResendCount - 1, sends the first whose last send time is 20
     * seconds or more in the past, then returns. With maxResendCount 3 a record is resent while
     * its count is 0 or 1. Any failure, such as record data that is not valid JSON, is logged and
     * ends the walk.
     */
    public static void resendCachedMessages() {

        String key = H4c5f673a._se_v1("").intern();

        try {
            for (TaskRecord taskRecord : TaskCache.getInstance().records) {
                if (taskRecord.count >= PushConfig.maxResendCount - 1) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + taskRecord.count + H4c5f673a._se_v1("").intern() + taskRecord.id);
                    continue;
                }

                // A record saved with time 0, as handleMessage does for a request made while
                // offline, passes this test at once.
                if ((taskRecord.time + 20000L) <= System.currentTimeMillis()) {
                    long requestId = System.currentTimeMillis();
                    JSONObject jsonObject = new JSONObject(taskRecord.data);
                    MessagePacket messagePacket = new MessagePacket();
                    messagePacket.flags = 128;
                    messagePacket.msgId = (int) requestId;
                    messagePacket.appId = H4c5f673a._se_v1("").intern();
                    // When the stored JSON holds the extra key, its Base64 text is decoded into
                    // the packet's binary extra field.
                    if (jsonObject.has(key)) {
                        String extraStr = jsonObject.optString(key);
                        messagePacket.extra = Base64.decode(extraStr.getBytes(), Base64.DEFAULT);
                        jsonObject.remove(key);
                    }

                    messagePacket.payload = taskRecord.data;
                    messagePacket.subject = PushState.clientId;
                    LogHelper.log(H4c5f673a._se_v1("").intern() + taskRecord.data);

                    // count the attempt and persist it before sending again
                    TaskCache taskCache = TaskCache.getInstance();
                    long recordId = taskRecord.id;
                    long sendTime = System.currentTimeMillis();
                    TaskRecord cachedRecord = taskCache.findById(recordId);
                    if (cachedRecord != null) {
                        cachedRecord.time = sendTime;
                        cachedRecord.count++;
                        TaskScheduler.getInstance().submit(new TaskRecordUpdateTask(taskCache, TaskCache.toContentValues(cachedRecord), recordId), true, true);
                    }
                    CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);

                    // Returning here means one call sends one record; other eligible records wait
                    // for a later call.
                    return;
                }
            }
        } catch (Throwable t) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Schedules a network check when PushState.reconnectInterval is 0 or above 10000 ms, and
     * otherwise only logs; for an interval of 5000 ms nothing is scheduled. The delay is 1000 plus
     * a random value below 100, which after the int cast is between 1000 and 1099 ms.
     */
    public static void scheduleDelayed(String scheduledTask) {
        LogHelper.log(H4c5f673a._se_v1("").intern() + scheduledTask);
        // 5 随机休眠
        if ((PushState.reconnectInterval > 10 * 1000)
                || (PushState.reconnectInterval == 0)) {

            int delay = (int) ((Math.random() * 100) + 1000);

            LogHelper.log(H4c5f673a._se_v1("").intern() + PushState.reconnectInterval + H4c5f673a._se_v1("").intern() + delay);
            // 随机延迟
            NetworkCheckTask.getInstance().schedule((long) delay);
        } else {
            LogHelper.log(H4c5f673a._se_v1("").intern() + PushState.reconnectInterval);
        }
    }

    /**
     * Reacts to intent actions matched by exact string: one resets state, one is forwarded to
     * PushController, one registers the polling task only when PushConfig.pollInterval is
     * non-zero, and two set PushState.screenState to 1 or 0. A null intent or action returns at
     * once, and any throwable is logged rather than passed to the caller.
     */
    public static void handleAction(Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        try {
            String action = intent.getAction();
            if (H4c5f673a._se_v1("").intern().equals(action)) {
                resetState();
                return;
            }
            if (H4c5f673a._se_v1("").intern().equals(action)) {
                PushController.getInstance().handleIntent(intent);
                return;
            }
            if (H4c5f673a._se_v1("").intern().equals(action)) {
                if (PushConfig.pollInterval != 0) {
                    PollingTask.InstanceHolder.getInstance().register();
                }
            } else if (H4c5f673a._se_v1("").intern().equals(action)) {
                PushState.screenState = 1;
                PushController.getInstance();
                if (PushController.isRunning()) {
                    PushController.getInstance().refresh();
                }
                // On API 26 and above, the branch that sets state 1 also schedules a delayed
                // network check through scheduleDelayed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    scheduleDelayed(H4c5f673a._se_v1("").intern());
                }
            } else if (H4c5f673a._se_v1("").intern().equals(action)) {
                PushState.screenState = 0;
            }
        } catch (Throwable t) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + t.toString());
        }
    }

    /**
     * Sends a LoginPayload to the client's address with the third argument true, unlike the other
     * senders here, and returns the connection's result unchanged.
     */
    public static int sendSyncRequest() {
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        return CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, new LoginPayload(), true);
    }

    public static void flushLogs() {
        PushEnvironmentChecker.cleanUp();
    }

    /**
     * Does nothing while LogHelper.enabled is true; otherwise, once PushState.logExpireTime has
     * passed, it persists the log switch as off.
     */
    public static void checkTimeout() {
        if (LogHelper.enabled) {
            return;
        }
        if (PushState.logExpireTime < System.currentTimeMillis()) {
            ConfigStore.getInstance().saveLogSwitch(false);
        }
    }

    /**
     * Each task is submitted until a submit call returns true, because that result is stored in
     * the matching PushState flag, so a submit that returns false is tried again on the next call;
     * the core is started only while PushState.coreStarted is false.
     */
    public static void initServices() {
        if (!PushState.connectivityTaskAdded) {
            PushState.connectivityTaskAdded = TaskScheduler.getInstance().submit(ConnectivityTask.getInstance(), false, true);
        }
        if (!PushState.networkCheckTaskAdded) {
            PushState.networkCheckTaskAdded = TaskScheduler.getInstance().submit(NetworkCheckTask.getInstance(), true, true);
        }

        if (!PushState.coreStarted) {
            CoreManager.Holder.getInstance().start();
        }
    }

    /**
     * Acts only when the intent carries the start extra set to true: it then marks the start as
     * manual, stores the optional extra string in PushState.startExtra and reconnects if the
     * client is online. An absent or false start extra leaves all state untouched.
     */
    public static void handleSwitch(Intent intent) {
        if (intent == null) {
            return;
        }

        String START = H4c5f673a._se_v1("").intern();
        if (intent.hasExtra(START)) {
            boolean start = intent.getBooleanExtra(START, false);
            LogHelper.log(H4c5f673a._se_v1("").intern() + start);
            if (!start) {
                return;
            }

            CoreManager.Holder.getInstance();
            CoreManager.setManualStart(true);

            String extraKey = H4c5f673a._se_v1("").intern();
            PushState.startExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY_STRING;

            if (PushState.isOnline) {
                ConnectionManager.getInstance().reconnect();
            }
        }
    }

    /**
     * The non-manual start path clears the manual flag, stores the optional extra, and sets
     * PushState.reconnectRequested to true only when it actually asks ConnectionManager to
     * reconnect. Afterwards, when AppUtils.isValid accepts the context and
     * PushState.customServiceFile is set, the file is brought in line with the current service
     * class name.
     */
    public static void handleIntent(Intent intent) {
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        if (intent == null) {
            return;
        }

        CoreManager.Holder.getInstance();
        CoreManager.setManualStart(false);

        String extraKey = H4c5f673a._se_v1("").intern();
        PushState.startExtra = intent.hasExtra(extraKey) ? intent.getStringExtra(extraKey) : EMPTY_STRING;
        PushState.reconnectRequested = false;
        if (PushState.isOnline) {
            ConnectionManager.getInstance().reconnect();
            PushState.reconnectRequested = true;
        }

        if (AppUtils.isValid(PushState.context)) {
            if (PushState.customServiceFile == null) {
                return;
            }

            // a custom service name is stored encrypted, the default one removes the file
            String pushName = PushContext.Holder.getInstance().getServiceClass(PushState.context).getName();
            if (PushConstants.defaultServiceClass.equals(pushName)) {
                if (new File(PushState.customServiceFile).delete()) {
                    LogHelper.log(H4c5f673a._se_v1("").intern() + PushState.customServiceFile + H4c5f673a._se_v1("").intern());
                }
            } else {
                // A null result from encryption leaves the file as it was.
                byte[] encrypted = NativeCryptoUtils.encryptBytes(pushName.getBytes());
                if (encrypted != null) {
                    FileCache.writeBytes(encrypted, PushState.customServiceFile, false);
                }
            }
        }
    }

    /**
     * Executes one command the host app sends in a Bundle, whose name is read under actionKey.
     * PushUtils.init runs first, a null or empty name returns right after logging, and an
     * unrecognised name maps to -1 and passes through the second switch without effect. The bundle
     * itself must not be null.
     */
    public static void handleMessage(Bundle bundle) {
        PushUtils.init();
        String actionKey = H4c5f673a._se_v1("").intern();
        String taskStr = bundle.getString(actionKey);

        // String.valueOf turns a null name into the text null for the log only; the checks below
        // use taskStr itself.
        String task = String.valueOf(taskStr);
        LogHelper.log(H4c5f673a._se_v1("").intern() + task);

        if (TextUtils.isEmpty(taskStr)) {
            return;
        }

        // map the action name to a case index
        int action = -1;
        // Each case matches String.hashCode first and then confirms with equals, so two names
        // sharing a hash cannot be confused; the case labels are just those hash values.
        switch (taskStr.hashCode()) {
            case -957964269:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 0;
                }
                break;
            case -908867308:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 1;
                }
                break;
            case -905799720:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 2;
                }
                break;
            case -889524838:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 3;
                }
                break;
            case -850755092:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 4;
                }
                break;
            case -344351336:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 5;
                }
                break;
            case 495464132:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 6;
                }
                break;
            case 539767084:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 7;
                }
                break;
            case 691453791:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 8;
                }
                break;
            case 999002527:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 9;
                }
                break;
            case 1841202202:
                if (taskStr.equals(H4c5f673a._se_v1("").intern())) {
                    action = 10;
                }
                break;
            default:
                break;
        }

        // These keys and messages are shared by several cases below, and actionKey is reused as a
        // JSON key in the cases that build requests.
        String cidKey = H4c5f673a._se_v1("").intern();
        String idKey = H4c5f673a._se_v1("").intern();
        String overLimitCode = H4c5f673a._se_v1("").intern();
        String overLimitLog = H4c5f673a._se_v1("").intern();
        String errorLogPrefix = H4c5f673a._se_v1("").intern();
        String datePattern = H4c5f673a._se_v1("").intern();
        String noCidCode = H4c5f673a._se_v1("").intern();
        String paramKey = H4c5f673a._se_v1("").intern();
        String dataKey = H4c5f673a._se_v1("").intern();
        String noCidLog = H4c5f673a._se_v1("").intern();
        String taskIdKey = H4c5f673a._se_v1("").intern();
        String serialKey = H4c5f673a._se_v1("").intern();

        switch (action) {
            // Sends data as a plain message. Without a client id the attempt is written to the
            // file log and reported failed with the no-id code. A send less than one second after
            // the previous one is dropped with only a log entry and no failure callback.
            case 0: {
                String data = bundle.getString(dataKey);
                String serial = bundle.getString(serialKey);
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                boolean noCID = TextUtils.isEmpty(PushState.clientId);
                String logPrefix = H4c5f673a._se_v1("").intern();
                if (noCID) {
                    FileLogger.getInstance().write(logPrefix + data + noCidLog);
                    ConnectionManager.getInstance().notifySendFailed(serial, noCidCode);
                    return;
                }
                // at most one message per second and 100 per day
                long now = System.currentTimeMillis();
                if (now - PushState.lastSendTime > 1000L) {
                    // The day counter is reset when today's formatted date differs from the stored
                    // send date.
                    String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
                    if (!today.equals(PushState.sendDate)) {
                        ConfigStore.getInstance().saveSendDate(today);
                        ConfigStore.getInstance().saveSendCount(0);
                    }
                    LogHelper.log(H4c5f673a._se_v1("").intern() + PushState.sendCount);
                    // With PushState.sendCount at 99 one more message goes out and 100 is saved;
                    // the next one that day is refused with the over-limit code.
                    if (PushState.sendCount < 100) {
                        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                        // The time and count are recorded before sending, so a send that then
                        // fails still uses up its slot.
                        PushState.lastSendTime = now;
                        ConfigStore.getInstance().saveSendCount(PushState.sendCount + 1);
                        PushUtils.sendMessage(data, serial, false, true);
                        return;
                    }
                    LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                    FileLogger.getInstance().write(logPrefix + data + overLimitLog);
                    ConnectionManager.getInstance().notifySendFailed(serial, overLimitCode);
                    return;
                }
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                break;
            }
            case 1:
                // Passes the int read from the bundle to ActionRecorder together with true.
                ActionRecorder.record(bundle.getInt(H4c5f673a._se_v1("").intern()), true);
                break;
            case 2:
                // Runs only when PushConfig.sendMessageEnabled is set; otherwise the switch breaks
                // and nothing happens. The content is URL-encoded into a JSON request that is
                // cached in TaskCache as record type 2 before it is sent, which lets
                // resendCachedMessages send it again.
                if (PushConfig.sendMessageEnabled) {
                    String contentKey = H4c5f673a._se_v1("").intern();
                    String content = bundle.getString(contentKey);
                    String serial = bundle.getString(serialKey);
                    if (TextUtils.isEmpty(PushState.clientId)) {
                        FileLogger.getInstance().write(H4c5f673a._se_v1("").intern() + content + noCidLog);
                        ConnectionManager.getInstance().notifyRequestFailed(serial, H4c5f673a._se_v1("").intern());
                        return;
                    }
                    try {
                        long requestId = System.currentTimeMillis();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put(actionKey, H4c5f673a._se_v1("").intern());
                            jsonObject.put(idKey, String.valueOf(requestId));
                            jsonObject.put(cidKey, PushState.clientId);
                            jsonObject.put(H4c5f673a._se_v1("").intern(), PushState.appId);
                            jsonObject.put(contentKey, URLEncoder.encode(content, H4c5f673a._se_v1("").intern()));
                            jsonObject.put(serialKey, serial);
                        } catch (Exception e) {
                            // ignore
                        }

                        final String jsonStr = jsonObject.toString();
                        // Online, the record's time is the request time, so a resend waits 20
                        // seconds; offline it is 0, which makes the record eligible for
                        // resendCachedMessages at once.
                        long sendTime = PushState.isOnline ? requestId : 0L;
                        TaskCache.getInstance().saveRecord(new TaskRecord(requestId, jsonStr, (byte) 2, sendTime));
                        MessagePacket messagePacket = new TextMessagePacket();
                        messagePacket.flags = 128;
                        messagePacket.appId = H4c5f673a._se_v1("").intern();
                        messagePacket.payload = jsonStr;
                        CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);
                        LogHelper.log(H4c5f673a._se_v1("").intern());
                    } catch (Exception e) {
                        // ignore
                    }
                    return;
                }
                break;
            // Applies the same client id check, one-second spacing and daily limit as the plain
            // send, but reports failures through notifySendAckFailed and passes true and the
            // receipt flag to PushUtils.sendMessage.
            case 3: {
                String data = bundle.getString(dataKey);
                String serial = bundle.getString(serialKey);
                boolean withReceipt = bundle.getBoolean(H4c5f673a._se_v1("").intern());
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                boolean noCID = TextUtils.isEmpty(PushState.clientId);
                String logPrefix = H4c5f673a._se_v1("").intern();
                if (noCID) {
                    FileLogger.getInstance().write(logPrefix + data + noCidLog);
                    ConnectionManager.getInstance().notifySendAckFailed(serial, noCidCode);
                    return;
                }
                if (!withReceipt || !TextUtils.isEmpty(PushState.clientId)) {
                    long now = System.currentTimeMillis();
                    if (now - PushState.lastSendTime > 1000L) {
                        String today = new SimpleDateFormat(datePattern, Locale.getDefault()).format(new Date(now));
                        if (!today.equals(PushState.sendDate)) {
                            ConfigStore.getInstance().saveSendDate(today);
                            ConfigStore.getInstance().saveSendCount(0);
                        }
                        if (PushState.sendCount < 100) {
                            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                            PushState.lastSendTime = now;
                            ConfigStore.getInstance().saveSendCount(PushState.sendCount + 1);
                            PushUtils.sendMessage(data, serial, true, withReceipt);
                            return;
                        }
                        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                        FileLogger.getInstance().write(logPrefix + data + overLimitLog);
                        ConnectionManager.getInstance().notifySendAckFailed(serial, overLimitCode);
                        return;
                    }
                    LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                }
                return;
            }
            // Turns push off: when a context exists, the off state is persisted, the enabled and
            // reconnect flags are cleared and the connection is closed; the assist manager is told
            // to turn off in either case.
            case 4: {
                CoreManager coreManager = CoreManager.Holder.getInstance();
                if (PushState.context != null) {
                    FileConfigStore.getInstance().putValue(paramKey, Boolean.FALSE);
                    PushState.pushEnabled = false;
                    PushState.reconnectRequested = false;
                    coreManager.connection.disconnect();
                }
                AssistPushManager.getInstance().turnOffPush(PushState.context);
                return;
            }
            // Reports a feedback action for a URI. It needs a host and the query parameter named
            // by paramKey, PushConfig.uriFeedbackEnabled, and a host that
            // PushEnvironmentChecker.containsAnyKeyword accepts; each failed condition logs and
            // returns. The report uses a fixed task id with the query value as message id, and any
            // exception is logged.
            case 5: {
                String uriStr = bundle.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(uriStr)) {
                    try {
                        Uri uri = Uri.parse(uriStr);
                        String host = uri.getHost();
                        String messageId = uri.getQueryParameter(paramKey);
                        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(messageId)) {
                            LogHelper.log(H4c5f673a._se_v1("").intern() + uriStr + H4c5f673a._se_v1("").intern());
                            return;
                        }

                        if (!PushConfig.uriFeedbackEnabled) {
                            LogHelper.log(H4c5f673a._se_v1("").intern());
                            return;
                        }

                        if (!PushEnvironmentChecker.containsAnyKeyword(host)) {
                            LogHelper.log(H4c5f673a._se_v1("").intern());
                            return;
                        }

                        LogHelper.log(H4c5f673a._se_v1("").intern());
                        PushTaskBean bean = new PushTaskBean();
                        bean.setTaskId(H4c5f673a._se_v1("").intern());
                        bean.setMessageId(messageId);
                        bean.setAppid(PushState.appId);
                        FeedbackImpl.getInstance().feedbackMessageAction(bean, H4c5f673a._se_v1("").intern());
                    } catch (Exception e) {
                        LogHelper.log(errorLogPrefix + e.toString());
                    }
                }
                return;
            }
            // Applies silent hours both locally and through the assist manager when
            // PushConfig.silentTimeEnabled is set; a missing begin or end key reads as 0.
            case 6:
                if (PushConfig.silentTimeEnabled) {
                    int beginHour = bundle.getInt(H4c5f673a._se_v1("").intern(), 0);
                    int endHour = bundle.getInt(H4c5f673a._se_v1("").intern(), 0);

                    PushState.context.getPackageName();
                    PushUtils.setSilentTime(beginHour, endHour);
                    AssistPushManager.getInstance().setSilentTime(PushState.context, beginHour, endHour);
                    return;
                }
                break;
            // Stores the socket timeout in PushConfig at once and saves it through a background
            // task; a missing key reads as 0 and is stored as given.
            case 7:
                if (PushConfig.socketTimeoutEnabled) {
                    final int duration = bundle.getInt(H4c5f673a._se_v1("").intern(), 0);
                    PushState.context.getPackageName();
                    PushConfig.socketTimeout = duration;
                    PushConfig pushConfig = PushConfig.getInstance();
                    TaskScheduler.getInstance().submit(new SocketTimeoutSaveTask(pushConfig), false, true);
                    return;
                }
                break;
            // Sends binary extra data under a subject. With the config flag off the switch breaks
            // quietly, and a null client id returns before anything is built. The request is
            // cached as record type 6 with its request time, and both appId and subject of the
            // packet are the client id.
            case 8: {
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);

                if (!PushConfig.extraMessageEnabled) {
                    break;
                }

                String subject = bundle.getString(taskIdKey);
                String extraKey = H4c5f673a._se_v1("").intern();
                byte[] extra = bundle.getByteArray(extraKey);

                LogHelper.log(H4c5f673a._se_v1("").intern() + subject + H4c5f673a._se_v1("").intern());

                if (PushState.clientId == null) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                long requestId = System.currentTimeMillis();
                try {
                    jsonObject.put(actionKey, H4c5f673a._se_v1("").intern());
                    jsonObject.put(idKey, String.valueOf(requestId));
                    jsonObject.put(cidKey, PushState.clientId);
                    jsonObject.put(H4c5f673a._se_v1("").intern(), PushState.appId);
                    jsonObject.put(taskIdKey, subject);
                    // Base64.encodeToString throws on a null array, so a bundle without the extra
                    // key ends in the catch below with nothing cached or sent.
                    String str64 = Base64.encodeToString(extra, Base64.DEFAULT);
                    jsonObject.put(extraKey, str64);

                    final String jsonStr = jsonObject.toString();
                    TaskCache.getInstance().saveRecord(new TaskRecord(requestId, jsonStr, (byte) 6, requestId));
                    MessagePacket messagePacket = new MessagePacket();
                    messagePacket.flags = 128;
                    messagePacket.msgId = (int) requestId;
                    messagePacket.appId = PushState.clientId;
                    messagePacket.payload = jsonStr;
                    messagePacket.extra = extra;
                    messagePacket.subject = messagePacket.appId;

                    CoreManager.Holder.getInstance().connection.send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);

                    // The full JSON is logged only for subjects that start with a fixed prefix.
                    if (subject != null && subject.startsWith(H4c5f673a._se_v1("").intern())) {
                        LogHelper.log(H4c5f673a._se_v1("").intern() + jsonStr);
                    }
                } catch (Throwable t) {
                    LogHelper.log(errorLogPrefix + t.toString());
                }
                return;
            }
            // Stores a new heartbeat interval and saves it in the background. When online it also
            // sends a sync request, at most once per 5 seconds: with the last heartbeat 3000 ms
            // ago nothing is sent, with 6000 ms ago one is sent and the time updated.
            case 9:
                if (PushConfig.heartbeatEnabled) {
                    final int interval = bundle.getInt(H4c5f673a._se_v1("").intern(), 0);
                    PushState.context.getPackageName();
                    PushConfig.heartbeatInterval = interval;
                    PushConfig pushConfig = PushConfig.getInstance();
                    TaskScheduler.getInstance().submit(new HeartbeatIntervalSaveTask(pushConfig), false, true);
                    if (PushState.isOnline) {
                        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);

                        if ((System.currentTimeMillis() - PushState.lastHeartbeatTime) > 5000L) {
                            PushState.lastHeartbeatTime = System.currentTimeMillis();
                            // Builds the singleton, and with it the packet handler table, if it
                            // does not exist yet.
                            getInstance();
                            sendSyncRequest();
                        }
                    }
                    return;
                }
                break;
            // Reports one feedback action when PushConfig.feedbackActionEnabled is set and
            // PushState.feedbackCount is 200 or less. The key joins task id, message id and action
            // id with one separator, and clearExpired later drops keys older than a day.
            case 10:
                if (PushConfig.feedbackActionEnabled && PushState.feedbackCount <= 200) {
                    String taskId = bundle.getString(taskIdKey);
                    String messageId = bundle.getString(H4c5f673a._se_v1("").intern());
                    String actionId = bundle.getString(H4c5f673a._se_v1("").intern());

                    String separator = H4c5f673a._se_v1("").intern();
                    String msgKey = taskId + separator + messageId + separator + actionId;

                    // each task, message and action is reported once
                    if (PushState.feedbackRecords.get(msgKey) == null) {
                        long now = System.currentTimeMillis();
                        PushTaskBean bean = new PushTaskBean();
                        bean.setTaskId(taskId);
                        bean.setMessageId(messageId);
                        bean.setAppid(PushState.appId);
                        FeedbackImpl.getInstance().feedbackMessageAction(bean, actionId);

                        // The count and the record are updated only after the report call returns,
                        // so a throw from feedbackMessageAction leaves both unchanged.
                        PushState.feedbackCount++;
                        PushState.feedbackRecords.put(msgKey, now);
                    }
                    return;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void start() {
    }

    /**
     * Returns true for any non-null packet, whether or not a handler is registered for its type,
     * and false only for null. Six packet classes trigger processTasks on the network-level
     * ConnectionManager by class name; three of them also reset PushState.reconnectInterval to 0
     * and tell the current server address that a packet arrived.
     */
    @Override
    public final boolean onPushCommand(Packet packet) {
        if (packet != null) {
            BaseHandler baseHandler = handlers.get(packet.type);
            if ((packet instanceof ClientIdPayload)
                    || (packet instanceof FlagPacket)
                    || (packet instanceof BindPayload)
                    || (packet instanceof MessageFrame)
                    || (packet instanceof LoginPayload)
                    || (packet instanceof ConnectionFrame)) {

                LogHelper.log(H4c5f673a._se_v1("").intern() + packet.getClass().getName() + H4c5f673a._se_v1("").intern());
                com.igexin.net.connection.ConnectionManager.getInstance().processTasks(packet.getClass().getName());
            }
            if ((packet instanceof FlagPacket)
                    || (packet instanceof BindPayload)
                    || (packet instanceof MessageFrame)) {
                PushState.reconnectInterval = 0L;
                ConnectionHelper.getInstance().getCurrentAddress().onPacketReceived();
            }

            // if packet is not registered, baseHandler will be null
            if (baseHandler != null) {
                baseHandler.onPushCommand(packet);
            }

            // Every handled packet resets the connectivity task, whatever its type.
            ConnectivityTask.getInstance().reset();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Handles non-command entries and always returns false. A Packet is dispatched through
     * PushConnection only while the core connection exists; otherwise it goes on to the event
     * checks below.
     */
    @Override
    public final boolean onEvent(Object event) {
        PushConnection coreConnection = CoreManager.Holder.getInstance().connection;

        if (event instanceof Packet && coreConnection != null) {
            PushConnection.dispatch((Packet) event);
        } else if (event instanceof ConnectedEvent) {
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
            // The current address is notified of the connect before the CONNECTED dispatch and of
            // the state change after it.
            ConnectionHelper.getInstance().getCurrentAddress().onConnected();
            XfrState address = ConnectionHelper.getInstance().getCurrentAddress();
            EventDispatcher.getInstance().dispatch(EventDispatcher.EventType.CONNECTED);
            address.onStateChanged();

            if (PushConnection.isReconnecting()) {
                LogHelper.log(PushConnection.TAG + H4c5f673a._se_v1("").intern());
            } else {
                LogHelper.log(PushConnection.TAG + H4c5f673a._se_v1("").intern());
            }

            // Pending ConnectTask entries are removed from the scheduler's delay queue so no
            // queued connect attempt runs over the new connection, and the reconnecting flag is
            // cleared last.
            DelayQueue<DelayedTask> delayQ = TaskScheduler.getInstance().taskQueue;
            if (delayQ != null) {
                delayQ.removeByType(ConnectTask.class);
            }
            PushConnection.setReconnecting(false);
        } else if (event instanceof DisconnectedEvent) {
            // The offline transition and onDisconnected run once per drop, guarded by
            // PushState.isOnline, while the saved connection state is reset to -1 every time. A
            // reconnect starts only when PushState.reconnectBlocked is false, NativeCryptoUtils
            // reports ready and PushState.pendingConnect is set; every other combination only
            // logs.
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
            if (PushState.isOnline) {
                PushState.isOnline = false;
                LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
                ConnectionManager.getInstance().onDisconnected();
            }
            ConnectionState.lastState = -1;
            if (PushState.reconnectBlocked) {
                LogHelper.log(PushConnection.TAG + H4c5f673a._se_v1("").intern());
                FileLogger.getInstance().write(H4c5f673a._se_v1("").intern());
            } else if (NativeCryptoUtils.isReady()) {
                if (PushState.pendingConnect) {
                    PushConnection.reconnect();
                } else {
                    LogHelper.log(PushConnection.TAG + H4c5f673a._se_v1("").intern());
                }
            } else {
                LogHelper.log(PushConnection.TAG + H4c5f673a._se_v1("").intern());
            }
        }
        return false;
    }

    @Override
    public final void stop() {
    }

    @Override
    public final long getHandlerId() {
        // Always 0 for this handler.
        return 0L;
    }

    @Override
    public final boolean handleEntry(BaseTask entry) {
        return entry instanceof Packet ? onPushCommand((Packet) entry) : onEvent(entry);
    }

    /**
     * Resets the report counter to 0 and saves the time when more than a day has passed since
     * PushState.lastReportTime, then queues a report while PushState.reportCount is 5 or less,
     * saving the count plus one each time: with 5 a report is still queued and 6 saved, with 6
     * nothing is queued.
     */
    public final void reportDeviceInfo() {
        try {
            boolean isOneDayLast = System.currentTimeMillis() - PushState.lastReportTime - DateUtils.DAY_IN_MILLIS > 0L;

            if (isOneDayLast) {
                ConfigStore.getInstance().saveReportCount(0);
                ConfigStore.getInstance().saveLastReportTime(System.currentTimeMillis());
            }

            if (PushState.reportCount <= 5) {
                ConfigStore.getInstance().saveReportCount(PushState.reportCount + 1);
                // The task runs later on the scheduler, so the count is already saved before the
                // report is built or sent.
                TaskScheduler.getInstance().submit(new CacheTask() {
                    private boolean firstRun = true;

                    @Override
                    public final void execute() {
                        // The device cache is refreshed first so getCachedStringE and
                        // getCachedStringF below read current values.
                        DeviceHelper.updateCachedValue();

                        try {
                            String _value;
                            long taskId;
                            JSONObject jsonObject;
                            JSONObject content;

                            ReportInfo reportInfo = new ReportInfo();
                            taskId = reportInfo.createTime;

                            content = new JSONObject();
                            _value = H4c5f673a._se_v1("").intern();
                            // Null ReportInfo fields are sent as empty strings so every key is
                            // present in the report.
                            content.put(_value, reportInfo.appId == null ? "" : reportInfo.appId);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.appName == null ? "" : reportInfo.appName);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.appKey == null ? "" : reportInfo.appKey);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.deviceId == null ? "" : reportInfo.deviceId);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.extraInfo == null ? "" : reportInfo.extraInfo);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.sessionId == null ? "" : reportInfo.sessionId);

                            content.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.brand == null ? "" : reportInfo.brand);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, H4c5f673a._se_v1("").intern() + (reportInfo.region == null ? "" : reportInfo.region));

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.serial == null ? "" : reportInfo.serial);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.userId == null ? "" : reportInfo.userId);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.osVersion == null ? "" : reportInfo.osVersion);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, reportInfo.channel == null ? "" : reportInfo.channel);

                            content.put(H4c5f673a._se_v1("").intern(), DeviceHelper.getCachedStringE());
                            content.put(H4c5f673a._se_v1("").intern(), DeviceHelper.getCachedStringF());

                            content.put(H4c5f673a._se_v1("").intern(), TextUtils.isEmpty(reportInfo.deviceNumber) ? "" : reportInfo.deviceNumber);

                            _value = H4c5f673a._se_v1("").intern();
                            content.put(_value, PushState.extraTag == null ? "" : PushState.extraTag);

                            // The service class name is added only when it differs from the
                            // default class.
                            _value = PushContext.Holder.getInstance().getServiceClass(PushState.context).getName();
                            if (!PushConstants.defaultServiceClass.equals(_value)) {
                                content.put(H4c5f673a._se_v1("").intern(), _value);
                            }

                            PushContext.Holder.getInstance();
                            _value = PushContext.getContextInfo(PushState.context);
                            content.put(H4c5f673a._se_v1("").intern(), _value);

                            content.put(H4c5f673a._se_v1("").intern(), PushEnvironmentChecker.areNotificationsEnabled(PushState.context) ? 1 : 0);
                            // The encoded raw info has every match of a fixed pattern removed
                            // before it goes into the report.
                            _value = CryptoUtils.encode(PushState.rawInfo, "");
                            content.put(H4c5f673a._se_v1("").intern(), _value.replaceAll(H4c5f673a._se_v1("").intern(), ""));

                            jsonObject = new JSONObject();
                            jsonObject.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                            jsonObject.put(H4c5f673a._se_v1("").intern(), String.valueOf(reportInfo.createTime));
                            jsonObject.put(H4c5f673a._se_v1("").intern(), content);

                            final String taskJson = jsonObject.toString();
                            LogHelper.log(H4c5f673a._se_v1("").intern() + taskJson);

                            // The report is cached as record type 5 under its creation time, which
                            // makes it a candidate for resendCachedMessages.
                            TaskCache taskCache = TaskCache.getInstance();
                            if (taskCache != null) {
                                taskCache.saveRecord(new TaskRecord(taskId, taskJson, (byte) 5, taskId));
                            }

                            final MessagePacket messagePacket = new MessagePacket();
                            messagePacket.flags = 128;
                            messagePacket.msgId = (int) taskId;
                            messagePacket.appId = H4c5f673a._se_v1("").intern();
                            messagePacket.payload = taskJson;
                            messagePacket.subject = PushState.clientId;

                            CoreManager
                                    .Holder
                                    .getInstance()
                                    .connection
                                    .send(H4c5f673a._se_v1("").intern() + PushState.clientId, messagePacket, false);

                            // The current report value is persisted only when it differs from the
                            // last one reported.
                            if (!CryptoUtils.isEqual(PushState.lastReportedValue, PushState.currentReportValue)) {
                                ConfigStore.getInstance().saveReportedValue(PushState.currentReportValue);
                            }
                        } catch (Throwable t) {
                            // ignore
                        }
                    }
                }, false, true);
            }
        } catch (Throwable t) {
            // ignore
        }
    }
}
