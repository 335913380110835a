/*
 * Describes an end-user account: ID type and code, login and password, mobile and email,
 * registration time, name and nickname, birthday, gender, district, address, native place code, a
 * password-changed flag and a corp code.
 */
package com.quaroren.appas.restentities.user;

import java.util.Date;

public interface IEndUser {

	public abstract String getIdType();

	public abstract void setIdType(String idType);

	public abstract String getIdCode();

	public abstract void setIdCode(String idCode);

	public abstract String getLogin();

	public abstract void setLogin(String login);

	public abstract String getPassword();

	public abstract void setPassword(String password);

	public abstract String getMobile();

	public abstract void setMobile(String mobile);

	public abstract String getEmail();

	public abstract void setEmail(String email);

	public abstract Date getRegTime();

	public abstract void setRegTime(Date regTime);

	public abstract String getName();

	public abstract void setName(String name);

	public abstract String getNickName();

	public abstract void setNickName(String nickName);

	public abstract Date getBirthday();

	public abstract void setBirthday(Date birthday);

	/**
	 * Gender is a nullable Boolean read through an is-prefixed getter, so null means unset and
	 * unboxing it can throw.
	 */
	public abstract Boolean isGender();

	public abstract void setGender(Boolean gender);

	public abstract String getDistrictCode();

	public abstract void setDistrictCode(String districtCode);

	public abstract String getAddress();

	public abstract void setAddress(String address);

	public abstract String getNativePlaceCode();

	public abstract void setNativePlaceCode(String nativePlaceCode);

	/**
	 * The flag is read through IsPwdChanged and written through setIsPwdChanged.
	 */
	public abstract Boolean IsPwdChanged();

	public abstract void setIsPwdChanged(Boolean isPwdChanged);

	public abstract String getCorpCode();

	public abstract void setCorpCode(String corpCode);

	/**
	 * The two validation states are write-only here: no getters for mobileValidateState or
	 * mailValidateState are declared.
	 */
	public abstract void setMobileValidateState(int mobileValidateState);
	
	public abstract void setMailValidateState(int mailValidateState);

}
