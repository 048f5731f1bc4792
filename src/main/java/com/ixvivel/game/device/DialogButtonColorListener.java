/*
 * Tints the positive, negative and neutral buttons of an alert dialog with the app's accent colour
 * once the dialog is shown; the owner listener is used only to reach the fragment's resources.
 */
package com.ixvivel.game.device;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.ixvivel.game.R;

public final class DialogButtonColorListener implements DialogInterface.OnShowListener {
    public final DeviceSettingsFragment.SensitivityPanel.SensitivityOptionListener owner;
    public final AlertDialog dialog;

    public DialogButtonColorListener(DeviceSettingsFragment.SensitivityPanel.SensitivityOptionListener owner,
                              AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // This runs in onShow because AlertDialog creates its buttons when the dialog is shown;
        // before that, getButton returns null.
        final Resources r = owner.panel.fragment.getResources();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(r.getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(r.getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                .setTextColor(r.getColor(R.color.colorAccent));
    }
}
