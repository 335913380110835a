/*
 * Shows one certificate photo full screen in an ImageView, taking its source from the host
 * activity's intent. A photo id starts an asynchronous lookup. The lookup's photo key is turned
 * into a URL by CAServer.picUrl and loaded through the image loader. A bitmap extra or a data URI
 * is shown directly instead. Tapping the image finishes the activity. The task field holds the
 * running lookup, so a new lookup or the destruction of the view can stop it first.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.service.ServiceCredPhotoInfo;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.CommonUtil;

/**
 * 大图模式下显示图片
 */
public class CertPreviewFullScreenFragment extends Fragment {
	private static final String TAG = CertPreviewFullScreenFragment.class.getName();
	/**
	 * EXTRA参数，证照Id
	 */
	public static final String EXTRA_PHOTOID_KEY = "photoid_key";
	/**
	 * EXTRA参数，证照bitmapKey
	 */
	public static final String EXTRA_BITAMP = "bitmap_key";

	private Bitmap bitmap;
	private long photoId;
	private ImageView iV;

	private ProgressAsyncTask<Void, Integer, ?> task;

	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cert_preview_full_screen, container, false);
		iV = ImageView.class.cast(view.findViewById(R.id.certPreviewFullScreenIv));
		// A tap on the image closes the whole host activity, not only this fragment.
		iV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// The photo id, bitmap and picture file come from the host activity's intent rather than
		// fragment arguments. A null intent fails at once.
		Intent intent = getActivity().getIntent();
		if (intent == null)
			throw new RuntimeException("intent ==null");
		else {
			// An id of 0 means none was passed, since 0 is the default here. An id takes priority
			// over the bitmap, the bitmap over a picture file, and with none the image stays empty.
			photoId = intent.getLongExtra(EXTRA_PHOTOID_KEY, 0);
			bitmap = intent.getParcelableExtra(EXTRA_BITAMP);
			if (photoId != 0) {
				getPhotoInfosFromCloud(photoId);
			} else if (bitmap != null) {
				iV.setImageBitmap(bitmap);
			} else if (intent.getData() != null) {
				iV.setImageBitmap(CommonUtil.getBitmapFromUri(intent.getData(), getActivity()));
			}
		}
		return view;
	}
	/**
	 * 根据photoId 查询证照信息并显示证照图片
	 * 
	 * @param photoId
	 *            证照Id
	 */
	public void getPhotoInfosFromCloud(Long photoId) {

		// Stops any earlier lookup held in task before starting another, so two responses cannot
		// race to fill iV.
		TaskUtils.stop(task, TAG);
		StandarJsonServiceAsyncTask<ResponseObject<PhotoInfo>> datatask;
		IExecutor<ResponseObject<PhotoInfo>> executor = new ServiceCredPhotoInfo(photoId);
		datatask = new StandarJsonServiceAsyncTask<ResponseObject<PhotoInfo>>(
				executor, new IDataPopulate<ResponseObject<PhotoInfo>>() {
					@Override
					public void onData(IExecutor<ResponseObject<PhotoInfo>> provider,
							ResponseObject<PhotoInfo> result) {
						// The response can arrive after the fragment has detached; getActivity()
						// is then null and the result is dropped, so no Toast or image load runs
						// without a context.
						FragmentActivity act = getActivity();
						if (act != null) {
							// A failed response shows the server message as a short toast and
							// leaves the image as it is.
							if (!result.isSuccess()) {
								Toast.makeText(getActivity(), result.getMessage(),
										Toast.LENGTH_SHORT).show();
							} else {
								// Disk caching lets a later preview of the same photo key load
								// from cache instead of the network.
								DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
										.build();
								ImageLoader.getInstance().displayImage(new StringBuffer(CAServer.picUrl(
										result.getData().getPhotoKey())).toString(),
										iV, options);
								
							}
						}
					}
				}, getActivity(), TAG);
		// Kept in task so that onDestroyView and the next call to this method can stop it.
		task = datatask;
		task.exec();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		// Stops the pending lookup before the view goes away, since its callback writes into iV.
		TaskUtils.stop(task, TAG);
		super.onDestroyView();
	}

	
}
