/*
 * Drives a two-level horizontal picker of certificate categories shown in one TwoWayView.
 * populateCategoryData takes cert types from the shared BufferCertTypeData cache or, when it is
 * empty, fetches them with a silent async task, caches them, turns them into ICredCategoryForApp
 * items and hands them to initView. initView installs a single click listener that branches on
 * whichever adapter is currently set: AdapterTempletes for top-level categories, or AdapterVisas
 * for the children of a tapped parent, whose position 0 leads back to the top list. Highlighting
 * flows from ISelectable.select to the listener that the view holder last bound to that item, and
 * chosen categories are reported through ICategorySelectedListener. Callers construct the
 * delegate, call init() to load data and call onDestroy to stop a pending fetch.
 */
package com.quaroren.certcameraskin;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.prileria.layouts.TwoWayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certype.GetCertTypesOfNamespaceExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.certcameraskin.entity.BufferCertTypeData;
import com.quaroren.certcameraskin.entity.CategoryManager;
import com.quaroren.commonskin.util.IDestroy;

import java.util.List;
import java.util.Stack;

/**
 * Keeps both adapters alive and swaps them on the same TwoWayView, so the adapter currently set
 * decides how clicks and select() are interpreted.
 */
public class CredCamTempletesDelegate implements IDestroy {
    public static final String TAG = "CredCamDialogTempletes";

    /**
     * Selection wrapper for a top-level category: select stores the flag and forwards it to the
     * listener of the holder that last bound this item, so a visible row repaints at once while an
     * unbound item only keeps the flag until its next populate.
     */
    static class SelectableCredCategory implements ISelectable {
        private boolean selected = false;
        ICredCategoryForApp category;
        /**
         * Set by TempleteHolder.populate; while it is null, select only records the flag.
         */
        ISelectableListener listener;

        public SelectableCredCategory(ICredCategoryForApp credCategory) {
            category = credCategory;
        }

