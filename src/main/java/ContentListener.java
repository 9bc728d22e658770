import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Receives content parts: startLoading, then receiveContent for each part, then finishLoading.
 */
interface ContentListener {
    void startLoading();

    /**
     * headers may be null and contentLength -1 when a page comes straight from a response.
     */
    void receiveContent(Hashtable headers, String contentType, long contentLength, InputStream in) throws IOException;

    void finishLoading();
}
