package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.wrapper.SafeIntent2;

public interface EventListener {

    void dispatch(int type, SafeIntent2 intent);
}
