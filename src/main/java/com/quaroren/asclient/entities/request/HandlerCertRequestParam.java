package com.quaroren.asclient.entities.request;

/**
 * 申请证照时用的参数
 */
public class HandlerCertRequestParam {
	/**
	 * 用户的手机号码
	 */
	private String tel;
	/**
	 * 用户的邮箱地址
	 */
	private String email;
	/**
	 * 标记所属是否有楼号 真：有；假：无
	 */
	private int houseFlag;
	/**
	 * 用户的身份证号码
	 */
	private String identityNumber;
	/**
	 * 用户的身份证件类型
	 */
	private int identityType;
	/**
	 * 区域code
	 */
	private String cityCode;
	/**
	 * 证照图片代号，有图片时上传图片后获得图片编号
	 */
	private String photoNumber;
}
