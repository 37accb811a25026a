// Plain stand-in for the ad policy server (the real one can't be had here): answers the SDK's
// verCode switch and policy requests with the policy read from a JSON file (stubs/policy.json, or
// the file named by the system property standin.policy), AES-encrypted as the SDK decrypts it,
// and takes the bid-result uploads (decrypts and records them). StandInServer.start registers it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PolicyStandIn {
    /** Key of the verCode and policy replies. */
    static final String POLICY_KEY = "AES_KEY_16_BYTES";
    /** Key of the bid-result uploads and their replies. */
    static final String COMPARE_KEY = "1234567890123456";

    /** The verCode switch: false makes sdk/verCode answer {"data": false}. */
    public static volatile boolean verCodeData = true;
    /** The decrypted bodies of the bid-result uploads, in arrival order. */
    public static final List<String> COMPARES = new CopyOnWriteArrayList<>();

    private PolicyStandIn() {
    }

    static void register(HttpServer server) {
        server.createContext("/sdk/verCode", exchange -> {
            if (post(exchange)) {
                reply(exchange, 200, encrypt("{\"data\": " + verCodeData + "}", POLICY_KEY));
            }
        });
        server.createContext("/sdk/policy", exchange -> {
            if (post(exchange)) {
                String path = System.getProperty("standin.policy", "stubs/policy.json");
                byte[] policy;
                try {
                    policy = Files.readAllBytes(Paths.get(path));
                } catch (IOException e) {
                    reply(exchange, 500, ("no policy file " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                reply(exchange, 200, encrypt(new String(policy, StandardCharsets.UTF_8), POLICY_KEY));
            }
        });
        server.createContext("/sdk/compare", exchange -> {
            if (post(exchange)) {
                String body = decrypt(readAll(exchange.getRequestBody()), COMPARE_KEY);
                if (body == null) {
                    reply(exchange, 400, "unreadable body".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                COMPARES.add(body);
                reply(exchange, 200, encrypt("{\"code\":0}", COMPARE_KEY));
            }
        });
    }

    /** Clears the records and sets the switch back. */
    public static void reset() {
        verCodeData = true;
        COMPARES.clear();
    }

    private static boolean post(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            return true;
        }
        reply(exchange, 405, new byte[0]);
        return false;
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    static byte[] encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
