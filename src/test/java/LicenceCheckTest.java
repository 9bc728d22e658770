import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class LicenceCheckTest {
    @Test
    public void refusalIsShownAndCloseEndsTheMidlet() throws Exception {
        WRAPPER midlet = Phone.start();
        Phone.waitFor(() -> "Licence refused".equals(Display.getDisplay(midlet).getCurrent().getTitle()));
        FormRequest form = (FormRequest) Display.getDisplay(midlet).getCurrent();
        assertEquals("This copy is not licensed.", ((StringItem) form.get(0)).getText());
        assertNull("the game is not started", midlet.gameCanvas);

        form.commandAction(form.closeCommand, form);
        assertTrue(Phone.destroyed(midlet));
    }

    @Test
    public void failedConnectionIsReported() throws Exception {
        WRAPPER midlet = Phone.start(Phone.closedPort());
        Phone.waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof Alert);
        assertTrue(((Alert) Display.getDisplay(midlet).getCurrent()).getString().contains("Connection refused"));
        Phone.waitFor(() -> Display.getDisplay(midlet).getCurrent() instanceof FormRequest);
        FormRequest form = (FormRequest) Display.getDisplay(midlet).getCurrent();
        assertEquals(Strings.errorTitle, form.getTitle());
        assertEquals(Strings.errorText, ((StringItem) form.get(0)).getText());
        assertNull(midlet.gameCanvas);
    }
}
