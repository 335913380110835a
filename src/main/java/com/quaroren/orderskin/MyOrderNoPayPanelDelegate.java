/*
 * Binds the unpaid-orders footer, showing the total price and a pay button whose text depends on
 * how many orders the listener reports. Values are pulled from the listener only when update is
 * called, and clicking the button is passed back through gotoPay.
 */
package com.quaroren.orderskin;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MyOrderNoPayPanelDelegate {
	
	private MyOrderNoPayFragment.IMyOrderNoPayPanelListener panelListener;
	private Resources res;
	private TextView allCostTextView;
	private Button gotoPayButton;

	public MyOrderNoPayPanelDelegate(View parentView,final MyOrderNoPayFragment.IMyOrderNoPayPanelListener panelListener){
		this.panelListener = panelListener;
		res = parentView.getResources();
		allCostTextView =TextView.class.cast(parentView.findViewById(R.id.allcost));
		gotoPayButton =  Button.class.cast(parentView.findViewById(R.id.gotoPayBtn));
		gotoPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderNoPayPanelDelegate.this.panelListener.gotoPay();
			}
		});
	}
	
    void update(){
    	// Float.toString formatting, so a total of 12 shows as 12.0.
    	allCostTextView.setText(Float.valueOf(panelListener.totalPrice()).toString());
    	int costNums  = panelListener.count();
    	// A count of 1 uses the single-order label and a count of 3 shows the sum label followed
    	// by (3) in the bracket strings. A count of 0 or less leaves the earlier text unchanged.
    	if(costNums == 1){
    		gotoPayButton.setText(getString(R.string.gotoPay_1));
    	}else if(costNums > 1){
    		gotoPayButton.setText(
    				new StringBuffer(getString(R.string.sumPay))
    				.append(getString(R.string.leftBracket))
    				.append(costNums)
    				.append(getString(R.string.rightBracket))
    				.toString());
    	}
    }
 
    private String getString(int resid) {
    	return res.getString(resid);
    }

}
