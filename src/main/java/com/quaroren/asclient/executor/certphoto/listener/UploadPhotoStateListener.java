/*
 * Handles a packet reply of JSON status segments and binary photo segments. Each JSON segment sets
 * state, and on success mimetype, then calls the matching hook. A later binary segment is routed
 * by that stored state, so a status segment must come before the photo it describes. Only Analysed
 * and Handled forward binary data, to onAnalyse and onHandled with the last mimetype. State lives
 * on the instance and is never reset here.
 */
package com.quaroren.asclient.executor.certphoto.listener;

import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.appas.restentities.certphoto.PhotoUploadState;
import com.quaroren.appas.restentities.certphoto.imp.ICertPhotoStateResult;
import com.quaroren.asclient.entities.respone.CertPhotoStateResult;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 解析上传证件照后服务器返回的JSON状态与图片数据，并按{@link PhotoUploadState}分发回调。
 */
public abstract class UploadPhotoStateListener implements PacketReceiver.IStateListener
{
	/**
	 * Decodes into the concrete CertPhotoStateResult, which json() returns typed through the
	 * ICertPhotoStateResult<?> interface.
	 */
	private static TypeToken<ResponseObject<CertPhotoStateResult>> token = new TypeToken<ResponseObject<CertPhotoStateResult>>()
	{
	};

	/** 服务器返回的图片mimetype */
	private String mimetype;

	/**
	 * Starts at NEW, for which a binary segment is dropped without any callback.
	 */
	private PhotoUploadState state = PhotoUploadState.NEW;

	@Override
	public void onSegmentInputstream(InputStream in, PacketType type)
	{
		try
		{
			switch (type)
			{
				case JSON:
					ResponseObject<ICertPhotoStateResult<?>> response = json(in);
					stateful(response);
					break;

				case BINARY:
					// The stream is handed to the hook and closed in finally once the hook
					// returns, so hooks must read it before returning.
					handlePhoto(state, in);
					break;
			}
		} catch (IOException e)
		{
			onError(e);
		} finally
		{
			try
			{
				in.close();
			} catch (IOException e)
			{
				onError(e);
			}
		}
	}

	private void handlePhoto(PhotoUploadState curState, InputStream is)
	{
		switch (curState)
		{
			case Analysed:
				onAnalyse(is, mimetype);
				break;
			case Handled:
				onHandled(is, mimetype);
				break;
		}
	}

	@SuppressWarnings("unchecked")
	private void stateful(ResponseObject<ICertPhotoStateResult<?>> response)
	{
		// Missing data is treated as failure and reported as an IOException carrying the server
		// message, even if the response is marked successful.
		if (null == response.getData())
		{
			onError(new IOException("upload photo failure. " + response.getMessage()));
		} else
		{
			ICertPhotoStateResult<?> data = response.getData();
			switch (data.getState())
			{
				case Received:
					// State is updated before the success check, so it changes even when the
					// server reports a failure for that stage.
					state = PhotoUploadState.Received;
					if (response.isSuccess())
						onReceived((String) data.getData());
					else
						onReceivedFailure(response.errCode(), response.getMessage());

					break;
				case Analysed:
					state = PhotoUploadState.Analysed;
					// On success the payload is a mimetype, stored for the following binary
					// segment rather than passed to any hook now.
					if (response.isSuccess())
						mimetype = (String) data.getData();
					else
						onAnalyseFailure(response.errCode(), response.getMessage());

					break;
				case Handled:
					state = PhotoUploadState.Handled;
					if (response.isSuccess())
						mimetype = (String) data.getData();
					else
						onHandledFailure(response.errCode(), response.getMessage());

					break;
				case Photoes:
					state = PhotoUploadState.Photoes;
					// The payload is cast unchecked to List<String>, hence the suppression on this
					// method.
					if (response.isSuccess())
						onCollectPhotoUrls((List<String>) data.getData());
					else
						onCollectPhotoUrlsFailure(response.errCode(), response.getMessage());

					break;
				// Any state without a case, including NEW, goes to onError as
				// UnsupportedOperationException.
				default:
					onError(new UnsupportedOperationException("un support PhotoUploadState."));
					break;
			}
		}
	}

	/**
	 * 回调证件照已经被服务器端接收的回调
	 */
	protected abstract void onReceived(String data);

	/**
	 * 回调证件照服务器端接收失败
	 */
	protected abstract void onReceivedFailure(int errCode, String errMsg);

	/**
	 * 回调证件照在服务器端被分析后的内容
	 */
	protected abstract void onAnalyse(InputStream is, String mimetype);

	/**
	 * 回调证件照在服务器端分析失败
	 */
	protected abstract void onAnalyseFailure(int errCode, String errMsg);

	/**
	 * 回调证件照被分析完成后的最终处理结果
	 */
	protected abstract void onHandled(InputStream is, String mimetype);

	/**
	 * 回调证件照被分析完成后的最终处理结果失败
	 */
	protected abstract void onHandledFailure(int errCode, String errMsg);

	/**
	 * 回调采集证件照服务器端处理完成
	 */
	protected abstract void onCollectPhotoUrls(List<String> urls);

	/**
	 * 回调采集证件照服务器端失败
	 */
	protected abstract void onCollectPhotoUrlsFailure(int errCode, String errMsg);

	/**
	 * 回调异常
	 *
	 * @param ex
	 */
	protected abstract void onError(Exception ex);

	/**
	 * @return 获取JSON对象返回给应用层
	 * @throws IOException
	 */
	private ResponseObject<ICertPhotoStateResult<?>> json(InputStream in) throws IOException
	{
		String string = string(in);
		return GsonFactory.SingleTon.create().fromJson(string, token.getType());
	}

	/**
	 * @return 从InputStream上获取数据并转换为String。
	 * @throws IOException
	 */
	private String string(InputStream in) throws IOException
	{
		final byte[] buf = new byte[256];
		ByteArrayBuffer bb = new ByteArrayBuffer(256);
		while (true)
		{
			int len = in.read(buf);
			// Unlike the other listener, a read of 0 bytes also ends the loop, not just -1.
			if (len <= 0)
			{
				break;
			}
			bb.append(buf, 0, len);
		}
		// Bytes are decoded as UTF-8 only after the whole segment is read, so multibyte characters
		// split across reads survive.
		return new String(bb.toByteArray(), Charset.forName("UTF-8"));
	}
}
