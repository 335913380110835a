/*
 * Measures images held in OpenCV Mats. Each public method passes the Mat's native address to a
 * private native method of the same name. The Rect overloads turn the head and body rectangles
 * into integer corner coordinates before the call. Colour and brightness checks return float
 * arrays, which ColorExceptionResult and BrightnessExceptionResult sort into flags when built.
 * Both result classes parcel only their raw floats, so the flags are worked out again when a
 * parcel is read back.
 */
package com.quaroren.opencvcamera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.prileria.android.utils.ParcelUtils;
import com.quaroren.opencvcamera.utils.CameraProfile;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

public class Defrtodetect {

    private final static String TAG="Defrtodetect";

	/**
	 * Each colour constant is a single distinct bit (1, 2, 4, 8), so several can be OR'ed into one
	 * state byte; normal is zero, meaning no bit is set.
	 */
	private final static byte normal=(byte)0x00;
	private final static byte red=(byte)0x01;
	private final static byte green=(byte)0x01<<1;
	private final static byte yellow=(byte)0x01<<2;
	private final static byte blue=(byte)0x01<<3;

	public static enum ColorExceptionState {
		NORMAL(normal)
		, RED(red)
		, GREEN(green)
		, YELLOW(yellow)
		, BLUE(blue)
		;

		private byte mask = (byte)0x00;

		private ColorExceptionState(byte mask) {
			this.mask = mask;
		}

		/**
		 * True when this state's bit is set in value; for NORMAL the mask is 0, so this always
		 * returns false and a normal result has to be checked by comparing the byte with 0.
		 */
		public boolean isOffset(byte value) {
			return (this.mask & value) != 0;
		}

		public byte value() {
			return this.mask;
		}
	}

	/**
	 * Only the native address is passed, so the Mat must not be released until the call returns.
	 */
	public double detectRto(Mat gray) {
		return detectRto(gray.nativeObj);
	}
	private native double detectRto(long grayobj);
	public float sharpness(Mat gray) {
		return sharpness(gray.nativeObj);
	}
	private native float sharpness(long grayobj);

	/**
	 * The caller's rgb Mat is left untouched; a temporary BGR copy goes to native code and is
	 * released only after its float array has been copied into the result.
	 */
	public ColorExceptionResult colorException(Mat rgb) {
		Mat rgbd = new Mat();
		Imgproc.cvtColor(rgb,rgbd, Imgproc.COLOR_RGB2BGR);
        ColorExceptionResult result = new ColorExceptionResult(colorException(rgbd.getNativeObjAddr()));
        rgbd.release();
        return  result;
	}
	private native float[] colorException(long rgbobj);

	/**
	 * The normalizebright value is forwarded unchanged; BrightnessExceptionResult reads the first
	 * two floats of the returned array.
	 */
	public BrightnessExceptionResult brightnessException(Mat gray,int normalizebright) {
		BrightnessExceptionResult result = new BrightnessExceptionResult(brightnessException(gray.nativeObj, normalizebright));

        return result;
	}
	private native float[] brightnessException(long grayobj,int normalizebright);

	/**
	 * Element 0 of the returned array becomes x and element 1 becomes y; an array shorter than two
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public Point gravityCenter(Mat gray) {
		double[] gc = gravityCenter(gray.nativeObj);
		
		return new Point(gc[0], gc[1]);
	}
	private native double[] gravityCenter(long grayobj);
	
	public double similar(Mat src, Mat dst) {
		return similar(src.getNativeObjAddr(),dst.getNativeObjAddr());
	}
	private native double similar(long srcobj,long dstobj);
	
	/**
	 * OpenCV's br() is the exclusive corner (x+width, y+height), so Rect(10,20,30,40) becomes
	 * 10,20,40,60; fractional coordinates are truncated by the int casts.
	 */
	public double[] bgcomplexity(Mat gray, int darkth, Rect head, Rect body) {
		return bgcomplexity(gray, darkth, (int)head.tl().x, (int)head.tl().y, (int)head.br().x, (int)head.br().y, (int)body.tl().x, (int)body.tl().y, (int)body.br().x, (int)body.br().y);
	}
	
