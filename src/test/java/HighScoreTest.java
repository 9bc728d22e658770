/*
 * Drives the game through the Phone helper to check the high-score path from end to end. One test
 * checks name entry, the saved table and the top-score screen. Another checks submitting a score
 * and the global scorecard. The others check a score reply that arrives in two pieces and a server
 * that never answers. The tests share GameSettings' static table and the proxy port that
 * Phone.proxyTo sets, so each test that moves the proxy puts it back.
 */
import static org.junit.Assert.*;
import static javax.microedition.lcdui.Canvas.FIRE;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class HighScoreTest {
    /** Keeps the text that a screen draws, and draws nothing. */
    static final class Screen extends Graphics {
        final List<String> text = new ArrayList<>();

        public void drawString(String string, int x, int y, int anchor) {
            text.add(string);
        }

        public void setColor(int color) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
        }

        public void drawImage(Image image, int x, int y, int anchor) {
        }

        public void setFont(Font font) {
        }

        public void setClip(int x, int y, int width, int height) {
        }
    }

    /**
     * Sets the score, leaves no lives and steps the game past its end screens with FIRE presses,
     * waiting on the canvas counters between them.
     */
    private static void finishGame(WRAPPER midlet, int score) throws Exception {
        GameCanvas game = midlet.gameCanvas;
        game.score = score;
        game.lives = 0;
        Phone.waitFor(() -> game.countdown == 0);
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.waitFor(() -> game.levelDone == 1);
        Phone.press(midlet, Phone.key(FIRE));
    }

    @Test
    public void betterScoreTakesANameAndTopScoreListsTheTableInOrder() throws Exception {
        WRAPPER midlet = Phone.playing();
        // The slot after the five shown entries is spare. ACE/250 goes into it and is sorted up
        // past 100 and 200 to index 3, which pushes DAN/100 down into the spare slot.
        String[] names = {"ZED", "AMY", "BOB", "CAT", "DAN", ""};
        int[] scores = {500, 400, 300, 200, 100, 0};
        System.arraycopy(names, 0, GameSettings.highScoreNames, 0, 6);
        System.arraycopy(scores, 0, GameSettings.highScores, 0, 6);
        GameSettings.save();
        // The in-memory scores are zeroed after saving. The stored order asserted below then holds
        // only if the table is read back from the store before the new entry is sorted in.
        java.util.Arrays.fill(GameSettings.highScores, 0);

        finishGame(midlet, 250);
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof BackgroundTask);
        BackgroundTask entry = (BackgroundTask) midlet.display.getCurrent();
        entry.setString("ACE");
        // Fires the entry's OK command as the host would; this saves the table and switches to the
        // menu.
        Phone.keys(midlet).commandAction((Command) Phone.get(entry, "okCommand"), entry);
        Phone.shows(midlet, midlet.menuCanvas);
        assertEquals("wannacompete", midlet.menuCanvas.state);
        assertEquals("ACE", midlet.playerName);

        String[] storedNames = new String[6];
        int[] storedScores = new int[6];
        GameSettings.loadScores(storedNames, storedScores);
        assertArrayEquals(new String[] {"ZED", "AMY", "BOB", "ACE", "CAT", "DAN"}, storedNames);
        assertArrayEquals(new int[] {500, 400, 300, 250, 200, 100}, storedScores);

        Phone.press(midlet, '#');
        midlet.menuCanvas.selectedIndex = 3;
        Phone.press(midlet, Phone.key(FIRE));
        Screen screen = new Screen();
        midlet.menuCanvas.paint(screen);
        // Takes the rows between the first name and the Back label. Only five pairs appear, so the
        // spare slot holding DAN/100 is not listed.
        List<String> rows = screen.text.subList(screen.text.indexOf("ZED"), screen.text.indexOf("Back(#)"));
        assertEquals(List.of("ZED", "500", "AMY", "400", "BOB", "300", "ACE", "250", "CAT", "200"), rows);
    }

    @Test
    public void submittedScoreIsListedOnTheGlobalScorecard() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        Phone.press(midlet, Phone.key(FIRE));
        // The subscriber id is what the scorecard row shows as the name.
        midlet.subscriberId = "4471";
        midlet.gameCanvas.score = 640;
        midlet.menuCanvas.state = "wannacompete";
        Phone.press(midlet, '#');
        assertEquals("No returns to the menu", "menu", midlet.menuCanvas.state);

        midlet.menuCanvas.state = "wannacompete";
        // '*' submits the score; the wait covers the request's thread returning to the menu.
        Phone.press(midlet, '*');
        Phone.waitFor(() -> midlet.menuCanvas.state.equals("menu") && midlet.display.getCurrent() == midlet.menuCanvas);

        midlet.menuCanvas.selectedIndex = 4;
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals("HOF", midlet.menuCanvas.state);
        Phone.press(midlet, '*');
        ScoreCardForm card = midlet.scoreCardForm;
        // Waits until the form holds two items, then reads the row in the second.
        Phone.waitFor(() -> card.size() == 2);
        assertEquals("1. 4471 - 640\n", ((StringItem) card.get(1)).getText());

        Phone.keys(midlet).commandAction((Command) Phone.get(card, "backCommand"), card);
        Phone.shows(midlet, midlet.menuCanvas);
        assertEquals("menu", midlet.menuCanvas.state);
    }

    @Test
    public void scoresThatArriveInPiecesAreAllListed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The reply is name~~score~~ pairs. The first write sends only "AMY~~400~~" and the
            // rest follows after a 300 ms pause, so the reader must keep reading past the first
            // piece.
            byte[] body = "AMY~~400~~BOB~~300~~".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body, 0, 10);
            out.flush();
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            out.write(body, 10, body.length - 10);
            out.close();
        });
        server.start();
        WRAPPER midlet = Phone.behindCheck();
        Phone.press(midlet, Phone.key(FIRE));
        midlet.menuCanvas.state = "HOF";
        Phone.proxyTo(server.getAddress().getPort());
        Phone.press(midlet, '*');
        ScoreCardForm card = midlet.scoreCardForm;
        Phone.waitFor(() -> card.size() == 3);
        assertEquals("2. BOB - 300\n", ((StringItem) card.get(2)).getText());
        // Points the proxy back at the shared server so the tests after this one reach it.
        Phone.proxyTo(Phone.standIns.getAddress().getPort());
        server.stop(0);
    }

    @Test
    public void unreachableScoreServerShowsTheErrorAndTheHint() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        Phone.press(midlet, Phone.key(FIRE));
        midlet.menuCanvas.state = "HOF";
        // The socket accepts connections but never sends a reply; closing it below ends the
        // pending request with an error.
        java.net.ServerSocket server = new java.net.ServerSocket(0);
        Phone.proxyTo(server.getLocalPort());
        Phone.press(midlet, '*');
        ScoreCardForm card = midlet.scoreCardForm;
        // the server goes away only once the form is up, so the alert is not hidden by the form
        Phone.shows(midlet, card);
        server.close();
        Phone.waitFor(() -> midlet.display.getCurrent() instanceof Alert);
        // The alert text is checked first; the form then keeps only a single hint item.
        assertEquals("Couldn't retrieve data from the server.", ((Alert) midlet.display.getCurrent()).getString());
        Phone.waitFor(() -> card.size() == 1 && ((StringItem) card.get(0)).getText().startsWith("Press \"Back\""));
        Phone.proxyTo(Phone.standIns.getAddress().getPort());
    }
}
