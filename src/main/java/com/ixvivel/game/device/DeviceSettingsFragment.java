/*
 * Runs the per-game mouse screen: it lists paired and discovered Bluetooth devices, pairs or
 * connects the one the user picks, and then shows the panel that edits and sends that mouse's
 * settings and saves named configs. A connection is reached by two paths that both end in connect:
 * picking a device that is already bonded, or a BOND_BONDED broadcast for pendingDevice.
 * selectedGame, set in onCreate from the activity intent, ties the screen to one game. That game's
 * installed package keys the configs that SensitivityPanel saves and ConfigPanel lists.
 */
package com.ixvivel.game.device;

import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvivel.game.R;
import com.ixvivel.game.util.AppPreferences;
import com.ixvivel.game.util.Device;
import com.ixvivel.game.util.Game;
import com.ixvivel.game.util.MouseConnection;

import app.gameconfig.MouseProfileStore;

/** The device settings screen: finds and pairs the mouse, sets it up and keeps its configs. */
public final class DeviceSettingsFragment extends Fragment {
    /**
     * The host set in onAttach. onCreate needs it already set in order to register the receiver,
     * and every dialog and view built here uses it.
     */
    public Context context;
    // The device whose bond was started; its BOND_BONDED broadcast connects to it.
    public BluetoothDevice pendingDevice;
    public Game selectedGame;
    public MouseConnection mouseConnection;
    /**
     * Both panels are built in onCreateView, so connect and createConfig, which use them, only
     * work once the view exists.
     */
    public SensitivityPanel sensitivityPanel;
    public ConfigPanel configPanel;
    private LinearLayout deviceList;

