/*
 * Parses a little-endian comment header: an optional 7-byte prefix, a skipped vendor string, a
 * count, length-prefixed UTF-8 comments, and an optional framing byte.
 */
package unnamed;

import com.google.android.exoplayer2.ParserException;

import java.nio.charset.StandardCharsets;

public final class VorbisUtil {

    public static final class CommentHeader {

        public final String[] comments;

        public CommentHeader(String[] comments) {
            this.comments = comments;
        }
    }

    public static CommentHeader readVorbisCommentHeader(ParsableByteArray data, boolean hasMetadataHeader, boolean hasFramingBit)
            throws ParserException {
        if (hasMetadataHeader) {
            // Packet type and the codec's six-byte name.
            data.skipBytes(7);
        }
        data.skipBytes((int) data.readLittleEndianUnsignedInt());
        String[] comments = new String[(int) data.readLittleEndianUnsignedInt()];
        for (int i = 0; i < comments.length; i++) {
            // Each comment is a 4-byte length followed by its bytes, so "A=x" is 03 00 00 00 and
            // then three bytes.
            comments[i] = new String(data.readBytes((int) data.readLittleEndianUnsignedInt()), StandardCharsets.UTF_8);
        }
        // Reads one more byte and fails unless its low bit is set.
        if (hasFramingBit && (data.readUnsignedByte() & 1) == 0) {
            throw ParserException.createForMalformedContainer(null, null);
        }
        return new CommentHeader(comments);
    }
}