	public double[] bgcomplexity(Mat gray, int darkth, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy) {
		return bgcomplexity(gray.nativeObj, darkth, headLTx, headLTy, headBRx, headBRy, bodyTLx, bodyTLy, bodyBRx, bodyBRy);
	}
	
	private native double[] bgcomplexity(long grayobj, int darkth, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy);
	
	/**
	 * Flattens the rectangles the same way as bgcomplexity, but calls the separate
	 * bgcomplexityextr native.
	 */
	public double[] bgcomplexityextr(Mat gray, int darkth, Rect head, Rect body) {
		return bgcomplexityextr(gray, darkth, (int)head.tl().x, (int)head.tl().y, (int)head.br().x, (int)head.br().y, (int)body.tl().x, (int)body.tl().y, (int)body.br().x, (int)body.br().y);
	}
	
	public double[] bgcomplexityextr(Mat gray, int darkth, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy) {
		return bgcomplexityextr(gray.nativeObj, darkth, headLTx, headLTy, headBRx, headBRy, bodyTLx, bodyTLy, bodyBRx, bodyBRy);
	}

	private native double[] bgcomplexityextr(long grayobj, int darkth, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy);
	
	/**
	 * Flattens corners like the other Rect overloads, but takes no dark threshold.
	 */
	public double fgcontrast(Mat gray, Rect head, Rect body) {
		return fgcontrast(gray, (int)head.tl().x, (int)head.tl().y, (int)head.br().x, (int)head.br().y, (int)body.tl().x, (int)body.tl().y, (int)body.br().x, (int)body.br().y);
	}
	
	public double fgcontrast(Mat gray, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy) {
		return fgcontrast(gray.nativeObj, headLTx, headLTy, headBRx, headBRy, bodyTLx, bodyTLy, bodyBRx, bodyBRy);
	}
	
	private native double fgcontrast(long grayobj, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy);
	
	public int boundarySaliency(Mat gray, Rect head, Rect body) {
		return boundarySaliency(gray, (int)head.tl().x, (int)head.tl().y, (int)head.br().x, (int)head.br().y, (int)body.tl().x, (int)body.tl().y, (int)body.br().x, (int)body.br().y);
	}
	
	public int boundarySaliency(Mat gray, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy) {
		return boundarySaliency(gray.nativeObj, headLTx, headLTy, headBRx, headBRy, bodyTLx, bodyTLy, bodyBRx, bodyBRy);
	}

	/**
	 * Returns the native int result as is.
	 */
	public int brightavg(Mat gray) {
		return brightavg(gray.nativeObj);
	}

	private native int brightavg(long grayobj);
	private native int boundarySaliency(long grayobj, int headLTx, int headLTy, int headBRx, int headBRy, int bodyTLx, int bodyTLy, int bodyBRx, int bodyBRy);

	/**
	 * Holds the cast, greenDa and blueDa values from the colour check, plus a state byte derived
	 * from them.
	 */
	public static class ColorExceptionResult implements Parcelable {
		
		public final static Creator<ColorExceptionResult> CREATOR = new Creator<Defrtodetect.ColorExceptionResult>() {
			
			@Override
			public ColorExceptionResult[] newArray(int size) {
				
				return new ColorExceptionResult[size];
			}
			
			@Override
			public ColorExceptionResult createFromParcel(Parcel source) {
				
				return new ColorExceptionResult(source);
			}
		};
		
		/**
		 * When the cast is not below the threshold, the signs set the bits, e.g. greenDa -0.5 and
		 * blueDa 0.3 give GREEN|BLUE = 2|8 = 10; a zero offset adds no bit, so both zero leaves 0.
		 */
		ColorExceptionResult(float[] result) {
			this.cast = result[0];
			this.greenDa = result[1];
			this.blueDa = result[2];
			
			if(this.castNormalize()) {
				this.exceptionState = ColorExceptionState.NORMAL.value();
			}
			else {
				if(this.greenDa < 0)              exceptionState |= ColorExceptionState.GREEN.value();
				else if(this.greenDa > 0)         exceptionState |= ColorExceptionState.RED.value();

				if(this.blueDa < 0)               exceptionState |= ColorExceptionState.YELLOW.value();
				else if(this.blueDa > 0)          exceptionState |= ColorExceptionState.BLUE.value();
			}
		}


