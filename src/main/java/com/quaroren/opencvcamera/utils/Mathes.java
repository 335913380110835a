/*
 * Small numeric helpers for primitive values.
 */
package com.quaroren.opencvcamera.utils;

/**
 * 一些对基本类型的数学运算封装
 */
public class Mathes {

    private Mathes() {}

    public static int ceil(double value){
        // Rounds up, then narrows to int: 2.1 gives 3 and -2.1 gives -2.
        return Double.valueOf(Math.ceil(value)).intValue();
    }
}
