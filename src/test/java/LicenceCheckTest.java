import static org.junit.Assert.*;

import javax.microedition.lcdui.*;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.DisplayAccess;

public class LicenceCheckTest {
    @Test
    public void refusalShowsTheServersPage() throws Exception {
        WRAPPER midlet = Phone.start();
        Phone.waitFor(() -> "Licence refused".equals(Display.getDisplay(midlet).getCurrent().getTitle()));
        Form f = (Form) Display.getDisplay(midlet).getCurrent();
        DisplayAccess da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        java.lang.reflect.Field fi = Form.class.getDeclaredField("focusItemIndex"); fi.setAccessible(true);
        java.lang.reflect.Method gc = Form.class.getDeclaredMethod("getCommands"); gc.setAccessible(true);
        System.out.println("focus " + fi.get(f) + " cmds " + gc.invoke(f));
        int down = midlet.gameCanvas == null ? 0 : 0; System.out.println("getGameAction(-2)=" + org.microemu.device.DeviceFactory.getDevice().getInputMethod().getGameAction(-2) + " keyCode(DOWN)=" + org.microemu.device.DeviceFactory.getDevice().getInputMethod().getKeyCode(Canvas.DOWN));
        da.keyPressed(-2); da.keyReleased(-2);
        System.out.println("focus " + fi.get(f) + " cmds " + gc.invoke(f));
        Form g = new Form("t"); g.append("text"); g.append(new TextField("a","b",5,0)); g.append(new TextField("c","d",5,0)); Display.getDisplay(midlet).setCurrent(g); Thread.sleep(300);
        da.keyPressed(-2); da.keyReleased(-2);
        System.out.println("g focus " + fi.get(g));
        Display.getDisplay(midlet).setCurrent(f); Thread.sleep(300);
        System.out.println("f focus " + fi.get(f));
        da.keyPressed(-2); da.keyReleased(-2);
        System.out.println("focus " + fi.get(f) + " cmds " + gc.invoke(f));
    }
}
