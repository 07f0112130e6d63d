/*
 * Tracks notification ids per key, cancels notifications through NotificationManager, writes
 * non-public Notification fields by reflection, and maps notification ringtone titles to content
 * URIs. A process-wide map links a key string (a package name or tag) to a set of ids stored as
 * decimal strings. addNotificationId fills this map; cancelAllByTag, cancelById and removeRingtone
 * prune it. The reflected Field handles are resolved once in the static block and stay null if
 * lookup fails, which turns setFlag and setPendingIntent into no-ops. Ringtone URIs are loaded
 * lazily on the first getRingtoneUri call and then cached.
 */
package com.meizu.cloud.pushsdk.notification.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationHelper {
    /**
     * Lowercased ringtone title mapped to its URI. The map stays null until loadRingtones creates
     * it; once it is created, even empty, it is never reloaded.
     */
    private static Map<String,Uri> ringtoneUris;
    private static Field flagField = null;
    private static Field extraObjectField = null;
    /**
     * Serializes removeRingtone so the id lookup, untracking and deletion run as one step.
     */
    private static final Object lock = new Object();
    /**
     * Only the outer map is concurrent; the inner sets are plain HashSets.
     */
    private static final Map<String, Set<String>> notificationTags = new ConcurrentHashMap<>();
    private static Field pendingIntentField = null;

    // Resolves non-public notification fields through reflection
    static {
        // The lookups run in order, so a failure at any step leaves every later field null. For
        // example, if the class lookup fails, flagField and pendingIntentField both stay null.
        try {
            extraObjectField = Notification.class.getDeclaredField(StringDecoder._se_v1("").intern());
            Class<?>  extraObjectClazz = Class.forName(StringDecoder._se_v1("").intern());
            flagField = extraObjectClazz.getDeclaredField(StringDecoder._se_v1("").intern());
            flagField.setAccessible(true);
            pendingIntentField = Notification.class.getDeclaredField(StringDecoder._se_v1("").intern());
            pendingIntentField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void setPendingIntent(Notification notification, PendingIntent pendingIntent) {
        if (pendingIntentField != null) {
            try {
                // Access errors are logged rather than thrown.
                pendingIntentField.set(notification, pendingIntent);
            } catch (IllegalAccessException e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void setFlag(Notification notification,boolean value) {
        if (extraObjectField != null && flagField != null) {
            try {
                // Reads the object held by the notification, then stores the flag on it as the int
                // 1 or 0.
                Object extraObject = extraObjectField.get(notification);
                flagField.set(extraObject, value ? 1 : 0);
            } catch (IllegalAccessException e) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
    }

    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (manager != null) {
            // Only the system notifications are cancelled; the tracked id sets keep their entries.
            manager.cancelAll();
        }
    }

    public static void cancelAllByTag(Context context, String tag) { 
        NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (manager != null) {
            // An empty tag or an unknown tag does nothing.
            if (!TextUtils.isEmpty(tag)) {
                Set<String> set = notificationTags.get(tag);
                if (set != null) {
                    for (String item : set) {
                        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + item + StringDecoder._se_v1("").intern());
                        // Stored ids are parsed back to int for cancel. The set is cleared
                        // afterwards, but its map entry remains.
                        manager.cancel(Integer.parseInt(item));
                    }
                    set.clear();
                }
            }
        }
    }

    public static void cancelById(Context context, String tag, int notificationId){
        NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        if (manager != null) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + notificationId);
            // Cancels the notification even if its id was never tracked, then drops the id from
            // the tag's set.
            manager.cancel(notificationId);
            Set<String> set = notificationTags.get(tag);
            if (set != null) {
                set.remove(String.valueOf(notificationId));
            }
        }
    }

    public static boolean removeRingtone(Context context, String targetPackage, String pulseId) {
        synchronized (lock) {
            if (TextUtils.isEmpty(pulseId)) {
                return false;
            }
            // Resolves the id stored for this package and pulseId, untracks it, and returns
            // whether AppAuthUtils deleted the stored mapping. It does not call
            // NotificationManager.cancel.
            int id = AppAuthUtils.getNotificationId(context, targetPackage, pulseId);
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + pulseId + StringDecoder._se_v1("").intern() + id);
            removeNotificationId(context, targetPackage, id);
            return AppAuthUtils.deleteNotificationId(context, targetPackage, pulseId);
        }
    }

    public static boolean dispatchByKey(Context context, String targetPackage, String notifyKey) {
        return removeRingtone(context, targetPackage, notifyKey);
    }

    public static void dispatchById(Context context, String targetPackage, int notifyId) {
        // The package name is used as the tag, which matches ids recorded by addNotificationId
        // under that package.
        cancelById(context, targetPackage, notifyId);
    }

    public static Uri getRingtoneUri(Context context, String pulseId) {
        if (context == null || TextUtils.isEmpty(pulseId)) {
            return null;
        }
        // Returns null whenever the device has no default notification ringtone, even if the cache
        // is filled.
        if (RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION) == null) {
            return null;
        }
        if (ringtoneUris == null) {
            loadRingtones(context);
        }
        if (ringtoneUris == null || ringtoneUris.size() == 0) {
            return null;
        }
        // The lookup ignores case, because keys are stored lowercased: "Chime" finds a title
        // "chime".
        return ringtoneUris.get(pulseId.toLowerCase());
    }


    /**
     * Synchronized and rechecked for null, so concurrent first calls load only once. If an
     * exception occurs before the map is created, it stays null and a later call tries again.
     */
    private static synchronized void loadRingtones(Context context) {
        if (ringtoneUris != null) {
            return;
        }

        Cursor crs = null;
        try {
            RingtoneManager manger = new RingtoneManager(context);
            manger.setType(RingtoneManager.TYPE_NOTIFICATION);
            crs = manger.getCursor();
            if (crs != null) {
                ringtoneUris = new HashMap<String, Uri>(crs.getCount());
                for (boolean moveToFirst = crs.moveToFirst(); moveToFirst;
                     moveToFirst = crs.moveToNext()) {
                    // Column 0 is the row id, 1 the title, and 2 the base URI; a base B with id 17
                    // gives B/17.
                    String title = crs.getString(1);
                    Uri ringtoneUri = ContentUris.withAppendedId(
                            Uri.parse(crs.getString(2)), crs.getLong(0));

                    if (!TextUtils.isEmpty(title) && ringtoneUri != null) {
                        // Titles that are equal after lowercasing keep the URI of the last row
                        // read.
                        ringtoneUris.put(title.toLowerCase(), ringtoneUri);
                    }
                }
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (crs != null) {
                crs.close();
            }
        }
    }

    public static void addNotificationId(Context context, String targetPkg, int id) {
        Set<String> set = notificationTags.get(targetPkg);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + id);
        // The set for a package is created on its first id. Ids are stored as strings, so adding
        // the same id twice keeps a single entry.
        if(set == null) {
            set = new HashSet<String>();
            set.add(String.valueOf(id));
            notificationTags.put(targetPkg,set);
        } else {
            set.add(String.valueOf(id));
        }
    }

    public static void removeNotificationId(Context context, String targetPkg, int id) {
        Set<String> set = notificationTags.get(targetPkg);
        // Unknown packages are ignored silently.
        if (set != null) {
            set.remove(String.valueOf(id));
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + id);
        }
    }
}
