/*
 * Binds each cert photo parameter to its field-name string. fieldNameOf does the reverse lookup.
 */
package com.quaroren.appas.restentities.certphoto;

public enum CertParamConstantEnum{
    /**证件照背景 - int*/
    BGCOLOR("bgColor"),
    /**国家(国别码) - string*/
    COUNTRY("country"),
    /**采集点所在地区(区划码) - string*/
    DISTRICTCODE("districtCode"),
    /**身份证号 - string*/
    IDCODE("idCode"),
    /**证件类型Id(证件编码) - int*/
    IDTYPE("idType"),
    /**民族码 - string*/
    NATIVECODE("nativeCode"),
    /**尺寸 - string*/
    SIZE("size"),
    /**电子邮件 - string*/
    EMAIL("email"),
    /**手机号码 - string*/
    MOBILE("mobile")
    ;

    private String fieldName;

    CertParamConstantEnum(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Scans values() linearly and compares fieldName exactly, including case. For example, "email"
     * returns EMAIL, but "Email" or an unknown name returns null, so callers must null-check. A
     * null argument also returns null, because equals is called on the constant's own string.
     */
    public static CertParamConstantEnum fieldNameOf(String filedName){
        CertParamConstantEnum[] cpces = values();
        for (CertParamConstantEnum cpce : cpces){
            if(cpce.fieldName.equals(filedName))
                return cpce;
        }

        return null;
    }
}
