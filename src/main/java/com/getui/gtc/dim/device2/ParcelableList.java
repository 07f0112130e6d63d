/*
 * Carries a list of Parcelables of one class through a Parcel by writing that class's name ahead
 * of the typed list, so that reading can locate the class's Creator by reflection.
 * DeviceUtils.serialize wraps lists in it, and deserialize returns its items.
 */
package com.getui.gtc.dim.device2;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

final class ParcelableList implements Parcelable {

  public List<Parcelable> items;
  private String className;

  public ParcelableList(List<Parcelable> instances) {
    try {
      this.items = instances;
      // For an empty list, get(0) throws and is logged; items is still set, but className stays
      // null and is written as null.
      this.className = instances.get(0).getClass().getName();
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(className);
    dest.writeTypedList(items);
  }

  public static final Creator<ParcelableList> CREATOR =
      new Creator<ParcelableList>() {
        @Override
        public ParcelableList createFromParcel(Parcel source) {
          return new ParcelableList(source);
        }

        @Override
        public ParcelableList[] newArray(int size) {
          return new ParcelableList[size];
        }
      };

  public ParcelableList(Parcel source) {
    try {
      className = source.readString();
      // A null name means an empty or null list was written, so the length stored by
      // writeTypedList is read and discarded, leaving items empty.
      if (className == null) {
        items = new ArrayList<Parcelable>();
        source.readInt();
        return;
      }
      Class<?> instanceCls = Class.forName(className);
      // The Creator is read from a static field looked up by a name string; if the class or field
      // cannot be found, the error is logged and items stays null.
      Field creatorField = instanceCls.getDeclaredField(H4c5f673a._se_v1("").intern());
      creatorField.setAccessible(true);
      items = new ArrayList<Parcelable>();
      source.readTypedList(items, (Creator) creatorField.get(null));
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
  }
}
