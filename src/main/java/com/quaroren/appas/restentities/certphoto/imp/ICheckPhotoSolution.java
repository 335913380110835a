/*
 * Mutable contract holding a message number with title and content text.
 */
package com.quaroren.appas.restentities.certphoto.imp;

public interface ICheckPhotoSolution {
	public int getMessageNo();

	public String getTitle();

	public String getContent();

	public void setMessageNo(int messageNo);

	public void setTitle(String title);

	public void setContent(String content);
}
