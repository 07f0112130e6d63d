/*
 * A sequential big-endian reader over a fixed-size zeroed array that callers fill through getData.
 * Each read advances position, and reading past the end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

public final class ParsableByteArray {

    private final byte[] data;
    private int position;

    public ParsableByteArray(int limit) {
        data = new byte[limit];
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public void skipBytes(int bytes) {
        position += bytes;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        // Java evaluates operands left to right, so the first byte read becomes the high byte.
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedInt24() {
        return (readUnsignedShort() << 8) | readUnsignedByte();
    }

    public long readUnsignedInt() {
        // Built in a long so that values with the top bit set stay positive; readInt narrows them
        // back to signed.
        return ((long) readUnsignedShort() << 16) | readUnsignedShort();
    }

    public int readInt() {
        return (int) readUnsignedInt();
    }

    public long readLong() {
        return (readUnsignedInt() << 32) | readUnsignedInt();
    }

    public long readLittleEndianUnsignedInt() {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            // Little-endian: byte i is shifted by 8 * i, so bytes 01 02 00 00 give 513.
            value |= (long) readUnsignedByte() << (8 * i);
        }
        return value;
    }

    public byte[] readBytes(int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(data, position, bytes, 0, length);
        position += length;
        return bytes;
    }
}
