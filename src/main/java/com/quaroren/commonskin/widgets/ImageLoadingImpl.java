/*
 * Universal Image Loader listener that takes an ImageView through a load: a centred placeholder
 * while loading, the bitmap on success, and on failure an error drawable chosen by failure type
 * with an optional tap-to-retry. For each FailType, the reloadAble map decides whether a retry
 * listener is attached and the drawable fields decide which image is shown. A retry calls
 * onReloadMethod, which hands the same URI back to the loader with this same listener, so the
 * cycle restarts at onLoadingStarted. For a PhotoView, zoom is switched off on failure and back on
 * after success.
 */
package com.quaroren.commonskin.widgets;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.FailReason.FailType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quaroren.commonskin.R;

import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

public class ImageLoadingImpl implements ImageLoadingListener {
	/**
	 * The constructor puts every FailType in this map, so the is...Load getters can unbox without
	 * meeting a missing key.
	 */
	private Map<FailType, Boolean> reloadAble = new HashMap<FailType, Boolean>();
	/**
	 * Initial retry setting applied to every failure type.
	 */
	private boolean DEFAULT = true;
	/**
	 * Drawable shown for each failure type; network denial has its own image by default and the
	 * others share one.
	 */
	private int ioErrorResId = R.drawable.black_bg_unusual;
	private int decodindErrorResId = R.drawable.black_bg_unusual;
	private int networdDenyResId = R.drawable.black_bg_net;
	private int oomResId = R.drawable.black_bg_unusual;
	private int unknowResId = R.drawable.black_bg_unusual;
	private ICompleteListener completeListener;
	
	public ICompleteListener getCompleteListener() {
		return completeListener;
	}

