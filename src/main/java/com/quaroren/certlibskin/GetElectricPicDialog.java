/*
 * Offers the ways to obtain the electronic certificate in a dialog. All click handlers are wired
 * in onCreate: tapping the description opens a web page in a web-view fragment inside
 * EmptyActivity, tapping scan forwards to the caller's callback, and the close button dismisses
 * the dialog. The stored context both builds the intent and starts the activity, so it must be a
 * FragmentActivity.
 */
package com.quaroren.certlibskin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.commonskin.CommonWebViewFragment;
import com.quaroren.cameraskin.EmptyActivity;

/**
 * 功能描述：打开领取证照二维码的DIALOG
 */
public class GetElectricPicDialog extends FixedWidthDialog {

    private TextView mTvPicDescription;
    private LinearLayout mScanBtn;
    private IGetElectricPicCallback listener;
    /**
     * Used to build the web-page intent and load its title string; the click handler casts it to
     * FragmentActivity.
     */
    private Context context;
    /*---------------------------------------- 初始化 ----------------------------------------*/

    public GetElectricPicDialog(Context context, IGetElectricPicCallback listener) {
        // Applies the transparent dialog style to the fixed-width base dialog.
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_electric_pice);

        mTvPicDescription = TextView.class.cast(findViewById(R.id.order_details_getElectricPicDescription));
        mScanBtn = LinearLayout.class.cast(findViewById(R.id.order_details_getElectricPicScanBtn));

        mTvPicDescription.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://portal.example/elepic/";
                Intent intent = new Intent();
                intent.setClass(context, EmptyActivity.class);
                // The "cls" extra names the fragment EmptyActivity hosts, while the other two
                // extras carry the page address and banner title.
                intent.putExtra("cls", CommonWebViewFragment.class.getName());
                intent.putExtra("key_webview_loadurl", url);
                intent.putExtra("key_bannerTitle", context.getString(R.string.get_electric_method));
                ((FragmentActivity) context).startActivity(intent);
            }
        });

        mScanBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a listener, tapping scan does nothing.
                if (listener != null) {
                    listener.onScan();
                }
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /*---------------------------------------- INNER CLASS ----------------------------------------*/

    interface IGetElectricPicCallback {
        /**
         * Called when the user taps scan; the caller decides what follows, such as opening the
         * QR-code screen.
         */
        void onScan();
    }
}
