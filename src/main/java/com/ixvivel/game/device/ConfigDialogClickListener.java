/*
 * Dialog button handler that runs one fragment action, chosen by an int code.
 */
package com.ixvivel.game.device;

import android.content.DialogInterface;

/**
 * Click handler of the config prompts, in DeviceDialogClickListener's form: the branch is picked
 * by kind, and target and argument must have the types that branch casts to.
 */
public final class ConfigDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    /** @param kind 1 = create (or overwrite) the config named by argument */
    public ConfigDialogClickListener(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any kind other than 1 does nothing. With 1, target must be a SensitivityPanel and
        // argument a String, or the casts throw ClassCastException.
        if (kind == 1) {
            ((DeviceSettingsFragment.SensitivityPanel) target).createConfig((String) argument);
        }
    }
}
