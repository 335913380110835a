/*
 * Groups two arrays of Banner objects, one for each Android screen-density bucket, xhdpi and hdpi,
 * behind the IBannerParam getters and setters. Both arrays are null until they are set.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.sys.imp.IBannerParam;

public class BannerParam implements IBannerParam<Banner> {

    private Banner[] xhdpi;
    private Banner[] hdpi;

    @Override
    public Banner[] getXhdpi() {
        return xhdpi;
    }

    @Override
    public void setXhdpi(Banner[] xhdpi) {
        this.xhdpi = xhdpi;
    }

    @Override
    public Banner[] getHdpi() {
        return hdpi;
    }

    @Override
    public void setHdpi(Banner[] hdpi) {
        this.hdpi = hdpi;
    }

}
