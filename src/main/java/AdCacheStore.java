/*
 * Caches ad content on the device. receiveContent takes each network response: it keeps menu
 * options and headers in fields, and turns every ad body into a CacheEntryThread. That entry
 * either runs at once, one at a time, or waits in pendingEntries when its placement is "mx" or
 * "st". finishLoading then writes the table-of-contents store "AdCacheTOC" with the list of ad
 * ids, timing headers and options, and later calls use that list to choose, deliver and count down
 * ads. Calls must go startLoading, then the content callbacks, then finishLoading, because
 * recordIds and headers are created and cleared in that order. Per-ad values come from the store
 * named "AdCache" plus the id, or from the pending entry of that name when one exists.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Receives ad content from network tasks and persists it to CLDC RecordStores.
 */
public final class AdCacheStore implements ContentListener, TaskListener {
    /**
     * Form that shows errors and ads; onError casts it to Form and Displayable, so it must be
     * both.
     */
    private final FormRequest host;
    private boolean showImmediately;
    /**
     * Last id handed out; it is incremented before use, so ids start at 1, and as a byte it wraps
     * to -128 after 127.
     */
    private byte nextId;
    /**
     * Ids of the ads received in the current load, written to TOC record 4 by finishLoading; null
     * outside startLoading to finishLoading.
     */
    private Vector recordIds;
    /**
     * Headers of the options response, read by finishLoading for Interval, ConcurrentAds,
     * MaxReports and ShowAdsImmediately.
     */
    private Hashtable headers;
    /**
     * Body of the options response, saved as TOC record 11 by finishLoading.
     */
    private byte[] optionsData;
    /**
     * Entry currently writing to storage on its own thread; waitForLoad joins it before another
     * one starts.
     */
    private CacheEntryThread loadThread;
    /**
     * Entries held in memory and keyed by store name; loadAdRecord and pickValidIds look here
     * before opening the store.
     */
    private Hashtable pendingEntries;

