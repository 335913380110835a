package com.xf.cloudalbum.executor.photo;

import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.communication.UploadPhotoClientExecutor;
import com.xf.cloudalbum.param.photo.UploadPhotoParam;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.packet.FileTypeBinary;

/**
 * 上传照片 带水印的上传
 */

public class UploadPhotoByWaterExecutor extends UploadPhotoClientExecutor {
    /**
     * This is a relative path. Unlike the JSON executors, it goes through CAServer.append before
     * reaching the base class.
     */
    private static final String endpoint = "photo/uploadPhotoByWater" ;
    /**
    *
    * @param userId 用户ID
    * @param appSign 应用标记
    * @param albumId 专辑ID
    * @param photoName 照片名称
    * @param title 标题
    * @param desc 描述
    * @param listener
    * @param data
    */
    public UploadPhotoByWaterExecutor(String userId, String appSign, String flowNo, long albumId, String photoName,String title, String desc, PacketReceiver.IStateListener listener, FileTypeBinary ... data) {
        // The request holds only metadata: album, name, title and description. File contents
        // travel separately as data, and listener receives transfer state. Because data is
        // varargs, a call with no files compiles, and no count check is made here.
        super(CAServer.append(endpoint), appSign, flowNo, new CARequest<UploadPhotoParam>(userId, appSign, new UploadPhotoParam(albumId, photoName,title, desc)), listener, data);
    }

    /**
     * @deprecated
     * @param userId 用户ID
     * @param appSign 应用标记
     * @param albumId 专辑ID
     * @param photoName 照片名称
     * @param title 标题
     * @param desc 描述
     * @param listener
     * @param data
     */
    public UploadPhotoByWaterExecutor(String userId, String appSign, long albumId, String photoName,String title, String desc, PacketReceiver.IStateListener listener, FileTypeBinary ... data) {
        // Same upload, built without a flowNo.
        super(CAServer.append(endpoint), appSign, new CARequest<UploadPhotoParam>(userId, appSign, new UploadPhotoParam(albumId, photoName, title, desc)), listener, data);
    }
}
