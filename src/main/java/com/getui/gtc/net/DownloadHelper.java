/*
 * Downloads a message item's link into a local file, but first consults an attempt counter and
 * timestamp stored in CacheStore under the item's class name. When that counter marks the item as
 * blocked, it throws instead of downloading.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.entity.MessageBundle;

import java.io.File;

public final class DownloadHelper {
  public static void downloadFile(MessageBundle.MessageItem messageItem, String saveTo) throws Exception {
    // The counter is updated on every call, even when the download that follows fails.
    if (!checkRateLimit(messageItem)) {
      Request request = new Request.Builder()
          .url(messageItem.link)
          .method(H4c5f673a._se_v1("").intern())
          .build();
      Response response = HttpClientHolder.httpClient.newCall(request).execute();
      if (response.body() == null) {
        throw new RuntimeException(H4c5f673a._se_v1("").intern());
      }
      // Writes the response body to the file at saveTo.
      response.body().file(new File(saveTo));
      return;
    }
    throw new RuntimeException(H4c5f673a._se_v1("").intern());
  }

  // Returns true while the item is blocked: after ten attempts within an hour it stays
  // blocked until an hour has passed.
  private static boolean checkRateLimit(MessageBundle.MessageItem messageItem) {
    int count = CacheStore.getInstance().dao.getCount(messageItem.className);
    long lastTime = CacheStore.getInstance().dao.getTime(messageItem.className);
    long now = System.currentTimeMillis();
    boolean limited = true;
    // Reaching ten starts the blocked period, stored as count -1 with the current time. Example:
    // count 9 within the hour becomes 10 and is allowed; the next call turns 10 into -1 and is
    // refused.
    if (count >= 10) {
      count = -1;
      lastTime = now;
    } else {
      long elapsed = now - lastTime;
      // While blocked, a call made after the hour resets the count to 0 but is still refused; the
      // following call is allowed.
      if (count < 0) {
        if (elapsed > 3600000L) {
          lastTime = now;
          count = 0;
        }
      } else if (elapsed > 3600000L) {
        lastTime = now;
        count = 0;
        limited = false;
      } else {
        // lastTime is not touched here, so the hour is measured from the start of the window.
        count++;
        limited = false;
      }
    }
    CacheStore.getInstance().dao.update(messageItem.className, lastTime, count);
    return limited;
  }
}
