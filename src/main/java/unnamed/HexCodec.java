/*
 * Parses hex text into bytes, two characters per byte with the high digit first. Both cases are
 * accepted, so "0aFF" gives 0x0A and 0xFF, and empty text gives an empty array.
 */
package unnamed;

public class HexCodec {

    // Returns null for text that is not hex of whole bytes.
    public static byte[] decode(String hex) {
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            bytes[i] = (byte) (high << 4 | low);
        }
        return bytes;
    }
}
