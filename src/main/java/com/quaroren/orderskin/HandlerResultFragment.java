/*
 * Shows the result screen after a photo has been added to a cart: it reads the picture number,
 * cert type, district and photo uri from the launching intent, embeds a child fragment for the
 * photos and fills in the address, type and fee. Once the content view exists, it loads the single
 * cart for the picture number, then the total cart count, then a guide text, each request started
 * from the previous one's callback. With two or more carts the main button opens the shopping
 * trolley; otherwise the user picks a ship type and settles by express or by self print. carts,
 * guarded by lock and condition, is shared between the cart loader and both settle paths, which
 * wait until it has been assigned. Results from child screens are turned into an HRResult in the
 * returned intent before the activity finishes.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.BorderImageButton;
import com.prileria.layouts.BorderLinearLayout;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.enduser.GetCartCountExcutor;
import com.quaroren.asclient.enduser.GetSingleCartExcutor;
import com.quaroren.asclient.enduser.GetUserEmailInfoExecutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.CertGuide;
import com.quaroren.asclient.entities.CertGuideParam;
import com.quaroren.asclient.entities.CmsProgramUrl;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.appas.restentities.mail.EndUserMailInfo;
import com.quaroren.asclient.entities.OmnibusState;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.reloginAsynctask.ReloginSilentAsyncTaskImpl;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.NotifyDialog;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.orderskin.entity.OrderRequestState;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.orderskin.widgets.DelegateChooseShiptype;
import com.quaroren.support.databuffer.BufService;
import com.quaroren.support.executor.BufJsonServiceClientExecutor;
import com.quaroren.support.executor.OrmGetCertGuideExcutor;
import com.quaroren.userskin.address.UserHarvestAddressAddFragment;
import com.quaroren.userskin.events.UserEmailUpdateEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 类的用途: 处理结果,添加照片的成功页面
 * 
 */
