/*
 * Holds the fully qualified name of the default PushService class.
 */
package com.igexin.push.core;

import com.igexin.sdk.PushService;

public class PushConstants {

    public static final String defaultServiceClass = PushService.class.getName();
}
