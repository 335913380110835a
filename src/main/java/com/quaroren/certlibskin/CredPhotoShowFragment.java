/*
 * Shows the photos of one certificate in a swipeable pager. On creation it reads a picture number
 * from the hosting activity's intent and asks the server for the matching certificate record. It
 * takes that record's photo ids, loads those photos from the cloud album and orders them to match
 * the certificate before handing them to the pager adapter. The lookup, photo-list and
 * save-to-disk jobs share one task field, and each start first passes the previous task to
 * TaskUtils.stop. The title bar shows "current/total", a save button downloads the visible photo
 * to the DCIM folder, and the back button or back key finishes the activity as cancelled.
 */
package com.quaroren.certlibskin;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.prileria.android.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.xf.cloudalbum.communication.CAResponseCollection;
import com.xf.cloudalbum.communication.CAServer;
import com.xf.cloudalbum.service.ServiceCredPhotoList;
import com.xf.cloudalbum.service.disk.DownloadPicToFileExecutor;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.certphoto.bean.CertPhotoInfo;
import com.quaroren.asclient.executor.certphoto.GetCertPhotoInfoByPicNosExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.certlibskin.util.CertPhotoIdsUtil;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The raw List cast used when building the adapter's list needs this suppression.
 */
@SuppressWarnings("rawtypes")
public class CredPhotoShowFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * 电子证照相关信息
     */
    public static final String RET_CERTPHOTO = "certphoto";

    /**
     * 电子证照保存的路径
     */
    public static final String RET_SAVE_PATH = "savepath";
    public static final String RETURN_RESULT = "returnKey";
    /**
     * Intent extra key under which the hosting activity passes the picture number read in
     * onCreate.
     */
    public static final String EXTRA_SELECTED_PICID = "selectec_picid";

    public enum DetailResult {
        GETELECTRIC,//领取二维码
        PRINT//打印
    }

    private static final String TAG = "CredPhotoCloudAlbumShowFragment";
    /**
     * Request code for the QR-code screen; onActivityResult matches it to dismiss the dialog.
     */
    private static final int INTENT_QR_CODE_GET_PIC = 1;

    private AdapterAlbumList adapter;
    private TextView tvNumHint;
    private TextView tvFunc;
    private ViewPager vpCloudAlbum;
    private View llbottom;
    /**
     * Keeps the title label in "n/total" form; positions are zero-based, so the third of five
     * pages shows "3/5".
     */
    private ViewPager.OnPageChangeListener vpCloudAlbumPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            StringBuffer sb = new StringBuffer();
            sb.append(String.valueOf(position + 1)).append("/").append(adapter.getCount());
            tvNumHint.setText(sb.toString());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    private CredPhotoInfoDetailDelegate photoInfoDetailDelegate;
    /**
     * Holds whichever network job was started last; fetchList, getPhotoInfosFromCloud and save
     * each replace it, and onDestroy stops it.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;
    /**
     * Kept so onActivityResult can dismiss the dialog after the QR-code screen returns OK.
     */
    private GetElectricPicDialog getElectricPicDialog;
    /**
     * Picture number sent to the certificate lookup and to the QR-code screen; it is null if the
     * intent lacks the extra.
     */
    private String picNo;
    private CertPhotoInfo certPhotoInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // picNo must be set before onCreateContentView runs, because that method calls fetchList,
        // which sends it to the server.
        Intent intent = getActivity().getIntent();
        picNo = intent.getStringExtra(EXTRA_SELECTED_PICID);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {

        contentStub.setLayoutResource(R.layout.certinfo_shower);
        contentView = contentStub.inflate();
        llbottom = contentView.findViewById(R.id.cas_ll_bottom_func);
        vpCloudAlbum = ViewPager.class.cast(contentView.findViewById(R.id.cas_vp_shower));
        vpCloudAlbum.setOnPageChangeListener(vpCloudAlbumPageChangeListener);

        contentView.findViewById(R.id.tv_getEpic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getElectricPic();
            }
        });
        contentView.findViewById(R.id.tv_goPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps get() from failing before the photo list has arrived or when it
                // came back empty.
                if (adapter != null && !adapter.data.isEmpty()) {
                    print(adapter.data.get(vpCloudAlbum.getCurrentItem()));
                }
            }
        });

        // The delegate is created before fetchList so that the lookup callback can fill it with
        // the certificate details.
        photoInfoDetailDelegate = new CredPhotoInfoDetailDelegate(contentView);
        fetchList();
    }

    /**
     * A null photo is ignored; otherwise the picture is downloaded to DCIM as "<photoKey>.jpg".
     */
    private void save(PhotoInfo photo) {
        if (photo != null) {
            TaskUtils.stop(task, TAG);
            File path = new File(JoyeEnvironment.Instance.getDcimPath(), photo.getPhotoKey() + ".jpg");
            IExecutor<Void> executor = new DownloadPicToFileExecutor(path, photo);
            task = new StandarJsonServiceAsyncTask<>(executor, new IDataPopulate<Void>() {

                @Override
                public void onData(IExecutor<Void> provider, Void data) {
                    // The job can finish after the fragment has left its activity, so the success
                    // toast is shown only while one is attached.
                    FragmentActivity act = getActivity();
                    if (act != null) {
                        Toast.makeText(getActivity(), getString(R.string.save_to_native_success), Toast.LENGTH_SHORT).show();
                    }
                }
            }, getActivity(), TAG);
            task.exec();
        }
    }

    private void getElectricPic() {
        shoGetElectricPicDialog();
    }

    private void print(PhotoInfo photo) {
        Toast.makeText(getActivity(), getString(R.string.xf_todo), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.credcam_titlebar_full);
        View banner = bannerStub.inflate();
        // The title label doubles as the page counter updated by the page listener.
        tvNumHint = TextView.class.cast(banner.findViewById(R.id.ctb_title_label));

        tvFunc = TextView.class.cast(banner.findViewById(R.id.ctb_btn_func));
        tvFunc.setText(R.string.credcam_btn_save);
        tvFunc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null && !adapter.data.isEmpty()) {
                    save(adapter.data.get(vpCloudAlbum.getCurrentItem()));
                }
            }
        });
        banner.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goback();
            }
        });
    }

    /**
     * Sends a one-element array holding picNo; on a null or empty result nothing more happens and
     * the pager stays empty.
     */
    private void fetchList() {
        TaskUtils.stop(task, TAG);
        IExecutor<ResponseList<CertPhotoInfo>> executor = new GetCertPhotoInfoByPicNosExecutor(new String[]{picNo});
        task = new StandarJsonServiceAsyncTask<>(executor, new IDataPopulate<ResponseList<CertPhotoInfo>>() {
            @Override
            public void onData(IExecutor<ResponseList<CertPhotoInfo>> provider, ResponseList<CertPhotoInfo> certPhotoInfos) {
                ///此处满足一个电子证照编号对应一个证照
                if (certPhotoInfos.getData() != null && !certPhotoInfos.getData().isEmpty()) {
                    // Only the first record is used, since one picture number maps to one
                    // certificate.
                    certPhotoInfo = certPhotoInfos.getData().get(0);
                    final Collection<Long> photoids = CertPhotoIdsUtil.getPhotoIdsSingleCert(certPhotoInfo);
                    // The photo request is started before the detail panel is filled; it replaces
                    // the lookup task in the shared field.
                    getPhotoInfosFromCloud(photoids);
                    photoInfoDetailDelegate.init(certPhotoInfo);
                }
            }
        }, getActivity(), TAG);
        task.exec();
    }

    public void getPhotoInfosFromCloud(Collection<Long> photoids) {
        TaskUtils.stop(task, TAG);
        IExecutor<CAResponseCollection<PhotoInfo>> executor = new ServiceCredPhotoList(photoids);
        task = new StandarJsonServiceAsyncTask<>(executor, new IDataPopulate<CAResponseCollection<PhotoInfo>>() {

            @Override
            public void onData(IExecutor<CAResponseCollection<PhotoInfo>> provider, CAResponseCollection<PhotoInfo> data) {
                FragmentActivity act = getActivity();
                if (act != null) {
                    // On error only the exception message is shown and the pager is left as it
                    // was.
                    if (data.isError()) {
                        Toast.makeText(getActivity(), data.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Collection<PhotoInfo> infos = data.getData();
                        // The first result builds the adapter with photos ordered by certificate;
                        // later results replace the adapter data in server order.
                        if (adapter == null) {
                            List<PhotoInfo> temp = null;
                            // A List result is used directly; any other collection is copied so it
                            // can be searched by index order.
                            if (infos instanceof List) {
                                temp = (List) infos;
                            } else {
                                temp = new ArrayList<>(infos);
                            }

                            //若证照有多个，按照证照内的顺序排序
                            List<PhotoInfo> list = new ArrayList<>();
                            // For ids [7, 3] and a server reply [3, 7], the list becomes [7, 3];
                            // ids with no matching photo are dropped.
                            for (long id : photoids) {
                                for (PhotoInfo info : temp) {
                                    if (id == info.getPhotoId()) {
                                        list.add(info);
                                        break;
                                    }
                                }
                            }

                            adapter = new AdapterAlbumList(list, LayoutInflater.from(act));
                            vpCloudAlbum.setAdapter(adapter);
                            StringBuffer sb = new StringBuffer();
                            // A new adapter starts the pager at page zero, so the counter starts
                            // at 1.
                            sb.append(String.valueOf(1)).append("/").append(adapter.getCount());
                            tvNumHint.setText(sb.toString());
                        } else {
                            adapter.data.clear();
                            adapter.data.addAll(infos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }, getActivity(), TAG);
        task.exec();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops the running job before the fragment is torn down.
        TaskUtils.stop(task, TAG);
        super.onDestroy();
    }

    /**
     * The pager's key object for each page is the PhotoInfo itself; views maps positions to the
     * pages on screen, and garbage keeps weak references to removed pages for reuse.
     */
    static class AdapterAlbumList extends PagerAdapter {

        final List<PhotoInfo> data;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        LayoutInflater inflater;
        private SparseArray<View> views = new SparseArray<>();
        private List<WeakReference<View>> garbage = new ArrayList<>(3);

        public AdapterAlbumList(List<PhotoInfo> data, LayoutInflater inflater) {
            super();
            this.data = data;
            this.inflater = inflater;
            imageLoader = ImageLoader.getInstance();
            // Uses one placeholder drawable for loading, empty and failed images, caches on disk
            // only, and downsamples by powers of two in RGB_565 to lower memory use.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.mr)
                    .showImageForEmptyUri(R.drawable.mr)
                    .showImageOnFail(R.drawable.mr)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();

        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Matches a page to its key by finding the photo's first index in data and comparing the
         * view stored at that position.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            boolean ret = false;
            if (data.contains(arg1)) {
                int index = data.indexOf(arg1);
                if (index >= 0) {
                    ret = arg0 == views.get(index);
                }
            }
            return ret;
        }

        /**
         * Loads the photo's server URL into a reused or newly inflated ImageView, records it under
         * its position and returns the photo as the key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View result = createView(container);

            ImageView img = ImageView.class.cast(result);
            final PhotoInfo photo = data.get(position);
            imageLoader.displayImage(CAServer.picUrl(photo.getPhotoKey()), img, options);
            container.addView(result);
            views.put(position, result);
            return photo;
        }

        /**
         * Prunes cleared references from the end backward so that removals don't shift indices
         * still to be visited, then reuses the oldest surviving view or inflates a new one.
         */
        private View createView(ViewGroup container) {
            View result;
            //trick: 先尝试垃圾回收
            for (int i = garbage.size() - 1; i >= 0; i--) {
                WeakReference<View> item = garbage.get(i);
                if (item.get() == null) {
                    garbage.remove(i);
                }
            }

            if (garbage.isEmpty()) {//garbage is empty.
                result = inflater.inflate(R.layout.credcam_imageviewer, container, false);
            } else {//reuse
                result = garbage.remove(0).get();
            }
            return result;
        }

        /**
         * The page is found by position in views rather than through the key object, then moved
         * into garbage for later reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewGroup pager = ViewGroup.class.cast(container);
            View result = views.get(position);
            pager.removeView(result);
            views.remove(position);
            garbage.add(new WeakReference<View>(result));
        }

        /**
         * Photos still in data keep the default POSITION_UNCHANGED; any other photo returns
         * POSITION_NONE so that notifyDataSetChanged removes its page.
         */
        @Override
        public int getItemPosition(Object object) {
            if (data.contains(object)) {
                return super.getItemPosition(object);
            }
            return POSITION_NONE;
        }
    }

    /**
     * Reports RESULT_CANCELED with an empty intent and closes the hosting activity.
     */
    private void goback() {
        Intent intent = new Intent();
        FragmentActivity act = getActivity();
        act.setResult(FragmentActivity.RESULT_CANCELED, intent);
        act.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed; returning false for other keys leaves them to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A new dialog is built on every call and replaces the stored reference; its scan callback
     * leads to skipToQcode.
     */
    private void shoGetElectricPicDialog() {
        getElectricPicDialog = new GetElectricPicDialog(getActivity(), new GetElectricPicDialog.IGetElectricPicCallback() {
            @Override
            public void onScan() {
                skipToQcode();
            }
        });
        getElectricPicDialog.show();
    }

    private void skipToQcode() {
        // With no picture number, a toast is shown and the QR-code screen is not started.
        if (picNo == null || picNo.equals("")) {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.get_electric_pic_has_no_picno));
            return;
        }
        final Intent getPicIntent = new Intent(getActivity(), EmptyActivity.class);
        getPicIntent.putExtra("picno", picNo);
        // EmptyActivity hosts the fragment class named in the "cls" extra, here the QR-code
        // fragment that receives picno.
        getPicIntent.putExtra("cls", QrCodeDownOrderDetailsGetPicFragment.class.getName());
        startActivityForResult(getPicIntent, INTENT_QR_CODE_GET_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case INTENT_QR_CODE_GET_PIC:
                // Only an OK result closes the dialog; cancelled returns leave it open, and super
                // is called in every case.
                if (resultCode == FragmentActivity.RESULT_OK) {
                    getElectricPicDialog.dismiss();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
