/*
 * Downloads a certificate photo stream from as/open/photo/cert, packing the login and picture
 * number into a LoginPicNoParam for FetchOpenCertPhotoExecutor.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.asclient.entities.LoginPicNoParam;

public class OpenCertPhotoExecutor extends FetchOpenCertPhotoExecutor {

	private static final String ENDPOINT="as/open/photo/cert";
	public OpenCertPhotoExecutor( String login,String picNo) {
		super(ENDPOINT, new LoginPicNoParam(login,picNo));
	}

}
