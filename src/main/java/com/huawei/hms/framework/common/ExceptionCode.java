/*
 * Maps a caught exception to one of six integer codes for reporting. The checks run from the most
 * specific classes down to IOException, because UnknownHostException, ConnectException,
 * SocketTimeoutException and SSLException are all IOException subclasses. Any other exception, and
 * a null argument, give UNKNOWN.
 */
package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCode {

    public static final int UNKNOWN = 1;

    public static final int UNKNOWN_HOST = 2;

    public static final int CONNECT_FAILED = 3;

    public static final int TIMEOUT = 4;

    public static final int SSL_ERROR = 5;

    public static final int IO_ERROR = 6;

    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (exception instanceof ConnectException) {
            return CONNECT_FAILED;
        }
        if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (exception instanceof SSLException) {
            return SSL_ERROR;
        }
        return exception instanceof IOException ? IO_ERROR : UNKNOWN;
    }
}
