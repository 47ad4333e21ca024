/*
 * Tests TcpTlvClient.sendTlv against a local one-shot socket server whose host and port are
 * written to port.ini in external storage. The server records the request up to its second 0x7e
 * flag byte, writes a canned reply and closes. The test joins the server thread before it checks
 * what was recorded. One test checks that 0x7e and 0x7d in the payload are escaped as 0x7d
 * followed by the byte XOR 0x20 when sent, and unescaped when received. The other expects an empty
 * string when nothing listens or when the reply lacks its closing flag.
 */
package com.gardazo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpTlvClientTest {

    /** port.ini points at a one-shot server that records one framed request, answers reply and closes. */
    private static Thread serve(final byte[] reply, final ByteArrayOutputStream got) throws Exception {
        // Port 0 lets the system pick a free port; the 5 second accept timeout keeps the thread
        // from hanging if the client never connects.
        final ServerSocket server = new ServerSocket(0);
        server.setSoTimeout(5000);
        portIni(server.getLocalPort());
        Thread t = new Thread() {
            public void run() {
                try (ServerSocket s = server; Socket c = s.accept()) {
                    c.setSoTimeout(5000);
                    InputStream in = c.getInputStream();
                    // Stops after the second flag, so the server answers without waiting for the
                    // client to close its side; end of stream also ends the loop.
                    for (int b, flags = 0; flags < 2 && (b = in.read()) != -1; ) {
                        got.write(b);
                        if (b == 0x7e) flags++;
                    }
                    c.getOutputStream().write(reply);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        t.start();
        return t;
    }

    private static void portIni(int port) throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "port.ini"));
        // Host on the first line, port on the second.
        w.write("127.0.0.1\n" + port + "\n");
        w.close();
    }

    @Test
    public void sendsFramedEscapedTlvAndReturnsUnescapedHexReply() throws Exception {
        // noise before the first flag is dropped; 1200 filler bytes make the 1024-byte buffer grow
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // 0x33 comes before the first flag and is dropped; 7D 5E and 7D 5D decode to 7E and 7D,
        // which is why the expected hex starts 0A7E7D.
        reply.write(new byte[]{0x33, 0x7e, 0x0a, 0x7d, 0x5e, 0x7d, 0x5d});
        StringBuilder hex = new StringBuilder("0A7E7D");
        for (int i = 0; i < 1200; i++) {
            reply.write(0x0b);
            hex.append("0B");
        }
        reply.write(0x7e);
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread server = serve(reply.toByteArray(), got);

        assertEquals(hex.toString(), TcpTlvClient.sendTlv("017E027D03"));
        server.join();
        // The request 01 7E 02 7D 03 goes out between two flags, with 7E sent as 7D 5E and 7D sent
        // as 7D 5D.
        assertArrayEquals(new byte[]{0x7e, 0x01, 0x7d, 0x5e, 0x02, 0x7d, 0x5d, 0x03, 0x7e}, got.toByteArray());
    }

    @Test
    public void noServerOrCutReplyGivesEmpty() throws Exception {
        int port;
        // Opens and closes a socket only to get a port number that is closed by the time the
        // client connects.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        portIni(port);
        assertEquals("", TcpTlvClient.sendTlv("01"));

        // the peer closes before the closing flag
        Thread server = serve(new byte[]{0x7e, 0x0a, 0x0b}, new ByteArrayOutputStream());
        assertEquals("", TcpTlvClient.sendTlv("01"));
        server.join();
    }
}
