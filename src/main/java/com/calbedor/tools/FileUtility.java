package com.calbedor.tools;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

public class FileUtility {
	public static boolean makeDirs(String path) {
		return new File(path).mkdirs();
	}

	/**
	 * Copies the files under assets/assetDir into destDir (which ends with "/"), folders
	 * included; files already there are kept.
	 */
	public static void CopyAssets(Context ct, String assetDir, String destDir) {
		AssetManager am = ct.getAssets();
		try {
			for (String name : am.list(assetDir)) {
				String asset = assetDir + "/" + name;
				File dest = new File(destDir, name);
				if (am.list(asset).length > 0) {
					dest.mkdirs();
					CopyAssets(ct, asset, dest.getPath() + "/");
				} else if (!dest.exists()) {
					writeFile(am.open(asset), dest.getPath());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole file as UTF-8 text, null when it cannot be read.
	 */
	public static String readStringfromFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				byte[] data = new byte[(int) new File(path).length()];
				new DataInputStream(in).readFully(data);
				return new String(data, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The asset named fileName, null when there is none.
	 */
	public static AssetManager.AssetInputStream getAssetsFileStream(Context ct, String fileName) {
		try {
			return (AssetManager.AssetInputStream) ct.getAssets().open(fileName);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes all of in to the file at path (its folder is made) and closes in.
	 */
	public static void writeFile(InputStream in, String path) throws IOException {
		try {
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(path);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void writeFile(String content, String path) throws IOException {
		writeFile(new ByteArrayInputStream(content.getBytes("UTF-8")), path);
	}

	/**
	 * The charset of a text file: from its byte order mark, else "UTF-8" when its start is valid
	 * UTF-8, else "GBK".
	 */
	public static String getFileEncoder(String path) throws IOException {
		byte[] head = new byte[4096];
		int n;
		InputStream in = new FileInputStream(path);
		try {
			n = Math.max(in.read(head), 0);
		} finally {
			in.close();
		}
		if (n >= 3 && (head[0] & 0xff) == 0xEF && (head[1] & 0xff) == 0xBB && (head[2] & 0xff) == 0xBF)
			return "UTF-8";
		if (n >= 2 && ((head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xFE
				|| (head[0] & 0xff) == 0xFE && (head[1] & 0xff) == 0xFF))
			return "UTF-16";
		CharsetDecoder decoder = Charset.forName("UTF-8").newDecoder()
				.onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT);
		// not the end of input, so a character cut at the 4096th byte is no error
		boolean utf8 = !decoder.decode(ByteBuffer.wrap(head, 0, n), CharBuffer.allocate(n), false).isError();
		return utf8 ? "UTF-8" : "GBK";
	}

	/**
	 * The int stored by WriteStructToFile, 0 when the file is missing or short.
	 */
	public static int ReadStructFromFile(String path) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			try {
				return in.readInt();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static void WriteStructToFile(String path, int value) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
			try {
				out.writeInt(value);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}
