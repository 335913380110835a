package com.quaroren.appas.restentities.err;

/**
 * Declaration order fixes each ordinal, from SYS_COMMON at 0 to AS_SYS at 9. Append new modules at
 * the end to keep existing ordinals.
 */
public enum SysModule {

    //平台 - 常用错误码
    SYS_COMMON, 

    //平台 - 系统基础错误码
    SYS_BASE,

    //平台 - 系统基础表错误码
    SYS_DATA,

    //用户管理
    AS_USER,

    //设备管理
    AS_DEV,

    //照片存储
    AS_CERT,

    //订单系统
    AS_ORDER,

    //优惠系统
    AS_DISCOUNT, 

    //购物车
    AS_CART, 

    //系统接口
    AS_SYS
}
