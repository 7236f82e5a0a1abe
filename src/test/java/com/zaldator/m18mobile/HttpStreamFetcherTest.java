/*
 * Runs a local JDK HTTP server with one path that echoes the X-Token request header in its body.
 * Two HttpStreamFetchers share one OkHttp client: one points at that path, the other at a path the
 * server has no context for. The first must return the echoed body, which shows that the
 * GlideUrl's headers are sent. The second must throw an IOException whose message names status
 * 404.
 */
package com.zaldator.m18mobile;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HttpStreamFetcherTest {
    @Test
    public void fetchesTheBodyWithTheUrlsHeadersAndFailsOnAMissingImage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            byte[] body = ("token " + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Headers headers = new LazyHeaders.Builder().addHeader("X-Token", "abc").build();
        OkHttpClient client = new OkHttpClient();
        HttpStreamFetcher found = new HttpStreamFetcher(client, new GlideUrl(base + "/image.png", headers));
        HttpStreamFetcher missing = new HttpStreamFetcher(client, new GlideUrl(base + "/none.png", headers));
        try {
            assertEquals("token abc", new String(found.loadData(Priority.NORMAL).readAllBytes(), UTF_8));
            assertTrue(assertThrows(IOException.class, () -> missing.loadData(Priority.NORMAL))
                    .getMessage().contains("404"));
        } finally {
            // Both fetchers are cleaned up and the server is stopped even when an assertion fails,
            // so streams and the port are released.
            found.cleanup();
            missing.cleanup();
            server.stop(0);
        }
    }
}
