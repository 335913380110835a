/*
 * Edits an existing delivery address (a Consignee) that arrives as a Parcelable in the hosting
 * activity's intent. onCreate reads it and its district code, and onCreateContentView fills four
 * inflated rows from it, so onCreate must run first. The district row opens a picker;
 * onActivityResult writes the chosen code into areaCode and the chosen names into the row. The
 * banner's save button copies the rows into the consignee, checks them, and then updateConsignee
 * runs an async update. On success it dispatches UpdateAddressEvent and finishes with RESULT_OK.
 * The single task field lets a running update be stopped before a new one starts and in onDestroy.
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
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.enduser.UpdateConsigneeExcutor;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.R;
import com.quaroren.userskin.UserUpdateMemuItemDelegate;
import com.quaroren.userskin.events.UpdateAddressEvent;

import org.apache.commons.lang3.StringUtils;

public class UserHarvestAddressUpdateFragment extends BannerOnePageFragment {
    public static final String EXTRA_CONSIGNEE_KEY = "consignee";
    /**
     * Used as the tag when stopping and creating the update task.
     */
    private String TAG = UserHarvestAddressUpdateFragment.class.getName();
    /**
     * Holds the in-flight update so it can be stopped on a repeated save or on destroy.
     */
    private ProgressAsyncTask<Void, Integer, ? extends CommResponse> task;
    private Consignee consignee;
    private UserUpdateMemuItemDelegate vs_receiver;
    private UserUpdateMemuItemDelegate vs_contact;
    private UserUpdateMemuItemDelegate vs_district;
    private UserUpdateMemuItemDelegate vs_street;
    /**
     * District code sent on save: it starts as the consignee's code and is replaced only when the
     * picker returns RESULT_OK.
     */
    private String areaCode;
    /**
     * Matched in onActivityResult to tell the picker's result from other requests.
     */
    private int REQUEST_CODE_DISTRICT = 1001;//地区选择请求
    private Button btn_add;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The consignee and areaCode are assigned only when the extra is present.
        if (getActivity().getIntent().hasExtra(EXTRA_CONSIGNEE_KEY)) {
            consignee = getActivity().getIntent().getParcelableExtra(EXTRA_CONSIGNEE_KEY);
            areaCode=consignee.getDistrictCode();
        }
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {

        contentStub.setLayoutResource(R.layout.u_address_update_fragment);
        contentView = contentStub.inflate();
        btn_add= (Button) contentView.findViewById(R.id.btn_add);
        // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
        btn_add.setVisibility(View.INVISIBLE);
        // receiver name
        ViewStub vs_receiverVS= (ViewStub) contentView.findViewById(R.id.vs_receiver);
        vs_receiverVS.setLayoutResource(R.layout.u_update_address_menu_item);
        // The layout resource is set before inflate(), and a ViewStub can be inflated only once.
        vs_receiver=new UserUpdateMemuItemDelegate(vs_receiverVS.inflate());
        vs_receiver.setLeftText(R.string.receiver).setMiddleEtText(consignee.getName()).setMiddleHintText(R.string.please_input_receiver_name).setMiddleEnable(true).setArrowsVisiable(false);
        // receiver phone
        ViewStub vs_contactVS= (ViewStub) contentView.findViewById(R.id.vs_contact);
        vs_contactVS.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_contact=new UserUpdateMemuItemDelegate(vs_contactVS.inflate());
        vs_contact.setLeftText(R.string.contact_phone).setMiddleEtText(consignee.getTelephone()).setMiddleHintText(R.string.please_input_eleven_phone).setMiddleEnable(true).showTopBorder(false).setArrowsVisiable(false);
        // A numeric input type, so the keyboard offers digits for the phone field.
        vs_contact.getMiddleET().setInputType(InputType.TYPE_CLASS_NUMBER);
        // district
        ViewStub vs_districtVS=(ViewStub) contentView.findViewById(R.id.vs_district);
        vs_districtVS.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_district=new UserUpdateMemuItemDelegate(vs_districtVS.inflate());
        // The row text joins province, city and district with no separator, and a null city or
        // district becomes a single space; for example, province "P", a null city and district "D"
        // give "P D".
        vs_district.setLeftText(R.string.receive_district).setMidEtVisi(false).setMiddleTvText(consignee.getProvinceName()+( (consignee.getCityName()==null)?" ":consignee.getCityName())+( (consignee.getDistrictName()==null)?" ":consignee.getDistrictName())).showTopBorder(false) ;
        vs_district.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                // The picker fragment is hosted in EmptyActivity, which receives the fragment's
                // class name under the "cls" extra.
                intent.putExtra("cls", DistrictSelectFragment.class.getName());
                // The fragment's own startActivityForResult is called, so the result comes back to
                // this fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_DISTRICT);
            }
        });
        // street
        ViewStub vs_streetVS=(ViewStub) contentView.findViewById(R.id.vs_street);
        vs_streetVS.setLayoutResource(R.layout.u_update_address_menu_item);
        vs_street=new UserUpdateMemuItemDelegate(vs_streetVS.inflate());
        vs_street.setLeftText(R.string.detail_address).setMiddleEnable(true).setMiddleEtText(consignee.getAddress()).setMiddleHintText(R.string.please_input_street).showTopBorder(false).setArrowsVisiable(false);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_second);
        bannerView = bannerStub.inflate();

        ImageButton btnBannerBack = (ImageButton) bannerView.findViewById(R.id.btnBannerBack);
        btnBannerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        TextView txtTopTitle = (TextView) bannerView.findViewById(R.id.txtTopBannerTitle);
        txtTopTitle.setText(R.string.address_detail);

        TextView btnTopBannerFun = (TextView) bannerView.findViewById(R.id.btnBannerFunc);
        btnTopBannerFun.setText(R.string.save);
        btnTopBannerFun.setTextColor(getResources().getColor(R.color.normal_blue));
        btnTopBannerFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All fields are written into the consignee before validation, so a rejected save
                // still leaves the edited values in the object. Mobile and telephone both take the
                // contact field, and the best time is cleared.
                consignee.setAddress(vs_street.getEditContent());
                consignee.setBestTime("");
                consignee.setDistrictCode(UserHarvestAddressUpdateFragment.this.areaCode);
                consignee.setMobile(vs_contact.getEditContent());
                consignee.setName(vs_receiver.getEditContent());
                consignee.setTelephone(vs_contact.getEditContent());
                // The checks run in a fixed order: receiver, contact, district, street, then phone
                // format. The first failure shows a toast made of that row's label plus the
                // "cannot be blank" text, and the save stops there.
                if(StringUtils.isBlank(vs_receiver.getEditContent())){
                    Toast.makeText(getActivity(),new StringBuffer(vs_receiver.getLableContext()).append(getString(R.string.canotblank)).toString(),Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isBlank(vs_contact.getEditContent())){
                    Toast.makeText(getActivity(),new StringBuffer(vs_contact.getLableContext()).append(getString(R.string.canotblank)).toString(),Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isBlank(vs_district.contentTvContext())||vs_district.contentTvContext().equals(getString(R.string.please_input_district).toString())){
                    Toast.makeText(getActivity(),new StringBuffer(vs_district.getLableContext()).append(getString(R.string.canotblank)).toString(),Toast.LENGTH_SHORT).show();
                }else if(StringUtils.isBlank(vs_street.getEditContent())){
                    Toast.makeText(getActivity(),new StringBuffer(vs_street.getLableContext()).append(getString(R.string.canotblank)).toString(),Toast.LENGTH_SHORT).show();
                }else if(!Method.isMobileNO(vs_contact.getEditContent())){
                    Toast.makeText(getActivity(),getString(R.string.mobile_uncorrected),Toast.LENGTH_SHORT).show();
                }else{
                    // Only reached when every check passes; the consignee mutated above is the
                    // object sent.
                    updateConsignee(consignee);
                }
            }
        });
    }

    private void updateConsignee(Consignee consignee) {
        IExecutor<CommResponse> executor = new UpdateConsigneeExcutor(consignee);
        // Any earlier update task under this tag is stopped before the field is replaced, so
        // repeated taps do not leave several updates running.
        TaskUtils.stop(task, TAG);
        task = new ReloginStandarJsonServiceAsyncTask<>(executor, new IDataPopulate<CommResponse>() {
            @Override
            public void onData(IExecutor<CommResponse> provider, CommResponse result) {
                // The callback may arrive after the fragment has been detached; it returns early
                // because the code below uses getActivity().
                if (Method.isDetached(UserHarvestAddressUpdateFragment.this)) {
                    return;
                }
                if (result.isSuccess()) {
                    // Listeners registered with RememberMe learn that the address changed.
                    RememberMe.get().dispatchEvent(UpdateAddressEvent.get());//修改成功发出消息
                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the starting screen that the save
                    // succeeded.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // On failure the screen stays open and shows the response's message.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, getActivity(), TAG);

        task.exec();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_DISTRICT == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns its values under the keys "provice", "city", "country" and
                // "code".
                String provice = data.getStringExtra("provice");
                String city = data.getStringExtra("city");
                String country = data.getStringExtra("country");
                areaCode = data.getStringExtra("code");
                // Unlike the initial text, a null city or country adds nothing here, and
                // String.valueOf turns a null province into "null"; for example, "P", a null city
                // and "D" give "PD".
                vs_district.setMiddleTvText(new StringBuilder(String.valueOf(provice)).append(city == null ? "" : city).append(country == null ? "" : country).toString());
            }
        } else {
            // Only request codes other than the district request go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }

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
        // The update task is stopped before the fragment is destroyed, so its result callback does
        // not run against a dead screen.
        TaskUtils.stop(task, TAG);
        super.onDestroy();
    }
}
