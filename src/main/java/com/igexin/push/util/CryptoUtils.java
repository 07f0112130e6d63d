/*
 * Generates 128-bit symmetric keys, keeps the active one in PushState.encryptionKey and persists
 * it to shared preferences as a hex string. Before it is written, the key passes through
 * NativeCryptoUtils.decryptBytes. On a later start, getStoredKey reads that hex back, converts it
 * with hexToBytes, runs it through the same native call and caches the result. Separately,
 * rsaEncrypt and loadRsaPublicKey build an RSA public key from a Base64 X.509 blob. Algorithm
 * names, preference keys and the charset are all obtained from StringDecoder at each call.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushState;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CryptoUtils {
	public static final String DEFAULT_VALUE = "";
	private static final String EMPTY_STRING = "";

	private static byte hexCharToNibble(char c) {
		// Returns the position of c in a decoded lookup string, so a character absent from that
		// string yields -1.
		return (byte) StringDecoder._se_v1(EMPTY_STRING).intern().indexOf(c);
	}

	private static String generateRandomKeyHex()
			throws NoSuchAlgorithmException {
		KeyGenerator instance = KeyGenerator
				.getInstance(StringDecoder._se_v1(EMPTY_STRING).intern());
		instance.init(128);
		return bytesToHex(instance.generateKey().getEncoded());
	}

	/**
	 * Masking with 255 maps a signed byte to 0..255, so -1 becomes "ff" rather than "ffffffff".
	 * Single-digit results such as 0x0a, which formats as "a", get a leading 0, so every byte
	 * yields exactly two characters.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder stringBuilder = new StringBuilder(EMPTY_STRING);
		// A null or empty array returns null, not an empty string.
		if ((bytes == null) || (bytes.length <= 0)) {
			return null;
		}
		for (int head = 0; head < bytes.length; head++) {
			String stringVal = Integer.toHexString(bytes[head] & 255);
			if (stringVal.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(stringVal);
		}
		return stringBuilder.toString();
	}

	/**
	 * Cuts the file down to the nearest multiple of 16 bytes. For example, a 37-byte file has
	 * remainder 5 and becomes 32 bytes, while a 32-byte file is left alone.
	 */
	private static void trimToBlockSize(RandomAccessFile randomAccessFile)
			throws IOException {
		long blockSize = randomAccessFile.length() % 16;
		if (blockSize < 16 && blockSize > 0) {
			randomAccessFile.setLength(randomAccessFile.length() - blockSize);
		}
	}

	/**
	 * Builds an RSA public key from a decoded Base64 X.509 blob and encrypts the bytes of str in a
	 * decoded charset. It returns the raw ciphertext, not hex.
	 */
	private static byte[] rsaEncrypt(String str)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] decode = Base64.decode(
				StringDecoder._se_v1(EMPTY_STRING).intern(),
				Base64.DEFAULT);
		RSAPublicKey x509Key;
		x509Key = (RSAPublicKey) KeyFactory
				.getInstance(StringDecoder._se_v1(EMPTY_STRING).intern())
				.generatePublic(new X509EncodedKeySpec(decode));
		Cipher instance = Cipher
				.getInstance(
						StringDecoder._se_v1(EMPTY_STRING).intern());
		// Mode 1 is Cipher.ENCRYPT_MODE.
		instance.init(1, x509Key);
		byte[] doFinal = instance
				.doFinal(str.getBytes(StringDecoder._se_v1(EMPTY_STRING).intern()));
		bytesToHex(doFinal);
		return doFinal;
	}

	/**
	 * pubKeyStr must be Base64 of an X.509-encoded key. A malformed spec throws
	 * InvalidKeySpecException, and a key that is not RSA fails the cast.
	 */
	private static RSAPublicKey loadRsaPublicKey(String pubKeyStr) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] decodePublicKey = Base64.decode(pubKeyStr, Base64.DEFAULT);
		KeyFactory kf = KeyFactory.getInstance(StringDecoder._se_v1(EMPTY_STRING).intern());
		RSAPublicKey pubKey = (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(decodePublicKey));
		return pubKey;
	}

	/**
	 * The in-memory key stays the raw generated bytes. Only the hex of the
	 * NativeCryptoUtils.decryptBytes output is saved, under a decoded preference key.
	 */
	private static void generateAndStoreKey() throws NoSuchAlgorithmException {
		KeyGenerator instance = KeyGenerator.getInstance(StringDecoder._se_v1(EMPTY_STRING).intern());
		instance.init(128);
		PushState.encryptionKey = instance.generateKey().getEncoded();
		Context con = PushState.appContext;
		String bytesToHex = bytesToHex(NativeCryptoUtils.decryptBytes(PushState.encryptionKey));
		String strKey = StringDecoder._se_v1(EMPTY_STRING).intern();
		SharedPreferencesUtil.saveData(con, strKey, bytesToHex);
		SharedPreferencesUtil.getData(PushState.appContext, strKey, (Object) EMPTY_STRING);
	}

	private static byte[] getStoredKey() {
		byte[] key = null;
		// Preferences are read only while the cache is empty; once set, the same array is returned
		// on every later call.
		if (PushState.encryptionKey == null) {
			String keyHex = (String) SharedPreferencesUtil.getData(PushState.appContext, StringDecoder._se_v1(EMPTY_STRING).intern(), EMPTY_STRING);
			if (!TextUtils.isEmpty(keyHex)) {
				key = keyHex == null ? null : keyHex.equals(EMPTY_STRING) ? null : hexToBytes(keyHex);
			} else {
				// A missing or empty stored value returns null and leaves the cache null, so the
				// next call tries preferences again.
				return null;
			}
			PushState.encryptionKey = NativeCryptoUtils.decryptBytes(key);
		}
		return PushState.encryptionKey;
	}

	private static byte[] hexToBytes(String hexStr) {
		byte[] bArr = null;
		if (hexStr != null && !hexStr.equals(EMPTY_STRING)) {
			String upperCase = hexStr.toUpperCase();
			// Two characters make one byte, so an odd-length string drops its last character; for
			// example, "ABC" yields one byte.
			int length = upperCase.length() / 2;
			char[] cArray = upperCase.toCharArray();
			bArr = new byte[length];
			for (int i = 0; i < length; i++) {
				// The even-index nibble is shifted into the high half and ORed with the odd-index
				// one, so nibbles 1 and 10 give 0x1A.
				bArr[i] = (byte) (((byte) (hexCharToNibble(
						cArray[i * 2]) << 4))
						| ((byte) hexCharToNibble(
								cArray[(i * 2) + 1])));
			}
		}
		return bArr;
	}
}
