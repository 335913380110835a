package com.xf.cloudalbum.service;

/**
 * Modules of the cloud album client; the id is the module part of a ResponseObject error state.
 */
public enum Module {
	cloudAlbum(16);

	private final int moduleId;

	private Module(int moduleId) {
		this.moduleId = moduleId;
	}

	public int getModuleId() {
		return moduleId;
	}
}