		/**
		 * Reads the three floats written by writeToParcel and rebuilds exceptionState through the
		 * float[] constructor, using the threshold in force at read time.
		 */
		public ColorExceptionResult(Parcel source) {
			this(ParcelUtils.readFloatArray(source));
		}

		public float cast() {
			return this.cast;
		}

		public float redgreenOffset() {
			return Math.abs(this.greenDa);
		}

		public float yellowblueOffset() {
			return Math.abs(this.blueDa);
		}

		/**
		 * Reads the CameraProfile threshold on each call, so its answer can differ from the state
		 * byte fixed at construction if the threshold changes.
		 */
		public boolean castNormalize() {
			return this.cast() < CameraProfile.get().thresholdColorException();
		}

		public byte exception() {
			return this.exceptionState;
		}

		@Override
		public int describeContents() {
			return 0;
		}


		/**
		 * The float order must match the float[] constructor (cast, greenDa, blueDa);
		 * exceptionState is not written because reading recomputes it.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			
			ParcelUtils.write(dest, new float[]{this.cast, this.greenDa, this.blueDa});
		}

		@Override
		public String toString() {
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("cast:").append(this.cast).append("\n");
			buffer.append("greenDa:").append(this.greenDa).append("\n");
			buffer.append("blueDa:").append(this.blueDa).append("\n");
			
			return buffer.toString();
		}

		/**
		 * Gson includes these fields when writing JSON but skips them when reading.
		 */
		@Expose(deserialize = false, serialize = true)
		private float cast = 0.0f;
		@Expose(deserialize = false, serialize = true)
		private float greenDa = 0.0f;
		@Expose(deserialize = false, serialize = true)
		private float blueDa = 0.0f;
		@Expose(deserialize = false, serialize = true)
		private byte exceptionState = normal;
	}
	
	public static class BrightnessExceptionResult implements Parcelable {
		
		public final static Creator<BrightnessExceptionResult> CREATOR = new Creator<Defrtodetect.BrightnessExceptionResult>() {
			
			@Override
			public BrightnessExceptionResult[] newArray(int size) {
				return new BrightnessExceptionResult[size];
			}
			
			@Override
			public BrightnessExceptionResult createFromParcel(Parcel source) {
				return new BrightnessExceptionResult(source);		
			}
		};

		/**
		 * The cast must be below 1.0 to count as normal, and a negative da means dark, e.g. cast
		 * 1.2 and da -3 give normalize false and dark true; da 0 is not dark.
		 */
		BrightnessExceptionResult(float[] result) {
			this.cast = result[0];
			this.da = result[1];
			
			this.normalize = this.cast < 1.0f;
			this.dark = this.da < 0.0f;
		}

		public BrightnessExceptionResult(Parcel source) {
			this(ParcelUtils.readFloatArray(source));
		}

		public boolean isNormalize() {
			return this.normalize;
		}

		public boolean isDark() {
			return this.dark;
		}

		public float cast() {
			return this.cast;
		}

		/**
		 * Drops the sign of da; the direction is kept only in isDark.
		 */
		public float offset() {
			return Math.abs(this.da);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes just cast and da in constructor order; normalize and dark are rebuilt from them
		 * on read.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			ParcelUtils.write(dest, new float[]{this.cast, this.da});
		}

		@Override
		public String toString() {
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("cast:").append(this.cast).append("\n");
			buffer.append("da:").append(this.da).append("\n");
			buffer.append("normalize:").append(this.normalize).append("\n");
			buffer.append("dark:").append(this.dark).append("\n");
			return buffer.toString();
		}

		@Expose (deserialize = false, serialize = true)
		private final float cast;
		@Expose (deserialize = false, serialize = true)
		private final float da;

		/**
		 * Set only by the float[] constructor, so these flags always follow cast and da.
		 */
		@Expose (deserialize = false, serialize = true)
		private boolean normalize = false;
		@Expose (deserialize = false, serialize = true)
		private boolean dark = false;
	}
	
}
