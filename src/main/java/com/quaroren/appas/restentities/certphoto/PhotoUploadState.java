/*
 * Five states of a cert photo upload, declared in order from NEW to Photoes.
 */
package com.quaroren.appas.restentities.certphoto;

/**
 * 证件照上传状态信息
 * 
 */
public enum PhotoUploadState {
    NEW,Received,Analysed,Handled,Photoes;
}
