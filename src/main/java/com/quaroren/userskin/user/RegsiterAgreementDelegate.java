/*
 * Wraps the registration agreement controls found inside a given root view: a toggle that records
 * acceptance and a text that opens the agreement page. The init methods must run before isCheck or
 * any click, since they look up the views by id within that root.
 */
package com.quaroren.userskin.user;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.commonskin.CommonWebViewFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.userskin.R;

/**
 * Description: [ 注册协议的抽取类].
 */
public class RegsiterAgreementDelegate implements IDestroy {

    private String TAG = RegsiterAgreementDelegate.class.getName();
    private TextView textView;
    private ToggleButton toggleButton;
    private Context ctx;
    private View view;
    private AsyncTask<Void, Integer, ResponseObject<CmsProgramUrl>> task;

    public RegsiterAgreementDelegate(View view, Context ctx) {
        this.ctx = ctx;
        this.view = view;
    }

    public void initToggleButton(int ResouceId) {
        toggleButton = (ToggleButton) ToggleButton.class.cast(view.findViewById(ResouceId));
    }

    public boolean isCheck() {
        return toggleButton.isChecked();
    }

    public void initAgreementTv(int ResouceId) {
        textView = (TextView) TextView.class.cast(view.findViewById(ResouceId));
        textView.setOnClickListener(new View.OnClickListener() {
            // Opens EmptyActivity with three extras: the web-view fragment's class name under
            // "cls", the address to load, and a title taken from string resources.
            @Override
            public void onClick(View v) {
                String url =
                        "http://cms.example/service/";
                Intent intent = new Intent(ctx, EmptyActivity.class);
                intent.putExtra("cls", CommonWebViewFragment.class.getName());
                intent.putExtra("key_webview_loadurl", url);
                intent.putExtra("key_bannerTitle", ctx.getString(R.string.service_agreement));
                ctx.startActivity(intent);
            }
        });
    }

    /**
     * Stops the delegate's task through TaskUtils.stop; the owning fragment calls this from its
     * own onDestroy.
     */
    @Override
    public void onDestroy() {
        TaskUtils.stop(task, TAG);
    }
}
