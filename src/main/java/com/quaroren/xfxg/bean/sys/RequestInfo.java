/*
 * Holds per-request context: a namespace string, the client IP, a parsed request URI and a device
 * type.
 */
package com.quaroren.xfxg.bean.sys;

import com.quaroren.xfxg.bean.enums.DeviceTypeEnum;

import java.net.URI;
import java.net.URISyntaxException;

public class RequestInfo {
	private String asNs;
	private String clientIp;
	private URI requestURI;
	private DeviceTypeEnum clientType;

	/**
	 * Parses the URI string, throwing URISyntaxException if it is malformed, and maps the int
	 * through DeviceTypeEnum.valueOf, so 2 gives Wx and an out-of-range value such as 5 leaves
	 * clientType null.
	 */
	public RequestInfo(String asNamespace, String clientIp, String requestUri, int clientType) throws URISyntaxException {
		this.asNs=asNamespace;
		this.clientIp=clientIp;
		this.requestURI=new URI(requestUri);
		this.clientType=DeviceTypeEnum.valueOf(clientType);
	}
	
	/**
	 * Takes an already parsed URI and does not set clientType, which stays null until
	 * setClientType is called.
	 */
	public RequestInfo(String asNamespace, String clientIp, URI requestUri) {
		this.asNs=asNamespace;
		this.clientIp=clientIp;
		this.requestURI=requestUri;
	}

	public String getAsNs() {
		return asNs;
	}

	public void setAsNs(String asNs) {
		this.asNs = asNs;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public URI getRequestURI() {
		return requestURI;
	}

	public void setRequestURI(URI requestURI) {
		this.requestURI = requestURI;
	}

	public DeviceTypeEnum getClientType() {
		return clientType;
	}

	public void setClientType(DeviceTypeEnum clientType) {
		this.clientType = clientType;
	}
}
