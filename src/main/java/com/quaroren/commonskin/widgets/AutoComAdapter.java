package com.quaroren.commonskin.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quaroren.commonskin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestion list of an AutoCompleteTextView. The owner (MyTextWatcher) fills mList and calls
 * notifyDataSetChanged; the filter shows mList as it is.
 */
public class AutoComAdapter extends BaseAdapter implements Filterable {

	public List<String> mList = new ArrayList<String>();

	private final LayoutInflater inflater;

	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Runs on a worker thread: hand over a copy of the current suggestions.
			FilterResults results = new FilterResults();
			List<String> copy;
			synchronized (mList) {
				copy = new ArrayList<String>(mList);
			}
			results.values = copy;
			results.count = copy.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	};

	public AutoComAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each row is the autocomplete_layout item, whose root is the TextView showing the text.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.autocomplete_layout, parent, false);
		}
		TextView.class.cast(view).setText(getItem(position));
		return view;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}
}
