/*
 * Configures FetchOpenCertPhotoExecutor with the as/open/photo/tailorableid path and a
 * LoginPicNoParam built from the login and picture number.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.asclient.entities.LoginPicNoParam;

public class OpenTailorablePhotoExecutor extends FetchOpenCertPhotoExecutor {
	private static final String ENDPOINT = "as/open/photo/tailorableid";

	public OpenTailorablePhotoExecutor(String login, String picNo) {
		super(ENDPOINT, new LoginPicNoParam(login, picNo));
	}
}
