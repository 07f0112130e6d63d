/*
 * Interface whose nested class holds a process-wide mutable status code.
 */
package com.igexin.base.framework.scheduler.api;

public interface Observer {

    final class Status {
        public static int code;
    }
}
