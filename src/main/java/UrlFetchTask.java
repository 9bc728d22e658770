/*
 * Network task that runs FormRequest.fetch for its URL and user agent, then passes the response
 * status, type and stream straight to the owning tracker.
 */
import java.io.InputStream;

/**
 * Task that fetches a URL and forwards the response.
 */
final class UrlFetchTask extends NetworkTask implements ResponseListener {
    private final String url;
    private final String userAgent;

    public UrlFetchTask(FormRequest tracker, String targetUrl, String agent) {
        super(tracker);
        url = targetUrl;
        userAgent = agent;
    }

    protected final void execute() {
        FormRequest.fetch(owner, this, url, userAgent);
    }

    public final void onResponse(int statusCode, String statusMessage, String contentType, InputStream stream) {
        owner.onResponse(statusCode, statusMessage, contentType, stream);
    }
}
