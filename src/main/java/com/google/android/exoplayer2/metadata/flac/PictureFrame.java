/*
 * Holds one picture's fields and can build them from a block read in a fixed order through
 * ParsableByteArray. Each variable-length field is read as an int length followed by that many
 * bytes.
 */
package com.google.android.exoplayer2.metadata.flac;

import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.charset.StandardCharsets;

import unnamed.ParsableByteArray;

public final class PictureFrame implements Metadata.Entry {

    public final int pictureType;
    public final String mimeType;
    public final String description;
    public final int width;
    public final int height;
    public final int depth;
    public final int colors;
    /**
     * Kept as passed, not copied.
     */
    public final byte[] pictureData;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int depth,
            int colors, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.colors = colors;
        this.pictureData = pictureData;
    }

    /**
     * Reads type, MIME length and bytes, description length and bytes, width, height, depth,
     * colors, then data length and bytes. The read position must be at the start of the block,
     * since nothing is skipped or checked.
     */
    public static PictureFrame fromPictureBlock(ParsableByteArray scratch) {
        int pictureType = scratch.readInt();
        // The MIME type is decoded as US-ASCII and the description as UTF-8, each after its own
        // length int.
        String mimeType = new String(scratch.readBytes(scratch.readInt()), StandardCharsets.US_ASCII);
        String description = new String(scratch.readBytes(scratch.readInt()), StandardCharsets.UTF_8);
        int width = scratch.readInt();
        int height = scratch.readInt();
        int depth = scratch.readInt();
        int colors = scratch.readInt();
        byte[] pictureData = scratch.readBytes(scratch.readInt());
        return new PictureFrame(pictureType, mimeType, description, width, height, depth, colors, pictureData);
    }
}
