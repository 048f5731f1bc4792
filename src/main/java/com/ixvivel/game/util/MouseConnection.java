/*
 * Holds one mouse's device and its current values. It writes JSON commands to the mouse as
 * newline-ended UTF-8 lines over a Bluetooth socket. The socket is opened on the first send and
 * reused after that.
 */
package com.ixvivel.game.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The link to one paired mouse, over an RFCOMM serial port socket. */
public final class MouseConnection {
    /**
     * The service record UUID that createRfcommSocketToServiceRecord looks up on the device.
     */
    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final BluetoothDevice device;
    /**
     * Null until the first sendCommand connects.
     */
    private BluetoothSocket socket;
    private int[] sensitivity;
    private int[] keys;
    private int[] keyTypes;

    public MouseConnection(BluetoothDevice device) {
        this.device = device;
    }

    public String getDeviceId() {
        return device.getAddress();
    }

    public void setSensitivity(int[] sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setKeys(int[] keys) {
        this.keys = keys;
    }

    public void setKeyTypes(int[] keyTypes) {
        this.keyTypes = keyTypes;
    }

    /** Sends the kept sensitivity; a failure is logged, as the mouse may be out of reach. */
    public void applySensitivity() {
        try {
            JSONObject object = new JSONObject();
            object.put("cmd", "SET_SENSITIVITY");
            // With sensitivity {50, 50}, the line sent is
            // {"cmd":"SET_SENSITIVITY","sensitivity":[50,50]} followed by a newline, with keys in
            // the order JSONObject writes them.
            object.put("sensitivity", new JSONArray(sensitivity));
            sendCommand(object.toString());
        } catch (Exception e) {
            // Any failure, whether building the JSON or connecting and writing, ends here and is
            // only logged, so callers such as save still go on to close the screen.
            Log.w("MouseConnection", "sensitivity not sent", e);
        }
    }

    /** Writes one command line; the socket is opened on first use and kept. */
    public void sendCommand(String command) throws IOException {
        if (socket == null) {
            BluetoothSocket opened = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            opened.connect();
            // The field is set only after connect succeeds, so a failed connect leaves it null and
            // the next call tries again.
            socket = opened;
        }
        OutputStream out = socket.getOutputStream();
        out.write(command.concat("\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
