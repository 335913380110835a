/*
 * Marks the current step of a four-step banner: the constructor finds four text views, and setStep
 * paints the one for the given step white and the other three dark blue.
 */
package com.quaroren.commonskin.widgets;

import android.view.View;
import android.widget.TextView;

import com.quaroren.commonskin.R;

public class SubBannerDelegate {

	TextView textView1;
	TextView textView2;
	TextView textView3;
	TextView textView4;
	/**
	 * These are ARGB color values with full alpha, passed straight to setTextColor, not resource
	 * ids.
	 */
	int colorWhite = 0xffffffff;
	int colorDarkblue = 0xff657991;

	public SubBannerDelegate(View dele) {
		textView1 = (TextView) dele.findViewById(R.id.tv1);
		textView2 = (TextView) dele.findViewById(R.id.tv2);
		textView3 = (TextView) dele.findViewById(R.id.tv3);
		textView4 = (TextView) dele.findViewById(R.id.tv4);
	}

	/**
	 * CAPTURE lights tv1, PARAMSUBMIT tv2, HANDLE tv3 and CREATEORDER tv4, so the enum's
	 * declaration order is not what picks the view. A null step throws a NullPointerException at
	 * the first equals call.
	 */
	public void setStep(Step step) {
		if (step.equals(Step.PARAMSUBMIT)) {
			textView1.setTextColor(colorDarkblue);
			textView2.setTextColor(colorWhite);
			textView3.setTextColor(colorDarkblue);
			textView4.setTextColor(colorDarkblue);
		} else if (step.equals(Step.CAPTURE)) {
			textView1.setTextColor(colorWhite);
			textView2.setTextColor(colorDarkblue);
			textView3.setTextColor(colorDarkblue);
			textView4.setTextColor(colorDarkblue);
		} else if (step.equals(Step.HANDLE)) {
			textView1.setTextColor(colorDarkblue);
			textView2.setTextColor(colorDarkblue);
			textView3.setTextColor(colorWhite);
			textView4.setTextColor(colorDarkblue);
		} else if (step.equals(Step.CREATEORDER)) {
			textView1.setTextColor(colorDarkblue);
			textView2.setTextColor(colorDarkblue);
			textView3.setTextColor(colorDarkblue);
			textView4.setTextColor(colorWhite);
		}
	}

	public enum Step {

		/**
		 * 拍照
		 */
		CAPTURE, /**
		 * 输入参数
		 */
		PARAMSUBMIT, /**
		 * 查看结果
		 */
		HANDLE, /**
		 * 创建订单
		 */
		CREATEORDER
	}

}
