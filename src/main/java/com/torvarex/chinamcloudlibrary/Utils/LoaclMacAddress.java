/*
 * Reads the hardware address of the Bluetooth adapter.
 */
package com.torvarex.chinamcloudlibrary.Utils;

import android.bluetooth.BluetoothAdapter;

/**
 * The device's Bluetooth address, "" when there is none or it may not be read.
 */
public class LoaclMacAddress {

    public static String getBluetoothAddress() {
        // The catch covers the SecurityException thrown when the Bluetooth permission is missing,
        // along with any other RuntimeException.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String address = adapter == null ? null : adapter.getAddress();
            return address == null ? "" : address;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
