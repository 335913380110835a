/*
 * Signals an expired security authentication as a CloudAlbumException with default level 50000,
 * category systemError and code -111. Constructors differ only in which of level, category and
 * code the caller supplies. All pass those values, the message and any cause straight to the
 * superclass, and every message except the no-argument default is formatted first.
 */
package com.xf.cloudalbum.exception;

public class AuthTimeoutException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "systemError";
    private static final short ERROR_CODE = -111;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "安全认证已过期！ %s";

    /**
     * For example, formatMessage("token 42") returns the prefix, a space, then token 42.
     */
    private static String formatMessage(String msg) {
        return String.format("安全认证已过期！ %s", msg);
    }

    public AuthTimeoutException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "安全认证已过期！");
    }

    /**
     * The cause's own message becomes the suffix, so a cause with no message yields the prefix
     * plus null.
     */
    public AuthTimeoutException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public AuthTimeoutException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public AuthTimeoutException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public AuthTimeoutException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public AuthTimeoutException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    /**
     * This needs a short: new AuthTimeoutException(7, "m") picks the int-level overload instead.
     */
    public AuthTimeoutException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public AuthTimeoutException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public AuthTimeoutException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public AuthTimeoutException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }
}
