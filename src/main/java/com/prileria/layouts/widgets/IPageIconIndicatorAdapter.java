package com.prileria.layouts.widgets;

/**
 * Implemented by a pager's adapter to give PageIconIndicator the icon of each page. The icon is
 * usually a state list: its selected state marks the current page.
 */
public interface IPageIconIndicatorAdapter {
	int getIconResId(int index);
}
