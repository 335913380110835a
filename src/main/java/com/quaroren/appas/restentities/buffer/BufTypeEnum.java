/*
 * Lists the cached data categories. Each constant is bound to a fixed string key read through
 * getKey.
 */
package com.quaroren.appas.restentities.buffer;

public enum BufTypeEnum {
	/**
	 * 证件类型
	 */
	CERTTYPE("buf_certType"),
	/**
	 * 科目
	 */
	PROGRAM("buf_program"),
	/**
	 * 热点城市
	 */
	HOTDISTRICTS("buf_hotdistricts"),
	/**
	 * 全国省市
	 */
	PROVICES("buf_provices"),
	/**
	 * 核心城市
	 */
	COREDISTRICT("buf_coredistrict"),
	/**
	 * 百度地图上使用的中国区划
	 */
	BAIDUDISTRICT("buf_baidudistrict"),
	/**
	 * 证件办理指南
	 */
	CERTGUIDE("buf_certguide"),
	/**
	 * 行政区域子列表(缓存一级省市数据、以及含子列表的hosted具体省市，以便快速进行区域选择)
	 */
	DISTRICTSBYCHILDS("buf_districts");

	/**
	 * DISTRICTSBYCHILDS maps to "buf_districts", not to a string derived from its constant name.
	 * Always take keys from getKey rather than building them from name().
	 */
	private String key;

	private BufTypeEnum(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}
}
