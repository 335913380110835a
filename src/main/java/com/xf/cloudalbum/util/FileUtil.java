/*
 * Makes a new file name under today's date folder below a given path, built from the millisecond
 * timestamp, a four-digit random number and an extension.
 */
package com.xf.cloudalbum.util;

import java.io.File;
import java.util.Random;

public final  class FileUtil {

	 private static Random random=new Random();
	 
	 public static final  String getNewFileName(String path){
		 // nextInt(9999)%9000+1000 yields 1000..9998; for example, 9500 maps to 1500. The number
		 // is therefore always four digits and %04d never pads it.
		 return String.format("%s/%s%04d%s", PathUtil.getDatePath(path),System.currentTimeMillis(),(random.nextInt(9999)%9000+1000),".jpg");
	 }
	 
	 public static final  String getNewFileName(String path,String extName){
		 File file=new File(String.format("%s/%s%04d%s", PathUtil.getDatePath(path),System.currentTimeMillis(),(random.nextInt(9999)%9000+1000),extName));
		  return file.getAbsolutePath();
	 }
}
