/*
 * Runs a chain of screens, each started with startActivityForResult as an EmptyActivity intent
 * that carries a fragment class name under "cls". The chain goes home page, then the step screen
 * or camera guide, then the instruction screen or the camera. onActivityResult routes each
 * returned request code to the next launch, and RememberMe flags decide which branch is taken.
 * Camera launches made with code 1 are not matched below, so the superclass handles their results.
 * Results from the self-center camera and add-photo requests are passed on to the superclass as
 * code 1 for the same reason.
 */
package com.quaroren.zzxj.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.prileria.android.security.AuthenticateManager;
import com.quaroren.certcameraskin.CredCameraFragment.CameraLaunchOptions;
import com.quaroren.certguideskin.CredCameraGuideFragment;
import com.quaroren.certguideskin.CredCameraStepFramgent;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.orderskin.MyOrderFragment;
import com.quaroren.zzxj.selfcenter.SelfCenterFragment;
import com.quaroren.zzxj.selfcenter.SelfCenterResult;

import org.apache.commons.lang.StringUtils;

public class MainFragment extends AbstractCertShootManager {

	/** for fragment launch */
	private static final int INTENT_HOME_PAGE_FRAGMETN = 4097;
	/**
	 * Every request code is distinct so that onActivityResult can tell which screen returned; only
	 * the home page code sits outside the 258–264 range.
	 */
	private static final int INTENT_CAMERA_GUIDE = 258;
	private static final int INTENT_STEP_PROGRE = 259;
	private static final int INTENT_SELF_CENTER = 260;
	private static final int INTENT_ACC_ALINT_INSTRUCTION = 261;
	private static final int REQUESTCODE_FOR_MYORDER = 262;
	protected static final int REQUEST_ADD_PHOTO = 263;
	private static final int INTENT_SELF_CENTER_LAUCH_CAMERA = 264;
	private static final String TAG = "MainFragment";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches are matched on request code first, and result code only matters inside a
		// branch.
		if (INTENT_HOME_PAGE_FRAGMETN == requestCode) {
			// 回来之后去拍照页面
			if (resultCode == Activity.RESULT_OK) {
				handleHomePageReturn();
			} else {
				// Any non-OK result from the home page, such as backing out of it, finishes the
				// host activity.
				getActivity().finish();
			}
		} else if (INTENT_CAMERA_GUIDE == requestCode) {
			handleCameraGuideReturn();
		} else if (INTENT_STEP_PROGRE == requestCode) {
			handleStepProgerssReturn();
		} else if (INTENT_SELF_CENTER == requestCode) {
			// The SelfCenterResult under "result_result" picks the camera mode. Only accAline uses
			// INTENT_SELF_CENTER_LAUCH_CAMERA, so a cancel from that camera returns to the self
			// center. A missing extra, a null or unknown value, or a cancel all fall back to
			// CAMERA_TAKE. An OK result with null data, or any other result code, launches
			// nothing.
			if (resultCode == Activity.RESULT_OK && data != null) {
				if(data.hasExtra("result_result")){
					SelfCenterResult result = (SelfCenterResult)data.getSerializableExtra("result_result");
					if(result != null){
						if(result.equals(SelfCenterResult.accAline)){
							lauchCertShoot(CameraLaunchOptions.CAMERA_SINGLE_POINT, INTENT_SELF_CENTER_LAUCH_CAMERA);
						} else if (result.equals(SelfCenterResult.photoAlin)){
							lauchCertShoot(CameraLaunchOptions.CAMERA_PICTURE_ADJUST, 1);
						}else if (result.equals(SelfCenterResult.phoneAlin)){
							lauchCertShoot(CameraLaunchOptions.CAMERA_PHONE_ACC_LINE, 1);
						}else if(result.equals(SelfCenterResult.cameraTake)){
							lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
						} else {
							lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
						}
					}else{
						lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
					}
				}else{
					lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
				}
			}else if(resultCode == Activity.RESULT_CANCELED){
				lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
			}
		} else if(REQUESTCODE_FOR_MYORDER == requestCode){
			// Only a cancel from the order page moves on to the self center; any other result
			// launches nothing.
			if(resultCode== Activity.RESULT_CANCELED){
				performUserCenterLaunch();
			}
		} else if (INTENT_ACC_ALINT_INSTRUCTION == requestCode){
			if(resultCode == Activity.RESULT_OK){
				//已经知道特点点对焦方式，再次拍照
				lauchCertShoot(CameraLaunchOptions.CAMERA_SINGLE_POINT, 1);
			}else{
				//回到首页
				performLaunchHomePage();
			}
		} else if(INTENT_SELF_CENTER_LAUCH_CAMERA == requestCode){
			//直接拍照
			if(resultCode == Activity.RESULT_CANCELED){
		        /** 回到用户个人中心页面 **/
		        performUserCenterLaunch();
			} else if(resultCode == Activity.RESULT_OK && data != null){
				//拍照结果
		        super.onActivityResult(1, resultCode,data);
			}
		} else if(REQUEST_ADD_PHOTO == requestCode){
			// A failed add-photo result is handled like a cancel: the pending count is cleared and
			// the earlier photo result is shown again.
			if(resultCode == Activity.RESULT_OK){
				//直接提交
				super.onActivityResult(1, resultCode, data);
			} else if(resultCode == Activity.RESULT_CANCELED){
				//回到拍照页面
				 clearSubmitPicNo();
		         handleCertPhotoResult(true);
			}else{
				 //添加失败，由之前拍的照片进去
				 clearSubmitPicNo();
        		 handleCertPhotoResult(true);
			}
		}else {
			// Codes not matched above, including 1 from the camera launches, belong to the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The home page is launched on every activity creation, so the whole chain restarts from
		// the home page.
		performLaunchHomePage();
		Log.w(TAG, "performLaunchHome");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Silent login runs at attach, before onActivityCreated opens the home page.
		initLogin();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	};
	