	public void setCompleteListener(ICompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public int getIoErrorResId() {
		return ioErrorResId;
	}

	public void setIoErrorResId(int ioErrorResId) {
		this.ioErrorResId = ioErrorResId;
	}

	public int getDecodindErrorResId() {
		return decodindErrorResId;
	}

	public void setDecodindErrorResId(int decodindErrorResId) {
		this.decodindErrorResId = decodindErrorResId;
	}

	public int getNetwordDenyResId() {
		return networdDenyResId;
	}

	public void setNetwordDenyResId(int networdDenyResId) {
		this.networdDenyResId = networdDenyResId;
	}

	public int getOomResId() {
		return oomResId;
	}

	public void setOomResId(int oomResId) {
		this.oomResId = oomResId;
	}

	public int getUnknowResId() {
		return unknowResId;
	}

	public void setUnknowResId(int unknowResId) {
		this.unknowResId = unknowResId;
	}

	public boolean isIoErrorLoad() {
		return reloadAble.get(FailType.IO_ERROR);
	}

	public void setIoErrorLoad(boolean onIoErrorLoad) {
		reloadAble.put(FailType.IO_ERROR, onIoErrorLoad);
	}

	public boolean isDecodingErrorLoad() {
		return reloadAble.get(FailType.DECODING_ERROR);
	}

	public void setDecodingErrorLoad(boolean onDecodingErrorLoad) {
		reloadAble.put(FailType.DECODING_ERROR, onDecodingErrorLoad);
	}

	public boolean isNetworkErrorLoad() {
		return reloadAble.get(FailType.NETWORK_DENIED);
	}

	public void setNetworkErrorLoad(boolean onNetworkErrorLoad) {
		reloadAble.put(FailType.NETWORK_DENIED, onNetworkErrorLoad);
	}

	public boolean isOomErrorLoad() {
		return reloadAble.get(FailType.OUT_OF_MEMORY);
	}

	public void setOomErrorLoad(boolean onOomErrorLoad) {
		reloadAble.put(FailType.OUT_OF_MEMORY, onOomErrorLoad);
	}

	public boolean isUnknowErrorLoad() {
		return reloadAble.get(FailType.UNKNOWN);
	}

	public void setUnknowErrorLoad(boolean onUnknowErrorLoad) {
		reloadAble.put(FailType.UNKNOWN, onUnknowErrorLoad);
	}

	public ImageLoadingImpl() {
		this(null);
	}

	public ImageLoadingImpl(ICompleteListener completeListener) {
		// Every FailType gets an entry before any callback can read the map.
		for (FailType t : FailType.values()) {
			reloadAble.put(t, DEFAULT);
		}
		this.completeListener = completeListener;
	}

	private void loadingFailed(final String imageUri, View view, final FailReason failReason) {
		// The view must be an ImageView, or the cast throws ClassCastException.
		final ImageView imageView = ImageView.class.cast(view);
		if (imageView instanceof PhotoView) {
			PhotoView photoView = PhotoView.class.cast(imageView);
			// Zoom stays off while the error image is shown; onLoadingComplete turns it back on.
			photoView.setZoomable(false);
		}
		imageView.setScaleType(ScaleType.CENTER);
		// Each case does the same two steps: attach a retry click listener if that type's flag is
		// true, then show that type's drawable. Example: after setNetworkErrorLoad(false), a
		// NETWORK_DENIED failure shows networdDenyResId and attaches no new listener.
		switch (failReason.getType()) {
		case IO_ERROR:
			if (isIoErrorLoad()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The captured final imageUri, imageView and failReason let the retry
						// repeat the same request.
						onReloadMethod(imageUri, imageView, failReason);
					}
				});
			}
			imageView.setImageResource(ioErrorResId);
			break;
		case DECODING_ERROR:
			if (isDecodingErrorLoad()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onReloadMethod(imageUri, imageView, failReason);
					}
				});
			}
			imageView.setImageResource(decodindErrorResId);
			break;
		case NETWORK_DENIED:
			if (isNetworkErrorLoad()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onReloadMethod(imageUri, imageView, failReason);
					}
				});
			}
			imageView.setImageResource(networdDenyResId);
			break;
		case OUT_OF_MEMORY:
			if (isOomErrorLoad()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onReloadMethod(imageUri, imageView, failReason);
					}
				});
			}
			imageView.setImageResource(oomResId);
			break;
		case UNKNOWN:
			if (isUnknowErrorLoad()) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onReloadMethod(imageUri, imageView, failReason);
					}
				});
			}
			imageView.setImageResource(unknowResId);
			break;
		}
	}
	
	/**
	 * 加载开始时显示默认图片
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		ImageView.class.cast(view).setScaleType(ScaleType.CENTER);
		// This placeholder stays visible until the completion or failure callback replaces it.
		ImageView.class.cast(view).setImageResource(R.drawable.black_bg_usual);
	}

	/**
	 * 展示错误图片
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		loadingFailed(imageUri, view, failReason);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		ImageView.class.cast(view).setScaleType(ScaleType.FIT_CENTER);
		ImageView.class.cast(view).setImageBitmap(loadedImage);
		// The click listener is always replaced here, which also removes any retry listener left
		// by an earlier failure.
		if (completeListener != null) {
			ImageView.class.cast(view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					completeListener.onClick(v);
				}
			});
		} else {
			ImageView.class.cast(view).setOnClickListener(null);
		}
		if (view instanceof PhotoView) {
			PhotoView photoView = PhotoView.class.cast(view);
			photoView.setZoomable(true);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		// Cancellation leaves the view unchanged.
		;
	}
	
	/**
	 * Overridable retry hook. The default needs an initialised ImageLoader and reuses this
	 * listener, so the retry gets the same handling.
	 */
	protected void onReloadMethod(String imageUri, View view, FailReason failReason) {
		ImageLoader.getInstance().displayImage(imageUri, ImageView.class.cast(view), this);
	}
	
	/**
	 * @ClassName ICompleteListener
	 * 加载完成后的点击回调
	 *
	 */
	public interface ICompleteListener {
		/**
		 * Called with the clicked view after a successful load.
		 */
		public void onClick(View view);
	}
	
}
