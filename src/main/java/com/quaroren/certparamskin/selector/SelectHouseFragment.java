/*
 * Shows a list of household-origin values and returns the one the user taps. onCreate loads the
 * CertParamValue list, preferring saved state over the activity's intent extras, before calling
 * super. HouseAdapter shows each value's title as a row. The item click listener puts the tapped
 * entry's value string in a RESULT_OK intent and finishes the activity. The banner has a back row
 * that finishes without a result and a sub-step row.
 */
package com.quaroren.certparamskin.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.quaroren.asclient.entities.respone.CertParamValue;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.widgets.SubBannerDelegate;

import java.util.ArrayList;

public class SelectHouseFragment extends BannerOnePageFragment
{
    /**
     * 生源地的参数数组
     */
    public static final String EXTRA_SELECT_HOUSE_VALUE_KEY = "nativevalues";
    /**
     * 选择户籍的返回结果
     */
    public static final String RESULT_SELECTED_NAVTIVE_VALUE = "navtivevalue";
    
    private static final String TAG = "SelectHouseFragment";

    /**
     * Shared by the adapter and the click listener, so a list position indexes the same entry in
     * both; stays null when neither bundle has the key.
     */
    private ArrayList<CertParamValue> values;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Saved state, when it holds the values, is read instead of the intent extras. values is
        // read before super.onCreate runs.
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey(EXTRA_SELECT_HOUSE_VALUE_KEY))
        {
            bundle = getActivity().getIntent().getExtras();
        }
        // Checked again because the intent extras chosen above may also lack the key, leaving
        // values null.
        if (bundle.containsKey(EXTRA_SELECT_HOUSE_VALUE_KEY))
        {
            values = bundle.getParcelableArrayList(EXTRA_SELECT_HOUSE_VALUE_KEY);
        }
        super.onCreate(savedInstanceState);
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

    @Override
    protected void onCreateContentView(ViewStub contentStub)
    {
        contentStub.setLayoutResource(R.layout.o_listview_bg_huise);
        ListView lstView = (ListView) ListView.class.cast(contentStub.inflate());
        lstView.setAdapter(new HouseAdapter(values, getActivity().getLayoutInflater()));
        lstView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                // position comes straight from the adapter, whose rows are values in order, so
                // position 3 returns values.get(3).getValue(); only the value string is sent back,
                // not the title.
                intent.putExtra(RESULT_SELECTED_NAVTIVE_VALUE, values.get(position).getValue());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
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
                .setText(R.string.please_select_household);

        // 第二层子步骤导航条
        ViewStub bannerStub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        bannerStub2.setLayoutResource(R.layout.c_banner_sub);
        new SubBannerDelegate(bannerStub2.inflate()).setStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    /**
     * Keeps the list reference it is given, and rows map one to one onto it, so getCount, getItem
     * and getItemId all treat the position as the list index.
     */
    static class HouseAdapter extends BaseAdapter
    {
        private ArrayList<CertParamValue> values;
        private LayoutInflater layoutInflater;

        public HouseAdapter(ArrayList<CertParamValue> values, LayoutInflater inflater)
        {
            this.values = values;
            layoutInflater = inflater;
        }

        @Override
        public int getCount()
        {
            return values.size();
        }

        @Override
        public CertParamValue getItem(int position)
        {
            return values.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHoder hoder = null;
            // A row is inflated only when there is none to recycle, and the holder kept in its tag
            // spares a recycled row the cast. The inflated root view is itself the TextView.
            if (convertView == null)
            {
                convertView = layoutInflater.inflate(R.layout.o_textview_48_left_bg, parent, false);
                hoder = new ViewHoder();
                hoder.house = TextView.class.cast(convertView);
                convertView.setTag(hoder);
            }
            else
            {
                hoder = (ViewHoder) ViewHoder.class.cast(convertView.getTag());
            }
            // Text is set on every call because a recycled row still shows the title of its
            // previous position.
            hoder.house.setText(getItem(position).getTitle());
            return convertView;
        }

        static class ViewHoder
        {
            TextView house;
        }

    }
}
