/*
 * Splits a list command's items and extras into additions and removals by prefix, updates the
 * PushClient tag set, reports a result for the command's content, and posts background tasks for
 * both sides. Items become tags and extras become aliases. Each string goes to the removal list if
 * it starts with the untag prefix, or else to the addition list if it starts with the tag prefix.
 * A string that matches neither prefix is dropped.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.TaskExecutor;
import com.vivo.push.BaseCommand;
import com.vivo.push.command.ListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncTask extends PushBaseHandler {
    public TagSyncTask(BaseCommand command) {
        super(command);
    }

    // Accessors for the handler's context.
    public static Context contextForAddTask(TagSyncTask task) {
        return task.context;
    }

    public static Context contextForRemoveTask(TagSyncTask task) {
        return task.context;
    }

    @Override
    public final void execute(BaseCommand t) {
        ListCommand command = (ListCommand) t;
        List<String> items = command.getItems();
        List<String> extraItems = command.getExtras();
        List<String> tags = new ArrayList<>();
        List<String> unTags = new ArrayList<>();
        List<String> aliases = new ArrayList<>();
        List<String> unAliases = new ArrayList<>();
        // The command's count serves as the request id given to the result callback and to both
        // posted tasks.
        int requestId = command.getCount();
        String requestOp = command.getContent();
        String tagPrefix = H4c5f673a._se_v1("").intern();
        String untagPrefix = H4c5f673a._se_v1("").intern();
        if (items != null) {
            for (String item : items) {
                if (item.startsWith(untagPrefix)) {
                    // String.replace strips every occurrence of the prefix from the string, not
                    // only the leading one.
                    unTags.add(item.replace(untagPrefix, ""));
                } else if (item.startsWith(tagPrefix)) {
                    tags.add(item.replace(tagPrefix, ""));
                }
            }
        }
        if (extraItems != null) {
            for (String extra : extraItems) {
                if (extra.startsWith(untagPrefix)) {
                    unAliases.add(extra.replace(untagPrefix, ""));
                } else if (extra.startsWith(tagPrefix)) {
                    aliases.add(extra.replace(tagPrefix, ""));
                }
            }
        }
        // Aliases alone still trigger the result callback and the add task, even when there are no
        // tags to add.
        if (tags.size() > 0 || aliases.size() > 0) {
            if (tags.size() > 0) {
                PushClient.getInstance().addTags(tags);
            }
            // With any alias present, the reported code is 10000 instead of the request id; for
            // example, one alias and requestId 5 report 10000.
            PushClient.getInstance().onCommandResult(command.getContent(), aliases.size() > 0 ? 10000 : requestId);
            TaskExecutor.post(new AddTagsTask(this, requestId, tags, aliases, requestOp));
        }
        // Additions and removals are handled independently, so a command carrying both reports a
        // result twice and posts both tasks.
        if (unTags.size() > 0 || unAliases.size() > 0) {
            if (unTags.size() > 0) {
                PushClient.getInstance().removeTags(unTags);
            }
            PushClient.getInstance().onCommandResult(command.getContent(), requestId);
            TaskExecutor.post(new RemoveTagsTask(this, requestId, unTags, unAliases, requestOp));
        }
    }
}
