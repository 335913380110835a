/*
 * Holds a user's bill: its orders, shipping details, discount items and payment state. Photo fees
 * and print count are summed over the orders on each getter call rather than set from outside. The
 * discount offset is derived from the discount items and the bill amount. process() runs all four
 * derivations once so their fields are filled, and orders, discount items and amount must be set
 * before it.
 */
package com.quaroren.xfxg.bean.bill;

import com.quaroren.xfxg.bean.discount.DiscountItem;
import com.quaroren.xfxg.bean.ship.ShipDetail;

import java.util.Date;
import java.util.List;

public class UserBill implements IUserBill<OrderMap, ShipDetail> {

    private String billNo;

    private String userName;

    private Date ctime;

    private double amount;

    private boolean isPaid;

    private double shipAmount;

    private OrderMap[] orders;

    private boolean isShipped;

    private Date payTime;

    private ShipDetail shipDetails;

    private double photoHandleAmount;

    private double photoPrintAmount;

    private int printNum;

    /**
     * Null or empty means no discount, as isHasDiscount checks; getOffsetAmount may change the
     * offset of an item in this list.
     */
    private List<DiscountItem> discountItems;

    private double offsetAmount;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public Date getCtime() {
        return ctime;
    }

    public void setCtime(final Date ctime) {
        this.ctime = ctime;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(final double amount) {
        this.amount = amount;
    }

    public boolean getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(final boolean isPaid) {
        this.isPaid = isPaid;
    }

    public double getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(final double shipAmount) {
        this.shipAmount = shipAmount;
    }

    public OrderMap[] getOrders() {
        return orders;
    }

    public void setOrders(final OrderMap[] orders) {
        this.orders = orders;
    }

    public boolean getIsShipped() {
        return isShipped;
    }

    public void setIsShipped(final boolean isShipped) {
        this.isShipped = isShipped;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(final Date payTime) {
        this.payTime = payTime;
    }

    public ShipDetail getShipping() {
        return shipDetails;
    }

    public void setShipping(final ShipDetail shipping) {
        shipDetails = shipping;
    }

    public void setDiscountItems(final List<DiscountItem> discountItems) {
        this.discountItems = discountItems;
    }

    public List<DiscountItem> getDiscountItem() {
        return discountItems;
    }

    public boolean isHasDiscount() {
        return discountItems != null && discountItems.size() > 0;
    }

    public double getPhotoHandleAmount() {
        // Resets, then adds each order's recomputed handle fee. Null or empty orders give 0, and
        // every element must be non-null.
        photoHandleAmount = 0;
        if (orders != null && orders.length > 0) {
            for (OrderMap item : orders) {
                photoHandleAmount += item.getPhotoHandleAmount();
            }

        }
        return photoHandleAmount;
    }

    public double getPhotoPrintAmount() {
        photoPrintAmount = 0;
        if (orders != null && orders.length > 0) {
            for (OrderMap item : orders) {
                photoPrintAmount += item.getPhotoPrintAmount();
            }
        }
        return photoPrintAmount;
    }

    public int getPrintNum() {
        // Sums copy counts across orders, so orders printing 4 and 2 copies give 6.
        printNum = 0;
        if (orders != null && orders.length > 0) {
            for (OrderMap item : orders) {
                this.printNum += item.getPrintNum();
            }
        }
        return printNum;
    }

    public double getOffsetAmount() {
        // Two cases. Without a free item, all offsets are summed. The first item with isFree set
        // stops the sum, and the whole bill amount becomes the offset, so a bill of 30 with an
        // offset of 5 and a free item returns 30.
        offsetAmount = 0;
        if (discountItems != null && discountItems.size() > 0) {
            boolean hasFree = false;
            for (DiscountItem item : discountItems) {
                if (item.isFree()) {
                    hasFree = true;
                    break;
                }
                offsetAmount += item.getOffset();
            }
            if (hasFree) {
                for (DiscountItem item : discountItems) {
                    if (item.isFree()) {
                        // Writes the bill amount, narrowed to float, into the first free item's
                        // offset, so that item now reports the whole amount as its offset.
                        item.setOffset(new Float(amount));
                        break;
                    }
                }
                offsetAmount = amount;
            }
        }
        return offsetAmount;
    }

    public void setOffsetAmount(final double offsetAmount) {
        this.offsetAmount = offsetAmount;
    }

    public void process() {
        // The calls are independent, since getOffsetAmount reads only amount and discountItems.
        // Their order does not change any result, and each call refreshes its own field.
        getPhotoHandleAmount();
        getPhotoPrintAmount();
        getPrintNum();
        getOffsetAmount();
    }
}
