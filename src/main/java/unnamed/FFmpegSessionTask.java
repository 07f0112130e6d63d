/*
 * Passes one FFmpeg session to FFmpegKitConfig, then notifies the session's own completion
 * callback followed by the global one. Each callback runs in its own try block, so if the first
 * throws, the exception is logged and the second still runs.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

public class FFmpegSessionTask implements Runnable {

    public final FFmpegSession session;
    public final FFmpegCallback sessionCallback;

    public FFmpegSessionTask(final FFmpegSession session) {
        this.session = session;
        // The callback is captured once at construction, so replacing it on the session later does
        // not change what run invokes.
        this.sessionCallback = session.getCompleteCallback();
    }

    @Override
    public void run() {
        FFmpegKitConfig.s(session);

        if (sessionCallback != null) {
            try {
                sessionCallback.apply(session);
            } catch (final Exception e) {
                Log.e(H4c5f673a._se_v1("").intern(), String.format(H4c5f673a._se_v1("").intern(), ExceptionMessages.describe(e)));
            }
        }

        FFmpegCallback globalFFmpegCallback = FFmpegKitConfig.x();
        if (globalFFmpegCallback != null) {
            try {
                globalFFmpegCallback.apply(session);
            } catch (final Exception e) {
                Log.e(H4c5f673a._se_v1("").intern(), String.format(H4c5f673a._se_v1("").intern(), ExceptionMessages.describe(e)));
            }
        }
    }

}
