package com.gardazo.xpos.bt2mode.dbridge4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Logging for the bridge, the handler that receives its connection events, and the listener that
 * receives the data read from a device.
 */
public class BridgeLogger {

    private static final String TAG = "IBridge";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Receives the events posted by ConnectionManager and ConnectedThread, each with the device in
     * obj: 1 connected, 2 connection lost and 32 write failed (both with the error text under
     * "exception").
     */
    static class MessageHandler extends Handler {

        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    log("device connected: " + msg.obj);
                    break;
                case 2:
                    log("device connection lost: " + msg.obj + " " + msg.getData().getString("exception"));
                    break;
                case 32:
                    log("write failed: " + msg.obj + " " + msg.getData().getString("exception"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called on the connection's thread for every chunk read; data is reused after the call
     * returns, so only the first length bytes are valid and only until then.
     */
    public interface DataListener {
        void onDataReceived(BtDevice device, byte[] data, int length);
    }
}
