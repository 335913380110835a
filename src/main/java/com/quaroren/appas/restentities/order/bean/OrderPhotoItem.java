/*
 * Holds a single Certificate reference with no accessors declared.
 */
package com.quaroren.appas.restentities.order.bean;

import com.quaroren.xfxg.bean.certype.Certificate;

/**
 *@接口： 照片信息
 */
public class OrderPhotoItem {
	private Certificate certificate;
}
