/*
 * Hosts the certificate photo library screen. A list delegate shows the photos, the banner holds a
 * back button and a select toggle, and a delete bar under the list is visible only in select mode.
 * Tapping a photo returns its picture number to the calling activity as the result and closes it.
 * In select mode, the bar's check box selects all or none in the list, the list reports the
 * current selection through toDelete, and the delete button asks for confirmation before the list
 * delegate removes the selected photos.
 */
package com.quaroren.certlibskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.certlibskin.entity.CertPhotoInfo;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.widgets.DeleteDialog;

import java.util.List;

/**
 * 证照库
 */
public class CredPhotoLibFragment extends BannerOnePageFragment {
	private static final String TAG = "CredPhotoCloudAlbumListFragment";
	/** intent pick pictures */
	protected static final int INTENT_PICK_PIC = 0x404;
	private PhotoInfoListSelectorDelegate delegate;
	public static final String EXTRA_ENABLE_UPLOAD_FROM_DCIM = "enableupload";
	private ProgressAsyncTask<Void, Integer, ?> task;
	/**
	 * These are callbacks from the list delegate. toDelete keeps the list it is given, and the
	 * delete button checks that list later.
	 */
	private PhotoInfoListSelectorDelegate.ICertPhotoSelectedListener certypeSelectedListener = new PhotoInfoListSelectorDelegate.ICertPhotoSelectedListener() {
		/**
		 * 点击某个证照详情执行的操作
		 */
		@Override
		public void showDetail(CertPhotoInfo certphoto) {
			showCertPhoto(certphoto);
		}

		/**
		 * 保存选中的证照
		 */
		@Override
		public void toDelete(List<CertPhotoInfo> list) {
			selectPhotos = list;
		}
	};

	public static final String RET_SELECTED_PICID = "selpicid";
	private TextView tvFunc;
	private CertPhotoBtnSelectorDelegate certphotoBtnSelectorDelegate;
	private DeleteDialog deleteDialog;
	private boolean isSelectState;
	private List<CertPhotoInfo> selectPhotos;
	private View delBtnView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.credcam_photolist);
		contentView = contentStub.inflate();
		// initView returns the delegate itself, so construction and view setup are chained, and
		// the photos are filled in right after.
		delegate = new PhotoInfoListSelectorDelegate(certypeSelectedListener, contentView).initView();
		delegate.populateCertPhotos();
		ViewStub stub = (ViewStub) contentView.findViewById(R.id.delLinearlayout);
		stub.setLayoutResource(R.layout.certphoto_todel);
		delBtnView = stub.inflate();
		// INVISIBLE keeps the bar's space reserved, so the list layout does not shift when select
		// mode is toggled.
		delBtnView.setVisibility(View.INVISIBLE);
		certphotoBtnSelectorDelegate = new CertPhotoBtnSelectorDelegate(delBtnView, photosSelectListener, dellistener);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.credcam_titlebar_full);
		View bannerView = bannerStub.inflate();
		TextView.class.cast(bannerView.findViewById(R.id.ctb_title_label)).setText(R.string.credcam_certlib);
		tvFunc = TextView.class.cast(bannerView.findViewById(R.id.ctb_btn_func));
		tvFunc.setText(R.string.select);
		tvFunc.setOnClickListener(selectListener);
		View ctb_back = bannerView.findViewById(R.id.ctb_btn_back);
		ctb_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * 显示证照图片
	 */
	protected void showCertPhoto(CertPhotoInfo certphoto) {
		Activity activity = getActivity();
		Intent intent = new Intent();
		// The picture number is returned under RET_SELECTED_PICID with RESULT_OK, and the activity
		// finishes at once.
		intent.putExtra(RET_SELECTED_PICID, certphoto.getPictureNo());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	interface ICertphotoSelectListener {
		void onSelectNone();

		void onSelectAll();
	}

	/**
	 * 删除证照弹出框删除按钮点击事件
	 */
	private View.OnClickListener dellistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a null selection shows the hint. A list of any size, including an empty one,
			// goes on to the confirm dialog.
			if (selectPhotos == null) {
				DlgUtils.confirm(getActivity(), getString(R.string.hint), getString(R.string.select_nodata));
			} else {
				delCertPhotos();
			}
		}

	};

	/**
	 * 删除证照对话框
	 */
	private void delCertPhotos() {
		deleteDialog = new DeleteDialog(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept in a field so both buttons can dismiss it. Confirm first asks
				// the list delegate to delete and then closes the dialog.
				delegate.suredel();
				deleteDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setContent(getActivity().getString(R.string.delete_hint));
		deleteDialog.show();
	}

	private View.OnClickListener selectListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The click already arrives on the UI thread, so this runnable runs immediately.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each tap flips select mode. Entering it shows the delete bar, unchecks
					// select-all (which calls onSelectNone if the box was checked) and relabels
					// the button. Leaving it hides the bar. In both cases the list delegate is
					// told the new mode.
					isSelectState = !isSelectState;
					if (isSelectState) {
						delBtnView.setVisibility(View.VISIBLE);
						certphotoBtnSelectorDelegate.clearCBSelectAll();
						tvFunc.setText(R.string.cancle);
					} else {
						delBtnView.setVisibility(View.INVISIBLE);
						tvFunc.setText(R.string.select);
					}
					delegate.setSelectState(isSelectState);
				}
			});
		}
	};

	private ICertphotoSelectListener photosSelectListener = new ICertphotoSelectListener() {

		@Override
		public void onSelectNone() {
			delegate.setAllSelected(false);
		}

		@Override
		public void onSelectAll() {
			delegate.setAllSelected(true);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		// 回收 delegate
		TaskUtils.onDestroy(delegate);
		// 停止task
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
}
