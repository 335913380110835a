/*
 * Reports a timeout as a CloudAlbumException defaulting to level 50000, category paramError and
 * code -103. Constructors only choose which of level, category and code to take from the caller,
 * then pass them with the message and optional cause to the superclass. All but the no-argument
 * one prefix the message through formatMessage.
 */
package com.xf.cloudalbum.exception;

/**
 * Shares its simple name with java.util.concurrent.TimeoutException, so a file using both must
 * fully qualify one.
 */
public class TimeoutException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "paramError";
    private static final short ERROR_CODE = -103;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "超时！ %s";

    private static String formatMessage(String msg) {
        return String.format("超时！ %s", msg);
    }

    /**
     * The default text differs from the formatMessage prefix.
     */
    public TimeoutException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "超时异常！");
    }

    public TimeoutException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public TimeoutException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public TimeoutException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public TimeoutException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public TimeoutException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    /**
     * An int literal code would bind to the int-level overload instead; pass a short.
     */
    public TimeoutException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public TimeoutException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public TimeoutException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public TimeoutException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }


}
