/*
 * Shows the user's cart as a paged pull-to-refresh list where rows can be ticked, deleted with a
 * long press, and sent to checkout. loadData fetches a page of Cart records, builds the list views
 * on page 1, and appends each page to the Carts list behind the adapter. Ticking a row wraps the
 * change in MarkableCartItem and passes it through Carts to a listener that shows or hides the pay
 * bar and refreshes its totals. Pressing pay runs OmnibusValidator; its callback opens a
 * shipping-type dialog that leads to a self-print or express settle screen. onActivityResult maps
 * what those screens return into the result handed back to the calling activity.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewStub.OnInflateListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.DelCartByPicNosExcutor;
import com.quaroren.asclient.enduser.GetCartListExcutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.OmnibusState;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.PageListParams;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.DeleteDialog;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.orderskin.widgets.DialogChooseShiptype;
import com.quaroren.userskin.address.UserHarvestAddressAddFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ShoppingTrolleyFragment extends BannerOnePageFragment {
	/**
	 * Labels the load task for TaskUtils and is passed to every task this fragment starts.
	 */
	private static final String TAG = "ShoppingTrolleyFragment";
	private ViewStub contentStub;
	/**
	 * Set by the stub's OnInflateListener once contentStub has inflated either layout;
	 * initViewsForTrolleyNumIsZero reads it so the empty-cart layout is not inflated over the list
	 * layout.
	 */
	private boolean isInflate;
	/**
	 * The running page-load task; loadData stops the previous one before replacing it, and
	 * onDestroy stops it.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseList<Cart>> task;
	private PullToRefreshListView listview;
	private ShoppingTrolleyBtnSelectorDelegate trolleyBtnSelectorDelegate;
	private View view;
	private View trolleyBtnView;
	private TorlleyAdapter adapter;
	/**
	 * Created in initListView, so it stays null until the first non-empty page arrives. The
	 * adapter, the pay-bar listeners, deletion and both settle paths all share this same instance.
	 */
	private Carts cartList;
	
	private DeleteDialog deleteDialog;

	private OmnibusValidator omnibusValidator;

	/**
	 * 1-based page number to request next; set to 1 in onCreateContentView and incremented after
	 * each page that is appended.
	 */
	private int curIndex;
	private DialogChooseShiptype dialog;
	private static final int REQUESTCODE_FOR_USERLOGIN = 1536;
	private static final int REQUESTCODE_FOR_MYORDER = 5555;
	private static final int REQUESTCODE_FOR_ADDCONSIGNEE = 7777;
	private static final int REQUESTCODE_FOR_SETTLE = 8888;
	private static final int REQUESTCODE_FOR_NEEDCOMPLETED = 6666;

	private ConsigneeValidator consigneeValidator;

	/**
	 * Key under which a TLResult or PaymentSuccessFragment.OSOperate is returned to the calling
	 * activity with RESULT_OK.
	 */
	public static final String EXTRA_RETURN_RESULT = "tlresult";
	public static final String EXTRA_ISFROM_HANDLER_KEY = "fromHandlerKey";
	public static final String EXTRA_CLOUD_PARAM = "cloudparam";
	/**
	 * Static and rebuilt in each onCreate from the cloud album app id and the remembered user
	 * name. setCartsThumb overwrites its photo id list on each loaded page, and it is passed to
	 * both settle screens.
	 */
	public static CloudPhotoParam cloudParam;

	/**
	 * Static, created in initListView and cleared in onDestroy; setCartsThumb does nothing while
	 * it is null.
	 */
	static CloudPhotoInfoDelegate cloudPhotoDelegete = null;

	/**
	 * Outcomes reported to the caller under EXTRA_RETURN_RESULT.
	 */
	public enum TLResult {
		GOHOME, TOSETTLE, PAIED, TAKENPIC;
	}

	/**
	 * Becomes true when the launching intent has EXTRA_ISFROM_HANDLER_KEY with any value; it
	 * decides whether a go-home result from settlement carries an extra.
	 */
	private boolean ifFromHandler = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		// The host activity must be started with an intent; a null one fails fast here.
		if (intent == null)
			throw new IllegalStateException("intent ==null");
		if (intent.hasExtra(EXTRA_ISFROM_HANDLER_KEY)) {
			ifFromHandler = true;
		}
		cloudParam = new CloudPhotoParam();
		cloudParam.setAppId(CloudAlbumConfig.instance.getCloudAlbum().getAppId());
		cloudParam.setUserId(RememberMe.get().getUsername());

		// The listeners are field initializers, so they are already assigned when the validators
		// are built here.
		this.omnibusValidator = new OmnibusValidator(omnibusListener);
		consigneeValidator = new ConsigneeValidator(getActivity(), consigneeListener);
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		// The two-slot banner gets a title bar with a back button in the first slot and a step
		// indicator fixed at CREATEORDER in the second.
		bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = bannerStub.inflate();
		ViewStub stub = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub1));
		stub.setLayoutResource(R.layout.c_banner_onlyback);
		View v = stub.inflate();

		TextView.class.cast(v.findViewById(R.id.txtTopBannerTitle)).setText(R.string.m_center_shoppingTrolley);

		v.findViewById(R.id.btnBannerBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back cancels with no result data.
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		});

		ViewStub substub = ViewStub.class.cast(bannerView.findViewById(R.id.viewStub2));
		substub.setLayoutResource(R.layout.c_banner_sub);
		View subBannerView = substub.inflate();
		SubBannerDelegate delegate = new SubBannerDelegate(subBannerView);
		delegate.setStep(SubBannerDelegate.Step.CREATEORDER);

	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		// The stub is kept uninflated; the first response decides whether it becomes the list
		// layout or the empty-cart layout.
		this.contentStub = contentStub;
		curIndex = 1;
		contentStub.setOnInflateListener(new OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				isInflate = true;
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First page request; the content area stays empty until its response arrives.
		loadData();
	}

	/**
	 * Loads the cart page at the current index.
	 */
	private void loadData() {
		PageListParams param = new PageListParams();
		param.setPageIndex(curIndex);
		// Ten carts per page; curIndex selects which page.
		param.setPageLength(10);
		IExecutor<ResponseList<Cart>> executor = new GetCartListExcutor(param);

		// Stops any earlier load so only the latest request's response reaches onData.
		TaskUtils.stop(task, TAG);

		task = new ReloginStandarJsonServiceAsyncTask<>(executor, new IDataPopulate<ResponseList<Cart>>() {

			@Override
			public void onData(IExecutor<ResponseList<Cart>> provider, ResponseList<Cart> result) {

				// Views and getActivity may be gone after detaching, so the response is dropped.
				if (Method.isDetached(ShoppingTrolleyFragment.this)) {
					return;
				}
				if (result.isSuccess()) {
					// The list is built or extended when this page has items or earlier pages
					// already filled cartList. Example: page 1 succeeds with no data and cartList
					// is null, so the empty layout is shown. Page 3 succeeds with no data after
					// two full pages, so nothing is appended, but curIndex still moves to 4.
					if ((result.getData() != null && result.getData().size() > 0) || (cartList != null && cartList.size() > 0)) {
						List<Cart> data = CommonUtil.emptyIfNull(result.getData());
						// Page 1 inflates the list layout and creates cartList, then hides the pay
						// bar because nothing is selected yet.
						if (curIndex == 1) {
							initListView();
							cartList.clear();
							trolleyBtnView.setVisibility(View.GONE);
						}
						// Requests thumbnails for this page; the delegate's callback setCartPreUrl
						// copies them onto the items in cartList by photo number.
						setCartsThumb(data);
						cartList.addCarts(data);
						adapter.notifyDataSetChanged();
						listview.onRefreshComplete();
						// Only a success that reached this branch advances the page number, so a
						// failed page is requested again on the next pull.
						curIndex++;
					} else {
						initViewsForTrolleyNumIsZero(contentStub);
					}
				} else {
					// The state code named in the inline comments shows the empty layout on page
					// 1. On later pages it only shows a toast. Any other failure shows the server
					// message, after the refresh spinner is stopped on later pages.
					if (curIndex == 1) {
						if (result.getState() == 1048577) {// 购物车无商品
							initViewsForTrolleyNumIsZero(contentStub);
							return;
						}
					} else if (curIndex != 1) {
						if (result.getState() == 1048577) { // 没有更多数据
							Toast.makeText(getActivity(), getString(R.string.no_data), Toast.LENGTH_SHORT).show();
							listview.onRefreshComplete();
							return;
						}
						listview.onRefreshComplete();
					}
					DlgUtils.confirm(getActivity(), result.getMessage());
				}
			}
		}, getActivity(), TAG);
		task.exec(new Void[0]);

	}

	private void initListView() {
		// The delegate is created before inflation because setCartsThumb, called right after this
		// method returns, needs it.
		contentStub.setLayoutResource(R.layout.shopping_trolley);
		cloudPhotoDelegete = new CloudPhotoInfoDelegate(getActivity(), cloudPhotoInterface());
		view = contentStub.inflate();
		listview = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
		// Both pull directions call loadData with the current curIndex, so each pull requests the
		// next unread page.
		listview.setMode(Mode.BOTH);
		View emptyView = view.findViewById(R.id.empty_view);
		// The empty-list button ends this screen with TAKENPIC so the caller can go to taking
		// photos.
		emptyView.findViewById(R.id.gotoShootButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RETURN_RESULT, TLResult.TAKENPIC);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

			}
		});

		// The list shows this view whenever the adapter is empty, for example after the last item
		// is deleted.
		listview.setEmptyView(emptyView);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh header with the current date and time before loading.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				loadData();
			}
		});
		// The pay bar lives inside the list layout, so it exists only after this inflation; the
		// selection listener shows or hides it.
		ViewStub trolleyBtn = ViewStub.class.cast(view.findViewById(R.id.payTotalLinearlayout));
		trolleyBtn.setLayoutResource(R.layout.shoppingtrollery_topay);
		trolleyBtnView = trolleyBtn.inflate();
		trolleyBtnSelectorDelegate = new ShoppingTrolleyBtnSelectorDelegate(trolleyBtnView, trolleySelectListener, onPayClickListener);

		// The selection listener is attached before any cart is added, so the first tick already
		// updates the pay bar.
		cartList = new Carts();
		cartList.setCartSelectChangedListener(cartsSelectedChangedListener);
		// The adapter wraps the same Carts instance, so any change to cartList followed by
		// notifyDataSetChanged redraws the rows.
		adapter = new TorlleyAdapter(cartList, getActivity().getLayoutInflater(), new IOnClickPictureListener() {

			@Override
			public void onClick(Long photoId) {
				// Opens a full-screen preview of the tapped cart's pre photo id, hosted in
				// EmptyActivity through the "cls" extra.
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", CertPreviewFullScreenFragment.class.getName());
				intent.putExtra("photoid_key", photoId);
				startActivity(intent);
			}

			@Override
			public void onLongClick(MarkableCartItem cart) {
				deleteCartAlert(cart);
			}
		});
		listview.setAdapter(adapter);
	}

	private void deleteCartAlert(final MarkableCartItem cart) {
		// Confirming deletes the cart and then dismisses; cancelling only dismisses.
		deleteDialog = new DeleteDialog(getActivity(), new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteCart(cart);
				deleteDialog.dismiss();
			}
		}, new OnClickListener() {

			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.setContent(getString(R.string.sure_delete));
		deleteDialog.show();

	}

	protected void deleteCart(MarkableCartItem cart) {
		// Unticking first, while the item is still in the list, fires the selection listeners
		// through choose. The removal and the explicit onChanged call then refresh the pay-bar
		// count and total without the item.
		cart.choose(false);
		// MarkableCartItem.equals compares items by identity, so this removes exactly this
		// wrapper.
		cartList.remove(cart);
		cartsSelectedChangedListener.onChanged();
		adapter.notifyDataSetChanged();
		// The row disappears before the server confirms; the callback restores it if the deletion
		// fails.
		delCartAsyncTask(cart);

	}

	private void delCartAsyncTask(final MarkableCartItem cart) {
		// The server call deletes by the cart's photo number, as a one-element array.
		IExecutor<CommResponse> exec = new DelCartByPicNosExcutor(new String[] { cart.cart.getPhotoNumber() });
		SilentAsyncTaskImpl<CommResponse> task = new SilentAsyncTaskImpl<CommResponse>(exec, new IDataPopulate<CommResponse>() {

			@Override
			public void onData(IExecutor<CommResponse> provider, CommResponse result) {
				// Drops the response if the fragment or its activity is no longer usable.
				if (getActivity() == null || getActivity().isFinishing() || Method.isDetached(ShoppingTrolleyFragment.this)) {
					return;
				}
				if (!result.isSuccess()) {

					DlgUtils.confirm(getActivity(), getString(R.string.hint), getString(R.string.deleCartFailed));

					// Restore the cart that could not be deleted on the server
					if (isDetached())
						return;
					// The cart comes back as a new unticked wrapper at the end of the list, so its
					// old position and tick are not kept.
					cartList.addCart(cart.cart);
					cartsSelectedChangedListener.onChanged();
					adapter.notifyDataSetChanged();
				}

			}
		}, TAG);
		task.exec(new Void[0]);

	}

	private void initViewsForTrolleyNumIsZero(ViewStub stub) {
		// A ViewStub inflates once; after the list layout has been inflated this method leaves the
		// screen as it is.
		if (!isInflate) {
			stub.setLayoutResource(R.layout.certs_personage_nums_0);
			View view = stub.inflate();
			view.findViewById(R.id.gotoShootButton).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_RETURN_RESULT, TLResult.TAKENPIC);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();

				}
			});

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Login OK reloads the current page; any other result leaves the screen cancelled.
		if (requestCode == REQUESTCODE_FOR_USERLOGIN) {
			if (resultCode == Activity.RESULT_OK) {
				loadData();
			} else {
				getActivity().setResult(Activity.RESULT_CANCELED);
				getActivity().finish();
			}
		} else if (requestCode == REQUESTCODE_FOR_SETTLE) {
			// Settlement results are read from the "STResultKey" extra. USERBILLED opens the order
			// list, whose return finishes this screen with GOTOHOME. PAYED returns PAIED. GOTOHOME
			// returns the OSOperate extra only when ifFromHandler is set. Any other value, or no
			// data, keeps this screen open.
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (AbstractSettleFragment.STResult.USERBILLED.equals(data.getSerializableExtra("STResultKey"))) {
					// 去我的订单页
					Intent intent = new Intent(getActivity(), EmptyActivity.class);
					intent.putExtra("cls", MyOrderFragment.class.getName());
					startActivityForResult(intent, REQUESTCODE_FOR_MYORDER);
				} else if (AbstractSettleFragment.STResult.PAYED.equals(data.getSerializableExtra("STResultKey"))) {
					Intent retData = new Intent();
					retData.putExtra(EXTRA_RETURN_RESULT, TLResult.PAIED);
					getActivity().setResult(Activity.RESULT_OK, retData);
					getActivity().finish();
				} else if (PaymentSuccessFragment.OSOperate.GOTOHOME.equals(data.getSerializableExtra("STResultKey"))) {
					if (ifFromHandler) {
						Intent intent = new Intent();
						intent.putExtra(EXTRA_RETURN_RESULT, PaymentSuccessFragment.OSOperate.GOTOHOME);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					} else {
						getActivity().setResult(Activity.RESULT_OK);
						getActivity().finish();
					}
				}
			}

		} else if (requestCode == REQUESTCODE_FOR_ADDCONSIGNEE) {
			if (resultCode == Activity.RESULT_OK) {
				// Once an address has been added, validation runs again and continues to the
				// express settle screen if it now passes.
				consigneeValidator.validate();
			}
		} else if (requestCode == REQUESTCODE_FOR_MYORDER) {
			// Coming back from the order list finishes with GOTOHOME whatever result code that
			// screen set.
			Intent intent = new Intent();
			intent.putExtra(EXTRA_RETURN_RESULT, PaymentSuccessFragment.OSOperate.GOTOHOME);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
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
		// Stops the load task and hands the consignee validator to TaskUtils. Clearing the static
		// delegate keeps setCartsThumb from using one tied to this destroyed fragment.
		TaskUtils.stop(task, TAG);
		TaskUtils.onDestroy(consigneeValidator);
		cloudPhotoDelegete = null;
		super.onDestroy();
	}

	/**
	 * 设置上传图片的缩略图
	 */
	private void setCartsThumb(Collection<? extends Cart> c) {
		// Needs both the delegate and cloudParam. Each cart's pre photo id is added in page order,
		// replacing the ids set for the previous page.
		if (cloudPhotoDelegete != null) {
			if (cloudParam != null) {
				List<Long> photoId = new ArrayList<Long>();
				for (Cart c1 : c) {
					long tmpPhotoId = c1.getPrePhotoId();
					photoId.add(tmpPhotoId);
				}
				cloudParam.setPhotoIds(photoId);
				cloudPhotoDelegete.setCartCloudPrePhotos(cloudParam, c);
			}
		}
	}

	protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface() {
		return new CloudPhotoImpl();
	}

	private class CloudPhotoImpl implements CloudPhotoInfoDelegate.ICloudPhoto {
		@Override
		public void setPicUrl(String picUrl, OrderItem item) {
		}

		@Override
		public void setPreUrl(String preUrl) {

		}

		@Override
		public void setCartPreUrl(Collection<? extends Cart> c) {
			// For each loaded item, finds the first cart in c with an equal photo number and
			// copies its thumb. Earlier pages are scanned too, so the cost is items loaded times
			// page size.
			for (MarkableCartItem preUrl_c : cartList) {
				for (Cart preUrl_c2 : c) {
					if (preUrl_c2.getPhotoNumber().equals(preUrl_c.cart.getPhotoNumber())) {
						preUrl_c.cart.setThumb(preUrl_c2.getThumb());
						break;
					}
				}
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void setUserBillPhotoUrl(Collection<? extends UserBill> c) {
		}

		@Override
		public void setOrderItemPhotoUrls(OrderItem[] orderItems) {
		}
	}

	/**
	 * Shows the pay bar when at least one cart is ticked and flags "all selected" when the count
	 * equals the list size, e.g. 3 of 3 gives true and 2 of 3 gives false. It does nothing until
	 * initListView has created the pay-bar delegate.
	 */
	private ICartsSelectedChangedListener cartsSelectedChangedListener = new ICartsSelectedChangedListener() {

		@Override
		public void onChanged() {
			if (trolleyBtnSelectorDelegate != null) {
				final int selectcount = cartList.selected();
				if (selectcount > 0) {
					trolleyBtnView.setVisibility(View.VISIBLE);

					if (selectcount == cartList.size()) {
						trolleyBtnSelectorDelegate.onSelectedAllNotityUpdateUi(true);
					} else
						trolleyBtnSelectorDelegate.onSelectedAllNotityUpdateUi(false);

				} else {

					trolleyBtnView.setVisibility(View.GONE);
				}
				trolleyBtnSelectorDelegate.update();
			}
		}
	};

	/**
	 * Queries and commands from the pay bar; onSelectAll ticks every item, firing onChanged once
	 * per item that changes, and then returns the new total.
	 */
	private ITrolleySelectListener trolleySelectListener = new ITrolleySelectListener() {

		@Override
		public void onSelectNone() {
			cartList.unSelectAll();
		}

		@Override
		public float onSelectAll() {
			cartList.selectALL();
			return cartList.totalPrice();
		}

		@Override
		public int count() {
			return cartList.selected();
		}

		@Override
		public float totalPrice() {
			return cartList.totalPrice();
		}
	};
	private OnClickListener onPayClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (needCertparamVertity) {
				// With certificate checking on, each ticked item's helper merges in its
				// certificate's params. Items whose validate() is non-zero are gathered into
				// selectedNeedComplete.
				ArrayList<MarkableCartItem> selected = cartList.allSelectedMarkable();
				// Collects the selected carts whose certificate params fail validation
				ArrayList<Cart> selectedNeedComplete = new ArrayList<Cart>();
				for (MarkableCartItem cart : selected) {
					cart.getHelper().conact(cart.cart.getCertificate().getParams());
					if(cart.getHelper().validate()!=0){
						selectedNeedComplete.add(cart.cart);
					}
				}
			}

			// The shipping-state check runs after that loop for every pay press.
			omnibusValidator.validate();
		}
	};

	private boolean needCertparamVertity =true;

	/**
	 * Callbacks from ConsigneeValidator. Each one that proceeds dismisses the shipping-type dialog
	 * created in omnibusListener, so that dialog must already exist.
	 */
	private IValidateConsigneeListener consigneeListener = new IValidateConsigneeListener() {

		@Override
		public void onFailure(String message) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
			if (dialog.isShowing())
				dialog.dismiss();

		}

		@Override
		public void onConsigneeOk(Consignee consignee) {
			Activity act = getActivity();
			// Opens the express settle screen with the ticked carts, the consignee and cloudParam;
			// its result comes back under REQUESTCODE_FOR_SETTLE.
			if (act != null && !act.isFinishing() && !Method.isDetached(ShoppingTrolleyFragment.this)) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", ExpressSettleFragment.class.getName());
				intent.putExtra("cartData", cartList.allSelected());
				intent.putExtra("consigeeKey", consignee);
				intent.putExtra(EXTRA_CLOUD_PARAM, cloudParam);
				startActivityForResult(intent, REQUESTCODE_FOR_SETTLE);
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}

		@Override
		public void onConsigneeLack() {
			// With no delivery address on file, opens the add-address screen; onActivityResult
			// re-validates when it returns OK.
			Activity act = getActivity();
			if (act != null && !act.isFinishing() && !Method.isDetached(ShoppingTrolleyFragment.this)) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", UserHarvestAddressAddFragment.class.getName());
				startActivityForResult(intent, REQUESTCODE_FOR_ADDCONSIGNEE);
				if (dialog.isShowing())
					dialog.dismiss();
			}
		}

		@Override
		public void onAnnounce(CmsProgramUrl announceArticel) {
			// not handle

		}
	};
	private IValidateOmnibusListener omnibusListener = new IValidateOmnibusListener() {

		@Override
		public void onState(OmnibusState omnibusState, final String mobile, final String email) {
			// A new shipping-type dialog is built on each callback. Self print goes straight to
			// its settle screen with the email. Express runs consignee validation first.
			dialog = new DialogChooseShiptype(getActivity(), new DialogChooseShiptype.IChooseShiptypeListener() {

				@Override
				public void onSelfPrint() {
					if (getActivity() != null && !getActivity().isFinishing() && !ShoppingTrolleyFragment.this.isDetached()) {
						Intent intent = new Intent(getActivity(), EmptyActivity.class);
						intent.putExtra("cls", SelfPrintSettleFragment.class.getName());
						intent.putExtra("cartData", cartList.allSelected());
						intent.putExtra("emailKey", email);
						intent.putExtra(EXTRA_CLOUD_PARAM, cloudParam);
						startActivityForResult(intent, REQUESTCODE_FOR_SETTLE);
						dialog.dismiss();
					}
				}

				@Override
				public void onSelfPrintSelected() {
				}

				@Override
				public void onExpress() {
					consigneeValidator.validate();
				}
			});
			dialog.show();
		}

	};

	/**
	 * Fragment-level notice that the set of ticked carts changed.
	 */
	static interface ICartsSelectedChangedListener {
		public void onChanged();
	}

	static interface ITrolleySelectListener {
		void onSelectNone();

		public float onSelectAll();

		public int count();

		public float totalPrice();
	}

	static interface IOnClickPictureListener {
		public void onClick(Long photoId);

		public void onLongClick(MarkableCartItem item);
	}

	/**
	 * Item-to-row notice used to keep a row's checkbox in step with its item.
	 */
	static interface IChooseCartListener {
		public void onSelected(boolean chooseed);
	}

	/**
	 * Item-to-list notice that Carts forwards as ICartsSelectedChangedListener.
	 */
	static interface ICartSelectChangedListener {
		public void onSelected(MarkableCartItem itemChanged);
	}

	/**
	 * Wraps a Cart with a tick flag and a certificate-param helper built from the cart's
	 * certificate type params.
	 */
	static class MarkableCartItem {
		final Cart cart;
		private boolean choosed;

		private CertParamKeyValueHelper helper;
		private IChooseCartListener chooseCartListener;
		private ICartSelectChangedListener cartsListener;

		public MarkableCartItem(Cart cart) {
			super();
			this.cart = cart;
			this.choosed = false;
			helper = new CertParamKeyValueHelper(cart.getCertType().getParams());
		}

		void choose(boolean choosed) {
			// Listeners fire only when the flag actually flips, so choose(true) on a ticked item
			// does nothing. Chain: the user ticks the box, onCheckedChanged calls choose(true),
			// the row listener calls setChecked(true) on an already-checked box so no new callback
			// fires, and then Carts notifies the fragment.
			boolean trigger = this.choosed ^ choosed;
			this.choosed = choosed;
			if (trigger) {
				if (chooseCartListener != null)
					chooseCartListener.onSelected(this.choosed);
				if (cartsListener != null)
					cartsListener.onSelected(this);
			}

		}

		CertParamKeyValueHelper getHelper() {
			return helper;
		}

		boolean isChoosed() {
			return choosed;
		}

		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o != null) {
				if (o instanceof MarkableCartItem) {
					result |= super.equals(o);
				} else if (o instanceof Cart) {
					result |= this.cart.equals(o);
				}
			}
			return result;
		}

		void setChooseCartListener(IChooseCartListener chooseCartListener) {
			this.chooseCartListener = chooseCartListener;
		}

		void setCartsListener(ICartSelectChangedListener cartsListener) {
			this.cartsListener = cartsListener;
		}
	}

	/**
	 * Row holder reused across positions by the adapter. Tapping the row clicks the checkbox, a
	 * long press opens the delete dialog, and tapping the image opens the preview.
	 */
	static class ViewHoder {

		private TextView name, time, serviceCharge;
		CheckBox checkBox;
		private ImageView imageview;
		private DisplayImageOptions options;
		private View convertView;

		MarkableCartItem item;
		private ImageLoader imageloader;

		IOnClickPictureListener clickPictureListener;

		public ViewHoder(View convertView, DisplayImageOptions options, ImageLoader imageLoader, IOnClickPictureListener clickPictureListener) {
			this.convertView = convertView;
			this.options = options;
			this.clickPictureListener = clickPictureListener;
			this.imageloader = imageLoader;
			checkBox = CheckBox.class.cast(convertView.findViewById(R.id.shopping_trolley_item_checkBox));

			imageview = ImageView.class.cast(convertView.findViewById(R.id.shopping_trolley_item_certPhoto));
			name = TextView.class.cast(convertView.findViewById(R.id.shopping_trolley_item_orderName));
			time = TextView.class.cast(convertView.findViewById(R.id.shopping_trolley_item_orderTime));
			serviceCharge = TextView.class.cast(convertView.findViewById(R.id.shopping_trolley_item_orderPrice));
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.performClick();
				}
			});
			convertView.setLongClickable(true);
			convertView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ViewHoder.this.clickPictureListener.onLongClick(item);
					return true;
				}
			});
			imageview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					clickPictureListener.onClick(item.cart.getPrePhotoId());
				}
			});
		}

		public void setEntity(MarkableCartItem cart) {
			// The old item's listener and the checkbox listener are removed before setChecked.
			// Otherwise rebinding a recycled row would call choose on the old item, or echo the
			// new item's state back into it.
			if (this.item != null)
				this.item.setChooseCartListener(null);
			checkBox.setOnCheckedChangeListener(null);
			this.item = cart;
			name.setText(this.item.cart.getCertificate().getName());// 名字
			time.setText(com.quaroren.commonskin.util.DateUtils.formatYYYYMMDD(this.item.cart.getCreateTime()));// 时间
			// The price is formatted as currency in the CHINA locale.
			serviceCharge.setText(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(this.item.cart.getListPrice()));// 服务费
			checkBox.setChecked(this.item.isChoosed());

			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					ViewHoder.this.item.choose(isChecked);
				}
			});
			this.item.setChooseCartListener(new IChooseCartListener() {

				@Override
				public void onSelected(boolean chooseed) {
					checkBox.setChecked(chooseed);
				}
			});
			// An image request is made only for a non-null, non-empty thumb.
			if (this.item.cart.getThumb() != null && !this.item.cart.getThumb().equals("")) {
				imageloader.displayImage(new StringBuffer(this.item.cart.getThumb()).toString(), imageview, options);
			}

		}

	}

	/**
	 * Feeds the shared Carts list to the list view, one shopping_trolley_item row per item.
	 */
	static class TorlleyAdapter extends BaseAdapter {
		private List<MarkableCartItem> list;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		private IOnClickPictureListener clickPictureListener;

		public TorlleyAdapter(List<MarkableCartItem> list, LayoutInflater inflater, IOnClickPictureListener clickPictureListener) {
			this.list = list;
			this.inflater = inflater;
			options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
			imageLoader = ImageLoader.getInstance();
			this.clickPictureListener = clickPictureListener;
		}

		@Override
		public int getCount() {
			// The item count is 0 for an empty list and the list size otherwise.
			return (list.isEmpty() || list == null) ? 0 : list.size();
		}

		@Override
		public MarkableCartItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoder hoder;
			// The first use of a row view creates its holder and keeps it in the view's tag;
			// recycled views reuse that holder and are rebound below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shopping_trolley_item, parent, false);
				hoder = new ViewHoder(convertView, options, imageLoader, clickPictureListener);
				convertView.setTag(hoder);
			} else {
				hoder = ViewHoder.class.cast(convertView.getTag());
			}

			MarkableCartItem item = getItem(position);
			hoder.setEntity(item);
			return convertView;
		}

	}

	/**
	 * The public add and addAll methods throw, so every item goes through addCart or add(int,
	 * Cart). Those wrap the cart and attach cartSelectChangedListener, so a tick on any item
	 * reaches cartsSelectedChangedListener.
	 */
	static class Carts extends ArrayList<MarkableCartItem> {

		private static final long serialVersionUID = -3458528055557804715L;
		ICartsSelectedChangedListener cartsSelectedChangedListener;
		private ICartSelectChangedListener cartSelectChangedListener = new ICartSelectChangedListener() {

			@Override
			public void onSelected(MarkableCartItem itemChanged) {
				if (cartsSelectedChangedListener != null)
					cartsSelectedChangedListener.onChanged();
			}
		};

		Carts() {
			super();
		}

		Carts(int capacity) {
			super(capacity);
		}

		ArrayList<Cart> allSelected() {
			ArrayList<Cart> result = new ArrayList<Cart>();
			for (MarkableCartItem c : this) {
				if (c.isChoosed())
					result.add(c.cart);
			}
			return result;
		}

		ArrayList<MarkableCartItem> allSelectedMarkable() {
			ArrayList<MarkableCartItem> result = new ArrayList<MarkableCartItem>();
			for (MarkableCartItem c : this) {
				if (c.isChoosed())
					result.add(c);
			}
			return result;
		}

		void setCartSelectChangedListener(ICartsSelectedChangedListener cartsSelectedChangedListener) {
			this.cartsSelectedChangedListener = cartsSelectedChangedListener;
		}

		@Override
		public boolean addAll(Collection<? extends MarkableCartItem> collection) {
			throw new UnsupportedOperationException("use addCarts");
		}

		boolean addCarts(Collection<? extends Cart> carts) {
			// Returns the AND of each addCart result; an empty collection returns true.
			boolean result = true;
			for (Cart c : carts) {
				result &= addCart(c);
			}
			return result;
		}

		@Override
		public boolean add(MarkableCartItem object) {
			throw new UnsupportedOperationException("use addCart");
		}

		boolean addCart(Cart cart) {
			MarkableCartItem mark = new MarkableCartItem(cart);
			mark.setCartsListener(cartSelectChangedListener);
			return super.add(mark);
		}

		@Override
		public void add(int index, MarkableCartItem object) {
			throw new UnsupportedOperationException("use add");
		}

		void add(int index, Cart cart) {
			MarkableCartItem mark = new MarkableCartItem(cart);
			mark.setCartsListener(cartSelectChangedListener);
			super.add(index, mark);
		}

		/**
		 * Each item whose tick changes fires its listeners separately.
		 */
		void selectALL() {
			for (MarkableCartItem c : this) {
				c.choose(true);
			}
		}

		void unSelectAll() {
			for (MarkableCartItem c : this) {
				c.choose(false);
			}
		}

		int selected() {
			int count = 0;
			for (MarkableCartItem c : this) {
				if (c.isChoosed()) {
					++count;
				}
			}
			return count;
		}

		float totalPrice() {
			// Adds the list prices of ticked items as a float, e.g. ticked carts at 25.0 and 30.0
			// give 55.0; with nothing ticked the result is 0.
			float total = 0;
			for (MarkableCartItem c : this) {
				if (c.isChoosed()) {
					total += c.cart.getListPrice();
				}
			}
			return total;
		}

		void removeSelected() {
			// Gathers the Cart of each ticked item and passes them to removeAll inside a block
			// synchronized on this list.
			ArrayList<Cart> result = new ArrayList<Cart>();
			for (MarkableCartItem c : this) {
				if (c.isChoosed()) {
					result.add(c.cart);
				}
			}
			synchronized (this) {
				this.removeAll(result);
			}
		}

	}

}
