/*
 * Static helpers for the screens: the installer and version read from PackageManager, the current
 * year, whether a network is connected, and share and store intents built from the app's own
 * package name.
 */
package com.elnorix.newguidedesign.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Calendar;

public class AppUtils {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    /**
     * "GP" when the Play Store installed the app, otherwise the installer's package name, or
     * "null" when none is known.
     */
    public static String getInstallSource(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The literal on the left keeps a null installer from throwing, and String.valueOf then
        // turns that null into the text "null".
        return "com.android.vending".equals(installer) ? "GP" : String.valueOf(installer);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup yields an empty name, so callers get a string rather than
            // null from this branch.
            return "";
        }
    }

    public static int getCopyrightYear() {
        // Read at each call, so it follows the device clock rather than a fixed year.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Whether a network connection is up, so that the remote config can be fetched. */
    public static boolean canFetchConfig(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + activity.getPackageName());
        // Wrapped in a chooser so the user picks the target app each time.
        activity.startActivity(Intent.createChooser(share, "Share"));
    }

    /** Opens the store's page of this app, or its web page when no store app takes it. */
    public static void rateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + activity.getPackageName())));
        }
    }
}
