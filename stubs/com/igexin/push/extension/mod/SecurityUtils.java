// Stand-in for the JNI wrapper of the push SDK's native security library, which the tree does not ship:
// the library never loads, so every call answers null and the Java callers take their "not ready" paths.
package com.igexin.push.extension.mod;

public final class SecurityUtils {
    public static boolean loadSuccess = false;
    public static String errorMsg = "native security library not present";

    private SecurityUtils() {
    }

    public static byte[] a() {
        return null;
    }

    public static byte[] b(byte[] cipherKey, byte[] data, byte[] key) {
        return null;
    }

    public static byte[] c(byte[] cipherKey, byte[] data, byte[] key) {
        return null;
    }

    public static byte[] d(byte[] cipherKey) {
        return null;
    }

    public static byte[] e() {
        return null;
    }

    public static byte[] f(byte[] secretKey, byte[] data, byte[] key) {
        return null;
    }

    public static byte[] g(byte[] secretKey, byte[] data, byte[] key) {
        return null;
    }

    public static byte[] h(byte[] secretKey) {
        return null;
    }

    public static byte[] i(byte[] data) {
        return null;
    }

    public static byte[] j() {
        return null;
    }

    public static byte[] k() {
        return null;
    }

    public static byte[] l(byte[] data, byte[] key) {
        return null;
    }

    public static byte[] m(byte[] data, byte[] key) {
        return null;
    }
}
