/*
 * Mutable holder for three scale factors (near, preview, far), a creation date, and a version code
 * taken when it is built.
 */
package com.quaroren.opencvcamera.controller;

import com.prileria.android.net.os.JoyeEnvironment;

import java.util.Date;

public class FramingThreePoint {

    private float nearFactor;
    private float previewScale;
    private float farFactor;

    /**
     * Assigned as given and returned by the getter unchanged, so this object and its callers share
     * one Date instance.
     */
    private Date createDate;
    private int version;

    public FramingThreePoint(float nearFactor, float previewScale, float farFactor , Date create){
        this.nearFactor = nearFactor;
        this.previewScale = previewScale;
        this.farFactor = farFactor;
        this.createDate = create;
        // Records whatever version code JoyeEnvironment.Instance reports at construction;
        // setVersion can overwrite it later.
        version = JoyeEnvironment.Instance.getVersionCode();
    }

    public float getNearFactor() {
        return nearFactor;
    }

    public void setNearFactor(float nearFactor) {
        this.nearFactor = nearFactor;
    }

    public float getPreviewScale() {
        return previewScale;
    }

    public void setPreviewScale(float previewScale) {
        this.previewScale = previewScale;
    }

    public float getFarFactor() {
        return farFactor;
    }

    public void setFarFactor(int farFactor) {
        this.farFactor = farFactor;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
