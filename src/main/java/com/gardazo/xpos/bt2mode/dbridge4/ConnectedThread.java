/*
 * Runs one Bluetooth connection: the run loop reads from the socket and hands each chunk to every
 * registered data listener, while other threads send bytes through write. Each chunk is also
 * stored on the device object before it is dispatched. When a read fails, the loss is reported to
 * the handler as message code 2 and the socket is closed, unless cancel already closed it. The
 * listener list is owned by the caller and shared, so it is locked only while taking a snapshot of
 * it.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

class ConnectedThread extends Thread {

    private static final String TAG = "IBridgeConnectedThread";

    /**
     * Initial size of the staging buffer used by write; a longer message grows it.
     */
    private static final int BUFFER_SIZE = 65536;

    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final BridgeLogger.MessageHandler handler;
    private ArrayList<BridgeLogger.DataListener> receivers;
    private final BtDevice device;
    /**
     * Staging copy for outgoing data. It is replaced by a larger array when a message exceeds it
     * and is never shrunk, so a 70000-byte write leaves a 70000-byte buffer for later writes.
     */
    private byte[] buffer;
    /**
     * Set by cancel so that onConnectionLost knows the socket is already closed.
     */
    private boolean cancelled = false;


    public ConnectedThread(BluetoothSocket socket, BtDevice device, BridgeLogger.MessageHandler handler, ArrayList<BridgeLogger.DataListener> receivers) {
        Log.d(TAG, "create ConnectedThread: " + device.getDeviceName());
        this.socket = socket;
        this.device = device;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        this.handler = handler;
        this.receivers = receivers;
        buffer = new byte[BUFFER_SIZE];
        // If the socket cannot supply its streams, both stream fields stay null.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "temp sockets not created", e);
        }

        inputStream = tmpIn;
        outputStream = tmpOut;
        cancelled = false;
    }

    @Override
    public void run() {
        Log.i(TAG, "BEGIN mConnectedThread");
        // This read buffer belongs to this thread and is separate from the write staging field.
        // The same array goes to listeners on every read, so a listener that keeps data must copy
        // it before the next read overwrites it.
        byte[] buffer = new byte[1024];
        int bytes;

        while (true) {
            try {

                bytes = inputStream.read(buffer);
                device.buffer = buffer;
                device.length = bytes;

                if (receivers != null) {
                    ArrayList<BridgeLogger.DataListener> temp;
                    // Cloning under the lock lets other threads add or remove listeners while this
                    // loop delivers data without holding the lock.
                    synchronized (receivers) {
                        temp = (ArrayList<BridgeLogger.DataListener>) receivers.clone();
                    }
                    int size = temp.size();
                    for (int i = 0; i < size; i++) {
                        BridgeLogger.DataListener t = temp.get(i);
                        // Checked once per listener, so delivery stops partway through the list
                        // once the device is marked disconnected.
                        if (device.isConnected()) {
                            t.onDataReceived(device, device.buffer, device.length);
                        }

                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "disconnected", e);
                onConnectionLost(e.getMessage());
                return;
            }
        }
    }


    private void onConnectionLost(String exception) {
        if (device != null) {
            device.setConnected(false);
        }
        // 2: connection lost
        Message msg = handler.obtainMessage(2);
        msg.obj = device;

        Bundle bundle = new Bundle();
        bundle.putString("exception", exception);
        msg.setData(bundle);

        handler.sendMessage(msg);

        // After cancel the socket is already closed, so it is closed here only when the loss was
        // not requested.
        if (!cancelled) {
            closeSocket(socket);
        }
    }


    /**
     * Runs on the caller's thread, not the reader thread. A failure is not thrown but reported as
     * message code 32, with the exception text stored under "exception".
     */
    public void write(byte[] buffer, int msgLength) {
        try {
            if (msgLength > this.buffer.length) {
                this.buffer = new byte[msgLength];
            }
            System.arraycopy(buffer, 0, this.buffer, 0, msgLength);
            BridgeLogger.log("write data in Connections's ConnectionThread:" + msgLength);
            outputStream.write(this.buffer, 0, msgLength);
            outputStream.flush();
        } catch (IOException e) {
            // 32: write failed
            Message msg = handler.obtainMessage(32);
            msg.obj = device;

            Bundle bundle = new Bundle();
            bundle.putString("exception", e.getMessage());
            msg.setData(bundle);

            handler.sendMessage(msg);
            BridgeLogger.log("Exception during write");

            Log.e(TAG, "Exception during write", e);
        }
    }

    public void cancel() {
        // The flag must be set before closing. Closing makes the blocked read in run fail, and
        // onConnectionLost then sees the flag and skips a second close.
        cancelled = true;
        closeSocket(socket);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof ConnectedThread)) {
            return false;
        }

        ConnectedThread conn = (ConnectedThread) o;
        // Two threads are equal when their devices are equal, whatever their sockets.
        if (conn.device.equals(device)) {
            return true;
        }
        return false;
    }

    public BtDevice getDevice() {
        return device;
    }

    /**
     * Closes the input stream, the output stream, then the socket, each in its own try so one
     * failing close does not stop the rest. A null socket is ignored.
     */
    static void closeSocket(BluetoothSocket sock) {
        if (sock != null) {
            try {
                InputStream is = sock.getInputStream();
                if (is != null) {
                    is.close();
                }
            } catch (IOException ie) {
                ie.printStackTrace();
            }
            try {
                OutputStream os = sock.getOutputStream();
                if (os != null) {
                    os.close();
                }

            } catch (IOException oe) {
                oe.printStackTrace();
            }
            try {
                sock.close();
            } catch (IOException se) {
                se.printStackTrace();
            }
        }
    }


}
