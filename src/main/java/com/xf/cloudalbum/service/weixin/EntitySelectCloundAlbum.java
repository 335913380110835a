package com.xf.cloudalbum.service.weixin;

/**
 * Request bean of the WeChat upload-link call; nothing in the client fills it in yet.
 */
public class EntitySelectCloundAlbum {
}
