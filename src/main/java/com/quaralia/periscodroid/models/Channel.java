package com.quaralia.periscodroid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel of the top channels list. Serializable, as it is handed to BroadcastListActivity as
 * the "channel" extra.
 */
public class Channel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("CID")
    @Expose
    private String cID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("NLive")
    @Expose
    private Integer nLive;

    public String getCID() {
        return cID;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getNLive() {
        return nLive;
    }
}
