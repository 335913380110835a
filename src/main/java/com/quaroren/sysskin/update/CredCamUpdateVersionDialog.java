/*
 * Shows an update prompt whose confirm button runs a caller-supplied listener and whose cancel
 * button appears only when a cancel listener was set before the dialog is created. Callers set
 * listeners through the chained setters before the first show, because onCreate wires them once.
 * setUpdating and setReUpdating then switch the hint text and button between a disabled
 * in-progress state and a re-enabled retry state.
 */
package com.quaroren.sysskin.update;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.sysskin.R;

public class CredCamUpdateVersionDialog extends FixedWidthDialog {
    private Context context;
    private TextView progressTv;
    private Button btn;
    private Button cancelbtn;
    private View.OnClickListener updateListener;

    public CredCamUpdateVersionDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credcam_update);
        progressTv = (TextView) findViewById(R.id.credcam_lb_delete_hint);
        btn = (Button) findViewById(R.id.credcam_ok);
        // Binds the update listener as it stands at creation time, so setUpdateBtnListenter has to
        // be called before the dialog is first shown.
        btn.setOnClickListener(updateListener);
        cancelbtn = (Button) findViewById(R.id.credcam_cancel);
        // Hidden by default; it is made visible only when a cancel listener exists at creation
        // time.
        cancelbtn.setVisibility(View.GONE);
        if (cancelListener != null) {
            cancelbtn.setVisibility(View.VISIBLE);
            cancelbtn.setOnClickListener(cancelListener);
        }
    }

    private View.OnClickListener cancelListener;

    /**
     * 更新按钮点击监听
     */
    public CredCamUpdateVersionDialog setUpdateBtnListenter(View.OnClickListener listenter) {
        this.updateListener = listenter;
        return this;
    }

    /**
     * 取消按钮点击监听
     */
    public CredCamUpdateVersionDialog setCancelBtnListenter(View.OnClickListener listenter) {
        // A null argument is ignored, so passing null never clears a listener that was set
        // earlier.
        if (listenter != null) {
            this.cancelListener = listenter;
        }
        return this;
    }

    /**
     * 更新中
     */
    public void setUpdating() {
        // The views are looked up in onCreate, so this and setReUpdating may only be called after
        // the dialog has been created.
        progressTv.setText(context.getString(R.string.credcam_download));
        btn.setText(context.getString(R.string.credcam_updating));
        btn.setEnabled(false);
    }

    /**
     * 重新更新
     */
    public void setReUpdating() {
        progressTv.setText(context.getString(R.string.credcam_alert_update));
        btn.setText(context.getString(R.string.redownload));
        btn.setEnabled(true);
    }
}
