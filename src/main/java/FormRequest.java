import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The wrapper's form: asks the licence server at launch, shows its pages, caches the ads that a
 * granted answer brings and shows them at launch and at quit.
 */
public final class FormRequest extends Form implements CommandListener, TaskListener, ResponseListener, ContentListener {
    static final String LICENSE_URL = "http://licence.example/check";
    /**
     * The response's content type picks how onResponse reads the body: a page, a bundle, or
     * anything else as a refusal.
     */
    static final String PAGE_TYPE = "application/vnd.hovr.binary+xhtml";
    static final String BUNDLE_TYPE = "application/vnd.hovr.bundle";
    private static final String USER_AGENT = "Profile/MIDP-2.0 Configuration/CLDC-1.1";

    /** Starts each cached ad record, before the part that AdCacheStore writes after it. */
    static final byte[] cacheHeader = {'H', 'V', 'R', '1'};

    final Command closeCommand = new Command("Close", Command.EXIT, 1);
    private final ActionCommand nextCommand = new ActionCommand("Continue", "Continue", Command.OK, 0);
    /** The page's link and submit commands, each with the listener of its item. */
    private final Hashtable itemCommands = new Hashtable();
    private final Form progress = new Form("Please wait.");
    private final MIDlet midlet;
    private final Display display;
    private WRAPPER application;
    private String code;
    private String postData;
    private final AdCacheStore ads = new AdCacheStore(this);
    private boolean granted;
    /**
     * True only once startLicenseCheck has run; resume then restarts the game instead of ending
     * the MIDlet.
     */
    private boolean launching;
    /**
     * adIndex is the position in adIds of the next ad to load.
     */
    private byte[] adIds;
    private int adIndex;

