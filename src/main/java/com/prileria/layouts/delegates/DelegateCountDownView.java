package com.prileria.layouts.delegates;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.prileria.android.utils.IDestroy;

import java.lang.reflect.Field;

/**
 * Turns a button into a resend countdown. It takes over the button's click: a click shows
 * start(), disables the button and counts down once a second with getDidaText(n); at 0 it shows
 * getTimeoutText(0), enables the button and hands the click back to the listener the button had
 * before. onDestroy stops the count.
 */
public class DelegateCountDownView implements IDestroy {
	private static final int SECONDS = 60;

	private final TextView view;
	private final ICountDownListener listener;
	private final View.OnClickListener previousClick;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int counter;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			counter--;
			if (counter > 0) {
				view.setText(listener.getDidaText(counter));
				handler.postDelayed(this, 1000);
			} else {
				view.setText(listener.getTimeoutText(0));
				view.setEnabled(true);
				if (previousClick != null) {
					view.setOnClickListener(previousClick);
				}
			}
		}
	};

	public DelegateCountDownView(TextView view, ICountDownListener listener) {
		this.view = view;
		this.listener = listener;
		this.previousClick = clickListenerOf(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start();
			}
		});
	}

	private void start() {
		handler.removeCallbacks(tick);
		counter = SECONDS;
		view.setEnabled(false);
		view.setText(listener.start());
		handler.postDelayed(tick, 1000);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
	}

	/** The view's current click listener; View has no getter, so it is read from its listener info. */
	private static View.OnClickListener clickListenerOf(View view) {
		try {
			Field infoField = View.class.getDeclaredField("mListenerInfo");
			infoField.setAccessible(true);
			Object info = infoField.get(view);
			if (info == null) {
				return null;
			}
			Field clickField = info.getClass().getDeclaredField("mOnClickListener");
			clickField.setAccessible(true);
			return (View.OnClickListener) clickField.get(info);
		} catch (Exception e) {
			return null;
		}
	}

	public interface ICountDownListener {
		/** Text shown when the count starts. */
		String start();

		/** Text shown when the count reaches 0 and the button works again. */
		String getTimeoutText(int counter);

		/** Text shown each second, counter seconds left. */
		String getDidaText(int counter);
	}
}
