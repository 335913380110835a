package com.quaroren.appas.restentities.certphoto;

import com.quaroren.appas.restentities.certphoto.bean.ProcessResult;
import com.quaroren.appas.restentities.certphoto.imp.ICertPhoto;
import com.quaroren.xfxg.bean.cert.CertParamKeyValue;
import com.quaroren.xfxg.bean.certype.Certificate;

import java.util.Date;
import java.util.List;

/**
 * 证件照.
 */
public class CertPhoto implements ICertPhoto<CertParamKeyValue, Certificate, ProcessResult> {
	private String pictureNo;// 照片编号
	private String title;// 标题
	private Certificate certificate;// 证件
	private Date gatherTime;// 采集时间
	private Boolean isReceipt;
	private Date validTime;// 有效日期
	private String password;// 密码
	private ProcessResult processResult;// 处理结果
	private String desc;// 描述
	private List<String> districts;
	private String[] picsUrl;
	private Long[] originId;

	@Override
	public String getPictureNo() {
		return pictureNo;
	}

	public void setPictureNo(String pictureNo) {
		this.pictureNo = pictureNo;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		this.certificate = certificate;
	}

	@Override
	public Date getGatherTime() {
		return gatherTime;
	}

	public void setGatherTime(Date gatherTime) {
		this.gatherTime = gatherTime;
	}

	@Override
	public Boolean getIsReceipt() {
		return isReceipt;
	}

	public void setIsReceipt(Boolean isReceipt) {
		this.isReceipt = isReceipt;
	}

	@Override
	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(Date validTime) {
		this.validTime = validTime;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public ProcessResult getProcessResult() {
		return processResult;
	}

	public void setProcessResult(ProcessResult processResult) {
		this.processResult = processResult;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public List<String> getDistricts() {
		return districts;
	}

	public void setDistricts(List<String> districts) {
		this.districts = districts;
	}

	@Override
	public String[] getPicsUrl() {
		return picsUrl;
	}

	public void setPicsUrl(String[] picsUrl) {
		this.picsUrl = picsUrl;
	}

	public Long[] getOriginId() {
		return originId;
	}

	public void setOriginId(Long[] originId) {
		this.originId = originId;
	}
}