        @Override
        public void select(boolean select, int position) {
            selected = select;
            if (null != listener)
                listener.onSelected(selected);
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Caches the views of one credcam_templete_item row for AdapterTempletes and is stored as that
     * row's tag.
     */
    static class TempleteHolder {
        private ImageView imgCert;
        private TextView tvCertname;
        private View centerView;
        private Resources res;

        void populate(SelectableCredCategory item, int position) {
            ICredCategoryForApp entity = item.category;
            tvCertname.setText(entity.name());
            tvCertname.setHorizontalFadingEdgeEnabled(false);
            // Painting from the stored flag on every bind keeps a recycled row from showing the
            // previous item's colours.
            selected(item.selected);
            // Pointing the item's listener at this holder makes later select calls on the item
            // repaint this row.
            item.listener = listener;
            populateImage(entity.illustrationForUriString());
        }

        private void populateImage(String uriString) {
            ImageLoader.getInstance().displayImage(Uri.parse(uriString).toString(), imgCert, options);
        }

        final void selected(boolean selected) {
            // Both the background and the text colour switch between the press and normal colour
            // resources.
            centerView.setBackgroundColor(selected ? res.getColor(R.color.credcam_crop_photo_templete_press) : res.getColor(R.color.credcam_crop_photo_templete_normal));
            tvCertname.setTextColor(selected ? res.getColor(R.color.credcam_crop_photo_templete_cert_name_press) : res.getColor(R.color.credcam_crop_photo_templete_cert_name_normal));
        }

        TempleteHolder(View parentView) {
            imgCert = (ImageView) ImageView.class.cast(parentView.findViewById(R.id.credcam_templete_item_cert_image));
            tvCertname = (TextView) TextView.class.cast(parentView.findViewById(R.id.credcam_templete_item_cert_text));
            centerView = parentView.findViewById(R.id.credcam_templete_item);
            res = parentView.getResources();
            // TextView only runs marquee scrolling while it is selected, so this matters if the
            // row layout uses marquee.
            tvCertname.setSelected(true);
        }

        /**
         * Built once per holder; mr_bg is shown while loading, for an empty URI and on failure,
         * and downloaded images are kept in the disk cache.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mr_bg)
                .showImageForEmptyUri(R.drawable.mr_bg).showImageOnFail(R.drawable.mr_bg).cacheOnDisk(true)
                .build();
        /**
         * Handed to items in populate; it only recolours this holder's own views.
         */
        private ISelectableListener listener = new ISelectableListener() {
            @Override
            public void onSelected(boolean select) {
                selected(select);
            }
        };
    }

    /**
     * Same row layout and colouring as TempleteHolder, used by AdapterVisas for child categories;
     * populate takes no position.
     */
    static class VisaHolder {
        private ImageView imgCert;
        private TextView tvCertname;
        private View centerView;
        private Resources res;

        void populate(SelectableICredCategory selectable) {
            ICredCategoryForApp item = selectable.category;
            tvCertname.setText(item.name());
            tvCertname.setHorizontalFadingEdgeEnabled(false);
            selected(selectable.selected);
            populateImage(item.illustrationForUriString());
            selectable.listener = listener;
        }

        private void populateImage(String uriString) {
            ImageLoader.getInstance().displayImage(Uri.parse(uriString).toString(), imgCert, options);
        }

        final void selected(boolean selected) {
            centerView.setBackgroundColor(selected ? res.getColor(R.color.credcam_crop_photo_templete_press) : res.getColor(R.color.credcam_crop_photo_templete_normal));
            tvCertname.setTextColor(selected ? res.getColor(R.color.credcam_crop_photo_templete_cert_name_press) : res.getColor(R.color.credcam_crop_photo_templete_cert_name_normal));
        }

        VisaHolder(View parentView) {
            imgCert = (ImageView) ImageView.class.cast(parentView.findViewById(R.id.credcam_templete_item_cert_image));
            tvCertname = (TextView) TextView.class.cast(parentView.findViewById(R.id.credcam_templete_item_cert_text));
            centerView = parentView.findViewById(R.id.credcam_templete_item);
            res = parentView.getResources();
            tvCertname.setSelected(true);
        }

        private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mr_bg)
                .showImageForEmptyUri(R.drawable.mr_bg).showImageOnFail(R.drawable.mr_bg).cacheOnDisk(true)
                .build();
        private ISelectableListener listener = new ISelectableListener() {
            @Override
            public void onSelected(boolean select) {
                selected(select);
            }
        };
    }

    /**
     * Child-level counterpart of SelectableCredCategory; the flag is package-visible so VisaHolder
     * reads it directly.
     */
    static class SelectableICredCategory implements ISelectable {
        boolean selected = false;
        ICredCategoryForApp category;
        ISelectableListener listener;

        SelectableICredCategory(ICredCategoryForApp category) {
            this.category = category;
        }

        @Override
        public void select(boolean select, int position) {
            selected = select;
            if (null != listener)
                listener.onSelected(selected);
        }

        @Override
        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Child-level adapter. Position 0 always shows the back icon, and every other position shows
     * data[position - 1], so getCount() is data.length + 1.
     */
    static class AdapterVisas extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Holds only the children, so adapter position p maps to data[p - 1].
         */
        private SelectableICredCategory[] data;
        private Resources res;
        /**
         * Pixel padding put on all four sides of the back icon.
         */
        private int paddingBtn;

        public AdapterVisas(ICredCategoryForApp[] categories, LayoutInflater inflater) {
            data = new SelectableICredCategory[categories.length];

            for (int index = 0; index < categories.length; index++) {
                data[index] = new SelectableICredCategory(categories[index]);
            }
            this.inflater = inflater;
            res = inflater.getContext().getResources();
            paddingBtn = res.getDimensionPixelOffset(R.dimen.credcam_inchphoto_padding_btn);
        }

