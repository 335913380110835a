/*
 * General failure categories, each holding a fixed int code from 0x100001 to 0x100007, read
 * through getErrCode; no reverse lookup is provided.
 */
package com.quaroren.appas.error;

public enum ErrCode {
	CoreFailure(0x100001),//核心服务处理异常
	SQLFailure(0x100002), //数据库处理过程异常
	ParamFailure(0x100003), // 参数不合法或为空
	NetworkFailure(0x100004), 	//网络层异常
	PrincipalFailure(0x100005),			//安全行为异常
	ServerResponseFailure(0x100006),			//服务端处理异常
	TaskAbortFailure(0x100007);			//用户中止操作：取消任务
	 
	private int errCode;
	
	
	ErrCode(int code){
		this.errCode=code;
	}
	public int getErrCode()
	{
		return errCode; 
	}
}
