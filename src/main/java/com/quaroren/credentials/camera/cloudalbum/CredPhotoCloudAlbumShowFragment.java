/*
 * Shows the user's cloud-album photos one per page in a ViewPager, and returns the chosen photo to
 * the calling activity for printing, or saves it to the DCIM folder, or deletes it on the server.
 * onCreate reads an optional photo id, onCreateContentView builds the pager and starts fetchList,
 * and the list callback creates or refills the adapter and then jumps once to that photo through
 * updatePosition. The task field is shared by fetchList, save and delete: each stops whatever task
 * it holds before replacing it, and onDestroy stops it too. Results go back through setResult:
 * print and save give RESULT_OK with extras, and the back button or back key gives
 * RESULT_CANCELED.
 */
package com.quaroren.credentials.camera.cloudalbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponse;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.service.ServiceCredAlbumListSimple;
import com.xf.cloudalbum.service.ServiceDeleteAlbumPicture;
import com.xf.cloudalbum.service.bufferable.SeviceAlbumSortByCreateTime;
import com.xf.cloudalbum.service.disk.DownloadPicToFileExecutor;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.CredCamDialogLbDelete;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.cameraskin.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CredPhotoCloudAlbumShowFragment extends BannerOnePageFragment implements
        EmptyActivity.IFragmentOnKeyDownHandler {

    private static final String TAG = "CredPhotoCloudAlbumShowFragment";

    /**
     * Intent extra holding the photo id to open on; when absent onCreate stores -1, which
     * updatePosition treats as no selection.
     */
    public static final String EXTRA_SELECTED_PHOTOID = "photoid";

    /**
     * Result extra keys filled by print() from the PhotoInfo on the current page.
     */
    public static final String RET_PRINT_PHOTOID = "pid";

    public static final String RET_PRINT_USERID = "uid";

    public static final String RET_PRINT_APPID = "appid";

    public static final String RET_PRINT_ALBUMID = "alid";

    public static final String RET_PRINT_PHOTONAME = "name";

    /**
     * Result extra written by save(): a file Uri pointing at the downloaded JPEG.
     */
    public static final String RET_SAVE_PATH = "savepath";

    /**
     * The one async task slot shared by fetchList, save and delete; each calls TaskUtils.stop on
     * the old value before assigning a new task.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;

    private AdapterAlbumList adapter;

    private ViewPager vpCloudAlbum;

    private View llbottom;

    private TextView tvNumHint, tvFunc;

    /**
     * Photo id to jump to once the list is loaded; updatePosition resets it to -1 after its first
     * lookup, so a later resume or refetch does not move the pager again.
     */
    private long photoId;

    private ViewPager.OnPageChangeListener vpCloudAlbumPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            StringBuffer buffer = new StringBuffer();
            // The counter is 1-based: selecting index 2 of 5 pages shows "3/5".
            buffer.append(String.valueOf(arg0 + 1)).append("/").append(adapter.getCount());
            tvNumHint.setText(buffer.toString());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        photoId = getActivity().getIntent().getLongExtra(EXTRA_SELECTED_PHOTOID, -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.credcam_albumcred_shower);
        contentView = contentStub.inflate();
        tvNumHint = TextView.class.cast(contentView.findViewById(R.id.cas_pid_pageindex));
        llbottom = contentView.findViewById(R.id.cas_ll_bottom_func);
        vpCloudAlbum = ViewPager.class.cast(contentView.findViewById(R.id.cas_vp_shower));
        vpCloudAlbum.setOnPageChangeListener(vpCloudAlbumPageChangeListener);
        // The adapter stays null until the first list arrives, so taps on these buttons before
        // then do nothing; once it exists, getCurrentItem() indexes straight into adapter.data.
        contentView.findViewById(R.id.cas_tv_again).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (adapter != null)
                    print(adapter.data.get(vpCloudAlbum.getCurrentItem()));
            }
        });
        contentView.findViewById(R.id.cas_tv_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (adapter != null)
                    save(adapter.data.get(vpCloudAlbum.getCurrentItem()));
            }
        });
        // Started only after vpCloudAlbum is assigned, because the list callback sets the adapter
        // on it.
        fetchList();
    }

    /**
     * Downloads the photo to the DCIM path, then returns its file Uri as RESULT_OK and finishes;
     * if the fragment is no longer attached when the download ends, getActivity() is null and
     * nothing is returned.
     */
    private void save(PhotoInfo photoInfo) {
        TaskUtils.stop(task, TAG);
        // The file name comes only from the photo key, so saving the same photo twice targets the
        // same file.
        final File target = new File(JoyeEnvironment.Instance.getDcimPath(), photoInfo.getPhotoKey()
                + ".jpg");
        IExecutor<Void> exec = new DownloadPicToFileExecutor(target, photoInfo);
        task = new StandarJsonServiceAsyncTask<Void>(exec, new IDataPopulate<Void>() {

            @Override
            public void onData(IExecutor<Void> provider, Void result) {
                final FragmentActivity act = getActivity();
                if (act != null) {
                    final Intent intent = new Intent();
                    intent.putExtra(RET_SAVE_PATH, Uri.fromFile(target));
                    act.setResult(Activity.RESULT_OK, intent);
                    act.finish();
                }
            }
        }, getActivity(), TAG);
        task.exec();
    }

    /**
     * Needs no network: it copies the photo's identifiers and name into the result and finishes
     * the activity at once.
     */
    private void print(PhotoInfo photoInfo) {
        final Intent intent = new Intent();
        intent.putExtra(RET_PRINT_PHOTOID, photoInfo.getPhotoId());
        intent.putExtra(RET_PRINT_USERID, photoInfo.getUserId());
        intent.putExtra(RET_PRINT_APPID, photoInfo.getAppId());
        intent.putExtra(RET_PRINT_ALBUMID, photoInfo.getAlbumId());
        intent.putExtra(RET_PRINT_PHOTONAME, photoInfo.getName());

        FragmentActivity act = getActivity();
        act.setResult(Activity.RESULT_OK, intent);
        act.finish();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.credcam_titlebar_full);
        View banner = bannerStub.inflate();
        TextView.class.cast(banner.findViewById(R.id.ctb_title_label)).setText(
                R.string.credcam_lb_cloudalbum);
        tvFunc = TextView.class.cast(banner.findViewById(R.id.ctb_btn_func));
        tvFunc.setText(R.string.credcam_lb_cloudcreddelete);
        tvFunc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The delete goes through a confirmation dialog; the current page is read only
                // when the user confirms, not when the dialog opens.
                CredCamDialogLbDelete camDialogLbDelete = new CredCamDialogLbDelete(getActivity(),
                        new CredCamDialogLbDelete.IDeleteListener() {
                            @Override
                            public void onDelete() {
                                if (adapter != null)
                                    delete(adapter.data.get(vpCloudAlbum.getCurrentItem()));
                            }
                        });
                camDialogLbDelete.show();
            }
        });
        banner.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                FragmentActivity act = getActivity();
                act.setResult(Activity.RESULT_CANCELED, intent);
                act.finish();
            }
        });
    }

    /**
     * Deletes the photo on the server; on success the local list, the pager and the buffered copy
     * are updated, but only while isVisible() holds, so a reply that arrives while the fragment is
     * hidden leaves the local list untouched.
     */
    protected void delete(final PhotoInfo photoInfo) {
        TaskUtils.stop(task, TAG);
        final ServiceDeleteAlbumPicture service = new ServiceDeleteAlbumPicture(
                photoInfo.getPhotoId());
        task = new StandarJsonServiceAsyncTask<CAResponse>(service,
                new IDataPopulate<CAResponse>() {

                    @Override
                    public void onData(IExecutor<CAResponse> provider, CAResponse result) {
                        if (isVisible()) {
                            if (result.isError())
                                Toast.makeText(getActivity(), result.getException().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            else {
                                // Must run before the removal, because updateIndex computes the
                                // new total as getCount() - 1 from the count that still includes
                                // this photo.
                                updateIndex();
                                // Removal relies on PhotoInfo equality; after
                                // notifyDataSetChanged, getItemPosition reports POSITION_NONE for
                                // this key, so the pager drops its page.
                                adapter.data.remove(photoInfo);
                                adapter.notifyDataSetChanged();
                                // delete cache
                                SeviceAlbumSortByCreateTime.deletePhotoInBuffer(photoInfo
                                        .getPhotoId());
                            }
                        }
                    }
                }, getActivity(), TAG);
        task.exec();
    }

    /**
     * Runs before the deleted photo leaves the list. With one photo left, the counter, delete
     * button and bottom bar are hidden. With 5 photos at index 0 it shows "1/4"; at index 3 it
     * shows "4/4".
     */
    private void updateIndex() {
        StringBuffer buffer = new StringBuffer();
        if (adapter.getCount() == 1) {
            tvNumHint.setVisibility(View.INVISIBLE);
            tvFunc.setVisibility(View.INVISIBLE);
            llbottom.setVisibility(View.INVISIBLE);
        } else if (vpCloudAlbum.getCurrentItem() == 0) {
            buffer.append(String.valueOf(1)).append("/").append(adapter.getCount() - 1);
            tvNumHint.setText(buffer.toString());
        } else {
            // Math.min caps the index on the last page: with 5 photos at index 4, 4 + 1 = 5 is
            // capped to 4, giving "4/4".
            buffer.append(String.valueOf(Math.min(vpCloudAlbum.getCurrentItem() + 1,
                    adapter.getCount() - 1))).append("/")
                    .append(adapter.getCount() - 1);
            tvNumHint.setText(buffer.toString());
        }
    }

    /**
     * Loads the album list. On the first result it builds the adapter; on later results it refills
     * the existing one. A result that arrives after the fragment has detached is ignored.
     */
    private void fetchList() {
        TaskUtils.stop(task, TAG);
        final ServiceCredAlbumListSimple service = new ServiceCredAlbumListSimple();
        task = new StandarJsonServiceAsyncTask<CAResponseCollection<PhotoInfo>>(service,
                new IDataPopulate<CAResponseCollection<PhotoInfo>>() {

                    @Override
                    public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider,
                            CAResponseCollection<PhotoInfo> result) {
                        FragmentActivity act = getActivity();
                        if (act != null) {
                            if (result.isError()) {
                                Toast.makeText(getActivity(), result.getException().getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                final Collection<PhotoInfo> data = result.getData();
                                if (null == adapter) {
                                    // A returned List is used as is, so the adapter holds that
                                    // same list instance; any other collection is copied, because
                                    // the adapter reads items by index.
                                    final List<PhotoInfo> list = data instanceof List<?> ? (List<PhotoInfo>) data
                                            : new ArrayList<PhotoInfo>(data);
                                    adapter = new AdapterAlbumList(list, LayoutInflater.from(act));
                                    vpCloudAlbum.setAdapter(adapter);
                                } else {
                                    // Refilling in place keeps the list reference that the adapter
                                    // and the click handlers read.
                                    adapter.data.clear();
                                    adapter.data.addAll(data);
                                    adapter.notifyDataSetChanged();
                                }
                                // Now that data exists, jumps to the photo requested through
                                // EXTRA_SELECTED_PHOTOID, if it is still pending.
                                updatePosition();
                            }
                        }
                    }
                }, getActivity(), TAG);
        task.exec();
    }

    @Override
    public void onResume() {
        // Also tried on resume, in case the adapter already exists; because photoId is cleared
        // after one lookup, at most one of these calls ever jumps.
        updatePosition();
        super.onResume();
    }

    private void updatePosition() {
        if (null != adapter && photoId >= 0) {
            int selectPosition = -1;
            // Linear search by id: for example, if photoId is 42 and the photo at index 3 has id
            // 42, then selectPosition becomes 3.
            for (int index = 0; index < adapter.data.size(); index++) {
                PhotoInfo photo = adapter.data.get(index);
                if (photoId == photo.getPhotoId()) {
                    selectPosition = index;
                    break;
                }
            }
            // Cleared even when no photo matched, so a missing id is never searched for again.
            photoId = -1;
            if (selectPosition >= 0) {
                final int finalSelectPosition = selectPosition;
                // post() defers the jump to a later pass of the UI thread's message queue, after
                // the adapter has just been set or notified. The counter text is set here directly
                // rather than left to onPageSelected.
                contentView.post(new Runnable() {

                    @Override
                    public void run() {
                        vpCloudAlbum.setCurrentItem(finalSelectPosition, true);
                        StringBuffer buffer = new StringBuffer();
                        buffer.append(String.valueOf(finalSelectPosition + 1)).append("/")
                                .append(adapter.getCount());
                        tvNumHint.setText(buffer.toString());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops any pending fetch, save or delete task as the fragment goes away.
        TaskUtils.stop(task, TAG);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The return value tells the hosting EmptyActivity whether the key was consumed.
        boolean handle;
        // The back key cancels and finishes the activity; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final Intent intent = new Intent();
            final FragmentActivity act = getActivity();
            act.setResult(Activity.RESULT_CANCELED, intent);
            act.finish();
            handle = true;
        } else {
            handle = false;
        }
        return handle;
    }

    /**
     * Page keys are the PhotoInfo objects themselves; each page view is tagged with its photo.
     */
    static class AdapterAlbumList extends PagerAdapter {
        /**
         * Position-to-view map: filled in instantiateItem and cleared in destroyItem.
         */
        private SparseArray<View> views = new SparseArray<View>();
        /**
         * Weak references to page views removed in destroyItem. createView reuses them, and the GC
         * can still reclaim any that are not reused.
         */
        private List<WeakReference<View>> garbage = new ArrayList<WeakReference<View>>(3);
        final List<PhotoInfo> data;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        LayoutInflater inflater;

        public AdapterAlbumList(List<PhotoInfo> data, LayoutInflater inflater) {
            this.data = data;
            this.inflater = inflater;
            imageLoader = ImageLoader.getInstance();
            // Uses one placeholder for loading, empty URI and failure; caches on disk but not in
            // memory; downsamples by powers of two; and decodes as RGB_565, which takes 2 bytes
            // per pixel against 4 for ARGB_8888.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mr)
                    .showImageForEmptyUri(R.drawable.mr).showImageOnFail(R.drawable.mr)
                    .resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true)
                    .considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler()).build();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            boolean b = false;
            // A key matches only the view tagged with that photo in instantiateItem().
            b = arg1.equals(arg0.getTag());
            return b;
        }

        /**
         * The PhotoInfo is returned as the page key and also set as the view's tag;
         * isViewFromObject and destroyItem both match views by that tag.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View convertView = createView(container);
            ImageView img = ImageView.class.cast(convertView);
            PhotoInfo photo = data.get(position);
            // The image URL is built from the photo key, so pages for equal keys load the same
            // picture.
            imageLoader.displayImage(CAServer.picUrl(photo.getPhotoKey()), img, options);
            container.addView(convertView);
            views.put(position, convertView);
            convertView.setTag(photo);
            return photo;
        }

        /**
         * First drops references the GC has already cleared. It walks from the end so that
         * removing an entry does not shift entries not yet checked. Then it reuses the oldest
         * surviving view, or inflates a new one if none is left.
         */
        private View createView(ViewGroup container) {
            for (int i = garbage.size() - 1; i >= 0; i--) {
                WeakReference<View> gb = garbage.get(i);
                if (gb.get() == null) {
                    garbage.remove(i);
                }
            }
            if (garbage.isEmpty()) {
                return inflater.inflate(R.layout.credcam_imageviewer, container, false);
            } else {
                return garbage.remove(0).get();
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewGroup viewgroup = ViewGroup.class.cast(container);
            View view = null;
            // The view is found by matching its tag against the page key, not by position, because
            // positions shift after a deletion.
            for (int i = 0; i < viewgroup.getChildCount(); i++) {
                if (object.equals(viewgroup.getChildAt(i).getTag())) {
                    view = viewgroup.getChildAt(i);
                    break;
                }
            }
            viewgroup.removeView(view);
            views.remove(position);
            garbage.add(new WeakReference<View>(view));
        }

        @Override
        public int getItemPosition(Object object) {
            int index;
            // Photos no longer in data report POSITION_NONE so the pager drops their pages; the
            // rest report their current index.
            if (!data.contains(object)) {
                index = POSITION_NONE;
            } else
                index = data.indexOf(object);
            return index;
        }

    }

}
