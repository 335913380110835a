/*
 * Holds two maps from problem to prompt, filled through text() and voice() and read by
 * FramingGuide. A second put for the same item replaces the earlier prompt. The getters return the
 * maps themselves.
 */
package com.quaroren.opencvcamera.controller;

import java.util.HashMap;
import java.util.Map;

public class FramingGuideStrategy<T> {

  Map<FramingInappropriate, T> textGuide = new HashMap<>(FramingInappropriate.values().length);
  Map<FramingInappropriate, T> voiceGuide = new HashMap<>(FramingInappropriate.values().length);


  public void text(FramingInappropriate item, T text) {
    textGuide.put(item, text);
  }

  public void voice(FramingInappropriate item, T voice) {
    voiceGuide.put(item, voice);
  }

  public Map<FramingInappropriate, T> getVoiceGuide() {
    return voiceGuide;
  }

  public Map<FramingInappropriate, T> getTextGuide() {
    return textGuide;
  }
}