    /**
     * Appends key=value@millis to TOC record 5, separated from earlier entries by a space. Does
     * nothing if the TOC store doesn't exist yet, because opening with create=false throws and the
     * exception is swallowed. Example: record "a=0@100" plus ('b', "1") at time 200 becomes
     * "a=0@100 b=1@200".
     */
    public static void saveTocEntry(char key, String value) {
        if (value == null) return;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", false);
            StringBuffer sb = new StringBuffer(readStringRecord(rs, 5, ""));
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(key).append('=').append(value).append('@').append(new Date().getTime());
            writeStringRecord(rs, 5, sb.toString());
        } catch (RecordStoreException re) {
            // ignore
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * True only when TOC records 1 to 3 (version, link label and user id, as saveCacheHeader
     * writes them) can all be read as strings; a missing store gives false.
     */
    public static boolean hasCachedAds() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", false);
            if (readStringRecord(rs, 1, null) != null &&
                readStringRecord(rs, 2, null) != null &&
                readStringRecord(rs, 3, null) != null) {
                return true;
            }
            return false;
        } catch (RecordStoreException re) {
            return false;
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Returns those three TOC fields in record order 1, 2, 3, with null for any unreadable one, or
     * null altogether if the store can't be opened.
     */
    public static String[] readTocFields() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", false);
            return new String[] {
                readStringRecord(rs, 1, null),
                readStringRecord(rs, 2, null),
                readStringRecord(rs, 3, null)
            };
        } catch (RecordStoreException re) {
            return null;
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Wraps the options bytes saved in TOC record 11. getRecord hands back a copy, so the stream
     * stays readable after the store is closed.
     */
    public static DataInputStream readTocStream() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", false);
            byte[] data = readRecordBytes(rs, 11, null);
            if (data == null) return null;
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Chooses ads for the early or late slot and passes their ids to the tracker, returning true
     * when it shows at least one. Record 8 holds the ConcurrentAds limit (1 if absent) and record
     * 4 the byte ids.
     */
    public final boolean deliverCachedAds(FormRequest tracker, boolean isEarly) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", false);
            int count = readIntRecord(rs, 8, 1);
            byte[] ids = readRecordBytes(rs, 4, null);

            byte[] selected = pickValidIds(ids, count, isEarly);
            // No ad qualifies: the per-ad stores listed in the TOC are deleted and false is
            // returned.
            if (selected.length == 0) {
                if (ids != null) {
                    for (int i = 0; i < ids.length; i++) {
                        RecordStore.deleteRecordStore("AdCache" + ids[i]);
                    }
                }
                return false;
            }

            tracker.showAds(selected, isEarly);
            return true;
        } catch (RecordStoreFullException rf) {
            tracker.reportError(rf);
            return false;
        } catch (RecordStoreNotFoundException rf) {
            return false;
        } catch (RecordStoreException re) {
            tracker.reportError(re);
            return false;
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Returns {contentType, body} for one ad and uses up one showing. The remaining count (record
     * 4, default 1) is decremented and written back, or updated in the pending entry. It also sets
     * the tracker's id to one of the comma-separated transaction ids.
     */
    public final Object[] loadAdRecord(FormRequest tracker, String recordKey) {
        String contentType = null;
        String adId = null;
        byte[] data = null;
        int remaining = 0;

        CacheEntryThread pending = (CacheEntryThread)pendingEntries.get(recordKey);
        if (pending == null) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore(recordKey, false);
                remaining = readIntRecord(rs, 4, 1) - 1;
                writeIntRecord(rs, 4, remaining);
                adId = readStringRecord(rs, 2, null);
                contentType = readStringRecord(rs, 6, null);
                data = readRecordBytes(rs, 7, null);
            } catch (RecordStoreException re) {
                tracker.reportError(re);
                return null;
            } finally {
                FormRequest.closeStore(rs);
            }
        } else {
            // Pending entries keep their count as text, so it is parsed and then stored back as a
            // string.
            remaining = parseIntOr(pending.remainingCount, 1) - 1;
            pending.remainingCount = Integer.toString(remaining);
            adId = pending.transactionIds;
            contentType = pending.contentType;
            data = pending.data;
        }

        // Splits the ids on commas by hand and keeps empty pieces; "a,,b" gives three parts.
        if (adId != null) {
            Vector parts = new Vector();
            StringBuffer current = new StringBuffer();
            for (int i = 0; i < adId.length(); i++) {
                char ch = adId.charAt(i);
                if (ch == ',') {
                    parts.addElement(current.toString());
                    current.setLength(0);
                } else {
                    current.append(ch);
                }
            }
            parts.addElement(current.toString());

            // Walks the list from front to back as the count falls. Example: "a,b,c" with a stored
            // count of 3 gives remaining 2 and pick 0 ("a"), then 1 ("b"), then 2 ("c"). Any index
            // outside the list falls back to 0.
            int pick = parts.size() - remaining - 1;
            if (pick >= parts.size() || pick < 0) {
                pick = 0;
            }

            adId = ((String)parts.elementAt(pick)).trim();
            tracker.setID(adId);
        }

