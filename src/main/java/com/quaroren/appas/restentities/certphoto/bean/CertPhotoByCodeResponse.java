/*
 * Pairs a CertPhoto with a login string. Both start null and are filled through the setters.
 */
package com.quaroren.appas.restentities.certphoto.bean;

import com.quaroren.appas.restentities.certphoto.CertPhoto;

public class CertPhotoByCodeResponse {
    private CertPhoto certPhoto;

    private String login;

    public CertPhoto getCertPhoto() {
        return certPhoto;
    }

    public void setCertPhoto(CertPhoto certPhoto) {
        this.certPhoto = certPhoto;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
