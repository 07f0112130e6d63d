/*
 * Splits a tag command's items and extras into an add group and a remove group by string prefix.
 * For each non-empty group it updates PushClient's tag state, registers the command result, and
 * posts a callback task. Add work runs before remove work, and one command can trigger both. The
 * command's count is used as the result timeout and is also passed as the code to the tasks.
 */
package com.vivo.push.d;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.ListCommand;
import com.vivo.push.handler.AddTagsTask;
import com.vivo.push.handler.PushBaseHandler;
import com.vivo.push.handler.RemoveTagsTask;

import java.util.ArrayList;
import java.util.List;

final class TagResultTask extends PushBaseHandler {

    public TagResultTask(BaseCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(BaseCommand pushCommand) {
        ListCommand listCommand = (ListCommand) pushCommand;
        List<String> list = listCommand.getItems();
        List<String> extras = listCommand.getExtras();
        List<String> firstList = new ArrayList<>();
        List<String> secondList = new ArrayList<>();
        List<String> firstExtras = new ArrayList<>();
        List<String> secondExtras = new ArrayList<>();
        // getCount feeds both onCommandResult's timeout and the code that AddTagsTask and
        // RemoveTagsTask report to the app callback.
        int timeOut = listCommand.getCount();
        String commandId = listCommand.getContent();
        String firstPrefix = H4c5f673a._se_v1("").intern();
        final String secondPrefix = H4c5f673a._se_v1("").intern();
        //数据拆分
        if (list != null) {
            for (String str : list) {
                // The second prefix is tested first, so a string matching both prefixes goes only
                // to the remove group. Strings with neither prefix are dropped. replace removes
                // every occurrence of the prefix, not only the leading one.
                if (str.startsWith(secondPrefix)) {
                    secondList.add(str.replace(secondPrefix, ""));
                } else if (str.startsWith(firstPrefix)) {
                    firstList.add(str.replace(firstPrefix, ""));
                }
            }
        }
        //拆分扩展
        if(extras!=null){
            for (String str : extras) {
                if (str.startsWith(secondPrefix)) {
                    secondExtras.add(str.replace(secondPrefix, ""));
                } else if (str.startsWith(firstPrefix)) {
                    firstExtras.add(str.replace(firstPrefix, ""));
                }
            }
        }

        // Entered when either list is non-empty, so extras alone still trigger the callback, even
        // with an empty tag list.
        if (firstList.size() > 0 || firstExtras.size()>0) {
            if (firstList.size() > 0) {
                PushClient.getInstance().addTags(firstList);
             }

            // When extras are present, the result timeout is fixed at 10*1000 = 10000 instead of
            // the command's count.
            if(firstExtras.size()>0){
                PushClient.getInstance().onCommandResult(listCommand.getContent(), 10*1000);
            }else{
                PushClient.getInstance().onCommandResult(listCommand.getContent(), timeOut);
            }

            TaskExecutor.post(new AddTagsTask(this, timeOut, firstList,firstExtras, commandId));

        }


        if (secondList.size() > 0 || secondExtras.size()>0) {
            if (secondList.size() > 0) {
                // removeTag receives the first stripped item; the whole list still goes to the
                // callback task.
                PushClient.getInstance().removeTag(secondList.get(0));
            }
            PushClient.getInstance().onCommandResult(listCommand.getContent(), timeOut);
            TaskExecutor.post(new RemoveTagsTask(this, timeOut, secondList, secondExtras, commandId));
        }
    }

    /**
     * Returns the context inherited from PushBaseHandler; contextForRemoveTask below returns the
     * same object.
     */
    public static Context contextForAddTask(TagResultTask handler) {
        return handler.context;
    }

    public static Context contextForRemoveTask(TagResultTask handler) {
        return handler.context;
    }

}
