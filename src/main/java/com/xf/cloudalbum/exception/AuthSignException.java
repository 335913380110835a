/*
 * Raises signature-check failures as a CloudAlbumException with defaults level 50000, category
 * systemError and code -110. Each constructor forwards level, category, code, message and an
 * optional cause to the superclass in that order, and the overloads let the caller replace any of
 * the first three. All but the no-argument form run the message through formatMessage.
 */
package com.xf.cloudalbum.exception;

public class AuthSignException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "systemError";
    private static final short ERROR_CODE = -110;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "权限签名错误！ %s";

    /**
     * Joins the prefix and msg with one space; a null msg prints as null.
     */
    private static String formatMessage(String msg) {
        return String.format("权限签名错误！ %s", msg);
    }

    public AuthSignException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "权限签名错误！");
    }

    /**
     * A null cause throws NullPointerException here, because getMessage() is called before super
     * runs.
     */
    public AuthSignException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public AuthSignException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public AuthSignException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public AuthSignException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public AuthSignException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    public AuthSignException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public AuthSignException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public AuthSignException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    /**
     * The only three-argument form that keeps code -110 and takes both level and category from the
     * caller.
     */
    public AuthSignException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }
}
