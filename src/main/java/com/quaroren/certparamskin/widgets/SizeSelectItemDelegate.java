/*
 * Binds the four text views of one size-selection list item and fills them through chained calls
 * returning this. The border and click setters return void, so they end a chain.
 */
package com.quaroren.certparamskin.widgets;

import android.view.View;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.layouts.BorderRelativeLayout;

public class SizeSelectItemDelegate {

    private TextView textSizeImg;
    private TextView textSizeCn;
    private TextView textSizeNumber;
    private TextView textUse;
    private View view;

    public SizeSelectItemDelegate(View view) {
        this.view=view;
        this.textSizeImg = (TextView) TextView.class.cast(view.findViewById(R.id.textSizeImg));
        this.textSizeCn = (TextView) TextView.class.cast(view.findViewById(R.id.textSizeCn));
        this.textSizeNumber = (TextView) TextView.class.cast(view.findViewById(R.id.textSizeNumber));
        this.textUse = (TextView) TextView.class.cast(view.findViewById(R.id.textUse));
    }



    public SizeSelectItemDelegate initTextSizeImgContent(int rid) {
        textSizeImg.setText(rid);
        return this;
    }
    /**
     * true sets the image text to INVISIBLE, which keeps its layout space; false leaves its
     * current visibility untouched.
     */
    public SizeSelectItemDelegate initTextSizeImgVisible(boolean isVisible) {
        if (isVisible)textSizeImg.setVisibility(View.INVISIBLE);
        return this;
    }


    public SizeSelectItemDelegate initTextSizeCnContent(int rid) {
        textSizeCn.setText(rid);
        return this;
    }

    /**
     * Overload for content that comes as a ready string instead of a string resource id.
     */
    public SizeSelectItemDelegate initTextSizeCnContent(String cnContent) {
        textSizeCn.setText(cnContent);
        return this;
    }

    public SizeSelectItemDelegate initTextSizeNumberContent(int rid) {
        textSizeNumber.setText(rid);
        return this;

    }

    public SizeSelectItemDelegate initTextUseContent(int rid) {
        textUse.setText(rid);
        return this;
    }
    /**
     * Only adds borders, never removes them, and the item view must be a BorderRelativeLayout or
     * the cast throws.
     */
    public void setBordersBottomVisible(boolean isVisible){
        if (isVisible)
            BorderRelativeLayout.class.cast(view).setBorders(7);
    }
     /**
      * The listener covers the whole item view, not any single text field.
      */
     public void setOnclickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
