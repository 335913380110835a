/*
 * Lists the user module's error codes as int and message-key pairs behind ModuleErrCode.
 * Categories sit at multiples of 1<<20, core and SQL subcases add multiples of 1<<16, and IO
 * subcases add multiples of 1<<12. Input-parameter details add small counts, so
 * InutParamFailure_Password_Err is 4194304 + 6 = 4194310. Every message key starts with user_ and
 * is distinct.
 */
package com.quaroren.appas.restentities.err;

public enum UserErrCode implements ModuleErrCode {

    //核心错误
    CoreFailure(1<<20 ,"user_CoreFailure"),

    //无需转人工处理信息
    CoreFailure_UnHumen((1<<20) + (1<<16),"user_CoreFailure_UnHumen"),

    //需要转人工处理信息
    CoreFailure_Humen((1<<20) + (2<<16),"user_CoreFailure_Humen"),

    //数据异常
    CoreFailure_Data((1<<20) + (3<<16),"user_CoreFailure_Data"),

    //程序异常
    CoreFailure_Exception((1<<20) + (4<<16),"user_CoreFailure_Exception"),

    //SQL异常
    SQLFailure(2<<20,"user_SQLFailure"),

    //SQL异常 -- 影响数据
    SQLFailure_Data((2<<20) + (1<<16),"user_SQLFailure_Data"),

    IOFailure(3<<20,"user_IOFailure"),

    /**
     * Sits 4096 above IOFailure, at 3149824, so it still yields category 3 when a code is divided
     * by 1<<20.
     */
    IOFailure_Image_FromApp((3<<20) + (1<<12),"user_IOFailure_Image_FromApp"),

    IOFailure_Image_ToApp((3<<20) + (2<<12),"user_IOFailure_Image_ToApp"),

    //输入参数错误
    InutParamFailure(4<<20,"user_InutParamFailure"),
    
    //用户名已经存在
    InutParamFailure_UserName_Exist((4<<20) + 1,"user_InutParamFailure_UserName_Exist"),

    //邮箱已经存在
    InutParamFailure_Mail_Exist((4<<20) + 2,"user_InutParamFailure_Mail_Exist"),

    //手机已经存在
    InutParamFailure_Phone_Exist((4<<20) + 3,"user_InutParamFailure_Phone_Exist"),

    //邮箱 已经绑定
    InutParamFailure_Mail_Bind((4<<20) + 4,"user_InutParamFailure_Mail_Bind"),

    //手机 已经绑定
    InutParamFailure_Phone_Bind((4<<20) + 5,"user_InutParamFailure_Phone_Bind"),

    //密码错误
    InutParamFailure_Password_Err((4<<20) + 6,"user_InutParamFailure_Password_Err"),

    //用户登录 --- 验证码不匹配
    InutParamFailure_smsValidCode((4<<20) + 7,"user_InutParamFailure_smsValidCode"),

    //用户登录 --- 验证码过期
    InutParamFailure_smsValidCode_timeout((4<<20) + 8,"user_InutParamFailure_smsValidCode_timeout"),
    
    /**
     * This constant and the next three reuse (4<<20)+8 = 4194312, the value of
     * InutParamFailure_smsValidCode_timeout. So getErrCode returns the same number for five
     * constants, and only getErrMsg tells them apart.
     */
    InutParamFailure_user_no_mail((4<<20)+8,"user_InutParamFailure_user_no_mail"),
    
    InutParamFailure_user_finishBind_mail((4<<20)+8,"user_InutParamFailure_user_finishBind_mail"),
    
    InutParamFailure_user_no_finishBind_mail((4<<20)+8,"user_InutParamFailure_user_no_finishBind_mail"),
    
    InutParamFailure_user_no_mobile((4<<20)+8,"user_InutParamFailure_user_no_mobile"),
    
    //微信账号不存在
    InutParamFailure_wxLogin_exist((4<<20)+21,"user_InutParamFailure_wxLogin_exist"),
    
    //微信账号已存在
    InutParamFailure_wxLogin_not_exist((4<<20)+22,"user_InutParamFailure_wxLogin_not_exist"),

    //外部系统错误
    ExternalSystemFailure(5<<20, "user_ExternalSystemFailure"),

    //未知错误
    UnknownFailure(9<<20,"user_UnknownFailure");

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    /**
     * Runs once per constant as the enum loads; nothing in the enum reassigns the fields
     * afterwards.
     */
    UserErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
