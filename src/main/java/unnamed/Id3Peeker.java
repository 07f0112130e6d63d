/*
 * Finds consecutive tags by peeking an ExtractorInput, so no bytes are consumed, and returns null
 * when no tag is present.
 */
package unnamed;

import com.google.android.exoplayer2.metadata.Metadata;

import java.io.EOFException;
import java.io.IOException;

public final class Id3Peeker {

    // Peeks the ID3 tags at the peek position, leaving it after them; decodes the first tag.
    public Metadata peekId3Data(ExtractorInput input, Id3Decoder.FramePredicate framePredicate) throws IOException {
        Metadata metadata = null;
        int peeked = 0;
        byte[] header = new byte[10];
        while (true) {
            try {
                // Running out of input before a full header only ends the scan; a short tag body,
                // in contrast, throws.
                input.peekFully(header, 0, 10);
            } catch (EOFException e) {
                break;
            }
            if (((header[0] & 0xFF) << 16 | (header[1] & 0xFF) << 8 | (header[2] & 0xFF)) != 0x494433) {
                break;
            }
            // Bytes 6 to 9 hold the synchsafe body size; byte 3 is the major version.
            byte[] tag = new byte[Id3Decoder.synchsafe(header, 6)];
            input.peekFully(tag, 0, tag.length);
            if (metadata == null) {
                metadata = new Id3Decoder(framePredicate).decode(tag, header[3]);
            }
            peeked += 10 + tag.length;
        }
        // The last header peek moved past the tags, so the peek position is rewound and re-peeked
        // by the tag total. Bodies of 100 and 50 bytes leave it 170 bytes past the read position.
        input.resetPeekPosition();
        input.peekFully(new byte[peeked], 0, peeked);
        return metadata;
    }
}
