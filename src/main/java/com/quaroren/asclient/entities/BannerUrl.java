/*
 * Pairs an array of Banner objects with a preUrl string behind the IBannerUrl interface.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.sys.imp.IBannerUrl;

public class BannerUrl implements IBannerUrl<Banner> {
    private Banner[] banners;
    private String preUrl;

    public BannerUrl() {

    }

    /**
     * Chains to the empty constructor, then stores the given array reference and string unchanged;
     * either may be null.
     */
    public BannerUrl(Banner[] banners, String preUrl) {
        this();
        this.banners = banners;
        this.preUrl = preUrl;
    }

    @Override
    public Banner[] getBanners() {
        return banners;
    }

    @Override
    public void setBanners(Banner[] banners) {
        this.banners = banners;
    }

    @Override
    public String getPreUrl() {
        return preUrl;
    }

    @Override
    public void setPreUrl(String preUrl) {
        this.preUrl = preUrl;
    }


}
