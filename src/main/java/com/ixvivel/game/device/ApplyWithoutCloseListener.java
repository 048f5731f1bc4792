/*
 * Dialog button handler that calls the owner panel's save(true, false), the same call
 * ApplyAndCloseListener makes but with the second flag false.
 */
package com.ixvivel.game.device;

import android.content.DialogInterface;

public final class ApplyWithoutCloseListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment.SensitivityPanel owner;

    public ApplyWithoutCloseListener(DeviceSettingsFragment.SensitivityPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.save(true, false);
    }
}
