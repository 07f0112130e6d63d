/*
 * Describes one service in the local config: the routeBy value used to pick its country, an
 * optional list of country groups, and a map from group id to that group's address entry.
 * GrsLocalStore maps a country to a group id and then calls getAddressEntry with it. An id that is
 * not in the map gives null, and addAddressEntry replaces an entry with the same name.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A service of the local config: how its country is picked, its country groups and an address entry per group.
 */
public class LocalApplication {

    private String name;

    private String routeBy;

    private List<LocalServiceEntry> serviceEntries;

    private final Map<String, LocalAddressEntry> addressEntries = new HashMap<>(16);

    public void setName(String name) {
        this.name = name;
    }

    public String getRouteBy() {
        return routeBy;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    public List<LocalServiceEntry> getServiceEntries() {
        return serviceEntries;
    }

    public void setServiceEntries(List<LocalServiceEntry> serviceEntries) {
        this.serviceEntries = serviceEntries;
    }

    public void addAddressEntry(String name, LocalAddressEntry entry) {
        addressEntries.put(name, entry);
    }

    public LocalAddressEntry getAddressEntry(String name) {
        return addressEntries.get(name);
    }
}
