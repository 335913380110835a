/*
 * Reports FastDFS-related errors as a CloudAlbumException defaulting to level 50000, category
 * systemError and code -106. Its ten constructors are thin adapters. Each fills in defaults for
 * whatever of level, category and code the caller omits, formats the message, and hands everything
 * plus an optional cause to the superclass constructor.
 */
package com.xf.cloudalbum.exception;

public class FastDFSException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "systemError";
    private static final short ERROR_CODE = -106;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "FastDFS异常！ %s";

    /**
     * Stateless and static so constructors can call it inside the super(...) argument list, which
     * runs before the instance exists.
     */
    private static String formatMessage(String msg) {
        return String.format("FastDFS异常！ %s", msg);
    }

    public FastDFSException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "FastDFS异常！");
    }

    /**
     * Reads cause.getMessage() eagerly, so the cause must not be null.
     */
    public FastDFSException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public FastDFSException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public FastDFSException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public FastDFSException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public FastDFSException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    public FastDFSException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public FastDFSException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public FastDFSException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    /**
     * Keeps code -106 while the caller chooses level and category.
     */
    public FastDFSException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }
}
