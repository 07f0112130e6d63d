/*
 * Wraps an output stream in a BufferedOutputStream, so written bytes can stay in the buffer until
 * it is flushed.
 */
package com.igexin.net.connection;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

public final class WriterStream {
    public final OutputStream output;

    public WriterStream(OutputStream output) {
        this.output = new BufferedOutputStream(output);
    }
}
