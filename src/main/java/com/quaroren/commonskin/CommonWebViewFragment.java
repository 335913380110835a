package com.quaroren.commonskin;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;

/**
 * Shows one web page in a WebView under a back-only banner. The host intent carries the page
 * under EXTRA_LOADURL and the banner title under EXTRA_BANNER_TITLE.
 */
public class CommonWebViewFragment extends BannerOnePageFragment implements
		EmptyActivity.IFragmentOnKeyDownHandler {
	public static final String EXTRA_LOADURL = "key_webview_loadurl";
	public static final String EXTRA_BANNER_TITLE = "key_bannerTitle";

	private WebView webView;

	public CommonWebViewFragment() {
	}

	@Override
	protected void onCreateBannerView(ViewStub headerView) {
		headerView.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = headerView.inflate();
		ImageButton ibReturn = (ImageButton) this.bannerView
				.findViewById(R.id.btnBannerBack);
		ibReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		TextView txtTopBannerTitle = (TextView) this.bannerView
				.findViewById(R.id.txtTopBannerTitle);
		String title = getActivity().getIntent().getStringExtra(EXTRA_BANNER_TITLE);
		if (title != null) {
			txtTopBannerTitle.setText(title);
		}
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.webview);
		this.contentView = contentStub.inflate();
		webView = (WebView) this.contentView.findViewById(R.id.webView1);
		// Links open inside this page instead of in a browser.
		webView.setWebViewClient(new WebViewClient());
		Intent intent = getActivity().getIntent();
		String url = intent.getStringExtra(EXTRA_LOADURL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * BACK walks back through the pages opened in the WebView, then closes the screen. Other
	 * keys are left unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			getActivity().finish();
		}
		return true;
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
