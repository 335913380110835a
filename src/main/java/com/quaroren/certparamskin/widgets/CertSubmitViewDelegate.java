/*
 * Builds and refreshes the optional rows of a certificate submission form inside parentView. It
 * picks which of the household, identity type, identity number and background-colour rows to show
 * from the CertType's parameter set. Each row has its own ViewStub and is inflated the first time
 * its parameter appears. Later initView calls clear and re-show an existing row, or clear and hide
 * it when the parameter is absent. Callers supply the CertType through the constructor or
 * setCertType, call initView, then read values back through the getters.
 */
package com.quaroren.certparamskin.widgets;

import android.content.res.Resources;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.layouts.BorderEditText;
import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.certparamskin.util.CertUtil;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.commonskin.util.Method;
import com.quaroren.commonskin.widgets.AutoComAdapter;
import com.quaroren.commonskin.widgets.MyTextWatcher;

import org.apache.commons.lang3.StringUtils;

public class CertSubmitViewDelegate {

    private CertInfoEditorItemDelegate<TextView> backColorSelector;
    private CertInfoEditorItemDelegate<TextView> identityType;
    private CertInfoEditorItemDelegate<BorderEditText> identityNumber;
    private CertInfoEditorItemDelegate<TextView> houseHold;
    private CertInfoEditorItemDelegate<AutoCompleteTextView> email;
    private CertInfoEditorItemDelegate<BorderEditText> tell;
    /**
     * Holds only the most recently inflated stub, because each init method overwrites it, so it is
     * not a handle on any particular row.
     */
    private ViewStub stub;

    /**
     * These handlers are fixed at construction and attached to their rows when each row is first
     * inflated.
     */
    private final View.OnClickListener onClickOnIdentityTypeListener;
    private final View.OnClickListener onClickOnHouseHolderListener;
    private final View.OnClickListener onClickOnBackcolorListener;
    private Resources res;
    private View parentView;
    private CertType typeResEntity;

    public CertSubmitViewDelegate(View parentView,
                                  CertType typeResEntity,
                                  View.OnClickListener onClickIndentityTypeListener,
                                  View.OnClickListener onClickHouseHoderListener,
                                  View.OnClickListener onClickOnBackcolorListener) {
        this.typeResEntity = typeResEntity;
        this.parentView = parentView;
        this.res = parentView.getResources();

        this.onClickOnIdentityTypeListener = onClickIndentityTypeListener;
        this.onClickOnHouseHolderListener = onClickHouseHoderListener;
        this.onClickOnBackcolorListener = onClickOnBackcolorListener;
    }

    //仅更新参数不清空内容
    public void setCertType(CertType certType) {
        // No rows change here; initView must be called afterwards for the new parameter set to
        // affect which rows are shown.
        this.typeResEntity = certType;
    }

