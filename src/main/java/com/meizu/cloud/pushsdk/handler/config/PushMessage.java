/*
 * Carries a raw JSON string together with a RetryConfig and a SwitchConfig, each parsed from one
 * of two nested objects in that string. Instances come from the JSON constructor, which also hands
 * title and body to the SwitchConfig, or from parseJson, which keeps only the two parsed parts. In
 * both paths a parse failure is logged and both parts are replaced with fresh default objects. The
 * parcel form writes json, config and payload, and the Parcel constructor reads them back in that
 * same order.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage implements Parcelable {

  private String json;
  private RetryConfig config;
  private SwitchConfig payload;
  
  public PushMessage(){
    
  }

  /**
   * Read order must match writeToParcel; each nested parcelable is resolved with its own class's
   * loader.
   */
  public PushMessage(Parcel parcel) {
    this.json = parcel.readString();
    this.config = parcel.readParcelable(RetryConfig.class.getClassLoader());
    this.payload = parcel.readParcelable(SwitchConfig.class.getClassLoader());
  }

  public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
    @Override
    public PushMessage createFromParcel(Parcel in) {
      return new PushMessage(in);
    }

    @Override
    public PushMessage[] newArray(int size) {
      return new PushMessage[size];
    }
  };

  /**
   * A null or empty json skips parsing and takes default configs. If the text is not valid JSON or
   * either nested object is missing, JSONException is thrown and both parts are reset together.
   * This drops a config that had already parsed, and title and body are never applied.
   */
  public PushMessage(String json, String title, String body) {
    this.json = json;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jo = new JSONObject(json);
        this.config = RetryConfig.fromJson(
            jo.getJSONObject(H4c5f673a._se_v1("").intern()));
        this.payload = SwitchConfig.fromJson(
            jo.getJSONObject(H4c5f673a._se_v1("").intern()));
        // Title and body reach the payload only after both nested objects have parsed.
        this.payload.setTag(title);
        this.payload.setExtra(body);
      } catch (JSONException e) {
        this.config = new RetryConfig();
        this.payload = new SwitchConfig();
        String errorMsg = H4c5f673a._se_v1("").intern() + e.getMessage();
        DebugLogger.e(H4c5f673a._se_v1("").intern(), errorMsg);
      }
    } else {
      this.config = new RetryConfig();
      this.payload = new SwitchConfig();
    }
  }

  /**
   * Unlike the constructor, this catches any Exception, not only JSONException, and falls back to
   * new default parts. The json field is never set here, so toString and the parcel carry null for
   * it.
   */
  public static PushMessage parseJson(String json){
    PushMessage pushMessage = new PushMessage();
    try {
      JSONObject jo = new JSONObject(json);
      pushMessage.setConfig(RetryConfig.fromJson(
        jo.getJSONObject(H4c5f673a._se_v1("").intern())));
        pushMessage.setPayload(SwitchConfig.fromJson(
        jo.getJSONObject(H4c5f673a._se_v1("").intern())));
    } catch (Exception ex){
      String errorMsg = H4c5f673a._se_v1("").intern() + ex.getMessage();
      DebugLogger.e(H4c5f673a._se_v1("").intern(), errorMsg);
      pushMessage.setPayload(new SwitchConfig());
      pushMessage.setConfig(new RetryConfig());
    }
    return pushMessage;
  }

  public RetryConfig getConfig() {
    return this.config;
  }

  public void setConfig(RetryConfig config) {
    this.config = config;
  }

  public void setPayload(SwitchConfig payload) {
    this.payload = payload;
  }

  public SwitchConfig getPayload() {
    return this.payload;
  }

  public SwitchConfig getStatistics() {
    return this.payload;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return H4c5f673a._se_v1("").intern() + this.json + ""
        + H4c5f673a._se_v1("").intern() + this.config
        + H4c5f673a._se_v1("").intern() + this.payload + "";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.json);
    dest.writeParcelable(this.config, flags);
    dest.writeParcelable(this.payload, flags);
  }
}
