/*
 * Sample rate, channel configuration and sample encoding that AudioPlayer passes to AudioTrack.
 */
package com.quaroren.voicetracker;

public class AudioParam {
	int frequency;
	int channel;
	int sampBit;
}
