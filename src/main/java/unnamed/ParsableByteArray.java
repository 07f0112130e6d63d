package unnamed;

public final class ParsableByteArray {

    private final byte[] data;
    private int position;

    public ParsableByteArray(int limit) {
        data = new byte[limit];
    }

    public byte[] e() {
        return data;
    }

    public int f() {
        return position;
    }

    public void V(int bytes) {
        position += bytes;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int N() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int K() {
        return (N() << 8) | readUnsignedByte();
    }

    public long J() {
        return ((long) N() << 16) | N();
    }

    public int readInt() {
        return (int) J();
    }

    public long A() {
        return (J() << 32) | J();
    }

    public long readLittleEndianUnsignedInt() {
        long value = 0;
        for (int i = 0; i < 4; i++) {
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
