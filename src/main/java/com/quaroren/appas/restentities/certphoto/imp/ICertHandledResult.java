/*
 * Read/write pair of a photo URL list and a picture-number string, with no null or ordering rules
 * imposed.
 */
package com.quaroren.appas.restentities.certphoto.imp;

import java.util.List;

public interface ICertHandledResult {

	/**
	 * 获取若干照片url
	 * 
	 * @return
	 */
	public List<String> getCertPhotoes();

	public void setCertPhotoes(List<String> certPhotoes);

	/**
	 * 获取回执单编号
	 * 
	 * @return
	 */
	public String getPicNo();

	public void setPicNo(String picNo);
}
