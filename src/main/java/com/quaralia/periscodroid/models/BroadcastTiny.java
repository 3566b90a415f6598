/*
 * Carries a broadcast id and a featured flag, filled by Gson from the BID and Featured keys, and
 * passes between Android components either as a Parcelable through writeToParcel and CREATOR or
 * through Java serialization.
 */
package com.quaralia.periscodroid.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BroadcastTiny implements Serializable, Parcelable {
    /**
     * Fixed value, so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -1922098805731482466L;

    @SerializedName("BID")
    @Expose
    private String bID;
    @SerializedName("Featured")
    @Expose
    private Boolean featured;

    public String getBID() {
        return bID;
    }

    public void setBID(String bID) {
        this.bID = bID;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null id or flag survives the round trip;
        // createFromParcel must read the two values in this same order.
        dest.writeValue(bID);
        dest.writeValue(featured);
    }

    public final static Parcelable.Creator<BroadcastTiny> CREATOR = new Creator<BroadcastTiny>() {
        public BroadcastTiny createFromParcel(Parcel in) {
            BroadcastTiny instance = new BroadcastTiny();
            instance.bID = ((String) in.readValue((String.class.getClassLoader())));
            instance.featured = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            return instance;
        }

        public BroadcastTiny[] newArray(int size) {
            return (new BroadcastTiny[size]);
        }
    };
}