	@Override
	public void onPause() {
		super.onPause();
	};
	
	private void performLaunchHomePage(){
		Intent intent = getIntentForActivityLaunch();
		intent.putExtra("cls", ZzxjHomeFragment.class.getName());
		startActivityForResult(intent, INTENT_HOME_PAGE_FRAGMETN);
	}
	
	private void handleHomePageReturn(){
		// When the step-jump flag is false, the step screen is shown first, and its return then
		// leads to the camera guide through handleStepProgerssReturn.
		boolean isJumpStepDisplay  = RememberMe.get().isStepJump();
		if(!isJumpStepDisplay){
			//首次使用自动显示照片内容显示页面
			performStepProgressLaunch();
		}else{
			performCameraGuideLaunch(true);
		}
	}
	
	private void handleCameraGuideReturn(){
		// A device without accelerometer adjustment gets the instruction screen first; otherwise
		// the camera opens directly.
		if(!RememberMe.get().deviceAccAdjust()){
			performLaunchAccAlinIntructionFragment();
		}else{
			lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
		}
	}
	
	private void performCameraGuideLaunch(boolean isLaunchForApplication){
		Intent intent = getIntentForActivityLaunch();
		intent.putExtra("cls", CredCameraGuideFragment.class.getName());
		if(isLaunchForApplication){
			//程序启动
			int state  = Integer.valueOf(RememberMe.get().getLaunchStateForGuide());
			if(state == 0){
				intent.putExtra("lanunch_options", "launch_from_application");
			} else if(state == 1){
				intent.putExtra("lanunch_options", "launch_from_application");
			} else {
				boolean result = handleSingleIntructionLaunch();
				if(!result){
					lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
				}
				// The return stops the guide intent from also being started after the fallback
				// launch.
				return;
			}
		} else{
			//相机启动
			intent.putExtra("lanunch_options", "launch_from_camera");
		}
		startActivityForResult(intent, INTENT_CAMERA_GUIDE);
	}
	
	private void performStepProgressLaunch(){
		Intent intent = getIntentForActivityLaunch();
		intent.putExtra("cls", CredCameraStepFramgent.class.getName());
		startActivityForResult(intent, INTENT_STEP_PROGRE);
	}
	
	private void handleStepProgerssReturn(){
		performCameraGuideLaunch(true);
	}
	
	private Intent getIntentForActivityLaunch(){
		Intent intent = new Intent(getActivity(), EmptyActivity.class);
		return intent;
	}

	@Override
	protected void handleBillPaySuccess() {
		// The order page is opened with "billpayed" true, and a cancel from it leads to the self
		// center.
		clearSubmitPicNo();
		Intent intent = new Intent(getActivity(),EmptyActivity.class);
		intent.putExtra("cls", MyOrderFragment.class.getName());
		intent.putExtra("billpayed", true);
		startActivityForResult(intent, REQUESTCODE_FOR_MYORDER);
	}

	@Override
	protected void handleCertShootCallBack() {
		clearSubmitPicNo();
		lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE, 1);
	}

	@Override
	protected void handleLaunchGuideFromCamera() {
		performCameraGuideLaunch(false);
	}
	
	@Override
	protected void performUserCenterLaunch(){
		/** 跳转到用户个人中心页面 **/
		Intent intent = getIntent();
		intent.putExtra("cls", SelfCenterFragment.class.getName());
		startActivityForResult(intent, INTENT_SELF_CENTER);
	}
	
	/**
	 * Returns true only when the instruction screen was launched, so the caller can fall back to
	 * the camera.
	 */
	private boolean handleSingleIntructionLaunch(){
		boolean isSingleIntructionLaunched = false;
		if(!RememberMe.get().deviceAccAdjust()){
			performLaunchAccAlinIntructionFragment();
			isSingleIntructionLaunched = true;
		}
		return isSingleIntructionLaunched;
	}

	@Override
	protected void handleLaunchHomePage() {
		performLaunchHomePage();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void performLaunchAccAlinIntructionFragment(){
		Intent intent = new Intent(getActivity(),EmptyActivity.class);
		intent.putExtra("cls", AccAlineFragment.class.getName());
		startActivityForResult(intent,INTENT_ACC_ALINT_INSTRUCTION); 
	}
	
	private void initLogin(){
		String userName = RememberMe.get().getUsername();
		String pwd = RememberMe.get().getPasswd();
		// Login is tried only when both the stored name and password are non-blank.
		if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(pwd)) {
			AuthenticateManager.get().authenticate(new AuthenticationSilent(userName, pwd),getActivity());
		}
	}

	@Override
	protected void handleCertADDPhotoRequest() {
		// REQUEST_ADD_PHOTO routes the camera result to the add-photo branch instead of the
		// superclass.
		lauchCertShoot(CameraLaunchOptions.CAMERA_TAKE,REQUEST_ADD_PHOTO);
	}
}
