/*
 * Crops and scores a captured picture, lets the user pick a category for it from a list, then
 * hands the standardised image to a result page. onCreate adopts the picture from the activity
 * intent as a native Mat address, and onCreateContentView wires the views and calls crop(). The
 * CredEvaluateCropViewer then reports back through evaluateListener, which sets the shared success
 * flag and may switch to the failure layout. The next-step button saves a JPEG and starts
 * EmptyActivity hosting CredCropEvaluateResultShowFragment for a result. onActivityResult turns
 * that result into staying, closing, or passing the upload result on.
 */
package com.quaroren.certcameraskin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.TwoWayView;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.crop.CredCamDialogAbortTakenPicture;
import com.quaroren.cameraskin.crop.CredEvaluateCropViewer;
import com.quaroren.cameraskin.crop.ICropViewListener;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.opencvcamera.quality.EvaluateAssembly;
import com.quaroren.opencvcamera.quality.EvaluateResult;
import com.quaroren.opencvcamera.standard.ICredCategory;
import com.quaroren.opencvcamera.utils.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class CredCamCropMatFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler {
    private static final String TAG = "CredCamCropMatFragment";
    private static final long DELAY_SHOW_WHOLE_PIC = 300;
    /**
     * 待审核指标
     * **/
    public static final String EXTRA_EVALUATE_RESULT = "evalresult";
    /**
     * Evaluation criteria read from EXTRA_EVALUATE_RESULT in onCreate; a fresh EvaluateResult is
     * used when the extra is absent.
     */
    protected EvaluateResult evaluate;

    /**
     * 图片 Mat 的本地对象地址
     * */
    public static final String EXTRA_NATIVE_OBJ_ADDR = "native_obj_addr";

    /**
     * output extra
     */
    public static final String RESULT_RETURN = "return_result";


    private CredEvaluateCropViewer cropViewer;
    private TwoWayView twTemplete;
    private TextView lbTempleteTile;

    private View credBottomView;

    private View llBottom;
    private View selectCertView;

    private TextView btnNextStep;
    private View btnRetake;
    private View btnRetakeForFail;


    /**
     * Picture to crop, wrapped around the native address passed in EXTRA_NATIVE_OBJ_ADDR; it stays
     * null when that extra is missing or 0, and crop() then does nothing.
     */
    private Mat orignalMat;
    /**
     * While non-null, the next-step button does nothing, and the end of the reveal animation
     * switches to the failure layout.
     */
    protected String errmsg;

    protected EvaluateAssembly assembly;

    /**
     * Request code used both to start the result page and to recognise its reply in
     * onActivityResult.
     */
    static final int INTENT_EVALUATE_RETULT=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            this.evaluate = intent.getParcelableExtra(EXTRA_EVALUATE_RESULT);
        }
        if (this.evaluate == null) {
            this.evaluate = new EvaluateResult();
        }


        // A value of 0 means no picture was passed, so no Mat is created.
        long nativeObjHolder = intent.getLongExtra(EXTRA_NATIVE_OBJ_ADDR, 0);
        if (nativeObjHolder != 0) {
            this.orignalMat = new Mat(nativeObjHolder);
            // The prevent-release flag is cleared on the adopted Mat; the next-step handler sets
            // the same flag to true on the Mat it hands on by address, so the two sides mirror
            // each other.
            com.quaroren.opencvcamera.utils.Util.setPreventRelease(this.orignalMat, false);
        }

        // Fullscreen is set before the page is built and stays on through cropping;
        // onAnimateCroppedFinish clears it once the cropped picture is revealed.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key counts as consumed only when the activity was finished directly; when the
        // confirmation dialog is shown, false is returned and the event is left to the host.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!warningAbort()) {
                getActivity().finish();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Returns success. When true, a confirmation dialog is shown whose abort action finishes the
     * activity, so the caller must not finish; when false (the crop failed), the caller finishes
     * straight away.
     */
    private boolean warningAbort() {
        if(success) {
            CredCamDialogAbortTakenPicture ccdse=new CredCamDialogAbortTakenPicture(getActivity(), new CredCamDialogAbortTakenPicture.IAbortListener(){
				@Override
				public void onAbort() {
                    getActivity().finish();
				}
            });
            ccdse.show();
        }
        return success;
    }

    /**
     * Builds the crop page and starts cropping the original picture.
     * @param contentStub
     */
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.credcam_crop_mat);
        contentView = contentStub.inflate();

        this.cropViewer = CredEvaluateCropViewer.class.cast(contentView.findViewById(R.id.ccm_evaluate_viewer));

        this.llBottom = contentView.findViewById(R.id.ccm_ll_bottompanel);
        this.twTemplete = TwoWayView.class.cast(contentView.findViewById(R.id.ccm_twoway_credtypes));
        // Uses the same view id as twTemplete, so both fields refer to one view and setVisible
        // changes it twice.
        this.credBottomView = contentView.findViewById(R.id.ccm_twoway_credtypes);
        this.lbTempleteTile = TextView.class.cast(contentView.findViewById(R.id.cccm_lb_templete_title));

        this.btnRetake = contentView.findViewById(R.id.ccm_btn_retakephotograph);
        btnRetake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!warningAbort()) {
                    getActivity().finish();
                }
            }
        });
        this.btnNextStep = TextView.class.cast(contentView.findViewById(R.id.ccm_btn_nextstep));
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while errmsg is set; otherwise a category must be chosen first,
                // or a toast asks for one.
                if (errmsg == null) {
                    try {
                        if (credCategoryForApp == null) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.credcam_cert_no_select), Toast.LENGTH_SHORT).show();
                        } else {
                            // Temporary Mat for the standardised crop; the finally releases it
                            // even if writing the JPEG throws, and that IOException then reaches
                            // the outer catch.
                            Mat standardCredMat=new Mat();
                            Uri uri;
                            try {
                                cropViewer.getStandardCred(standardCredMat, true);
                                uri=saveMatToJpeg(standardCredMat);
                            } finally {
                                standardCredMat.release();
                            }

                            // EmptyActivity builds the fragment named in "cls"; the extras carry
                            // the viewer's score and the chosen category's certBasicId, and the
                            // data Uri points to the saved JPEG.
                            Intent intent = new Intent(getActivity(), EmptyActivity.class);
                            intent.putExtra("cls",
                                    CredCropEvaluateResultShowFragment.class.getName());
                            intent.putExtra("evaluate",
                                    cropViewer.getScore());
                            intent.putExtra("cert_basic_id",
                                    credCategoryForApp.certBasicId());
                            intent.setData(uri);
                            // The viewer's standardised Mat is passed by its native address and is
                            // flagged against release before that address is sent as
                            // cred_original_long.
                            Mat mat=cropViewer.getMatStandardCred();
                            long nativeObjAddr = mat.getNativeObjAddr();
                            com.quaroren.opencvcamera.utils.Util.setPreventRelease(mat, true);
                            intent.putExtra("cred_original_long", nativeObjAddr);
                            startActivityForResult(intent, INTENT_EVALUATE_RETULT);
                        }
                    }catch (IOException ex){
                        Toast.makeText(getActivity(),
                                getString(R.string.comm_internal_error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        this.btnRetakeForFail = contentView.findViewById(R.id.ccm_btn_retakephotograph_for_fail);
        btnRetakeForFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the normal retake button, this one finishes without going through the
                // confirmation dialog.
                getActivity().finish();
            }
        });


        // The listener is set before crop() at the end of this method starts the evaluation whose
        // callbacks it receives.
        cropViewer.setListener(this.evaluateListener);
        credCamTempletesDelegate = new CredCamTempletesDelegate(twTemplete, new CredCamTempletesDelegate.ICategorySelectedListener() {
            @Override
            public void selected(ICredCategoryForApp categor) {
                // A null selection still overwrites credCategoryForApp, so the next-step button
                // then asks for a category again; the title and template change only for a
                // non-null selection.
                if (categor != null) {
                    lbTempleteTile.setText(categor.name());
                    setTempleteView(categor);
                }
                credCategoryForApp = categor ;
            }
        });
        credCamTempletesDelegate.init();

        crop();
    }

    /**
     * Converts the Mat to an RGB_565 Bitmap of the same width and height, writes it as JPEG at
     * quality 80 to the file from Storage.picFilePath(), and returns that file's Uri; the stream
     * is closed in finally whether or not compress succeeds.
     */
    private Uri saveMatToJpeg(Mat mat) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(mat, bitmap);
        File file = Storage.picFilePath();
        FileOutputStream fos=null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            return Uri.fromFile(file);
        }finally {
            TaskUtils.closeSafe(fos);
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.credcam_titlebar_only_center);
        bannerView = bannerStub.inflate();
        TextView tvTitle = TextView.class.cast(bannerView.findViewById(R.id.ctb_title_label));
        tvTitle.setText(R.string.credcam_crop_photo_title_text);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies to INTENT_EVALUATE_RETULT with RESULT_OK and data are acted on; other
        // request codes go to the superclass, and cancelled replies leave the page as it is.
        if(requestCode==INTENT_EVALUATE_RETULT) {
            if(resultCode==Activity.RESULT_OK) {
                if (data != null) {
                    CredCropEvaluateResultShowFragment.CredEvaluateResult result= (CredCropEvaluateResultShowFragment.CredEvaluateResult) data.getSerializableExtra("result_return");
                    // retake closes this page, goback keeps it open for another try, and
                    // uploadSuccess forwards the reply Intent unchanged as this activity's OK
                    // result before closing.
                    if(result.equals(CredCropEvaluateResultShowFragment.CredEvaluateResult.retake)) {
                        getActivity().finish();
                    }else if(result.equals(CredCropEvaluateResultShowFragment.CredEvaluateResult.goback)){

                    }else if(result.equals(CredCropEvaluateResultShowFragment.CredEvaluateResult.uploadSuccess)){
                        getActivity().setResult(Activity.RESULT_OK,data);
                        getActivity().finish();
                    }
                }
            }
        }else{
            super.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "on detroy");
        // Frees the viewer's resources; the delegate is null-checked because it is created only in
        // onCreateContentView.
        cropViewer.recycle();
        if (credCamTempletesDelegate != null) {
            credCamTempletesDelegate.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log.w(TAG, "low Memory");
        super.onLowMemory();
        Toast.makeText(getActivity(), "Low memory warning", Toast.LENGTH_LONG).show();
    }

    private ICropViewListener evaluateListener = new ICropViewListener() {

        @Override
        public void onAnimateCroppedStart() {
        }

        @Override
        public void onAnimateCroppedFinish() {
            // Ends the fullscreen mode set in onCreate.
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Two separate slide-up animations let the category list take 1000 ms and the bottom
            // panel 1500 ms; both report to animationListener, so its end callback runs twice.
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            animation.setDuration(1000);
            Animation animationBottom = AnimationUtils.loadAnimation(getActivity(), R.anim.credcam_bottom_to_up);
            animationBottom.setDuration(1500);
            animation.setAnimationListener(animationListener);
            animationBottom.setAnimationListener(animationListener);
            credBottomView.startAnimation(animation);
            llBottom.startAnimation(animationBottom);
            // Undoes the GONE that crop() set before evaluation.
            setVisible(View.VISIBLE);
        }

        @Override
        public void onCropFail() {
            // Either failure clears success, so back and retake then finish without the
            // confirmation dialog, and the failure layout replaces the normal buttons.
            success = false;
            handleFaileView();
        }

        @Override
        public void onFail() {
            success = false;
            handleFaileView();
        }

        @Override
        public void onAppraised() {
            // A completed evaluation sets success, so leaving afterwards asks for confirmation.
            success = true;
        }

    };

    /**
     * Created in onCreateContentView to fill twTemplete with categories and report the chosen one.
     */
    CredCamTempletesDelegate credCamTempletesDelegate;

    /**
     * Category chosen in the list; it is null until one is picked, and the next-step button
     * refuses to continue while it is null.
     */
    private ICredCategoryForApp credCategoryForApp ;

    private ICredCategory selectICredCategory;
    /**
     * Starts true, so the confirmation dialog also guards leaving before the viewer has reported.
     */
    private boolean success = true;

    private void crop() {
        // Without a non-empty Mat nothing is cropped, and the page keeps its views visible.
        if (this.orignalMat != null && !this.orignalMat.empty()) {
            // Hides the chrome until onAnimateCroppedFinish shows it again.
            setVisible(View.GONE);
            cropViewer.cropAndEvaluate(this.orignalMat);
        }
    }

    private void setTempleteView(ICredCategoryForApp category) {
        if (cropViewer != null) {
            // A template value of 0 or less leaves the viewer's current template in place, but the
            // title still changes.
            if (category.templete() > 0) {
                cropViewer.setCredTemplete(category);
            }
        }
        lbTempleteTile.setText(category.name());
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Shows the failure layout once the reveal has finished if an error message is set;
            // both animations trigger this check.
            if (errmsg != null) {
                handleFaileView();
            }
        }
    };

    private void handleFaileView() {
        // Each change is posted to its own view, so it runs on the UI thread whatever thread calls
        // this method.
        btnNextStep.post(new Runnable() {
            @Override
            public void run() {
                btnNextStep.setVisibility(View.GONE);
            }
        });
        btnRetake.post(new Runnable() {
            @Override
            public void run() {
                btnRetake.setVisibility(View.GONE);
            }
        });
        btnRetakeForFail.post(new Runnable() {
            @Override
            public void run() {
                btnRetakeForFail.setVisibility(View.VISIBLE);
            }
        });
        credBottomView.post(new Runnable() {
            @Override
            public void run() {
                credBottomView.setVisibility(View.GONE);
            }
        });
        lbTempleteTile.post(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the title's space in the layout.
                lbTempleteTile.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void setVisible(int visible) {
        // Called with GONE while cropping and with VISIBLE after the reveal; credBottomView and
        // twTemplete are the same view.
        bannerView.setVisibility(visible);
        lbTempleteTile.setVisibility(visible);
        llBottom.setVisibility(visible);
        credBottomView.setVisibility(visible);
        twTemplete.setVisibility(visible);
    }

}
