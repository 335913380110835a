/*
 * Shows certificate photos in a grid that can either open a photo's details or, in select mode,
 * mark photos for deletion. Loading takes two requests: populateCertPhotos fetches warehouse
 * records, and a non-empty success passes them to getPhotoInfosFromCloud, which fetches photo
 * info, builds a new CertPhotoInfos and binds a fresh adapter over it. Every request is stored in
 * the one task field, so starting a request stops the one before it, and onDestroy stops it too.
 * Selection flags live on the CertPhotoInfo items, which the click handler, select-all and delete
 * read and change, and the current selection is reported to the listener.
 */
package com.quaroren.certlibskin;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.service.ServiceCredPhotoList;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.PhotoWarehouse;
import com.quaroren.asclient.executor.certphoto.DeleteCertPhotoExcutor;
import com.quaroren.asclient.executor.certphoto.GetPhotoWareHouseExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.certlibskin.entity.CertPhotoInfo;
import com.quaroren.certlibskin.util.CertPhotoIdsUtil;
import com.quaroren.commonskin.util.DateUtils;
import com.quaroren.commonskin.util.DlgUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoInfoListSelectorDelegate implements IDestroy {

	/**
	 * Read by showErrDlg so that no dialog opens after onDestroy.
	 */
	protected final boolean isDestroyed() {
		return destroyed;
	}

	private final static String TAG = PhotoInfoListSelectorDelegate.class.getSimpleName();
	/**
	 * At most one request at a time; each loader and suredel stop the running task before
	 * replacing it.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;

	private CertPhotoInfos photoInfos;
	/**
	 * Width/height pair filled from the two constants in the constructor.
	 */
	private int[] sizes;
	private boolean destroyed;
	/**
	 * True means clicks toggle a photo's selection; false means clicks open its details.
	 */
	private boolean selectState = false;

	 private final static int width = 128;
	 private final static int height = 185;
	private View parentView;
	private CommonTypesAdapter adapter;
	private ICertPhotoSelectedListener certPhotoSelectedListener;

	private GridView gridView;

	/**
	 * toDelete receives the current selection, or null when nothing is selected; showDetail
	 * handles clicks outside select mode.
	 */
	interface ICertPhotoSelectedListener {
		void toDelete(List<CertPhotoInfo> selectPhotos);

		void showDetail(CertPhotoInfo c);
	}

	PhotoInfoListSelectorDelegate(ICertPhotoSelectedListener certPhotoSelectedListener, View parentView) {
		this.photoInfos = new CertPhotoInfos();
		this.parentView = parentView;
		this.certPhotoSelectedListener = certPhotoSelectedListener;
		destroyed = false;
		sizes = new int[2];
		sizes[0] = width;
		sizes[1] = height;
	}

	/**
	 * Leaving select mode clears every flag and redraws the grid; entering it keeps the existing
	 * flags.
	 */
	public void setSelectState(boolean b) {
		selectState = b;
		if (!b) {
			photoInfos.SelectNone();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Changes only the flags and redraws; the listener is not called here.
	 */
	public void setAllSelected(boolean isAllSelected) {
		if (isAllSelected) {
			photoInfos.selectALL();
		} else {
			photoInfos.SelectNone();
		}
		adapter.notifyDataSetChanged();
	}

	
	public void suredel(){
		// Picture numbers are read before the request is built, so they match the selection at the
		// moment of the call.
		final String[] picids = photoInfos.getPicIds();
		TaskUtils.stop(task, TAG);
		DeleteCertPhotoExcutor excutor=new DeleteCertPhotoExcutor(picids);
		task=new StandarJsonServiceAsyncTask<CommResponse>(excutor, new IDataPopulate<CommResponse>() {
			
			@Override
			public void onData(IExecutor<CommResponse> provider, CommResponse result) {
				if(result.isSuccess()){
					// The adapter holds this same list object, so removing the selected items and
					// notifying is enough to refresh the grid.
					photoInfos.remove();
					adapter.notifyDataSetChanged();
				}else {
					showErrDlg(result.getMessage());
				}
				
			}
		}, getContext(), TAG);
		task.exec();
	}
	
	/**
	 * The error is both shown to the user and logged, but only while the delegate is alive.
	 */
	protected void showErrDlg(String error) {
		if (!isDestroyed()) {
			DlgUtils.confirm(parentView.getContext(), error);
			Log.e(TAG, error);
		}
	}
	
	/**
	 * First loading step; its result feeds getPhotoInfosFromCloud.
	 */
	protected void populateCertPhotos() {
		TaskUtils.stop(task, TAG);
		GetPhotoWareHouseExecutor excutor=new GetPhotoWareHouseExecutor();
		task=new StandarJsonServiceAsyncTask<ResponseList<PhotoWarehouse>>(excutor, new IDataPopulate<ResponseList<PhotoWarehouse>>() {
			
			@Override
			public void onData(IExecutor<ResponseList<PhotoWarehouse>> provider, ResponseList<PhotoWarehouse> result) {
				if(result.isSuccess()){
					List<PhotoWarehouse> data = result.getData();
					// A null or empty warehouse list ends the chain with no error, so the grid
					// keeps what it showed before.
					if(data != null && ! data.isEmpty())
						getPhotoInfosFromCloud(result.getData());
				}else {
					showErrDlg(result.getMessage());
				}
				
			}
		}, getContext(), TAG);
		task.exec();
	}
	
	/**
	 * list is final because the callback pairs the returned photo info with these same warehouse
	 * records.
	 */
	public void getPhotoInfosFromCloud(final List<PhotoWarehouse> list) {
		Collection<Long> photoids = CertPhotoIdsUtil.getTipPhotoIds(list);
		TaskUtils.stop(task, TAG);
		ServiceCredPhotoList service=new ServiceCredPhotoList(photoids);
		task=new  StandarJsonServiceAsyncTask<CAResponseCollection<PhotoInfo>>(service, new IDataPopulate<CAResponseCollection<PhotoInfo>>() {
			
			@Override
			public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider,
					CAResponseCollection<PhotoInfo> result) {
				if(result.isError())
					showErrDlg(result.getException().getMessage());
				else {
					// The collection is replaced rather than changed in place, so applyCertypes
					// must bind a new adapter over the new object.
					photoInfos = new CertPhotoInfos(
							CertPhotoIdsUtil.getCertPhotoInfoList(result.getData(), list, null));
							applyCertypes();
				}
			}
		}, getContext(), TAG);
		task.exec();
	}
	
	private void applyCertypes() {
		// Before initView sets gridView nothing is bound; initView calls this again once the grid
		// exists.
		if (photoInfos != null && gridView != null) {
			adapter = new CommonTypesAdapter(LayoutInflater.from(parentView.getContext()), photoInfos);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * Must be called once the parent view is inflated; it returns this so it can be chained after
	 * the constructor.
	 */
	PhotoInfoListSelectorDelegate initView() {
		gridView =GridView.class.cast( parentView.findViewById(R.id.s_select_nocommon_typs_gridView));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CertPhotoInfo data = adapter.getData().get(position);
				boolean oldSelectState = data.isSelected();
				if (selectState) {
					data.setSelected(!oldSelectState);
                    // Reports the whole selection after each toggle so the listener can enable or
                    // disable deletion.
                    stateChange(photoInfos.allSelected());
					// The clicked cell is updated in place rather than by notifying the adapter,
					// using the same alpha values (200 selected, 255 not) and check-mark
					// visibility as getView.
					CommonTypesAdapter.ViewHoder viewHoder = CommonTypesAdapter.ViewHoder.class.cast(view.getTag());
					
					if (viewHoder != null) {
						if (data.isSelected()) {
							viewHoder.pic.setImageAlpha(200);
							viewHoder.selectImageView.setVisibility(View.VISIBLE);
						} else {
							viewHoder.pic.setImageAlpha(255);
							viewHoder.selectImageView.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					certPhotoSelectedListener.showDetail(data);
				}
			}
		});
		applyCertypes();
		return this;
	}
	
	/**
	 * An empty selection is reported as null, not as an empty list.
	 */
	private void stateChange(List<CertPhotoInfo> selectedPhotos) {
		if(selectedPhotos.isEmpty()) {
			certPhotoSelectedListener.toDelete(null);
		} else {
			certPhotoSelectedListener.toDelete(selectedPhotos);
		}
	}

	protected Context getContext() {
		return parentView.getContext();
	}

	static class CommonTypesAdapter extends BaseAdapter {
		private List<CertPhotoInfo> listData;
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public CommonTypesAdapter(LayoutInflater inflater, List<CertPhotoInfo> listData) {
			this.listData = listData;
			this.inflater = inflater;
			// Images are cached on disk but not in memory; the same drawable is shown while
			// loading and on failure.
			this.options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
					.showImageOnLoading(R.drawable.camera_03).showImageOnFail(R.drawable.camera_03).build();
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public CertPhotoInfo getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, so ids change whenever items are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder viewHoder;

			// A recycled row keeps its ViewHoder in the tag, which saves a findViewById lookup on
			// every bind.
			if (convertView == null) {
				viewHoder = new ViewHoder();
				convertView =inflater.inflate(R.layout.s_common_type_item_2, parent, false);
				viewHoder.date =TextView.class.cast( convertView.findViewById(R.id.sc_tv_date));
				viewHoder.cerTextView =(TextView)TextView.class.cast(convertView.findViewById(R.id.sc_tv_cert));
				viewHoder.pic =(ImageView) ImageView.class.cast(convertView.findViewById(R.id.pic));
				viewHoder.selectImageView = (ImageView) ImageView.class.cast(convertView.findViewById(R.id.select));
				convertView.setTag(viewHoder);
			} else {
				viewHoder = (ViewHoder) ViewHoder.class.cast(convertView.getTag());
			}

			CertPhotoInfo data = listData.get(position);

			// Every branch resets alpha and visibility, so a recycled row does not keep the
			// previous item's selection look.
			if (data.isSelected()) {
				viewHoder.pic.setImageAlpha(200);
			 viewHoder.selectImageView.setVisibility(View.VISIBLE);
			} else {
				viewHoder.pic.setImageAlpha(255);
				viewHoder.selectImageView.setVisibility(View.INVISIBLE);
			}

			viewHoder.cerTextView.setText(data.getCertTypeName());
			viewHoder.date.setText(DateUtils.formatFullDate(data.getGatherTime()));
			// The selected state lets a TextView that uses marquee ellipsizing scroll its text.
			viewHoder.cerTextView.setSelected(true);
			viewHoder.date.setSelected(true);
			ImageLoader.getInstance().displayImage(data.getTipPhotoUrl(), viewHoder.pic, options);
			return convertView;
		}

		static class ViewHoder {
			private TextView cerTextView;
			private TextView date;
			private ImageView pic;
			private ImageView selectImageView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public List<CertPhotoInfo> getData() {
			return listData;
		}
	}

	/**
	 * List of photos with helpers that read or change each item's selection flag.
	 */
	static class CertPhotoInfos extends ArrayList<CertPhotoInfo> {
		private static final long serialVersionUID = -3458528055557804715L;

		public CertPhotoInfos() {
		}

		public CertPhotoInfos(List<CertPhotoInfo> list) {
			addAll(list);
		}

		ArrayList<CertPhotoInfo> allSelected() {
			ArrayList<CertPhotoInfo> result = new ArrayList<CertPhotoInfo>();
			for (CertPhotoInfo c : this) {
				if (c.isSelected()) {
					result.add(c);
				}
			}
			return result;
		}
		
		/**
		 * Returns null rather than an empty array when nothing is selected; with three items of
		 * which the second and third are selected, it gives a two-element array of their picture
		 * numbers in list order.
		 */
		String[] getPicIds() {
			List<CertPhotoInfo> selectList = allSelected();
			String[] picIds = null;
			int ssize = selectList.size();
			if(ssize > 0) {
				picIds = new String[ssize];
				for(int i = 0; i < ssize; i++) {
					CertPhotoInfo certPhotoInfo = selectList.get(i);
					picIds[i] = certPhotoInfo.getPictureNo();
				}
			} 
			return picIds;
		}

		void selectALL() {
			for (CertPhotoInfo info : this) {
				info.setSelected(true);
			}
		}

		/**
		 * removeAll compares items with CertPhotoInfo equality; only this removal is inside the
		 * lock.
		 */
		void remove() {
			List<CertPhotoInfo> selectPhotos = allSelected();
			synchronized (this) {
				removeAll(selectPhotos);
			}
		}

		void SelectNone() {
			for (CertPhotoInfo info : this) {
				info.setSelected(false);
			}
		}

		/**
		 * An empty list counts as all selected.
		 */
		boolean isAllSelected() {
			for (CertPhotoInfo c : this) {
				if (!c.isSelected())
					return false;
			}
			return true;
		}

		/**
		 * An empty list has no selection.
		 */
		boolean hasSelected() {
			for (CertPhotoInfo c : this) {
				if (c.isSelected())
					return true;
			}
			return false;
		}

	}

	@Override
	public void onDestroy() {
		// The flag is set before the task is stopped, so any dialog a late callback tries to open
		// is suppressed.
		destroyed = true;
		TaskUtils.stop(task, TAG);
	}
}
