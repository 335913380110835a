/*
 * Four player-state constants, from MPS_UNINIT to MPS_PAUSE.
 */
package com.quaroren.voicetracker;

public enum PlayState {
	MPS_UNINIT,
	MPS_PREPARE,
	MPS_PLAYING,
	MPS_PAUSE,
}
