/*
 * Sends the two email requests of the account flow, a bind-mail send and an email update, and
 * reports each result to the listener passed with that call. Both use the relogin variant of the
 * JSON service task and share one task field. Starting either request stops whichever one was
 * still running, and onDestroy stops the current one. Results are delivered unless the context is
 * an Activity that Method.isAlive reports as not alive.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Context;

import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.UpdateEmailExcutor;
import com.quaroren.asclient.message.SendBindMailExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.events.UserEmailUpdateEvent;

public class SendMailDelegate implements IDestroy {
    private static final String TAG = SendMailDelegate.class.getName();
    private StandarJsonServiceAsyncTask<?> task;
    private Context ctx;

    public SendMailDelegate(Context context) {
        this.ctx = context;
    }

    public void sendBindMai(ISendBindMailListener listener) {
        SendBindMailExecutor executor = new SendBindMailExecutor();
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<CommResponse>(executor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> iExecutor, CommResponse commResponse) {
                // A null or non-Activity context passes this test, so the listener is still
                // called.
                if (!(ctx instanceof Activity) || Method.isAlive((Activity) ctx)) {
                    if (commResponse.isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(commResponse);
                    }
                }
            }
        }, ctx, TAG);
        task.exec();
    }

    public void sendUpdateEmail(final String email, final ISendUpdateEmailListener listener) {
        UpdateEmailExcutor excutor = new UpdateEmailExcutor(email);
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> iExecutor, CommResponse commResponse) {
                if (!(ctx instanceof Activity) || Method.isAlive((Activity) ctx)) {
                    if (commResponse.isSuccess()) {
                        // 发事件通知EMAIL修改
                        RememberMe.get().dispatchEvent(UserEmailUpdateEvent.create());
                        // The listener gets the email this method was called with, not a value
                        // read from the response, and only after the event has been dispatched.
                        listener.onSuccess(email);
                    } else {
                        listener.onFailed(commResponse);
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
     * Listener for sendBindMai; onFailed receives the unsuccessful server response.
     */
    public interface ISendBindMailListener {
        void onSuccess();

        void onFailed(CommResponse commResponse);
    }

    public interface ISendUpdateEmailListener {
        void onSuccess(String newEmail);

        void onFailed(CommResponse commResponse);
    }
}
