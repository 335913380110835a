/*
 * Base for policies that turn evaluation callbacks into calls on the guide given at construction.
 */
package com.quaroren.opencvcamera.controller;

/**
 * 拍照策略 规定正常和异常情况
 */
public abstract class FramingPolicy implements IEvaluateListener {

  final protected FramingGuide<?> guide;

  FramingPolicy(FramingGuide<?> guide) {
    this.guide = guide;
  }

  abstract void onIllegalPicFrameSize();

  abstract void reset();
}
