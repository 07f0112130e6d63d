/*
 * Processes one incoming notification command through a fixed chain of gates: package
 * availability, then an acknowledgement of the request id, then the push-enabled flag, then the
 * signature check, and finally hand-off to NotificationArrivedTask. When a gate fails, it sends a
 * ParamsCommand with a status code (2101, 1020 or 1021) holding the request id and, when one is
 * found, the app id, then stops. The order matters: the package check returns before the
 * acknowledgement is sent, while disabled or badly signed messages are still acknowledged.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.command.RegIdCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

/**
 * 通知消息命令的处理过程
 *
 */
public final class InsideNotificationCommandHandler extends PushBaseHandler
{


	/**
	 * 构造函数
	 * @param cmd 命令参数
	 */
	public InsideNotificationCommandHandler(BaseCommand cmd)
	{
		// The base handler keeps the command and supplies context and pushMessageCallback, which
		// execute and NotificationArrivedTask read.
		super(cmd);
	}

	@Override
	public final void execute(BaseCommand cmd)
	{
		String logTag = H4c5f673a._se_v1("").intern();


		// A null command is only logged, so nothing is reported or acknowledged.
		if (cmd == null)
		{
			Logger.info(logTag, "");
			return;
		} // end if 

		// Read once before any branch, then used both in the debug log and in the enable gate.
		boolean enablePush = ClientConfigManagerImpl.getInstance(context).isEnablePush();
		// The cast requires the command to be a NotificationItemCommand; any other BaseCommand
		// throws ClassCastException here.
		NotificationItemCommand notificationCommand = (NotificationItemCommand) cmd;

		//判断APP是否存在
		if (!PackageUtils.isPackageAvailable(context, context.getPackageName()))
		{
			//APP不可用，上报状态2101
			ParamsCommand paramscCmd = new ParamsCommand(2101);
			HashMap<String, String> params = new HashMap<String, String>();
			String appId = H4c5f673a._se_v1("").intern();
			String requestId = H4c5f673a._se_v1("").intern();
			// The request id is stored as its decimal string, e.g. 42 becomes "42", because the
			// params map holds only strings.
			params.put(requestId, String.valueOf(notificationCommand.getRequestId()));

			String id = AppUtils.getAppId(context, context.getPackageName());
			// The app id is added only when it is non-empty, so the report may carry the request
			// id alone.
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			paramscCmd.setParams(params);
			PushClient.getInstance().sendCommand(paramscCmd);
			return;
		}

		//回报收到消息的requestId
		RegIdCommand regIdCommand = new RegIdCommand(String.valueOf(notificationCommand.getRequestId()));
		// The acknowledgement goes out before the enable and signature gates, so it is sent even
		// for messages that are later rejected.
		PushClient.getInstance().sendCommand(regIdCommand);

		Logger.debug(logTag, H4c5f673a._se_v1("").intern() + context.getPackageName() + H4c5f673a._se_v1("").intern() + enablePush);

		// Push is disabled for this client, so the item is reported with 1020 and is not shown.
		if (!enablePush)
		{
			ParamsCommand paramsCommand = new ParamsCommand(1020);
			HashMap<String, String> params = new HashMap<String, String>();
			String appId = H4c5f673a._se_v1("").intern();
			String requestId = H4c5f673a._se_v1("").intern();
			params.put(requestId, String.valueOf(notificationCommand.getRequestId()));
			String id = AppUtils.getAppId(context, context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			paramsCommand.setParams(params);
			PushClient.getInstance().sendCommand(paramsCommand);
			return;
		}


		//验证通知的signature是否成功
		if (!verifySignature(AppUtils.getPublicKey(context), notificationCommand.getJson(), notificationCommand.getSignature()))
		{
			//服务器验签错误,上报错误码1021
			ParamsCommand paramsCommand = new ParamsCommand(1021);
			// This map has the same shape as the 2101 and 1020 reports; only the status code
			// differs.
			HashMap<String, String> params = new HashMap<String, String>();
			String appId = H4c5f673a._se_v1("").intern();
			String requestId = H4c5f673a._se_v1("").intern();
			params.put(requestId, String.valueOf(notificationCommand.getRequestId()));
			String id = AppUtils.getAppId(context, context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			paramsCommand.setParams(params);
			PushClient.getInstance().sendCommand(paramsCommand);
			return;
		}

		//服务器数据校验成功，回调客户端
		InsideNotificationItem msg = notificationCommand.getNotificationItem();
		// A verified command can still carry no item, and that case is reported through
		// ReportUtils with 1027 instead of a ParamsCommand.
		if (msg != null)
		{
			int way = msg.getTargetType();
			String content = msg.getTragetContent();
			Logger.debug(logTag, H4c5f673a._se_v1("").intern() + way + H4c5f673a._se_v1("").intern() + content);
			// The callback, the network checks and the image loading all run later in the task,
			// which keeps this handler as its owner.
			TaskExecutor.schedule(new NotificationArrivedTask(this, msg, notificationCommand));
		}
		else
		{
			Logger.info(logTag, H4c5f673a._se_v1("").intern());
			//通知内容为空，上报1027
			Logger.error(context, H4c5f673a._se_v1("").intern() + notificationCommand.getRequestId());
			ReportUtils.report(context, notificationCommand.getRequestId(), 1027L);
		}
	}


	/**
	 * NotificationLoadCallback implements this and receives exactly one of the two outcomes from
	 * ImageLoadTask.
	 */
	public static interface LoadListener
	{
		/**
		 * 图片加载成功
		 */
		void onSuccess();

		void onFailure();
	}
}
