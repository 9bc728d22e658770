/*
 * A thread that closes the connection, then the output stream, then the input stream, through
 * FormRequest.close.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

final class StreamCloser extends Thread {
    HttpConnection connection;
    OutputStream output;
    InputStream input;

    public final void run() {
        FormRequest.close(this.connection);
        FormRequest.close(this.output);
        FormRequest.close(this.input);
    }
}
