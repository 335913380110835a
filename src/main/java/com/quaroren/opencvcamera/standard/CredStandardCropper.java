package com.quaroren.opencvcamera.standard;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * Packs the picture size, face rectangle and landmark points into int arrays for the native
 * StandardCrop call.
 */
public class CredStandardCropper {

	public static class RectFloat {
		/**
		 * The array needs at least four elements, in the order x, y, width, height. A shorter
		 * array throws ArrayIndexOutOfBoundsException.
		 */
		RectFloat(float[] array) {
			x = array[0];
			y = array[1];
			width = array[2];
			height = array[3];
		}

		public float x;
		public float y;
		public float width;
		public float height;

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("x ").append(x).append(" y ").append(y).append(" w ")
					.append(width).append(" h ").append(height);
			return sb.toString();
		}
	}

	private int rectOriginal[];
	private int rectFace[];
	private int ptHeadtop[];
	private int ptLeftEye[];
	private int ptRightEye[];
	private int ptJaw[];

	public CredStandardCropper(int picw, int pich, Rect rectface,
			Point headtop, Point leftEye, Point rightEye, Point jaw) {
		this.rectOriginal = new int[] { picw, pich };
		this.rectFace = new int[] { rectface.x, rectface.y, rectface.width,
				rectface.height };

		// Casting to int truncates toward zero, so 12.7 becomes 12.
		this.ptHeadtop = new int[] { (int) headtop.x, (int) headtop.y };
		this.ptLeftEye = new int[] { (int) leftEye.x, (int) leftEye.y };
		this.ptRightEye = new int[] { (int) rightEye.x, (int) rightEye.y };
		this.ptJaw = new int[] { (int) jaw.x, (int) jaw.y };
	}

	public RectFloat crop(int standardId) {
		float[] arr = StandardCrop(this.rectOriginal, this.rectFace,
				this.ptHeadtop, this.ptLeftEye, this.ptRightEye, this.ptJaw,
				standardId);
		return new RectFloat(arr);
	}

	/**
	 * This is a native method, so its library must be loaded before crop is first called.
	 * Otherwise the call throws UnsatisfiedLinkError.
	 */
	private native float[] StandardCrop(final int[] rectOriginal,
			final int[] rectFace, final int[] ptHeadtop, final int[] ptLeftEye,
			final int[] ptRightEye, final int[] ptJaw, final int standardId);

}
