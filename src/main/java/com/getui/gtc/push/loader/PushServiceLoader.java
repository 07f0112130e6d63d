/*
 * Loads the push SDK on a dedicated handler thread. sendLoadRequest packs five strings into a
 * Bundle and posts a message. The handler then finds a manifest-declared service whose class
 * descends from PushService, instantiates it once and calls loadSdk with the bundle. The callback
 * receives that result, or false on any failure. After handling a non-negative message the thread
 * quits, so later load requests are not handled; a negative what reports false and leaves the
 * thread running.
 */
package com.getui.gtc.push.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.log.GtcLogger;
import com.igexin.push.GtPushInterface;
import com.igexin.sdk.PushService;

public final class PushServiceLoader {
  /**
   * Cached for the whole process, across instances, using whichever context first filled it.
   */
  private static PackageInfo packageInfoCache;
  /**
   * Created on the first load request and reused by later messages on the same instance.
   */
  public GtPushInterface pushInterface;
  public Handler handler;

  public PushServiceLoader(final LoadCallback loadCallback) {
    HandlerThread loaderThread = new HandlerThread(H4c5f673a._se_v1("")
        .intern());
    loaderThread.start();
    this.handler = new Handler(loaderThread.getLooper()) {
      @Override // android.os.Handler
      public final void handleMessage(Message message) {
        try {
          if (message.what < 0) {
            if (loadCallback != null) {
              loadCallback.onResult(false);
            }
            // a negative request only reports failure; the thread keeps running
            return;
          } else {
            if (PushServiceLoader.this.pushInterface == null) {
              // When no matching service is found, second is null and newInstance throws
              // NullPointerException, which the catch turns into a false result.
              PushServiceLoader.this.pushInterface = (GtPushInterface) findPushService(
                  GtcProvider.context(), PushService.class).second.newInstance();
            }
            boolean result = PushServiceLoader.this.pushInterface.loadSdk(
                message.getData());
            if (loadCallback != null) {
              loadCallback.onResult(result);
            }
          }
        } catch (Exception e) {
          GtcLogger.log(e);
          if (loadCallback != null) {
            loadCallback.onResult(false);
          }
        }
        // Reached after both success and exception, ending the looper.
        loaderThread.quit();
      }
    };
  }

  public static Pair<ServiceInfo, Class> findPushService(Context context,
      Class basePushService) {
    try {
      if (packageInfoCache == null) {
        // Flag 4 is PackageManager.GET_SERVICES; without it, services would not be filled in.
        packageInfoCache = context.getPackageManager().getPackageInfo(
            context.getPackageName(), 4);
      }
      ServiceInfo[] services = packageInfoCache.services;
      if (services != null && services.length > 0) {
        for (ServiceInfo serviceInfo : services) {
          try {
            // Classes that fail to load or check are skipped silently.
            Class impl = Class.forName(serviceInfo.name);
            // The base class itself is excluded, so only a subclass declared in the manifest can
            // match.
            if (impl != basePushService && match(impl, basePushService)) {
              return Pair.create(serviceInfo, impl);
            }
          } catch (Throwable ignored) {
          }
        }
      }
    } catch (Throwable t) {
      GtcLogger.Instance.get()
          .logger.e(
              H4c5f673a._se_v1("").intern(),
              t);
    }
    // Both elements are null when nothing matches or the package lookup fails.
    return Pair.create(null, null);
  }

  // Walks at most five levels up the superclass chain looking for superClass.
  private static boolean match(Class subClass, Class superClass) {
    // Trace: the class and up to four ancestors are compared. If PushService is only the fifth
    // superclass, remaining reaches 0 and the result is false.
    int remaining = 5;
    while (subClass != null && superClass != null && remaining > 0) {
      if (subClass == superClass) {
        return true;
      }
      if (subClass.getSuperclass() != null) {
        subClass = subClass.getSuperclass();
        remaining--;
      } else {
        return false;
      }
    }
    return false;
  }

  public final void sendLoadRequest(String gtcProvider, String serviceName,
      String logPath, String buildSign, String metaEntry) {
    Bundle args = new Bundle();
    args.putString(H4c5f673a._se_v1("").intern(), gtcProvider);
    args.putString(H4c5f673a._se_v1("").intern(), serviceName);
    args.putString(H4c5f673a._se_v1("").intern(), logPath);
    args.putString(H4c5f673a._se_v1("").intern(), buildSign);
    args.putString(H4c5f673a._se_v1("").intern(), metaEntry);
    Message loadMsg = Message.obtain();
    loadMsg.setData(args);
    // A what of 0 selects the load branch of the handler rather than the failure branch.
    loadMsg.what = 0;
    // sendToTarget queues the message on the loader thread, where loadSdk and the callback run.
    loadMsg.setTarget(this.handler);
    loadMsg.sendToTarget();
  }

  /**
   * Called on the loader thread, exactly once for each message handled.
   */
  public interface LoadCallback {
    void onResult(boolean result);
  }
}
