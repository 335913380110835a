/*
 * Lists the cart module's error codes, each an int with a cart_ message key, exposed through the
 * ModuleErrCode getters. A code is a category shifted left by 20 plus a subcase shifted left by
 * 16, so CoreFailure_Humen is 1048576 + 131072 = 1179648. Dividing any code by 1<<20 gives back
 * its category, here 1.
 */
package com.quaroren.appas.restentities.err;

public enum CartErrCode implements ModuleErrCode {

    //核心错误
    CoreFailure(1<<20 ,"cart_CoreFailure"),

    //无需转人工处理信息
    CoreFailure_UnHumen((1<<20) + (1<<16),"cart_CoreFailure_UnHumen"),

    //需要转人工处理信息
    CoreFailure_Humen((1<<20) + (2<<16),"cart_CoreFailure_Humen"),

    //数据异常
    CoreFailure_Data((1<<20) + (3<<16),"cart_CoreFailure_Data"),

    //程序异常
    CoreFailure_Exception((1<<20) + (5<<16),"cart_CoreFailure_Exception"),

    //SQL异常
    SQLFailure(2<<20,"cart_SQLFailure"),

    //SQL异常 -- 影响数据
    SQLFailure_Data((2<<20) + (1<<16),"cart_SQLFailure_Data"),

    //SQL异常 -- 查询结果为null
    SQLFailure_No_Data((2<<20) + (2<<16),"cart_SQLFailure_No_Data"),

    //输入参数错误
    InutParamFailure(4<<20,"cart_InutParamFailure"),
    //未知错误
    UnknownFailure(9<<20,"cart_UnknownFailure");

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    CartErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
