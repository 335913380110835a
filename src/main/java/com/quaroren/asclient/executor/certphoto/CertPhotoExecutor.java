/*
 * Fetches a certificate photo as a raw stream from as/sec/photo/cert for a given photo number,
 * using FetchCertPhotoExecutor.
 */
package com.quaroren.asclient.executor.certphoto;

/**
 * 描述:证照(证件)图片<br>
 */
public class CertPhotoExecutor extends FetchCertPhotoExecutor{

	private static final String ENDPOINT="as/sec/photo/cert";
	public CertPhotoExecutor( String photoNumber) {
		super(ENDPOINT, photoNumber);
	}

}
