package com.xf.cloudalbum.communication;

import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.JsonFileUploadStream;
import com.xf.cloudalbum.param.photo.UploadPhotoParam;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * Uploads a photo as a packet stream: one JSON segment with the request, then one binary segment
 * per file. The server's reply segments go to the listener. With a flow number (client id) the
 * URL is signed over the request JSON, as in CAJsonServiceClientExecutor.
 */
public class UploadPhotoClientExecutor extends PacketServiceClientExecutor {
	private final CARequest<UploadPhotoParam> request;
	private final FileTypeBinary[] data;

	public UploadPhotoClientExecutor(String url, String appSign, String flowNo, CARequest<UploadPhotoParam> request,
			PacketReceiver.IStateListener listener, FileTypeBinary... data) {
		super(flowNo == null ? url : ClientAuthUtil.signUrl(url, appSign, flowNo, GsonFactory.SingleTon.create().toJson(request)),
				listener, ContentType.DEFAULT_BINARY.getMimeType());
		this.request = request;
		this.data = data;
	}

	/**
	 * @deprecated the upload carries no flow number and so is never signed.
	 */
	@Deprecated
	public UploadPhotoClientExecutor(String url, String appSign, CARequest<UploadPhotoParam> request,
			PacketReceiver.IStateListener listener, FileTypeBinary... data) {
		this(url, appSign, null, request, listener, data);
	}

	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException {
		return new InputStreamEntity(new JsonFileUploadStream(request, data), -1);
	}
}
