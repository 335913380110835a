/*
 * One selectable parameter value, carrying a numeric id, a display title and a string value.
 */
package com.quaroren.xfxg.bean.certype.imp;

public interface ICertParamValue {
    int getId();

    void setId(int id);

    //中文描述
    String getTitle();

    void setTitle(String title);

    //value
    String getValue();

    void setValue(String value);
}
