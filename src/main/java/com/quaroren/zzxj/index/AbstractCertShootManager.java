/*
 * Base fragment for the certificate photo flow. It chains three screens, each opened in
 * EmptyActivity with a "cls" extra naming the fragment to show: the camera, then the submit form,
 * then result handling. onActivityResult sorts each reply by request code. The protected fields
 * carry values from one reply into the next launch, for example the camera's uri, photoId and
 * certType into certSumbmit. submitPicNo collects picture numbers across add-another-photo rounds
 * until it is cleared. Subclasses start the flow through lauchCertShoot and supply navigation
 * through the abstract hooks.
 */
package com.quaroren.zzxj.index;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewStub;

import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.certcameraskin.CredCameraFragment;
import com.quaroren.certparamskin.CertSubmitFragment;
import com.quaroren.certparamskin.CertSubmitResult;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.orderskin.HandlerResultFragment;
import com.quaroren.orderskin.entity.CertTypeModel;
import com.quaroren.orderskin.entity.OrderRequestState;

import java.util.ArrayList;

public abstract class AbstractCertShootManager extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler
{
	protected Uri uri;
	/**
	 * Set to 0 when the camera reply has no "photoid" extra.
	 */
	protected long photoId;
	protected CertType certType;
	protected Certificate certificate;
	protected District district;
	protected String picNo;
	protected boolean hasReceipt;
	protected CloudPhotoParam cloudParam;
	protected AppUploadCertPhotoParams appUploadCertPhotoParam;
	/**
	 * Allocated in onCreate. Each successful submit appends its picNo in handleCertPhotoResult,
	 * and only clearSubmitPicNo empties the list.
	 */
	protected ArrayList<String> submitPicNo;
	/**
	 * Built from the submit reply's "tipid" and "receiptid" strings, then passed to the result
	 * screen as "certmodel".
	 */
	private CertTypeModel typeModel;
	
	private boolean inited;
	
