package com.quaroren.support;

public final class R {

	public static final class string {

		public static final int button_common_cancle = 0x7f060000;
		public static final int button_common_confirm = 0x7f060001;
		public static final int button_reset = 0x7f060002;
		public static final int button_more = 0x7f060003;

		public static final int common_error_title = 0x7f060004;
		public static final int common_error_network = 0x7f060005;
		public static final int common_error_nothandle = 0x7f060006;

		public static final int idcard_err_all_digital = 0x7f060007;
		public static final int idcard_err_len_not_match = 0x7f060008;
		public static final int idcard_err_illegal_birthday = 0x7f060009;
		public static final int idcard_err_illegal_province = 0x7f06000a;
		public static final int idcard_err_illegal_validatecode = 0x7f06000b;

		public static final int err_serviceexception = 0x7f06000c;
		public static final int err_networkexception = 0x7f06000d;
		public static final int err_jsonexception = 0x7f06000e;

		public static final int app_name = 0x7f06000f;
	}

	public static final class array {

		public static final int idprovince = 0x7f070000;
		public static final int idprovincecode = 0x7f070001;
	}

	public static final class drawable {

		public static final int ic_launcher = 0x7f020098;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080001;
	}

}
