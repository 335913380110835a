/*
 * Watches the light sensor and reports each lux reading against CameraProfile's framing limits.
 * start registers an anonymous listener for the default light sensor and creates one LumData.
 * Every reading updates that same object and passes it to the listener, whose isOk, isDark and
 * isBright compare it with thresholdFramingLumMin and thresholdFramingLumMax. stop unregisters and
 * clears lumSensor so start can run again.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.quaroren.opencvcamera.utils.CameraProfile;

/***
 * 光强检测器
 */
public class LumDetector {

	private SensorManager sensorManager;
	private Sensor lumSensor;
	private LumData data;
	private CameraProfile cameraProfile ; 
	private final ILumDetectorListener listener;
	public LumDetector(Context context, ILumDetectorListener listener) {
		this.listener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		cameraProfile = CameraProfile.get() ; 
	}

	/**
	 * Returns false when the device has no light sensor. While running, another start returns true
	 * and keeps the existing LumData.
	 */
	public boolean start(){
		 
		if(null == lumSensor){
			lumSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			if(null == lumSensor) {
				return false ;
			}
			sensorManager.registerListener(sensorEventListener,
					lumSensor, SensorManager.SENSOR_DELAY_NORMAL);
			data = new LumData(cameraProfile) ; 
		}
		return true ;
	}
	
	public void stop(){
		if(null != lumSensor){
			sensorManager.unregisterListener(sensorEventListener); 
			lumSensor = null ;
		}
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
				// The same LumData is changed on every reading, so a listener that keeps it must
				// clone it. The constructor's listener must be non-null, since it is called
				// without a check.
				data.lum(sensorEvent.values[0]); 
				listener.onData(data); 
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}
	};
	

	public static class LumData implements Parcelable {
		public static final Creator<LumData> CREATOR = new Creator<LumData>() {
			@Override
			public LumData[] newArray(int size) {
				return new LumData[size];
			}
			
			@Override
			public LumData createFromParcel(Parcel source) {
				return new LumData(source);
			}
		};
		@Expose(deserialize = false,serialize = true)
		private float lum ;
		
		private final CameraProfile cameraProfile ;
		
		public LumData() {
			this(CameraProfile.get()) ; 
		}
		
		LumData(CameraProfile cameraProfile) {
			this.cameraProfile = cameraProfile ; 
		}
		
		/**
		 * Reads only lum, matching writeToParcel; the limits come from the current CameraProfile.
		 */
		public LumData(Parcel source) {
			this(CameraProfile.get()) ; 
			this.lum = source.readFloat() ; 
		}

		void lum(float lux){
			this.lum = lux ; 
		}
		
		/**
		 * Bounds are inclusive here and strict in isDark and isBright. With min 100 and max 1000,
		 * a reading of 100 is ok, 50 is dark and 1001 is bright.
		 */
		public boolean isOk(){
			return lum <= cameraProfile.thresholdFramingLumMax() && 
					lum >= cameraProfile.thresholdFramingLumMin(); 
		}
		
		public boolean isDark(){
			return   lum < cameraProfile.thresholdFramingLumMin() ;
		}
		
		public boolean isBright(){
			return   lum > cameraProfile.thresholdFramingLumMax() ;
		}
		
		public float getLum(){
			return lum ;
		}

		/**
		 * Copies only lum; this object keeps its own cameraProfile.
		 */
		public void clone(LumData data){
			this.lum = data.lum ; 
		}
		@Override
		public LumData clone() {
			LumData result = new LumData(cameraProfile) ;
			result.clone(this); 
			return result ; 
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeFloat(lum); 
		}
		
		public String toString(){
			return String.valueOf(lum);
		}
		
	}
	
	
	
	public interface ILumDetectorListener{
		void onData(LumData data) ;
	}

}
