/*
 * Answers whether the device has a connected active network by asking the system
 * ConnectivityManager; the class holds no state and cannot be instantiated.
 */
package com.zenrozo.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
        super();
    }

    /**
     * True when there is an active network and it is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // The active network info is null when no network is active, and that case counts as not
        // connected; LoginTest sets it to null to reach this branch.
        return info != null && info.isConnected();
    }

}
