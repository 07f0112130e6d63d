/*
 * Encodes packet type 5 as a flag byte, optional text and an 8-byte long. In the flag byte, 0x40
 * marks urgent, 0x80 marks text present, and the low six bits hold the text charset code from
 * Packet.typeFromName and nameFromType. When present, the text follows as a two-byte length and
 * its bytes.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;
import com.igexin.logging.LogHelper;

public final class FlagPacket extends Packet {

	public static final int TYPE_FLAG = 5;

	public boolean urgent;
	public boolean hasText;
	public long value;
	public String text;
	public String textCharset;

	public FlagPacket() {
		type = TYPE_FLAG;
	}

	@Override
	public final void reset() {
		text = null;
		textCharset = null;
	}

	@Override
	public final void decode(byte[] data) {
		int offset = 0;
		int f = data[offset++];
		urgent = (f & 0x40) != 0;
		hasText = (f & 0x80) != 0;
		if (hasText) {
			textCharset = nameFromType((byte) f);
			int len = ByteCodec.readShort(data, offset);
			offset += 2;
			try {
				text = new String(data, offset, len, textCharset);
			} catch (Exception e) {
			}
			offset += len;
		}
		// The long is read only when bytes remain after the text, so a one-byte packet leaves
		// value unchanged.
		if (data.length > offset) {
			value = ByteCodec.readLong(data, offset);
			LogHelper.log(H4c5f673a._se_v1("").intern() + value);
		}
	}

	@Override
	public final byte[] encode() {
		int f = (urgent ? 0x40 : 0x00);
		int offset = 1;
		int textLen = 0;
		int len = 1;
		byte[] textbuf = null;

		// If the text cannot be encoded in textCharset, a zero length and no text bytes are
		// written, giving 11 bytes: the flag, the length and the long.
		if (hasText) {
			f |= 0x80;
			len = 3;
			try {
				textbuf = text.getBytes(textCharset);
				textLen = textbuf.length;
				len = textLen + 3;
			} catch (Exception e) {
				textLen = 0;
			}
			f |= typeFromName(textCharset);
		}

		len += 8;
		byte[] bytes = new byte[len];
		bytes[0] = (byte) f;
		if (hasText) {
			// Offset becomes 3 after the two-byte length, and 3 plus the text length after the
			// copy, which is where the long is written.
			offset = 1 + ByteCodec.writeShort(textLen, bytes, 1);
			if (textbuf != null) {
				offset = ByteCodec.copy(textbuf, 0, bytes, 3, textLen) + 3;
			}
		}
		ByteCodec.writeLong(value, bytes, offset);
		return bytes;
	}

}
