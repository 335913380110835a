/*
 * Shows alert dialogs, error-code dialogs and short toasts built from the given Context. Most
 * variants build a DlgUtilsDialog, set its title, message, button text and click listener, then
 * call show(). Each dialog variant first checks that the Activity is not finishing. alert, choose
 * and the error-code variants cast the context to Activity, so they need an Activity. The
 * title/message confirm variants also accept other Contexts.
 */
package com.quaroren.commonskin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.quaroren.appas.error.ErrCode;
import com.quaroren.commonskin.R;

public class DlgUtils {
    
    public static void alert(final Context context) {
        // A context that is not an Activity causes a ClassCastException here, and a null one
        // causes a NullPointerException.
        if (!Activity.class.cast(context).isFinishing()) {
            Resources res = context.getResources(); 
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(res.getString(R.string.common_error_title));
            builder.setMessage(res.getString(R.string.comm_internal_error));
            // The single neutral button only dismisses the dialog.
            builder.setNeutralButton(res.getString(R.string.button_common_cancle),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog ma = builder.create();
            ma.show();
        }
    }
    
    /* 用DlgUtilsDialog为基础的dialog */
    public static void confirm(final Context context, String title, String message) {
        if (null != context){
            // Non-Activity contexts skip the finishing check and show at once; a finishing
            // Activity gets no dialog.
            if (!Activity.class.isInstance(context) || 
                    !Activity.class.cast(context).isFinishing()) {
                final DlgUtilsDialog dialog = new DlgUtilsDialog(context, title, message);
                dialog.setClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }
    
    /* 用DlgUtilsDialog为基础的dialog */
    public static void confirm(final Context context, String title, String message, View.OnClickListener clickListener) {
        if (null != context){
            if (!Activity.class.isInstance(context) || 
                    !Activity.class.cast(context).isFinishing()) {
                final DlgUtilsDialog dialog = new DlgUtilsDialog(context, title, message);
                // The caller's listener replaces the default dismiss handler, so the dialog stays
                // open unless the listener closes it.
                dialog.setClickListener(clickListener);
                dialog.show();
            }
        }
    }
    
    /* 用DlgUtilsDialog为基础的视图选择dialog */
    public static void choose(final Context context, String title, View view) {
        if (!Activity.class.cast(context).isFinishing()) {
            // The null message is ignored, and the custom view fills the content area instead.
            final DlgUtilsDialog dialog = new DlgUtilsDialog(context, title, null);
            dialog.setCustomView(view);
            dialog.setClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    
    /**
     * Expects an Activity. Shows the localized text for an ErrCode value.
     */
    public static void confirm(final Context context, int coder) {
        if (null != context){
            if (!Activity.class.cast(context).isFinishing()) {
                Resources res = context.getResources(); 
                final DlgUtilsDialog dlg = new DlgUtilsDialog(context);
                dlg.setTvTitleString(res.getString(R.string.ERROR_CODE));
                String errorCodeString = null;
                // Compares coder with each ErrCode in turn. An unmatched code falls through to the
                // server-response-failure text.
                if(coder==ErrCode.CoreFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_COREFAILURE);
                }else if(coder==ErrCode.NetworkFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_NETWORKFAILURE);
                }else if(coder==ErrCode.ParamFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_PARAMFAILURE);
                }else if(coder==ErrCode.PrincipalFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_PRINCIPALFAILURE);
                }else if(coder==ErrCode.ServerResponseFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE);
                }else if(coder==ErrCode.SQLFailure.getErrCode()){
                    errorCodeString = res.getString(R.string.ERROR_CODE_SQLFAILURE);
                }else{
                    errorCodeString = res.getString(R.string.ERROR_CODE_SERVERRESPONSEFAILURE);
                }
                dlg.setTvContentString(errorCodeString);
                dlg.setBtnSureString(res.getString(R.string.button_common_confirm));
                dlg.setClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                dlg.show();
            }
        }
    }

	/**
	 * Toast  LENGTH_SHORT 时常的TOAST
	 * @param context	窗口
	 * @param info		显示信息
	 */
	public static void toast(Context context,String info) {  
		// Can be called with any Context; uses the short toast duration.
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	
	public static void confirm(final Context context, String errorMessage) {
        if (null != context){
            if (!Activity.class.cast(context).isFinishing()) {
                Resources res = context.getResources(); 
                // The title is always the generic error-code string, and errorMessage becomes the
                // body.
                final DlgUtilsDialog dialog = new DlgUtilsDialog(context,res.getString(R.string.ERROR_CODE), errorMessage);
                dialog.setClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
	}
	
    public static void confirm(final Context context, String errorMessage, View.OnClickListener comfirmListener) {
        if (null != context){
            if (!Activity.class.cast(context).isFinishing()) {
                Resources res = context.getResources(); 
                final DlgUtilsDialog dialog = new DlgUtilsDialog(context,res.getString(R.string.ERROR_CODE), errorMessage);
                // As above, the supplied listener is the only button handler, so dismissal is up
                // to it.
                dialog.setClickListener(comfirmListener);
                dialog.setBtnSureString(res.getString(R.string.button_common_confirm));
                dialog.show();
            }
        }
    }
}
