/*
 * Maps a game's app label to the package name of the installed app, using the context that init
 * stored; getInstance is null before init.
 */
package com.ixvivel.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Device {
    private static Device instance;

    public final Context context;

    private Device(Context context) {
        this.context = context;
    }

    /** Called by the start with the application context. */
    public static void init(Context context) {
        instance = new Device(context);
    }

    public static Device getInstance() {
        return instance;
    }

    /** The package of the installed app labelled gameName, or null when none is. */
    public String getGamePackageName(String gameName) {
        PackageManager packageManager = context.getPackageManager();
        // Installed apps are checked in the order the package manager lists them, and the first
        // exact, case-sensitive label match wins. A null gameName matches nothing and gives null.
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if (packageManager.getApplicationLabel(info).toString().equals(gameName)) {
                return info.packageName;
            }
        }
        return null;
    }
}
