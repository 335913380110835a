/*
 * Process-wide cache of crop standard info keyed by base certificate type id, held in BUF.
 * CertCropStandardManager checks it before requesting a crop standard from the server and adds
 * each result it fetches.
 */
package com.quaroren.certcameraskin.entity;

import com.quaroren.appas.restentities.certphoto.bean.IStandardCropInfo;

import java.util.HashMap;

/** 缓存从服务器端读取的证件裁切标准参数对象 */
public enum BufferCutStandardData {
    BUF;

    private HashMap<String, IStandardCropInfo> cutStandardInfos;
    private BufferCutStandardData() {cutStandardInfos=new HashMap<>();}
    public boolean isEmpty(){
        return cutStandardInfos.isEmpty();
    }
    /**
     * 增加数据到内存缓存
     * @param basicID 基础证件类型ID
     * @param cutStandardInfo 证件裁切标准信息对象
     */
    public void addCutStandardInfo(String basicID, IStandardCropInfo cutStandardInfo){
        // A later put for the same id replaces the earlier object.
        cutStandardInfos.put(basicID, cutStandardInfo);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, IStandardCropInfo> getCutStandardInfos(){
        return cutStandardInfos;
    }

    /**
     * 获取裁切标准数据
     * @param basicId 基础证件类型id
     */
    public IStandardCropInfo findCertMaskInfo(String basicId){
        // Despite its name, this returns crop standard info. The result is null when the map is
        // empty or the id is absent.
        return ((cutStandardInfos.isEmpty()||(!cutStandardInfos.containsKey(basicId)))) ? null:(cutStandardInfos.get(basicId));
    }
}
