package com.gardazo.ui;

/**
 * BER-TLV length field of the trade data that QposManager builds.
 */
public class LengthEncoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * One byte below 128; 0x81 and one byte up to 255; otherwise 0x82 and two bytes, high byte first.
	 */
	public static byte[] encodeLength(int length) {
		if (length < 128) {
			return new byte[] { (byte) length };
		}
		if (length <= 255) {
			return new byte[] { (byte) 0x81, (byte) length };
		}
		return new byte[] { (byte) 0x82, (byte) (length >> 8), (byte) length };
	}

	/**
	 * Upper-case hex, two digits a byte.
	 */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
		}
		return sb.toString();
	}
}
