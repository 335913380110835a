/*
 * Extends the QR scanning screen so that a scanned code is bound to an order's bill number on the
 * server. The bill number comes from the hosting intent when the content view is built. Each
 * non-empty decode result becomes the uuid of an AddBillNoUuidMappingParam, paired with that bill
 * number, and is sent as a silent background request. A successful response shows a toast and
 * finishes the activity, while a failed one is only logged and the screen stays open. The single
 * task field holds the current request; it is stopped before a new one starts and when the
 * fragment is destroyed.
 */
package com.quaroren.orderskin;

import android.util.Log;
import android.view.ViewStub;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.order.param.AddBillNoUuidMappingParam;
import com.quaroren.asclient.order.AddBillNoUuidMappingExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.qrcodeskin.qcode.QrCodeDownLoadIngFragment;

public class QrCodeDownOrderDetailsGetPicFragment extends QrCodeDownLoadIngFragment {
    public static final String EXTRA_BILLNO = "billno";
    private ProgressAsyncTask<Void, Integer, CommResponse> task;
    private String mBillNo;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        // Read before delegating to the superclass, so mBillNo is already set when the inherited
        // content setup runs.
        mBillNo = getActivity().getIntent().getStringExtra(EXTRA_BILLNO);
        super.onCreateContentView(contentStub);
    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(task, "QrCodeDownLoadIngFragment");
        super.onDestroy();
    }

    @Override
    public void handleDecode(final String resultString) {
        try {
            // Null or empty decode results are ignored with no sound and no request. The beep
            // plays only after the request has been started.
            if (!(resultString == null || resultString.equals(""))) {
                requstQrCode(fillAddBillNoUuidMappingParam(resultString, mBillNo));
                this.playBeepSoundAndVibrate();
            }
        } catch (Exception e) {
            DlgUtils.confirm(getActivity(), getString(R.string.dataError));
        }
    }

    private void requstQrCode(AddBillNoUuidMappingParam param) {
        AddBillNoUuidMappingExecutor exec = new AddBillNoUuidMappingExecutor(param);
        TaskUtils.stop(task, "QrCodeDownLoadIngFragment");
        task = new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {

            @Override
            public void onData(IExecutor<CommResponse> provider, CommResponse data) {
                if (data.isSuccess()) {
                    inactivityTimer.onActivity();
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.scan_success));
                    getActivity().finish();
                } else {
                    Log.e("QrCodeDownLoadIngFragment", data.getMessage());
                }
            }
        }, "QrCodeDownLoadIngFragment");
        task.exec();
    }

    private AddBillNoUuidMappingParam fillAddBillNoUuidMappingParam(String uuid, String billno) {
        AddBillNoUuidMappingParam addBillNoUuidMappingParam = new AddBillNoUuidMappingParam();
        addBillNoUuidMappingParam.setUuid(uuid);
        addBillNoUuidMappingParam.setBillNo(billno);
        return addBillNoUuidMappingParam;
    }
}
