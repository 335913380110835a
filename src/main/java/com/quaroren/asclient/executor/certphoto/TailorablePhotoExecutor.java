/*
 * Configures FetchCertPhotoExecutor with the as/sec/photo/tailorableid path and the given photo
 * number.
 */
package com.quaroren.asclient.executor.certphoto;

public class TailorablePhotoExecutor extends FetchCertPhotoExecutor
{
	private static final String ENDPOINT = "as/sec/photo/tailorableid";

	public TailorablePhotoExecutor(String photoNumber)
	{
		super(ENDPOINT, photoNumber);
	}
}
