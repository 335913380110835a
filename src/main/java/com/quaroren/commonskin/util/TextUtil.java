/*
 * Wraps text in a SpannableStringBuilder and colors one range of it. The second overload can add
 * more colored ranges to an existing builder.
 */
package com.quaroren.commonskin.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class TextUtil {
    
    public static SpannableStringBuilder getSpannableString(String text,int color,int startIndex,int endIndex){
        // Indices follow the span rules: start inclusive, end exclusive, within 0 and text length.
        // For example, "Total: 12" with 7 and 9 colors "12".
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(color); 
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the range end takes the color, and text
        // inserted at the start does not.
        style.setSpan(blackSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
    
    public static SpannableStringBuilder getSpannableString(SpannableStringBuilder style,String text,int color,int startIndex,int endIndex){
        // text is used only when no builder is passed in. An existing builder keeps its content
        // and earlier spans, so calls can be chained to color several ranges.
        if(style == null){
            style = new SpannableStringBuilder(text);
        }
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(color); 
        style.setSpan(blackSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
}
