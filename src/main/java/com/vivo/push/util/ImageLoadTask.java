/*
 * Downloads notification images off the main thread and then posts the notification.
 * doInBackground returns one entry per URL, in call order. An entry is null where the URL was
 * empty, network use was disallowed, or the download failed. onPostExecute passes the list to
 * NotifyAdapterUtil.pushNotification, then tells the listener whether any attempted download
 * failed.
 */
package com.vivo.push.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.push.handler.InsideNotificationCommandHandler;
import com.vivo.push.model.InsideNotificationItem;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public final class ImageLoadTask extends AsyncTask<String, Void, List<Bitmap>> {
    private final Context context;
    private final InsideNotificationItem item;
    private final boolean allowNet;
    private final InsideNotificationCommandHandler.LoadListener listener;
    /**
     * Set only by downloads that were actually attempted; skipped URLs leave it false.
     */
    private boolean failed;

    public ImageLoadTask(Context context, InsideNotificationItem item, long requestId, boolean allowNet, InsideNotificationCommandHandler.LoadListener listener) {
        this.context = context;
        this.item = item;
        this.allowNet = allowNet;
        this.listener = listener;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        List<Bitmap> images = new ArrayList<>();
        for (String url : urls) {
            Bitmap image = null;
            if (!TextUtils.isEmpty(url) && this.allowNet) {
                image = load(url);
                // Example with network allowed, URLs "a" and "", where "a" fails: the list is
                // [null, null] and failed is true. With network disallowed the list is also [null,
                // null], but failed stays false.
                this.failed |= image == null;
            }
            images.add(image);
        }
        return images;
    }

    /**
     * Any exception, including a bad URL or an HTTP error, gives null, and decodeStream also
     * returns null for data that is not an image. The stream is closed and the connection
     * disconnected on every path.
     */
    private Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Bitmap> images) {
        // The notification is posted even when some images failed, using whatever loaded.
        // pushNotification reads indexes 0 and 1, so the task must run with at least two URLs.
        NotifyAdapterUtil.pushNotification(this.context, images, this.item);
        if (this.failed) {
            this.listener.onFailure();
        } else {
            this.listener.onSuccess();
        }
    }
}
