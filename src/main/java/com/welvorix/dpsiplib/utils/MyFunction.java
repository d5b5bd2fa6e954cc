/*
 * Declares static native methods, named for Base64 and AES conversion and a random value, whose
 * bodies are in native code; most of them take an sdkId. It also holds a public, mutable default
 * server address.
 */
package com.welvorix.dpsiplib.utils;

import java.util.HashMap;

public class MyFunction {
	static {
		new HashMap<String, String>();
	}
	public native static String Base64Encode(byte[] data, int sdkId);
	public native static byte[] Base64Decode(String data, int sdkId);

	public native static String AesEncode2Base64(String data, int sdkId);
	public native static String AesBase64Decode(String data, int sdkId);

	public native static String GetAesRandom();
	public native static void setAesRandom(String data, int sdkId);
	
	public static String serverAddress = "203.0.113.10:8060";
}
