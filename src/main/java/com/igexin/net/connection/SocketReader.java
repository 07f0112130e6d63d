/*
 * Reads from a buffered stream, either from a Socket's input or from a given InputStream.
 * readFully is the public entry and insists on filling the whole array; the private helpers wrap
 * single reads, a best-effort chunk read and close.
 */
package com.igexin.net.connection;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class SocketReader {

    private final BufferedInputStream input;

    public SocketReader(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    private SocketReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    /**
     * Loops until length bytes arrive or a read returns 0 or -1, and returns that last read's
     * count. Example: 10 bytes arriving as 6 then 4 returns 4.
     */
    private int readChunk(byte[] buffer, int offset, int length) throws IOException {
        int count = 0;
        for (int done = 0; done < length; done += count) {
            count = this.input.read(buffer, offset + done, length - done);
            if (count <= 0) {
                break;
            }
        }
        return count;
    }

    private int readSome(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    // Fills the whole buffer and returns the size of the last read.
    public final int readFully(byte[] buffer) throws IOException {
        int lastRead = 0;
        int length = buffer.length;
        int offset = 0;
        // A zero-length buffer returns 0 without reading.
        while (offset < length) {
            int count = this.input.read(buffer, offset, length - offset);
            // A read of 0 or -1 throws, so a stream that ends early never leaves a partly filled
            // buffer unreported. Example: 8 bytes arriving as 5 then 3 returns 3.
            if (count > 0) {
                lastRead = count;
                offset += lastRead;
            } else {
                throw new IOException(StringDecoder._se_v1("").intern());
            }
        }
        return lastRead;
    }
}
