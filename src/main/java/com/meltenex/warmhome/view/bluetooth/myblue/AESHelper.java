package com.meltenex.warmhome.view.bluetooth.myblue;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 (ECB, no padding) of the frame content with the key Constants.SYSTEM_CODE_AES_PSW.
 * Texts are hex. On failure (e.g. no key) the result is null.
 */
public class AESHelper {

	private static final int BLOCK_HEX_LENGTH = 32;

	/** Pads hex with zeros to whole 16-byte blocks. */
	public static String fillPlaintText(String hex) {
		StringBuilder text = new StringBuilder(hex);
		while (text.length() == 0 || text.length() % BLOCK_HEX_LENGTH != 0) {
			text.append('0');
		}
		return text.toString();
	}

	public static byte[] encrypt(String hex) {
		return crypt(Cipher.ENCRYPT_MODE, Utils.HexString2Bytes(hex));
	}

	public static String decrypt(byte[] data, int offset, int length) {
		byte[] plain = crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(data, offset, offset + length));
		return plain == null ? null : Utils.bytes2HexString(plain);
	}

	private static byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(Constants.SYSTEM_CODE_AES_PSW, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			Utils.debugMsg(null, Constants.DEBUGGABLE_LEVEL_3, "AES failed: " + e);
			return null;
		}
	}
}
