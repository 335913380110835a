/*
 * Shows a successful alignment result with reset and OK buttons. Each button calls its listener
 * method, onResetAcc or onOK, if a listener is set, then dismisses. It uses the fully transparent
 * style, while the other two alignment dialogs use the half-transparent one. Neither the back key
 * nor an outside tap can cancel it. onCreate looks up the photo views, then calls showThumb.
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

public class CredcamaAccAlineSuccessDialog extends FixedWidthDialog
{

	private View btnReset;

	Context context;

	private ImageView lvRightShow;

	private ImageView lvTakeShow;
	
	private Bitmap thumbBitmap;
	
	private Mat thumbMat;
	
	private int widthForDp = 130;

	private int heightForDp = 160;
	
	IAccAlinSelectResultForSuccess listener;

	private View btnOk;

	public CredcamaAccAlineSuccessDialog(Context context, IAccAlinSelectResultForSuccess listener)
	{
		super(context, R.style.dialogTransparent);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_acc_success);
		btnReset = findViewById(R.id.btn_acc_reset);
		btnOk    = findViewById(R.id.btn_acc_ok);
		btnReset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onResetAcc();
				dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener()
		{
		    
		    @Override
		    public void onClick(View v)
		    {
		        // The callback runs before dismiss, so the listener acts while the dialog is still
		        // showing.
		        if (listener != null)
                    listener.onOK();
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
	
	
	public interface IAccAlinSelectResultForSuccess
	{
		public void onOK();
		
		void onResetAcc();
	}
}
