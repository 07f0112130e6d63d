/*
 * A country group from the local config: an id, a name, a description, a routeBy value and the set
 * of country codes it covers. Only the id and the countries have getters; GrsLocalStore matches a
 * country against getCountries and maps it to getId.
 */
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group: its id and the countries it holds.
 */
public class LocalServiceEntry {

    private String id;

    private String name;

    private String description;

    private String routeBy;

    private Set<String> countries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    public Set<String> getCountries() {
        return countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }
}
