/*
 * Base for helpers built around one root view. The constructor derives the context, resources and
 * layout inflater from that view for subclasses to use. A fragment can be attached afterwards and
 * is null until setFragment is called.
 */
package com.quaroren.commonskin.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 持有视图、上下文、资源和布局填充器的基础委托类。
 *
 */
public abstract class BaseParamDelegate {

	/**
	 * 根视图对象。
	 */
	protected final View container;

	/**
	 * 用于资源操作的工具类。
	 */
	protected final Resources res;

	/**
	 * 布局填充器。
	 */
	protected final LayoutInflater inflater;

	/**
	 * 上下文实例。
	 */
	protected final Context context;

	/**
	 * 布局填充所在片段。
	 */
	protected Fragment fragment;

	/**
	 * 构造函数。
	 * @param container
	 *            根布局。
	 */
	public BaseParamDelegate(View container) {
		this.container = container;
		// container must be non-null, because the other final fields all come from its context.
		this.context = container.getContext();
		this.res = this.context.getResources();
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 
	 * 填充片段
	 */
	public BaseParamDelegate setFragment(Fragment fragment) {
		// Returns this, so the call can be chained after construction.
		this.fragment = fragment;
		return this;
	}

	Fragment getFragment() {
		return fragment;
	}

}