        /**
         * Replaces every wrapper, so all children start unselected; it does not notify observers,
         * and loadChildTemplete refreshes by setting the adapter again.
         */
        public void setCredCategoryData(ICredCategoryForApp[] credCategories) {
            data = new SelectableICredCategory[credCategories.length];

            for (int index = 0; index < credCategories.length; index++) {
                data[index] = new SelectableICredCategory(credCategories[index]);
            }
        }

        @Override
        public int getCount() {
            // Example: three children give a count of 4, with the back icon at position 0 and the
            // children at 1 to 3.
            return data.length + 1;
        }

        @Override
        public SelectableICredCategory getItem(int position) {
            return data[position - 1];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                ImageView imgBack;
                // Only an ImageView can be reused here, because child positions use inflated row
                // layouts.
                if (null != convertView && convertView instanceof ImageView) {
                    imgBack = (ImageView) ImageView.class.cast(convertView);
                } else {
                    imgBack = new ImageView(parent.getContext());
                    TwoWayView.LayoutParams params = new TwoWayView.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imgBack.setLayoutParams(params);
                    imgBack.setPadding(paddingBtn, paddingBtn, paddingBtn, paddingBtn);
                    convertView = imgBack;
                }
                imgBack.setImageResource(R.drawable.backicon);
            } else {
                SelectableICredCategory item = getItem(position);

                // An ImageView convertView is a recycled back icon with no holder tag, so it is
                // replaced by a freshly inflated row.
                if (null == convertView || convertView instanceof ImageView) {
                    convertView = inflater.inflate(R.layout.credcam_templete_item, parent, false);
                    VisaHolder holder = new VisaHolder(convertView);
                    convertView.setTag(holder);
                }
                VisaHolder holder = VisaHolder.class.cast(convertView.getTag());
                holder.populate(item);
            }
            return convertView;
        }
    }

    /**
     * Top-level adapter with one row per category; positions map straight to data indexes.
     */
    static class AdapterTempletes extends BaseAdapter {
        private LayoutInflater inflater;
        private SelectableCredCategory[] data;

        public AdapterTempletes(ICredCategoryForApp[] credCategories, LayoutInflater inflater) {
            setCredCategoryData(credCategories);
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public SelectableCredCategory getItem(int position) {
            return data[position];
        }

        /**
         * Rebuilding the wrappers drops all earlier selection flags; loadTempletes restores the
         * remembered position afterwards through select.
         */
        public void setCredCategoryData(ICredCategoryForApp[] credCategories) {
            data = new SelectableCredCategory[credCategories.length];
            for (int index = 0; index < credCategories.length; index++) {
                data[index] = new SelectableCredCategory(credCategories[index]);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TempleteHolder holder;
            // Any non-null convertView is expected to come from this adapter and carry a
            // TempleteHolder tag.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.credcam_templete_item, parent, false);
                holder = new TempleteHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = TempleteHolder.class.cast(convertView.getTag());
            }
            SelectableCredCategory item = getItem(position);
            holder.populate(item, position);
            return convertView;
        }

    }

    /**
     * Bridge from the selection model to the view holder currently showing an item.
     */
    interface ISelectableListener {
        void onSelected(boolean select);
    }

    interface ISelectable {//可选择接口

        /**
         * Both implementations ignore position and only store the flag.
         */
        void select(boolean select, int position);

        boolean isSelected();
    }

    /**
     * Receives the category the user settled on, or null when a parent with children was tapped.
     */
    public interface ICategorySelectedListener {
        void selected(ICredCategoryForApp category);
    }


