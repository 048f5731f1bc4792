/*
 * On a dialog button click, sends a RESET_INTENSITY JSON command over the owner fragment's mouse
 * connection; failures are only logged, and no other state changes.
 */
package com.ixvivel.game.device;

import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONObject;

import com.ixvivel.game.util.MouseConnection;

public final class ResetIntensityClickListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment.SensitivityPanel owner;

    public ResetIntensityClickListener(DeviceSettingsFragment.SensitivityPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The connection is read at click time, so it is the fragment's current mouseConnection,
        // not one captured when the listener was built.
        MouseConnection connection = owner.fragment.mouseConnection;
        try {
            // Sends {"cmd":"RESET_INTENSITY"} as a string. Any exception from building or sending
            // it is caught and logged.
            JSONObject object = new JSONObject();
            object.put("cmd", "RESET_INTENSITY");
            connection.sendCommand(object.toString());
        } catch (Exception e) {
            Log.w("ResetIntensity", "reset not sent", e);
        }
    }
}
