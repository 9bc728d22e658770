import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The game's saved progress in its own record store: unlocked levels, the best level reached, the
 * subscriber id, the player name and the high-score table, all in record 1.
 */
final class GameSettings {
    /**
     * 1 on a first start, before any record exists.
     */
    static int unlockedLevels = 1;
    static int bestLevelType;
    private static String subscriberId;
    static String playerName;
    /**
     * Five entries that are compared and shown, plus a spare last slot where a new entry goes
     * before sortScores drops the lowest one into it.
     */
    static String[] highScoreNames = {"", "", "", "", "", ""};
    static int[] highScores = new int[6];
    /**
     * Open from load until close.
     */
    private static RecordStore store;

    static void load() {
        try {
            store = RecordStore.openRecordStore("GameSettings", true);
            // all = true also fills the level, subscriber and name fields.
            read(store, highScoreNames, highScores, true);
        } catch (Exception e) {
            System.out.println("settings not loaded " + e);
        }
    }

    static void close() {
        FormRequest.closeStore(store);
        store = null;
    }

    static String getSubscriberId() {
        return subscriberId;
    }

    static String getPlayerName() {
        return playerName;
    }

    /**
     * Reads the stored table into the arrays; they stay as they are on a first start.
     */
    static void loadScores(String[] names, int[] scores) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("GameSettings", true);
            read(rs, names, scores, false);
        } catch (Exception e) {
            System.out.println("scores not loaded " + e);
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    // Record 1: unlockedLevels, bestLevelType, subscriber id, player name ("" for none), then a
    // name and a score for each slot of the table.
    private static void read(RecordStore rs, String[] names, int[] scores, boolean all) throws Exception {
        // An empty store leaves the arrays and fields as they are.
        if (rs.getNumRecords() == 0) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
        int unlocked = in.readInt();
        int best = in.readInt();
        String subscriber = in.readUTF();
        String name = in.readUTF();
        // Reads names.length entries, so the arrays must have as many slots as the saved table,
        // six.
        for (int i = 0; i < names.length; i++) {
            names[i] = in.readUTF();
            scores[i] = in.readInt();
        }
        if (all) {
            unlockedLevels = unlocked;
            bestLevelType = best;
            // "" is how save stores null, so it is turned back into null.
            subscriberId = subscriber.length() == 0 ? null : subscriber;
            playerName = name.length() == 0 ? null : name;
        }
    }

    static void save() {
        RecordStore rs = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(unlockedLevels);
            out.writeInt(bestLevelType);
            out.writeUTF(subscriberId == null ? "" : subscriberId);
            out.writeUTF(playerName == null ? "" : playerName);
            for (int i = 0; i < highScoreNames.length; i++) {
                out.writeUTF(highScoreNames[i]);
                out.writeInt(highScores[i]);
            }
            // The store is opened only once the bytes are built, so a failed encoding leaves
            // record 1 unchanged.
            rs = RecordStore.openRecordStore("GameSettings", true);
            AdCacheStore.writeRecord(rs, 1, bytes.toByteArray());
        } catch (Exception e) {
            System.out.println("settings not saved " + e);
        } finally {
            FormRequest.closeStore(rs);
        }
    }

    /**
     * Orders the table highest score first; equal scores keep their order.
     */
    static void sortScores(String[] names, int[] scores) {
        // An insertion sort. The strict > keeps equal scores in order, so a new entry tied with an
        // old one stays below it. Example: 500,400,300,200,100 then 250 becomes
        // 500,400,300,250,200,100.
        for (int i = 1; i < scores.length; i++) {
            for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
                int score = scores[j];
                scores[j] = scores[j - 1];
                scores[j - 1] = score;
                String name = names[j];
                names[j] = names[j - 1];
                names[j - 1] = name;
            }
        }
    }
}
