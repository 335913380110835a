/*
 * Process-wide cache of mask info objects keyed by base certificate type id, held in the single
 * enum constant BUF. CertCropStandardManager looks up an entry before requesting a mask and adds
 * each mask it fetches, so a given type is requested at most once while the cache holds it.
 */
package com.quaroren.certcameraskin.entity;

import com.quaroren.appas.restentities.certphoto.bean.ICertMaskInfo;

import java.util.HashMap;

/** 缓存从服务器端读取的证件制作遮罩参数对象 */
public enum BufferCertMaskData {
    BUF;

    /**
     * Keyed by base type id. A second put with the same id replaces the earlier object.
     */
    private HashMap<String, ICertMaskInfo> certMaskInfos;

    private BufferCertMaskData() {
        certMaskInfos = new HashMap<>();
    }


    public boolean isEmpty(){
        return certMaskInfos.isEmpty();
    }
    /**
     * 增加数据到内存缓存
     * @param basicID 基础证件类型ID
     * @param certMaskInfo 证件遮罩信息对象
     */
    public void addCertMaskInfo(String basicID, ICertMaskInfo certMaskInfo){
        certMaskInfos.put(basicID, certMaskInfo);
    }

    /** 获取证件制作信息列表 */
    public HashMap<String, ICertMaskInfo> getCetMaskInfo(){
        // Returns the live map rather than a copy, so changes made through it change the cache
        // itself.
        return certMaskInfos;
    }

    /**
     *  获取对应基础证件类型数据id 的ICertMaskInfo 对象
     * @param basicId 基础证件类型数据id
     * @return 指定遮罩信息数据
     */
    public ICertMaskInfo findCertMaskInfo(String basicId){
        // Gives null when the cache is empty or has no such key. A key stored with a null value
        // also yields null.
        return ((certMaskInfos.isEmpty()||(!certMaskInfos.containsKey(basicId)))) ? null:(certMaskInfos.get(basicId));
    }

}
