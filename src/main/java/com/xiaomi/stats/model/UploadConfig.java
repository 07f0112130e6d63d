/*
 * Upload settings for statistics: a master switch, package name, size limit, and on/off flags and
 * intervals for event and performance uploads. Callers fill a Builder whose fields all start at -1
 * or null, and build turns them into final values. Sizes and intervals left negative fall back to
 * 1048576 and 86400. Event and perf flags become true only when set to 1. An empty package name is
 * replaced by the one looked up from the context. toString renders the resolved values.
 */
package com.xiaomi.stats.model;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.push.StatsHelper;

public final class UploadConfig {
    public long eventInterval = 86400;
    public boolean eventEnabled = false;
    public boolean enabled = true;
    public long maxSize = 1048576;
    public long perfInterval = 86400;
    public boolean perfEnabled = false;
    private String packageName;

    /**
     * Flags are ints with three states: -1 when no setter was called, 0 for false and 1 for true.
     * The constructor reads -1 differently for the master switch than for the two upload flags.
     */
    public static final class Builder {
        public long eventInterval = -1;
        public int eventFlag = -1;
        public int enabledFlag = -1;
        public String packageName = null;
        public long maxSize = -1;
        public long perfInterval = -1;
        public int perfFlag = -1;

        public final Builder setEnabledFlag(boolean flag) {
            this.enabledFlag = flag ? 1 : 0;
            return this;
        }

        public final Builder setEventFlag(boolean flag) {
            this.eventFlag = flag ? 1 : 0;
            return this;
        }

        public final Builder setPerfFlag(boolean flag) {
            this.perfFlag = flag ? 1 : 0;
            return this;
        }

        public final UploadConfig build(Context context) {
            return new UploadConfig(context, this, (byte) 0);
        }
    }

    /**
     * build calls this public constructor, which delegates to the private one that does all the
     * resolving.
     */
    public UploadConfig(Context context, Builder builder, byte unused) {
        this(context, builder);
    }

    private UploadConfig(Context context, Builder builder) {
        // Only an explicit 0 turns uploads off. Both -1 (setter never called) and 1 give enabled =
        // true.
        this.enabled = builder.enabledFlag == 0 ? false : true;
        this.packageName = !TextUtils.isEmpty(builder.packageName) ? builder.packageName : StatsHelper.getPackageName(context);
        // Any value of 0 or more is kept as given, so 0 passes through; every negative value falls
        // back. For example, -1 gives 1048576.
        if (builder.maxSize > -1) {
            this.maxSize = builder.maxSize;
        } else {
            this.maxSize = 1048576;
        }
        if (builder.eventInterval > -1) {
            this.eventInterval = builder.eventInterval;
        } else {
            this.eventInterval = 86400;
        }
        if (builder.perfInterval > -1) {
            this.perfInterval = builder.perfInterval;
        } else {
            this.perfInterval = 86400;
        }
        // Events are on only when the flag equals 1. Both 0 and the untouched -1 leave them off,
        // the opposite default to the master switch.
        if (builder.eventFlag == 0 || builder.eventFlag != 1) {
            this.eventEnabled = false;
        } else {
            this.eventEnabled = true;
        }
        // The same rule as events: only a flag of 1 turns performance uploads on.
        if (builder.perfFlag == 0 || builder.perfFlag != 1) {
            this.perfEnabled = false;
        } else {
            this.perfEnabled = true;
        }
    }

    private UploadConfig() {
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.enabled);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.packageName);
        stringBuilder.append('\'');
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.maxSize);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.eventEnabled);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.perfEnabled);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.eventInterval);
        stringBuilder.append(H4c5f673a._se_v1("").intern());
        stringBuilder.append(this.perfInterval);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
