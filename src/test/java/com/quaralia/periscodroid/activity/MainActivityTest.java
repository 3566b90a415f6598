package com.quaralia.periscodroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaralia.periscodroid.App;
import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.ServiceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ServiceTest {

    static MainActivity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends MainActivity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        return Robolectric.buildActivity(activity, launcher).setup().get();
    }

    static String rows(RecyclerView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView live = row.findViewById(R.id.channelLive);
            rows.append(((TextView) row.findViewById(R.id.channelName)).getText()).append(" | ")
                    .append(((TextView) row.findViewById(R.id.channelDesc)).getText())
                    .append(live.getVisibility() == View.VISIBLE ? " | " + live.getText() : "").append('\n');
        }
        return rows.toString();
    }

    @Test
    public void firstStartReadsTokenAndListsTopChannels() throws Exception {
        MainActivity activity = launch();
        assertSame(App.getInstance(), activity.getApplication());
        assertSame(activity.toolbar, activity.findViewById(R.id.app_toolbar));
        assertNotNull(activity.refreshLayout);

        waitFor("channel rows", () -> activity.recyclerView.getChildCount() == 3);
        assertEquals("Music | Concerts and jam sessions | 2 live\n"
                + "Travel | Walks through cities\n"
                + "Around the world | Streams in many languages | 2 live\n", rows(activity.recyclerView));
    }
}
