package com.xf.cloudalbum.service;

public final class R {

	public static final class array {
		public static final int idprovince = 2131165184;
		public static final int idprovincecode = 2131165185;
	}

	public static final class string {
		public static final int button_common_cancle = 2131099648;
		public static final int button_common_confirm = 2131099649;
		public static final int button_more = 2131099651;
		public static final int button_reset = 2131099650;
		public static final int common_error_network = 2131099653;
		public static final int common_error_nothandle = 2131099654;
		public static final int common_error_title = 2131099652;
		public static final int err_jsonexception = 2131099662;
		public static final int err_networkexception = 2131099661;
		public static final int err_serviceexception = 2131099660;
		public static final int idcard_err_all_digital = 2131099655;
		public static final int idcard_err_illegal_birthday = 2131099657;
		public static final int idcard_err_illegal_province = 2131099658;
		public static final int idcard_err_illegal_validatecode = 2131099659;
		public static final int idcard_err_len_not_match = 2131099656;
	}
}
