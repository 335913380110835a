/*
 * Builds service URLs by appending an endpoint name to a fixed base URL. Each thread reuses its
 * own StringBuffer, which is trimmed back to the base after every call.
 */
package com.xf.cloudalbum.service.weixin;

public class AccessServer {
	
	private  static   final String ASURL ="http://api.example/cloudalbum/wxmsg/";
	
	private   static  ThreadLocal<StringBuffer> threadLocalBuffer = new ThreadLocal<StringBuffer>();
	
	/**
	 * Length of the base URL; deleting from this index onward leaves the buffer holding only the
	 * base.
	 */
	private static final  int pos = ASURL.length();
	
	private AccessServer(){
	}
	
	public static final String append(String endpoint){
	   
		if(threadLocalBuffer.get()==null){
		  threadLocalBuffer.set(new StringBuffer(ASURL));
		} 
		
		String result = null;
		
		try{
			result=threadLocalBuffer.get().append(endpoint).toString(); 
		}finally{
			// reset the buffer back to the base URL for the next call
			threadLocalBuffer.get().delete(pos, threadLocalBuffer.get().length());
		} 
		return result;
	}
	
}
