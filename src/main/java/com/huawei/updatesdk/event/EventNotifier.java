package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent2;

public interface EventNotifier {

    void dispatch(int type, SafeIntent2 intent);

    void add(EventListener listener);

    void remove(EventListener listener);
}
