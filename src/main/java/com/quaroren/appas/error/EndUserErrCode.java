/*
 * Error identifiers for end-user operations. Each enum constant carries an int code, grouped by
 * range: 0x1001 to 0x100E for user, registration, photo and cart errors, 0x2000 and up for payment
 * and wallet, 0x3001 and 0x3002 for system data, and 0x4001 for discount. The String constants are
 * separate message keys and are not tied to any enum constant. valueOf(int) maps a numeric code
 * back to its constant.
 */
package com.quaroren.appas.error;

public enum EndUserErrCode {
	/**
	 * Codes should stay distinct, because valueOf(int) returns the first constant whose code
	 * matches.
	 */
	ValueExist(0x1001),//值已存在
	IllegalParam(0x1002), //非法的请求参数
	AUTH_INTERNAL_ERR(0x1003), // 未审计的内部错误
	AUTH_USER_ERR(0x1004), 	//用户认证错误
	RegistFailure(0x1005),			//注册失败
	RegistError(0x1006),			//注册异常
	PhotoErr(0x1007),			//拍照错误
	PhotoUploadToCoreErr(0x1008),			//拍照上传到核心服务异常
	PhotoAnalyseErr(0x1009),			//照片分析失败
	PhotoCertHandleErr(0x100A),			//照片审核失败
	
	
	EC_CART_PAGE_FAILURE(0x100B),  // 获取购物车分页数据失败
	EC_CART_ADD_FAILURE(0x100C),   // 添加购物车数据失败
	EC_CART_DEL_FAILURE(0x100D),	// 删除购物车数据失败
	EC_CART_ENABLE_FAILURE(0x100E),	// 启用购物车中的支付单位失败
	
	EC_PAY_AS_GETPARAM_FAILURE(0x2000),	//获取收银台支付参数失败
	EC_PAY_AS_PAY_FAILURE(0x2001),	//收银台支付失败
	EC_PAY_AS_INVALID_DISCOUNT_FAILURE(0x2002),	//优惠信息异常：优惠超过上限（商品金额）
	
	EC_WALLET_FAILURE(0x2010),	//用户未能生成钱包或与钱包绑定图片
	
	
	SYS_BANNER_FAILURE(0x3001),	//获取系统Banner失败
	SYS_PROGRAM_PARAM_FAILURE(0x3002),	//获取系统配置失败
	
	DISCOUNT_GET_FAILURE(0x4001);//获取优惠信息失败
	
	
	private int errCode;
	
	/**
	 * Plain string keys prefixed "e_"; they sit beside the numeric codes with no lookup between
	 * the two.
	 */
	public final static String EC_USER_LOGINNAME_NULL="e_enduser_loginname_null";
	public final static String EC_USER_EMAIL_NULL="e_enduser_email_null";
	public final static String EC_USER_MOBILE_NULL="e_enduser_mobile_null";
	public final static String EC_USER_LOGINNAME_EXIST="e_enduser_loginname_exist";
	public final static String EC_USER_EMAIL_EXIST="e_enduser_email_exist";
	public final static String EC_USER_MOBILE_EXIST="e_enduser_mobile_exist";
	public final static String EC_USER_PASSWORD_NULL="e_enduser_password_null";
	public final static String EC_USER_MOBILE_BIND="e_enduser_mobile_bind";
	public final static String EC_USER_EMAIL_BIND="e_enduser_email_bind";
	
	public final static String EC_USER_COREFAILURE_VALIDATE_MOBILE="e_enduser_coreservice_vaildate_mobile_failure";
	public final static String EC_USER_COREFAILURE_VALIDATE_EMAIL="e_enduser_coreservice_validate_email_failure";
	public final static String EC_USER_COREFAILURE_VALIDATE_LOGINNAME="e_enduser_coreservice_validate_loginname_failure";
	public final static String EC_USER_COREFAILURE_VALIDATE_MOBILE_BIND="e_enduser_coreservice_validate_mobile_bind";
	public final static String EC_USER_COREFAILURE_VALIDATE_EMAIL_BIND="e_enduser_coreservice_validate_email_bind";
	
	public final static String EC_USER_EXECUTE_CORE_SERVICE_FAILURE="e_enduser_execute_core_service_failure";
	
	public final static String EC_USER_REGIST_FAILURE="e_enduser_regist_failure";
	public final static String EC_USER_PWD_ERROR="e_enduser_pwd_error";
	public final static String EC_USER_CONSIGNEE_EMPTY="e_enduser_consignee_empty";
	
	public final static String EC_USER_WALLET_NOTENOUGH="e_user_wallet_notenough";
	
	
	public final static String EC_CERT_PARAM_NULL="e_enduser_cert_form_null";
	public final static String EC_RETREIVE_PHOTO_URLS_PARAM_INVALIDATE="e_cert_retreive_photo_urls_param_invalidate";
	public final static String EC_CERT_DELETE_FAILURE = "e_cert_delete_failure";
 	EndUserErrCode(int code){this.errCode=code;}
	public int getErrCode()
	{
		return errCode; 
	}
	/**
	 * Scans values() in declaration order, so valueOf(0x2001) gives EC_PAY_AS_PAY_FAILURE while an
	 * unknown code such as 0x9999 gives null. This overloads the generated valueOf(String), which
	 * looks up by name instead and throws on an unknown name.
	 */
	public static EndUserErrCode valueOf(int errCode) {
		for (EndUserErrCode ee : EndUserErrCode.values()) {
			if (ee.errCode==errCode)
				return ee;
		}
		return null;
	}
}
