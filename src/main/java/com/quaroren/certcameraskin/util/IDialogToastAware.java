/*
 * Contract for showing a message by resource id with an icon, or a titled text, optionally with a
 * duration.
 */
package com.quaroren.certcameraskin.util;

public interface IDialogToastAware {
	public void hint(); 
	
	public void show(int messageId, int iconResId);
	
	public void show(int messageId, int iconResId, int duration);
	
	public void show(int titleId, String message);
	
	public void show(int titleId, String message, int duration);
}
