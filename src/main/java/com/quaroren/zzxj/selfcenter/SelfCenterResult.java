/*
 * Values SelfCenterFragment puts under RESULT_RETURN to tell its caller which action was chosen.
 */
package com.quaroren.zzxj.selfcenter;

public enum SelfCenterResult {
    /**
     * 拍照
     */
    cameraTake,
    /**
     * 单点校正
     */
    accAline,
    /**
     * 移动端直拍
     */
    phoneAlin,
    /**
     * 自助终端直拍
     */
    photoAlin,
    /**
     * 返回到主页面
     */
    homePage

}
