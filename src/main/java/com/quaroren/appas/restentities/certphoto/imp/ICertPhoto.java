package com.quaroren.appas.restentities.certphoto.imp;

import com.quaroren.xfxg.bean.cert.imp.ICertParamItem;
import com.quaroren.xfxg.bean.certype.imp.ICertificate;

import java.util.Date;
import java.util.List;

/**
 * @param <T>
 *            证件属性值
 * @param <C>
 *            证件模版
 * @param <I>
 *            照片处理结果
 */
public interface ICertPhoto<T extends ICertParamItem, C extends ICertificate<T>, I extends IProcessResult> {

	/**
	 * 当前证件照片处理结果,未获取 返回空
	 * 
	 * @return
	 */
	public I getProcessResult();

	/**
	 * 证件照图片两路径相对路径
	 * 
	 * @return
	 */
	public String[] getPicsUrl();

	/**
	 * 是否需要回执
	 * 
	 * @return
	 */
	public Boolean getIsReceipt();

	/**
	 * 证件模版
	 * 
	 * @return
	 */
	public C getCertificate();

	/**
	 * 获取照片处理图片描述
	 * 
	 * @return
	 */
	public String getDesc();

	/**
	 * 拍摄证件照的市区
	 * 
	 * @return
	 */
	public List<String> getDistricts();

	/**
	 * 照片拍摄时间
	 * 
	 * @return
	 */
	public Date getGatherTime();

	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public String getTitle();

	/**
	 * get certificate password this may be null
	 * 
	 * @return
	 */
	public String getPassword();

	/**
	 * 如果取件,设置密码
	 * @param password
	 */
	public void setPassword(String password);

	/**
	 * 证件照有效时间,超过时间的需要重新拍摄
	 * 
	 * @return
	 */
	public Date getValidTime();

	/**
	 * IProcessResult exposes a pictureNo as well. This interface does not require the two values
	 * to match.
	 */
	public String getPictureNo();
}
