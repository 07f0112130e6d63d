/*
 * Receives the image-load outcome for one NotificationArrivedTask and reports it, taking the
 * request id and the app id from the task's command and owner context. onSuccess reports code 6
 * only for certain PushClient versions and otherwise just logs the version. onFailure always
 * reports 2122.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.ReportUtils;

import java.util.HashMap;

final class NotificationLoadCallback implements InsideNotificationCommandHandler.LoadListener
{
	public final NotificationArrivedTask task;

	public NotificationLoadCallback(NotificationArrivedTask notificationArrivedTask)
	{
		this.task = notificationArrivedTask;
	}

	@Override
	public final void onSuccess()
	{
		long version = PushClient.getInstance().getVersion();
		// For example, 1399 only logs, 1340 reports, and 1400 or 1500 reports.
		if (version >= 1400 || version == 1340)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			String key = H4c5f673a._se_v1("").intern();
			String value = H4c5f673a._se_v1("").intern();

			// The same value string is stored under this key and under the two keys added further
			// down.
			params.put(key, value);
			String str = String.valueOf(task.command.getRequestId());

			String requestIdKey = H4c5f673a._se_v1("").intern();
			params.put(requestIdKey, str);
			String id = AppUtils.getAppId(task.owner.context, task.owner.context.getPackageName());
			if (!TextUtils.isEmpty(id))
			{
				String appIdKey = H4c5f673a._se_v1("").intern();
				params.put(appIdKey, id);
			}
			params.put(H4c5f673a._se_v1("").intern(), value);
			params.put(H4c5f673a._se_v1("").intern(), value);
			ReportUtils.report(6, params);
		}
		else
		{
			String str = H4c5f673a._se_v1("").intern() + String.valueOf(version);
			Logger.warn(H4c5f673a._se_v1("").intern(), str);
		}
	}

	@Override
	public final void onFailure()
	{
		// Unlike onSuccess, there is no version check here, so every failure is reported.
		HashMap<String, String> params = new HashMap<String, String>();
		String str = String.valueOf(task.command.getRequestId());
		String requestIdKey = H4c5f673a._se_v1("").intern();
		params.put(requestIdKey, str);
		String id = AppUtils.getAppId(task.owner.context, task.owner.context.getPackageName());
		if (!TextUtils.isEmpty(id))
		{
			String appIdKey = H4c5f673a._se_v1("").intern();
			params.put(appIdKey, id);
		}
		// The map holds the request id and, when it is non-empty, the app id.
		ReportUtils.report(2122, params);
	}
}
