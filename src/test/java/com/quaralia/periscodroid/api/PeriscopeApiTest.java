/*
 * Tests PeriscopeApi directly, with a bare Activity, against the local ServiceStub server or a
 * page server of the test's own. The callback is a dynamic proxy: it records each call's method
 * name, together with whether it ran on the main looper, and it keeps the items passed to
 * onBroadcast. The tests then assert which callbacks came and on which thread, and they give
 * requests still in flight time to finish before checking that nothing else arrived.
 */
package com.quaralia.periscodroid.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Looper;

import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.models.BroadcastItem;
import com.quaralia.periscodroid.util.Constants;
import com.quaralia.periscodroid.util.Settings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PeriscopeApiTest extends ServiceTest {

    /** The callback's calls, as "name on main" or "name off main", and the broadcasts it got. */
    final List<String> calls = new CopyOnWriteArrayList<>();
    final List<BroadcastItem> received = new CopyOnWriteArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and empty
     * lists.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    PeriscopeApi api() {
        PeriscopeApi api = new PeriscopeApi(activity);
        // A proxy answers every ApiCallBack method without the test implementing each one, and it
        // returns null for all of them.
        api.setApiCallBack((PeriscopeApi.ApiCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PeriscopeApi.ApiCallBack.class}, (proxy, method, args) -> {
                    // Looper.myLooper() equals the main looper only when the callback runs on the
                    // main thread.
                    calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : " off main"));
                    if (method.getName().equals("onBroadcast")) received.add((BroadcastItem) args[0]);
                    return null;
                }));
        return api;
    }

    @Test
    public void shareUrlFetchesThatBroadcast() {
        PeriscopeApi api = api();
        api.setupWithoutTokened();

        // The broadcast id is the last segment of the share link, and the broadcast is fetched
        // from accessVideoPublic. An ENDED broadcast comes back with a replay URL on the server's
        // address.
        api.getBroadcastFromUrl("https://www.pscp.tv/w/piano-replay");
        waitFor("the broadcast", () -> received.size() == 1);
        assertEquals("Piano practice", received.get(0).getBroadcast().getStatus());
        assertEquals(System.getProperty("periscodroid.server") + "/replay/piano-replay/playlist.m3u8",
                received.get(0).getReplayUrl());

        api.getBroadcastFromUrl("https://pscp.tv/w/jazz-night");
        waitFor("the broadcast of a link without www", () -> received.size() == 2);
        assertEquals("Jazz night at the club", received.get(1).getBroadcast().getStatus());
    }

    @Test
    public void firstSetupReportsReadyOnTheMainThread() {
        api().setupTokened();
        // The test waits for the main-thread call, then settles and asserts that no onReady came
        // from another thread.
        waitFor("the checked token", () -> calls.contains("onReady on main"));
        settle();
        assertFalse(calls.toString(), calls.contains("onReady off main"));
    }

    @Test
    public void tokenPageWithoutTokenReportsErrorOnTheMainThreadAndSetsNoFlag() throws IOException {
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            // This page has a page-container div whose data-store is empty JSON, so it holds no
            // token for the app to read.
            byte[] body = "<div id=\"page-container\" data-store=\"{}\"></div>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        // The server address now points at this page server, replacing the one that ServiceTest
        // set. The @After cleanup clears the property either way.
        System.setProperty("periscodroid.server", "http://127.0.0.1:" + page.getAddress().getPort());
        try {
            api().setupTokened();
            waitFor("the error", () -> !calls.isEmpty());
            settle();
            // The only callback must be showToast, on the main thread; no onReady may follow the
            // failed token read.
            assertEquals(List.of("showToast on main"), calls);
            // A failed token read must leave the tokenExists flag unset.
            assertFalse(new Settings(activity).getBoolean(Constants.tokenExists));
        } finally {
            // The server is stopped in finally, so a failed assertion still frees its port.
            page.stop(0);
        }
    }
}
