/*
 * Plays an HLS stream full screen. The stream address comes from the "hls" intent extra, and the
 * "play" extra can lock the orientation to portrait or landscape. A status text stays visible
 * while connecting, shows an error message if playback fails and is hidden once the player is
 * prepared. If no stream address is given, the activity shows an error toast and finishes.
 */
package com.quaralia.periscodroid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.util.Constants;
import com.quaralia.periscodroid.util.StringUtils;

public class PlayerActivity extends Activity {

    Handler handler;

    RelativeLayout mainLayout;
    VideoView videoView;
    TextView textViewStatus;
    /**
     * The initial empty string is replaced in onCreate by the extra, which is null if the intent
     * lacks it.
     */
    String hls = "";
    int playMode;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        textViewStatus = findViewById(R.id.textViewStatus);
        // createFromAsset throws if fonts/calibri.ttf is not present in the assets.
        textViewStatus.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf"));
        textViewStatus.setTextSize(24);
        textViewStatus.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        hls = intent.getStringExtra("hls");
        // Defaults to 0 when the extra is absent; a value matching neither play constant leaves
        // the orientation to the system.
        playMode = intent.getIntExtra("play", 0);



        mainLayout = findViewById(R.id.player_layout);
        videoView = findViewById(R.id.videoViewPlayer);

        handler = new Handler(Looper.getMainLooper());

        if (playMode == Constants.PLAY_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (playMode == Constants.PLAY_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                textViewStatus.setText(getResources().getString(R.string.connecting_false));
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and only the status text reports the failure.
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Hiding the status text here means it is visible only until the stream is ready
                // to play.
                textViewStatus.setVisibility(View.GONE);
            }
        });


        if (!StringUtils.isEmptyOrNull(hls)) {
            // Keeps the screen awake for as long as the video view is shown.
            videoView.setKeepScreenOn(true);
            videoView.setVideoURI(Uri.parse(hls));
            videoView.start();
        } else {
            Toast.makeText(PlayerActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.enter_player_start, R.anim.enter_player_end);
        // Playback restarts on each resume, which undoes the pause made in onSaveInstanceState
        // when the activity went to the background.
        if (videoView != null)
            videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.exit_player_start, R.anim.exit_player_end);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Playback is paused when the system saves state; there is no pause in onPause itself.
        videoView.pause();
    }

}
