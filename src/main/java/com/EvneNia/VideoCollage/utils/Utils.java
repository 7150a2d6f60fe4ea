/*
 * Static state shared across screens; FrameListAdapter empties collageData when a frame is picked.
 */
package com.EvneNia.VideoCollage.utils;

import com.EvneNia.VideoCollage.object.CollageData;

import java.util.ArrayList;

public class Utils {


    public static String mediaUrl = "";
    public static ArrayList<CollageData> collageData = new ArrayList<CollageData>();
    public static int position = 0;
}
