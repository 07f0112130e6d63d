/*
 * Decodes a packed bit header into audio stream parameters, and carries a seek table, comment
 * strings and picture frames added later. The public constructor reads the fixed bit fields with
 * ParsableBitArray and starts with no seek table and empty lists. Each copyWith method builds a
 * new instance that keeps those parameters. The seek table is replaced, while comments and
 * pictures are appended to the existing ones.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.flac.PictureFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FlacStreamMetadata {

    /**
     * Stores the sample-number and offset arrays as passed; the constructor does not check that
     * their lengths agree.
     */
    public static final class SeekTable {

        public final long[] pointSampleNumbers;
        public final long[] pointOffsets;

        public SeekTable(long[] pointSampleNumbers, long[] pointOffsets) {
            this.pointSampleNumbers = pointSampleNumbers;
            this.pointOffsets = pointOffsets;
        }
    }

    public final int minBlockSizeSamples;
    public final int maxBlockSizeSamples;
    public final int minFrameSize;
    public final int maxFrameSize;
    public final int sampleRate;
    public final int channels;
    public final int bitsPerSample;
    public final long totalSamples;
    public final SeekTable seekTable;
    public final List<String> vorbisComments;
    public final List<PictureFrame> pictureFrames;

    public FlacStreamMetadata(byte[] data, int offset) {
        // Fields are read most significant bit first, from offset onward, in the order 16, 16, 24,
        // 24, 20, 3, 5 and 36 bits.
        ParsableBitArray scratch = new ParsableBitArray(Arrays.copyOfRange(data, offset, data.length));
        minBlockSizeSamples = scratch.readBits(16);
        maxBlockSizeSamples = scratch.readBits(16);
        minFrameSize = scratch.readBits(24);
        maxFrameSize = scratch.readBits(24);
        sampleRate = scratch.readBits(20);
        // Channel count and bit depth are stored minus one, so a raw 1 in the 3-bit field means
        // two channels.
        channels = scratch.readBits(3) + 1;
        bitsPerSample = scratch.readBits(5) + 1;
        // The 36-bit sample count takes two reads. The top 4 bits shift up by 32, and the mask
        // keeps a 32-bit int with its top bit set from turning negative. Top bits 1 and low bits 0
        // give 4294967296.
        totalSamples = ((long) scratch.readBits(4) << 32) | (scratch.readBits(32) & 0xFFFFFFFFL);
        seekTable = null;
        vorbisComments = Collections.emptyList();
        pictureFrames = Collections.emptyList();
    }

    /**
     * Copies every stream parameter from source and takes the seek table and both lists as given.
     */
    private FlacStreamMetadata(FlacStreamMetadata source, SeekTable seekTable, List<String> vorbisComments,
            List<PictureFrame> pictureFrames) {
        minBlockSizeSamples = source.minBlockSizeSamples;
        maxBlockSizeSamples = source.maxBlockSizeSamples;
        minFrameSize = source.minFrameSize;
        maxFrameSize = source.maxFrameSize;
        sampleRate = source.sampleRate;
        channels = source.channels;
        bitsPerSample = source.bitsPerSample;
        totalSamples = source.totalSamples;
        this.seekTable = seekTable;
        this.vorbisComments = vorbisComments;
        this.pictureFrames = pictureFrames;
    }

    /**
     * Returns a new unmodifiable list holding first's items followed by second's; neither input
     * list is changed.
     */
    private static <T> List<T> concat(List<T> first, List<T> second) {
        List<T> list = new ArrayList<>(first);
        list.addAll(second);
        return Collections.unmodifiableList(list);
    }

    /**
     * Pictures accumulate rather than replace: the copy holds this instance's frames first, then
     * the new ones.
     */
    public FlacStreamMetadata copyWithPictureFrames(List<PictureFrame> pictureFrames) {
        return new FlacStreamMetadata(this, seekTable, vorbisComments, concat(this.pictureFrames, pictureFrames));
    }

    /**
     * Unlike the list copies, this replaces the seek table outright; passing null stores null.
     */
    public FlacStreamMetadata copyWithSeekTable(SeekTable seekTable) {
        return new FlacStreamMetadata(this, seekTable, vorbisComments, pictureFrames);
    }

    public FlacStreamMetadata copyWithVorbisComments(List<String> vorbisComments) {
        return new FlacStreamMetadata(this, seekTable, concat(this.vorbisComments, vorbisComments), pictureFrames);
    }
}
