/*
 * Wraps a push message with a tag, a priority and an attempt count so the bundle can be passed as
 * a Parcelable. The parcel form holds four fields, written and read in one fixed order: message,
 * tag, priority, attempts. CREATOR hands each incoming parcel to the Parcel constructor.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageWrapper implements Parcelable {
    
  private MessageV3 message;
  private String tag;
  private int priority;
  private int attempts;

  /**
   * Reads the fields in the same order writeToParcel writes them; reordering either side would
   * misread the strings and ints that follow. MessageV3's class loader is passed so the nested
   * parcelable can be resolved.
   */
  public MessageWrapper(Parcel in) {
    this.message = in.readParcelable(MessageV3.class.getClassLoader());
    this.tag = in.readString();
    this.priority = in.readInt();
    this.attempts = in.readInt();
  }

  public static final Creator<MessageWrapper> CREATOR = new Creator<MessageWrapper>() {
    @Override
    public MessageWrapper createFromParcel(Parcel in) {
      return new MessageWrapper(in);
    }

    @Override
    public MessageWrapper[] newArray(int size) {
      return new MessageWrapper[size];
    }
  };
  
  /**
   * Tag stays null and priority and attempts stay 0 until their setters are called.
   */
  public MessageWrapper(MessageV3 message) {
    this.message = message;
  }
  
  public MessageV3 getMessage() {
    return message;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }
  
  public void setTag(String tag) {
    this.tag = tag;
  }

  public int getPriority(){
    return this.priority;
  }

  public void setAttempts(int attempts) {
    this.attempts = attempts;
  }
  
  public int getAttempts() {
    return attempts;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return H4c5f673a._se_v1("").intern() + message
        + H4c5f673a._se_v1("").intern() + tag + ""
        + H4c5f673a._se_v1("").intern() + priority + ""
        + H4c5f673a._se_v1("").intern() + attempts + "";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.message, flags);
    dest.writeString(this.tag);
    dest.writeInt(this.priority);
    dest.writeInt(this.attempts);
  }
}
