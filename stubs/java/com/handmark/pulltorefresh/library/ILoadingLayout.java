// Stand-in for Android-PullToRefresh's ILoadingLayout (com.handmark.pulltorefresh.library): the labels of the refresh header and footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	/**
	 * Sub-label shown under the main label, e.g. the time of the last refresh.
	 */
	void setLastUpdatedLabel(CharSequence label);
}
