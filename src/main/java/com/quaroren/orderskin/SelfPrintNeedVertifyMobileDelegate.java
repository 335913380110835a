/*
 * Runs the server steps for checking a mobile number and binding it during self-print, and reports
 * each outcome through IMobileVertifyState. getVertity first asks whether a user exists for the
 * number. A successful true answer chains straight into sending the bind code, while false reports
 * onMobileUsed. UpdateMobile is a separate step that the caller triggers with its own parameters.
 * All three requests share one task field, and each new request stops the one before it, so only
 * the latest is live; onDestroy stops whichever is current.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Context;

import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.CheckUserExistExecutor;
import com.quaroren.asclient.enduser.UpdateMobileExcutor;
import com.quaroren.asclient.entities.UpdateMobileParam;
import com.quaroren.asclient.message.SendBindMobileCodeExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.Method;

/**
 * 自助打印检验手机是否已经绑定用户
 */

public class SelfPrintNeedVertifyMobileDelegate implements IDestroy {
    private static final String TAG = SelfPrintNeedVertifyMobileDelegate.class.getName();
    /**
     * The one request in progress. It is typed with a wildcard because it holds tasks with
     * different response types.
     */
    private StandarJsonServiceAsyncTask<?> task;
    private Context ctx;
    private IMobileVertifyState imobileVertifyState;

    public SelfPrintNeedVertifyMobileDelegate(Context context, IMobileVertifyState imobileVertifyState) {
        this.ctx = context;
        this.imobileVertifyState = imobileVertifyState;
    }

    public void getVertity(String mobile) {
        checkMobileIsUsed(mobile);
    }


    private void checkMobileIsUsed(String mobile) {
        CheckUserExistExecutor executor = new CheckUserExistExecutor(mobile);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<ResponseObject<Boolean>>(executor, new IDataPopulate<ResponseObject<Boolean>>() {

            @Override
            public void onData(IExecutor<ResponseObject<Boolean>> iExecutor, ResponseObject<Boolean> responseObject) {
                // Callbacks are dropped when the context is null, or when it is an Activity that
                // Method.isAlive reports as not alive; a non-Activity context always passes. The
                // same guard wraps every callback in this class.
                if (ctx != null && (!(ctx instanceof Activity) || Method.isAlive((Activity) ctx))) {
                    if (responseObject.isSuccess()) {
                        // On a true answer the caller is told nothing yet; it hears only once the
                        // code send succeeds or fails.
                        if (responseObject.getData()) {
                            bindMobileSendV(mobile);
                        } else {
                            imobileVertifyState.onMobileUsed();
                        }
                    } else {
                        imobileVertifyState.onCheckMobileIsUsedFailed(responseObject);
                    }
                }
            }
        }, ctx, TAG);
        task.exec();
    }

    private void bindMobileSendV(String mobile) {
        SendBindMobileCodeExecutor executor = new SendBindMobileCodeExecutor(mobile);
        // This runs from the check task's own callback, so the task stopped and replaced here is
        // the one that just delivered its result.
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<CommResponse>(executor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> iExecutor, CommResponse commResponse) {
                if (ctx != null && (!(ctx instanceof Activity) || Method.isAlive((Activity) ctx))) {
                    if (commResponse.isSuccess()) {
                        imobileVertifyState.onSendedVertity();
                    } else {
                        imobileVertifyState.onSendedVertityFailed(commResponse);
                    }
                }
            }
        }, ctx, TAG);
        task.exec();
    }

    public void UpdateMobile(UpdateMobileParam updateMobileParam) {
        UpdateMobileExcutor excutor = new UpdateMobileExcutor(updateMobileParam);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> iExecutor, CommResponse commResponse) {

                if (ctx != null && (!(ctx instanceof Activity) || Method.isAlive((Activity) ctx))) {
                    if (commResponse.isSuccess()) {
                        imobileVertifyState.onUpdateMobileSuccess();
                    } else {
                        imobileVertifyState.onUpdateMobileFailed(commResponse);
                    }

                }
            }
        }, ctx, TAG);
        task.exec();
    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(task, TAG);
    }

    /**
     * Package-private, so only code in this package can implement it. Each Failed callback
     * receives the unsuccessful server response.
     */
    interface IMobileVertifyState {

        void onMobileUsed();
        void onCheckMobileIsUsedFailed(CommResponse commResponse);
        void onSendedVertity();
        void onSendedVertityFailed(CommResponse commResponse);
        void onUpdateMobileSuccess();
        void onUpdateMobileFailed(CommResponse commResponse);

    }

}
