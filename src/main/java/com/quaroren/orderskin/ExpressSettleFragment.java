/*
 * Runs the checkout screen for orders shipped by express courier. It shows the recipient address,
 * lists courier options for the recipient's district, shows the cart items and submits the order
 * with the chosen courier. Once the content view is built, loading runs as a chain: the print fee
 * first, then the recipient (from the intent or the account default), then the courier list for
 * that recipient's district. Every loader shares one task field and stops the previous task before
 * starting, so only the latest request is live. The pay button stays blocked until a courier list
 * has loaded and both a recipient and a courier are chosen.
 */
package com.quaroren.orderskin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.ResponseObject;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.err.CommonErrCode;
import com.quaroren.asclient.enduser.GetConsigneeByIdExcutor;
import com.quaroren.asclient.enduser.GetDefaultConsigneeExcutor;
import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.Consignee;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.entities.ExpressInfo;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.ShipDetail;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.asclient.order.GetExpressListByDistrictCodeExecutor;
import com.quaroren.asclient.order.GetPhotoPrintFeeExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.SilentAsyncTaskImpl;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.commonskin.util.CommonUtil;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.DeleteOneBtnDialog;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.userskin.address.UserHarvestAddressAddFragment;
import com.quaroren.userskin.address.UserHarvestAddressFragment;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.grantland.widget.AutofitHelper;
import me.grantland.widget.AutofitTextView;

import org.apache.commons.lang3.StringUtils;

/**
 * 邮寄方式结算
 *<p>
 * package com.quaroren.orderskin
 * <p>
 * class ExpressSettleFragment
 */
public class ExpressSettleFragment extends AbstractSettleFragment {
   
    /**
     * Serves as the log tag and also as an extra key and value sent to the address list screen, so
     * that screen can tell it was opened from here.
     */
    public static final String JUMP_TAG = "ExpressSettleFragment";
    private static final String TAG = JUMP_TAG;

	/**
	 * onActivityResult routes results on these two request codes: this one for the address list,
	 * the next for the add-address screen.
	 */
	private static final int REQUEST_UPDATECONSIGNEE_CODE = 1111;
    protected static final int REQUESTCODE_FOR_ADDCONSIGNEE = 1112;

    /**
     * Static, so every instance of this class shares it; it is replaced in onCreateContentView and
     * cleared in onDestroy.
     */
    static CloudPhotoInfoDelegate cloudPhotoDelegete = null;

    private Consignee selectedConsignee;
    protected ExpressInfo selectedExpress;
    /**
     * Set true only after a courier list loads successfully and false after a failed load; the pay
     * button refuses to go on while it is false.
     */
    protected boolean hasExpressList;
    
    private AutofitTextView tvConsigneeAddress;
    private TextView tvConsigneeName;
    private TextView tvConsigneeEmail;
    private TextView tvConsigneeMobile;
    
    private LayoutInflater inflater;
    private ViewGroup parentView;

    private DelegateExpressInfoList delegateExpressInfoList;

	/**
	 * Holds the one background request in flight; each loader stops it before replacing it, and
	 * onDestroy stops it too.
	 */
	private ProgressAsyncTask<Void, Integer, ?> task;

    private ScrollView svMainContent;
    /**
     * Delay in milliseconds before the scroll view is moved after a courier list is shown.
     */
    protected static final long DELYA_SCROLL=600L;
    
    @Override
    protected void onCreate(Intent intent) {
       
        // A recipient passed in the intent is used first. If the address views are not built yet,
        // popluConsigneeView does nothing and the recipient is shown later, after the print fee
        // loads.
        Consignee consignee = intent.getParcelableExtra("consigeeKey");
        if(consignee!=null) {
            setConsiginee(consignee);
        }
        
        cloudParam=intent.getParcelableExtra("cloudparam");
    }

