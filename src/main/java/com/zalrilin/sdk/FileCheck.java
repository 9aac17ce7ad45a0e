/*
 * Compares a remote manifest with a local JSON record of file versions and downloads each changed
 * file, reporting progress to the handler by message code. checkFile runs on the calling thread:
 * it fetches the manifest, reads the record, downloads entries one at a time through
 * DownloadThread, then writes the updated record. Codes sent are 0 at start, -1 on failure, 3 when
 * versions match, 1 before downloading and 2 when done.
 */
package com.zalrilin.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FileCheck{
	private Handler handler;
	private ArrayList<DownloadThread> threads;
	private FileUtils _fileUtils;
	private String checkUrl;
	
	/**
	 * Raw manifest text from the last checkFile call, scanned again for the file list.
	 */
	String checkResult = "";
	
	public FileCheck(Handler _handler){
		_fileUtils = new FileUtils();
		handler = _handler;
	}
	
	public void checkFile(String checkUrlbase,String fileTargetServer,String style) {
		// The current time in milliseconds as the query makes each manifest request URL distinct.
		checkUrl = checkUrlbase+"/static/"+style+"/skin/sdk.manifest?"+(new Date()).getTime();
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
		try {
			//检查更新
			try{
				checkResult = _fileUtils.getStringFromUrl(checkUrl);
			}catch(Exception e){
				e.printStackTrace();
				msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				return;
			}
			int vPos = checkResult.indexOf("version=");
			if(vPos==-1){
				msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				return;//不是标准的校验文件
			}
			int vEnd = checkResult.indexOf("\n",vPos);
            // vStr keeps the whole line from version= to the newline, prefix included; for the
            // line version=12 it is version=12, and that text is what the record stores and
            // compares.
            String vStr = checkResult.substring(vPos,vEnd);
            
            //打开本地校验文件
            String localStr = null;
            try{
            	localStr = _fileUtils.readSDFile("9133/app."+style);
            }catch(Exception e){
            	
            }
				
			JSONObject localJSON;
			// A missing or unreadable record leaves localStr null, and the default 0 never equals
			// a string starting with version=, so a first check downloads everything.
			if (localStr!=null) {
				localJSON = new JSONObject(localStr);
			}else{
				localJSON = new JSONObject("{\"version\":\"0\"}");
			}
			if(localJSON.get("version").equals(vStr)){
				msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				return;//不需要更新
			}else{
				msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			localJSON.put("version", vStr);
			
            int threadSize = 0;
            threads = new ArrayList<DownloadThread>();
            String[] fileItems;
            String fileItem;
            
            //解析文件清单
            Pattern p = Pattern.compile("/static\\S+");
            Matcher m = p.matcher(checkResult);
            while (m.find()) {
            	Log.d("checkFile fileItem",m.group());
            	fileItem = m.group();
            	// An entry without a query gets one: .html files take vStr and others take 0, so
            	// /static/a.html becomes /static/a.html?version=12.
            	if(fileItem.indexOf("?")==-1){
                	if(fileItem.indexOf(".html")!=-1){
                		fileItem +="?"+vStr;
                	}else{
                		fileItem +="?"+0;
                	}
                }
            	fileItems = fileItem.split("\\?");
            	// Only entries whose stored version is absent or different are recorded and
            	// downloaded.
            	if(localJSON.isNull(fileItems[0]) || !localJSON.get(fileItems[0]).equals(fileItems[1])){
            		localJSON.put(fileItems[0],fileItems[1]);             		
        			Log.d("checkFile download",m.group());
            	}else{
            		continue;
            	}
        		threadSize++;
            	// The URL is the target server plus the whole entry, query included.
            	DownloadThread dt = new DownloadThread(_fileUtils, fileTargetServer+fileItem, threadSize);
            	dt.setPriority(7);
        		dt.start();
        		// Downloads run one at a time, polling every 50 ms until the thread finishes.
        		boolean notFinished = true;
        		while(notFinished){
    				Thread.sleep(50);
        			if (dt.isFinish()) {
        				notFinished = false;
        			}
        		}
        		// A file not saved leaves the record, so the next check retries it.
        		if (!dt.isSuccess()) {
        			localJSON.remove(fileItems[0]);
        			localJSON.put("version", "0");
        		}
            }
        	msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
            Log.d("localJSON",localJSON.toString());
        	//写入log文件
    		_fileUtils.write2SDFromString("9133/app."+style, localJSON.toString());
		}catch(Exception e){
			e.printStackTrace();
			msg = new Message();
			msg.what = -1;
			handler.sendMessage(msg);
			return;
		}
	}
}
