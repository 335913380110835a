/*
 * Shows the signed-in user's unpaid bills as a paged pull-to-refresh list, lets the user select
 * bills, pay one or all selected bills through Cashier, delete a bill, or open its detail or photo
 * preview. loadData fetches pages of ten through a relogin-aware task; the first successful page
 * inflates the list layout into the ViewStub, and later pages are appended. Selection state lives
 * in MarkableBill wrappers inside Bills, whose change events update the row checkboxes and the
 * total-pay panel. The single task field is shared by loading and deleting, so starting one
 * replaces the other.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.GetUserBillListParam;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.payment.bean.PayProductInfo;
import com.quaroren.asclient.entities.respone.OrderMap;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.DelUserBillExcutor;
import com.quaroren.asclient.order.GetUserBillListByNotPaidExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cashier.Cashier;
import com.quaroren.cashier.util.PayErrorCode;
import com.quaroren.cashier.widgets.PayDlgUtils;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

/**
 * 未付款订单
 */

public class MyOrderNoPayFragment extends Fragment {
	private static final String TAG = "MyOrderNoPayFragment";
	/**
	 * Request code for detail and payment-success screens; a non-null result is forwarded to the
	 * hosting activity, which then finishes.
	 */
	private final static int REQUESTCODE_FOR_ORDERSUCCESS = 1110;
	/**
	 * Request code for a login result: cancel finishes the activity, OK reloads the list.
	 */
	private final static int REQUESTCODE_FOR_USERLOGIN = 1536;
	/**
	 * Holds whichever task ran last, a page load or a delete; each start passes the old one to
	 * TaskUtils.stop before replacing it.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	private DeleteDialog deleteDialog;
	private Cashier cashier;
	/**
	 * Ship type of the bills being paid, set by payBills and read by the Cashier success callback
	 * to tell the success screen.
	 */
	private int shipTypeId;
	private PullToRefreshListView listview;
	private NoPayorderAdapter adapter;
	private ViewStub mainContentStub;
	/**
	 * Created in initListView and asked for the thumbnails of each loaded page; stays null until
	 * the list layout exists.
	 */
	CloudPhotoInfoDelegate cloudPhotoDelegete = null;

	/**
	 * Wraps a UserBill with a selection flag and two listeners: one set by the row that currently
	 * shows it, one set by Bills to report changes to the whole list.
	 */
	static class MarkableBill {
		private IBillSelectionListener selectionListener;
		private IBillItemSelectionListener itemSelectionListener;
		private boolean choose;
		final UserBill bill;

		public MarkableBill(UserBill bill) {
			this.bill = bill;
		}

		boolean isChoose() {
			return choose;
		}

		// choose can't trigger the IBillSelectionListener.onSelected,
		// when the selected state not changed
		void choose(boolean choosed) {
			// XOR is true only when the flag flips; for example false to true gives true, but true
			// to true gives false, so repeated calls fire nothing.
			boolean trigger = this.choose ^ choosed;
			this.choose = choosed;
			if (trigger) {
				if (this.selectionListener != null)
					this.selectionListener.onSelected(this.choose);

				if (this.itemSelectionListener != null)
					this.itemSelectionListener.onSelection(this);
			}
		}

		void setItemSelectionListener(
				IBillItemSelectionListener itemSelectionListener) {
			this.itemSelectionListener = itemSelectionListener;
		}

		void setSelectionListener(IBillSelectionListener selectionListener) {
			this.selectionListener = selectionListener;
		}

		/**
		 * Two wrappers are equal only when they are the same object, while a wrapper also equals a
		 * raw UserBill equal to its bill.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj != null)
				if (obj instanceof MarkableBill) {
					return super.equals(obj);
				} else if (obj instanceof UserBill)
					return this.bill.equals(obj);

			return false;
		}
	}

	/**
	 * Row callbacks: onLongClick is bound to the delete button, onClick to the photo, detail to
	 * the whole row and gotoPay to the pay button.
	 */
	interface IOnClickBillItemListener {
		void onClick(MarkableBill item);

