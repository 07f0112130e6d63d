/*
 * Chooses one package for an intent from the components that a PackageVerifier reports, given the
 * allowed signatures for each package. Builder collects the context, the intent with its component
 * type, and a signature list. It records each allowed package with those signatures at priority 0.
 * b passes all of it to the verifier and ranks the results. Call order matters: a copies the
 * signatures gathered so far, so d must run before a.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PackageVerifier;
import unnamed.VerifyResult;

public class ServiceVerifyKit {

    public static class b {
        private final String a;
        private final String b;

        public b(String a, String b) {
            this.a = a;
            this.b = b;
        }

        public String a() {
            return a;
        }

        public String b() {
            return b;
        }
    }

    public static class Builder {

        public enum ComponentType {
            ACTIVITY, SERVICE, BROADCAST
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private final List<String> signatures = new ArrayList<>();
        private final Map<String, String[]> allowedSignatures = new HashMap<>();
        private final Map<String, Integer> priorities = new HashMap<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder d(List<String> signatures) {
            this.signatures.addAll(signatures);
            return this;
        }

        /**
         * The signature array is a snapshot taken now, so signatures that d adds later do not
         * reach this package. Calling a again for the same package replaces its entry.
         */
        public Builder a(Context context, String packageName) {
            allowedSignatures.put(packageName, signatures.toArray(new String[0]));
            priorities.put(packageName, 0);
            return this;
        }

        // Returns the package of the best verified component, or null when none passes.
        public String b() {
            // c and e must have run first. intent is dereferenced here, and componentType is
            // passed through as set.
            PackageVerifier verifier = new PackageVerifier(context);
            verifier.configure(intent.getAction(), null, null, null, null, allowedSignatures, priorities, 0,
                    new ArrayList<String>(), new ArrayList<ServiceVerifyKit.b>(), 0, null, null, intent, componentType);
            List<VerifyResult> results = verifier.findVerifiedComponents();
            if (results == null || results.isEmpty()) {
                return null;
            }
            // Sorts in descending order by match count, then in-list, listed, vendor match and
            // priority, and each field counts only when all the earlier ones tie. For example, a
            // result with match count 3 beats one with 2, and with equal counts the higher in-list
            // value wins.
            Collections.sort(results, new Comparator<VerifyResult>() {
                @Override
                public int compare(VerifyResult left, VerifyResult right) {
                    int[] l = {left.getMatchCount(), left.getInList(), left.getListed(), left.getVendorMatch(), left.getPriority()};
                    int[] r = {right.getMatchCount(), right.getInList(), right.getListed(), right.getVendorMatch(), right.getPriority()};
                    for (int i = 0; i < l.length; i++) {
                        if (l[i] != r[i]) {
                            // Subtracting left from right puts the larger value first.
                            return r[i] - l[i];
                        }
                    }
                    return 0;
                }
            });
            return results.get(0).getPackageName();
        }
    }
}
