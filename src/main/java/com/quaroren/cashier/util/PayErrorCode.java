/*
 * Maps each payment error case to a numeric code and the string resource shown to the user for it,
 * and callers read both through the two getters. The codes fall into blocks: ALI_ and network or
 * I/O cases at 1024–1541, UP_ cases at 1793–1797, EC_ cases at 515–517, and two entries whose
 * codes come from EndUserErrCode. Several entries share one message resource; for example,
 * UP_FAIL, EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE and both EC_PAY_AS_ entries all use
 * pay_code_failed.
 */
package com.quaroren.cashier.util;

import com.quaroren.appas.error.EndUserErrCode;
import com.quaroren.cashier.R;

public enum PayErrorCode {
    ALI_SYSTEM_ABNORMAL(1024, R.string.alipay_code_system_abnormal),
    ALI_DATAFORM_INCORRECT(1025, R.string.alipay_code_dataform_incorrect),
    ALI_ACCOUNT_LOCKED(1027, R.string.alipay_code_account_locked),
    ALI_ACCOUNT_REMOVE(1028, R.string.alipay_code_account_remove),
    ALI_BOUND_FAILorNOTBOUND(1029, R.string.alipay_code_bound_failornotbound),
    ALI_ORDER_PAY_FAIL(1030, R.string.alipay_code_order_pay_fail),
    ALI_REBOUND_ACCOUNT(1040, R.string.alipay_code_rebound_account),
    ALI_ALIX_SERVER_UPDATING(1536, R.string.alipay_code_alix_server_updating),
    CANCEL_IN_HALF(1537, R.string.alipay_code_cancel_in_half),
    NETWORK_ABNORMAL(1538, R.string.network_abnormal),
    ALI_START_ERROR(1539, R.string.alipay_code_start_error),
    IOEXCETION(1540, R.string.ioexcetion),
    CONNECTION_SERVER(1541, R.string.connection_server),
	
	UP_NOT_INSTALLED(1793, R.string.up_not_installed),
	UP_NEED_UPGRADE(1794, R.string.up_need_upgrade),
	UP_FAIL(1795, R.string.pay_code_failed),
	UP_CANCLE(1796, R.string.pay_code_cancel_in_half),
	UP_ORDER_PAY_FAIL(1797, R.string.alipay_code_order_pay_fail),
    
	EC_PAY_CANCEL_SDK_AUTHENTICATE_FAILURE(515,R.string.pay_code_failed),
	EC_PAY_CANCEL_BALANCE(516,R.string.pay_code_balance_notenought),
	EC_PAY_CANCEL_TRANSFORM_FAILURE(517,R.string.pay_code_tranfailure),
	/**
	 * These two codes are read from EndUserErrCode when this enum is initialised, so their values
	 * follow that class rather than being fixed here.
	 */
	EC_PAY_AS_GETPARAM_FAILURE(EndUserErrCode.EC_PAY_AS_GETPARAM_FAILURE.getErrCode(),R.string.pay_code_failed),
	EC_PAY_AS_PAY_FAILURE(EndUserErrCode.EC_PAY_AS_PAY_FAILURE.getErrCode(),R.string.pay_code_failed);
    
    private int errorCode;
    private int errorRes;

    PayErrorCode(int errcode,int errRes){
        this.errorCode = errcode;
        this.errorRes=errRes;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorRes() {
        return errorRes;
    }
}
