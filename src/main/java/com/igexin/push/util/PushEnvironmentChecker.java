/*
 * Answers runtime questions for a push SDK from two sources: manifest and package data queried
 * through PackageManager, and delimited rule strings held in PushConfig, such as device, SDK,
 * keyword, prefix, quiet-hour and expiry rules. Most methods read shared static state, so
 * PushState.context must be set before the package, network and screen helpers run. The
 * rule-driven checks split config strings, walk the pieces and return a fixed value when parsing
 * throws. validateManifest runs its checks only for debuggable apps and throws GetuiPushException
 * at the first manifest requirement that fails. hasCyclicDependencies turns a JSON config into a
 * reference-counted graph and prunes it from its roots.
 */
package com.igexin.push.util;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.c.messenger.LogMessengerClient;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushState;
import com.igexin.push.core.bean.DependencyNode;
import com.igexin.sdk.GActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushActivity;
import com.igexin.sdk.PushReceiver;
import com.igexin.sdk.PushService;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushEnvironmentChecker {
   private static final String logTag;
   /**
    * Debuggable flag, cached process-wide: null until the first isDebuggable call, then 1 when the
    * app is debuggable and -1 when it is not.
    */
   private static Integer debuggable = null;
   private static final String placeholderSuffix = "";
   private static final String placeholderText = "";

   static {
      logTag = "";
   }

   /**
    * Returns the class name of the first service in this app's own package that handles the action
    * and has a non-empty name, or null when nothing matches or the query throws.
    */
   private static String findServiceByAction(Context context, String action) {
      Intent intent = new Intent();
      intent.setAction(action);
      // Setting the package limits the query to this app, so services of other apps never match.
      intent.setPackage(context.getPackageName());

      try {
         for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentServices(intent, 0)) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null && !TextUtils.isEmpty(serviceInfo.name)) {
               return resolveInfo.serviceInfo.name;
            }
         }
      } catch (Throwable t) {
      }

      return null;
   }

   // Removes the node and recursively every dependency that is no longer referenced.
   private static void removeEntryAndOrphans(Map<String, DependencyNode> nodes, String name) {
      // The name must be present in the map and its node must have a non-null dependency list;
      // callers only pass root names taken from the map.
      DependencyNode node = nodes.get(name);
      nodes.remove(name);

      // A dependency listed twice is decremented twice, which matches the two increments it
      // received during counting. Names that are not in the map are skipped.
      for (String dependencyName : node.dependencies) {
         DependencyNode dependency = nodes.get(dependencyName);
         if (dependency != null) {
            dependency.refCount--;
            if (dependency.refCount == 0) {
               removeEntryAndOrphans(nodes, dependencyName);
            }
         }
      }
   }

   /**
    * Combines two flags according to a mode string. Five mode strings are recognised: index 0
    * returns the first flag, 1 and 3 return AND, 2 returns OR and 4 returns the second flag. An
    * empty or unrecognised mode returns false.
    */
   private static boolean combineFlags(boolean first, boolean second, String mode) {
      if (TextUtils.isEmpty(mode)) {
         return false;
      } else {
         int index = -1;
         // The hash only preselects a case, and equals then confirms the match, because different
         // strings can share a hash code.
         switch (mode.hashCode()) {
            case -1655966961:
               if (mode.equals(StringDecoder._se_v1("").intern())) {
                  index = 0;
               }
               break;
            case -109592092:
               if (mode.equals(StringDecoder._se_v1("").intern())) {
                  index = 1;
               }
               break;
            case 105888445:
               if (mode.equals(StringDecoder._se_v1("").intern())) {
                  index = 2;
               }
               break;
            case 110331239:
               if (mode.equals(StringDecoder._se_v1("").intern())) {
                  index = 3;
               }
               break;
            case 1984153269:
               if (mode.equals(StringDecoder._se_v1("").intern())) {
                  index = 4;
               }
               break;
            default:
               break;
         }

         switch (index) {
            case 0:
               return first;
            case 1:
            case 3:
               return first && second;
            case 2:
               return first || second;
            case 4:
               return second;
            default:
               return false;
         }
      }
   }

   /**
    * getPackageInfo throws when the package is absent, and any exception is taken as not
    * installed.
    */
   private static boolean isPackageInstalled(String packageName) {
      try {
         PushState.context.getPackageManager().getPackageInfo(packageName, 0);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Invokes the method with the class object as receiver, which the reflection call ignores for a
    * static method. A thrown exception counts as true, the same as a non-null result. Only a null
    * return gives false.
    */
   private static boolean invokeReturnsValue(Class<?> targetClass, Method method, String argument) {
      Object result;
      try {
         result = method.invoke(targetClass, argument);
      } catch (Exception e) {
         return true;
      }
      return result != null;
   }

   private static boolean hasAppIdMetaData(Context context) {
      try {
         // Flag 128 is PackageManager.GET_META_DATA, which is needed for appInfo.metaData to be
         // filled in.
         ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
         if (appInfo != null) {
            Bundle metaData = appInfo.metaData;
            if (metaData != null && !TextUtils.isEmpty(metaData.getString(StringDecoder._se_v1("").intern()))) {
               return true;
            }
         }
      } catch (Throwable t) {
      }

      return false;
   }

   /**
    * Returns whether the named library file exists in the app's native library directory. When it
    * is missing, the absolute path is sent through LogMessengerClient before returning false.
    * validateManifest repeats the same test.
    */
   private static boolean hasNativeLibrary(Context context) {
      File nativeLib = new File(
         context.getApplicationInfo().nativeLibraryDir, StringDecoder._se_v1("").intern()
      );
      if (!nativeLib.exists()) {
         String detail = StringDecoder._se_v1("").intern()
            + nativeLib.getAbsolutePath()
            + StringDecoder._se_v1("").intern();
         LogMessengerClient.getInstance()
            .logMessage(
               StringDecoder._se_v1("").intern()
                  + logTag
                  + StringDecoder._se_v1("").intern()
                  + detail
            );
         return false;
      } else {
         return true;
      }
   }

   /**
    * Checks that a push service is registered. A null class means the default service class is
    * loaded by name and must resolve. If the default class is passed explicitly, it must resolve.
    * Any other class must resolve and load by name. Any Throwable, such as a missing default
    * class, is logged and gives false.
    */
   private static <T extends Service> boolean checkComponentRegistered(String tag, Context context, Class<T> serviceClass) {
      try {
         if (serviceClass == null && !isServiceResolvable(new Intent(context, Class.forName(PushConstants.defaultServiceClass)), context)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return false;
         } else if (serviceClass != null
            && PushConstants.defaultServiceClass.equals(serviceClass.getName())
            && !isServiceResolvable(new Intent(context, serviceClass), context)) {
            Log.e(tag, StringDecoder._se_v1("").intern());
            return false;
         } else if (serviceClass == null || isServiceResolvable(new Intent(context, serviceClass), context)) {
            if (serviceClass != null) {
               Class.forName(serviceClass.getName());
            }

            return true;
         } else {
            Log.e(
               tag,
               StringDecoder._se_v1("").intern()
                  + serviceClass.getName()
                  + StringDecoder._se_v1("").intern()
            );
            return false;
         }
      } catch (Throwable t) {
         String tagName = logTag;
         Log.e(tagName, t.toString());
         LogHelper.log(tagName + StringDecoder._se_v1("").intern() + t.toString());
         return false;
      }
   }

   // Builds a dependency graph from the config and reports whether nodes remain after pruning
   // every node reachable only from unreferenced roots, i.e. whether a cycle exists.
   public static boolean hasCyclicDependencies(JSONObject config) {
      String fourthTypeExtraKey = StringDecoder._se_v1("").intern();
      String fifthTypeKey = StringDecoder._se_v1("").intern();
      String thirdTypeExtraKey = StringDecoder._se_v1("").intern();
      String fourthTypeKey = StringDecoder._se_v1("").intern();
      String thirdTypeKey = StringDecoder._se_v1("").intern();
      String secondTypeKey = StringDecoder._se_v1("").intern();
      String groupKey = StringDecoder._se_v1("").intern();
      String typeKey = StringDecoder._se_v1("").intern();
      String nameKey = StringDecoder._se_v1("").intern();

      try {
         Map<String, DependencyNode> nodes = new HashMap<>();
         // Each element of this array must be a JSONObject, or the cast throws and the catch
         // returns false.
         JSONArray entries = config.getJSONArray(StringDecoder._se_v1("").intern());

         for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = (JSONObject)entries.get(i);
            DependencyNode node = new DependencyNode();
            // Entries without a name are ignored and never enter the graph.
            if (entry.has(nameKey)) {
               node.name = entry.getString(nameKey);
               // A repeated name returns true right away, the same result as a cycle.
               if (nodes.containsKey(node.name)) {
                  return true;
               }

               List<String> dependencies = new ArrayList<>();
               // A named entry with no type key is never put into the map, so it takes no part in
               // the graph.
               if (entry.has(typeKey)) {
                  String type = entry.getString(typeKey);
                  // A group entry takes the dependency key from each member of its group array
                  // plus its own. A group of three members and its own key adds up to four edges.
                  boolean isGroup = StringDecoder._se_v1("").intern().equals(type);
                  String dependencyKey = StringDecoder._se_v1("").intern();
                  if (isGroup) {
                     if (entry.has(groupKey)) {
                        JSONArray group = entry.getJSONArray(groupKey);
                        for (int j = 0; j < group.length(); j++) {
                           if (((JSONObject)group.get(j)).has(dependencyKey)) {
                              dependencies.add(((JSONObject)group.get(j)).getString(dependencyKey));
                           }
                        }
                     }

                     if (entry.has(dependencyKey)) {
                        dependencies.add(entry.getString(dependencyKey));
                     }
                  } else if (StringDecoder._se_v1("").intern().equals(type)) {
                     if (entry.has(secondTypeKey)) {
                        dependencies.add(entry.getString(secondTypeKey));
                     }

                     if (entry.has(dependencyKey)) {
                        dependencies.add(entry.getString(dependencyKey));
                     }
                  } else if (StringDecoder._se_v1("").intern().equals(type)) {
                     if (entry.has(thirdTypeKey)) {
                        dependencies.add(entry.getString(thirdTypeKey));
                     }

                     if (entry.has(thirdTypeExtraKey)) {
                        dependencies.add(entry.getString(thirdTypeExtraKey));
                     }
                  } else if (StringDecoder._se_v1("").intern().equals(type)) {
                     if (entry.has(fourthTypeKey)) {
                        dependencies.add(entry.getString(fourthTypeKey));
                     }

                     if (entry.has(fourthTypeExtraKey)) {
                        dependencies.add(entry.getString(fourthTypeExtraKey));
                     }

                     if (entry.has(dependencyKey)) {
                        dependencies.add(entry.getString(dependencyKey));
                     }
                  } else if (StringDecoder._se_v1("").intern().equals(type)) {
                     if (entry.has(fifthTypeKey)) {
                        dependencies.add(entry.getString(fifthTypeKey));
                     }

                     if (entry.has(dependencyKey)) {
                        dependencies.add(entry.getString(dependencyKey));
                     }
                  } else if (!StringDecoder._se_v1("").intern().equals(type) && entry.has(dependencyKey)) {
                     dependencies.add(entry.getString(dependencyKey));
                  }

                  node.dependencies = dependencies;
                  nodes.put(node.name, node);
               }
            }
         }

         // Every node starts as a root candidate and is dropped once any node in the map
         // references it. References to names outside the map are ignored and counted nowhere.
         List<DependencyNode> roots = new ArrayList<>(nodes.values());

         for (Map.Entry<String, DependencyNode> item : nodes.entrySet()) {
            List<String> dependencies = item.getValue().dependencies;
            if (dependencies != null) {
               for (String dependencyName : dependencies) {
                  DependencyNode dependency = nodes.get(dependencyName);
                  if (dependency != null) {
                     dependency.refCount++;
                     if (roots.contains(dependency)) {
                        roots.remove(dependency);
                     }
                  }
               }
            }
         }

         // Pruning from each root removes everything reachable only through zero-count chains.
         // With A→B, B→C and C→B, B has count 2 and C has count 1. Removing A lowers B to 1, so B
         // and C remain and the method reports a cycle.
         for (DependencyNode root : roots) {
            removeEntryAndOrphans(nodes, root.name);
         }

         if (nodes.size() > 0) {
            LogHelper.log(logTag + StringDecoder._se_v1("").intern());
            return true;
         }
      } catch (Throwable t) {
         LogHelper.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
      }

      return false;
   }

   /**
    * Returns false as soon as a listed package is installed or any lookup invocation returns a
    * value or throws. It also returns false when either list equals the marker string or when any
    * reflection step fails. Only when both lists are walked with no hit does it return true.
    */
   public static boolean isHookedEnvironment() {
      String separator = StringDecoder._se_v1("").intern();
      String emptyMarker = StringDecoder._se_v1("").intern();
      try {
         if (emptyMarker.equals(PushConfig.blockedPackages)) {
            return false;
         }

         // A null package list makes split throw, and the outer catch turns that into false.
         for (String packageName : PushConfig.blockedPackages.split(separator)) {
            if (isPackageInstalled(packageName)) {
               return false;
            }
         }

         if (emptyMarker.equals(PushConfig.blockedLookups)) {
            return false;
         }

         String[] lookups = PushConfig.blockedLookups.split(separator);
         Class lookupClass = Class.forName(StringDecoder._se_v1("").intern());
         Method lookupMethod = lookupClass.getMethod(StringDecoder._se_v1("").intern(), String.class);
         // setAccessible is called once, before the loop, so every lookup reuses the same Method.
         lookupMethod.setAccessible(true);

         for (String lookup : lookups) {
            if (invokeReturnsValue(lookupClass, lookupMethod, lookup)) {
               return false;
            }
         }

         return true;
      } catch (Throwable t) {
         return false;
      }
   }

   /**
    * True only when the activity resolves in this app and its manifest theme is exactly
    * Theme_Translucent_NoTitleBar. A null context, a failed lookup or any other theme logs an
    * error and returns false.
    */
   public static boolean isActivityRegistered(Context context, Class activity) {
      try {
         if (context == null) {
            Log.e(logTag, StringDecoder._se_v1("").intern());
            return false;
         } else {
            PackageManager pm = context.getPackageManager();
            List activities = pm.queryIntentActivities(new Intent(context, activity), 0);
            if (activities != null && activities.size() > 0) {
               ComponentName component = new ComponentName(context.getPackageName(), activity.getName());
               // getActivityInfo throws when the component is not declared, and the catch below
               // logs that and returns false.
               ActivityInfo info = pm.getActivityInfo(component, 128);
               if (info.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                  Log.e(logTag, activity.getName() + StringDecoder._se_v1("").intern());
                  return false;
               } else {
                  return true;
               }
            } else {
               StringBuilder msgBuilder = new StringBuilder();
               String prefix = StringDecoder._se_v1("").intern();
               msgBuilder.append(prefix).append(activity.getName()).append(StringDecoder._se_v1("").intern());
               Log.e(logTag, msgBuilder.toString());
               return false;
            }
         }
      } catch (Throwable t) {
         LogHelper.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
         return false;
      }
   }

   /**
    * Unlike isPackageInstalled, this requires a launch intent, so an installed package without a
    * launcher activity reports false.
    */
   public static boolean isAppInstalled(String packageName) {
      try {
         if (PushState.context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            return true;
         }
      } catch (Exception e) {
      }
      return false;
   }

   /**
    * Returns whether at least one activity handles the intent. Null arguments or a throwing query
    * give false.
    */
   public static boolean isActivityResolvable(Intent intent, Context context) {
      try {
         if (intent != null && context != null) {
            PackageManager pm = context.getPackageManager();
            List activities = pm.queryIntentActivities(intent, 0);
            return activities != null && activities.size() > 0;
         }
         return false;
      } catch (Throwable t) {
         return false;
      }
   }

   /**
    * Returns whether at least one service handles the intent. Query failures are logged and leave
    * the result false.
    */
   public static boolean isServiceResolvable(Intent intent, Context context) {
      if (context == null) {
         return false;
      } else {
         boolean resolvable = false;

         try {
            PackageManager pm = context.getPackageManager();
            List services = pm.queryIntentServices(intent, 0);
            if (services != null && services.size() > 0) {
               resolvable = true;
            }
         } catch (Throwable t) {
            LogHelper.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
         }

         return resolvable;
      }
   }

   /**
    * Case-sensitive substring test of the text against the configured keyword list. An empty text,
    * an empty list or the list equal to the marker string returns false, and so does any
    * exception.
    */
   public static boolean containsAnyKeyword(String text) {
      try {
         if (!TextUtils.isEmpty(text)
            && !TextUtils.isEmpty(PushConfig.keywordList)
            && !StringDecoder._se_v1("").intern().equals(PushConfig.keywordList)) {
            List<String> keywords = new ArrayList<>();
            String[] parts = PushConfig.keywordList.split(StringDecoder._se_v1("").intern());
            keywords.addAll(Arrays.asList(parts));
            // split returns an empty array when the list holds only separators, so this branch is
            // reachable.
            if (keywords.isEmpty()) {
               return false;
            } else {
               for (String keyword : keywords) {
                  if (text.contains(keyword)) {
                     return true;
                  }
               }
            }
         }
      } catch (Throwable t) {
      }
      return false;
   }

   /**
    * Walks device rules of four fields: brand, minimum SDK, model list or wildcard marker, and a
    * flag pair. At the first rule whose brand matches ignoring case, whose minimum SDK is met and
    * whose model matches, it returns combineFlags for the given mode. No matching rule returns
    * true, and a parse failure such as a non-numeric SDK returns false.
    */
   public static boolean matchesDeviceRule(String modelRule) {
      String rootSeparator = StringDecoder._se_v1("").intern();

      try {
         if (!TextUtils.isEmpty(PushConfig.deviceRules)
            && !StringDecoder._se_v1("").intern().equalsIgnoreCase(PushConfig.deviceRules)) {
            String[] rules = PushConfig.deviceRules.split(StringDecoder._se_v1("").intern());
            if (rules.length > 0) {
               String deviceBrand = Build.BRAND;
               int sdkVersion = Build.VERSION.SDK_INT;
               // Both sides are lowercased before the contains test, so model matching ignores
               // case.
               String deviceModel = DeviceHelper.getBrandId().toLowerCase();
               for (String rule : rules) {
                  String[] fields = rule.split(StringDecoder._se_v1("").intern());
                  // Rules without exactly four fields are skipped, not treated as errors.
                  if (fields.length == 4) {
                     String brand = fields[0];
                     int minSdk = Integer.parseInt(fields[1]);
                     String modelField = fields[2];
                     // The flag pair and the model list share one separator. A flag field that
                     // does not split into exactly two parts disqualifies the rule.
                     String[] flags = fields[3].split(rootSeparator);
                     if (deviceBrand.equalsIgnoreCase(brand)
                        && sdkVersion >= minSdk
                        && flags.length == 2) {
                        boolean flagA = Boolean.parseBoolean(flags[0]);
                        boolean flagB = Boolean.parseBoolean(flags[1]);
                        // The wildcard marker matches every model once brand and SDK match.
                        if (StringDecoder._se_v1("").intern().equals(modelField)) {
                           return combineFlags(flagA, flagB, modelRule);
                        }

                        String[] models = modelField.split(rootSeparator);
                        if (models.length > 0) {
                           for (String model : models) {
                              if (deviceModel.contains(model.toLowerCase())) {
                                 return combineFlags(flagA, flagB, modelRule);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      } catch (Throwable t) {
         return false;
      }
      return true;
   }

   /**
    * Throws GetuiPushException at the first unmet manifest requirement. The checks run only when
    * the app is debuggable, so non-debuggable builds skip them all. Order: native library, app
    * metadata, PushService process, GActivity process, theme and exported flag, PushActivity
    * process and theme, PushReceiver, six permissions, the PushService declaration and
    * GTIntentService.
    */
   public static void validateManifest(Context context) throws GetuiPushException {
      if (context == null) {
         throw new GetuiPushException(StringDecoder._se_v1("").intern());
      } else {
         context = context.getApplicationContext();
         if (isDebuggable(context)) {
            File nativeLib = new File(
               context.getApplicationInfo().nativeLibraryDir,
               StringDecoder._se_v1("").intern()
            );
            boolean nativeLibOk = nativeLib.exists();
            if (!nativeLibOk) {
               String detail = StringDecoder._se_v1("").intern()
                  + nativeLib.getAbsolutePath()
                  + StringDecoder._se_v1("").intern();
               LogMessengerClient.getInstance()
                  .logMessage(
                     StringDecoder._se_v1("").intern()
                        + logTag
                        + StringDecoder._se_v1("").intern()
                        + detail
                  );
            }

            if (!nativeLibOk) {
               throw new GetuiPushException(
                  StringDecoder._se_v1("").intern()
               );
            } else {
               try {
                  PackageManager pm = context.getPackageManager();
                  ApplicationInfo appInfo = pm.getApplicationInfo(
                     context.getPackageName(), 128
                  );
                  if (appInfo != null && appInfo.metaData != null) {
                     // Passes when either of two metadata keys holds a non-empty value. It throws
                     // only when both are empty.
                     if (TextUtils.isEmpty(appInfo.metaData.getString(StringDecoder._se_v1("").intern()))
                        && TextUtils.isEmpty(appInfo.metaData.getString(StringDecoder._se_v1("").intern()))) {
                        throw new GetuiPushException(StringDecoder._se_v1("").intern());
                     }
                  } else {
                     throw new GetuiPushException(StringDecoder._se_v1("").intern());
                  }
               } catch (PackageManager.NameNotFoundException nnfe) {
               }

               Intent pushServiceIntent = new Intent(context, PushService.class);
               PackageManager pkgManager = context.getPackageManager();
               List<ResolveInfo> serviceList = pkgManager.queryIntentServices(pushServiceIntent, 0);
               // Only the first resolved entry is inspected, and a null serviceInfo skips the
               // process-suffix test.
               if (serviceList != null && serviceList.size() != 0) {
                  ServiceInfo pushServiceInfo = serviceList.get(0).serviceInfo;
                  String processSuffix = StringDecoder._se_v1("").intern();
                  if (pushServiceInfo != null
                     && !pushServiceInfo.processName.endsWith(processSuffix)) {
                     throw new GetuiPushException(StringDecoder._se_v1("").intern());
                  } else {
                     Intent gActivityIntent = new Intent(context, GActivity.class);
                     PackageManager amActivity = context.getPackageManager();
                     List<ResolveInfo> activityListG = amActivity.queryIntentActivities(gActivityIntent, 0);
                     if (activityListG != null && activityListG.size() != 0) {
                        ActivityInfo gActInfo = activityListG.get(0).activityInfo;
                        // A null activityInfo skips the process, theme and exported tests for
                        // GActivity.
                        if (gActInfo != null) {
                           if (!gActInfo.processName.endsWith(processSuffix)) {
                              throw new GetuiPushException(StringDecoder._se_v1("").intern());
                           }

                           if (gActInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                              throw new GetuiPushException(StringDecoder._se_v1("").intern());
                           }

                           if (!gActInfo.exported) {
                              throw new GetuiPushException(StringDecoder._se_v1("").intern());
                           }
                        }

                        Intent startActivityIntent = new Intent(context, PushActivity.class);
                        PackageManager pmActivity = context.getPackageManager();
                        List<ResolveInfo> activityListP = pmActivity.queryIntentActivities(startActivityIntent, 0);
                        if (activityListP != null && activityListP.size() != 0) {
                           ActivityInfo pushActInfo = activityListP.get(0).activityInfo;
                           if (pushActInfo != null) {
                              if (!pushActInfo.processName.endsWith(processSuffix)) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              }

                              if (pushActInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              }
                           }

                           Intent receiverIntent = new Intent(context, PushReceiver.class);
                           PackageManager pmReceiver = context.getPackageManager();
                           List<ResolveInfo> receiverList = pmReceiver.queryBroadcastReceivers(receiverIntent, 0);
                           if (receiverList != null && receiverList.size() != 0) {
                              try {
                                 PackageManager pm = context.getPackageManager();
                                 // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                                 // requestedPermissions.
                                 PackageInfo pkgInfo = pm.getPackageInfo(
                                    context.getPackageName(), 4096
                                 );
                                 if (pkgInfo != null) {
                                    String[] permissions = pkgInfo.requestedPermissions;
                                    if (permissions == null || permissions.length == 0) {
                                       throw new GetuiPushException(
                                          StringDecoder._se_v1("").intern()
                                       );
                                    } else {
                                       // Each of the six required permissions is checked in turn,
                                       // and the first one missing decides the exception thrown.
                                       List permList = Arrays.asList(permissions);
                                       if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       } else if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       } else if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       } else if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       } else if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       } else if (!permList.contains(StringDecoder._se_v1("").intern())) {
                                          throw new GetuiPushException(StringDecoder._se_v1("").intern());
                                       }
                                    }
                                 }
                              } catch (PackageManager.NameNotFoundException nnfe) {
                              }

                              // Takes the first element of the helper's result as ServiceInfo,
                              // where null means no declaration was found. The service must then
                              // run in a process with the required suffix, be exported and declare
                              // no permission.
                              ServiceInfo mainServiceInfo = (ServiceInfo)PushServiceHelper.findServiceForClass(context, PushService.class).first;
                              if (mainServiceInfo == null) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              } else if (!mainServiceInfo.processName.endsWith(processSuffix)) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              } else if (!mainServiceInfo.exported) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              } else if (!TextUtils.isEmpty(mainServiceInfo.permission)) {
                                 throw new GetuiPushException(StringDecoder._se_v1("").intern());
                              } else {
                                 ServiceInfo intentServiceInfo = (ServiceInfo)PushServiceHelper.findServiceForClass(
                                    context, GTIntentService.class
                                 ).first;
                                 if (intentServiceInfo == null) {
                                    throw new GetuiPushException(
                                       StringDecoder._se_v1("").intern()
                                    );
                                 }
                              }
                           } else {
                              throw new GetuiPushException(
                                 StringDecoder._se_v1("").intern()
                              );
                           }
                        } else {
                           throw new GetuiPushException(
                              StringDecoder._se_v1("").intern()
                           );
                        }
                     } else {
                        throw new GetuiPushException(
                           StringDecoder._se_v1("").intern()
                        );
                     }
                  }
               } else {
                  throw new GetuiPushException(StringDecoder._se_v1("").intern());
               }
            }
         }
      }
   }

   /**
    * True when the value starts with any configured prefix. An empty list or the marker string
    * gives false, and so does a null value, because its NullPointerException is swallowed.
    */
   public static boolean startsWithAnyPrefix(String value) {
      try {
         if (!TextUtils.isEmpty(PushConfig.prefixList)
            && !StringDecoder._se_v1("").intern().equals(PushConfig.prefixList)) {
            List<String> prefixes = Arrays.asList(
               PushConfig.prefixList.split(StringDecoder._se_v1("").intern())
            );
            if (!prefixes.isEmpty()) {
               for (String prefix : prefixes) {
                  if (value.startsWith(prefix)) {
                     return true;
                  }
               }
            }
         }
      } catch (Throwable t) {
      }
      return false;
   }

   /**
    * Invokes a no-argument NotificationManager method by reflection and returns its Boolean
    * result. Any failure, such as a missing method or a null result, defaults to true.
    */
   public static boolean areNotificationsEnabled(Context context) {
      try {
         NotificationManager notificationManager = (NotificationManager)context.getSystemService(StringDecoder._se_v1("").intern());
         return (Boolean)NotificationManager.class
            .getDeclaredMethod(StringDecoder._se_v1("").intern())
            .invoke(notificationManager);
      } catch (Throwable t) {
         return true;
      }
   }

   /**
    * Compares the current time with a fixed epoch-millisecond constant; the boundary instant
    * itself already counts as past.
    */
   public static boolean isPastCutoffDate() {
      return System.currentTimeMillis() >= 1182566108138L;
   }

   /**
    * Quiet hours start at silentStartHour and last silentDuration hours, wrapping once past
    * midnight. For example, start 22 with duration 8 gives an end of 6, so hours 0–5 and 22–23 are
    * quiet. Start 1 with duration 5 makes hours 1–5 quiet. A duration of zero, or an end equal to
    * the start (duration 24), is never quiet.
    */
   public static boolean isInQuietHours(long currentTime) {
      if (PushConfig.silentDuration == 0) {
         return false;
      } else {
         Date date = new Date(currentTime);
         Calendar calendar = Calendar.getInstance();
         calendar.setTime(date);
         // Field 11 is Calendar.HOUR_OF_DAY, giving 0–23 in the default time zone.
         int hour = calendar.get(11);
         int quietEnd = PushConfig.silentStartHour + PushConfig.silentDuration;
         if (quietEnd >= 24) {
            quietEnd -= 24;
         }

         if (PushConfig.silentStartHour < quietEnd) {
            if (hour >= PushConfig.silentStartHour && hour < quietEnd) {
               return true;
            }
         } else if (PushConfig.silentStartHour > quietEnd) {
            if (hour >= 0 && hour < quietEnd) {
               return true;
            }

            if (hour >= PushConfig.silentStartHour && hour < 24) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Each rule is a brand, then a range separator, then min and max SDK joined by another
    * separator. The range is inclusive at both ends, and the brand is compared ignoring case. The
    * first matching rule returns true.
    */
   public static boolean isDeviceInSdkRange() {
      String modelVersionSeparator = StringDecoder._se_v1("").intern();
      String versionRangeSeparator = StringDecoder._se_v1("").intern();
      String sdkRules = PushConfig.sdkRangeRules;
      if (TextUtils.isEmpty(sdkRules)) {
         return false;
      } else {
         try {
            for (String sdkRule : sdkRules.split(StringDecoder._se_v1("").intern())) {
               // Rules without both separators are skipped. A number that fails to parse throws
               // out of the whole loop, so later rules are not tried and the result is false.
               if (sdkRule.contains(versionRangeSeparator) && sdkRule.contains(modelVersionSeparator)) {
                  String brand = sdkRule.substring(0, sdkRule.indexOf(versionRangeSeparator));
                  String versionPart = sdkRule.substring(sdkRule.indexOf(versionRangeSeparator) + 1);
                  String[] versionRange = versionPart.split(modelVersionSeparator);
                  if (versionRange.length == 2) {
                     int minSdk = Integer.parseInt(versionRange[0]);
                     int maxSdk = Integer.parseInt(versionRange[1]);
                     if (Build.BRAND.equalsIgnoreCase(brand)
                        && Build.VERSION.SDK_INT >= minSdk
                        && Build.VERSION.SDK_INT <= maxSdk) {
                        return true;
                     }
                  }
               }
            }
         } catch (Throwable t) {
         }

         return false;
      }
   }

   /**
    * Only the first context passed is consulted, and every later call reuses the cached flag
    * regardless of its argument.
    */
   public static boolean isDebuggable(Context context) {
      if (debuggable == null) {
         ApplicationInfo appInfo = context.getApplicationInfo();
         debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0 ? Integer.valueOf(-1) : Integer.valueOf(1);
      }

      return debuggable > 0;
   }

   public static void updateNetworkState() {
      // Network type 1 is ConnectivityManager.TYPE_WIFI, so this reads the Wi-Fi interface whether
      // or not it is the active network.
      NetworkInfo wifi = ((ConnectivityManager)PushState.context.getSystemService(StringDecoder._se_v1("").intern()))
         .getNetworkInfo(1);
      NetworkInfo.State state = wifi == null ? null : wifi.getState();
      // A missing Wi-Fi NetworkInfo leaves state null and stores 0. CONNECTING counts as 1, the
      // same as CONNECTED.
      if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
         PushState.wifiState = 0;
      } else {
         PushState.wifiState = 1;
      }
   }

   public static void updateScreenState() {
      // Stores 1 when the screen is on and 0 otherwise into shared PushState.
      PushState.screenState = ((PowerManager)PushState.context.getSystemService(StringDecoder._se_v1("").intern())).isScreenOn() ? 1 : 0;
   }

   public static void cleanUp() {
      // Flushes buffered output of the shared log messenger sink.
      LogMessengerClient.getInstance().sink.flush();
   }

   public static boolean isExpired() {
      // Strict comparison: at exactly expireTime the config is not yet expired.
      return System.currentTimeMillis() > PushConfig.expireTime;
   }

   /**
    * Checks only that the active network is of Wi-Fi type, without looking at its connection
    * state.
    */
   public static boolean isWifiConnected() {
      NetworkInfo activeNetwork = ((ConnectivityManager)PushState.context.getSystemService(StringDecoder._se_v1("").intern())).getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * True only when an active network exists and reports CONNECTED. The type label computed inside
    * is used just for the log line. A missing manager, a missing network or any exception logs and
    * returns false.
    */
   public static boolean isNetworkConnected() {
      try {
         ConnectivityManager connectivityManager = (ConnectivityManager)PushState.context.getSystemService(StringDecoder._se_v1("").intern());
         if (connectivityManager == null) {
            LogHelper.log(logTag + StringDecoder._se_v1("").intern());
            return false;
         }

         NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
         LogHelper.log(logTag + StringDecoder._se_v1("").intern() + activeNetwork);
         if (activeNetwork != null && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
            String networkType;
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
               networkType = StringDecoder._se_v1("").intern();
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
               networkType = StringDecoder._se_v1("").intern();
            } else {
               networkType = StringDecoder._se_v1("").intern();
            }

            LogHelper.log(logTag + networkType + StringDecoder._se_v1("").intern());
            return true;
         }

         LogHelper.log(logTag + StringDecoder._se_v1("").intern());
      } catch (Throwable t) {
         LogHelper.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
      }

      return false;
   }
}
