/*
 * Dialog button handler that opens the system location settings screen from the owner fragment, so
 * the result returns to that fragment under request code 106.
 */
package com.ixvivel.game.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment owner;

    public LocationSettingsClickListener(DeviceSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 106);
    }
}
