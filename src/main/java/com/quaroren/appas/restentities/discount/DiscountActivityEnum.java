/*
 * Maps the one discount activity kind, LUCKYROULETTE, to the integer 1 returned by getValue.
 */
package com.quaroren.appas.restentities.discount;

public enum DiscountActivityEnum {
    LUCKYROULETTE(1);
    private int value;
    
    private DiscountActivityEnum(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
