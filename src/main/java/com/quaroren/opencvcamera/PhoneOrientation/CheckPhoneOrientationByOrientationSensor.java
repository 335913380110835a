/*
 * Turns orientation-sensor readings into adjustment codes and forwards light readings, all through
 * one callback. The constructor derives an accepted pitch window around -90 degrees. Each
 * orientation event is stored either as the last in-window reading or as the latest out-of-window
 * one. The difference between the two is passed on in an OrientationSensorStateData together with
 * a good flag. start registers this object for the orientation and light sensors together and stop
 * unregisters both, with the opening flag preventing double registration.
 */
package com.quaroren.opencvcamera.PhoneOrientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.Arrays;

public class CheckPhoneOrientationByOrientationSensor implements SensorEventListener {
    private static final String TAG = "CheckPhoneOrientationByOrientationSensor";
    private SensorManager mySensorManager;
    private Sensor orientationSensor;
    private IOrientationSensorListener listener;
    private boolean opening = false;
    private int good = 0;
    private float yMin = 0;
    private float yMax = 0;
    private float[] angles = {0, 0, 0};
    private float[] angles_right = {0, 0, 0};
    private float[] angles_error = {0, 0, 0};

    /**
     * The window is open at both ends. maxdegreeOff 5, or -5 since the sign is dropped, gives yMin
     * -95 and yMax -85, so a pitch of exactly -85 is out.
     */
    public CheckPhoneOrientationByOrientationSensor(Context context,float maxdegreeOff) {
        mySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        float  absYOff = Math.abs(maxdegreeOff);
        yMin = -90 - absYOff;
        yMax = -90 + absYOff;
    }

    public void setListener(IOrientationSensorListener listener) {
        this.listener = listener;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            Log.w(TAG, Arrays.toString(event.values));
            // With no listener set, orientation events change no state at all, so angles_right
            // keeps whatever it held before a listener was attached.
            if (listener != null) {
                if (y > yMin && y < yMax) {
                    good = 1;
                    angles_right[0] = x;
                    angles_right[1] = y;
                    angles_right[2] = z;
                } else {
                    good = 0;
                    angles_error[0] = x;
                    angles_error[1] = y;
                    angles_error[2] = z;
                }
                // Out of window, angles is the offset from the last in-window reading. Before any
                // in-window reading angles_right is all zeros, so the raw values pass through.
                // Example: last good pitch -90 and current -80 give angles[1] = 10.
                if (good == 0) {
                    angles[0] = angles_error[0] - angles_right[0];
                    angles[1] = angles_error[1] - angles_right[1];
                    angles[2] = angles_error[2] - angles_right[2];
                } else {
                    angles[0] = 0;
                    angles[1] = 0;
                    angles[2] = 0;
                }

                // The same angles array goes to every data object without a copy, so each one
                // shows the newest reading.
                listener.onStateChanged(new OrientationSensorStateData(good, angles));
            }
        }else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            if(listener != null){
                listener.onLightUpdate(event.values[0]);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void start() {
        if (!opening) {
            mySensorManager.registerListener(this, orientationSensor,
                    SensorManager.SENSOR_DELAY_UI);
            mySensorManager.registerListener(this, mySensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
                    SensorManager.SENSOR_DELAY_UI);
            opening = true;
        }
    }

    public void stop() {
        if (opening) {
            // Unregistering without a sensor argument removes this listener from both the
            // orientation and the light sensor.
            mySensorManager.unregisterListener(this);
            opening = false;
        }
    }

    public interface IOrientationSensorListener {
        //陀螺仪数据回调
        void onStateChanged(OrientationSensorStateData data);
        //光强回调
        void onLightUpdate(float lum);
    }

    public static class OrientationSensorStateData {
        private float[] angles = {0, 0, 0};
        private int good = 0;

        OrientationSensorStateData(int good, float[] angels) {
            this.angles = angels;
            this.good = good;
        }

        public int returnGood() {
            return good;
        }

        /**
         * Uses the pitch offset angles[1]. A nonzero offset gives a direction code only while good
         * is 0, e.g. offset 10 returns 1.
         */
        public int xState() {
            //0不需要调整   1要向上  2要向下
            if (good == 0) {
                if (angles[1] > 0) {
                    return 1;
                } else if (angles[1] < 0) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * Same rule as xState, applied to the roll offset angles[2].
         */
        public int zState() {
            //0不需要调整   1要向上  2要向下
            if (good == 0) {
                if (angles[2] > 0) {
                    return 1;
                } else if (angles[2] < 0) {
                    return 2;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * Grades the roll offset by size: (0,2) gives 1, 2 or more gives 2, (-2,0) gives -1, and
         * -2 or less gives -2. Zero, or good equal to 1, gives 0. Example: 1.5 returns 1 and -3
         * returns -2.
         */
        public int leftAndRigthState() {
            //0不需要调整   1要向左  2要向右
            if (good == 0) {
                if (angles[2] > 0) {
                    if (angles[2] > 0 && angles[2] < 2) {
                        return 1;
                    }
                    return 2;
                } else if (angles[2] < 0) {
                    if (angles[2] < 0 && angles[2] > -2) {
                        return -1;//偏小
                    }
                    return -2;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * Same grading as leftAndRigthState on the pitch offset angles[1], e.g. the offset 10 from
         * the example above returns 2.
         */
        public int BeforeAndAfterState() {
            //0不需要调整   1要向前  2要拉远
            if (good == 0) {
                if (angles[1] > 0) {
                    if (angles[1] > 0 && angles[1] < 2) {
                        return 1;
                    }
                    return 2;
                } else if (angles[1] < 0) {
                    if (angles[1] < 0 && angles[1] > -2) {
                        return -1;//偏小要拉远
                    }
                    return -2;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        public float[] getAngle() {
            return angles;
        }
    }

}
