/*
 * Holds two image URLs: one for the tid photo and one for the receipt.
 */
package com.quaroren.appas.restentities.certphoto.bean;

public class CertTypeModelBean {
    private String tidPhotoUrl;

    private String receiptUrl;


    public String getTidPhotoUrl() {
        return tidPhotoUrl;
    }

    public void setTidPhotoUrl(String tidPhotoUrl) {
        this.tidPhotoUrl = tidPhotoUrl;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }
}
