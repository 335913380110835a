/*
 * Builds one ExpressInfoItem row per express option inside a LinearLayout and makes the rows act
 * as a single-choice radio group. A click on any row checks the matching item, unchecks every
 * other item, then reports the chosen ExpressInfo to the listener. showExpresses rebuilds both the
 * views and the item list from scratch on each call.
 */
package com.quaroren.orderskin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaroren.asclient.entities.ExpressInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 快递信息列表的UI代理类
 */
public class DelegateExpressInfoList {
	private LinearLayout parentView;
	private List<ExpressInfoItem> listExpressInfoUi;
	private final IExpressInfoCheckListener checkListener;

	/**
	 * Constructor
	 * 
	 * @param parentView
	 *            承载视图，应为{@code LinearLayout}
	 */
	public DelegateExpressInfoList(LinearLayout parentView, IExpressInfoCheckListener checkListener) {

		this.parentView = parentView;
		this.checkListener = checkListener;

	}

	public interface IExpressInfoCheckListener {
		void checked(ExpressInfo mExpressInfo);
	}

	DelegateExpressInfoList showExpresses(List<ExpressInfo> list) {
		// A fresh list and removeAllViews make a repeated call replace the rows rather than add to
		// them.
		listExpressInfoUi = new LinkedList<ExpressInfoItem>();
		parentView.removeAllViews();
		final LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
		for (int i = 0; i < list.size(); i++) {
			// Inflated with attachToRoot false and then added below, so each row takes its layout
			// params from parentView without being attached twice.
			View rbtnExpress = inflater.inflate(R.layout.express_info_item_layout, parentView, false);
			ExpressInfoItem expressInfoItem = new ExpressInfoItem(rbtnExpress);
			expressInfoItem.setExpressInfoEntity(list.get(i));
			expressInfoItem.setIExpressInfoItemClick(initViewonClick);
			// Only the last row loses its bottom border; with 3 items, indexes 0 and 1 keep
			// theirs.
			if (i == list.size() - 1) {
				expressInfoItem.setBordersBottomDrawable(null);
			}

			listExpressInfoUi.add(expressInfoItem);
			this.parentView.addView(rbtnExpress);

		}
		return this;
	}

	/**
	 * 为快递项目初始化点击事件
	 */
	private ExpressInfoItem.IExpressInfoItemClick initViewonClick = new ExpressInfoItem.IExpressInfoItemClick() {
		@Override
		public void onClickExpressInfo(ExpressInfo mExpressInfo) {
			for (int i = 0; i < listExpressInfoUi.size(); i++) {
				if (listExpressInfoUi.get(i).isEqulas(mExpressInfo)) {
					listExpressInfoUi.get(i).getRadioButton().setChecked(true);
					// 只被选中一次。

				} else {
					listExpressInfoUi.get(i).getRadioButton().setChecked(false);
				}
			}
			// The listener is called after the check states are updated, even when no row matched.
			checkListener.checked(mExpressInfo);
		}
	};

}
