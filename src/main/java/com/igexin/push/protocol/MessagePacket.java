/*
 * Encodes and decodes a message packet, by default type 25. The body holds a two-byte message id
 * and a flag byte, whose top two bits go to flags and whose low six bits are the charset code from
 * Packet. Then come an 8-byte timestamp, a one-byte-length appId, a varint-length payload, a
 * varint-length extra byte block and an optional one-byte-length subject. The payload is a byte
 * array only when flags equals FLAG_BINARY and a string in charset otherwise. encode also sets a
 * header flag bit once the encoded size reaches a configured threshold.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;
import com.igexin.push.config.PushConfig;

public class MessagePacket extends Packet {

	public static final int DEFAULT_TYPE = TYPE_CMD;

	private static final int FLAG_ONE_WAY = 0x80;
	private static final int FLAG_REQUEST = 0x40;

	public int msgId;
	/**
	 * Holds only bits 0x80 (one-way), 0x40 (request) and 0xC0 (binary payload), compared by
	 * equality.
	 */
	public int flags;
	public String subject = "";
	public long timestamp;
	public String appId;
	public Object payload;
	public Object extra;
	public String charset = H4c5f673a._se_v1("").intern();

	public String labelA, labelB, labelC;

	public MessagePacket() {
		labelA = labelB = labelC = H4c5f673a._se_v1("").intern();
		type = DEFAULT_TYPE;
		headerFlags = 20;
	}

	@Override
	public final void reset() {
		appId = null;
		payload = null;
		extra = null;
		charset = null;
	}

	@Override
	public final void decode(byte[] data) {
		int offset = 0;
		msgId = ByteCodec.readShort(data, offset);
		offset += 2;
		// The same byte feeds both flags and charset, since nameFromType masks off these two bits.
		flags = 0xC0 & data[offset];
		charset = nameFromType(data[offset]);
		offset++;
		timestamp = ByteCodec.readLong(data, offset);
		offset += 8;
		int appLen = data[offset] & 0xFF;
		offset++;
		try {
			appId = new String(data, offset, appLen, charset);
		} catch (Exception e) {
		}

		offset += appLen;

		// lengths carry 7 bits per byte, the high bit marks a following byte
		int payloadLen = 0;
		// For example, bytes 0x81 0x05 give (1 << 7) | 5 = 133, with the loop stopping after 0x05
		// because its high bit is clear.
		do {
			payloadLen = (payloadLen << 7) | (data[offset] & 0x7F);
		} while ((data[offset++] & 0x80) != 0);

		if (payloadLen > 0) {
			// Only flags exactly 0xC0 copy raw bytes. A request or one-way packet decodes its
			// payload as text.
			if (flags == FLAG_BINARY) {
				payload = new byte[payloadLen];
				System.arraycopy(data, offset, (byte[]) payload, 0, payloadLen);
			} else {
				try {
					payload = new String(data, offset, payloadLen, charset);
				} catch (Exception e) {
				}
			}
		}
		offset += payloadLen;

		int extraLen = 0;
		do {
			extraLen = (extraLen << 7) | (data[offset] & 0x7F);
		} while ((data[offset++] & 0x80) != 0);

		if (extraLen > 0) {
			extra = new byte[extraLen];
			System.arraycopy(data, offset, (byte[]) extra, 0, extraLen);
		}
		offset += extraLen;

		// The subject is optional and is read only when bytes remain after the extra block.
		if (data.length > offset) {
			int len = data[offset++] & 0xFF;
			try {
				subject = new String(data, offset, len, charset);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final byte[] encode() {
		byte[] tmpBytes = null;
		byte[] b = null;
		byte[] extraBytes = null;
		byte[] subBytes = null;
		byte[] data = null;

		try {
			tmpBytes = appId.getBytes(charset);

			// An empty-string payload is written with length zero.
			if (!"".equals(payload)) {
				if (flags == FLAG_BINARY) {
					b = (byte[]) payload;
				} else {
					b = ((String) payload).getBytes(charset);
				}
			}

			if (extra != null) {
				extraBytes = (byte[]) extra;
			}
			subBytes = subject.getBytes(charset);

			int payloadLen = null == b ? 0 : b.length;
			int extraLen = null == extraBytes ? 0 : extraBytes.length;

			byte[] payloadLenTmp = ByteCodec.encodeLength(payloadLen);
			byte[] extraLenTmp = ByteCodec.encodeLength(extraLen);

			// Two bytes for the id, one flag byte, eight for the timestamp, one appId length byte
			// and the appId, then each varint length with its data. The subject and its length
			// byte are added on the next line.
			int bodySize = 2 + 1 + 8 + 1 + tmpBytes.length + payloadLenTmp.length + payloadLen + extraLenTmp.length + extraLen;
			data = new byte[bodySize + 1 + subBytes.length];
			int offset = 0;
			ByteCodec.writeShort(msgId, data, offset);
			offset += 2;
			// Packs the two flag bits and the six-bit charset code into one byte.
			data[offset++] = (byte) (flags | typeFromName(charset));
			ByteCodec.writeLong(timestamp, data, offset);
			offset += 8;
			data[offset++] = (byte) tmpBytes.length;
			offset += ByteCodec.copy(tmpBytes, 0, data, offset, tmpBytes.length);
			offset += ByteCodec.copy(payloadLenTmp, 0, data, offset, payloadLenTmp.length);
			if (payloadLen > 0) {
				offset += ByteCodec.copy(b, 0, data, offset, payloadLen);
			}
			offset += ByteCodec.copy(extraLenTmp, 0, data, offset, extraLenTmp.length);
			if (extraLen > 0) {
				offset += ByteCodec.copy(extraBytes, 0, data, offset, extraLen);
			}
			data[offset++] = (byte) subBytes.length;
			ByteCodec.copy(subBytes, 0, data, offset, subBytes.length);

		} catch (Exception e) {
		}
		// large packets get the high header flag bit
		if (data != null && data.length >= PushConfig.packetSizeThreshold) {
			// This bit is set but never cleared here, so it stays on for later encodes of the same
			// instance.
			headerFlags |= 0x80;
		}
		return data;
	}

	/**
	 * Equality means a binary packet (0xC0) is not reported as one-way, even though it contains
	 * bit 0x80.
	 */
	private boolean isOneWay() {
		return flags == FLAG_ONE_WAY;
	}

	private boolean isRequest() {
		return flags == FLAG_REQUEST;
	}

	private boolean isBinaryPayload() {
		return flags == FLAG_BINARY;
	}

	private void setOneWay() {
		flags = FLAG_ONE_WAY;
	}

	private void setRequest() {
		flags = FLAG_REQUEST;
	}

	private void setBinaryPayload() {
		flags = FLAG_BINARY;
	}

}
