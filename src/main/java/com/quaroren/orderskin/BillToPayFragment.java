/*
 * Shows an unpaid bill and carries it through payment. onCreate reads the bill and an optional
 * cloud-photo parameter from the host activity's intent. onCreateContentView fills a scroll area
 * with a shipping section and a price summary, and order rows are inserted above them later
 * through the cloud-photo delegate's callback. The pay button first submits the bill for a user
 * bill once, then pays through Cashier; NO_PRINT bills are first checked for a mobile number and
 * may open a verify dialog. Payment success opens PaymentSuccessFragment, and its answer, the back
 * key and the banner back all end the activity with a result under RETURN_BILLTOPAY_KEY.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.error.SysModule;
import com.quaroren.asclient.entities.BillItem;
import com.quaroren.asclient.entities.CancelPayReason;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.ExpressInfo;
import com.quaroren.asclient.entities.OmnibusState;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.SelectPayCancelParam;
import com.quaroren.asclient.entities.UpdateMobileParam;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.executor.payment.GetCancelPayReasonExecutor;
import com.quaroren.asclient.order.GetExpressInfoExecutor;
import com.quaroren.asclient.order.SelectCancelPayReasonExecutor;
import com.quaroren.asclient.order.SubmitSimpleOrderExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cashier.Cashier;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.orderskin.widgets.NotifyGridItemDialog;
import com.quaroren.userskin.widgets.DialogVertityMobile;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Implements the EmptyActivity key-down handler so the host activity forwards key presses here;
 * onKeyDown ends the page on back.
 */
