package com.quaroren.appas.restentities.user;

import java.util.Date;

/**
 * 终端用户. The two validate states are ints compared with MobileStateEnum/MailStateEnum.
 */
public class EndUser implements IEndUser {
	private String idType;
	private String idCode;
	private String login;
	private String password;
	private String mobile;
	private String email;
	private Date regTime;
	private String name;
	private String nickName;
	private Date birthday;
	private Boolean gender;
	private String districtCode;
	private String address;
	private String nativePlaceCode;
	private Boolean isPwdChanged;
	private String corpCode;
	private int mobileValidateState;
	private int mailValidateState;

	@Override
	public String getIdType() {
		return idType;
	}

	@Override
	public void setIdType(String idType) {
		this.idType = idType;
	}

	@Override
	public String getIdCode() {
		return idCode;
	}

	@Override
	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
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
	public String getMobile() {
		return mobile;
	}

	@Override
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public Date getRegTime() {
		return regTime;
	}

	@Override
	public void setRegTime(Date regTime) {
		this.regTime = regTime;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public Date getBirthday() {
		return birthday;
	}

	@Override
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	@Override
	public Boolean isGender() {
		return gender;
	}

	@Override
	public void setGender(Boolean gender) {
		this.gender = gender;
	}

	@Override
	public String getDistrictCode() {
		return districtCode;
	}

	@Override
	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getNativePlaceCode() {
		return nativePlaceCode;
	}

	@Override
	public void setNativePlaceCode(String nativePlaceCode) {
		this.nativePlaceCode = nativePlaceCode;
	}

	@Override
	public Boolean IsPwdChanged() {
		return isPwdChanged;
	}

	@Override
	public void setIsPwdChanged(Boolean isPwdChanged) {
		this.isPwdChanged = isPwdChanged;
	}

	@Override
	public String getCorpCode() {
		return corpCode;
	}

	@Override
	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public int getMobileValidateState() {
		return mobileValidateState;
	}

	@Override
	public void setMobileValidateState(int mobileValidateState) {
		this.mobileValidateState = mobileValidateState;
	}

	public int getMailValidateState() {
		return mailValidateState;
	}

	@Override
	public void setMailValidateState(int mailValidateState) {
		this.mailValidateState = mailValidateState;
	}
}
