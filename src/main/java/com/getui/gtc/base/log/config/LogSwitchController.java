/*
 * Decides whether log calls are let through and forwards the accepted ones to a wrapped formatter.
 * The constructor, and any later loadConfig call, reads a properties file named after the package
 * from the app assets and from three storage locations, and parses the value stored under the
 * config key as a boolean. The asset result and the storage results are kept in two separate
 * flags, and isLoggable passes a message if either flag is set. A file that is missing or
 * unreadable is skipped silently and leaves the flags as they were.
 */
package com.getui.gtc.base.log.config;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.ILogController;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogFormatters;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class LogSwitchController implements ILogController
{
	private String configKey = H4c5f673a._se_v1("").intern();
	private Context context;
	private ILogFormatter formatter;
	/**
	 * Set only from the properties file bundled in the assets.
	 */
	private boolean assetsEnabled;
	/**
	 * True when any storage copy enables logging: the sdcard read assigns it, and the two
	 * files-dir reads can only turn it on.
	 */
	private boolean externalEnabled;

	public LogSwitchController(Context context, ILogFormatter formatter)
	{
		this.context = context.getApplicationContext();
		this.formatter = LogFormatters.wrap(formatter);
		loadConfig(configKey);
	}

	@Override
	public boolean isLoggable(int priority, String tag)
	{
		// The type sits in the high four bits and the level in the low four. For example, 0x23
		// masks to 0x20 and passes, while 0x13 masks to 0x10 and is refused.
		priority = priority & 0xf0; // 优先级类型在前4位,数字表示在后4位
		if (priority != 0 && priority != 0x20) {
			return false;
		}

		return assetsEnabled || externalEnabled;
	}

	@Override
	public void log(int priority, String tag, String msg, Throwable t)
	{
		// Type bits are stripped so the formatter sees only the level, so 0x23 becomes 3. A
		// priority with no type bits, such as 5, passes unchanged.
		priority = ((priority & 0xf0) != 0) ? (priority & 0x0f) : priority;
		formatter.log(priority, tag, msg, t);
	}

	public void loadConfig(String configKey)
	{
		String dirSuffix = H4c5f673a._se_v1("").intern();
		String defaultValue = H4c5f673a._se_v1("").intern();
		String nameSuffix = H4c5f673a._se_v1("").intern();

		// Replaces the stored key, so every source below is read under the new name.
		this.configKey = configKey;
		InputStream inputStream = null;
		Properties properties;

		// assets
		try {
			inputStream = context.getAssets().open(context.getPackageName() + nameSuffix);
			properties = new Properties();
			properties.load(inputStream);
			// A missing key falls back to defaultValue. If the asset cannot be opened,
			// assetsEnabled keeps its earlier value.
			assetsEnabled = Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
		} catch (Throwable e) {
			// catch not throw
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		// sdcard
		try {
			File file = new File(GtcProvider.getSdcardPath() + H4c5f673a._se_v1("").intern(),
					context.getPackageName() + nameSuffix);
			inputStream = new FileInputStream(file);
			properties = new Properties();
			properties.load(inputStream);
			// This assigns rather than ORs, so the sdcard value resets the flag before the next
			// two sources can only turn it on.
			externalEnabled = Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
		} catch (Throwable e) {
			// catch not throw
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		// external files dir
		try {
			// If getExternalFilesDir returns null, the exception is swallowed and this source is
			// skipped.
			File file = new File(context.getExternalFilesDir(null).getAbsolutePath() +
					dirSuffix + context.getPackageName() + nameSuffix);
			inputStream = new FileInputStream(file);
			properties = new Properties();
			properties.load(inputStream);
			externalEnabled = externalEnabled || Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
		} catch (Throwable e) {
			// catch not throw
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		// internal files dir
		try {
			File file = new File(context.getFilesDir().getAbsolutePath() +
					dirSuffix + context.getPackageName() + nameSuffix);
			inputStream = new FileInputStream(file);
			properties = new Properties();
			properties.load(inputStream);
			externalEnabled = externalEnabled || Boolean.parseBoolean(properties.getProperty(this.configKey, defaultValue));
		} catch (Throwable e) {
			// catch not throw
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

}
