/*
 * Gson fills imgInfo from the "collageframes" key of the parsed JSON.
 */
package com.EvneNia.VideoCollage.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollageFrameJson {

    @SerializedName("collageframes")
    public List<FrameInfo> imgInfo;

}
