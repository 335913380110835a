package com.quaroren.opencvcamera.controller;

/**
 * 不当标记
 */
public enum FramingInappropriate {

  /**
   * 面部没检测到
   */
  FACE_NOTFOUND,
  /**
   * 面部偏移，趋出边界，但是面部沿未到达临界区，此处认为是向两侧偏
   */
  FACE_OUTOF_OUTLINE_SLIGHT,
  /**
   * 面部偏移，趋出边界，但是面部沿已经触及临界区了，偏移程度较为严重
   */
  FACE_OUTOF_OUTLINE_GRIEVOUS,

  /**
   * 面部联通梯度域轻微左偏
   */
  FACEOUTOF_OUTLIEN_SLIGHT_LEFT,
  /**
   * 面部联通梯度域轻微右偏
   */
  FACEOUTOF_OUTLIEN_SLIGHT_RIGHT,
  /**
   * 面部联通梯度域轻微上偏
   */
  FACEOUTOF_OUTLIEN_SLIGHT_TOP,
  /**
   * 面部联通梯度域轻微下偏
   */
  FACEOUTOF_OUTLIEN_SLIGHT_BOTTOM,
  /**
   * 面部联通梯度域严重左偏
   */
  FACEOUTOF_OUTLIEN_GRIEVOUS_LEFT,
  /**
   * 面部联通梯度域严重右偏
   */
  FACEOUTOF_OUTLIEN_GRIEVOUS_RIGHT,
  /**
   * 面部联通梯度域严重上偏
   */
  FACEOUTOF_OUTLIEN_GRIEVOUS_TOP,
  /**
   * 面部联通梯度域严重下偏
   */
  FACEOUTOF_OUTLIEN_GRIEVOUS_BOTTOM,

  /**
   * 双眼角度不合适
   */
  EYE_LINE_ANGLE_INAPPROPRIATE,
  /**
   * 双眼连线向左倾斜
   */
  EYE_LINE_ANGLE_INAPPROPRIATE_LEFT,
  /**
   * 双眼连线向右倾斜
   */
  EYE_LINE_ANGLE_INAPPROPRIATE_RIGHT,
  /**
   * 面部距离过远
   */
  DISTANCE_FAR,
  /**
   * 面部距离过近
   */
  DISTANCE_CLOSE,
  /**
   * 面部在设备摇晃
   */
  SHAKING,

  /**
   * 角度有轻微偏离
   */
  DEVICE_ORIENT_INCLINED_SLIGHT,
  /**
   * 角度有较大偏离
   */
  DEVICE_ORIENT_INCLINED_GRIEVOUS,
  /**
   * 角度轻微左偏
   */
  DEVICE_ORIENT_INCLINED_SLIGHT_LEFT,
  /**
   * 角度轻微右偏
   */
  DEVICE_ORIENT_INCLINED_SLIGHT_RIGHT,
  /**
   * 角度轻微前偏
   */
  DEVICE_ORIENT_INCLINED_SLIGHT_FOREWARD,
  /**
   * 角度轻微后偏
   */
  DEVICE_ORIENT_INCLINED_SLIGHT_BACKWARD,
  /**
   * 角度严重左偏
   */
  DEVICE_ORIENT_INCLINED_GRIEVOUS_LEFT,
  /**
   * 角度严重右偏
   */
  DEVICE_ORIENT_INCLINED_GRIEVOUS_RIGHT,
  /**
   * 角度严重前偏
   */
  DEVICE_ORIENT_INCLINED_GRIEVOUS_FOREWARD,
  /**
   * 角度严重后偏
   */
  DEVICE_ORIENT_INCLINED_GRIEVOUS_BACKWARD,

  /**
   * 环境太暗
   */
  ENV_LUM_DARK,
  /**
   * 环境太亮
   */
  ENV_LUM_BRIGHT,
  /**
   * 图片太暗
   */
  PIC_BRIGHTNESS_DARK,
  /**
   * 图片太亮
   */
  PIC_BRIGHTNESS_BRIGHT,

  /**
   * 色彩异常
   */
  PIC_COLOR_EXCEPTION,
  /**
   * 图像偏红
   */
  PIC_COLOR_EXCEPTION_RED,
  /**
   * 图像偏蓝
   */
  PIC_COLOR_EXCEPTION_BLUE,

  /**
   * 清晰度不合适
   */
  PIC_SHARPNESS_INAPPROPRIATE,
  /**
   * 背景过于杂乱
   */
  BACKGROUND_MESS,
  /**
   * 背景太暗
   */
  BACKGROUND_DARK,
  /**
   * 分辨率不合适
   */
  RESOLUTION_INAPPROPRIATE;
}
