package com.prileria.layouts;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes buttons that sit in different parents mutually exclusive, as a RadioGroup does for its
 * own children: checking one unchecks the others. Each button's own listener is told of every
 * change of that button, after the others have been unchecked.
 */
public class RadioButtonGroup {
	private final List<CompoundButton> buttons = new ArrayList<CompoundButton>();

	public void add(final CompoundButton button, final CompoundButton.OnCheckedChangeListener listener) {
		buttons.add(button);
		button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (CompoundButton other : buttons) {
						if (other != buttonView && other.isChecked()) {
							other.setChecked(false);
						}
					}
				}
				if (listener != null) {
					listener.onCheckedChanged(buttonView, isChecked);
				}
			}
		});
	}
}
