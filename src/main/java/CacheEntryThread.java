/*
 * Writes one cached ad into the record store named by storeName, on its own thread, so the caller
 * is not blocked by storage. run puts each field in its fixed record id through AdCacheStore. The
 * last record holds the raw bytes. A failure is kept instead of thrown, and a caller reads it from
 * getError once the thread has ended.
 */
import javax.microedition.rms.RecordStore;

/**
 * Writes one cached ad to its own record store: 1 app id, 2 transaction ids, 3 placement,
 * 4 remaining count, 5 expiry, 6 content type, 7 data.
 */
final class CacheEntryThread extends Thread {
    private final String storeName;
    private final String appId;
    public String transactionIds;
    public String placement;
    public String remainingCount;
    public String expiryDate;
    public String contentType;
    public byte[] data;
    /**
     * Stays null unless a write threw, so a null after the thread ends means every record was
     * written.
     */
    private Throwable error;

    CacheEntryThread(String storeName, String appId, String transactionIds, String placement, String remainingCount, String expiryDate, String contentType, byte[] data) {
        this.storeName = storeName;
        this.appId = appId;
        this.transactionIds = transactionIds;
        this.placement = placement;
        this.remainingCount = remainingCount;
        this.expiryDate = expiryDate;
        this.contentType = contentType;
        this.data = data;
    }

    Throwable getError() {
        return error;
    }

    public final void run() {
        RecordStore rs = null;
        try {
            // Opened with create set, so the first ad of a given store name makes the store.
            rs = RecordStore.openRecordStore(storeName, true);
            AdCacheStore.writeStringRecord(rs, 1, appId);
            AdCacheStore.writeStringRecord(rs, 2, transactionIds);
            AdCacheStore.writeStringRecord(rs, 3, placement);
            AdCacheStore.writeStringRecord(rs, 4, remainingCount);
            AdCacheStore.writeStringRecord(rs, 5, expiryDate);
            AdCacheStore.writeStringRecord(rs, 6, contentType);
            AdCacheStore.writeRecord(rs, 7, data);
        } catch (Throwable t) {
            error = t;
        } finally {
            // Runs after a failed write too; rs is still null when the open failed, and closeStore
            // skips null.
            FormRequest.closeStore(rs);
        }
    }
}
