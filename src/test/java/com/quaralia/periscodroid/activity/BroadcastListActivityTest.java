package com.quaralia.periscodroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BroadcastListActivityTest extends ServiceTest {

    /** Taps the named channel's row on the main screen and opens the screen that it starts. */
    static BroadcastListActivity openChannel(String name) throws Exception {
        MainActivity main = MainActivityTest.launchAndList();
        click(main.recyclerView, R.id.channelName, name);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BroadcastListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BroadcastListActivity.class, intent).setup().get();
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerViewBroadcast);
    }

    /** The rows shown, as "display name | @username | status", sorted: broadcasts come in any order. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.nickname)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.streamTitle)).getText());
            assertNotNull("a Glide request for the thumbnail", row.findViewById(R.id.thumbPic).getTag());
        }
        Collections.sort(rows);
        return rows;
    }

    /** Taps the row whose display name is given and returns the intent that it starts. */
    static Intent tap(Activity activity, String displayName) {
        click(list(activity), R.id.name, displayName);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the view of the given id in the row where it shows the given text. */
    static void click(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view.getText().toString().equals(text)) view.performClick();
        }
    }

    @Test
    public void channelListsItsBroadcastsLeavingOutBannedAndUnplayable() throws Exception {
        BroadcastListActivity activity = openChannel("Around the world");
        assertEquals("Around the world", activity.textView.getText().toString());

        waitFor("broadcast rows", () -> list(activity).getChildCount() == 3);
        settle();
        // Left out: two Turkish ones with a banned word in the status ("show") or the display name
        // ("olgun"), and one with neither an HLS nor a replay URL. "show" in English stays, and so
        // does Lena Berg's, which has no language.
        assertEquals(List.of("Ana Lopez | @analopez | Market tour, full show",
                "Deniz Yolcu | @denizyolcu | Vapurla Boğaz turu", "Lena Berg | @lenaberg | Lake at noon"), rows(list(activity)));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshBroadcast);
        RecyclerView.Adapter<?> shown = list(activity).getAdapter();
        pull(refresh);
        waitFor("the reloaded list", () -> list(activity).getAdapter() != shown
                && !refresh.isRefreshing() && list(activity).getChildCount() == 3);
        settle();
        assertEquals(3, list(activity).getAdapter().getItemCount());
    }

    @Test
    public void openedWithoutChannelShowsErrorAndCloses() {
        Activity activity = Robolectric.buildActivity(BroadcastListActivity.class, new Intent()).setup().get();
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingBroadcastPlaysReplayElseHlsInTheVideosOrientation() throws Exception {
        BroadcastListActivity activity = openChannel("Music");
        waitFor("broadcast rows", () -> list(activity).getChildCount() == 3);
        String server = System.getProperty("periscodroid.server");

        Intent landscape = tap(activity, "Ella Brooks");
        assertEquals(PlayerActivity.class.getName(), landscape.getComponent().getClassName());
        assertEquals(server + "/hls/jazz-night/playlist.m3u8", landscape.getStringExtra("hls"));
        assertEquals(Constants.PLAY_LANDSCAPE, landscape.getIntExtra("play", -1));

        Intent portrait = tap(activity, "Tom Keys");
        assertEquals(server + "/replay/piano-replay/playlist.m3u8", portrait.getStringExtra("hls"));
        assertEquals(Constants.PLAY_PORTRAIT, portrait.getIntExtra("play", -1));

        Intent square = tap(activity, "Rita Beat");
        assertEquals(server + "/hls/street-drums/playlist.m3u8", square.getStringExtra("hls"));
        assertEquals(0, square.getIntExtra("play", -1));
    }
}