    /**
     * Nothing changes when getParams() is null, so rows from an earlier type keep their state.
     * Otherwise each of the four parameters follows the same rule. Present and never inflated
     * means inflate. Present and already inflated means reset and show. Absent means clear and
     * hide, if the row exists.
     */
    public void initView() {
        if (typeResEntity.getParams() != null) {

            // For example, a type whose params hold only the IDCODE field inflates or resets the
            // identity number row. It also clears and hides any household, identity type and
            // background rows already built.
            if (CertUtil.isContainerKey(typeResEntity.getParams(), CertParamConstantEnum.NATIVECODE.getFieldName())) {

                // An existing row is reset instead of re-initialised, because its stub was
                // consumed by the first inflate and the init path must not run twice.
                if (houseHold == null) {
                    initHouseHold();
                } else resetHouseHold();

            } else {
                if (houseHold != null) {
                    // Text is cleared before hiding so a value chosen under a previous type does
                    // not stay in a hidden row.
                    houseHold.getEditor().setText("");
                    houseHold.setVisibility(View.GONE);
                }
            }

            if (CertUtil.isContainerKey(typeResEntity.getParams(), CertParamConstantEnum.IDTYPE.getFieldName())) {

                if (identityType == null) {
                    initidentityType();
                } else resetIdentityType();

            } else {
                if (identityType != null) {
                    identityType.getEditor().setText("");
                    identityType.setVisibility(View.GONE);
                }
            }
            if (CertUtil.isContainerKey(typeResEntity.getParams(), CertParamConstantEnum.IDCODE.getFieldName())) {

                if (identityNumber == null) {
                    initidentityNumber();
                } else resetIdentityNumber();

            } else {
                if (identityNumber != null) {
                    identityNumber.getEditor().setText("");
                    identityNumber.setVisibility(View.GONE);
                }
            }

            if (CertUtil.isContainerKey(typeResEntity.getParams(), CertParamConstantEnum.BGCOLOR.getFieldName())) {

                if (backColorSelector == null) {
                    initBackcolor();
                } else resetBackcolor();

            } else {
                if (backColorSelector != null) {
                    backColorSelector.getEditor().setText("");
                    backColorSelector.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Restores the selection hint, empties the chosen value and makes the row visible again.
     * Before the row exists, the null check makes this do nothing.
     */
    private void resetHouseHold() {
        if (houseHold != null) {
            houseHold.getEditor().setHint(R.string.select_title);
            houseHold.getEditor().setText("");
            houseHold.setVisibility(View.VISIBLE);
        }
    }

    private void resetIdentityType() {
        if (identityType != null) {
            identityType.getEditor().setHint(R.string.select_title);
            identityType.getEditor().setText("");
            identityType.setVisibility(View.VISIBLE);
        }

    }

    private void resetBackcolor() {
        if (backColorSelector != null) {
            backColorSelector.getEditor().setHint(R.string.select_title);
            backColorSelector.getEditor().setText("");
            backColorSelector.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the free-input hint rather than the selection hint, matching what initidentityNumber
     * sets.
     */
    private void resetIdentityNumber() {
        if (identityNumber != null) {
            identityNumber.getEditor().setHint(R.string.s_submit_input_hint);
            identityNumber.getEditor().setText("");
            identityNumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the four resets above, this one and resetPhome keep the current text and restore only
     * the hint and visibility.
     */
    private void resetEmai() {
        if (email != null) {
            email.getEditor().setHint(R.string.s_submit_email_hint);
            email.setVisibility(View.VISIBLE);
        }
    }

    private void resetPhome() {
        if (tell != null) {
            tell.getEditor().setHint(R.string.s_submit_tel_hint);
            tell.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the shared s_editor_item row into the household stub, then fills the row's inner
     * stub with a TextView editor. The getEditor calls must come after initEditor, since the
     * editor field is null until then.
     */
    private void initHouseHold() {
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsHousehold));
        stub.setLayoutResource(R.layout.s_editor_item);
        houseHold = new CertInfoEditorItemDelegate<TextView>(stub.inflate());
        houseHold.initLabel(R.string.s_submit_household);
        houseHold.initEditor(R.layout.o_textview);
        houseHold.initMore(onClickOnHouseHolderListener);
        houseHold.setLableTextColr(R.color.black_3333333);
        houseHold.getEditor().setHint(R.string.select_title);
        houseHold.setBorderBottomVisibily(true);
        houseHold.getEditor().setGravity(Gravity.RIGHT);
    }

    /**
     * Built the same way as the household row, with its own stub, label and listener. Clicks
     * anywhere on the row go to onClickOnIdentityTypeListener.
     */
    private void initidentityType() {
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsIdentityType));
        stub.setLayoutResource(R.layout.s_editor_item);
        identityType = new CertInfoEditorItemDelegate<TextView>(stub.inflate());
        identityType.initLabel(R.string.s_submit_identityType_lable);
        identityType.setLableTextColr(R.color.black_3333333);
        identityType.initEditor(R.layout.o_textview);
        identityType.getEditor().setHint(R.string.select_title);
        identityType.initMore(onClickOnIdentityTypeListener);
        identityType.setBorderBottomVisibily(true);
        identityType.getEditor().setGravity(Gravity.RIGHT);
    }

    /**
     * Unlike the selection rows, this one has an editable BorderEditText and gets no more icon or
     * row click listener.
     */
    private void initidentityNumber() {
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsIdentityNumber));
        stub.setLayoutResource(R.layout.s_editor_item);
        identityNumber = new CertInfoEditorItemDelegate<BorderEditText>(stub.inflate());
        identityNumber.initLabel(R.string.s_submit_identityNumber_lable);
        identityNumber.setLableTextColr(R.color.black_3333333);
        identityNumber.initEditor(R.layout.o_borderedittext);
        identityNumber.getEditor().setHint(R.string.s_submit_input_hint);
        // setRawInputType only chooses the soft keyboard type (numeric with decimal point) without
        // installing a key listener, so typed characters are not filtered here.
        identityNumber.getEditor().setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        identityNumber.setBorderBottomVisibily(true);
        identityNumber.getEditor().setGravity(Gravity.RIGHT);
        identityNumber.getEditor().setEnabled(true);
    }

    /**
     * Same construction as the other selection rows, with clicks on the row sent to
     * onClickOnBackcolorListener.
     */
    private void initBackcolor() {
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsBackcolor));
        stub.setLayoutResource(R.layout.s_editor_item);
        backColorSelector = new CertInfoEditorItemDelegate<TextView>(stub.inflate());
        backColorSelector.initLabel(R.string.s_submit_backcolor_lable);
        backColorSelector.setLableTextColr(R.color.black_3333333);
        backColorSelector.initEditor(R.layout.o_textview);
        backColorSelector.getEditor().setHint(R.string.select_title);
        backColorSelector.initMore(onClickOnBackcolorListener);
        backColorSelector.setBorderBottomVisibily(true);
        backColorSelector.getEditor().setGravity(Gravity.RIGHT);
    }


    /**
     * For an authenticated user with a non-blank account email, that email is filled in and the
     * field is locked. Otherwise any non-empty remembered temporary email is filled in and the
     * field stays editable. Without authentication the field starts empty.
     */
    private void initEmail() {
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsEmail));
        stub.setLayoutResource(R.layout.s_editor_item);
        email = new CertInfoEditorItemDelegate<AutoCompleteTextView>(stub.inflate());
        email.initLabel(R.string.s_submit_email_lable);
        email.setLableTextColr(R.color.black_3333333);
        email.initEditor(R.layout.o_autocompletetextview);
        email.getEditor().setHint(R.string.s_submit_email_hint);
        email.setBorderBottomVisibily(true);
        email.getEditor().setGravity(Gravity.RIGHT);

        if (SecurityContextHolder.getContext().isAuthenticated()) {
            if (StringUtils.isNotBlank(((EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getEmail())) {
                email.getEditor().setText(((EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal()).getEmail());
                email.getEditor().setEnabled(false);
            } else {
                if (!StringUtils.isEmpty(RememberMe.get().getTempEmail()))
                    email.getEditor().setText(RememberMe.get().getTempEmail());
                email.getEditor().setEnabled(true);
                email.getEditor().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(email.getEditor().getText()))
                            email.getEditor().setHint(R.string.s_submit_email_hint);
                        else
                            email.getEditor().setHint("");
                    }
                });
            }
        }
        // The suggestion adapter and text watcher are attached in every case, and after any
        // prefill, so text set above does not pass through the watcher.
        AutoComAdapter autoComAdapter = new AutoComAdapter(parentView.getContext());
        email.getEditor().setAdapter(autoComAdapter);
        email.getEditor().addTextChangedListener(new MyTextWatcher(autoComAdapter, email.getEditor()));
    }


    /**
     * DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so unlike the
     * identity number row, typed text is filtered.
     */
    private void initMobile() {
        //tell
        stub = (ViewStub) ViewStub.class.cast(parentView.findViewById(R.id.VsTel));
        stub.setLayoutResource(R.layout.s_editor_item);
        tell = new CertInfoEditorItemDelegate<BorderEditText>(stub.inflate());
        tell.initLabel(R.string.s_submit_tel_lable);
        tell.setLableTextColr(R.color.black_3333333);
        tell.initEditor(R.layout.o_borderedittext);
        tell.getEditor().setHint(R.string.s_submit_tel_hint);
        tell.getEditor().setGravity(Gravity.RIGHT);
        tell.setBorderBottomVisibily(true);
        tell.getEditor().setKeyListener(new DigitsKeyListener(false, true));
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            EndUser endUser = (EndUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            // When the profile mobile is non-blank and the login also passes Method.isMobileNO,
            // the login wins because it is assigned last. If neither qualifies, the field stays
            // empty and editable.
            String mobile = null;
            if (StringUtils.isNotBlank(endUser.getMobile())) mobile = endUser.getMobile();
            if (Method.isMobileNO(endUser.getLogin())) mobile = endUser.getLogin();
            if (mobile != null) {
                tell.getEditor().setText(mobile);
                tell.getEditor().setEnabled(false);
            }
        }
    }

    /**
     * Each getter returns null for a row that has not yet been inflated.
     */
    public CertInfoEditorItemDelegate<TextView> getBackcolor() {
        return backColorSelector;
    }

    public CertInfoEditorItemDelegate<TextView> getHouseHold() {
        return houseHold;
    }

    public CertInfoEditorItemDelegate<TextView> getIdentityType() {
        return identityType;
    }

    public CertInfoEditorItemDelegate<BorderEditText> getIdentityNumber() {
        return identityNumber;
    }

    public CertInfoEditorItemDelegate<AutoCompleteTextView> getEmail() {
        return email;
    }

    public CertInfoEditorItemDelegate<BorderEditText> getTell() {
        return tell;
    }
}
