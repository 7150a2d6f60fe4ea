/*
 * Gives plain method calls for reading the three banner lists. Each method creates a reader object
 * and calls its doInBackground directly, so the network read runs synchronously on the calling
 * thread and the lines come back as the result.
 */
package com.video.adsbanner;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class URLsearch {

     static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public String[] get_app_name_listbanner(  ) {
    	getAppNameListbanner obj_app_name=new getAppNameListbanner();
        return obj_app_name.doInBackground();
    }

  

    /**
     * GetImagebenner uses this list to build the banner image addresses.
     */
    public String[] get_app_packagename_listbanner() {
        getAppPackagename_listbanner obj_app_package=new getAppPackagename_listbanner();
        return obj_app_package.doInBackground();
    }

   
    public String[] get_app_packagename_desc_listbanner() {
        get_app_packagename_desc_listbanner obj_app_desc=new get_app_packagename_desc_listbanner();
        return obj_app_desc.doInBackground();
    }

  
}
