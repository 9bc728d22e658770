import java.io.InputStream;

/**
 * Takes an HTTP response: its status, message, content type and body.
 */
interface ResponseListener {
    /**
     * The stream is to be read before returning; fetch then hands it over for closing.
     */
    void onResponse(int statusCode, String statusMessage, String contentType, InputStream stream);
}
