/*
 * Shows the user's paid bills as a paged pull-to-refresh list, with delete, detail and
 * certificate-photo actions. The fragment view starts as a bare ViewStub. The first successful
 * page fills the stub with the list and creates the adapter and cloud-photo delegate; an empty
 * first page fills it with an empty-state panel instead. Each pull requests the page after the
 * last one loaded and appends it, so curIndex holds the next page to fetch. Deleting a bill runs a
 * separate task and removes the bill from the adapter's live list when the server succeeds.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.GetUserBillListParam;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.respone.OrderMap;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.DelUserBillExcutor;
import com.quaroren.asclient.order.GetUserBillListByPaidExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.DeleteDialog;
import com.quaroren.commonskin.widgets.RoundBtnDelegate;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyOrderHasPayFragment extends Fragment{

	private static final String TAG = "MyOrderHasPayFragment";
	/**
	 * Request code this fragment claims in onActivityResult for the login flow; other codes go to
	 * the superclass.
	 */
	public static final int REQUESTCODE_FOR_USERLOGIN=0x600;
	
	/**
	 * Only one list request runs at a time: loadData stops this task before replacing it, and
	 * onDestroy stops it.
	 */
	private ProgressAsyncTask<Void,Integer,ResponseList<UserBill>> task;
	private ProgressAsyncTask<Void,Integer,CommResponse> taskDeleUserBill;
	private ViewStub stub;
	private PullToRefreshListView listview;
	private PayorderAdapter adapter;
	private Activity activity;
	/**
	 * One-based index of the next page to request; 1 means nothing has been shown yet, and it
	 * advances only after a successful page.
	 */
	private int curIndex=1;
	private View viewContent;
	/**
	 * Null until initListView runs, so thumbnails are requested only once the list exists.
	 */
	private CloudPhotoInfoDelegate cloudPhotoDelegete=null;
	private CloudPhotoParam cloudParam=new CloudPhotoParam();
	
	/**
	 * The app id and remembered username are read once, when the fragment is built.
	 */
	public MyOrderHasPayFragment(){
		cloudParam.setAppId(CloudAlbumConfig.instance.getCloudAlbum().getAppId());
		cloudParam.setUserId(RememberMe.get().getUsername());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the adapter's inflater and the delete dialog, which need an Activity rather
		// than a Context.
		this.activity=activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the stub is inflated here; what replaces it depends on the first server reply.
		viewContent= inflater.inflate(R.layout.o_viewstub,container, false);
		stub=(ViewStub)viewContent.findViewById(R.id.viewStub);
		return viewContent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==REQUESTCODE_FOR_USERLOGIN){
			if(resultCode==Activity.RESULT_OK){
				// A successful login loads the current page; cancelling login closes the host
				// activity, since the list needs a signed-in user.
				loadData();
			}else if(resultCode==Activity.RESULT_CANCELED){
				getActivity().finish();
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Requests ten bills for page curIndex and handles the reply on the callback; nothing is shown
	 * until that reply arrives.
	 */
	private void loadData(){
		GetUserBillListParam param=new GetUserBillListParam();
		param.setPageIndex(curIndex);
		param.setPageLength(10);
		IExecutor<ResponseList<UserBill>> excutor = new GetUserBillListByPaidExcutor(param);
		// Stops any earlier request so two replies cannot both append to the list.
		TaskUtils.stop(task, TAG);
		task =new ReloginStandarJsonServiceAsyncTask<ResponseList<UserBill>>(excutor,new IDataPopulate<ResponseList<UserBill>>() {
			@Override
			public void onData(IExecutor<ResponseList<UserBill>> provider,ResponseList<UserBill> result){
				// Replies that arrive after the fragment has detached are dropped, because the
				// views and getActivity() would no longer be usable.
				if(Method.isAttach(MyOrderHasPayFragment.this)){
					if(result.isSuccess()){
						List<UserBill> data=CommonUtil.emptyIfNull(result.getData());
						if(curIndex==1){
							// The first page inflates the list; later pages only end the pull
							// animation. initListView must run before setUserBillThumb, since it
							// creates the photo delegate that method needs.
							initListView();
						}else{
							listview.onRefreshComplete();
						}
						setUserBillThumb(data);
						adapter.getData().addAll(data);
						adapter.notifyDataSetChanged();
						// After page 1 of 10 bills is appended, curIndex becomes 2 and the next
						// pull asks for page 2.
						curIndex++;
					}else{
						// 1048577: no bills found
						if(curIndex==1){
							// On the first page this state shows the empty panel in place of the
							// list and skips the error dialog.
							if(result.getState()==1048577){
								initViewsForOrdersNumIsZero();
								return;
							}
						}else if(curIndex!=1){
							if(result.getState()==1048577){
								// On later pages the same state just ends loading with a toast;
								// the bills already shown stay.
								Toast.makeText(getActivity(), getString(R.string.no_data),Toast.LENGTH_LONG).show();
								listview.onRefreshComplete();
								return;
							}
							listview.onRefreshComplete();
						}
						// Any other failure shows the server message, after ending the pull
						// animation if the list exists.
						DlgUtils.confirm(getActivity(),result.getMessage());
					}	
				}
			}
		},getActivity(),TAG);
		task.exec();
	}
	
	/**
	 * Gathers the photo id of every order in every bill, in order and with duplicates kept, then
	 * asks the delegate for preview URLs. For example, bills with 3 and 1 orders give 4 ids. The
	 * ids replace any earlier list on cloudParam, and the delegate's callback refreshes the
	 * adapter.
	 */
	private void setUserBillThumb(Collection<? extends UserBill> userBills){
		if (cloudPhotoDelegete != null){
			List<Long> photoIds = new ArrayList<Long>();
			if (cloudParam != null){
				long photoId = 0l;
				for (UserBill userBill : userBills){
					for (OrderMap map :userBill.getOrders()){
						photoId = map.getPhotoId();
						photoIds.add(photoId);
					}
				}
				cloudParam.setPhotoIds(photoIds);
				cloudPhotoDelegete.setUserBillCloudPrePhotos(cloudParam, userBills);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loads from page 1 only when a user is already signed in; otherwise nothing is requested
		// here.
		if(SecurityContextHolder.getContext().isAuthenticated()){
			curIndex=1;
			loadData();
		}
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
		// Stops both pending tasks so neither can call back into a destroyed fragment.
		TaskUtils.stop(task, TAG);
		TaskUtils.stop(taskDeleUserBill, TAG);
		super.onDestroy();
	}
	
	/**
	 * Runs only for a successful first page, replacing the stub with the list and wiring its
	 * click, refresh and row listeners.
	 */
	private void initListView() {
		stub.setLayoutResource(R.layout.o_pulistview_bg_huise);
		cloudPhotoDelegete=new CloudPhotoInfoDelegate(getActivity(),cloudPhotoInterface());
		listview=PullToRefreshListView.class.cast(stub.inflate());
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", OrderDetailsFragment.class.getName());
				// Clicked positions are one ahead of the adapter index, hence position-1. The ship
				// type picks the detail screen's mode; types other than NO_PRINT and EXPRESS pass
				// no mode extra.
				if(adapter.getData().get(position-1).getShipping().getShipTypeId()==ShipTypeEnum.NO_PRINT.getId()){
					intent.putExtra(OrderDetailsFragment.EXTRA_FROM_TYPE, OrderDetailsFragment.EXTRA_HASPAY_USERPRINT_FLAG);
				}else if(adapter.getData().get(position-1).getShipping().getShipTypeId()==ShipTypeEnum.EXPRESS.getId()){
					intent.putExtra(OrderDetailsFragment.EXTRA_FROM_TYPE, OrderDetailsFragment.EXTRA_HASPAY_EXPRESSAGE_FLAG);
				}
				intent.putExtra("orderDetails", adapter.getItem(position-1));
				startActivity(intent);
			}
		});
		
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Labels the pull header with the current date and time, then fetches the next
				// page, which is appended rather than reloaded.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}
		});
		
		adapter = new PayorderAdapter(activity, new ArrayList<UserBill>(),new IOrderItemListener() {
			 // Kept on the listener so the dialog's own buttons can dismiss it; each delete click
			 // builds a new dialog.
			 DeleteDialog deleteDialog;
			
			@Override
			public void onDelButtonClickListener(final UserBill userBill) {
				deleteDialog = new DeleteDialog(activity, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming starts the delete and closes the dialog at once; the row
						// disappears only when the server reports success.
						deleUserBillById(userBill);
						deleteDialog.dismiss();
					}
				},new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();  
					}
				});
				deleteDialog.setContent(activity.getString(R.string.order_delete_hint));
				deleteDialog.show();
			}
			
			@Override
			public void onCertPhotoClickListener(Long photoId) {
				Intent intent=new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
				intent.putExtra("photoid_key", photoId);
				startActivity(intent);
			}
		});
		listview.setAdapter(adapter);
	}
	
	/**
	 * Sends the single bill number as a one-element array. A new delete stops any earlier one that
	 * is still pending.
	 */
	private void deleUserBillById(final UserBill userBill){
		IExecutor<CommResponse> exec=new DelUserBillExcutor(new String[]{
			userBill.getBillNo()
		});
		TaskUtils.stop(taskDeleUserBill, TAG);
		taskDeleUserBill=new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {
			@Override
			public void onData(IExecutor<CommResponse> e, CommResponse respone) {
				if(Method.isAttach(MyOrderHasPayFragment.this)){
					if(respone.isSuccess()){
						// Removes the same bill object from the live list, then redraws the list.
						adapter.getData().remove(userBill);
						adapter.notifyDataSetChanged();
					}else{
						DlgUtils.confirm(getActivity(), respone.errCode());
					}
				}
			}
		}, TAG);
		taskDeleUserBill.exec();
	}
	
	/**
	 * Fills the stub with the empty-orders panel instead of the list; the stub can hold only one
	 * of the two.
	 */
	void initViewsForOrdersNumIsZero(){
		stub.setLayoutResource(R.layout.round_btn_lable);
		View view = stub.inflate();
		view.setBackgroundColor(getResources().getColor(R.color.impression));
		RoundBtnDelegate delegate=new RoundBtnDelegate(view);
		delegate.setImgBtnSrc(R.drawable.u_oder_empty, null);
		delegate.setTextLableForResId(R.string.order_noPayNumsIsZeroHint);
		delegate.setTextLableColor(-2500135);
	}
	
	/**
	 * Adapter over a list it shares with the fragment: getData returns that list itself, so
	 * callers add and remove items directly and must then call notifyDataSetChanged.
	 */
	private class PayorderAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private IOrderItemListener orderItemListener;
		public List<UserBill> list;
		
		public PayorderAdapter(Activity activity,List<UserBill> list,IOrderItemListener orderItemListener) {
			this.list = list;
			this.inflater = activity.getLayoutInflater();
			this.orderItemListener=orderItemListener;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			return (list == null || list.isEmpty()) ? 0 : list.size();
		}

		@Override
		public UserBill getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List<UserBill> getData() {
			return list;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder = null;
			// A recycled row without a holder tag is treated as new, so every row used below has a
			// delegate bound to the listener.
			if (convertView == null || (convertView.getTag() == null)) {
				convertView = inflater.inflate(R.layout.myoder_haspay_item_1,
						parent, false);
				viewHoder = new ViewHoder();
				viewHoder.orderItemDelegate = new HasPayOrderItemDelegate(convertView);
				viewHoder.orderItemDelegate.setListener(orderItemListener);
				convertView.setTag(viewHoder);
			} else {
				viewHoder = ViewHoder.class.cast(convertView.getTag());
			}
			// The bill and the shipped or not-shipped flag are reset on every bind, because
			// recycled rows still show an earlier bill.
			viewHoder.orderItemDelegate.setUserBill(getItem(position));
			if (getItem(position).getIsShipped()) {
				viewHoder.orderItemDelegate.myorder_haspay_item_logisticsFlag.setImageResource(HasPayOrderItemDelegate.IsShipped);
			} else {
				viewHoder.orderItemDelegate.myorder_haspay_item_logisticsFlag.setImageResource(HasPayOrderItemDelegate.NoIsShipped);
			}
			return convertView;
		}
		
		private class ViewHoder {
			HasPayOrderItemDelegate orderItemDelegate;
		}
	}
	
	/**
	 * Row callbacks: delete asks for confirmation first, and the photo callback opens a
	 * full-screen certificate preview.
	 */
	interface IOrderItemListener{
		void onDelButtonClickListener(UserBill userBill);
		void onCertPhotoClickListener(Long photoId);
	}
	
	/**
	 * Protected, so a subclass can supply a different photo callback to the delegate.
	 */
	protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface(){
		return new CloudPhotoImpl();
	}
	
	private class CloudPhotoImpl implements CloudPhotoInfoDelegate.ICloudPhoto{
		@Override
		public void setPicUrl(String url, OrderItem item) {
			
		}

		@Override
		public void setUserBillPhotoUrl(Collection<? extends UserBill> userbills) {
			// The only callback here that acts: once bill preview URLs are set, the list is
			// redrawn to show them. The others do nothing.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void setCartPreUrl(Collection<? extends Cart> carts) {
			
		}

		@Override
		public void setPreUrl(String url) {
			
		}

		@Override
		public void setOrderItemPhotoUrls(OrderItem[] array) {
			
		}
		
	}
	
}
