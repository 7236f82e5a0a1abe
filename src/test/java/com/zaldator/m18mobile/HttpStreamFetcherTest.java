package com.zaldator.m18mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class HttpStreamFetcherTest {
    private final OkHttpClient client = new OkHttpClient();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            byte[] body = ("token " + exchange.getRequestHeaders().getFirst("X-Token"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpStreamFetcher fetcher(String path) {
        return new HttpStreamFetcher(client, new GlideUrl("http://127.0.0.1:" + server.getAddress().getPort()
                + path, new LazyHeaders.Builder().addHeader("X-Token", "abc").build()));
    }

    @Test
    public void fetchesTheBodyWithTheUrlsHeaders() throws Exception {
        HttpStreamFetcher fetcher = fetcher("/image.png");
        try {
            byte[] body = fetcher.loadData(Priority.NORMAL).readAllBytes();
            assertEquals("token abc", new String(body, StandardCharsets.UTF_8));
        } finally {
            fetcher.cleanup();
        }
    }

    @Test
    public void failsOnAMissingImage() throws Exception {
        HttpStreamFetcher fetcher = fetcher("/missing.png");
        try {
            fetcher.loadData(Priority.NORMAL);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("404"));
        } finally {
            fetcher.cleanup();
        }
    }
}
