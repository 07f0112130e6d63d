/*
 * Probes optional features by reflection, reporting false whenever any reflective step fails.
 * isManufacturePushAvailable calls a method with a decoded name on ManufacturePushManager.
 * isModuleEnabled assembles a class name around a module name, creates an instance with a Context,
 * injects that Context into a field, and asks the instance a boolean question. Both log their
 * result with Log.i under decoded tags and messages.
 */
package com.igexin.push.util;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PushReflector {
	private static final String EMPTY_STRING = "";

	/**
	 * Only a successful static call returns its Boolean; every other path ends in false.
	 */
	public static boolean isManufacturePushAvailable(Context context) {
		String messagePrefix = StringDecoder._se_v1("").intern();
		String logTag = StringDecoder._se_v1("").intern();
		try {
			String managerTag = ManufacturePushManager.TAG;
			// Try the static variant first.
			Method method = ManufacturePushManager.class
					.getDeclaredMethod(StringDecoder._se_v1("").intern(),
							new Class[] { Context.class });
			method.setAccessible(true);
			// A null receiver works only if the method is static. Otherwise invoke throws
			// NullPointerException, which the catch block routes to the instance fallback, as it
			// does for a null result failing to unbox.
			boolean available = (Boolean) method.invoke(null, new Object[] { context });
			Log.i(logTag, messagePrefix + available);
			return available;
		} catch (Exception e) {
			try {
				String managerTag = ManufacturePushManager.TAG;
				// Fall back to the instance variant; its result is only logged.
				Constructor declaredConstructor = ManufacturePushManager.class
						.getConstructor(new Class[] { Context.class });
				Object newInstance = declaredConstructor
						.newInstance(new Object[] { context });
				Method declaredMethod = ManufacturePushManager.class
						.getDeclaredMethod(StringDecoder._se_v1("").intern(),
								new Class[0]);
				declaredMethod.setAccessible(true);
				boolean booleanValue = ((Boolean) declaredMethod.invoke(
						newInstance, new Object[0])).booleanValue();
				Log.i(logTag, messagePrefix + booleanValue);
			} catch (Exception e2) {
			}
		}

		return false;
	}

	/**
	 * Any Throwable, including a missing class, is swallowed. A failure after the method has
	 * returned, such as in logging, still returns the value already obtained.
	 */
	public static boolean isModuleEnabled(Context context, String moduleName) {
		boolean moduleEnabled = false;
		String tag = StringDecoder._se_v1("").intern() + moduleName;
		try {
			String str = StringDecoder._se_v1("").intern();
			StringBuilder sb = new StringBuilder(str);
			sb.append(moduleName);
			str = StringDecoder._se_v1("").intern();
			sb.append(str);
			// The class name is a decoded prefix, then moduleName, then a decoded suffix.
			String className = sb.toString();
			Class cls = Class.forName(className);
			Constructor declaredConstructor = cls
					.getConstructor(new Class[] { Context.class });
			Object newInstance = declaredConstructor
					.newInstance(new Object[] { context });
			Field declaredField = cls
					.getDeclaredField(StringDecoder._se_v1("").intern());
			boolean isAccessible = declaredField.isAccessible();
			// The field is made accessible only long enough to set the Context on the new
			// instance, and its previous flag is then restored.
			declaredField.setAccessible(true);
			declaredField.set(newInstance, context);
			declaredField.setAccessible(isAccessible);
			Method declaredMethod = cls.getDeclaredMethod(
					StringDecoder._se_v1("").intern(), new Class[0]);
			moduleEnabled = (Boolean) declaredMethod.invoke(newInstance,
					new Object[0]);
			str = StringDecoder._se_v1("").intern();
			sb = new StringBuilder(str);
			sb.append(moduleName);
			str = StringDecoder._se_v1("").intern();
			sb.append(str);
			sb.append(moduleEnabled);
			Log.i(tag, sb.toString());
		} catch (Throwable th) {
		}

		return moduleEnabled;
	}
}
