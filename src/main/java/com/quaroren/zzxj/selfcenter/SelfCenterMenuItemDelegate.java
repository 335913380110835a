/*
 * Wraps one menu-row view, looking up its bordered container, label, right-hand text, arrow image
 * and toggle once in the constructor. Every setter returns this so calls can chain. Clicks on the
 * whole row go to the bordered container, while the toggle keeps its own listener.
 */
package com.quaroren.zzxj.selfcenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.prileria.layouts.BorderLinearLayout;
import com.quaroren.commonskin.widgets.BaseParamDelegate;
import com.quaroren.zzxj.R;

public class SelfCenterMenuItemDelegate extends BaseParamDelegate{
		private BorderLinearLayout borderLinearLayout;
    	private TextView label_TV;
		private TextView right_TV;
		private ImageView imageView  ;
		private  ToggleButton button_TB;

		public SelfCenterMenuItemDelegate(View container) {
			super(container);
			borderLinearLayout= (BorderLinearLayout) container
					.findViewById(R.id.borderLinearLayout);
			label_TV = (TextView) container.findViewById(R.id.labelTV);
			right_TV= (TextView) container
			   .findViewById(R.id.right_TV);
			imageView = (ImageView) container
					   .findViewById(R.id.imageView);
		    button_TB= (ToggleButton) container.findViewById(R.id.toggleBtn);
			// The toggle starts hidden; callers must call setToggleBtnVisiable(true) to show it.
			button_TB.setVisibility(View.GONE);
			
		
		} 
		/**
		 * 
		 * @param b: true：显示
		 * @return
		*/
		public SelfCenterMenuItemDelegate setToggleBtnVisiable(boolean b) {
			if (b) {
				button_TB.setVisibility(View.VISIBLE);
			} else {
				button_TB.setVisibility(View.GONE);
			}
			return this;
		}
	    public SelfCenterMenuItemDelegate setToggleBtnListener(View.OnClickListener listener) {
		         button_TB.setOnClickListener(listener);
		         return this;
	    }
	   
		public SelfCenterMenuItemDelegate setLable(int resId) {
			// context comes from BaseParamDelegate; this overload resolves the string resource
			// itself.
			label_TV.setText(context.getString(resId));
			return this;
		}
		public SelfCenterMenuItemDelegate setLable(String text) {
			label_TV.setText(text);
			return this;
		}
		public SelfCenterMenuItemDelegate setOnItemClickListener(View.OnClickListener l) {
			borderLinearLayout.setOnClickListener(l);
			return this;
		}

		public SelfCenterMenuItemDelegate setLabelIcon(int resId) {
			Drawable drawable = context.getResources().getDrawable(
					resId);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set here
			// from its minimum size; without it the icon may not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// 第一个参数：左    第二个(上)    第三个（右）        第四个（下）
			label_TV.setCompoundDrawables(drawable, null, null, null);
			return this;
		}

		public SelfCenterMenuItemDelegate setRightText(String rightText) {
			right_TV.setText(rightText);
			return this;
		}

		public SelfCenterMenuItemDelegate setRightText(int rightTextId) {
			right_TV.setText(rightTextId);
			return this;
		}
		
		public SelfCenterMenuItemDelegate setArrowsVisiable(boolean b) {
		
			if (b) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}
			return this;
		}

    	public SelfCenterMenuItemDelegate showTopBorder(boolean top) {
    		// The mask depends only on the flag: true gives 4|8 = 12, false gives 8, so bit 8 is
    		// always set.
    		int borders = (top ? 4 : 0) | 8;
    		borderLinearLayout.setBorders(borders);
    		return this;
    	}
    	
    	public SelfCenterMenuItemDelegate showBottomBorder(boolean bottom) {
    		// Computes the same mask as showTopBorder: true gives 12, false gives 8.
    		int borders = (bottom ? 4 : 0) | 8;
    		borderLinearLayout.setBorders(borders);
    		return this;
    	}
    	
    	public SelfCenterMenuItemDelegate setBorderBottomPaddingLeft(int size) {
    		borderLinearLayout.setBorderBottomPaddingLeft(size);
    		return this;
    	}

    	public SelfCenterMenuItemDelegate setBorderBottomPaddingRight(int size) {
    		borderLinearLayout.setBorderBottomPaddingRight(size);
    		return this;
    	}
    	
    	/**
    	 * Gives callers direct access to the right-hand text view beyond what the setters offer.
    	 */
    	public TextView getRightTextView()
    	{
    		return right_TV;
    	}
    	
}
