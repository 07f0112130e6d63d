/*
 * Reads a whole asset file into a string. The stream is copied in 8 KB chunks into an in-memory
 * buffer and decoded with a fixed charset name, and both streams are closed in the finally block
 * whatever the outcome.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 配置文件读取
 */
public class AssetReader {
    private static final String TAG = "";

    public static String readAsset(String assetsFile, Context context) {
        // A null or empty name returns an empty string without opening anything.
        if(TextUtils.isEmpty(assetsFile)) {
            return "";
        } else {
            InputStream inputStream = null;
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            String content;
            try {
                inputStream = context.getAssets().open(assetsFile);
                byte[] buffer = new byte[8192];

                int length;
                // read returns -1 at end of stream; each pass writes only the bytes actually read,
                // so a short last chunk adds no stale bytes from the buffer.
                while((length = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                byte[] data = os.toByteArray();
                content = new String(data, H4c5f673a._se_v1("").intern());
                return content;
            } catch (IOException e) {
                Logger.w(TAG, H4c5f673a._se_v1("").intern(), assetsFile);
                content = "";
            } finally {
                IoUtils.closeSecure(os);
                IoUtils.closeSecure(inputStream);
            }

            return content;
        }
    }
}
