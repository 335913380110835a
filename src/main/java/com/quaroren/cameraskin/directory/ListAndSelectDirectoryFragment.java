/*
 * Lets the user browse folders on internal or external storage and return the chosen path to the
 * calling activity. The storage row (llshowDirectory) holds the current root label at child index
 * 1, and the breadcrumb row (lldirectoryTop) gets one item per folder entered below that root.
 * Each descent appends a breadcrumb and caches that folder's listing in a SparseArray keyed by
 * depth, so going back reuses the cached list instead of rescanning the disk. The confirm button,
 * or the back key once no breadcrumbs remain, puts the last opened path into the result intent
 * under RESULT_SELCT_DIRECTORY and finishes the activity.
 */
package com.quaroren.cameraskin.directory;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaroren.cameraskin.BannerOnePageFragment;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.cameraskin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ListAndSelectDirectoryFragment extends BannerOnePageFragment implements EmptyActivity.IFragmentOnKeyDownHandler{

	public static String RESULT_SELCT_DIRECTORY = "select_directory";
	private ListView mListView;
	/**
	 * Path of the folder whose contents the list shows; initAdapter updates it on every
	 * navigation, and it is what gets returned.
	 */
	private String mSelectDirectoryPath;
	private ViewGroup lldirectoryTop, llshowDirectory;
	private DirectoryAdapter directoryAdapter;
	private LayoutInflater inflater;
	private String externalStroageString, interalStroageString;
	private View storgeShowView;
	/**
	 * Row of the storage dropdown that is active. It starts at 0, matching the internal storage
	 * root that init opens first.
	 */
	private int nowSelectStorageIndex;
	private PopupWindow popupWindow;
	// 每添加一层目录,保留该目录下的 目录信息内容
	private SparseArray<List<DirectoryInfo>> rememberDirectoryInfoList;

	@Override
	protected void onCreateContentView(ViewStub contentStub) {
		contentStub.setLayoutResource(R.layout.select_directory);
		contentView = contentStub.inflate();
		mListView = ListView.class.cast(contentView.findViewById(R.id.directory_listview));
		storgeShowView = contentView.findViewById(R.id.storgate_show_iv);
		storgeShowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dropdown();
			}
			
		});
		lldirectoryTop =ViewGroup.class.cast(contentView.findViewById(R.id.directory_title_top));
		llshowDirectory = ViewGroup.class.cast(contentView.findViewById(R.id.directory_title_ll_top));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a subfolder goes one level deeper: add its breadcrumb, then scan it and
				// push its listing as the next depth.
				DirectoryInfo directoryInfo = DirectoryInfo.class.cast(mListView.getItemAtPosition(position));
				addDirectoryName(directoryInfo.name, directoryInfo.path, lldirectoryTop);
				initAdapter(true, -1, directoryInfo.path);
			}
		});

		init();
	}
	
	private void init() {
		StoragePathsManager pathsManager = new StoragePathsManager(getActivity());
		if (pathsManager != null) {
			interalStroageString = pathsManager.getInternalStoragePath(); // 内存路径
			externalStroageString = pathsManager.getExternalStoragePath(); // SD卡路径
		}
		if (interalStroageString != null) {// 应该是一定存在的
			// Depth 0 of the cache is always the storage root, so breadcrumb child i maps to cache
			// key i + 1.
			initAdapter(true, 0, interalStroageString);
			// 向路径区域添加item
			addDirectoryName(getResources().getString(R.string.credcam_sys_internal_directory), interalStroageString, llshowDirectory);
		}
	}

	// 向路径区域添加item
	private void addDirectoryName(String directoryName, String directoryPath, ViewGroup parentView) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		View view = inflater.inflate(R.layout.select_directory_top_item, parentView, false);

		// The root label restores the cached depth-0 listing and drops every breadcrumb; a
		// breadcrumb item trims the trail back to itself.
		if (parentView.equals(llshowDirectory)) {// 如果是addItem到当前的文件夹下区域
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (lldirectoryTop.getChildCount() == 0)// 当且仅当当前只有一个item时没必要进行此项操作
						return;
					lldirectoryTop.removeAllViews();
					initAdapter(false, 0, (String) v.getTag());
				}
			});
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshDirectoryListView(v);
				}
			});
		}

		TextView tvName = TextView.class.cast(view.findViewById(R.id.select_directory_top_tv_name));
		tvName.setText(directoryName);
		view.setTag(directoryPath);
		if (parentView.equals(llshowDirectory)) {
			// Index 1 places the root label after the fixed first child of the storage row; the
			// dropdown later removes the label at this same index.
			parentView.addView(view, 1);// 向第二项添加一个存储途径
		} else {
			parentView.addView(view);
		}
	}

	/**
	 * Example: with breadcrumbs A, B, C, tapping B (index 1) removes C, restores cache key 2 (B's
	 * listing) and sets B's path as the selection.
	 */
	private void refreshDirectoryListView(View v) {
		int ID = findDirectoryTopViewIndex(v);
		// 点击的是最后一项时,直接返回
		if (ID == lldirectoryTop.getChildCount() - 1)
			return;
		lldirectoryTop.removeViews(ID + 1, lldirectoryTop.getChildCount() - ID - 1);
		initAdapter(false, ID + 1, (String) v.getTag());
	}

	/**
	 * Either scans path and pushes its listing as the next depth (isAddDirectoryList true, ID
	 * ignored), or reloads cached depth ID and drops deeper entries. The list view is then pointed
	 * at the result.
	 */
	private void initAdapter(boolean isAddDirectoryList, int ID, String path) {
		mSelectDirectoryPath = path;
		File file = new File(path);
		List<DirectoryInfo> dataDirectoryInfos = null;
		if (rememberDirectoryInfoList == null) {
			rememberDirectoryInfoList = new SparseArray<List<DirectoryInfo>>();
		}
		if (isAddDirectoryList) {
			dataDirectoryInfos = createDirectoryInfo(file.listFiles());
			// Keys stay contiguous from 0, so size() is the next free depth: with root and one
			// folder cached (keys 0, 1), the new listing goes to key 2.
			rememberDirectoryInfoList.put(rememberDirectoryInfoList.size(), dataDirectoryInfos);
		} else {
			dataDirectoryInfos = rememberDirectoryInfoList.get(ID);
			// 点击之后,要将其之后的view全清除
			while (rememberDirectoryInfoList.size() != ID + 1) {
				// Because keys are contiguous, size() - 1 is always the deepest key, so this pops
				// depths until ID is the last one.
				rememberDirectoryInfoList.remove(rememberDirectoryInfoList.size() - 1);
			}
		}
		if (directoryAdapter == null) {
			// The adapter is created once; later calls only swap its data list and notify, which
			// keeps the list view's adapter the same.
			directoryAdapter = new DirectoryAdapter(LayoutInflater.from(getActivity()), dataDirectoryInfos);
			if(mListView!=null){
				mListView.setAdapter(directoryAdapter);
			}
		} else {
			directoryAdapter.data = dataDirectoryInfos;
		}
		directoryAdapter.notifyDataSetChanged();
	}

	private int findDirectoryTopViewIndex(View v) {
		for (int i = 0; i < lldirectoryTop.getChildCount(); i++) {
			if (v.equals(lldirectoryTop.getChildAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only non-hidden directories are kept, in whatever order listFiles returns them. Each one's
	 * subfolder count and creation time are read here, so this does disk and process work for
	 * every entry.
	 */
	private List<DirectoryInfo> createDirectoryInfo(File[] files) {
		List<DirectoryInfo> dataDirectoryInfos = new ArrayList<ListAndSelectDirectoryFragment.DirectoryInfo>();
		// 目录不可读时 listFiles 返回 null
		if (files == null) {
			return dataDirectoryInfos;
		}
		for (final File file : files) {
			if (file.isDirectory()) {
				if(!file.isHidden()){
					DirectoryInfo directoryInfo = new DirectoryInfo();
					directoryInfo.setName(file.getName());
					directoryInfo.setSubNum(String.valueOf(findSubDirectoryNum(file)));
					directoryInfo.setCreateTime(getFileCreateTime(file));
					directoryInfo.path = file.getAbsolutePath();
					dataDirectoryInfos.add(directoryInfo);
				}
			}
		}
		return dataDirectoryInfos;
	}

	/**
	 * Runs a dir command with the /tc switch and takes the first output line that contains the
	 * file name, ignoring case. Its first two space-separated fields are joined. For the line "d1
	 * t1 name", the result is "d1 t1". Returns null if file is null or the command cannot start,
	 * and "" if no line matches.
	 */
	private String getFileCreateTime(File file) {
		String str = null;
		if (file == null) {
			return str;
		}
		StringBuilder sb = new StringBuilder();
		Process process;
		try {
			process = Runtime.getRuntime().exec(String.format("cmd /C dir %s /tc", file.getAbsolutePath()));
		} catch (IOException e) {
			return str;
		}
		InputStream is = process.getInputStream();
		InputStreamReader ir = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(ir);
		String rs;
		try {
			// 只处理第一行包含文件名的输出
			while ((rs = br.readLine()) != null) {
				if (-1 != rs.toLowerCase().indexOf(file.getName().toLowerCase())) {
					String[] temp = rs.split(" +");
					if (2 <= temp.length) {
						String time = String.format("%s %s", temp[0], temp[1]);
						sb.append(time);
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {

				if (br != null) {
					br.close();
				}
				if (ir != null) {
					ir.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 获取下级目录的数目
	 * */
	private int findSubDirectoryNum(File file) {
		if (file == null) {
			throw new NullPointerException("the file is null,can`t not know SubDirectoryNum");
		}
		if (!file.exists()) {
			throw new IllegalArgumentException("the file is not exist");
		}
		if (!file.isDirectory()) {
			throw new IllegalArgumentException("the file is not directory");
		}
		int i = 0;
		File[] files = file.listFiles();
		if (files == null) {
			return i;
		}
		for (File file2 : files) {
			if (file2.isDirectory() )
				i++;
		}
		return i;
	}

	/**
	 * Builds a fresh popup on each tap, listing internal storage and then external storage, each
	 * only if its path is known. Choosing a different root clears the cache and breadcrumbs, swaps
	 * the root label and rescans the new root as depth 0.
	 */
	private void dropdown() {
		
		final ListView listview = (ListView) ListView.class.cast(inflater.inflate(R.layout.select_storage_list, null, false));
		
		//点击空白处 收起下拉框
		popupWindow = new PopupWindow(listview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);      
		// A null-bitmap drawable still gives the popup a background, which PopupWindow needs for
		// outside-touch handling.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null)); 
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(llshowDirectory);
		
		//点击空白处 退下下拉框
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				boolean handled = false;
				if (action == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					handled = true;
				}
				return handled;
			}
			
		});
		
		//listView
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		if (interalStroageString != null) {
			adapter.add(getResources().getString(R.string.credcam_sys_internal_directory));
		} 
		if (externalStroageString != null) {
			adapter.add(getResources().getString(R.string.credcam_sys_external_directory));
		} 
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != nowSelectStorageIndex) {
					// 下拉菜单目录发生了变化,清空所有内容数据
					rememberDirectoryInfoList.clear();
					lldirectoryTop.removeAllViews();
					// Removes the old root label that addDirectoryName inserted at index 1, so
					// only one root label is shown.
					llshowDirectory.removeViewAt(1);
					addDirectoryName(adapter.getItem(position), position == 0 ? interalStroageString : externalStroageString, llshowDirectory);
					initAdapter(true, 0, position == 0 ? interalStroageString : externalStroageString);
					nowSelectStorageIndex = position;
				}
				popupWindow.dismiss();
			}
		});
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	protected void onCreateBannerView(ViewStub bannerStub) {
		bannerStub.setLayoutResource(R.layout.credcam_titlebar_with_rightbutton);
		bannerView = bannerStub.inflate();
		TextView title = TextView.class.cast(bannerView.findViewById(R.id.ctb_title_label));
		title.setText(R.string.credcam_sys_directory_title);
		bannerView.findViewById(R.id.ctb_btn_func).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns whichever folder the list currently shows, not a tapped row; this is the
				// root if the user never moved.
				Intent ret = new Intent();
				ret.putExtra(RESULT_SELCT_DIRECTORY, mSelectDirectoryPath);
				getActivity().setResult(Activity.RESULT_OK, ret);
				getActivity().finish();
			}
		});
		bannerView.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * 有两种情况，返回主融合界面或者返回文件夹上一层
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no breadcrumbs the user is at the root, so back confirms the current path, just
			// like the confirm button.
			if (lldirectoryTop.getChildCount() == 0) {
				// 返回结果
				Intent ret = new Intent();
				ret.putExtra(RESULT_SELCT_DIRECTORY, mSelectDirectoryPath);
				getActivity().setResult(Activity.RESULT_OK, ret);
				getActivity().finish();
			} else if (lldirectoryTop.getChildCount() == 1) {
				// 只有一个item时
				lldirectoryTop.removeAllViews();
				// One breadcrumb means going back to the root listing, cached at key 0, for the
				// storage chosen in the dropdown.
				initAdapter(false, 0, nowSelectStorageIndex == 0 ? interalStroageString : externalStroageString);
				
			} else {
				// Otherwise opens the second-to-last breadcrumb, which pops the last one through
				// the same path as tapping it.
				View v = lldirectoryTop.getChildAt(lldirectoryTop.getChildCount() - 2);
				refreshDirectoryListView(v);
			}
		}
		return false;
	}

	/**
	 * Inner, non-static row model; path has no accessor and is read and written directly by the
	 * enclosing fragment. subNum holds the count as text, so the adapter compares it against "0".
	 */
	final class DirectoryInfo {
		private String name;
		private String subNum;
		private String createTime;
		private String path;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSubNum() {
			return subNum;
		}

		public void setSubNum(String subNum) {
			this.subNum = subNum;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}

	/**
	 * Shows one row per DirectoryInfo; the fragment replaces data directly and then calls
	 * notifyDataSetChanged. Item ids are just positions, which is fine because lists are swapped
	 * wholesale.
	 */
	static class DirectoryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<DirectoryInfo> data;
		private Resources resources;

		public DirectoryAdapter(LayoutInflater inflater, List<DirectoryInfo> data) {
			this.inflater = inflater;
			this.data = data;
			resources = inflater.getContext().getResources();

		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public DirectoryInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DirectoryHolder holder = null;
			// Standard holder pattern: a new row view has its three TextViews looked up once and
			// stored in its tag, and a recycled view reuses them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_directory_item, parent, false);
				holder = new DirectoryHolder();
				holder.tvName = TextView.class.cast(convertView.findViewById(R.id.select_directory_item_tv_name));
				holder.tvSubNum = TextView.class.cast(convertView.findViewById(R.id.select_directory_item_tv_subNum));
				holder.tvDate = TextView.class.cast(convertView.findViewById(R.id.select_directory_item_tv_createtime));
				convertView.setTag(holder);
			} else {
				holder = DirectoryHolder.class.cast(convertView.getTag());
			}
			holder.tvName.setText(data.get(position).getName());
			holder.tvDate.setText(data.get(position).getCreateTime());
			// A folder with no subfolders shows the empty-folder string instead of a count.
			// Otherwise the count is followed by the folder-name suffix, for example "3" plus that
			// suffix.
			if (data.get(position).getSubNum().equals("0")) {
				holder.tvSubNum.setText(resources.getString(R.string.credcam_sys_directory_empty));
			} else {
				holder.tvSubNum.setText(String.valueOf(data.get(position).getSubNum()) + resources.getString(R.string.credcam_sys_directory_name));
			}
			return convertView;
		}
	}

	static class DirectoryHolder {
		private TextView tvName;
		private TextView tvSubNum;
		private TextView tvDate;
	}

}