    /**
     * Does not load data; init() must follow. Letting items take focus while the list takes focus
     * before its children keeps item clicks working with focusable row views.
     */
    public CredCamTempletesDelegate(TwoWayView twowayView, ICategorySelectedListener listener) {
        this.twowayView = twowayView;
        this.listener = listener;
        this.context = twowayView.getContext();
        selectedLayerFilo = new Stack<Integer>();
        categoryManager = new CategoryManager();
        twowayView.setItemsCanFocus(true);
        twowayView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    /**
     * Entry point that starts loading; it may finish synchronously from the cache or later from
     * the fetch callback.
     */
    protected void init() {
        populateCategoryData();
    }

    private TwoWayView twowayView;
    private AdapterTempletes adapterTempletes;
    private AdapterVisas adapterVisas;
    private final ICategorySelectedListener listener;
    private CategoryManager categoryManager;
    /**
     * Child indexes pushed on each child tap, as adapter position minus one; layer() copies it out
     * in push order.
     */
    private Stack<Integer> selectedLayerFilo;
    private List<ICredCategoryForApp> credCategoryImpls;
    private ProgressAsyncTask<Void, Integer, ResponseList<CertType>> getCertTypestask;
    private Context context;
    /**
     * Last tapped top-level position; the field default of 0 makes the first load highlight the
     * first category.
     */
    private int parentSelectedPosition;
/**
 * Set true only after a fetch returns a non-empty list.
 */
boolean isDataPrepare;
    final void populateCategoryData() {


        // Stopping any earlier fetch first keeps two tasks from both building the view.
        TaskUtils.stop(getCertTypestask, TAG);

        GetCertTypesOfNamespaceExecutor executor = new GetCertTypesOfNamespaceExecutor();
        // A non-empty cache builds the view right away; an empty one triggers the request below.
        List<CertType> certTypes= BufferCertTypeData.BUF.getCetType();
        if(certTypes.isEmpty()){
            getCertTypestask = new SilentAsyncTaskImpl<ResponseList<CertType>>(executor, new IDataPopulate<ResponseList<CertType>>() {
                @Override
                public void onData(IExecutor<ResponseList<CertType>> provider, ResponseList<CertType> result) {

                    // A failure shows the server message as a toast; a success with null or empty
                    // data changes nothing and no adapter is set.
                    if (result.isSuccess()) {
                        List<CertType> certypes = result.getData();


                        if (certypes != null && !certypes.isEmpty()) {
                            // Storing the result in the shared buffer lets later loads take the
                            // cache path.
                            BufferCertTypeData.BUF.addCertType(certypes);
                            isDataPrepare = true;
                            credCategoryImpls = CategoryManager.createICredCategoryForAppsForCertTypes(certypes);
                            if (null != credCategoryImpls) {
                                initView(credCategoryImpls);
                            }
                        }
                    } else {
                        ToastUtils.show(context, result.getMessage());
                    }
                }
            }, TAG);
            getCertTypestask.exec();
        }else {
            credCategoryImpls = CategoryManager.createICredCategoryForAppsForCertTypes(certTypes);
            initView(credCategoryImpls);
        }

    }

    /**
     * Copies the stack bottom to top; example: pushes of 2 then 0 give [2, 0].
     */
    private int[] layer() {
        int[] layer = new int[selectedLayerFilo.size()];
        for (int i = 0; i < layer.length; i++) {
            layer[i] = selectedLayerFilo.get(i);
        }
        return layer;
    }

    /**
     * Also called on the cache path, so the click listener is set up on every load before the top
     * list is shown.
     */
    private void initView(final List<ICredCategoryForApp> credCategoryImpls) {


        twowayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();

                // The adapter instance tells the layer: AdapterTempletes means a top-level tap,
                // anything else is the child list.
                if (adapter instanceof AdapterTempletes) {
                    parentSelectedPosition = position;
                    AdapterTempletes tempAdapter = AdapterTempletes.class.cast(adapter);

                    SelectableCredCategory selectable = tempAdapter.getItem(position);
                    // Makes the tapped row the only highlighted one before its children are
                    // checked.
                    radioSelect(tempAdapter.data, selectable, position);
                    ICredCategoryForApp selected = SelectableCredCategory.class.cast(selectable).category;
                    // children() is typed as ICredCategory[] and is cast back to the app
                    // interface; null marks a leaf.
                    ICredCategoryForApp[] credCategoryForApps = (ICredCategoryForApp[]) selected.children();
                    if (null != credCategoryForApps) {
                        // Drill-down swaps in the child adapter; parentSelectedPosition keeps the
                        // parent for the back icon.
                        loadChildTemplete(credCategoryForApps);
                        listener.selected(null);// no category chosen yet
                    } else {
                        listener.selected(selected);
                    }
                } else {
                    if (position == 0) {///回到主类页面
                        // Reloading the top list rebuilds its wrappers and reselects
                        // parentSelectedPosition.
                        loadTempletes(credCategoryImpls.toArray(new ICredCategoryForApp[credCategoryImpls.size()]));
                    } else {
                        AdapterVisas tempAdapter = AdapterVisas.class.cast(adapter);
                        SelectableICredCategory selectable = tempAdapter.getItem(position);
                        ICredCategoryForApp cred = selectable.category;
                        // Highlights only this child among its siblings before recording and
                        // reporting it.
                        radioSelect(tempAdapter.data, selectable, position);
                        selectedLayerFilo.push(position - 1/* - 1 matching index of data array*/);
                        listener.selected(cred);
                    }
                }
            }
        });

