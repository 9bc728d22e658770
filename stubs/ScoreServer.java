/*
 * Stand-in for the game's score server (scores.example), which can't be had here. It keeps the
 * scores it is sent while it runs: submitscore.asp?subid=..&gameID=..&score=.. stores one, and
 * topscores.asp?gameID=.. answers that game's ten best, highest first, as name~~score~~ text.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreServer implements HttpHandler {
    private final List<String[]> scores = new ArrayList<>();

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandIns.query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        StringBuilder body = new StringBuilder();
        synchronized (scores) {
            if (path.endsWith("/submitscore.asp")) {
                scores.add(new String[] {query.get("subid"), query.get("gameID"), query.get("score")});
                body.append("OK");
            } else if (path.endsWith("/topscores.asp")) {
                List<String[]> game = new ArrayList<>();
                for (String[] entry : scores) {
                    if (String.valueOf(entry[1]).equals(String.valueOf(query.get("gameID")))) {
                        game.add(entry);
                    }
                }
                game.sort((a, b) -> Long.compare(number(b[2]), number(a[2])));
                for (String[] entry : game.subList(0, Math.min(10, game.size()))) {
                    body.append(entry[0]).append("~~").append(entry[2]).append("~~");
                }
            } else {
                StandIns.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                return;
            }
        }
        StandIns.send(exchange, 200, "text/plain", body.toString().getBytes("UTF-8"));
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
