/*
 * Keeps a token and a cookie string and converts them to and from a flat JSON object with keys
 * token and cookie, using a new default Gson for each call.
 */
package com.quaralia.periscodroid.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SavedToken {
    @SerializedName("token")
    public String token;

    @SerializedName("cookie")
    public String cookie;

    public static SavedToken fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, SavedToken.class);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
