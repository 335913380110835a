/*
 * Shows a message list screen under a banner that has a back button and a title. The base fragment
 * calls onCreateContentView and onCreateBannerView with their stubs. The content path builds ten
 * fixed sample rows, hands that same list to the inner adapter, and binds the adapter to the
 * ListView. The adapter reads three string keys from each row and fills a recycled item view
 * through a holder kept in the view's tag.
 */
package com.quaroren.zzxj.selfcenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.zzxj.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageCenterFragment extends BannerOnePageFragment {
	/**
	 * Shared by reference with the adapter, so it must exist before the adapter is created, and
	 * later changes show only after the adapter is told of them.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	private MyMessageCenter adapter;
	private ListView listview;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.xf_self_center_message);
		this.contentView = contentStub.inflate();
		// Must run before the adapter is built, or the adapter would hold a null list and getCount
		// would throw.
		LogisticsStaticData();
		adapter = new MyMessageCenter(LayoutInflater.from(getActivity()), listItem); // 声明一个适配器
		listview = (ListView) this.contentView.findViewById(R.id.xscm_ls_listview);
		listview.setAdapter(adapter); // 设置适配器
	}

	/** 静态数据 */
	private void LogisticsStaticData() {
		 // Builds ten identical entries. The keys here must match the ones getView reads, or its
		 // toString call hits null.
		 listItem = new ArrayList<HashMap<String, Object>>(); // ListItem，用于将要显示的组件的内容包装成对象
		 for (int i = 0; i < 10; i++) {
		 HashMap<String, Object> map = new HashMap<String, Object>(); // 每个item需要存放的数据，用map封装
		 map.put("cpf_content", "您的港澳通行证在2015年9月9号过期。请记得及时换证。查看办证攻略");
		 map.put("cpf_time", "14:30");
		 map.put("cpf_name", "港澳通行证");
		
		 listItem.add(map); // 将这些rowItem添加到数组中
		 }
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.c_banner_onlyback);
		this.bannerView = bannerStub.inflate();
		ImageButton btnBack = ImageButton.class.cast(this.bannerView.findViewById(R.id.btnBannerBack));
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		TextView tvTitle = TextView.class.cast(this.bannerView.findViewById(R.id.txtTopBannerTitle));
		tvTitle.setText(R.string.xf_self_center_message_center);
	}

	private class MyMessageCenter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<HashMap<String, Object>> listItem;

		public MyMessageCenter(LayoutInflater inflater, ArrayList<HashMap<String, Object>> listItem) {
			this.inflater = inflater;
			this.listItem = listItem;
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return listItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so an id stays stable only while the list is not
			// reordered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> listInfo = listItem.get(position);
			ViewHodler hodler;
			// A fresh view is inflated, and its three text views cached in a holder, only when the
			// list has no recycled view to reuse. Otherwise the holder stored in the tag saves the
			// findViewById lookups.
			if (convertView == null) {
				hodler = new ViewHodler();
				convertView = inflater.inflate(R.layout.xf_self_center_message_item, parent, false);
				hodler.cpf_content = (TextView) convertView.findViewById(R.id.xscmi_rv_content);
				hodler.cpf_time = (TextView) convertView.findViewById(R.id.xscmi_tv_time);
				hodler.cpf_name = (TextView) convertView.findViewById(R.id.xscmi_tv_name);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}

			hodler.cpf_content.setText(listInfo.get("cpf_content").toString());
			hodler.cpf_time.setText(listInfo.get("cpf_time").toString());
			hodler.cpf_name.setText(listInfo.get("cpf_name").toString());
			return convertView;
		}

		private class ViewHodler {
			private TextView cpf_content;
			private TextView cpf_time;
			private TextView cpf_name;

		}

	}
}
