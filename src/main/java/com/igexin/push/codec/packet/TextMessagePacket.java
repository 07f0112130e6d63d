/*
 * MessagePacket subtype that adds no members.
 */
package com.igexin.push.codec.packet;

import com.igexin.push.protocol.MessagePacket;

public class TextMessagePacket extends MessagePacket {
}
