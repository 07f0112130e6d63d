/*
 * Input operations in which reads consume bytes and peeks look ahead from a peek position that can
 * be reset.
 */
package unnamed;

import java.io.IOException;

public interface ExtractorInput {

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    void peekFully(byte[] target, int offset, int length) throws IOException;

    void resetPeekPosition();

    long getPeekPosition();
}
