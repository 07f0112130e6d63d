/*
 * Splits an ID3 tag body into raw frames, keeping each frame's four-character id and a copy of its
 * payload inside an ExoPlayer Metadata. A FramePredicate picks frames by version and id bytes.
 * synchsafe decodes the seven-bits-per-byte sizes that Id3Peeker also uses for tag headers.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Id3Decoder {

    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }

    /**
     * Rejects every frame; a null predicate keeps them all instead.
     */
    public static final FramePredicate NO_FRAMES_PREDICATE = (majorVersion, id0, id1, id2, id3) -> false;

    public static final class Frame implements Metadata.Entry {

        public final String id;
        public final byte[] data;

        public Frame(String id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }

    private final FramePredicate framePredicate;

    public Id3Decoder(FramePredicate framePredicate) {
        this.framePredicate = framePredicate;
    }

    /**
     * Joins the low seven bits of four bytes into a 28-bit value; bytes 00 00 02 01 give 2 << 7 |
     * 1 = 257.
     */
    static int synchsafe(byte[] data, int offset) {
        return (data[offset] & 0x7F) << 21 | (data[offset + 1] & 0x7F) << 14 | (data[offset + 2] & 0x7F) << 7
                | (data[offset + 3] & 0x7F);
    }

    // Splits the frames of an ID3v2.3 or v2.4 tag body; a frame that the predicate refuses is left out.
    public Metadata decode(byte[] data, int majorVersion) {
        List<Metadata.Entry> frames = new ArrayList<>();
        int position = 0;
        // Each frame needs a 10-byte header: the id, the size, then two bytes that are skipped. A
        // zero first byte marks padding and ends the loop.
        while (position + 10 <= data.length && data[position] != 0) {
            // Version 4 sizes are synchsafe; other versions use a plain big-endian 32-bit size,
            // which can read as negative.
            int size = majorVersion == 4 ? synchsafe(data, position + 4)
                    : (data[position + 4] & 0xFF) << 24 | (data[position + 5] & 0xFF) << 16
                    | (data[position + 6] & 0xFF) << 8 | (data[position + 7] & 0xFF);
            // A negative or oversized size ends parsing and keeps the frames already found; the
            // bound also stops position + 10 + size from overflowing.
            if (size < 0 || size > data.length - position - 10) {
                break;
            }
            if (framePredicate == null || framePredicate.evaluate(majorVersion, data[position], data[position + 1],
                    data[position + 2], data[position + 3])) {
                frames.add(new Frame(new String(data, position, 4, StandardCharsets.ISO_8859_1),
                        Arrays.copyOfRange(data, position + 10, position + 10 + size)));
            }
            position += 10 + size;
        }
        return new Metadata(frames.toArray(new Metadata.Entry[0]));
    }
}
