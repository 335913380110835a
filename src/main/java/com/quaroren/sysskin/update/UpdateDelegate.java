/*
 * Runs a version check against the server, opens the update dialog when a newer version is
 * returned, and starts the download when the user accepts. checkWithDialog stops any earlier check
 * task and starts a new one. Its result reports up-to-date, reports an error, or reports
 * needUpdate and sets the dialog up for a forced or optional update. The update button goes
 * through handleUpdateListener, whose updating flag keeps repeat clicks from starting a second
 * DownloadTask. Outcomes reach the caller through IUpdateState, and onDestroy stops the pending
 * check task.
 */
package com.quaroren.sysskin.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.SilentAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.entities.respone.CheckAppVersionResult;
import com.quaroren.asclient.sys.UpdateVersionExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.sysskin.R;

public class UpdateDelegate implements IDestroy {

    /**
     * Callbacks through which the caller learns each outcome of a check and of the dialog.
     */
    public interface IUpdateState {
        public void up2date();

        public void needUpdate();

        public void asError();

        public void networkError();

        public void finishUpdate();

        public void onCancel();
    }

    private IUpdateState updateStateListener;

    private Context context;
    private CredCamUpdateVersionDialog dialog;
    private TextView progressTv;
    private String TAG = UpdateDelegate.class.getSimpleName();

    public UpdateDelegate(Context context) {
        this.context = context;
        // A single dialog is created per delegate and reused by every later check.
        initDialog();
    }

    private void initDialog() {
        dialog = new CredCamUpdateVersionDialog(context);
    }

    /**
     * 带弹框方式检查
     */
    public void checkWithDialog(IUpdateState listener) {

        this.updateStateListener = listener;
        // Stops any earlier check before replacing the task field, so repeated calls do not leave
        // several checks delivering results.
        TaskUtils.stop(task, TAG);
        int currentVersionCode = JoyeEnvironment.Instance.getVersionCode();
        UpdateVersionExcutor excutor = new UpdateVersionExcutor(currentVersionCode);
        task = new SilentAsyncTaskImplWithCatchException<>(excutor, new IDataPopulate<ResponseObject<CheckAppVersionResult>>() {
            @Override
            public void onData(IExecutor<ResponseObject<CheckAppVersionResult>> provider, ResponseObject<CheckAppVersionResult> result) {
                // A successful response with data means an update is available; a successful
                // response with no data means the app is current.
                if (result.isSuccess()) {
                    if (result.getData() != null) {
                        if (UpdateDelegate.this.updateStateListener != null)
                            UpdateDelegate.this.updateStateListener.needUpdate();
                        UpdateDelegate.this.handleCheckAppVersionResult(result.getData());
                    } else {
                        if (UpdateDelegate.this.updateStateListener != null)
                            UpdateDelegate.this.updateStateListener.up2date();
                    }
                } else {
                    // On a server-reported failure the message is shown both in a confirm dialog
                    // and a toast, and is also committed as an error under the system module.
                    DlgUtils.confirm(context, context.getString(R.string.c_dlg_title), result.getMessage());
                    if (UpdateDelegate.this.updateStateListener != null)
                        UpdateDelegate.this.updateStateListener.asError();
                    Method.commitError(SysModule.SYS_BASE,TAG,"check version fail:"+result.getMessage());
                    Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, TAG);
        task.exec(new Void[0]);

    }

    /**
     * Turns an ExecuteException from the check into the networkError callback, separating
     * transport failures from the asError path used for server-reported failures.
     */
    private class SilentAsyncTaskImplWithCatchException<T> extends SilentAsyncTaskImpl<T> {
        public SilentAsyncTaskImplWithCatchException(IExecutor<T> provider,
                                                     IDataPopulate<T> populate, String taskName) {
            super(provider, populate, taskName);
        }

        @Override
        protected void onError(ExecuteException e) {
            if (UpdateDelegate.this.updateStateListener != null)
                UpdateDelegate.this.updateStateListener.networkError();
        }
    }


    private SilentAsyncTask<Void, Integer, ?> task;
    /**
     * Guards against starting a second download; it is reset whenever a check shows the dialog and
     * when a download finishes.
     */
    private boolean updating = false;

    private void handleCheckAppVersionResult(final CheckAppVersionResult data) {

        // The click listener captures this check's result, and it is replaced on each check.
        dialog.setUpdateBtnListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleUpdateListener.onUpdateClick(data);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (UpdateDelegate.this.updateStateListener != null)
                    UpdateDelegate.this.updateStateListener.onCancel();

            }
        });
        // A forced update cannot be dismissed with the back key or an outside touch, and no cancel
        // listener is supplied.
        if (data.isForceUpdated()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelBtnListenter(null);
        } else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // For an optional update the cancel button calls cancel(), which fires the
            // OnCancelListener above and so reports onCancel.
            dialog.setCancelBtnListenter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        }

        updating = false;
        // The context must be a FragmentActivity for this cast. The dialog is not shown when the
        // activity is finishing or dead, since it cannot be attached to a window that is going
        // away.
        Activity act = (FragmentActivity) context;
        if (act == null || act.isFinishing() || Method.isDead(act))
            return;
        dialog.show();
    }


    /**
     * 更新按钮点击接口
     */
    public interface IUpdateListener {
        public void onUpdateClick(CheckAppVersionResult data);
    }

    public interface IUpdateCancelListener {
        public void onUpdateCancel(CheckAppVersionResult data);
    }


    private IUpdateListener handleUpdateListener = new IUpdateListener() {
        @Override
        public void onUpdateClick(final CheckAppVersionResult data) {
            // The button switches to the disabled downloading state on every click, including the
            // repeat clicks that only show the toast.
            dialog.setUpdating();
            if (updating) {
                Toast.makeText(context, context.getString(R.string.downloading), Toast.LENGTH_LONG).show();
            } else {
                updating = true;
                new DownloadTask(context, new DownloadTask.FinishListener() {
                    @Override
                    public void onFinish(boolean isSuccess) {
                        // Clearing the flag lets the user retry. After a failure, setReUpdating
                        // re-enables the button, but only while the dialog is still on screen.
                        updating = false;
                        if (isSuccess) {
                            Toast.makeText(context, context.getString(R.string.download_finish), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, context.getString(R.string.download_err), Toast.LENGTH_LONG).show();
                            if (dialog.isShowing()) {
                                dialog.setReUpdating();
                            }
                        }
                    }
                }).execute(data);

                // For an optional update the dialog closes and finishUpdate fires right after the
                // download starts, which then continues under the notification. A forced update
                // keeps the dialog open in its disabled state.
                if (!data.isForceUpdated()) {
                    dialog.dismiss();
                    if (updateStateListener != null)
                        updateStateListener.finishUpdate();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        // Only the version-check task is stopped here; a DownloadTask that has already started is
        // not referenced and keeps running.
        TaskUtils.stop(task, TAG);
    }

}
