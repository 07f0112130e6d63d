/*
 * Declares dispatching an event by type with a wrapped intent, and adding or removing the
 * listeners that would receive it.
 */
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;

public interface EventNotifier {

    void dispatch(int type, SafeIntent intent);

    void add(EventListener listener);

    void remove(EventListener listener);
}
