import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Starts the suite in MicroEmulator's headless host, as the phone starts it, with the stand-in
 * servers reached as the HTTP proxy, and presses the phone's keys.
 */
final class Phone {
    static HttpServer standIns;

    static WRAPPER start() throws Exception {
        if (standIns == null) {
            standIns = StandIns.start(0);
        }
        return start(standIns.getAddress().getPort());
    }

    static WRAPPER start(int proxyPort) throws Exception {
        proxyTo(proxyPort);
        // the suite's classes stay loaded between tests; a phone starts with them fresh
        GameSettings.unlockedLevels = 1;
        GameSettings.bestLevelType = 0;
        GameSettings.playerName = null;
        java.util.Arrays.fill(GameSettings.highScoreNames, "");
        java.util.Arrays.fill(GameSettings.highScores, 0);
        Headless.main(new String[] {"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml",
                "--propertiesjad", "target/million-dollars.jad", "WRAPPER"});
        return (WRAPPER) MIDletBridge.getCurrentMIDlet();
    }

    static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Starts the suite, waits for the licence check to be refused, then goes on behind it. */
    static WRAPPER behindCheck() throws Exception {
        WRAPPER midlet = start();
        waitFor(() -> "Licence refused".equals(Display.getDisplay(midlet).getCurrent().getTitle()));
        midlet.restartApp();
        waitFor(() -> "intro".equals(midlet.menuCanvas.state));
        return midlet;
    }

    /** Starts a game from the menu and waits for the road to scroll. */
    static WRAPPER playing() throws Exception {
        WRAPPER midlet = behindCheck();
        press(midlet, key(Canvas.FIRE));
        press(midlet, key(Canvas.FIRE));
        shows(midlet, midlet.gameCanvas);
        press(midlet, key(Canvas.FIRE));
        press(midlet, key(Canvas.FIRE));
        waitFor(() -> midlet.gameCanvas.roadScroll < 0);
        return midlet;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (NullPointerException e) {
                // not there yet
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** A loopback port that nothing listens on. */
    static int closedPort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    static void shows(WRAPPER midlet, Object displayable) throws InterruptedException {
        waitFor(() -> Display.getDisplay(midlet).getCurrent() == displayable);
    }

    static boolean destroyed(WRAPPER midlet) {
        return MIDletBridge.getMIDletContext(midlet) == null;
    }

    /** The device's key code for a game action, such as Canvas.FIRE (8). */
    static int key(int gameAction) {
        return DeviceFactory.getDevice().getInputMethod().getKeyCode(gameAction);
    }

    static DisplayAccess keys(WRAPPER midlet) {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void press(WRAPPER midlet, int keyCode) throws InterruptedException {
        DisplayAccess keys = keys(midlet);
        keys.keyPressed(keyCode);
        keys.keyReleased(keyCode);
        handled(midlet);
    }

    /** Waits until the host has handed on the events queued so far. */
    static void handled(WRAPPER midlet) throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        try {
            Display.getDisplay(midlet).callSerially(done::countDown);
        } catch (NullPointerException e) {
            assertTrue("the MIDlet has ended", destroyed(midlet));
            return;
        }
        for (int i = 0; !done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS) && !destroyed(midlet); i++) {
            // a key that ends the MIDlet leaves no display to hand on the events
            assertTrue("events not handled", i < 100);
        }
    }

    /** The commands that the host offers on a screen. */
    static java.util.Vector commands(javax.microedition.lcdui.Displayable screen) {
        try {
            java.lang.reflect.Method method = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
            method.setAccessible(true);
            return (java.util.Vector) method.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of the game's own, read as the screen would show it. */
    static Object get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
