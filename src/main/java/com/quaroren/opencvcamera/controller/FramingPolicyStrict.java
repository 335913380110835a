/*
 * Turns detector events into framing prompts and shutter enable/disable calls on a FramingGuide.
 * Each problem kind owns one bit in flag, and a higher bit outranks a lower one. Exception
 * callbacks go through policy(), which sets the bit, stores the latest FramingInappropriate for it
 * and prompts only when that bit is the highest set. Normalize callbacks go through clean(), which
 * clears the bit, withdraws its prompt and, if it was on top, re-shows the next highest stored
 * prompt. reset() empties both without calling the guide.
 */
package com.quaroren.opencvcamera.controller;

import android.util.SparseArray;

import com.quaroren.opencvcamera.PhoneOrientation.DeviceOrientationDetector;
import com.quaroren.opencvcamera.facedetections.Face;

public class FramingPolicyStrict extends FramingPolicy {
    private static final int FLAG_ALLSET = 0xFFFFFFFF;

    /**
     * The bit position is the priority: a prompt is shown only while its bit is the highest set,
     * so FLAG_SHARPNESS (1<<10) hides FLAG_LUM (1<<2); all bits stay at or below 1<<29, so
     * setFlag<<1 in policy() stays positive.
     */
    private static final int FLAG_SHARPNESS = 1<<10; //清晰度不合要求
    private static final int FLAG_COLOR = 1<<8;//颜色不合要求

    private static final int FLAG_LUM = 1<<2;//亮度不合要求
    private static final int FLAG_SHAKING = 1<<17;//抖动状态

    private static final int FLAG_BACKGROUND = 1<<18;//未通过背景检测
    private static final int FLAG_RESOLUTION_ILLEGAL = 1<<29;//非法的分辨率

    private static final int FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS = 1<<22;//人脸不在边框内
    private static final int FLAG_FACE_OUTOF_OUTLINE_SLIGHT = 1<<5;//人脸不在边框内

    private static final int FLAG_DISTANCE_GRIEVOUS =  1<<27;

    private static final int FLAG_EYELINE_ANGEL = 1<<20;//人眼角度不合要求

    private static final int FLAG_DEVICE_ORIENT_GRIEVOUS = 1<<21;//设备角度过大
    private static final int FLAG_DEVICE_ORIENT_SLIGHT = 1<<4;//设备角度过大

    private static final int FLAG_BRIGHTNESS = 1<<23;//亮度不合要求
    private static final int FLAG_ENV_BRIGHTNESS = 1<<6;//环境亮度

    private static final int FLAG_FACE_NOTFOUND = 1<<28;//未找到人脸

    /**
     * Covers FLAG_RESOLUTION_ILLEGAL (1<<29), FLAG_FACE_NOTFOUND (1<<28), FLAG_DISTANCE_GRIEVOUS
     * (1<<27) and FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS (1<<22); picture taking stays disabled while
     * any of them is set.
     */
    private static final int FLAG_LEVEL_STOP = 0x38400000;


    private int flag = 0;
    /**
     * Latest prompt per problem, keyed by its single-bit mask; it keeps the prompts of outranked
     * problems so clean() can show one when the problems above it clear.
     */
    private SparseArray<FramingInappropriate> prospectiveInappropriates = new SparseArray<>(FramingInappropriate.values().length);

    public FramingPolicyStrict(FramingGuide<?> guide){
        super(guide);
    }

    @Override
    public void onContrast(int contrast) {}

    @Override
    public void onEyeCenterStill() {
        guide.onEyeCenterStill();
        clean(FLAG_SHAKING);
    }

    @Override
    public void onEyeCenterShaking() {
        policy(FLAG_SHAKING, FramingInappropriate.SHAKING);
    }

    @Override
    public void onBrightnessException(boolean dark) {
        policy(FLAG_BRIGHTNESS, dark?FramingInappropriate.PIC_BRIGHTNESS_DARK:FramingInappropriate.PIC_BRIGHTNESS_BRIGHT);
    }

    @Override
    public void onBrightnessNormalize() {
        clean(FLAG_BRIGHTNESS);
    }

    @Override
    public void onSharpnessException() {
        policy(FLAG_SHARPNESS, FramingInappropriate.PIC_SHARPNESS_INAPPROPRIATE);
    }

    @Override
    public void onSharpnessNormalize() {
        clean(FLAG_SHARPNESS);
    }

    @Override
    public void onColorException(byte state) {
        policy(FLAG_COLOR, FramingInappropriate.PIC_COLOR_EXCEPTION);
    }

    @Override
    public void onColorNormalize() {
        clean(FLAG_COLOR);
    }

    @Override
    public void onFaceNotFound() {
        // Clearing distance first also calls guide.onDistanceOk(), and if no other stop bit is set
        // it enables picture taking just before policy() disables it again.
        clean(FLAG_DISTANCE_GRIEVOUS);
        policy(FLAG_FACE_NOTFOUND, FramingInappropriate.FACE_NOTFOUND);
    }

