/*
 * Runs the photo-submission step in which the user checks the taken photo, picks a certificate
 * type and an area, fills in that type's parameters (identity type and number, household,
 * background color) and then hands everything to a submit screen. onCreate reads a type stub, the
 * photo id, an optional district and the photo URI from the launching intent. onActivityCreated
 * shows the photo and fetches the type list, and findCertType and initView then build paramsHelper
 * and the editor delegates for the matched type. Each picker opens EmptyActivity for a result, and
 * onActivityResult writes the choice into paramsHelper and the views. Picking an area re-fetches
 * the type for that district and keeps the values entered so far. Submitting validates, fills
 * certificate and starts the submit screen, whose reply is passed back to this activity's caller.
 */
package com.quaroren.certparamskin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.prileria.layouts.BorderEditText;
import com.prileria.layouts.BorderRelativeLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.xf.cloudalbum.service.CloudAlbumConfig;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.appas.restentities.certphoto.param.GetCertTypeByBaseIdAndDistrictCodeParam;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;
import com.quaroren.asclient.entities.request.CertParamKeyValue;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certype.GetCertTypeByBaseIdAndDistrictCodeExecutor;
import com.quaroren.asclient.executor.certype.GetCertTypesOfNamespaceExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarBufJsonServiceAsyncTask;
import com.quaroren.certparamskin.selector.SelectAreaFragment;
import com.quaroren.certparamskin.selector.SelectCertTypeListFragment;
import com.quaroren.certparamskin.selector.SelectColorFragment;
import com.quaroren.certparamskin.selector.SelectHouseFragment;
import com.quaroren.certparamskin.selector.SelectIdentityTypeFragment;
import com.quaroren.certparamskin.util.CertUtil;
import com.quaroren.certparamskin.widgets.CertInfoEditorItemDelegate;
import com.quaroren.certparamskin.widgets.CertSubmitViewDelegate;
import com.quaroren.certparamskin.widgets.DialogPhotoGuidelines;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.widgets.SubBannerDelegate;
import com.quaroren.userskin.user.UserLoginFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements EmptyActivity.IFragmentOnKeyDownHandler through onKeyDown below.
 */
public class CertSubmitFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler{
    private static final String TAG = "CertSubmitFragment";

    /**
     * Request codes for startActivityForResult. onActivityResult branches on them, so each value
     * must differ from the others.
     */
    static final int REQUESTCODE_FOR_PARAM = 1540;
    static final int REQUESTCODE_FOR_SELECTHOUSE = 1539;

    static final int REQUEST_CODE_FOR_SELECT_COLOR = 1538;
    static final int REQUEST_CODE_FOR_SELECTCERTYPE = 1536;
    static final int REQUEST_CODE_CITY = 1280;
    static final int REQUEST_CODE_FOR_SELECTIDENTITYTYPE = 1024;
    /**
     * EXTRA_CERTTYPE_KEY is read in onCreate and also passed to the color selector.
     * EXTRA_ORIGIN_PHOTOID and EXTRA_ORIGINPHOTO_URI are read in onCreate.
     */
    public static final String EXTRA_CERTTYPE_KEY = "certType_key";
    public static final String EXTRA_TEMPEMAIL_KEY = "tempemail_key";
    public static final String EXTRA_BGCOLOR_KEY = "bgcolor_key";
    public static final String EXTRA_ORIGIN_PHOTOID = "photoid";
    public static final String EXTRA_ORIGINPHOTO_URI = "originaphoto_uri";

    /**
     * Keys for the result intent that is built when the submit screen reports SUBMITSUCCESS.
     * RESULT_DISTRICT_KEY is also read from the launching intent, and several keys are reused for
     * the submit screen's request.
     */
    public static final String RESULT_HASRECEIPT = "hasreceipt";
    public static final String RESULT_TIPURL_KEY = "tipid";
    public static final String RESULT_RECEIPTURL_KEY = "receiptid";
    public static final String RESULT_CERTYPE_KEY = "certype";
    public static final String RESULT_DISTRICT_KEY = "districtKey";
    public static final String RESULT_CERTRESTITY_KEY = "certificate";
    public static final String RESULT_PICNO = "picno";
    /**
     * Every result intent this fragment sets carries a CertSubmitResult under this key. The same
     * key is read from the submit screen's reply.
     */
    public static final String RETURN_RESULT = "returnKey";
    public static final String RESULT_UPLOAD_PARAM = "uploadparam";
    private ProgressAsyncTask<Void,Integer,?extends CommResponse>task;

