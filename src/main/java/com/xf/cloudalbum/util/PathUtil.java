/*
 * Path helpers over strings and java.io.File. getDatePath creates a yyyy/MM/dd folder tree for the
 * current day and returns its name. unifyPath normalises separators and adds a trailing one, and
 * mergePath is built on it. The rest wrap File checks or split names and extensions.
 */
package com.xf.cloudalbum.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class PathUtil {  
    /**
     * The path is relative, so the folders are created under the working directory, and a mkdirs
     * failure is not reported.
     */
    public final static String getDatePath(){
		Date date=new Date();
		SimpleDateFormat	simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		String datePath=simpleDateFormat.format(date);
		File file = new File(datePath);
		  if (!file.exists()) {
              file.mkdirs();
          }
		return datePath;
	}
    
   public final static String getDatePath(String path){
		Date date=new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		// Gives path/yyyy/MM/dd; if path already ends in '/', the result contains a double slash.
		String dt=String.format("%s/%s",path, simpleDateFormat.format(date));
		File file = new File(dt);
		  if (!file.exists()) {
              file.mkdirs();
          }
		return dt;
	}
    
    public final static String getFolder(String filePath){
    	File file = new  File(filePath); 
    	// Drops the name and the one character before it, so "a/b/c.jpg" gives "a/b". A bare
    	// "c.jpg" makes the end index -1, which throws.
    	String result= filePath.substring(0, (filePath.length()-file.getName().length())-1);
		return result;
	}
    
    public final static String unifyPath(String path){
    	String result="";
    	if(path.trim().isEmpty())
    		return  result;
    	// Backslashes become File.separator, and a separator is appended unless the last character
    	// is '/'. On Unix, "a\\b" gives "a/b/".
    	result=path.replace("\\", File.separator);
    	if(result.charAt(result.length()-1)!='/'){
    		result=result+File.separator;
    	}
		return result;
	}
    
    public final static Collection<String> unifyPath(Collection<String> pathes){
    	Collection<String> list=new ArrayList<String>();
    	for (String string : pathes) {
			list.add(unifyPath(string));
		}
		return list;
	}
    
    /**
     * Any colon counts, as in a drive letter such as "C:".
     */
    public final  static boolean  IsFullPath(String path){
    	return path.indexOf(':')!=-1;
    }
    
    public final static String mergePath(String filePath1,String filePath2) throws Exception{
    	 if(IsFullPath(filePath2))
    		 throw new  Exception(String.format(" %s 是一个完整的路径，无法与 %s 合并", filePath2,filePath1));
    	 String result =unifyPath(filePath1);
    	 result+=unifyPath(filePath2);
    	 // Both parts already end in a separator, so this last pass only maps backslashes; "a" and
    	 // "b\\c" give "a/b/c/".
    	 result=unifyPath(result);
    	return result;
    }
    
    public final  static String removeSubPath(String path,String subPath) throws Exception{
    	// Only the first occurrence is removed; taking "b/" out of "a/b/c" gives "a/c".
    	int  index=path.indexOf(subPath);
    	if(index<0)
    		throw new  Exception(String.format("子路径：%s 没有被路径: %s 包含！", subPath,path));
    	return  path.substring(0,index)+path.substring(index+subPath.length());
    } 
    
    public final static boolean existsPath(String strPath){
		 File file=new File(strPath);
		 return file.exists();
	 }
    
   public final static boolean deletePath(String strPath){
	 	 File file=new File(strPath);
		 return file.delete();
	 }
   
   public final static boolean createPath(String strPath){
	 	 File file=new File(strPath);
		 return file.mkdirs();
	 }
   
    public final static String getFileName(String filePath){
    	 File file=new File(filePath);
		 return file.getName();
	 }
    
     public final  static String getExtensionName(String filename) {
	   if ((filename != null) && (filename.length() > 0)) {
		   int dot = filename.lastIndexOf('.');
	      // The dot must not be the last character; otherwise the input comes back unchanged.
	      // "a.tar.gz" gives "gz".
	      if ((dot >-1) && (dot < (filename.length() - 1))) {
	        return filename.substring(dot + 1);
	      }
	    }
	   return filename;
	}
     
     public final  static String getNameNoEx(String filename) {
	 	   if ((filename != null) && (filename.length() > 0)) {
	 		   int dot = filename.lastIndexOf('.');
	 	      // Any dot qualifies here, so "photo." gives "photo" and ".hidden" gives an empty
	 	      // string.
	 	      if ((dot >-1) && (dot < (filename.length()))) {
	 	        return filename.substring(0, dot);
	 	      }
	 	    }
	 	   return filename;
	 	}
    
}
