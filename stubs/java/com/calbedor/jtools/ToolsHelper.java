/*
 * Plain-Java Base64 with no line breaks on encode; decode takes DEFAULT flags.
 */
package com.calbedor.jtools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Java face of the maker's native library (JNI), which cannot be had. It holds
 * no keys: getFieldByte gives null. The two base64 methods are plain Base64 of UTF-8 text.
 */
public class ToolsHelper {
	public byte[] getFieldByte(int field, int index) {
		return null;
	}

	public String base64EncodeFrom2Native(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public String base64DecodeFrom2Native(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
