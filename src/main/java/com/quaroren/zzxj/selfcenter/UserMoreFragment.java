/*
 * Builds the "more" settings screen of the self-center. It inflates its layout into the content
 * stub and wires rows through SelfCenterDelegate to listeners that check for updates, open
 * feedback, open the service agreement web page or open the about page. It also adds a cache-clean
 * row. That row's size is computed on a worker thread and posted back to the UI thread only while
 * the fragment stays attached. Tapping the row deletes the app cache directory and the ImageLoader
 * memory and disk caches on another thread. The banner stub is left empty, so the back button
 * lives in the content layout.
 */
package com.quaroren.zzxj.selfcenter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.CommonWebViewFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.util.AppPath;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.sysskin.sys.AppFeedBackFragment;
import com.quaroren.sysskin.sys.UserWeFragment;
import com.quaroren.sysskin.update.UpdateDelegate;
import com.quaroren.sysskin.update.UpdateDelegate.IUpdateState;
import com.quaroren.zzxj.R;

import java.io.IOException;
import java.util.Calendar;

public class UserMoreFragment extends BannerOnePageFragment {

    private static final String TAG = "UserMoreFragment";

    private UpdateDelegate updateDelegate;
    private TextView tvCompanaryName;
    private View btnReturn;
    private SelfCenterMenuItemDelegate scmid_clean;
    private ProgressAsyncTask<Void, Integer, ResponseObject<CmsProgramUrl>> task;
    private SelfCenterDelegate scd;

    private OnClickListener messageListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ToggleButton toggleBtn = ToggleButton.class.cast(v);
			Toast.makeText(getActivity(), toggleBtn.isChecked() + " ", Toast.LENGTH_SHORT).show();
		}
	};
	
	private OnClickListener updateListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			checkUpdate();
		}
	};

	private OnClickListener opinionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each secondary screen is opened the same way: EmptyActivity is started with the
			// target fragment's class name under the "cls" extra.
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", AppFeedBackFragment.class.getName());
			startActivity(intent);
		}
	};

	private OnClickListener serviceListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String url = "http://service-terms.example/service/";
			// The web view fragment gets its URL and banner title from the two extras set below.
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", CommonWebViewFragment.class.getName());
			intent.putExtra("key_webview_loadurl", url);
			intent.putExtra("key_bannerTitle", getActivity().getString(R.string.service_agreement));
			getActivity().startActivity(intent);
		}
	};
	
	private OnClickListener weListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", UserWeFragment.class.getName());
			startActivity(intent);
		}
	};

	@Override
	protected void onCreateContentView(ViewStub stub) {
		stub.setLayoutResource(R.layout.xf_user_set_more);
        contentView = stub.inflate();
        // Must run after contentView is inflated, because cleanListener looks up the clean-row
        // stub inside it; it also starts the size-computing thread.
        cleanListener();
        scd = new SelfCenterDelegate(contentView);
        // Each init call returns the delegate, so the rows are wired in one chain.
        scd.updateInit(updateListener)
                .opinionInit(opinionListener)
                .serviceInit(serviceListener)
                .openMessageInit(openClickListener);
        scd.setFragment(this);
		tvCompanaryName = TextView.class.cast(contentView.findViewById(R.id.campany_detail_name));
		tvCompanaryName.setText(getCampanyString());
		contentView.findViewById(R.id.about_me_ll_top).setOnClickListener(weListener);
		btnReturn = contentView.findViewById(R.id.ctb_btn_back);
		btnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public String getCampanyString() {
		StringBuffer sf = new StringBuffer();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		sf.append(getString(R.string.credcam_campany_name_first))
		.append("2012").append("-").append(year).append(" ")
		.append(getString(R.string.credcam_campany_name));
		return sf.toString();
	}

	// Sets up the cache-clean item and computes the current cache size in the background.
	private void cleanListener(){
        final ViewStub stub = (ViewStub) contentView.findViewById(R.id.xum_vs_clean);
        stub.setLayoutResource(R.layout.selfcenter_fragment_item);
        scmid_clean = new SelfCenterMenuItemDelegate(stub.inflate());
        scmid_clean.setLable(R.string.xf_self_center_user_clean)
                .setArrowsVisiable(false)
                .showTopBorder(true)
        		.setOnItemClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			// Deletion runs off the UI thread, since it walks the whole cache
		    			// directory.
		    			new Thread(new Runnable() {
							@Override
							public void run() {
								try {
					    			Method.deleteFiles(AppPath.get().getCachesFile());
					    		} catch (IOException e) {
					    			// On an IOException the error dialog is shown only while the
					    			// fragment is attached, because otherwise there is no activity
					    			// to show it in; the ImageLoader caches are cleared either
					    			// way.
					    			if (Method.isAttach(UserMoreFragment.this))
					    				DlgUtils.confirm(UserMoreFragment.this.getActivity(), getActivity().getString(R.string.deleteFileError));
					    		}
								ImageLoader.getInstance().clearMemoryCache();
								ImageLoader.getInstance().clearDiskCache();
							}
		    			}).start();
		    			// Set immediately on the UI thread, without waiting for the deletion
		    			// thread to finish.
		    			scmid_clean.setRightText("0.00MB");
		    		}
		    	})
		    	.setRightText("*KB")
                .setBorderBottomPaddingLeft(0);
        new Thread(new Runnable() {
			@Override
			public void run() {
    			double cachesSize = Method.getDirSize(AppPath.get().getCachesFile());
    			double diskCacheSize = Method.getDirSize(ImageLoader.getInstance().getDiskCache().getDirectory());
    			// Sums both directory sizes, treats the total as bytes and divides by 1048576
    			// (1024 × 1024) to get megabytes with two decimals; e.g. a total of 1572864 bytes
    			// gives "1.50MB".
    			final String sizeMB =  new StringBuilder(String.valueOf(String.format("%.2f", (cachesSize+diskCacheSize)/1048576))).append("MB").toString();
    			// Checked before posting, because a detached fragment has no activity to post to,
    			// and checked again inside the Runnable, because the fragment may detach before it
    			// runs.
    			if (Method.isAttach(UserMoreFragment.this))
    				getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (Method.isAttach(UserMoreFragment.this))
								scmid_clean.setRightText(sizeMB);
						}
					});
			}
		}).start();
	}

	@Override
	protected void onCreateBannerView(ViewStub stub) {
	}
	
	private OnClickListener openClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
	
	 private void checkUpdate() {
	        // A new UpdateDelegate is created on every tap and kept in the field.
	        updateDelegate =
	                new UpdateDelegate(getActivity());
	        updateDelegate.checkWithDialog(new IUpdateState() {
	            @Override
	            public void needUpdate() {
	            }

	            @Override
	            public void up2date() {
	                Toast.makeText(getActivity(), getString(R.string.latestversion),
	                        Toast.LENGTH_SHORT).show();
	            }

	            @Override
	            public void finishUpdate() {
	            }

	            @Override
	            public void onCancel() {
	            }

	            @Override
	            public void networkError() {
	                // This callback switches to the UI thread with runOnUiThread before showing
	                // its toast, unlike up2date, which toasts directly.
	                getActivity().runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                        Toast.makeText(getActivity(), getString(R.string.network_err),
	                                Toast.LENGTH_SHORT).show();
	                    }
	                });
	            }

	            @Override
	            public void asError() {
	            }
	        });
	    }
}
