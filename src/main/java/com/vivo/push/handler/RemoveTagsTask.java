/*
 * Reuses the fields captured by AddTagsTask but reports them through onTagsRemoved instead of
 * onTagsAdded.
 */
package com.vivo.push.handler;

import java.util.List;

public final class RemoveTagsTask extends AddTagsTask {
    public RemoveTagsTask(PushBaseHandler owner, int code, List<String> tags, List<String> aliases, String requestId) {
        super(owner, code, tags, aliases, requestId);
    }

    @Override
    public final void run() {
        this.owner.pushMessageCallback.onTagsRemoved(this.owner.context, this.code, this.tags, this.aliases, this.requestId);
    }
}
