/*
 * Shows why a certificate photo failed analysis and tells the launching activity how the user
 * left. The reason arrives as JSON in an Intent extra, is parsed once in onCreate, and fills the
 * content view; the retake button finishes with RESULT_OK, while the banner back button and the
 * hardware back key finish with RESULT_CANCELED.
 */
package com.quaroren.certparamskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.google.gson.reflect.TypeToken;
import com.quaroren.app.communication.jsonclient.GsonFactory;
import com.quaroren.asclient.certphoto.UnqualifiedReason;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;

/**
 * 显示证件照片识别未通过的结果。
 *
 */
public class AnalyseFailureFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler{
    /**
     * Callers must put the failure JSON under this key; without it solution stays null and
     * building the content view fails.
     */
    static final String EXTRA_ANALYSE_FAILURE_MSG = "failuremsg";
	private String handlerReason;
	private UnqualifiedReason solution;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        Intent in = getActivity().getIntent();
        if (in.hasExtra(EXTRA_ANALYSE_FAILURE_MSG))
		{
			handlerReason = in.getStringExtra(EXTRA_ANALYSE_FAILURE_MSG);
			TypeToken<UnqualifiedReason> type=new TypeToken<UnqualifiedReason>(){}; 
			// Gson maps the JSON text into an UnqualifiedReason, whose message and solution texts
			// the content view shows.
			solution = GsonFactory.SingleTon.create().fromJson(handlerReason, type.getType()); 
		}
        
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.c_handler_failed);
		View contentView = contentStub.inflate();
		
		TextView.class.cast(contentView.findViewById(R.id.handlerReasonTv)).setText(solution.getMessage());
		TextView.class.cast(contentView.findViewById(R.id.handlerDetailsScheme)).setText(solution.getSolution());
		// This button is the only path in the fragment that returns RESULT_OK.
		contentView.findViewById(R.id.gotoShootIngBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
		View bannerContentView = bannerStub.inflate();
		TextView.class.cast(bannerContentView.findViewById(R.id.txtTopBannerTitle)).setText(R.string.c_handle_result);
		bannerContentView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
			return true;
		}
		// Other keys are not consumed, leaving them to the host's default handling.
		return false;
	}
	
}
