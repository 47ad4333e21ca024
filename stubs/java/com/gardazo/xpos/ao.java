// Stand-in for the card-reader SDK's helper class com.gardazo.xpos.ao (the SDK is not available).
// Only what com.gardazo.ui.TcpTlvClient calls: hex string <-> bytes, and the bytes to send.
package com.gardazo.xpos;

public class ao {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Hex string (two digits a byte, either case) to bytes. */
    public static byte[] h(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Bytes to upper-case hex. */
    public static String a(byte[] b) {
        char[] c = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            c[2 * i] = HEX[(b[i] >> 4) & 0xf];
            c[2 * i + 1] = HEX[b[i] & 0xf];
        }
        return new String(c);
    }

    /** The bytes as they go out on the socket: unchanged. */
    public static byte[] d(byte[] b) {
        return b;
    }
}
