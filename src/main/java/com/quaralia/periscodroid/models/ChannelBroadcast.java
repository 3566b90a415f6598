/*
 * Pairs one Channel with the BroadcastTiny entries Gson reads from the Channel and Broadcasts
 * keys, and moves that pair through a Parcel: writeToParcel writes the channel and then the list,
 * and CREATOR reads them back in that same order.
 */
package com.quaralia.periscodroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelBroadcast implements Serializable, Parcelable {
    private static final long serialVersionUID = 8950553926666855623L;

    @SerializedName("Channel")
    @Expose
    private Channel channel;
    @SerializedName("Broadcasts")
    @Expose
    private List<BroadcastTiny> broadcastTinies = null;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<BroadcastTiny> getBroadcastTinies() {
        return broadcastTinies;
    }

    public void setBroadcastTinies(List<BroadcastTiny> broadcastTinies) {
        this.broadcastTinies = broadcastTinies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeValue accepts only types it knows, so this works only if Channel is
        // Parcelable, Serializable or another supported kind; otherwise it throws when writing.
        dest.writeValue(channel);
        dest.writeList(broadcastTinies);
    }

    public final static Parcelable.Creator<ChannelBroadcast> CREATOR = new Creator<ChannelBroadcast>() {
        public ChannelBroadcast createFromParcel(Parcel in) {
            ChannelBroadcast instance = new ChannelBroadcast();
            instance.channel = ((Channel) in.readValue((Channel.class.getClassLoader())));
            // readList appends into an existing list, so one is created first; a list written as
            // null comes back as an empty list rather than null.
            instance.broadcastTinies = new ArrayList<>();
            in.readList(instance.broadcastTinies, (BroadcastTiny.class.getClassLoader()));
            return instance;
        }

        public ChannelBroadcast[] newArray(int size) {
            return (new ChannelBroadcast[size]);
        }
    };
}
