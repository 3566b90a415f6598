/*
 * Receives the broadcast object of a service response through Gson: each field is filled from the
 * JSON key named in @SerializedName, and the getters return the values unchanged.
 */
package com.quaralia.periscodroid.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The broadcast details nested in a BroadcastItem.
 */
public class Broadcast {

    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("language")
    @Expose
    private String language;
    /**
     * width and height are boxed, so a response that lacks them leaves null, and callers must test
     * for null before unboxing.
     */
    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUsername() {
        return username;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }
}
