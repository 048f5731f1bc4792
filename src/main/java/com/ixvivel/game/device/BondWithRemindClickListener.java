/*
 * Dialog button handler that bonds the device and records it as the fragment's pendingDevice, like
 * BondDeviceClickListener, but first stores false under the "without_activate_mode_bond_remind"
 * preference.
 */
package com.ixvivel.game.device;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

import com.ixvivel.game.util.AppPreferences;

import storage.PreferenceHelper;

public final class BondWithRemindClickListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment owner;
    public final AppPreferences store;
    public final BluetoothDevice device;

    public BondWithRemindClickListener(DeviceSettingsFragment owner,
                                AppPreferences store,
                                BluetoothDevice device) {
        this.owner = owner;
        this.store = store;
        this.device = device;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The preference is written before createBond is called, so it is stored even if bonding
        // does not start.
        PreferenceHelper.setBoolean(store.prefs, "without_activate_mode_bond_remind", false);
        device.createBond();
        owner.pendingDevice = device;
    }
}
