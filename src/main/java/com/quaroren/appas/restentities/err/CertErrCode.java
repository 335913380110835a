/*
 * Lists the cert module's error codes as int and message-key pairs behind ModuleErrCode.
 * Categories sit at multiples of 1<<20, and core or SQL subcases add multiples of 1<<16.
 * Input-parameter details add plain 1 and 2 instead, so InutParamFailure_picNo_password_err is
 * 4194304 + 1 = 4194305 and still yields category 4 when divided by 1<<20.
 */
package com.quaroren.appas.restentities.err;

public enum CertErrCode implements ModuleErrCode {

    //核心错误
    CoreFailure(1<<20 ,"cert_CoreFailure"),

    //无需转人工处理信息
    CoreFailure_UnHumen((1<<20) + (1<<16),"cert_CoreFailure_UnHumen"),

    //需要转人工处理信息
    CoreFailure_Humen((1<<20) + (2<<16),"cert_CoreFailure_Humen"),

    //数据异常
    CoreFailure_Data((1<<20) + (3<<16),"cert_CoreFailure_Data"),

    //程序异常
    CoreFailure_Exception((1<<20) + (4<<16),"cert_CoreFailure_Exception"),

    //SQL异常
    SQLFailure(2<<20,"cert_SQLFailure"),

    //SQL异常 -- 影响数据
    SQLFailure_Data((2<<20) + (1<<16),"cert_SQLFailure_Data"),

    //输入参数错误
    InutParamFailure(4<<20,"cert_InutParamFailure"),

    //输入参数错误
    InutParamFailure_picNo_password_err((4<<20) + 1,"cert_InutParamFailure_picNo_password_err"),

    //输入参数错误
    InutParamFailure_downCertPhoto_maxNum((4<<20) + 2,"cert_InutParamFailure_downCertPhoto_maxNum"),

    //未知错误
    UnknownFailure(9<<20,"cert_UnknownFailure");

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    /**
     * Runs once per constant when the enum loads, which fixes both fields.
     */
    CertErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
