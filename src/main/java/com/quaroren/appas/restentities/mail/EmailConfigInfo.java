/*
 * Mutable settings bean for one outgoing mail: namespace, sender display name, title, template
 * file name, recipient address and two integer codes. Setters store values unchecked and getters
 * return them, so every field keeps its default of null or 0 until set.
 */
package com.quaroren.appas.restentities.mail;

public class EmailConfigInfo {
	private String namespace;// 命名空间
	private String displayName;// 邮箱地址后面显示的名称
	private String mailTitle;// 邮箱标题
	private String templateFileName;// 模版文件名字
	private int fromType;// 通路
	/**
	 * mailType is an unconstrained int like fromType, so whatever code a caller sets comes back
	 * unchanged.
	 */
	private int mailType;

	public int getMailType() {
		return mailType;
	}

	public void setMailType(int mailType) {
		this.mailType = mailType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMailTitle() {
		return mailTitle;
	}

	public void setMailTitle(String mailTitle) {
		this.mailTitle = mailTitle;
	}

	public String getTemplateFileName() {
		return templateFileName;
	}

	public void setTemplateFileName(String templateFileName) {
		this.templateFileName = templateFileName;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	private String toMailAddr;// 对方的邮箱地址

	public String getToMailAddr() {
		return toMailAddr;
	}

	public void setToMailAddr(String toMailAddr) {
		this.toMailAddr = toMailAddr;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
}
