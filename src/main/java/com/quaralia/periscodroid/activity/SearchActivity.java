/*
 * Shows broadcast search results. It takes the query from the "search" intent extra, uses it as
 * the title and hosts a BroadcastListFragment set to search mode with that query, in the same
 * layout that BroadcastListActivity uses. A missing or empty query gives a short error toast and
 * closes the activity.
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
import com.quaralia.periscodroid.util.StringUtils;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.toolbarBroadcastList)
    Toolbar toolbar;
    @BindView(R.id.titleBroadcastList)
    TextView textView;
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
            // Errors while enabling the up button, such as a null action bar, are ignored so the
            // results still load.
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
            } catch (Exception ignored) {
            }
            String search = intent.getStringExtra("search");

            if (!StringUtils.isEmptyOrNull(search)) {
                textView.setText(search);

                fragment = new BroadcastListFragment();
                // Search mode and the query are both set before the commit, so the fragment has
                // them when it attaches.
                fragment.setSearchMode(true);
                fragment.setSearchQuery(search);
                setFragment(fragment);
            } else {
                showError();
            }
        } else {
            showError();
        }
    }

    private void showError() {
        Toast.makeText(SearchActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        // Closing right after the toast means no screen is left open without a query.
        finish();
    }

    protected void setFragment(Fragment fragment) {
        FragmentManager fM = getSupportFragmentManager();
        FragmentTransaction fT = fM.beginTransaction();
        fT.replace(R.id.frameLayoutBroadcastList, fragment);
        // commit is asynchronous: the fragment replaces the contents of frameLayoutBroadcastList
        // on a later main-thread pass.
        fT.commit();
    }

}
