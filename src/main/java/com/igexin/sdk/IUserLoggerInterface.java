/*
 * Callback contract that receives single log message strings.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {

    void log(String message);
}
