/*
 * Shows a scrollable list of broadcasts for one channel, or for a search query when search mode is
 * on, and opens a player when an item is tapped. The fragment registers itself as the PeriscopeApi
 * callback. onReady and onReadyFastest send the channel or search request. A BroadcastList
 * arriving in onBroadcastListGetted resets the adapter and stores its ids in tiniesCurrent, whose
 * details are then requested in batches. Single BroadcastItems delivered to onBroadcast are
 * filtered and appended to list, which the adapter shares. The channel, search mode and query are
 * read when the requests are made, so they must be set before onReady or onReadyFastest run.
 */
package com.quaralia.periscodroid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.activity.PlayerActivity;
import com.quaralia.periscodroid.api.PeriscopeApi;
import com.quaralia.periscodroid.interfaces.OnLoadMoreListener;
import com.quaralia.periscodroid.interfaces.TouchListener;
import com.quaralia.periscodroid.models.Broadcast;
import com.quaralia.periscodroid.models.BroadcastItem;
import com.quaralia.periscodroid.models.BroadcastList;
import com.quaralia.periscodroid.models.BroadcastTiny;
import com.quaralia.periscodroid.models.Channel;
import com.quaralia.periscodroid.models.TopBroadcasts;
import com.quaralia.periscodroid.ui.BroadcastsAdapter;
import com.quaralia.periscodroid.util.BannedWords;
import com.quaralia.periscodroid.util.Constants;
import com.quaralia.periscodroid.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BroadcastListFragment extends Fragment implements PeriscopeApi.ApiCallBack,TouchListener {
    /**
     * Every new view runs setup, which replaces list, bannedWords, the dialog and the PeriscopeApi
     * instance, so nothing loaded for an earlier view is kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_broadcast_list,container,false);
        setup(view);
        return view;
    }
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<BroadcastItem>list;
    private Activity activity;
    /**
     * Becomes true once setupAdapter has run. Later list loads then clear list and rebuild the
     * adapter instead of building it for the first time.
     */
    private boolean setuppedAdapter;
    private BannedWords bannedWords;
    private PeriscopeApi periscopeApi;
    private Channel channel;
    private BroadcastsAdapter broadcastsAdapter;
    LinearLayoutManager layoutManager;
    private boolean searchMode;
    private String searchQuery;
    private MaterialDialog loadingDialog;

    /**
     * Does nothing for a null view. setupRecyclerView reads channel here, so setChannel must be
     * called before the view is created for the placeholder adapter to be installed.
     */
    private void setup(View view){
        if(view!=null){
            recyclerView= view.findViewById(R.id.recyclerViewBroadcast);
            swipeRefreshLayout= view.findViewById(R.id.swipeRefreshBroadcast);
            swipeRefreshLayout.setColorSchemeResources(R.color.blue);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                }
            });
            setupRecyclerView();
            setupLoadingDialog();
            activity=getActivity();
            bannedWords=new BannedWords();
            list=new ArrayList<BroadcastItem>();
            periscopeApi=new PeriscopeApi(getActivity());
            // The callback is registered before the two setup calls, so any callback they trigger
            // already reaches this fragment.
            periscopeApi.setApiCallBack(this);
            periscopeApi.setupTokened();
            periscopeApi.setupWithoutTokened();
        }
    }

    /**
     * Builds an indeterminate progress dialog that the user can cancel; it is built once per view
     * and reused by both onReady and onReadyFastest.
     */
    private void setupLoadingDialog(){
        loadingDialog=new MaterialDialog.Builder(getContext())
                .title(R.string.loading)
                .content(R.string.progress_dialog)
                .cancelable(true)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .build();
    }

    /**
     * Any exception thrown while cancelling is swallowed, so cancelLoading does not fail at this
     * step.
     */
    private void cancelLoadingDialog(){
        try{
            if(loadingDialog!=null && loadingDialog.isShowing()){
                loadingDialog.cancel();
            }
        }catch (Exception e){ }
    }

    /**
     * A swipe refresh re-requests the channel, or in search mode re-runs the search, through the
     * same path as the first load.
     */
    private void refreshList(){
        onReady();
        onReadyFastest();
    }

    /**
     * Does nothing unless channel is already set. Installs an adapter that reports zero items, so
     * RecyclerView never asks it for a view holder, until setupAdapter replaces it.
     */
    private void setupRecyclerView(){
        if(channel!=null && recyclerView!=null){
            layoutManager=new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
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
                    return 0;
                }
            });
        }
    }

    /**
     * The adapter gets the same list object that checkAndAddToList appends to, so its
     * notifyDataSetChanged shows each new item. A fresh LinearLayoutManager is set each time,
     * separate from the layoutManager field. The adapter's load-more callback requests the next
     * batch of ids.
     */
    private void setupAdapter(){
        setuppedAdapter=true;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        broadcastsAdapter=new BroadcastsAdapter(getActivity(),recyclerView,list);
        broadcastsAdapter.setTouchListener(this);
        recyclerView.setAdapter(broadcastsAdapter);
        broadcastsAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getBroadcastsNextPreparing();
            }
        });
    }

    /**
     * Lets forLoop run once per received broadcast list. onBroadcastListGetted sets it to true and
     * forLoop sets it to false after requesting the remaining ids, so later load-more calls that
     * reach forLoop do nothing until a new list arrives.
     */
    boolean canIEnterForLoop=true;

    /**
     * Top broadcasts are ignored by this fragment.
     */
    @Override
    public void onTopChannelsGetted(TopBroadcasts broadcasts) {

    }

    /**
     * Broadcasts in "tr" are added only if neither the status nor the display name contains a
     * banned word. All other languages are added without that check. The two ifs are mutually
     * exclusive. A broadcast with no language counts as not "tr".
     */
    @Override
    public void onBroadcast(BroadcastItem item) {
        // Requires the adapter to exist, so items that arrive before the first
        // onBroadcastListGetted are dropped.
        if(item!=null && recyclerView!=null && broadcastsAdapter!=null){
            Broadcast broadcast=item.getBroadcast();
            if(broadcast!=null){
                boolean turkish="tr".equals(broadcast.getLanguage());
                String status=broadcast.getStatus();
                String name=broadcast.getUserDisplayName();
                if(turkish){
                    if(!bannedWords.stringContainsTr(status)){
                        if(!bannedWords.stringContainsTr(name)){
                            checkAndAddToList(item);
                        }
                    }
                }
                if(!turkish){
                    checkAndAddToList(item);
                }
            }
        }
    }

    boolean firstAd=false;

    /**
     * Keeps an item only if it has an hls url or a replay url, either one being enough. Items with
     * neither could not be started by onClick. Each addition refreshes the whole adapter.
     */
    private void checkAndAddToList(BroadcastItem broadcastItem){
        if(broadcastItem!=null){
            String hlsUrl=broadcastItem.getHlsUrl();
            String replayUrl=broadcastItem.getReplayUrl();
            if(!StringUtils.isEmptyOrNull(hlsUrl) || !StringUtils.isEmptyOrNull(replayUrl)){
                list.add(broadcastItem);
                broadcastsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The first call builds the adapter. Later calls empty list, detach the current adapter and
     * build a new one over the same list, so a refresh starts from zero items. In both cases the
     * swipe spinner is stopped.
     */
    private void setupAdapterUtils(){
        if(!setuppedAdapter){
            setupAdapter();
        }else{
            list.clear();
            if(recyclerView!=null && recyclerView.getAdapter()!=null){
                recyclerView.setAdapter(null);
            }
            setupAdapter();
        }
        if(swipeRefreshLayout!=null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onBroadcastListGetted(BroadcastList broadcastList) {
        // The adapter is rebuilt before the ids are read, so a list with null broadcasts still
        // clears the screen. canIEnterForLoop is reopened for the new ids and the first batch is
        // requested at once; later batches come from load-more.
        if(list!=null && recyclerView!=null && periscopeApi!=null){
            setupAdapterUtils();
            if(broadcastList.getBroadcasts()!=null){
                canIEnterForLoop=true;
                tiniesCurrent=broadcastList.getBroadcasts();
                if(tiniesCurrent!=null){
                    getBroadcastsNextPreparing();
                }
            }
        }
    }

    /**
     * Holds the ids still to fetch for the current list. Batches of 21 are removed from its front.
     * The final remainder is requested by forLoop without being removed.
     */
    private List<BroadcastTiny>tiniesCurrent;

    /**
     * The test is the same as size >= 40, so a full batch always leaves at least 19 ids. Example:
     * with 45 ids, 21 are requested and removed, leaving 24. The next call sees 24 < 40, and
     * forLoop requests all 24. With 30 ids the first call goes straight to forLoop. The 21st
     * request of a batch passes true.
     */
    private void getBroadcastsNextPreparing(){
        if(tiniesCurrent!=null){
            int size=tiniesCurrent.size();
            if(size>=20 && (size-20)>= 20){
                // Consume the next 21 entries from the front of the pending list
                for (int i=0;i<=20;i++){
                    BroadcastTiny broadcastTiny=tiniesCurrent.get(0);
                    if(i==20){
                        periscopeApi.getBroadcast(broadcastTiny.getBID(),true);
                    }else{
                        periscopeApi.getBroadcast(broadcastTiny.getBID());
                    }
                    // Removing the element just read keeps index 0 pointing at the next id that
                    // has not been requested.
                    tiniesCurrent.remove(broadcastTiny);
                }
            }else{
                forLoop(tiniesCurrent);
            }
        }
    }
    /**
     * Requests every non-null id in order and passes true only at the last position; if that last
     * entry is null, no call passes true. Entries are not removed, so only canIEnterForLoop stops
     * a second pass over them.
     */
    private void forLoop(List<BroadcastTiny>tiniesNext){
        if(tiniesNext!=null && canIEnterForLoop){
            for (int i=0;i<tiniesNext.size();i++){
                BroadcastTiny broadcastTiny=tiniesNext.get(i);
                if(broadcastTiny!=null){
                    if(i+1==tiniesNext.size()){
                        periscopeApi.getBroadcast(broadcastTiny.getBID(),true);
                    }else{
                        periscopeApi.getBroadcast(broadcastTiny.getBID());
                    }
                }
            }
            canIEnterForLoop=false;
        }
    }

    /**
     * Uses the activity captured in setup. Any exception from showing the toast is swallowed.
     */
    @Override
    public void showToast(String toast_message) {
        if(activity!=null){
            try{
                Toast.makeText(activity, toast_message, Toast.LENGTH_SHORT).show();
            }catch (Exception e){}
        }
    }

    /**
     * Needs channel, the dialog and activity; without them nothing is requested. The request is
     * sent whether or not the dialog is shown, and the dialog is shown only while the activity
     * window has focus.
     */
    @Override
    public void onReady() {
        if(channel!=null && loadingDialog!=null && activity!=null){
            periscopeApi.getChannelBroadcasts(channel.getCID());
            if(activity.hasWindowFocus()){
                loadingDialog.show();
            }
        }
    }

    /**
     * Runs a search only in search mode with a non-empty query. Unlike onReady, it shows the
     * dialog without checking window focus.
     */
    @Override
    public void onReadyFastest() {
        if(searchMode && !StringUtils.isEmptyOrNull(searchQuery) && loadingDialog!=null){
            periscopeApi.searchQuery(searchQuery);
            loadingDialog.show();
        }
    }

    /**
     * Marks the adapter's load-more as finished and hides the dialog. Both steps tolerate a
     * missing adapter or dialog.
     */
    @Override
    public void cancelLoading() {
        if(broadcastsAdapter!=null){
            broadcastsAdapter.setLoaded();
        }
        cancelLoadingDialog();
    }

    /**
     * A missing list or position -1 shows a retry message. Only the listed view ids open the
     * player; clicks on any other id are ignored.
     */
    @Override
    public void onClick(int id, int clickPosition) {
        if(list==null || clickPosition==-1){
            if(activity!=null){
                Toast.makeText(activity,getString(R.string.try_msg),Toast.LENGTH_SHORT).show();
            }
        }else if(id==R.id.name || id==R.id.nickname || id==R.id.streamTitle || id==R.id.feedItemTable || id==R.id.thumbPic){
            BroadcastItem item=list.get(clickPosition);
            if(item!=null && item.getBroadcast()!=null){
                String hlsUrl=item.getHlsUrl();
                String replayUrl=item.getReplayUrl();
                int play;
                int height=item.getBroadcast().getHeight();
                int width=item.getBroadcast().getWidth();
                // Example: a frame 1280 wide by 720 high gives PLAY_LANDSCAPE, 720 by 1280 gives
                // PLAY_PORTRAIT, and a square frame passes 0.
                if(width>height){
                    play=Constants.PLAY_LANDSCAPE;
                }else if(height>width){
                    play=Constants.PLAY_PORTRAIT;
                }else{
                    play=0;
                }
                // A non-empty replay url replaces the hls url, so the replay wins when both exist.
                // If both are empty, the player is not started.
                if(StringUtils.isEmptyOrNull(hlsUrl)) hlsUrl="";
                if(!StringUtils.isEmptyOrNull(replayUrl)) hlsUrl=replayUrl;
                if(!StringUtils.isEmptyOrNull(hlsUrl)){
                    Intent intent=new Intent(getActivity(),PlayerActivity.class);
                    intent.putExtra("hls",hlsUrl);
                    intent.putExtra("play",play);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Read by setupRecyclerView when the view is created and by onReady when the request is made.
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /**
     * Together with a non-empty searchQuery, this makes onReadyFastest run a search.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }
}
