/*
 * Wraps one FileUtils.downFile call in its own thread, so a caller can start it and poll for the
 * outcome.
 */
package com.zalrilin.sdk;

/**
 * Runs one download and records its completion and whether it saved the file.
 */
public class DownloadThread extends Thread {
	private FileUtils fileUtils;
	private String downUrl;
	private int threadId = -1;
	/**
	 * Volatile so a polling thread sees the change; run writes success before finish, so a caller
	 * reading finish as true also sees the final success.
	 */
	private volatile boolean finish = false;
	private boolean success = false;
	private static final String TAG = "DownloadThread";
	
	public DownloadThread(FileUtils fileUtils, String downUrl, int threadId) {
		this.fileUtils = fileUtils;
		this.downUrl = downUrl;
		this.threadId = threadId;
	}
	
	public void run() {
		success = fileUtils.downFile(downUrl);
		finish = true;
	}
	
	public boolean isFinish() {
		return finish;
	}
	
	public boolean isSuccess() {
		return success;
	}
}
