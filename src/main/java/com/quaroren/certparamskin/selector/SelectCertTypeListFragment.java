/*
 * Lists certificate types through CertypesOnlyListSelectorDelegate. After the user picks one, the
 * screen collects any extra choices that type needs, then returns it. validateCertparam picks the
 * next step. A type that needs a background colour not yet collected opens the scale-and-colour
 * screen. A type with children opens the colour screen (C13) or the nationality screen (C14).
 * Anything else returns the type and the collected parameters with RESULT_OK and finishes.
 * onActivityResult stores the chosen colour and re-runs the check, or restarts selection with the
 * nation's type.
 */
package com.quaroren.certparamskin.selector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.asclient.entities.CertTypeEnum;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectCertTypeListFragment extends BannerOnePageFragment {

	private static final String TAG = "SelectCertTypeListFragment";

	public static final String RESULT_CERT_PARM = "result_cert_parm";
	
	public static final String RESULT_CERT_TYPE = "result_cert_type";

	/**
	 * Keyed by field name so validateCertparam can tell which parameters are already collected.
	 * collectParams holds the same values as the list returned in the result.
	 */
	private HashMap<String, CertParamKeyValue> params;

	private Certificate certificate;

	private CertType selectCertType;
	static final int REQUEST_CODE_FOR_SELECT_COUNTRY = 0x601;
	static final int REQUEST_CODE_FOR_SELECT_COLORSIZE = 0x602;
	static final int REQUESTCODE_FOR_SELECTHOUSE = 0x603;

	private CertParamKeyValueHelper paramsHelper;

	private CertTypesSelectorDelegate certTypesSelectorDelegate;

	private ArrayList<CertParamKeyValue> collectParams;

	/**
	 * Routes every pick from the delegate into selectedCertype.
	 */
	private CertTypesSelectorDelegate.ICertTypeSelectedListener certypeSelectedListener = new CertTypesSelectorDelegate.ICertTypeSelectedListener() {
		@Override
		public void onSelected(CertType certype) {
			selectedCertype(certype);

		}
	};

	private void setSelectedCertype(CertType selectedCertype) {
		this.selectCertType = selectedCertype;
		// Rebuilt for each type, so has/set queries reflect the parameters of the type currently
		// selected.
		this.paramsHelper = new CertParamKeyValueHelper(
				selectedCertype.getParams());
	}

	protected void selectedCertype(CertType certype) {
			setSelectedCertype(certype);
			// New collections on every selection, so a type coming back from the nationality
			// screen carries over no earlier colour.
			params = new HashMap<String, CertParamKeyValue>();
			collectParams = new ArrayList<CertParamKeyValue>();
			this.validateCertparam();
	}
	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.o_listview_no_driver);
		View view = contentStub.inflate();
		certTypesSelectorDelegate = new CertypesOnlyListSelectorDelegate(
				certypeSelectedListener, view).initView();
		// The fetch is started only after initView has wired the ListView. The delegate binds data
		// whichever side finishes first.
		this.tryApplyDistrict();
	}

	private void tryApplyDistrict(){
		if(certTypesSelectorDelegate!=null){
			certTypesSelectorDelegate.populateCertTypeList();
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
		// Marks the delegate destroyed and stops its fetch, so selections arriving late are
		// ignored.
		TaskUtils.onDestroy(certTypesSelectorDelegate);
		super.onDestroy();
	}

	protected void validateCertparam() {
		// The colour step runs at most once per selection. Once a colour comes back, its key is in
		// params and this branch is skipped.
		if (paramsHelper.hasBgcolor()
				&& !params.containsKey(CertParamConstantEnum.BGCOLOR
						.getFieldName())) {
			Intent intent = new Intent(getActivity(), EmptyActivity.class);
			intent.putExtra("cls",
					SelectScaleAndColorFragment.class.getName());
			intent.putExtra("certType_key",
					selectCertType);
			startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_COLORSIZE);
		} else {
			// Only the first of native code, id type or id code present on the helper is set to
			// null.
			if (paramsHelper.hasNativeCode()) {
				paramsHelper.setNativeCode(null);
			} else if (paramsHelper.hasIdType()) {
				paramsHelper.setIdType(null);
			} else if (paramsHelper.hasIdCode()) {
				paramsHelper.setIdCode(null);
			}
			// Example: a type with children and code C14 opens the nationality screen. A childless
			// type returns immediately with whatever parameters were collected.
			if (selectCertType.getChilds() != null
					&& !selectCertType.getChilds().isEmpty()) {
				if (selectCertType.getCode().equals(
						CertTypeEnum.C13.getName())) {
					Intent intent = new Intent(getActivity(),
							EmptyActivity.class);
					intent.putExtra("cls",
							SelectScaleAndColorFragment.class.getName());
					intent.putExtra("certType_key",
							selectCertType);
					startActivityForResult(intent,
							REQUEST_CODE_FOR_SELECT_COLORSIZE);
				} else if (selectCertType.getCode().equals(
						CertTypeEnum.C14.getName())) {
					Intent intent = new Intent(getActivity(),
							EmptyActivity.class);
					intent.putExtra("cls",
							SelectVisaNationalsFragment.class.getName());
					intent.putExtra("certType_key",
							selectCertType);
					startActivityForResult(intent,
							REQUEST_CODE_FOR_SELECT_COUNTRY);
				} else {
					Intent intent = new Intent();
					intent.putExtra(RESULT_CERT_TYPE,
							selectCertType);
					intent.putExtra(RESULT_CERT_PARM,
							collectParams);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			} else {
				Intent intent = new Intent();
				intent.putExtra(RESULT_CERT_TYPE,
						selectCertType);
				intent.putExtra(RESULT_CERT_PARM, collectParams);

				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_FOR_SELECT_COLORSIZE == requestCode) {
			if (Activity.RESULT_OK == resultCode && data != null) {
				CertType certType = data
						.getParcelableExtra("certType_key");
				// The colour screen returns a type that may differ from the one sent. The helper
				// is rebuilt from it before re-validating, while params is kept so the colour
				// check now passes.
				this.setSelectedCertype(certType);
				CertParamKeyValue paramBgValue = new CertParamKeyValue();
				paramBgValue.setName(CertParamConstantEnum.BGCOLOR
						.getFieldName());
				paramBgValue.setValue(data
						.getStringExtra("bgcolor_key"));
				params.put(paramBgValue.getName(), paramBgValue);
				// The value is recorded in both collections: the map drives the check, and the
				// list is returned to the caller.
				collectParams.add(paramBgValue);
				this.validateCertparam();
			}
		} 
		else if(REQUEST_CODE_FOR_SELECT_COUNTRY == requestCode){
			if (resultCode == Activity.RESULT_OK && data != null) {
				// A type for a specific nation restarts selection: params are reset and the whole
				// check runs again.
				CertType certType = data.getParcelableExtra("select_nation");
				if(certType!=null){
					selectedCertype(certType);
				}
			}
		}else {
			// Other request codes are passed up unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
