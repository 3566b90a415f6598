/*
 * Holds one broadcast entry as Gson maps it from JSON: each field takes the value of the key named
 * in its @SerializedName, a nested Broadcast object carries the broadcaster details, and the other
 * fields carry stream URLs, tokens and playback buffer settings. Getters and setters only pass
 * references in and out, and toString turns the whole object back into JSON. Every field is an
 * object type, with numbers and the flag boxed, so a key absent from the input leaves its field
 * null.
 */
package com.quaralia.periscodroid.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BroadcastItem {

    /**
     * Nested JSON object that Gson builds as a Broadcast; BroadcastsAdapter reads the display
     * name, username, image URL and status from it for each row.
     */
    @SerializedName("broadcast")
    @Expose
    private Broadcast broadcast;
    @SerializedName("hls_url")
    @Expose
    private String hlsUrl;
    @SerializedName("lhls_url")
    @Expose
    private String lhlsUrl;
    @SerializedName("lhlsweb_url")
    @Expose
    private String lhlswebUrl;
    @SerializedName("https_hls_url")
    @Expose
    private String httpsHlsUrl;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("session")
    @Expose
    private String session;
    /**
     * Boxed Integer rather than int, so a missing key reads back as null instead of 0; callers
     * that unbox any of the three buffer lengths must check for null first.
     */
    @SerializedName("default_playback_buffer_length")
    @Expose
    private Integer defaultPlaybackBufferLength;
    @SerializedName("min_playback_buffer_length")
    @Expose
    private Integer minPlaybackBufferLength;
    @SerializedName("max_playback_buffer_length")
    @Expose
    private Integer maxPlaybackBufferLength;
    @SerializedName("chat_token")
    @Expose
    private String chatToken;
    @SerializedName("life_cycle_token")
    @Expose
    private String lifeCycleToken;
    @SerializedName("share_url")
    @Expose
    private String shareUrl;
    @SerializedName("autoplay_view_threshold")
    @Expose
    private Integer autoplayViewThreshold;
    /**
     * Boxed Boolean, so it can hold true, false, or null when the key was absent.
     */
    @SerializedName("is_super_resolution_eligible")
    @Expose
    private Boolean isSuperResolutionEligible;
    @SerializedName("replay_url")
    @Expose
    private String replayUrl;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public void setHlsUrl(String hlsUrl) {
        this.hlsUrl = hlsUrl;
    }

    public String getLhlsUrl() {
        return lhlsUrl;
    }

    public void setLhlsUrl(String lhlsUrl) {
        this.lhlsUrl = lhlsUrl;
    }

    public String getLhlswebUrl() {
        return lhlswebUrl;
    }

    public void setLhlswebUrl(String lhlswebUrl) {
        this.lhlswebUrl = lhlswebUrl;
    }

    public String getHttpsHlsUrl() {
        return httpsHlsUrl;
    }

    public void setHttpsHlsUrl(String httpsHlsUrl) {
        this.httpsHlsUrl = httpsHlsUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getDefaultPlaybackBufferLength() {
        return defaultPlaybackBufferLength;
    }

    public void setDefaultPlaybackBufferLength(Integer defaultPlaybackBufferLength) {
        this.defaultPlaybackBufferLength = defaultPlaybackBufferLength;
    }

    public Integer getMinPlaybackBufferLength() {
        return minPlaybackBufferLength;
    }

    public void setMinPlaybackBufferLength(Integer minPlaybackBufferLength) {
        this.minPlaybackBufferLength = minPlaybackBufferLength;
    }

    public Integer getMaxPlaybackBufferLength() {
        return maxPlaybackBufferLength;
    }

    public void setMaxPlaybackBufferLength(Integer maxPlaybackBufferLength) {
        this.maxPlaybackBufferLength = maxPlaybackBufferLength;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getLifeCycleToken() {
        return lifeCycleToken;
    }

    public void setLifeCycleToken(String lifeCycleToken) {
        this.lifeCycleToken = lifeCycleToken;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(Broadcast broadcast) {
        this.broadcast = broadcast;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Integer getAutoplayViewThreshold() {
        return autoplayViewThreshold;
    }

    public void setAutoplayViewThreshold(Integer autoplayViewThreshold) {
        this.autoplayViewThreshold = autoplayViewThreshold;
    }

    public Boolean getIsSuperResolutionEligible() {
        return isSuperResolutionEligible;
    }

    public void setIsSuperResolutionEligible(Boolean isSuperResolutionEligible) {
        this.isSuperResolutionEligible = isSuperResolutionEligible;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }
}
