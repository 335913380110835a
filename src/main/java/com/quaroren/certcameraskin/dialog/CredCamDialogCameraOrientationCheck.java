/*
 * A dialog for choosing whether captured pictures are turned 180 degrees. On creation it saves the
 * current picture rotation from CameraProfile and then resets it. Each tap on the preview toggles
 * between 180 and the reset value. OK keeps the chosen rotation and notifies the listener. Close,
 * or any cancel, writes the saved rotation back. The first size report from the preview view
 * starts a background thread that calls showThumb, and onStop releases the thumbnail Mat and
 * Bitmap.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;
import com.quaroren.opencvcamera.utils.CameraProfile;

import org.opencv.core.Mat;

public class CredCamDialogCameraOrientationCheck extends FixedWidthDialog {
	private static final String TAG=CredCamDialogCameraOrientationCheck.class.getSimpleName();
	
	private CameraOrientationShowView lvShow;
	private Mat thumbMat;
	private Bitmap thumbBitmap;

	private int measureHeight;
	private int measureWidth;

	private boolean inited = false;

	private IAlineRotateListener listener;
	private View btnClose;
	private View btnOk;
	/**
	 * This is the rotation CameraProfile held when the dialog was created.
	 * recoveryCameraOrientation restores it on Close or cancel.
	 */
	private int orignRotate;
	
	public CredCamDialogCameraOrientationCheck(Context context,
			IAlineRotateListener listener) {
		super(context, R.style.dialog);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_camera_check);
		
		// The value must be saved before the reset below. In the other order, the reset value
		// would be saved and Close could not restore the user's setting.
		orignRotate=CameraProfile.get().pictureRotate();
		CameraProfile.get().resetPictureRotate();
		
		lvShow = (CameraOrientationShowView) this
				.findViewById(R.id.credcam_camera_check_lv);

		lvShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A rotation of 180 goes back to the reset value, and any other value becomes 180.
				// The preview is redrawn after every tap.
				if(CameraProfile.get().pictureRotate()==180)
					CameraProfile.get().resetPictureRotate();
				else
					CameraProfile.get().pictureRotate(180);
				
				showThumb();
			}
		});

		lvShow.setOnListener(new CameraOrientationShowView.IOnMeasureOKCallBack() {
			@Override
			public void measureOk(int measureHeight, int measureWidth) {
				// onMeasure can report many times. This flag keeps only the first size and starts
				// a single thread. Because the callback comes from layout on the UI thread, the
				// check and the set cannot interleave.
				if (inited == false) {
					inited = true;
					CredCamDialogCameraOrientationCheck.this.measureHeight = measureHeight;
					CredCamDialogCameraOrientationCheck.this.measureWidth = measureWidth;

					new Thread(new Runnable() {

						@Override
						public void run() {
							showThumb();
						}
					}).start();
				}
			}
		});

		btnClose = this.findViewById(R.id.cancel);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recoveryCameraOrientation();
				
				CredCamDialogCameraOrientationCheck.this.dismiss();
			}
		});

		btnOk = this.findViewById(R.id.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener sees the rotation the user chose, which is kept.
				if (CredCamDialogCameraOrientationCheck.this.listener != null) {
					CredCamDialogCameraOrientationCheck.this.listener.apply();
				}
				
				CredCamDialogCameraOrientationCheck.this.dismiss();
			}
		});

		// Back presses and other cancels restore the saved rotation, just as Close does. The OK
		// button calls dismiss, which does not trigger this listener, so the chosen rotation
		// stays.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				recoveryCameraOrientation();
			}
		});
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	public void showThumb() {
	}

	private void recoveryCameraOrientation(){
		CameraProfile.get().pictureRotate(orignRotate);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Both resources are freed each time the dialog stops. A bitmap that is already recycled
		// is skipped.
		if (thumbMat != null) {
			thumbMat.release();
		}
		if (thumbBitmap != null && !thumbBitmap.isRecycled())
			thumbBitmap.recycle();
	}

	@Override
	protected void adjustWidth() {
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is 90% of the screen width and 70% of its height, centred both ways. For
		// example, a 1080x1920 screen gives 972x1344.
		p.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
		p.height = (int) (JoyeEnvironment.Instance.getScreenHeight() * 0.7);
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		dialogWindow.setAttributes(p);
	}

	/**
	 * OK calls this before dismiss, while CameraProfile still holds the rotation picked in this
	 * dialog.
	 */
	public interface IAlineRotateListener {

		void apply();

	}
}
