/*
 * Asks the server whether the lucky roulette discount activity is active and routes the answer to
 * one of three `IDiscountStyle` callbacks. A failed response shows the server's message as a toast
 * instead. `begin` stops any earlier check before starting a new one, so repeated calls leave one
 * running. `onDestory` stops the task fields and should be called when the host goes away.
 */
package com.quaroren.orderskin;

import android.content.Context;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.discount.DiscountActivityEnum;
import com.quaroren.asclient.discount.IsActiveExcutor;
import com.quaroren.asclient.entities.DiscountStateData;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;

public class DiscountDelegate {

    private static final String TAG = DiscountDelegate.class.getName();
    private Context context;
    private ProgressAsyncTask<Void, Integer, ?> isActiveTask;
    private ProgressAsyncTask<Void, Integer, ?> isHasChangeTask;

    private IDiscountStyle iDiscountStyle;

    public DiscountDelegate(Context context, IDiscountStyle iDiscountStyle) {
        this.context = context;
        this.iDiscountStyle = iDiscountStyle;
    }

    public void begin() {

        IExecutor<ResponseObject<DiscountStateData>> exe = new IsActiveExcutor(DiscountActivityEnum.LUCKYROULETTE.getValue());

        // Stops any check still running from an earlier `begin` call, so only the newest response
        // reaches the callbacks.
        TaskUtils.stop(isActiveTask, TAG);
        isActiveTask = new ReloginStandarJsonServiceAsyncTask<ResponseObject<DiscountStateData>>(exe, new IDataPopulate<ResponseObject<DiscountStateData>>() {
            @Override
            public void onData(IExecutor<ResponseObject<DiscountStateData>> provider, ResponseObject<DiscountStateData> result) {
                if (result.isSuccess()){
                    DiscountStateData discountStateData = result.getData();
                    // The state maps as 0 to no activity, 1 to plays remaining, and any other
                    // value to no plays left; for example, state 2 calls `noChangePlayDial`.
                    switch (discountStateData.getState()){
                        case 0:
                            iDiscountStyle.noLuckyRoulette();
                            break;
                        case 1:
                            iDiscountStyle.haveChangePlayDial(discountStateData);
                            break;
                        default:
                            iDiscountStyle.noChangePlayDial(discountStateData);
                    }

                }else {
                    // On failure no style callback runs; the user only sees the server's message.
                    ToastUtils.show(context,result.getMessage());

                }
            }
        }, context, TAG);
        isActiveTask.exec();



    }

    public void onDestory() {
        TaskUtils.stop(isActiveTask, TAG);
        TaskUtils.stop(isHasChangeTask, TAG);

    }

    /**
     * Package-private, so whatever is passed to the constructor must be implemented within this
     * package.
     */
    interface IDiscountStyle {
         void noLuckyRoulette();//IsActiveState==0没有活动
         void haveChangePlayDial(DiscountStateData discountStateData);//有次数
         void noChangePlayDial(DiscountStateData discountStateData);//没有次数
    }
}