    /**
     * One receiver handles both actions in onCreate's filter. ACTION_FOUND adds a list button. Any
     * other action is read as a bond change, which connects only when the new state is BOND_BONDED
     * and the device equals pendingDevice.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                addDevice(device);
            } else if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                    == BluetoothDevice.BOND_BONDED && device.equals(pendingDevice)) {
                connect(device);
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game's label comes from the intent extra "game"; Device.getGamePackageName later
        // turns the same label into a package name.
        selectedGame = new Game(getActivity().getIntent().getStringExtra("game"));
        getActivity().setTitle(selectedGame.getName());
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered here and unregistered in onDestroy, so broadcasts reach the fragment for its
        // whole life, including while its view is gone.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.device_settings, container, false);
        root.findViewById(R.id.scan_button).setOnClickListener(v -> scan());
        deviceList = root.findViewById(R.id.device_list);
        // Mice paired before are listed at once; scanning adds the ones in reach.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            addDevice(device);
        }
        // The panel keeps the visibility the layout gives it until connect makes it visible; the
        // tests expect it hidden at start.
        sensitivityPanel = new SensitivityPanel(this, root);
        configPanel = new ConfigPanel(this, root.findViewById(R.id.config_list));
        // The config list is loaded once here; createConfig reloads it after each save.
        configPanel.refresh();
        return root;
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same context used to register; without this the receiver would
        // outlive the fragment.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 106: back from the location settings that LocationSettingsClickListener opened.
        if (requestCode == 106) {
            // Any result code leads to a rescan, because scan checks location again itself. A user
            // who comes back with location still off sees the prompt once more.
            scan();
        }
    }

    /** Discovery finds nothing while location is off, so the user is sent to turn it on first. */
    public void scan() {
        // While location is off, a dialog is shown and discovery is not started, so isDiscovering
        // stays false.
        if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isLocationEnabled()) {
            new AlertDialog.Builder(context).setMessage(R.string.location_off_hint)
                    .setPositiveButton(R.string.settings, new LocationSettingsClickListener(this))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener()).show();
        } else {
            // startDiscovery returns at once; each mouse found later arrives as ACTION_FOUND
            // through the receiver.
            BluetoothAdapter.getDefaultAdapter().startDiscovery();
        }
    }

    private void addDevice(BluetoothDevice device) {
        Button button = new Button(context);
        // A device with no name, such as one just found, is shown by its address, e.g.
        // "00:11:22:33:44:55"; the tests find buttons by this text.
        button.setText(device.getName() != null ? device.getName() : device.getAddress());
        // Each button captures its own device, so a click needs no lookup. Every call adds a new
        // button.
        button.setOnClickListener(v -> pick(device));
        deviceList.addView(button);
    }

    private void pick(BluetoothDevice device) {
        // There are three cases. A bonded device connects at once. An unbonded one shows the
        // pairing reminder while the preference is true, which is its default. With the reminder
        // turned off, the device is paired straight away.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            connect(device);
        } else if (AppPreferences.getInstance().prefs.getBoolean("without_activate_mode_bond_remind", true)) {
            // The neutral button receives the preferences. The tests expect the flag to read false
            // after it is pressed, and the next pick to show no dialog.
            new AlertDialog.Builder(context).setMessage(R.string.bond_remind)
                    .setPositiveButton(R.string.pair, new BondDeviceClickListener(this, device))
                    .setNeutralButton(R.string.pair_without_remind,
                            new BondWithRemindClickListener(this, AppPreferences.getInstance(), device))
                    .setNegativeButton(android.R.string.cancel, new DismissClickListener()).show();
        } else {
            // The reminder was turned off: pair as its "pair" button does.
            new BondDeviceClickListener(this, device).onClick(null, AlertDialog.BUTTON_POSITIVE);
        }
    }

    private void connect(BluetoothDevice device) {
        // Each connect makes a new MouseConnection and replaces any earlier one. Its id is the
        // device address, which also keys the stored values.
        mouseConnection = new MouseConnection(device);
        // The connection starts with the values stored for this mouse, so "apply" sends them.
        AppPreferences preferences = AppPreferences.getInstance();
        mouseConnection.setSensitivity(preferences.getSensitivity(mouseConnection.getDeviceId()));
        mouseConnection.setKeys(preferences.getKeys(mouseConnection.getDeviceId()));
        mouseConnection.setKeyTypes(preferences.getKeyTypes(mouseConnection.getDeviceId()));
        // Showing the panel is the last step, so its buttons appear only once a connection is in
        // place for "options" and "apply" to use.
        sensitivityPanel.view.setVisibility(View.VISIBLE);
    }

    /** The connected mouse's buttons "options" and "apply", and the "create config" button. */
    public static final class SensitivityPanel {
        public final DeviceSettingsFragment fragment;
        /**
         * The sensitivity panel container, made visible by connect.
         */
        public final View view;

        public SensitivityPanel(DeviceSettingsFragment fragment, View root) {
            this.fragment = fragment;
            this.view = root.findViewById(R.id.sensitivity_panel);
            root.findViewById(R.id.options_button).setOnClickListener(new SensitivityOptionListener(this));
            // The apply dialog offers apply-and-close, apply, or cancel. The two apply listeners
            // receive this panel, whose save takes an apply flag and a close flag.
            root.findViewById(R.id.apply_button).setOnClickListener(v ->
                    new AlertDialog.Builder(fragment.context).setMessage(R.string.apply_hint)
                            .setPositiveButton(R.string.apply_and_close, new ApplyAndCloseListener(this))
                            .setNeutralButton(R.string.apply, new ApplyWithoutCloseListener(this))
                            .setNegativeButton(android.R.string.cancel, null).show());
            // A new EditText is made on each click and passed with kind 1 to the save listener.
            // The tests expect a blank name to show a hint and store nothing, and spaces around a
            // name to be trimmed.
            root.findViewById(R.id.create_config_button).setOnClickListener(v -> {
                EditText input = new EditText(fragment.context);
                new AlertDialog.Builder(fragment.context).setTitle(R.string.config_create).setView(input)
                        .setPositiveButton(R.string.save, new DeviceDialogClickListener(this, 1, input))
                        .setNegativeButton(android.R.string.cancel, null).show();
            });
        }

        /**
         * Sends the values the connection holds, which were read from storage when it was made,
         * then finishes the activity if close is set. apply needs mouseConnection to be set, which
         * holds once connect has shown the panel.
         */
        public void save(boolean apply, boolean close) {
            if (apply) {
                fragment.mouseConnection.applySensitivity();
            }
            if (close) {
                fragment.getActivity().finish();
            }
        }

        public void createConfig(String name) {
            // The device column always holds the fixed text "MOUSE_GAME_PACKAGE_NAME", and the
            // game column holds the package of the installed app labelled with the game's name.
            // refresh queries the same pair, so a config saved here appears after the reload
            // below.
            MouseProfileStore.getInstance().saveConfig("MOUSE_GAME_PACKAGE_NAME",
                    Device.getInstance().getGamePackageName(fragment.selectedGame.getName()), name);
            fragment.configPanel.refresh();
        }

        /** "options": the connected mouse's sensitivity, keys and key types, one SeekBar each. */
        public static final class SensitivityOptionListener implements View.OnClickListener {
            public final SensitivityPanel panel;
            /**
             * The arrays from the last click are kept in fields so that the save listener, which
             * is given this object, can reach the edited values.
             */
            public int[] sensitivity;
            public int[] keys;
            public int[] keyTypes;

            public SensitivityOptionListener(SensitivityPanel panel) {
                this.panel = panel;
            }

            @Override
            public void onClick(View v) {
                AppPreferences preferences = AppPreferences.getInstance();
                String deviceId = panel.fragment.mouseConnection.getDeviceId();
                // The values are read fresh on every click, so moves made in a cancelled dialog
                // never carry over to the next one.
                sensitivity = preferences.getSensitivity(deviceId);
                keys = preferences.getKeys(deviceId);
                keyTypes = preferences.getKeyTypes(deviceId);
                LinearLayout bars = new LinearLayout(panel.fragment.context);
                bars.setOrientation(LinearLayout.VERTICAL);
                // One bar per element, in order: sensitivity, then keys, then key types. With
                // nothing stored that makes 2 + 3 + 3 = 8 bars.
                addBars(bars, sensitivity);
                addBars(bars, keys);
                addBars(bars, keyTypes);
                AlertDialog dialog = new AlertDialog.Builder(panel.fragment.context)
                        .setTitle(R.string.options).setView(bars)
                        .setPositiveButton(R.string.save, new DeviceDialogClickListener(this, 2, preferences))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setNeutralButton(R.string.reset_intensity, new ResetIntensityClickListener(panel))
                        .create();
                dialog.setOnShowListener(new DialogButtonColorListener(this, dialog));
                dialog.show();
            }

            // Each move writes its value into the array, which "save" then compares and stores.
            private void addBars(LinearLayout bars, int[] values) {
                for (int i = 0; i < values.length; i++) {
                    final int index = i;
                    SeekBar bar = new SeekBar(panel.fragment.context);
                    // All bars share the range 0 to 100, and setProgress clamps a stored value
                    // outside it, e.g. 150 is shown as 100.
                    bar.setMax(100);
                    bar.setProgress(values[i]);
                    // The listener is attached after setProgress, so the initial position writes
                    // nothing. A stored 150 therefore stays 150 in the array until the bar is
                    // moved.
                    bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Writes into the caller's array by index. fromUser is ignored, so a
                            // change made by code is recorded too.
                            values[index] = progress;
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {}

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {}
                    });
                    bars.addView(bar);
                }
            }
        }
    }

    /** The selected game's mouse configs, one ConfigItem each. */
    public static final class ConfigPanel {
        public final DeviceSettingsFragment fragment;
        public final LinearLayout list;

        public ConfigPanel(DeviceSettingsFragment fragment, LinearLayout list) {
            this.fragment = fragment;
            this.list = list;
        }

        public void refresh() {
            // Clearing first lets refresh run again after each save without doubling the list.
            list.removeAllViews();
            String packageName = Device.getInstance().getGamePackageName(fragment.selectedGame.getName());
            // A game that is not installed has no package, and so no configs.
            if (packageName == null) {
                return;
            }
            // Names come oldest first, and each becomes one ConfigItem view.
            for (String name : MouseProfileStore.getInstance()
                    .getConfigNames("MOUSE_GAME_PACKAGE_NAME", packageName)) {
                list.addView(new ConfigItem(this, name).view);
            }
        }

        public static final class ConfigItem {
            public final ConfigPanel panel;
            public final String name;
            public final TextView view;

            public ConfigItem(ConfigPanel panel, String name) {
                this.panel = panel;
                this.name = name;
                this.view = new TextView(panel.fragment.context);
                view.setText(name);
                // Only a long click is handled; a short click on the name does nothing here.
                view.setOnLongClickListener(new ItemLongClickListener(this));
            }

            /** A dialog with the config's name in an edit field. */
            public static final class ItemLongClickListener implements View.OnLongClickListener {
                public final ConfigItem item;

                public ItemLongClickListener(ConfigItem item) {
                    this.item = item;
                }

                @Override
                public boolean onLongClick(View v) {
                    // The field starts with the current name. The tests expect OK to close the
                    // dialog with the field unfocused and the keyboard hidden.
                    EditText input = new EditText(item.panel.fragment.context);
                    input.setText(item.name);
                    new AlertDialog.Builder(item.panel.fragment.context).setView(input)
                            .setPositiveButton(android.R.string.ok, new DeviceDialogClickListener(this, 0, input))
                            .show();
                    // Returning true consumes the long click, so no ordinary click follows it.
                    return true;
                }
            }
        }
    }
}
