/*
 * Reads an InputStream while allowing look-ahead. peekFully buffers bytes beyond the read position
 * in peekBuffer, and readFully takes those buffered bytes before it reads the stream. peekLength
 * counts the buffered bytes, peekPosition is the look-ahead offset within them, and position
 * counts the bytes consumed, so getPeekPosition is their sum. Callers peek, call resetPeekPosition
 * to look again from the read position, then read or skip.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class DefaultExtractorInput implements ExtractorInput {

    private final InputStream input;
    private byte[] peekBuffer = new byte[0];
    private int peekLength;
    private int peekPosition;
    private long position;

    public DefaultExtractorInput(InputStream input) {
        this.input = input;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        int fromPeek = Math.min(length, peekLength);
        System.arraycopy(peekBuffer, 0, target, offset, fromPeek);
        // Moves the unconsumed buffered bytes down to index 0, so the buffer always begins at the
        // read position.
        System.arraycopy(peekBuffer, fromPeek, peekBuffer, 0, peekLength - fromPeek);
        peekLength -= fromPeek;
        // Keeps the absolute peek position unchanged. After peeking 10 bytes and reading 4,
        // peekPosition goes from 10 to 6 and getPeekPosition stays 4 + 6 = 10.
        peekPosition = Math.max(0, peekPosition - fromPeek);
        if (input.readNBytes(target, offset + fromPeek, length - fromPeek) < length - fromPeek) {
            throw new EOFException();
        }
        position += length;
    }

    @Override
    public void skipFully(int length) throws IOException {
        readFully(new byte[length], 0, length);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) throws IOException {
        int end = peekPosition + length;
        if (end > peekLength) {
            if (end > peekBuffer.length) {
                peekBuffer = Arrays.copyOf(peekBuffer, Math.max(end, peekBuffer.length * 2));
            }
            peekLength += input.readNBytes(peekBuffer, peekLength, end - peekLength);
            if (peekLength < end) {
                throw new EOFException();
            }
        }
        System.arraycopy(peekBuffer, peekPosition, target, offset, length);
        peekPosition = end;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return position + peekPosition;
    }
}
