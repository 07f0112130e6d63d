/*
 * Discovers and creates service providers named in the meta-data of this app's ServiceDiscovery
 * component. getMetaData reads that bundle. getServiceClassNames keeps the keys whose value
 * matches a marker and orders them by an optional numeric suffix. newProvider loads each class by
 * reflection, and loadServices initializes each provider and gathers the service items it returns.
 * A failure at any of these stages is logged and that entry is skipped, so one bad entry drops
 * only its own provider.
 */
package com.huawei.agconnect.core.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ServiceItem;
import unnamed.ServiceProvider;

public class ServiceProviderLoader {
    public final Context context;

    public ServiceProviderLoader(Context context) {
        this.context = context;
    }

    /**
     * Providers are initialized and queried in the order getServiceClassNames returns, so the
     * items come out grouped by provider, lowest order value first.
     */
    public List<ServiceItem> loadServices() {
        Log.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        List<String> names = getServiceClassNames();
        List<ServiceItem> serviceList = new ArrayList<>();
        for (String name : names) {
            ServiceProvider provider = newProvider(name);
            // A class that cannot be found or created, or that is not a ServiceProvider, yields
            // null and is skipped.
            if (provider == null) {
                continue;
            }
            // initialize runs before getServices for each provider. A null item list adds nothing.
            provider.initialize(context);
            List<ServiceItem> items = provider.getServices(context);
            if (items != null) {
                serviceList.addAll(items);
            }
        }
        Log.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + serviceList.size());
        return serviceList;
    }

    /**
     * Returns the service class names declared in the meta-data, sorted by their order value.
     */
    public final List<String> getServiceClassNames() {
        List<String> list = new ArrayList<>();
        Bundle meta = getMetaData();
        if (meta == null) {
            return list;
        }
        // The map is keyed by class name, so when two keys give the same name, the one iterated
        // last sets its order.
        Map<String, Integer> map = new HashMap<>(10);
        for (String key : meta.keySet()) {
            String value = meta.getString(key);
            // Only entries whose string value equals a fixed marker count. A non-string value
            // reads as null from getString, so it is skipped too.
            if (!H4c5f673a._se_v1("").intern().equals(value)) {
                continue;
            }
            // The key splits into a class name and an optional order. For example, a key that
            // splits into a name and "5" gets order 5, and a key with no separator gets the
            // default order 1000. A key with more parts is logged and dropped.
            String[] sp = key.split(H4c5f673a._se_v1("").intern());
            if (sp.length == 2) {
                try {
                    // If the order part is not a number, the entry is logged and dropped.
                    int order = Integer.parseInt(sp[1]);
                    map.put(sp[0], order);
                } catch (NumberFormatException e) {
                    Log.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + e.getMessage());
                }
            } else if (sp.length == 1) {
                map.put(sp[0], 1000);
            } else {
                Log.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + key);
            }
        }

        List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
        // Sorts ascending by order value. Collections.sort is stable, but HashMap iteration has no
        // fixed order, so entries with equal values keep no predictable order.
        Collections.sort(entries, new OrderComparator());
        for (Map.Entry<String, Integer> value : entries) {
            list.add(value.getKey());
        }
        return list;
    }

    public final Bundle getMetaData() {
        String tag = H4c5f673a._se_v1("").intern();
        PackageManager pm = context.getPackageManager();
        // Returning null here makes getServiceClassNames return an empty list, and loadServices
        // then finds nothing.
        if (pm == null) {
            return null;
        }
        try {
            // Looks up the ServiceDiscovery component of this app by class, so it must be declared
            // in the manifest. Otherwise NameNotFoundException is logged and null is returned.
            ServiceInfo info =
                    pm.getServiceInfo(new ComponentName(context, ServiceDiscovery.class),
                            PackageManager.GET_META_DATA);
            if (info != null) {
                // metaData is null when the component declares no meta-data.
                return info.metaData;
            } else {
                Log.e(tag, H4c5f673a._se_v1("").intern());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, H4c5f673a._se_v1("").intern() + e.getLocalizedMessage());
        }
        return null;
    }

    public final <T extends ServiceProvider> T newProvider(String clazz) {
        String tag = H4c5f673a._se_v1("").intern();
        try {
            Class<?> service = Class.forName(clazz);
            // The type is checked before instantiation, so a class of the wrong type is loaded but
            // never constructed.
            if (!ServiceProvider.class.isAssignableFrom(service)) {
                Log.e(tag, service + H4c5f673a._se_v1("").intern());
                return null;
            } else {
                // newInstance needs an accessible no-argument constructor. An abstract class or a
                // missing constructor ends in the catch blocks below.
                return (T) Class.forName(clazz).newInstance();
            }
        } catch (InstantiationException e) {
            Log.e(tag, H4c5f673a._se_v1("").intern() + e.getLocalizedMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(tag, H4c5f673a._se_v1("").intern() + e.getLocalizedMessage());
            return null;
        } catch (ClassNotFoundException e) {
            Log.e(tag, H4c5f673a._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    public static class OrderComparator implements Comparator<Map.Entry<String, Integer>>, Serializable {
        /**
         * The constructor is private, so only the enclosing class creates comparators.
         */
        private OrderComparator() {
        }

        public int compareOrder(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
            // Returns a negative value when e1 has the smaller order. For example, 5 against 1000
            // gives -995, so e1 sorts first.
            return e1.getValue() - e2.getValue();
        }

        @Override
        public int compare(Map.Entry<String, Integer> e1, Map.Entry<String, Integer> e2) {
            return compareOrder(e1, e2);
        }
    }
}