		void onLongClick(MarkableBill item);

		void detail(MarkableBill item);

		void gotoPay(MarkableBill item);
	}

	interface IBillSelectionListener {
		void onSelected(boolean seleted);
	}

	interface IBillItemSelectionListener {
		void onSelection(MarkableBill itemChanged);
	}

	interface IBillsSelectedChangedListener {
		void onChanged();
	}

	/**
	 * Implemented by panelListener and handed to MyOrderNoPayPanelDelegate, which reads the
	 * selected total and count from Bills.
	 */
	interface IMyOrderNoPayPanelListener {
		float totalPrice();

		int count();

		void gotoPay();
	}

	static class NoPayorderAdapter extends BaseAdapter {
		private Bills list;
		private LayoutInflater inflater;
		private IOnClickBillItemListener itemClickListener;

		public NoPayorderAdapter(LayoutInflater inflater,
				Bills list,
				IOnClickBillItemListener itemClickListener) {
			this.list = list;
			this.inflater = inflater;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public int getCount() {
			// A null or empty Bills reports zero rows.
			return list != null && !list.isEmpty() ? list.size() : 0;
		}

		@Override
		public MarkableBill getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.myoder_nopay_item, parent, false);

				viewHoder = new ViewHoder(convertView, this.itemClickListener);
				convertView.setTag(viewHoder);
			} else {
				// Recycled rows reuse the holder stored in the view tag, so the listeners set in
				// its constructor stay bound.
				viewHoder = ViewHoder.class.cast(convertView.getTag());
			}
			MarkableBill item = list.get(position);
			// The holder's item must be set before the checkbox is synced: setChecked fires
			// onCheckedChanged, which calls choose on the new item with the value it already has,
			// so no change event is raised.
			viewHoder.seUserBill(item);
			if(viewHoder.item.isChoose()) {
				viewHoder.checkBox.setChecked(true);
			}else {
				viewHoder.checkBox.setChecked(false);
			}
			return convertView;
		}

		static class ViewHoder {
			MarkableBill item;
			private TextView orderNo;
			private ImageButton delButton;
			CheckBox checkBox;
			private ImageView certPhoto;
			private AutofitTextView certName;
			private TextView certTime;
			private TextView orderTotal;
			private Button gotoPayBtn;
			IOnClickBillItemListener itemClickListener;
			/**
			 * Unused by the adapter code; the fragment keeps its own task.
			 */
			protected ProgressAsyncTask<Void, Integer, ?> task;

