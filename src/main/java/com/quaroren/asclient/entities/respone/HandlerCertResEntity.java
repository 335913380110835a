/*
 * Holds the fields of a certificate-handling result: photo list, photo code, certificate name,
 * city and service fee.
 */
package com.quaroren.asclient.entities.respone;

/**
 * 
 * 办理证件
 * 
 * 
 */
public class HandlerCertResEntity {

	private String[] photos;

	/**
	 * 照片编号
	 */
	private String photoCode;

	/**
	 * 证件名称
	 */
	private String certName;

	/**
	 * 办证城市
	 */
	private String cityCn;

	/**
	 * 服务费用
	 */
	private double serviceCharge;

}
