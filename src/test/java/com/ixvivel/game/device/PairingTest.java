/*
 * Tests finding, pairing and connecting mice with the shadow Bluetooth adapter and location
 * manager. found imitates a scan result by sending ACTION_FOUND for a device whose bond request is
 * set to succeed, and listed finds that device's button by its text. The tests cover the location
 * prompt and its request code, a bond completing through the broadcast, a mouse bonded before
 * start, and turning the pairing reminder off.
 */
package com.ixvivel.game.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvivel.game.MainActivity;
import com.ixvivel.game.R;
import com.ixvivel.game.Screen;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Context app = RuntimeEnvironment.getApplication();

    private BluetoothDevice found(MainActivity activity, String address) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // With createdBond set, the shadow device accepts a bond request, so the pair buttons lead
        // to BOND_BONDED in the tests below.
        shadowOf(device).setCreatedBond(true);
        // The device has no name, so the fragment lists it by its address.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The receiver runs on the main looper, and idling it ensures the button exists before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return device;
    }

    private Button listed(MainActivity activity, String text) {
        for (Button button : Screen.find(activity.findViewById(R.id.device_list), Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        // Fails the test with the missing text instead of returning null.
        throw new AssertionError(text + " is not listed");
    }

    @Test
    public void locationOffPromptsForSettingsAndScansOnReturn() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        MainActivity activity = Screen.start();
        Screen.click(activity.findViewById(R.id.scan_button));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt was shown instead of discovery being started.
        assertFalse(adapter.isDiscovering());

        Screen.click(prompt.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The positive button is expected to open location settings for a result with request code
        // 106, the code that onActivityResult checks.
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", started.intent.getAction());
        assertEquals(106, started.requestCode);

        shadowOf(location).setLocationEnabled(true);
        // A cancelled result still leads to a rescan, because onActivityResult looks only at the
        // request code; with location now on, discovery starts.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(adapter.isDiscovering());

        // "cancel" closes the prompt.
        shadowOf(location).setLocationEnabled(false);
        Screen.click(activity.findViewById(R.id.scan_button));
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        Screen.click(prompt.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void pairedFoundMouseConnectsWhenItsBondCompletes() {
        MainActivity activity = Screen.start();
        DeviceSettingsFragment fragment = Screen.fragment(activity);
        BluetoothDevice device = found(activity, "00:11:22:33:44:55");
        Screen.click(listed(activity, "00:11:22:33:44:55"));
        Screen.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Pairing records the device as pending and the shadow bond completes at once, but no
        // connection is made until the bond broadcast arrives.
        assertSame(device, fragment.pendingDevice);
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertNull(fragment.mouseConnection);

        // This is the broadcast sent when bonding finishes; the receiver matches it to
        // pendingDevice and calls connect.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:11:22:33:44:55", fragment.mouseConnection.getDeviceId());
        // connect has made the panel visible.
        assertTrue(activity.findViewById(R.id.sensitivity_panel).isShown());
    }

    @Test
    public void mousePairedBeforeIsListedAndConnectsWhenPicked() {
        // The device is bonded before the screen starts, so onCreateView lists it by name from
        // getBondedDevices, and picking it connects with no dialog.
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(device).setName("Game Mouse");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        MainActivity activity = Screen.start();
        Screen.click(listed(activity, "Game Mouse"));
        assertEquals("00:11:22:33:44:66", Screen.fragment(activity).mouseConnection.getDeviceId());
    }

    @Test
    public void pairWithoutReminderTurnsTheReminderOff() {
        MainActivity activity = Screen.start();
        DeviceSettingsFragment fragment = Screen.fragment(activity);
        found(activity, "00:11:22:33:44:55");
        Screen.click(listed(activity, "00:11:22:33:44:55"));
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral is the pair-without-reminder button; it is expected to store false under
        // without_activate_mode_bond_remind.
        Screen.click(reminder.getButton(AlertDialog.BUTTON_NEUTRAL));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean("without_activate_mode_bond_remind", true));

        // The next pick pairs at once, with no reminder.
        BluetoothDevice next = found(activity, "00:11:22:33:44:77");
        Screen.click(listed(activity, "00:11:22:33:44:77"));
        // The same dialog object is still the latest one, so picking the second device showed no
        // new reminder.
        assertSame(reminder, ShadowAlertDialog.getLatestAlertDialog());
        assertSame(next, fragment.pendingDevice);
        assertEquals(BluetoothDevice.BOND_BONDED, next.getBondState());
    }
}
