package com.quaralia.periscodroid.activity;

import com.quaralia.periscodroid.ServiceTest;

import org.junit.Test;

/**
 * The README's start command (not one of the tests): starts the service's stand-in, opens the
 * app's launcher activity under Robolectric and prints the channel rows of its first screen.
 */
public class StartApp extends ServiceTest {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launchAndList();
        System.out.println("\n" + activity.getTitle() + ", top channels (name | description | live):\n"
                + MainActivityTest.rows(activity.recyclerView));
    }
}
