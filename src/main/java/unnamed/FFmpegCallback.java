/*
 * A callback that receives an FFmpegSession through apply.
 */
package unnamed;

public interface FFmpegCallback {
    void apply(FFmpegSession session);
}
