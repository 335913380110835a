/*
 * Shows a confirm/cancel dialog with up to two lines of HTML-formatted text. Callers pass the two
 * click listeners to the constructor, then chain the setters to supply text. onCreate reads those
 * fields once, when the dialog is first built, so the setters must run before it is shown. Empty
 * or null strings leave the layout's own text in place. Subclasses reach the content container
 * through llContent after calling super.onCreate.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.orderskin.R;

import me.grantland.widget.AutofitTextView;

public class NotifyDialog extends FixedWidthDialog {
    protected String cancelButtonContent;

    protected String sureButtonContent;

    protected String content1;

    protected String content2;

    protected LinearLayout llContent;

    protected View.OnClickListener sureClickListener;

    protected View.OnClickListener cancelClickListener;

    public NotifyDialog(Context context, View.OnClickListener sureClickListener,View.OnClickListener cancelClickListener) {
        // Applies the dialog style; the listeners are kept in fields until onCreate attaches them
        // to the buttons.
        super(context, R.style.dialog);
        this.sureClickListener = sureClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_notify_dialog);

        Button sureBtn = (Button) this.findViewById(R.id.sure);
        sureBtn.setOnClickListener(this.sureClickListener);
        Button cancelBtn = (Button)findViewById(R.id.cancle);
        cancelBtn.setOnClickListener(this.cancelClickListener);
        // Labels change only for non-empty strings, so null or "" keeps the button text from the
        // layout.
        if (!TextUtils.isEmpty(sureButtonContent)) {
            sureBtn.setText(sureButtonContent);
        }

        if (!TextUtils.isEmpty(cancelButtonContent)) {
            cancelBtn.setText(cancelButtonContent);
        }

        llContent = (LinearLayout)findViewById(R.id.llContent);
        AutofitTextView tvContent1 = AutofitTextView.class.cast(findViewById(R.id.tvContent1));
        if (!TextUtils.isEmpty(content1)) {
            // Html.fromHtml turns markup in the string into styled text. The autofit bounds of 10
            // to 18 are set only when text was supplied.
            tvContent1.setText(Html.fromHtml(content1));
            tvContent1.setMinTextSize(10);
            tvContent1.setMaxTextSize(18);
        }

        AutofitTextView tvContent2 = AutofitTextView.class.cast(findViewById(R.id.tvContent2));
        if (!TextUtils.isEmpty(content2)) {
            tvContent2.setText(Html.fromHtml(content2));
            tvContent2.setMinTextSize(10);
            tvContent2.setMaxTextSize(18);
        }
    }

    /**
     * Each setter returns this so calls chain, as in new NotifyDialog(ctx, sure,
     * cancel).setContent1(a).setEnsureButton(b).
     */
    public NotifyDialog setContent1(String content1) {
        this.content1 = content1;
        return this;
    }

    public NotifyDialog setContent2(String content2) {
        this.content2 = content2;
        return this;
    }

    public NotifyDialog setEnsureButton(String content) {
        this.sureButtonContent = content;
        return this;
    }

    public NotifyDialog setCancelButton(String content) {
        this.cancelButtonContent = content;
        return this;
    }


}
