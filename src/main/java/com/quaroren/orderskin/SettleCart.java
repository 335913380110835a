/*
 * Wraps one Cart for settlement with a chosen print count and the fee for that count, and tells an
 * optional listener each time the fee is recomputed.
 */
package com.quaroren.orderskin;

import com.quaroren.asclient.entities.Cart;
import com.quaroren.commonskin.entity.CertParamKeyValueHelper;

/*package*/ class SettleCart {
    public interface IOnValueChangedListener {
        /**
         * 当 SettleCart 中的价格发生变化时执行本通知
         * @param settleCart SettleCart
         */
        void onValueChanged(SettleCart settleCart);
    }

    final Cart cart;
    private float printListprice;

    private int printCount;
    private float printFee;
    private CertParamKeyValueHelper helper;

    SettleCart(Cart cart) {
        this.cart = cart;
        // Builds a helper from the certificate type's parameters, chained through conact with the
        // certificate's own parameters.
        helper = new CertParamKeyValueHelper(cart.getCertType().getParams())
            .conact(cart.getCertificate().getParams());

        // Starts at one copy. The list price is still 0 and no listener is set yet, so the fee is
        // 0 and nobody is notified.
        setPrintCount(1);
    }

    float setPrintCount(int count) {
        printCount = count;
        return updatePrintFee();
    }

    private float updatePrintFee() {
        // Only a paid cart is charged for its first copy; every further copy costs the list price.
        // With a list price of 5 and 3 copies, a paid cart costs 5 + 2 × 5 = 15 and an unpaid one
        // costs 10. A count of 0 on an unpaid cart gives -5.
        final float firstPrintFee = cart.isPaid() ? printListprice : 0;
        printFee = firstPrintFee + ((printCount - 1) * printListprice);
        dispatchChanged();

        return printFee;
    }

    public void setPrintListprice(float printListprice) {
        this.printListprice = printListprice;
        updatePrintFee();
    }

    public float getPrintFee() {
        return printFee;
    }

    public int getPrintCount() {
        return printCount;
    }

    CertParamKeyValueHelper getHelper() { return helper; }

    private void dispatchChanged() {
        if(valueChangeListener != null) {
            valueChangeListener.onValueChanged(this);
        }
    }

    public void setValueChangeListener(IOnValueChangedListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private IOnValueChangedListener valueChangeListener;
}
