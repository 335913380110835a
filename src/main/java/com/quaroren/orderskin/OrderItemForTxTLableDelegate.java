/*
 * Wraps one label/content row of an order screen. The constructor finds two auto-fitting text
 * views and bounds each to text sizes 10 to 20, and every setter returns this so calls can be
 * chained, for example setLable(id).setContent(text).setContentColor(c).
 */
package com.quaroren.orderskin;

import android.text.Spanned;
import android.view.View;

import me.grantland.widget.AutofitTextView;

public class OrderItemForTxTLableDelegate
{

	/**
	 * The row root; setViewVisibility shows or hides the label and content together.
	 */
	private View view ;
	private AutofitTextView lable    ;       //信息条目的描述
	private AutofitTextView infoContent ;    //信息条目的内容
	
	
	public OrderItemForTxTLableDelegate(View view)
	{
		this.view = view ;
		lable = (AutofitTextView) AutofitTextView.class.cast(view.findViewById(R.id.orderitem_txtlable ));
		// Bounds the range the autofit view may shrink or grow the label within.
		lable.setMinTextSize(10);
		lable.setMaxTextSize(20.0F);


		infoContent = (AutofitTextView) AutofitTextView.class.cast(view.findViewById(R.id.orderitem_txtcontent )) ;
		infoContent.setMinTextSize(10);
		infoContent.setMaxTextSize(20.0F);

	}
	
	public OrderItemForTxTLableDelegate setViewVisibility(int visibility)
	{
		view.setVisibility(visibility) ;
		return this ;
	}
	
	/**
	 * The int overload treats its argument as a string resource id, while the String overload sets
	 * literal text.
	 */
	public  OrderItemForTxTLableDelegate setLable(final int stringId)
	{
		lable.setText(stringId) ;
		return this ;
	}

	public OrderItemForTxTLableDelegate setLable(String key) {
		lable.setText(key) ;
		return this ;
	}
	
	public OrderItemForTxTLableDelegate setContent(final int stringId)
	{
		infoContent.setText(stringId) ;
		return this ;
	}
	
	public OrderItemForTxTLableDelegate setContent(final String key)
	{
		infoContent.setText(key) ;
		return this ;
	}
	/**
	 * Keeps span styling, such as the red markup built with Html.fromHtml elsewhere in this code.
	 */
	public OrderItemForTxTLableDelegate setContent(final Spanned key)
	{
		infoContent.setText(key) ;
		return this ;
	}
	
	public OrderItemForTxTLableDelegate setContentColor(final int color)
	{
		infoContent.setTextColor(color) ;
		return this ;
	}
	
	public OrderItemForTxTLableDelegate setLableColor(final int color)
	{
		lable.setTextColor(color) ;
		return this ;
	}
	
	/**
	 * Passes the size straight to the content view's setTextSize.
	 */
	public OrderItemForTxTLableDelegate setContentSize(final int size)
	{
		infoContent.setTextSize(size) ;
		return this ;
	}
	
	public OrderItemForTxTLableDelegate setLableSize(final int size)
	{
		lable.setTextSize(size) ;
		return this ;
	}
}
