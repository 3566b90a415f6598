package com.quaralia.periscodroid.activity;

import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.ui.ChannelAdapter;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the service's stand-in, opens the
 * app's launcher activity under Robolectric and prints the channel rows of its first screen.
 */
public class StartApp extends ServiceTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        waitFor("the top channels", () -> activity.recyclerView.getAdapter() instanceof ChannelAdapter
                && activity.recyclerView.getChildCount() == activity.recyclerView.getAdapter().getItemCount());
        System.out.println("\n" + activity.getTitle() + ", top channels (name | description | live):\n"
                + MainActivityTest.rows(activity.recyclerView));
    }
}
