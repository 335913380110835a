/*
 * Turns accelerometer readings into per-axis angles and judges whether the phone is held within
 * framing limits. start registers an anonymous listener for the default accelerometer. Each event
 * converts the three axes to degrees, optionally passes them through CameraProfile alignment, and
 * hands a snapshot DeviceOrientationData to the listener. That data object grades the plane and
 * verticality angles into codes from -2 to 2 around 90 degrees, using
 * CameraProfile.thresholdFramingAccelerometer, and caches each code until its angles change.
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
import com.prileria.android.utils.ParcelUtils;
import com.quaroren.opencvcamera.utils.CameraProfile;

import java.util.Arrays;

public class DeviceOrientationDetector {

	protected  final static String TAG = "DeviceOrientationDetector" ;
	
	private SensorManager mySensorManager;
	private Sensor sensor;
	private final IDeviceOrientationListener listener ;
	private int values[]  = new int[3] ;
	private final CameraProfile cameraProfile  ;
	/**
	 * When true, axes 0 and 1 go through alineAccelerometerPlane and axis 2 through
	 * alineAccelerometerVerticality; the two-argument constructor turns it on.
	 */
	private boolean enableAline;
	public DeviceOrientationDetector(Context context,
			IDeviceOrientationListener listener , boolean enableAline ){
		mySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		this.listener = listener ;
		cameraProfile = CameraProfile.get() ;
		this.enableAline = enableAline;
	}  
	public DeviceOrientationDetector(Context context ,
			IDeviceOrientationListener listener ){
		this(context, listener , true) ;
	}
	/***
	 * 开启手机加速度传感器监听器
	 * @return true if possible
	 */
	public boolean start(){
		// sensor doubles as the running flag. A second start while running returns true without
		// registering again, and stop sets sensor back to null so start can register anew. Returns
		// false when the device has no accelerometer.
		if(sensor == null) {
			sensor = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(sensor == null){
				return false;
			}
			mySensorManager.registerListener(accelerometerListener,
					sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		return true ;
		
	 }
	public void stop(){
		if(null != sensor){
			mySensorManager.unregisterListener(accelerometerListener);
			sensor = null ;
		}
		 
	}
	
	private SensorEventListener accelerometerListener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
				values[0] = enableAline?cameraProfile.alineAccelerometerPlane(todegree(sensorEvent.values[0])):todegree(sensorEvent.values[0]);
                values[1] = enableAline?cameraProfile.alineAccelerometerPlane(todegree(sensorEvent.values[1])):todegree(sensorEvent.values[1]);
				values[2] = enableAline?cameraProfile.alineAccelerometerVerticality(todegree(sensorEvent.values[2])):todegree(sensorEvent.values[2]);
				calculateOrientation();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {

		}

		// Maps an axis value in m/s² to 0..180 degrees: the value is clamped to [-10,10], then
		// acos(zz/10) is taken in degrees and truncated to int. So 10 gives 0, 0 gives 90, 5 gives
		// 60 and -10 gives 180.
		private int todegree(float zz){
            //zz限制在[-10,10]
            if(zz>10){
                zz=10;
            }else if(zz<-10){
                zz=-10;
            }
			 double radius = Math.acos(zz/10.0f);
			 int degree = (int)(180*radius/Math.PI);
			 return degree ;
		}


	};

	/**
	 * DeviceOrientationData copies values, so each listener call gets its own snapshot even though
	 * the buffer is reused.
	 */
	private void calculateOrientation() { 
		if(null != listener)
			listener.onStateChangeds(new DeviceOrientationData(values, cameraProfile));
	}
	
	
	
	public static interface IDeviceOrientationListener {
		void onStateChangeds(DeviceOrientationData deviceOrientationData);
	}
	
	
	public static class DeviceOrientationData implements Parcelable {
		public static final Creator<DeviceOrientationData> CREATOR = new Creator<DeviceOrientationData>() {
			@Override
			public DeviceOrientationData[] newArray(int size) {
				return new DeviceOrientationData[size];
			}
			
			@Override
			public DeviceOrientationData createFromParcel(Parcel source) {
				return new DeviceOrientationData(source);
			}
		};
		
		@Expose(deserialize = false,serialize = true)
		private int degree[] = new int[3] ; 
		/**
		 * Integer.MAX_VALUE marks a state not yet computed. Gson writes these fields as they
		 * stand, so a state that was never evaluated is serialized as that marker.
		 */
		@Expose(deserialize = false,serialize = true)
		private int beforeAndafterState  = Integer.MAX_VALUE  ;
		@Expose(deserialize = false,serialize = true)
		private int leftAndrightState  = Integer.MAX_VALUE  ;
		private CameraProfile cameraProfile ;
		public DeviceOrientationData() {
		}
		
		DeviceOrientationData(int degree[] , CameraProfile cameraProfile) {
			copy(degree,this.degree) ;
			this.cameraProfile = cameraProfile ;
		}
		
		private void copy(int degree[] , int target[]){
			for(int i = 0 ; i < degree.length && i < target.length ; i ++){
				target[i] = degree[i] ;
			}
		}
		
		/**
		 * Copies only the angles. States cached on this object are cleared and recomputed on demand.
		 */
		public void clone(DeviceOrientationData states){
			// This object keeps its own cameraProfile; only the angles come from states.
			copy(states.degree, this.degree) ;
			beforeAndafterState = Integer.MAX_VALUE ;
			leftAndrightState = Integer.MAX_VALUE ;
		}
		
		@Override
		public DeviceOrientationData clone(){
			// The copy shares cameraProfile and has both states computed up front.
			DeviceOrientationData result = new DeviceOrientationData(degree,  cameraProfile) ; 
			result.leftAndrightState() ;
			result.beforeAndafterState() ;
			return result; 
		}
		/**
		 * Only the degrees travel through the Parcel. The profile comes from CameraProfile.get()
		 * on the reading side, and the states are recomputed on demand.
		 */
		public DeviceOrientationData(Parcel source){
			this(ParcelUtils.readIntArray(source),  CameraProfile.get()) ; 
		}
		
		/**
		 * Grades degree[2] with threshold t into bands: (90-t, 90+t) is 0, [90+t, 90+2t) is 1,
		 * 90+2t and up is 2, (90-2t, 90-t] is -1, and 90-2t and below is -2. With t = 5, 93 gives
		 * 0, 97 gives 1, 84 gives -1 and 79 gives -2.
		 */
		public int beforeAndafterState(){
			if(beforeAndafterState == Integer.MAX_VALUE){
				if(degree[2]  > 90 - cameraProfile.thresholdFramingAccelerometer()&&
						degree[2] < cameraProfile.thresholdFramingAccelerometer() + 90){
					beforeAndafterState = 0 ; 
				}
				if(degree[2]  >= cameraProfile.thresholdFramingAccelerometer() + 90&&
						degree[2] < cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					beforeAndafterState = 1 ; 
				}
				if(degree[2]  >= cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					beforeAndafterState = 2 ; 
				}
				
				if(degree[2]  <= 90 - cameraProfile.thresholdFramingAccelerometer()&&
						degree[2] > 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					beforeAndafterState = -1 ; 
				}
				if(degree[2]  <= 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					beforeAndafterState = -2 ; 
				}
			}
			return beforeAndafterState ;
		}
		
		/**
		 * Same bands on degree[0] with the signs swapped: angles above 90 give negative codes and
		 * angles below 90 give positive ones. With t = 5, 97 gives -1 and 84 gives 1. degree[1] is
		 * never graded.
		 */
		public  int leftAndrightState(){
			if(leftAndrightState == Integer.MAX_VALUE){
			 
				if(degree[0]  > 90 - cameraProfile.thresholdFramingAccelerometer()&&
						degree[0] < cameraProfile.thresholdFramingAccelerometer() + 90){
					leftAndrightState = 0 ; 
				}
				if(degree[0]  >= cameraProfile.thresholdFramingAccelerometer() + 90&&
						degree[0] < cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					leftAndrightState = -1 ; 
				}
				if(degree[0]  >= cameraProfile.thresholdFramingAccelerometer()*2 + 90){
					leftAndrightState = -2 ; 
				}
				
				if(degree[0]  <= 90 - cameraProfile.thresholdFramingAccelerometer()&&
						degree[0] > 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					leftAndrightState = 1 ; 
				}
				if(degree[0]  <= 90 - cameraProfile.thresholdFramingAccelerometer()*2){
					leftAndrightState = 2 ; 
				}
			}
			return leftAndrightState ;
		}
		
		/**
		 * True only when both axes fall inside their 0 band.
		 */
		public boolean isOk(){
			leftAndrightState() ; 
			beforeAndafterState() ; 
			return leftAndrightState() == 0 && beforeAndafterState() == 0;
		}
		 
		public int getVerticalityDegree(){
			return degree[2] ;
		}
		
		
		public int getPlaneDegree(){
			return degree[0] ;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Must stay in step with ParcelUtils.readIntArray in the Parcel constructor.
			ParcelUtils.write(dest , degree ) ; 
		}
		
		public String toString(){
			StringBuffer buffer  = new StringBuffer() ; 
			buffer.append("degree").append(":").append(Arrays.toString(degree)).append("\n") ; 
			buffer.append("beforeAndafterState").append(":").append(beforeAndafterState).append("\n") ; 
			buffer.append("leftAndrightState").append(":").append(leftAndrightState).append("\n") ;
			return buffer.toString() ; 
		}
		
	}
	

}
