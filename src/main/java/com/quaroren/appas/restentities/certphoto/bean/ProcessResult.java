package com.quaroren.appas.restentities.certphoto.bean;

import com.quaroren.appas.restentities.certphoto.ResultType;
import com.quaroren.appas.restentities.certphoto.imp.IProcessResult;

/**
 * 照片处理结果.
 */
public class ProcessResult implements IProcessResult {
	private String pictureNo;
	private ResultType state;
	private int errCode;
	private String message;
	private String solution;

	@Override
	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	@Override
	public ResultType getState() {
		return state;
	}

	public void setState(ResultType state) {
		this.state = state;
	}

	@Override
	public int getErrCode() {
		return errCode;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
}
