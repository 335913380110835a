/*
 * Wraps one editor-row view: a label, a trailing icon that starts hidden and a ViewStub that a
 * caller-chosen editor view of type T replaces. Callers set up the row through chained init
 * methods. initEditor must run before getEditor or the radio-group getEditor overload, because
 * both read the editor field it sets. The nested RadiogroupTowDelegate adapts a two-button
 * RadioGroup editor to a boolean callback, where true means the left button.
 */
package com.quaroren.certparamskin.widgets;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.layouts.BorderRelativeLayout;

public class CertInfoEditorItemDelegate<T extends View> {
    private View view;
    private ImageView imgEditorMoreIcon;
    private TextView txtEditorLabel;
    private ViewStub vsEditor;

    /**
     * Null until initEditor runs. The cast to T is unchecked, so a layout of the wrong type fails
     * only where the caller uses the result as T.
     */
    private T editor;

    public CertInfoEditorItemDelegate(View view) {
        super();
        this.view = view;
        this.imgEditorMoreIcon = (ImageView) ImageView.class.cast(view.findViewById(R.id.imgEditorMoreIcon));
        this.txtEditorLabel = (TextView) TextView.class.cast(view.findViewById(R.id.txtEditorLabel));
        this.vsEditor = (ViewStub) ViewStub.class.cast(view.findViewById(R.id.vsEditor));

        // Hidden by default so rows without a more action show no icon; either initMore overload
        // shows it again.
        imgEditorMoreIcon.setVisibility(View.GONE);
    }

    public final CertInfoEditorItemDelegate<T> initMore(View.OnClickListener listener) {
        this.imgEditorMoreIcon.setVisibility(View.VISIBLE);
        // The listener goes on the whole row, not just the icon. A later initOnClickListener call
        // replaces it.
        this.view.setOnClickListener(listener);
        return this;
    }

    /**
     * Delegates to the one-argument form first, so the icon is both made visible and given the new
     * image.
     */
    public final CertInfoEditorItemDelegate<T> initMore(int iconResourceId, View.OnClickListener listener) {
        initMore(listener);
        this.imgEditorMoreIcon.setImageResource(iconResourceId);
        return this;
    }

    public final CertInfoEditorItemDelegate<T> initLabel(int strResourceId) {
        txtEditorLabel.setText(view.getContext().getString(strResourceId));
        return this;
    }

    public final CertInfoEditorItemDelegate<T> setLableTextColr(int colorRes) {
        txtEditorLabel.setTextColor(view.getContext().getResources().getColor(colorRes));
        return this;
    }

    public final CertInfoEditorItemDelegate<T> initOnClickListener(View.OnClickListener listener) {
        this.view.setOnClickListener(listener);
        return this;
    }

    /**
     * A ViewStub can be inflated only once, so this must run at most once per row. Any getEditor
     * call made before it returns null.
     */
    public final CertInfoEditorItemDelegate<T> initEditor(int resourceId) {
        vsEditor.setLayoutResource(resourceId);
        editor = (T) vsEditor.inflate();
        return this;
    }

    public final T getEditor() {
        return editor;
    }

    /**
     * Only ever turns borders on; false leaves existing borders as they are. The row view must be
     * a BorderRelativeLayout, or the cast throws.
     */
    public void setBorderBottomVisibily(boolean isShow) {
        if(isShow)BorderRelativeLayout.class.cast(view).setBorders(7);
    }

    /**
     * The editor must already be inflated as a RadioGroup. Each call builds a new wrapper, which
     * replaces the group's checked-change listener, then applies both labels and the initial
     * selection.
     */
    public final RadiogroupTowDelegate getEditor(int leftLabelStringResourceId,
                                                 int rightLabelStringResournceId,
                                                 IRadioGroupTowSelectedListener selectedListener,
                                                 Boolean selected
    ) {
        return new RadiogroupTowDelegate(RadioGroup.class.cast(editor), selectedListener)
                .leftLabel(leftLabelStringResourceId)
                .rightLabel(rightLabelStringResournceId)
                .selected(selected);
    }

    /**
     * Receives true when the left button becomes checked and false for any other checked button.
     */
    public interface IRadioGroupTowSelectedListener {
        void onSelected(boolean leftOrRightSelected);
    }

    public static class RadiogroupTowDelegate {
        protected IRadioGroupTowSelectedListener listener;

        RadiogroupTowDelegate(RadioGroup radioGroup, IRadioGroupTowSelectedListener selectedListener) {
            this.listener = selectedListener;
            this.rbLeft = (RadioButton) (RadioButton.class.cast(radioGroup.findViewById(R.id.rbSeekerEditorRadioButtonLeft)));
            this.rbRight = (RadioButton) (RadioButton.class.cast(radioGroup.findViewById(R.id.rbSeekerEditorRadioButtonRight)));

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A non-positive id, such as the -1 RadioGroup uses for a cleared check, is
                    // ignored, so the listener hears only real selections.
                    if (checkedId > 0) {
                        // Any positive id other than the left button's is reported as false,
                        // meaning the right button.
                        listener.onSelected(R.id.rbSeekerEditorRadioButtonLeft == checkedId);
                    }
                }
            });
        }

        RadiogroupTowDelegate leftLabel(int labelStringResourceId) {
            rbLeft.setText(labelStringResourceId);
            return this;
        }

        RadiogroupTowDelegate rightLabel(int labelStringResourceId) {
            rbRight.setText(labelStringResourceId);
            return this;
        }

        /**
         * null clears both buttons, true checks the left one and false the right one. Checking a
         * button here can fire onSelected through the listener set in the constructor.
         */
        public RadiogroupTowDelegate selected(Boolean selected) {
            if (selected == null) {
                rbLeft.setChecked(false);
                rbRight.setChecked(false);
            }
            else if (selected) rbLeft.setChecked(true);
            else rbRight.setChecked(true);
            return this;
        }

        public RadiogroupTowDelegate enabled(boolean enabled) {
            rbLeft.setEnabled(enabled);
            rbRight.setEnabled(enabled);
            return this;
        }

        private RadioButton rbLeft;
        private RadioButton rbRight;
    }

    public CertInfoEditorItemDelegate<T> setVisibility(int visibility){
        view.setVisibility(visibility);
        return this;
    }

}
