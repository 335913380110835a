/*
 * Connects the select-all check box and the action button in the delete bar to the fragment.
 * Checking or unchecking the box is passed on to the select listener as select-all or select-none.
 * Clicks on the button go straight to the listener given at construction. The owner can also swap
 * the box's drawable, uncheck it, or click the button from code.
 */
package com.quaroren.certlibskin;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CertPhotoBtnSelectorDelegate {
    private Button btnGoto;
    private CheckBox cbSelectAll;
    private CredPhotoLibFragment.ICertphotoSelectListener selectListener;
    private Resources res;

    CertPhotoBtnSelectorDelegate(View parentView, CredPhotoLibFragment.ICertphotoSelectListener selectListener,
                                 View.OnClickListener onPayClickListener) {
        this.res =parentView.getResources();
        this.selectListener = selectListener;
        btnGoto = Button.class.cast(parentView.findViewById(R.id.certphoto_delete_btn));
        cbSelectAll = CheckBox.class.cast(parentView.findViewById(R.id.selectAll));
        // Field initializers run before the constructor body, so onSelectAllChangeListener is
        // already non-null when it is registered here.
        cbSelectAll.setOnCheckedChangeListener(onSelectAllChangeListener);
        btnGoto.setOnClickListener(onPayClickListener);
    }

    /**
     * Only the drawable changes and the checked state stays as it is, so no select callback fires.
     */
    void onSelectedAllNotityUpdateUi(boolean selectedAll) {
        if (selectedAll) {
            cbSelectAll.setButtonDrawable(R.drawable.s_check);
        } else {
            cbSelectAll.setButtonDrawable(R.drawable.s_select_check);
        }
    }
    void clearCBSelectAll(){
        // If the box was checked, this fires onSelectAllChangeListener, which calls onSelectNone
        // on the current listener; an already unchecked box fires nothing.
        cbSelectAll.setChecked(false);
    }
    void setTrolleySelectListener(CredPhotoLibFragment.ICertphotoSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private CompoundButton.OnCheckedChangeListener onSelectAllChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            // The new checked state alone picks the callback, so the listener set last by the
            // constructor or setTrolleySelectListener receives it.
            if (checked) {
                selectListener.onSelectAll();
            } else {
                selectListener.onSelectNone();
            }
        }
    };

    public void btnGotoPerformClick() {
        btnGoto.performClick();
    }

}