    public FormRequest(MIDlet midlet) {
        super("");
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        setCommandListener(this);
        progress.append(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setApplication(WRAPPER application) {
        this.application = application;
    }

    final String getAppId() {
        return midlet.getAppProperty("MIDlet-Name");
    }

    final FormRequest getController() {
        return this;
    }

    /**
     * At launch the game starts; at quit the MIDlet ends.
     */
    final void resume() {
        if (launching) {
            application.restartApp();
        } else {
            application.exitApp();
        }
    }

    /**
     * Asks the licence server with the code and the app id. Only a bundle of ads answered with
     * status 200 grants the licence; any other answer is a refusal.
     */
    public final void startLicenseCheck() {
        // Set before the request, so the resume after the launch ads restarts the game.
        launching = true;
        StringBuffer url = new StringBuffer();
        // A null code is encoded as nothing, giving "code=".
        appendParameter(url, "code", code);
        appendParameter(url, "app", getAppId());
        request(LICENSE_URL + "?" + url.toString(), this);
    }

    /**
     * Shows the cached end-of-game ads, then ends the MIDlet.
     */
    public final void checkLicense() {
        // On false the controller resumes at once, which ends the MIDlet unless a licence check
        // has run.
        if (!ads.deliverCachedAds(this, false)) {
            getController().resume();
        }
    }

    final void get(String url) {
        request(url, new CommandTask(this, closeCommand));
    }

    final void post(String url, String body) {
        // The next fetch takes the body and clears it, so only that one request is a POST.
        postData = body;
        get(url);
    }

    final void openLink(String url, String label) {
        setTitle(label);
        get(url);
    }

    private void request(String url, TaskListener next) {
        // Hidden while loading; showError, onSecurityDenied and a refused check put it back.
        removeCommand(closeCommand);
        new UrlFetchTask(this, url, USER_AGENT).start(new ChainedListener(this, next));
    }

    // The page is built while the progress is up, and the form is shown again after it, so the
    // host focuses the page's first input item.
    final void showProgress() {
        display.setCurrent(progress);
    }

    final void hideProgress() {
        display.setCurrent(this);
    }

    final void reportError(Exception e) {
        // The alert returns to this form when dismissed.
        display.setCurrent(new Alert(Strings.errorTitle, e.toString(), null, AlertType.ERROR), this);
    }

    final void showError(Exception e) {
        deleteAll();
        setTitle(Strings.errorTitle);
        append(e.toString());
        addCommand(closeCommand);
        display.setCurrent(this);
    }

    final void onSecurityDenied() {
        showRefusal();
        addCommand(closeCommand);
    }

    private void showRefusal() {
        deleteAll();
        setTitle(Strings.errorTitle);
        append(Strings.errorText);
    }

    // The licence check's listener: a grant hands on to the ad cache, a refusal leaves the page
    // or the error text that onResponse showed, with the close command.
    public final void onStart() {
    }

    public final void onFinish() {
        // granted is set only by a bundle answered with status 200.
        if (granted) {
            ads.onFinish();
        } else {
            addCommand(closeCommand);
        }
    }

    public final void onError(Exception e) {
        ads.onError(e);
    }

    /**
     * A bundle is the number of parts as an int, then the parts, each laid out as AdCacheStore
     * writes it: UTF header names and values, an empty name, the UTF content type, the length as
     * a long, then the body.
     */
    public final void onResponse(int statusCode, String statusMessage, String contentType, InputStream stream) {
        try {
            // Both conditions are needed for a grant; a page is shown whatever its status.
            if (BUNDLE_TYPE.equals(contentType) && statusCode == HttpConnection.HTTP_OK) {
                DataInputStream in = new DataInputStream(stream);
                ads.startLoading();
                // A count of zero or less reads no parts, yet still grants.
                for (int parts = in.readInt(); parts > 0; parts--) {
                    readPart(in, ads);
                }
                ads.finishLoading();
                granted = true;
            } else if (PAGE_TYPE.equals(contentType)) {
                receiveContent(null, contentType, -1, stream);
            } else {
                showRefusal();
            }
        } catch (IOException e) {
            // Rethrown unchecked, since the listener signature declares no exceptions;
            // NetworkTask.run catches it and calls onError.
            throw new RuntimeException(e.toString());
        }
    }

    private static void readPart(DataInputStream in, ContentListener listener) throws IOException {
        Hashtable headers = new Hashtable();
        // An empty name ends the headers.
        for (String key = in.readUTF(); key.length() > 0; key = in.readUTF()) {
            headers.put(key, in.readUTF());
        }
        String type = in.readUTF();
        long length = in.readLong();
        // The body is buffered so the listener cannot read past its part into the next one.
        byte[] body = new byte[(int) length];
        in.readFully(body);
        listener.receiveContent(headers, type, length, new ByteArrayInputStream(body));
    }

    public final void startLoading() {
    }

    public final void finishLoading() {
    }

    /**
     * A page is a sequence of items, each a tag byte and UTF strings, to the end of the stream:
     * 't' text; 'l' url, label (a link); 'f' name, label (a field); 's' method, action, label (a
     * submit that sends the fields before it); 'h' title.
     */
    public final void receiveContent(Hashtable headers, String contentType, long length, InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        Vector fields = new Vector();
        // The old page's commands leave the form before the map is cleared; otherwise they would
        // stay without a listener.
        deleteAll();
        for (Enumeration commands = itemCommands.keys(); commands.hasMoreElements();) {
            removeCommand((Command) commands.nextElement());
        }
        itemCommands.clear();
        // read() gives -1 only at the end of the stream; a stream cut inside an item throws from
        // readUTF instead.
        for (int tag = in.read(); tag >= 0; tag = in.read()) {
            if (tag == 'h') {
                setTitle(in.readUTF());
            } else if (tag == 't') {
                append(in.readUTF());
            } else if (tag == 'l') {
                String url = in.readUTF();
                String label = in.readUTF();
                appendButton(label, new LinkCommandListener(this, url, label));
            } else if (tag == 'f') {
                // Java evaluates arguments left to right, so the name is read before the label.
                FormField field = new FormField(in.readUTF(), in.readUTF());
                fields.addElement(field);
                append(field);
            } else if (tag == 's') {
                // Method then action are read here, and the label only after the fields are
                // copied.
                FormSubmitter submitter = new FormSubmitter(this, in.readUTF(), in.readUTF());
                // The submitter gets every field appended so far, including those an earlier
                // submit already sends.
                for (int i = 0; i < fields.size(); i++) {
                    submitter.addElement(fields.elementAt(i));
                }
                appendButton(in.readUTF(), submitter);
            } else {
                // Items appended before the unknown tag stay on the form.
                throw new IOException("Unknown page item " + tag);
            }
        }
    }

    // The command is the item's default one, and the form's too, since the host shows and
    // fires only the form's commands.
    private void appendButton(String label, ItemCommandListener listener) {
        Command command = new Command(label, Command.ITEM, 1);
        StringItem item = new StringItem(null, label, Item.HYPERLINK);
        item.setDefaultCommand(command);
        item.setItemCommandListener(listener);
        append(item);
        itemCommands.put(command, listener);
        addCommand(command);
    }

    /**
     * Shows the ads one after another; after the last one the pending entries are stored and the
     * controller resumes.
     */
    final void showAds(byte[] ids, boolean isEarly) {
        adIds = ids;
        adIndex = 0;
        showNextAd();
    }

    private void showNextAd() {
        while (adIndex < adIds.length) {
            // adIndex moves on before loading, so a missing or unreadable record is skipped, not
            // retried. Example: id 3 opens store "AdCache3".
            Object[] ad = ads.loadAdRecord(this, "AdCache" + adIds[adIndex++]);
            if (ad == null) {
                continue;
            }
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream((byte[]) ad[1]));
                // The record holds cacheHeader, then one part as readPart reads it.
                in.skip(cacheHeader.length);
                // ad[0] is the content type and ad[1] the record bytes.
                if (((String) ad[0]).startsWith("image")) {
                    CommandMenuCanvas canvas = new CommandMenuCanvas(this);
                    readPart(in, canvas);
                    canvas.addCommand(nextCommand);
                    canvas.setCommandListener(this);
                    display.setCurrent(canvas);
                } else {
                    readPart(in, this);
                    addCommand(nextCommand);
                    display.setCurrent(this);
                }
                // The next ad waits for nextCommand, which calls showNextAd again.
                return;
            } catch (IOException e) {
                // A broken ad is reported and the loop goes on to the next.
                reportError(e);
            }
        }
        // Reached only after the last ad, or when none could be loaded.
        ads.runPendingEntries();
        getController().resume();
    }

