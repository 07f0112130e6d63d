/*
 * Holds the header bytes and body of one frame. setBody keeps length equal to the body size, and
 * assigning body directly skips that.
 */
package com.igexin.push.protocol;

public class Frame {
    public byte type;
    public byte bodyType;
    public byte flags;
    public byte headerFlags;
    public byte version;
    public int length;
    public byte[] body;

    public final void setBody(byte[] body) {
        this.body = body;
        // A null body gives a length of 0.
        this.length = body == null ? 0 : body.length;
    }
}
