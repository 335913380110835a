/*
 * Builds a fixed-width dialog with a title, a content area and one button. Callers pass text, a
 * click listener or a custom view through the constructors or setters before the dialog is shown.
 * onCreate then inflates the layout and copies these values into the views, so values set after
 * that point are not applied.
 */
package com.quaroren.commonskin.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.commonskin.R;

import org.apache.commons.lang.StringUtils;

public class DlgUtilsDialog extends FixedWidthDialog {

    private String tvTitleString;
    
    private String tvContentString;
    
    private String btnSureString;
    
    private TextView tvTitle;
    
    private TextView tvContent;

    private Button btnSure;
    
    private LinearLayout llContent;
    
    /**
     * Attached to the button in onCreate. If it is never set, the button has no handler.
     */
    private View.OnClickListener clickListener;
    
    /**
     * When set, it replaces every child of the content area, and the content text is not applied.
     */
    private View customView;

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getTvContentString() {
        return tvContentString;
    }

    public void setTvContentString(String tvContentString) {
        this.tvContentString = tvContentString;
    }

    public String getBtnSureString() {
        return btnSureString;
    }

    public void setBtnSureString(String btnSureString) {
        this.btnSureString = btnSureString;
    }

    public String getTvTitleString() {
        return tvTitleString;
    }

    public void setTvTitleString(String tvTitleString) {
        this.tvTitleString = tvTitleString;
    }

    public DlgUtilsDialog(Context context,String tvTitleString, String tvContentString,
            View.OnClickListener clickListener) {
        super(context, R.style.dialog);
        this.tvTitleString = tvTitleString;
        this.tvContentString = tvContentString;
        this.clickListener = clickListener;
    }
    
    public DlgUtilsDialog(Context context,String tvTitleString, String tvContentString) {
        super(context, R.style.dialog);
        this.tvTitleString = tvTitleString;
        this.tvContentString = tvContentString;
    }
    
    public DlgUtilsDialog(Context context) {
        super(context, R.style.dialog);
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only from here on, so the fields above are read once at this point.
        this.setContentView(R.layout.d_dlgutils_dialog);
        this.tvTitle = (TextView) this.findViewById(R.id.tv_title);
        this.tvContent = (TextView) this.findViewById(R.id.tv_content);
        this.btnSure = (Button) this.findViewById(R.id.btn_sure);
        llContent = (LinearLayout) this.findViewById(R.id.ll_content);
        
        // Blank or null strings leave the layout's own text in place.
        if(!StringUtils.isBlank(tvTitleString)){
            tvTitle.setText(tvTitleString);
        }
        // The text is skipped when a custom view is present, because that view replaces the
        // content area.
        if(!StringUtils.isBlank(tvContentString) && null == customView){
            tvContent.setText(tvContentString);
        }
        
        if(!StringUtils.isBlank(btnSureString)){
            btnSure.setText(btnSureString);
        }
        
        if(null != customView){
            // Clears the layout's content children so that only the custom view remains.
            llContent.removeAllViews();
            llContent.addView(customView);
        }
        btnSure.setOnClickListener(clickListener);
    }
}
