/*
 * A request method with a single constant, used as PushServiceBuilder's default.
 */
package com.meizu.cloud.pushsdk.push.util;

public enum RequestMethod {
    DEFAULT
}
