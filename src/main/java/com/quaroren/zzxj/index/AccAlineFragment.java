/*
 * Shows a one-button layout whose click ends the host activity, so the caller gets RESULT_OK with
 * no data Intent.
 */
package com.quaroren.zzxj.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaroren.zzxj.R;

/**
 * 点击按钮后以RESULT_OK结束所在页面
 */
public class AccAlineFragment extends Fragment {

	private View btnAcc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // Uses attachToRoot false because the framework adds the returned view to the container
		 // itself.
		 View view = inflater.inflate(R.layout.credcam_acc_line_fragment, container, false);
		 btnAcc = view.findViewById(R.id.btn_acc);
		 btnAcc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		 });
		 return view;
	}
}
