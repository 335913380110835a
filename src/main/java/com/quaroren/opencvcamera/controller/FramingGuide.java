/*
 * Turns FramingInappropriate problems into text and voice prompts, looked up in a
 * FramingGuideStrategy, and leaves showing them to subclasses. guide() presents the prompts for a
 * problem and clean() removes them. The abstract "ok" callbacks are called directly by a policy
 * when a condition returns to normal. T is the prompt type the strategy stores.
 */
package com.quaroren.opencvcamera.controller;

import android.util.Log;

/**
 * 拍照引导
 */
public abstract class FramingGuide<T> {

  private static final String TAG = FramingGuide.class.getSimpleName();

  /**
   * Must not be null, because guide and clean read its maps without a check.
   */
  private FramingGuideStrategy<T> strategy;
  private final boolean debug;

  public FramingGuide(FramingGuideStrategy<T> strategy, boolean debug) {
    this.strategy = strategy;
    this.debug = debug;
  }

  /**
   * When both maps contain the item, the text and the voice prompts both fire. When neither does,
   * nothing is shown, and a verbose log is written only in debug mode.
   */
  void guide(FramingInappropriate item) {
    boolean notfound = true;
    if (strategy.textGuide.containsKey(item)) {
      notfound = false;
      onText(strategy.textGuide.get(item));
    }
    if (strategy.voiceGuide.containsKey(item)) {
      notfound = false;
      onVoice(strategy.voiceGuide.get(item));
    }
    if (notfound && debug) {
      Log.v(TAG, String.format("guide not found %s", item.name()));
    }
  }

  /**
   * Mirrors guide(), calling the clear callbacks with the same prompt values.
   */
  void clean(FramingInappropriate item) {
    boolean notfound = true;
    if (strategy.textGuide.containsKey(item)) {
      notfound = false;
      onClearText(strategy.textGuide.get(item));
    }
    if (strategy.voiceGuide.containsKey(item)) {
      notfound = false;
      onClearVoice(strategy.voiceGuide.get(item));
    }
    if (notfound && debug) {
      Log.v(TAG, String.format("guide clean not found %s", item.name()));
    }
  }

  /**
   * Receives the stored prompt value, so a subclass decides how to show it.
   */
  public abstract void onText(T text);

  public abstract void onVoice(T voice);

  public abstract void onClearText(T text);

  public abstract void onClearVoice(T voice);

  public abstract void onEyeCenterStill();

  public abstract void onEnvBrightnessNormalize();

  public abstract void onLumNormalize();

  public abstract void onEyesLineAngelNormalize();

  public abstract void onBrightnessNormalize();

  public abstract void onColorNormalize();

  public abstract void onDeviceOrientationOk();

  public abstract void onSharpnessNormalize();

  public abstract void onDistanceOk();

  public abstract void onFaceOk();

  public abstract void onEnableTakePic();

  public abstract void onDisableTakePic();

  public abstract void onBackgroundOK();

  public abstract void onFaceInOutlineOk();
}
