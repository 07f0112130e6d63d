/*
 * Runnable that delivers a tag-add result to the owner's callback. Its fields are package-visible
 * so that RemoveTagsTask can reuse them.
 */
package com.vivo.push.handler;

import java.util.List;

public class AddTagsTask implements Runnable {
    final PushBaseHandler owner;
    final int code;
    final List<String> tags;
    final List<String> aliases;
    final String requestId;

    public AddTagsTask(PushBaseHandler owner, int code, List<String> tags, List<String> aliases, String requestId) {
        this.owner = owner;
        this.code = code;
        this.tags = tags;
        this.aliases = aliases;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // owner.context and owner.pushMessageCallback are read when run executes, not when the
        // task is built.
        this.owner.pushMessageCallback.onTagsAdded(this.owner.context, this.code, this.tags, this.aliases, this.requestId);
    }
}
