package com.EvneNia.VideoCollage.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One frame layout as Gson maps it: its direction, how many bands or columns it has, and the cells
 * in each.
 */
public class FrameInfo {

    /**
     * Gson fills this from the "frametype" JSON key: "r" for bands from top to bottom, any other
     * value for columns from left to right.
     */
    @SerializedName("frametype")
    public String frameType;

    /**
     * Gson fills this from the "noofrc" JSON key: the number of bands or columns.
     */
    @SerializedName("noofrc")
    public int noofRC;

    /**
     * Gson fills this from the "rcvalues" JSON key: the cell count of each band or column.
     */
    @SerializedName("rcvalues")
    public List<FrameRCInfo> rcValues;

}
