/*
 * Contract for a push integration: whether it is supported, its brand code, turning push off, and
 * setting silent time between a begin hour and an end hour.
 */
package com.igexin.assist.control;

import android.content.Context;

public abstract class AbstractPushManager {

    public abstract boolean isSupport();

    public abstract String getBrandCode();

    public abstract void turnOffPush(Context context);

    public abstract void setSilentTime(Context context, int beginHour, int endHour);
}
