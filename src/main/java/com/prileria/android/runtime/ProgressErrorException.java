package com.prileria.android.runtime;

/**
 * A task failure carrying a title and a message meant for the user, plus the original cause.
 */
public class ProgressErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String title;

	private final String dlgMessage;

	public ProgressErrorException(String title, String dlgMessage) {
		super(dlgMessage);
		this.title = title;
		this.dlgMessage = dlgMessage;
	}

	public ProgressErrorException(String title, String dlgMessage, Throwable cause) {
		super(dlgMessage, cause);
		this.title = title;
		this.dlgMessage = dlgMessage;
	}

	public String getTitle() {
		return title;
	}

	public String getDlgMessage() {
		return dlgMessage;
	}
}
