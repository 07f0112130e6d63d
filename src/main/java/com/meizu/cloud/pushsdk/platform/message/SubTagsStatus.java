/*
 * A status reply that uses only the base code and message, because it does not override
 * parseValue.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubTagsStatus extends BasicPushStatus {

    public SubTagsStatus(String json) {
        super(json);
    }
}
