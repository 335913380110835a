/*
 * Service call that sends an EntitySelectCloundAlbum to the uploadCertLink endpoint and asks for
 * the reply to be parsed as that same class.
 */
package com.xf.cloudalbum.service.weixin;

import java.lang.reflect.Type;

public class ServiceUploadedCloudAlbumPhoto extends
		PHPJsonServiceClientExecutor<EntitySelectCloundAlbum, Void> {
	
	private static final String endpoint ="uploadCertLink";
	
	public ServiceUploadedCloudAlbumPhoto(EntitySelectCloundAlbum param) {
		super(endpoint, param);
	}

	@Override
	protected Type getResultType() {
		return EntitySelectCloundAlbum.class;
	}
}
