/*
 * Handles pass-through data messages on the background thread. A message with command 1 cancels
 * the notification with its id and reports a statistics event. Any other command is handed to the
 * app's data callback. When that callback is null nothing is queued at all, so the cancel path is
 * skipped as well.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageProcessor implements MessageProcessor {
    /**
     * Command value that asks for a cancel instead of delivery to the app.
     */
    private static final int COMMAND_CANCEL_NOTIFICATION = 0x01;

    @Override
    public void process(final Context context, BaseMode baseMode, final IDataMessageCallBackService callBackService) {
        if (baseMode == null) return;
        //透传
        if (baseMode.getType() == 0x1007) {
            final DataMessage message = (DataMessage) baseMode;
            if (callBackService != null) {
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (message.getMsgCommand() == COMMAND_CANCEL_NOTIFICATION) {//默认为取消通知
                            DataMessageProcessor.this.cancelNotification(context, message);
                        } else {
                            callBackService.processMessage(context, message);
                        }
                    }
                });


            }
        }
    }

    private void cancelNotification(Context context, DataMessage message) {
        if (context == null) {
            LogUtil.d(H4c5f673a._se_v1("").intern());
            return;
        }
        LogUtil.d(H4c5f673a._se_v1("").intern() + message.getStatisticsExtra() + H4c5f673a._se_v1("").intern() + message.getNotifyID() + H4c5f673a._se_v1("").intern() + message.getTaskID());
        NotificationManager manager = (NotificationManager) context.getSystemService(H4c5f673a._se_v1("").intern());
        // Cancelling by id alone targets a notification posted with this id and a null tag. A
        // notification posted under a tag stays.
        manager.cancel(message.getNotifyID());
        reportEvent(context, message);
    }

    private void reportEvent(Context context, DataMessage message) {
        // Wraps the single message in a map keyed by its event id, which is the batch shape
        // StatisticUtils.statisticEvent takes. A null event id becomes a null key.
        Map<String, List<DataMessage>> map = new HashMap<>();
        List<DataMessage> list = new ArrayList<>();
        list.add(message);
        map.put(message.getEventId(), list);
        StatisticUtils.statisticEvent(context, map);
    }
}
