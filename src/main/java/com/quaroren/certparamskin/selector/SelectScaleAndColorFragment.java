/*
 * Lets the user pick a certificate photo size and background colour for the CertType passed in the
 * hosting activity's intent, then hands the choice back through setResult and finishes the
 * activity. onCreate must read the CertType before onCreateContentView builds the screen. The
 * content step adds one size row for each child type whose name matches a known label, rebuilds
 * the shared colors map from that child and enables the colour RadioGroup. The group's listener
 * stores the picked colour in itemBgColor, and selectSize sends it back with the clicked type.
 * When no child matches but the parent itself carries a background-colour parameter, the size area
 * is hidden and picking a colour returns at once.
 */
package com.quaroren.certparamskin.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.quaroren.appas.restentities.certphoto.CertParamConstantEnum;
import com.quaroren.asclient.entities.respone.CertParamType;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.certparamskin.util.CertUtil;
import com.quaroren.certparamskin.widgets.SizeSelectItemDelegate;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.widgets.SubBannerDelegate;

public class SelectScaleAndColorFragment extends BannerOnePageFragment {
    private static final String TAG = SelectScaleAndColorFragment.class.getSimpleName();
    /**
     * Result extra holding the chosen colour string taken from a CertParamValue; it can be null
     * when the checked button has no mapped value.
     */
    public static final String EXTRA_BGCOLOR_KEY = "bgcolor_key";
    /**
     * Used both to read the input CertType from the launching intent and to return the chosen type
     * in the result.
     */
    public static final String EXTRA_CERTTYPE_KEY = "certType_key";

    private CertType certType;
    private SizeSelectItemDelegate size1;
    private SizeSelectItemDelegate size2;
    private SizeSelectItemDelegate sizeb1;
    private SizeSelectItemDelegate sizeb2;
    private SizeSelectItemDelegate sizes1;
    private SizeSelectItemDelegate sizes2;
    /**
     * Maps a colour RadioButton id to the server value for that colour; each retrieveParams call
     * replaces it, so the last matched type's colours are the ones used.
     */
    private SparseArray<CertParamValue> colors;
    /**
     * Colour value of the currently checked button, read by selectSize; null until a button with a
     * mapped value is checked.
     */
    private String itemBgColor;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();

        // The screen is built from this type, so a missing extra fails here instead of later on a
        // null type.
        if (!intent.hasExtra(EXTRA_CERTTYPE_KEY)) {
            throw new RuntimeException("intent param not found - EXTRA_CERTYPE_KEY");
        }

        certType = intent.getParcelableExtra(EXTRA_CERTTYPE_KEY);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Indexed by ordinal: a colour value's numeric id selects the constant, whose id_2 is the
     * RadioButton that shows that colour. NONE uses 0, so a value with id 0 is stored under key 0,
     * which belongs to no button in the group.
     */
    enum BGColor {
        NONE(0),
        RED(R.id.s_shoot_select_color_red),
        WHITE(R.id.s_shoot_select_color_white),
        BLUE(R.id.s_shoot_select_color_blue);
        int id_2;

        BGColor(int id) {
            id_2 = id;
        }
    }

