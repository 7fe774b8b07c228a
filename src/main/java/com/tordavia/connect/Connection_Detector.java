/*
 * Answers two questions for a screen, using the Context given to the constructor: isConnection
 * reports whether the active network is connected, and updateAppDialog shows a dialog whose Update
 * button opens the market page for the given package.
 */
package com.tordavia.connect;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

/**
 * Tells whether the device is online, and offers the store page when the server has a newer
 * version of the app.
 */
public class Connection_Detector {
    Context context;

    public Connection_Detector(Context context) {
        this.context = context;
    }

    public boolean isConnection() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo returns null, and that counts as
        // offline; otherwise the result follows the network's own connected state.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The dialog has only a positive button and stays cancelable, so the user can dismiss it and
     * carry on without updating.
     */
    public void updateAppDialog(String packageName) {
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setMessage("A newer version of this app is available. Please update it.")
                .setPositiveButton("Update", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))))
                .show();
    }
}
