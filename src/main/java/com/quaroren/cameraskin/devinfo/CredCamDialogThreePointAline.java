/*
 * Collects face-width factors at three positions (near, best, far) from a camera assembly and
 * saves them. Tapping a position label selects it, sets a hint, and installs a listener that
 * stores the assembly's next result into that position's TPObject. It then clears the selection.
 * While attached, a main-looper handler sends the current hint to the message listener every DELAY
 * ms, and the assembly's warnings overwrite that hint. Saving validates the three factors,
 * persists them through FramingThreePointUtils, dismisses the dialog and writes all three samples
 * as JSON to external storage.
 */
package com.quaroren.cameraskin.devinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.JsonFormatHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.app.communication.jsonclient.DateUtils;
import com.quaroren.cameraskin.R;
import com.quaroren.opencvcamera.controller.CredCameraAssembly;
import com.quaroren.opencvcamera.utils.FramingThreePointUtils;
import com.quaroren.opencvcamera.utils.GsonFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.opencv.core.Point;

@SuppressWarnings("ResourceType")
public class CredCamDialogThreePointAline extends FixedWidthDialog
{
    protected static final String TAG = CredCamDialogThreePointAline.class.getSimpleName();
    /**
     * Milliseconds between hint resends, and also the delay before the first send after attach.
     */
    protected int DELAY = 800;
    private final CredCameraAssembly assembly;
    private final IAlineMessageListener msgListener;

