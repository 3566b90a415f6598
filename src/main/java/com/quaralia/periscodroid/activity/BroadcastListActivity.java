/*
 * Shows the broadcasts of one channel. It reads a serialized Channel from the launching intent
 * under the key "channel", puts the channel name in the title view and hosts a
 * BroadcastListFragment given that channel. If the intent or the channel is missing, it shows a
 * short error toast and closes.
 */
package com.quaralia.periscodroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.fragments.BroadcastListFragment;
import com.quaralia.periscodroid.models.Channel;

public class BroadcastListActivity extends AppCompatActivity {

    @BindView(R.id.toolbarBroadcastList)
    Toolbar toolbar;
    @BindView(R.id.titleBroadcastList)
    TextView textView;
    private Channel channel;
    private BroadcastListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_list);
        setup();
    }

    private void setup() {
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            // getSupportActionBar can return null, and any exception from these calls is
            // swallowed, so the screen still loads without an up button.
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            } catch (Exception ignored) {
            }
            channel = (Channel) intent.getSerializableExtra("channel");
            if (channel != null) {

                textView.setText(channel.getName());

                // The channel is handed to the fragment before the transaction is committed, so
                // the fragment has it when it attaches.
                fragment = new BroadcastListFragment();
                fragment.setChannel(channel);
                setFragment(fragment);
            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    private void showError() {
        Toast.makeText(BroadcastListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        // Closing right after the toast means no screen is left open without a channel.
        finish();
    }

    protected void setFragment(Fragment fragment) {
        FragmentManager fM = getSupportFragmentManager();
        FragmentTransaction fT = fM.beginTransaction();
        // replace removes whatever fragment the frame held before adding this one, and commit
        // applies the change on a later main-thread pass.
        fT.replace(R.id.frameLayoutBroadcastList, fragment);
        fT.commit();
    }

}
