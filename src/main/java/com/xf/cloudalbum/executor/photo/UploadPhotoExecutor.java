package com.xf.cloudalbum.executor.photo;

import com.xf.cloudalbum.communication.CARequest;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.communication.UploadPhotoClientExecutor;
import com.xf.cloudalbum.param.photo.UploadPhotoParam;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.packet.FileTypeBinary;

/**
 * 上传照片
 */

public class UploadPhotoExecutor extends UploadPhotoClientExecutor {
    /**
     * This differs from the watermarked upload only in this path. The request shape and the base
     * class are the same.
     */
    private static final String endpoint = "photo/uploadPhoto" ;
    /**
    * 上传照片, 不带水印的上传
    *
    * @param appSign 应用标记
    * @param albumId 专辑ID
    * @param photoName 照片名称
    * @param title 照片标题
    * @param desc 照片描述
    * @param listener
    * @param data
    */
    public UploadPhotoExecutor(String userId, String appSign, String flowNo, long albumId, String photoName,String title, String desc, PacketReceiver.IStateListener listener, FileTypeBinary ... data) {
        // Metadata goes in UploadPhotoParam, and the file contents go separately as data. Zero
        // files is accepted by varargs and is not checked here. listener is handed on to receive
        // transfer state.
        super(CAServer.append(endpoint), appSign, flowNo, new CARequest<UploadPhotoParam>(userId, appSign, new UploadPhotoParam(albumId, photoName,title, desc)), listener, data);
    }

	/**
	 * @deprecated
	 * @param appSign
	 * @param albumId
	 * @param photoName
	 * @param title
	 * @param desc
	 * @param listener
	 * @param data
	 */
	public UploadPhotoExecutor(String userId, String appSign, long albumId, String photoName,String title, String desc, PacketReceiver.IStateListener listener, FileTypeBinary ... data) {
		// Same upload, built without a flowNo.
		super(CAServer.append(endpoint), appSign, new CARequest<UploadPhotoParam>(userId, appSign, new UploadPhotoParam(albumId, photoName, title, desc)), listener, data);
	}
}