    public CredCamDialogThreePointAline(Context context, CredCameraAssembly assembly, IAlineMessageListener listener)
    {
	super(context, R.style.dialogTransparent);
	this.assembly = assembly;
	msgListener = listener;
	// Installs a no-op result listener so the inherited too-far and shaking warnings can update
	// the hint before any position is chosen.
	this.assembly.setThreepointListener(new ThreepointAlineListener()
	{
	    @Override
	    public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint)
	    {

	    }
	});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	setContentView(R.layout.credcam_threepoint_aline_dialog);
	// Must exist before onAttachedToWindow posts hintsRunner and before resetAline posts from a
	// non-main thread.
	handler = new Handler(Looper.getMainLooper());
	findViewById(R.id.ctad_tv_savealine).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// Each factor starts at -1, so a position never measured reaches validate as -1.
		if (FramingThreePointUtils.get().validate(alineNear.faceWidthFactor, alineBetter.faceWidthFactor, alineFar.faceWidthFactor))
		{
		    try
		    {
			FramingThreePointUtils.get().save(alineNear.faceWidthFactor, alineBetter.faceWidthFactor, alineFar.faceWidthFactor);
			// The dialog closes and the factors are already persisted before the file write, so an
			// IOException there still shows the error toast after closing.
			dismiss();
			saveDataToSDCard();
		    }
		    catch (Exception e)
		    {
			Toast.makeText(getContext(), R.string.comm_internal_error, Toast.LENGTH_LONG).show();
		    }
		}
		else
		{
		    Toast.makeText(getContext(), R.string.credcam_threepoint_illegal_values, Toast.LENGTH_LONG).show();
		}
	    }
	});
	TextView.class.cast(findViewById(R.id.ctad_tv_best)).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// True only when this view ends up selected; a second tap on the same view deselects it.
		if (toggleViewSelected(v))
		{
		    msg = getContext().getString(R.string.credcam_threepoint_alining_best);
		    assembly.setThreepointListener(new ThreepointAlineListener()
		    {
			@Override
			public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint)
			{
			    // previewScale is not stored and stays 0 in the saved JSON; this may run off the
			    // main thread, which resetAline handles.
			    alineBetter.faceWidthFactor = faceWidthFactor;
			    alineBetter.asmpoint = asmpoint;
			    alineBetter.outlineFaceWidth = outlineFaceWidth;
			    // Replacing the listener right after storing means a selection captures only the
			    // first result; later results are ignored until the label is tapped again.
			    resetAline();
			}
		    });
		}
		else
		{
		    // Deselecting clears the hint and the listener set on selection.
		    resetAline();
		}
	    }
	});
	TextView.class.cast(findViewById(R.id.ctad_tv_near)).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		if (toggleViewSelected(v))
		{
		    msg = getContext().getString(R.string.credcam_threepoint_alining_near);
		    assembly.setThreepointListener(new ThreepointAlineListener()
		    {
			@Override
			public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint)
			{
			    alineNear.faceWidthFactor = faceWidthFactor;
			    alineNear.asmpoint = asmpoint;
			    alineNear.outlineFaceWidth = outlineFaceWidth;
			    resetAline();
			}
		    });
		}
		else
		{
		    resetAline();
		}
	    }
	});
	TextView.class.cast(findViewById(R.id.ctad_tv_far)).setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		if (toggleViewSelected(v))
		{
		    msg = getContext().getString(R.string.credcam_threepoint_alining_far);
		    assembly.setThreepointListener(new ThreepointAlineListener()
		    {
			@Override
			public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint)
			{
			    alineFar.faceWidthFactor = faceWidthFactor;
			    alineFar.asmpoint = asmpoint;
			    alineFar.outlineFaceWidth = outlineFaceWidth;
			    resetAline();
			}
		    });
		}
		else
		{
		    resetAline();
		}
	    }
	});
	// Initial hint, shown until a position is selected or a warning replaces it.
	msg = getContext().getString(R.string.credcam_threepoint_choose_position);
	super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDiolagDismiss()
    {
	// Drops the listener so the assembly stops calling into this dialog once it is dismissed.
	assembly.setThreepointListener(null);
	super.onDiolagDismiss();
    }

    protected void saveDataToSDCard() throws IOException
    {
	// Array order near, best, far fixes the order of entries in the written JSON.
	TPObject[] obj = { alineNear, alineBetter, alineFar };
	String result = JsonFormatHelper.formatJson(GsonFactory.SingleTon.create().toJson(obj), "    ");
	// The file is named from the current timestamp inside the "threepoint" external directory, so
	// each save creates a new file.
	File file = new File(JoyeEnvironment.Instance.getExternalStorageForName("threepoint"), DateUtils.convertYYYYMMDDHHMMSSSSSSS(new Date()) + ".txt");
	OutputStream output = null;
	try
	{
	    byte buf[] = result.getBytes();
	    output = new FileOutputStream(file);
	    output.write(buf);
	    output.flush();
	}
	finally
	{
	    // Runs even when the write fails; the IOException still reaches the caller.
	    TaskUtils.closeSafe(output);
	}
    }

    protected boolean toggleViewSelected(View v)
    {
	// With nothing selected, tapping near selects it and returns true. Tapping near again flips it
	// off and returns false, with checkedView still near. Tapping far then clears near and selects
	// far.
	if (v == checkedView)
	{
	    v.setSelected(!v.isSelected());
	}
	else
	{
	    if (checkedView != null) checkedView.setSelected(false);
	    v.setSelected(true);
	    checkedView = v;
	}
	return checkedView.isSelected();
    }

    protected void resetAline()
    {
	// The listener swap happens on the calling thread; only the msg and view changes wait for the
	// main thread.
	assembly.setThreepointListener(new ThreepointAlineListener()
	{
	    @Override
	    public void onResult(float faceWidthFactor, float previewScale, float outlineFaceWidth, Point... asmpoint)
	    {
	    }
	});
	// Off the main thread the whole method is reposted, so the listener swap runs again there.
	if (TaskUtils.isMainThread())
	{
	    // With msg null, hintsRunner sends nothing until a warning or a new selection sets it.
	    msg = null;
	    if (checkedView != null)
	    {
		checkedView.setSelected(false);
		checkedView = null;
	    }
	}
	else
	{
	    handler.post(new Runnable()
	    {
		@Override
		public void run()
		{
		    resetAline();
		}
	    });
	}
    }

    private View checkedView;
    private Handler handler;
    private String msg;
    private TPObject alineNear = new TPObject();
    private TPObject alineBetter = new TPObject();
    private TPObject alineFar = new TPObject();

    // Re-sends the current hint to the listener every DELAY ms while attached
    private Runnable hintsRunner = new Runnable()
    {
	@Override
	public void run()
	{
	    // Null or empty hints are skipped but the loop keeps running.
	    if (!TextUtils.isEmpty(msg) && msgListener != null)
	    {
		msgListener.onMessage(msg);
	    }
	    // Reposts unconditionally, so the loop continues until onDetachedFromWindow removes it.
	    handler.postDelayed(hintsRunner, DELAY);
	}
    };

    @Override
    public void onAttachedToWindow()
    {
	handler.postDelayed(hintsRunner, DELAY);
	super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
	handler.removeCallbacks(hintsRunner);
	super.onDetachedFromWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	boolean result;
	// Back is intercepted only when all three factors pass validate; otherwise default handling
	// applies.
	if (keyCode == KeyEvent.KEYCODE_BACK && FramingThreePointUtils.get().validate(alineNear.faceWidthFactor, alineBetter.faceWidthFactor, alineFar.faceWidthFactor))
	{
	    confirmSaveOrNot();
	    result = true;
	}
	else
	{
	    result = super.onKeyDown(keyCode, event);
	}
	return result;
    }

    private void confirmSaveOrNot()
    {
	AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	builder.setMessage(R.string.credcam_threepoint_confirm_close);
	builder.setTitle(R.string.button_common_confirm);
	builder.setPositiveButton(R.string.button_common_confirm, new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		dialog.dismiss();
		// Confirm closes both the alert and this dialog without saving anything.
		dismiss();
	    }
	});
	builder.setNegativeButton(R.string.button_common_cancle, new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface dialog, int which)
	    {
		dialog.dismiss();
	    }
	});
	builder.create().show();
    }

    @Override
    protected void adjustWidth()
    {
	Window dialogWindow = getWindow();
	WindowManager.LayoutParams params = dialogWindow.getAttributes();
	// 90% of screen width, e.g. 1080 px gives 972, at full height.
	params.width = (int) (JoyeEnvironment.Instance.getScreenWidth() * 0.9);
	params.height = WindowManager.LayoutParams.MATCH_PARENT;
	dialogWindow.setAttributes(params);
    }

    static class TPObject
    {
	Point[] asmpoint;
	/**
	 * -1 marks a position with no sample yet.
	 */
	float faceWidthFactor = -1;
	float outlineFaceWidth;
	float previewScale;
    }

    /**
     * Non-static so warnings can check isShowing and write the enclosing dialog's msg; each
     * position supplies only onResult.
     */
    abstract
    class ThreepointAlineListener implements CredCameraAssembly.ISinglePointAlineListener
    {
	@Override
	public void onToFar()
	{
	    // The warning becomes the hint that the next hintsRunner tick sends.
	    if (isShowing()) msg = getContext().getString(R.string.credcam_threepoint_warning_tofar);
	}

	@Override
	public void onShaking()
	{
	    if (isShowing()) msg = getContext().getString(R.string.credcam_threepoint_warning_shaking);
	}
    }
}
