package com.quaroren.commonskin.widgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLength characters long, cutting off what goes beyond, and reports
 * the length after every change.
 */
public class LengthLimitWatcher implements TextWatcher {

	public interface InputLengthListener {
		/**
		 * @param length the text length after the change (never above the limit)
		 */
		void haveInput(long length);
	}

	private final EditText editText;
	private final int maxLength;
	private final InputLengthListener listener;

	public LengthLimitWatcher(EditText editText, int maxLength, InputLengthListener listener) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			// Deleting re-enters this method once with the cut text, which then fits.
			s.delete(maxLength, s.length());
			editText.setSelection(s.length());
			return;
		}
		if (listener != null) {
			listener.haveInput(s.length());
		}
	}
}
