/*
 * Exercises ConnectionManager with Robolectric's shadow Bluetooth sockets. Bytes pushed into a
 * socket's input feeder arrive as device data, and bytes the manager writes land in a
 * PipedInputStream that the test reads. Each read chunk is copied into the chunks queue with its
 * listener name and the reading thread, and each handler message's what value is appended to
 * posted. The tests show several things. A listener registered twice is fed once, and after a
 * second connect for the same address, writes reach only the newer socket. A listener added after
 * connecting still gets data, and writes longer than a buffer arrive whole.
 */
package com.gardazo.xpos.bt2mode.dbridge4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.os.Message;

import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    /**
     * Appended to on the main looper by the handler, so it holds messages only after the looper
     * has been idled.
     */
    private final List<Integer> posted = new ArrayList<Integer>();
    /**
     * Filled from the manager's reading threads; the blocking queue hands chunks across threads
     * and lets each poll wait with a timeout. A capacity of 10 is ample, since each test expects
     * at most two chunks.
     */
    private final BlockingQueue<Object[]> chunks = new ArrayBlockingQueue<Object[]>(10);

    private BridgeLogger.DataListener listener(final String name) {
        return new BridgeLogger.DataListener() {
            public void onDataReceived(BtDevice device, byte[] data, int length) {
                // Zero-length callbacks are ignored, and only the first length bytes are kept,
                // since only those hold data from this read.
                if (length > 0) {
                    chunks.add(new Object[]{name, Arrays.copyOf(data, length), Thread.currentThread()});
                }
            }
        };
    }

    /** A socket whose written bytes collect in sink (big enough that writes never block). */
    private static BluetoothSocket socket(PipedInputStream sink) throws Exception {
        // Shadow.newInstanceOf makes the socket without a real device; its output stream is
        // replaced by a pipe into sink.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream(sink));
        return socket;
    }

    private static BtDevice device() {
        // Each call wraps a new shadow device with the same address, so separate BtDevice objects
        // here share one address.
        return new BtDevice(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
    }

    @Test
    public void oneConnectionPerDeviceFeedsEveryListenerWritesAndDisconnects() throws Exception {
        ConnectionManager manager = new ConnectionManager(new BridgeLogger.MessageHandler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                posted.add(msg.what);
            }
        });
        BridgeLogger.DataListener a = listener("a");
        manager.addReceiver(a);
        // The duplicate add must still lead to a single delivery per chunk, which the empty poll
        // below checks.
        manager.addReceiver(a);
        manager.addReceiver(listener("b"));
        PipedInputStream sentFirst = new PipedInputStream(4096);
        PipedInputStream sent = new PipedInputStream(4096);
        BluetoothSocket second = socket(sent);
        // Two connects for devices with the same address; the first socket's pipe is checked later
        // to show it no longer gets writes.
        manager.connected(socket(sentFirst), device());
        BtDevice device = device();
        manager.connected(second, device);

        // data read from the device reaches each listener once
        ShadowBluetoothSocket remote = Shadow.extract(second);
        // Feeds the second socket's input, which the manager's reading thread passes to the
        // listeners.
        remote.getInputStreamFeeder().write(new byte[]{1, 2, 3});
        Object[] one = chunks.poll(5, TimeUnit.SECONDS);
        Object[] two = chunks.poll(5, TimeUnit.SECONDS);
        // Joining the names checks the order as well: a is fed before b, the order in which they
        // were added.
        assertEquals("ab", "" + one[0] + two[0]);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) one[1]);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) two[1]);
        // An empty 200 ms poll shows there is no third delivery, which a listener kept twice would
        // cause.
        assertEquals(null, chunks.poll(200, TimeUnit.MILLISECONDS));

        // writes go to the newer connection only, longer than one read buffer
        byte[] out = new byte[1500];
        Arrays.fill(out, (byte) 7);
        manager.write(device, out, out.length);
        // The first socket's pipe stays empty, so the write went only to the newer connection.
        assertEquals(0, sentFirst.available());
        assertEquals(1500, sent.available());
        byte[] got = new byte[1500];
        new DataInputStream(sent).readFully(got);
        assertArrayEquals(out, got);

        // disconnect closes the socket; the stream then ends, the thread stops and posts 2
        manager.disconnect(device);
        // Closing the feeder ends the socket's input stream, which lets the blocked read return
        // and the thread finish.
        remote.getInputStreamFeeder().close();
        // The thread recorded with the first chunk is the one reading that socket.
        Thread thread = (Thread) one[2];
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(device.isConnected());
        // Handler messages run only when the main looper is idled, so posted is checked after this
        // call.
        shadowOf(Looper.getMainLooper()).idle();
        // Two messages with what 1, one per connect, then a 2 once the reading thread has stopped.
        assertEquals(Arrays.asList(1, 1, 2), posted);
    }

    @Test
    public void listenerAddedAfterConnectingGetsTheData() throws Exception {
        ConnectionManager manager = new ConnectionManager(new BridgeLogger.MessageHandler(Looper.getMainLooper()));
        BluetoothSocket socket = socket(new PipedInputStream());
        manager.connected(socket, device());
        manager.addReceiver(listener("a"));
        ((ShadowBluetoothSocket) Shadow.extract(socket)).getInputStreamFeeder().write(new byte[]{1, 2, 3});
        // The listener was added after the reading thread started, yet it must still receive this
        // chunk.
        Object[] one = chunks.poll(5, TimeUnit.SECONDS);
        assertNotNull(one);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) one[1]);
        manager.disconnectAll();
    }

    @Test
    public void writesAMessageLongerThanTheWriteBuffer() throws Exception {
        ConnectionManager manager = new ConnectionManager(new BridgeLogger.MessageHandler(Looper.getMainLooper()));
        // The pipe holds the whole 70000 bytes, so the write can't block while nothing reads the
        // other end.
        PipedInputStream sent = new PipedInputStream(70000);
        BtDevice device = device();
        manager.connected(socket(sent), device);
        byte[] out = new byte[70000];
        Arrays.fill(out, (byte) 7);
        manager.write(device, out, out.length);
        byte[] got = new byte[70000];
        // readFully keeps reading until all 70000 bytes are in, so a write sent in pieces still
        // compares as a whole.
        new DataInputStream(sent).readFully(got);
        assertArrayEquals(out, got);
        // Closes the connection, so no reading thread is left behind for the next test.
        manager.disconnectAll();
    }
}
