package com.xf.cloudalbum.param.album;

/**
 * Paging data of the album and photo list calls. albumId is left out for the user's album
 * lists.
 */
public class GetAlbumPhotosParam {
	private Long albumId;
	private int pageIndex;
	private int pageLength;

	private GetAlbumPhotosParam(Long albumId, int pageIndex, int pageLength) {
		this.albumId = albumId;
		this.pageIndex = pageIndex;
		this.pageLength = pageLength;
	}

	public static GetAlbumPhotosParam getAlbumPhotos(long albumId, int pageIndex, int pageLength) {
		return new GetAlbumPhotosParam(albumId, pageIndex, pageLength);
	}

	public static GetAlbumPhotosParam getAllUserAlbums(int pageIndex, int pageLength) {
		return new GetAlbumPhotosParam(null, pageIndex, pageLength);
	}

	public Long getAlbumId() {
		return albumId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageLength() {
		return pageLength;
	}
}
