/*
 * Maps the starter JSON response to nested objects: the channels entry under ServiceToken becomes
 * a TokenItem with its token and failed flag, and Auth holds the csrf value; fromJson and toJson
 * each use a new default Gson.
 */
package com.quaralia.periscodroid.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * {
 * "ServiceToken":{
 * "channels":{
 * "token":"<token>",
 * "failed":false
 * }
 * },
 * "Auth":{
 * "csrf":"<csrf>"
 * }
 * }
 */

public class PscpStarterItem {
    @SerializedName("ServiceToken")
    public ServiceToken serviceToken;

    @SerializedName("Auth")
    public Auth auth;

    public static PscpStarterItem fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, PscpStarterItem.class);
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public class ServiceToken {
        @SerializedName("channels")
        public TokenItem tokenItem;
    }

    public class TokenItem {
        @SerializedName("token")
        public String token;

        @SerializedName("failed")
        public boolean failed;
    }

    public class Auth {
        /**
         * The JSON key is csrf even though the field is named cookie.
         */
        @SerializedName("csrf")
        public String cookie;
    }
}
