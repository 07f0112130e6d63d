/*
 * Builds FLAC byte streams by hand and reads them back with FlacMetadataReader: the signature
 * check, the metadata blocks one at a time, the frame sync code after them, and an ID3 tag placed
 * before the signature. DataOutputStream writes integers big-endian, so the little-endian Vorbis
 * comment lengths are byte-reversed first. A last test checks that a huge ID3 frame size yields no
 * frames instead of an exception.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.ParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;

public class FlacMetadataReaderTest {

    /**
     * Block header: one byte with the last-block flag in bit 7 and the type in the low bits, then
     * a 24-bit big-endian length, its high byte first and the low 16 bits through writeShort,
     * which keeps only those bits.
     */
    private static void blockHeader(DataOutputStream out, boolean last, int type, int length) throws IOException {
        out.writeByte((last ? 0x80 : 0) | type);
        out.writeByte(length >> 16);
        out.writeShort(length);
    }

    /**
     * Vorbis comment string: a 32-bit little-endian length, then the ASCII bytes.
     */
    private static void littleEndianString(DataOutputStream out, String value) throws IOException {
        out.writeInt(Integer.reverseBytes(value.length()));
        out.writeBytes(value);
    }

    /**
     * Gives each read its own fresh input starting at byte 0.
     */
    private static ExtractorInput input(byte[] bytes) {
        return new DefaultExtractorInput(new ByteArrayInputStream(bytes));
    }

    @Test
    public void flacMetadata() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("fLaC");
        // STREAMINFO (type 0, 34 bytes): minimum and maximum block size 4096, six zero bytes of
        // frame sizes, then one long packing sample rate (20 bits), channels - 1 (3 bits), bits
        // per sample - 1 (5 bits) and total samples (36 bits); 44100, 1, 15 and 88200 give 2
        // channels and 16 bits.
        blockHeader(out, false, 0, 34);
        out.writeShort(4096);
        out.writeShort(4096);
        out.write(new byte[6]);
        out.writeLong(44100L << 44 | 1L << 41 | 15L << 36 | 88200L);
        out.write(new byte[16]);
        // SEEKTABLE (type 3) of two 18-byte points: sample 4096 at offset 8192 covering 4096
        // samples, then a placeholder whose sample number is -1, all bits set.
        blockHeader(out, false, 3, 36);
        out.writeLong(4096L);
        out.writeLong(8192L);
        out.writeShort(4096);
        out.writeLong(-1L);
        out.write(new byte[10]);
        // VORBIS_COMMENT (type 4): vendor string, count 1 and one comment, 4 + 6 + 4 + 4 + 8 = 26
        // bytes.
        blockHeader(out, false, 4, 26);
        littleEndianString(out, "vendor");
        out.writeInt(Integer.reverseBytes(1));
        littleEndianString(out, "ARTIST=x");
        // PADDING (type 2) of one byte.
        blockHeader(out, false, 2, 1);
        out.writeByte(9);
        // PICTURE (type 6), flagged last: picture type 3, a 9-byte MIME type, an empty
        // description, width 1, height 1, depth 24, zero colours and a 3-byte picture, so 4 + 4 +
        // 9 + 4 + 20 + 3 = 44 bytes.
        blockHeader(out, true, 6, 44);
        out.writeInt(3);
        out.writeInt(9);
        out.writeBytes("image/png");
        out.writeInt(0);
        out.write(new byte[] {0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 24, 0, 0, 0, 0, 0, 0, 0, 3, 1, 2, 3});
        // Frame sync bytes right after the last block.
        out.write(new byte[] {(byte) 0xFF, (byte) 0xF8});
        ExtractorInput input = input(bytes.toByteArray());

        assertTrue(FlacMetadataReader.isFlacStream(input));
        FlacMetadataReader.skipFlacSignature(input);
        FlacMetadataReader.SeekMapHolder holder = new FlacMetadataReader.SeekMapHolder(null);
        int blocks = 1;
        // readMetadataBlock returns true once it has read the block flagged last; with the first
        // block counted up front, the loop ends at five.
        while (!FlacMetadataReader.readMetadataBlock(input, holder)) {
            blocks++;
        }
        FlacStreamMetadata metadata = holder.seekMap;
        assertEquals(5, blocks);
        assertEquals(4096, metadata.maxBlockSizeSamples);
        assertEquals(44100, metadata.sampleRate);
        assertEquals(2, metadata.channels);
        assertEquals(16, metadata.bitsPerSample);
        assertEquals(88200L, metadata.totalSamples);
        // The placeholder seek point ends the table.
        assertArrayEquals(new long[] {4096L}, metadata.seekTable.pointSampleNumbers);
        assertArrayEquals(new long[] {8192L}, metadata.seekTable.pointOffsets);
        assertEquals(Collections.singletonList("ARTIST=x"), metadata.vorbisComments);
        assertEquals("image/png", metadata.pictureFrames.get(0).mimeType);
        assertEquals(24, metadata.pictureFrames.get(0).depth);
        assertArrayEquals(new byte[] {1, 2, 3}, metadata.pictureFrames.get(0).pictureData);
        assertEquals(0xFFF8, FlacMetadataReader.readFrameSync(input));

        // A stream starting with OggS is not FLAC: the check returns false, and both skipping the
        // signature and reading a frame sync throw ParserException.
        byte[] ogg = "OggS".getBytes(StandardCharsets.US_ASCII);
        assertFalse(FlacMetadataReader.isFlacStream(input(ogg)));
        assertThrows(ParserException.class, () -> FlacMetadataReader.skipFlacSignature(input(ogg)));
        assertThrows(ParserException.class, () -> FlacMetadataReader.readFrameSync(input(ogg)));
    }

    @Test
    public void id3TagBeforeTheMarkerIsSkipped() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // ID3v2.4 header: version bytes 4 and 0, no flags, and size 15 as a syncsafe integer (each
        // byte below 128, so plain writeInt matches), followed by a 15-byte TIT2 frame whose
        // 5-byte body is encoding 3, abc and a terminator.
        out.writeBytes("ID3");
        out.write(new byte[] {4, 0, 0});
        out.writeInt(15);
        out.writeBytes("TIT2");
        out.writeInt(5);
        out.writeShort(0);
        out.write(new byte[] {3, 'a', 'b', 'c', 0});
        out.writeBytes("fLaC");
        // With decode on the tag yields one entry and with decode off none, but either way the
        // peek position ends at 25, the 10-byte header plus the 15-byte tag body, just before
        // fLaC.
        for (boolean decode : new boolean[] {true, false}) {
            ExtractorInput input = input(bytes.toByteArray());
            com.google.android.exoplayer2.metadata.Metadata metadata = FlacMetadataReader.peekId3Metadata(input, decode);
            assertEquals(decode ? 1 : 0, metadata == null ? 0 : metadata.length());
            assertEquals(25L, input.getPeekPosition());
            FlacMetadataReader.skipFlacSignature(input);
        }
    }

    @Test
    public void id3FrameSizeNearIntMaxEndsTheTagInsteadOfThrowing() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("ID3");
        // Version 3 this time, whose frame sizes are plain 32-bit integers, so Integer.MAX_VALUE -
        // 7 is read as given, far past the tag's 15 bytes.
        out.write(new byte[] {3, 0, 0});
        out.writeInt(15);
        out.writeBytes("TIT2");
        out.writeInt(Integer.MAX_VALUE - 7);
        out.writeShort(0);
        out.write(new byte[] {3, 'a', 'b', 'c', 0});
        com.google.android.exoplayer2.metadata.Metadata metadata =
                FlacMetadataReader.peekId3Metadata(input(bytes.toByteArray()), true);
        // The oversized frame gives no metadata entries rather than an exception.
        assertEquals(0, metadata == null ? 0 : metadata.length());
    }
}
