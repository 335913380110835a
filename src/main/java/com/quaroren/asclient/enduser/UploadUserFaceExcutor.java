/*
 * Uploads a user photo through MimePostClientExecutor rather than the JSON executor. The caller
 * supplies MimeJsonParams and a ProgressHandlerInterface, both passed straight to the base class,
 * and the reply is typed as CommResponse.
 */
package com.quaroren.asclient.enduser;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.http.ProgressHandlerInterface;
import com.quaroren.app.communication.jsonclient.MimeJsonParams;
import com.quaroren.app.communication.jsonclient.MimePostClientExecutor;
import com.quaroren.asclient.AccessServer;

import java.lang.reflect.Type;

/**
 * 上传用户头像
 */
public class UploadUserFaceExcutor extends
		MimePostClientExecutor<CommResponse> {

	/**
	 * Public form field name for the photo, for callers that build the MimeJsonParams; this class
	 * itself never reads it.
	 */
	public final static String FORM_FIELD_PHOTO = "facephoto";
	private static final String ENDPOINT = "as/sec/user/updateFace";

	private static TypeToken<CommResponse> token = new TypeToken<CommResponse>() {
	};

	public UploadUserFaceExcutor(MimeJsonParams param,
			ProgressHandlerInterface progressHandler) {
		super(AccessServer.append(ENDPOINT), param, progressHandler);
	}
	

	@Override
	protected Type getResultType() {
		return token.getType();
	}

}
