/*
 * Describes one certificate kind through getters: its id, label, illustration text, photo
 * background colour, template, size standard, preview image, child kinds and dimensions.
 */
package com.quaroren.opencvcamera.standard;

public interface ICredCategory {
	// 卡种
	public int credId();

	public int label();

	// 卡种程序中显示的说明文本
	public int illustration();

	// 证件头像背景颜色
	public int backgroundColor();

	// 证件模板
	public int templete();

	// 证件模板尺寸标准
	public CredTempleteStandard standard();

	public ICredCategory[] children();

	public CredPreviewImg credPreviewImg();

	public String certBasicId();
	
	public int width();
	
	public int height();

}
