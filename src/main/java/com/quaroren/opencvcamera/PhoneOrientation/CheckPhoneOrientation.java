/*
 * Reads the gravity and light sensors and forwards their readings to one registered callback.
 * start registers a single inner listener for whichever of the two sensors the device has, and
 * stop removes it. The opening flag makes repeated start or stop calls do nothing. Each gravity
 * event copies its three axes into a shared buffer and wraps that buffer in a StateData, whose
 * methods turn the axes into codes. Each light event passes its lux value straight through.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CheckPhoneOrientation {

  private MySensorEventListener mySensorEventListener;
  private SensorManager mySensorManager;
  private Sensor gravitySensor;
  private Sensor lightSensor;
  private IGyroscopeListener listener;
  private boolean opening = false;
  private float[] values;

  public CheckPhoneOrientation(Context context){
    mySensorEventListener = new MySensorEventListener();
    values = new float[3];
    mySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // getDefaultSensor gives null when the device lacks that sensor, so either field may stay
    // null, and start then skips it.
    gravitySensor= mySensorManager.getDefaultSensor(
        Sensor.TYPE_GRAVITY);
    lightSensor = mySensorManager.getDefaultSensor(
        Sensor.TYPE_LIGHT);
  }

  public void setListener(IGyroscopeListener listener) {
    this.listener = listener;
  }

  //计算偏角
  private void calculateOrientation() {
    if(listener != null){
      listener.onStateChanged(new StateData(values));
    }
  }

  public void  start(){
    if(!opening){
      if(gravitySensor !=null) {
        mySensorManager.registerListener(mySensorEventListener,
            gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
      if(lightSensor != null) {
        mySensorManager.registerListener(mySensorEventListener, lightSensor,
            SensorManager.SENSOR_DELAY_NORMAL);
      }
      opening = true;
    }

  }

  public void stop(){
    if(opening){
      mySensorManager.unregisterListener(mySensorEventListener);
      opening = false;
    }
  }
  class MySensorEventListener implements SensorEventListener {

    public void onSensorChanged(SensorEvent sensorEvent) {
      if(sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
        values[0] = sensorEvent.values[0];
        values[1] = sensorEvent.values[1];
        values[2] = sensorEvent.values[2];
        calculateOrientation();
      }else if(sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
        if(listener != null){
          listener.onLightUpdate(sensorEvent.values[0]);
        }
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
  }

  public static class StateData {
    private float[] angles = {0,0,0};
    private int good = 0;

    /**
     * The detector's values buffer is stored without a copy, so a later gravity event overwrites
     * what getAngle returns; read it inside the callback.
     */
    StateData(float[] angels) {
      this.angles = angels;
    }

    public int returnGood() {
      // good becomes 1 when 9.8 minus the y axis is not above 0.2. For example, y 9.7 gives 0.1
      // and so returns 1, while y 9.0 gives 0.8 and returns 0.
      if(9.8F-angles[1]>0.2F){
        this.good=0;
        return 0;
      }else{
        this.good=1;
        return 1;
      }
    }

    public int xState(){
      //0不需要调整   1要向上  2要向下
      if(good==1){
        return 0;
      }else{
        if(angles[0]>0){
          return 1;
        }else if(angles[0]<0){
          return 2;
        }else{
          return 0;
        }
      }
    }

    public int yState(){
      return 0;
    }

    public int zState(){
      //0不需要调整   1要向上  2要向下
      if(good==1){
        return 0;
      }else{
        if(angles[2]>0){
          return 1;
        }else if(angles[2]<0){
          return 2;
        }else{
          return 0;
        }
      }
    }

    public float[] getAngle(){
      return angles;
    }
  }
  public interface   IGyroscopeListener{
    //陀螺仪数据回调
    void onStateChanged(StateData data);
    //光强回调
    void onLightUpdate(float lum);
  }


}
