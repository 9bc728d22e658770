import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream whose array can be read without a copy.
 */
final class ExposedByteBuffer extends ByteArrayOutputStream {
    ExposedByteBuffer(int size) {
        super(size);
    }

    /**
     * The array itself, which may be longer than size(); only its first size() bytes were written.
     */
    byte[] getBuffer() {
        return buf;
    }
}
