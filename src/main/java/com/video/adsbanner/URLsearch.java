package com.video.adsbanner;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public class URLsearch {

     /**
      * Built once per class load. This class never installs it.
      */
     static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    @TargetApi(9)
	public String[] get_app_name_listbanner(  ) {
    	String[] app_name;
    	getAppNameListbanner obj_app_name=new getAppNameListbanner();
    	// Calls doInBackground directly, so the work runs synchronously on the calling thread and
    	// no task is started.
    	app_name=obj_app_name.doInBackground();
        return app_name;
    }

  

    public String[] get_app_packagename_listbanner() {
        getAppPackagename_listbanner obj_app_package=new getAppPackagename_listbanner();
        // Same direct call: the caller blocks until the list is returned.
        String app_package_name[]=obj_app_package.doInBackground();
        return app_package_name;
    }

   
    public String[] get_app_packagename_desc_listbanner() {
        get_app_packagename_desc_listbanner obj_app_desc=new get_app_packagename_desc_listbanner();
        // Same direct call: the caller blocks until the descriptions are returned.
        String app_desc[]=obj_app_desc.doInBackground();
        return app_desc;
    }

  
}
