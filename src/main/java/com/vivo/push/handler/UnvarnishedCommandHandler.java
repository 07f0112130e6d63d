/*
 * Handles a pass-through message command. It acknowledges the request id first, then checks the
 * push-enabled flag (1020) and the signature (1021), and on success hands the message to
 * UnvarnishedMessageTask. Because the acknowledgement comes before every check, rejected messages
 * are acknowledged too.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.command.RegIdCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.HashMap;

/**
 * 无变更透传命令处理者
 *
 */
final class UnvarnishedCommandHandler extends PushBaseHandler
{
	public UnvarnishedCommandHandler(BaseCommand cmd)
	{
		super(cmd);
	}

	@Override
	public final void execute(BaseCommand cmd)
	{
		// The cast requires an UnvarnishedCommand, and the request id is read from it right away
		// for the acknowledgement.
		UnvarnishedCommand unvarnishedCommand = (UnvarnishedCommand) cmd;

		//接收透传消息后，回报该消息的requestId
		RegIdCommand regIdCommand = new RegIdCommand(String.valueOf(unvarnishedCommand.getRequestId()));
		PushClient.getInstance().sendCommand(regIdCommand);

		String appId = H4c5f673a._se_v1("").intern();
		String requestId = H4c5f673a._se_v1("").intern();
		String logTag = H4c5f673a._se_v1("").intern();

		// The flag is read from client config on each call, so a change takes effect with the next
		// message.
		if (!ClientConfigManagerImpl.getInstance(context).isEnablePush())
		{
			Logger.debug(logTag, H4c5f673a._se_v1("").intern() + cmd + "");
			ParamsCommand paramsCommand = new ParamsCommand(1020);
			HashMap<String, String> params = new HashMap<String, String>();
			// The requestId and appId key strings are fetched once above and shared by both
			// rejection reports.
			params.put(requestId, String.valueOf(unvarnishedCommand.getRequestId()));
			String id = AppUtils.getAppId(context, context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			paramsCommand.setParams(params);

			PushClient.getInstance().sendCommand(paramsCommand);
			return;
		}

		//验证透传的signature是否成功
		if (!verifySignature(AppUtils.getPublicKey(context), unvarnishedCommand.getMessageJson(), unvarnishedCommand.getSignature()))
		{
			//服务器验签错误
			ParamsCommand paramsCommand = new ParamsCommand(1021);
			// Signature verification covers the raw message JSON, not the parsed message.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(requestId, String.valueOf(unvarnishedCommand.getRequestId()));

			String id = AppUtils.getAppId(context, context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			paramsCommand.setParams(params);
			PushClient.getInstance().sendCommand(paramsCommand);
			return;
		}

		//无变更透传消息
		UnvarnishedMessage msg = unvarnishedCommand.getMessage();
		// A missing message is only logged here, with no report, which differs from the 1027
		// report in the notification handler.
		if (msg != null)
		{
			int way = msg.getTargetType();
			String content = msg.getTragetContent();
			Logger.debug(logTag, H4c5f673a._se_v1("").intern() + way + H4c5f673a._se_v1("").intern() + content);
			// Delivery to the app runs in UnvarnishedMessageTask, which keeps this handler for its
			// context and callback.
			TaskExecutor.execute(new UnvarnishedMessageTask(this, msg));
		}
		else
		{
			Logger.info(logTag, "");
		}
	}
}
