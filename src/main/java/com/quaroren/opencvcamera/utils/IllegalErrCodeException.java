/*
 * Runtime exception that also carries a numeric error code.
 */
package com.quaroren.opencvcamera.utils;

public class IllegalErrCodeException extends RuntimeException{

	private static final long serialVersionUID = 1105013245210934073L;
	/**
	 * Stays -1 unless a constructor that takes a message can parse that message as an int.
	 */
	private int errCode = -1;
	
	public IllegalErrCodeException(){
		super();
	}
	
	public IllegalErrCodeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        try{
        	// A message of "404" gives code 404. A non-numeric or null message makes parseInt
        	// throw NumberFormatException, which is ignored, so the code stays -1.
        	this.errCode = Integer.parseInt(detailMessage);
        } catch(NumberFormatException e){
        	//ignore
        }
    }

    public IllegalErrCodeException(Throwable throwable) {
        super(throwable);
    }
    
    public IllegalErrCodeException(String detailMessage) {
        this(detailMessage, null);
    }

    public int getErrCode() {
		return errCode;
	}
}
