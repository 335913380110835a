/*
 * Runs a countdown shown on a button. CountDownTimer calls onTick at each interval, which disables
 * the button and shows the tick text with the whole seconds left. onFinish then re-enables it,
 * applies the finish text, color and background, and notifies the optional listener. The three
 * setters should run before start(), since the callbacks read whatever the fields hold, and fields
 * that were never set are still null or zero.
 */
package com.quaroren.commonskin.widgets;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCountDelegate extends CountDownTimer {

	/** 倒数时控制的按钮 */
	private Button btn;
	/** 结束时显示的字符内容和结束时按钮背景 和按钮字体颜色*/
	private String finishText;
	private int finishBg;
	private int finishTextColor;
	/** 间隔时显示的字符内容和间隔时按钮背景 和按钮字体颜色*/
	private String tickText;
	private int tickBg;
	private int tickTextColor;
	/** 倒数结束的自定义接口*/
	private ICountDownTimeFinish countDownTimeFinishListener;

	/**
	 * @param millisInFuture
	 * @param countDownInterval
	 * @param btn
	 */
	public TimeCountDelegate(long millisInFuture, long countDownInterval,
			Button btn) {
		// The parent only stores the duration and interval; nothing ticks until start() is called.
		super(millisInFuture, countDownInterval);
		this.btn = btn;
	}
	/**
	 * 设置按钮背景
	 * @param intFinishbg 倒数结束时的显示的背景R资源id
	 * @param intTickbg 倒数时时显示的背景R资源id
	 */
	public void setTickAndFinishBg(int intFinishbg,int intTickbg){
		this.finishBg = intFinishbg;
		this.tickBg = intTickbg;
	}
	/**
	 * 用于灵活切换显示按钮文字
	 * @param strTick 间隔
	 * @param strFinish 结束
	 */
	public void setTickAndFinishContent(String strTick,String strFinish){
		this.tickText = strTick;
		this.finishText = strFinish;
	}
	
	/**
	 * 用于灵活切换显示按钮文字的颜色
	 * @param tickTextColor 倒数时时显示的文字颜色
	 * @param finishTextColor 倒数结束是显示的文字颜色
	 */
	public void setTickAndFinishTextColor(int tickTextColor,int finishTextColor){
		this.tickTextColor = tickTextColor;
		this.finishTextColor = finishTextColor;
	}
	
	@Override
	public void onFinish() {
		btn.setText(finishText);
		btn.setTextColor(finishTextColor);
		// Undoes the setClickable(false) applied on every tick, so the button accepts taps again
		// only after the countdown ends.
		btn.setClickable(true);
		btn.setBackgroundResource(finishBg);
		if(countDownTimeFinishListener!=null){
			countDownTimeFinishListener.onTimeFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		btn.setTextColor(tickTextColor);
		btn.setBackgroundResource(tickBg);
		// Integer division truncates, so 4999 ms remaining shows the tick text followed by "4s".
		btn.setText(tickText+(millisUntilFinished / 1000) + "s");
	}
	
	
	/**
	 * 倒数结束时的自定接口
	 * @param countDownTimeFinishListener
	 */
	public void setOnCountDownTimeFinishListener(ICountDownTimeFinish countDownTimeFinishListener){
		this.countDownTimeFinishListener = countDownTimeFinishListener;
	}
	/**
	 * 用户可扩展该接口来实现一些附加功能
	 *
	 */
	public interface ICountDownTimeFinish{
		/**
		 * 当倒数结束是回调该方法
		 */
		void onTimeFinish();
	}
}
