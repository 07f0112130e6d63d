/*
 * Counts the rows of a query on the database helper of CoreManager's singleton. It returns 0 and
 * logs a decoded message if the query or the count throws.
 */
package com.igexin.push.util;

import android.database.Cursor;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.CoreManager;

public final class RecordCounter {
	private static final String EMPTY_STRING = "";

	public static int countRecords() {
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = CoreManager.Holder.getInstance().dbHelper.query(
					StringDecoder._se_v1(EMPTY_STRING).intern(), (String[]) null, (String[]) null,
					(String) null);
			// A null cursor counts as 0. The cursor is closed on both the success path and the
			// failure path.
			if (cursor != null) {
				count = cursor.getCount();
			}
		} catch (Throwable th) {
			try {
				LogHelper.log(
						StringDecoder._se_v1(EMPTY_STRING).intern());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return 0;
		}
		if (cursor != null) {
			cursor.close();
		}

		return count;
	}
}
