/*
 * Holds static state shared across the process by the banner code: the banner host address, banner
 * arrays filled by background readers, image display options, one shared image loader, flags and
 * an app name holder. These are plain statics with no locking, so a read gets whatever value was
 * last assigned.
 */
package com.video.adsbanner;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Constants {

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    public static class Extra {
        public static final String IMAGES         = "com.nostra13.example.universalimageloader.IMAGES";
        public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
        public static final String MENU_ITEMS     = "com.nostra13.example.universalimageloader.MENU_ITEMS";
    }

    /**
     * Private so the class is never instantiated and every member is reached statically.
     */
    private Constants() {
    }

    /**
     * Base address of the banner host that the app lists and their images are read from. A run
     * or a test may point it at another host.
     */
    public static String bannerHost = "http://www.bannerhost.example";

    /////////////////////BANNER IMAGE ////////////////
    public static String[]          imageListbenner;
    /**
     * GetImagebenner sets this and imageListbenner together, so index i in both refers to the same
     * app.
     */
    public static String[]          apppackagtenamelistbenner;
    public static String[]          appnamelistbanner;
    public static String[]          appdesclistbanner;

    public static DisplayImageOptions options;
    public static int                         next               = 0;
    public static boolean                     isloadcomplete     = false;
    public static boolean                     flg_bottom_img     = false;
    
    public static String PACKAGE_NAME;
    public static Context mContext;
    public static class variables {
    	
    	public static   String APP_NAME = "";

    	 public static void setappname(String _appname) {
    		 APP_NAME=_appname;
    	     }

    	 public static String getappname() { 
    			
    		 return APP_NAME;
    		         
    		 }

    }

    public static String[]          IMAGES;
    public static String[]          MENU_ITEMS;

    /**
     * Taken from the library's single shared instance when the class loads; it still has to be
     * initialized with a configuration before it can display images.
     */
    public static ImageLoader       imageLoader        = ImageLoader.getInstance();
}
