/*
 * Carries one data message. msgCommand picks between cancelling and delivery to the app, notifyID
 * names the notification to cancel, and the task id, event id and extra text are sent when
 * statistics are reported.
 */
package com.heytap.msp.push.mode;

public class DataMessage extends BaseMode {

    private final int msgCommand;
    private final int notifyID;
    private final String taskID;
    private final String eventId;
    private final String statisticsExtra;

    public DataMessage(int msgCommand, int notifyID, String taskID, String eventId, String statisticsExtra) {
        this.msgCommand = msgCommand;
        this.notifyID = notifyID;
        this.taskID = taskID;
        this.eventId = eventId;
        this.statisticsExtra = statisticsExtra;
    }

    @Override
    public int getType() {
        // Type code that DataMessageProcessor checks before casting.
        return 0x1007;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getEventId() {
        return eventId;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }
}
