/*
 * Settlement screen for self-print orders. It reuses the shared settle layout, hides the delivery
 * choice, and submits every order with the NO_PRINT ship type. Cart rows are not drawn straight
 * away: setCartsThumb passes the carts' preview photo ids to CloudPhotoInfoDelegate, and the rows
 * are inflated in CloudPhotoImpl.setCartPreUrl when the delegate calls it. That callback uses
 * inflater and parentView, so both are assigned in onCreateContentView before setCartsThumb runs.
 */
package com.quaroren.orderskin;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.quaroren.asclient.entities.Cart;
import com.quaroren.asclient.entities.OrderItem;
import com.quaroren.asclient.entities.ShipDetail;
import com.quaroren.asclient.entities.respone.UserBill;
import com.quaroren.commonskin.entity.CloudPhotoParam;
import com.quaroren.orderskin.widgets.CloudPhotoInfoDelegate;
import com.quaroren.xfxg.bean.enums.ShipTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelfPrintSettleFragment extends AbstractSettleFragment {

    private static final String TAG = "SelfPrintSettleFragment";

    private ViewGroup viewGroupSelfPrint;
    private ViewStub vs;
    private LayoutInflater inflater;
    private ViewGroup parentView;
    /**
     * Held per instance, and each new content view replaces it.
     */
    CloudPhotoInfoDelegate cloudPhotoDelegete = null;
    private String email;


    @Override
    protected void onCreate(Intent intent) {
        // Fills the inherited cloudParam from the hosting intent. Without the cloudparam extra it
        // stays null, and setCartsThumb then does nothing.
        cloudParam = (CloudPhotoParam) intent.getParcelableExtra("cloudparam");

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
    protected void onCreateContentView(ViewStub contentStub) {

        super.onCreateContentView(contentStub);


        cloudPhotoDelegete = new CloudPhotoInfoDelegate(getActivity(),cloudPhotoInterface());
        //隐藏送达方式和快递费
        contentView.findViewById(R.id.smc_tv_selectexpress_lb).setVisibility(View.GONE);
        contentView.findViewById(R.id.smc_express_radiobuttons).setVisibility(View.GONE);

        vs = ViewStub.class.cast(contentView.findViewById(R.id.smc_vs_bottmo_pannel));
        vs.setLayoutResource(R.layout.settle_bottompanel);

        View viewBottom = vs.inflate();
        viewBottom.findViewById(R.id.sbp_tv_hints).setVisibility(View.GONE);

        viewBottom.findViewById(R.id.sbp_btn_topay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                order();
            }
        });

        inflater = LayoutInflater.from(contentView.getContext());
        parentView = ViewGroup.class.cast(contentView.findViewById(R.id.smc_ll_cartlist));
        setCartsThumb(carts);

    }

    /**
     * Collects one prePhotoId per cart in iteration order, duplicates included, stores them on
     * cloudParam, and hands both to the delegate. With no delegate or no cloudParam nothing is
     * requested, so setCartPreUrl is never reached from here.
     */
    private void setCartsThumb(Collection<? extends Cart> carts) {
        if (cloudPhotoDelegete != null) {
            List<Long> photoIds = new ArrayList<Long>();
            if (cloudParam != null) {
                for (Cart c : carts) {
                    long photoId = c.getPrePhotoId();
                    photoIds.add(photoId);
                }
                cloudParam.setPhotoIds(photoIds);
                cloudPhotoDelegete.setCartCloudPrePhotos(cloudParam, carts);

            }

        }

    }


    /**
     * The ship type is fixed here because the delivery choice is hidden on this screen; the
     * submission itself is left to the superclass.
     */
    private void order() {
        ShipDetail shipDetail = new ShipDetail();
        shipDetail.setShipTypeId(ShipTypeEnum.NO_PRINT.getId());
        super.submit(shipDetail);


    }


    @Override
    protected CloudPhotoInfoDelegate.ICloudPhoto cloudPhotoInterface() {
        return new CloudPhotoImpl();
    }

    /**
     * Only setCartPreUrl does anything; the other callbacks are empty.
     */
    private class CloudPhotoImpl implements CloudPhotoInfoDelegate.ICloudPhoto {


        @Override
        public void setPicUrl(String picUrl, OrderItem orderItems) {

        }

        @Override
        public void setPreUrl(String preUrl) {

        }

        @Override
        public void setCartPreUrl(Collection<? extends Cart> carts) {

            // Each SettleCart takes the preview photo id of the first incoming cart with the same
            // photo number. A SettleCart with no match keeps its current id.
            for(SettleCart sc:listCart){
                for(Cart cart:carts){
                    if(cart.getPhotoNumber().equals(sc.cart.getPhotoNumber())){
                        sc.cart.setPrePhotoId(cart.getPrePhotoId());
                        break;
                    }
                }

            }

            // Rows are inserted at positions 0, 1, 2 and onward, so they keep listCart order and
            // sit above any children parentView already has. For example, with one existing child
            // and two carts, the carts land at 0 and 1 and the old child moves to 2. Each call
            // adds a fresh row for every cart.
            int index = 0;
            for (SettleCart cart : listCart) {

                View cartitemView = inflater.inflate(R.layout.settle_cartitem, parentView, false);
                DelegateSingleSettleCartItem item = new DelegateSingleSettleCartItem(cartitemView);
                item.setCart(cart, false);
                parentView.addView(cartitemView, index++);
            }

        }

        @Override
        public void setUserBillPhotoUrl(Collection<? extends UserBill> userbills) {

        }

        @Override
        public void setOrderItemPhotoUrls(OrderItem[] orderItems) {

        }


    }
}
