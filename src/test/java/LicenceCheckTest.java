import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class LicenceCheckTest {
    @Test
    public void refusalShowsTheServersPage() throws Exception {
        WRAPPER midlet = Phone.start();
        Displayable d = javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent();
        System.out.println("current " + d);
        Phone.waitFor(() -> "Licence refused".equals(javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent().getTitle()));
        Form f = (Form) javax.microedition.lcdui.Display.getDisplay(midlet).getCurrent();
        for (int i = 0; i < f.size(); i++) System.out.println(f.get(i) + " " + f.get(i).getLabel());
    }
}
