/*
 * Dialog offering the payment methods found in a list and forwarding a tap to IPayBillListener
 * with the bills and the dialog itself. onCreate inflates the given layout, hides all four method
 * rows, wires their clicks, then shows each row whose payment id appears in the list. The dialog
 * never dismisses itself; the listener receives it so the caller can.
 */
package com.quaroren.cashier;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.appas.restentities.order.bean.PaymentEnum;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.entities.respone.Payment;

import java.util.List;

/**
 * 主要用于选择支付方式的弹出Dialog
 */
class PayChooseWayDialog extends FixedWidthDialog {
    /**
     * 接口监听事件
     */
	interface IPayBillListener{
		void payWithWallet(PayProductInfo bills, Dialog dialog);

		void payWithAli(PayProductInfo bills, Dialog dialog);

		void payWithUnicon(PayProductInfo bills, Dialog dialog);

		void payWithWxapi(PayProductInfo bills, Dialog dialog);
	}
	
	/**
	 * All rows start hidden and only those matched by a payment id become visible.
	 */
	private View itemWallet;
	private View itemAli;
	private View itemUPOP;
	private View itemWxApi;
	private int layoutId;
	private final IPayBillListener payBillListener;
	/**
	 * Passed unchanged to every listener call, whichever row is tapped.
	 */
	private final PayProductInfo bills;
	private final List<Payment> payments;

	
	PayChooseWayDialog(Context context, int layoutId, IPayBillListener lisener, PayProductInfo bills, List<Payment> payments){
		super(context, R.style.dialog);
		this.payBillListener=lisener;
		this.layoutId=layoutId;
		this.bills=bills;
		this.payments=payments;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		
		itemAli = findViewById(R.id.set_paymethod_pic_alipay_item);
		// Hidden before the list is scanned, so methods the list lacks stay out of view.
		itemAli.setVisibility(View.GONE);
		itemAli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                payBillListener.payWithAli(bills, PayChooseWayDialog.this);
			}
		});
		
		itemUPOP = findViewById(R.id.set_paymethod_pic_unionpay_item);
		itemUPOP.setVisibility(View.GONE);
		itemUPOP.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payBillListener.payWithUnicon(bills, PayChooseWayDialog.this);
			}
		});
		
		itemWallet = findViewById(R.id.set_paymethod_pic_xfxg_item);
		itemWallet.setVisibility(View.GONE);
		itemWallet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payBillListener.payWithWallet(bills, PayChooseWayDialog.this);
			}
		});
		
		itemWxApi = findViewById(R.id.set_paymethod_pic_wxpay_item);
		itemWxApi.setVisibility(View.GONE);
		itemWxApi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				payBillListener.payWithWxapi(bills, PayChooseWayDialog.this);
			}
		});


		// 根据支付列表id的值具体显示对应的支付方式(可能不全)，当前不支持的支付方式需要过滤
		for(Payment pm: payments){
			int paymentId = pm.getId();
			if(PaymentEnum.ALIAPP.id == paymentId){
				itemAli.setVisibility(View.VISIBLE);
			}else if(PaymentEnum.UPACP.id == paymentId){
				itemUPOP.setVisibility(View.VISIBLE);
			}else if(PaymentEnum.WALLET.id == paymentId){
				itemWallet.setVisibility(View.VISIBLE);
			}else if(PaymentEnum.WXAPI.id == paymentId){
				itemWxApi.setVisibility(View.VISIBLE);
			}
		}
	}
}
