package com.quaroren.asclient.certphoto;

/**
 * Why a photo was judged unqualified, and what the user should do.
 */
public class UnqualifiedReason {
	private String message;
	private String solution;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSolution() {
		return solution;
	}

	public void setSolution(String solution) {
		this.solution = solution;
	}
}
