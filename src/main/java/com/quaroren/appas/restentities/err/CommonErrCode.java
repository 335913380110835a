package com.quaroren.appas.restentities.err;

/**
 * Error codes shared by all modules. Category 6 (data) follows the ModuleErrCode layout:
 * category<<20 + sub<<16.
 */
public enum CommonErrCode implements ModuleErrCode {

    //数据异常
    DataFailure(6<<20, "common_DataFailure"),

    //列表查询无数据
    DataFailure_NO_Data_For_List((6<<20) + (1<<16), "common_DataFailure_NO_Data_For_List"),

    //单项查询无数据
    DataFailure_NO_Data_For_Query_One_Item((6<<20) + (2<<16), "common_DataFailure_NO_Data_For_Query_One_Item");

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    CommonErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
