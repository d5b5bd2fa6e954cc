package com.meltenex.warmhome.view.bluetooth.myblue;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Hex helpers and the O2O lock frames. A frame is the header (2 bytes), the length (1 byte: the
 * content bytes that follow) and the content, whose last byte is the checksum. Hex is upper case.
 */
public class Utils {

	/** value as hex, zero-padded to width characters, e.g. (16, 2) gives "10". */
	public static String Int2HexStr(int value, int width) {
		StringBuilder hex = new StringBuilder(Integer.toHexString(value).toUpperCase(Locale.US));
		while (hex.length() < width) {
			hex.insert(0, '0');
		}
		return hex.toString();
	}

	public static int hexStr2Int(String hex) {
		return Integer.parseInt(hex.trim(), 16);
	}

	/** The low byte of the sum of the bytes of hex, as 2 hex characters. */
	public static String hexStrCheckSum(String hex) {
		int sum = 0;
		for (byte b : HexString2Bytes(hex)) {
			sum += b & 0xFF;
		}
		return Int2HexStr(sum & 0xFF, 2);
	}

	/** "" for null (e.g. a failed encryption). */
	public static String bytes2HexString(byte[] b) {
		return b == null ? "" : bytes2HexString(b, 0, b.length);
	}

	public static String bytes2HexString(byte[] b, int offset, int length) {
		StringBuilder hex = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			hex.append(String.format("%02X", b[i]));
		}
		return hex.toString();
	}

	/** Hex text, spaces allowed, to bytes. */
	public static byte[] HexString2Bytes(String hex) {
		hex = hex.replace(" ", "");
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}

	/** The header of a frame given as spaced hex: "55 AA 10 ..." gives "55AA". */
	public static String parseHeader(String spacedHex) {
		String hex = spacedHex.replace(" ", "");
		return hex.length() < 4 ? "" : hex.substring(0, 4);
	}

	/** The length byte of a frame given as spaced hex. */
	public static int parseActureContentLength(String spacedHex) {
		return hexStr2Int(spacedHex.replace(" ", "").substring(4, 6));
	}

	/** The plain open-lock frame: command, device id and lock password (hex), then the checksum. */
	public static String buildOpenDeviceO2O(String deviceId, String psw) {
		String body = Constants.CMD_OPEN_LOCK + deviceId + psw;
		String length = Int2HexStr(body.length() / 2 + 1, 2);
		return Constants.CMD_HEADER_CLIENT_SERVER + length + body + hexStrCheckSum(length + body);
	}

	/** A lock's plain reply split into header, length, status ("00" opened) and the rest. */
	public static List<String> parseOpenDeviceO2O(String hex) {
		List<String> fields = new ArrayList<String>();
		fields.add(hex.substring(0, 4));
		fields.add(hex.substring(4, 6));
		fields.add(hex.substring(6, 8));
		fields.add(hex.substring(8));
		return fields;
	}

	public static void debugMsg(String tag, int level, String msg) {
		if (Constants.DEBUGGABLE) {
			Log.d(tag == null ? Constants.LOCK_TAG : tag, msg);
		}
	}
}
