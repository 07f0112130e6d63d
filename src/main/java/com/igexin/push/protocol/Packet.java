/*
 * Serves as the base for protocol packets: a scheduler task carrying a packet type, header flags
 * and a version byte starting at 0x0B. Subclasses set type, and often headerFlags, in their
 * constructors, and supply decode and encode for their body bytes. The two static helpers map
 * between charset name strings and the six-bit codes that subclasses pack into the low bits of a
 * flag byte.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.b.a.d.scheduler.BaseTask;

public abstract class Packet extends BaseTask {

	public static final int TYPE_PING = 1;
	public static final int TYPE_PONG = 2;
	public static final int TYPE_CMD = 25;
	public static final int TYPE_REPLY = 26;
	public static final int TYPE_NOTIFY = 27;
	public static final int TYPE_ACK = 16;
	public static final int TYPE_NACK = 17;
	public static final int TYPE_REGISTER = 33;

	public static final int FLAG_BINARY = 0xC0;

	public byte version = 0x0B;

	public int type;

	public byte headerFlags;

	@Override
	public final int getType() {
		return type;
	}

	public abstract void decode(byte[] data);

	public abstract byte[] encode();

	/**
	 * Does nothing by default. Subclasses override it to clear their reference fields.
	 */
	@Override
	public void reset() {
	}

	/**
	 * Unmatched names fall back to code 1, the same as the first match, and a null name throws
	 * NullPointerException.
	 */
	public static int typeFromName(String type) {
		if (type.equals(H4c5f673a._se_v1("").intern()))
			return 1;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 2;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 16;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 17;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 25;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 26;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 27;
		else if (type.equals(H4c5f673a._se_v1("").intern()))
			return 33;
		return 1;
	}

	public static String nameFromType(byte type) {
		String charset = H4c5f673a._se_v1("").intern();
		// code 1 and unknown codes keep the default
		switch (type & 0x3F) {
			case 2:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 16:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 17:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 33:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 25:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 26:
				charset = H4c5f673a._se_v1("").intern();
				break;
			case 27:
				charset = H4c5f673a._se_v1("").intern();
				break;
			default:
				break;
		}
		return charset;
	}

}
