/*
 * Lists the order module's error codes as int and message-key pairs behind ModuleErrCode, with
 * categories at multiples of 1<<20 and finer cases added below them. The last three constants all
 * carry 9437184 and the key order_UnknownFailure, so neither getter can tell them apart; only the
 * constant itself does.
 */
package com.quaroren.appas.restentities.err;

public enum OrderErrCode implements ModuleErrCode {

    //核心错误
    CoreFailure(1<<20 ,"order_CoreFailure"),

    //无需转人工处理信息
    CoreFailure_UnHumen((1<<20) + (1<<16),"order_CoreFailure_UnHumen"),

    //需要转人工处理信息
    CoreFailure_Humen((1<<20) + (2<<16),"order_CoreFailure_Humen"),

    //数据异常
    CoreFailure_Data((1<<20) + (3<<16),"order_CoreFailure_Data"),

    //程序异常
    CoreFailure_Exception((1<<20) + (4<<16),"order_CoreFailure_Exception"),

    //SQL异常
    SQLFailure(2<<20,"order_SQLFailure"),

    //SQL异常 -- 影响数据
    SQLFailure_Data((2<<20) + (1<<16),"order_SQLFailure_Data"),

    IOFailure(3<<20,"order_IOFailure"),

    /**
     * IO subcases step by 1<<12 rather than 1<<16. That gives 3145728 + 4096 = 3149824 here and
     * 3145728 + 8192 = 3153920 for the next constant.
     */
    IOFailure_Image_FromApp((3<<20) + (1<<12),"order_IOFailure_Image_FromApp"),

    IOFailure_Image_ToApp((3<<20) + (2<<12),"order_IOFailure_Image_ToApp"),

    //输入参数错误
    InutParamFailure(4<<20,"order_InutParamFailure"),
    //订单号超时
    InutParamFailure_BillNo_Timeout((4<<20) + 1,"order_InutParamFailure_BillNo_Timeout"),


    //外部系统错误
    ExternalSystemFailure(5<<20, "order_ExternalSystemFailure"),

    //交易错误码
    PaymentFailure(7<<20,"order_PaymentFailure"),
    /**
     * These payment cases run from 7340033 to 7340038 and all reuse the key order_PaymentFailure,
     * so only getErrCode separates them.
     */
    PaymentFailure_EC_Pay_Cancel((7<<20) + 1,"order_PaymentFailure"),
    PaymentFailure_EC_Pay_Cancel_sdk_Authenticate_Failure((7<<20) + 2,"order_PaymentFailure"),
    PaymentFailure_EC_Pay_Cancel_Balance((7<<20) + 3,"order_PaymentFailure"),
    PaymentFailure_EC_Pay_Cancel_Transform_Failure((7<<20) + 4,"order_PaymentFailure"),
    PaymentFailure_EC_Pay_Cancel_Send_Failure((7<<20) + 5,"order_PaymentFailure"),
    PaymentFailure_Ec_Wallet_Failure((7<<20) + 6,"order_PaymentFailure"),


    //内部系统错误
    InternalSystemFailure(9<<20,"order_UnknownFailure"),
    //为null返回的错误编码
    InternalSystemFailure_NULLPointerException(9<<20,"order_UnknownFailure"),
    //未知错误
    UnknownFailure(9<<20,"order_UnknownFailure");

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    OrderErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
