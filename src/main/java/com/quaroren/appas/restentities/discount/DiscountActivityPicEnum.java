/*
 * Gives each of the three lucky roulette picture slots a fixed integer from 1 to 3, read through
 * getValue.
 */
package com.quaroren.appas.restentities.discount;

public enum DiscountActivityPicEnum {
    LUCKYROULETTE_BACK(1),LUCKYROULETTE_WHEEL_BACK(2),LUCKYROULETTE_POINT_BACK(3);
    private int value;
    
    private DiscountActivityPicEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
