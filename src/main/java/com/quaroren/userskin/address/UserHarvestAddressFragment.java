/*
 * Shows the user's delivery addresses (consignees) in a list with add, edit, delete and
 * set-default actions, and can act as a picker that returns a chosen address to the calling
 * activity. The content is built lazily: loadData fetches the list, fills the adapter, then asks
 * the server for the default, whose id is kept in a static field that the adapter reads to draw
 * each row's tick. Add and edit open another screen through EmptyActivity, and the list reloads
 * when that screen returns RESULT_OK. Set-default taps are debounced by a Timer whose task hands
 * the chosen consignee to a Handler, which sends the request.
 */
package com.quaroren.userskin.address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.xf.cloudalbum.util.StringUtil;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.DelConsigneeExcutor;
import com.quaroren.asclient.enduser.GetConsigneeExcutor;
import com.quaroren.asclient.enduser.GetDefaultConsigneeExcutor;
import com.quaroren.asclient.enduser.SetDefaultConsigneeExcutor;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.RoundBtnDelegate;
import com.quaroren.userskin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收货地址管理列表界面
 * 
 * 
 */
public class UserHarvestAddressFragment extends BannerOnePageFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "UserHarvestAddressFragment";
    /**
     * Used both as the intent extra key and as its expected value; only when the launching intent
     * carries this pair do row taps return an address and finish.
     */
    public static final String JUMP_TAG = "ExpressSettleFragment";
    /**
     * Milliseconds to wait after the last tick tap before the set-default request is sent; a new
     * tap inside this window cancels the pending one, so quick taps on several rows send only the
     * last.
     */
    private static final long DELAY_TIME = 300;
    /**
     * The what code that the timer's message carries and that the handler tests for.
     */
    private static final int DEFUALT_CONSIGNEE_CHECKED = 1024;
    /**
     * Extra key under which the chosen or default consignee is placed in the activity result; it
     * holds null in the one failure state that loadData handles specially.
     */
    public static String RESULT_DEFAULT_CONSIGNEE = "retNewConsigneKey";
    /**
     * Id of the consignee drawn with the tick, or -1 before the default is known; being static, it
     * is shared by every instance of this fragment in the process. loadData resets it, while
     * getDefaultConsignee and a tick tap set it.
     */
    private static long DEFAULT_CONSIGNEE_ID = -1;
    // 获取收件人信息
    private ProgressAsyncTask<Void, Integer, ?> getConsigeeTask;
    /**
     * Shared by the list fetch and the default lookup, so starting either one stops whatever the
     * other left running in this slot.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;
    private ProgressAsyncTask<Void, Integer, ?> setDefaultTask;
    /**
     * Delete request; starting a new delete stops the previous one.
     */
    private ProgressAsyncTask<Void, Integer, ? extends CommResponse> removeTask;
    // 是否初始化ListView
    private boolean initListView;
    /**
     * Stub that initListView inflates once into the ListView.
     */
    private ViewStub contentStub;
    private ListView listview;
    /**
     * Most recently created delete confirmation dialog; the delete callback dismisses whichever
     * dialog this holds at that moment.
     */
    private AddressGeneralDialog AGdialog;
    /**
     * Null until the first successful list load, or the special failure state, calls initListView.
     */
    private ListAdapter adapter;
    // 新增一个收货地址
    private View.OnClickListener addGotoAddressClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
            // The result comes back to onActivityResult under REQUESTCODE_ADDCONSIGNE and triggers
            // a reload only on RESULT_OK.
            startActivityForResult(intent, REQUESTCODE_ADDCONSIGNE);
        }
    };
    private final int REQUESTCODE_UPDATECONSIGE = 2;
    private final int REQUESTCODE_ADDCONSIGNE = 1;
    private Timer timer;
    @SuppressLint("HandlerLeak")
    private Handler handler;
    // 点击编辑跳转到编辑界面回调
    private IOnClickConsigneeListener onclickConsigneeListener = new IOnClickConsigneeListener() {

        @Override
        public void onRightArrowImageViewClick(Consignee consignee) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserHarvestAddressUpdateFragment.class.getName());
            // The edit screen receives the tapped consignee as an extra and reports back under
            // REQUESTCODE_UPDATECONSIGE.
            intent.putExtra("consignee", consignee);
            startActivityForResult(intent, REQUESTCODE_UPDATECONSIGE);
        }
    };
    private IOnClickSetDefaultListener onClickSetDefaultListener = new IOnClickSetDefaultListener() {

        @Override
        public void onsetDefaultClick(final int position) {
            // position is the value captured when the row was last bound, and the consignee is
            // looked up now, so this is the one currently at that index.
            final Consignee selected = adapter.getData().get(position);
            // The tick moves at once, before any request, so the screen shows the new default
            // during the delay; if the later request fails, the handler reloads to redraw from the
            // server.
            DEFAULT_CONSIGNEE_ID = selected.getId();
            adapter.notifyDataSetChanged();
            // 停止上一个按下操作
            TaskUtils.stop(timer);
            // A fresh Timer is created for each tap because the old one was stopped; for example,
            // taps at 0 ms and 200 ms leave only the second task, which fires at 500 ms.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so the work is passed to the handler
                    // through a message. The consignee tapped travels in obj, taken from the
                    // adapter list at the time of the tap.
                    Message msg = new Message();
                    msg.obj = selected;
                    msg.what = DEFUALT_CONSIGNEE_CHECKED;
                    handler.sendMessage(msg);
                }
            }, DELAY_TIME);
        }
    };

    public UserHarvestAddressFragment() {
        // A Handler built without a Looper argument binds to the thread that constructs the
        // fragment, so handleMessage runs there and not on the Timer thread; that thread must have
        // a Looper, normally the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DEFUALT_CONSIGNEE_CHECKED) {
                    Consignee consignee = (Consignee) msg.obj;
                    // Marks the consignee object taken from the adapter list; row ticks are drawn
                    // from DEFAULT_CONSIGNEE_ID, not from this flag.
                    consignee.setDefValue(true);
                    IExecutor<CommResponse> excutor = new SetDefaultConsigneeExcutor(consignee.getId());
                    // The set-default request has its own task field, so a list reload or a
                    // default lookup does not cancel it. A newer set-default request stops the
                    // previous one.
                    TaskUtils.stop(setDefaultTask, TAG);
                    setDefaultTask = new ReloginStandarJsonServiceAsyncTask<CommResponse>(excutor,
                            new IDataPopulate<CommResponse>() {

                                @Override
                                public void onData(IExecutor<CommResponse> provider, CommResponse result) {
                                    // The callbacks here and in the other tasks do nothing once
                                    // Method.isDetached reports the fragment detached, because
                                    // their bodies use getActivity.
                                    if (!Method.isDetached(UserHarvestAddressFragment.this)) {
                                        if (!result.isSuccess()) {
                                            DlgUtils.confirm(getActivity(),
                                                    getActivity().getString(R.string.dlg_title_error),
                                                    result.getMessage());
                                            // On failure the tick has already moved locally, so
                                            // the list and the default are reloaded to show what
                                            // the server holds; on success nothing more is needed.
                                            loadData();
                                        }
                                    }
                                }
                            }, getActivity(), TAG);
                    setDefaultTask.exec();
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        this.contentStub = contentStub;
        // The content view is filled only after the list request returns; until then the stub
        // stays uninflated.
        loadData();
    }

    /**
     * Called only from loadData's success path, after initListView, so adapter is set here; it
     * stops the finished list task in the shared slot and reuses that slot.
     */
    private void getDefaultConsignee() {
        GetDefaultConsigneeExcutor excutor = new GetDefaultConsigneeExcutor();
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<ResponseObject<Consignee>>(excutor,
                new IDataPopulate<ResponseObject<Consignee>>() {

                    @Override
                    public void onData(IExecutor<ResponseObject<Consignee>> provider, ResponseObject<Consignee> result) {
                        if (!Method.isDetached(UserHarvestAddressFragment.this)) {
                            if (result.isSuccess()) {
                                Consignee consignee = result.getData();
                                // This is the id the adapter compares against to place the tick;
                                // notifyDataSetChanged below redraws the rows with it.
                                DEFAULT_CONSIGNEE_ID = consignee.getId();
                                Intent intent = new Intent();
                                intent.putExtra(RESULT_DEFAULT_CONSIGNEE, consignee);
                                // Sets the default as the activity result now, so a caller gets it
                                // even if the user leaves with the back button without tapping a
                                // row.
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                adapter.notifyDataSetChanged();
                            } else {
                                DlgUtils.alert(getActivity());
                            }

                        }
                    }
                }, getActivity(), TAG);
        task.exec();
    }

    /**
     * Reloads everything: clears the known default, fetches the list and, on success, chains into
     * getDefaultConsignee. It runs on first content creation, after add or edit returns OK, after
     * a delete and after a failed set-default.
     */
    private void loadData() {
        // Cleared so that no row is ticked between the list arriving and the default lookup
        // finishing.
        DEFAULT_CONSIGNEE_ID = -1;
        IExecutor<ResponseList<Consignee>> executor = new GetConsigneeExcutor();
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<ResponseList<Consignee>>(executor,
                new IDataPopulate<ResponseList<Consignee>>() {

                    @Override
                    public void onData(IExecutor<ResponseList<Consignee>> provider, ResponseList<Consignee> result) {
                        if (!Method.isDetached(UserHarvestAddressFragment.this)) {
                            if (result.isSuccess()) {
                                // A null list becomes empty, so the adapter is cleared and the
                                // empty view shows.
                                List<Consignee> data = CommonUtil.emptyIfNull(result.getData());
                                initListView();
                                // The list is replaced in place because the adapter holds this
                                // same list object.
                                adapter.getData().clear();
                                adapter.getData().addAll(data);
                                adapter.notifyDataSetChanged();
                                getDefaultConsignee();
                            } else if (result.getState() == 1048577) {
                                Intent intent = new Intent();
                                // The cast selects the Parcelable overload of putExtra; a bare
                                // null would be ambiguous.
                                intent.putExtra(RESULT_DEFAULT_CONSIGNEE, (Parcelable) null);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                initNumsIsZeroLayout();
                            } else {
                                // Any other failure only shows the server message, and the list
                                // keeps what it showed before.
                                DlgUtils.confirm(getActivity(), result.getMessage());
                            }
                        }
                    }
                }, getActivity(), TAG);
        task.exec();
    }

    /**
     * A ViewStub can be inflated only once, so the flag makes repeat calls do nothing and the
     * adapter is built on the first call only.
     */
    private void initListView() {
        if (!initListView) {
            contentStub.setLayoutResource(R.layout.o_listview);
            View view = this.contentStub.inflate();
            // Requires the root of the o_listview layout to be a ListView; the cast throws
            // otherwise.
            this.listview = ListView.class.cast(view);
            listview.setOnItemClickListener(this);
            adapter = new ListAdapter(new ArrayList<Consignee>(), getActivity().getLayoutInflater(),
                    onclickConsigneeListener, onClickSetDefaultListener);
            this.listview.setAdapter(adapter);
            // Inflated without attaching, then added to the fragment's root view, which must be a
            // ViewGroup; the ListView shows it whenever the adapter count is zero.
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.round_btn_lable, (ViewGroup) getView(), false);
            RoundBtnDelegate delegate = new RoundBtnDelegate(emptyView);
            delegate.setImgBtnSrc(R.drawable.u_oder_empty, null);
            delegate.setTextLableForResId(R.string.no_address);
            delegate.setTextLableColor(getResources().getColor(R.color.huise_text_color));
            ViewGroup.class.cast(getView()).addView(emptyView);
            listview.setEmptyView(emptyView);
            initListView = true;
        }
    }

    /**
     * Goes through initListView so that the list and its empty view exist even when the first load
     * returns no data.
     */
    private void initNumsIsZeroLayout() {
        initListView();
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_second);
        bannerView = bannerStub.inflate();
        // The back button finishes the host activity, and any result already set by a load goes
        // back with it.
        ImageButton imageButton = ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle)).setText(getString(R.string.address_manage));
        TextView rTextView = TextView.class.cast(bannerView.findViewById(R.id.btnBannerFunc));
        rTextView.setText(R.string.add_new);
        rTextView.setTextColor(getResources().getColor(R.color.normal_blue));
        // The right-hand banner text opens the add-address screen.
        rTextView.setOnClickListener(addGotoAddressClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Add and edit results are handled the same way: RESULT_OK reloads the list and the
        // default, and a cancel leaves the list as it is. Other request codes go to the
        // superclass.
        if (requestCode == REQUESTCODE_UPDATECONSIGE) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        } else if (requestCode == REQUESTCODE_ADDCONSIGNE) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without the JUMP_TAG extra the screen is plain management and a row tap does nothing;
        // the null check comes first so equals is never called on null.
        if (getActivity().getIntent().getStringExtra(JUMP_TAG) == null)
            return;
        if (getActivity().getIntent().getStringExtra(JUMP_TAG).equals(JUMP_TAG)) {
            // position indexes the adapter list directly; no header views are added to the
            // ListView here, so the two agree.
            Consignee consignee = adapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra(RESULT_DEFAULT_CONSIGNEE, consignee);
            getActivity().setResult(Activity.RESULT_OK, intent);
            // Finishing with RESULT_OK hands back the tapped consignee, replacing the default
            // result set by getDefaultConsignee.
            getActivity().finish();
        }

    }

    /**
     * Adapter over a list that the fragment changes through getData; rows read
     * DEFAULT_CONSIGNEE_ID to draw the tick and route tick, arrow and delete taps to the
     * fragment's listeners and delete task.
     */
    private class ListAdapter extends BaseAdapter {
        private List<Consignee> listdata;
        private LayoutInflater inflater;
        private IOnClickConsigneeListener onclickConsignee;
        private IOnClickSetDefaultListener onClickSetDefaultListener;

        public ListAdapter(List<Consignee> listdata, LayoutInflater inflater,
                IOnClickConsigneeListener onClickConsigneeListener) {
            this.listdata = listdata;
            this.inflater = inflater;
            this.onclickConsignee = onClickConsigneeListener;
        }

        /**
         * This four-argument form is the one used; the three-argument form leaves the set-default
         * listener null, and a tick tap would then throw.
         */
        public ListAdapter(List<Consignee> listdata, LayoutInflater inflater,
                IOnClickConsigneeListener onClickConsigneeListener, IOnClickSetDefaultListener onClickSetDefaultListener) {
            this(listdata, inflater, onClickConsigneeListener);
            this.onClickSetDefaultListener = onClickSetDefaultListener;
        }

        @Override
        public int getCount() {
            return listdata.size();
        }

        /**
         * Returns the live list, not a copy, so callers that change it must call
         * notifyDataSetChanged.
         */
        public List<Consignee> getData() {
            return listdata;
        }

        @Override
        public Consignee getItem(int position) {
            return listdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not consignee ids.
            return position;
        }

        /**
         * Captures the consignee when the delete dialog opens, so the request uses that row's id
         * even if the list changes before the user confirms.
         */
        private class deleteClickListener implements View.OnClickListener {
            private Consignee consignees;

            public deleteClickListener(Consignee consignee) {
                consignees = consignee;
            }

            @Override
            public void onClick(View v) {
                DelConsigneeExcutor excutor = new DelConsigneeExcutor(consignees.getId());
                TaskUtils.stop(removeTask, TAG);
                removeTask = new ReloginStandarJsonServiceAsyncTask<CommResponse>(excutor,
                        new IDataPopulate<CommResponse>() {
                            @Override
                            public void onData(IExecutor<CommResponse> provider, CommResponse result) {
                                if (!Method.isDetached(UserHarvestAddressFragment.this)) {
                                    // On success the dialog is closed and loadData refreshes the
                                    // list and the default; on failure the dialog stays open
                                    // behind the error message.
                                    if (result.isSuccess()) { // 删除成功
                                        // 隐藏弹出框
                                        AGdialog.dismiss();
                                        // 刷新
                                        loadData();
                                    } else {
                                        DlgUtils.confirm(getActivity(), getActivity().getString(R.string.dlg_title_error),
                                                result.getMessage());
                                    }

                                }
                            }
                        }, getActivity(), TAG);
                removeTask.exec();
            }
        }

        /**
         * Rows are recycled, so every text and all three click listeners are set again on each
         * call; otherwise a reused row would keep the previous consignee's data and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.u_address_item2, parent, false);
                viewHoder = new ViewHoder(convertView);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = ViewHoder.class.cast(convertView.getTag());
            }
            Consignee consignee = getItem(position);
            // Example: with DEFAULT_CONSIGNEE_ID 42, only the row whose consignee id is 42 gets
            // p_check; after loadData resets it to -1, all rows show s_uncheck until the default
            // arrives.
            if (consignee.getId() == DEFAULT_CONSIGNEE_ID) {
                viewHoder.iv_tick.setBackgroundResource(R.drawable.p_check);
            } else {
                viewHoder.iv_tick.setBackgroundResource(R.drawable.s_uncheck);
            }
            // With no telephone the line is the name followed by two spaces; otherwise it is the
            // name, a space and the phone.
            if (StringUtil.isEmptyOrNull(getItem(position).getTelephone())) {
                viewHoder.tv_receiver_contack.setText(getItem(position).getName() + " " + " ");
            } else {
                viewHoder.tv_receiver_contack
                        .setText(getItem(position).getName() + " " + getItem(position).getTelephone());
            }
            // Province, city and district are joined with no separator, and a null city or
            // district becomes a single space.
            viewHoder.district.setText(new StringBuffer().append(getItem(position).getProvinceName())
                    .append(getItem(position).getCityName() == null ? " " : getItem(position).getCityName())
                    .append(getItem(position).getDistrictName() == null ? " " : getItem(position).getDistrictName()));
            viewHoder.detailAddress.setText(getItem(position).getAddress());
            viewHoder.iv_tick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // position was captured at bind time; the fragment's listener resolves the
                    // consignee when the tick is tapped.
                    onClickSetDefaultListener.onsetDefaultClick(position);
                }
            });

            viewHoder.iv_rightarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onclickConsignee.onRightArrowImageViewClick(listdata.get(position));
                }
            });

            viewHoder.tv_remove.setOnClickListener(new View.OnClickListener() { // 点击删除

                @Override
                public void onClick(View v) {
                    // Each delete tap creates a new dialog and stores it in AGdialog, so both the
                    // cancel button and the delete callback dismiss this latest one.
                    AGdialog = new AddressGeneralDialog(getActivity(), new deleteClickListener(listdata.get(position)),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    AGdialog.dismiss();
                                }
                            });
                    AGdialog.setContent(getString(R.string.del_address_sure));
                    // The second content line is set to empty, leaving only the confirmation text.
                    AGdialog.setContent1("");
                    AGdialog.show();
                }
            });
            return convertView;
        }

        /**
         * Holds a row's child views and is stored as the row's tag, so recycled rows skip
         * findViewById.
         */
        private class ViewHoder {
            private TextView tv_receiver_contack;

            private TextView district;

            private TextView detailAddress;

            private ImageView iv_tick;

            private TextView iv_rightarrow;

            private TextView tv_remove;

            private ViewHoder(View convertView) {
                tv_receiver_contack = (TextView) convertView.findViewById(R.id.tv_receiver_contack);
                district = (TextView) convertView.findViewById(R.id.tv_full_address);
                detailAddress = (TextView) convertView.findViewById(R.id.tv_email);
                iv_tick = (ImageView) convertView.findViewById(R.id.iv_tick);
                iv_rightarrow = (TextView) convertView.findViewById(R.id.iv_rightarrow);
                tv_remove = (TextView) convertView.findViewById(R.id.uai_tv_remove);
            }
        }
    }

    /**
     * Lets the adapter hand the tapped consignee to the fragment, which opens the edit screen.
     */
    private interface IOnClickConsigneeListener {
        void onRightArrowImageViewClick(Consignee consignee);
    }

    /**
     * Lets the adapter report a tick tap by position; the fragment resolves the consignee and
     * starts the debounce.
     */
    private interface IOnClickSetDefaultListener {
        void onsetDefaultClick(int position);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The pending debounce timer is cancelled first so that no set-default message is sent
        // after destruction; the running requests are then stopped.
        TaskUtils.stop(timer);
        TaskUtils.stop(getConsigeeTask, TAG);
        TaskUtils.stop(task, TAG);
        TaskUtils.stop(setDefaultTask, TAG);
        super.onDestroy();
    }
}
