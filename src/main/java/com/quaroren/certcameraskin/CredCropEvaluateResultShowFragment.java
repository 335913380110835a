/*
 * Shows a cropped credential photo and its quality score, and reports the user's choice back to
 * the launching activity. It reports that choice through setResult and a CredEvaluateResult under
 * RESULT_RETURN. onCreate reads the cert type, preview URI, appraisal and an optional native Mat
 * from the activity's intent. onCreateView wires DelegateCredCamEvaluatePolice and computes pass
 * once. onResume schedules the self-check dialog three seconds later. The next-step action goes
 * through two gates before upload: the self-check dialog on the first press (hasSelfCheck), then a
 * score of at least 60 (pass). Only after both does it upload the original Mat to the photo cloud.
 */
package com.quaroren.certcameraskin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prileria.android.runtime.IProgressable;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.runtime.ProgressErrorException;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xf.cloudalbum.bean.PhotoInfo;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.certcameraskin.dialog.CredCamDialogGrade;
import com.quaroren.certcameraskin.dialog.CredcamEvaluateSelfCheckDialog;
import com.quaroren.certcameraskin.entity.BufferCertTypeData;
import com.quaroren.certcameraskin.service.PopUploadCloudProgressWindow;
import com.quaroren.certcameraskin.service.UploadCloudUnanthTask;
import com.quaroren.certcameraskin.util.IProgressableFactory;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.opencvcamera.quality.CredAppraise;
import com.quaroren.userskin.user.UserLoginFragment;

import java.util.List;

import org.opencv.core.Mat;

public class CredCropEvaluateResultShowFragment extends Fragment {

    /**
     * Keys for extras read from the host activity's intent in onCreate; RESULT_RETURN is the key
     * of the CredEvaluateResult placed in the result intent.
     */
    public static final String EXTRA_CERD_BASIC_ID = "cert_basic_id";
    public static final String EXTRA_CRED_ORD = "layerOfCred";
    public static final String EXTRA_EVALUATE_RESULT = "evaluate";
    public static final String EXTRA_PHOTO_ID = "picid";
    public static final String EXTRA_CRED_ORIGINAL_NATIVE = "cred_original_long";
    public static final String EXTRA_PHOTO_UID = "photoUid";
    public static final String RESULT_RETURN = "result_return";


