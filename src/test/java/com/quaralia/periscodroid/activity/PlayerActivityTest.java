/*
 * Tests PlayerActivity with the intents it receives. Robolectric plays no video, so
 * ShadowVideoView reports the URI and the state that the activity set. The test fires the error
 * and prepared listeners directly to drive the status text. One test reaches the player by tapping
 * a row on the broadcast list, and the others build intents by hand to check the orientation lock
 * and the missing-URL case.
 */
package com.quaralia.periscodroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.view.View;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.ServiceTest;
import com.quaralia.periscodroid.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class PlayerActivityTest extends ServiceTest {

    static PlayerActivity play(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    @Test
    public void tappedBroadcastPlaysWithStatusUntilPreparedAndFailureTextOnError() throws Exception {
        BroadcastListActivity list = BroadcastListActivityTest.openChannel("Music");
        waitFor("broadcast rows", () -> BroadcastListActivityTest.list(list).getChildCount() == 3);
        // Ella Brooks's broadcast is live and wide, so the intent carries its HLS URL and
        // PLAY_LANDSCAPE, as BroadcastListActivityTest checks.
        PlayerActivity activity = play(BroadcastListActivityTest.tap(list, "Ella Brooks"));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        ShadowVideoView video = shadowOf(activity.videoView);
        assertEquals(System.getProperty("periscodroid.server") + "/hls/jazz-night/playlist.m3u8", video.getVideoURIString());
        // The START state means the activity called start() on the video view, not only
        // setVideoURI.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.textViewStatus.getVisibility());
        // The status text must use a typeface other than the default instance.
        assertNotSame(Typeface.DEFAULT, activity.textViewStatus.getTypeface());

        // The listener is called with a null MediaPlayer, so the activity's handler must not use
        // that argument.
        video.getOnErrorListener().onError(null, 1, 0);
        assertEquals(activity.getString(R.string.connecting_false), activity.textViewStatus.getText().toString());
        // A later prepared callback still hides the status, even after an error has replaced its
        // text.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, activity.textViewStatus.getVisibility());
    }

    @Test
    public void orientationIsLockedOnlyForPortraitOrLandscape() {
        // Nothing is served at this address; only the requested orientation is checked.
        Intent intent = new Intent().putExtra("hls", "http://127.0.0.1:1/replay.m3u8");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                play(new Intent(intent).putExtra("play", Constants.PLAY_PORTRAIT)).getRequestedOrientation());
        // Without a "play" extra, the orientation stays unspecified; landscape is covered by the
        // first test.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, play(intent).getRequestedOrientation());
    }

    @Test
    public void openedWithoutUrlShowsErrorAndCloses() {
        PlayerActivity activity = play(new Intent());
        assertEquals(activity.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
