/*
 * Dialog button handler that starts Bluetooth bonding with the given device and then records that
 * device as the owner fragment's pendingDevice.
 */
package com.ixvivel.game.device;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

public final class BondDeviceClickListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment owner;
    public final BluetoothDevice device;

    public BondDeviceClickListener(DeviceSettingsFragment owner, BluetoothDevice device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        device.createBond();
        owner.pendingDevice = device;
    }
}
