/*
 * Reports the result of a batch send with per-batch counts.
 */
package com.meizu.cloud.pushsdk.push.dispatcher;

public interface Callback {

    void onSuccess(int successCount);

    /**
     * Dispatcher calls this with 0 successes and the whole batch size as failures.
     */
    void onFailure(int successCount, int failureCount);
}
