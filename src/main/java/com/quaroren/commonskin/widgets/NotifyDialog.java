/*
 * Notification dialog with two text lines and confirm and cancel buttons. Listeners are set in the
 * constructor and texts through chained setters, and onCreate applies them to the layout once.
 * Each text is parsed as HTML and shown in an auto-fitting view. A null or empty value leaves
 * whatever the layout defines.
 */
package com.quaroren.commonskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.commonskin.R;

import me.grantland.widget.AutofitTextView;

/**
 * 通知窗口。
 * 
 */
public class NotifyDialog extends FixedWidthDialog {

    protected View.OnClickListener sureClickListener, cancelClickListener;

    protected String content1, content2, sureButtonContent, cancelButtonContent;

    /**
     * Null until onCreate assigns it; it is kept for subclasses.
     */
    protected LinearLayout llContent;

    public NotifyDialog(Context context, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
        super(context, R.style.dialog);
        this.sureClickListener = sureClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_notify_dialog);

        Button sureBtn = (Button) this.findViewById(R.id.sure);
        sureBtn.setOnClickListener(sureClickListener);
        Button cancelBtn = (Button) this.findViewById(R.id.cancle);
        cancelBtn.setOnClickListener(cancelClickListener);

        // A custom button label replaces the layout text only when it is non-empty.
        if (!TextUtils.isEmpty(sureButtonContent)) {
            sureBtn.setText(sureButtonContent);
        }
        if (!TextUtils.isEmpty(cancelButtonContent)) {
            cancelBtn.setText(cancelButtonContent);
        }

        llContent = (LinearLayout) findViewById(R.id.llContent);
        AutofitTextView autofitTextView1 = AutofitTextView.class.cast(findViewById(R.id.tvContent1));
        if (!TextUtils.isEmpty(content1)) {
            autofitTextView1.setText(Html.fromHtml(content1));
            // The text size may shrink to fit, within a range of 10 to 18.
            autofitTextView1.setMinTextSize(10);
            autofitTextView1.setMaxTextSize(18.0f);
        }
        AutofitTextView autofitTextView2 = AutofitTextView.class.cast(findViewById(R.id.tvContent2));
        if (!TextUtils.isEmpty(content2)) {
            autofitTextView2.setText(Html.fromHtml(content2));
            autofitTextView2.setMinTextSize(10);
            autofitTextView2.setMaxTextSize(18.0f);
        }
    }

    /**
     * The setters only store values and return this for chaining; call them before the dialog is
     * first shown, because onCreate reads the values once.
     */
    public NotifyDialog setContent1(String content) {
        this.content1 = content;
        return this;
    }

    public NotifyDialog setContent2(String content) {
        this.content2 = content;
        return this;
    }

    public NotifyDialog setEnsureButton(String buttonContent) {
        this.sureButtonContent = buttonContent;
        return this;
    }

    public NotifyDialog setCancelButton(String buttonContent) {
        this.cancelButtonContent = buttonContent;
        return this;
    }
}
