/*
 * Holds the ChannelBroadcasts list that Gson reads from a response, each entry being a channel
 * with its broadcasts, and sends it through a Parcel as one list, so the whole tree can travel
 * between Android components.
 */
package com.quaralia.periscodroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopBroadcasts implements Serializable, Parcelable {
    private static final long serialVersionUID = -6461971268036930125L;

    @SerializedName("ChannelBroadcasts")
    @Expose
    private List<ChannelBroadcast> channelBroadcasts = null;

    public List<ChannelBroadcast> getChannelBroadcasts() {
        return channelBroadcasts;
    }

    public void setChannelBroadcasts(List<ChannelBroadcast> channelBroadcasts) {
        this.channelBroadcasts = channelBroadcasts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each ChannelBroadcast with writeValue, which in turn calls that class's
        // own writeToParcel.
        dest.writeList(channelBroadcasts);
    }

    public final static Parcelable.Creator<TopBroadcasts> CREATOR = new Creator<TopBroadcasts>() {
        public TopBroadcasts createFromParcel(Parcel in) {
            TopBroadcasts instance = new TopBroadcasts();
            // The target list must exist before readList fills it; if null was written, the result
            // is an empty list, not null.
            instance.channelBroadcasts = new ArrayList<>();
            in.readList(instance.channelBroadcasts, (ChannelBroadcast.class.getClassLoader()));
            return instance;
        }

        public TopBroadcasts[] newArray(int size) {
            return (new TopBroadcasts[size]);
        }
    };
}
