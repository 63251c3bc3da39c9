/*
 * File helpers that work on a path string or a File: they take the last path segment of a path,
 * check whether a file exists, and delete a single regular file.
 */
package com.fm.goodnight.util;

import android.util.Log;

import java.io.File;

/**
 * 文件操作类
 */
public class FileUtils {
	public static String getFileName(String pathandname) {
		if(StringUtils.isEmpty(pathandname)){
			return "";
		}
		int start = pathandname.lastIndexOf(File.separator);
		// lastIndexOf returns -1 when there is no separator, so substring(0) returns the whole
		// string. For example "/a/b.mp3" gives "b.mp3".
		return pathandname.substring(start + 1);
	}
	public static boolean fileExists(File file){
		return file != null?file.exists():false;
	}
	
	/** 
	   * 删除单个文件 
	   * @param   filePath    被删除文件的文件名 
	   * @return 调用了删除返回true,否则返回false 
	   */  
	  public static boolean deleteFile(String filePath) {  
	    boolean flag = false;  
	    // filePath must not be null, because equals would then throw NullPointerException.
	    if (!filePath.equals("")) {  
	    	File f = new File(filePath);  
	      
	      // Directories and missing paths fail this check, so only a regular file is deleted and
	      // flag stays false for anything else.
	      if (f.isFile()) {  
	        try {  
	          Log.i("DirectoryManager deleteFile", filePath);  
	          f.delete();
	          flag = true;  
	        } catch (SecurityException e) {  
	          e.printStackTrace();  
	        }  
	      }  
	    }  
	    return flag;  
	  } 
}