    @Override
    public void onFirstFace(Face face) {
        guide.onFaceOk();
        clean(FLAG_FACE_NOTFOUND);
    }

    @Override
    public void onEnvBrightnessException(boolean sunlight) {
        policy(FLAG_ENV_BRIGHTNESS, sunlight?FramingInappropriate.ENV_LUM_BRIGHT:FramingInappropriate.ENV_LUM_DARK);
    }

    @Override
    public void onEnvBrightnessNormalize() {
        guide.onEnvBrightnessNormalize();
        clean(FLAG_ENV_BRIGHTNESS);
    }

    @Override
    public void onEyesLineAngelException(PoseType type) {
        policy(FLAG_EYELINE_ANGEL, PoseType.EYE_INCLINE_LEFT.equals(type)?FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_LEFT:FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT);
    }

    @Override
    public void onEyesLineAngelNormalize() {
        guide.onEyesLineAngelNormalize();
        clean(FLAG_EYELINE_ANGEL);
    }

    @Override
    public void onDistanceException(PoseType type) {
        policy(FLAG_DISTANCE_GRIEVOUS, PoseType.DISTANCE_CLOSED.equals(type)?FramingInappropriate.DISTANCE_CLOSE:FramingInappropriate.DISTANCE_FAR);
    }

    @Override
    public void onDistanceAccept() {
        /*当前策略不控制此事件*/
    }

    @Override
    public void onDeviceOrientationNormalize() {
        // clean() looks up its mask as a single key, so each level is cleared on its own.
        clean(FLAG_DEVICE_ORIENT_SLIGHT);
        clean(FLAG_DEVICE_ORIENT_GRIEVOUS);
    }

    @Override
    public void onDeviceOrientationException(DeviceOrientationDetector.DeviceOrientationData deviceOrientationData) {
        /*前后倾斜状态: 负值前倾, 正值后倾; 绝对值1轻微, 2严重*/
        int front_back = deviceOrientationData.beforeAndafterState();
        // Each axis value picks one level and clears the other; a value other than ±1 or ±2, such
        // as 0, leaves both device flags as they were.
        if(front_back  == -1){
            policy(FLAG_DEVICE_ORIENT_SLIGHT, FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_FOREWARD);
            clean(FLAG_DEVICE_ORIENT_GRIEVOUS);
        }else if(front_back  == -2){
            policy(FLAG_DEVICE_ORIENT_GRIEVOUS, FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD);
            clean(FLAG_DEVICE_ORIENT_SLIGHT);
        }else if(front_back == 1){
            policy(FLAG_DEVICE_ORIENT_SLIGHT, FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_BACKWARD);
            clean(FLAG_DEVICE_ORIENT_GRIEVOUS);
        }else if(front_back  == 2){
            policy(FLAG_DEVICE_ORIENT_GRIEVOUS, FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD);
            clean(FLAG_DEVICE_ORIENT_SLIGHT);
        }

        /*左右倾斜状态: 负值右倾, 正值左倾; 绝对值1轻微, 2严重*/
        int left_right = deviceOrientationData.leftAndrightState();
        // Left-right uses the same two flags as front-back and runs second. When both axes tilt,
        // its level and inappropriate replace the front-back ones, unless that would turn a
        // grievous front-back tilt into a slight one.
        boolean frontBackGrievous = Math.abs(front_back) == 2;
        // Example: front_back -2 with left_right 1 keeps the grievous forward prompt; front_back 1
        // with left_right -2 ends on the grievous right prompt with the slight bit cleared.
        if(left_right == -1 && !frontBackGrievous){
            policy(FLAG_DEVICE_ORIENT_SLIGHT, FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_RIGHT);
            clean(FLAG_DEVICE_ORIENT_GRIEVOUS);
        }else if(left_right == -2){
            policy(FLAG_DEVICE_ORIENT_GRIEVOUS, FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT);
            clean(FLAG_DEVICE_ORIENT_SLIGHT);
        }else if(left_right  == 1 && !frontBackGrievous){
            policy(FLAG_DEVICE_ORIENT_SLIGHT, FramingInappropriate.DEVICE_ORIENT_INCLINED_SLIGHT_LEFT);
            clean(FLAG_DEVICE_ORIENT_GRIEVOUS);
        }else if(left_right  == 2){
            policy(FLAG_DEVICE_ORIENT_GRIEVOUS, FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT);
            clean(FLAG_DEVICE_ORIENT_SLIGHT);}
    }

    @Override
    public void onLumException(boolean dark) {
        // Here true selects the dark prompt, whereas in onEnvBrightnessException true selects the
        // bright one; the two share the ENV_LUM_ values under different bits.
        policy(FLAG_LUM, dark?FramingInappropriate.ENV_LUM_DARK:FramingInappropriate.ENV_LUM_BRIGHT);
    }

    @Override
    public void onLumNormalize() {
        clean(FLAG_LUM);
    }

    @Override
    public void onBackgroundDark() {
        policy(FLAG_BACKGROUND, FramingInappropriate.BACKGROUND_DARK);
    }

    @Override
    public void onBackgroundOK() {
        clean(FLAG_BACKGROUND);
    }

