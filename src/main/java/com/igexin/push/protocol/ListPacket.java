/*
 * Handles list packet type 4, which starts with an 8-byte sequence, a status byte and an int code.
 * decode reads the size of the item section from byte 13, then reads type/length/value entries
 * from byte 14, then a one-byte-length message. encode writes status into the top byte of the int
 * at offset 8, the item section length at 12, the bytes each ListItem encodes for itself, and then
 * the message.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.common.core.codec.ByteCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListPacket extends Packet {

	public static final int TYPE_LIST = 4;

	public long sequence;
	public byte status;
	public int code;
	public List<ListItem> items;
	public String message;

	public ListPacket() {
		type = TYPE_LIST;
		headerFlags = 20;
	}

	@Override
	public final void decode(byte[] data) {

		sequence = ByteCodec.readLong(data, 0);
		status = data[8];
		code = ByteCodec.readInt(data, 9) & ~0;
		int offset = 14;
		// With 13 bytes or fewer there is no item-length byte, so the message lookup starts at 13.
		if (data.length > 13) {
			// byte 13 holds the total size of the item section
			int itemsLen = data[13] & 0xFF;

			if (itemsLen > 0) {
				items = new ArrayList<ListItem>();
				// For example, itemsLen 6 gives end 20, which two entries with one-byte values
				// fill exactly (1 type + 1 length + 1 value each).
				int end = itemsLen + 14;

				while (offset < end) {
					ListItem item = new ListItem();
					items.add(item);
					int type = data[offset++] & 0xFF;
					int length = data[offset++] & 0xFF;
					item.type = (byte) type;

					// Only types 1 and 4 with a nonzero length get a string value. Other entries
					// are still added to the list with only their type set, and are skipped by
					// their length.
					if ((type == 1 || type == 4) && length > 0) {
						try {
							item.value = new String(data, offset, length, H4c5f673a._se_v1("").intern());
						} catch (Exception e) {
						}
					}
					offset += length;
				}
			}
		} else {
			offset = 13;
		}

		if (data.length > offset) {
			message = decodeString(data, offset + 1, data[offset] & 0xFF);
		}
	}

	@Override
	public final byte[] encode() {
		byte[] clientId = null;
		byte[] msgbuf = null;

		if (items != null && items.size() > 0) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();

			for (ListItem item : items) {
				byte[] buf = item.encode();
				try {
					bao.write(buf);
					// The snapshot is retaken after every write, so it holds every item written
					// before any failure.
					clientId = bao.toByteArray();
				} catch (IOException e) {
				}
			}
			try {
				bao.close();
			} catch (IOException e) {
			}
		}

		int clientIdLen = clientId != null ? clientId.length : 0;
		msgbuf = message.getBytes();

		// Eight bytes of sequence, four of status and code, one item length byte, the items, one
		// message length byte and the message.
		byte[] bytes = new byte[8 + 4 + 1 + clientIdLen + 1 + msgbuf.length];
		ByteCodec.writeLong(sequence, bytes, 0);
		ByteCodec.writeInt((status & 0xFF) << 24 | code, bytes, 8);
		bytes[12] = (byte) clientIdLen;
		int offset = 13;

		if (clientIdLen > 0) {
			offset += ByteCodec.copy(clientId, 0, bytes, 13, clientIdLen);
		}

		bytes[offset] = (byte) msgbuf.length;
		System.arraycopy(msgbuf, 0, bytes, offset + 1, msgbuf.length);

		return bytes;
	}

	/**
	 * Returns an empty string instead of throwing on a bad range or charset.
	 */
	private static String decodeString(byte[] data, int offset, int len) {
		try {
			return new String(data, offset, len, H4c5f673a._se_v1("").intern());
		} catch (Exception e) {
		}
		return "";
	}
}
