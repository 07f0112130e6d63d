/*
 * Downloads an image for an action, decodes it, writes it as a PNG under PushState.imageCacheDir,
 * and stores the file path on the action before notifying a DownloadCallback. Where the path goes
 * depends on type: 2 stores it in the action's payload, 8 in its endpoint, and any other type
 * writes the file without recording it. For types 2 and 8 the action bean must be an
 * ActionSettings, since it is cast to that class.
 */
package com.igexin.push.core.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.cache.net.HttpCallback;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.ActionSettings;
import com.igexin.push.extension.mod.BaseActionBean;

import java.io.File;
import java.io.FileOutputStream;

// Downloads an image, stores it as PNG and records its path on the action.
public final class ImageDownloadTask extends HttpCallback
{
    public static final int TYPE_ICON = 2;
    public static final int TYPE_BANNER = 8;
    public static final int TYPE_PICTURE = 65557;
    private static final String EMPTY_STRING = "";

    private BaseActionBean actionBean;
    private DownloadCallback callback;
    private String fileName;
    private String title;
    private int type;

    public ImageDownloadTask(String url, String fileName, String title, BaseActionBean actionBean, int type, DownloadCallback callback) {
        super(url);
        this.actionBean = actionBean;
        this.title = title;
        this.type = type;
        this.callback = callback;
        this.fileName = fileName;
        this.keepAlive = false;
    }

    /**
     * Applies the same type-to-field mapping as onResponse: 2 sets payload, 8 sets endpoint, and
     * other types leave the action unchanged.
     */
    private void setFilePath(String path) {
        int t = this.type;
        if (t != 2) {
            if (t != 8) {
                return;
            }
            ((ActionSettings) this.actionBean).endpoint = path;
            return;
        }
        ((ActionSettings) this.actionBean).payload = path;
    }

    /**
     * mkdirs also creates any missing parent folders; an existing directory is left as it is.
     */
    private static void ensureDirectory() {
        File file = new File(PushState.imageCacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void onError(Exception exc) {
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onFailure();
        }
    }

    @Override
    public final void onResponse(byte[] data) {
        // success starts false, so a failure at any step below leaves the task marked
        // unsuccessful.
        this.success = false;
        try {
            // Two substrings are removed from the name before it becomes part of the file path.
            this.fileName = this.fileName.replace(StringDecoder._se_v1(EMPTY_STRING).intern(), "").replace(StringDecoder._se_v1(EMPTY_STRING).intern(), "");
            File file = new File(PushState.imageCacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = PushState.imageCacheDir + this.fileName + StringDecoder._se_v1(EMPTY_STRING).intern();
            // Opening or writing the file may throw. The catch at the end swallows the exception,
            // so in that case neither callback method is called.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // decodeByteArray returns null for bytes that are not a decodable image, which sends
            // control to the failure branch.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                bitmap.compress(format, 100, fileOutputStream);
                fileOutputStream.close();
                bitmap.recycle();
                int t = this.type;
                if (t != 2) {
                    if (t == 8) {
                        ((ActionSettings) this.actionBean).endpoint = path;
                    }
                } else {
                    ((ActionSettings) this.actionBean).payload = path;
                }
                this.success = true;
            } else {
                fileOutputStream.close();
                this.success = false;
            }
            DownloadCallback downloadCallback = this.callback;
            // With no callback, the outcome is only visible through success and the action's
            // fields.
            if (downloadCallback != null) {
                if (this.success) {
                    downloadCallback.onSuccess(this.actionBean);
                    return;
                }
                new Exception(StringDecoder._se_v1(EMPTY_STRING).intern());
                downloadCallback.onFailure();
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final int getType() {
        return TYPE_PICTURE;
    }
}
