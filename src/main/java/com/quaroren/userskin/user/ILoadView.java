package com.quaroren.userskin.user;

/***
 * @attr  实现该接口的类如果执行耗时太久，通知ParentViewPage加载进度等待框
 * */
public interface ILoadView {
	/**
	 * Only the start is signalled; no completion callback is declared here.
	 */
	void onStartLoad();//耗时开始
}
