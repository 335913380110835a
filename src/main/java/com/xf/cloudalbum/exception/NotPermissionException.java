/*
 * Represents a denied permission as a CloudAlbumException with defaults level 50000, category
 * systemError and code -104. Every overload delegates straight to one of two superclass
 * constructors, with or without a cause. Each passes level, category, code and message in that
 * order, replacing only the values the caller supplies.
 */
package com.xf.cloudalbum.exception;

public class NotPermissionException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "systemError";
    private static final short ERROR_CODE = -104;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "没有权限！ %s";

    /**
     * For example, formatMessage("album 3") gives the prefix, one space and album 3.
     */
    private static String formatMessage(String msg) {
        return String.format("没有权限！ %s", msg);
    }

    /**
     * The default text here differs from the formatMessage prefix.
     */
    public NotPermissionException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "没有权限异常！");
    }

    /**
     * Needs a non-null cause.
     */
    public NotPermissionException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public NotPermissionException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public NotPermissionException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public NotPermissionException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public NotPermissionException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    public NotPermissionException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    /**
     * The caller supplies category and code; level stays 50000.
     */
    public NotPermissionException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public NotPermissionException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public NotPermissionException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }
}
