/*
 * Holds three integer retry settings, which are filled either from a JSONObject by fromJson or
 * from a Parcel. The fields start at 0 and the setters overwrite them. writeToParcel and the
 * Parcel constructor both use the order maxRetries, intervalMs, timeoutMs. fromJson returns a
 * config on every path, never null.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class RetryConfig implements Parcelable {

  private int maxRetries;
  private int intervalMs;
  private int timeoutMs;

  public RetryConfig() {
  }

  public RetryConfig(Parcel in) {
    this.maxRetries = in.readInt();
    this.intervalMs = in.readInt();
    this.timeoutMs = in.readInt();
  }

  public static final Creator<RetryConfig> CREATOR = new Creator<RetryConfig>() {
    @Override
    public RetryConfig createFromParcel(Parcel source) {
      return new RetryConfig(source);
    }

    @Override
    public RetryConfig[] newArray(int size) {
      return new RetryConfig[size];
    }
  };

  // Missing keys keep their default; on failure the error is logged and the partly filled config returned.
  public static RetryConfig fromJson(JSONObject jsonObject) {
    String timeoutMs = H4c5f673a._se_v1("").intern();
    String intervalMs = H4c5f673a._se_v1("").intern();
    String maxRetries = H4c5f673a._se_v1("").intern();
    RetryConfig retryConfig = new RetryConfig();
    String TAG = H4c5f673a._se_v1("").intern();

    String error;
    // A null object skips parsing and falls through to the log with its own error message,
    // returning a config of zeros.
    if (jsonObject != null) {
      try {
        // isNull is true for both an absent key and a JSON null, so either case leaves the field
        // at its current value. getInt accepts numbers, truncating doubles, and numeric strings,
        // and throws JSONException for anything else. Example: if the first key holds 3 and the
        // second holds "abc", maxRetries becomes 3, getInt then throws, and the config is returned
        // with 3 and zeros for the other two fields.
        if (!jsonObject.isNull(maxRetries)) {
          retryConfig.setMaxRetries(jsonObject.getInt(maxRetries));
        }
        if (!jsonObject.isNull(intervalMs)) {
          retryConfig.setIntervalMs(jsonObject.getInt(intervalMs));
        }
        if (!jsonObject.isNull(timeoutMs)) {
          retryConfig.setTimeoutMs(jsonObject.getInt(timeoutMs));
        }
        // Success returns here, so the log below runs only for a null object or a parse error.
        return retryConfig;
      } catch (JSONException jsonException) {
        error = H4c5f673a._se_v1("").intern() + jsonException.getMessage();
      }
    } else {
      error = H4c5f673a._se_v1("").intern();
    }

    DebugLogger.e(TAG, error);
    return retryConfig;
  }
  
  public int getMaxRetries() {
    return maxRetries;
  }

  public int getType() {
    return maxRetries;
  }

  public void setMaxRetries(int maxRetries) {
    this.maxRetries = maxRetries;
  }

  public void setIntervalMs(int intervalMs) {
    this.intervalMs = intervalMs;
  }

  public void setTimeoutMs(int timeoutMs) {
    this.timeoutMs = timeoutMs;
  }



  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    // Concatenates the three values after fixed labels; an unset field prints as 0.
    return H4c5f673a._se_v1("").intern() + maxRetries +
        H4c5f673a._se_v1("").intern() + intervalMs +
        H4c5f673a._se_v1("").intern() + timeoutMs +
        "";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.maxRetries);
    dest.writeInt(this.intervalMs);
    dest.writeInt(this.timeoutMs);
  }
}
