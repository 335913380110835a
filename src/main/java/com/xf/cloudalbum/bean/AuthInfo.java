/*
 * A mutable holder for the TEA codec key and its timeout. Callers set it through its setters and
 * read it through IAuthInfo.
 */
package com.xf.cloudalbum.bean;

public class AuthInfo implements IAuthInfo {
	/**
	 * 用于解密验证的TEA-Codec.
	 */
	private String teaCodecKey;

	/**
	 * TEA-Codec超时
	 */
	private int timeout;

	/**
	 * Get 用于解密验证的TEA-Codec.
	 */
	public String getTEACodecKey() {
		return teaCodecKey;
	}

	/**
	 * Set 用于解密验证的TEA-Codec.
	 */
	public void setTEACodecKey(String teaCodecKey) {
		this.teaCodecKey = teaCodecKey;
	}

	/**
	 * Get TEA-Codec超时
	 */
	public int getTimeout() {
		return timeout;
	}

	/**
	 * Set TEA-Codec超时
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
