/*
 * Holds the certificate type list from the server, where each entry is the root of a tree linked
 * through getChilds. CertCropStandardManager stores the list after a successful type load.
 * findCertType checks the roots in list order, descending into each root's subtree before moving
 * on to the next root, and returns the first node whose base id matches.
 */
package com.quaroren.certcameraskin.entity;

import com.quaroren.asclient.entities.respone.CertType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** 缓存从服务器端读取的证件类型 对象 */
public enum BufferCertTypeData {
    BUF;
    /**
     * Starts as an empty list, so the lookups find nothing until addCertType is called.
     */
    private List<CertType> certTypes;
    private BufferCertTypeData(){
        certTypes=new ArrayList<>();
    }
    public boolean isEmpty(){
        return certTypes.isEmpty();
    }
    /** 增加缓存数据到 内存中*/
    public void addCertType(List<CertType> certTypes){
        // Replaces the whole cached list rather than appending, and keeps the caller's list object
        // itself, so later changes to that list show up here.
        this.certTypes =certTypes;
    }

    public List<CertType> getCetType(){
        return certTypes;
    }


    /**
     * Returns null when the list is empty or no node matches. For example, with roots A (children
     * B, C) and D, a search for C fails on A, then recurses into A, fails on B and returns C
     * before D is visited.
     */
    public CertType findCertType(String basicId){
        if(!certTypes.isEmpty()){
            for(CertType certType : certTypes){
                if(certType.getBaseId().equals(basicId))
                    return certType;
                // The helper compares this root's id a second time before walking its children,
                // which is harmless because the check above has already failed.
                CertType certType1 = findCertType(basicId, certType);
                if(certType1!=null)
                    return certType1;
            }
        }
        return null;
    }

    /**
     * Searches depth-first through getChilds and returns the first node whose base id equals basicID.
     * A null node or an empty child set ends that branch.
     */
    private CertType findCertType(String basicID, CertType certType){
        if(certType==null)
            return null;
        if(certType.getBaseId().equals(basicID))
            return certType;
        else {
            Set<CertType> childs = certType.getChilds();
            if(childs!=null&&!childs.isEmpty()){
                for(CertType certType1 : childs){
                    CertType certType2 = findCertType(basicID, certType1);
                    if(certType2!=null)
                        return certType2;
                }
            }
        }
        return null;
    }


}
