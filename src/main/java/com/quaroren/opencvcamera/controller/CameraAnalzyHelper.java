/*
 * Enumerates the device's cameras once and keeps each camera's CameraInfo and id, keyed by facing
 * direction, in the single instance held by the SingleTon enum. The open methods look up the front
 * or back entry, pass its stored id to Camera.open and wrap the camera and its info in a
 * CameraDeviceController; the Context overloads then call adjustOrientation on it. A facing with
 * no camera raises CameraNotExistException. A separate static check asks DevicePolicyManager
 * whether the camera is disabled by policy.
 */
package com.quaroren.opencvcamera.controller;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.util.SparseArray;

import com.quaroren.opencvcamera.utils.CameraDisabledException;
import com.quaroren.opencvcamera.utils.CameraHardwareException;
import com.quaroren.opencvcamera.utils.CameraNotExistException;

public final class CameraAnalzyHelper {

    /**
     * Enum-based singleton: the helper is built when the enum is first initialised, so camera
     * enumeration runs only once per process.
     */
    public enum SingleTon {
        instance;
        private CameraAnalzyHelper helper = new CameraAnalzyHelper();

        public CameraAnalzyHelper get() {
            return helper;
        }
    }

    private static final String TAG = "CameraAnalzyHelper";
    /**
     * Keyed by the facing constant, not by camera id, so at most one front and one back camera are
     * kept.
     */
    private SparseArray<android.hardware.Camera.CameraInfo> cameraInfoes;
    /**
     * Maps facing to the camera index that Camera.open needs.
     */
    private SparseArray<Integer> cameraIds = new SparseArray<Integer>();

    private CameraAnalzyHelper() {
        int camerasNumber = android.hardware.Camera.getNumberOfCameras();
        cameraInfoes = new SparseArray<android.hardware.Camera.CameraInfo>(camerasNumber);
        android.hardware.Camera.CameraInfo info = null;
        for (int cameraId = 0; cameraId < camerasNumber; cameraId ++) {
            info = new android.hardware.Camera.CameraInfo();
            android.hardware.Camera.getCameraInfo(cameraId, info);
            String cinfo = "facing " + info.facing + " orientation " + info.orientation;
            // A later camera with the same facing overwrites an earlier one: with ids 0 back, 1
            // front and 2 back, the back entry ends up as id 2.
            cameraInfoes.put(info.facing, info);
            cameraIds.put(info.facing, cameraId);
            Log.w(TAG, cinfo);
        }
    }

    private android.hardware.Camera.CameraInfo frontCamera() {
        return cameraInfoes.get(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    private android.hardware.Camera.CameraInfo backCamera() {
        return cameraInfoes.get(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
    }


    public final CameraDeviceController openFrontCamera() throws CameraNotExistException,CameraDisabledException {
        android.hardware.Camera.CameraInfo caminfo = frontCamera();
        if (null == caminfo) {
            throw new CameraNotExistException();
        }
        try {
            // Camera.open reports failure, for example a camera in use or disabled, as a
            // RuntimeException, which is rethrown here as CameraDisabledException.
            android.hardware.Camera camera = android.hardware.Camera.open(cameraIds.get(caminfo.facing));
            return new CameraDeviceController(camera, caminfo);
        } catch (RuntimeException e) {
            throw new CameraDisabledException(e);
        }
    }

    public CameraDeviceController openFrontCamera(Context context) throws CameraNotExistException,CameraDisabledException {
        CameraDeviceController camera = openFrontCamera();
        camera.adjustOrientation(context);
        return camera;
    }

    public final CameraDeviceController openBackwardCamera() throws CameraNotExistException {
        android.hardware.Camera.CameraInfo caminfo = backCamera();
        if (null == caminfo) {
            throw new CameraNotExistException();
        }
        return new CameraDeviceController(android.hardware.Camera.open(cameraIds.get(caminfo.facing)), caminfo);
    }

    public CameraDeviceController openBackwardCamera(Context context)  throws CameraNotExistException{
        CameraDeviceController camera = openBackwardCamera();
        camera.adjustOrientation(context);
        return camera;
    }

    /**
     * Returns the clockwise rotation in degrees, one of 0, 90, 180 or 270, that the front sensor
     * image needs to appear upright in the device's natural orientation.
     */
    public final int intrinsicFrantOrientation() throws CameraNotExistException {
        android.hardware.Camera.CameraInfo cam = frontCamera();
        if (null == cam) {
            throw new CameraNotExistException();
        }
        return cam.orientation;
    }

    public boolean hasFrontCamera() {
        return null != frontCamera();
    }

    public static void cameraPolicyDetect(Context context) throws CameraHardwareException,CameraDisabledException{
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // A null admin component asks whether any active device admin has disabled the camera.
        boolean disabled = dpm.getCameraDisabled(null);
        if (disabled) {
            throw new CameraDisabledException();
        }
    }
}
