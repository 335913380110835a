/*
 * Lets the user drill down through province, city and county lists and hands the chosen names and
 * code back to the hosting activity. Each list comes from an asynchronous request whose callback
 * fills the shared ListAdapter. Tapping an item records its name according to mState and requests
 * that item's children. A successful reply with data moves mState down one level, while a failed
 * reply ends the selection by setting the activity result and finishing. Each load stops the
 * previous task before it starts its own, so only the latest request stays in task.
 */
package com.quaroren.userskin.address;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.appas.restentities.base.District;
import com.quaroren.asclient.enduser.GetBaseDirictChildrenExcutor;
import com.quaroren.asclient.enduser.GetBaseProviceListExcutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.asynctask.StandarJsonServiceAsyncTask;
import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.commonskin.util.DlgUtils;
import com.quaroren.commonskin.util.Method;
import com.quaroren.userskin.R;

import java.util.List;

public class DistrictSelectFragment extends BannerOnePageFragment implements
		AdapterView.OnItemClickListener {

	/**************** 返回的结果key *************************************/
	public static final String RETURN_PROVICE_KEY = "provice";
	public static final String RETURN_CITY_KEY = "city";
	public static final String RETURN_COUNTY_KEY = "country";
	public static final String RETURN_DISTRICT_KEY = "district";
	public static final String RETURN_CODE_KEY = "code";

	private final String TAG = "DistrictSelectFragment";
	/**
	 * Holds the latest request; every load and onDestroy stop it through TaskUtils before it is
	 * replaced or dropped.
	 */
	private ProgressAsyncTask<Void, Integer, ResponseList<District>> task;

	private ListAdapter adapter = null;
	private ListView lv = null;
	private TextView tv_province;

	/** 当前的状态 */
	private int mState = 0;

	/**
	 * Values for mState: it starts at PROVINCE, advances only when a child list arrives, and never
	 * goes past COUNTY.
	 */
	private static final int PROVINCE = 0;
	private static final int CITY = 1;
	private static final int COUNTY = 2;

	/**
	 * Names picked so far. They are joined with no separator into the path label and returned in
	 * the result, and an empty string stands for a level not chosen.
	 */
	private String provinceName = "";
	private String cityName = "";
	private String countyName = "";
	private District districts;

	/**
	 * Parent codes of the four regions whose direct children are not recorded as names in
	 * onItemClick; tapping such a child still loads the next level.
	 */
	public enum SpecialCode {

		BeiJing("110000000"), ShangHai("310000000"), TianJian("120000000"), ChongQing(
				"500000000");

		private String value;

		public String getValue() {
			return value;
		}

		private SpecialCode(String value) {
			this.value = value;
		};

	}

	;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {

		contentStub.setLayoutResource(R.layout.district_select_fragment);
		contentView = contentStub.inflate();
		tv_province = (TextView) contentView.findViewById(R.id.tv_province);
		tv_province.setVisibility(View.GONE);
		// Tapping the path label restarts from the province list. Stored names are cleared
		// here.
		tv_province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_province.setVisibility(View.GONE);
				mState = 0;
				provinceName = "";
				cityName = "";
				countyName = "";
				loadProvince();

			}
		});

		adapter = new ListAdapter();
		lv = (ListView) contentView.findViewById(R.id.city_select_lv);
		lv.setOnItemClickListener(this);
		// 首先加载省份列表
		loadProvince();
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_second);
		bannerView = bannerStub.inflate();
		ImageButton.class.cast(bannerView.findViewById(R.id.btnBannerBack))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Back leaves without calling setResult, so no selection is returned.
						getActivity().finish();
					}
				});
		TextView.class.cast(bannerView.findViewById(R.id.txtTopBannerTitle))
				.setText("选择地区");
	}

	/**
	 * Fetches the children of code. Success with data advances mState (PROVINCE to CITY, CITY to
	 * COUNTY, COUNTY stays) and shows the new list. Success with null or empty data does nothing
	 * and leaves the current list on screen. A failed reply counts as the end of the path, and the
	 * names gathered for the current state are returned with the tapped code.
	 */
	private void loadCitys(final String code) {

		final GetBaseDirictChildrenExcutor excutor = new GetBaseDirictChildrenExcutor(
				code);
		TaskUtils.stop(task, TAG);
		task = new StandarJsonServiceAsyncTask<ResponseList<District>>(
				excutor, new IDataPopulate<ResponseList<District>>() {
					@Override
					public void onData(
							IExecutor<ResponseList<District>> provder,
							ResponseList<District> result) {

						// The callback can arrive after the fragment is detached, when touching
						// its views or activity would fail.
						if (Method.isDetached(DistrictSelectFragment.this))
							return;
						if (result.isSuccess()) {
							if (result.getData() == null
									|| result.getData().size() <= 0) {
								return;
							} else {
								if (mState == CITY) {
									mState = COUNTY;
								} else if (mState == PROVINCE) {
									// 获取地市信息
									mState = CITY;
								}
								// 把返回的城市列表添加到lv中
								adapter.setItems(result.getData());
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();

							}
						} else {
							// mState does not change between these checks, so exactly one of the
							// three branches runs.
							if (mState == PROVINCE) {
								setActivityResult(provinceName, "", "", code);
							}
							if (mState == CITY) {
								setActivityResult(provinceName, cityName, "",
										code);
							}
							if (mState == COUNTY) {
								setActivityResult(provinceName, cityName,
										countyName, code);
							}

						}
					}
				}, getActivity(), TAG);

		task.exec();
	}

	/**
	 * mState is left alone here: it is 0 on the first load and is reset by the path-label click
	 * before any reload.
	 */
	private void loadProvince() {

		final GetBaseProviceListExcutor excutor = new GetBaseProviceListExcutor();

		TaskUtils.stop(task, TAG);

		task = new StandarJsonServiceAsyncTask<ResponseList<District>>(
				excutor, new IDataPopulate<ResponseList<District>>() {
					@Override
					public void onData(
							IExecutor<ResponseList<District>> provder,
							ResponseList<District> result) {

						if (result.isSuccess()) {
							if (result.getData() == null) {
								return;
							} else {
								// 显示省份列表
								adapter.setItems(result.getData());
								lv.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						} else {
							// A failed province request only shows the server message in a dialog,
							// and the list stays as it was.
							DlgUtils.confirm(getActivity(),
									getString(R.string.c_dlg_title),
									result.getMessage());
						}
					}
				}, getActivity(), TAG);
		task.exec();
	}

	@Override
	public void onDestroy() {
		TaskUtils.stop(task, TAG);
		super.onDestroy();
	}

	class ListAdapter extends BaseAdapter {

		private List<District> items;

		public List<District> getItems() {
			return items;
		}

		public void setItems(List<District> items) {
			this.items = items;
		}

		@Override
		public int getCount() {

			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {

			return items == null ? null : items.get(position);
		}

		/**
		 * Every row reports id 0, so onItemClick finds the item by position and not by id.
		 */
		@Override
		public long getItemId(int position) {

			return 0;
		}

		/**
		 * Rows are reused through the ViewHolder stored as the view's tag, so the name TextView is
		 * looked up only when a row is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				LayoutInflater inflator = LayoutInflater
						.from(DistrictSelectFragment.this.getActivity());
				convertView = inflator.inflate(R.layout.city_select_item,
						parent, false);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.city_select_city_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv.setText(items.get(position).getName());
			return convertView;
		}

	}

	static class ViewHolder {
		public TextView tv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes the adapter's current list, which is the level that mState names at the
		// moment of the tap.
		districts = (District) adapter.getItems().get(position);
		tv_province.setVisibility(View.VISIBLE);
		String idcode = districts.getCode();
		// A null parent code counts as not special, so that item's name is still recorded.
		String parentCode = districts.getParentCode();
		// 直辖市下级的名字不记录
		if (parentCode == null
				|| !(parentCode.equals(SpecialCode.BeiJing.getValue())
						|| parentCode.equals(SpecialCode.ShangHai.getValue())
						|| parentCode.equals(SpecialCode.TianJian.getValue())
						|| parentCode.equals(SpecialCode.ChongQing.getValue()))) {
			// Example: picking a province and then a city under it shows the label as provinceName
			// followed directly by cityName. Under a SpecialCode parent the label and the stored
			// names keep their earlier values.
			if (mState == PROVINCE) {
				// 一级省份：保存一级的名字
				provinceName = districts.getName();
				tv_province.setText(provinceName);
			}
			if (mState == CITY) {
				// 二级地市：保存二级的名字
				cityName = districts.getName();
				tv_province.setText(provinceName + cityName);
			}
			if (mState == COUNTY) {
				// 三级地区
				countyName = districts.getName();
				tv_province.setText(provinceName + cityName + countyName);
			}

		}
		// Children are requested even when the name was skipped, so mState advances the same way
		// for the special regions.
		loadCitys(idcode);
	}

	/**
	 * code is the district whose child request failed. Finishing right after setResult hands these
	 * extras to the activity that started this one for a result.
	 */
	private void setActivityResult(String province, String city,
			String country, String code) {
		Intent intent = new Intent();
		intent.putExtra(RETURN_PROVICE_KEY, province);
		intent.putExtra(RETURN_CITY_KEY, city);
		intent.putExtra(RETURN_COUNTY_KEY, country);
		intent.putExtra(RETURN_CODE_KEY, code);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
