package com.calbedor.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of texts; Buffer stays null until init().
 */
public class BufferManager {
	public static List<String> Buffer = null;

	public static void init() {
		Buffer = new ArrayList<String>();
	}

	public static void addBuffer(String text) {
		Buffer.add(text);
	}
}