    private static final String TAG = "CredCropEvaluateResultShowFragment";
    /**
     * RGB_565 decodes at two bytes per pixel instead of four for ARGB_8888, and the builder's
     * defaults leave memory and disk caching off.
     */
    public static final DisplayImageOptions CACHE_NOCACHE_OPTIONS = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).build();
    protected static final int INTENT_UPLAOD_FAILURE_DLG = 0x103;
    
    
    private DelegateCredCamEvaluatePolice delegateEvaluate;
    private CertType certType;
    private Uri previewUri;
    private CredAppraise appraise;
    private ImageView photoView;
    private Mat credPhoto;
    private Bitmap bitmap;
    private Handler handler;
    /**
     * Posted by onResume with a 3000 ms delay; it does nothing if the self-check dialog was
     * already shown by then.
     */
    private Runnable selfCheckDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if(!hasSelfCheck){
                showSelfCheckDialog();
            }
        }
    };

    /**
     * Set true by showSelfCheckDialog or setHasSelfCheck, and never reset in this class.
     */
    private boolean hasSelfCheck;
    /**
     * Computed once in onCreateView from the delegate's score; the threshold 60 is inclusive.
     */
    private boolean pass;
    private View parentView;
    /**
     * Kept so any running upload can be stopped before starting another one and again in
     * onDestroy.
     */
    private ProgressAsyncTask<Void, Integer, ResponseObject<PhotoInfo>> uploadPhotoTask;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate.
        Intent intent = this.getActivity().getIntent();
        try {
            String basicId = intent.getStringExtra(EXTRA_CERD_BASIC_ID);
            // An IllegalArgumentException from the lookup is rethrown unchecked, so a bad basic id
            // fails at creation rather than later.
            certType = BufferCertTypeData.BUF.findCertType(basicId);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("illegal fragment param of credcategory, it's a bug.", e);
        }
        previewUri = intent.getData();

        appraise = intent.getParcelableExtra(EXTRA_EVALUATE_RESULT);
        // The Mat arrives as a native address in a long; 0 means none was passed, which leaves
        // credPhoto null and makes a later upload log and return.
        long mataddr = intent.getLongExtra(EXTRA_CRED_ORIGINAL_NATIVE, 0L);
        if(mataddr != 0){
            credPhoto = new Mat(mataddr);
            com.quaroren.opencvcamera.utils.Util.setPreventRelease(credPhoto, false);
        }
        
        // The appraisal is the only extra whose absence aborts creation; this check runs after the
        // Mat has been wrapped.
        if(appraise==null){
            throw new IllegalArgumentException("mising param EXTRA_EVALUATE_RESULT");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        parentView = inflater.inflate(R.layout.credcam_photo_evaluate, container, false);
        photoView = ImageView.class.cast(parentView.findViewById(R.id.cri_img_shower));

        delegateEvaluate = new DelegateCredCamEvaluatePolice(parentView, new DelegateCredCamEvaluatePolice.IEvaluateListener() {

            @Override
            public void onTestResult(List<String> result) {
              
            }

            @Override
            public void onRetakePic() {
                returnToReTake();
            }

            @Override
            public void onNextStep() {
                
                // The first next-step press only shows the self-check dialog and resets the
                // delegate's picture controls. A second press then goes on to the score check or
                // the upload.
                if(!hasSelfCheck){
                    this.showSelfCheckDialog();
                    hasSelfCheck = true;
                    delegateEvaluate.clearPicControl();
                    return;
                }
                
                // With a score of 59, pass is false and the grade dialog appears; with 60, the
                // photo is uploaded.
                if(!pass){
                    CredCamDialogGrade dialog = new CredCamDialogGrade(getActivity());
                    
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            delegateEvaluate.clearPicControl();
                        }
                    });
                    dialog.show();
                    return;
                }else{
                    uploadWasterPhotoCloud();
                }
            }

            @Override
            public void onLastStep() {
                // Finishes with RESULT_OK and goback, so the caller tells a back-step apart from a
                // retake by the enum and not by the result code.
                Intent intent  = new Intent();
                intent.putExtra(RESULT_RETURN, CredEvaluateResult.goback);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void showSelfCheckDialog() {
                // Cancels the pending delayed post so the dialog shown now is not shown a second
                // time when the three seconds elapse.
                if(handler!=null && selfCheckDialogRunnable!=null){
                    handler.removeCallbacks(selfCheckDialogRunnable);
                }
                CredCropEvaluateResultShowFragment.this.showSelfCheckDialog();
                
            }
        });

        delegateEvaluate.init(certType).show();

        populateImage();

        // The delegate must already be initialised with the cert type before evaluate scores the
        // appraisal.
        pass = (delegateEvaluate.evaluate(appraise) >= 60);

        return parentView;
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Each resume re-posts the runnable, so returning from the login screen schedules it
        // again; run skips the dialog once hasSelfCheck is true.
        delegateEvaluate.clearPicControl();
        if(handler ==null){
            handler = new Handler();
        }
        handler.postDelayed(selfCheckDialogRunnable, 3000);
    }
    
    public void setHasSelfCheck(boolean hasSelfCheck) {
        this.hasSelfCheck = hasSelfCheck;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are removed so the runnable cannot open a dialog after destruction,
        // and the upload task is stopped with the fragment.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if(handler!=null && selfCheckDialogRunnable!=null){
            handler.removeCallbacks(selfCheckDialogRunnable);
        }
        TaskUtils.stop(uploadPhotoTask, TAG);
        
        super.onDestroy();
    }

    
    /** 加载图像 */
    private void populateImage() {
       
        // Loads the intent's data URI asynchronously into the preview view using the options
        // above.
        ImageLoader.getInstance().displayImage(previewUri.toString(), photoView, CACHE_NOCACHE_OPTIONS);
    }
    
    /**
     * Finishes the activity with RESULT_OK and retake in the result extras.
     */
    private void returnToReTake() {
        Intent intent  = new Intent();
        intent.putExtra(RESULT_RETURN, CredEvaluateResult.retake);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    

    /**
     * 上传拍摄的照片至照片云
     */
    private void uploadWasterPhotoCloud() {
        // Without authentication it opens the login fragment inside EmptyActivity through the
        // "cls" extra and returns; the user must press next again after logging in.
        if(!SecurityContextHolder.getContext().isAuthenticated()){
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", UserLoginFragment.class.getName());
            startActivity(intent);
            return;
        }
        
        // A null or empty Mat only logs an error, so the screen stays open with no upload.
        if(credPhoto == null || credPhoto.empty()){
            Log.e(TAG, "cred original mat is not valid");
            return;
        }
        // Any earlier upload is stopped first, so at most one upload task is held in the field.
        TaskUtils.stop(uploadPhotoTask, TAG);
        uploadPhotoTask = new UpdatepicTaskWithAthException(getResources(), TAG, new IDataPopulate<ResponseObject<PhotoInfo>>() {

            @Override
            public void onData(IExecutor<ResponseObject<PhotoInfo>> provider, ResponseObject<PhotoInfo> result) {
                // Only success is handled here. The result carries the preview URI as data, the
                // cert type under "certType_key", and the cloud photo id under "photoid".
                if(result.isSuccess()){
                    long photoID = result.getData().getPhotoId();
                    Intent intent  = new Intent();
                    intent.setData(previewUri);
                    intent.putExtra(RESULT_RETURN, CredEvaluateResult.uploadSuccess);
                    intent.putExtra("certType_key", certType);
                    intent.putExtra("photoid", photoID);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }, credPhoto.clone(), new IProgressableFactory<Integer>() {
            @Override
            public IProgressable<Integer> create() {
                PopUploadCloudProgressWindow progress = new PopUploadCloudProgressWindow(getActivity()){
                    @Override
                    public void error(ProgressErrorException e) {
                        // On a progress error the delegate's picture controls are reset before the
                        // window's own error handling runs.
                        delegateEvaluate.clearPicControl();
                        super.error(e);
                     
                    }
                };
                progress.setMax(2);
                return progress;
            }
        }

        ){
            
            @Override
            protected void onProgressDismiss() {
                super.onProgressDismiss();
                delegateEvaluate.clearPicControl();
            }
            
            @Override
            protected void onPostExecuteHandledCancelException(ResponseObject<PhotoInfo> result) {
                delegateEvaluate.clearPicControl();
                super.onPostExecuteHandledCancelException(result);
            }
            
            
        };
      
        uploadPhotoTask.exec();
    }
    
    /**
     * Package-private so the listener's own showSelfCheckDialog can delegate here; the flag is set
     * before the dialog is shown.
     */
    void showSelfCheckDialog() {
        hasSelfCheck = true;
        CredcamEvaluateSelfCheckDialog dlg = new CredcamEvaluateSelfCheckDialog(parentView.getContext());
        dlg.show();
    }
    
    /**
     * Values placed under RESULT_RETURN in the result intent.
     */
    enum CredEvaluateResult{
        goback, uploadSuccess, retake
    }
    
    private class UpdatepicTaskWithAthException extends UploadCloudUnanthTask {
        public UpdatepicTaskWithAthException(Resources resource, String taskName,
                IDataPopulate<ResponseObject<PhotoInfo>> populate, Mat credOriginalMat,
                IProgressableFactory<Integer> factory) {
            super(resource, taskName, populate, credOriginalMat, factory);
        }

        @Override
        protected void onAuthenticateError() {
        }
        
    }



}
