/*
 * Stand-in for the wrapper's licence server (licence.example), which can't be had here. It always
 * refuses, to any request: its answer is a page in FormRequest's page format (a tag byte and UTF
 * strings per item) with a title, a line of text, a link and a form with one field and a submit,
 * each leading back here to be refused again. It grants nothing.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LicenceServer implements HttpHandler {
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream page = new DataOutputStream(bytes);
        page.writeByte('h');
        page.writeUTF("Licence refused");
        page.writeByte('t');
        page.writeUTF("This copy is not licensed.");
        page.writeByte('l');
        page.writeUTF("http://licence.example/help");
        page.writeUTF("Help");
        page.writeByte('f');
        page.writeUTF("code");
        page.writeUTF("Licence code");
        page.writeByte('s');
        page.writeUTF("post");
        page.writeUTF("http://licence.example/check");
        page.writeUTF("Send");
        StandIns.send(exchange, 200, "application/vnd.hovr.binary+xhtml", bytes.toByteArray());
    }
}
