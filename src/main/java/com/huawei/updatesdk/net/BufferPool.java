/*
 * Process-wide pool of 64 KiB byte arrays reused across network reads, as in HttpClient.post:
 * obtain hands out a pooled array or a new one, and recycle gives it back. Both methods
 * synchronize on the queue itself, so concurrent callers never share an array.
 */
package com.huawei.updatesdk.net;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.util.ArrayDeque;
import java.util.Queue;

public final class BufferPool {
    private final static BufferPool instance = new BufferPool();
    private final Queue<byte[]> pool = new ArrayDeque(0);

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return instance;
    }

    /**
     * recycle an big-byte(size=65536).<br>
     *
     * @param buffer the overdue byte-array
     */
    public void recycle(byte[] buffer) {
        // Only arrays of exactly 65536 bytes are kept, and at most 32 are held. Any other array is
        // left to the garbage collector.
        if (buffer.length == 64 * 1024) {
            synchronized (pool) {
                if (pool.size() < 32) {
                    if (!pool.offer(buffer)) {
                        ExceptionLogger.log(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                    }
                }
            }
        }
    }

    public byte[] obtain() {
        synchronized (pool) {
            byte[] buffer = pool.poll();
            // An empty pool allocates a fresh array, so obtain never returns null.
            return buffer == null ? new byte[64 * 1024] : buffer;
        }
    }

}
