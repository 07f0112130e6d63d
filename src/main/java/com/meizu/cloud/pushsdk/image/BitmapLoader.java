/*
 * Decodes HTTP response bodies into Bitmaps sized for an ImageView, builds RequestException
 * results for failures, maps file names to MIME types and streams a response body to disk.
 * decodeBitmap reads the whole body into memory and probes the image bounds. It then sizes each
 * axis with calculateTargetSize, picks a power-of-two sample with calculateInSampleSize, and lets
 * needsScaling decide whether an exact resize follows. A null decode becomes a failed HttpRequest
 * whose exception is filled in by applyErrorState. All members are static and hold no state.
 */
package com.meizu.cloud.pushsdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.networking.core.ResultProcessor;
import com.meizu.cloud.pushsdk.network.error.RequestException;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.io.StreamReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class BitmapLoader {
    // Largest power of two that does not exceed the smaller of the two scale ratios.
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        float sampleSize = 1.0f;
        // Both ratios are computed in double. For 1000x800 scaled to 200x300 they are 5.0 and
        // 2.67, so min is 2.67; the loop keeps 2, rejects 4 and returns 2. If min is below 2 the
        // result is 1, meaning no subsampling.
        double min = Math.min(((double) width) / reqWidth, ((double) height) / reqHeight);
        while (true) {
            float next = sampleSize * 2.0f;
            if (next <= min) {
                sampleSize = next;
            } else {
                return (int) sampleSize;
            }
        }
    }

    /**
     * Computes one axis of the target size, where a zero max means that axis is unbounded;
     * decodeBitmap calls it twice with the width and height arguments swapped, so primary is the
     * axis being sized. For a 400x200 image into 100x100, the default branch gives 100 wide and
     * 100/2 = 50 high. CENTER_CROP instead gives 100/0.5 = 200 wide and 100 high, covering the box
     * rather than fitting inside it.
     */
    private static int calculateTargetSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }
        // Only the other axis is bounded, so this axis is scaled by the same factor to keep the
        // aspect ratio.
        if (maxPrimary == 0) {
            return (int) (actualPrimary * (((double) maxSecondary) / actualSecondary));
        }
        if (maxSecondary == 0) {
            return maxPrimary;
        }
        double ratio = ((double) actualSecondary) / actualPrimary;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return maxPrimary * ratio < maxSecondary ? (int) (maxSecondary / ratio) : maxPrimary;
        }
        if (maxPrimary * ratio > maxSecondary) {
            return (int) (maxSecondary / ratio);
        }
        return maxPrimary;
    }

    public static HttpRequest<Bitmap> decodeBitmap(Response response, int maxWidth, int maxHeight, Bitmap.Config config, ImageView.ScaleType scaleType) {
        byte[] bytes;
        Bitmap bitmap;
        try {
            // The whole body is buffered because it may be decoded twice; a read failure leaves an
            // empty array, which decodes to null and ends in the failure branch.
            bytes = StreamReader.from(response.getBody().getSource()).readBytes();
        } catch (IOException e) {
            e.printStackTrace();
            bytes = new byte[0];
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth == 0 && maxHeight == 0) {
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } else {
            // This first pass fills only outWidth and outHeight without allocating pixels, and
            // both target-size calls use those values.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            int targetWidth = calculateTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int targetHeight = calculateTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);
            options.inJustDecodeBounds = false;
            // Sampling only shrinks by powers of two, so the decoded image can still exceed the
            // target; needsScaling then triggers an exact resize, and the intermediate bitmap is
            // recycled.
            options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight, targetWidth, targetHeight);
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (needsScaling(decodeByteArray, targetWidth, targetHeight)) {
                bitmap = Bitmap.createScaledBitmap(decodeByteArray, targetWidth, targetHeight, true);
                decodeByteArray.recycle();
            } else {
                bitmap = decodeByteArray;
            }
        }
        return bitmap == null ? HttpRequest.failure(applyErrorState(new RequestException(response))) : HttpRequest.success(bitmap);
    }

    public static RequestException applyErrorResult(RequestException requestException) {
        requestException.setErrorDetail(H4c5f673a._se_v1("").intern());
        requestException.setErrorCode(0);
        requestException.setErrorMessage(requestException.getMessage());
        return requestException;
    }

    public static RequestException applyErrorState(RequestException requestException) {
        requestException.setErrorCode(0);
        requestException.setErrorDetail(H4c5f673a._se_v1("").intern());
        requestException.setErrorMessage(requestException.getMessage());
        return requestException;
    }

    /**
     * The result comes from resultProcessor.processError and keeps the message it has; only the
     * code and detail are overwritten here.
     */
    public static RequestException applyErrorWithCode(RequestException requestException, ResultProcessor resultProcessor, int errorCode) {
        RequestException processed = resultProcessor.processError(requestException);
        processed.setErrorCode(errorCode);
        processed.setErrorDetail(H4c5f673a._se_v1("").intern());
        return processed;
    }

    /**
     * The detail text depends on whether the cause was a NetworkOnMainThreadException, and the
     * code is 0 in both cases.
     */
    public static RequestException createErrorResult(Exception exc) {
        RequestException requestException = new RequestException(exc);
        requestException.setErrorDetail(exc instanceof NetworkOnMainThreadException
                ? H4c5f673a._se_v1("").intern()
                : H4c5f673a._se_v1("").intern());
        requestException.setErrorCode(0);
        return requestException;
    }

    public static String getMimeType(String str) {
        String contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(str);
        return contentTypeFor == null ? H4c5f673a._se_v1("").intern() : contentTypeFor;
    }

    public static void saveToFile(Response response, String dirPath, String fileName) throws IOException {
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = response.getBody().getInputStream();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            fileOutputStream = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1; read and write errors propagate to
            // the caller, while close errors in the finally block are only printed.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * False for a null bitmap or for one whose sides both stay within the given bounds.
     */
    private static boolean needsScaling(Bitmap bitmap, int maxWidth, int maxHeight) {
        return bitmap != null && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight);
    }
}
