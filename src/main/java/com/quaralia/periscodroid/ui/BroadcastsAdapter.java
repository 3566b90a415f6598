/*
 * Shows BroadcastItem rows in a RecyclerView and asks for more data as the user nears the end. The
 * constructor adds a scroll listener that calls OnLoadMoreListener.onLoadMore once the last
 * visible row is within visibleThreshold rows of the end. It then requests nothing more until the
 * owner calls setLoaded. onBindViewHolder fills each row's name, @username, status and thumbnail
 * from the nested Broadcast, and taps on a row's views go to the TouchListener with the view id
 * and row position.
 */
package com.quaralia.periscodroid.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.interfaces.OnLoadMoreListener;
import com.quaralia.periscodroid.interfaces.TouchListener;
import com.quaralia.periscodroid.models.Broadcast;
import com.quaralia.periscodroid.models.BroadcastItem;
import com.bumptech.glide.Glide;

import java.util.List;

public class BroadcastsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BroadcastItem> items;
    /**
     * Distance from the end, in rows, at which loading starts; used by the check in onScrolled.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true,
     * scrolling requests nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    private Activity activity;
    private TouchListener touchListener;

    public BroadcastsAdapter(Activity activity, RecyclerView recyclerView, List<BroadcastItem> items) {
        this.activity = activity;
        this.items = items;

        // The cast needs a LinearLayoutManager already set on the RecyclerView; any other manager
        // type makes it throw, and with none set the null check below skips loading.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (linearLayoutManager != null) {
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Example: with 20 items and row 15 the last visible, 20 <= 15 + 5 holds and a
                    // load starts; with row 14 last visible, it does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so setLoaded must be called
                        // before any later scroll can start another load.
                        isLoading = true;
                    }
                }
            }
        });
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stream_item, parent, false);

        return new BroadcastHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BroadcastHolder viewHolder = (BroadcastHolder) holder;
        Broadcast broadcast = items.get(position).getBroadcast();

        String name = broadcast.getUserDisplayName();
        String nickname = "@" + broadcast.getUsername();
        String pic_url = broadcast.getImageUrl();
        String streamtitle = broadcast.getStatus();

        viewHolder.name.setText(name);
        viewHolder.nickname.setText(nickname);
        viewHolder.streamTitle.setText(streamtitle);

        // Glide ties the request to the activity's lifecycle, and centerCrop scales the image to
        // fill the ImageView.
        Glide.with(activity).load(pic_url).centerCrop().into(viewHolder.thumbPic);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class BroadcastHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.nickname)
        TextView nickname;
        @BindView(R.id.streamTitle)
        TextView streamTitle;
        @BindView(R.id.feedItemTable)
        LinearLayout layout;
        @BindView(R.id.thumbPic)
        ImageView thumbPic;

        public BroadcastHolder(View v) {
            super(v);
            // Binding must come first, because the view fields are null until ButterKnife.bind
            // fills them.
            ButterKnife.bind(this, v);

            name.setOnClickListener(this);
            nickname.setOnClickListener(this);
            layout.setOnClickListener(this);
            thumbPic.setOnClickListener(this);
            streamTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (touchListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no
                // longer tied to an item, and the listener receives that value unchanged.
                touchListener.onClick(v.getId(), getAdapterPosition());
            }
        }
    }
}
