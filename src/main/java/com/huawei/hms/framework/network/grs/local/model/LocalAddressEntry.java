package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * The values (addresses by key) of a service for one country group.
 */
public class LocalAddressEntry {

    private String name;

    private Map<String, String> addresses;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getAddresses() {
        return addresses;
    }

    public void setAddresses(Map<String, String> addresses) {
        this.addresses = addresses;
    }
}
