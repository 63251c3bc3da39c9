/*
 * Reads connectivity state from ConnectivityManager. It can tell whether the active network is
 * Wi-Fi and whether any network is connected or connecting. It can also describe the first such
 * network as a text label.
 */
package com.fm.goodnight.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public class NetworkUtils {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm!=null){
		    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		    // A Wi-Fi network that is still connecting counts as connected here.
		    if(networkInfo!=null
					&&networkInfo.getType()==ConnectivityManager.TYPE_WIFI 
					&& networkInfo.isConnectedOrConnecting())
		        return true;
		}
		return false;
	}
	
	public static boolean isNetworkAvailable(Context context) {
		// Any network that is connected or connecting counts as available, because
		// getNetworkInfoName returns null only when none is found.
		return getNetworkInfoName(context) != null;
	}
	
	public static String getNetworkInfoName(Context context){
		ConnectivityManager conpiManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conpiManager == null) {
            return null;    
        }
        NetworkInfo[] info = conpiManager.getAllNetworkInfo();    
        if (info != null) {    
            // The first network in the array that is connected or connecting ends the search, so
            // the array's order decides which one is described.
            for (int i = 0; i < info.length; i++) {   
                if (info[i] == null) {
                    continue;    
                }
                if (info[i].getState() == NetworkInfo.State.CONNECTED
                		|| info[i].getState() == NetworkInfo.State.CONNECTING) {    
                    String extra = info[i].getExtraInfo();
                    // There is a space between type and subtype but none before extra. A null
                    // extra is added as the text "null": for type "MOBILE", subtype "LTE" and
                    // extra null this gives "MOBILE LTEnull".
                    return	info[i].getTypeName() +" " + info[i].getSubtypeName() + extra;
                }    
            }    
        }
        return null;
	}
	
}
