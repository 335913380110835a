/*
 * A phone-verification dialog built around a layout that the caller supplies. The three-argument
 * constructor finds the inputs and the three buttons in that layout and forwards each click to the
 * caller's listener. The caller reads the entered phone number and code through the two getters.
 * setCountDowner attaches a countdown display to the send-code button. onCreate shows the supplied
 * layout and forces it to wrap its content height.
 */
package com.quaroren.userskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.BorderButton;
import com.prileria.layouts.BorderEditText;
import com.prileria.layouts.delegates.DelegateCountDownView;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.userskin.R;

public class DialogVertityMobile extends FixedWidthDialog {
	private Button getVertityNumlBtn,cancle;
	private TextView inputTell , inputTellVertity;
	private View container;
	private DelegateCountDownView countDowner;
	private IVertityMobileListener mlistener;
	private Context context;private Button dc_btn_ensure;
	/**
	 * Only stores the context. The container, views and listener stay unset; only the other
	 * constructor prepares them.
	 */
	public DialogVertityMobile(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	/**
	 * Views are looked up in containterView here, before onCreate, so the layout must already
	 * contain these ids. The send button must be a BorderButton and the phone field a
	 * BorderEditText, or the casts throw.
	 */
	public DialogVertityMobile(Context context ,View containterView,IVertityMobileListener listener){
		super(context,R.style.dialog); 
		container = containterView; 
		mlistener=listener ;
		this.context = context;
		getVertityNumlBtn = BorderButton.class.cast(containterView.findViewById(R.id.ds_btn_sendvalidatecode));
		cancle= (Button) containterView.findViewById(R.id.dc_btn_cancle);
		inputTell =  BorderEditText.class.cast(containterView.findViewById(R.id.dc_tv_username));
		inputTellVertity = EditText.class.cast(containterView.findViewById(R.id.ds_edt_validatecode));
		dc_btn_ensure = (Button) containterView.findViewById(R.id.dc_btn_ensure);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The countdown is torn down before the listener hears about the cancel.
				TaskUtils.onDestroy(countDowner);
				mlistener.onCacnleClick();
			}
		});
		getVertityNumlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mlistener.onGetVertityClick();	
			}
		});
		dc_btn_ensure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mlistener.onSureClick();
			}
		});
	}
	/**
	 * The countdown texts come from these callbacks. Each tick shows the counter in parentheses
	 * followed by the seconds string, so a counter of 42 gives "(42)" plus R.string.second. When
	 * time runs out, the resend text is shown.
	 */
	public void setCountDowner(){
		countDowner = new DelegateCountDownView(getVertityNumlBtn,new DelegateCountDownView.ICountDownListener() {

			@Override
			public String start() { 
				return context.getString(R.string.send_verify_success);
			}

			@Override
			public String getTimeoutText(int counter) {
				return  context.getString(R.string.agin_send);
			}

			@Override
			public String getDidaText(int counter) {
				StringBuffer buffer = new StringBuffer("(").append(counter)
						.append(")")
						.append(context.getString(R.string.second));
				return buffer.toString();
			}});
		
		
	}
	/**
	 * Clicks the send-code button in code, so the listener's onGetVertityClick runs just as it
	 * would for a tap.
	 */
	public void VertityPerformClick(){
		getVertityNumlBtn.performClick();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(container);
		// The container gets its layout params from setContentView just above; only the height is
		// then changed to WRAP_CONTENT.
		ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
		layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		container.setLayoutParams(layoutParams);
	}
	public String getMobileContent(){
		return this.inputTell.getText().toString();
	} 
	public String getVertityContent(){
		return this.inputTellVertity.getText().toString(); 
	}
	/**
	 * Each method is called from the matching button's click handler on the UI thread.
	 */
	public interface IVertityMobileListener{
		public void onSureClick();
		public void onGetVertityClick();
		public void onCacnleClick();
	}
}
