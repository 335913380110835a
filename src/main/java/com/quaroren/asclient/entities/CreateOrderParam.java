/*
 * Bundles an order request for ICreateOrderParam: an array of item parameters, one ShipDetail and
 * a list of discount parameters. With only the implicit constructor, all three fields start null
 * and stay null until their setters run. The setters store the given references directly.
 */
package com.quaroren.asclient.entities;

import com.quaroren.appas.restentities.order.imp.ICreateOrderParam;

import java.util.List;

/**
 * @see {@link ICreateOrderParam}
 */
public class CreateOrderParam implements
        ICreateOrderParam<ShipDetail, CreateOrderItemParam, DiscountParam> {
    /**
     * Each element pairs a picture number with a print count, as defined in CreateOrderItemParam.
     */
    private CreateOrderItemParam[] item;
    private ShipDetail shipDetail;
    private List<DiscountParam> discountParams;

    @Override
    public CreateOrderItemParam[] getItem() {
        return this.item;
    }

    @Override
    public void setItem(CreateOrderItemParam[] item) {
        this.item = item;
    }

    @Override
    public ShipDetail getShipDetail() {
        return this.shipDetail;
    }

    @Override
    public void setShipDetail(ShipDetail shipDetail) {
        this.shipDetail = shipDetail;
    }

    @Override
    public List<DiscountParam> getDiscountParams() {
        return this.discountParams;
    }

    @Override
    public void setDiscountParams(List<DiscountParam> discountParams) {
        this.discountParams = discountParams;
    }
}
