/*
 * Confirmation dialog whose message is rendered from an HTML string. The listeners come in through
 * the constructor and the text through setContent. onCreate binds both to the layout.
 */
package com.quaroren.commonskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.commonskin.R;

/**
 * @ClassName DeleteDialog 带html内容的删除弹出框
 *
 */
public class DeleteDialog extends FixedWidthDialog {

    private View.OnClickListener sureClickListener, cancelClickListener;

    private String content;

    public DeleteDialog(Context context, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
        super(context, R.style.dialog);
        this.sureClickListener = sureClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, since it supplies the sure, cancle and
        // alert_text_content views; a null listener leaves that button without a handler.
        setContentView(R.layout.d_deleteorder_dialog);

        this.findViewById(R.id.sure).setOnClickListener(sureClickListener);
        this.findViewById(R.id.cancle).setOnClickListener(cancelClickListener);

        TextView tvContent = TextView.class.cast(findViewById(R.id.alert_text_content));
        tvContent.setText(Html.fromHtml(content));
    }

    /**
     * onCreate reads content only once, so call this before the dialog is first shown; it returns
     * this for chaining.
     */
    public DeleteDialog setContent(String content) {
        this.content = content;
        return this;
    }

}