    /**
     * Color code from the last color-selector result. It is also stored into paramsHelper.
     */
    private String backColor;

    private CertSubmitViewDelegate submitViewDelegate;
    private ImageView certPhotoImageView;

    /**
     * Current certificate type. onCreate fills in only its name and base id. It is replaced by a
     * full object from the type list, from the type selector or from the per-district lookup.
     */
    private CertType certtype;
    private boolean notEmptyEmail;
    private boolean notEmptyMobile;
    private boolean hasEmail;
    private boolean hasMobile;

    /**
     * Household code from the last household-selector result.
     */
    private String nativeCode;

    /**
     * Photo id from the launching intent, or 0 when the extra is absent. It is sent along in the
     * upload params.
     */
    private long photoId;
    private BorderRelativeLayout ivCertType;
    private BorderRelativeLayout ivCertAddress;
    /**
     * Area chosen for the type. It is set to null when a new type is picked, so the user has to
     * pick the area again.
     */
    private District district;

    private TextView certCityTV;
    private Button btnSubmit;

    /**
     * Each task is stopped before it is replaced and again in onDestroy, so no more than one fetch
     * of each kind is running.
     */
    private ProgressAsyncTask<Void,Integer,ResponseList<CertType>>getCertTypestask;
    private ProgressAsyncTask<Void,Integer,ResponseObject<CertType>>getCertTypetask;

    /**
     * Created on first submit and refilled on each later submit. On success it is returned to the
     * caller.
     */
    private Certificate certificate;
    private Uri uri;
    private TextView certTypeTV;
    /**
     * Parameter values for the current type. It stays null until a type with parameters is loaded,
     * and it is reset to null when a fetch fails. Submit refuses to go on while it is null.
     */
    private CertParamKeyValueHelper paramsHelper;

