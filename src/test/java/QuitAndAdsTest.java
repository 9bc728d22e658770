import static org.junit.Assert.*;
import static javax.microedition.lcdui.Canvas.FIRE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class QuitAndAdsTest {
    private static void part(DataOutputStream out, String type, byte[] body, String... headers) throws Exception {
        for (String header : headers) {
            out.writeUTF(header.substring(0, header.indexOf('=')));
            out.writeUTF(header.substring(header.indexOf('=') + 1));
        }
        out.writeUTF("");
        out.writeUTF(type);
        out.writeLong(body.length);
        out.write(body);
    }

    /** Caches a bundle as the wrapper's form receives it from its server. */
    private static FormRequest cacheBundle(WRAPPER midlet) throws Exception {
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        DataOutputStream pageOut = new DataOutputStream(page);
        pageOut.writeByte('t');
        pageOut.writeUTF("Play more games");
        byte[] image = QuitAndAdsTest.class.getResourceAsStream("/png/aim.png").readAllBytes();

        ByteArrayOutputStream bundle = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bundle);
        out.writeInt(3);
        part(out, "application/vnd.hovr.menu+options", new byte[0], "ConcurrentAds=5", "ShowAdsImmediately=true");
        part(out, "image/png", image, "GamePlacement=st", "Count=1", "TransactionIDs=st1",
                "Text0=Visit", "Uri0=http://licence.example/visit", "Title=Sponsor");
        part(out, FormRequest.PAGE_TYPE, page.toByteArray(), "GamePlacement=en", "Count=2", "TransactionIDs=en1,en2");

        FormRequest form = new FormRequest(midlet);
        form.setApplication(midlet);
        form.onResponse(200, "OK", FormRequest.BUNDLE_TYPE, new ByteArrayInputStream(bundle.toByteArray()));
        return form;
    }

    private static String record(String store, int id) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        try {
            return new String(rs.getRecord(id));
        } finally {
            rs.closeRecordStore();
        }
    }

    @Test
    public void earlySlotShowsTheImageAdWithItsMenuAndUsesUpItsCount() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        FormRequest form = cacheBundle(midlet);
        AdCacheStore ads = (AdCacheStore) Phone.get(form, "ads");
        assertTrue(ads.deliverCachedAds(form, true));
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof CommandMenuCanvas);
        CommandMenuCanvas canvas = (CommandMenuCanvas) midlet.display.getCurrent();
        Vector commands = (Vector) Phone.get(canvas, "commands");
        assertEquals("http://licence.example/visit", ((ActionCommand) commands.elementAt(0)).getLabel());
        assertEquals("Continue", ((ActionCommand) commands.elementAt(1)).getLabel());

        Phone.press(midlet, -6);
        Phone.press(midlet, '2');
        Phone.waitFor(() -> Phone.destroyed(midlet));
        assertEquals("0", record("AdCache1", 4));
        assertTrue(record("AdCacheTOC", 5).startsWith("a=st1@"));
    }

    @Test
    public void quitSavesProgressShowsTheEndAdThenEnds() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        cacheBundle(midlet);
        Phone.press(midlet, Phone.key(FIRE));
        midlet.gameCanvas.levelType = 2;
        midlet.menuCanvas.selectedIndex = 7;
        Phone.press(midlet, Phone.key(FIRE));

        Phone.waitFor(() -> midlet.display.getCurrent() instanceof FormRequest);
        FormRequest form = (FormRequest) midlet.display.getCurrent();
        assertEquals("Play more games", ((StringItem) form.get(0)).getText());
        assertEquals("1", record("AdCache2", 4));
        assertFalse(Phone.destroyed(midlet));
        Phone.keys(midlet).commandAction((Command) Phone.get(form, "nextCommand"), form);
        Phone.waitFor(() -> Phone.destroyed(midlet));

        GameSettings.bestLevelType = 0;
        GameSettings.load();
        GameSettings.close();
        assertEquals(2, GameSettings.bestLevelType);
    }

    @Test
    public void quitWithNoAdsEndsAtOnce() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        Phone.press(midlet, Phone.key(FIRE));
        midlet.menuCanvas.selectedIndex = 7;
        Phone.press(midlet, Phone.key(FIRE));
        Phone.waitFor(() -> Phone.destroyed(midlet));
    }
}
