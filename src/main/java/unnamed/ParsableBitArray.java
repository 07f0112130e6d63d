/*
 * Reads bits most significant first from a byte array and advances a bit cursor. With data 0xA0,
 * readBits(3) returns binary 101, which is 5.
 */
package unnamed;

public final class ParsableBitArray {

    public byte[] data;
    private int bitPosition;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    public boolean readBit() {
        return readBits(1) == 1;
    }

    public int readBits(int numBits) {
        int value = 0;
        for (int i = 0; i < numBits; i++, bitPosition++) {
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }
}
