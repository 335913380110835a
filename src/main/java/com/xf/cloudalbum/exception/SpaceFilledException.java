/*
 * Builds a CloudAlbumException for a full-space condition, defaulting to level 50000, category
 * systemError and code -102. The overloads form a grid over which of level, category and code the
 * caller overrides, optionally with a cause. Each formats its message through formatMessage, apart
 * from the no-argument form, and calls the superclass directly.
 */
package com.xf.cloudalbum.exception;

public class SpaceFilledException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "systemError";
    private static final short ERROR_CODE = -102;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "空间已满！ %s";

    /**
     * Static because it runs inside the super(...) arguments, before the instance is constructed.
     */
    private static String formatMessage(String msg) {
        return String.format("空间已满！ %s", msg);
    }

    public SpaceFilledException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "空间已满！");
    }

    /**
     * The suffix comes from the cause's message; a null cause fails with NullPointerException.
     */
    public SpaceFilledException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public SpaceFilledException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public SpaceFilledException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public SpaceFilledException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public SpaceFilledException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    public SpaceFilledException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public SpaceFilledException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public SpaceFilledException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    /**
     * Mirrors the level-and-code form: here code stays -102 and the category is chosen by the
     * caller.
     */
    public SpaceFilledException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }


}
