/*
 * Dialog button handler that calls the owner panel's save(true, true); ApplyWithoutCloseListener
 * is identical except that its second flag is false.
 */
package com.ixvivel.game.device;

import android.content.DialogInterface;

public final class ApplyAndCloseListener implements DialogInterface.OnClickListener {
    public final DeviceSettingsFragment.SensitivityPanel owner;

    public ApplyAndCloseListener(DeviceSettingsFragment.SensitivityPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.save(true, true);
    }
}
