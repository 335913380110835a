/*
 * Shows a failed alignment result with a single reset button, which calls onResetAcc when a
 * listener is set and then dismisses. The back key and outside taps are disabled, so that button
 * is the way out on screen. onCreate looks up the two photo ImageViews and calls showThumb last.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

import org.opencv.core.Mat;

public class CredcamaAccAlineFailDialog extends FixedWidthDialog
{

	private View btnReset;

	Context context;

	private ImageView lvRightShow;

	private ImageView lvTakeShow;
	
	private Bitmap thumbBitmap;
	
	private Mat thumbMat;
	
	private int widthForDp = 130;

	private int heightForDp = 160;
	
	IAccAlinSelectResultForFail listener;

	public CredcamaAccAlineFailDialog(Context context, IAccAlinSelectResultForFail listener)
	{
		super(context, R.style.dialogHalfTransparent);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_acc_fail);
		btnReset = findViewById(R.id.btn_acc_reset);
		btnReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null listener is allowed; the dialog is still dismissed.
				if (listener != null)
					listener.onResetAcc();
				dismiss();
			}
		});
		lvRightShow = ImageView.class.cast(findViewById(R.id.lv_right_photo_show));
		lvTakeShow = ImageView.class.cast(findViewById(R.id.lv_take_photo_show));
		
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		showThumb();
	}
	

	public void showThumb(){}
	
	
	public interface IAccAlinSelectResultForFail
	{

		void onResetAcc();
	}
}
