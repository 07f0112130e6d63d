package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.flac.PictureFrame;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the FLAC stream marker, frame sync and metadata blocks from an {@link ExtractorInput}.
 */
public final class FlacMetadataReader {

    /** Holds a {@link FlacStreamMetadata}. */
    public static final class SeekMapHolder {

        public FlacStreamMetadata seekMap;

        public SeekMapHolder(FlacStreamMetadata seekMap) {
            this.seekMap = seekMap;
        }
    }

    /** Peeks the first four bytes and checks whether they are the FLAC stream marker ("fLaC"). */
    public static boolean isFlacStream(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        input.peekFully(scratch.getData(), 0, 4);
        return scratch.readUnsignedInt() == 1716281667L;
    }

    /** Peeks the two bytes which mark the start of a frame and returns them. */
    public static int readFrameSync(ExtractorInput input) throws IOException {
        input.resetPeekPosition();
        ParsableByteArray scratch = new ParsableByteArray(2);
        input.peekFully(scratch.getData(), 0, 2);

        int frameSync = scratch.readUnsignedShort();
        // 14-bit sync code 0x3FFE
        int sync = frameSync >> 2;
        if (sync != 16382) {
            input.resetPeekPosition();
            throw ParserException.createForMalformedContainer(H4c5f673a._se_v1("").intern(), null);
        }
        input.resetPeekPosition();
        return frameSync;
    }

    /**
     * Attempts to read an ID3 metadata block. May return null if no valid ID3 metadata is parsed.
     *
     * @param decodeId3 Whether to decode metadata in the ID3 metadata or return null.
     * @throws IOException If reading from the input fails.
     */
    public static Metadata readId3Metadata(ExtractorInput input, boolean decodeId3)
            throws IOException {
        Id3Decoder.FramePredicate id3FramePredicate =
                decodeId3 ? null : Id3Decoder.NO_FRAMES_PREDICATE;
        Metadata metadata = new Id3Peeker().peekId3Data(input, id3FramePredicate);
        return (metadata == null || metadata.length() == 0) ? null : metadata;
    }

    /**
     * Peeks and returns an ID3 metadata block. May return null if no valid ID3 metadata is parsed.
     *
     * @param parseData Whether to parse metadata in the ID3 metadata or return null.
     * @throws IOException If reading from the input fails.
     */
    public static Metadata peekId3Metadata(ExtractorInput input, boolean parseData)
            throws IOException {
        input.resetPeekPosition();
        long initialPosition = input.getPeekPosition();
        Metadata metadata = readId3Metadata(input, parseData);
        input.skipFully((int) (input.getPeekPosition() - initialPosition));
        return metadata;
    }

    /**
     * Reads a metadata block, updates the {@link SeekMapHolder} at {@code seekMapHolder} and returns
     * whether the metadata block was the last block.
     *
     * @param input The {@link ExtractorInput} from which data should be read.
     * @param seekMapHolder The current {@link SeekMapHolder} instance. The {@link
     *     FlacStreamMetadata} will be updated if the metadata block was a stream info, seek table,
     *     vorbis comment or picture block.
     * @return Whether the block that was read was the final metadata block.
     * @throws IOException If reading data fails.
     */
    public static boolean readMetadataBlock(ExtractorInput input, SeekMapHolder seekMapHolder)
            throws IOException {
        input.resetPeekPosition();
        ParsableBitArray scratch = new ParsableBitArray(new byte[4]);
        input.peekFully(scratch.data, 0, 4);
        // first bit is metadata last
        boolean lastMetadataBlock = scratch.readBit();
        int type = scratch.readBits(7);
        // Next 3 bytes is metadata block body size
        int length = scratch.readBits(24) + 4;

        if (type == 0) { // stream info
            seekMapHolder.seekMap = readStreamInfo(input);

        } else {
            if (seekMapHolder.seekMap == null) {
                throw new IllegalArgumentException();
            }
            if (type == 3) { // seek table
                FlacStreamMetadata.SeekTable seekTable = readSeekTable(input, length);
                seekMapHolder.seekMap = seekMapHolder.seekMap.copyWithSeekTable(seekTable);

            } else if (type == 4) { // comment
                List<String> vorbisComments = readVorbisComments(input, length);
                seekMapHolder.seekMap = seekMapHolder.seekMap.copyWithVorbisComments(vorbisComments);

            } else if (type == 6) { // picture
                ParsableByteArray pictureData = new ParsableByteArray(length);
                input.readFully(pictureData.getData(), 0, length);
                // Skip the 4-byte block header.
                pictureData.skipBytes(4);
                PictureFrame pictureFrame = PictureFrame.fromPictureBlock(pictureData);
                seekMapHolder.seekMap = seekMapHolder.seekMap.copyWithPictureFrames(ImmutableList.of(pictureFrame));

            } else {
                // skip metadata block
                input.skipFully(length);
            }
        }
        return lastMetadataBlock;
    }

