/*
 * Holds the four values sent to create an album; they are set once in the constructor, without
 * checks, so a null name or any albumType passes through, and are only read by the getters.
 */
package com.xf.cloudalbum.param.album;

/**
 * Data of album/addAlbum. albumType: 0 private, 1 public.
 */
public class AddAlbumParam {
	private String name;
	private String title;
	private String desc;
	private int albumType;

	public AddAlbumParam(String name, String title, String desc, int albumType) {
		this.name = name;
		this.title = title;
		this.desc = desc;
		this.albumType = albumType;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public int getAlbumType() {
		return albumType;
	}
}
