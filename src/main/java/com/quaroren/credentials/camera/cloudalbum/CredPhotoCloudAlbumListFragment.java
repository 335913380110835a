/*
 * Shows the cloud album as a pull-to-refresh list with one row per year, each holding date rows of
 * square thumbnails; tapping a thumbnail returns its photo id as the activity result and finishes
 * the activity. Loading the list, uploading one picked picture and uploading every JPEG under a
 * chosen directory all run as background tasks stored in the single `task` field, so starting one
 * stops whichever was running. Year and date holders register listeners on the service's year and
 * date groups and rebuild their child views shortly after a group reports a change. Later fetches
 * refill the adapter's existing list unless the pull-down reset path recreates it.
 */
package com.quaroren.credentials.camera.cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.FileUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.service.ServiceUploadInputStreamPhoto;
import com.xf.cloudalbum.service.ServiceUploadPhotoWithZip;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.DatePhotoes;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.IOnDataChangedListener;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.YearPhotoes;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.app.communication.jsonclient.ExecuteException;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.cameraskin.R;
import com.quaroren.cameraskin.directory.ListAndSelectDirectoryFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CredPhotoCloudAlbumListFragment extends BannerOnePageFragment {

	/**
	 * Request code for the directory chooser started by a long press on the banner button.
	 */
	protected static final int INTENT_PICK_DIRRECTOR = 1029;
	/**
	 * Request code for the system image picker started by a click on the banner button.
	 */
	protected static final int INTENT_PICK_PIC = 1028;
	/**
	 * Boolean extra on the launching intent; when true the banner button uploads from the gallery
	 * instead of showing its other label.
	 */
	public static final String EXTRA_ENABLE_UPLOAD_FROM_DCIM = "enableupload";
	/**
	 * Result extra key that carries the tapped photo's id back to the caller.
	 */
	public static final String RET_SELECTED_PHOTOID = "selphotoid";
	
	/**
	 * The inflated content view itself; the layout root must be a PullToRefreshListView or the
	 * cast in onCreateContentView throws.
	 */
	private PullToRefreshListView listview;
	private boolean enableUploadFromDcim;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The flag must be set before onCreateBannerView runs, because that method picks the
		// button's text and actions from it; it stays false when the intent lacks the extra.
		Intent its = getActivity().getIntent();
		if( its != null )
			enableUploadFromDcim = its.getBooleanExtra(EXTRA_ENABLE_UPLOAD_FROM_DCIM, false);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.credcam_albumcred_list);
		contentView = contentStub.inflate();
		listview = PullToRefreshListView.class.cast(contentView);
		// Pull-down passes reset=true, so the service is reset and a new adapter replaces the old
		// one; pull-up only refills the current adapter's list.
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchList(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchList(false);
			}
		});
		fetchList(false);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only thumbnails carry a PhotoInfo tag, set in displayPhoto; year rows are tagged
				// with their HolderYear, so taps on them are ignored here.
				Object tag = view.getTag();
				if( tag != null && tag instanceof PhotoInfo){
					PhotoInfo photo = PhotoInfo.class.cast(tag);
					FragmentActivity act = getActivity();
					Intent its = new Intent();
					its.putExtra(RET_SELECTED_PHOTOID, photo.getPhotoId());
					act.setResult(Activity.RESULT_OK, its);
					act.finish();
				}
			}
		});
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.credcam_titlebar_full);
		View banner = bannerStub.inflate();
		TextView tvtitle = TextView.class.cast(banner.findViewById(R.id.ctb_title_label));
		tvtitle.setText(R.string.credcam_lb_cloudalbum);
		
		TextView tvFunc = TextView.class.cast(banner.findViewById(R.id.ctb_btn_func));
		if( enableUploadFromDcim ){
			tvFunc.setText(R.string.credcam_btn_uploadfromdcim);
			tvFunc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picked image's Uri comes back through onActivityResult under
					// INTENT_PICK_PIC.
					Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, INTENT_PICK_PIC);
				}
			});
			// A long press opens ListAndSelectDirectoryFragment hosted in EmptyActivity, named by
			// the "cls" extra; the chosen path comes back under INTENT_PICK_DIRRECTOR.
			tvFunc.setLongClickable(true);
			tvFunc.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Intent intent = new Intent(getActivity(), EmptyActivity.class);
					intent.putExtra("cls", ListAndSelectDirectoryFragment.class.getName());
					startActivityForResult(intent, INTENT_PICK_DIRRECTOR);
					return true;
				}
			});
		} else {
			tvFunc.setText(R.string.credcam_lb_cloudcred);
			tvFunc.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(getActivity(), "TODO", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		banner.findViewById(R.id.ctb_btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	
	/**
	 * One slot for the running background job, shared by fetchList and both uploads; each replaces
	 * it only after stopping the previous one, and onDestroy stops whatever is left.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	/**
	 * Created on the first successful fetch and again on every reset fetch; between those, its
	 * data list is refilled in place.
	 */
	private AdapterCloudAlbumList adapter;
	/**
	 * Loads the album grouped by year through a new service instance, then either builds a fresh
	 * adapter or refills the existing one, and always ends the pull indicator once data arrives.
	 */
	private void fetchList(final boolean reset) {
		TaskUtils.stop(task, TAG);
		SeviceAlbumSortByCreateTime service = new SeviceAlbumSortByCreateTime();
		if(reset) service.reset();
		task = new StandarJsonServiceAsyncTask<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>>(service,
				new IDataPopulate<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>>() {
			@Override
			public void onData(IExecutor<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>> provider,
					ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes> result) {
				final Activity act = getActivity();
				// The result can arrive after the fragment has been detached; with no activity
				// there is nothing to update, and the refresh indicator is left as is.
				if( act == null ) return;
				if( result.isSuccess() ){
					// A reset needs a new adapter so recycled rows are rebuilt from scratch;
					// otherwise clearing and refilling the same list lets the holders rebind
					// existing rows and reuse thumbnails whose PhotoInfo is unchanged.
					if(adapter == null || reset){
						ArrayList<YearPhotoes> data = new ArrayList<YearPhotoes>(result.getData());
						adapter = new AdapterCloudAlbumList(data, LayoutInflater.from(act)); 
						listview.setAdapter(adapter);
					}else{
						adapter.data.clear();
						adapter.data.addAll(result.getData());
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				// Called on both the success and the failure branch so the pull indicator never
				// stays spinning once data arrives.
				listview.onRefreshComplete();
			}
		}, getActivity(), TAG){
			@Override
			protected void onError(ExecuteException e) {
				final Activity act = getActivity();
				// The wrapped cause's message is preferred because it usually names the underlying
				// failure; runOnUiThread keeps the toast on the main thread whatever thread calls
				// onError.
				final String err =(e.getCause() !=null?e.getCause().getMessage() :e.getMessage());
				if( act != null )
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(act, err, Toast.LENGTH_LONG).show();
						}
					});
				super.onError(e);
			}
		};
		
		task.exec();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picked gallery image with a non-null Uri is uploaded as a single picture.
		if(INTENT_PICK_PIC == requestCode && Activity.RESULT_OK == resultCode && data != null ){
			Uri m_Uri = data.getData();
			if( m_Uri != null ){
				uploadPicToCloud(m_Uri);
			}
		}
		// The else belongs to this directory check, so every other request code, including
		// INTENT_PICK_PIC, also reaches the superclass.
		if( INTENT_PICK_DIRRECTOR == requestCode ){
			if( Activity.RESULT_OK == resultCode && data != null ){
				String path = data.getStringExtra(ListAndSelectDirectoryFragment.RESULT_SELCT_DIRECTORY);
				if(path != null)
					uploadPicToCloud(path);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Does nothing unless the path is an existing directory; otherwise uploads every JPEG beneath
	 * it in one task, toasts the failure messages one per line, then reloads the list without
	 * reset. Example: three JPEGs with one failing produce a one-line toast followed by a fetch.
	 */
	private void uploadPicToCloud(String path) {
		File file = new File(path);
		if( file.exists() && file.isDirectory() ){
			ServiceUploadPicsToCloudFromDirectory exec = new ServiceUploadPicsToCloudFromDirectory(file);
			TaskUtils.stop(task, TAG);
			task = new StandarJsonServiceAsyncTask<ResponseList<ResponseObject<PhotoInfo>>>(exec, 
					new IDataPopulate<ResponseList<ResponseObject<PhotoInfo>>>() {
				@Override
				public void onData(IExecutor<ResponseList<ResponseObject<PhotoInfo>>> provider,
						ResponseList<ResponseObject<PhotoInfo>> result) {
					StringBuffer sb = new StringBuffer();
					
					List<ResponseObject<PhotoInfo>> list = result.getData();
					if( list != null ) for( ResponseObject<PhotoInfo> r : list )
						if(! r.isSuccess() ) sb.append(r.getMessage()).append("\n");
					
					FragmentActivity act = getActivity();
					if( act != null ){
						if( sb.length() > 0 )
							Toast.makeText(act, sb.toString(), Toast.LENGTH_LONG).show();
						
						// The reload runs only while the fragment is attached, because fetchList
						// needs the activity for its task and adapter.
						fetchList(false);
					}
				}
			}, getActivity(), TAG);
			task.exec();
		}
	}

	/**
	 * Uploads one gallery image through the zip upload service, which reads it via the activity's
	 * content resolver; a failure is toasted and a success triggers the list's pull refresh.
	 */
	private void uploadPicToCloud(Uri m_Uri) {
		ServiceUploadPhotoWithZip exec = new ServiceUploadPhotoWithZip(m_Uri, getActivity().getContentResolver());
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<ResponseObject<PhotoInfo>>(exec, new IDataPopulate<ResponseObject<PhotoInfo>>() {
			@Override
			public void onData(IExecutor<ResponseObject<PhotoInfo>> provider, ResponseObject<PhotoInfo> result) {
				if(! result.isSuccess() ){
					Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
				} else {
					listview.pull();
				}
			}
		}, getActivity(), TAG);
		task.exec();
	}
	@Override
	public void onDestroy() {
		// Stops any pending fetch or upload before the fragment is torn down.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}
	
	/**
	 * Walks a directory tree synchronously inside execute and uploads each JPEG it finds,
	 * returning one ResponseObject per attempted file in a single ResponseList.
	 */
	static class ServiceUploadPicsToCloudFromDirectory implements IExecutor<ResponseList<ResponseObject<PhotoInfo>>>{

		private static final String MIME_JPG = "image/jpeg";
		private final File directory;

		ServiceUploadPicsToCloudFromDirectory(File file) {
			directory = file;
		}

		@Override
		public ResponseList<ResponseObject<PhotoInfo>> execute() throws ExecuteException {
			// The root passed in is already checked to be a directory, so this list is never null,
			// though it may be empty.
			List<ResponseObject<PhotoInfo>> list = uploadPicToCloud(directory);
			ResponseList<ResponseObject<PhotoInfo>> result = new ResponseList<ResponseObject<PhotoInfo>>();
			result.setData(list);
			return result;
		}
		
		/**
		 * Files of each level are handled before its subdirectories, which are then walked
		 * depth-first. Example: A holding a.jpg, b.png and subfolder B with c.jpg gives results
		 * for a.jpg then c.jpg; b.png yields null and is skipped. Order within a level follows
		 * listFiles, which the platform does not sort.
		 */
		private List<ResponseObject<PhotoInfo>> uploadPicToCloud(File file){
			if( file.isDirectory() ){
				File[] files = file.listFiles();
				List<File> dirs = new ArrayList<File>();
				List<ResponseObject<PhotoInfo>> sublist = new ArrayList<ResponseObject<PhotoInfo>>();
				
				// listFiles returns null when the directory cannot be read, which is treated here
				// as an empty directory.
				if(files != null) for( File f : files ){
					if( f.isDirectory() ) {
						dirs.add(f);
					} else {
						List<ResponseObject<PhotoInfo>> rst = uploadPicToCloud(f);
						if( rst == null || rst.isEmpty() ) continue;
						sublist.addAll(rst);
					}
				}
				
				if( dirs != null && !dirs.isEmpty()) {
					for( File sd : dirs ){
						List<ResponseObject<PhotoInfo>> rst = uploadPicToCloud(sd);
						if( rst == null || rst.isEmpty() ) continue;
						sublist.addAll(rst);
					}
					return sublist;
				}
				
				return sublist;
			}
			
			// A plain file yields a one-element list for a JPEG and null for anything else.
			ResponseObject<PhotoInfo> rst = uploadFileToCloudIfJpg(file);
			if( rst != null )
				return Collections.singletonList(rst);
			
			return null;
		}

		/**
		 * Uploads the file when its extension maps to JPEG; returns null for other files.
		 */
		private ResponseObject<PhotoInfo> uploadFileToCloudIfJpg(File file) {
			// The extension is mapped through MimeTypeMap, so both .jpg and .jpeg resolve to
			// image/jpeg and pass the check.
			String ext = FileUtils.getFileExtension(file.getName());
			ext = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
			if(! MIME_JPG.equals(ext) ) return null;
			
			FileInputStream fin = null;
			try {
				fin = new FileInputStream(file);
				ServiceUploadInputStreamPhoto exec = new ServiceUploadInputStreamPhoto(fin,file.getName());
				// The upload runs synchronously on the caller's thread, which here is the
				// background task's thread.
				return exec.execute();
			} catch (FileNotFoundException e) {
				ResponseObject<PhotoInfo> result = new ResponseObject<PhotoInfo>();
				result.err(com.xf.cloudalbum.service.Module.cloudAlbum.getModuleId(), 404);
				result.setMessage("file not found "+file.getAbsolutePath());
				return result;
			} catch (ExecuteException e) {
				ResponseObject<PhotoInfo> result = new ResponseObject<PhotoInfo>();
				result.err(com.xf.cloudalbum.service.Module.cloudAlbum.getModuleId(), 500);
				result.setMessage("execute failure "+ file.getAbsolutePath()
						+ (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()));
				return result;
			} finally {
				// Closes the stream after success and after both failure paths.
				TaskUtils.closeSafe(fin);
			}
		}
	}

	/**
	 * Adapter with one row per year; the fragment clears and refills `data` directly, so this list
	 * must stay mutable.
	 */
	static class AdapterCloudAlbumList extends BaseAdapter {
		
		private List<YearPhotoes> data;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		
		public AdapterCloudAlbumList(List<YearPhotoes> data, LayoutInflater inflater) {
			this.data = data;
			this.inflater = inflater;
			this.imageLoader = ImageLoader.getInstance();
			// Loading, empty and failed images all show the same placeholder; bitmaps are cached
			// on disk but not in memory and are downsampled by powers of two.
			options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.camera_03)
				.showImageForEmptyUri(R.drawable.camera_03)
				.showImageOnFail(R.drawable.camera_03)
				.resetViewBeforeLoading(false)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public YearPhotoes getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The year doubles as the item id, so a forwarded thumbnail click reports the year of
			// its row as the id.
			return getItem(position).year;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final YearPhotoes item = getItem(position);
			HolderYear holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.credcam_albumcred_list_yearitem, parent, false);
				// The holder keeps the position the row had when first inflated and passes it on
				// to its date holders.
				holder = new HolderYear(convertView, inflater, imageLoader, options, AbsListView.class.cast(parent), position);
				convertView.setTag(holder);
			}else{
				holder = HolderYear.class.cast(convertView.getTag());
			}
			holder.populate(item);
			
			return convertView;
		}
	}

	/**
	 * Binds one year row: child 0 is the year label and child i (i ≥ 1) is the date row for
	 * year.photoes.get(i-1), each tagged with its HolderDate.
	 */
	static class HolderYear {
		
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		ViewGroup parentView;
		YearPhotoes yearPhotos;
		private AbsListView listview;
		private int position;
		private TextView tvYear;

		HolderYear(View view, LayoutInflater inflater,
				ImageLoader imageLoader, DisplayImageOptions options, AbsListView listview, int position) {
			parentView = ViewGroup.class.cast(view);
			this.inflater = inflater;
			this.imageLoader = imageLoader;
			this.options = options;
			this.listview = listview;
			this.position = position;
			
			tvYear = TextView.class.cast(parentView.findViewById(R.id.caly_lb_year));
		}
		
		/**
		 * Reapplies the current year's dates to the existing rows; posted by the listener below.
		 */
		Runnable update=new Runnable() {
			public void run() {
				addAllView(yearPhotos);
			}
		};
		/**
		 * Debounces change notifications: any pending update is removed and a new one is posted 10
		 * ms later, so a burst of changes causes one rebuild. Nothing is posted while the view has
		 * no handler, i.e. is not attached.
		 */
		private IOnDataChangedListener listener = new IOnDataChangedListener() {
			
			@Override
			public void onDataChanged() {
				if(HolderYear.this.parentView != null && HolderYear.this.parentView.getHandler() != null){
					HolderYear.this.parentView.getHandler().removeCallbacks(update);
					HolderYear.this.parentView.getHandler().postDelayed(update, 10);
				}
			}
		};
		
		/**
		 * When a recycled row gets a different year, surplus date rows are removed first so
		 * addAllView never indexes past the new year's dates.
		 */
		void populate(YearPhotoes year){
			if( yearPhotos != year ) removeAllViews(year);
			yearPhotos = year;
			yearPhotos.setListener(listener);
			
			tvYear.setText(new StringBuffer().append(yearPhotos.year)
					.append(parentView.getResources().getString(R.string.credcam_unit_year)).toString());
			
			addAllView(yearPhotos);
		}

		/**
		 * Keeps the label plus as many date rows as the year has and detaches the date listeners
		 * of the rows removed. Example: label plus 4 rows and a year with 2 dates removes indexes
		 * 4 and 3.
		 */
		private void removeAllViews(YearPhotoes year) {
			// child 0 is the year label, date rows follow it
			for( int i = parentView.getChildCount() - 1, l = year.photoes.size(); i > l; --i ){
				View cview = parentView.getChildAt(i);
				HolderDate holder = HolderDate.class.cast(cview.getTag());
				holder.datePhotoes.setListener(null);
				cview.setTag(null);
				parentView.removeViewAt(i);
			}
		}

		/**
		 * Rebinds existing date rows, then appends rows for the remaining dates. Precondition: the
		 * row count must not exceed the year's date count, or get(i-1) goes out of range.
		 */
		final void addAllView(YearPhotoes year) {
			int l = year.photoes.size();
			for( int i = 1, count = parentView.getChildCount(); i < count; ++i ){
				View cview = parentView.getChildAt(i);
				HolderDate holder = HolderDate.class.cast(cview.getTag());
				// The same DatePhotoes object only needs new thumbnails appended; a different one
				// is fully rebound.
				if(holder.datePhotoes == year.photoes.get(i-1))
					holder.notifyDateChanged();
				else
					holder.populate(year.photoes.get(i-1));
			}
			
			// Starts at the first date without a row. Example: label plus 2 rows and 4 dates adds
			// rows for dates 2 and 3.
			for( int i = parentView.getChildCount() - 1; i < l; ++i ){
				View view = inflater.inflate(R.layout.credcam_albumcred_list_dateitem, parentView, false);
				HolderDate holder = new HolderDate(view, inflater, imageLoader, options, listview, position);
				holder.populate(year.photoes.get(i));
				view.setTag(holder);
				parentView.addView(view);
			}
		}
	}
	
	/**
	 * Binds one date row: a date label and a FlowLayout whose child j shows date.photoes.get(j),
	 * each ImageView tagged with that PhotoInfo.
	 */
	static class HolderDate {
		
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		ViewGroup parentView;
		DatePhotoes datePhotoes;
		private TextView tvDate;
		private FlowLayout flPhotoes;
		/**
		 * Side length of each square thumbnail, computed once per holder in the constructor.
		 */
		private int imgsize;
		AbsListView listview;
		int position;
		
		HolderDate(View view, LayoutInflater inflater, ImageLoader imageLoader,
				DisplayImageOptions options, AbsListView listview, int position) {
			parentView = ViewGroup.class.cast(view);
			this.inflater = inflater;
			this.options = options;
			this.imageLoader = imageLoader;
			this.listview = listview;
			this.position = position;
			
			tvDate = TextView.class.cast(parentView.findViewById(R.id.caly_lb_date));
			flPhotoes = FlowLayout.class.cast(parentView.findViewById(R.id.caly_fl_photoes));
			
			// four thumbnails per row across the screen width
			LinearLayout.LayoutParams lp = 
					LinearLayout.LayoutParams.class.cast(flPhotoes.getLayoutParams());
			int s = lp.leftMargin + lp.rightMargin + flPhotoes.getPaddingLeft() + flPhotoes.getPaddingRight();
			// Screen width minus margins, padding and three gaps between four thumbnails. Example:
			// a 1080 px screen with 40 px of margins and padding and 8 px spacing gives
			// (1080-40-24)/4 = 254.
			imgsize = (JoyeEnvironment.Instance.getScreenWidth() - s - flPhotoes.getHorizontalSpacing() * 3 ) / 4;
		}

		/**
		 * Appends thumbnails for photos added beyond the current child count; existing thumbnails
		 * are not rechecked, and a shrunken date adds nothing.
		 */
		void notifyDateChanged(){
			int dcount = datePhotoes.photoes.size();
			int count = flPhotoes.getChildCount();
			if( dcount == count ) return;
			for(int i = count ; i < dcount ; ++i){
				ImageView iv = ImageView.class.cast(inflater.inflate(
						R.layout.credcam_albumcred_list_dateitem_pic, flPhotoes, false));	
				PhotoInfo item =
					datePhotoes.photoes.get(i).getPhotoInfo();
				displayPhoto(item, iv);
				flPhotoes.addView(iv);
			}
		}
		
		/**
		 * Forwards a thumbnail tap to the list as an item click with the thumbnail as the view, so
		 * the fragment's onItemClick finds its PhotoInfo tag; the id is the row's year from the
		 * adapter.
		 */
		private OnClickListener imageClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = HolderDate.this.listview.getPositionForView(v);
				HolderDate.this.listview
				.performItemClick(v, pos,
						ListAdapter.class.cast(HolderDate.this.listview.getAdapter()).getItemId(pos));
			}
		};

		/**
		 * Same 10 ms debounce as the year holder; the update trims surplus thumbnails before
		 * rebinding.
		 */
		private IOnDataChangedListener listener = new IOnDataChangedListener() {
			@Override
			public void onDataChanged() {
				if(HolderDate.this.parentView != null && HolderDate.this.parentView.getHandler() != null){
					HolderDate.this.parentView.getHandler().removeCallbacks(update);
					HolderDate.this.parentView.getHandler().postDelayed(update, 10);
				}
			}
		};
		Runnable update=new Runnable() {
			public void run() {
				removeAllViews(datePhotoes);
				addAllView(datePhotoes);
			}
		};
		
		/**
		 * A new date group trims surplus thumbnails before rebinding, keeping child indexes within
		 * the new group's photo list.
		 */
		void populate(DatePhotoes date){
			if(datePhotoes != date) removeAllViews(date);
			datePhotoes = date;
			datePhotoes.setListener(listener);
			
			tvDate.setText(DateUtils.formatYYYYMMDD(datePhotoes.dateOf));
			addAllView(datePhotoes);
		}

		/**
		 * Removes thumbnails from the end down to the date's photo count, clearing each removed
		 * view's PhotoInfo tag.
		 */
		final void removeAllViews(DatePhotoes date) {
			int dcount = date.photoes.size();
			int count = flPhotoes.getChildCount();
			for(int index = count - 1; index >= dcount; --index){
				flPhotoes.getChildAt(index).setTag(null);
				flPhotoes.removeViewAt(index);
			}
		}

		/**
		 * Rebinds existing thumbnails and appends the rest. Precondition: child count must not
		 * exceed the date's photo count, which removeAllViews ensures before this is called.
		 */
		final void addAllView( DatePhotoes date) {
			int dcount = date.photoes.size();
			int count = flPhotoes.getChildCount();
			int index = 0;
			for(;index < count ; ++index ){
				ImageView cview = ImageView.class.cast(flPhotoes.getChildAt(index));
				PhotoInfo item =
					date.photoes.get(index).getPhotoInfo();
				PhotoInfo holder = PhotoInfo.class.cast(cview.getTag());
				// Compared by identity, so a thumbnail already bound to the same PhotoInfo object
				// is not reloaded.
				if(holder != item)
					displayPhoto(item, cview);
			}
			
			if(dcount > count){
				for(index = count ; index<dcount ; ++index){
					ImageView view = ImageView.class.cast(inflater.inflate(
							R.layout.credcam_albumcred_list_dateitem_pic, flPhotoes, false));	
					PhotoInfo item =
						date.photoes.get(index).getPhotoInfo();
					displayPhoto(item, view);
					flPhotoes.addView(view);
				}
			}
		}

		/**
		 * Requests a server thumbnail sized to imgsize, forces the view square at that size, and
		 * tags it with the PhotoInfo used by the identity check and by onItemClick.
		 */
		private void displayPhoto(PhotoInfo item, ImageView image) {
			String url = com.xf.cloudalbum.communication.CAServer.thumbUrl(item.getPhotoKey(), imgsize);
			imageLoader.displayImage(url, image, options);
			ViewGroup.LayoutParams lp = image.getLayoutParams();
			lp.height = lp.width = imgsize;
			image.setLayoutParams(lp);
			image.setTag(item);
			
			image.setOnClickListener(imageClickListener);
		}
	}
	
	/**
	 * Passed to TaskUtils.stop and to each task.
	 */
	private static final String TAG = "CredPhotoCloudAlbumListFragment";
}
