package app.dispatch5;

import java.nio.ByteBuffer;

import yads.jc0;

public abstract class ContentLengthReader {
    // Returns the stored content length, or -1 if none is stored.
    public static long readContentLength(jc0 source) {
        byte[] content = (byte[]) source.b.get("exo_len");
        if (content != null) {
            // Reads the first eight bytes as big-endian; a shorter array throws
            // BufferUnderflowException.
            return ByteBuffer.wrap(content).getLong();
        }
        return -1;
    }
}
