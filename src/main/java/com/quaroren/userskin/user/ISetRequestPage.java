/*
 * Receives the IParentViewPageRequestPage listener a page calls for page changes.
 */
package com.quaroren.userskin.user;

/***
 * @attr  实现该接口的类可以请求跳转进度页
 * */
public interface ISetRequestPage {
	void setRequestPage(IParentViewPageRequestPage listener);
}