public class HandlerResultFragment extends BannerOnePageFragment implements
		EmptyActivity.IFragmentOnKeyDownHandler {
	private static final String TAG = "HandlerResultFragment";

	/**
	 * Intent extra keys: onCreate reads the picture number, cert type, district, receipt flag,
	 * photo uri and add-photo-fail flag, and EXTRA_RETURN_RESULT carries the HRResult back to the
	 * caller.
	 */
	public static final String EXTRA_PIC_URLS = "picurls";
	public static final String EXTRA_CERTRESTITY_KEY = "certificate";
	public static final String EXTRA_DISTRICT_KEY = "districtKey";
	public static final String EXTRA_CERTYPE_KEY = "certype";
	public static final String EXTRA_HAS_RECEIPT = "hasreceipt";
	public static final String EXTRA_ORDER_RESULT_STATE = "orderstate";
	public static final String EXTRA_ORIGINPHOTO_URI = "originaphoto_uri";
	public static final String EXTRA_CERTMODEL_KEY = "certmodel";
	public static final String EXTRA_SUBMIT_CERTRESTITY_PICNO = "picno";
	public static final String EXTRA_SUBMIT_CERTRESTITY_PICNOLIST = "picnos";
	public static final String EXTRA_ADD_PHOTO_FAIL = "add_photo_fail";
	public static final String EXTRA_RETURN_RESULT = "hrresult";

	/**
	 * Request codes for startActivityForResult; onActivityResult picks its branch by comparing
	 * against these three distinct values.
	 */
	static final int REQUESTCODE_FOR_ADDCONSIGNEE = 2306;
	static final int REQUEST_CODE_FOR_SHOPPINGTROLLEY = 2305;
	public static final int REQUEST_CODE_FOR_SETTLE = 2304;

	static CloudPhotoInfoDelegate cloudPhotoDelegete = null;

	private String picNo;
	private CertType certType;
	private District district;
	private boolean hasreceipt;
	/**
	 * Set only when the launching intent carries EXTRA_ADD_PHOTO_FAIL, otherwise false; when true,
	 * the "added to cart" toast is suppressed.
	 */
	private boolean boolReturnFromCameraTake;

	private NotifyDialog deleteDialog;

	/**
	 * Stays null until loadCartOfPicNo's callback assigns a list; the settle paths block on
	 * condition while it is null.
	 */
	private ArrayList<Cart> carts;

	private Certificate certificate;

	/**
	 * Each task field holds at most one running request; the code that fills it stops the previous
	 * one first, and onDestroy stops all of them.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;
	private ProgressAsyncTask<Void, Integer, ?> getCartCountTask;
	private ProgressAsyncTask<Void, Integer, ?> getSingleCartTask;
	private ProgressAsyncTask<Void, Integer, ?> taskEmail;

	// 原始照片的 uri
	private Uri uri;

	/**
	 * lock and condition are created in onCreateContentView before loadCartOfPicNo runs, because
	 * that callback and both settle paths use them.
	 */
	private Condition condition;
	private Lock lock;

	private HandlerResultModelPicFragment handlerResultPicFragment;

	private TextView guideTextView;

	private BorderLinearLayout bllGuide;

	private EndUserMailInfo mailInfo;

	/**
	 * Returned under EXTRA_RETURN_RESULT: GOHOME goes with RESULT_CANCELED, while USERBILLED and
	 * PAYED go with RESULT_OK.
	 */
	public enum HRResult {
		GOHOME, USERBILLED, PAYED
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getActivity().getIntent();
		picNo = intent.getStringExtra(EXTRA_SUBMIT_CERTRESTITY_PICNO);
		certType = intent.getParcelableExtra(EXTRA_CERTYPE_KEY);
		district = intent.getParcelableExtra(EXTRA_DISTRICT_KEY);
		hasreceipt = intent.getBooleanExtra(EXTRA_HAS_RECEIPT, false);
		// The intent's data uri takes precedence; the parcelable extra is used only when there is
		// no data uri.
		Uri uri = intent.getData();
		if (uri == null && intent.hasExtra(EXTRA_ORIGINPHOTO_URI)) {
			uri = (Uri) intent.getParcelableExtra(EXTRA_ORIGINPHOTO_URI);
		}
		if (intent.hasExtra(EXTRA_ADD_PHOTO_FAIL)){
			boolReturnFromCameraTake = intent.getBooleanExtra(EXTRA_ADD_PHOTO_FAIL, false);
		}
		this.uri = uri;

		// The cloud parameter combines the album app id with the remembered user name and is
		// passed on to the trolley and settle screens.
		cloudParam = new CloudPhotoParam();
		cloudParam.setAppId(CloudAlbumConfig.instance.getCloudAlbum()
				.getAppId());
		cloudParam.setUserId(RememberMe.get().getUsername());

		showCartHintMessage();

		// Paired with removeListener in onDestroy so the email listener does not outlive the
		// fragment.
		RememberMe.get().addListener(userEmailListener);
	}

	@Override
	protected void onCreateContentView(ViewStub container) {
		container.setLayoutResource(R.layout.c_handler_result);
		View mView = container.inflate();

		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// The child fragment receives the same values under literal keys that match the EXTRA_
		// constants, so it can read them the same way this screen reads its intent.
		handlerResultPicFragment = new HandlerResultModelPicFragment();
		ft.add(R.id.chr_certphotoes, handlerResultPicFragment);

		Bundle bt = new Bundle();
		bt.putParcelable("certype", certType);
		bt.putString("picno",
				picNo);
		bt.putParcelable("districtKey", district);
		bt.putBoolean("hasreceipt", hasreceipt);
		bt.putParcelable("originaphoto_uri", uri);
		handlerResultPicFragment.setArguments(bt);
		ft.commit();

		this.guideTextView = TextView.class.cast(mView.findViewById(R.id.handler_result_guide_textView));
		this.bllGuide = BorderLinearLayout.class.cast(mView.findViewById(R.id.chr_bll_guide));

		TextView tvcertA = TextView.class.cast(mView.findViewById(R.id.chr_tv_certaddress));
		tvcertA.setText(district.getName());

		TextView certaddress = TextView.class.cast(mView.findViewById(R.id.chr_tv_certype));
		certaddress.setText(certType.getName());

		TextView servicefee = TextView.class.cast(mView.findViewById(R.id.chr_tv_servicefee));
		// The list price is shown as Chinese currency, so a price of 20 appears with the yuan sign
		// and two decimals.
		servicefee.setText(DecimalFormat.getCurrencyInstance(Locale.CHINA).format(certType.getListPrice()));

		this.tvShiptypeTitle = mView.findViewById(R.id.chr_tv_shiptype_lb);
		this.shiptypeView = mView.findViewById(R.id.dcs_parentview);

		// The ship type picker and its title start hidden; selectCartNums shows them only when
		// there is a single cart.
		this.shiptypeView.setVisibility(View.GONE);
		this.tvShiptypeTitle.setVisibility(View.GONE);
		this.bllGuide.setVisibility(View.GONE);

		this.delegateShiptype = new DelegateChooseShiptype(this.shiptypeView, null);
		mView.findViewById(R.id.dcs_title_lb).setVisibility(View.GONE);

		View btnNextShoot = mView.findViewById(R.id.chr_nextShoot);
		btnNextShoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_ORDER_RESULT_STATE, OrderRequestState.ADDONE);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		this.btnPayOrTrolley = Button.class.cast(mView.findViewById(R.id.chr_goTopay));

		this.lock = new ReentrantLock();
		this.condition = this.lock.newCondition();
		// Starts the request chain: single cart, then cart count, then guide text.
		loadCartOfPicNo();

		this.omnibusValidator = new OmnibusValidator(this.omnibusListener);
		// Whatever state the omnibus check reports, omnibusListener calls
		// delegateShiptype.validated(false).
		this.omnibusValidator.validate();
	}
	
	/**
	 * Confirms the add-to-cart step with a bottom toast raised 100 pixels, unless this screen was
	 * reached after a failed photo add.
	 */
	private void showCartHintMessage() {
    	if (!boolReturnFromCameraTake) {
    		Toast toast = Toast.makeText(getActivity(), getString(R.string.addShopptorrySuccess), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 100);
            toast.show();
    	}
    }

	/**
	 * Fetches how many carts the user has and sets up the main button to match: 2 or more opens
	 * the trolley and hides the ship type choice, while 0 or 1 pays for this cart and shows it.
	 */
	private void selectCartNums() {
		IExecutor<ResponseObject<Long>> executor = new GetCartCountExcutor();
		TaskUtils.stop(this.getCartCountTask, TAG);
		this.getCartCountTask = new ReloginSilentAsyncTaskImpl<ResponseObject<Long>>(executor,
				new IDataPopulate<ResponseObject<Long>>() {

					@Override
					public void onData(IExecutor<ResponseObject<Long>> provider,
							ResponseObject<Long> data) {
						Activity act = getActivity();
						// The reply can arrive after the user has left, so no views are touched
						// once the activity is gone or finishing.
						if (act == null || act.isFinishing()) {
							return;
						}

						if (data.isSuccess()) {
							long i = data.getData();
							// For example, a count of 3 turns the button into the trolley entry,
							// while 1 keeps the single-order pay flow.
							if (i >= 2L) {
								btnPayOrTrolley.setText(R.string.gotoshopp);
								btnPayOrTrolley
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(v
														.getContext(),
														EmptyActivity.class);
												intent.putExtra(
														"cls",
														ShoppingTrolleyFragment.class
																.getName());
												intent.putExtra(
														"fromHandlerKey",
														true);
												intent.putExtra(
														"cloudparam",
														cloudParam);
												startActivityForResult(intent,
														REQUEST_CODE_FOR_SHOPPINGTROLLEY);

											}
										});

								shiptypeView.setVisibility(View.GONE);
								tvShiptypeTitle.setVisibility(View.GONE);
							} else {
								// 单个订单
								btnPayOrTrolley.setText(R.string.gotoPay_1);
								btnPayOrTrolley.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										payWithCart();
									}
								});

								shiptypeView.setVisibility(View.VISIBLE);
								tvShiptypeTitle.setVisibility(View.VISIBLE);
							}

							// The badge padding shrinks for longer numbers: 150 gets 29, 42 gets
							// 31, and a single digit keeps the default.
							if (i > 99L) {
								btnBannerFunc.setHintPadding(29);
							} else if (i > 9L) {
								btnBannerFunc.setHintPadding(31);
							}

							btnBannerFunc.setHintText(String.valueOf(i));
							btnBannerFunc.showHint();
							// The guide request runs only after a successful count, so a count
							// failure leaves the guide box hidden.
							getCertGuideExec();
						} else {
							DlgUtils.confirm(act, data.getMessage());
						}
					}
				}, TAG, getActivity());
		this.getCartCountTask.exec();
	}

	/**
	 * Loads the guide text for the cert type id and district code, and reveals the guide box only
	 * when data is returned.
	 */
	private void getCertGuideExec() {
		// Reuses the getCartCountTask field, so the count task that started this call is stopped
		// and replaced by the guide task.
		TaskUtils.stop(this.getCartCountTask, TAG);
		CertGuideParam param = new CertGuideParam(Integer.valueOf(certType
				.getId()), district.getCode());
		IExecutor<ResponseObject<CertGuide>> exec = new OrmGetCertGuideExcutor(
				param, BufService.get(),RememberMe.get().getBufGetCertGuideStyle(),
				new BufJsonServiceClientExecutor.IBufStyleChangeListener() {

					@Override
					public void isUseThisBuf(Boolean isUseThisBuf) {
						// The stored buffer style is set to the inverse of the flag the executor
						// reports, which decides how the next guide request uses the buffer.
						RememberMe.get().setBufGetCertGuideStyle(!isUseThisBuf);
		
					}
				});
		this.getCartCountTask = new SilentAsyncTaskImpl<ResponseObject<CertGuide>>(exec,
				new IDataPopulate<ResponseObject<CertGuide>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<CertGuide>> provider,
							ResponseObject<CertGuide> data) {

						// A failed guide lookup is ignored, leaving the guide box hidden without
						// showing any error.
						if (!data.isSuccess()) {
							// 不影响主流程
							return;
						}

						if (Method.isDetached(HandlerResultFragment.this)
								|| Method.isDead(getActivity())) {
							return;
						}

						if (data.getData() != null) {
							bllGuide.setVisibility(View.VISIBLE);
							if (null != guideTextView) {
								guideTextView.setText(data.getData()
										.getContent());
							}
						}
					}
				}, TAG);

		this.getCartCountTask.exec();
	}

	/**
	 * Builds a two-part banner: a title bar with back and trolley buttons, and a step indicator
	 * set to the HANDLE step.
	 */
	@Override
	protected void onCreateBannerView(ViewStub container) {
		container.setLayoutResource(R.layout.c_banner_two_viewstub);
		bannerView = container.inflate();
		ViewStub viewStub1 = (ViewStub) bannerView
				.findViewById(R.id.viewStub1);
		viewStub1.setLayoutResource(R.layout.c_banner_three);
		View mView1 = viewStub1.inflate();
		TextView txtTopBannerTitle = TextView.class.cast(mView1.findViewById(R.id.txtTopBannerTitle));
		txtTopBannerTitle.setText(R.string.c_handle_result);
		View txtBannerBack = mView1.findViewById(R.id.btnBannerBack);
		txtBannerBack.setOnClickListener(new OnClickListener() {

			// The activity is captured when the listener is created, not when it is clicked.
			FragmentActivity activity = getActivity();

			@Override
			public void onClick(final View v) {
				// A new dialog is created on every click and stored in deleteDialog, so a later
				// back key press reuses this one, whose second button leaves through goHome.
				deleteDialog = new NotifyDialog(activity,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
								goHome();
							}
						});
				deleteDialog.setEnsureButton(getString(R.string.carryOn));
				deleteDialog.setCancelButton(getString(R.string.giveUp));
				deleteDialog
						.setContent1(getString(R.string.ensureCancelHandlePhoto__));
				deleteDialog
						.setContent2(getString(R.string.punchNowFirstTemplateFree__));
				deleteDialog.show();
			}

		});
		this.btnBannerFunc = BorderImageButton.class.cast(mView1
				.findViewById(R.id.btnBannerFunc));
		this.btnBannerFunc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EmptyActivity.class);
				intent.putExtra("cls", ShoppingTrolleyFragment.class
						.getName());
				intent.putExtra("cloudparam",
						cloudParam);
				intent.putExtra("fromHandlerKey", true);
				startActivityForResult(intent, REQUEST_CODE_FOR_SHOPPINGTROLLEY);
			}
		});
		// The count text is filled in later by selectCartNums once the cart count arrives.
		this.btnBannerFunc.showBadge();

		ViewStub viewStub2 = (ViewStub) bannerView
				.findViewById(R.id.viewStub2);
		viewStub2.setLayoutResource(R.layout.c_banner_sub);
		View mView2 = viewStub2.inflate();
		SubBannerDelegate subhandler = new SubBannerDelegate(mView2);
		subhandler.setStep(SubBannerDelegate.Step.HANDLE);

	}

	/**
	 * Turns child screen results into this screen's own result: trolley and settle outcomes either
	 * finish, go home or report payment, and a newly added consignee triggers another consignee
	 * check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_FOR_SHOPPINGTROLLEY == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					if (ShoppingTrolleyFragment.TLResult.TOSETTLE.equals(data
							.getSerializableExtra("tlresult"))) {
						getActivity().finish();
					} else if (ShoppingTrolleyFragment.TLResult.GOHOME
							.equals(data
									.getSerializableExtra("tlresult"))) {
						Intent intent = new Intent();
						intent.putExtra(HandlerResultFragment.EXTRA_RETURN_RESULT, HRResult.GOHOME);
						getActivity().setResult(Activity.RESULT_CANCELED, intent);
						getActivity().finish();
					} else if (PaymentSuccessFragment.OSOperate.GOTOHOME
							.equals(data
									.getSerializableExtra("tlresult"))) {
						goHome();
					} else if (ShoppingTrolleyFragment.TLResult.PAIED.equals(data
							.getSerializableExtra("tlresult"))) {
						billPayed();
					}
				}
			}
		} else if (REQUEST_CODE_FOR_SETTLE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {

					if (ShoppingTrolleyFragment.TLResult.TOSETTLE.equals(data
							.getSerializableExtra("tlresult"))) {
						getActivity().finish();
					} else if (AbstractSettleFragment.STResult.USERBILLED
							.equals(data
									.getSerializableExtra("STResultKey"))) {
						Intent retData = new Intent();

						retData.putExtra(HandlerResultFragment.EXTRA_RETURN_RESULT, HRResult.USERBILLED);
						getActivity().setResult(Activity.RESULT_OK, retData);
						getActivity().finish();
					} else if (AbstractSettleFragment.STResult.PAYED
							.equals(data
									.getSerializableExtra("STResultKey"))) {
						billPayed();
					} else if (PaymentSuccessFragment.OSOperate.GOTOHOME
							.equals(data
									.getSerializableExtra("billToPayResult"))) {
						goHome();
					} else if (PaymentSuccessFragment.OSOperate.GOTOHOME
							.equals(data
									.getSerializableExtra("STResultKey"))) {
						goHome();
					}
				}
				getActivity().finish();
			}
		} else if (REQUESTCODE_FOR_ADDCONSIGNEE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				// consigneeValidator is the instance created by payWithCart, which is what
				// launched the address screen via onConsigneeLack.
				consigneeValidator.validate();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reports GOHOME with RESULT_CANCELED and closes this screen.
	 */
	private void goHome() {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_RETURN_RESULT, HRResult.GOHOME);
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();
	}

	/**
	 * Reports PAYED with RESULT_OK and closes this screen.
	 */
	private void billPayed() {
		Intent retData = new Intent();
		retData.putExtra(HandlerResultFragment.EXTRA_RETURN_RESULT, HRResult.PAYED);
		getActivity().setResult(Activity.RESULT_OK, retData);
		getActivity().finish();
	}

	/**
	 * Opens the self-print settle screen with the loaded carts, first waiting on condition while
	 * carts is still null.
	 */
	private void performSelfPrintFragment() {
		lock.lock();
		try {
			// The pay button gets its listener only in selectCartNums, which starts after
			// loadCartOfPicNo has assigned carts, so by then this check normally finds a list.
			if (carts == null) {
				try {
					condition.await();
				} catch (InterruptedException e) {
					// If the wait is interrupted, nothing is opened and the lock is still released
					// by finally.
					return;
				}
			}

			Activity ac = getActivity();
			if (ac == null || ac.isFinishing() || Method.isDetached(this)) {
				return;
			}

			Intent intent = new Intent(ac, EmptyActivity.class);
			intent.putExtra("cls", SelfPrintSettleFragment.class.getName());
			intent.putExtra("cartData", carts);
			intent.putExtra("cloudparam", cloudParam);
			
			startActivityForResult(intent, REQUEST_CODE_FOR_SETTLE);

		} finally {
			lock.unlock();
		}
	}

	/**
	 * Fetches the cart for picNo, publishes it in carts under the lock, wakes any waiting settle
	 * path, and then starts the cart count request.
	 */
	private void loadCartOfPicNo() {
		IExecutor<ResponseObject<Cart>> executor = new GetSingleCartExcutor(
				picNo);
		TaskUtils.stop(getSingleCartTask, TAG);
		getSingleCartTask = new ReloginStandarJsonServiceAsyncTask<ResponseObject<Cart>>(
				executor, new IDataPopulate<ResponseObject<Cart>>() {

					@Override
					public void onData(IExecutor<ResponseObject<Cart>> provider,
							ResponseObject<Cart> data) {
						lock.lock();
						try {
							// The list is assigned and waiters are signalled before the detach
							// check, so a waiting settle path is released even if the screen is
							// gone; on failure the list stays empty.
							carts = new ArrayList<Cart>();
							condition.signal();

							Activity act = getActivity();
							if (act == null || act.isFinishing()
									|| Method.isDetached(HandlerResultFragment.this)) {
								return;
							}

							if (data.isSuccess()) {
								Cart cart = data.getData();
								carts.add(cart);
							} else {
								DlgUtils.confirm(act, data.getMessage());
							}
						} finally {
							lock.unlock();

							// Runs in finally after unlocking, so the count request starts on
							// every path, including the early return.
							selectCartNums();
						}
					}
				}, getActivity(), TAG);

		getSingleCartTask.exec();
	}

	/**
	 * Dispatches on the chosen ship type: express checks the consignee first, self print goes
	 * straight to settlement, and no choice shows a hint.
	 */
	protected void payWithCart() {
		Activity ac = getActivity();
		if (ac == null || ac.isFinishing() || Method.isDetached(this)) {
			return;
		}

		DelegateChooseShiptype.SHIPTYPE st = this.delegateShiptype
				.getSelectShipType();
		if (st == DelegateChooseShiptype.SHIPTYPE.ST_EXPRESS) {
			ConsigneeValidator cv = new ConsigneeValidator(getActivity(),
					this.validateConsigneeListener);

			// Kept in a field so onActivityResult can run the same validator again after a
			// consignee is added.
			this.consigneeValidator = cv;
			this.consigneeValidator.validate();
		} else if (st == DelegateChooseShiptype.SHIPTYPE.ST_SELFPRINT) {// 自取
			performSelfPrintFragment();
		} else {
			Toast.makeText(ac, ac.getString(R.string.selectGetMethod),
					Toast.LENGTH_SHORT).show();
		}
	}

	private IValidateOmnibusListener omnibusListener = new IValidateOmnibusListener() {

		@Override
		public void onState(OmnibusState state, String mobilephone, String email) {
			delegateShiptype.validated(false);
		}
	};

	private ConsigneeValidator consigneeValidator;
	/**
	 * Handles the consignee check for express orders: an error message is shown, a valid consignee
	 * opens express settlement, and a missing one opens the address form.
	 */
	private IValidateConsigneeListener validateConsigneeListener = new IValidateConsigneeListener() {

		@Override
		public void onFailure(String message) {
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onConsigneeOk(Consignee consignee) {
			// Uses the same wait on carts as performSelfPrintFragment, so the cart list is present
			// before it is put into the intent.
			lock.lock();
			try {
				if (carts == null) {
					try {
						condition.await();
					} catch (InterruptedException e) {
						return;
					}
				}
				Activity act = getActivity();
				if (act == null || act.isFinishing() || Method.isDetached(HandlerResultFragment.this)) {
					return;
				}
				Intent intent = new Intent(act, EmptyActivity.class);
				intent.putExtra("cls", ExpressSettleFragment.class
						.getName());
				intent.putExtra("cartData", carts);
				intent.putExtra("consigeeKey",
						consignee);
				intent.putExtra("cloudparam",
						cloudParam);
				startActivityForResult(intent,
						HandlerResultFragment.REQUEST_CODE_FOR_SETTLE);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void onConsigneeLack() {
			Activity act = getActivity();
			if (act == null || act.isFinishing() || Method.isDetached(HandlerResultFragment.this)) {
				return;
			}
			Intent intent = new Intent(act, EmptyActivity.class);
			intent.putExtra("cls", UserHarvestAddressAddFragment.class
					.getName());
			startActivityForResult(intent,
					HandlerResultFragment.REQUESTCODE_FOR_ADDCONSIGNEE);
		}

		@Override
		public void onAnnounce(CmsProgramUrl announceArticel) {
			Activity act = getActivity();
			if (act == null || act.isFinishing()) {
				return;
			}

			if (Method.isDetached(HandlerResultFragment.this)) {
				return;
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private DelegateChooseShiptype delegateShiptype;
	private View shiptypeView;
	private Button btnPayOrTrolley;
	private OmnibusValidator omnibusValidator;

	private BorderImageButton btnBannerFunc;

	public CloudPhotoParam cloudParam;

	private View tvShiptypeTitle;

	/**
	 * Stops every request and unregisters the email listener before the base teardown, so no
	 * callback reaches a destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
		TaskUtils.stop(getCartCountTask, TAG);
		TaskUtils.stop(getSingleCartTask, TAG);
		TaskUtils.onDestroy(this.delegateShiptype);

		RememberMe.get().removeListener(userEmailListener);
		TaskUtils.stop(taskEmail, TAG);

		super.onDestroy();
	}

	/**
	 * Returns true for every key, so all key presses are consumed; only back opens the leave
	 * dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final FragmentActivity activity = getActivity();

			// The dialog is built once and reused; if the banner back button created it first,
			// that version, which leaves through goHome, is the one shown.
			if (deleteDialog == null) {
				deleteDialog = new NotifyDialog(activity,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
								// Leaving by the back key sets RESULT_CANCELED with no result
								// extra, unlike the banner back path.
								getActivity().setResult(Activity.RESULT_CANCELED);
								getActivity().finish();
							}
						});
				deleteDialog.setEnsureButton(getString(R.string.carryOn));
				deleteDialog.setCancelButton(getString(R.string.giveUp));
				deleteDialog
						.setContent1(getString(R.string.ensureCancelHandlePhoto__));
				deleteDialog
						.setContent2(getString(R.string.punchNowFirstTemplateFree__));
			}

			deleteDialog.show();
		}
		return true;
	}

	/**
	 * On an email update event, refreshes the email state on the UI thread, but only while this
	 * fragment is attached.
	 */
	private FilteredListener<UserEmailUpdateEvent> userEmailListener = new FilteredListener<UserEmailUpdateEvent>() {
		protected void handleTypedEvent(UserEmailUpdateEvent e) {
			FragmentActivity activity = getActivity();
			if (!Method.isDetached(HandlerResultFragment.this)) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						freshEmailState();
					}
				});
			}
		}
	};

	// 获取用户的邮箱状态
	private void freshEmailState() {

		// Any earlier email request still running is stopped so only the latest reply updates the
		// user.
		TaskUtils.stop(this.taskEmail, TAG);

		IExecutor<ResponseObject<EndUserMailInfo>> exec = new GetUserEmailInfoExecutor();
		this.taskEmail = new ReloginStandarJsonServiceAsyncTask<ResponseObject<EndUserMailInfo>>(
				exec, new IDataPopulate<ResponseObject<EndUserMailInfo>>() {

					@Override
					public void onData(
							IExecutor<ResponseObject<EndUserMailInfo>> provider,
							ResponseObject<EndUserMailInfo> data) {
						if (data.isSuccess()) {
							mailInfo = (EndUserMailInfo) data.getData();
							EndUser mUser = (EndUser) SecurityContextHolder
									.getContext().getAuthentication()
									.getPrincipal();
							mUser.setEmail(mailInfo.getEmail());
							mUser.setMailValidateState(mailInfo
									.getMailValidateState());
						} else {
							DlgUtils.confirm(getActivity(), getActivity()
									.getString(R.string.c_dlg_title), data
									.getMessage());
						}
					}
				}, getActivity(), TAG);

		this.taskEmail.exec();
	}

}
