/*
 * Fills a certificate photo info panel from a CertPhotoInfo and lets the user fold its lower
 * detail section in and out. The constructor only finds the panel and its top and bottom parts.
 * init must then be called to look up the value views, write the texts and attach the toggle
 * listener. The visibility helpers depend on the text views that init has looked up. The ID code
 * row and the receipt date row are hidden when there is nothing to show. The toggle plays an enter
 * or exit animation and changes the arrow icon when that animation ends.
 */
package com.quaroren.certlibskin;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroren.asclient.entities.certphoto.bean.CertPhotoInfo;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CredPhotoInfoDetailDelegate {
    private TextView tvCertType, tvDistrictProvince, tvDistrictName,
            tvIdentityName, tvPicnoName, tvReceiptime, tvPwdName;
    private CertParamKeyValueHelper paramKeyValueHelper;
    private View parentView;
    private View topView;
    private View bottomView;
    private View btnControl;// 控制掩藏图标
    private Context context;
    private static String TAG = CredPhotoInfoDetailDelegate.class.getSimpleName();

    /**
     * The given view must contain certinfo_layout with both the top and the detail children. The
     * context used to load animations comes from that panel.
     */
    public CredPhotoInfoDetailDelegate(View view) {
        parentView = view.findViewById(R.id.certinfo_layout);
        topView = parentView.findViewById(R.id.lv_certphoto_info_top);
        bottomView = (View) parentView.findViewById(R.id.lv_certphoto_info_detail);
        this.context = parentView.getContext();
    }

    public void init(CertPhotoInfo certPhotoInfo) {
        Certificate certObj = certPhotoInfo.getCertificate();
        // The helper wraps the certificate's params and decides below whether the ID code row is
        // shown.
        paramKeyValueHelper = new CertParamKeyValueHelper(certObj.getParams());
        /***
         * initial views
         */
        tvCertType = TextView.class.cast(parentView.findViewById(R.id.tv_certType_value));
        tvCertType.setText(certObj.getName());
        tvDistrictProvince = TextView.class.cast(parentView.findViewById(R.id.tv_province_value));
        tvDistrictProvince.setText(certPhotoInfo.getProvinceName());
        tvDistrictName = TextView.class.cast(parentView.findViewById(R.id.tv_distric_value));
        tvDistrictName.setText(certPhotoInfo.getCityName());
        tvDistrictName.setSelected(true);// 选中以便长文本滚动显示
        /**** setup id code ****/
        tvIdentityName = TextView.class.cast(parentView.findViewById(R.id.tv_IDCode_value));
        // When there is no ID code, both the label and the value are hidden, so no empty row is
        // left.
        if (paramKeyValueHelper.hasIdCode()) {
            tvIdentityName.setText(paramKeyValueHelper.getIdCode());
            setIDViewVisibily(View.VISIBLE);
        } else {
            setIDViewVisibily(View.GONE);
        }
        tvPicnoName = TextView.class.cast(parentView.findViewById(R.id.tv_picno_value));
        tvPicnoName.setText(certPhotoInfo.getPictureNo());
        tvPwdName = TextView.class.cast(parentView.findViewById(R.id.tv_pwd_value));
        tvPwdName.setText(certPhotoInfo.getPassword());
        /**** setup the receiptime ****/
        tvReceiptime = TextView.class.cast(parentView.findViewById(R.id.tv_receiptime_value));
        // The date row is shown only when the photo is marked as received and also has a valid
        // time. A missing date or an unreceived photo hides both the label and the value.
        boolean isReceipt = certPhotoInfo.getIsReceipt();
        if (isReceipt) {
            // A new formatter is built on every call with the default locale. Its pattern gives a
            // four-digit year, a two-digit month and a two-digit day joined by hyphens.
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Date date = certPhotoInfo.getValidTime();
            if (date != null) {
                tvReceiptime.setText(formater.format(date));
                setReceiptimeVisibility(View.VISIBLE);
            } else {
                setReceiptimeVisibility(View.GONE);
            }
        } else {
            setReceiptimeVisibility(View.GONE);
        }
        btnControl = parentView.findViewById(R.id.iv_certphoto_info_control);
        btnControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of the detail section picks the direction: GONE opens it,
                // and VISIBLE or INVISIBLE closes it.
                if (bottomView.getVisibility() == View.GONE) {
                    showBottomView();
                } else {
                    dismissBottomView();
                }
            }
        });
    }

    private void showBottomView() {
        // The section becomes visible as soon as the enter animation starts, so it is drawn while
        // animating. The arrow switches to the down icon only when the animation ends.
        Animation alphas = AnimationUtils.loadAnimation(context, R.anim.credcam_dialog_bottom_enter);
        alphas.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cast requires iv_certphoto_info_control to be an ImageView in the layout.
                ImageView iv = (ImageView) btnControl;
                iv.setImageResource(R.drawable.u_arrow_down);

            }
        });
        bottomView.startAnimation(alphas);
        bottomView.setVisibility(View.VISIBLE);
    }

    private void dismissBottomView() {
        Animation alphas = AnimationUtils.loadAnimation(context, R.anim.credcam_dialog_bottom_exit);
        alphas.setFillAfter(false);
        alphas.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The section is hidden only after the exit animation finishes, so the slide-out
                // stays on screen; the arrow then points up.
                bottomView.setVisibility(View.GONE);
                ImageView iv = (ImageView) btnControl;
                iv.setImageResource(R.drawable.u_arrow_up);
            }
        });
        bottomView.startAnimation(alphas);
        // This keeps the section visible while the exit animation runs, and onAnimationEnd hides
        // it afterwards.
        bottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called after init has looked up tvIdentityName; the same holds for tvReceiptime in
     * setReceiptimeVisibility.
     */
    private void setIDViewVisibily(int type) {
        parentView.findViewById(R.id.tv_IDCode).setVisibility(type);
        tvIdentityName.setVisibility(type);
    }

    private void setReceiptimeVisibility(int type) {
        parentView.findViewById(R.id.tv_receiptime).setVisibility(type);
        tvReceiptime.setVisibility(type);
    }
}
