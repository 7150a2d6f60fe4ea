package com.video.adsbanner;

/**
 * Reads the banner apps' package names.
 */
public class getAppPackagename_listbanner extends AllAsynctask {

    public getAppPackagename_listbanner() {
        // The name and description lists pair with this one by index.
        super("apppackagenamelist.txt");
    }
}
