package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

// The vendor's push service that receives these events is not rebuilt: they wait here, in the order reported.
public class StatisticUtils {

    public static final List<Map<String, List<DataMessage>>> pendingEvents = new CopyOnWriteArrayList<>();

    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        pendingEvents.add(events);
    }
}
