/*
 * Starts the app: it sets up the three shared singletons that the settings screen reads, then
 * shows DeviceSettingsFragment in the content view.
 */
package com.ixvivel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixvivel.game.device.DeviceSettingsFragment;
import com.ixvivel.game.util.AppPreferences;
import com.ixvivel.game.util.Device;

import app.gameconfig.MouseProfileStore;

/** The start: opens the device settings screen for the game named by the intent's extra "game". */
public final class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        // AppPreferences comes first: opening gameconfig.db may read it while upgrading.
        AppPreferences.init(context);
        // Device and the store must both be ready before the fragment builds its view, because
        // ConfigPanel.refresh uses both of them.
        Device.init(context);
        MouseProfileStore.init(context);
        // On recreation the fragment manager restores the old fragment, so adding one only when
        // there is no saved state keeps a single screen.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DeviceSettingsFragment()).commit();
        }
    }
}
