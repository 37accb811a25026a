/*
 * Drives SAHttpClient against a loopback HttpServer to check three behaviours. It follows
 * redirects up to a set count. It retries refused connections. An error response's body stays
 * readable after a logging interceptor has seen it. Each test gets a fresh server from setUp,
 * which tearDown stops. Requests are built by one helper that makes a GET, or a text POST when
 * given a body.
 */
package com.br.belvavan.ad.sd.common.net.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.br.belvavan.ad.sd.common.net.SAHttpLogInterceptor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SAHttpClientTest {
    private HttpServer server;
    /**
     * Scheme, loopback host and the port the server was bound to; tests append paths to it.
     */
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, so runs do not collide.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // /r/N redirects to /r/N-1 (302; 307 when N is 7); /r/0 answers with the method and body it got.
        server.createContext("/r/", exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            // Skips the "/r/" prefix, so "/r/2" gives n = 2.
            int n = Integer.parseInt(exchange.getRequestURI().getPath().substring(3));
            if (n > 0) {
                exchange.getResponseHeaders().set("Location", "/r/" + (n == 7 ? 0 : n - 1));
                // A length of -1 sends the redirect with no body.
                exchange.sendResponseHeaders(n == 7 ? 307 : 302, -1);
            } else {
                // Echoes the method and body the final hop received. A GET with no body gives "GET
                // ".
                byte[] out = (exchange.getRequestMethod() + " " + new String(in, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            byte[] out = "no such thing".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A null body gives a default GET. Otherwise it is a POST of the text as text/plain.
     */
    private static SARequest request(String url, String body) {
        SARequest.Builder builder = new SARequest.Builder().url(new SAHttpUrl.Builder().url(url).build());
        return body == null ? builder.build()
                : builder.method(SARequest.HttpMethod.POST).body(SARequestBody.create("text/plain", body)).build();
    }

    @Test
    public void followsAtMostMaxFollowsRedirects() throws IOException {
        // Only the client's own redirect handling is on, so maxFollows alone bounds the hops.
        SAHttpClient client = new SAHttpClient.Builder().urlConnectionFollowRedirects(false)
                .followRedirects(true).maxFollows(2).build();
        SAResponse response = client.newCall(request(base + "/r/2", null)).execute();
        assertEquals("GET ", response.body().string());
        // After /r/2 to /r/1 to /r/0 (two follows), the response reports the last request it came
        // from.
        assertEquals(base + "/r/0", response.request().url().url());
        // /r/3 needs three follows. After two the client stops at /r/1 and returns that 302.
        assertEquals(302, client.newCall(request(base + "/r/3", null)).execute().code());
        // 307 repeats the POST with its body; 302 turns it into a GET.
        assertEquals("POST abc", client.newCall(request(base + "/r/7", "abc")).execute().body().string());
        // /r/1 answers 302, so the POST to /r/0 becomes a GET without "abc".
        assertEquals("GET ", client.newCall(request(base + "/r/1", "abc")).execute().body().string());

        // With both on, a redirected POST still ends as a GET.
        SAHttpClient both = new SAHttpClient.Builder().urlConnectionFollowRedirects(true)
                .followRedirects(true).maxFollows(3).build();
        assertEquals("GET ", both.newCall(request(base + "/r/2", "abc")).execute().body().string());
        SAHttpClient none = new SAHttpClient.Builder().urlConnectionFollowRedirects(false).followRedirects(false).build();
        // With following off, the first 302 comes back as it is.
        assertEquals(302, none.newCall(request(base + "/r/1", null)).execute().code());
    }

    @Test
    public void retriesARefusedConnectionUpToMaxRetryTimes() throws IOException {
        // Binding and then closing a socket yields a port that nothing listens on, so connects are
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // Each connection attempt asks the default ProxySelector once: count the attempts there.
        final AtomicInteger attempts = new AtomicInteger();
        ProxySelector saved = ProxySelector.getDefault();
        // The default selector is global to the JVM. It is replaced only inside the try and
        // restored in finally, so other tests see the real one.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                attempts.incrementAndGet();
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            for (boolean retry : new boolean[]{true, false}) {
                attempts.set(0);
                SAHttpClient client = new SAHttpClient.Builder().retryOnConnectionFailure(retry).maxRetryTimes(2).build();
                try {
                    client.newCall(request("http://127.0.0.1:" + closedPort + "/", "abc")).execute();
                    fail("connected to a closed port");
                } catch (ConnectException expected) {
                    // With retries on, one attempt plus maxRetryTimes of 2 gives 3. With them off
                    // there is just 1. The last ConnectException reaches the caller.
                    assertEquals(retry ? 3 : 1, attempts.get());
                }
            }
        } finally {
            ProxySelector.setDefault(saved);
        }
    }

    @Test
    public void anErrorStatusKeepsTheServersBodyAfterLogging() throws IOException {
        // The logging interceptor sees the 404 before the test does. The asserts below show the
        // body is still intact for the caller.
        SAHttpClient client = new SAHttpClient.Builder().addInterceptor(new SAHttpLogInterceptor()).build();
        SAResponse response = client.newCall(request(base + "/missing", "abc")).execute();
        assertFalse(response.isSuccessful());
        assertEquals(404, response.code());
        assertEquals("no such thing", response.body().string());
        // Reading the body a second time, as bytes, gives the same text, so string() did not use
        // it up.
        assertEquals("no such thing", new String(response.body().bytes(), StandardCharsets.UTF_8));
        // The same client still serves a later request after the error.
        assertTrue(client.newCall(request(base + "/r/0", null)).execute().isSuccessful());
    }
}
