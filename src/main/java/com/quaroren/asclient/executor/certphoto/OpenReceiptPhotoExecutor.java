/*
 * Configures FetchOpenCertPhotoExecutor with the as/open/photo/receipt path and a LoginPicNoParam
 * built from the login and picture number.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.asclient.entities.LoginPicNoParam;

public class OpenReceiptPhotoExecutor extends FetchOpenCertPhotoExecutor
{
	private static final String ENDPOINT = "as/open/photo/receipt";

	public OpenReceiptPhotoExecutor(String login, String picNo)
	{
		super(ENDPOINT, new LoginPicNoParam(login, picNo));
	}
}
