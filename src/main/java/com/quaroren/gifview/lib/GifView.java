package com.quaroren.gifview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Shows a GIF drawable resource and plays it while shown. A resource that is no GIF is shown as
 * an ordinary drawable.
 */
public class GifView extends ImageView {
	private GifDrawable gif;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces the GIF shown, stopping and freeing the previous one.
	 */
	public void loadGif(int drawableId) {
		cancleLoad();
		try {
			gif = new GifDrawable(getResources(), drawableId);
			setImageDrawable(gif);
		} catch (IOException e) {
			setImageResource(drawableId);
		}
	}

	/**
	 * Stops the GIF and frees its frames; the view is left empty.
	 */
	public void cancleLoad() {
		if (gif != null) {
			GifDrawable old = gif;
			gif = null;
			setImageDrawable(null);
			old.recycle();
		}
	}
}
