/*
 * Keeps the callback given at construction and returns it from getCompleteCallback; it holds no
 * other state.
 */
package unnamed;

public class FFmpegSession {
    private final FFmpegCallback completeCallback;

    public FFmpegSession(FFmpegCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    public FFmpegCallback getCompleteCallback() {
        return completeCallback;
    }
}
