/*
 * Shows a bottom-anchored dialog listing five self-check tips, each a label and text read from
 * string resources. onCreate inflates the layout, builds the list through prepareData and hands it
 * to SelfCheckItemAdapter. The adapter renders each entry through ViewHolder as a bold label
 * followed by its content. Both the close and confirm buttons simply dismiss. adjustWidth sizes
 * the window to full width and 63% of screen height.
 */
package com.quaroren.certcameraskin.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.dialogs.FixedWidthDialog;
import com.quaroren.certcameraskin.R;

import java.util.ArrayList;
import java.util.List;

public class CredcamEvaluateSelfCheckDialog extends FixedWidthDialog
{
	private View btnClose;

	private View btnSure;

	private ListView listView;

	private Context context;

	private Resources resources;

	public CredcamEvaluateSelfCheckDialog(Context context)
	{
		// Resources are cached here so each prepare method can read its strings without looking
		// them up again; the context is kept for the adapter's inflater.
		super(context, R.style.dialogTransparent);
		this.context = context;
		resources = context.getResources();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.credcam_self_check_dialog);
		btnClose = findViewById(R.id.btn_close);
		btnSure = findViewById(R.id.tv_sure);
		listView = (ListView) findViewById(R.id.list_self_check_item);
		// A new list is built each time onCreate runs, and the order of entries in it is the order
		// of rows on screen.
		listView.setAdapter(new SelfCheckItemAdapter(prepareData(), context));
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		btnSure.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dismiss();
				
			}
		});
		// Outside taps are ignored, so on screen only the two buttons close the dialog.
		setCanceledOnTouchOutside(false);
	}

	private List<SelfCheckItemEntity> prepareData()
	{
		// The order of the adds fixes the row order, from the environment entry first to the
		// ornament entry last.
		List<SelfCheckItemEntity> data = new ArrayList<SelfCheckItemEntity>();
		data.add(prepareEvironmentCheckData());
		data.add(prepareFaceCheckData());
		data.add(preparePostureCheckData());
		data.add(prepareClothCheckData());
		data.add(prepareOrnamentCheckData());
		return data;
	}

	/**
	 * Each prepare method pairs a label string with its matching text string; an id with no
	 * resource makes getString throw Resources.NotFoundException.
	 */
	private SelfCheckItemEntity prepareEvironmentCheckData()
	{
		SelfCheckItemEntity data = new SelfCheckItemEntity();
		data.label = resources.getString(R.string.credcam_self_check_enviroment_label);
		data.content = resources.getString(R.string.credcam_self_check_enviroment_text);
		return data;
	}

	private SelfCheckItemEntity prepareFaceCheckData()
	{
		SelfCheckItemEntity data = new SelfCheckItemEntity();
		data.label = resources.getString(R.string.credcam_self_check_face_label);
		data.content = resources.getString(R.string.credcam_self_check_face_text);
		return data;
	}

	private SelfCheckItemEntity preparePostureCheckData()
	{
		SelfCheckItemEntity data = new SelfCheckItemEntity();
		data.label = resources.getString(R.string.credcam_self_check_posture_label);
		data.content = resources.getString(R.string.credcam_self_check_posture_text);
		return data;
	}

	private SelfCheckItemEntity prepareClothCheckData()
	{
		SelfCheckItemEntity data = new SelfCheckItemEntity();
		data.label = resources.getString(R.string.credcam_self_check_cloth_label);
		data.content = resources.getString(R.string.credcam_self_check_cloth_text);
		return data;
	}

	private SelfCheckItemEntity prepareOrnamentCheckData()
	{
		SelfCheckItemEntity data = new SelfCheckItemEntity();
		data.label = resources.getString(R.string.credcam_self_check_ornament_label);
		data.content = resources.getString(R.string.credcam_self_check_ornament_text);
		return data;
	}

	@Override
	protected void adjustWidth()
	{
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = WindowManager.LayoutParams.FILL_PARENT;
		// The cast truncates the fraction: a screen 1920 pixels tall gives (int)(1920 * 0.63) =
		// (int)1209.6 = 1209 pixels.
		p.height = (int) (JoyeEnvironment.Instance.getScreenHeight() * 0.63);
		p.gravity = Gravity.BOTTOM;
		@SuppressWarnings("unused")
		int width = JoyeEnvironment.Instance.getScreenWidth();
		dialogWindow.setWindowAnimations(R.style.selfItemdialogWindowAnimForxhdpi);
		// The changes to p take effect on the window only once they are applied here.
		dialogWindow.setAttributes(p);
	}

	/**
	 * Backs the ListView with the list passed in, and uses each row's position as its item id.
	 */
	static class SelfCheckItemAdapter extends BaseAdapter
	{
		private List<SelfCheckItemEntity> mData;

		private Context mContext;
		
		private LayoutInflater mInflater;

		public SelfCheckItemAdapter(List<SelfCheckItemEntity> data, Context context)
		{
			mData = data;
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount()
		{
			return mData.size();
		}

		@Override
		public Object getItem(int position)
		{

			return mData.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			// A null convertView means there is no row to reuse, so a row is inflated and its
			// TextView cached in a ViewHolder stored as the tag; a reused row gets its holder back
			// from the tag, which avoids calling findViewById for every row.
			if (convertView == null)
			{
				// attachToRoot is false so the ListView adds the row itself, while the parent's
				// layout params still apply to it.
				convertView = mInflater.inflate(R.layout.credcam_self_check_item, parent, false);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.check_content);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Binding runs on every call, because a recycled row still shows the text of the row
			// it held before.
			holder.populateView(mData.get(position));
			return convertView;
		}

		static class ViewHolder
		{
			TextView textView;

			// Shows the label in bold followed by the content
			void populateView(SelfCheckItemEntity entity)
			{
				// Label and content go into the HTML unescaped, so Html.fromHtml also interprets
				// any markup inside the resource strings; a label "Light:" becomes <b>Light:</b>
				// followed by the content.
				StringBuffer buffer = new StringBuffer();
				buffer.append("<b>");
				buffer.append(entity.label);
				buffer.append("</b>");
				buffer.append(entity.content);
				textView.setText(Html.fromHtml(buffer.toString()));
			}
		}
	}

	/**
	 * A plain holder for the two strings that the prepare methods fill in.
	 */
	private class SelfCheckItemEntity
	{
		String label;

		String content;
	}

}
