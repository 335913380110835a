/*
 * A fragment screen for entering a new delivery address, with four rows (receiver, contact phone,
 * district, street), each built by inflating a ViewStub and wrapping it in a
 * UserUpdateMemuItemDelegate. The district row opens a picker hosted in EmptyActivity, and
 * onActivityResult writes the picked name into the row and the code into areaCode. The save button
 * checks the rows and then sends a Consignee through a relogin-capable async task. On success the
 * consignee, now carrying the id returned by the server, goes back to the calling activity as
 * RESULT_OK; the back button ends the screen with RESULT_CANCELED.
 */
package com.quaroren.userskin.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.AddConsigneeExcutor;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.R;
import com.quaroren.userskin.UserUpdateMemuItemDelegate;

/**
 * 新增收货地址
 */
public class UserHarvestAddressAddFragment extends BannerOnePageFragment {
    private static final String TAG = "UserHarvestAddressAddFragment";
    /**
     * Extra key under which the saved Consignee, with its server-assigned id set, is put in the
     * result intent for the calling activity.
     */
    public static final String RESULT_CONSIGNEE = "resultConsignee";
    /**
     * Holds the running save request so a repeated tap or onDestroy can stop it through TaskUtils
     * before anything else happens.
     */
    private ProgressAsyncTask<Void, Integer, ?> task;
    private UserUpdateMemuItemDelegate vs_receiver,vs_contact,vs_district,vs_street;
    private EndUser endUser ;
    private ProgressAsyncTask<Void, Integer, ?> taskEmail;
    /**
     * Request code that onActivityResult matches to recognize the district picker's reply.
     */
    private int REQUEST_CODE_DISTRICT=3 ;  //区域
    /**
     * District code sent with the address; it starts as the remembered city code and is replaced
     * by the "code" extra when the picker returns.
     */
    private String areaCode;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The signed-in user is read here, before onCreateContentView runs, because that method
        // prefills the contact row with the user's mobile.
        endUser =(EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {

        // contentView must be inflated before the row stubs are looked up, since every stub lives
        // inside this layout.
        contentStub.setLayoutResource(R.layout.u_address_update_fragment);
        contentView = contentStub.inflate();
        // 收货人姓名
        ViewStub vs_receiver_stub=(ViewStub)contentView.findViewById(R.id.vs_receiver);
        vs_receiver_stub.setLayoutResource(R.layout.u_update_address_menu_item);
        
        
        vs_receiver=new UserUpdateMemuItemDelegate(vs_receiver_stub.inflate());
        vs_receiver.setLeftText(R.string.receiver)
                .setMiddleHintText(R.string.please_input_receiver_name)
                .setArrowsVisiable(false);
        
        // 联系电话
        ViewStub vs_phone =(ViewStub)contentView.findViewById(R.id.vs_contact);
        vs_phone.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_contact=new UserUpdateMemuItemDelegate(vs_phone.inflate());
        vs_contact.setLeftText(R.string.contact_phone)
                .setMiddleHintText(R.string.please_input_eleven_phone)
                .showTopBorder(false)
                .setMiddleEtText(endUser.getMobile())
                .setArrowsVisiable(false);
        // Limits the contact field to digits; the format itself is checked by Method.isMobileNO
        // only when saving.
        vs_contact.getMiddleET().setInputType(InputType.TYPE_CLASS_NUMBER);

        // 收货区域
        ViewStub vs_district_stub = (ViewStub) contentView.findViewById(R.id.vs_district);
        vs_district_stub.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_district=new UserUpdateMemuItemDelegate(vs_district_stub.inflate());
        vs_district.setLeftText(R.string.receive_district)
                .setMidEtVisi(false)
                .setMiddleTvText(R.string.please_input_district)
                .showTopBorder(false);
        vs_district.getMiddleET().setEnabled(false);
        // A tap opens EmptyActivity, and its "cls" extra names the fragment class to host; the
        // reply comes back to onActivityResult under REQUEST_CODE_DISTRICT.
        vs_district.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", DistrictSelectFragment.class.getName());
                startActivityForResult(intent, REQUEST_CODE_DISTRICT);
            }
        });
        // Gives the address a district code even if the picker is never used.
        areaCode =String.valueOf(RememberMe.get().getLbsCertCityCode());

        // 收货详细地址
        ViewStub vs_street_stub = (ViewStub)contentView.findViewById(R.id.vs_street);
        vs_street_stub.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_street = new UserUpdateMemuItemDelegate(vs_street_stub.inflate());
        vs_street.setLeftText(R.string.detail_address)
                .setMiddleHintText(R.string.please_input_street)
                .showTopBorder(false)
                .setArrowsVisiable(false);

        // 保存
        saveBtn();

    }

    private void saveBtn() {
        //保存按钮
        final Button btn=(Button)Button.class.cast(contentView.findViewById(R.id.btn_add));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The Consignee is filled before validation, and the contact value goes into both
                // mobile and telephone; best time is always sent as an empty string.
                final Consignee consignee = new Consignee();
                consignee.setAddress(vs_street.getEditContent());
                consignee.setBestTime("");
                consignee .setDistrictCode(areaCode);
                consignee.setDistrictName(vs_district.contentTvContext());
                consignee.setMobile(vs_contact.getEditContent());
                consignee.setName(vs_receiver.getEditContent());
                consignee.setTelephone(vs_contact.getEditContent());
                // Checks run in order: receiver, contact, district, street, then phone format.
                // Only the first failure shows a toast, made of that row's label plus the
                // canotblank text, and nothing is submitted.
                if (StringUtils.isBlank(vs_receiver.getEditContent())) {
                    Toast.makeText(getActivity(), new StringBuffer(vs_receiver.getLableContext()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(vs_contact.getEditContent())) {
                    Toast.makeText(getActivity(), new StringBuffer(vs_contact.getLableContext()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(vs_district.contentTvContext()) || vs_district.contentTvContext().equals(getString(R.string.please_input_district).toString())) {
                    Toast.makeText(getActivity(), new StringBuffer(vs_district.getLableContext()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isBlank(vs_street.getEditContent())) {
                    Toast.makeText(getActivity(), new StringBuffer(vs_street.getLableContext()).append(getString(R.string.canotblank)).toString(), Toast.LENGTH_SHORT).show();
                } else if (!Method.isMobileNO(vs_contact.getEditContent())) {
                    Toast.makeText(getActivity(), getString(R.string.mobile_uncorrected), Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when every check above passes.
                    addConsignee(consignee);
                }
            }
        });
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_second);
        bannerView = bannerStub.inflate();

        ImageButton btnBack = (ImageButton)ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back ends the screen with RESULT_CANCELED, so the caller receives no consignee.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        TextView txtTopBannerTitle = (TextView)TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle));
        txtTopBannerTitle.setText(R.string.add_new_address);
    }


    private void addConsignee(final Consignee consignee) {
        IExecutor<ResponseObject<Long>> executor = new AddConsigneeExcutor(consignee);

        // Any earlier save request is stopped first, so two quick taps leave only one request able
        // to set the result.
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<ResponseObject<Long>>(executor, new IDataPopulate<ResponseObject<Long>>() {
            @Override
            public void onData(IExecutor<ResponseObject<Long>> provider, ResponseObject<Long> result) {
            // The reply can arrive after the screen was left, so a missing or finishing activity
            // ends the callback before it touches the UI.
            if(getActivity() == null|| getActivity().isFinishing()) return;
                if(result.isSuccess()){
                    // Only a positive id counts as saved. For example, data 42 sets the consignee
                    // id to 42, puts it in the intent, returns RESULT_OK and finishes. A success
                    // with 0 keeps the screen open and shows no message.
                    if(result.getData() > 0){
                        Intent intent = new Intent();
                        consignee.setId(result.getData());
                        intent.putExtra(RESULT_CONSIGNEE, consignee);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can tap save again.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, getActivity(), TAG);

        task.exec();
    }

    @Override
    public void onResume() {
        super.onResume();
       
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both task holders are stopped before the fragment is destroyed; the activity check in
        // onData covers any reply that still arrives.
        TaskUtils.stop(task, TAG);
        TaskUtils.stop(taskEmail, TAG);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {

            if (REQUEST_CODE_DISTRICT == requestCode) {

                // The picker's reply is read only for RESULT_OK on the district request, from the
                // extras "provice", "city", "country" and "code".
                String provice = data.getStringExtra("provice");
                String city = data.getStringExtra("city");
                String country = data.getStringExtra("country");
                areaCode=data.getStringExtra("code");
                // The display text joins province, city and country with no separator, and a null
                // city or country becomes one space. For example, "A", null and "C" show as "A C".
                vs_district.setMiddleTvText(new StringBuilder(String.valueOf(provice)).append(city==null?" ":city).append(country==null?" ":country).toString());
            }
        }
    }
}
