/*
 * Shows Channel rows in a RecyclerView. Each row gets the channel's name and description and, when
 * the channel has live broadcasts, a button showing their count. Taps on any of the row's views go
 * to the TouchListener with the view id and row position.
 */
package com.quaralia.periscodroid.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quaralia.periscodroid.R;
import com.quaralia.periscodroid.interfaces.TouchListener;
import com.quaralia.periscodroid.models.Channel;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Channel> items;
    private Activity activity;
    private TouchListener touchListener;

    public ChannelAdapter(Activity activity, List<Channel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_item, parent, false);

        return new ChannelHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelHolder viewHolder = (ChannelHolder) holder;
        Channel channel = items.get(position);

        String name = channel.getName();
        String desc = channel.getDescription();
        int nLives = channel.getNLive();

        // For a count of 3 this builds 3, a space, and the app's live string resource in the
        // activity's current locale.
        String lives = nLives + " " + activity.getString(R.string.live);

        viewHolder.name.setText(name);
        viewHolder.desc.setText(desc);
        // Only rows with live broadcasts show the live button; a recycled row hides its old one.
        if (nLives > 0) {
            viewHolder.live.setVisibility(View.VISIBLE);
            viewHolder.live.setText(lives);
        } else {
            viewHolder.live.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot, not the channel, when rows move.
        return position;
    }

    public class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.channelName)
        TextView name;
        @BindView(R.id.channelDesc)
        TextView desc;
        @BindView(R.id.channelLive)
        Button live;
        @BindView(R.id.channelItemLayout)
        LinearLayout channelItemLayout;

        public ChannelHolder(View v) {
            super(v);
            // Must run before the listener calls below, since the four view fields are null until
            // bound.
            ButterKnife.bind(this, v);
            name.setOnClickListener(this);
            desc.setOnClickListener(this);
            live.setOnClickListener(this);
            channelItemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the position can be RecyclerView.NO_POSITION
            // when the row is no longer tied to an item.
            if (touchListener != null) {
                touchListener.onClick(v.getId(), getAdapterPosition());
            }
        }
    }
}
