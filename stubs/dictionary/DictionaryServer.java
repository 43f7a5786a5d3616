/*
 * Stand-in for the dictionary service behind HintTask (no such service can be reached here): a small local
 * HTTP server that answers GET /meaning?word=<word> with the word's meaning from stubs/dictionary.tsv
 * (word<TAB>meaning), or 404 for a word it does not know.
 */
package dictionary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class DictionaryServer {
    private final Map<String, String> meanings = new HashMap<>();
    private final HttpServer server;

    /** Starts on the loopback address; port 0 takes a free one. */
    public DictionaryServer(Path data, int port) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (!line.startsWith("#") && tab > 0) {
                meanings.put(line.substring(0, tab), line.substring(tab + 1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/meaning", this::answer);
        server.start();
    }

    /** The base URL that HintTask appends the word to. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/meaning?word=";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String word = query != null && query.startsWith("word=")
                ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
        String meaning = meanings.get(word);
        byte[] body = (meaning != null ? meaning : "").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(meaning != null ? 200 : 404, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
