/*
 * Declares one method that returns the next interval as a long.
 */
package com.igexin.push.codec;

public interface PushTask {

    long nextInterval();
}
