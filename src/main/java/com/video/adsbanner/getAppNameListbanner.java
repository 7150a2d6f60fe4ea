package com.video.adsbanner;

/**
 * Reads the banner apps' names, index-aligned with their package names.
 */
public class getAppNameListbanner extends AllAsynctask {

    public getAppNameListbanner() {
        // Names must stay in the order of the package name list, since they pair by index.
        super("appnamelist.txt");
    }
}
