/*
 * Bill summary for mailing to a user: name, address, bill number, pay time and a list of OrderInfo
 * entries, plus a static helper that splits a large bill into pieces.
 */
package com.quaroren.appas.restentities.order.bean;

import java.util.ArrayList;
import java.util.List;

public class UserBillInfo {
	private String userName;
	private String toMailAddr;
	private String  billNo;
	private String payTime;
	private List<OrderInfo> orders;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getToMailAddr() {
		return toMailAddr;
	}
	public void setToMailAddr(String toMailAddr) {
		this.toMailAddr = toMailAddr;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getPayTime() {
		return payTime;
	}
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
	public List<OrderInfo> getOrders() {
		return orders;
	}
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	// 每 10 个订单拆分为一个账单
	public static List<UserBillInfo> split(UserBillInfo ub) {
		// Example: 23 orders give three bills holding 10, 10 and 3 orders, and zero orders give an
		// empty list. Every piece copies the same bill number, pay time, address and user name.
		List<UserBillInfo> userBillInfos = new ArrayList<UserBillInfo>();
		List<OrderInfo> temp = null;
		for (int i = 0; i < ub.getOrders().size(); i++) {
			if (i % 10 == 0) {
				UserBillInfo userBillInfo = new UserBillInfo();
				temp = new ArrayList<OrderInfo>();
				userBillInfo.setOrders(temp);
				userBillInfo.setBillNo(ub.getBillNo());
				userBillInfo.setPayTime(ub.getPayTime());
				userBillInfo.setToMailAddr(ub.getToMailAddr());
				userBillInfo.setUserName(ub.getUserName());
				userBillInfos.add(userBillInfo);
			}
			// temp points to the newest piece's list, created whenever i is a multiple of 10, so
			// index 0 sets it before its first use.
			temp.add(ub.getOrders().get(i));
		}
		return userBillInfos;
	}
	
	
	
}
