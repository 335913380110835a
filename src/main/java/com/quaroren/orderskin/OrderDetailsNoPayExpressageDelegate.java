/*
 * Builds the unpaid-order detail screen for express-delivery bills. The overridden init hooks
 * inflate view stubs into a base-info section, an addressee section and a certificate container,
 * and initView then fills all three from one UserBill. initView also starts two background lookups
 * of the bill's shipping option. A silent one rewrites the order total to include the carrier
 * title and price, and a relogin-capable one only shows a dialog when the lookup fails. Both tasks
 * are kept in fields, so a repeat call stops the previous run, and onDestroy stops both.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.ExpressInfo;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.GetExpressInfoExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderDetailsNoPayExpressageDelegate extends OrderDetailsNoPayDelegate {

	/**
	 * Created in initOrderBase; the express lookup callback writes the combined total into its
	 * orderTotalItem.
	 */
	private OrderDetailsBaseInfoDelegate infoDelegate ;
	private OrderDetailsAddresseeInfoDelegate addressInfoDelegate;
	private ProgressAsyncTask<Void, Integer, ResponseObject<ExpressInfo>> task;
	private LinearLayout certInfoLinearLayout ;
	private TextView amountTextView;
	private Button gotoAlipayButton;
	/**
	 * Holds the relogin-capable lookup started by getExpressInfo, so it can be stopped on the next
	 * call or in onDestroy.
	 */
	private StandarJsonServiceAsyncTask<?> expressTask;
	public OrderDetailsNoPayExpressageDelegate(View view) {
		super(view);
		// Runs after super(view), so the inherited view is available for the button and amount
		// lookups.
		initPayTvAndButton();
	}
	@Override
	protected void initOrderBase()
	{
		  // Inflates the order-base stub and wraps the result in the no-pay base-info delegate
		  // that initView later fills.
		  stub = (ViewStub) ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase))  ;
		  stub.setLayoutResource(R.layout.order_details_orderbase_layout)  ;
		  infoDelegate = new OrderDetailsBaseInfoNoPayDelegate(stub.inflate())  ;
	}
	
	/**
	 * Empty override, so this screen adds nothing for this hook.
	 */
	@Override
	protected void initGetMethod()
	{
		
	}
	
	@Override
	protected void initGetElectricPic() {

	}
	
	@Override
	protected void initAddresseeInfo()
	{
		stub = (ViewStub) ViewStub.class.cast(this.view.findViewById(R.id.order_details_addresseeInfo)) ;
		
		// Screen heights up to 854 get the compact addressee layout; for example, 800 takes the
		// small layout and 1280 takes the regular one.
		if(JoyeEnvironment.Instance.getScreenHeight()<=854)
			stub.setLayoutResource(R.layout.order_detais_addresseeinfo_2_layout_small854) ;
		else
			stub.setLayoutResource(R.layout.order_detais_addresseeinfo_2_layout) ;
		
		View view = stub.inflate() ;
		addressInfoDelegate = new  OrderDetailsAddresseeInfoExpressDelegate(view) ;
		addressInfoDelegate.initAddress() ;
		addressInfoDelegate.initName() ;
		// initTelphono returns the delegate, so the expressage layout flag is set on the same
		// object once address and name are set up.
		addressInfoDelegate.initTelphono().setLayoutParamsIsExpressage(true) ;
	}
	
	@Override
	protected void initCertInfo()
	{
		 stub = (ViewStub) ViewStub.class.cast(view.findViewById(R.id.order_details_certInfo)) ;
		 stub.setLayoutResource(R.layout.o_linearlayout_margin_60) ;
		 // The inflated root is cast to LinearLayout because initView appends one certificate row
		 // per order into it.
		 certInfoLinearLayout = (LinearLayout) LinearLayout.class.cast(stub.inflate())  ;
	}
	
	
	//附加初始化方法
	public void initPayTvAndButton()
	{
		 gotoAlipayButton = (Button) Button.class.cast(view.findViewById(R.id.order_details_nopay_expressage_btn)) ;
		 amountTextView = (TextView) TextView.class.cast(view.findViewById(R.id.amountTextView)) ;
	}
	
	@Override
	protected void initView(final UserBill bill)
	{
		// Relies on the three init hooks having run first, since infoDelegate, addressInfoDelegate
		// and certInfoLinearLayout are all set there.
		infoDelegate.setUserBill(bill) ;
		addressInfoDelegate.setUserBill(bill) ;
		// Formats the amount as a China-locale currency string in red, for example a yuan sign
		// followed by 36.50.
		amountTextView.setText(Html.fromHtml("<font color='red'>"+DecimalFormat.getCurrencyInstance(Locale.CHINA).format(bill.getAmount())+"</font>"));
		
		// parseLong throws if the shipping value is not numeric, which ends initView before any
		// certificate rows are added.
		GetExpressInfoExecutor exec = new GetExpressInfoExecutor(Long.parseLong(bill.getShipping().getValue()));
		TaskUtils.stop(task,TAG);
		task = new SilentAsyncTaskImpl<ResponseObject<ExpressInfo>>(exec,new IDataPopulate<ResponseObject<ExpressInfo>>() {
			
			@Override
			public void onData(IExecutor<ResponseObject<ExpressInfo>> provider,
					ResponseObject<ExpressInfo> data) {
				// On success the total reads as the formatted amount followed by "(含", the carrier
				// title, its list price and 元. On failure the message is only logged and the plain
				// amount stays in place.
				if(data.isSuccess()){
					String temp = DecimalFormat.getCurrencyInstance(Locale.CHINA).format(bill.getAmount());
					StringBuffer buffer = new StringBuffer();
					buffer.append(temp).append("(含 ").append(data.getData().getTitle()).append(" ").append(data.getData().getListPrice()+"元)");
					infoDelegate.orderTotalItem.setContent(buffer.toString());
				}else{
					Log.e(TAG,data.getMessage());
				}
			}
		}, TAG);
		task.exec();
		// Each order gets its own runtime stub with a 5-pixel bottom margin. Every row after the
		// first shows its top border, so adjacent rows are visually separated.
		for (int i=0;i<bill.getOrders().length;i++) {
			ViewStub stub = new ViewStub( certInfoLinearLayout.getContext())  ;
			LinearLayout.LayoutParams layoutParams 
            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)  ;
			layoutParams.setMargins(0, 0,0, (int)5);
			stub.setLayoutParams(layoutParams) ;
			// The stub must be added to the parent before inflate, because ViewStub.inflate
			// replaces itself in its parent and throws if it has none.
			certInfoLinearLayout.addView(stub)  ;
			
			stub.setLayoutResource(R.layout.order_detais_certinfo_nopay_layout)  ;
			View certInfoView = stub.inflate() ;
			OrderDetailsCertInfoForNoPayDelegate delegateCertInfo = new OrderDetailsCertInfoForNoPayDelegate(certInfoView)  ;
			if(i!=0)
				delegateCertInfo.setBordersTopVisibile() ;
			
			delegateCertInfo.initView()  ;
			delegateCertInfo.setViewContent(bill.getOrders()[i])  ;
		}
		// The bill is wrapped in a one-element list because the inherited pay method takes a list.
		final List<UserBill> userBillList =new ArrayList<UserBill>() ;
		userBillList.add(bill) ;
		gotoAlipayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pay(userBillList) ;
			}
		}) ;
		// This is a second lookup for the same shipping id; only a failure from it produces
		// visible output.
		getExpressInfo(Long.valueOf(bill.getShipping().getValue()));
	}

	/**
	 * Captures the hosting activity when called. The callback shows a confirm dialog with the
	 * server message only on failure, and only while Method.isDead reports the activity alive.
	 */
	private void getExpressInfo(long expressId)
	{
		GetExpressInfoExecutor executor = new GetExpressInfoExecutor(expressId);
		final Activity activity = fragment.getActivity();
		// Stops any earlier lookup before replacing the field, so at most one of these runs at a
		// time.
		TaskUtils.stop(expressTask,TAG);
		expressTask = new ReloginStandarJsonServiceAsyncTask<ResponseObject<ExpressInfo>>(executor, new IDataPopulate<ResponseObject<ExpressInfo>>() {

			@Override
			public void onData(IExecutor<ResponseObject<ExpressInfo>> provider, ResponseObject<ExpressInfo> response) {
				if(!Method.isDead(activity)){
					if(!response.isSuccess()){
						DlgUtils.confirm(activity, response.getMessage());
					}
				}
			}
		}, activity, TAG);
		expressTask.exec();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops both lookups so their callbacks do not run against a closed screen.
		TaskUtils.stop(expressTask,TAG);
		TaskUtils.stop(task,TAG);
	}
}
