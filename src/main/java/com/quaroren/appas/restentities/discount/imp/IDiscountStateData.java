package com.quaroren.appas.restentities.discount.imp;

/**
 * The state is a plain int, and this interface does not tie it to DiscountStateEnum.
 */
public interface IDiscountStateData {
    /** get title */
    String getTitle();

    /** set title */
    void setTitle(String title);

    /** get alert */
    String getAlert();

    /** set alert */
    void setAlert(String alert);

    /** get state */
    int getState();

    /** set state */
    void setState(int state);
}
