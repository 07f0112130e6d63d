/*
 * Delivers a verified notification item to the app's pushMessageCallback and picks one of three
 * outcomes. A true return from onNotificationMessageArrived reports 2120 and stops. Otherwise a
 * positive getNotifyStatus code is reported as the report code itself. At zero or below, it
 * chooses a picture URL, drops it on a mobile connection if the item forbids large pictures there,
 * and starts ImageLoadTask, which reports back through NotificationLoadCallback.
 */
package com.vivo.push.handler;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.ImageLoadTask;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageUtils;
import com.vivo.push.util.NetworkUtils;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 客户端通知到达检查任务
 *
 */
final class NotificationArrivedTask implements Runnable
{
	/**
	 * NotificationLoadCallback reads these fields through its task reference to build its own
	 * reports.
	 */
	public final NotificationItemCommand command;
	public final InsideNotificationItem item;
	public final InsideNotificationCommandHandler owner;

	public NotificationArrivedTask(InsideNotificationCommandHandler handler, InsideNotificationItem insideNotificationItem, NotificationItemCommand notificationItemCommand)
	{
		this.owner = handler;
		this.item = insideNotificationItem;
		this.command = notificationItemCommand;
	}

	@Override
	public final void run()
	{
		//通知到达处理（开发者可通过设置pushMessageCallback分别处理通知样式或者点击事件）
		boolean arrived = owner.pushMessageCallback.onNotificationMessageArrived(owner.context, MessageUtils.toMessage(item));
		String appId = H4c5f673a._se_v1("").intern();
		String requestId = H4c5f673a._se_v1("").intern();
		String packageNameKey = H4c5f673a._se_v1("").intern();
		String logTag = H4c5f673a._se_v1("").intern();

		// When the callback returns true, this task only reports 2120 and starts no image load.
		if (arrived)
		{
			Logger.warn(logTag, packageNameKey + owner.context.getPackageName() + H4c5f673a._se_v1("").intern());
			Logger.warn(owner.context, H4c5f673a._se_v1("").intern());

			//记录消息的分发情况
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(requestId, String.valueOf(command.getRequestId()));
			String id = AppUtils.getAppId(owner.context, owner.context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				params.put(appId, id);
			}
			ReportUtils.report(2120, params);
		}
		else
		{
			// A positive status is sent as the report code, e.g. 5 gives ReportUtils.report(5,
			// params); zero or a negative value falls through to image loading.
			int code = owner.getNotifyStatus();
			if (code > 0)
			{
				Logger.warn(logTag, packageNameKey + owner.context.getPackageName() + H4c5f673a._se_v1("").intern() + code);
				Logger.warn(owner.context, H4c5f673a._se_v1("").intern() + String.valueOf(code));

				//记录消息的分发情况
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(requestId, String.valueOf(command.getRequestId()));
				String id = AppUtils.getAppId(owner.context, owner.context.getPackageName());
				if (!TextUtils.isEmpty(id))
				{
					params.put(appId, id);
				}
				ReportUtils.report(code, params);
				return;
			}
			else
			{
				// The task is built before the URL choice, but it runs only at execute below,
				// after any clearing of URLs.
				AsyncTask<String, Void, List<Bitmap>> imageLoadTask = new ImageLoadTask(owner.context, item, command.getRequestId(),
						owner.pushMessageCallback.isAllowNet(owner.context), new NotificationLoadCallback(this));


				boolean isShowBigPic = item.isShowBigPicOnMobileNet();

				//优先使用纯图链接，如无，则使用封面链接
				String picUrl = item.getPurePicUrl();
				// The pure picture URL is preferred, and the cover URL is used only when the pure
				// one is empty.
				if (TextUtils.isEmpty(picUrl))
				{
					picUrl = item.getCoverUrl();
				}

				if (!TextUtils.isEmpty(picUrl))
				{
					String string = H4c5f673a._se_v1("").intern();
					Logger.error(logTag, string + String.valueOf(isShowBigPic));
					// The network type is checked only when the item forbids large pictures on a
					// mobile connection.
					if (!isShowBigPic)
					{
						//不允许移动网络下载大图
						Logger.info(owner.context, H4c5f673a._se_v1("").intern());
						//判断当前网络类型
						int networkType;
						NetworkInfo activeNetwork = NetworkUtils.getActiveNetworkInfo(owner.context);
						// No active network, or one that is not CONNECTED, counts as 0.
						if (activeNetwork == null || activeNetwork.getState() != NetworkInfo.State.CONNECTED)
						{
							networkType = 0;
						}
						else
						{
							switch (activeNetwork.getType())
							{
								case ConnectivityManager.TYPE_MOBILE:
									networkType = 1;
									break;
								case ConnectivityManager.TYPE_WIFI:
									networkType = 2;
									break;
								default:
									networkType = 3;
									break;
							}
						}

						// Only type 1 drops the picture; types 0 (none), 2 (WiFi) and 3 (other)
						// keep it. The item's URLs are cleared as well, so later readers of the
						// item do not see them.
						if (networkType == 1)
						{
							picUrl = null;
							item.clearCoverUrl();
							item.clearPurePicUrl();
						}
					}
					else
					{
						Logger.info(owner.context, H4c5f673a._se_v1("").intern());
					}
				}
				// The icon URL goes first and the picture URL second, and the picture URL may be
				// null after the mobile-network case.
				imageLoadTask.execute(item.getIconUrl(), picUrl);
			}
		}
	}
}
