package com.xf.cloudalbum.communication;

/**
 * Base URL of the cloud album server and the URLs of its pictures.
 */
public class CAServer {

	private static final String CAURL = "http://api.example/cloudalbum/";

	/**
	 * One buffer per thread, starting as CAURL; append adds the endpoint and trims back after.
	 */
	private static ThreadLocal<StringBuffer> threadLocalBuffer = new ThreadLocal<StringBuffer>();

	private static final int pos = CAURL.length();

	private CAServer() {
	}

	public static final String append(String endpoint) {
		if (threadLocalBuffer.get() == null) {
			threadLocalBuffer.set(new StringBuffer(CAURL));
		}
		String result = null;
		try {
			result = threadLocalBuffer.get().append(endpoint).toString();
		} finally {
			threadLocalBuffer.get().delete(pos, threadLocalBuffer.get().length());
		}
		return result;
	}

	/**
	 * The original picture of a photo.
	 */
	public static String picUrl(String photoKey) {
		return append("photo/pic/" + photoKey);
	}

	/**
	 * A thumbnail of a photo: sizes are width and height; one size gives a square; none gives the
	 * original picture.
	 */
	public static String thumbUrl(String photoKey, int... sizes) {
		if (sizes == null || sizes.length == 0) {
			return picUrl(photoKey);
		}
		int w = sizes[0];
		int h = sizes.length > 1 ? sizes[1] : w;
		return append("photo/thumb/" + photoKey + "?w=" + w + "&h=" + h);
	}
}