    final void setID(String id) {
        AdCacheStore.saveTocEntry('a', id);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == closeCommand) {
            application.exitApp();
        } else if (command == nextCommand) {
            removeCommand(nextCommand);
            showNextAd();
        } else if (itemCommands.containsKey(command)) {
            ((ItemCommandListener) itemCommands.get(command)).commandAction(command, null);
        } else if (command instanceof ActionCommand) {
            openLink(((ActionCommand) command).getLabel(), ((ActionCommand) command).getHint());
        }
    }

    /**
     * Opens the url (a POST when post() left a body), sends the response to the listener and
     * closes the connection and streams on a StreamCloser.
     */
    static void fetch(FormRequest owner, ResponseListener listener, String url, String userAgent) {
        StreamCloser closer = new StreamCloser();
        try {
            closer.connection = (HttpConnection) Connector.open(url);
            closer.connection.setRequestProperty("User-Agent", userAgent);
            // Cleared before connecting, so a failed request leaves no body for the next fetch.
            String body = owner.postData;
            owner.postData = null;
            if (body != null) {
                closer.connection.setRequestMethod(HttpConnection.POST);
                closer.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                closer.output = closer.connection.openOutputStream();
                // The body is sent in the platform's default encoding.
                closer.output.write(body.getBytes());
            }
            // Reading the status sends the request and any body.
            int status = closer.connection.getResponseCode();
            closer.input = closer.connection.openInputStream();
            listener.onResponse(status, closer.connection.getResponseMessage(), closer.connection.getType(), closer.input);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        } finally {
            // The closer starts on every path, also when opening or the listener threw, so
            // whatever was opened is handed over for closing.
            closer.start();
        }
    }

    static void appendParameter(StringBuffer buffer, String name, String value) {
        // The '&' goes only between pairs. Example: name "code", value "a b/c" gives
        // "code=a+b%2Fc".
        if (buffer.length() > 0) {
            buffer.append('&');
        }
        encode(buffer, name);
        buffer.append('=');
        encode(buffer, value);
    }

    static void encode(StringBuffer buffer, String value) {
        if (value == null) {
            return;
        }
        byte[] bytes;
        try {
            // Each UTF-8 byte becomes its own escape, e.g. "é" gives "%C3%A9".
            bytes = value.getBytes("UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; the default encoding is used
            // instead.
            bytes = value.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masked to 0..255 so that c >> 4 and c & 15 both index the 16 hex digits.
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
                buffer.append((char) c);
            } else if (c == ' ') {
                buffer.append('+');
            } else {
                buffer.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
    }

    static void close(HttpConnection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }

    static void close(OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
        }
    }

    static void close(InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
        }
    }

    static void closeStore(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    static int randomInt(Random random, int bound) {
        // bound must be positive, or Random.nextInt throws IllegalArgumentException.
        return random.nextInt(bound);
    }

    /**
     * Reads until data is full or the stream ends; returns the number of bytes read.
     */
    static int readFully(InputStream in, int offset, byte[] data) throws IOException {
        int total = 0;
        // The count excludes offset. Example: data of length 10 and offset 4 read at most 6 bytes,
        // returning 6 when full and fewer if the stream ends first.
        while (offset + total < data.length) {
            int n = in.read(data, offset + total, data.length - offset - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    static boolean parseBoolean(String value, boolean fallback) {
        // Only "true" in any case gives true; null gives the fallback.
        return value == null ? fallback : value.toLowerCase().equals("true");
    }

    static int parseInt(String value, int fallback) {
        try {
            // Null or non-numeric text gives the fallback.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
