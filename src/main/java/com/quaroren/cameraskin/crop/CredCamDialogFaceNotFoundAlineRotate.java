/*
 * Dialog fragment that lets the user change the picture rotation held in CameraProfile while
 * previewing it on a scaled copy of the given Mat. Each rotation button updates the profile and
 * redraws the preview. Close restores the rotation read at view creation, and confirm keeps the
 * current setting and calls apply. The preview Mat and Bitmap are reused and freed in onDestroy.
 */
package com.quaroren.cameraskin.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quaroren.cameraskin.R;
import com.quaroren.opencvcamera.utils.CameraProfile;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class CredCamDialogFaceNotFoundAlineRotate extends DialogFragment {

	/**
	 * Read from CameraProfile in onCreateView; the close button writes it back, undoing changes
	 * made in the dialog.
	 */
	private int orignRotate;

	private final IAlineRotateListener listener;
	private View contentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		orignRotate = CameraProfile.get().pictureRotate();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = inflater.inflate(R.layout.credcam_facenotfound_alinerotate_dialog, container);
		contentView.findViewById(R.id.cfad_tv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				CameraProfile.get().pictureRotate(orignRotate);
				dismiss();
			}
		});
		ivShower = ImageView.class.cast(contentView.findViewById(R.id.cfad_iv_matshower));
		contentView.findViewById(R.id.cfad_btn_reset).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				CameraProfile.get().resetPictureRotate();
				showThumb();
			}
		});
		contentView.findViewById(R.id.cfad_btn_rotate180).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				CameraProfile.get().pictureRotate(180);
				showThumb();
			}
		});
		contentView.findViewById(R.id.cfad_btn_rotate_mirror_verticality).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				CameraProfile.get().pictureRotate(1);
				showThumb();
			}
		});
		contentView.findViewById(R.id.cfad_btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				listener.apply();
				dismiss();
			}
		});
		return contentView;
	}

	/**
	 * Stores the listener and the source Mat without copying it, so the Mat must stay valid while
	 * the dialog can redraw.
	 */
	public CredCamDialogFaceNotFoundAlineRotate(IAlineRotateListener listener, Mat mat) {
		this.listener = listener;
		picMat = mat;
	}

	private ImageView ivShower;
	private Bitmap thumbBitmap;
	private Mat thumbMat;
	private Mat picMat;

	@Override
	public void onStart() {
		// Draws the preview once the views from onCreateView exist.
		showThumb();
		super.onStart();
	}

	private void showThumb() {
		if (thumbMat == null) {
			thumbMat = new Mat();
		}
		if (thumbMat != null)
			thumbMat.release();
		// Scales the preview to half the screen width while keeping the aspect ratio: a 2160x1620
		// Mat on a 1080-pixel-wide screen gives tarWidth 540, scale 0.25 and a 540x405 preview.
		float tarWidth = JoyeEnvironment.Instance.getScreenWidth() / 2f;
		float scale = tarWidth / picMat.width();
		Size size = new Size(Math.round(picMat.width() * scale), Math.round(picMat.height() * scale));
		Imgproc.resize(picMat, thumbMat, size);
		// Only the resized copy goes through the profile's rotation step; picMat is not passed.
		CameraProfile.get().alinePictureRotate(thumbMat);
		if (thumbBitmap == null) {
			// Allocated at the first draw's size and reused on later draws.
			thumbBitmap = Bitmap.createBitmap(thumbMat.width(), thumbMat.height(), Bitmap.Config.RGB_565);
		}
		Utils.matToBitmap(thumbMat, thumbBitmap);
		ivShower.setImageBitmap(thumbBitmap);

	}

	@Override
	public void onDestroy() {
		if (thumbMat != null)
			thumbMat.release();
		if (thumbBitmap != null && !thumbBitmap.isRecycled())
			thumbBitmap.recycle();
		super.onDestroy();
	}

	public interface IAlineRotateListener {

		void apply();
	}
}
