/*
 * Configures FetchCertPhotoExecutor with the as/sec/photo/pre path and the given photo number.
 */
package com.quaroren.asclient.executor.certphoto;

public class PrePhotoExecutor extends FetchCertPhotoExecutor
{
	private static final String ENDPOINT = "as/sec/photo/pre";

	public PrePhotoExecutor(String photoNumber)
	{
		super(ENDPOINT, photoNumber);
	}
}
