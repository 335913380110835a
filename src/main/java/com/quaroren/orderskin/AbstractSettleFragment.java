package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.BillItem;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.CreateOrderItemParam;
import com.quaroren.asclient.entities.CreateOrderParam;
import com.quaroren.asclient.entities.DiscountParam;
import com.quaroren.asclient.entities.ShipDetail;
import com.quaroren.asclient.order.CreateSimpleOrderExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Base of the settle screens. It reads the carts to settle (extra "cartData"), shows the settle
 * frame (settle_maincontent) under the "confirm order" banner, and on submit creates the order on
 * the server and opens BillToPayFragment with the new bill. When that screen returns, this one
 * closes with RESULT_OK and its outcome under EXTRA_RESULT: STResult.PAYED, STResult.USERBILLED
 * (the bill exists but is unpaid), or PaymentSuccessFragment.OSOperate.GOTOHOME.
 */
public abstract class AbstractSettleFragment extends BannerOnePageFragment {

	public static final String EXTRA_CARTS = "cartData";
	public static final String EXTRA_RESULT = "STResultKey";

	private static final String TAG = "AbstractSettleFragment";
	private static final int REQUESTCODE_FOR_BILLTOPAY = 1120;

	public static enum STResult {
		/** The order was created but is not paid yet. */
		USERBILLED,
		/** The order was paid. */
		PAYED
	}

	/**
	 * The carts being settled, in the order the caller passed them.
	 */
	protected Collection<? extends Cart> carts;

	/**
	 * One SettleCart (print count and fee) per entry of carts, same order.
	 */
	protected List<SettleCart> listCart;

	protected CloudPhotoParam cloudParam;

	private ProgressAsyncTask<Void, Integer, ?> submitTask;

	/**
	 * The bill made by the last successful submit; a later submit reopens it instead of
	 * creating a second order.
	 */
	private BillItem createdBill;

	/**
	 * Reads the subclass's own extras; runs from onCreate, after carts and listCart are set and
	 * before any view exists.
	 */
	protected abstract void onCreate(Intent intent);

	protected abstract CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface();

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		Bundle extras = intent.getExtras();
		Object data = extras == null ? null : extras.get(EXTRA_CARTS);
		if (data instanceof Collection) {
			carts = (Collection<? extends Cart>) data;
		} else {
			carts = Collections.<Cart> emptyList();
		}
		listCart = new ArrayList<SettleCart>(carts.size());
		for (Cart cart : carts) {
			listCart.add(new SettleCart(cart));
		}
		onCreate(intent);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = bannerStub.inflate();
		ViewStub backStub = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
		backStub.setLayoutResource(R.layout.c_banner_onlyback);
		View back = backStub.inflate();
		TextView.class.cast(back.findViewById(R.id.txtTopBannerTitle)).setText(R.string.affirmOrder);
		back.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving before submitting settles nothing: the caller sees RESULT_CANCELED.
				getActivity().finish();
			}
		});

		ViewStub stepStub = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
		stepStub.setLayoutResource(R.layout.c_banner_sub);
		new SubBannerDelegate(stepStub.inflate()).setStep(SubBannerDelegate.Step.CREATEORDER);
	}

	/**
	 * Inflates settle_maincontent (cart list, express choice and the two address/bottom stubs);
	 * subclasses call this first, then fill the stubs.
	 */
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.settle_maincontent);
		contentView = contentStub.inflate();
	}

	/**
	 * Creates the order of listCart (each with its print count; none for NO_PRINT) shipped as
	 * shipDetail says, then opens the bill to pay. A tap while a submit is running is ignored.
	 */
	protected void submit(ShipDetail shipDetail) {
		if (createdBill != null) {
			openBillToPay(createdBill);
			return;
		}
		if (submitTask != null && submitTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		boolean printed = shipDetail.getShipTypeId() != ShipTypeEnum.NO_PRINT.getId();
		CreateOrderItemParam[] items = new CreateOrderItemParam[listCart.size()];
		for (int i = 0; i < items.length; i++) {
			SettleCart settleCart = listCart.get(i);
			items[i] = new CreateOrderItemParam(settleCart.cart.getPhotoNumber(),
					printed ? settleCart.getPrintCount() : 0);
		}
		CreateOrderParam param = new CreateOrderParam();
		param.setItem(items);
		param.setShipDetail(shipDetail);
		param.setDiscountParams(new ArrayList<DiscountParam>());

		TaskUtils.stop(submitTask, TAG);
		submitTask = new ReloginStandarJsonServiceAsyncTask<ResponseObject<BillItem>>(
				new CreateSimpleOrderExecutor(param), new IDataPopulate<ResponseObject<BillItem>>() {

					@Override
					public void onData(IExecutor<ResponseObject<BillItem>> provider,
							ResponseObject<BillItem> result) {
						if (result == null || Method.isDetached(AbstractSettleFragment.this)) {
							return;
						}
						if (result.isSuccess() && result.getData() != null) {
							createdBill = result.getData();
							openBillToPay(createdBill);
						} else if (result.isSuccess()) {
							DlgUtils.confirm(getActivity(), getString(R.string.dataError));
						} else {
							DlgUtils.confirm(getActivity(), result.getMessage());
						}
					}
				}, getActivity(), TAG);
		submitTask.exec();
	}

	private void openBillToPay(BillItem bill) {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra(EmptyActivity.EXTRA_CLASSNAME, BillToPayFragment.class.getName());
		intent.putExtra(BillToPayFragment.EXTRA_BILLITEM_KEY, bill);
		intent.putExtra(BillToPayFragment.EXTRA_CLOUD_PARAM, cloudParam);
		startActivityForResult(intent, REQUESTCODE_FOR_BILLTOPAY);
	}

	/**
	 * Maps the answer of BillToPayFragment onto this screen's result and closes it: GOPAYFG
	 * (paid) gives PAYED, GOTOHOME is passed on (also under BillToPayFragment's own key), and
	 * anything else, the bill being made but unpaid, gives USERBILLED.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUESTCODE_FOR_BILLTOPAY) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		Serializable answer = data == null ? null
				: data.getSerializableExtra(BillToPayFragment.RETURN_BILLTOPAY_KEY);
		Intent result = new Intent();
		if (BillToPayFragment.BTPResult.GOPAYFG.equals(answer)) {
			result.putExtra(EXTRA_RESULT, STResult.PAYED);
		} else if (PaymentSuccessFragment.OSOperate.GOTOHOME.equals(answer)) {
			result.putExtra(EXTRA_RESULT, PaymentSuccessFragment.OSOperate.GOTOHOME);
			result.putExtra(BillToPayFragment.RETURN_BILLTOPAY_KEY, PaymentSuccessFragment.OSOperate.GOTOHOME);
		} else {
			result.putExtra(EXTRA_RESULT, STResult.USERBILLED);
		}
		Activity activity = getActivity();
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
		}
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(submitTask, TAG);
		super.onDestroy();
	}
}
