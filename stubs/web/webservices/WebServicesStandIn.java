// Stand-in for the three web services the network classes call: api.datamuse.com, od-api.oxforddictionaries.com
// and montanaflynn-spellcheck.p.mashape.com. One HTTPS server on 127.0.0.1:443 answers all three from words.txt
// beside it; its self-signed certificate for those names is made with keytool at first start. The app reaches it
// through settings: stubs/hosts (jdk.net.hosts.file) and the trust store named by javax.net.ssl.trustStore.
package webservices;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServicesStandIn {

    private static final String WORDS = "stubs/web/webservices/words.txt";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final String NAMES = "dns:api.datamuse.com,dns:od-api.oxforddictionaries.com,"
            + "dns:montanaflynn-spellcheck.p.mashape.com,dns:localhost";

    private final Gson gson = new Gson();
    // word -> its definitions, each as {part of speech, text}, in the order of the list
    private final Map<String, List<String[]>> words = new LinkedHashMap<>();

    private WebServicesStandIn() throws IOException {
        for (String line : Files.readAllLines(Paths.get(WORDS), StandardCharsets.UTF_8)) {
            String[] columns = line.split("\t");
            if (!line.startsWith("#") && columns.length == 3) {
                words.computeIfAbsent(columns[0], word -> new ArrayList<>()).add(new String[]{columns[1], columns[2]});
            }
        }
    }

    /** Starts the server; stop it with stop(0). */
    public static HttpsServer start() throws Exception {
        WebServicesStandIn standIn = new WebServicesStandIn();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/words", standIn::datamuse);
        server.createContext("/api/v1/entries/en/", standIn::oxford);
        server.createContext("/check/", standIn::spellCheck);
        server.start();
        return server;
    }

    /** /words?sp=WORD&md=d: the word with every definition as "pos\tdefinition", or [] when unknown. */
    private void datamuse(HttpExchange exchange) throws IOException {
        String word = query(exchange).getOrDefault("sp", "");
        List<Object> results = new ArrayList<>();
        // Only an exact match on sp gives a result here, and definitions come back even without
        // md=d, whereas Datamuse reads sp as a spelling pattern that can match many words and
        // sends definitions only when md asks for them.
        if (words.containsKey(word)) {
            List<String> defs = new ArrayList<>();
            for (String[] definition : words.get(word)) {
                defs.add(definition[0] + "\t" + definition[1]);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("word", word);
            result.put("defs", defs);
            results.add(result);
        }
        send(exchange, 200, results);
    }

    /** /api/v1/entries/en/WORD: results -> lexicalEntries (one per part of speech) -> entries -> senses. */
    private void oxford(HttpExchange exchange) throws IOException {
        // The app_id and app_key request headers that the Oxford Dictionaries API requires are
        // never read or checked here, so a request without them still gets an entry.
        String word = exchange.getRequestURI().getPath().substring("/api/v1/entries/en/".length());
        if (!words.containsKey(word)) {
            send(exchange, 404, Collections.singletonMap("error", "No entry available for '" + word + "' in 'en'"));
            return;
        }
        Map<String, List<Object>> sensesByCategory = new LinkedHashMap<>();
        for (String[] definition : words.get(word)) {
            sensesByCategory.computeIfAbsent(definition[0], category -> new ArrayList<>())
                    .add(Collections.singletonMap("definitions", Collections.singletonList(definition[1])));
        }
        List<Object> lexicalEntries = new ArrayList<>();
        for (Map.Entry<String, List<Object>> category : sensesByCategory.entrySet()) {
            Map<String, Object> lexicalEntry = new LinkedHashMap<>();
            lexicalEntry.put("text", word);
            lexicalEntry.put("lexicalCategory", category.getKey());
            lexicalEntry.put("entries", Collections.singletonList(Collections.singletonMap("senses", category.getValue())));
            lexicalEntries.add(lexicalEntry);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("word", word);
        result.put("lexicalEntries", lexicalEntries);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("metadata", Collections.singletonMap("provider", "web services stand-in"));
        response.put("results", Collections.singletonList(result));
        send(exchange, 200, response);
    }

    /** /check/?text=TEXT: each unknown word gives way to the closest listed word within 2 edits. */
    private void spellCheck(HttpExchange exchange) throws IOException {
        String text = query(exchange).getOrDefault("text", "");
        List<String> suggestion = new ArrayList<>();
        Map<String, List<String>> corrections = new LinkedHashMap<>();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty() || words.containsKey(word.toLowerCase())) {
                suggestion.add(word);
                continue;
            }
            List<String> candidates = new ArrayList<>();
            for (int distance = 1; distance <= 2; distance++) {
                for (String listed : words.keySet()) {
                    if (editDistance(word.toLowerCase(), listed) == distance) {
                        candidates.add(listed);
                    }
                }
            }
            corrections.put(word, candidates);
            suggestion.add(candidates.isEmpty() ? word : candidates.get(0));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("original", text);
        response.put("suggestion", String.join(" ", suggestion).trim());
        response.put("corrections", corrections);
        send(exchange, 200, response);
    }

    static int editDistance(String a, String b) {
        int[] previous = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int[] current = new int[b.length() + 1];
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int substitution = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
                current[j] = Math.min(substitution, Math.min(previous[j], current[j - 1]) + 1);
            }
            previous = current;
        }
        return previous[b.length()];
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            parameters.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length == 2 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
        return parameters;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Makes the key store (keytool) and the trust store the app reads, beside each other, when either is missing. */
    private static SSLContext sslContext() throws Exception {
        File trustStore = new File(System.getProperty("javax.net.ssl.trustStore"));
        File keyStore = new File(trustStore.getParentFile(), "stubs-keystore.p12");
        if (!keyStore.exists() || !trustStore.exists()) {
            keyStore.delete();
            trustStore.getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "webservices", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=web services stand-in", "-ext", "SAN=" + NAMES, "-storetype", "PKCS12",
                    "-keystore", keyStore.getPath(), "-storepass", new String(PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("webservices", load(keyStore).getCertificate("webservices"));
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trusted.store(out, PASSWORD);
            }
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(load(keyStore), PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }
}
