/*
 * Delete dialog with one confirm button. The parent builds the layout and the HTML text, and this
 * class then replaces the button row with a single button bound to its own listener and
 * left-aligns the message.
 */
package com.quaroren.commonskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.commonskin.R;
import com.quaroren.commonskin.util.Method;

/**
 * @ClassName DeleteOneBtnDialog 只有确定按钮的删除弹出框
 *
 */
public class DeleteOneBtnDialog extends DeleteDialog {

    View.OnClickListener sureClickListener;

    public DeleteOneBtnDialog(Context context, View.OnClickListener sureClickListener) {
        // The parent gets null listeners, so its buttons have no handlers. The listener is kept in
        // this class's own field, which is the one onCreate binds.
        super(context, null, null);
        this.sureClickListener = sureClickListener;
        }

    private DeleteOneBtnDialog(Context context, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
        super(context, sureClickListener, cancelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run after super.onCreate, which sets the layout. Every child of llBtn is
        // removed and one button takes their place: full width, weight 1, with a height from
        // Method.dip2pix for 48.
        LinearLayout llBtn = (LinearLayout)this.findViewById(R.id.llBtn);
        llBtn.removeAllViews();
        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.u_btn_2);
        button.setText(R.string.sure);
        button.setTextColor(getContext().getResources().getColor(R.color.white));
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Method.dip2pix(getContext().getResources(), 48), 1.0f));
        llBtn.addView(button);
        button.setOnClickListener(sureClickListener);

        TextView tvContent = TextView.class.cast(findViewById(R.id.alert_text_content));
        // Only the gravity changes here; the text itself was already set by the parent.
        tvContent.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
    }

}
