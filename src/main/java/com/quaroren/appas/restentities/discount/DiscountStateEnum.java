/*
 * Names three discount states with no stored value; their only numbers are the ordinals 0, 1 and 2
 * in declaration order.
 */
package com.quaroren.appas.restentities.discount;

public enum DiscountStateEnum {
    INVALID, VALID_WITH_CHANCE, VALID_WITH_NO_CHANCE;
}
