/*
 * Shows certificate types as plain text rows in the ListView that it is given, fetched with
 * GetCertTypesOfNamespaceExecutor. Tapping a row forwards that type to the listener. The fetched
 * list and the ListView can become ready in either order. applyCertypes binds an adapter only once
 * both exist, so initView works whether it is called before or after the fetch completes.
 */
package com.quaroren.certparamskin.selector;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.com.quaroren.certparamskin.R;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.quaroren.app.communication.CommResponse;
import com.quaroren.app.communication.ResponseList;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.asclient.executor.certype.GetCertTypesOfNamespaceExecutor;
import com.quaroren.commonskin.util.DlgUtils;

import java.util.List;

public class CertypesOnlyListSelectorDelegate extends CertTypesSelectorDelegate {
	private static final String TAG = CertypesOnlyListSelectorDelegate.class.getSimpleName();
	
	 private ProgressAsyncTask<Void, Void, ResponseList<CertType>> task;

	 private CommonTypesAdapter adapter;


	 private ListView listView;
	 /**
	  * Last fetched list, kept so that a later initView can still bind it.
	  */
	 private List<CertType> certypes;
	CertypesOnlyListSelectorDelegate(ICertTypeSelectedListener certypeSelectedListener,View parentView) {
		super(certypeSelectedListener);
		// The parent view must itself be a ListView; initView casts it directly.
		this.parentView = parentView;
	}

	private View parentView;

	@Override
	protected IExecutor<ResponseList<CertType>> createExecutor() {
		GetCertTypesOfNamespaceExecutor executor = new GetCertTypesOfNamespaceExecutor();
		 return executor;
	}

	@Override
	protected void showErrDlg(CommResponse result) {
		if(!isDestroyed()){
			// The dialog is shown only while the selector is still alive, because its context may
			// otherwise belong to a finished screen.
			DlgUtils.confirm(this.parentView.getContext(), result.getMessage());
			Log.e(TAG, result.getMessage());
		}
		
	}

	@Override
	protected void populateCertypes(List<CertType> certypes) {
		this.certypes = certypes;
		applyCertypes();
	}

	private void applyCertypes() {
		if(this.certypes!=null && this.listView!=null){
			// Each call builds a new adapter that replaces the previous one entirely, rather than
			// updating it in place.
			this.adapter = new CommonTypesAdapter(LayoutInflater.from(parentView.getContext()), certypes);
			this.listView.setAdapter(adapter);
		}
		
	}

	CertypesOnlyListSelectorDelegate initView() {
		// Throws ClassCastException if the constructor was given anything other than a ListView.
		this.listView = ListView.class.cast(parentView);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the adapter field when the click happens. Rows exist only after
				// applyCertypes has set that adapter, so it is non-null here.
				selectACertype(adapter.getData().get(position));
				
			}
			
		});
        // Binds a list whose fetch finished before the view was ready.
        applyCertypes();
        // Returns this so that construction and initView can be chained in one expression.
        return this;
		
	}



	@Override
	protected Context getContext() {
		return parentView.getContext();
	}

	 static class CommonTypesAdapter extends BaseAdapter {

	        private List<CertType> listData;
	        private LayoutInflater inflater;

	        public CommonTypesAdapter(LayoutInflater inflater, List<CertType> listData) {
	            this.listData = listData;
	            this.inflater = inflater;
	        }

	        @Override
	        public int getCount() {
	            return listData.size();
	        }

	        @Override
	        public CertType getItem(int position) {
	            return listData.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            // The position doubles as the row id; no stable ids are provided.
	            return position;
	        }

	        public List<CertType> getData() {
	            return this.listData;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            final ViewHoder hoder;
	            if (null == convertView) {
	                // The row layout's root must be a TextView, because the holder casts it
	                // directly.
	                convertView = this.inflater.inflate(R.layout.o_textview_48_left, parent, false);
	                hoder = new ViewHoder();
	                hoder.textView = TextView.class.cast(convertView);
	                convertView.setTag(hoder);
	            } else {
	                // A recycled row reuses the holder that was stored in its tag when it was
	                // first inflated.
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
