import static org.junit.Assert.*;
import static javax.microedition.lcdui.Canvas.UP;
import static javax.microedition.lcdui.Canvas.DOWN;
import static javax.microedition.lcdui.Canvas.FIRE;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class MenuTest {
    @Test
    public void loadingIntroThenMenuWithBothKeyMappings() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        MainScreen menu = midlet.menuCanvas;
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals("menu", menu.state);

        Phone.press(midlet, Phone.key(DOWN));
        Phone.press(midlet, '8');
        assertEquals(2, menu.selectedIndex);
        Phone.press(midlet, '2');
        Phone.press(midlet, Phone.key(UP));
        Phone.press(midlet, Phone.key(UP));
        assertEquals("UP wraps to the last item", 7, menu.selectedIndex);

        menu.selectedIndex = 4;
        Phone.press(midlet, '5');
        assertEquals("key 5 on item 4 opens About", "about", menu.state);
        Phone.press(midlet, '#');
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals("FIRE on item 4 opens the global scorecard", "HOF", menu.state);
    }

    @Test
    public void resumeAfterPauseKeepsTheGameAsItWas() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        Object player = midlet.musicPlayer;
        MIDletAccess phone = MIDletBridge.getMIDletAccess(midlet);
        phone.pauseApp();
        phone.startApp();
        assertSame("the intro's player goes on", player, midlet.musicPlayer);
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals("menu", midlet.menuCanvas.state);
    }

    @Test
    public void instructionsScrollWhileDownIsHeld() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        MainScreen menu = midlet.menuCanvas;
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(DOWN));
        Phone.press(midlet, Phone.key(FIRE));
        assertEquals("instruction", menu.state);

        Phone.keys(midlet).keyPressed(Phone.key(DOWN));
        Phone.handled(midlet);
        Phone.waitFor(() -> (int) Phone.get(menu, "scrollOffset") == -140);
        Phone.keys(midlet).keyReleased(Phone.key(DOWN));
        Phone.keys(midlet).keyPressed(Phone.key(UP));
        Phone.handled(midlet);
        Phone.waitFor(() -> (int) Phone.get(menu, "scrollOffset") > -140);
        Phone.keys(midlet).keyReleased(Phone.key(UP));
        Phone.handled(midlet);
        int stopped = (int) Phone.get(menu, "scrollOffset");
        Thread.sleep(300);
        assertEquals("releasing UP stops the scroll", stopped, (int) Phone.get(menu, "scrollOffset"));

        Phone.press(midlet, '#');
        assertEquals("menu", menu.state);
    }

    @Test
    public void soundOffKeepsTheGameOverTuneSilent() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        Phone.press(midlet, Phone.key(FIRE));
        midlet.menuCanvas.selectedIndex = 2;
        Phone.press(midlet, Phone.key(FIRE));
        assertFalse(midlet.gameCanvas.musicEnabled);
        Phone.press(midlet, Phone.key(FIRE));
        assertTrue(midlet.gameCanvas.musicEnabled);
        Phone.press(midlet, Phone.key(FIRE));

        midlet.menuCanvas.selectedIndex = 0;
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.press(midlet, Phone.key(FIRE));
        Phone.waitFor(() -> midlet.gameCanvas.roadScroll < 0);
        midlet.gameCanvas.lives = 0;
        Phone.waitFor(() -> midlet.gameCanvas.countdown == 0);
        assertEquals(0, (int) Phone.get(midlet.gameCanvas, "musicStarted"));
    }

    @Test
    public void mobileSpaceOpensThePortalWithSubscriberAndName() throws Exception {
        WRAPPER midlet = Phone.behindCheck();
        List<String> requests = new ArrayList<>();
        MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requests.add((String) args[0]);
                        return false;
                    }
                    return method.invoke(emulator, args);
                }));
        midlet.subscriberId = "4471";
        midlet.playerName = "ACE";
        Phone.press(midlet, Phone.key(FIRE));
        midlet.menuCanvas.selectedIndex = 6;
        Phone.press(midlet, Phone.key(FIRE));
        MIDletBridge.setMicroEmulator(emulator);
        assertEquals(List.of("http://portal.example/phone/index.asp?sub_id=4471&hash=ACE"), requests);
    }
}
