/*
 * Returns PushState.identifier, with null replaced by an empty string.
 */
package com.igexin.push.util;

import com.igexin.push.core.PushState;

public final class ClientInfo {

    private ClientInfo() {
    }

    public static String getIdentifier() {
        return PushState.identifier == null ? "" : PushState.identifier;
    }
}
