/*
 * Uploads a CommRequest of AppUploadCertPhotoParams to the as/sec/user/certUpload path through
 * PacketServiceClientExecutor. Unlike the other upload executor, it attaches no FileTypeBinary
 * inputs, so the body is built from the request object alone.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.JsonFileUploadStream;
import com.quaroren.asclient.AccessServer;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * 上传证件照，以JSON参数提交
 */
public class UploadNewCertPhotoPacketExecutor extends PacketServiceClientExecutor
{
	/** 上传任务 */
	private static final String endpoint = "as/sec/user/certUpload";

	private CommRequest<AppUploadCertPhotoParams> params;

	public UploadNewCertPhotoPacketExecutor(CommRequest<AppUploadCertPhotoParams> param, PacketReceiver.IStateListener listener)
	{
		// Same default as the other upload executor: DEFAULT_BINARY's application/octet-stream
		// mime type when no content type is given.
		this(param, ContentType.DEFAULT_BINARY.getMimeType(), listener);
	}

	public UploadNewCertPhotoPacketExecutor(CommRequest<AppUploadCertPhotoParams> param,
											String contentType, PacketReceiver.IStateListener listener)
	{
		super(AccessServer.append(endpoint), listener, contentType);
		this.params = param;
	}

	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException
	{
		// Each call wraps a new JsonFileUploadStream over the stored request with unknown length
		// (-1), so the body is streamed without a declared size.
		InputStreamEntity entity = new InputStreamEntity(new JsonFileUploadStream(params), -1);
		return entity;
	}
}
