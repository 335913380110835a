package com.quaroren.opencvcamera.standard;

import com.quaroren.opencvcamera.utils.IllegalErrCodeException;

import org.opencv.core.Point;
import org.opencv.core.Rect;

/**
 * Packs the picture size, face rectangle and landmark points into int arrays for the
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
	 * Head height (head top to chin) and head-top margin of each standard, as fractions of the
	 * photo height, indexed by standardId: crj, jsz, edz, cz_yc, cz_yc_dyc, cz_yc_xyc, cz_ec,
	 * cz_ec_dec, cz_ec_xec, mg, oz, rb.
	 */
	private static final float[][] HEAD = { { 0.64f, 0.08f }, { 0.66f, 0.08f },
			{ 0.70f, 0.05f }, { 0.62f, 0.09f }, { 0.62f, 0.09f }, { 0.64f, 0.08f },
			{ 0.58f, 0.10f }, { 0.58f, 0.10f }, { 0.60f, 0.10f }, { 0.58f, 0.12f },
			{ 0.74f, 0.07f }, { 0.60f, 0.12f } };

	/**
	 * The photo of the standard: its aspect is the standard's px size; the head (head top to the
	 * chin, or 1.9 face heights when the points give none) fills the standard's share of its
	 * height below the standard's top margin, centred on the eyes. A photo larger than the picture
	 * is shrunk to fit, then moved inside it. Returns x, y, width, height as fractions of the
	 * picture; an unknown standard throws error 6000.
	 */
	private float[] StandardCrop(final int[] rectOriginal,
			final int[] rectFace, final int[] ptHeadtop, final int[] ptLeftEye,
			final int[] ptRightEye, final int[] ptJaw, final int standardId) {
		CredTempleteStandard standard = null;
		for (CredTempleteStandard s : CredTempleteStandard.values()) {
			if (s.getStandardId() == standardId) {
				standard = s;
			}
		}
		if (standard == null || standardId >= HEAD.length) {
			throw new IllegalErrCodeException("6000");
		}
		float picW = rectOriginal[0], picH = rectOriginal[1];
		float head = ptJaw[1] - ptHeadtop[1];
		if (head <= 0) {
			head = rectFace[3] * 1.9f;
		}
		float h = head / HEAD[standardId][0];
		float w = h * standard.getPxWidth() / standard.getPxHeight();
		float top = Math.min(ptHeadtop[1], ptJaw[1] - head) - h * HEAD[standardId][1];
		float cx = (ptLeftEye[0] + ptRightEye[0]) / 2f;
		if (cx <= 0) {
			cx = rectFace[0] + rectFace[2] / 2f;
		}
		float fit = Math.min(1f, Math.min(picW / w, picH / h));
		if (fit < 1f) {
			top += (h - h * fit) / 2;
			w *= fit;
			h *= fit;
		}
		float left = Math.max(0, Math.min(picW - w, cx - w / 2));
		top = Math.max(0, Math.min(picH - h, top));
		return new float[] { left / picW, top / picH, w / picW, h / picH };
	}

}
