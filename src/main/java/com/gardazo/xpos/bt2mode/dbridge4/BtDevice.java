package com.gardazo.xpos.bt2mode.dbridge4;

import android.bluetooth.BluetoothDevice;

/**
 * A remote Bluetooth device of the bridge. Devices are equal when their addresses are, so one
 * connection is kept per device. buffer and length hold the last chunk read from it.
 */
public class BtDevice {

    private final BluetoothDevice device;
    private volatile boolean connected;

    public byte[] buffer;
    public int length;

    public BtDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getDeviceName() {
        return device.getName();
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BtDevice)) {
            return false;
        }
        return device.getAddress().equals(((BtDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }

    @Override
    public String toString() {
        return getDeviceName() + "[" + device.getAddress() + "]";
    }
}
