/*
 * Result of a certificate request, holding a list of strings and a picture number; getCertPhotoes
 * and setCertPhotoes read and write the urlS field, storing the list itself rather than a copy.
 */
package com.quaroren.asclient.entities.respone;

import com.quaroren.appas.restentities.certphoto.imp.ICertHandledResult;

import java.util.List;

/**
 * 证照申请的返回数据
 *
 */
public class CertHandleResult implements ICertHandledResult {
	
	/**
	 * 打印图片URL
	 */
	private List<String> urlS;
	/**
	 * 图片编号
	 */
	private String picNo;

	@Override
	public List<String> getCertPhotoes() {
		return urlS;
	}
	@Override
	public void setCertPhotoes(List<String> certPhotoes) {
		this.urlS = certPhotoes;
	}
	@Override
	public String getPicNo() {
		return picNo;
	}
	@Override
	public void setPicNo(String picNo) {
		this.picNo = picNo;
	}
	
}
