/*
 * Holds one certificate category for the picker and the camera code: the constructor stores each
 * argument and each accessor returns its field unchanged. The children array links categories into
 * the tree that the picker walks, with null meaning a leaf. Parameter and accessor names differ in
 * places: id is returned by credId(), basicId by certBasicId() and templeteStandardFromServer by
 * standardFromServer().
 */
package com.quaroren.certcameraskin;

import com.quaroren.certcameraskin.entity.CredTempleteStandardFromServer;
import com.quaroren.opencvcamera.standard.CredPreviewImg;
import com.quaroren.opencvcamera.standard.CredTempleteStandard;
import com.quaroren.opencvcamera.standard.ICredCategory;

public class CredCategoryImpl implements ICredCategoryForApp {

    /**
     * Arguments are stored as given, so the children array is shared with the caller and the
     * argument order differs from the field order.
     */
    public CredCategoryImpl(
            String basicId,
            int id,
            int templete,
            int illustration,
            int label,
            int width,
            int height,
            int backgroundColor,
            ICredCategoryForApp[] children,
            CredPreviewImg previewImg,
            String illustrationForUriString,
            CredTempleteStandard templeteStandard,
            String name, CredTempleteStandardFromServer templeteStandardFromServer) {

        this.templete = templete;
        this.illustration = illustration;
        this.label = label;
        this.credId = id;
        this.width = width;
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.basicId = basicId;
        this.previewImg = previewImg;
        this.standard = templeteStandard;
        this.illustrationForUriString = illustrationForUriString;
        this.children = children;
        this.name = name;
        this.templeteStandardFromServers = templeteStandardFromServer;
    }

    @Override
    public int templete() {
        return templete;
    }

    @Override
    public int illustration() {
        return illustration;
    }

    @Override
    public int label() {
        return label;
    }

    /**
     * Returns the stored ICredCategoryForApp array under the wider ICredCategory type; the picker
     * casts it back and treats null as a leaf.
     */
    @Override
    public ICredCategory[] children() {
        return children;
    }

    @Override
    public int credId() {
        return credId;
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public int backgroundColor() {
        return backgroundColor;
    }

    @Override
    public String certBasicId() {
        return basicId;
    }

    @Override
    public CredPreviewImg credPreviewImg() {
        return previewImg;
    }

    @Override
    public CredTempleteStandard standard() {
        return standard;
    }

    @Override
    public String illustrationForUriString() {
        return illustrationForUriString;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public CredTempleteStandardFromServer standardFromServer() {
        return templeteStandardFromServers;
    }

    /**
     * The int fields and basicId are final; the private fields below are not, but this class has
     * no setters for them.
     */
    final int templete;
    final int illustration;
    final int label;
    final int credId;
    final int width;
    final int height;
    final int backgroundColor;
    final String basicId;
    private CredPreviewImg previewImg;//预览文件名称
    private CredTempleteStandard standard;
    private String illustrationForUriString;//图说
    final ICredCategoryForApp[] children;
    private String name;//证件名称.
    private CredTempleteStandardFromServer templeteStandardFromServers;//证件标准
}
