/*
 * Looks up certificate parameters by name in a set. It either tests whether a name is present or
 * returns the first match in the set's iteration order.
 */
package com.quaroren.certparamskin.util;

import com.quaroren.asclient.entities.respone.CertParamType;

import java.util.Set;

public class CertUtil {
    /*
     * 照片参数
     * */
    public static boolean isContainerKey(Set<CertParamType> params, String filedName) {
        for (CertParamType certParamType : params) {
            if (certParamType.getName().equals(filedName)) return true;
        }
        return false;
    }

    /**
     * Returns null when no entry matches. Neither the set nor any entry's name may be null, since
     * both are dereferenced unchecked.
     */
    public static CertParamType getCertParamType(Set<CertParamType> params, String filedName) {
        CertParamType result = null;
        for (CertParamType certParamType : params) {
            if (certParamType.getName().equals(filedName)) {
                result = certParamType;
                break;
            }
        }
        return result;
    }
}
