/*
 * Runs DataLoader and ImageLoader against a local HttpServer under Robolectric: /text echoes the
 * request method and body, /coin returns a PNG resource, and any other path fails. The test itself
 * is the listener of both loaders and collects every result or failure in order in results, which
 * each test compares after idling the main looper.
 */
package com.melvevio.utility.dataLoader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Robolectric gives the Android classes used here, Looper and BitmapDrawable, a working form on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest implements DataLoader.DataLoaderListener, ImageLoader.ImageLoaderListener {
    private final List<Object> results = new ArrayList<>();
    private HttpServer server;
    private String base;

    public void dataLoaded(String data) { results.add(data); }
    public void imgLoaded(Drawable img) { results.add(img); }
    public void onFailed() { results.add("failed"); }

    /**
     * Sends a 200 with the body's exact length, then closes the exchange to end the answer.
     */
    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Before
    public void startServer() throws IOException {
        // The loaders' AsyncTasks run in place; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> answer(exchange, "text/plain",
                (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes()));
        // The JDK would turn an image/* answer into an AWT image producer; Android hands on the stream.
        server.createContext("/coin", exchange -> answer(exchange, "application/octet-stream",
                getClass().getResourceAsStream("/images/coin_ads.png").readAllBytes()));
        server.start(); // any other path answers 404
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void post(String key, String value) {
        DataLoader loader = new DataLoader(base + "/text");
        loader.addPostParameter(key, value);
        loader.addCompleteListener(this);
        loader.load();
        // Idling the main looper delivers the loader's result before post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dataLoaderPostsAndHandsOnTheText() {
        post("level", "13");
        // The body shows the loader sends a POST and ends each parameter with &.
        assertEquals(Arrays.asList("POST level=13&"), results);
    }

    @Test
    public void dataLoaderEncodesTheForm() {
        post("name", "Tom & Jerry=é");
        // The value is form-encoded as UTF-8: space to +, & to %26, = to %3D, é to its two bytes
        // %C3%A9.
        assertEquals(Arrays.asList("POST name=Tom+%26+Jerry%3D%C3%A9&"), results);
    }

    @Test
    public void imageLoaderHandsOnTheImage() {
        ImageLoader loader = new ImageLoader(base + "/coin");
        loader.addCompleteListener(this);
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap image = ((BitmapDrawable) results.get(0)).getBitmap();
        // 480 by 80 is the size of the coin resource, so the whole image came through.
        assertEquals(480, image.getWidth());
        assertEquals(80, image.getHeight());
    }

    @Test
    public void failingUrlsCallOnFailed() {
        DataLoader data = new DataLoader(base + "/missing");
        data.addCompleteListener(this);
        data.load();
        ImageLoader image = new ImageLoader(base + "/missing");
        image.addCompleteListener(this);
        image.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Both loaders hit the 404 and each calls onFailed once.
        assertEquals(Arrays.asList("failed", "failed"), results);
    }
}
