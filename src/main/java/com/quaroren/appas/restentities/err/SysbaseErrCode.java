/*
 * Lists the system base error codes behind ModuleErrCode, with categories at multiples of 1<<20
 * and subcases adding 1<<16. The SQL entries use sysdata_ message keys; the others use Sysbase_
 * keys.
 */
package com.quaroren.appas.restentities.err;

public enum SysbaseErrCode implements ModuleErrCode {

    //核心错误
    CoreFailure(1<<20 ,"Sysbase_CoreFailure"),
    //程序异常
    CoreFailure_Exception((1<<20) + (1<<16),"Sysbase_CoreFailure_Exception"),
    
    //SQL异常
    SQLFailure(2<<20,"sysdata_SQLFailure"),

    //SQL异常 -- 影响数据
    SQLFailure_Data((2<<20) + (1<<16),"sysdata_SQLFailure_Data"),

    //输入参数错误
    InutParamFailure(4<<20,"Sysbase_InutParamFailure"),

    //外部系统错误
    ExternalSystemFailure(5<<20, "Sysbase_ExternalSystemFailure"),
    
    //管理系统出错
    ManagerSysFailure(7<<20 ,"Sysbase_ManagerSysFailure"),
    /**
     * Equals 7340032 + 65536 = 7405568, the first subcase under category 7.
     */
    ManagerSysFailure_Exception((7<<20) + (1<<16) ,"Sysbase_ManagerSysFailure_Exception"),
    /**
     * This lone semicolon ends the constant list after the trailing comma; the members below need
     * it.
     */
    ;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private int errCode;
    private String errMsg;

    SysbaseErrCode(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

}
