/*
 * Holds an hour-long expiry window and, on clean, clears feedback messages, trims and purges the
 * core cache, clears pending and expired messages in the message handler, and releases and cleans
 * up the resource manager, in that order. Callers set the timestamp through setTimestamp, and
 * isExpired measures elapsed time against it.
 */
package com.igexin.push.cache;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.push.cache.expire.Expirable;
import com.igexin.push.core.CoreCache;
import com.igexin.push.core.ResourceManager;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.sdk.main.FeedbackImpl;

public class CacheCleaner implements Expirable {

    /**
     * Expiry window used by isExpired: 60 × 60 × 1000 = 3,600,000 ms.
     */
    private static final long CACHE_EXPIRY_MS = 60 * 60 * 1000L; // 1 hour
    public static final String TAG = "com.igexin.push.e.c";

    public long timestamp = 0;

    @Override
    public final void clean() {
        LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        FeedbackImpl.getInstance().clearFeedbackMessage();
        CoreCache.getInstance().trim();
        CoreCache.getInstance().purge();
        MessageHandler.getInstance();
        MessageHandler.clearPending();
        MessageHandler.getInstance();
        MessageHandler.clearExpired();
        ResourceManager.getInstance().release();
        ResourceManager.getInstance().cleanUp();
    }

    @Override
    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public final boolean isExpired() {
        // Strictly greater than, so exactly one hour old is not yet expired; a timestamp left at 0
        // reports expired at once.
        return System.currentTimeMillis() - timestamp > CACHE_EXPIRY_MS;
    }
}