    /**
     * Stores the recipient and, when the views exist, refreshes the address block, which in turn
     * reloads the courier list for the recipient's district.
     */
    private void setConsiginee(Consignee consignee) {
        this.selectedConsignee=consignee;
        popluConsigneeView();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ExpressSettleFragment() {

    }

 

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        super.onCreateContentView(contentStub);
        
        svMainContent = (ScrollView) ScrollView.class.cast(contentView.findViewById(R.id.smc_sv_maincontent));
        // Created before the cart rows exist; its callback into CloudPhotoImpl.setCartPreUrl is
        // what builds the cart rows.
        cloudPhotoDelegete=new CloudPhotoInfoDelegate(getActivity(), cloudPhotoInterface() );
        
        ViewStub vs = (ViewStub) ViewStub.class.cast(this.contentView.findViewById(R.id.smc_vs_address));
        vs.setLayoutResource(R.layout.settle_express_address);
        View vsView = vs.inflate();
        initAddressView(vsView);
        
        vs=(ViewStub) ViewStub.class.cast(this.contentView.findViewById(R.id.smc_vs_bottmo_pannel));
        vs.setLayoutResource(R.layout.settle_bottompanel);
        vsView=vs.inflate();
        vsView.findViewById(R.id.sbp_btn_topay).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in order: courier list loaded, recipient chosen, courier chosen. The
                // first failure shows a toast and stops, so order() can rely on both selections
                // being non-null.
                if(!hasExpressList){
                    Toast.makeText(getActivity(), R.string.sys_no_express_target, Toast.LENGTH_SHORT).show();
                    return;
                }
                
                if(ExpressSettleFragment.this.selectedConsignee==null){
                    Toast.makeText(getActivity(), R.string.settle_choose_consignee, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ExpressSettleFragment.this.selectedExpress ==null){
                    Toast.makeText(getActivity(), R.string.settle_choose_express, Toast.LENGTH_SHORT).show();
                    return;
                }
                order();

                
            }
        });
        // Reads index 0, so listCart must hold at least one entry here; if the first cart is
        // already paid, the bottom hint line is hidden.
        if(listCart.get(0).cart.isPaid()) {
            vsView.findViewById(R.id.sbp_tv_hints).setVisibility(View.GONE);
        }
        
        // inflater and parentView are kept for CloudPhotoImpl, which adds one row per cart once
        // preview photos arrive.
        inflater=LayoutInflater.from(contentView.getContext());
        
        
        parentView=(ViewGroup)ViewGroup.class.cast(this.contentView.findViewById(R.id.smc_ll_cartlist));
       

        delegateExpressInfoList=new DelegateExpressInfoList(LinearLayout.class.cast(contentView.findViewById(R.id.smc_express_radiobuttons)), new DelegateExpressInfoList.IExpressInfoCheckListener() {
            
            // Couriers whose alert the user has already acknowledged; their alert is not shown
            // again.
            Set<ExpressInfo> expressInfoSet = new HashSet<ExpressInfo>();
            DeleteOneBtnDialog deleteOneBtnDialog;
            // The courier whose alert is on screen; the single reused dialog reads it when its
            // button is pressed.
            ExpressInfo alertInfo;
            
            @Override
            public void checked(final ExpressInfo info) {
                // The dialog appears only for a courier that has a non-empty alert and is not yet
                // in the set. The courier joins the set only when the dialog's button is pressed,
                // so closing the dialog any other way lets the alert appear on the next check. The
                // selection is stored whether or not an alert shows.
                if(!expressInfoSet.contains(info)){
                    if(!TextUtils.isEmpty(info.getAlert())){
                        if(deleteOneBtnDialog==null){
                            deleteOneBtnDialog = new DeleteOneBtnDialog(getActivity(), new View.OnClickListener(){

                                @Override
                                public void onClick(View v) {
                                    deleteOneBtnDialog.dismiss();
                                    expressInfoSet.add(alertInfo);
                                }
                            });
                        }
                        alertInfo = info;
                        deleteOneBtnDialog.setContent(info.getAlert());
                        deleteOneBtnDialog.show();
                    }
                }
                ExpressSettleFragment.this.selectedExpress=info;
            }
        });
        
        // Starts the load chain: print fee, then recipient, then courier list.
        loatPrintPrice();
        setCartsThumb(carts);
        
    }
    
    /**
     * Runs only when the shared delegate and the inherited cloudParam both exist. It collects each
     * cart's preview photo id in cart order into cloudParam and hands both to the delegate, which
     * later calls back into CloudPhotoImpl.
     */
    private void setCartsThumb(Collection<? extends Cart> carts){
        if(cloudPhotoDelegete!=null){
            List<Long> photoIds = new ArrayList<Long>();
            if(cloudParam!=null){
                for(Cart c : carts) {
                    long photoId = c.getPrePhotoId();
                    photoIds.add(photoId);
                }
                cloudParam.setPhotoIds(photoIds);
                cloudPhotoDelegete.setCartCloudPrePhotos(cloudParam, carts);
            }
        }
    }
 
    /**
     * Builds the shipping detail from the express ship type, the recipient's id and the chosen
     * courier's id as a string, then passes it to submit from the parent class. It is reached only
     * after the pay button's checks pass.
     */
    protected void order(){
        ShipDetail shipDetail =new ShipDetail();
        shipDetail.setShipTypeId(ShipTypeEnum.EXPRESS.getId());
        shipDetail.setConsigneeId(selectedConsignee.getId());
        shipDetail.setValue(String.valueOf(selectedExpress.getId()));
        submit(shipDetail);
    }
    

    
    /**
     * Fetches the print unit price and copies it into every SettleCart. The chain goes on to the
     * recipient only after a successful, non-null result; a null value or an error shows a dialog
     * and stops the chain there.
     */
    private void loatPrintPrice() {
        IExecutor<ResponseObject<Float>> executor = new GetPhotoPrintFeeExecutor();
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<ResponseObject<Float>>(
                executor, new IDataPopulate<ResponseObject<Float>>() {

                    @Override
                    public void onData(IExecutor<ResponseObject<Float>> provider,
                            ResponseObject<Float> result) {

                        Activity activity = getActivity();

                        // Results that arrive after the fragment is detached are dropped, so no
                        // views or dialogs are touched.
                        if (Method.isDetached(ExpressSettleFragment.this)) {
                            return;
                        }

                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                float listprice = result.getData();
                                for (SettleCart cart : listCart) {
                                    cart.setPrintListprice(listprice);
                                }
                                // Without a recipient from the intent, the account default is
                                // fetched. Otherwise the stored recipient is shown now that the
                                // views exist, which also loads its couriers.
                                if(ExpressSettleFragment.this.selectedConsignee==null){
                                    loadDefaultConsignee();
                                }else{
                                    popluConsigneeView();
                                }
                            } else {
                                DlgUtils.confirm(activity,
                                        getString(R.string.err_serviceexception));
                            }
                        } else {
                            DlgUtils.confirm(activity, result.getMessage());
                        }
                    };

                }, getActivity(), TAG);
        task.exec();
    }


	/**
	 * Fetches a recipient by id without a progress dialog; a failed request or an empty result
	 * falls back to the account default.
	 */
	private void loadConsignee(long id) {
        GetConsigneeByIdExcutor exec = new GetConsigneeByIdExcutor(id);
        TaskUtils.stop(task, TAG);
        task = new SilentAsyncTaskImpl<ResponseObject<Consignee>>(exec,
                new IDataPopulate<ResponseObject<Consignee>>() {

                    @Override
                    public void onData(IExecutor<ResponseObject<Consignee>> provider,
                            ResponseObject<Consignee> result) {
                        if (Method.isDetached(ExpressSettleFragment.this)) {
                            return;
                        }
                        if (result.isSuccess()) {
                            Consignee consignee = result.getData();
                            if (consignee == null) {
                                loadDefaultConsignee();
                            } else {
                                setConsiginee(result.getData());
                            }
                        } else {
                            loadDefaultConsignee();
                        }

                    }
                }, TAG);
        task.exec();
    }

    /**
     * Fetches the account's default recipient without a progress dialog. If the account has none,
     * the add-address screen opens for a result and onActivityResult takes the new recipient; a
     * failed request shows the server message.
     */
    private void loadDefaultConsignee() {
        GetDefaultConsigneeExcutor exec = new GetDefaultConsigneeExcutor();
        TaskUtils.stop(task, TAG);
        task = new SilentAsyncTaskImpl<ResponseObject<Consignee>>(exec,
                new IDataPopulate<ResponseObject<Consignee>>() {

                    @Override
                    public void onData(IExecutor<ResponseObject<Consignee>> provider,
                            ResponseObject<Consignee> result) {
                        if (Method.isDetached(ExpressSettleFragment.this)) {
                            return;
                        }
                        if (result.isSuccess()) {
                            Consignee consignee = result.getData();
                            if (consignee == null) {
                                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                intent.putExtra("cls",
                                        UserHarvestAddressAddFragment.class.getName());
                                startActivityForResult(intent, REQUESTCODE_FOR_ADDCONSIGNEE);
                            } else {
                                setConsiginee(consignee);
                            }

                        } else {
                            DlgUtils.confirm(getActivity(), result.getMessage());
                        }

                    }
                }, TAG);
        task.exec();
    }

    /**
     * Binds the address block views and makes the whole block open the address list screen.
     */
    private void initAddressView(View view) {
        tvConsigneeName=(TextView)TextView.class.cast(view.findViewById(R.id.sea_consignee_name));
        tvConsigneeEmail=(TextView)TextView.class.cast(view.findViewById(R.id.sea_consignee_email));
        tvConsigneeMobile=(TextView)TextView.class.cast(view.findViewById(R.id.sea_consignee_mobile));
        tvConsigneeAddress=(AutofitTextView)AutofitTextView.class.cast(view.findViewById(R.id.sea_consignee_address));
        // Lets the address text shrink to fit its view.
        AutofitHelper.create(tvConsigneeAddress);
        
        view.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls", UserHarvestAddressFragment.class.getName());
                intent.putExtra(JUMP_TAG, JUMP_TAG);
                startActivityForResult(intent, REQUEST_UPDATECONSIGNEE_CODE);
                // The courier choice is cleared as soon as the list screen opens, because couriers
                // depend on the recipient's district; the user must pick a courier again before
                // paying.
                ExpressSettleFragment.this.selectedExpress=null;

            }
        });
        
    }
   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the address list: on OK, a recipient under RESULT_DEFAULT_CONSIGNEE replaces
        // the current one. This branch always returns, so this code never reaches the checks
        // below.
        if(requestCode ==REQUEST_UPDATECONSIGNEE_CODE){
            if(resultCode==Activity.RESULT_OK){
                if(data.hasExtra(UserHarvestAddressFragment.RESULT_DEFAULT_CONSIGNEE)){
                    Consignee consignee =data.getParcelableExtra(UserHarvestAddressFragment.RESULT_DEFAULT_CONSIGNEE);
                    if(consignee !=null) {
                        setConsiginee(consignee);
                    }
                }else{
                    Log.e(TAG, "UserHarvestAddressAddFragment haven't return consignee correctly");
                }
            }
            return;
        } 
        
        // Result from the add-address screen opened when the account had no default recipient; the
        // new recipient arrives under resultConsignee. Codes other than these two go to the parent
        // class.
        if(requestCode ==REQUESTCODE_FOR_ADDCONSIGNEE){
            if(resultCode==Activity.RESULT_OK){
                if(data.hasExtra("resultConsignee")){
                    Consignee consignee =data.getParcelableExtra("resultConsignee");
                    setConsiginee(consignee);
                }else{
                    Log.e(TAG, "UserHarvestAddressAddFragment haven't return consignee correctly");
                }
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
  
    
    private void popluConsigneeView(){
        // Does nothing until a recipient is set and the address views exist.
        if(this.selectedConsignee !=null&&this.tvConsigneeAddress!=null){
            tvConsigneeName.setText(this.selectedConsignee.getName());
            
            // The email shown comes from the logged-in account, not from the recipient.
            EndUser principal = (EndUser)SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            String email=principal.getEmail();
            if(StringUtils.isBlank(email)){
                tvConsigneeEmail.setVisibility(View.GONE);
            }else{
                 tvConsigneeEmail.setText(email);
            }
                
           
            // The phone falls back in order: recipient telephone, then account mobile, then
            // account login if it passes Method.isMobileNO. If all three are blank, the phone view
            // is hidden.
            String mobile=this.selectedConsignee.getTelephone();
            if(StringUtils.isBlank(mobile)) mobile=principal.getMobile();
            if(StringUtils.isBlank(mobile) &&Method.isMobileNO(principal.getLogin()) )  mobile =principal.getLogin();
            
            if(StringUtils.isBlank(mobile)){
                tvConsigneeMobile.setVisibility(View.GONE);
            }else{
                tvConsigneeMobile.setVisibility(View.VISIBLE);
                tvConsigneeMobile.setText(mobile);
            }
            // Joins province, city, district and street with no separator, and each of the last
            // three is replaced by one space when null. For example, province P, city null,
            // district D and street S give "P DS".
            tvConsigneeAddress.setText(new StringBuffer()
            .append(this.selectedConsignee.getProvinceName())
            .append(this.selectedConsignee.getCityName()==null?" ":this.selectedConsignee.getCityName())
            .append(this.selectedConsignee.getDistrictName()==null?" ":this.selectedConsignee.getDistrictName())
            .append(this.selectedConsignee.getAddress()==null?" ":this.selectedConsignee.getAddress()));
            
            // Each time the recipient is shown, the courier list is reloaded for its district
            // code.
            loadExpressList(selectedConsignee.getDistrictCode());
        }
    }

    /**
     * Loads couriers for a district code. On success the list is rendered, as an empty list when
     * the data is null, and hasExpressList is set. On failure a dialog shows the no-courier
     * message when the error code matches the no-data-for-list code, or the server message
     * otherwise, and hasExpressList is cleared.
     */
    private void loadExpressList(String param) {
        GetExpressListByDistrictCodeExecutor executor = new GetExpressListByDistrictCodeExecutor(param);
        TaskUtils.stop(task, TAG);
        task = new StandarJsonServiceAsyncTask<ResponseList<ExpressInfo>>(
                executor, new IDataPopulate<ResponseList<ExpressInfo>>() {

                    @Override
                    public void onData(IExecutor<ResponseList<ExpressInfo>> provider,
                            ResponseList<ExpressInfo> result) {
                        
                        Activity ac = getActivity();
                        if (Method.isDetached(ExpressSettleFragment.this)) {
                            return;
                        }
                        if (result.isSuccess()) {
                            delegateExpressInfoList.showExpresses(CommonUtil.emptyIfNull(result.getData()));
                            // After the delay, the scroll view is moved to y=1, once the new
                            // courier rows have been added.
                            svMainContent.postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    svMainContent.scrollTo(0, 1);
                                }
                                
                            }, DELYA_SCROLL);
                            hasExpressList=true;
                            
                        } else {
                            if(CommonErrCode.DataFailure_NO_Data_For_List.getErrCode()== result.errCode()){
                                DlgUtils.confirm(ac, ac.getString(R.string.sys_no_express_target));
                            }else{
                                DlgUtils.confirm(ac, result.getMessage());
                            }
                            hasExpressList=false;
                        }
                        
                    };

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
        // Stops any running request and clears the static delegate so it is not held past this
        // fragment.
        TaskUtils.stop(task, TAG);
        cloudPhotoDelegete = null;
        super.onDestroy();
    }

    @Override
    protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface() {
        return new CloudPhotoImpl();
    }
    
    /**
     * Receives callbacks from CloudPhotoInfoDelegate; only setCartPreUrl does any work here.
     */
    private class CloudPhotoImpl implements CloudPhotoInfoDelegate.ICloudPhoto{

        @Override
        public void setPicUrl(String picUrl, OrderItem item) {
          
        }

        @Override
        public void setPreUrl(String preUrl) {
        
        }

        @Override
        public void setCartPreUrl(Collection<? extends Cart> carts) {
            // For each SettleCart, the first incoming cart with the same photo number supplies its
            // preview photo id, and carts without a match keep theirs. equals is called on the
            // incoming cart's photo number, so that value must not be null.
            for(SettleCart sc : listCart){
                for(Cart cart: carts){
                    if(cart.getPhotoNumber().equals(sc.cart.getPhotoNumber())){
                        sc.cart.setPrePhotoId(cart.getPrePhotoId());
                        break;
                    }
                }
            }
            
            // One settle_cartitem row is inflated per SettleCart and inserted at positions 0, 1, 2
            // and so on. The rows keep listCart order and sit before any children parentView
            // already had, and each call adds a fresh set of rows.
            int index=0;
            for(SettleCart cart : listCart) {
                final View cartitemView = inflater.inflate(R.layout.settle_cartitem, parentView, false);
                new DelegateSingleSettleCartItem(cartitemView).
                       setCart(cart, true);
                parentView.addView(cartitemView, index++);
                
            }
        }

        @Override
        public void setUserBillPhotoUrl(Collection<? extends UserBill> userbills) {
            
        }

        @Override
        public void setOrderItemPhotoUrls(OrderItem[] orderItems){
            
        }
    }
}
