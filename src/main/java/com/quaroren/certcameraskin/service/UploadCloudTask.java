/*
 * Background task that uploads a Mat to the cloud album and passes the outcome to an IDataPopulate
 * callback. doInBackgroundHandledCancel checks the network, reports stage 1, and uploads through
 * ServiceUploadRawMatToCloud as a JPEG named by the current time. It then reports stage 2 and
 * either fills the response with the returned PhotoInfo or marks the response as failed. Every
 * failure also sets the inherited errormsg to a localized title and detail. The progress view
 * comes from the injected factory.
 */
package com.quaroren.certcameraskin.service;

import android.content.res.Resources;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.certcameraskin.R;
import com.quaroren.certcameraskin.util.IProgressableFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.opencv.core.Mat;

/**
 * 上传图片到云端
 */
public class UploadCloudTask extends
		ProgressAsyncTask<Void, Integer, ResponseObject<PhotoInfo>> {
	protected static final String TAG = "UploadPreEvaluateInCloudTask";
	/**
	 * A single response object carries the result: on success only its data is set; on failure it
	 * holds err(1, 1) and the server's message.
	 */
	private ResponseObject<PhotoInfo> response = new ResponseObject<>();
	private ICloseable closeable;
	private final IDataPopulate<ResponseObject<PhotoInfo>> populate;
	private final Mat mat;
	private final IProgressableFactory<Integer> progressFactory;

	public UploadCloudTask(Resources resource, String taskName,
			IDataPopulate<ResponseObject<PhotoInfo>> populate,
			Mat credOriginalMat, IProgressableFactory<Integer> factory) {
		super(resource, taskName);
		this.populate = populate;
		this.mat = credOriginalMat;
		this.progressFactory = factory;
	}

	@Override
	protected IProgressable<Integer> createProgress() {
		return progressFactory.create();

	}

	@Override
	protected ResponseObject<PhotoInfo> doInBackgroundHandledCancel(
			Void... params) {
		try {
			if (NetworkHelper.get().isConnected()) {
				// Stage 1 is reported before the upload and stage 2 after it returns, whether or
				// not the server reported success.
				progress(1);
				ResponseObject<PhotoInfo> result = uploadPicToCloud(mat);// 上传图片到云相册
				progress(2);
				if (true == result.isSuccess()) {
					PhotoInfo photoInfo = result.getData();// 正确返回photoInfo
					response.setData(photoInfo);
				} else {
					// A reply that is not successful still returns the response, so the callback
					// sees the failure code while errormsg carries the server message as detail.
					response.err(1, 1);
					response.setMessage(result.getMessage());
					errormsg = new ProgressErrorException(
							res.getString(R.string.at_err_connection_server),
							result.getMessage());
				}
				return response;
			} else {
				// With no network, errormsg is set and control falls through to return null.
				errormsg = new ProgressErrorException(
						res.getString(R.string.at_err_network_abnormal),
						res.getString(R.string.at_err_network_abnormal));
			}
		} catch (Exception e) {
			// The exception's cause chooses the message, and the exception itself is attached to
			// the error. JsonParseException gives the illegal-entity text; HTTP 400 or 404 gives
			// the 400 text; 401 or 403 gives the 401 text; any other HTTP code gives the
			// internal-error text. Any other cause, or no cause, gives the server-connection text.
			Throwable cause = e.getCause();
			if (null != cause) {
				if (cause instanceof JsonParseException) {
					errormsg = new ProgressErrorException(
							res.getString(R.string.at_err_as_protocol_illegalentity),
							res.getString(R.string.at_err_as_protocol_illegalentity),
							e);
				} else if (cause instanceof HttpResponseException) {
					final int errcode = HttpResponseException.class.cast(cause)
							.getErrorcode();
					if (400 == errcode || 404 == errcode) {
						errormsg = new ProgressErrorException(
								res.getString(R.string.at_err_as_protocol_illegal400),
								res.getString(R.string.at_err_as_protocol_illegal400),
								e);
					} else if (401 == errcode || 403 == errcode) {
						errormsg = new ProgressErrorException(
								res.getString(R.string.at_err_as_protocol_illegal401),
								res.getString(R.string.at_err_as_protocol_illegal401),
								e);
					} else {
						errormsg = new ProgressErrorException(
								res.getString(R.string.at_err_as_internal),
								res.getString(R.string.at_err_as_internal), e);
					}

				} else {
					errormsg = new ProgressErrorException(
							res.getString(R.string.at_err_connection_server),
							res.getString(R.string.at_err_connection_server), e);
				}
			} else {
				errormsg = new ProgressErrorException(
						res.getString(R.string.at_err_connection_server),
						res.getString(R.string.at_err_connection_server), e);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecuteHandledCancelException(
			ResponseObject<PhotoInfo> result) {
		// The first argument is always null; result is the response, or null when
		// doInBackgroundHandledCancel returned null.
		populate.onData(null, result);
		Log.w(TAG, "execute done " + result.isSuccess());
	}

	@Override
	protected void onProgressDismiss() {
		// A failure to close is only logged, so dismissing the progress view carries on.
		if (null != closeable) {
			try {
				closeable.close();
			} catch (IOException e) {
				Log.e(TAG, "close task failure.", e);
			}
		}
	}

	@Override
	protected void onCancelledProgressDismissed(ResponseObject<PhotoInfo> result) {

	}

	/**
	 * The Mat is encoded and released while the service is built, so it must not be read after
	 * this call.
	 */
	private ResponseObject<PhotoInfo> uploadPicToCloud(Mat mat)
			throws IOException, ExecuteException {
		ServiceUploadRawMatToCloud service = new ServiceUploadRawMatToCloud(
				mat, new Date());
		return service.execute();
	}

	protected InputStream preparePic(Mat mat) throws IOException {

		// Copies one byte per element, column by column with rows varying fastest. For example, 2
		// columns and 3 rows give 6 bytes in the order (row 0, col 0), (row 1, col 0), (row 2, col
		// 0), (row 0, col 1) and so on. The Mat is released before the stream is returned.
		byte[] buf = new byte[mat.cols() * mat.rows()];
		int count = 0;
		byte[] data = new byte[1];
		for (int i = 0; i < mat.cols(); i++) {
			for (int j = 0; j < mat.rows(); j++) {
				mat.get(j, i, data);
				buf[count] = data[0];
				count++;
			}
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		mat.release();
		return bis;
	}
}
