/*
 * Keeps the values of nine certificate-photo parameters as separate fields, plus a map that
 * records which parameters apply and, for each, the list of allowed choices. The set constructor
 * builds that map from parameter types, and conact then copies in values only for keys already in
 * it; the array constructor does both at once, with empty choice lists. Setters store a value and
 * notify an optional listener. The validate methods return a string resource id for the first
 * problem found, or 0, and toList/toListWithTitle emit the present keys in a fixed order. The
 * has*, pt*, validate and toList methods read paramValues without a null check, so at least one
 * parameter must have been put first.
 */
package com.quaroren.commonskin.entity;

import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.respone.CertParamType;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.commonskin.R;
import com.quaroren.commonskin.util.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class CertParamKeyValueHelper {

	/**
	 * nativeCode value for which isNavtive returns true.
	 */
	private static String CP_NATIVE_VALUE = "0";
	/**
	 * idType value that turns on the identity-number check in validate.
	 */
	private static String CP_IDTYPE_IDENTIFICATION = "1";

	private String country;
	private String bgcolor;
	private String districtCode;
	private String email;
	private String idCode;
	private String idType;
	private String mobile;
	private String nativeCode;
	private String size;

	/**
	 * Called by dispatch from every public setter, but not when fillFields assigns a field
	 * directly.
	 */
	private IOnValueChangeListener onValueChangeListener;

	/**
	 * Map<CertParamConstantEnum, CertParamValue[]>
	 */
	private Map<CertParamConstantEnum, CertParamValue[]> paramValues;

	/**
	 * Each recognised name sets its field and registers the key with an empty choice array, so
	 * has* returns true while pt* returns a zero-length array.
	 */
	public CertParamKeyValueHelper(CertParamKeyValue[] params) {
		if (params != null)
			for (CertParamKeyValue param : params) {
				// fillFields returns the enum it resolved, so one lookup both sets the field and
				// yields the map key; if it returns null, the entry goes under the null key, which
				// HashMap allows.
				put(fillFields(param.getName(), param.getValue()), new CertParamValue[0]);
			}

	}

	/**
	 * @param params
	 *            Set<CertParamType>
	 */
	public CertParamKeyValueHelper(Set<CertParamType> params) {
		// Fields stay null here; the map values are the choices each parameter offers, later used
		// to resolve titles.
		if (params != null)
			for (CertParamType type : params) {
				String key = type.getName();
				put(CertParamConstantEnum.fieldNameOf(key), type.getValues());
			}
	}

	/**
	 * Fills values only into keys the map already has and silently drops the rest. For example,
	 * with SIZE and IDTYPE registered, params SIZE="a" and EMAIL="b" set only size. The listener
	 * is not notified because fillFields skips dispatch. Returns this for chaining.
	 */
	public CertParamKeyValueHelper conact(CertParamKeyValue[] params) {
		if (params != null) {
			for (CertParamKeyValue param : params) {

				if (hasSuchKeyValue(param.getName()))
					fillFields(param.getName(), param.getValue());

			}
		} else
			return this;
		return this;
	}

	/**
	 * Returns false for unrecognised names rather than probing the map with a null key.
	 */
	private boolean hasSuchKeyValue(String key) {
		CertParamConstantEnum cpce = CertParamConstantEnum.fieldNameOf(key);
		return cpce != null ? paramValues.containsKey(cpce) : false;
	}

	/**
	 * The map is created lazily on the first put, so it stays null when a constructor gets null or
	 * empty input.
	 */
	private void put(CertParamConstantEnum key, CertParamValue[] vals) {
		if (paramValues == null)
			paramValues = new HashMap<CertParamConstantEnum, CertParamValue[]>();
		paramValues.put(key, vals);
	}

	/**
	 * Assigns exactly one field and returns the matched enum; an unrecognised name changes nothing
	 * and returns null.
	 */
	private CertParamConstantEnum fillFields(String key, String val) {
		CertParamConstantEnum cpce = CertParamConstantEnum.fieldNameOf(key);
		if (cpce != null) {
			if (CertParamConstantEnum.COUNTRY.equals(cpce)) {
				country = val;
			} else if (CertParamConstantEnum.BGCOLOR.equals(cpce)) {
				bgcolor = val;
			} else if (CertParamConstantEnum.DISTRICTCODE.equals(cpce)) {
				districtCode = val;
			} else if (CertParamConstantEnum.EMAIL.equals(cpce)) {
				email = val;
			} else if (CertParamConstantEnum.IDCODE.equals(cpce)) {
				idCode = val;
			} else if (CertParamConstantEnum.IDTYPE.equals(cpce)) {
				idType = val;
			} else if (CertParamConstantEnum.MOBILE.equals(cpce)) {
				mobile = val;
			} else if (CertParamConstantEnum.NATIVECODE.equals(cpce)) {
				nativeCode = val;
			} else if (CertParamConstantEnum.SIZE.equals(cpce)) {
				size = val;
			}
		}
		return cpce;
	}

	// ---------------- bellow are JavaBean getters and setters---------------

	public String getCountry() {
		return country;
	}

	/**
	 * The field is updated before dispatch, so a listener that reads back through the getter sees
	 * the new value.
	 */
	public void setCountry(String country) {
		this.country = country;

		dispatch(CertParamConstantEnum.COUNTRY, country);
	}

	/**
	 * True when the parameter applies to this form, whatever its current value, even null.
	 */
	public boolean hasCountry() {
		return paramValues.containsKey(CertParamConstantEnum.COUNTRY);
	}

	/**
	 * Returns the array stored in the map, or null when the key is absent.
	 */
	public CertParamValue[] ptCountry() {
		return paramValues.get(CertParamConstantEnum.COUNTRY);
	}

	// ----

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;

		dispatch(CertParamConstantEnum.BGCOLOR, bgcolor);
	}

	public boolean hasBgcolor() {
		return paramValues.containsKey(CertParamConstantEnum.BGCOLOR);
	}

	public CertParamValue[] ptBgcolor() {
		return paramValues.get(CertParamConstantEnum.BGCOLOR);
	}

	// ----

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;

		dispatch(CertParamConstantEnum.DISTRICTCODE, districtCode);
	}

	public boolean hasDistrictCode() {
		return paramValues.containsKey(CertParamConstantEnum.DISTRICTCODE);
	}

	public CertParamValue[] ptDistrictCode() {
		return paramValues.get(CertParamConstantEnum.DISTRICTCODE);
	}

	// ----

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;

		dispatch(CertParamConstantEnum.EMAIL, email);
	}

	public boolean hasEmail() {
		return paramValues.containsKey(CertParamConstantEnum.EMAIL);
	}

	public CertParamValue[] ptEmail() {
		return paramValues.get(CertParamConstantEnum.EMAIL);
	}

	// ----

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;

		dispatch(CertParamConstantEnum.IDCODE, idCode);
	}

	public boolean hasIdCode() {
		return paramValues.containsKey(CertParamConstantEnum.IDCODE);
	}

	public CertParamValue[] ptIdCode() {
		return paramValues.get(CertParamConstantEnum.IDCODE);
	}

	/**
	 * A null idType yields false, because the constant is the receiver of equals.
	 */
	public boolean isIdentification() {
		return CP_IDTYPE_IDENTIFICATION.equals(idType);
	}

	// ----

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;

		dispatch(CertParamConstantEnum.MOBILE, mobile);
	}

	public boolean hasMobile() {
		return paramValues.containsKey(CertParamConstantEnum.MOBILE);
	}

	public CertParamValue[] ptMobile() {
		return paramValues.get(CertParamConstantEnum.MOBILE);
	}

	// ----
	public String getNativeCode() {
		return nativeCode;
	}

	public void setNativeCode(String nativeCode) {
		this.nativeCode = nativeCode;

		dispatch(CertParamConstantEnum.NATIVECODE, nativeCode);
	}

	public boolean hasNativeCode() {
		return paramValues.containsKey(CertParamConstantEnum.NATIVECODE);
	}

	public CertParamValue[] ptNativeCode() {
		return paramValues.get(CertParamConstantEnum.NATIVECODE);
	}

	// -----

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;

		dispatch(CertParamConstantEnum.SIZE, size);
	}

	public boolean hasSize() {
		return paramValues.containsKey(CertParamConstantEnum.SIZE);
	}

	public CertParamValue[] ptSize() {
		return paramValues.get(CertParamConstantEnum.SIZE);
	}

	// ----

	public String getIdType() {
		return idType;
	}

	/**
	 * 获取证件类型名称
	 */
	public String getIdTypeTitle() {
		// Finds the choice whose value equals idType and returns its title. When nothing matches,
		// or idType is null, it returns the raw idType. When idType is set, the IDTYPE key and
		// each choice's value must be non-null for the loop to run.
		if (idType != null) {
			CertParamValue[] cpvs = ptIdType();
			for (CertParamValue pt : cpvs) {
				if (pt.getValue().equals(idType)) {
					return pt.getTitle();
				}
			}
		}
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;

		dispatch(CertParamConstantEnum.IDTYPE, idType);
	}

	public boolean hasIdType() {
		return paramValues.containsKey(CertParamConstantEnum.IDTYPE);
	}

	public CertParamValue[] ptIdType() {
		return paramValues.get(CertParamConstantEnum.IDTYPE);
	}

	// ----
	// --- validations ---

	/**
	 * 字段合法性验证
	 */
	public int validate() {
		// The checks run in a fixed order and the first failure wins: bgcolor, country, district
		// code, id type, id code, native code, size. For example, a blank bgcolor and a blank size
		// yield bgcolor_not_null. Mobile and email are left to their own methods.
		int sid = 0;
		if (hasBgcolor() && StringUtils.isBlank(bgcolor)) {
			sid = R.string.bgcolor_not_null;
		} else if (hasCountry() && StringUtils.isBlank(country)) {
			sid = R.string.country_not_null;
		} else if (hasDistrictCode() && StringUtils.isBlank(districtCode)) {
			sid = R.string.districtcode_not_null;
		} else if (hasIdType() && StringUtils.isBlank(idType)) {
			sid = R.string.idtype_not_null;
		} else {
			// Id-code errors return at once, so once the earlier checks pass they take precedence
			// over native-code and size errors.
			if (hasIdCode()) {
				if (StringUtils.isBlank(idCode))
					return R.string.idnumber_not_null;
				// The number's format is only checked when idType marks an identification
				// document.
				if (isIdentification() && !Method.veryfySfzCode(idCode))
					return R.string.idnumber_not_true;
			}
			if (hasNativeCode() && StringUtils.isBlank(nativeCode)) {
				sid = R.string.nativecode_not_null;
			} else if (hasSize() && StringUtils.isBlank(size)) {
				sid = R.string.size_not_null;
			}
		}
		return sid;
	}

	/**
	 * 手机号校验
	 * 
	 * @throws IllegalArgumentException 当不存在mobile字段时抛出此异常
	 */
	public int validateMobile() {
		// Mobile is a required key here, unlike the other fields. If it is absent this throws; a
		// blank value yields mobile_not_null and a malformed one yields mobile_not_true.
		int sid = 0;
		if (!hasMobile())
			throw new IllegalArgumentException("system err, need a mobile param.");

		if (StringUtils.isBlank(mobile))
			sid = R.string.mobile_not_null;
		else if (!Method.isMobileNO(mobile))
			sid = R.string.mobile_not_true;
		return sid;
	}

	/**
	 * 邮箱校验，email为空时不校验
	 */
	public int validateEmail() {
		int sid = 0;
		// Email is optional, so a blank value passes and only a non-blank malformed address yields
		// email_not_true.
		if (hasEmail() && !StringUtils.isBlank(email) && !Method.isEmail(email))
			sid = R.string.email_not_true;
		return sid;
	}

	/**
	 * Array form of toList, in the same order and with the same raw values.
	 */
	public CertParamKeyValue[] toArray() {
		CertParamKeyValue[] listParams = toList().toArray(new CertParamKeyValue[0]);
		return listParams;
	}

	public CertParamKeyValue[] toArrayTitleValue() {
		CertParamKeyValue[] listParams = toListWithTitle().toArray(new CertParamKeyValue[0]);
		return listParams;
	}

	public List<CertParamKeyValue> toList() {
		// 通过map数量决定list长度，可能造成空间浪费
		List<CertParamKeyValue> list = new ArrayList<CertParamKeyValue>(paramValues.size());
		// The output order is fixed by these checks rather than by map iteration. Keys outside
		// these nine, such as a null key, are never emitted.
		if (hasBgcolor())
			list.add(new CertParamKeyValue(CertParamConstantEnum.BGCOLOR.getFieldName(), bgcolor));
		if (hasCountry())
			list.add(new CertParamKeyValue(CertParamConstantEnum.COUNTRY.getFieldName(), country));
		if (hasDistrictCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.DISTRICTCODE.getFieldName(), districtCode));
		if (hasEmail())
			list.add(new CertParamKeyValue(CertParamConstantEnum.EMAIL.getFieldName(), email));
		if (hasIdCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.IDCODE.getFieldName(), idCode));
		if (hasIdType())
			list.add(new CertParamKeyValue(CertParamConstantEnum.IDTYPE.getFieldName(), idType));
		if (hasMobile())
			list.add(new CertParamKeyValue(CertParamConstantEnum.MOBILE.getFieldName(), mobile));
		if (hasNativeCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.NATIVECODE.getFieldName(), nativeCode));
		if (hasSize())
			list.add(new CertParamKeyValue(CertParamConstantEnum.SIZE.getFieldName(), size));
		return list;
	}

	/**
	 * Same as toList, except that the id type entry carries the choice title instead of the raw
	 * code.
	 */
	public List<CertParamKeyValue> toListWithTitle() {
		// 通过map数量决定list长度，可能造成空间浪费
		List<CertParamKeyValue> list = new ArrayList<CertParamKeyValue>(paramValues.size());
		if (hasBgcolor())
			list.add(new CertParamKeyValue(CertParamConstantEnum.BGCOLOR.getFieldName(), bgcolor));
		if (hasCountry())
			list.add(new CertParamKeyValue(CertParamConstantEnum.COUNTRY.getFieldName(), country));
		if (hasDistrictCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.DISTRICTCODE.getFieldName(), districtCode));
		if (hasEmail())
			list.add(new CertParamKeyValue(CertParamConstantEnum.EMAIL.getFieldName(), email));
		if (hasIdCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.IDCODE.getFieldName(), idCode));
		if (hasIdType()) {
			String title = null;
			CertParamValue[] cpvs = ptIdType();
			// The loop does not stop at a match, so the last matching choice wins. Without a match
			// the title stays null, unlike getIdTypeTitle, which falls back to the raw code.
			for (CertParamValue cpv : cpvs) {
				if (cpv.getValue().equals(idType)) {
					title = cpv.getTitle();
				}
			}
			list.add(new CertParamKeyValue(CertParamConstantEnum.IDTYPE.getFieldName(), title));
		}
		if (hasMobile())
			list.add(new CertParamKeyValue(CertParamConstantEnum.MOBILE.getFieldName(), mobile));
		if (hasNativeCode())
			list.add(new CertParamKeyValue(CertParamConstantEnum.NATIVECODE.getFieldName(), nativeCode));
		if (hasSize())
			list.add(new CertParamKeyValue(CertParamConstantEnum.SIZE.getFieldName(), size));
		return list;
	}

	/**
	 * 确定是否本地证书
	 */
	public boolean isNavtive() {
		// A null nativeCode gives false.
		return CP_NATIVE_VALUE.equals(nativeCode);
	}

	// -----------
	public void setOnValueChangeListener(IOnValueChangeListener onValueChangeListener) {
		this.onValueChangeListener = onValueChangeListener;
	}

	/**
	 * Does nothing when no listener is set, so setters work without one.
	 */
	private void dispatch(CertParamConstantEnum field, String value) {
		if (onValueChangeListener != null)
			onValueChangeListener.onChanged(field, value);
	}

	// ----------
	public interface IOnValueChangeListener {

		/**
		 * Receives the parameter that changed and its new value, which may be null.
		 */
		void onChanged(CertParamConstantEnum k, String value);
	}
}
