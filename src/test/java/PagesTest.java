import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class PagesTest {
    private static FormRequest refusal(WRAPPER midlet) throws Exception {
        Phone.waitFor(() -> "Licence refused".equals(Display.getDisplay(midlet).getCurrent().getTitle()));
        FormRequest form = (FormRequest) Display.getDisplay(midlet).getCurrent();
        Phone.waitFor(() -> Phone.commands(form).contains(form.closeCommand));
        return form;
    }

    private static Command command(FormRequest form, String label) {
        Hashtable commands = (Hashtable) Phone.get(form, "itemCommands");
        for (Enumeration keys = commands.keys(); keys.hasMoreElements();) {
            Command command = (Command) keys.nextElement();
            if (command.getLabel().equals(label)) {
                return command;
            }
        }
        throw new AssertionError("no " + label);
    }

    @Test
    public void linkAndSubmitOfTheServersPageGoBackToIt() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            WRAPPER midlet = Phone.start();
            FormRequest form = refusal(midlet);
            Phone.keys(midlet).commandAction(command(form, "Help"), form);
            Phone.waitFor(() -> log.toString().contains("GET http://licence.example/help"));
            refusal(midlet);

            ((FormField) form.get(2)).setString("42 7");
            Phone.keys(midlet).commandAction(command(form, "Send"), form);
            Phone.waitFor(() -> log.toString().contains("POST http://licence.example/check"));
            refusal(midlet);
            assertNull(midlet.gameCanvas);
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void submitSendsTheFieldsByTheFormsMethod() throws Exception {
        WRAPPER midlet = Phone.start();
        FormRequest form = refusal(midlet);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream page = new DataOutputStream(bytes);
        for (String field : new String[] {"subid", "gameID", "score"}) {
            page.writeByte('f');
            page.writeUTF(field);
            page.writeUTF(field);
        }
        page.writeByte('s');
        page.writeUTF("get");
        page.writeUTF("http://scores.example/Phone/submitscore.asp");
        page.writeUTF("Go");
        form.receiveContent(null, FormRequest.PAGE_TYPE, bytes.size(), new ByteArrayInputStream(bytes.toByteArray()));
        ((FormField) form.get(0)).setString("Joe Q");
        ((FormField) form.get(1)).setString("pages");
        ((FormField) form.get(2)).setString("77");
        Phone.keys(midlet).commandAction(command(form, "Go"), form);
        Phone.waitFor(() -> Phone.commands(form).contains(form.closeCommand));

        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Phone.standIns.getAddress().getPort()));
        URL top = new URL("http://scores.example/Phone/topscores.asp?gameID=pages");
        assertEquals("Joe Q~~77~~", new String(top.openConnection(proxy).getInputStream().readAllBytes(), "UTF-8"));
    }

    @Test
    public void failedFetchIsShownWithTheCloseCommand() throws Exception {
        WRAPPER midlet = Phone.start();
        FormRequest form = refusal(midlet);
        form.openLink("http://nowhere.example/", "Elsewhere");
        Phone.waitFor(() -> Strings.errorTitle.equals(form.getTitle()) && Phone.commands(form).contains(form.closeCommand));
        assertTrue(((StringItem) form.get(0)).getText().contains("http://nowhere.example/"));
    }
}
