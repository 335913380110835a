package com.quaroren.xfxg.bean.enums;

public enum MailTypeEnum {
	/**
	 * Ids start at 1 and equal ordinal plus one. Store getId(), not the ordinal.
	 */
	ValidateUser(1),// 用户邮件激活

	RestPassword(2), // 用户重置密码
	PayUserBill(3), // 用户扣费
	PayUserWallet(4), // 用户充值
	userFeedback(5), // 用户反馈
	downloadCertImage(6);//下载证件照

	MailTypeEnum(int id) {
		this.id = id;
	}

	private int id;

	public int getId() {
		return id;
	}
}
