/*
 * Callback that receives an integer result together with the ServerAddress it concerns.
 */
package com.igexin.push.xfr;

public interface XfrSource {

    void onCheckResult(int result, ServerAddress address);
}
