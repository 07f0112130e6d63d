/*
 * Contract for timestamped data that can report whether it has expired and can be cleaned.
 */
package com.igexin.push.cache.expire;

public interface Expirable {

    void clean();

    void setTimestamp(long timestamp);

    boolean isExpired();
}
