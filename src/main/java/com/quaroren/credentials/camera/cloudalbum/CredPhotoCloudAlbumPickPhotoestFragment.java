/*
 * Lets the user pick photos from a cloud album, shown as a pull-to-refresh list with one row per
 * year; each year holds one section per date, and each date holds a four-column grid of
 * thumbnails. fetchList runs the album service in a background task and binds the returned list of
 * years to AdapterCloudAlbumList. HolderYear and HolderDate reuse their child views and rebuild
 * them when the service data reports a change. Tapping a thumbnail is forwarded as a list item
 * click, which toggles the selected flag of the photo held in that thumbnail's tag. The back
 * button gathers the ids of the selected photos and returns them to the calling activity.
 */
package com.quaroren.credentials.camera.cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.BorderImageView;
import com.prileria.layouts.FlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.service.bufferable.PhotoInfoCompareByTime;
import com.xf.cloudalbum.service.bufferable.PhotoInfoCompareByTime.ISelectedListener;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.DatePhotoes;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.IOnDataChangedListener;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime.YearPhotoes;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.R;

import java.util.ArrayList;
import java.util.List;

public class CredPhotoCloudAlbumPickPhotoestFragment extends BannerOnePageFragment {
	private static final String TAG = "CredPhotoCloudAlbumPickPhotoestFragment";
	/**
	 * Result extra key; its value is a long[] of photo ids and is set only when at least one photo
	 * is selected.
	 */
	public static final String RET_SELECTED_PHOTOIDS = "selphotoids"; 
	/**
	 * The load currently running; it is stopped before each new load and in onDestroy, so only one
	 * load's callback can update the list.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task ;

	private PullToRefreshListView listview ;
	
	/**
	 * Null until the first successful load; the banner buttons check for null, so they do nothing
	 * before data arrives.
	 */
	private AdapterCloudAlbumList adapter ;
	
	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.credcam_albumcred_list);
		contentView = contentStub.inflate() ;
		// The root of the inflated layout must be the PullToRefreshListView, otherwise the cast
		// throws.
		listview = PullToRefreshListView.class.cast(contentView);
		// Pulling down reloads from a service on which reset was called; pulling up loads without
		// reset.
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
				// Clicks forwarded from thumbnails carry the thumbnail view, whose tag is its
				// photo; a year row's own tag is a HolderYear, so such clicks are ignored.
				Object tag = view.getTag() ;
				if (tag != null && tag instanceof PhotoInfoCompareByTime) {
					PhotoInfoCompareByTime photo = PhotoInfoCompareByTime.class.cast(tag);
					// No view is touched here; the thumbnail badge changes in the
					// ISelectedListener registered in displayPhoto.
					photo.setSelected(!photo.isSelected());
				}
			}
		});
		listview.setLongClickable(true);
	}
	
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.credcam_titlebar_full);
		View banner = bannerStub.inflate() ;
		
		TextView.class.cast(banner.findViewById(R.id.ctb_title_label)).setText(R.string.credcam_lb_cloudalbum);
		TextView tvFunc = TextView.class.cast(banner.findViewById(R.id.ctb_btn_func));
		tvFunc.setText(R.string.credcam_lb_pick_select_rev);
		tvFunc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// Inverts the selection of every loaded photo across all years and dates; for
					// example, 3 selected out of 10 becomes the other 7.
					for (SeviceAlbumSortByCreateTime.YearPhotoes year : adapter.data) {
						for (SeviceAlbumSortByCreateTime.DatePhotoes day : year.photoes) {
							for (PhotoInfoCompareByTime item : day.photoes) {
								item.setSelected(!item.isSelected());
							}
						}
					}
				}
			}
		});
		
		banner.findViewById(R.id.ctb_btn_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Walks years, then dates, then photos in list order, so the ids come out in
				// display order.
				List<Long> selected = new ArrayList<Long>() ;
				if (adapter != null) {
					for (SeviceAlbumSortByCreateTime.YearPhotoes year : adapter.data) {
						for (SeviceAlbumSortByCreateTime.DatePhotoes day : year.photoes) {
							for (PhotoInfoCompareByTime item : day.photoes) {
								if (item.isSelected()) {
									selected.add(item.getPhotoInfo().getPhotoId());
								}
							}
						}
					}
				}
				// With nothing selected, the activity finishes without setResult, so the caller
				// receives no photo ids.
				if (!selected.isEmpty()) {
					Intent intent = new Intent() ;
					// Copies into a primitive array because the extra is stored as long[].
					long[] arr = new long[selected.size()];
					for (int i=0;i<arr.length;i++) {
						arr[i] = selected.get(i);
					}
					intent.putExtra(RET_SELECTED_PHOTOIDS, arr);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				} else {
					getActivity().finish();
				}
			}
		}) ;
	}
	
	private void fetchList(final boolean reset) {
		// Cancels any load still running, so a late callback from it cannot overwrite the new one.
		TaskUtils.stop(task, TAG);
		// Each load gets a new service instance; reset is called on it only for a pull-down.
		final SeviceAlbumSortByCreateTime service = new SeviceAlbumSortByCreateTime() ;
		if (reset) {
			service.reset();
		}
		task = new StandarJsonServiceAsyncTask<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>>(service, new IDataPopulate<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>>() {
			@Override
			public void onData(IExecutor<ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes>> provider, ResponseList<SeviceAlbumSortByCreateTime.YearPhotoes> result) {
				FragmentActivity act = getActivity();
				// The callback can arrive after the fragment has left its activity; in that case
				// nothing is touched, not even the refresh indicator.
				if (act != null) {
					if (result.isSuccess()) {
						// The first success, or any reset load, creates a new adapter over the
						// returned list, which rebuilds every row. Other loads only ask the
						// existing adapter to redraw, so it keeps the list it already holds.
						if (adapter == null) {
							adapter = new AdapterCloudAlbumList(result.getData(), LayoutInflater.from(act));
							listview.setAdapter(adapter);
						} else {
							if (reset) {
								adapter = new AdapterCloudAlbumList(result.getData(), LayoutInflater.from(act));
								listview.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					} else {
						// On failure the server message is shown and the list keeps its current
						// content.
						Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Ends the pull animation after both success and failure.
					listview.onRefreshComplete();
				}
			}
		}, getActivity(), TAG);
		task.exec();
	}
	
	@Override
	public void onDestroy() {
		// Stops the pending load so its callback does not reach a destroyed fragment.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}

	/**
	 * One list row per year; HolderYear builds each row's date sections and thumbnails.
	 */
	static class AdapterCloudAlbumList extends BaseAdapter {
		private List<SeviceAlbumSortByCreateTime.YearPhotoes> data ;
		private DisplayImageOptions options ;
		private ImageLoader imageLoader ;
		private LayoutInflater inflater ;
		public AdapterCloudAlbumList(List<SeviceAlbumSortByCreateTime.YearPhotoes> data, LayoutInflater inflater) {
			this.data = data ;
			this.inflater = inflater ;
			imageLoader = ImageLoader.getInstance();
			
			// The same placeholder drawable is shown while loading, for an empty url and on
			// failure. Thumbnails are cached on disk only, not in memory, and are decoded with
			// power-of-two downsampling.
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
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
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
			// The year itself serves as the row id, so two entries for the same year would share
			// an id.
			return getItem(position).year;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			YearPhotoes item = getItem(position);
			HolderYear holder = null ;
			// A new row stores its holder as the view tag; a recycled row reuses that holder, and
			// populate rebinds it to the new year.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.credcam_albumcred_list_yearitem, parent, false);
				// The position passed here is the one at creation; a recycled row keeps it.
				holder = new HolderYear(convertView, inflater, imageLoader, options, AbsListView.class.cast(parent), position);
				convertView.setTag(holder);
			} else {
				holder = HolderYear.class.cast(convertView.getTag());
			}
			holder.populate(item);
			return convertView;
		}
	}
	
	/**
	 * Binds one year row: child 0 of parentView is the year label, and each following child is a
	 * date section whose tag is its HolderDate.
	 */
	static class HolderYear {
		private LayoutInflater inflater ;
		private DisplayImageOptions options ;
		private ImageLoader imageLoader ;
		private AbsListView listview ;
		private int position ;
		
		YearPhotoes yearPhotos ;
		ViewGroup parentView ;
		
		private TextView tvYear ;
		
		HolderYear(View view, LayoutInflater inflater, ImageLoader imageLoader, DisplayImageOptions options, AbsListView listview, int position) {
			this.parentView  = ViewGroup.class.cast(view);
			this.inflater = inflater;
			this.imageLoader = imageLoader;
			this.options = options;
			this.listview = listview ;
			this.position = position ;
			tvYear = TextView.class.cast(parentView.findViewById(R.id.caly_lb_year));
		}
		
		/**
		 * Rebuilds the date sections from the current year data; it is posted from the data change
		 * listener.
		 */
		Runnable update = new Runnable() {
			@Override
			public void run() {
				addAllView(yearPhotos);
			}
		} ;
		private IOnDataChangedListener listener = new IOnDataChangedListener() {
			@Override
			public void onDataChanged() {
				// Removes any pending update before posting a new one, so a burst of changes
				// within 10 ms causes a single rebuild. Changes that arrive while the row is
				// detached, and so has no handler, are dropped.
				if (parentView != null && parentView.getHandler() != null) {
					parentView.getHandler().removeCallbacks(update);
					parentView.getHandler().postDelayed(update, 10);
				}
			}
		};
		
		void populate(YearPhotoes year) {
			// Trims surplus date sections only when the row switches to another year, so
			// addAllView does not read past the new year's date list.
			if (yearPhotos != year) {
				removeAllViews(year);
			}
			yearPhotos = year ;
			// Registers this holder's listener on the year, so data changes refresh this row.
			yearPhotos.setListener(listener);
			tvYear.setText(new StringBuffer().append(yearPhotos.year).append(parentView.getResources().getString(R.string.credcam_unit_year)).toString());
			
			addAllView(yearPhotos);
		}
		
		private void removeAllViews(YearPhotoes year) {
			int ycount = year.photoes.size();
			int count = parentView.getChildCount();
			// Keeps the label plus ycount sections. For example, with 5 children and 2 dates it
			// removes indexes 4 and 3, leaving 0, 1 and 2. Each removed section's date data loses
			// its listener.
			for (int index=count-1;index>ycount;index--) {
				View cview = parentView.getChildAt(index);
				HolderDate.class.cast(cview.getTag()).datePhotoes.setListener(null);
				cview.setTag(null);
				parentView.removeViewAt(index);
			}
		}
		
		// child 0 is the year label, children from 1 on hold one date each
		final void addAllView(YearPhotoes year) {
			int ycount = year.photoes.size();
			int count = parentView.getChildCount();
			// The existing section at index i shows date i-1. A section already bound to that date
			// only appends new thumbnails; any other section is fully rebound. This requires the
			// child count minus one to be no more than the number of dates.
			for (int index=1;index<count;index++) {
				View cview = parentView.getChildAt(index);
				HolderDate holder = HolderDate.class.cast(cview.getTag());
				if (holder.datePhotoes == year.photoes.get(index-1)) {
					holder.notifyDateChanged();
				} else {
					holder.populate(year.photoes.get(index-1));
				}
			}
			// Appends sections for the remaining dates; for example, with 3 children (the label
			// and 2 dates) and 4 dates, it adds dates 2 and 3.
			for (int index=count-1;index<ycount;index++) {
				View view = inflater.inflate(R.layout.credcam_albumcred_list_dateitem, parentView,  false);
				HolderDate holder = new HolderDate(view, inflater, imageLoader, options, listview, position);
				holder.populate(year.photoes.get(index));
				view.setTag(holder);
				parentView.addView(view);
			}
		}
	}
	
	/**
	 * Binds one date section: a date label and a FlowLayout whose child i is a BorderImageView
	 * showing photo i of the date, with that photo as its tag.
	 */
	static class HolderDate {
		ViewGroup parentView ;
		private LayoutInflater inflater ;
		private DisplayImageOptions options ;
		private ImageLoader imageLoader ;
		AbsListView listview ;
		int position ;
		
		DatePhotoes datePhotoes ;
		private TextView tvDate ;
		private FlowLayout flPhotoes ;
		HolderDate(View view, LayoutInflater inflater, ImageLoader imageLoader, DisplayImageOptions options, AbsListView listview, int position) {
			this.parentView = ViewGroup.class.cast(view) ;
			this.inflater = inflater ;
			this.options = options ;
			this.imageLoader = imageLoader ;
			this.listview = listview ;
			this.position = position ;
			tvDate = TextView.class.cast(parentView.findViewById(R.id.caly_lb_date));
			flPhotoes = FlowLayout.class.cast(parentView.findViewById(R.id.caly_fl_photoes));
			LinearLayout.LayoutParams lp = LinearLayout.LayoutParams.class.cast(flPhotoes.getLayoutParams());
			// Margins and padding of the grid; these and the three gaps between four columns are
			// subtracted from the screen width to get a square thumbnail size. For example, width
			// 1080, space 40 and spacing 10 give (1080-40-30)/4 = 252.
			int  space = lp.leftMargin+lp.rightMargin+flPhotoes.getPaddingLeft() + flPhotoes.getPaddingRight();
			// four thumbnails per row
			imgsize = (JoyeEnvironment.Instance.getScreenWidth() - space - (flPhotoes.getHorizontalSpacing()*3))/4;
		}
		
		/**
		 * Only appends thumbnails for photos beyond the current child count; existing thumbnails
		 * are not rebound, and when the list has shrunk its extra thumbnails stay in place.
		 */
		void notifyDateChanged() {
			int dcount = datePhotoes.photoes.size();
			int count = flPhotoes.getChildCount();
			if (dcount != count) {
				for (int index=count;index<dcount;index++) {
					BorderImageView image = BorderImageView.class.cast(inflater.inflate(R.layout.credcam_albumcred_list_dateitem_pic, flPhotoes, false));
					PhotoInfoCompareByTime item = datePhotoes.photoes.get(index);
					displayPhoto(item, image);
					flPhotoes.addView(image);
				}
			}
		}
		
		private void displayPhoto(final PhotoInfoCompareByTime item, final BorderImageView image) {
			// The thumbnail is requested at the computed grid size, and the view is sized to the
			// same square.
			String url = CAServer.thumbUrl(item.getPhotoInfo().getPhotoKey(), imgsize);
			imageLoader.displayImage(url, image, options);
			ViewGroup.LayoutParams lp = image.getLayoutParams() ;
			lp.width = lp.height = imgsize;
			image.setLayoutParams(lp);
			
			// The tag links the view to its photo; both item clicks and the selection listener
			// read it.
			image.setTag(item);
			image.setOnClickListener(imageClickListener);
			
			// Thumbnails get reused for other photos, so the listener checks the tag and ignores
			// changes to a photo this view no longer shows.
			item.setListener(new ISelectedListener() {
				@Override
				public void onChanged(boolean selected) {
					if (image.getTag() != item) {
						return;
					}
					if (selected) {
						image.showBadge();
					} else {
						image.hideBadge();
					}
				}
			});
			// Sets the badge from the current state, since the listener only reports later
			// changes.
			if (item.isSelected()) {
				image.showBadge();
			} else {
				image.hideBadge();
			}
		}
		
		private IOnDataChangedListener listener = new IOnDataChangedListener() {
			@Override
			public void onDataChanged() {
				// The same 10 ms coalescing as in HolderYear; the posted update trims and then
				// rebinds the whole grid.
				if (parentView != null && parentView.getHandler() != null) {
					parentView.getHandler().removeCallbacks(update);
					parentView.getHandler().postDelayed(update, 10);
				}
			}
		}; 
		
		void populate(DatePhotoes date) {
			// On a switch to another date, surplus thumbnails are dropped first, so the first loop
			// of addAllView stays within the new date's photos.
			if (datePhotoes != date) {
				removeAllViews(date);
			}
			datePhotoes = date;
			datePhotoes.setListener(listener);
			tvDate.setText(DateUtils.formatYYYYMMDD(datePhotoes.dateOf));
			
			addAllView(datePhotoes);
		}
		
		Runnable update = new Runnable() {
			@Override
			public void run() {
				removeAllViews(datePhotoes);
				addAllView(datePhotoes);
			}
		} ;
		
		final void removeAllViews(DatePhotoes date) {
			int dcount = date.photoes.size();
			int count = flPhotoes.getChildCount();
			// Removes children from the end down to dcount; for example, with 6 thumbnails and 4
			// photos it removes indexes 5 and 4. Clearing each tag makes any selection listener
			// still pointing at that view ignore later changes.
			for (int index=count-1;index>=dcount;index--) {
				View cview = flPhotoes.getChildAt(index);
				cview.setTag(null);
				flPhotoes.removeViewAt(index);
			}
		}
		// a click on a thumbnail is passed on as a click on the list row
		private View.OnClickListener imageClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forwards the click to the list's item click, so the fragment's
				// OnItemClickListener receives the thumbnail view and toggles its photo.
				int pos = listview.getPositionForView(v);
				listview.performItemClick(v, pos, ((ListAdapter)listview.getAdapter()).getItemId(pos));
			}
		}; 
		
		
		final void addAllView(DatePhotoes date) {
			int dcount = date.photoes.size();
			int count = flPhotoes.getChildCount();
			// Rebinds only thumbnails whose tag is not the photo now at their index; this requires
			// the child count to be no more than dcount, which removeAllViews ensures when the
			// date changes.
			for (int index=0;index<count;index++) {
				BorderImageView cview = BorderImageView.class.cast(flPhotoes.getChildAt(index));
				PhotoInfoCompareByTime item = date.photoes.get(index);
				PhotoInfoCompareByTime holder = PhotoInfoCompareByTime.class.cast(cview.getTag());
				if (holder != item) {
					displayPhoto(item, cview);
				}
			}
			// Appends one thumbnail for each photo beyond the existing children.
			if (dcount > count) {
				for (int index=count;index<dcount;index++) {
						BorderImageView view = BorderImageView.class.cast(inflater.inflate(R.layout.credcam_albumcred_list_dateitem_pic, flPhotoes, false));					
						PhotoInfoCompareByTime item = date.photoes.get(index);
						displayPhoto(item, view);
						flPhotoes.addView(view);
				}
			}
		}
	
		/**
		 * Side length in pixels of a square thumbnail, set once in the constructor.
		 */
		private int imgsize ;
	}
	
}
