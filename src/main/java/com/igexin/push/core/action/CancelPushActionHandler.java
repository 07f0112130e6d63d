/*
 * Carries out a cancel action from a push message. It looks up the stored record for the target
 * task id, stops the matching pending task, deletes its record, dismisses its shown notification
 * and drops a queued launcher entry for it. If no notification was dismissed and the action sets
 * its cancel-all flag, every notification of the app is cleared, plus the vendor channel's through
 * reflection on the class chosen by the assist SDK's brand code. parseAction builds the
 * CancelPushActionBean that executeAction receives. State is shared through PushState's
 * pending-message and notification-id maps and the CoreManager database helper.
 */
package com.igexin.push.core.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistSdk;
import com.igexin.logging.LogHelper;
import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.core.bean.CancelPushActionBean;
import com.igexin.push.core.pending.PushActivityLauncher;
import com.igexin.push.core.pending.PushEntry;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class CancelPushActionHandler implements PushMessageInterface {
   /**
    * Built once at class load and put in front of every log line this class writes.
    */
   private static final String LOG_TAG_PREFIX = new StringBuilder(H4c5f673a._se_v1("").intern()).append(CancelPushActionHandler.class.getName()).toString();

   /**
    * Deletes rows whose column matches taskId; any Throwable, including one from a helper that is
    * not set up yet, is only logged, so callers go on.
    */
   private static void removeMessageRecord(String taskId) {
      try {
         LogHelper.log(LOG_TAG_PREFIX + H4c5f673a._se_v1("").intern() + taskId);
         CoreManager.Holder.getInstance().dbHelper.delete(H4c5f673a._se_v1("").intern(), new String[]{H4c5f673a._se_v1("").intern()}, new String[]{taskId});
      } catch (Throwable e) {
         LogHelper.log(LOG_TAG_PREFIX + H4c5f673a._se_v1("").intern() + e.toString());
      }

   }

   /**
    * Always returns true; cancelled records only whether one specific notification was dismissed,
    * and that alone decides whether the cancel-all fallback may run.
    */
   @Override
   public boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      String columnName = H4c5f673a._se_v1("").intern();
      String tableName = H4c5f673a._se_v1("").intern();
      CancelPushActionBean cancelBean = (CancelPushActionBean)actionBean;
      String taskId = cancelBean.taskId;
      Context context = PushState.appContext;
      String notificationType = H4c5f673a._se_v1("").intern();
      NotificationManager notificationManager = (NotificationManager)context.getSystemService(notificationType);
      boolean cancelled = false;
      // A null or empty taskId skips the lookup, so only the cancel-all branch can act.
      if(!TextUtils.isEmpty(taskId)) {
         Cursor cursor = null;
         try {
            cursor = CoreManager.Holder.getInstance().dbHelper.query(tableName, new String[]{columnName}, new String[]{taskId}, H4c5f673a._se_v1("").intern());
            if(cursor != null) {
               String taskKey;
               // The first matching row gives the key into PushState.pendingMessages through
               // MessageHandler.combine; with no row the key stays empty and nothing further is
               // done.
               if(cursor.moveToFirst()) {
                  String storedValue = cursor.getString(cursor.getColumnIndex(H4c5f673a._se_v1("").intern()));
                  MessageHandler.getInstance();
                  taskKey = MessageHandler.combine(taskId, storedValue);
               } else {
                  taskKey = "";
               }

               if(!taskKey.equals("")) {
                  PushTaskBean task = PushState.pendingMessages.get(taskKey);
                  if(task != null) {
                     // The in-memory task is marked stopped before its record goes; this delete
                     // has its own catch so a database failure still lets the notification be
                     // dismissed below.
                     task.setStop(true);
                     try {
                        LogHelper.log(LOG_TAG_PREFIX + H4c5f673a._se_v1("").intern() + taskId);
                        CoreManager.Holder.getInstance().dbHelper.delete(tableName, new String[]{columnName}, new String[]{taskId});
                     } catch (Throwable e) {
                        LogHelper.log(LOG_TAG_PREFIX + H4c5f673a._se_v1("").intern() + e.toString());
                     }

                     // The notification is dismissed only when the per-action id is not the
                     // excluded value, that action has the notification type and an id is mapped
                     // for taskId; the map entry is then removed. A null from getBaseAction throws
                     // into the outer catch.
                     String perActionId = String.valueOf(task.getPerActionid());
                     if(!perActionId.equals(H4c5f673a._se_v1("").intern()) && task.getBaseAction(perActionId).getType().equals(notificationType) && PushState.notificationIdMap.containsKey(taskId)) {
                        notificationManager.cancel(PushState.notificationIdMap.get(taskId).intValue());
                        PushState.notificationIdMap.remove(taskId);
                        cancelled = true;
                     }

                     try {
                        // The entry is fetched under the fixed key 11111111 and removed only when
                        // it belongs to this taskId, so another task's entry stays queued.
                        PushEntry pendingTask = PushActivityLauncher.getInstance().getEntry(Long.valueOf(11111111L));
                        if(pendingTask != null && pendingTask.getTaskId().equals(taskId)) {
                           PushActivityLauncher.getInstance().removeEntry(pendingTask);
                        }
                     } catch (Throwable e) {
                        // the pending task is optional
                     }
                  }
               }
            }
         } catch (Throwable e) {
            // Any failure during lookup leaves cancelled false, so the cancel-all fallback can
            // still run.
            cancelled = false;
         } finally {
            // Closing here covers every path, including a throw after the query returned.
            if(cursor != null) {
               cursor.close();
            }
         }
      }

      try {
         // Nothing matched: clear all notifications, including those of the vendor push channel
         if(!cancelled && cancelBean.cancelAll) {
            LogHelper.log(LOG_TAG_PREFIX + H4c5f673a._se_v1("").intern());
            notificationManager.cancelAll();
            AssistSdk assistSdk = AssistSdk.getInstance();
            Context appContext = PushState.appContext;
            AbstractPushManager pushManager = assistSdk.pushManager;
            // Vendor clearing needs a push manager that reports support; its brand code picks the
            // client class, and other brands get only the system cancelAll. The method is invoked
            // with a null receiver, so it must be static and take one Context; a failure is logged
            // and skipped.
            if(pushManager != null && pushManager.isSupport()) {
               boolean usesMiPush = assistSdk.pushManager.getBrandCode().equals(H4c5f673a._se_v1("").intern());
               String failureLogPrefix = H4c5f673a._se_v1("").intern();
               String clearMethodName = H4c5f673a._se_v1("").intern();
               if(usesMiPush) {
                  try {
                     MiPushClient.class.getDeclaredMethod(clearMethodName, new Class[]{Context.class}).invoke((Object)null, new Object[]{appContext});
                  } catch (Throwable e) {
                     LogHelper.log(failureLogPrefix + e.toString());
                  }

                  LogHelper.log(H4c5f673a._se_v1("").intern());
               } else if(assistSdk.pushManager.getBrandCode().equals(H4c5f673a._se_v1("").intern())) {
                  try {
                     PushManager.class.getDeclaredMethod(clearMethodName, new Class[]{Context.class}).invoke((Object)null, new Object[]{appContext});
                  } catch (Throwable e) {
                     LogHelper.log(failureLogPrefix + e.toString());
                  }

                  LogHelper.log(H4c5f673a._se_v1("").intern());
               }
            }
         }
      } catch (Throwable e) {
         // clearing is best effort
      }

      // Reported for the message that carried this action, whatever the cancel outcome, and only
      // when a doActionId is present.
      if(!actionBean.getDoActionId().equals("")) {
         MessageHandler.getInstance().verifyMessage(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
      }

      return true;
   }

   /**
    * All three keys are required; a missing key or JSONException yields null. optBoolean makes an
    * absent cancel-all flag false.
    */
   @Override
   public BaseActionBean parseAction(JSONObject object) {
      String taskIdKey = H4c5f673a._se_v1("").intern();
      String actionIdKey = H4c5f673a._se_v1("").intern();
      String doActionIdKey = H4c5f673a._se_v1("").intern();

      try {
         if(object.has(doActionIdKey) && object.has(actionIdKey) && object.has(taskIdKey)) {
            CancelPushActionBean cancelBean = new CancelPushActionBean();
            cancelBean.setType(H4c5f673a._se_v1("").intern());
            cancelBean.setActionId(object.getString(actionIdKey));
            cancelBean.setDoActionId(object.getString(doActionIdKey));
            cancelBean.taskId = object.getString(taskIdKey);
            cancelBean.cancelAll = object.optBoolean(H4c5f673a._se_v1("").intern());
            return cancelBean;
         }
      } catch (Exception e) {
         // malformed action
      }

      return null;
   }

   /**
    * No precondition is checked; execution may always proceed.
    */
   @Override
   public ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      return ActionPrepareState.success;
   }
}