    /**
     * Replaces colors with the background-colour values of the given type, keyed by button id.
     * Only the param whose name equals the BGCOLOR field name is read, and values whose id is not
     * below the enum size of 4 are dropped. For example, id 2 gives WHITE and is stored under
     * s_shoot_select_color_white, while id 7 is ignored.
     */
    private void retrieveParams(CertType certType) {
        colors = new SparseArray<>();
        String colorfield = CertParamConstantEnum.BGCOLOR.getFieldName();
        int colorsize = BGColor.values().length;
        for (CertParamType param : certType.getParams()) {
            String fieldname = param.getName();
            if (colorfield.equals(fieldname)) {
                for (CertParamValue value : param.getValues()) {
                    int id = value.getId();
                    if (id < colorsize) {
                        colors.append(BGColor.values()[id].id_2, value);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();

        ViewStub bannerStub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
        View view = bannerStub1.inflate();
        // Back closes the screen without setting a result.
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle)).setText(R.string.s_shoot_select_sizeColor);

        ViewStub bannerStub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        bannerStub2.setLayoutResource(R.layout.c_banner_sub);
        // Shows the parameter-submit step in the progress sub-banner.
        new SubBannerDelegate(bannerStub2.inflate()).setStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.s_shoot_select_sizecolor);
        View view = contentStub.inflate();

        RadioGroup group = RadioGroup.class.cast(view.findViewById(R.id.s_select_sizecolor_group));
        // Checking a button only records its colour; nothing is returned until a size row is
        // clicked. If colors is still null or has no entry for the id, itemBgColor becomes null.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                CertParamValue value = colors == null ? null : colors.get(checkedId);
                itemBgColor = value == null ? null : value.getValue();
            }
        });
        // The enabled state serves as a flag that records whether any child type matched a known
        // size label.
        group.setEnabled(false);
        for (CertType certTypeItem : certType.getChilds()) {
            // Only the text before the first '(' is compared, so every child name must contain
            // '('. Without one, indexOf gives -1 and substring throws.
            String name = certTypeItem.getName().substring(0, certTypeItem.getName().indexOf("("));
            // Each of the six labels has its own stub. A matched child gets a size row, and its
            // colours become the group's colour map.
            if (name.equals(getString(R.string.s_select_size_cn_1))) {
                init1(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_1)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            } else if (name.equals(getString(R.string.s_select_size_img_s) + getString(R.string.s_select_size_cn_1))) {
                inits1(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_2)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            } else if (name.equals(getString(R.string.s_select_size_img_b) + getString(R.string.s_select_size_cn_1))) {
                initb1(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_3)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            } else if (name.equals(getString(R.string.s_select_size_cn_2))) {
                init2(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_4)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            } else if (name.equals(getString(R.string.s_select_size_img_s) + getString(R.string.s_select_size_cn_2))) {
                inits2(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_5)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            } else if (name.equals(getString(R.string.s_select_size_img_b) + getString(R.string.s_select_size_cn_2))) {
                initb2(certTypeItem, ViewStub.class.cast(view.findViewById(R.id.s_shoot_select_size_viewStub_6)));
                retrieveParams(certTypeItem);
                group.setEnabled(true);
            }
        }
        // Checking RED fires the first listener, so a default colour is stored before any size row
        // can be clicked.
        if (group.isEnabled()) {
            group.check(BGColor.RED.id_2);
        } else if (CertUtil.isContainerKey(certType.getParams(), CertParamConstantEnum.BGCOLOR.getFieldName())) {
            group.setEnabled(true);
            retrieveParams(certType);
            RadioButton.class.cast(group.findViewById(R.id.s_shoot_select_color_white)).setChecked(false);
            // No size rows exist in this mode, so the size section is hidden.
            view.findViewById(R.id.s_shoot_select_size).setVisibility(View.GONE);
            // Replaces the listener so that picking a mapped colour immediately returns the parent
            // type; buttons with no mapped value are ignored.
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (colors.get(checkedId) == null) {
                        return;
                    }
                    itemBgColor = colors.get(checkedId).getValue();
                    selectSize(certType);
                }
            });

        }


    }

    /**
     * Returns the given type and the current itemBgColor to the caller with RESULT_OK and closes
     * the activity; the colour may be null if no mapped button was checked.
     */
    private void selectSize(CertType certType) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_CERTTYPE_KEY, certType);
        resultIntent.putExtra(EXTRA_BGCOLOR_KEY, itemBgColor);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    /**
     * Fills the row for the first size label, including the small-image text, and wires its click
     * to return this child type with the current colour. The other five row builders follow the
     * same pattern with different label strings.
     */
    private void init1(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        size1 = new SizeSelectItemDelegate(stub.inflate());
        size1.initTextSizeCnContent(R.string.s_select_size_cn_1);
        size1.initTextSizeImgContent(R.string.s_select_size_img_s);
        size1.initTextSizeImgVisible(true);
        size1.initTextSizeNumberContent(R.string.s_select_size_number_1);
        size1.initTextUseContent(R.string.s_select_size_use_1);
        size1.setBordersBottomVisible(true);
        size1.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

    private void inits1(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        sizes1 = new SizeSelectItemDelegate(stub.inflate());
        sizes1.initTextSizeCnContent(R.string.s_select_size_cn_1);
        sizes1.initTextSizeImgContent(R.string.s_select_size_img_s);
        sizes1.initTextSizeNumberContent(R.string.s_select_size_number_s1);
        sizes1.initTextUseContent(R.string.s_select_size_use_s1);
        sizes1.setBordersBottomVisible(true);
        sizes1.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

    private void initb1(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        sizeb1 = new SizeSelectItemDelegate(stub.inflate());
        sizeb1.initTextSizeCnContent(R.string.s_select_size_cn_1);
        sizeb1.initTextSizeImgContent(R.string.s_select_size_img_b);
        sizeb1.initTextSizeNumberContent(R.string.s_select_size_number_b1);
        sizeb1.initTextUseContent(R.string.s_select_size_use_b1);
        sizeb1.setBordersBottomVisible(true);
        sizeb1.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

    private void init2(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        size2 = new SizeSelectItemDelegate(stub.inflate());
        size2.initTextSizeCnContent(R.string.s_select_size_cn_2);
        size2.initTextSizeImgVisible(true);
        size2.initTextSizeNumberContent(R.string.s_select_size_number_2);
        size2.initTextUseContent(R.string.s_select_size_use_2);

        size2.setBordersBottomVisible(true);
        size2.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

    private void inits2(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        sizes2 = new SizeSelectItemDelegate(stub.inflate());
        sizes2.initTextSizeCnContent(R.string.s_select_size_cn_2);
        sizes2.initTextSizeImgContent(R.string.s_select_size_img_s);
        sizes2.initTextSizeNumberContent(R.string.s_select_size_number_s2);
        sizes2.initTextUseContent(R.string.s_select_size_use_s2);
        sizes2.setBordersBottomVisible(true);
        sizes2.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

    private void initb2(final CertType certType, ViewStub stub) {
        stub.setLayoutResource(R.layout.s_shoot_select_size_item);
        sizeb2 = new SizeSelectItemDelegate(stub.inflate());
        sizeb2.initTextSizeCnContent(R.string.s_select_size_cn_2);
        sizeb2.initTextSizeImgContent(R.string.s_select_size_img_b);
        sizeb2.initTextSizeNumberContent(R.string.s_select_size_number_b2);
        sizeb2.initTextUseContent(R.string.s_select_size_use_b2);
        sizeb2.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSize(certType);
            }
        });
    }

}
