/*
 * Translates each evaluation callback into a guide action. Problems become a FramingInappropriate
 * item that goes through policy() to FramingGuide.guide. Returns to normal call the guide's
 * matching callback directly. The class keeps no state, so reset() has nothing to clear.
 */
package com.quaroren.opencvcamera.controller;

import android.util.Log;

import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.facedetections.Face;

public class FramingPolicyNormal extends FramingPolicy {

  private static final String TAG = "FramingPolicyNormal";

  public FramingPolicyNormal(FramingGuide<?> guide) {
    super(guide);
  }

  @Override
  public void onEyeCenterShaking() {
    policy(FramingInappropriate.SHAKING);
  }

  @Override
  public void onEyeCenterStill() {
    guide.onEyeCenterStill();
  }

  @Override
  public void onFirstFace(Face face) {
    guide.onFaceOk();
  }

  @Override
  public void onBrightnessException(boolean dark) {
    // true gives PIC_BRIGHTNESS_DARK and false gives PIC_BRIGHTNESS_BRIGHT.
    policy(dark ? FramingInappropriate.PIC_BRIGHTNESS_DARK : FramingInappropriate.PIC_BRIGHTNESS_BRIGHT);
  }

  @Override
  public void onBrightnessNormalize() {
    guide.onBrightnessNormalize();
  }

  @Override
  public void onContrast(int contrast) {

  }

  @Override
  public void onSharpnessException() {
    policy(FramingInappropriate.PIC_SHARPNESS_INAPPROPRIATE);
  }

  @Override
  public void onSharpnessNormalize() {
    guide.onSharpnessNormalize();
  }

  @Override
  public void onColorException(byte exceptionRgb) {
    // exceptionRgb is not read, so only the general PIC_COLOR_EXCEPTION is posted, never the RED
    // or BLUE variant.
    policy(FramingInappropriate.PIC_COLOR_EXCEPTION);
  }

  @Override
  public void onColorNormalize() {
    guide.onColorNormalize();
  }

  @Override
  public void onFaceNotFound() {
    policy(FramingInappropriate.FACE_NOTFOUND);
  }

  @Override
  public void onEnvBrightnessException(boolean excessivesunlight) {
    // Here true means too bright, giving ENV_LUM_BRIGHT.
    policy(excessivesunlight ? FramingInappropriate.ENV_LUM_BRIGHT : FramingInappropriate.ENV_LUM_DARK);
  }

  @Override
  public void onEnvBrightnessNormalize() {
    guide.onEnvBrightnessNormalize();
  }

  @Override
  public void onEyesLineAngelException(PoseType excessiveleft) {
    // Any value other than EYE_INCLINE_LEFT, null included, gives the RIGHT item.
    policy(PoseType.EYE_INCLINE_LEFT.equals(excessiveleft) ? FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_LEFT
        : FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT);
  }

  @Override
  public void onEyesLineAngelNormalize() {
    guide.onEyesLineAngelNormalize();
  }

  @Override
  public void onDistanceException(PoseType farclosed) {
    // Anything but DISTANCE_CLOSED, null included, gives DISTANCE_FAR.
    policy(PoseType.DISTANCE_CLOSED.equals(farclosed) ? FramingInappropriate.DISTANCE_CLOSE : FramingInappropriate.DISTANCE_FAR);
  }

  @Override
  public void onDistanceAccept() {
    guide.onDistanceOk();
  }

  @Override
  public void onDeviceOrientationNormalize() {
    guide.onDeviceOrientationOk();
  }

  @Override
  public void onDeviceOrientationException(DeviceOrientationDetector.DeviceOrientationData data) {
    // Can post up to two prompts, one for front and back and one for left and right, and a zero
    // state posts none for its axis. A negative front/back state gives FOREWARD, while a negative
    // left/right state gives RIGHT. For example, -1 and 1 post GRIEVOUS_FOREWARD and then
    // GRIEVOUS_LEFT.
    int stfb = data.beforeAndafterState();
    if (stfb < 0){
     policy(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD);
    } else if (stfb > 0){
      policy(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD);
    }

    int stlr = data.leftAndrightState();
    if (stlr < 0){
      policy(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT);
    } else if (stlr > 0){
      policy(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT);
    }
  }

  @Override
  public void onLumException(boolean dark) {
    // Here true means dark, the opposite sense to onEnvBrightnessException, but it maps onto the
    // same two items.
    policy(dark ? FramingInappropriate.ENV_LUM_DARK : FramingInappropriate.ENV_LUM_BRIGHT);
  }

  @Override
  public void onLumNormalize() {
    guide.onLumNormalize();
  }

  @Override
  public void onBackgroundDark() {
    policy(FramingInappropriate.BACKGROUND_DARK);
  }

  @Override
  public void onBackgroundOK() {
    guide.onBackgroundOK();
    Log.w(TAG, "onBackgroundOK");
  }

  @Override
  public void onBackgroundMess() {
    policy(FramingInappropriate.BACKGROUND_MESS);
  }

  @Override
  public void onIllegalPicFrameSize() {
    policy(FramingInappropriate.RESOLUTION_INAPPROPRIATE);
  }

  @Override
  public void onFaceOutofCenterGrievous(PoseType planeEyecenter, PoseType verticalityEyecenter) {
    // The horizontal axis wins when both are given, and nothing is posted when both are null.
    // EYECENTER_TOLESS maps to LEFT or TOP, and any other value maps to RIGHT or BOTTOM.
    if(planeEyecenter != null) {
      policy(PoseType.EYECENTER_TOLESS.equals(planeEyecenter) ? FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT : FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT);
    } else if(verticalityEyecenter != null){
      policy(PoseType.EYECENTER_TOLESS.equals(verticalityEyecenter) ? FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_TOP : FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM);
    }
  }

  @Override
  public void onFaceOutofCenterSlight(PoseType planeEyecenter, PoseType verticalityEyecenter) {
    // Same mapping as the grievous case, using the SLIGHT items.
    if(planeEyecenter != null) {
      policy(PoseType.EYECENTER_TOLESS.equals(planeEyecenter) ? FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_LEFT : FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_RIGHT);
    } else if(verticalityEyecenter != null){
      policy(PoseType.EYECENTER_TOLESS.equals(verticalityEyecenter) ? FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_TOP : FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM);
    }
  }

  @Override
  public void onFaceInOutlineOk() {
    guide.onFaceInOutlineOk();
  }

  /**
   * The single route for every problem, which only shows prompts through guide().
   */
  private void policy(final FramingInappropriate value) {
    guide.guide(value);
  }

  @Override
  void reset() {

  }
}
