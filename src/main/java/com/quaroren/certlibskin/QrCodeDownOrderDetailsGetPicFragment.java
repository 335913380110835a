/*
 * Scanner screen that links a decoded QR code text to a picture number taken from the activity's
 * intent. A non-empty decode sends a mapping request in the background and plays the beep and
 * vibration. On success it resets the inactivity timer, shows a toast, sets RESULT_OK and finishes
 * the activity; on failure it only logs the message. Only one request runs at a time, and
 * onDestroy stops it.
 */
package com.quaroren.certlibskin;

import android.app.Activity;
import android.util.Log;
import android.view.ViewStub;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.certphoto.param.UuidAndPicMappingParam;
import com.quaroren.asclient.certphoto.CreateUuidAndPicNoMappingExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.qrcodeskin.qcode.QrCodeDownLoadIngFragment;

public class QrCodeDownOrderDetailsGetPicFragment extends QrCodeDownLoadIngFragment {
	private String picNo;
	private ProgressAsyncTask<Void, Integer, CommResponse> task;
	public static final String EXTRA_PICNO = "picno";
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		// getStringExtra yields null when the intent carries no such extra.
		picNo = getActivity().getIntent().getStringExtra(EXTRA_PICNO);
		super.onCreateContentView(contentStub);
	}
	
	@Override
	public void handleDecode(String result) {
       try {
		// Null or empty decodes are ignored; any exception while building or starting the request
		// shows a generic data-error dialog.
		if (result != null && !result.equals("")) {
			requstQrCode(fillAddBillNoUuidMappingParam(result, picNo));
			playBeepSoundAndVibrate();
			
		}
	  } catch (Exception e) {
		  DlgUtils.confirm(getActivity(), getString(R.string.dataError));
	  }
	}
	
	private void requstQrCode(UuidAndPicMappingParam param) {
		CreateUuidAndPicNoMappingExecutor exec = new CreateUuidAndPicNoMappingExecutor(param);
		// Stops the previous request so that repeated scans do not run requests in parallel.
		TaskUtils.stop(task, "QrCodeDownLoadIngFragment");
		task = new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse> (){

			@Override
			public void onData(IExecutor<CommResponse> provider, CommResponse result) {
				if (result.isSuccess()) {
                     // Resets the inherited inactivity timer before the activity is finished.
                     inactivityTimer.onActivity();
                     ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.scan_success));
                     getActivity().setResult(Activity.RESULT_OK);
                     getActivity().finish();
				} else {
					Log.e("QrCodeDownLoadIngFragment", result.getMessage());
				}
				
			}
			
		}, "QrCodeDownLoadIngFragment");
		task.exec();
	}
	
	@Override
	public void onDestroy() {
		TaskUtils.stop(task, "QrCodeDownLoadIngFragment");
		super.onDestroy();
	}
	
	/**
	 * The decoded text becomes the uuid and picNo is passed as billNo.
	 */
	private UuidAndPicMappingParam fillAddBillNoUuidMappingParam(String uuid, String billNo) {
		UuidAndPicMappingParam addBillNoUuidMappingParam = new UuidAndPicMappingParam(uuid, billNo);
		return addBillNoUuidMappingParam;
	}
}
