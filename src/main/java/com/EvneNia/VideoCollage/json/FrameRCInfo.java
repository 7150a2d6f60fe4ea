/*
 * Gson fills numRow from the JSON key "row"; if the key is absent it stays 0.
 */
package com.EvneNia.VideoCollage.json;

import com.google.gson.annotations.SerializedName;

public class FrameRCInfo {

    @SerializedName("row")
    public int numRow;

}
