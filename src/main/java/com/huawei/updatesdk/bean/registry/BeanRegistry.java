/*
 * Maps type keys to Bean classes in a static table filled once at class load, and builds a new
 * instance of whichever class is registered under a requested key.
 */
package com.huawei.updatesdk.bean.registry;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.core.service.task.bean.Bean;
import com.huawei.updatesdk.service.appmgr.bean.EntryBean;
import com.huawei.updatesdk.service.appmgr.bean.FallbackBean;

import java.util.HashMap;
import java.util.Map;

public class BeanRegistry {

    @SuppressWarnings("rawtypes")
    private static final Map<String, Class> registry = new HashMap<String, Class>();
    static {
        registry.put(H4c5f673a._se_v1("").intern(), EntryBean.class);
        registry.put(H4c5f673a._se_v1("").intern(), FallbackBean.class);
    }

    @SuppressWarnings("unchecked")
    public static Bean createBean(String type) throws IllegalAccessException, InstantiationException {
        // An unregistered key gives null here, so the method throws InstantiationException naming
        // the key instead of returning null.
        Class<Bean> clz = registry.get(type);
        if (clz == null) {
            throw new InstantiationException(
                H4c5f673a._se_v1("").intern() + type);
        }
        // Needs an accessible no-argument constructor; otherwise IllegalAccessException or
        // InstantiationException reaches the caller.
        return clz.newInstance();
    }
}
