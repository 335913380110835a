/*
 * Lets the user pick a district for a certificate type whose base id arrives in the host
 * activity's intent. The screen inflates a ListView, fetches the top-level districts
 * asynchronously and lists their names. Tapping an entry that has children drills down in place
 * and remembers the parent's name with a suffix. Tapping a leaf prepends that remembered name to
 * the leaf's name, returns the district under RESULT_DISTRICT_KEY with RESULT_OK and finishes the
 * activity. The banner's back button finishes without setting a result.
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
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.district.GetDistrictsByCertTypeBaseIdExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;

import java.util.List;

/**
 * 选择市
 * 
 * 
 */
public class SelectAreaFragment extends BannerOnePageFragment {
	/**
	 * Read once in onCreate from the activity's intent and passed to the district executor.
	 */
	private String certTypeBasicID;

	public static final String EXTRA_GET_CERTTYPE_BASIC_ID = "exter_get_certtype_basic_id";
	
	private static final String TAG = "SelectAreaFragment";

	private ProgressAsyncTask<Void, Integer, ResponseList<District>> task;
	private ListView listView;
	private DistrictListAdapter adapter;
	/**
	 * Parent name plus its suffix. It is null until a parent is tapped, so a leaf at the top level
	 * keeps its own name.
	 */
	private String disctrictName;
	public static final String RESULT_DISTRICT_KEY="result_districitkey";
	@Override
	public void onCreate(Bundle savadInstanceState) {
		super.onCreate(savadInstanceState);
		certTypeBasicID = getActivity().getIntent().getStringExtra(EXTRA_GET_CERTTYPE_BASIC_ID);
	}

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		 contentStub.setLayoutResource(R.layout.o_listview_no_driver);
		 this.listView = ListView.class.cast(contentStub.inflate());
		 this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				District district = adapter.getItem(position);
				// A null or empty child list marks a leaf.
				if(district.getChilds()==null || district.getChilds().isEmpty()){
					// Example: tapping parent "A" stores "A" plus the suffix. Tapping leaf "B"
					// then yields that prefix followed by "B".
					disctrictName = (disctrictName == null ? "" : disctrictName) + district.getName();
					// Renames the district object inside the adapter's list, so the parcel that is
					// returned carries the combined name.
					district.setName(disctrictName);
					Intent intent = new Intent();
					intent.putExtra(RESULT_DISTRICT_KEY,district);
					getActivity().setResult(Activity.RESULT_OK,intent);
					getActivity().finish();
				}else{
					// Only the latest parent is kept. A deeper nesting level would replace the
					// prefix rather than extend it.
					disctrictName = district.getName()+"省";;
					// Empties the list of the level being left before the adapter switches to the
					// children. The upper level is lost, so the only way back is to leave the
					// screen.
					adapter.getData().clear();
					adapter.listData = district.getChilds();
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				
			}
			 
		 });
		 // Called last, after listView and its click listener exist, because the fetch callback
		 // binds the adapter to listView.
		 this.getDistrictList();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		 bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
	     bannerView = bannerStub.inflate();

	        bannerView.findViewById(R.id.btnBannerBack).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                getActivity().finish();
	            }
	        });
	        TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle)).setText(R.string.s_shoot_city);
		
	}

	private void getDistrictList() {
		GetDistrictsByCertTypeBaseIdExecutor exec = new GetDistrictsByCertTypeBaseIdExecutor(certTypeBasicID);
		task = new StandarJsonServiceAsyncTask<ResponseList<District>>(exec,	new IDataPopulate<ResponseList<District>>() {
					@Override
					public void onData(IExecutor<ResponseList<District>> provider,
							ResponseList<District> response) {
						if (response.isSuccess()) {
							List<District> data = response.getData();
							// A null or empty response leaves the list unchanged and shows nothing
							// to the user.
							if (data == null || data.size() == 0) {
								return;
							}
							// The first response creates the adapter; later responses reuse it and
							// swap in the new list.
							if(adapter == null){
								adapter = new DistrictListAdapter(LayoutInflater.from(getActivity()), data);
							}else{
								adapter.getData().clear();
								adapter.listData = data;
							}
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
								
						}
					}
				}, getActivity(), TAG);
		task.exec();
	}


	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// The fetch is stopped before super.onDestroy, so its callback should not reach a view
		// that has been destroyed.
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}


	  static class DistrictListAdapter extends BaseAdapter {

	        private List<District> listData;
	        private LayoutInflater inflater;

	        public DistrictListAdapter(LayoutInflater inflater, List<District> listData) {
	            this.listData = listData;
	            this.inflater = inflater;
	        }

	        @Override
	        public int getCount() {
	            return listData.size();
	        }

	        @Override
	        public District getItem(int position) {
	            return listData.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        public List<District> getData() {
	            return this.listData;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            final ViewHoder hoder;
	            if (null == convertView) {
	                convertView = this.inflater.inflate(R.layout.o_textview_48_left, parent, false);
	                hoder = new ViewHoder();
	                hoder.textView = TextView.class.cast(convertView);
	                convertView.setTag(hoder);
	            } else {
	                hoder = ViewHoder.class.cast(convertView.getTag());
	            }
	            hoder.textView.setText(getItem(position).getName());
	            return convertView;
	        }

	        @Override
	        public void notifyDataSetChanged() {
	            super.notifyDataSetChanged();

	        }

	        static class ViewHoder {
	            private TextView textView;
	        }


	    }
}
