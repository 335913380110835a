/*
 * Turns NotifyDialog into a multi-choice picker of cancel reasons. onCreate removes the second
 * text view and adds a two-column grid of check boxes in its place. Each check box adds or removes
 * its reason in the static selectReasons list. The button listeners built in the public
 * constructor read that static list at click time and pass it to the callbacks, so they see the
 * list made by the most recent onCreate of any instance. onDestroy sets the list to null, and
 * callbacks fired after that receive null.
 */
package com.quaroren.orderskin.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.prileria.android.utils.IDestroy;
import com.quaroren.asclient.entities.CancelPayReason;
import com.quaroren.commonskin.util.Method;
import com.quaroren.orderskin.R;

import java.util.ArrayList;
import java.util.List;

public class NotifyGridItemDialog extends NotifyDialog implements IDestroy {

    private List<CancelPayReason> reasons;

    /**
     * Static because the anonymous listeners are created inside the arguments of this(...), where
     * Java forbids references to the instance. As a result, one list is shared by every instance.
     */
    private static List<CancelPayReason> selectReasons;

    public static interface BtnCallback  {
        public void onReasonSelected(List<CancelPayReason> selectReasons);
    }

    /**
     * Each callback is wrapped in a click listener, and a null callback is skipped when its button
     * is clicked.
     */
    public NotifyGridItemDialog(Context context, final BtnCallback sureBtnCallback,final BtnCallback cancelBtnCallback,List<CancelPayReason> reasons) {
        this(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != sureBtnCallback){
                    sureBtnCallback.onReasonSelected(selectReasons);
                }
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != cancelBtnCallback){
                    cancelBtnCallback.onReasonSelected(selectReasons);
                }
            }
        });
        // reasons can only be assigned here because this(...) must come first. A null list throws
        // IllegalArgumentException.
        this.reasons = reasons;
        if(reasons == null){
            throw new IllegalArgumentException(NotifyGridItemDialog.class.getName() + " list cannot be null");
        }
    }

    private NotifyGridItemDialog(Context context, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
        super(context, sureClickListener, cancelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grid takes the place of tvContent2, so text given through setContent2 is not shown.
        // The view is removed after super.onCreate has already filled it.
        llContent.removeView(findViewById(R.id.tvContent2));
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(2);
        // A fresh list is made on each onCreate and handed to the adapter by reference, so check
        // changes show up in what the buttons report.
        selectReasons = new ArrayList<CancelPayReason>();
        gridView.setAdapter(new GridAdapter(getContext(),reasons,selectReasons));
        // Padding and spacing are given in dp and passed through Method.dip2pix before use.
        gridView.setPadding((int) Method.dip2pix(getContext().getResources(), 10),0,(int) Method.dip2pix(getContext().getResources(), 10),0);
        gridView.setVerticalSpacing((int) Method.dip2pix(getContext().getResources(), 5));
        gridView.setHorizontalSpacing((int) Method.dip2pix(getContext().getResources(), 5));
        llContent.addView(gridView);

    }

    @Override
    public void onDestroy() {
        selectReasons = null;
    }

    static class GridAdapter extends BaseAdapter {
        private Context context;

        List<CancelPayReason> reasons;

        List<CancelPayReason> selectReasons;

        public GridAdapter(Context context,List<CancelPayReason> reasons,List<CancelPayReason> selectReasons) {
            this.context = context;
            this.reasons = reasons;
            this.selectReasons = selectReasons;
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        ViewHolder viewHolder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // New views get the drawable, layout params, padding and colour once. Recycled ones
            // only fetch their holder back from the tag.
            if(null == convertView) {
                convertView = new CheckBox(context);
                viewHolder = new ViewHolder();
                viewHolder.checkBox = CheckBox.class.cast(convertView);
                viewHolder.checkBox.setButtonDrawable(R.drawable.s_select_check);
                convertView.setTag(viewHolder);
                viewHolder.checkBox.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, GridView.LayoutParams.WRAP_CONTENT));
                viewHolder.checkBox.setCompoundDrawablePadding((int) Method.dip2pix(context.getResources(), 15));
                viewHolder.checkBox.setTextColor(context.getResources().getColor(R.color.black_3333333));
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.checkBox.setText(reasons.get(position).getTitle());
            // The checked state is rebuilt from selectReasons, matched by equals, because a
            // recycled view may have shown a different reason.
            viewHolder.checkBox.setChecked(selectReasons.contains(reasons.get(position)));
            // A new listener is set on every bind so that position matches the reason now shown.
            // CheckBox toggles before onClick runs, so isChecked already gives the new state.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v instanceof CheckBox){
                        if(CheckBox.class.cast(v).isChecked())
                            selectReasons.add(reasons.get(position));
                        else
                            selectReasons.remove(reasons.get(position));
                    }

                }
            });
            return convertView;
        }

        static class ViewHolder{
            public CheckBox checkBox;
        }
    }

}
