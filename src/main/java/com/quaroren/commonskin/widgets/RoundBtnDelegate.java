/*
 * Wraps an inflated round-button layout, finding its image button and label once in the
 * constructor so later calls change the icon, click handler, label text and label color without
 * repeating view lookups.
 */
package com.quaroren.commonskin.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.commonskin.R;

public class RoundBtnDelegate {
	private ImageButton imgBtn;
	private TextView lableText;
	
	public RoundBtnDelegate(View imgBtnView) {
		imgBtn = ImageButton.class.cast(imgBtnView.findViewById(R.id.round_btn));
		lableText = TextView.class.cast(imgBtnView.findViewById(R.id.round_text));
	}

	/**
	 * @param resid 图片资源ID
	 */
	public void setImgBtnSrc(int resid,View.OnClickListener listener) {
		imgBtn.setImageResource(resid);
		// A null listener leaves any click handler already set in place instead of clearing it.
		if(listener!=null){
			imgBtn.setOnClickListener(listener);
		}
	}
	
	public ImageButton getImageButton(){
		return imgBtn;
	}
	
	/**
	 * @param str 传入lable的名字
	 */
	public void setTextLable(String str) {
		lableText.setText(str);
	}
	
	public void setTextLableForResId(int strid) {
		lableText.setText(strid);
	}
	
	/**
	 * @param colorId 传入lable的字体颜色
	 */
	public void setTextLableColor(int colorId) {
		lableText.setTextColor(colorId);
	}

}
