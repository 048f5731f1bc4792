/*
 * Drives the main activity under Robolectric with one bonded mouse already connected from the
 * device list, then checks what the options and apply dialogs store in default shared preferences
 * and write to the mouse's RFCOMM socket. The @Before step must run first, because sent() reads
 * the socket that the list click opens. Each command written to that socket is a
 * newline-terminated JSON object.
 */
package com.ixvivel.game.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.ixvivel.game.MainActivity;
import com.ixvivel.game.R;
import com.ixvivel.game.Screen;
import com.ixvivel.game.util.MouseConnection;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screen with a mouse paired before and picked from the list, so it is connected. */
@RunWith(RobolectricTestRunner.class)
public class SensitivityTest {
    /**
     * The same address builds the remote device and forms the suffix of every preference key that
     * the dialogs write.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private BluetoothDevice device;
    private MainActivity activity;

    @Before
    public void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        // The device must be marked bonded and set as the adapter's only bonded device before the
        // activity starts, so the device list holds exactly one entry for index 0 to click.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        activity = Screen.start();
        // Clicking the first touchable in the list is what connects the mouse, so every test
        // begins with an open socket.
        Screen.click(activity.findViewById(R.id.device_list).getTouchables().get(0));
    }

    /** What reached the mouse over its RFCOMM socket. */
    private String sent() throws Exception {
        // Reads the shadow socket's output sink for the serial-port service record that the
        // connection code uses.
        InputStream sink = shadowOf(device.createRfcommSocketToServiceRecord(MouseConnection.SERIAL_PORT))
                .getOutputStreamSink();
        // Reads exactly what is buffered, which drains the sink, so a second call returns only
        // bytes written after the first; this is why the unchanged save expects an empty string.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Returns the dialog Robolectric recorded last, which is the one the button click just opened.
     */
    private AlertDialog clickForDialog(int buttonId) {
        Screen.click(activity.findViewById(buttonId));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void saveStoresWhatChangedAndSendsTheSensitivity() throws Exception {
        AlertDialog options = clickForDialog(R.id.options_button);
        int accent = activity.getResources().getColor(R.color.colorAccent);
        // All three dialog buttons must be tinted with the theme's accent colour.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            assertEquals(accent, options.getButton(button).getCurrentTextColor());
        }
        // Two sensitivity bars, then three key bars, then three key type bars.
        List<SeekBar> bars = Screen.find(options.getWindow().getDecorView(), SeekBar.class);
        // Indexes below rely on this order: 0 is the first sensitivity bar and 2 the first key
        // bar.
        assertEquals(8, bars.size());
        assertEquals(50, bars.get(0).getProgress());
        bars.get(0).setProgress(70);
        // Sets the first key bar to 3, so the stored key array becomes [3,0,0].
        bars.get(2).setProgress(3);
        Screen.click(options.getButton(AlertDialog.BUTTON_POSITIVE));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("[70,50]", prefs.getString("mouse_user_sensitivity_" + ADDRESS, null));
        assertEquals("[3,0,0]", prefs.getString("mouse_user_key_" + ADDRESS, null));
        // The key type bars were not touched, so no key type entry is written at all.
        assertFalse(prefs.contains("mouse_user_key_type_" + ADDRESS));
        assertEquals("{\"cmd\":\"SET_SENSITIVITY\",\"sensitivity\":[70,50]}\n", sent());

        // The next dialog starts from what was stored; saving it unchanged sends nothing.
        options = clickForDialog(R.id.options_button);
        assertEquals(70, Screen.find(options.getWindow().getDecorView(), SeekBar.class).get(0).getProgress());
        Screen.click(options.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("", sent());
    }

    @Test
    public void resetIntensitySendsItsCommand() throws Exception {
        // The neutral button of the options dialog resets intensity instead of saving.
        Screen.click(clickForDialog(R.id.options_button).getButton(AlertDialog.BUTTON_NEUTRAL));
        assertEquals("{\"cmd\":\"RESET_INTENSITY\"}\n", sent());
    }

    @Test
    public void applySendsTheSensitivityAndClosesOnlyWhenAsked() throws Exception {
        // On the apply dialog, neutral sends the default sensitivity [50,50] but leaves the
        // activity running.
        Screen.click(clickForDialog(R.id.apply_button).getButton(AlertDialog.BUTTON_NEUTRAL));
        assertEquals("{\"cmd\":\"SET_SENSITIVITY\",\"sensitivity\":[50,50]}\n", sent());
        assertFalse(activity.isFinishing());

        // Positive sends the same command and then finishes the activity.
        Screen.click(clickForDialog(R.id.apply_button).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("{\"cmd\":\"SET_SENSITIVITY\",\"sensitivity\":[50,50]}\n", sent());
        assertTrue(activity.isFinishing());
    }
}
