/*
 * Declares two private string fields, login and link, and nothing else.
 */
package com.quaroren.appas.restentities.user.param;

public class SendMailUpdatePasswordParam {
    private String login;
    private String link;
}
