/*
 * Shows the screen reached after a payment succeeds and hands the user's next step back to the
 * calling activity. onCreate reads the ship type id and the bill from the hosting activity's
 * intent and formats the bill amount. onCreateContentView then inflates the layout, shows that
 * amount, and lets showView pick the hint text and schedule layout from the ship type. The
 * check-order button and the banner back button both end the activity with RESULT_OK and an
 * OSOperate value under EXTRA_RETURN_RESULT. The price field is filled in onCreate and only read
 * when the content view is built, so that order has to hold.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

public class PaymentSuccessFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler {

    private static final String TAG = "PaymentSuccessFragment";

    public static final int REQUEST_CODE_ORDERSUCCESS = 1354;

    /**
     * Key of the result extra. Its value is an OSOperate, which goes through the Serializable
     * overload of putExtra because Java enums are serializable.
     */
    public static final String EXTRA_RETURN_RESULT = "ossuceess";

    public static final String EXTRA_SHIPTYPEID_KEY = "shiptype_key";
    public static final String EXTRA_USERBILL = "user_bill";

    /**
     * The two outcomes reported to the caller: GOTOHOME comes from the banner back button and
     * GOTORESERVE from the check-order button.
     */
    public static enum OSOperate {
        GOTOHOME, GOTORESERVE
    }

    /**
     * Despite the stub prefix, this is a TextView, and showView sets its text to the express or
     * the self-print hint.
     */
    private TextView stubAlert;
    private ViewStub stubSchedule;
    private TextView tvPrice;

    private OmnibusValidator omnibusValidator;
    /**
     * This is 0 when the extra is absent. It is only compared with the express ship type id, and
     * every other value gets the self-print layout.
     */
    private int shipTypeId;
    private UserBill userBill;

    private String price;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();

        if (intent != null) {
            shipTypeId = intent.getIntExtra(EXTRA_SHIPTYPEID_KEY, 0);
            userBill = intent.getParcelableExtra(EXTRA_USERBILL);

            // Requires EXTRA_USERBILL whenever an intent exists. The amount is shown with exactly
            // two decimals, so an amount printed as 12.5 shows as 12.50.
            price = new BigDecimal(String.valueOf(userBill.getAmount())).setScale(2, RoundingMode.HALF_UP).toPlainString();
        }
    }

    /**
     * The express case inflates the express schedule layout and sets the text of its order_print
     * view, while any other ship type inflates the alternative layout unchanged. A ViewStub can be
     * inflated only once, so this must run at most once per content view, and only after stubAlert
     * and stubSchedule are assigned.
     */
    private void showView() {
        if (shipTypeId == ShipTypeEnum.EXPRESS.getId()) {
            stubAlert.setText(R.string.pay_success_experss_hint);
            stubSchedule.setLayoutResource(R.layout.ordersuccess_schedule_ui);
            TextView tv = TextView.class.cast(stubSchedule.inflate().findViewById(R.id.order_print));
            tv.setText(R.string.chong_yin);
        } else {
            stubAlert.setText(getString(R.string.pay_success_self_print_hint));
            stubSchedule.setLayoutResource(R.layout.ordersuccess_schedule_ui_1);
            stubSchedule.inflate();
        }
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.payment_success);
        contentView = contentStub.inflate();
        stubSchedule = (ViewStub) contentView.findViewById(R.id.orderSuccess_viewStub_1);
        tvPrice = TextView.class.cast(contentView.findViewById(R.id.number_money));
        tvPrice.setText(price);

        stubAlert = (TextView) contentView.findViewById(R.id.orderSuccess_viewStub_2);


        showView();
        Button btnCheckOrder = Button.class.cast(contentView.findViewById(R.id.check_order));
        btnCheckOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToReserve();
            }
        });

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();
        ViewStub stubBar = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        stubBar.setLayoutResource(R.layout.c_banner_three);
        View v = stubBar.inflate();
        TextView txtHead = TextView.class.cast(v.findViewById(R.id.txtTopBannerTitle));
        txtHead.setText(R.string.paySuccess);
        v.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * Reports GOTOHOME with RESULT_OK and closes the hosting activity; goToReserve differs only in
     * the OSOperate value it sends.
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RETURN_RESULT, OSOperate.GOTOHOME);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void goToReserve() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RETURN_RESULT, OSOperate.GOTORESERVE);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    /**
     * Reports every key as handled without acting on it, so whenever the hosting activity routes a
     * key here, its own handling of that key is bypassed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
