package com.quaralia.periscodroid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search result; only the broadcast id is read.
 */
public class SearchItem {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
