/*
 * Carries out an action that opens a URL in an activity. parseAction requires url, doActionId and
 * actionId keys and a non-empty url, and sets two flags on the ActionEndpoint when optional keys
 * hold the enabled value. executeAction cuts one parameter out of the bean's baseUrl, keeps its
 * value in extraPath as the target package, then starts an activity for that package with the URI
 * from buildUrl. A failed launch is ignored, and the doActionId is still reported.
 */
package com.igexin.push.core.action;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.core.action2.ActionEndpoint;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class IntentActionHandler implements PushMessageInterface {
   private static final String TAG;

   // Removes the parameter starting with the key from the bean's URL and keeps its value as the target package
   private static void extractPackageParameter(ActionEndpoint intentBean, String key) {
      String url = intentBean.baseUrl;
      if (url == null) {
         return;
      }
      // endIndex below is the first end mark anywhere in the URL, not only after the key.
      int keyIndex = url.indexOf(key);
      if (keyIndex == -1) {
         return;
      }
      String packageName = null;
      String endMark = H4c5f673a._se_v1("").intern();
      int endIndex = url.indexOf(endMark);
      String newUrl = "";
      String valueSeparator = H4c5f673a._se_v1("").intern();
      String param;
      if (endIndex == -1) {
         // Without an end mark the parameter runs to the end and the character before the key is
         // dropped: a key at index 10 keeps chars 0 to 8. A key at index 0 would throw here.
         newUrl = url.substring(0, keyIndex - 1);
         param = url.substring(keyIndex);
         if (param.contains(valueSeparator)) {
            packageName = param.substring(param.indexOf(valueSeparator) + 1);
         }
      } else {
         // With an end mark, the character before the key decides: after '?' the parameter and its
         // end mark are cut; after '&' the '&' and the key's segment up to its own next end mark
         // are cut; any other character leaves newUrl empty and no package.
         int prefixEnd = keyIndex - 1;
         if (url.charAt(prefixEnd) != '?') {
            if (url.charAt(prefixEnd) == '&') {
               String head = url.substring(0, prefixEnd);
               String rest = url.substring(keyIndex);
               int restEndIndex = rest.indexOf(endMark);
               if (restEndIndex != -1) {
                  newUrl = rest.substring(restEndIndex);
                  rest = rest.substring(0, restEndIndex);
               }
               packageName = rest.substring(rest.indexOf(valueSeparator) + 1);
               newUrl = head + newUrl;
            }
         } else {
            // Example: key at 10 and end mark at 20 give url[0,10) + url[21..], and the value is
            // taken after the first separator in url[10,20).
            newUrl = url.substring(0, keyIndex) + url.substring(endIndex + 1);
            param = url.substring(keyIndex, endIndex);
            if (param.contains(valueSeparator)) {
               packageName = param.substring(param.indexOf(valueSeparator) + 1);
            }
         }
      }
      // Both fields are overwritten even when packageName is null, so a parameter without a
      // separator clears extraPath.
      intentBean.baseUrl = newUrl;
      intentBean.extraPath = packageName;
   }

   /**
    * The inline block follows the same cutting rules as extractPackageParameter, applied to the
    * key read here, before the intent is built from the shortened URL.
    */
   @Override
   public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      ActionEndpoint intentBean = (ActionEndpoint)actionBean;
      String url = intentBean.baseUrl;
      // Moves the package parameter out of the URL into the bean
      if(url != null) {
         int keyIndex = url.indexOf(H4c5f673a._se_v1("").intern());
         if(keyIndex != -1) {
            String packageName = null;
            String endMark = H4c5f673a._se_v1("").intern();
            int endIndex = url.indexOf(endMark);
            String valueSeparator = H4c5f673a._se_v1("").intern();
            String newUrl;
            String param;
            if(endIndex == -1) {
               newUrl = url.substring(0, keyIndex - 1);
               param = url.substring(keyIndex);
               if(param.contains(valueSeparator)) {
                  packageName = param.substring(param.indexOf(valueSeparator) + 1);
               }
            } else {
               int prefixEnd = keyIndex - 1;
               if(url.charAt(prefixEnd) != '?') {
                  if(url.charAt(prefixEnd) == '&') {
                     String head = url.substring(0, prefixEnd);
                     String rest = url.substring(keyIndex);
                     int restEndIndex = rest.indexOf(endMark);
                     String tail;
                     if(restEndIndex != -1) {
                        tail = rest.substring(restEndIndex);
                        String restParam = rest.substring(0, restEndIndex);
                        packageName = restParam.substring(restParam.indexOf(valueSeparator) + 1);
                     } else {
                        packageName = rest.substring(rest.indexOf(valueSeparator) + 1);
                        tail = "";
                     }

                     newUrl = head + tail;
                  } else {
                     newUrl = "";
                  }
               } else {
                  newUrl = url.substring(0, keyIndex) + url.substring(endIndex + 1);
                  param = url.substring(keyIndex, endIndex);
                  if(param.contains(valueSeparator)) {
                     packageName = param.substring(param.indexOf(valueSeparator) + 1);
                  }
               }
            }

            intentBean.baseUrl = newUrl;
            intentBean.extraPath = packageName;
         }
      }

      Intent intent = new Intent();
      intent.setAction(H4c5f673a._se_v1("").intern());
      // Starting an activity from the application context, not an Activity, requires a new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A null package leaves the intent open to any matching app.
      intent.setPackage(intentBean.extraPath);
      intent.setData(Uri.parse(intentBean.buildUrl()));

      // A missing handler or a rejected launch is swallowed; the action still counts as done.
      try {
         PushState.appContext.startActivity(intent);
      } catch (Exception e) {
         // no activity can handle the intent
      }

      intentBean.buildUrl();
      if(!actionBean.getDoActionId().equals("")) {
         MessageHandler.getInstance().verifyMessage(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
      }

      return true;
   }

   /**
    * Returns null for a missing key, an empty url or any JSONException, including one in the
    * second block, which discards the bean built so far.
    */
   @Override
   public final BaseActionBean parseAction(JSONObject object) {
      String secondaryOptionKey = H4c5f673a._se_v1("").intern();
      String primaryOptionKey = H4c5f673a._se_v1("").intern();
      String actionIdKey = H4c5f673a._se_v1("").intern();
      String doActionIdKey = H4c5f673a._se_v1("").intern();
      String urlKey = H4c5f673a._se_v1("").intern();

      ActionEndpoint intentBean;
      boolean hasPrimaryOption;
      try {
         if(!object.has(urlKey) || !object.has(doActionIdKey) || !object.has(actionIdKey)) {
            return null;
         }

         String url = object.getString(urlKey);
         if(url.equals("")) {
            return null;
         }

         intentBean = new ActionEndpoint();
         intentBean.setType(H4c5f673a._se_v1("").intern());
         intentBean.setActionId(object.getString(actionIdKey));
         intentBean.setDoActionId(object.getString(doActionIdKey));
         intentBean.baseUrl = url;
         hasPrimaryOption = object.has(primaryOptionKey);
      } catch (JSONException e) {
         return null;
      }

      String enabledValue = H4c5f673a._se_v1("").intern();
      try {
         // A flag is set only when the option's string value equals enabledValue exactly; any
         // other value leaves it false.
         if(hasPrimaryOption && enabledValue.equals(object.getString(primaryOptionKey))) {
            intentBean.appendSuffix = true;
         }

         if(object.has(secondaryOptionKey) && enabledValue.equals(object.getString(secondaryOptionKey))) {
            intentBean.appendDeviceId = true;
         }

         return intentBean;
      } catch (JSONException e) {
         return null;
      }
   }

   /**
    * No precondition is checked; execution may always proceed.
    */
   @Override
   public final ActionPrepareState prepareExecuteAction(PushTaskBean taskBean, BaseActionBean actionBean) {
      return ActionPrepareState.success;
   }

   static {
      TAG = SdkConfig.LOG_TAG;
   }
}
