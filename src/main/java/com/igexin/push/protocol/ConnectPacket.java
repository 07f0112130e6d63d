/*
 * Builds the connect packet (type 0x60) and parses a packet laid out differently. encode writes a
 * zero byte, a one-byte client id length and the id, a two-byte public key length and the key,
 * then a one-byte length and a hash of the current time in seconds. decode expects a version byte
 * followed by three fields, the client id, nonce and token, each with a one-byte length.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;
import com.igexin.push.util.NativeCryptoUtils;

public final class ConnectPacket extends Packet {

	public static final int TYPE_CONNECT = 0x60;

	public String clientId;

	private byte[] nonce;

	private String token;

	private byte version2;

	public ConnectPacket() {
		type = TYPE_CONNECT;
		headerFlags = 4;
		// ORs 0x10 into the inherited version 0x0B, giving 0x1B.
		version |= 0x10;
	}

	@Override
	public final void decode(byte[] data) {
		// Exceptions are dropped, so a truncated buffer leaves the fields read so far set and the
		// rest unchanged.
		try {
			int offset = 0;
			version2 = data[offset++];
			int clientIdLen = data[offset++] & 0xFF;
			clientId = decodeString(data, offset, clientIdLen);
			offset += clientIdLen;
			int nonceLen = data[offset++] & 0xFF;
			nonce = new byte[nonceLen];
			System.arraycopy(data, offset, nonce, 0, nonceLen);
			offset += nonceLen;
			int tokenLen = data[offset++] & 0xFF;
			token = decodeString(data, offset, tokenLen);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns an empty string instead of throwing when the range or the charset is rejected.
	 */
	private static String decodeString(byte[] data, int offset, int len) {
		try {
			return new String(data, offset, len, H4c5f673a._se_v1("").intern());
		} catch (Exception e) {
		}
		return "";
	}

	@Override
	public final byte[] encode() {
		byte[] cidbuf = clientId.getBytes();
		// Dividing by 1000 means the hashed value changes only once per second.
		byte[] nonceBuf = NativeCryptoUtils.hash(ByteCodec.intToBytes((int) (System.currentTimeMillis() / 1000)));
		byte[] publicKey = NativeCryptoUtils.getPublicKey();
		// Two bytes for the zero byte and id length, then the id, two bytes for the key length,
		// the key, one byte for the hash length and the hash.
		byte[] bytes = new byte[2 + cidbuf.length + 2 + publicKey.length + 1 + nonceBuf.length];
		int offset = 0;
		bytes[offset++] = 0;
		bytes[offset++] = (byte) cidbuf.length;
		offset += ByteCodec.copy(cidbuf, 0, bytes, offset, cidbuf.length);
		offset += ByteCodec.writeShort((short) publicKey.length, bytes, offset);
		offset += ByteCodec.copy(publicKey, 0, bytes, offset, publicKey.length);
		bytes[offset++] = (byte) nonceBuf.length;
		ByteCodec.copy(nonceBuf, 0, bytes, offset, nonceBuf.length);
		return bytes;
	}

}
