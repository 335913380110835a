package com.quaroren.appas.restentities.base.bean;

/**
 * 照片在模板上的位置(像素): x, y, width, height; ptran != 0 means the photo is drawn rotated.
 */
public class PhotoPositionInfo {
    private int photoX;
    private int photoY;
    private int photoWidth;
    private int photoHight;
    private int ptran;

    public int getPhotoX() {
        return photoX;
    }

    public void setPhotoX(int photoX) {
        this.photoX = photoX;
    }

    public int getPhotoY() {
        return photoY;
    }

    public void setPhotoY(int photoY) {
        this.photoY = photoY;
    }

    public int getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(int photoWidth) {
        this.photoWidth = photoWidth;
    }

    public int getPhotoHight() {
        return photoHight;
    }

    public void setPhotoHight(int photoHight) {
        this.photoHight = photoHight;
    }

    public int getPtran() {
        return ptran;
    }

    public void setPtran(int ptran) {
        this.ptran = ptran;
    }
}
