package com.quaroren.opencvcamera.controller;

/**
 * Outcome of a pose check, with OK for a correct pose.
 */
public enum PoseType {

    /**姿势正确**/
    OK,

    /**人和摄像头距离太近**/
    DISTANCE_CLOSED,

    /**人和摄像头距离太远**/
    DISTANCE_FAR,

    /**眼睛向左倾斜**/
    EYE_INCLINE_LEFT,

    /**眼睛向右倾斜**/
    EYE_INCLINE_RIGHT,

    /**脸向左偏离**/
    FACE_DEFLECTION_LEFT,

    /**脸向右偏离**/
    FACE_DEFLECTION_RIGHT,

    /**身体向左倾斜**/
    BODY_INCLINE_LEFT,

    /**身体向右倾斜**/
    BODY_INCLINE_RIGHT,

    EYECENTER_TOMUCH,

    EYECENTER_TOLESS
}
