/*
 * Configures FetchCertPhotoExecutor with the as/sec/photo/origin path and the given photo number.
 */
package com.quaroren.asclient.executor.certphoto;

public class OriginPhotoExecutor extends FetchCertPhotoExecutor
{
	private static final String ENDPOINT = "as/sec/photo/origin";

	public OriginPhotoExecutor(String photoNumber)
	{
		super(ENDPOINT, photoNumber);
	}
}
