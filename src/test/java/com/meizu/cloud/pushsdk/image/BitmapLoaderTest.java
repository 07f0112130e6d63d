/*
 * Checks that BitmapLoader.decodeBitmap turns an HTTP response body into a Bitmap, and shrinks it
 * only when a target size and a scale type are given. The png helper builds each response from a
 * freshly encoded blank image, so every decode reads its own unread stream.
 */
package com.meizu.cloud.pushsdk.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.http.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    /**
     * Wraps a lossless PNG of the given size in a 200 response. A decode consumes the body stream,
     * so each call builds a new one.
     */
    private Response png(int width, int height) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return new Response(200, "OK", new ResponseBody(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    public void decodeBitmapScalesDownForItsScaleType() {
        // With a zero width and height and no scale type, the image keeps its decoded 40-pixel
        // width.
        HttpRequest<Bitmap> full = BitmapLoader.decodeBitmap(png(40, 20), 0, 0, Bitmap.Config.ARGB_8888, null);
        assertEquals(40, full.getResult().getWidth());
        HttpRequest<Bitmap> fit = BitmapLoader.decodeBitmap(png(40, 20), 10, 10, Bitmap.Config.ARGB_8888,
                ImageView.ScaleType.CENTER_INSIDE);
        // Inside a 10x10 box with CENTER_INSIDE, the 40x20 source keeps its 2:1 ratio. The width
        // limit gives 10, so the height becomes 5.
        assertEquals(10, fit.getResult().getWidth());
        assertEquals(5, fit.getResult().getHeight());
    }
}