        return new Object[] { contentType, data };
    }

    /**
     * Filters the ids to ads still showable in this slot, then caps the result at count by random
     * choice without repeats.
     */
    private byte[] pickValidIds(byte[] ids, int count, boolean isEarly) {
        if (ids == null) return new byte[0];

        long now = new Date().getTime();
        Vector valid = new Vector();

        for (int i = 0; i < ids.length; i++) {
            byte id = ids[i];
            String key = "AdCache" + id;
            int remaining = 0;
            String position = null;
            long expiry = 0;

            // An in-memory entry takes precedence over the store, so entries not yet written are
            // still eligible.
            CacheEntryThread pending = (CacheEntryThread)pendingEntries.get(key);
            if (pending == null) {
                RecordStore rs = null;
                try {
                    // If the store can't be opened, remaining stays 0 and the id is dropped below.
                    rs = RecordStore.openRecordStore("AdCache" + id, false);
                    remaining = readIntRecord(rs, 4, 1);
                    position = readStringRecord(rs, 3, null);
                    expiry = readLongRecord(rs, 5, Long.MAX_VALUE);
                } catch (RecordStoreException re) {
                } finally {
                    FormRequest.closeStore(rs);
                }
            } else {
                remaining = parseIntOr(pending.remainingCount, 1);
                expiry = parseLongOr(pending.expiryDate, Long.MAX_VALUE);
                position = pending.placement;
            }

            // Expiry defaults to Long.MAX_VALUE, so an ad without one never expires. "st" ads show
            // only in the early slot, "en" ads only in the late one, and any other placement in
            // either.
            if (remaining <= 0 || expiry < now) continue;
            if ("st".equals(position) && !isEarly) continue;
            if ("en".equals(position) && isEarly) continue;
            valid.addElement(new Byte(id));
        }

        // If all valid ads fit, they are returned in list order. Otherwise random indexes are
        // drawn, retrying on repeats, until count distinct ids are chosen; for example 5 valid ads
        // with count 2 yields 2 random ones.
        if (count >= valid.size()) {
            return toByteArray(valid);
        }

        Vector selected = new Vector();
        Random rng = new Random();
        for (int i = 0; i < count; i++) {
            while (true) {
                Byte candidate = (Byte)valid.elementAt(FormRequest.randomInt(rng, valid.size()));
                if (!selected.contains(candidate)) {
                    selected.addElement(candidate);
                    break;
                }
            }
        }

        return toByteArray(selected);
    }

    /**
     * Returns the raw record bytes, or null when the record can't be read.
     */
    private static byte[] readRecordBytes(RecordStore rs, int id, byte[] fallback) {
        try {
            return rs.getRecord(id);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the record text as a decimal int; an absent, empty or non-numeric record gives 1.
     */
    private static int readIntRecord(RecordStore rs, int id, int fallback) {
        return parseIntOr(readStringRecord(rs, id, null), 1);
    }

    /**
     * Any parse failure, including null input, returns fallback.
     */
    private static int parseIntOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Same as the int reader but for long values, and it honours the caller's fallback.
     */
    public static long readLongRecord(RecordStore rs, int id, long fallback) {
        return parseLongOr(readStringRecord(rs, id, null), fallback);
    }

    private static long parseLongOr(String value, long fallback) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Decodes a record with the platform default charset. MIDP's getRecord returns null for an
     * empty record, so empty records, missing ones and bad ids all give fallback.
     */
    public static String readStringRecord(RecordStore rs, int id, String fallback) {
        try {
            return new String(rs.getRecord(id));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Stores version, link label and user id in TOC records 1, 2 and 3, creating the store if
     * needed. Returns false without touching storage when any of them is null.
     */
    public static boolean saveCacheHeader(String versionCode, String userId, String linkLabel) throws RecordStoreException {
        if (versionCode == null || userId == null || linkLabel == null) {
            return false;
        }

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", true);
            writeStringRecord(rs, 1, versionCode);
            writeStringRecord(rs, 2, linkLabel);
            writeStringRecord(rs, 3, userId);
        } finally {
            FormRequest.closeStore(rs);
        }
        return true;
    }

    /**
     * Writes data at a fixed record id. RecordStore ids start at 1 and grow, so an id below
     * getNextRecordID is updated in place; otherwise empty records are added until the next id
     * matches. Example: a new store (next id 1) written at id 4 gets empty records 1 to 3, then
     * the data as record 4. Null data is stored as empty.
     */
    public static void writeRecord(RecordStore rs, int id, byte[] data) throws RecordStoreException {
        if (data == null) {
            data = new byte[0];
        }

        if (rs.getNextRecordID() > id) {
            rs.setRecord(id, data, 0, data.length);
            return;
        }

        while (rs.getNextRecordID() < id) {
            try {
                rs.addRecord(new byte[0], 0, 0);
            } catch (RecordStoreException re) {
                throw new RecordStoreException("Failed at addRecord part 1.\n\n" + re);
            }
        }

        try {
            rs.addRecord(data, 0, data.length);
        } catch (RecordStoreException re) {
            throw new RecordStoreException("Failed at addRecord part 2.\n\n" + re);
        }
    }

    private static void writeIntRecord(RecordStore rs, int id, int value) throws RecordStoreException {
        writeStringRecord(rs, id, Integer.toString(value));
    }

    public static void writeStringRecord(RecordStore rs, int id, String value) throws RecordStoreException {
        byte[] data = null;
        if (value != null) {
            data = value.getBytes();
        }
        writeRecord(rs, id, data);
    }

    /**
     * Ensures that length plus extra fits in an int. An unknown length of -1, or a body that would
     * overflow the array once the prefix is added, raises IOException.
     */
    private static int checkedLength(long length, int extra) throws IOException {
        if (length < 0 || length > (long)Integer.MAX_VALUE - extra) {
            throw new IOException("Invalid content length: " + length);
        }
        return (int)length;
    }

    /**
     * Unboxes a Vector of Byte into a byte array, keeping the same order.
     */
    private static byte[] toByteArray(Vector vector) {
        byte[] output = new byte[vector.size()];
        for (int i = 0; i < output.length; i++) {
            output[i] = ((Byte)vector.elementAt(i)).byteValue();
        }
        return output;
    }

    public AdCacheStore(FormRequest tracker) {
        host = tracker;
        pendingEntries = new Hashtable();
    }

    /**
     * Handles one response. Menu options are kept for finishLoading, ad bodies (the binary XHTML
     * type or any image) become cache entries, and other types are ignored.
     */
    public final void receiveContent(Hashtable hdrs, String contentType, long contentLength, InputStream in) throws IOException {
        if (contentType.equals("application/vnd.hovr.menu+options")) {
            headers = hdrs;
            // Options bodies must announce an exact, non-negative length.
            optionsData = new byte[checkedLength(contentLength, 0)];
            FormRequest.readFully(in, 0, optionsData);
            return;
        }

        if (contentType.equals("application/vnd.hovr.binary+xhtml") || contentType.startsWith("image")) {
            String count = (String)hdrs.get("Count");
            String txnId = (String)hdrs.get("TransactionIDs");
            String position = (String)hdrs.get("GamePlacement");
            String expiry = (String)hdrs.get("ExpiryDate");

            // Builds the entry prefix: the FormRequest.cacheHeader bytes, each header as a UTF
            // key/value pair, an empty key as terminator, then the content type and the declared
            // length.
            ExposedByteBuffer buf = new ExposedByteBuffer(hdrs.size() * 30);
            DataOutputStream bufOut = new DataOutputStream(buf);
            for (int i = 0; i < FormRequest.cacheHeader.length; i++) {
                bufOut.writeByte(FormRequest.cacheHeader[i]);
            }

            Enumeration keys = hdrs.keys();
            while (keys.hasMoreElements()) {
                String k = (String)keys.nextElement();
                String v = (String)hdrs.get(k);
                bufOut.writeUTF(k);
                bufOut.writeUTF(v);
            }

            bufOut.writeUTF("");
            bufOut.writeUTF(contentType);
            bufOut.writeLong(contentLength);

            // The entry array holds the prefix, the body read directly after it, and 64 spare
            // bytes.
            int bodyLength = checkedLength(contentLength, buf.size() + 64);
            byte[] data = new byte[buf.size() + bodyLength + 64];
            System.arraycopy(buf.getBuffer(), 0, data, 0, buf.size());
            FormRequest.readFully(in, buf.size(), data);

            // The id is assigned before the entry is built, so the store name and the TOC id list
            // agree.
            nextId++;
            recordIds.addElement(new Byte(nextId));

            CacheEntryThread entry = new CacheEntryThread(
                "AdCache" + nextId,
                host.getAppId(),
                txnId,
                position,
                count,
                expiry,
                contentType,
                data
            );

            // "mx" and "st" ads are held in memory and not written now, though their id is already
            // listed. Other ads are written on a background thread once any previous write has
            // finished.
            if ("mx".equals(position) || "st".equals(position)) {
                pendingEntries.put("AdCache" + nextId, entry);
                return;
            }

            waitForLoad();
            loadThread = entry;
            loadThread.start();
        }
    }

    /**
     * Waits for the last write, then rewrites TOC records 4 to 11: the ids, an emptied record 5
     * log, the caching time, the Interval, ConcurrentAds and MaxReports headers, a zero, and the
     * options bytes. An options response must have arrived first, because headers is read here.
     * Any failure becomes a RuntimeException, and the finally block clears the per-load fields
     * whatever happens.
     */
    public final void finishLoading() {
        waitForLoad();

        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("AdCacheTOC", true);

            writeRecord(rs, 4, toByteArray(recordIds));
            writeStringRecord(rs, 5, "");
            writeStringRecord(rs, 6, Long.toString(new Date().getTime()));
            writeStringRecord(rs, 7, (String)headers.get("Interval"));
            writeStringRecord(rs, 8, (String)headers.get("ConcurrentAds"));
            writeStringRecord(rs, 9, (String)headers.get("MaxReports"));
            writeIntRecord(rs, 10, 0);
            writeRecord(rs, 11, optionsData);

            // Decides whether onFinish shows ads at once.
            showImmediately = FormRequest.parseBoolean((String)headers.get("ShowAdsImmediately"), true);
        } catch (RecordStoreException re) {
            throw new RuntimeException("Failed to create record store.\n\n" + re.toString());
        } catch (Exception e) {
            throw new RuntimeException("Error encountered caching ads.\n\n" + e.toString());
        } finally {
            optionsData = null;
            headers = null;
            recordIds = null;
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Must run before any ad content arrives, because receiveContent appends to this list.
     */
    public final void startLoading() {
        recordIds = new Vector();
    }

    /**
     * Shows early-slot ads when allowed. If that isn't allowed or no ad qualifies, it logs a=0 and
     * resumes the controller.
     */
    public final void onFinish() {
        if (!showImmediately || !deliverCachedAds(host, true)) {
            saveTocEntry('a', "0");
            host.getController().resume();
        }
    }

    /**
     * A SecurityException goes to the host's own handler. Any other error is logged as a=0 and
     * reported, and the form is replaced by the error text plus a close command.
     */
    public final void onError(Exception e) {
        if (e instanceof SecurityException) {
            host.onSecurityDenied();
            return;
        }

        saveTocEntry('a', "0");
        host.reportError(e);
        ((Form)host).deleteAll();
        ((Displayable)host).setTitle(Strings.errorTitle);
        ((Form)host).append(Strings.errorText);
        host.addCommand(host.closeCommand);
    }

    public final void onStart() {
    }

    /**
     * Joins the running writer, if any, and rethrows its stored error so a failed write stops the
     * load. loadThread is cleared only when no error was found.
     */
    private void waitForLoad() {
        if (loadThread != null) {
            if (loadThread.isAlive()) {
                try {
                    loadThread.join();
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie.toString());
                }
            }

            Throwable t = loadThread.getError();
            if (t != null) {
                throw new RuntimeException(t.toString());
            }
            loadThread = null;
        }
    }

    /**
     * Calls run() directly, so the pending entries are written one after another on the caller's
     * thread; they remain in the map afterwards.
     */
    public final void runPendingEntries() {
        Enumeration entries = pendingEntries.elements();
        while (entries.hasMoreElements()) {
            ((CacheEntryThread)entries.nextElement()).run();
        }
    }
}
