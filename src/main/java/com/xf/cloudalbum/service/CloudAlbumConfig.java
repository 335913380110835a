package com.xf.cloudalbum.service;

/**
 * Holds the one CloudAlbum of the process. It starts with no user, no app and no album, until
 * RememberMe fills it in.
 */
public enum CloudAlbumConfig {
	instance;

	private final CloudAlbum cloudAlbum;

	private CloudAlbumConfig() {
		cloudAlbum = new CloudAlbum();
		cloudAlbum.onCreate(null, null, -1L);
	}

	public CloudAlbum getCloudAlbum() {
		return cloudAlbum;
	}
}
