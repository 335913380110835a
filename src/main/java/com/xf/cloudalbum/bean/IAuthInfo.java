/*
 * A read-only view of the TEA codec key and its timeout.
 */
package com.xf.cloudalbum.bean;

public interface IAuthInfo {

	/**
	 * 用于解密验证的TEA-Codec.
	 */
	public String getTEACodecKey();

	/**
	 * TEA-Codec超时
	 */
	public int getTimeout();

}
