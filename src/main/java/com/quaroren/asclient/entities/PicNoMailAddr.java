/*
 * Pairs a picture number with an email address; both are null until set.
 */
package com.quaroren.asclient.entities;

public class PicNoMailAddr {
    /** 采集码 */
    private String pictureNo;
    /** 邮箱 */
    private String mail;

    public String getPictureNo() {
        return pictureNo;
    }

    public void setPictureNo(String pictureNo) {
        this.pictureNo = pictureNo;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

}
