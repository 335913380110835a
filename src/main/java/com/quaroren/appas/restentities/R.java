package com.quaroren.appas.restentities;

public final class R {
    /**
     * R.drawable
     *
     */
    public static final class drawable {
        public static final int ic_launcher = 0x7f020098;
    }
	/**
	 * R.string
	 *
	 */
    public static final class string {
        public static final int app_name = 0x7f06000f;
    }
	/**
	 * R.style
	 *
	 */
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