public class BillToPayFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Intent extra holding the BillItem; onCreate reads it, and onCreateContentView dereferences
     * it without a null check, so it must be present.
     */
    public static final String EXTRA_BILLITEM_KEY = "billItemKey";
    /**
     * Intent extra holding the CloudPhotoParam; when absent, setOrderItemThumb returns early and
     * the shown code adds no order rows.
     */
    public static final String EXTRA_CLOUD_PARAM = "cloudparam";
    private static final String TAG = "BillToPayFragment";
    /**
     * Result extra key, holding a BTPResult or, from goHome,
     * PaymentSuccessFragment.OSOperate.GOTOHOME, so the caller must handle both types.
     */
    public static final String RETURN_BILLTOPAY_KEY = "billToPayResult";
    private DialogVertityMobile dialog;
    private BillItem bill;
    private PayProductInfo payProductInfo;
    /**
     * Express-title lookup task; it is stopped before being replaced and again in onDestroy.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;
    /**
     * Container for the page body: ship and price views are appended in onCreateContentView, while
     * order rows are inserted by index from the top.
     */
    private ViewGroup scrollcontent;
    private LayoutInflater inflater;
    /**
     * Ship type id from the created user bill, passed on to the success screen.
     */
    private int shipTypeId;
    /**
     * Becomes true only after createUserBill succeeds, so later pay clicks reuse payProductInfo
     * instead of submitting the bill again.
     */
    private boolean haveUserBill = false;
    private UserBill userBill;
    private NotifyGridItemDialog notifyDialog;
    /**
     * Shared by the reason fetch and the reason submission in cancelPay; each stops the previous
     * task before replacing it.
     */
    private ProgressAsyncTask<Void, Integer, ?> taskCancelReason;
    private CloudPhotoParam cloudParam;
    private CloudPhotoInfoDelegate cloudPhotoDelegete = null;

    /**
     * GOPAYFG is returned when the success screen answers GOTORESERVE; GTNOPAYFG is returned on
     * the back key or the banner back.
     */
    public static enum BTPResult {
        GOPAYFG,
        GTNOPAYFG
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The bill is required by onCreateContentView, so a host activity without an intent fails
        // right away.
        if (intent == null) {
            throw new RuntimeException("intent ==null");
        }
        bill = intent.getParcelableExtra(EXTRA_BILLITEM_KEY);
        cloudParam = intent.getParcelableExtra(EXTRA_CLOUD_PARAM);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.bills_topay_fragment);
        View view = contentStub.inflate();
        // Formats the bill amount for the China locale, e.g. 12.5 is shown as 12.50 with that
        // locale's currency sign.
        TextView.class.cast(view.findViewById(R.id.btf_total)).setText(
                DecimalFormat.getCurrencyInstance(Locale.CHINA).format(bill.getAmount()));
        view.findViewById(R.id.btf_btn_topay).setOnClickListener(btnPayClickListener);
        scrollcontent = ViewGroup.class.cast(view.findViewById(R.id.btf_vs_scrollcontent));
        inflater = LayoutInflater.from(getActivity());
        // Created before setOrderItemThumb because that method returns early when the delegate is
        // null.
        cloudPhotoDelegete = new CloudPhotoInfoDelegate(getActivity(), cloudPhotoInterface());
        setOrderItemThumb();
        // Resolves the ship type from the bill's ship id; when this yields null, no ship section
        // is added and only the price summary follows.
        ShipTypeEnum shiptype = ShipTypeEnum.EXPRESS.valueOf(bill.getShipDetail().getShipTypeId());
        if (shiptype != null) {
            View shipTypeView = inflater.inflate(R.layout.bills_topay_ship_type, scrollcontent, false);
            TextView tvShiptype = TextView.class.cast(shipTypeView.findViewById(R.id.btst_tv_shiptype));
            View shipDetailView = null;
            if (ShipTypeEnum.EXPRESS.equals(shiptype)) {
                // For express shipping the ship-detail value must be a numeric express id;
                // Long.parseLong throws on anything else.
                GetExpressInfoExecutor exec = new GetExpressInfoExecutor(Long.parseLong(bill.getShipDetail()
                        .getValue()));
                TaskUtils.stop(task, "BillToPayFragment");
                task = new SilentAsyncTaskImpl<ResponseObject<ExpressInfo>>(exec,
                        new IDataPopulate<ResponseObject<ExpressInfo>>() {

                            @Override
                            public void onData(IExecutor<ResponseObject<ExpressInfo>> provider,
                                    ResponseObject<ExpressInfo> result) {
                             // The reply can arrive after the fragment has detached, so the label
                             // is only touched while it is attached.
                             if (Method.isAttach(BillToPayFragment.this)) {
                                if (result.isSuccess()) {
                                    tvShiptype.setText(result.getData().getTitle());
                                }else{
                                    Log.e(TAG, result.getMessage());
                                }
                             }

                            }
                        }, TAG);
                task.exec();

                // Only express shipping gets a consignee detail view; the other branches leave
                // shipDetailView null.
                shipDetailView = inflater.inflate(R.layout.bills_topay_shipdetail, scrollcontent, false);
                new DelegateShipDetailToPay(shipDetailView).initMemeberViews().populate(
                        bill.getShipDetail().getConsignee());
            } else if(ShipTypeEnum.SELT_PRINT.equals(shiptype)){
                // Self-print shows no ship-type label and no detail view.
                tvShiptype.setVisibility(View.GONE);
            } else {
                // Every other ship type shows a fixed label instead of a fetched title.
                tvShiptype.setText(getString(R.string.c_handle_method_3));
            }
            // setLayerType exists only from API 11, hence the SDK check before forcing software
            // rendering.
            if (JoyeEnvironment.Instance.fitSdk(Build.VERSION_CODES.HONEYCOMB)) {
                shipTypeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Ship type first, then its detail, both after any order rows already inserted at the
            // top.
            scrollcontent.addView(shipTypeView);
            if (shipDetailView != null) {
                scrollcontent.addView(shipDetailView);
            }
        }

        // The price summary is appended for every ship type, so it ends up below the ship views.
        View pricesView = inflater.inflate(R.layout.bills_topay_prices_sum, scrollcontent, false);
        new DelegatePricesToPay(pricesView).initMemeberViews().populate(bill);
        scrollcontent.addView(pricesView);
    }

    /**
     * Gathers one photo id per order into cloudParam and asks the delegate for thumbnails; the
     * order rows themselves are built in CloudPhotoImpl.setOrderItemPhotoUrls, a callback of that
     * delegate.
     */
    private void setOrderItemThumb() {
        if (cloudPhotoDelegete == null || cloudParam == null)
            return;
        List<Long> photoIds = new ArrayList<Long>();
        for (OrderItem order : bill.getOrders()) {
            // Takes the first origin id of each order's certificate photo, so each order needs at
            // least one; the id list keeps the order of bill.getOrders().
            photoIds.add(order.getCertPhoto().getOriginId()[0]);
        }
        cloudParam.setPhotoIds(photoIds);

        cloudPhotoDelegete.getCloudPhotoThumbPicUrls(cloudParam, bill.getOrders());
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        // The banner holds two stubs: the first gets a title and back button, the second a step
        // indicator.
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();
        ViewStub bannerStub1 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
        bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
        View view = bannerStub1.inflate();
        TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle)).setText(R.string.billitem_title_banner);
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same result as the hardware back key in onKeyDown: RESULT_OK with GTNOPAYFG,
                // then the activity finishes.
                intent.putExtra(RETURN_BILLTOPAY_KEY, BTPResult.GTNOPAYFG);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        ViewStub viewStub2 = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
        viewStub2.setLayoutResource(R.layout.c_banner_sub);
        SubBannerDelegate subBanner = new SubBannerDelegate(viewStub2.inflate());
        subBanner.setStep(SubBannerDelegate.Step.CREATEORDER);
    }

    /**
     * Used only for NO_PRINT bills: a lacking mobile opens the verify dialog, otherwise payment
     * starts with the payProductInfo set by createUserBill.
     */
    private OmnibusValidator omnibusValidator = new OmnibusValidator(new IValidateOmnibusListener() {
        @Override
        public void onState(OmnibusState omnibusState, String mobile, String email) {
            if (omnibusState.isMobileLack()) {
                vertityMobile();
            } else {
                cashier = new Cashier(payProductInfo, getActivity(), resultListener);
                cashier.pay();
            }
        }
    });

    /** 发送短信试图类 */
    private DialogVertityMobile.IVertityMobileListener vertityMobileImpl = new DialogVertityMobile.IVertityMobileListener() {
        private SelfPrintNeedVertifyMobileDelegate delegate;

        @Override
        public void onGetVertityClick() {
            delegate = new SelfPrintNeedVertifyMobileDelegate(getActivity(), imobileVertifyState);
            // Requests a verification code for the number typed into the dialog.
            delegate.getVertity(dialog.getMobileContent());
        }

        @Override
        public void onSureClick() {
            delegate = new SelfPrintNeedVertifyMobileDelegate(getActivity(), imobileVertifyState);
            // Sends the typed mobile and code together; on success imobileVertifyState continues
            // the payment.
            UpdateMobileParam param = new UpdateMobileParam();
            param.setMobile(dialog.getMobileContent());
            param.setPhoneCode(dialog.getVertityContent());
            delegate.UpdateMobile(param);
        }

        @Override
        public void onCacnleClick() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Releases the last delegate's work when the user backs out of the dialog.
            TaskUtils.onDestroy(delegate);
        }

        // Delegate results: each failure only shows a toast while the fragment is attached, and
        // success goes straight on to payment.
        private SelfPrintNeedVertifyMobileDelegate.IMobileVertifyState imobileVertifyState = new SelfPrintNeedVertifyMobileDelegate.IMobileVertifyState() {

            @Override
            public void onUpdateMobileSuccess() {
                if (dialog != null && dialog.isShowing()) {
                    // Posts the dismiss to the main thread, so it works whichever thread delivers
                    // the callback.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
                // After the mobile is saved, payment proceeds just as in the validator's branch
                // that has a mobile.
                cashier = new Cashier(payProductInfo, getActivity(), resultListener);
                cashier.pay();
            }

            @Override
            public void onUpdateMobileFailed(CommResponse result) {
                if (Method.isAttach(BillToPayFragment.this)) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSendedVertityFailed(CommResponse result) {
                if (Method.isAttach(BillToPayFragment.this)) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSendedVertity() {
                // Once a code has been sent, the dialog's countdown is started.
                dialog.setCountDowner();
                dialog.VertityPerformClick();
            }

            @Override
            public void onMobileUsed() {
                if (Method.isAttach(BillToPayFragment.this)) {
                    Toast.makeText(getActivity(), getString(R.string.mobile_exit), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCheckMobileIsUsedFailed(CommResponse result) {
                if (Method.isAttach(BillToPayFragment.this)) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
    };

    /**
     * Builds a new dialog on every call and stores it in the dialog field used by the callbacks;
     * the layout is inflated without being attached to the fragment's view.
     */
    private void vertityMobile() {
        dialog = new DialogVertityMobile(getActivity(),
                (View) getActivity().getLayoutInflater().inflate(R.layout.dialog_vertitymobile,
                        (ViewGroup) this.getView(), false), vertityMobileImpl);
        dialog.show();
    }

    /**
     * First click submits the bill, and createUserBill then calls pay itself; later clicks pay
     * straight away.
     */
    private View.OnClickListener btnPayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (haveUserBill) {
                pay();
            } else {
                createUserBill(bill.getBillNo());
            }
        }
    };

    /**
     * On success stores userBill, its ship type id and a PayProductInfo holding that single bill
     * number, sets haveUserBill, then pays. Null data or a failed reply only shows a dialog,
     * leaving haveUserBill false, so the next click tries again.
     */
    private void createUserBill(String billNo) {
        SubmitSimpleOrderExecutor<ResponseObject<UserBill>> exec = new SubmitSimpleOrderExecutor<ResponseObject<UserBill>>(
                billNo);
        ReloginStandarJsonServiceAsyncTask<ResponseObject<UserBill>> task =
                new ReloginStandarJsonServiceAsyncTask<ResponseObject<UserBill>>(exec,
                        new IDataPopulate<ResponseObject<UserBill>>() {

                            @Override
                            public void onData(IExecutor<ResponseObject<UserBill>> provider,
                                    ResponseObject<UserBill> result) {
                                if (Method.isAttach(BillToPayFragment.this)) {
                                    if (result.isSuccess()) {
                                        userBill = result.getData();
                                        if (userBill != null) {
                                            shipTypeId = userBill.getShipping().getShipTypeId();
                                            haveUserBill = true;
                                            String[] bns = new String[] { userBill.getBillNo() };
                                            payProductInfo = new PayProductInfo(bns);
                                            pay();
                                        } else {
                                            DlgUtils.confirm(getActivity(), getString(R.string.dataError));
                                        }
                                    } else {
                                        DlgUtils.confirm(getActivity(), result.getMessage());
                                    }
                                }
                            }
                        }, getActivity(), TAG);
        task.exec();
    }

    private void pay() {
        // NO_PRINT bills must pass the omnibus mobile check first; every other ship type pays at
        // once.
        if (ShipTypeEnum.NO_PRINT.getId() == bill.getShipDetail().getShipTypeId()) {
            omnibusValidator.validate();
        } else {
            cashier = new Cashier(payProductInfo, getActivity(), resultListener);
            cashier.pay();
        }
    }

    /**
     * Bridges Cashier's outcome to onPaySuccess and onPayFailure.
     */
    private Cashier.ICashierResultListener resultListener = new Cashier.ICashierResultListener() {

        @Override
        public void onSuccess() {
            onPaySuccess();
        }

        @Override
        public void onFailure(String reason, int errCode) {
            onPayFailure(reason, errCode);
        }
    };

    /**
     * Opens PaymentSuccessFragment inside EmptyActivity, named by its class in the "cls" extra,
     * with the user bill and ship type. Request code 1354 is matched in onActivityResult.
     */
    private void onPaySuccess() {
        if (Method.isAttach(this)) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", PaymentSuccessFragment.class.getName());
            intent.putExtra("user_bill", userBill);
            intent.putExtra("shiptype_key", shipTypeId);
            startActivityForResult(intent, 1354);
        }
    }

    private void onPayFailure(String reason, int errCode) {
        // A cancel with the UP_CANCLE code is silent; any other failure shows the reason in a
        // dialog on the main thread while the fragment is attached.
        if ((PayErrorCode.UP_CANCLE.getErrorCode() != errCode)) {
            if (Method.isAttach(this)) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DlgUtils.confirm(getActivity(), reason);
                    }
                });

            }
        }
    }

    /**
     * Replaced on each payment attempt; onResume acts on the latest one.
     */
    private Cashier cashier;

    @Override
    public void onResume() {
        super.onResume();
        if (cashier != null) {
            // When the page comes back into view, the cashier's wxpay dialog is closed.
            cashier.cancelWxpayDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both tasks and releases the reason dialog so no callback runs after destroy.
        TaskUtils.stop(task, TAG);
        TaskUtils.stop(taskCancelReason, TAG);
        TaskUtils.onDestroy(notifyDialog);
    }

    /**
     * The first call fetches cancel reasons and builds the dialog; later calls show that cached
     * dialog again without a new fetch. The continue button only dismisses it, while the exit
     * button submits the chosen reasons and then finishes the activity.
     */
    private void cancelPay() {
        if (notifyDialog == null) {
            TaskUtils.stop(taskCancelReason, TAG);
            GetCancelPayReasonExecutor excutor = new GetCancelPayReasonExecutor();
            taskCancelReason = new StandarJsonServiceAsyncTask<ResponseList<CancelPayReason>>(excutor,
                    new IDataPopulate<ResponseList<CancelPayReason>>() {

                        @Override
                        public void onData(IExecutor<ResponseList<CancelPayReason>> provider,
                                ResponseList<CancelPayReason> result) {
                            final FragmentActivity activity = getActivity();
                            if (result.isSuccess()) {
                                notifyDialog =
                                        new NotifyGridItemDialog(activity, new NotifyGridItemDialog.BtnCallback() {

                                            @Override
                                            public void onReasonSelected(List<CancelPayReason> reasonSelects) {
                                                notifyDialog.dismiss();
                                            }
                                        }, new NotifyGridItemDialog.BtnCallback() {

                                            // 调离本页
                                            // 选择原因后确认
                                            @Override
                                            public void onReasonSelected(List<CancelPayReason> reasonSelects) {
                                                // 遍历选中的id到数组中
                                                List<Integer> ids = new ArrayList<Integer>();
                                                // A null or empty selection sends an empty id list,
                                                // so exit still goes through.
                                                if (reasonSelects != null && reasonSelects.size() > 0) {
                                                    for (CancelPayReason reason : reasonSelects) {
                                                        ids.add(reason.getId());
                                                    }
                                                }

                                                // 构建参数实体
                                                SelectPayCancelParam sCPRParam =
                                                        new SelectPayCancelParam(ids, JoyeEnvironment.Instance
                                                                .getImei());

                                                // 构建Executor
                                                SelectCancelPayReasonExecutor sCPRExecutor =
                                                        new SelectCancelPayReasonExecutor(sCPRParam);

                                                // 构建Task
                                                TaskUtils.stop(taskCancelReason, TAG);
                                                taskCancelReason =
                                                        new StandarJsonServiceAsyncTask<CommResponse>(sCPRExecutor,
                                                                new IDataPopulate<CommResponse>() {

                                                                    @Override
                                                                    public void onData(
                                                                            IExecutor<CommResponse> provider,
                                                                            CommResponse result) {
                                                                        // A failed submission is only reported through
                                                                        // commitError; the page still closes.
                                                                        if (!result.isSuccess()) {
                                                                            Method.commitError(SysModule.SYS, TAG,
                                                                                    "SelectCancelPayReasonExecutor fail~");
                                                                        }
                                                                        notifyDialog.dismiss();
                                                                        // 调离本页
                                                                        getActivity().finish();
                                                                    }
                                                                }, getActivity(), TAG);
                                                // 执行Task
                                                taskCancelReason.exec();

                                            }

                                        }, result.getData());
                                notifyDialog.setEnsureButton(getString(R.string.goonPay));
                                notifyDialog.setCancelButton(getString(R.string.exit));
                                notifyDialog.setContent1(getString(R.string.leakOneStep));
                                notifyDialog.setCanceledOnTouchOutside(false);
                                notifyDialog.show();
                            } else {
                                DlgUtils.confirm(activity, activity.getString(R.string.c_dlg_title),
                                        result.getMessage());
                            }
                        }
                    }, getActivity(), TAG) {
                // When this fetch task's progress closes, any reason dialog already built is
                // dismissed.
                @Override
                protected void onProgressDismiss() {
                    super.onProgressDismiss();
                    if (notifyDialog != null) {
                        notifyDialog.dismiss();
                    }
                }
            };
            taskCancelReason.exec();
        } else {
            // Reuses the dialog from the first call, reasons and any selection state included.
            notifyDialog.show();
        }
    }

    /**
     * Back sets a GTNOPAYFG result and finishes; the method returns false for every key, back
     * included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(RETURN_BILLTOPAY_KEY, BTPResult.GTNOPAYFG);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1354 is the request code used in onPaySuccess; any other code goes to the superclass.
        if (requestCode == 1354) {
            if (resultCode == Activity.RESULT_OK) {
                // GOTORESERVE maps to GOPAYFG and GOTOHOME to goHome; any other answer leaves this
                // page open.
                if (PaymentSuccessFragment.OSOperate.GOTORESERVE.equals(data.getSerializableExtra("ossuceess"))) {
                    Intent intent = new Intent();
                    intent.putExtra(RETURN_BILLTOPAY_KEY, BTPResult.GOPAYFG);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else if (PaymentSuccessFragment.OSOperate.GOTOHOME.equals(data.getSerializableExtra("ossuceess"))) {
                    goHome();
                }
            } else {
                // Without RESULT_OK, only a GOTOHOME answer is acted on.
                if (PaymentSuccessFragment.OSOperate.GOTOHOME.equals(data.getSerializableExtra("ossuceess"))) {
                    goHome();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes GOTOHOME back under the same key that otherwise holds a BTPResult, then finishes.
     */
    private void goHome() {
        Intent intent = new Intent();
        intent.putExtra(RETURN_BILLTOPAY_KEY, PaymentSuccessFragment.OSOperate.GOTOHOME);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Protected so a subclass can supply its own photo callbacks.
     */
    protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface() {

        return new CloudPhotoImpl();
    }

    /**
     * Only setOrderItemPhotoUrls does work; the other callbacks leave the page unchanged.
     */
    private class CloudPhotoImpl implements CloudPhotoInfoDelegate.ICloudPhoto {
        @Override
        public void setPicUrl(String picUrl, OrderItem item) {

        }

        @Override
        public void setPreUrl(String preUrl) {

        }

        @Override
        public void setCartPreUrl(Collection<? extends Cart> carts) {

        }

        @Override
        public void setUserBillPhotoUrl(Collection<? extends UserBill> userbills) {

        }

        @Override
        public void setOrderItemPhotoUrls(OrderItem[] orderItems) {
            // Row insert index: rows go in at 0, 1, 2, and so on, keeping the array order above
            // the ship and price views. With three orders the rows take 0 to 2 and the ship-type
            // view moves to 3.
            int i = 0;
            boolean firstitem = true;
            for (OrderItem order : orderItems) {
                View billItemView =
                        inflater.inflate(R.layout.bills_topay_certificate_item, scrollcontent, false);
                DelegateBillItemToPay toPayItem = new DelegateBillItemToPay(billItemView);
                toPayItem.initMemeberViews().populate(order);

                // The first row gets the first-item style, every later row the middle style.
                if (firstitem) {
                    toPayItem.firstItem();
                    firstitem = false;
                } else {
                    toPayItem.middleItem();
                }
                scrollcontent.addView(billItemView, i);

                i += 1;
            }
        }

    }
}