        // Shows the top level first; the child adapter is created only on the first drill-down.
        loadTempletes(credCategoryImpls.toArray(new ICredCategoryForApp[credCategoryImpls.size()]));
    }

    /**
     * Reuses the adapter when present, sets it on the view, then scrolls to and selects
     * parentSelectedPosition, which also reports that category if it is a leaf.
     */
    private void loadTempletes(ICredCategoryForApp[] data) {
        if (null == adapterTempletes) {
            adapterTempletes = new AdapterTempletes(data, LayoutInflater.from(context));
        } else {
            adapterTempletes.setCredCategoryData(data);
        }
        adapterTempletes.notifyDataSetChanged();
        twowayView.setAdapter(adapterTempletes);
        // Example: after tapping top item 2 and then the back icon, item 2 is scrolled to and
        // highlighted again.
        if (parentSelectedPosition >= 0) {
            twowayView.setSelection(parentSelectedPosition);
            select(parentSelectedPosition);
        }
    }

    /**
     * Reusing the adapter still gives fresh wrappers, so each drill-down starts with no child
     * highlighted.
     */
    private void loadChildTemplete(ICredCategoryForApp[] data) {
        if (null == adapterVisas) {
            adapterVisas = new AdapterVisas(data, LayoutInflater.from(context));
        } else {
            adapterVisas.setCredCategoryData(data);
        }
        twowayView.setAdapter(adapterVisas);
        adapterTempletes.notifyDataSetChanged();

    }

    /**
     * Marks data[parentPosition] of the adapter currently set without clearing other items, then
     * reports the category only when it has no children; the index is a data index, not an adapter
     * position.
     */
    public void select(int parentPosition) {//top layer;
        Adapter adapter = twowayView.getAdapter();
        ICredCategoryForApp cred;
        if (adapter instanceof AdapterTempletes) {
            AdapterTempletes tempAdapter = AdapterTempletes.class.cast(adapter);
            SelectableCredCategory selected = tempAdapter.data[parentPosition];
            selected.select(true, parentPosition);
            cred = selected.category;

        } else {
            AdapterVisas tempAdapter = AdapterVisas.class.cast(adapter);
            SelectableICredCategory selected = tempAdapter.data[parentPosition];
            selected.select(true, parentPosition);
            cred = selected.category;
        }

        // A null or empty children array counts as a leaf.
        if ((null != cred && null == cred.children()) || cred.children().length == 0) {// leaf category
            listener.selected(cred);
        }
    }

    /**
     * select only one
     */
    private static void radioSelect(ISelectable[] data, ISelectable item, int poition) {
        // Example: selecting index 2 of four items deselects 0, 1 and 3, then selects 2, and each
        // bound row repaints through its listener.
        for (ISelectable dataitem : data)
            if (dataitem != item)
                dataitem.select(false, poition);
        item.select(true, poition);
    }

    @Override
    public void onDestroy() {

        // Stops any running fetch through the same helper used before a new fetch starts.
        TaskUtils.stop(getCertTypestask, TAG);
    }
}
