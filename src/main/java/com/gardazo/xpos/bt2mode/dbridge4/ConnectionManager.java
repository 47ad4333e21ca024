/*
 * Tracks a reader thread per Bluetooth device and routes outgoing data to it. connected starts a
 * thread for a new socket, stores it in the list (replacing any entry for an equal device) and
 * posts message code 1 to the handler. write and disconnect look the thread up by device. A single
 * listener list is shared with every thread, so a listener registered here receives data from all
 * connected devices.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

import android.bluetooth.BluetoothSocket;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class ConnectionManager {
    private BridgeLogger.MessageHandler handler;
    /**
     * The same instance is passed to every thread. It is guarded by its own monitor here and in
     * each thread's snapshot.
     */
    private final ArrayList<BridgeLogger.DataListener> receivers = new ArrayList<BridgeLogger.DataListener>();
    private ConnectionList connections;

    public ConnectionManager(BridgeLogger.MessageHandler handler) {
        this.handler = handler;
        connections = new ConnectionList();
        connections.clear();
    }

    /**
     * A listener already present is not added again.
     */
    void addReceiver(BridgeLogger.DataListener receiver) {
        synchronized (receivers) {
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    void removeReceiver(BridgeLogger.DataListener receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }

    }

    void disconnect(BtDevice device) {
        ConnectedThread temp = connections.find(device);
        BridgeLogger.log("try to release connection:" + temp);
        if (temp == null) {
            BridgeLogger.log("The device[" + device + "] may has been closed.");
            return;
        }
        temp.cancel();
    }

    void write(BtDevice receiverDevice, byte[] d, int packetLength) {
        connections.write(receiverDevice, d, packetLength);
    }

    void connected(BluetoothSocket socket, BtDevice device) {
        if (device != null) {
            device.setConnected(true);
        }
        BridgeLogger.log("connected:" + device + "socket:" + socket);
        // The thread shares the list, so listeners added later also get its data.
        ConnectedThread tc = new ConnectedThread(socket, device, handler, receivers);
        tc.start();

        // Added after start, so the thread may already be reading before write or disconnect can
        // find it.
        connections.add(tc);


        // 1: connected
        Message msg = handler.obtainMessage(1);
        msg.obj = device;
        handler.sendMessage(msg);
        BridgeLogger.log("connected, after send message.");
    }

    void disconnectAll() {
        connections.cancelAll();
    }

    /**
     * Holds the threads under a private lock. find returns the first thread whose device equals
     * the given one.
     */
    private class ConnectionList {
        private List<ConnectedThread> connectedThreads = new ArrayList<ConnectedThread>();
        /**
         * Zero-length array used only as a monitor.
         */
        private byte[] lock = new byte[0];

        public void write(BtDevice bc, byte[] buffer, int msgLength) {
            BridgeLogger.log("write data in Connections:" + msgLength);
            // A null device or buffer, or a length of zero or less, is ignored without error. A
            // device with no thread is ignored too.
            if (bc == null || buffer == null || msgLength <= 0) {
                return;
            }

            ConnectedThread c = find(bc);
            if (c != null) {
                c.write(buffer, msgLength);
            }
        }

        /**
         * An existing entry for an equal device is removed before the new thread is added, so a
         * reconnect replaces the earlier entry.
         */
        public void add(ConnectedThread tc) {
            ConnectedThread temp = find(tc.getDevice());
            if (temp != null) {
                synchronized (lock) {
                    connectedThreads.remove(temp);
                }
            }

            synchronized (lock) {
                connectedThreads.add(tc);
            }
        }

        private ConnectedThread find(BtDevice device) {
            ConnectedThread connection = null;

            synchronized (lock) {
                for (ConnectedThread tc : connectedThreads) {
                    BtDevice dd = tc.getDevice();
                    // Calls equals on the argument, so callers must pass a non-null device.
                    if (device.equals(dd)) {
                        connection = tc;
                        break;
                    }
                }
            }
            return connection;
        }

        public void clear() {
            synchronized (lock) {
                connectedThreads.clear();
            }
        }

        /**
         * Cancels every thread while holding the lock, then empties the list.
         */
        public void cancelAll() {
            synchronized (lock) {
                for (ConnectedThread tc : connectedThreads) {
                    if (tc != null) {
                        tc.cancel();
                    }
                }
                connectedThreads.clear();
            }

        }
    }
}
