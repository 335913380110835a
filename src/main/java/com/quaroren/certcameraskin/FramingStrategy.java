/*
 * Single-constant enum that builds, once, a text guide mapping each framing problem to a string
 * resource, together with a read-only voice map holding the same pairs. Both are built inside
 * iteration_1_5: the guide is filled through text(), and voiceResources is assigned as a side
 * effect of that same call. Several problems share one resource. Slight and grievous tilts in the
 * same direction map to one string, and so do slight and grievous face offsets in the same
 * direction.
 */
package com.quaroren.certcameraskin;

import com.quaroren.opencvcamera.controller.FramingGuideStrategy;
import com.quaroren.opencvcamera.controller.FramingInappropriate;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static com.quaroren.opencvcamera.controller.FramingInappropriate.*;

/**
 * 文字导引
 */
public enum FramingStrategy {
    /**
     * The only constant, so every caller of getStrategy or getVoiceResources gets the same shared
     * objects.
     */
    ITERATION();

    /**
     * Built once in the constructor and handed out as-is, so text entries added by any caller are
     * seen by every other caller.
     */
    private FramingGuideStrategy<Integer> strategy;
    /**
     * Assigned inside iteration_1_5 rather than directly in the constructor. It is wrapped
     * read-only, so calling put on the returned map throws UnsupportedOperationException.
     */
    private Map<FramingInappropriate, Integer> voiceResources;

    FramingStrategy() {
        // This call also fills voiceResources as a side effect.
        strategy = iteration_1_5();
    }

    public FramingGuideStrategy<Integer> getStrategy() {
        return strategy;
    }

    public Map<FramingInappropriate, Integer> getVoiceResources() {
        return voiceResources;
    }


    /**
     * Registers twenty-one problem-to-string pairs. Problems that share an id here fall in the
     * same stage group in FramingTips.bitOf, for example both forward tilts and both left face
     * offsets.
     */
    private FramingGuideStrategy<Integer> iteration_1_5() {
        FramingGuideStrategy<Integer> result = new FramingGuideStrategy<Integer>();

        result.text(FramingInappropriate.FACE_NOTFOUND, R.string.credcam_tts_face_not_found);
        result.text(DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD, R.string.credcam_tts_mobile_gyroscope_foreward);
        result.text(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD, R.string.credcam_tts_mobile_gyroscope_back);
        result.text(FramingInappropriate.DISTANCE_CLOSE, R.string.credcam_tts_distance_closed);
        result.text(FramingInappropriate.DISTANCE_FAR, R.string.credcam_tts_distance_far);
        result.text(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT, R.string.credcam_tts_mobile_gyroscope_right);
        result.text(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT, R.string.credcam_tts_mobile_gyroscope_left);
        result.text(DEVICE_ORIENT_INCLINED_SLIGHT_FOREWARD, R.string.credcam_tts_mobile_gyroscope_foreward);  // 语音 【设备】向前倾斜
        result.text(DEVICE_ORIENT_INCLINED_SLIGHT_BACKWARD, R.string.credcam_tts_mobile_gyroscope_back);  //语音 【设备】向后倾斜
        result.text(DEVICE_ORIENT_INCLINED_SLIGHT_RIGHT, R.string.credcam_tts_mobile_gyroscope_right); // 语音 【设备】向右倾斜
        result.text(DEVICE_ORIENT_INCLINED_SLIGHT_LEFT, R.string.credcam_tts_mobile_gyroscope_left);  // 语音 【设备】向左倾斜
        result.text(FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_LEFT, R.string.credcam_tts_head_inclined_left);
        result.text(FramingInappropriate.EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT, R.string.credcam_tts_head_inclined_right);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_LEFT, R.string.credcam_tts_eyecenter_left);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_RIGHT, R.string.credcam_tts_eyecenter_right);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_TOP, R.string.credcam_tts_eyecenter_higher);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM, R.string.credcam_tts_eyecenter_lower);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT, R.string.credcam_tts_eyecenter_left);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT, R.string.credcam_tts_eyecenter_right);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_TOP, R.string.credcam_tts_eyecenter_higher);
        result.text(FramingInappropriate.FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM, R.string.credcam_tts_eyecenter_lower);

        // Repeats exactly the twenty-one pairs of the text guide above; editing one list without
        // the other makes the voice and text prompts disagree.
        voiceResources = new HashMap<FramingInappropriate, Integer>();
        voiceResources.put(FramingInappropriate.FACE_NOTFOUND, R.string.credcam_tts_face_not_found);
        voiceResources.put(DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD, R.string.credcam_tts_mobile_gyroscope_foreward);
        voiceResources.put(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD, R.string.credcam_tts_mobile_gyroscope_back);
        voiceResources.put(FramingInappropriate.DISTANCE_CLOSE, R.string.credcam_tts_distance_closed);
        voiceResources.put(FramingInappropriate.DISTANCE_FAR, R.string.credcam_tts_distance_far);
        voiceResources.put(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT, R.string.credcam_tts_mobile_gyroscope_right);
        voiceResources.put(FramingInappropriate.DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT, R.string.credcam_tts_mobile_gyroscope_left);
        voiceResources.put(DEVICE_ORIENT_INCLINED_SLIGHT_FOREWARD, R.string.credcam_tts_mobile_gyroscope_foreward);  // 语音 【设备】向前倾斜
        voiceResources.put(DEVICE_ORIENT_INCLINED_SLIGHT_BACKWARD, R.string.credcam_tts_mobile_gyroscope_back);
        voiceResources.put(DEVICE_ORIENT_INCLINED_SLIGHT_RIGHT, R.string.credcam_tts_mobile_gyroscope_right);
        voiceResources.put(DEVICE_ORIENT_INCLINED_SLIGHT_LEFT, R.string.credcam_tts_mobile_gyroscope_left);
        voiceResources.put(EYE_LINE_ANGLE_INAPPROPRIATE_LEFT, R.string.credcam_tts_head_inclined_left);
        voiceResources.put(EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT, R.string.credcam_tts_head_inclined_right);
        voiceResources.put(FACEOUTOF_OUTLIEN_SLIGHT_LEFT, R.string.credcam_tts_eyecenter_left);
        voiceResources.put(FACEOUTOF_OUTLIEN_SLIGHT_RIGHT, R.string.credcam_tts_eyecenter_right);
        voiceResources.put(FACEOUTOF_OUTLIEN_SLIGHT_TOP, R.string.credcam_tts_eyecenter_higher);
        voiceResources.put(FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM, R.string.credcam_tts_eyecenter_lower);
        voiceResources.put(FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT, R.string.credcam_tts_eyecenter_left);
        voiceResources.put(FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT, R.string.credcam_tts_eyecenter_right);
        voiceResources.put(FACEOUTOF_OUTLIEN_GRIEVOUS_TOP, R.string.credcam_tts_eyecenter_higher);
        voiceResources.put(FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM, R.string.credcam_tts_eyecenter_lower);

        // The field is replaced by the read-only wrapper, so the HashMap is reachable only through
        // that wrapper.
        voiceResources = Collections.unmodifiableMap(voiceResources);
        return result;
    }
}
