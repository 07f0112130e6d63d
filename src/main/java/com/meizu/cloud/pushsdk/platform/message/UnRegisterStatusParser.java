/*
 * Static factories, each of which wraps one status constructor. Every call returns a non-null
 * object; malformed JSON yields code "" with the raw text as the message.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatusParser {

    public static RegisterStatus parseRegisterStatus(String json) {
        return new RegisterStatus(json);
    }

    public static UnRegisterStatus parseUnRegisterStatus(String json) {
        return new UnRegisterStatus(json);
    }

    public static SubAliasStatus parseSubAliasStatus(String json) {
        return new SubAliasStatus(json);
    }

    public static SubTagsStatus parseSubTagsStatus(String json) {
        return new SubTagsStatus(json);
    }

    public static PushSwitchStatus parsePushSwitchStatus(String json) {
        return new PushSwitchStatus(json);
    }
}
