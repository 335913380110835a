/*
 * Configures FetchCertPhotoExecutor with the as/sec/photo/receipt path and the given photo number.
 */
package com.quaroren.asclient.executor.certphoto;

public class ReceiptPhotoExecutor extends FetchCertPhotoExecutor
{
	private static final String ENDPOINT = "as/sec/photo/receipt";

	public ReceiptPhotoExecutor(String photoNumber)
	{
		super(ENDPOINT, photoNumber);
	}
}
