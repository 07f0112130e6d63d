/*
 * Stores any serializable object under a string key as encrypted, Base64-encoded text, together
 * with the time it was written. writeValue serializes, encrypts and encodes the object. When the
 * text is too long, it writes the text to a file in the cache directory, named from a digest of
 * the key, and puts a placeholder string in the row instead. readValue undoes these steps and
 * loads the file when the row value equals its fixed string. Both methods catch every Throwable
 * and log it, then report failure as null or false.
 */
package com.getui.gtc.dim.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLogger;
import com.getui.gtc.dim.util.StoredValue;

import java.io.File;

public class DimTable extends AbstractTable {

    /**
     * Returns the object for key with its write timestamp, or null when no row matches or any step
     * fails; only the first matching row is used.
     */
    public final StoredValue readValue(String key) {
        String colv = H4c5f673a._se_v1("").intern();
        String colt = H4c5f673a._se_v1("").intern();
        Cursor cursor = null;
        StoredValue storedValue = null;
        try {
            // The key goes in as String.valueOf(key), so a null key is looked up as the text
            // "null" rather than failing.
            cursor = getReadableDatabase().query(H4c5f673a._se_v1("").intern(), new String[]{colt, colv}, H4c5f673a._se_v1("").intern(), new String[]{String.valueOf(key)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(colv));
                long ts = cursor.getLong(cursor.getColumnIndex(colt));
                // 关闭流
                cursor.close();
                // 超限
                if (!TextUtils.isEmpty(value) && value.equals(H4c5f673a._se_v1("").intern())) {
                    // The file name is a hex digest of the key joined with a fixed suffix, under
                    // the app cache directory.
                    File file = new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H4c5f673a._se_v1("").intern(), (key + H4c5f673a._se_v1("").intern()).getBytes()));
                    // If the file is absent, the placeholder text itself goes on to Base64
                    // decoding; any exception from that is caught below and null is returned.
                    if (file.exists()) {
                        // 读取文件
                        byte[] fileBytes = DeviceUtils.readFileBytes(file);
                        value = new String(fileBytes);
                    }
                }
                // Reverses writeValue in the opposite order: Base64 decode, then decrypt, then
                // deserialize.
                byte[] vb = Base64.decode(value, Base64.DEFAULT);
                Object obj = DeviceUtils.deserialize(SecureCryptTools.getInstance().decrypt(vb));
                storedValue = new StoredValue(obj, ts);
            }
        } catch (Throwable t) {
            DimLogger.warn(t);
        } finally {
            // 不抛出异常
            if (cursor != null) {
                cursor.close();
            }
        }
        return storedValue;
    }

    /**
     * Returns true only when replace gives a row id other than -1; failures in serialization,
     * encryption or file writing are logged and return false.
     */
    public final boolean writeValue(String key, Object object) {
        try {
            byte[] bytes = DeviceUtils.serialize(object);
            bytes = SecureCryptTools.getInstance().encrypt(bytes);
            String value = Base64.encodeToString(bytes, Base64.DEFAULT);
            // 超限处理
            if (value.length() > 2087152L) {
                DeviceUtils.writeBytesToFile(value.getBytes(), new File(GtcProvider.context().getCacheDir(), CryptTools.digestToHexString(H4c5f673a._se_v1("").intern(), (key + H4c5f673a._se_v1("").intern()).getBytes())));
                value = H4c5f673a._se_v1("").intern();
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(H4c5f673a._se_v1("").intern(), key);
            // The write time in milliseconds is what readValue later hands back as the StoredValue
            // timestamp.
            contentValues.put(H4c5f673a._se_v1("").intern(), System.currentTimeMillis());
            contentValues.put(H4c5f673a._se_v1("").intern(), value);
            long id = replace(null, contentValues);
            return id != -1;
        } catch (Throwable t) {
            DimLogger.warn(t);
        }
        return false;
    }

    @Override
    public String createSql() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H4c5f673a._se_v1("").intern();
    }
}