    @Override
    public void onBackgroundMess() {
        // Shares FLAG_BACKGROUND with onBackgroundDark, so switching between dark and mess
        // re-prompts even though the bit is already set.
        policy(FLAG_BACKGROUND, FramingInappropriate.BACKGROUND_MESS);
    }

    @Override
    public void onIllegalPicFrameSize() {
        policy(FLAG_RESOLUTION_ILLEGAL, FramingInappropriate.RESOLUTION_INAPPROPRIATE);
    }

    @Override
    public void onFaceOutofCenterGrievous(PoseType planeEyecenter, PoseType verticalityEyecenterType) {
        // A non-null horizontal offset wins over the vertical one, and with both null nothing
        // changes; setting one level clears the other.
        if(planeEyecenter!=null){
            policy(FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS, PoseType.EYECENTER_TOLESS.equals(planeEyecenter)?FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT:FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT);
            clean(FLAG_FACE_OUTOF_OUTLINE_SLIGHT);
        }else if(verticalityEyecenterType!=null){
            policy(FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS, PoseType.EYECENTER_TOLESS.equals(verticalityEyecenterType)?FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_TOP:FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM);
            clean(FLAG_FACE_OUTOF_OUTLINE_SLIGHT);
        }
    }

    @Override
    public void onFaceOutofCenterSlight(PoseType planeEyecenter, PoseType verticalityEyecenterType) {
        if(planeEyecenter!=null){
            policy(FLAG_FACE_OUTOF_OUTLINE_SLIGHT, PoseType.EYECENTER_TOLESS.equals(planeEyecenter)?FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_LEFT:FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_RIGHT);
            clean(FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS);
        }else if(verticalityEyecenterType!=null){
            policy(FLAG_FACE_OUTOF_OUTLINE_SLIGHT, PoseType.EYECENTER_TOLESS.equals(verticalityEyecenterType)?FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_TOP:FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM);
            clean(FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS);
        }
    }

    @Override
    public void onFaceInOutlineOk() {
        clean(FLAG_FACE_OUTOF_OUTLINE_SLIGHT);
        clean(FLAG_FACE_OUTOF_OUTLINE_GRIEVOUS);
    }

    /**
     * A call counts as new unless the same bit is already set with the same prompt, so repeated
     * identical events stay silent while a changed direction re-prompts. Each new call made while
     * any stop bit is set, even for a non-stop bit, calls onDisableTakePic again.
     */
    private void policy(int setFlag, FramingInappropriate inappropriates){

        boolean newset = (flag&setFlag)!=0 && inappropriates==prospectiveInappropriates.get(setFlag) ? false:true;

        prospectiveInappropriates.put(setFlag, inappropriates);

        if(newset){
            flag |= setFlag;
            if(shouldStop()){
                if((flag&FLAG_LEVEL_STOP)!=0)
                    guide.onDisableTakePic();
                else
                    newset = false;
            }
        }

        /*仅当此标识为当前最高位时才提示*/
        if(newset){
            // With flag = 1028 (FLAG_SHARPNESS|FLAG_LUM), a new FLAG_LUM prompt tests 8 > 1028 and
            // is stored but not shown, while FLAG_SHARPNESS tests 2048 > 1028 and is shown.
            newset = (setFlag<<1)>flag ? true : false;
        }

        if(newset)
            guide.guide(inappropriates);
    }

    private boolean shouldStop(){
        return (flag&FLAG_LEVEL_STOP)!=0;
    }

    /**
     * Takes one flag only, because the same mask is the map key; it re-enables picture taking only
     * when the cleared bit is a stop bit and no other stop bit remains.
     */
    private void clean(int clearFlag){
        boolean wasSet = (flag&clearFlag)!=0;
        flag &= ~clearFlag;

        if(((FLAG_LEVEL_STOP&clearFlag)!=0) && !shouldStop())
            guide.onEnableTakePic();

        if(clearFlag==FLAG_DISTANCE_GRIEVOUS)
            guide.onDistanceOk();

        // The stored prompt is withdrawn even if the bit was already clear.
        FramingInappropriate ins = prospectiveInappropriates.get(clearFlag);
        if(ins!=null){
            prospectiveInappropriates.remove(clearFlag);
            guide.clean(ins);
        }

        // Only when the cleared bit outranked everything left. Example: flag 1028 and
        // clean(FLAG_SHARPNESS) leaves 4; the loop shifts 1024 down to 4, where flag&4 is nonzero,
        // and re-shows the FLAG_LUM prompt. If flag is empty, the mask reaches 0 and the lookup
        // finds nothing.
        if(wasSet && clearFlag>flag){
            /*取当前最高位的掩码*/
            int nextFlag = clearFlag;
            while((flag&nextFlag)==0 && ((nextFlag>>=1)!=0)){

            }
            ins = prospectiveInappropriates.get(nextFlag);
            if(ins!=null)
                guide.guide(ins);

        }
    }

    @Override
    void reset() {
        flag = 0;
        prospectiveInappropriates.clear();
    }
}
