/*
 * Tests the main screen under Robolectric against the local ServiceStub server that ServiceTest
 * starts before each test. Each test opens the activity through the manifest's launcher intent,
 * waits on the main looper for ChannelAdapter rows, and compares the rendered row text. The token
 * tests clear App's in-memory token to imitate a new process, so only the Settings copy remains.
 * They also restart the server on the same port, which discards its issued tokens and forces the
 * app to fetch a new one. The other activity tests and StartApp reuse the static helpers.
 */
package com.quaralia.periscodroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaralia.periscodroid.App;
import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.models.SavedToken;
import com.quaralia.periscodroid.ui.ChannelAdapter;
import com.quaralia.periscodroid.util.Constants;
import com.quaralia.periscodroid.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServiceTest {

    /**
     * These are the rows for the sample data in the format of rows(): "| N live" appears only
     * where the live view is visible, so Travel's live view must be hidden.
     */
    static final String TOP_CHANNELS = "Music | Concerts and jam sessions | 2 live\n"
            + "Travel | Walks through cities\n"
            + "Around the world | Streams in many languages | 2 live\n";

    /** Opens the activity that the manifest's launcher entry names. */
    static MainActivity launch() throws ClassNotFoundException {
        // The intent comes from the package manager, so the test follows whatever activity the
        // manifest marks as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher activity is not MainActivity or one
        // of its subclasses.
        Class<? extends MainActivity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    /** Opens the main screen and waits for its list of top channels. */
    static MainActivity launchAndList() throws ClassNotFoundException {
        MainActivity activity = launch();
        // The child count equals the item count only once every channel's row is laid out, so this
        // helper suits short lists. The 24-channel test waits on the item count alone.
        waitFor("channel rows", () -> activity.recyclerView.getAdapter() instanceof ChannelAdapter
                && activity.recyclerView.getChildCount() == activity.recyclerView.getAdapter().getItemCount());
        return activity;
    }

    /** A new process: App holds no token, only the settings keep it. */
    static MainActivity nextStart() throws ClassNotFoundException {
        // The saved settings survive within the test, so the next launch must read the token from
        // them.
        App.getInstance().setToken(null);
        App.getInstance().setCookie(null);
        return launchAndList();
    }

    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The live-count view may be hidden; its text counts only while it is visible.
            TextView live = row.findViewById(R.id.channelLive);
            rows.append(((TextView) row.findViewById(R.id.channelName)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.channelDesc)).getText())
                    .append(live.getVisibility() == View.VISIBLE ? " | " + live.getText() : "").append('\n');
        }
        return rows.toString();
    }

    static SavedToken savedToken() {
        // Reads the token JSON that the app saved under tokenJsonTag, with "" as the default when
        // nothing is stored.
        return SavedToken.fromJson(new Settings(RuntimeEnvironment.getApplication()).getString(Constants.tokenJsonTag, ""));
    }

    @Test
    public void firstStartReadsTokenAndListsTopChannels() throws Exception {
        MainActivity activity = launch();
        assertSame(App.getInstance(), activity.getApplication());
        assertSame(activity.toolbar, activity.findViewById(R.id.app_toolbar));
        assertNotNull(activity.refreshLayout);

        waitFor("channel rows", () -> activity.recyclerView.getChildCount() == 3);
        assertEquals(TOP_CHANNELS, rows(activity.recyclerView));
        assertTrue(new Settings(activity).getBoolean(Constants.tokenExists));
        assertEquals(App.getInstance().getToken(), savedToken().token);
        // The server checks the Cookie header as "pscp-csrf=" followed by the csrf that it issued
        // with the token, so the saved cookie must keep this form.
        assertTrue(savedToken().cookie.startsWith("pscp-csrf="));
    }

    @Test
    public void nextStartUsesSavedTokenAndFetchesNewOneWhenRefused() throws Exception {
        launchAndList();
        SavedToken first = savedToken();

        assertEquals(TOP_CHANNELS, rows(nextStart().recyclerView));
        assertEquals(first.token, App.getInstance().getToken());

        int port = stub.getPort();
        // Restarting on the same port keeps the saved server address valid, but the new server
        // knows no tokens. The saved one gets 401, and the rows can only appear after the app
        // fetches and saves a new token.
        stopStub();
        startStub(DATA, port);
        assertEquals(TOP_CHANNELS, rows(nextStart().recyclerView));
        assertNotEquals(first.token, savedToken().token);
        assertEquals(savedToken().token, App.getInstance().getToken());
    }

    @Test
    public void pullToRefreshReloadsChannels() throws Exception {
        launchAndList();
        // The refresh runs after a start that loaded the token from settings rather than from a
        // fresh fetch.
        MainActivity activity = nextStart();
        RecyclerView.Adapter<?> shown = activity.recyclerView.getAdapter();

        pull(activity.refreshLayout);
        // A new adapter instance is required, so a refresh that only reused the shown adapter
        // would time out here.
        waitFor("the reloaded list", () -> activity.recyclerView.getAdapter() != shown
                && !activity.refreshLayout.isRefreshing() && activity.recyclerView.getChildCount() == 3);
        assertEquals(TOP_CHANNELS, rows(activity.recyclerView));
    }

    @Test
    public void scrolledRowsShowLiveCountOnlyForChannelsWithLiveBroadcasts() throws Exception {
        // Every third channel has a running broadcast; 24 rows outgrow the screen, so holders are recycled.
        StringBuilder channels = new StringBuilder();
        for (int i = 1; i <= 24; i++) {
            // Every third channel is live, so 8 of the 24 are: those channels list the RUNNING
            // "on-air" broadcast and have NLive 1. The rest list the ENDED "replay" broadcast and
            // have NLive 0. Channel 24 is live because 24 % 3 == 0.
            boolean live = i % 3 == 0;
            channels.append(i > 1 ? "," : "").append("{\"CID\": \"c").append(i).append("\", \"Name\": \"Channel ").append(i)
                    .append("\", \"Description\": \"").append(live ? "has live" : "none live")
                    .append("\", \"language\": \"en\", \"broadcasts\": [\"").append(live ? "on-air" : "replay").append("\"]}");
        }
        restartStubOn("{\"channels\": [" + channels + "], \"broadcasts\": ["
                + "{\"id\": \"on-air\", \"state\": \"RUNNING\", \"language\": \"en\"},"
                + "{\"id\": \"replay\", \"state\": \"ENDED\", \"language\": \"en\"}]}");

        MainActivity activity = launch();
        RecyclerView list = activity.recyclerView;
        // Only the item count is awaited, because 24 rows do not all fit on screen.
        waitFor("24 channels", () -> list.getAdapter() instanceof ChannelAdapter && list.getAdapter().getItemCount() == 24);
        settle();
        // The loop scrolls 40 px at a time and is capped at 200 steps, so a list that never
        // reaches its end still stops and fails the check after the loop.
        for (int step = 0; list.canScrollVertically(1) && step < 200; step++) {
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
            for (String row : rows(list).split("\n")) {
                // A recycled holder that kept the live text or visibility of an earlier row fails
                // here: a row must end in " | 1 live" exactly when its description says "has
                // live".
                assertEquals(row, row.contains("| has live"), row.endsWith(" | 1 live"));
            }
        }
        assertFalse("scrolled to the end", list.canScrollVertically(1));
        assertTrue(rows(list).endsWith("Channel 24 | has live | 1 live\n"));
    }
}
