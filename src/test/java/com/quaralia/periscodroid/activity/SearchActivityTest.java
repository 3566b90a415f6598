/*
 * Tests search from the main screen's toolbar through SearchActivity against the local ServiceStub
 * server. A query is submitted in the toolbar's SearchView, and the intent that this starts is
 * opened as SearchActivity. The tests then wait on the main looper for result rows and compare
 * them with BroadcastListActivityTest's helpers. The last test restarts the server on 45 generated
 * broadcasts to check that the results are loaded in parts as the list scrolls.
 */
package com.quaralia.periscodroid.activity;

import static com.quaralia.periscodroid.activity.BroadcastListActivityTest.list;
import static com.quaralia.periscodroid.activity.BroadcastListActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SearchActivityTest extends ServiceTest {

    /** Submits the query in the main screen's toolbar SearchView; returns the intent it starts. */
    static Intent submit(String query) throws Exception {
        MainActivity main = MainActivityTest.launchAndList();
        // searchItem is only set once the options menu is created, which can come after setup, so
        // the test waits for it.
        waitFor("the toolbar's menu", () -> main.searchItem != null);
        ((SearchView) main.searchItem.getActionView()).setQuery(query, true);
        // The result is null when the submit started no activity, which the empty-query test
        // relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    static SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void submittedQueryListsMatchingBroadcastsThatPlayAndPullRunsItAgain() throws Exception {
        // The query is upper case, and the server matches it against lower-cased text, so it finds
        // "Jazz night at the club".
        Intent intent = submit("JAZZ");
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity activity = open(intent);
        assertEquals("JAZZ", activity.textView.getText().toString());

        waitFor("search results", () -> list(activity).getChildCount() == 1);
        settle();
        assertEquals(List.of("Ella Brooks | @ellabrooks | Jazz night at the club"), rows(list(activity)));
        // A search result must carry a playable URL, like a channel's row does.
        Intent play = BroadcastListActivityTest.tap(activity, "Ella Brooks");
        assertEquals(System.getProperty("periscodroid.server") + "/hls/jazz-night/playlist.m3u8", play.getStringExtra("hls"));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshBroadcast);
        RecyclerView.Adapter<?> shown = list(activity).getAdapter();
        pull(refresh);
        // Pulling must run the query again and show the single result through a new adapter.
        waitFor("the search run again", () -> list(activity).getAdapter() != shown
                && !refresh.isRefreshing() && list(activity).getChildCount() == 1);
    }

    @Test
    public void emptyQueryOpensNothingAndNoQueryShowsErrorAndCloses() throws Exception {
        // Submitting an empty query must start no activity.
        assertNull(submit(""));

        // Without a "search" extra, the activity shows the error toast and finishes.
        Activity activity = open(new Intent());
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fortyOrMorePendingAreFetchedInBatchesAsTheListScrolls() throws Exception {
        StringBuilder broadcasts = new StringBuilder();
        for (int i = 0; i < 45; i++) {
            // All 45 broadcasts are RUNNING, and each status contains "Stream", so every one of
            // them matches the query "stream".
            broadcasts.append(i == 0 ? "" : ",").append("{\"id\":\"b").append(i).append("\",\"state\":\"RUNNING\",")
                    .append("\"status\":\"Stream ").append(i).append("\",\"language\":\"en\",\"user_display_name\":\"User ")
                    .append(i).append("\",\"username\":\"user").append(i).append("\",\"width\":1280,\"height\":720}");
        }
        restartStubOn("{\"broadcasts\":[" + broadcasts + "]}");

        SearchActivity activity = open(new Intent().putExtra("search", "stream"));
        // At least 21 rows are needed so that position 20 exists to scroll to.
        waitFor("the first batch", () -> list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() >= 21);
        settle();
        list(activity).scrollToPosition(20);
        // Scrolling to position 20 must make the activity fetch the remaining broadcasts until all
        // 45 are in the adapter.
        waitFor("the rest", () -> list(activity).getAdapter().getItemCount() == 45);
        list(activity).scrollToPosition(44);
        settle();
        // The count stays at 45 after scrolling to the end and settling, so further loads add no
        // duplicates.
        assertEquals(45, list(activity).getAdapter().getItemCount());
    }
}
