/*
 * Turns statistics events into service intents. Each message in each event's list gets one intent
 * aimed at a fixed action and package, carrying the event key, task id and statistics extra as
 * extras.
 */
package com.heytap.msp.push.statis;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

// Hands each event to the vendor's push service, which reports it.
public class StatisticUtils {

    public static void statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        // An empty map, or an empty list under a key, sends nothing.
        for (Map.Entry<String, List<DataMessage>> event : events.entrySet()) {
            for (DataMessage message : event.getValue()) {
                Intent intent = new Intent(H4c5f673a._se_v1("").intern());
                // Naming the package makes the intent explicit. Android 5.0 and later reject
                // startService with an implicit intent.
                intent.setPackage(H4c5f673a._se_v1("").intern());
                intent.putExtra(H4c5f673a._se_v1("").intern(), event.getKey());
                intent.putExtra(H4c5f673a._se_v1("").intern(), message.getTaskID());
                intent.putExtra(H4c5f673a._se_v1("").intern(), message.getStatisticsExtra());
                context.startService(intent);
            }
        }
    }
}
