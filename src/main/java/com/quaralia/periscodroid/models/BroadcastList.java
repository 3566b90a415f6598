/*
 * Wraps a broadcast listing as Gson reads it: the Broadcasts array becomes a list of BroadcastTiny
 * entries, and NLive and NReplay hold two counts from the same response.
 */
package com.quaralia.periscodroid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BroadcastList {

    @SerializedName("Broadcasts")
    @Expose
    private List<BroadcastTiny> broadcasts = null;
    @SerializedName("NLive")
    @Expose
    private Integer nLive;
    @SerializedName("NReplay")
    @Expose
    private Integer nReplay;

    public List<BroadcastTiny> getBroadcasts() {
        return broadcasts;
    }

    public void setBroadcasts(List<BroadcastTiny> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public Integer getNLive() {
        return nLive;
    }

    public void setNLive(Integer nLive) {
        this.nLive = nLive;
    }

    public Integer getNReplay() {
        return nReplay;
    }

    public void setNReplay(Integer nReplay) {
        this.nReplay = nReplay;
    }

}
