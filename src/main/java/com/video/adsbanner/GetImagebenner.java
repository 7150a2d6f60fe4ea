/*
 * Fetches the banner package names on the worker thread and stores them in Constants. It then
 * derives one icon address per name into the parallel image list.
 */
package com.video.adsbanner;

import android.os.AsyncTask;

public class GetImagebenner extends AsyncTask<Void, Void, Boolean> {

        
        @Override
        public Boolean doInBackground(Void... params) {
            
            URLsearch obj_serch =new URLsearch(); 
            Constants.apppackagtenamelistbenner = obj_serch.get_app_packagename_listbanner();
            // Sized to the package list so each index pairs a name with its image; for "a.b" the
            // entry is bannerHost + "/applist/appicons/listbanner/a.b.jpg".
            Constants.imageListbenner =new String[Constants.apppackagtenamelistbenner.length];
            for(int i=0;i<Constants.apppackagtenamelistbenner.length;i++)
            Constants.imageListbenner[i] =Constants.bannerHost+"/applist/appicons/listbanner/"+Constants.apppackagtenamelistbenner[i]+".jpg";
            return true;
            
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
           
            super.onProgressUpdate(progress);
        }
    }
