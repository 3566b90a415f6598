/*
 * Home screen that lists top channels. setup creates a PeriscopeApi with this activity as its
 * callback and calls setupTokened. onReady requests the top channels, and onTopChannelsGetted
 * rebuilds the adapter and refills channelList. Pull-to-refresh runs onReady again. Tapping a
 * channel row opens BroadcastListActivity, and submitting a search query opens SearchActivity.
 */
package com.quaralia.periscodroid.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.api.PeriscopeApi;
import com.quaralia.periscodroid.interfaces.TouchListener;
import com.quaralia.periscodroid.lang.Lang;
import com.quaralia.periscodroid.lang.LangUtil;
import com.quaralia.periscodroid.models.BroadcastItem;
import com.quaralia.periscodroid.models.BroadcastList;
import com.quaralia.periscodroid.models.Channel;
import com.quaralia.periscodroid.models.ChannelBroadcast;
import com.quaralia.periscodroid.models.TopBroadcasts;
import com.quaralia.periscodroid.ui.ChannelAdapter;
import com.quaralia.periscodroid.util.Settings;
import com.quaralia.periscodroid.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PeriscopeApi.ApiCallBack, TouchListener {

    /**
     * The same list object is passed to every new ChannelAdapter, and it is cleared and refilled
     * in place on each result, so row positions index it directly.
     */
    private List<Channel> channelList;
    private ChannelAdapter channelAdapter;
    private PeriscopeApi periscopeApi;

    @BindView(R.id.recyclerViewChannels)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshChannels)
    SwipeRefreshLayout refreshLayout;

    private MaterialDialog loadingDialog;
    /**
     * Stays false until the first non-null result; later results take the clear-and-rebuild
     * branch.
     */
    private boolean setuppedAdapter;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.app_toolbar)
    Toolbar toolbar;
    MenuItem searchItem;

    private Settings settings;
    private List<Lang> langs = new ArrayList<>();
    private LangUtil lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(MainActivity.this);

        setup();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        searchItem = menu.findItem(R.id.search_item);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startSearchActivity(query);
                // collapseActionView only exists from API 14, hence the version guard; the query
                // has already been sent by this point.
                if (searchItem != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    searchItem.collapseActionView();
                // Returning false leaves the SearchView free to run its default submit handling as
                // well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning true marks text changes as handled, so typing does nothing and only
                // submit starts a search.
                return true;
            }
        });
        return true;
    }

    private void startSearchActivity(String query) {
        // Queries that isEmptyOrNull rejects start nothing, so SearchActivity is not opened for
        // them.
        if (!StringUtils.isEmptyOrNull(query)) {
            Intent intent = new Intent(MainActivity.this, SearchActivity.class);
            intent.putExtra("search", query);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void setup() {

        setSupportActionBar(toolbar);

        channelList = new ArrayList<>();

        lang = new LangUtil();
        langs = lang.getLangs();

        settings = new Settings(MainActivity.this);

        setupLoadingDialog();
        setupRecyclerView();
        periscopeApi = new PeriscopeApi(this);
        // The callback is registered before setupTokened, so any callback that setup triggers
        // reaches this activity.
        periscopeApi.setApiCallBack(this);
        periscopeApi.setupTokened();

    }

    private void setupLoadingDialog() {
        loadingDialog = new MaterialDialog.Builder(this)
                .title(R.string.loading)
                .content(R.string.progress_dialog)
                .cancelable(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
        // The dialog is shown only if the window already has focus. cancelLoadingDialog checks
        // isShowing, so calling it when the dialog never appeared does nothing.
        if (hasWindowFocus())
            loadingDialog.show();
    }

    private void cancelLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        // Empty placeholder adapter until the channel list arrives
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                // With a count of zero, onCreateViewHolder is never called, so its null return is
                // never used.
                return 0;
            }
        });

        refreshLayout.setColorSchemeResources(R.color.blue);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    private void refreshList() {
        // Refresh uses the same request as the first load. The spinner is stopped only in
        // onTopChannelsGetted, and only when the result is not null.
        onReady();
    }

    private void setupAdapter() {
        // Each call builds a new adapter and layout manager around the same channelList, and the
        // touch listener sends row taps to onClick.
        channelAdapter = new ChannelAdapter(MainActivity.this, channelList);
        channelAdapter.setTouchListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(channelAdapter);
        setuppedAdapter = true;
    }

    @Override
    public void onTopChannelsGetted(final TopBroadcasts topchannels) {
        // A null result is ignored entirely: the list, the adapter, the refresh spinner and the
        // loading dialog stay as they were.
        if (topchannels != null) {
            if (!setuppedAdapter)
                setupAdapter();
            else {
                // The shared list is emptied and the old adapter detached before rebuilding, so
                // channels from an earlier result don't mix with the new ones.
                channelList.clear();
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.setAdapter(null);
                }
                setupAdapter();
            }
            if (refreshLayout != null)
                refreshLayout.setRefreshing(false);
            cancelLoadingDialog();
            // Channels are appended in the order returned, with the adapter notified after each
            // add; for example, three ChannelBroadcasts fill indices 0 to 2, matching rows 0 to 2.
            for (ChannelBroadcast channelBroadcast : topchannels.getChannelBroadcasts()) {
                channelList.add(channelBroadcast.getChannel());
                channelAdapter.notifyDataSetChanged();
            }

        }
    }



    @Override
    public void onReady() {
        // Before setup has created periscopeApi, this call does nothing.
        if (periscopeApi != null)
            periscopeApi.getTopChannels();
    }

    @Override
    public void onReadyFastest() {

    }

    @Override
    public void onClick(int type, int position) {
        // Any of these four view ids counts as a tap on the channel, and position is used directly
        // as the channelList index.
        if (type == R.id.channelItemLayout || type == R.id.channelDesc || type == R.id.channelLive || type == R.id.channelName) {
            if (channelList != null) {
                final Channel channel = channelList.get(position);
                if (channel != null)
                    openBroadcastList(channel);
            }
        }
    }

    private void openBroadcastList(Channel channel) {
        if (channel != null) {
            Intent intent = new Intent(MainActivity.this, BroadcastListActivity.class);
            Bundle bundle = new Bundle();
            // Sent as a Serializable extra under "channel", the key BroadcastListActivity reads
            // back.
            bundle.putSerializable("channel", channel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }





    /**
     * This callback and the ones below it have empty bodies here, so these events change nothing
     * on this screen.
     */
    @Override
    public void onBroadcastListGetted(BroadcastList broadcastList) {

    }

    @Override
    public void onBroadcast(BroadcastItem broadcastItem) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void cancelLoading() {

    }
}
