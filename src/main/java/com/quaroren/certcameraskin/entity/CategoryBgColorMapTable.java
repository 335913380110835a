/*
 * Maps the numeric background color codes that come with certificate types to Android color
 * resource ids.
 */
package com.quaroren.certcameraskin.entity;

import android.util.SparseIntArray;

import com.quaroren.certcameraskin.R;

/** 不同证件类型颜色适配 */
public class CategoryBgColorMapTable {
    /**
     * Holds the codes 1, 2 and 4, filled once when the class loads.
     */
    private static SparseIntArray bgColorMap ;
    static {
        bgColorMap = new SparseIntArray();
        bgColorMap.put(1, R.color.category_bgcolor_1);
        bgColorMap.put(2, R.color.category_bgcolor_2);
        bgColorMap.put(4, R.color.category_bgcolor_4);
    }

    /**
     * 获取标准接口适用的色彩资源id
     * colorMap 值
     */
    public static int getCategoryBgColor(int bgColor){
        // Codes with no entry fall back to category_bgcolor_1; for example, code 3 gives
        // category_bgcolor_1.
        return bgColorMap.get(bgColor, R.color.category_bgcolor_1);
    }

   }
