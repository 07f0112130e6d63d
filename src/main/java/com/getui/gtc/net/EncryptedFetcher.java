/*
 * Fetches a URL asynchronously, decrypts the response body with a key derived from a Base64
 * string, and passes the plaintext to an optional callback. One static counter limits retries:
 * each failure increments it and refetches after a growing sleep while it is below three, and any
 * response resets it to zero.
 */
package com.getui.gtc.net;

import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Call;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.util.log.GtcLogger;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class EncryptedFetcher {
  /**
   * Shared by every fetch, so failures from different URLs count against the same limit.
   */
  private static int retryCount;

  public interface FetchCallback {
    void onResult(String str);
  }

  public static int getRetryCount() {
    return retryCount;
  }

  /**
   * Returns the value from before the increment.
   */
  public static int incrementRetryCount() {
    int previous = retryCount;
    retryCount = previous + 1;
    return previous;
  }

  public static int resetRetryCount() {
    retryCount = 0;
    return 0;
  }

  public static void fetchEncrypted(final String url, final String encodedKey,
      final FetchCallback fetchCallback) {
    Request build =
        new Request.Builder()
            .url(url)
            .method(H4c5f673a._se_v1("").intern())
            .tag(H4c5f673a._se_v1("").intern())
            .build();
    HttpClientHolder.httpClient.newCall(build).enqueue(new Call.Callback() {
      @Override // com.getui.gtc.base.http.Call.Callback
      public final void onFailure(Call call, Exception e) {
        GtcLogger.warn(
            new StringBuilder(H4c5f673a._se_v1("").intern()).append(
                call.request().url()).toString());
        GtcLogger.log(e);
        // Trace: failures one to three sleep 5, 10 and 15 seconds before refetching; a fourth
        // failure, with the count at 3, stops and the callback is never called. The sleep blocks
        // the callback's thread.
        if (EncryptedFetcher.getRetryCount() < 3) {
          EncryptedFetcher.incrementRetryCount();
          try {
            Thread.sleep(EncryptedFetcher.getRetryCount() * 5000);
          } catch (InterruptedException ignored) {
          }
          EncryptedFetcher.fetchEncrypted(url, encodedKey, fetchCallback);
        }
      }

      @Override // com.getui.gtc.base.http.Call.Callback
      public final void onResponse(Call call, Response response) {
        // Reset on any response, before decryption, so a response that fails to decrypt still
        // clears the count.
        EncryptedFetcher.resetRetryCount();
        byte[] body = response.getBody();
        try {
          // Flag 2 is Base64.NO_WRAP. The decoded bytes serve both as key material and, through a
          // digest, as the IV.
          byte[] decode = Base64.decode(encodedKey, 2);
          SecretKey wrapperKey = CryptTools.wrapperKey(
              H4c5f673a._se_v1("").intern(), decode);
          IvParameterSpec ivParameterSpec = new IvParameterSpec(
              CryptTools.digest(H4c5f673a._se_v1("").intern(), decode));
          String content = new String(
              CryptTools.decrypt(H4c5f673a._se_v1("").intern(), wrapperKey, ivParameterSpec, body));
          GtcLogger.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(
              call.request().url()).append(H4c5f673a._se_v1("").intern()).append(content).toString());
          if (fetchCallback != null) {
            fetchCallback.onResult(content);
          }
        } catch (Throwable t) {
          GtcLogger.log(t);
        }
      }
    });
  }
}
