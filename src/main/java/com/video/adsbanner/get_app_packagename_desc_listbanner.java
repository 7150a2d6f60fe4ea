package com.video.adsbanner;

/**
 * Reads the banner apps' descriptions, index-aligned with their package names.
 */
public class get_app_packagename_desc_listbanner extends AllAsynctask {

    public get_app_packagename_desc_listbanner() {
        // Descriptions must stay in the order of the package name list, since they pair by index.
        super("appdesclist.txt");
    }
}
