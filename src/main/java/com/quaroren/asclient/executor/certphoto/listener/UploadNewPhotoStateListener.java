/*
 * Turns each JSON segment of a packet reply into a ResponseObject<ResCredProcessData>, then calls
 * one abstract hook chosen by the processing state it carries. Subclasses implement four stage
 * hooks plus two onError overloads, one for an unsuccessful response and one for exceptions.
 * Binary segments are closed without being read, and the listener keeps no state between segments.
 */
package com.quaroren.asclient.executor.certphoto.listener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.asclient.certphoto.CertPhotoStateType;
import com.quaroren.asclient.certphoto.ResCredProcessData;
import com.quaroren.asclient.certphoto.UnqualifiedReason;
import com.quaroren.asclient.entities.CertPhoto;
import com.quaroren.asclient.entities.certphoto.bean.DataByDecorateCred;
import com.quaroren.asclient.entities.certphoto.bean.DataByHumen;
import com.quaroren.asclient.entities.certphoto.bean.DataByMachine;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 解析上传证件照后服务器返回的JSON状态，并按{@link CertPhotoStateType}分发回调。
 */
public abstract class UploadNewPhotoStateListener implements PacketReceiver.IStateListener
{
	/**
	 * Keeps the full ResponseObject<ResCredProcessData> type for Gson, which would otherwise lose
	 * the type argument to erasure.
	 */
	private static TypeToken<ResponseObject<ResCredProcessData>> token = new TypeToken<ResponseObject<ResCredProcessData>>()
	{
	};

	@Override
	public void onSegmentInputstream(InputStream in, PacketType type)
	{
		try
		{
			switch (type)
			{
				case JSON:
					ResponseObject<ResCredProcessData> response = json(in);
					stateful(response);
					break;

				case BINARY:
					break;
			}
		} catch (IOException e)
		{
			// Only IOException is caught here; a parse error or an exception thrown by a hook
			// propagates, though finally still closes the stream.
			onError(e);
		} finally
		{
			try
			{
				// The stream is closed after dispatch whatever the segment type; a failed close is
				// also reported through onError(Exception).
				in.close();
			} catch (IOException e)
			{
				onError(e);
			}
		}
	}

	private void stateful(ResponseObject<ResCredProcessData> response)
	{
		// A non-success response goes to onError(response) without its data being examined.
		if (!response.isSuccess())
		{
			onError(response);
		} else
		{
			ResCredProcessData data = response.getData();
			// The raw state value is mapped to CertPhotoStateType, and the data payload is then
			// decoded again by Gson into the bean for that state.
			final CertPhotoStateType state = CertPhotoStateType.get(data.getState());
			switch (state)
			{
				case AnalyseByMachine:
					DataByMachine dataByMachine = gson().fromJson(data.getData(), DataByMachine.class);
					analyseByMachine(data.getPhoto(), dataByMachine, state);
					break;
				case AnalyseByHumen:
					DataByHumen dataByHumen = gson().fromJson(data.getData(), DataByHumen.class);
					analyseByHumen(data.getPhoto(), dataByHumen, state);
					break;
				case Unqualified:
					UnqualifiedReason unqualifiedReason = gson().fromJson(data.getData(), UnqualifiedReason.class);
					unqualified(data.getPhoto(), unqualifiedReason, state);
					break;
				case DecorateCred:
					DataByDecorateCred dataByDecorateCred = gson().fromJson(data.getData(), DataByDecorateCred.class);
					decorateCred(data.getPhoto(), dataByDecorateCred, state);
					break;
				// States without a case here are reported through onError as
				// UnsupportedOperationException rather than ignored.
				default:
					onError(new UnsupportedOperationException("un support PhotoUploadState."));
					break;
			}
		}
	}

	/**
	 * 机器分析阶段的回调
	 */
	protected abstract void analyseByMachine(CertPhoto photo, DataByMachine data, CertPhotoStateType state);

	/**
	 * 人工分析阶段的回调
	 */
	protected abstract void analyseByHumen(CertPhoto photo, DataByHumen data, CertPhotoStateType state);

	/**
	 * 证件照被判定为不合格的回调
	 */
	protected abstract void unqualified(CertPhoto photo, UnqualifiedReason data, CertPhotoStateType state);

	/**
	 * 证件照装饰阶段的回调
	 */
	protected abstract void decorateCred(CertPhoto photo, DataByDecorateCred data, CertPhotoStateType state);

	/**
	 * 回调错误请求
	 *
	 * @param response
	 */
	protected abstract void onError(ResponseObject<ResCredProcessData> response);

	/**
	 * 回调异常
	 *
	 * @param e
	 */
	protected abstract void onError(Exception e);

	/**
	 * Takes a Gson from GsonFactory.SingleTon on each use, the same source json() uses.
	 */
	private Gson gson()
	{
		return GsonFactory.SingleTon.create();
	}

	/**
	 * @return 获取JSON对象返回给应用层
	 * @throws IOException
	 */
	private ResponseObject<ResCredProcessData> json(InputStream in) throws IOException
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
		// Reads in 256-byte chunks into a growable buffer and decodes only at the end, so a UTF-8
		// character split across two reads still decodes correctly.
		final byte[] buf = new byte[256];
		ByteArrayBuffer bb = new ByteArrayBuffer(256);
		while (true)
		{
			int len = in.read(buf);
			if (len == -1)
				break;

			// A read of 0 bytes is skipped and reading continues; only -1 ends the loop.
			if (len > 0)
				bb.append(buf, 0, len);
		}
		return new String(bb.toByteArray(), Charset.forName("UTF-8"));
	}
}
