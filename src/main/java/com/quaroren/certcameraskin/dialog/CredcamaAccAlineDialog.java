/*
 * Presents an alignment result with buttons that change the picture rotation held in the shared
 * CameraProfile. onCreate records the rotation in effect at creation. The rotate button toggles
 * between 180 and a reset, the two mirror buttons set the values 2 and 1, and each press refreshes
 * the thumbnail through showThumb. Reset restores the recorded rotation before calling onResetAcc;
 * OK keeps the current setting and calls onOk. Since the back key and outside taps cannot close
 * it, only those two buttons close it on screen.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;
import com.quaroren.opencvcamera.utils.CameraProfile;

import org.opencv.core.Mat;

public class CredcamaAccAlineDialog extends FixedWidthDialog
{

	private View btnReset;

	Context context;

	private ImageView lvRightShow;

	private ImageView lvTakeShow;
	
	private Bitmap thumbBitmap;
	
	private Mat thumbMat;
	
	private int widthForDp = 130;

	private int heightForDp = 160;
	
	IAccAlinSelectResult listener;

	private int orignRotate;

	private View btnHoriontalMirror;

	private View btnVerticalMirror;

	private View btnRotate180;

	public CredcamaAccAlineDialog(Context context, IAccAlinSelectResult listener)
	{
		super(context, R.style.dialogHalfTransparent);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_acc_result);
		btnReset = findViewById(R.id.btn_acc_reset);
		// This is read before any button can change it, so reset returns to the value in effect at
		// creation even after several presses: from an original r, rotate gives 180, horizontal
		// mirror gives 2, and reset gives r again.
		orignRotate = CameraProfile.get().pictureRotate();
		btnReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The rotation is restored before the listener runs, so the listener already sees
				// the original value.
				recoveryCameraOrientation();
				if (listener != null)
					listener.onResetAcc();
				dismiss();
			}
		});
		
		((View) findViewById(R.id.btn_acc_ok)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onOk();
				dismiss();
			}
		});
		lvRightShow = ImageView.class.cast(findViewById(R.id.lv_right_photo_show));
		lvTakeShow = ImageView.class.cast(findViewById(R.id.lv_take_photo_show));
        btnRotate180 = findViewById(R.id.btn_acc_rotate180);
        btnHoriontalMirror = findViewById(R.id.btn_acc_horiontal_mirror);
        btnVerticalMirror  = findViewById(R.id.btn_acc_vertical_mirror);
        
        btnRotate180.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
               // Toggle rule: 180 goes to resetPictureRotate, and any other value, including the
               // mirror values 1 and 2, becomes 180.
               if(CameraProfile.get().pictureRotate() == 180){
                   CameraProfile.get().resetPictureRotate();
               }else{
                   CameraProfile.get().pictureRotate(180);
               }
               showThumb();
            }
        });
        btnHoriontalMirror.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                CameraProfile.get().pictureRotate(2);
                showThumb();
            }
        });
        btnVerticalMirror.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                CameraProfile.get().pictureRotate(1);
                showThumb();
            }
        });
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		showThumb();
	}

	private void recoveryCameraOrientation()
	{
		CameraProfile.get().pictureRotate(orignRotate);
	}

	public void showThumb(){}
	
	/**
	 * Each callback is invoked only after a null check on the listener, and is followed by
	 * dismiss.
	 */
	public interface IAccAlinSelectResult
	{
		void onOk();

		void onResetAcc();
	}
	

}
