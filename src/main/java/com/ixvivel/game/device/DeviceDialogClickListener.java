/*
 * Shared click handler for several device-settings dialogs, where the kind chosen at construction
 * decides how target and argument are cast and used. Kind 0 hides the soft keyboard of a
 * config-item edit field. Kind 1 checks a typed config name and then warns, asks before
 * overwriting, or creates the config. Any other kind stores changed sensitivity, key and key-type
 * arrays for the current mouse device and passes them to the connection.
 */
package com.ixvivel.game.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvivel.game.R;
import com.ixvivel.game.util.AppPreferences;
import com.ixvivel.game.util.Device;

import java.util.Arrays;

import app.gameconfig.MouseProfileStore;
import json.JsonConverter;
import text.StringUtil;
import ui.ToastHelper;

public final class DeviceDialogClickListener
        implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick; every value other than 0 and 1 goes to the default branch.
     */
    public final int kind;
    /**
     * Cast according to kind: an ItemLongClickListener for 0, a SensitivityPanel for 1, otherwise
     * a SensitivityOptionListener; a mismatch throws ClassCastException in onClick.
     */
    public final Object target;
    /**
     * The EditText for kinds 0 and 1, and an AppPreferences for any other kind.
     */
    public final Object argument;

    /**
     * @param kind 0 = hide the keyboard of an edit field,
     *             1 = create a config from the entered name,
     *             other = store changed sensitivity and key settings */
    public DeviceDialogClickListener(Object target,
                                       int kind,
                                       Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                DeviceSettingsFragment.ConfigPanel.ConfigItem.ItemLongClickListener listener =
                        (DeviceSettingsFragment.ConfigPanel.ConfigItem.ItemLongClickListener) target;
                EditText view = (EditText) argument;
                view.clearFocus();
                ((InputMethodManager) listener.item.panel.fragment.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);
                return;
            }
            case 1: {
                DeviceSettingsFragment.SensitivityPanel panel =
                        (DeviceSettingsFragment.SensitivityPanel) target;
                EditText input = (EditText) argument;
                Device device = Device.getInstance();
                DeviceSettingsFragment fragment = panel.fragment;
                // Package name of the currently selected game; it is passed together with the
                // typed name to the hasConfig lookup below.
                String packageName = device.getGamePackageName(fragment.selectedGame.getName());
                // Trimmed, so input made only of spaces counts as empty: "  " becomes "" and shows
                // the please-input toast instead of creating a config.
                String name = input.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast toast = ToastHelper.create(fragment.context,
                            fragment.getString(R.string.please_input_config_name), true);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } else if (MouseProfileStore.getInstance()
                        .hasConfig("MOUSE_GAME_PACKAGE_NAME", packageName, name)) {
                    // A config with this name exists already: ask before overwriting it
                    new AlertDialog.Builder(fragment.context).setTitle(R.string.config_create)
                            .setMessage(R.string.config_exist_hint)
                            .setPositiveButton(R.string.save, new ConfigDialogClickListener(panel, 1, name))
                            .setNegativeButton(android.R.string.cancel, null).create().show();
                } else {
                    // No config of that name exists yet, so it is created at once without a
                    // confirmation dialog.
                    panel.createConfig(name);
                }
                // Runs after every branch, so the keyboard is hidden even when the empty-name
                // toast or the overwrite prompt is shown.
                input.clearFocus();
                ((InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(input.getWindowToken(), 0);
                return;
            }
            default: {
                DeviceSettingsFragment.SensitivityPanel.SensitivityOptionListener listener =
                        (DeviceSettingsFragment.SensitivityPanel.SensitivityOptionListener) target;
                AppPreferences preferences = (AppPreferences) argument;
                // Each of the three checks reads the stored array for the connection's device id
                // and compares it element by element with the listener's edited copy.
                DeviceSettingsFragment fragment = listener.panel.fragment;
                // Each setting is only written when it differs from the stored one
                if (!Arrays.equals(preferences.getSensitivity(fragment.mouseConnection.getDeviceId()),
                        listener.sensitivity)) {
                    String deviceId = fragment.mouseConnection.getDeviceId();
                    // The key is the prefix plus the device id, e.g. id "d1" gives
                    // "mouse_user_sensitivity_d1"; the value is the array as JSON, and apply()
                    // writes it asynchronously.
                    preferences.prefs.edit()
                            .putString(StringUtil.concat("mouse_user_sensitivity_", deviceId),
                                    new JsonConverter().toJson(listener.sensitivity))
                            .apply();
                    // The connection gets the new values after they are stored; only sensitivity
                    // is followed by an applySensitivity call, while keys and key types are only
                    // set.
                    fragment.mouseConnection.setSensitivity(listener.sensitivity);
                    fragment.mouseConnection.applySensitivity();
                }
                if (!Arrays.equals(preferences.getKeys(fragment.mouseConnection.getDeviceId()),
                        listener.keys)) {
                    String deviceId = fragment.mouseConnection.getDeviceId();
                    preferences.prefs.edit()
                            .putString(StringUtil.concat("mouse_user_key_", deviceId),
                                    new JsonConverter().toJson(listener.keys))
                            .apply();
                    fragment.mouseConnection.setKeys(listener.keys);
                }
                if (!Arrays.equals(preferences.getKeyTypes(fragment.mouseConnection.getDeviceId()),
                        listener.keyTypes)) {
                    String deviceId = fragment.mouseConnection.getDeviceId();
                    preferences.prefs.edit()
                            .putString(StringUtil.concat("mouse_user_key_type_", deviceId),
                                    new JsonConverter().toJson(listener.keyTypes))
                            .apply();
                    fragment.mouseConnection.setKeyTypes(listener.keyTypes);
                }
                return;
            }
        }
    }
}
