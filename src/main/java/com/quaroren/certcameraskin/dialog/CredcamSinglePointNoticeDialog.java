/*
 * Shows a top-anchored notice dialog and speaks a resource text through the shared TTSCloudHelper
 * singleton while the dialog is visible. onCreate sets the layout, wires the close button and
 * starts a worker thread that calls init(1) if the engine reports released. onStart repeats that
 * check on the calling thread, then plays the voice text, and onStop stops playback. Tapping
 * outside dismisses the dialog.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;
import com.quaroren.voicesdk.TextVoiceIdLoaderImpl;
import com.quaroren.voicetracker.TTSCloudHelper;

public class CredcamSinglePointNoticeDialog extends FixedWidthDialog
{
	private Context context;

	public CredcamSinglePointNoticeDialog(Context context)
	{
		super(context, R.style.dialogTransparent);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_singlepoint_notice_dialog);
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		 // Running init on a worker thread means onCreate does not wait for it to finish.
		 new Thread(new Runnable()
	       {
	           @Override
	           public void run()
	           {
	               TTSCloudHelper tts = TTSCloudHelper.getInstance();
	               if(tts.isRealease())
	                   tts.init(1);
	           }
	       }).start();
		 setCanceledOnTouchOutside(true);
	}

	@Override
	public void onStart(){
	    super.onStart();
        if (TTSCloudHelper.getInstance().isRealease())
            TTSCloudHelper.getInstance().init(1);
        // The text is wrapped in a TextVoiceIdLoaderImpl and played on every start, so showing the
        // dialog again speaks it again.
        TTSCloudHelper.getInstance().playCurrentVoice(new TextVoiceIdLoaderImpl(
                context.getString(R.string.singlepoint_notice_voice_text)));
	}
	
	@Override
	public void onStop(){
	    TTSCloudHelper.getInstance().stop();
	}
	
	@Override
	protected void adjustWidth()
	{
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = WindowManager.LayoutParams.FILL_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width fills the screen and the height follows the content; the window sits at the
		// top, centered horizontally, and slides in with the top animation style.
		p.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		dialogWindow.setWindowAnimations(R.style.credcam_dialogAnimShowFromTop);
		dialogWindow.setAttributes(p);
	}
}
