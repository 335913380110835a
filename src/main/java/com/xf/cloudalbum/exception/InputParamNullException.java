/*
 * Reports missing input parameters as a CloudAlbumException whose defaults are level 50000,
 * category paramError and code -105. Callers choose an overload to override level, category or
 * code. Every constructor forwards those values, the message and any cause to the superclass, and
 * all except the no-argument one prefix the message via formatMessage.
 */
package com.xf.cloudalbum.exception;

public class InputParamNullException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "paramError";
    private static final short ERROR_CODE = -105;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "输入参数不能为空！ %s";

    private static String formatMessage(String msg) {
        return String.format("输入参数不能为空！ %s", msg);
    }

    /**
     * Its fixed text differs from the formatMessage prefix, so code matching on message prefixes
     * must allow for both.
     */
    public InputParamNullException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "输入参数为空异常！");
    }

    /**
     * Throws NullPointerException on a null cause before super runs.
     */
    public InputParamNullException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public InputParamNullException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public InputParamNullException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public InputParamNullException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public InputParamNullException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    /**
     * Reached only with a short argument; an int literal code selects the int-level overload.
     */
    public InputParamNullException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public InputParamNullException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public InputParamNullException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public InputParamNullException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }
}
