package com.quaralia.periscodroid.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.models.BroadcastItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class PeriscopeApiTest extends ServiceTest {

    @Test
    public void shareUrlFetchesThatBroadcast() {
        List<BroadcastItem> received = new ArrayList<>();
        PeriscopeApi api = new PeriscopeApi(Robolectric.buildActivity(Activity.class).setup().get());
        api.setApiCallBack((PeriscopeApi.ApiCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PeriscopeApi.ApiCallBack.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onBroadcast")) received.add((BroadcastItem) args[0]);
                    return null;
                }));
        api.setupWithoutTokened();

        api.getBroadcastFromUrl("https://www.pscp.tv/w/piano-replay");
        waitFor("the broadcast", () -> received.size() == 1);
        assertEquals("Piano practice", received.get(0).getBroadcast().getStatus());
        assertEquals(System.getProperty("periscodroid.server") + "/replay/piano-replay/playlist.m3u8",
                received.get(0).getReplayUrl());
    }
}
