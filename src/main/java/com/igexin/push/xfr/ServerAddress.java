/*
 * Holds one server entry: a configured cached ip and port, plus the last measured host string,
 * connect time and measure time. update stores a successful probe, and reset or expiry falls back
 * to the cached ip. getHost hands out the measured host while it is fresh and has not yet been
 * taken with counting on; otherwise it clears the host and returns the cached ip. failCount and
 * retryCount drive both getHost and isUsable. State-touching public methods are synchronized on
 * the instance; toJson serializes only when both ip and host are set.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerAddress {

    private static final String EMPTY = "";
    public String host;
    /**
     * Integer.MAX_VALUE marks an unmeasured timeout and -1 an unmeasured update time; toJson
     * leaves out fields still holding these values.
     */
    public long timeout = Integer.MAX_VALUE;
    public long lastUpdateTime = -1L;
    public boolean available = true;
    private final int initialized = 1;
    private String cachedIp;
    public int port;
    private int failCount;
    private int retryCount;

    public ServerAddress() {
    }

    public ServerAddress(String address, int port) {
        this.cachedIp = address;
        this.port = port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    private void setLastUpdateTime(long time) {
        this.lastUpdateTime = time;
    }

    private void setHost(String host) {
        this.host = host;
    }

    private void setAvailable(boolean available) {
        this.available = available;
    }

    private String hostName() {
        return this.host;
    }

    private int getPort() {
        return this.port;
    }

    private void clearHost() {
        this.host = null;
        this.failCount = 0;
        this.available = true;
    }

    // A measured host counts while it is fresh and has not been handed out yet.
    private boolean isValid() {
        return this.host != null
                && System.currentTimeMillis() - this.lastUpdateTime <= TimeConfig.CACHE_LIFETIME
                && this.failCount <= 0;
    }

    public final synchronized String getCachedIp() {
        return this.cachedIp;
    }

    /**
     * Trace: after update, getHost(true) returns the host and sets failCount to 1; the next
     * getHost(true) fails isValid, clears the host, returns the cached ip and sets retryCount to
     * 1. getHost(false) returns the host without counting.
     */
    public final synchronized String getHost(boolean b) {
        if (this.isValid()) {
            if (b) {
                this.failCount++;
            }
            this.available = false;
            return this.host;
        }
        // A stale or already-taken measurement is dropped here, so only a new probe brings a
        // measured host back.
        this.host = null;
        this.failCount = 0;
        this.available = true;
        LogHelper.log(StringDecoder._se_v1("").intern()
                + this.cachedIp);
        if (b) {
            this.retryCount++;
        }
        return this.cachedIp;
    }

    public final synchronized void setCachedIp(String s) {
        this.cachedIp = s;
    }

    /**
     * A successful probe clears both counters, so the new host is valid at once and isUsable
     * returns true.
     */
    public final synchronized void update(String s, long n, long lastUpdateTime) {
        this.host = s;
        this.timeout = n;
        this.lastUpdateTime = lastUpdateTime;
        this.failCount = 0;
        this.retryCount = 0;
        this.available = false;
    }

    public final synchronized void reset() {
        this.host = null;
        this.timeout = Integer.MAX_VALUE;
        this.lastUpdateTime = -1L;
        this.available = true;
        this.failCount = 0;
    }

    public final synchronized long getTimeout() {
        return this.timeout;
    }

    /**
     * True while a measurement is valid or no counted fallback has happened. With retryCount 1 the
     * call returns false and zeroes the count, so the next call returns true again.
     */
    public final synchronized boolean isUsable() {
        if (this.isValid()) {
            return true;
        }
        if (this.retryCount <= 0) {
            return true;
        }
        this.retryCount = 0;
        return false;
    }

    public final synchronized void resetCounters() {
        this.failCount = 0;
        this.retryCount = 0;
    }

    public final JSONObject toJson() {
        // Null when the cached ip or the host is missing, or when a put throws JSONException.
        if (this.cachedIp != null && this.host != null) {
            try {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder._se_v1("").intern(), this.cachedIp);
                jsonObject.put(StringDecoder._se_v1("").intern(), this.host);
                long n = this.timeout;
                if (n != Integer.MAX_VALUE) {
                    jsonObject.put(StringDecoder._se_v1("").intern(), n);
                }
                jsonObject.put(StringDecoder._se_v1("").intern(), this.port);
                long n2 = this.lastUpdateTime;
                if (n2 != -1L) {
                    jsonObject.put(StringDecoder._se_v1("").intern(), n2);
                }
                jsonObject.put(StringDecoder._se_v1("").intern(), this.available);
                jsonObject.put(StringDecoder._se_v1("").intern(), 1);
                return jsonObject;
            } catch (JSONException ex) {
                return null;
            }
        }
        return null;
    }
}
