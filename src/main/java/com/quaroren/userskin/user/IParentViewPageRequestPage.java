/*
 * Callback for a page index; MsgFindPwdFirstFragment passes 1 after submitting.
 */
package com.quaroren.userskin.user;

public interface IParentViewPageRequestPage {
	/*帧索引*/
	void onReqestPageIndex(int index);
}
