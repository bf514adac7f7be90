/*
 * Holds app-wide constants: the server base address, several image folder prefixes that each end
 * in a slash, an intent action name, and a helper that measures the screen width in pixels.
 */
package com.braretro.merchant.application;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class AppConstants {

    /**
     * A mutable static rather than a final constant, so any reassignment changes the value that
     * every later reader sees.
     */
    public static String BASE_SERVER_ADDRESS = "https://prod-api.salonbooking.example/api/v2/";

    public static String Merchant_Logo_Images = "https://s3-us-west-2.amazonaws.com/salonapp-media/users/merchants/logo/original/";
    public static String Base_Image_Path_Client = "https://s3-us-west-2.amazonaws.com/salonapp-media/users/client/profilepicture/thumb/";
    public static String StylistsPortfoliosImagesPath = "https://s3-us-west-2.amazonaws.com/salonapp-media/stylists-portfolio-images/original/";
    public static String Invited_Client_PATH = "https://s3-us-west-2.amazonaws.com/salonapp-media/users/merchants/invited-user/email-images/original/";
    public static String STYLIST_IMAGE_BASE_PATH = "https://s3-us-west-2.amazonaws.com/salonapp-media/users/merchants/stylists/profile-images/original/";
    public static String SERVICE_LOGO_PATH = "https://s3-us-west-2.amazonaws.com/salonapp-media/users/merchants/service/logo/original/";


    public static final String NOTIFICATION_RECEIVED_INTENT ="notification_received";

    /**
     * Asks the window manager reached through the given context for its default display and
     * returns that display's width in pixels as reported by getSize.
     */
    public static int getDeviceWidth(Context c){
        WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }
}
