/*
 * Declares an abstract subclass of Packet that adds no members.
 */
package com.igexin.push.protocol;

public abstract class k extends Packet {
}