	protected static final int REQUEST_CAMERA_TAKE = 0x0001;
	protected static final int REQUEST_SUBMIT_CERT = 0x0002;
	protected static final int REQUEST_CODE_FOR_UPDATEPARAM = 0x0003;
	protected static final int REQUEST_CODE_FOR_HANDLE_CERTIFICATE = 0x0004;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list and the cloud-album parameters are ready before any launch or reply can use
		// them.
		submitPicNo = new ArrayList<String>();
		initCloudParam();
		inited = true;
	}

	@Override
	protected void onCreateBannerView(ViewStub banner) {
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 构造云相册参数
	 */
	private void initCloudParam() {
		// The app and user ids are read from CloudAlbumConfig once, at fragment creation, so later
		// changes there are not picked up here.
		cloudParam = new CloudPhotoParam();
     	cloudParam.setAppId(CloudAlbumConfig.instance.getCloudAlbum().getAppId());
		cloudParam.setUserId(CloudAlbumConfig.instance.getCloudAlbum().getUserId());
	}
	
	/**
	 * Appends picNo first, then adds "picnos" only when two or more numbers have built up. On the
	 * first submit the size is 1, so only "picno" is sent. After an add-one round and a second
	 * submit the size is 2, so both extras are sent.
	 */
	protected void handleCertPhotoResult(final boolean addPhotoFail) {
		submitPicNo.add(picNo);
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		intent.putExtra("cls", HandlerResultFragment.class.getName());
		intent.putExtra("picno", picNo);
		if (submitPicNo.size() > 1)
			intent.putStringArrayListExtra("picnos", submitPicNo);
		intent.putExtra("certype", certType);
		intent.putExtra("certificate", certificate);
		intent.putExtra("districtKey", district);
		intent.putExtra("hasreceipt", hasReceipt);
		intent.putExtra("certmodel", typeModel);		
		intent.putExtra("originaphoto_uri", uri);
		intent.putExtra("add_photo_fail", addPhotoFail);
		startActivityForResult(intent, REQUEST_CODE_FOR_HANDLE_CERTIFICATE);
	}

	/**
	 * Returns a fresh Intent to EmptyActivity on each call, so extras from one launch never leak
	 * into another.
	 */
	protected Intent getIntent() {
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
 	 	return intent;
	}
	
	/**
	 * The requestCode given here decides how the reply is handled. Only REQUEST_CAMERA_TAKE
	 * reaches the camera branch, and unknown codes go to super.
	 */
	protected void lauchCertShoot(CredCameraFragment.CameraLaunchOptions cameraoptions, int requestCode) {
		performCameraTakeLaunch(cameraoptions, requestCode);
	}
	
	private void  performCameraTakeLaunch(CredCameraFragment.CameraLaunchOptions cameraoptions, int requestCode) {
		Intent intent = getIntent();
		intent.putExtra("cls", CredCameraFragment.class.getName());
		intent.putExtra("launch_camera_parm", cameraoptions);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAMERA_TAKE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.hasExtra("result_credcamera")) {
					CredCameraFragment.CredCameraResult result = (CredCameraFragment.CredCameraResult) data.getSerializableExtra("result_credcamera");
					if (result.equals(CredCameraFragment.CredCameraResult.cameraTake)) {
						// Only the cameraTake result continues to the submit form. Cancel, missing
						// data or an unknown result all lead to the home page.
						uri = data.getData();
						photoId = data.getLongExtra("photoid", 0L);
						certType = (CertType) data.getParcelableExtra("certType_key");
						certSumbmit(); 
					} else if (result.equals(CredCameraFragment.CredCameraResult.cameraGuide)) {
						handleLaunchGuideFromCamera();
					} else if (result.equals(CredCameraFragment.CredCameraResult.enterUserCenter)) {
						performUserCenterLaunch();
					} else {
						handleLaunchHomePage();
					}
				} else {
					handleLaunchHomePage();
				}
			} else {
				handleLaunchHomePage();
			}
		} else if (requestCode == REQUEST_SUBMIT_CERT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				if (data.hasExtra("returnKey")) {
					CertSubmitResult certSubmitResult = (CertSubmitResult) data.getSerializableExtra("returnKey");
					if (certSubmitResult != null) {
						if (certSubmitResult.equals(CertSubmitResult.SUBMITSUCCESS)) {
							picNo = data.getStringExtra("picno");
							hasReceipt = data.getBooleanExtra("hasreceipt", false);
							certType = (CertType) data.getParcelableExtra("certype");
							district = (District) data.getParcelableExtra("districtKey");
							certificate = (Certificate) data
									.getParcelableExtra("certificate");
							String receiptUrl = data.getStringExtra("receiptid");
							String tipUrl = data.getStringExtra("tipid");
							typeModel = new CertTypeModel(tipUrl, receiptUrl);
							handleCertPhotoResult(false);
						} else if (certSubmitResult.equals(CertSubmitResult.RETAKE)) {
							handleCertShootCallBack();
						} else if (certSubmitResult.equals(CertSubmitResult.GOHOME)) {
							handleLaunchHomePage();
						}else {
							handleCertShootCallBack();
						}
					} else {
						handleCertShootCallBack();
					}
				} else {
					handleCertShootCallBack();
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				handleCertShootCallBack();
			} else {
				handleCertShootCallBack();
			}
			
		} 
		else if (REQUEST_CODE_FOR_HANDLE_CERTIFICATE == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				if (data != null) {
					if (data.hasExtra("orderstate")
							&& OrderRequestState.ADDONE.equals(data.getSerializableExtra("orderstate"))) {
						handleCertADDPhotoRequest();
					} else {
						clearSubmitPicNo();
						if (HandlerResultFragment.HRResult.PAYED.equals(data.getSerializableExtra("hrresult"))) {
							handleBillPaySuccess();
						} else if (HandlerResultFragment.HRResult.USERBILLED.equals(data.getSerializableExtra("hrresult"))) {
							handleCertShootCallBack();
						} else if (HandlerResultFragment.HRResult.GOHOME.equals(data.getSerializableExtra("hrresult"))) {
							handleLaunchHomePage();
						}
					} 
				}
			} else if (resultCode == Activity.RESULT_CANCELED	) {
				if (data != null) {
					if (HandlerResultFragment.HRResult.GOHOME.equals(data.getSerializableExtra("hrresult"))) {
						handleLaunchHomePage();
					}
				} else {
					handleCertShootCallBack();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Passes the camera's certType and photoId as extras, and its uri as the Intent data, to the
	 * submit form.
	 */
	private void certSumbmit() {
		Intent intet=getIntent();
		intet.putExtra("cls", CertSubmitFragment.class.getName());
		intet.putExtra("certType_key", certType);
		intet.putExtra("photoid", photoId);
		intet.setData(uri);
		startActivityForResult(intet, REQUEST_SUBMIT_CERT);
	}

	protected void clearSubmitPicNo() {
		submitPicNo.clear();
	}

	
	protected abstract void performUserCenterLaunch();

	protected abstract void handleBillPaySuccess();

	protected abstract void handleCertADDPhotoRequest();
	
	/**
	 * Called on retake, on a failed or cancelled submit, on a user-billed reply and on a cancelled
	 * result reply with no data.
	 */
	protected abstract void handleCertShootCallBack();
	
	protected abstract void handleLaunchGuideFromCamera();

	/**
	 * Reached from camera cancels or unknown results, from a GOHOME submit reply and from GOHOME
	 * result replies.
	 */
	protected abstract void handleLaunchHomePage();
	
}
