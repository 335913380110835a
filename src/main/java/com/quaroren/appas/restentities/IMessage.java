/*
 * Message record contract with a long id, creation time, title, content and read flag, each
 * exposed through a getter and a setter.
 */
package com.quaroren.appas.restentities;

import java.util.Date;

public interface IMessage {

	public long getId();

	public void setId(long id);

	public Date getCreateTime();

	public void setCreateTime(Date createTime);

	public String getContent();

	public void setContent(String content);

	public String getTitle();

	public void setTitle(String title);

	/**
	 * @return the readed
	 */
	public boolean isReaded();

	/**
	 * @param readed
	 *            the readed to set
	 */
	public void setReaded(boolean readed);

}
