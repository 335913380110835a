/*
 * Lets the user pick a photo background color for a certificate type and hands the choice back to
 * the calling activity. onCreate takes the CertType from the hosting activity's intent.
 * onCreateContentView inflates a radio group and, only when that type carries the background-color
 * parameter, has retrieveParams map each radio button id to its parameter value. Checking a mapped
 * button stores the value and title and calls selectSize, which returns the cert type, color value
 * and color name in a RESULT_OK intent and finishes the activity.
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
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.widgets.SubBannerDelegate;

public class SelectColorFragment extends BannerOnePageFragment
{
    /**
     * 背景颜色
     */
    public static final String EXTRA_BGCOLOR_KEY = "bgcolor_key";
    /**
     * 参数配置信息
     */
    public static final String EXTRA_CERTTYPE_KEY = "certType_key";
    /**
     * 颜色名称
     */
    public static final String EXTRA_RESULT_BACKCOLOR_NAME = "resultBackcolorName";

    private static final String TAG = "SelectColorFragment";

    /**
     * Set in onCreate and read by onCreateContentView and selectSize, so the extra must be in the
     * intent before the fragment is created.
     */
    private CertType certType;
    /**
     * Value and title of the last mapped button checked; both stay null until a check hits an
     * entry in colors.
     */
    private String itemBgColor;
    private String itemBgColorName;
    /**
     * Keyed by radio button view id, not by parameter value id; null until retrieveParams runs.
     */
    private SparseArray<CertParamValue> colors;

    /**
     * A constant's position in values() is the parameter value id of that color, and id_2 is the
     * radio button showing it; NONE maps to view id 0.
     */
    enum BGColor
    {
        NONE(0), RED(R.id.s_shoot_select_color_red), WHITE(R.id.s_shoot_select_color_white), BLUE(R.id.s_shoot_select_color_blue);

        int id_2;

        private BGColor(int id)
        {
            this.id_2 = id;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Nothing in the fragment can work without the cert type, so creation fails at once with a
        // RuntimeException.
        if (!intent.hasExtra(EXTRA_CERTTYPE_KEY))
        {
            throw new RuntimeException("intent param not found - EXTRA_CERTYPE_KEY");
        }
        certType = (CertType) intent.getParcelableExtra(EXTRA_CERTTYPE_KEY);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Rebuilds colors from scratch from every parameter whose name equals the background-color
     * field name. Each value goes under the view id of the BGColor at its id, and ids at or above
     * the enum size are dropped. Example: a value with id 2 selects values()[2] = WHITE and is
     * stored under R.id.s_shoot_select_color_white.
     */
    private void retrieveParams(CertType certType)
    {
        colors = new SparseArray<CertParamValue>();

        String colorfeild = CertParamConstantEnum.BGCOLOR.getFieldName();

        int colorsize = BGColor.values().length;

        for (CertParamType param : certType.getParams())
        {
            String fieldname = param.getName();
            
            if (colorfeild.equals(fieldname)) 
            {
                for (CertParamValue value : param.getValues())
                {
                    int id = value.getId();
                    if (id  < colorsize) 
                    {
                        colors.append(BGColor.values()[id].id_2, value);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub)
    {
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();

        // 第一层顶部导航条
        ViewStub bannerStub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
        View view = bannerStub1.inflate();

        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
        TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle))
                .setText(R.string.s_shoot_select_certColor);

        // 第二层子步骤导航条
        ViewStub bannerStub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        bannerStub2.setLayoutResource(R.layout.c_banner_sub);
        new SubBannerDelegate(bannerStub2.inflate()).setStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub)
    {
        contentStub.setLayoutResource(R.layout.s_shoot_select_color);
        RadioGroup group = RadioGroup.class.cast(contentStub.inflate().findViewById(R.id.s_select_color_group));
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // colors is still null unless the background-color branch below has run; a check
                // on a button with no mapped value is ignored.
                CertParamValue value = colors == null ? null : colors.get(checkedId);
                if (value == null)
                {
                    return;
                }
                itemBgColor = value.getValue();
                itemBgColorName = value.getTitle();
            }

        });
        group.setEnabled(true);

        // 只有包含背景颜色的时候进行下一步
        if (CertUtil.isContainerKey(certType.getParams(), CertParamConstantEnum.BGCOLOR.getFieldName()))
        {
            retrieveParams(certType);
            // Unchecks the white button before the finishing listener is attached.
            RadioButton.class.cast(group.findViewById(R.id.s_shoot_select_color_white)).setChecked(false);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    CertParamValue value = colors.get(checkedId);
                    if (value == null)
                    {
                        return;
                    }
                    itemBgColor = value.getValue();
                    itemBgColorName = value.getTitle();
                    selectSize(certType);
                }

            });
        }
    }

    /**
     * The cert type goes back unchanged next to the chosen color value and name, and finishing
     * right away closes the selector.
     */
    private void selectSize(CertType certType)
    {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CERTTYPE_KEY, certType);
        intent.putExtra(EXTRA_BGCOLOR_KEY, itemBgColor);
        intent.putExtra(EXTRA_RESULT_BACKCOLOR_NAME, itemBgColorName);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
