/*
 * Describes a ZIP file problem as a CloudAlbumException defaulting to level 50000, category
 * paramError and code -108. Each overload fills whichever of level, category and code it omits
 * with these defaults and delegates to the superclass, adding the cause when given. Every message
 * except the no-argument default is formatted.
 */
package com.xf.cloudalbum.exception;

public class ZipFileException extends com.xf.cloudalbum.exception.CloudAlbumException {

    private static final long serialVersionUID = 6253666203752488394L;
    private static final String ERROR_CATEGORY = "paramError";
    private static final short ERROR_CODE = -108;
    private static final int ERROR_LEVEL = 50000;
    private static final String ERROR_MSG = "ZIP文件异常！ %s";

    /**
     * For example, formatMessage("entry a.jpg") returns the prefix, a space, then entry a.jpg; a
     * null msg prints as null.
     */
    private static String formatMessage(String msg) {
        return String.format("ZIP文件异常！ %s", msg);
    }

    public ZipFileException() {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, "ZIP文件异常！");
    }

    /**
     * The cause must be non-null; its message becomes the suffix.
     */
    public ZipFileException(final Throwable cause) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public ZipFileException(String category, final Throwable cause) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(cause.getMessage()), cause);
    }

    public ZipFileException(final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public ZipFileException(int level, final String msg) {
        super(level, ERROR_CATEGORY, ERROR_CODE, formatMessage(msg));
    }

    public ZipFileException(String category, final String msg) {
        super(ERROR_LEVEL, category, ERROR_CODE, formatMessage(msg));
    }

    public ZipFileException(short code, final String msg) {
        super(ERROR_LEVEL, ERROR_CATEGORY, code, formatMessage(msg));
    }

    public ZipFileException(String category, short code, final String msg) {
        super(ERROR_LEVEL, category, code, formatMessage(msg));
    }

    public ZipFileException(int level, short code, final String msg) {
        super(level, ERROR_CATEGORY, code, formatMessage(msg));
    }

    /**
     * Keeps code -108; level and category come from the caller.
     */
    public ZipFileException(int level, final String category, final String msg) {
        super(level, category, ERROR_CODE, formatMessage(msg));
    }


}