			ViewHoder(View parent, IOnClickBillItemListener clickListener) {
				this.itemClickListener = clickListener;
					this.orderNo = TextView.class.cast(parent
							.findViewById(R.id.myorder_nopay_item_orderNo));
					this.delButton = ImageButton.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_delBtn));
					this.checkBox = CheckBox.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_checkBox));
					this.certPhoto = ImageView.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_certPhoto));
					this.certName = AutofitTextView.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_orderName));
					this.certTime = TextView.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_orderTime));
					this.orderTotal = TextView.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_orderTotal));
					this.gotoPayBtn = Button.class
							.cast(parent
									.findViewById(R.id.myorder_nopay_item_orderGotoPayBtn));

				// Each listener reads the holder's current item field at click time, so one set of
				// listeners serves every bill the recycled row shows.
				this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						item.choose(isChecked);
					}
				});

				this.certPhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onClick(item);

					}
				});

				this.gotoPayBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.gotoPay(item);
					}
				});

				this.delButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.onLongClick(item);
					}
				});

				parent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						itemClickListener.detail(item);
					}
				});

			}

			public void seUserBill(final MarkableBill pojo) {
				this.item = pojo;
				// The bill number is followed by the order count; for example bill number 123 with
				// two orders shows 123(共2张).
				this.orderNo.setText(new StringBuilder(String.valueOf(pojo.bill.getBillNo()))
						.append("(共").append(pojo.bill.getOrders().length)
						.append("张)").toString());
				this.certTime.setText(DateUtils.formatFuckDate(pojo.bill.getCtime()));
				// The amount is formatted as Chinese currency, so 42.5 shows as yuan with two
				// decimals.
				this.orderTotal.setText(DecimalFormat.getCurrencyInstance(
						Locale.CHINA).format(pojo.bill.getAmount()));
				// Cert type names are joined with "、": orders A and B build "A、B、", then
				// everything from the last separator is cut, leaving "A、B"; no orders leaves an
				// empty string.
				String name = "";
				for (int i = 0; i < pojo.bill.getOrders().length; i++) {
					name += pojo.bill.getOrders()[i].getCertTypeName() + "、";
				}
				if (pojo.bill.getOrders().length != 0) {
					name = name.substring(0, name.lastIndexOf("、"));
				}
				this.certName.setText(name);
				// Only the first order's thumbnail is shown, and only when it is non-empty;
				// thumbnails are filled in later by CloudPhotoImpl.
				if (pojo.bill.getOrders().length != 0
						&& pojo.bill.getOrders()[0].getThumb() != null
						&& !pojo.bill.getOrders()[0].getThumb().equals("")) {
					ImageLoader.getInstance().displayImage(
							new StringBuffer(pojo.bill.getOrders()[0].getThumb()).toString(),
							this.certPhoto, RememberMe.CACHE_ONDISK_OPTIONS);
				}
				// The bill's row listener is replaced on each bind; the item == pojo check keeps a
				// rebinding row from being driven by a bill it no longer shows.
				item.setSelectionListener(new IBillSelectionListener() {

					@Override
					public void onSelected(boolean seleted) {
						if (item == pojo)
							checkBox.setChecked(seleted);
					}
				});
			}

		}
	}

	/**
	 * The list of wrapped bills behind the adapter; it also counts and totals the selected ones
	 * and reports selection changes.
	 */
	static class Bills extends ArrayList<MarkableBill> {
		private static final long serialVersionUID = -7884214752630171876L;

		Bills() {
			super();
		}

		Bills(int capacity) {
			super(capacity);
		}

		IBillsSelectedChangedListener billsSelectedChangedListener;
		/**
		 * Shared by every wrapper added through addBill or add(int, UserBill), so any single
		 * choose change reaches billsSelectedChangedListener.
		 */
		private IBillItemSelectionListener billItemChangedListener = new IBillItemSelectionListener() {

			@Override
			public void onSelection(MarkableBill itemChanged) {
				if (billsSelectedChangedListener != null)
					billsSelectedChangedListener.onChanged();
			}
		};

		List<MarkableBill> allSelected() {
			List<MarkableBill> result = new ArrayList<MarkableBill>();
			for (MarkableBill c : this)
				if (c.isChoose())
					result.add(c);

			return result;
		}

		public void setBillsSelectedChangedListener(
				IBillsSelectedChangedListener billsSelectedChangedListener) {
			this.billsSelectedChangedListener = billsSelectedChangedListener;
		}

		@Override
		public boolean addAll(Collection<? extends MarkableBill> collection) {
			throw new UnsupportedOperationException("use addBills");
		}

		boolean addBills(Collection<? extends UserBill> bills) {
			boolean added = false;
			// Result is true if at least one bill was added.
			for (UserBill bill : bills)
				added |= addBill(bill);

			return added;
		}

		@Override
		public boolean add(MarkableBill object) {
			throw new UnsupportedOperationException("use addCart");
		}

		boolean addBill(UserBill bill) {
			MarkableBill mark = new MarkableBill(bill);
			mark.setItemSelectionListener(billItemChangedListener);
			return super.add(mark);
		}

		@Override
		public void add(int index, MarkableBill object) {
			throw new UnsupportedOperationException("use add");
		}

		/**
		 * Compares by bill number, so any entry with that number is a removal candidate.
		 */
		public void deleteBill(String billNo) {
			for (int i = 0; i < this.size(); i++) {
				String billNoTemp = this.get(i).bill.getBillNo();
				if (billNoTemp.equals(billNo)) {
					this.remove(i);
				}
			}
		}

		void add(int index, UserBill bill) {
			MarkableBill mark = new MarkableBill(bill);
			mark.setItemSelectionListener(billItemChangedListener);
			super.add(index, mark);
		}

		/**
		 * Each bill whose flag actually changes fires its own change event, so selecting all of n
		 * unselected bills raises n list events.
		 */
		void selectALL() {
			for (MarkableBill bill : this)
				bill.choose(true);
		}

		void unSelectAll() {
			for (MarkableBill bill : this)
				bill.choose(false);
		}

		int selected() {
			int count = 0;
			for (MarkableBill c : this)
				if (c.isChoose())
					count++;

			return count;
		}

		/**
		 * Sums the amounts of selected bills only; selecting bills of 12.5 and 30 gives 42.5.
		 */
		float totalPrice() {
			float total = 0;
			for (MarkableBill c : this)
				if (c.isChoose())
					total += c.bill.getAmount();

			return total;
		}
	}

	/**
	 * Shows the pay panel while at least one bill is selected and hides it at zero, then refreshes
	 * the panel; it does nothing before initListView has created the panel.
	 */
	private IBillsSelectedChangedListener billsSelectedChangedListener = new IBillsSelectedChangedListener() {

		@Override
		public void onChanged() {
			if (panelDelegate != null) {
				int selectcount = bills.selected();
				if (selectcount > 0)
					panelView.setVisibility(View.VISIBLE);
				else
					panelView.setVisibility(View.GONE);

				panelDelegate.update();
			}
		}
	};

	private View panelView;
	private MyOrderNoPayPanelDelegate panelDelegate;
	private IMyOrderNoPayPanelListener panelListener = new IMyOrderNoPayPanelListener() {

		@Override
		public float totalPrice() {
			return bills.totalPrice();
		}

		// Pays all selected bills together by collecting their UserBill objects in list order.
		@Override
		public void gotoPay() {
			List<MarkableBill> mb = bills.allSelected();
			List<UserBill> bs = new ArrayList<UserBill>(mb.size());
			for (MarkableBill m : mb)
				bs.add(m.bill);

			payBills(bs);
		}

		@Override
		public int count() {
			return bills.selected();
		}
	};

	private Bills bills;

	private IOnClickBillItemListener itemClickListener = new IOnClickBillItemListener() {

		@Override
		public void onLongClick(MarkableBill item) {
			sureDeleteBill(item);
		}

		@Override
		public void onClick(MarkableBill item) {
			Activity activity = getActivity();
			Intent intent = new Intent(activity, EmptyActivity.class);
			intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
			intent.putExtra("photoid_key",item.bill.getOrders()[0].getPhotoId());
			activity.startActivity(intent);
		}

		// Paying from a row makes that bill the only selection, deselecting every other selected
		// wrapper, then pays just this bill.
		@Override
		public void gotoPay(MarkableBill item) {
			item.choose(true);
			List<MarkableBill> allSelected = bills.allSelected();
			for (MarkableBill b : allSelected) {
				if (!item.equals(b))
					b.choose(false);
			}

			payBills(Collections.singletonList(item.bill));
		}

		@Override
		public void detail(MarkableBill item) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls", OrderDetailsFragment.class.getName());
			// Bills with no-print or express shipping tell the detail screen where they come from;
			// other ship types send no such extra.
			if(item.bill.getShipping().getShipTypeId() == ShipTypeEnum.NO_PRINT.getId()) {
				intent.putExtra(OrderDetailsFragment.EXTRA_FROM_TYPE, OrderDetailsFragment.EXTRA_NOPAY_USERPRINT_FLAG);
			}else if(item.bill.getShipping().getShipTypeId() == ShipTypeEnum.EXPRESS.getId()) {
				intent.putExtra(OrderDetailsFragment.EXTRA_FROM_TYPE, OrderDetailsFragment.EXTRA_NOPAY_EXPRESSAGE_FLAG);
			}
			intent.putExtra("orderDetails", item.bill);
			// Started for a result so a payment completed inside the detail screen can close this
			// screen too.
			startActivityForResult(intent, REQUESTCODE_FOR_ORDERSUCCESS);
		}

	};
	/**
	 * Next page to request, starting at 1; it advances only after a successful page.
	 */
	private int curIndex = 1;
	public CloudPhotoParam cloudParam;

	/**
	 * The cloud photo request parameters are built once with the album app id and the remembered
	 * username; photo ids are filled in per page.
	 */
	public MyOrderNoPayFragment() {
		cloudParam = new CloudPhotoParam();
		cloudParam.setAppId(CloudAlbumConfig.instance.getCloudAlbum()
				.getAppId());
		cloudParam.setUserId(RememberMe.get().getUsername());
	}

	/**
	 * Only a holder with a ViewStub is inflated here; whether it becomes the list or the
	 * empty-state view is decided when the first page arrives.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.o_viewstub, container, false);
		this.mainContentStub = ViewStub.class.cast(view
				.findViewById(R.id.viewStub));

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_FOR_USERLOGIN) {
			if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
			} else if (resultCode == Activity.RESULT_OK) {
				loadData();
			}
		} else if (requestCode == REQUESTCODE_FOR_ORDERSUCCESS && data != null) {
			// Passes the success payload on to the hosting activity's result before finishing it.
			Intent intent = new Intent();
			intent.putExtra("ossuceess",
					data.getSerializableExtra("ossuceess"));
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading starts only for an authenticated user; otherwise the list stays empty until a
		// login result reloads it.
		if (SecurityContextHolder.getContext().isAuthenticated()) {
			curIndex = 1;
			loadData();
		}
	}

	/**
	 * Pull-to-refresh also calls this method, so each pull requests the next page and appends it
	 * rather than reloading from page 1.
	 */
	private void loadData() {
		GetUserBillListParam param = new GetUserBillListParam();
		param.setPageIndex(curIndex);
		param.setPageLength(10);
		IExecutor<ResponseList<UserBill>> excutor = new GetUserBillListByNotPaidExcutor(
				param);
		TaskUtils.stop(task, TAG);
		task = new ReloginStandarJsonServiceAsyncTask<ResponseList<UserBill>>(
				excutor, new IDataPopulate<ResponseList<UserBill>>() {
					@Override
					public void onData(
							IExecutor<ResponseList<UserBill>> provider,
							ResponseList<UserBill> result) {
						// The callback may arrive after the fragment is detached, when views and
						// getString are not usable.
						if (!Method.isAttach(MyOrderNoPayFragment.this))
							return;
						try {
							if (result.isSuccess()) {
								List<UserBill> data = CommonUtil
										.emptyIfNull(result.getData());
								// A ViewStub can be inflated only once, so the list layout is
								// built only for page 1, before the first bills are added.
								if (curIndex == 1) {
									initListView();
								}
								setUserBillThumb(data);
								bills.addBills(data);
								adapter.notifyDataSetChanged();
								listview.onRefreshComplete();
								curIndex++;
							} else {
								// 1048577: no (more) unpaid bills
								if (curIndex == 1) {
									// On page 1 that state switches the screen to the empty-state
									// view; on later pages it only shows a toast and ends the
									// refresh.
									if (result.getState() == 1048577) {
										initViewsForOrdersNumIsZero();
										return;
									}
								} else {
									if (curIndex != 1
											&& result.getState() == 1048577) {
										Toast.makeText(getActivity(),
												getString(R.string.no_data),
												Toast.LENGTH_SHORT).show();
										listview.onRefreshComplete();
										return;

									}
									listview.onRefreshComplete();
								}
								// Other failures show the server message in a dialog after the
								// refresh indicator is stopped for later pages.
								DlgUtils.confirm(getActivity(),
										getString(R.string.c_dlg_title),
										result.getMessage());
							}
						} catch (NullPointerException e) {
							DlgUtils.confirm(getActivity(), getString(R.string.c_dlg_title), getString(R.string.no_data));
						}
					}
				}, getActivity(), TAG);
		task.exec();
	}

	/**
	 * Gathers the photo ids of every order in the page and hands them with the bills to the cloud
	 * photo delegate; without the delegate or parameters nothing is requested.
	 */
	private void setUserBillThumb(Collection<? extends UserBill> userBills) {
		// cloudPhotoDelegete belongs to this fragment instance and is replaced on each
		// initListView.
		if (cloudPhotoDelegete == null)
			return;

		List<Long> photoIds = new ArrayList<Long>();

		if (cloudParam == null)
			return;

		for (UserBill userBill : userBills) {
			for(OrderMap map : userBill.getOrders()){
				long photoId = map.getPhotoId();
				photoIds.add(photoId);
			}
		}
		cloudParam.setPhotoIds(photoIds);

		cloudPhotoDelegete.setUserBillCloudPrePhotos(cloudParam, userBills);
	}

	/**
	 * Inflates the list layout, wires refresh, creates Bills and its adapter, and inflates the pay
	 * panel hidden; it does nothing if the fragment has no activity.
	 */
	void initListView() {
		Activity activity = getActivity();
		if (activity != null) {
			mainContentStub.setLayoutResource(R.layout.myoder_nopay_nums);
			cloudPhotoDelegete = new CloudPhotoInfoDelegate(getActivity(),
					cloudPhotoInterface());
			View view = mainContentStub.inflate();
			listview = PullToRefreshListView.class.cast(view
					.findViewById(R.id.listview));

			listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatMMddHHmmDate(new Date(System
							.currentTimeMillis()));
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					loadData();
				}
			});

			bills = new Bills();
			bills.setBillsSelectedChangedListener(billsSelectedChangedListener);
			adapter = new NoPayorderAdapter(activity.getLayoutInflater(), bills,
					itemClickListener);
			listview.setAdapter(adapter);
			ViewStub viewstub = ViewStub.class.cast(view
					.findViewById(R.id.payTotalLinearlayout));
			viewstub.setLayoutResource(R.layout.myoder_nopay_totalpay);
			panelView = viewstub.inflate();
			panelDelegate = new MyOrderNoPayPanelDelegate(panelView,
					panelListener);
			panelView.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the content stub with an empty-state image and label; the label text and color are
	 * set only while the fragment is added.
	 */
	void initViewsForOrdersNumIsZero() {
		mainContentStub.setLayoutResource(R.layout.round_btn_lable);
		View view = mainContentStub.inflate();
		view.setBackgroundColor(getResources().getColor(R.color.impression));
		final RoundBtnDelegate delegate = new RoundBtnDelegate(view);
		delegate.setImgBtnSrc(R.drawable.u_oder_empty, null);
		if (isAdded()) {
			delegate.setTextLable(getString(R.string.order_noPayNumsIsZeroHint));
			delegate.setTextLableColor(0xffd9d9d9);
		}
	}

	/**
	 * Totals every given bill, selected or not, in double precision for the success screen.
	 */
	private double getAllBillPrice(List<UserBill> data) {
		double tmp = 0.0;
		for (UserBill userBill : data) {
			tmp += userBill.getAmount();
		}
		return tmp;
	}

	private void payBills(final List<UserBill> toPay) {
		String[] bns = new String[toPay.size()];
		// Starts from no-print and switches to express as soon as any bill ships by express; for
		// example, three bills with one express bill give express.
		shipTypeId = ShipTypeEnum.NO_PRINT.getId();
		for (int index = 0; index < toPay.size(); index++) {
			bns[index] = toPay.get(index).getBillNo();

			if(toPay.get(index).getShipping().getShipTypeId() == ShipTypeEnum.EXPRESS.getId())
				shipTypeId = ShipTypeEnum.EXPRESS.getId();
		}

		// Any previous cashier is destroyed before a new one is created for these bill numbers.
		TaskUtils.onDestroy(cashier);
		cashier = new Cashier(new PayProductInfo(bns), getActivity(),
				new Cashier.ICashierResultListener() {

					@Override
					public void onSuccess() {
						Activity activity = getActivity();
						if (activity != null) {
							Intent intent = new Intent(activity,EmptyActivity.class);
							intent.putExtra("cls",OrderSuccessFragment.class.getName());
							intent.putExtra("shiptype_key", shipTypeId);
							intent.putExtra("bill_price",getAllBillPrice(toPay));
							startActivityForResult(intent,REQUESTCODE_FOR_ORDERSUCCESS);
						}
					}

					@Override
					public void onFailure(final String reason,final int errCode) {
						// A user cancel is ignored; other failures show a pay-failed dialog posted
						// to the UI thread.
						if (PayErrorCode.UP_CANCLE.getErrorCode() != errCode) {
							Activity activity = getActivity();
							if (activity != null)
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Activity activity = getActivity();
										PayDlgUtils.confirmForPayFailed(
												activity, errCode, reason);
									}
								});
						}
					}
				});
		cashier.pay();
	}

	/**
	 * Sends the bill numbers to the server and removes them locally only after the server reports
	 * success.
	 */
	private void delUserBillsByIds(final List<UserBill> delBills) {
		String[] billNoAttr = new String[delBills.size()];
		for (int i = 0; i < delBills.size(); i++) {
			billNoAttr[i] = delBills.get(i).getBillNo();
		}

		IExecutor<CommResponse> exec = new DelUserBillExcutor(billNoAttr);
		TaskUtils.stop(task, TAG);
		task = new SilentAsyncTaskImpl<CommResponse>(exec,
				new IDataPopulate<CommResponse>() {

					@Override
					public void onData(IExecutor<CommResponse> provider,
							CommResponse result) {
						if (!Method.isAttach(MyOrderNoPayFragment.this))
							return;

						if (result.isSuccess()) {
							for (UserBill deleteBill : delBills) {
								bills.deleteBill(deleteBill.getBillNo());
							}
							// Removing bills bypasses choose, so the panel is refreshed by hand
							// for the selection count and total.
							billsSelectedChangedListener.onChanged();
							adapter.notifyDataSetChanged();
						} else {
							DlgUtils.confirm(getActivity(),
									getString(R.string.hint),
									result.getMessage());
						}
					}
				}, TAG);
		task.exec();
	}

	private void sureDeleteBill(final MarkableBill item) {
		// The confirm button deletes just this bill; both buttons dismiss the dialog.
		deleteDialog = new DeleteDialog(getActivity(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<UserBill> delUserBills = new LinkedList<UserBill>();
				delUserBills.add(item.bill);
				delUserBillsByIds(delUserBills);
				deleteDialog.dismiss();
			}

		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}

		});
		deleteDialog.setContent(getString(R.string.order_delete_hint));
		deleteDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// On return to this screen, asks the existing cashier to cancel its Wxpay dialog.
		if (cashier != null) {
			cashier.cancelWxpayDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Stops the last load or delete task and releases the cashier so their callbacks do not
		// outlive the fragment.
		TaskUtils.stop(task, TAG);
		TaskUtils.onDestroy(cashier);
		super.onDestroy();
	}

	/**
	 * Protected so a subclass can supply a different photo callback for the delegate created in
	 * initListView.
	 */
	protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface() {
		return new CloudPhotoImpl();
	}

	private class CloudPhotoImpl implements
			CloudPhotoInfoDelegate.ICloudPhoto {

		@Override
		public void setUserBillPhotoUrl(Collection<? extends UserBill> userbills) {
			for(MarkableBill item : bills){
				for(UserBill userBill : userbills){
					if(userBill.getBillNo().equals(item.bill.getBillNo())){
						for(int i=0;i<item.bill.getOrders().length;i++){
							item.bill.getOrders()[i].setThumb(userBill.getOrders()[i].getThumb());
						}
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}

		/**
		 * The cart and order-item callbacks are left empty here.
		 */
		@Override
		public void setCartPreUrl(Collection<? extends Cart> cartList) {

		}

		@Override
		public void setPreUrl(String url) {

		}

		@Override
		public void setPicUrl(String photoUrl, OrderItem orderitem) {

		}

		@Override
		public void setOrderItemPhotoUrls(OrderItem[] orderItems) {

		}

	}
}
