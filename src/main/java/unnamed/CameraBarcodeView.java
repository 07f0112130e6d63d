/*
 * Embeds a camera preview as a Flutter platform view and scans its frames for barcodes. The
 * constructor reads creation parameters, opens an event channel and a method channel for this
 * view, builds a screen-sized preview and an analysis use case, and hands both to CameraX. The
 * inner analyzer decodes frames with ZXing and posts each result to the view's thread for the
 * event sink. Method calls toggle the flashEnabled flag that gates analysis, and onListen and
 * onCancel set and clear the sink the analyzer reads.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Rational;
import android.util.Size;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageAnalysisConfig;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import apkmanager.stringen.v1.H4c5f673a;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;

public class CameraBarcodeView implements PlatformView, LifecycleProvider, EventChannel.StreamHandler, MethodChannel.MethodCallHandler {
    public TextureView previewView;
    public LifecycleRegistry lifecycleRegistry;
    public Preview preview;
    public EventChannel.EventSink eventSink;
    /**
     * Time in milliseconds of the last decode attempt. Only the analyzer writes it, and it uses
     * the value to skip frames that arrive in the same millisecond.
     */
    public long lastScanTime = 0;
    /**
     * Set from the creation parameters and by method calls. While it is false, the analyzer drops
     * every frame before decoding.
     */
    public boolean flashEnabled;

    public CameraBarcodeView(Context context, BinaryMessenger messenger, int id, Object args) {
        // The creation arguments are assumed to be a String-to-Boolean map. The flag is true only
        // when its entry is Boolean.TRUE, so a missing key or a null value leaves it false.
        final Map<String, Boolean> paramsMap = (Map<String, Boolean>) args;

        flashEnabled = paramsMap.get(H4c5f673a._se_v1("").intern()) == Boolean.TRUE;

        final String channelPrefix = H4c5f673a._se_v1("").intern();
        // The view id sits between the prefix and the suffix, so each platform view instance gets
        // its own channel names.
        final EventChannel eventChannel = new EventChannel(messenger, channelPrefix + id + H4c5f673a._se_v1("").intern());
        eventChannel.setStreamHandler(this);
        final MethodChannel methodChannel = new MethodChannel(messenger, channelPrefix + id + H4c5f673a._se_v1("").intern());
        methodChannel.setMethodCallHandler(this);

        previewView = new TextureView(context);

        lifecycleRegistry = new LifecycleRegistry(this);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(H4c5f673a._se_v1("").intern());
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final String displayMetricsStr = H4c5f673a._se_v1("").intern() + displayMetrics.toString();
        Log.d(H4c5f673a._se_v1("").intern(), displayMetricsStr);

        // The preview is configured from the full display size in pixels, which is read just
        // above.
        preview = createPreview(displayMetrics.widthPixels, displayMetrics.heightPixels);
        UseCase analysis = createImageAnalysis();
        CameraX.b(this, preview, analysis);
    }

    @Override
    public void dispose() {
        Log.d(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // Stops listening to CameraX.
        lifecycleRegistry.j(Lifecycle.State.DESTROYED);
        CameraX.u();
    }

    public final UseCase createImageAnalysis() {
        ImageAnalysisConfig config = new ImageAnalysisConfig.Builder().j(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE).a();
        ImageAnalysis analysis = new ImageAnalysis(config);
        BarcodeAnalyzer barcodeAnalyzer = new BarcodeAnalyzer();
        analysis.B(barcodeAnalyzer);
        return analysis;
    }

    /**
     * The aspect ratio is parsed from text built from w and h, and the target size uses the same
     * pixels. The listener hands each output's SurfaceTexture to previewView when that view
     * exists.
     */
    public final Preview createPreview(int w, int h) {
        PreviewConfig config = new PreviewConfig.Builder()
                .m(Rational.parseRational(w + H4c5f673a._se_v1("").intern() + h))
                .p(new Size(w, h))
                .a();
        final Preview preview = new Preview(config);
        preview.H(output -> {
            if (previewView != null) {
                previewView.setSurfaceTexture(output.c());
            }
        });
        return preview;
    }

    @Override
    public Lifecycle getLifecycle() {
        final String lifecycle = H4c5f673a._se_v1("").intern() + lifecycleRegistry.b().name();
        Log.d(H4c5f673a._se_v1("").intern(), lifecycle);
        return lifecycleRegistry;
    }

    @Override
    public View getView() {
        // Each getView call checks the registry and passes RESUMED only when the state differs, so
        // repeated calls do not resend the same state.
        if (lifecycleRegistry.b() != Lifecycle.State.RESUMED) {
            lifecycleRegistry.j(Lifecycle.State.RESUMED);
        }
        return previewView;
    }

    @Override
    public void onCancel(Object arguments) {
        Log.d(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // Clearing the sink makes the analyzer, and any runnables it has already posted, stop
        // emitting results.
        eventSink = null;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink sink) {
        eventSink = sink;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        final String method = call.method;
        // Four commands are recognised. The second and third only flip flashEnabled. The fourth
        // passes its boolean argument to the preview and replies true; the argument counts as
        // false unless it is exactly TRUE. Any other method is answered with notImplemented.
        if (method.equals(H4c5f673a._se_v1("").intern())) {
            result.success(preview.F());
        } else if (method.equals(H4c5f673a._se_v1("").intern())) {
            flashEnabled = true;
            result.success(null);
        } else if (method.equals(H4c5f673a._se_v1("").intern())) {
            flashEnabled = false;
            result.success(null);
        } else if (method.equals(H4c5f673a._se_v1("").intern())) {
            boolean enabled = call.<Boolean>argument(H4c5f673a._se_v1("").intern()) == Boolean.TRUE;
            preview.C(enabled);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    public class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
        public MultiFormatReader reader;

        public BarcodeAnalyzer() {
            reader = new MultiFormatReader();
        }

        @Override
        public void analyze(ImageProxy image, int rotationDegrees) {
            long now = System.currentTimeMillis();
            // A frame is skipped when less than 1 ms has passed since the last attempt, for
            // example when now equals lastScanTime. The early returns below leave lastScanTime
            // unchanged.
            if (now - lastScanTime < 1L) {
                return;
            }

            if (!flashEnabled) {
                return;
            }

            int format = image.Z();
            if (35 != format) {// YUV_FORMAT is 35
                final String errorStr = H4c5f673a._se_v1("").intern() + image.Z();
                Log.d(H4c5f673a._se_v1("").intern(), errorStr);
                return;
            }

            final ByteBuffer buffer = image.q()[0].n();
            // The buffer's remaining() bytes are copied out before decoding, so the copy starts at
            // the buffer's current position.
            final byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            final int height = image.getHeight();
            final int width = image.getWidth();
            // ZXing treats the copied bytes as a width-by-height luminance plane with no crop
            // offset and no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(bytes, width, height, 0, 0, width, height, false);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            try {
                // MultiFormatReader.decode throws when it finds no barcode, which sends control to
                // the catch below.
                Result result = reader.decode(binaryBitmap);
                if (result != null && eventSink != null) {

                    // Results are posted to the view's thread. The sink is checked again there
                    // because onCancel may clear it between posting and running.
                    previewView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (eventSink != null) {
                                eventSink.success(BarcodeResultMapper.map(result));
                            }
                        }
                    });
                }

            } catch (Exception e) {
                // No barcode, clear buffer
                ((Buffer) buffer).clear();
            }
            // This line is reached after both a successful and a failed decode, so the throttle
            // counts every attempted frame.
            lastScanTime = now;
        }

    }
}
