/*
 * Receives an event as an integer type plus a SafeIntent wrapper, which may hold no intent.
 */
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;

public interface EventListener {

    void dispatch(int type, SafeIntent intent);
}
