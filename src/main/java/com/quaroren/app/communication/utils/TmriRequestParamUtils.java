/*
 * Makes the inherited request-parameter helper turn Date values into strings through
 * DateUtils.convertYYMMDDHHMM.
 */
package com.quaroren.app.communication.utils;

import com.quaroren.app.communication.http.RequestParamsUtils;
import com.quaroren.app.communication.jsonclient.DateUtils;

import java.util.Date;

public class TmriRequestParamUtils extends RequestParamsUtils {

	@Override
	protected String convertDateToString(Date date) {
		return DateUtils.convertYYMMDDHHMM(date);
	}

}
