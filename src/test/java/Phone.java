import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the suite in MicroEmulator's headless host, as the phone starts it, with the stand-in
 * servers reached as the HTTP proxy.
 */
final class Phone {
    static HttpServer standIns;

    static WRAPPER start() throws Exception {
        if (standIns == null) {
            standIns = StandIns.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(standIns.getAddress().getPort()));
        }
        Headless.main(new String[] {"--appclassloader", "system", "--device", "org/microemu/device/large/device.xml",
                "--propertiesjad", "target/million-dollars.jad", "WRAPPER"});
        return (WRAPPER) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the suite, waits for the licence check to be refused, then goes on behind it. */
    static WRAPPER behindCheck() throws Exception {
        WRAPPER midlet = start();
        waitFor(() -> "Licence refused".equals(midlet.display.getCurrent().getTitle()));
        midlet.restartApp();
        return midlet;
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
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

    static Graphics screen() {
        return Image.createImage(240, 320).getGraphics();
    }
}
