/*
 * Uploads JSON parameters together with zero or more binary files to the as/open/cert/upload path
 * through PacketServiceClientExecutor, which is also given the state listener for the reply. The
 * constructor only stores the params and inputs. The request body is built only in
 * createPostEntity, which combines them into one stream.
 */
package com.quaroren.asclient.executor.certphoto;

import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketServiceClientExecutor;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.JsonFileUploadStream;
import com.quaroren.asclient.AccessServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;

/**
 * 上传证件照 服务
 */
public class UploadCertPhotoPacketExecutor extends PacketServiceClientExecutor
{
	private static final String ENDPOINT = "as/open/cert/upload";
	public final static String FORM_FIELD_DATA = "certparams";
	public final static String FORM_FIELD_PHOTO = "orginphoto";

	private Object params;
	private FileTypeBinary[] inputs;

	public UploadCertPhotoPacketExecutor(Object param, PacketReceiver.IStateListener listener, FileTypeBinary... inputs)
	{
		// Uses Apache HttpCore's DEFAULT_BINARY mime type, application/octet-stream, when the
		// caller gives no content type.
		this(param, ContentType.DEFAULT_BINARY.getMimeType(), listener, inputs);
	}

	public UploadCertPhotoPacketExecutor(Object param, String contentType, PacketReceiver.IStateListener listener, FileTypeBinary... inputs)
	{
		super(AccessServer.append(ENDPOINT), listener, contentType);
		this.params = param;
		// With no files passed, the varargs array is empty rather than null.
		this.inputs = inputs;
	}

	@Override
	protected HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException
	{
		// Each call builds a fresh JsonFileUploadStream from the stored params and inputs. The
		// length -1 tells HttpCore the size is unknown, so no fixed Content-Length is declared.
		InputStreamEntity entity = new InputStreamEntity(new JsonFileUploadStream(params, inputs), -1);
		return entity;
	}
}
