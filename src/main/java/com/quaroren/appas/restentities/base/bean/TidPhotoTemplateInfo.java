/*
 * Tid photo template: an image URL plus a list of PhotoPositionInfo, so one image can carry
 * several positions.
 */
package com.quaroren.appas.restentities.base.bean;

import java.util.List;

/**
 * 票据照模板信息
 */
public class TidPhotoTemplateInfo {
    //票据照图片url
    private String tibPhotoUrl;

    /**
     * The getter returns this list itself, so mutating the returned list changes this object.
     */
    private List<PhotoPositionInfo> photoPositions;


    public String getTibPhotoUrl() {
        return tibPhotoUrl;
    }

    public void setTibPhotoUrl(String tibPhotoUrl) {
        this.tibPhotoUrl = tibPhotoUrl;
    }

    public List<PhotoPositionInfo> getPhotoPositions() {
        return photoPositions;
    }

    public void setPhotoPositions(List<PhotoPositionInfo> photoPositions) {
        this.photoPositions = photoPositions;
    }
}
