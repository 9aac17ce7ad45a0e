/*
 * Reads and writes UTF-8 text and downloads URLs, with every file path resolved under
 * Environment.getExternalStorageDirectory(). All I/O goes through copy, which streams in 4096-byte
 * chunks and closes both streams in finally, so each caller hands over the streams it opens. The
 * write paths go through newSDFile so that parent directories exist before the file is opened.
 */
package com.zalrilin.sdk;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileUtils {
	private static final String TAG = "FileUtils";
	
	public String getStringFromUrl(String url) throws IOException {
		return text(new URL(url).openStream());
	}
	
	public String readSDFile(String fileName) throws IOException {
		return text(new FileInputStream(sdFile(fileName)));
	}
	
	/**
	 * Replaces any existing file, because FileOutputStream opens without append.
	 */
	public void write2SDFromString(String fileName, String content) throws IOException {
		copy(new ByteArrayInputStream(content.getBytes("UTF-8")), new FileOutputStream(newSDFile(fileName)));
	}
	
	/** Saves the URL at 9133 + its path; false (logged) if it fails. */
	public boolean downFile(String url) {
		try {
			URL from = new URL(url);
			copy(from.openStream(), new FileOutputStream(newSDFile("9133" + from.getPath())));
			return true;
		} catch (Exception e) {
			Log.e(TAG, "download failed: " + url, e);
			return false;
		}
	}
	
	private File sdFile(String fileName) {
		return new File(Environment.getExternalStorageDirectory(), fileName);
	}
	
	private File newSDFile(String fileName) {
		File file = sdFile(fileName);
		// The mkdirs result is ignored; if the directory cannot be made, opening the
		// FileOutputStream throws instead.
		file.getParentFile().mkdirs();
		return file;
	}
	
	private static String text(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toString("UTF-8");
	}
	
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int n;
			// A read may return fewer than 4096 bytes, so only the first n are written; -1 marks
			// end of stream.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