    /**
     * Editor delegates are null until initView or initViewForSelectDistrict takes them from
     * submitViewDelegate, so the code checks them before use.
     */
    private CertInfoEditorItemDelegate<BorderEditText> mobileNo;
    private CertInfoEditorItemDelegate<AutoCompleteTextView> email;
    private CertInfoEditorItemDelegate<TextView> identityType;
    private CertInfoEditorItemDelegate<BorderEditText> identityNumber;
    private CertInfoEditorItemDelegate<TextView> house;
    private CertInfoEditorItemDelegate<TextView> backColorSelector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        CertType tempcerttype = intent.getParcelableExtra(EXTRA_CERTTYPE_KEY);
        certtype = new CertType();
        certtype.setName(tempcerttype.getName());
        certtype.setBaseId(tempcerttype.getBaseId());
        photoId = intent.getLongExtra(EXTRA_ORIGIN_PHOTOID, 0);
        district = intent.getParcelableExtra(RESULT_DISTRICT_KEY);
        // Intent data takes priority. The extra is read only when the data URI is null.
        Uri uri = intent.getData();
        if(null==uri&&intent.hasExtra(EXTRA_ORIGINPHOTO_URI))
        {
            uri = intent.getParcelableExtra(EXTRA_ORIGINPHOTO_URI);
        }
        this.uri = uri;
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub){
        contentStub.setLayoutResource(R.layout.s_submit_cert);
        contentView = contentStub.inflate();
        btnSubmit = (Button)Button.class.cast(contentView.findViewById(R.id.s_submit_btn));
        ivCertType = (BorderRelativeLayout)BorderRelativeLayout.class.cast(contentView.findViewById(R.id.credcam_rl_type));
        ivCertAddress = (BorderRelativeLayout)BorderRelativeLayout.class.cast(contentView.findViewById(R.id.credcam_rl_where));
        ivCertType.setOnClickListener(certTypeListener);
        ivCertAddress.setOnClickListener(certAddressListener);
        certPhotoImageView = (ImageView)ImageView.class.cast(contentView.findViewById(R.id.iv_orgin));
        TextView text = (TextView)TextView.class.cast(contentView.findViewById(R.id.credcma_tv_credcam_notify));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 显示对话框*/
                DialogPhotoGuidelines dialog = new DialogPhotoGuidelines(getActivity());
                dialog.show();
            }
        });
        ImageView imageview = (ImageView)ImageView.class.cast(contentView.findViewById(R.id.iv_orgin_rewrite));
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake ends the screen with RESULT_OK and RETAKE, the same result the back key
                // sends.
                Intent intent = new Intent();
                intent.putExtra(RETURN_RESULT, CertSubmitResult.RETAKE);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadCertPhotoPacketBefore();
            }
        });
        certCityTV = (TextView)TextView.class.cast(contentView.findViewById(R.id.certCity));
        certTypeTV = (TextView)TextView.class.cast(contentView.findViewById(R.id.certName));
        // Shows the name copied in onCreate right away, before the type-list fetch finishes.
        if(certtype!=null){
            certTypeTV.setText(certtype.getName());
        }
    }

    /**
     * Opens the color selector, naming the fragment class under "cls" and passing the current
     * type. The reply arrives under REQUEST_CODE_FOR_SELECT_COLOR.
     */
    private View.OnClickListener backcolorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SelectColorFragment.class.getName());
            intent.putExtra(EXTRA_CERTTYPE_KEY, certtype);
            startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_COLOR);
        }
    };

    private View.OnClickListener identifyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SelectIdentityTypeFragment.class.getName());
            // Sends the IDTYPE parameter's options, taken from the current type's params through
            // CertUtil.
            intent.putExtra("identitype", CertUtil.getCertParamType(certtype.getParams(), CertParamConstantEnum.IDTYPE.getFieldName()));
            startActivityForResult(intent, REQUEST_CODE_FOR_SELECTIDENTITYTYPE);
        }
    };

    private View.OnClickListener certTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The chosen type and its values come back under REQUEST_CODE_FOR_SELECTCERTYPE.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SelectCertTypeListFragment.class.getName());
            startActivityForResult(intent, REQUEST_CODE_FOR_SELECTCERTYPE);
        }
    };

    private View.OnClickListener certAddressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The area picker needs the type's base id, so without a type only a toast is shown.
            if(certtype==null){
                Toast.makeText(getActivity(),getString(R.string.select_cert),Toast.LENGTH_SHORT).show();
            }else{
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", SelectAreaFragment.class.getName());
                intent.putExtra("exter_get_certtype_basic_id", certtype.getBaseId());
                startActivityForResult(intent, REQUEST_CODE_CITY);
            }

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        ImageLoader.getInstance().displayImage(uri.toString(), certPhotoImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// On out-of-memory, the bitmap is decoded again through CommonUtil and scaled to
				// the view's current size. OPTIONS_RECYCLE_INPUT lets ThumbnailUtils recycle the
				// full-size source.
				if(failReason.getType() == FailReason.FailType.OUT_OF_MEMORY)
        		{
        			certPhotoImageView.setImageBitmap(ThumbnailUtils.extractThumbnail(CommonUtil.getBitmapFromUri(uri, getActivity()), 
    						certPhotoImageView.getWidth(), certPhotoImageView.getHeight(), ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
        		}
			}

			@Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
        populateCertTypeList();
    }

    /**
     * Copies the type's code, id and name, a snapshot of paramsHelper's values and the district
     * code into certificate. It runs only after validation has passed, so paramsHelper is set at
     * that point.
     */
    private void setCertificate(){
        if(certificate==null){
            certificate = new Certificate();
        }
        certificate.setCertTypeCode(certtype.getCode());
        certificate.setCertTypeId(certtype.getId());
        certificate.setName(certtype.getName());
        certificate.setParams(paramsHelper.toArray());
        certificate.setDistrictCode(district.getCode());
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // All three tasks are stopped here because their callbacks write to this fragment's fields
        // and views.
        TaskUtils.stop(task, TAG);
        TaskUtils.stop(getCertTypestask, TAG);
        TaskUtils.stop(getCertTypetask, TAG);
        super.onDestroy();
    }

    /**
     * Sets the type and city text, clearing each when its value is null. When the type has
     * parameters, it builds a new helper from them, merges any values given by the type selector,
     * creates the view delegate once and rebinds it to the type, re-reads the editor delegates and
     * refreshes the household and color text. For a type without parameters, the helper and
     * editors keep their previous state.
     */
    private void initView(CertType certType,List<CertParamKeyValue> params){
        if(certType!=null){
            certTypeTV.setText(certType.getName());
        }else{
            certTypeTV.setText("");
        }

        if(district!=null){
            certCityTV.setText(district.getName());
        } else{
            certCityTV.setText("");
        }

        if (certType!=null&&certType.getParams()!=null&&!certType.getParams().isEmpty()){
            // Built from the certtype field, which every caller has just set to the same object as
            // certType.
            paramsHelper = new CertParamKeyValueHelper(certtype.getParams());
            if(params!=null&&!params.isEmpty()){
                paramsHelper.conact(params.toArray(new CertParamKeyValue[params.size()]));
            }
            if (submitViewDelegate==null){
                submitViewDelegate = new CertSubmitViewDelegate(contentView,certtype,identifyListener,houseHoldListener,backcolorListener);
            }
            submitViewDelegate.setCertType(certtype);
            submitViewDelegate.initView();
            house = submitViewDelegate.getHouseHold();
            identityNumber = submitViewDelegate.getIdentityNumber();
            identityType = submitViewDelegate.getIdentityType();
            backColorSelector = submitViewDelegate.getBackcolor();

            // With refresh set to true, a stored household code that matches an option clears the
            // household text instead of showing the option's title.
            if (paramsHelper.getNativeCode()!=null){
                String nativeCode = paramsHelper.getNativeCode();
                populateNationMessage(nativeCode,true);
            }
            if (paramsHelper.hasBgcolor()){
                populateBackcolorMessage();
            }else{
                if (backColorSelector!=null){
                    backColorSelector.getEditor().setText("");
                }
            }

        }
    }

    /**
     * Works like initView for the type returned by the per-district lookup, but first merges the
     * values held by the previous helper into the new one. Entries made before the area was picked
     * therefore carry over. The city text is left alone because populateDistrictMessage has
     * already set it.
     */
    private void initViewForSelectDistrict(CertType certType){
        if(certType!=null){
            certTypeTV.setText(certType.getName());
        }else{
            certTypeTV.setText("");
        }
        if (certType!=null&&certType.getParams()!=null&&!certType.getParams().isEmpty()){
            CertParamKeyValueHelper temp = paramsHelper;
            paramsHelper = new CertParamKeyValueHelper(certtype.getParams());
            if(temp!=null)
            {
                paramsHelper.conact(temp.toArray());
            }
            if (submitViewDelegate==null){
                submitViewDelegate = new CertSubmitViewDelegate(contentView,certtype,identifyListener,houseHoldListener,backcolorListener);
            }
            submitViewDelegate.setCertType(certtype);
            submitViewDelegate.initView();
            house = submitViewDelegate.getHouseHold();
            identityNumber = submitViewDelegate.getIdentityNumber();
            identityType = submitViewDelegate.getIdentityType();
            backColorSelector = submitViewDelegate.getBackcolor();

            if (paramsHelper.getNativeCode()!=null){
                String nativeCode = paramsHelper.getNativeCode();
                populateNationMessage(nativeCode,true);
            }
            if (paramsHelper.hasBgcolor()){
                populateBackcolorMessage();
            }else{
                if (backColorSelector!=null){
                    backColorSelector.getEditor().setText("");
                }
            }
        }
    }

    private void populateDistrictMessage(){
        // A null district leaves the previous city text in place.
        if(district!=null){
            certCityTV.setText(district.getName());
        }
    }

    /**
     * An empty or null code clears the household text. Otherwise each household option whose value
     * equals the code either clears the text (refresh) or shows that option's title. For example,
     * code "0" and refresh false with an option of value "0" show that option's title. With no
     * match, the text is left unchanged.
     */
    private void populateNationMessage(String nativeCode,boolean refresh){
        if (nativeCode!=null&&nativeCode.length()!=0) {
            if (paramsHelper.ptNativeCode()!=null) {
                List<CertParamValue> values = Arrays.asList(paramsHelper.ptNativeCode());
                for (CertParamValue certParamValue : values) {
                    if (nativeCode.equals(certParamValue.getValue())) {
                        if (house!=null){
                            if (refresh){
                                house.getEditor().setText("");
                            }else {
                                house.getEditor().setText(certParamValue.getTitle());
                            }
                        }
                    }
                }
            }
        }else {
            if (house!=null){
                house.getEditor().setText("");
            }
        }
    }

    /**
     * Looks up the title of the helper's color code among the color options and shows it. Without
     * an option list it clears the text. An empty color code changes nothing.
     */
    private void populateBackcolorMessage(){
        String backcolor = paramsHelper.getBgcolor();
        if (backcolor!=null&&backcolor.length()!=0){
            if (paramsHelper.ptBgcolor()!=null){
                List<CertParamValue> values = Arrays.asList(paramsHelper.ptBgcolor());
                for (CertParamValue certParamValue : values) {
                    if (backcolor.equals(certParamValue.getValue())) {
                        if (backColorSelector!=null){
                            backColorSelector.getEditor().setText(certParamValue.getTitle());
                        }
                    }
                }
            }else{
                if (backColorSelector!=null) {
                    backColorSelector.getEditor().setText("");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(REQUEST_CODE_FOR_SELECTCERTYPE==requestCode){
            if(Activity.RESULT_OK==resultCode){
                // Takes the full type and the parameter values chosen in the type selector. The
                // helper is rebuilt from the type's params, and the selector's values are merged
                // in.
                this.certtype = data.getParcelableExtra("result_cert_type");
                List<CertParamKeyValue> params = data.getParcelableArrayListExtra("result_cert_parm");
                paramsHelper = new CertParamKeyValueHelper(certtype.getParams());
                if (paramsHelper!=null){
                    paramsHelper.conact(params.toArray(new CertParamKeyValue[params.size()]));
                }
                district = null;//重新选择证照类型，这个时候，对区域或者关联城市需要进行重新选择，那么原来的区域信息需要作废
                initView(certtype,params);
            }
        }else if (REQUEST_CODE_CITY==requestCode){
            if(Activity.RESULT_OK==resultCode&&data!=null){
                // After the area is set, the type is fetched again for this base id and district
                // code. The reply rebuilds the editors through initViewForSelectDistrict.
                this.district = data.getExtras().getParcelable("result_districitkey");
                populateDistrictMessage();
                getCertType(certtype.getBaseId(),district.getCode());//获得当前区域码所对应的证照类型
            }
        }else if (requestCode==REQUEST_CODE_FOR_SELECTIDENTITYTYPE){
            if (resultCode==Activity.RESULT_OK){
                // Stores the option's value in the helper and shows its title in the identity-type
                // editor.
                CertParamValue paramValue = data.getParcelableExtra("resultIdentitytype");
                if (paramValue!=null){
                    if (paramsHelper!=null){
                        paramsHelper.setIdType(paramValue.getValue());
                    }
                }
                if (identityType!=null&&paramValue!=null){
                    identityType.getEditor().setText(paramValue.getTitle());
                }
            }
        }else if(requestCode==REQUESTCODE_FOR_SELECTHOUSE){
            if(Activity.RESULT_OK==resultCode){
                // Stores the code and shows it with refresh set to false, so the matching option's
                // title appears.
                this.nativeCode = data.getStringExtra("navtivevalue");
                if (paramsHelper!=null){
                    paramsHelper.setNativeCode(nativeCode);
                }
                populateNationMessage(nativeCode,false);
            }
        }else if (requestCode==REQUESTCODE_FOR_PARAM){
            if (Activity.RESULT_OK==resultCode&&data!=null){
                Intent intent = new Intent();
                // Relays the submit screen's outcome to this activity's caller.
                CertSubmitResult certSubmitResult = (CertSubmitResult)data.getSerializableExtra(RETURN_RESULT);
                intent.putExtra(RETURN_RESULT,certSubmitResult);
                // On success, the picture number, receipt flag (false when absent), type,
                // district, certificate and both URLs are returned. On RETAKE, only the outcome is
                // returned. On DISCONNECT, nothing happens and the user stays on this screen.
                if(certSubmitResult.equals(CertSubmitResult.SUBMITSUCCESS)){
                    intent.putExtra(RESULT_PICNO, data.getStringExtra("picno"));
                    intent.putExtra(RESULT_HASRECEIPT, data.getBooleanExtra("hasreceipt", false));
                    intent.putExtra(RESULT_CERTYPE_KEY,certtype);
                    intent.putExtra(RESULT_DISTRICT_KEY, district);
                    intent.putExtra(RESULT_CERTRESTITY_KEY, certificate);
                    intent.putExtra(RESULT_RECEIPTURL_KEY, data.getStringExtra("receipturl"));
                    intent.putExtra(RESULT_TIPURL_KEY, data.getStringExtra("tipurl"));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }else if (certSubmitResult.equals(CertSubmitResult.RETAKE)){
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }else if (certSubmitResult.equals(CertSubmitResult.DISCONNECT)){

                }
            }
        }else if(requestCode==REQUEST_CODE_FOR_SELECT_COLOR&&data!=null){
            backColor = data.getStringExtra("bgcolor_key");
            String backColorNameString = data.getStringExtra("resultBackcolorName");
            if (backColorSelector!=null){
                backColorSelector.getEditor().setText(backColorNameString);
                if (paramsHelper!=null){
                    paramsHelper.setBgcolor(backColor);
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.putExtra(RETURN_RESULT, CertSubmitResult.RETAKE);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
        return true;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub)
    {
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();

        ViewStub bannerStub1 = (ViewStub)bannerView.findViewById(R.id.viewStub1);
        bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
        View view2 = bannerStub1.inflate();

        ImageButton.class.cast(view2.findViewById(R.id.btnBannerBack)).setImageResource(R.drawable.home);
        view2.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra(RETURN_RESULT, CertSubmitResult.GOHOME);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        TextView.class.cast(view2.findViewById(R.id.txtTopBannerTitle)).setText(R.string.s_submit_txtTop);

        ViewStub bannerStub2 = (ViewStub)bannerView.findViewById(R.id.viewStub2);
        bannerStub2.setLayoutResource(R.layout.c_banner_sub);
        SubBannerDelegate subBannerView = new SubBannerDelegate(bannerStub2.inflate());
        subBannerView.setStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    /**
     * Checks that an area is shown, pushes the district code and the typed identity number into
     * the helper before validate reads them, then validates, fills certificate and either uploads
     * or opens login. Login is started without a result, so the user has to press submit again
     * after logging in.
     */
    private void UploadCertPhotoPacketBefore(){
        // Checks the city text rather than the district field. initView blanks this text when
        // district is null, so picking a new type forces an area choice before submit.
        if(TextUtils.isEmpty(certCityTV.getText())){
            Toast.makeText(getActivity(), getString(R.string.district_not_null), Toast.LENGTH_SHORT).show();
        }else{
            if(paramsHelper!=null){
                if (district!=null){
                    paramsHelper.setDistrictCode(district.getCode());
                }
                // The identity number is copied only when the type has an id-code parameter and
                // its editor exists.
                if (paramsHelper.hasIdCode()&&identityNumber!=null){
                    paramsHelper.setIdCode(identityNumber.getEditor().getText().toString());
                }
            }
            // Without a loaded type with parameters there is no helper, and the user is asked to
            // choose a type. validate returns 0 when all values pass; otherwise it returns the
            // string resource id of the message to show.
            if(paramsHelper==null){
                Toast.makeText(getActivity(), getString(R.string.select_cert), Toast.LENGTH_SHORT).show();
                return;
            }
            int alertStrId = paramsHelper.validate();
            if(alertStrId!=0){
                Toast.makeText(getActivity(), getString(alertStrId), Toast.LENGTH_SHORT).show();
            }else{
                setCertificate();
                if(SecurityContextHolder.getContext().isAuthenticated()){
                    executorUploadCertPhoto();
                }else{
                    Intent intent = new Intent(getActivity(), EmptyActivity.class);
                    intent.putExtra("cls",UserLoginFragment.class.getName());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Bundles the app and user ids from CloudAlbumConfig, the certificate and photoId into
     * AppUploadCertPhotoParams. It then starts the submit screen for REQUESTCODE_FOR_PARAM,
     * passing the district, type and certificate alongside.
     */
    private void executorUploadCertPhoto(){
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls",CredStudioSubmitPhotoFragment.class.getName());
        String appid = CloudAlbumConfig.instance.getCloudAlbum().getAppId();
        String userID = CloudAlbumConfig.instance.getCloudAlbum().getUserId();
        AppUploadCertPhotoParams params = new AppUploadCertPhotoParams();
        params.setAppId(appid);
        params.setCertificate(certificate);
        params.setUserId(userID);
        params.setPhotoId(photoId);
        intent.putExtra(RESULT_UPLOAD_PARAM, params);
        intent.putExtra(RESULT_DISTRICT_KEY, district);
        intent.putExtra(RESULT_CERTYPE_KEY, certtype);
        intent.putExtra(RESULT_CERTRESTITY_KEY, certificate);
        startActivityForResult(intent, REQUESTCODE_FOR_PARAM);
    }

    /**
     * 请求所有的证件类型，并对当前的证件类型作一个重新设置
     */
    final void populateCertTypeList(){
        TaskUtils.stop(getCertTypestask, TAG);
        GetCertTypesOfNamespaceExecutor executor = new GetCertTypesOfNamespaceExecutor();
        getCertTypestask = new StandarBufJsonServiceAsyncTask<ResponseList<CertType>>(executor, new IDataPopulate<ResponseList<CertType>>() {
            @Override
            public void onData(IExecutor<ResponseList<CertType>> provider, ResponseList<CertType> result) {
                if (result.isSuccess()) {
                    List<CertType> certypes = result.getData();
                    findCertType(certypes);
                } else {
                    ToastUtils.show(getActivity(), result.getMessage());
                    certTypeTV.setText("");
                    paramsHelper = null;
                }
            }
        }, getActivity(), TAG);
        getCertTypestask.exec();

    }

    /**
     * Replaces the onCreate stub with the fetched type that has the same base id. The loop does
     * not stop early, so the last match wins. With no match, the stub has no params and initView
     * only sets the name text.
     */
    private void findCertType(List<CertType> data){
        CertType tmp = certtype;
        if (tmp!=null){
            for (CertType certType : data) {
                if (certType.getBaseId().equals(tmp.getBaseId())) {
                    certtype = certType;
                }
            }
        }
        initView(certtype, null);
    }

    /**
     * 通过根据区域码获得对应的证件类型
     * @param certBasiID 基证件ID
     * @param districtCode 区域码
     */
    private void getCertType(String certBasiID,String districtCode){
        // On success, the district-specific type replaces certtype and the editors are rebuilt
        // with earlier values kept. Failure is handled the same way as in populateCertTypeList.
        TaskUtils.stop(getCertTypetask, TAG);
        GetCertTypeByBaseIdAndDistrictCodeParam parm = new GetCertTypeByBaseIdAndDistrictCodeParam();
        parm.setBaseId(certBasiID);
        parm.setDistrictCode(districtCode);
        IExecutor<ResponseObject<CertType>> exec = new GetCertTypeByBaseIdAndDistrictCodeExecutor(parm);
        getCertTypetask = new StandarBufJsonServiceAsyncTask<ResponseObject<CertType>>(exec, new IDataPopulate<ResponseObject<CertType>>() {
            @Override
            public void onData(IExecutor<ResponseObject<CertType>> provider, ResponseObject<CertType> result) {
                if(result.isSuccess()) {
                    certtype = result.getData();
                    initViewForSelectDistrict(certtype);
                }else{
                    ToastUtils.show(getActivity(), result.getMessage());
                    certTypeTV.setText("");
                    paramsHelper = null;
                }
            }
        }, getActivity(), TAG);
        getCertTypetask.exec();
    }
    
    

    /**
     * Retitles each household option before opening the selector. With a district, the option with
     * value "0" becomes district name plus the household string, and each other option becomes the
     * no-native string, district name and household string. Without a district, each title stays
     * as it was. Titles are rebuilt from the district each time, so repeated clicks do not stack
     * text.
     */
    private View.OnClickListener houseHoldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", SelectHouseFragment.class.getName());
                // Arrays.asList wraps the returned array without copying, so setTitle changes the
                // option objects that ptNativeCode returned.
                List<CertParamValue> values = Arrays.asList(paramsHelper.ptNativeCode());
                for(CertParamValue pt:values){
                    if("0".equals(pt.getValue())){
                        StringBuffer buffer = new StringBuffer();
                        if(district!=null)
                        {
                            buffer.append(district.getName());
                            buffer.append(getString(R.string.s_submit_household));
                        }else{
                            buffer.append(pt.getTitle());
                        }
                        pt.setTitle(buffer.toString());
                    }else{
                        StringBuffer buffer = new StringBuffer();
                        if(district!=null){
                            buffer.append(getString(R.string.s_no_native));
                            buffer.append(district.getName());
                            buffer.append(getString(R.string.s_submit_household));
                        }else{
                            buffer.append(pt.getTitle());
                        }
                        pt.setTitle(buffer.toString());
                    }
                }
                // The options are sent as "nativevalues". The chosen code comes back under
                // REQUESTCODE_FOR_SELECTHOUSE.
                intent.putParcelableArrayListExtra("nativevalues", new ArrayList<CertParamValue>(values));
                startActivityForResult(intent, REQUESTCODE_FOR_SELECTHOUSE);
        }
    };
}
