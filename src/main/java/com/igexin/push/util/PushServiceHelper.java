/*
 * Helpers around the host package and the device. They resolve the launcher activity, detect a
 * device type once and cache it, and find the manifest service whose class descends from a given
 * class. They also run a shell command and push a count to a content provider. The count path
 * keeps a running total in shared preferences and, for two decoded brands, sends it with the
 * package name and launcher activity through ContentResolver.call. Most methods swallow Throwables
 * and return empty, false or null-pair results instead.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.c.messenger.LogMessengerClient;
import com.igexin.push.core.PushState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class PushServiceHelper {
	private static final String EMPTY_STRING = "";
	private static final String EMPTY_TAG = "";
	/**
	 * Volatile, so a result written by one thread is visible to others. The check and compute
	 * steps are not locked, so two first callers may both evaluate it.
	 */
	private static volatile Boolean cachedSpecialDevice;
	/**
	 * Filled with GET_SERVICES on first use and never refreshed afterwards.
	 */
	private static PackageInfo cachedPackageInfo;

	/**
	 * Returns the name of the first activity that resolves the package's launch intent. It returns
	 * "" when none resolves or anything throws, including for a package with no launch intent.
	 */
	private static String getLauncherActivityName(Context context) {
		try {
			Intent launchIntentForPackage = context.getPackageManager()
					.getLaunchIntentForPackage(context.getPackageName());
			PackageManager packageManager = context.getPackageManager();
			int flags = 0;
			List<ResolveInfo> queryIntentActivities = packageManager
					.queryIntentActivities(launchIntentForPackage, flags);
			if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
				return ((ResolveInfo) queryIntentActivities.get(0)).activityInfo.name;
			}
		} catch (Throwable th) {
		}

		return "";
	}

	/**
	 * Returns true if any argument is null or empty; with no arguments, it returns false.
	 */
	public static boolean hasEmptyValue(String... str) {
		for (int i = 0; i < str.length; i++) {
			if (TextUtils.isEmpty(str[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The device counts as special if PushState.deviceBrand matches a decoded brand ignoring case,
	 * or if either of two shell commands prints a non-empty first line.
	 */
	public static boolean isSpecialDevice() {
		boolean z = false;
		try {
			if (cachedSpecialDevice != null) {
				z = cachedSpecialDevice;
			} else {
				String expectedBrand = StringDecoder._se_v1("").intern();
				String str = runShellCommand(StringDecoder._se_v1(EMPTY_STRING).intern());
				String result = runShellCommand(StringDecoder._se_v1(EMPTY_STRING).intern());
				String brand = PushState.deviceBrand;
				Boolean isSpecialDevice = 
						expectedBrand.intern().equalsIgnoreCase(brand)
								|| !TextUtils.isEmpty(str) || !TextUtils.isEmpty(result);
				// The result is cached only after a full evaluation. If an exception occurs, the
				// cache stays null, so this call returns false and the next call retries.
				cachedSpecialDevice = isSpecialDevice;
				Boolean isSpecialDeviceObj = isSpecialDevice;
				z = isSpecialDeviceObj.booleanValue();
			}
		} catch (Throwable th) {
		}

		return z;
	}

	/**
	 * Returns the first declared service whose class is a proper subclass of cls, paired with that
	 * class, or a pair of nulls.
	 */
	public static Pair<ServiceInfo, Class> findServiceForClass(Context context, Class cls) {
		Pair<ServiceInfo, Class> pair = Pair.create(null, null);
		try {
			if (cachedPackageInfo == null) {
				cachedPackageInfo = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
			}
			ServiceInfo[] services = cachedPackageInfo.services;
			if (services != null && services.length > 0) {
				for (ServiceInfo si : services) {
					// A service class that fails to load is skipped, and the search continues with
					// the next service.
					try {
						Class convertedClass = Class.forName(si.name);
						if (convertedClass == cls) {
							continue;
						}
						// Walk up at most five levels of the hierarchy looking for cls.
						int matched;
						// idx starts at 5 and drops with each step up, so the service class and at
						// most four ancestors are compared. A cls exactly five levels above is not
						// found.
						int idx = 5;
						Class currentClass = convertedClass;
						while (true) {
							if (currentClass != null && idx > 0) {
								if (currentClass == cls) {
									matched = 1;
									break;
								}
								if (currentClass.getSuperclass() != null) {
									currentClass = currentClass.getSuperclass();
									idx--;
									continue;
								}
							}
							matched = 0;
							break;
						}
						if (matched != 0) {
							return Pair.create(si, convertedClass);
						}
					} catch (Throwable th) {
					}
				}
			}
		} catch (Throwable th2) {
			// Only failures of the package lookup itself reach this log.
			LogMessengerClient.getInstance().logMessage(StringDecoder._se_v1(EMPTY_STRING).intern()
					+ th2.toString());
		}
		return pair;
	}

	/**
	 * Runs a decoded command prefix followed by path; a null path becomes "null". It returns the
	 * first output line, or null if the process produced no output or exec or reading failed. The
	 * reader is closed on every path.
	 */
	private static String runShellCommand(String path) {
		BufferedReader reader = null;
		String readLine;
		try {
			reader = new BufferedReader(
					new InputStreamReader(Runtime.getRuntime()
							.exec(StringDecoder._se_v1(EMPTY_STRING).intern()
									.concat(String.valueOf(path))).getInputStream()),
					1024);
			readLine = reader.readLine();
		} catch (Exception close) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioEx) {
				}
			}
			return null;
		} catch (Throwable th) {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioEx) {
				}
			}
			throw th;
		}
		try {
			reader.close();
		} catch (IOException ioEx) {
		}

		return readLine;
	}

	public static synchronized boolean updateRemoteCount(int count, boolean setAbsolute) {
		// The synchronized method and this block lock the same class monitor.
		synchronized (PushServiceHelper.class) {
			try {
				if (PushState.appContext == null  ) {
					return false;
				} else {
					// For brands other than the two decoded ones, nothing is stored and false is
					// returned.
					String brand = PushState.deviceBrand;
					if (StringDecoder._se_v1("").intern().equalsIgnoreCase(brand)
							|| StringDecoder._se_v1("").intern().equalsIgnoreCase(brand)) {

						int storedCount = (Integer) SharedPreferencesUtil.getData(PushState.appContext,
								StringDecoder._se_v1("").intern(), 0);
						// Unless an absolute value is requested, add to the stored count.
						if (!setAbsolute) {
							// For example, with 3 stored and count 2, relative mode saves and
							// sends 5, while absolute mode sends 2.
							count += storedCount;
						}
						SharedPreferencesUtil.saveData(PushState.appContext, StringDecoder._se_v1("").intern(), count);
						Context context = PushState.appContext;
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder._se_v1("").intern(), PushState.packageName);
						bundle.putString(StringDecoder._se_v1("").intern(), getLauncherActivityName(PushState.appContext));
						bundle.putInt(StringDecoder._se_v1("").intern(), count);
						Uri parse = Uri.parse(StringDecoder._se_v1("").intern());
						String method = StringDecoder._se_v1("").intern();
						// Returns true only after the provider call completes. If it throws, the
						// result is false, but the count has already been saved.
						context.getContentResolver().call(parse, method, null, bundle);
						return true;
					}
				}
			} catch (Throwable th) {
			}
			return false;
		}
	}
}
