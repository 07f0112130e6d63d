package unnamed;

import java.io.IOException;

public interface ExtractorInput {

    void readFully(byte[] target, int offset, int length) throws IOException;

    void i(int length) throws IOException;

    void k(byte[] target, int offset, int length) throws IOException;

    void h();

    long e();
}
