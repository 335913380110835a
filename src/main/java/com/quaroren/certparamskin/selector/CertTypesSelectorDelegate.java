/*
 * Base for selectors that fetch a list of certificate types with an executor that the subclass
 * supplies, then pass the user's pick to a listener. populateCertTypeList runs an async task. On
 * success the list goes to populateCertypes; on failure the response goes to showErrDlg.
 * Subclasses call selectACertype when a row is chosen. onDestroy sets a flag that drops later
 * selections, and it stops the pending task.
 */
package com.quaroren.certparamskin.selector;

import android.content.Context;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarBufJsonServiceAsyncTask;

import java.util.List;

public abstract class CertTypesSelectorDelegate implements IDestroy {
	/**
	 * Package-private, so only selectors in this package can be built. The listener must be
	 * supplied here and is held for the delegate's lifetime.
	 */
	CertTypesSelectorDelegate(ICertTypeSelectedListener certypeSelectedListener){
		this.certypeSelectedListener = certypeSelectedListener;
		destroyed = false;
	}
	private ICertTypeSelectedListener certypeSelectedListener;
	private ProgressAsyncTask<Void, Integer, ResponseList<CertType>> getCertTypetask;
	private static final String TAG =CertTypesSelectorDelegate.class.getSimpleName();
	final void populateCertTypeList() {
		IExecutor<ResponseList<CertType>> exec = createExecutor();
		// Any earlier fetch is handed to TaskUtils.stop before being replaced, so the field only
		// ever refers to the newest task.
		TaskUtils.stop(getCertTypetask, TAG);
		getCertTypetask = new StandarBufJsonServiceAsyncTask<ResponseList<CertType>>(
				exec, new IDataPopulate<ResponseList<CertType>>() {

					@Override
					public void onData(
							IExecutor<ResponseList<CertType>> provider,
							ResponseList<CertType> result) {
						// Only the data of a successful response is passed on. Any failure
						// response, including its message, goes to the subclass's error handler.
						if (result.isSuccess()) {
							List<CertType> certypes = result.getData();
							populateCertypes(certypes);

						} else {
							showErrDlg(result);
						}
					}
				}, getContext(), TAG);
		getCertTypetask.exec();
	}
	protected abstract IExecutor<ResponseList<CertType>> createExecutor();
	protected abstract void showErrDlg(CommResponse result);
	protected abstract void populateCertypes(List<CertType> certypes);
	protected abstract Context getContext();
	private boolean destroyed;
	/**
	 * After onDestroy, selections are dropped so the listener is not called back into a host that
	 * has been torn down.
	 */
	protected final void selectACertype(CertType certype){
		if(!destroyed){
			certypeSelectedListener.onSelected(certype);
		}
	}
	protected final boolean isDestroyed(){
		return this.destroyed;
	}
	interface ICertTypeSelectedListener{
		public void onSelected(CertType certype);
	}
	@Override
	public void onDestroy() {
		// The flag is set before the task is stopped, so selectACertype is already blocked by the
		// time the fetch is cancelled.
		this.destroyed = true;
		TaskUtils.stop(this.getCertTypetask, TAG);
		
	}

}
