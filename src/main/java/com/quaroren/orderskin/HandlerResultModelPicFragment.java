/*
 * Shows template photos built from the user's original picture as swipeable pages with an icon
 * indicator, and opens a tapped page full screen. onCreate reads the cert type, district and photo
 * Uri from the arguments and passes them to DelegateGetModelPic. That delegate's listener first
 * receives position info, notes whether a cert template exists, and starts a background thread to
 * build the bitmaps; it then receives the finished list. The list replaces modelBitmaps, which
 * PicPageAdapter reads directly, and notityUpdate refreshes the pager and indicator on the main
 * thread. onDestroy recycles the bitmaps and releases the delegate.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prileria.layouts.widgets.IPageIconIndicatorAdapter;
import com.prileria.layouts.widgets.PageIconIndicator;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.appas.restentities.base.bean.PhotoImagePositionInfo;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.orderskin.widgets.DelegateGetModelPic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HandlerResultModelPicFragment extends Fragment {
	private static final String TAG = HandlerResultModelPicFragment.class.getSimpleName();
	private boolean hasReceipt = true;
	private List<Bitmap> modelBitmaps;
	private District district;
	private CertType certype;
	private String picNo;
	//处理模板图片，只拉取certype下的模板图片
	private DelegateGetModelPic getModelPicDelegate;
	private ViewPager viewPager;
	private Uri uri;// 预览显示的图片地址
	private PageIconIndicator indicator;
	private PicPageAdapter adapter;
	private boolean loadFlag = false;
	/**
	 * True once the delegate reports a cert template; it makes page 0 show the original photo
	 * beside the template.
	 */
	private boolean hascertModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (null!=args) {
			// getBoolean yields false when the key is absent, overriding the true default.
			hasReceipt = args.getBoolean("hasreceipt");
			picNo = args.getString("picno");
			certype=(CertType)args.getParcelable("certype");
			district = (District) args.getParcelable("districtKey");
			uri = (Uri)args.getParcelable("originaphoto_uri");
		}
		// Starts empty, so the pager shows no pages until getBitmapList delivers a list.
		modelBitmaps = new ArrayList<Bitmap>();
		getModelPicDelegate = new DelegateGetModelPic(getActivity(),certype.getBaseId(),district.getCode(), CommonUtil.getBitmapFromUri(uri,getActivity()),new DelegateGetModelPic.IGetModelDataListener(){
			@Override
			public void setBitmapList(PhotoImagePositionInfo info) {
				if(info.getCertPhotoTemplateInfo()!=null){
					hascertModel=true;
				}
				// Copied to a final local so the anonymous thread can use it.
				final PhotoImagePositionInfo pinfo=info;
				new Thread(){
					@Override
					public void run() {
						//新生成模板照
						getModelPicDelegate.setModelBmpList(pinfo);
					}
				}.start();
				
			}
			@Override
			public void getBitmapList(List<Bitmap> list) {
				// Replacing the field is enough, because the adapter reads modelBitmaps itself in
				// getCount and instantiateItem.
				modelBitmaps=list;
				notityUpdate();
			}
		});
		loadFlag = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.handler_result_model_pic, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.vp_preview);
		indicator = (PageIconIndicator) view.findViewById(R.id.preview_Indicator);
		// Uses hascertModel as it stands now; if the data arrives later, notityUpdate sets the
		// flag on the adapter.
		initAdapter(hascertModel);
		indicator.setViewPager(viewPager);
		return view;
	}

	private void initAdapter(boolean hascertmodel){
		adapter = new PicPageAdapter(modelBitmaps, LayoutInflater.from(getActivity()),hascertmodel);
		viewPager.setAdapter(adapter);
	}
	/**
	 * Opens EmptyActivity hosting CertPreviewFullScreenFragment, named by class, with the bitmap
	 * passed as a file in the cache: a photo-sized bitmap is too big for an intent.
	 */
	private void showFullScreen(Bitmap bitmap) {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
		// A fixed name, so each preview overwrites the previous one.
		File file = new File(getActivity().getCacheDir(), "model_preview.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 is ignored; the finally block closes
				// the stream even if compress throws.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "preview not saved.", e);
			// On a write failure nothing is launched.
			return;
		}
		intent.setData(Uri.fromFile(file));
		startActivity(intent);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void notityUpdate() {
		Activity activity = getActivity();
		// A fragment that is no longer attached has no activity, so updates arriving then are
		// dropped.
		if(activity==null){
			return;
		}
		// runOnUiThread posts the view updates to the main thread, or runs them at once when
		// already on it.
		activity.runOnUiThread(new Runnable() {
	
			@Override
			public void run() {
				if(adapter!=null){
					//有证件模板时第一张是证件模板
					// The adapter exists only after onCreateView. When it does, its flag
					// is updated so page 0 uses the cert-template layout.
					adapter.setHasCertModel(hascertModel);
					adapter.notifyDataSetChanged();
				}
				if(indicator!=null){
					indicator.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	public void onDetach() {
		super.onDetach();
		loadFlag = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every bitmap still live is recycled before the delegate is released; after this the list
		// must not be drawn again.
		for(Bitmap bmp:modelBitmaps){
			if(!bmp.isRecycled()){
				bmp.recycle();
			}
		}
		getModelPicDelegate.onDestroy();
		loadFlag = false;
	}
	class PicPageAdapter extends PagerAdapter implements IPageIconIndicatorAdapter {
		private LayoutInflater inflater;
		private boolean hascertmodel;
		public PicPageAdapter(List<Bitmap> listUrl, LayoutInflater inflater,boolean hascertmodel) {
			this.inflater = inflater;
			this.hascertmodel = hascertmodel;
		}
		@Override
		public int getCount() {
			// Reads the fragment's current modelBitmaps, so a list swapped in by getBitmapList
			// shows after notifyDataSetChanged.
			return modelBitmaps.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}
		
		public Bitmap getItem(int position) {
			return modelBitmaps.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView;
			final Bitmap bitmap = modelBitmaps.get(position);
			// For example, with three bitmaps and a cert template, page 0 inflates s_model_item
			// with the original photo beside bitmap 0, and pages 1 and 2 use s_model_picitem.
			if(!hascertmodel){
				convertView = inflater.inflate(R.layout.s_model_picitem, container, false);
				ImageView img=(ImageView) convertView.findViewById(R.id.iv_modelpic);
				img.setImageBitmap(bitmap);
			}else{
				if(position==0){
					convertView = inflater.inflate(R.layout.s_model_item, container, false);
					ImageView originimg=(ImageView) convertView.findViewById(R.id.iv_orginpic);
					ImageView img=(ImageView) convertView.findViewById(R.id.iv_certmodelpic);
					// The original photo is decoded from the Uri again each time page 0 is built.
					Bitmap originBmp = CommonUtil.getBitmapFromUri(uri,getActivity());
					originimg.setImageBitmap(originBmp);
					img.setImageBitmap(bitmap);
				}else{
					convertView = inflater.inflate(R.layout.s_model_picitem, container, false);
					ImageView img=(ImageView) convertView.findViewById(R.id.iv_modelpic);
					img.setImageBitmap(bitmap);
				}
			}
			// A tap opens this page's template bitmap full screen, not the original photo.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFullScreen(bitmap);
				}
			});
			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same indicator icon.
			return R.drawable.page_indicator_bg;
		}
		
		public void setHasCertModel(boolean hascertmodel){
			this.hascertmodel=hascertmodel;
		}
	}
}
