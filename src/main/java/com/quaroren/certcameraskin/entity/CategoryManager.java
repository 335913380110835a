/*
 * Turns server CertType trees into ICredCategoryForApp trees by recursing over each node's
 * children. Each converted node takes its id, name, icon path and mapped color from the CertType.
 * Its template standard and template id come from a lookup by base id in the built-in CredCategory
 * trees. Those lookups try each CredCategory constant in declaration order and walk its tree
 * depth-first, stopping at the first hit.
 */
package com.quaroren.certcameraskin.entity;

import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.certcameraskin.CredCategoryImpl;
import com.quaroren.certcameraskin.ICredCategoryForApp;
import com.quaroren.opencvcamera.standard.CredCategory;
import com.quaroren.opencvcamera.standard.CredTempleteStandard;
import com.quaroren.opencvcamera.standard.ICredCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** 标准接口应用实现控制封装类 */
public class CategoryManager {


    /**
     * Prefix placed in front of each type's icon path to form the icon address.
     */
    private static String iconUri = "http://icons.example:1668/appserver";

    /**
     * 将证件类型转换为标准接口适用对象
     * @param certType app层证件类型
     * @return 适用标准接口证件类型对象
     */
    public static ICredCategoryForApp createICredCategoryForCertType(CertType certType){
        if(certType==null)
            return null;
        String baseId = certType.getBaseId();                           // 基础证件类型
        String label = certType.getName();                                  // 主标题
        // Concatenates without a separator, so an icon path of "/a.png" is appended directly after
        // the prefix.
        String icon = (new StringBuffer(iconUri)).append(certType.getIcon()) .toString();    // 图标
        int bgColor= CategoryBgColorMapTable.getCategoryBgColor(certType.getBgColor());
        // Null when the base id appears in no built-in category tree.
        CredTempleteStandard credTempleteStandard = getTempleteStandard(baseId);    // 获取预组织标准
        // 0 when the base id is not found, or when the matching built-in nodes carry no positive
        // template id.
        int templeteID = getTempleteID(baseId);                             // 获取预组织ID
        Set<CertType> cerSet = certType.getChilds();
        List<ICredCategoryForApp> children = null;

        // A leaf (null or empty child set) is built with a null children array, not an empty one.
        if(cerSet!=null&&!cerSet.isEmpty()){
            children = new ArrayList<>();
             for(CertType certType1 :cerSet){
                 ICredCategoryForApp credCategoryForApp = createICredCategoryForCertType(certType1);
                 children.add(credCategoryForApp);
             }
        }
        // The children list is copied into a CredCategoryImpl[] array. The values passed as
        // literal 0 and null fill constructor slots that the server data does not supply.
        ICredCategoryForApp ret = new CredCategoryImpl(
                baseId,
                0,
                templeteID,
                0,0,0,0,
                bgColor,
                children!=null ? children.toArray(new CredCategoryImpl[children.size()]):null,
                null,
                icon,
                credTempleteStandard,
                label, null
                );
        return ret;
    }

    /**
     * 从证件类型树上获取指定证件编号的证件预组织标准
     * @param basicId 证件编号
     * @param cred 起始搜索节点
     */

    private static CredTempleteStandard getCredTempleteStandard(String basicId, ICredCategory cred){
        // Returns the standard of the first node in depth-first order whose id matches. If a
        // matching node's standard is null, the caller keeps searching the remaining roots.
        if(cred==null)
            return null;
        if(cred.certBasicId().equals(basicId))
            return cred.standard();
        else {
            ICredCategory [] children = cred.children();
            if(children==null||children.length==0)
                return null;
            for(ICredCategory cred1 :children){
               CredTempleteStandard lastCredTempleteStandard = getCredTempleteStandard(basicId, cred1);
               if(lastCredTempleteStandard!=null)
                   return lastCredTempleteStandard;
            }
        }
        return null;
    }

    /**
     * 获取指定证件编号的证件标准
     * @param basicId 证件编号
     * @return 证件预组织标准
     */
    private static CredTempleteStandard getTempleteStandard(String basicId){
        CredCategory []credCategories = CredCategory.values();
        for(CredCategory credCategory : credCategories){
            // The first non-null standard wins, so an id present under several constants takes the
            // standard from the earliest one.
            CredTempleteStandard start=getCredTempleteStandard(basicId, credCategory.getCategory());
            if(start!=null)
                return start;
        }
        return null;
    }



    /**
     * Works like the standard lookup, but 0 means "not found". A matching node whose templete() is
     * 0 or negative is treated as a miss, and the search goes on to its siblings.
     */
    private static int getCredTempleteID(String basicId, ICredCategory cred){
        if(cred==null)
            return 0;
        if(cred.certBasicId().equals(basicId))
            return cred.templete();
        else {
            ICredCategory [] children = cred.children();
            if(children==null||children.length==0)
                return 0;
            for(ICredCategory cred1 :children){
                int lastCredTempleteStandard = getCredTempleteID(basicId, cred1);
                if(lastCredTempleteStandard>0)
                    return lastCredTempleteStandard;
            }
        }
        return 0;
    }

    private static int getTempleteID(String basicId){
        CredCategory []credCategories = CredCategory.values();
        for(CredCategory credCategory : credCategories){
            int start=getCredTempleteID(basicId, credCategory.getCategory());
            if(start>0)
                return start;
        }
        return 0;
    }

    /**
     *  批量转换证件数据
     * @param certTypes app层证件类型数据集合
     * @return 转换后的适用标准接口证件对象
     */
    public static  List<ICredCategoryForApp> createICredCategoryForAppsForCertTypes(List<CertType> certTypes){
        // Null or empty input gives null, not an empty list. Otherwise the output keeps the
        // input's order.
        List<ICredCategoryForApp> iCredCategoryForApps = new ArrayList<>();
        if(certTypes==null||certTypes.isEmpty())
            return null;
        for(CertType certType : certTypes){
            ICredCategoryForApp credCategoryForApp = createICredCategoryForCertType(certType);
            iCredCategoryForApps.add(credCategoryForApp);
        }
        return iCredCategoryForApps;
    }
}
