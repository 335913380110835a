/*
 * Asks the server for the user's default consignee and reports one of three outcomes to
 * IValidateConsigneeListener: consignee found, consignee missing, or failure. validate() is the
 * entry point. Every request is stored in the single task field, and each fetch stops the previous
 * one before replacing it. onDestroy stops whichever request is still current. fetchAnnounce loads
 * the express-alert program and hands it to onAnnounce. When that load fails it falls back to the
 * consignee fetch.
 */
package com.quaroren.orderskin;

import android.content.Context;
import android.util.Log;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.err.CommonErrCode;
import com.quaroren.appas.restentities.sys.CmsProgramEnum;
import com.quaroren.asclient.enduser.GetDefaultConsigneeExcutor;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.sys.GetProgramExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;

/**
 * 收货人有效性验证处理类
 *
 */
public class ConsigneeValidator implements IDestroy {
	private static final String TAG = "SettleConsigneeManager";
	private Context ctx;
	private final IValidateConsigneeListener consigneeListener;
	/**
	 * Holds the one in-flight request, announcement or consignee; both fetch methods stop it
	 * before reassigning.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	
	
	/**
	 * Constructor
	 * @param ctx
	 * 上下文
	 * @param consigneeListener
	 * 收货人有效性验证监听器
	 */
	public ConsigneeValidator(Context ctx, IValidateConsigneeListener consigneeListener) {
		this.ctx = ctx;
		this.consigneeListener = consigneeListener;
	}
	/**
	 * 发起有效性验证：取默认收货人信息
	 */
	public void validate() {
		fetchSettleConsignee();
	}

	// 获取公告栏信息
	private void fetchAnnounce() {
		// The program id sent is the ordinal of EXPRESSALERT, so reordering that enum changes
		// which program is requested.
		IExecutor<ResponseObject<CmsProgramUrl>> exec = new GetProgramExcutor(CmsProgramEnum.EXPRESSALERT.ordinal());
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<ResponseObject<CmsProgramUrl>>(exec,
				new IDataPopulate<ResponseObject<CmsProgramUrl>>() {
					@Override
					public void onData(IExecutor<ResponseObject<CmsProgramUrl>> provider,
							ResponseObject<CmsProgramUrl> result) {
						// On success the chain ends with onAnnounce; the consignee fetch only
						// follows a failed announcement.
						if (result.isSuccess()) {
							
							consigneeListener.onAnnounce(result.getData());
						} else {
							Log.e(TAG, result.getMessage());
							// 继续去获取收货人信息
							fetchSettleConsignee();
						}
					}
				}, ctx, TAG);
		task.exec();
	}

	
	private void fetchSettleConsignee() {
		// 获取收货人 
		IExecutor<ResponseObject<Consignee>> excutor = new GetDefaultConsigneeExcutor();
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<ResponseObject<Consignee>>(excutor,
				new IDataPopulate<ResponseObject<Consignee>>() {

					@Override
					public void onData(IExecutor<ResponseObject<Consignee>> provider,
							ResponseObject<Consignee> result) {
						// Outcomes: success with data goes to onConsigneeOk; success with null
						// data, or the no-data-for-one-item error code, goes to onConsigneeLack;
						// any other error goes to onFailure with the server message.
						if (result.isSuccess()) {
							// 成功返回结果（有数据/无数据）。
							if (result.getData() != null) {
								consigneeListener.onConsigneeOk(result.getData());
							} else { // 无数据。
								consigneeListener.onConsigneeLack();
							}
						} else if (CommonErrCode.DataFailure_NO_Data_For_Query_One_Item.getErrCode() == result
								.errCode()) {
							// 账号存在数据不存在，则缺少收货人。
							consigneeListener.onConsigneeLack();
						} else {
							// 其他错误，提示。
							consigneeListener.onFailure(result.getMessage());
						}

					}
				}, ctx, TAG);

		task.exec();
	}

	@Override
	public void onDestroy() {
		// Stops whichever request task currently holds, so its callback does not reach the
		// listener afterwards.
		TaskUtils.stop(task, TAG);
	}
}
