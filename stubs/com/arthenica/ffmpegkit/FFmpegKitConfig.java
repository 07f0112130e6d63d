// Stand-in for ffmpeg-kit's FFmpegKitConfig (not served; FFmpeg itself is a native engine that isn't here): s runs a
// session, which this stand-in can't, so it returns at once; x is the global complete callback.
package com.arthenica.ffmpegkit;

import unnamed.FFmpegCallback;
import unnamed.FFmpegSession;

public final class FFmpegKitConfig {
    private static FFmpegCallback globalCallback;

    public static void s(FFmpegSession session) {
    }

    public static FFmpegCallback x() {
        return globalCallback;
    }

    public static void enableFFmpegSessionCompleteCallback(FFmpegCallback callback) {
        globalCallback = callback;
    }
}
