/*
 * Runs a JSON service call with the same silent relogin-and-retry path on HTTP 401 as the other
 * relogin tasks. It also replaces the default progress UI with a ProgressGifDialog wrapper that
 * callers can close. createProgress stores the wrapper it returns in a field, so cancleDialog can
 * dismiss it from outside the task. Before createProgress has run, cancleDialog does nothing.
 * Failures with non-HTTP causes, or while unauthenticated, return null silently, as in
 * ReloginSilentAsyncTaskImpl.
 */
package com.quaroren.commonskin.reloginAsynctask;

import android.content.Context;
import android.content.DialogInterface;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.http.HttpResponseException;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.ProgressGifDialog;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.R;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;

/**
 * 增加帐号重新验证功能且可手动关闭进度框的StandarJsonServiceAsyncTask
 * @param <T>
 */
public class StandarJsonServiceAsyncTaskForAliPay<T> extends StandarJsonServiceAsyncTask<T> {
	/**
	 * Set only by createProgress; null until the superclass asks for a progress indicator, and
	 * replaced if it asks again.
	 */
	private ProgressDialogWrapper progress;
	public StandarJsonServiceAsyncTaskForAliPay(IExecutor<T> executor,
			IDataPopulate<T> populate, Context context,
			String taskName) {
		super(executor, populate, context, taskName);


	}
	@Override
	protected T doInBackgroundHandledCancel(Void... arg0) {
		try {
			// No connection: errormsg is set and the method ends by returning null.
			if(NetworkHelper.get().isConnected()){
				return executor.execute();
			}else{
				this.errormsg = new ProgressErrorException(res.getString(R.string.network_abnormal),res.getString(R.string.network_abnormal));
			}
		} catch (ExecuteException e) {
			Throwable ec = e.getCause();
			// Silent exit: no errormsg and no onError for non-HTTP causes or when the context is
			// not authenticated.
			if(ec == null || !(ec instanceof HttpResponseException) ||
					!SecurityContextHolder.getContext().isAuthenticated()) // 401 handler
				return null;
			
			if(HttpResponseException.class.cast(ec).getErrorcode() == 401){
				try{
					// Relogin has to run on a worker thread; on the UI thread this throws and is
					// caught below as an internal error.
					if(TaskUtils.isMainThread())
						throw new RuntimeException("only for non-ui-thread");
					
					// relogin
					AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), context);
					if(!SecurityContextHolder.getContext().isAuthenticated())
						throw new RuntimeException("relogin failure.", e);
					
					// The second attempt uses the superclass method, so a repeated 401 does not
					// start another relogin.
					return super.doInBackgroundHandledCancel(arg0);
					
				}catch(Exception ee){
					this.errormsg = new ProgressErrorException(res.getString(R.string.comm_internal_error), 
							res.getString(R.string.comm_internal_error), ee);
					onError(e);
				}
			}else{
				this.errormsg = new ProgressErrorException(res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE), e);
				onError(e);
			}
		}
		
		return null;
	}
	@Override
	protected IProgressable<Integer> createProgress() {
		// Keeping this reference lets cancleDialog reach the same dialog the task shows.
		progress = new ProgressDialogWrapper(context);
		return  progress;
	}
	
	/**
	 * Lets callers close the progress dialog by hand; it does nothing when no dialog exists yet or
	 * the dialog is already hidden.
	 */
	public void  cancleDialog(){
		if(progress != null){
			if(progress.isShowing()) 
				progress.dismiss();
		}
		
	}
	
	/**
	 * Adapts ProgressGifDialog to IProgressable. Numeric progress is ignored, so setMax and update
	 * do nothing; only show, dismiss and error change the dialog.
	 */
	static class ProgressDialogWrapper implements IProgressable<Integer> {
		private ProgressGifDialog progressdlg;

		public ProgressDialogWrapper(Context context) {
			progressdlg = new ProgressGifDialog(context);
			// Touches outside the dialog do not cancel it; the themed constructor leaves this at
			// the dialog's default.
			progressdlg.setCanceledOnTouchOutside(false);
		}
		
		public ProgressDialogWrapper(Context context, int theme) {
			progressdlg = new ProgressGifDialog(context, theme);
		}

		

		@Override
		public void setCancelable(boolean cancel) {
			progressdlg.setCancelable(cancel);
		}

		@Override
		public void show() {
			progressdlg.show();
		}
		
		@Override
		public void dismiss() {
			// The isShowing guard skips dismiss on a dialog that is already hidden.
			if (progressdlg.isShowing())
				progressdlg.dismiss();
		}

		@Override
		public void setMax(int max) {

		}

		@Override
		public void update(Integer progress) {

		}

		@Override
		public void error(ProgressErrorException e) {
			// On error the dialog only closes; the exception is not shown here.
			if (progressdlg.isShowing())
				progressdlg.dismiss();
		}

		@Override
		public boolean isShowing() {
			return progressdlg.isShowing();
		}

		@Override
		public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
			progressdlg.setOnDismissListener(listener);
		}

		

		@Override
		public void setCanceledOnTouchOutside(boolean cancel) {
			progressdlg.setCanceledOnTouchOutside(cancel);
		}

		@Override
		public boolean isDismissAuto() {
			// Returns true unconditionally.
			return true;
		}
	}
}
