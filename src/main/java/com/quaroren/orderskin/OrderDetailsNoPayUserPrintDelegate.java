/*
 * Builds the unpaid-order detail screen for bills the user prints themselves. The init hooks
 * inflate base-info, addressee and certificate stubs, and initView fills them from a UserBill and
 * wires the pay button. Unlike the express variant, this class starts no network lookup, uses one
 * addressee layout regardless of screen size, marks each certificate row as self-printed with its
 * print charge hidden, and shows the amount without currency formatting.
 */
package com.quaroren.orderskin;

import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaroren.asclient.entities.respone.UserBill;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsNoPayUserPrintDelegate extends OrderDetailsNoPayDelegate {

	public OrderDetailsNoPayUserPrintDelegate(View view) {
		super(view);
		// Runs after super(view), so the inherited view is set before the amount text and pay
		// button are looked up.
		initPayTvAndButton() ;
	}

	private OrderDetailsBaseInfoDelegate baseInfoDelegate ;
	
	private OrderDetailsAddresseeInfoDelegate addressInfo ;
	private LinearLayout certInfoLinearLayout ;
	private TextView amountTextView ;
	private Button payButton;
	
	@Override
	protected void initOrderBase()
	{
		    stub = (ViewStub)ViewStub.class.cast(view.findViewById(R.id.order_details_orderbase))  ;
			stub.setLayoutResource(R.layout.order_details_orderbase_layout) ;
			// The resulting base-info delegate is filled from the bill in initView.
			baseInfoDelegate =  new OrderDetailsBaseInfoNoPayDelegate(stub.inflate())  ;
	}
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
		stub.setLayoutResource(R.layout.order_detais_addresseeinfo_1_layout) ;
		View view = stub.inflate() ;
		addressInfo = new OrderDetailsAddresseeInfoSelfHelpAndUserPrintDelegate(view)  ;
		// False selects the non-expressage layout parameters on the addressee delegate.
		addressInfo.setLayoutParamsIsExpressage(false) ;
	}

	@Override
	protected void initCertInfo()
	{
		stub = (ViewStub) ViewStub.class.cast(view.findViewById(R.id.order_details_certInfo)) ;
		stub.setLayoutResource(R.layout.o_linearlayout) ;
		// The plain container layout is used here, and initView appends one row per order into it.
		certInfoLinearLayout = (LinearLayout) LinearLayout.class.cast(stub.inflate())   ;
	}
	
	
	//附加初始化方法
	public void initPayTvAndButton()
	{
		 amountTextView = (TextView)view.findViewById(R.id.amountTextView) ;
		 payButton = (Button) Button.class.cast(view.findViewById(R.id.order_details_nopay_expressage_btn))  ;
	}
	
	@Override
	protected void initView(final UserBill bill) 
	{
		baseInfoDelegate.setUserBill(bill) ;
		addressInfo.setUserBill(bill) ;
		// Each order gets a runtime stub that is attached to the container before inflate, because
		// ViewStub.inflate needs a parent. Rows after the first show their top border.
		for (int i=0;i<bill.getOrders().length;i++) {
			ViewStub stub = new ViewStub( certInfoLinearLayout.getContext())  ;
			LinearLayout.LayoutParams layoutParams 
            = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)  ;
			layoutParams.setMargins(0, 0,0, (int)5);
			stub.setLayoutParams(layoutParams) ;
			certInfoLinearLayout.addView(stub)  ;
			
			stub.setLayoutResource(R.layout.order_detais_certinfo_nopay_layout)  ;
			View certInfoView = stub.inflate() ;
			OrderDetailsCertInfoForNoPayDelegate delegateCertInfo = new OrderDetailsCertInfoForNoPayDelegate(certInfoView)  ;
			if(i!=0)
				delegateCertInfo.setBordersTopVisibile() ;
			
			//自己打印，不显示打印费用
			delegateCertInfo.addPrintMethod(true)  ;
			delegateCertInfo.initView()  ;
			// printCharge is reached after initView on each row. GONE also removes the row's space
			// from the layout.
			delegateCertInfo.printCharge.setViewVisibility(View.GONE) ;
			delegateCertInfo.setViewContent(bill.getOrders()[i]) ;
		}
		// The raw amount follows a literal ￥ with no number formatting.
		amountTextView.setText(Html.fromHtml("<font color='red'>￥"+bill.getAmount()+"</font>"))  ;
		final List<UserBill> userBillList =new ArrayList<UserBill>()  ;
		userBillList.add(bill)  ;
		// The click passes a one-element list holding this bill to the inherited pay method.
		payButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pay(userBillList) ;
			}
		}) ;
	}
}
