/*
 * Holds one end user's login credentials, with an optional pictureNo array that the two-argument
 * constructor leaves null. The login is fixed at construction, while password and pictureNo can be
 * replaced; the array is stored and returned by reference, not copied.
 */
package com.quaroren.asclient.security;

public class EndUserPrincipal {
    private String login;
    private String password;
    private  String[] pictureNo;

    public EndUserPrincipal(String login, String password) {
        this(login, password, null);
    }

    public EndUserPrincipal(String login, String password, String[] pictureNo) {
        this.login = login;
        this.password = password;
        this.pictureNo = pictureNo;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String[] getPictureNo() {
        return pictureNo;
    }
    public void setPictureNo(String[] pictureNo) {
        this.pictureNo = pictureNo;
    }
    public void setPassword(String password) {
        this.password = password;
    }
}
