/*
 * Generic certificate parameter type whose values array holds elements of a chosen ICertParamValue
 * implementation.
 */
package com.quaroren.xfxg.bean.certype.imp;

public interface ICertParamType<T extends ICertParamValue> {
    //证件类型代码
    String getName();

    void setName(String name);

    //中文描述
    String getTitle();

    void setTitle(String title);

    //值
    T[] getValues();

    void setValues(T[] values);
}
