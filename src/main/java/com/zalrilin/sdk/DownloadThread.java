package com.zalrilin.sdk;

/**
 * Runs one download and records completion; only the finish flag is exposed.
 */
public class DownloadThread extends Thread {
	private FileUtils fileUtils;
	private String downUrl;
	private int threadId = -1;
	private boolean finish = false;
	private static final String TAG = "DownloadThread";
	
	public DownloadThread(FileUtils fileUtils, String downUrl, int threadId) {
		this.fileUtils = fileUtils;
		this.downUrl = downUrl;
		this.threadId = threadId;
	}
	
	public void run() {
		fileUtils.downFile(downUrl);
		// Set after downFile returns, so a caller polling isFinish sees true only once the
		// download call is done.
		finish = true;
	}
	
	public boolean isFinish() {
		return finish;
	}
}
