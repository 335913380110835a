/*
 * Request holder whose only field, a public cityCode, callers assign directly.
 */
package com.quaroren.asclient.entities.request;

public class CertTypeListRequestParam {
	public String cityCode;
}