    /**
     * Parses a {@link FlacStreamMetadata.SeekTable} for a seek table block.
     *
     * @param input The {@link ExtractorInput} from which data should be read.
     * @param length Length of the seek table block.
     * @return Parsed {@link FlacStreamMetadata.SeekTable}.
     * @throws IOException If error occurs while parsing the metadata.
     */
    public static FlacStreamMetadata.SeekTable readSeekTable(ExtractorInput input, int length) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(length);
        input.readFully(scratch.getData(), 0, length);
        return parseSeekTable(scratch);
    }

    /**
     * Parses a {@link FlacStreamMetadata.SeekTable} from a {@link ParsableByteArray}.
     *
     * @param scratch {@link ParsableByteArray} from which data should be read.
     * @return Parsed {@link FlacStreamMetadata.SeekTable}.
     */
    public static FlacStreamMetadata.SeekTable parseSeekTable(ParsableByteArray scratch) {
        // Skip the first header byte; the next three bytes hold the body length
        scratch.skipBytes(1);
        int length = scratch.readUnsignedInt24();
        long nextPosition = (long) scratch.getPosition() + length;
        // Each seek point has 18 byte length
        int seekPointsCount = length / 18;
        long[] timesUs = new long[seekPointsCount];
        long[] offsets = new long[seekPointsCount];
        for (int i = 0; i < seekPointsCount; i++) {
            long timeSample = scratch.readLong();
            if (timeSample == -1L) {
                timesUs = Arrays.copyOf(timesUs, i);
                offsets = Arrays.copyOf(offsets, i);
                break;
            }
            timesUs[i] = timeSample;
            offsets[i] = scratch.readLong();
            scratch.skipBytes(2);
        }
        // As we don't consume whole metadata block above, we are skipping remaining part of it.
        scratch.skipBytes((int) (nextPosition - scratch.getPosition()));
        return new FlacStreamMetadata.SeekTable(timesUs, offsets);
    }

    /**
     * Parses {@link FlacStreamMetadata} for a stream info block.
     *
     * @param input The {@link ExtractorInput} from which data should be read.
     * @return Parsed {@link FlacStreamMetadata}.
     * @throws IOException If error occurs while reading from input.
     */
    public static FlacStreamMetadata readStreamInfo(ExtractorInput input) throws IOException {
        byte[] scratch =
                new byte[38];
        input.readFully(scratch, 0, scratch.length);
        return new FlacStreamMetadata(scratch, 4);
    }

    /**
     * Reads signature and checks if it is a valid FLAC signature.
     *
     * @param input The {@link ExtractorInput} from which data should be read.
     * @throws IOException If error occurs while reading from input.
     */
    public static void skipFlacSignature(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(4);
        input.readFully(scratch.getData(), 0, 4);
        if (scratch.readUnsignedInt() != 1716281667L) {
            throw ParserException.createForMalformedContainer(H4c5f673a._se_v1("").intern(), null);
        }
    }

    /**
     * Parses vorbis comments for a vorbis comment block.
     *
     * @param input The {@link ExtractorInput} from which data should be read.
     * @param length Length of the vorbis comment block.
     * @return Parsed vorbis comments.
     * @throws IOException If error occurs while parsing the input.
     */
    public static List<String> readVorbisComments(ExtractorInput input, int length)
            throws IOException {
        ParsableByteArray vorbisPacket = new ParsableByteArray(length);
        input.readFully(vorbisPacket.getData(), 0, length);
        // Skip the 4-byte block header
        vorbisPacket.skipBytes(4);
        return Arrays.asList(VorbisUtil.readVorbisCommentHeader(vorbisPacket, false, false).comments);
    }
}
