/*
 * Wraps one inflated menu-row view: the constructor looks up a label, a right-hand text, a middle
 * EditText and a middle TextView once, and the setters act on them and return this so calls can be
 * chained. Setters that take an int resolve it through the inherited res before setting the text
 * or hint. Visibility, enablement, border flags and click handling are forwarded to the matching
 * views.
 */
package com.quaroren.userskin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.layouts.BorderRelativeLayout;
import com.quaroren.commonskin.widgets.BaseParamDelegate;

/**
 * Description:更新用户信息  item
 */
public class UserUpdateMemuItemDelegate extends BaseParamDelegate {

	private TextView labelTV;
	private TextView right_TV;
	private EditText et_middle;
	private TextView tv_middle;


	/**
	 * Looked up from the same container as the other views, so every setter assumes the layout
	 * holds all five ids; a missing id leaves its field null and that setter fails.
	 */
	BorderRelativeLayout borderRelativeLayout = null;
	public UserUpdateMemuItemDelegate(View container) {
		super(container);
		borderRelativeLayout = (BorderRelativeLayout)container.findViewById(R.id.borderRelativeLayout);
		labelTV = (TextView)container.findViewById(R.id.labelTV);
		right_TV = (TextView)container.findViewById(R.id.right_TV);
		et_middle = (EditText)container.findViewById(R.id.et_middle);
		tv_middle = (TextView)container.findViewById(R.id.tv_middle);

	}

	/**
	 * Acts on the whole row (the inherited container), not on a single child view.
	 */
	public UserUpdateMemuItemDelegate setVisibility(int i){
		container.setVisibility(i);
		return this;
	}

	public int getVisibility(){
		return container.getVisibility();
	}


	public EditText getMiddleET(){
		return et_middle;
	}

	/**
	 * Only the bordered layout gets the listener; the child views are not touched.
	 */
	public void setOnclickListener( View.OnClickListener onclickListener){
		borderRelativeLayout.setOnClickListener(onclickListener);
	}
	public UserUpdateMemuItemDelegate setLeftText(String textRefId){
		labelTV.setText(textRefId);
		return this;

	}

	public UserUpdateMemuItemDelegate setLeftText(int textRefId){
		labelTV.setText(res.getString(textRefId));
		return this;

	}
	public String getLableContext(){

		return labelTV.getText().toString();
	}

	public UserUpdateMemuItemDelegate setMiddleTvText(String text){
		tv_middle.setText(text);
		return this;
	}

	public UserUpdateMemuItemDelegate setMiddleTvText(int resId){
		tv_middle.setText(res.getString(resId));
		return this;
	}

	public UserUpdateMemuItemDelegate setMiddleEtText(String text){
		et_middle.setText(text);
		return this;
	}


	public UserUpdateMemuItemDelegate setMiddleEnable(boolean text){
		et_middle.setEnabled(text);
		return this;
	}

	/**
	 * GONE takes the EditText out of the layout so the row closes up around it, unlike
	 * setArrowsVisiable, which uses INVISIBLE and keeps the space of the right text.
	 */
	public UserUpdateMemuItemDelegate setMidEtVisi(boolean midEtVisi){
		if(midEtVisi){
			et_middle.setVisibility(View.VISIBLE);
		}else{
			et_middle.setVisibility(View.GONE);
		}
		return this;

	}

	public UserUpdateMemuItemDelegate setMiddleEtHint(String text){
		et_middle.setHint(text);
		return this;
	}

	public UserUpdateMemuItemDelegate setMiddleHintText(int resId){
		et_middle.setHint(res.getString(resId));
		return this;
	}

	public UserUpdateMemuItemDelegate setArrowsVisiable(boolean visiable){
		if(visiable){
			right_TV.setVisibility(View.VISIBLE);
		}else{
			right_TV.setVisibility(View.INVISIBLE);
		}
		return this;
	}

	/**
	 * The 0b00001000 flag is always set and 0b00000100 is added only when showBorder is true, so
	 * true passes 12 to setBorders and false passes 8.
	 */
	public UserUpdateMemuItemDelegate showTopBorder(boolean showBorder) {
		int borders = 0b00000000;
		if (showBorder == true) {
			borders = borders | 0b00000100;
		}
		borders = borders | 0b00001000;
		borderRelativeLayout.setBorders(borders);
		return this;
	}

	public String getEditContent(){

		return et_middle.getText().toString();
	}

	public String contentTvContext(){
		return tv_middle.getText().toString();
	}
}
