/*
 * Three outcomes of handling a cert photo: pre-qualified, unqualified and qualified.
 */
package com.quaroren.appas.restentities.certphoto;

/**
 * 证件照处理结果枚举
 * 
 */
public enum PhotoHandleResult {
    PreQualified,Unqualified,Qualified;
}
