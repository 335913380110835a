/*
 * Lists the child types of the CertType given in the hosting activity's intent by name and returns
 * the tapped one to the caller. onCreate must read the type before onCreateContentView builds the
 * adapter over its children. A tap puts the child at that position into the RESULT_SELECT_NATION
 * extra, sets RESULT_OK and finishes the activity, while the back button finishes without a
 * result.
 */
package com.quaroren.certparamskin.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.widgets.SubBannerDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectVisaNationalsFragment extends BannerOnePageFragment {
    private static final String TAG = SelectVisaNationalsFragment.class.getSimpleName();
    public static final String EXTRA_CERTTYPE_KEY = "certType_key";
    public static final String RESULT_SELECT_NATION = "select_nation";

    private CertType certType;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The list is built from this type, so a launching intent without it fails here.
        if (!intent.hasExtra(EXTRA_CERTTYPE_KEY)) {
            throw new RuntimeException("certtype not found");
        }
        certType = intent.getParcelableExtra(EXTRA_CERTTYPE_KEY);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.o_listview_no_driver);
        ListView listView = ListView.class.cast(contentStub.inflate());
        final CountryAdapter adapter = new CountryAdapter(certType.getChilds(), getActivity().getLayoutInflater());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent resultIntent = new Intent();
                // The cast selects the Parcelable overload of putExtra. The position indexes the
                // adapter's list, which has the same order the rows were drawn in.
                resultIntent.putExtra(RESULT_SELECT_NATION, (Parcelable) adapter.getData().get(position));
                getActivity().setResult(Activity.RESULT_OK, resultIntent);
                getActivity().finish();
            }
        });
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_banner_two_viewstub);
        bannerView = bannerStub.inflate();

        ViewStub bannerStub1 = (ViewStub) bannerView.findViewById(R.id.viewStub1);
        bannerStub1.setLayoutResource(R.layout.c_banner_onlyback);
        View view = bannerStub1.inflate();
        TextView.class.cast(view.findViewById(R.id.txtTopBannerTitle)).setText(R.string.s_select_country);
        view.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ViewStub bannerStub2 = (ViewStub) bannerView.findViewById(R.id.viewStub2);
        bannerStub2.setLayoutResource(R.layout.c_banner_sub);
        new SubBannerDelegate(bannerStub2.inflate()).setStep(SubBannerDelegate.Step.PARAMSUBMIT);
    }

    /**
     * Holds the row's TextView in the recycled view's tag so that getView can reuse it without
     * another lookup.
     */
    static class ViewHoder {
        TextView textView;
    }

    /**
     * Copies the child set into a list once, because a Set has no positions. Rows, getItem and the
     * click handler all read that list.
     */
    class CountryAdapter extends BaseAdapter {
        private Set<CertType> set;
        private LayoutInflater inflater;
        private ArrayList<CertType> list;

        public CountryAdapter(Set<CertType> list, LayoutInflater inflater) {
            this.set = list;
            this.inflater = inflater;
            this.list = new ArrayList<>(this.set);
        }

        @Override
        public int getCount() {
            // Matches the list size as long as the set is not changed after construction, since
            // the list was copied from it.
            return set.size();
        }

        @Override
        public CertType getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<CertType> getData ()
        {
            return list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder;
            if (null == convertView) {
                // The row layout's root is itself the TextView, so the inflated view is cast
                // directly.
                convertView = inflater.inflate(R.layout.o_textview_48_left, parent, false);
                hoder = new ViewHoder();
                hoder.textView = TextView.class.cast(convertView);
                convertView.setTag(hoder);

            } else {
                hoder = ViewHoder.class.cast(convertView.getTag());
            }
            hoder.textView.setText(getItem(position).getName());
            return convertView;
        }
    }
}
