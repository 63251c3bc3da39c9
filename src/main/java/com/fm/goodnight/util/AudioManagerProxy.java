/*
 * Wraps the system AudioManager for STREAM_MUSIC. It reads and writes the volume, and requests and
 * abandons lasting audio focus with this object as the focus listener.
 */
package com.fm.goodnight.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream's volume and the audio focus the player holds while it plays.
 */
public class AudioManagerProxy implements AudioManager.OnAudioFocusChangeListener {
	private final AudioManager audioManager;

	public AudioManagerProxy(Context context) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public int getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * volume is meant to lie between 0 and getMaxVolume(); flags are AudioManager flags such as
	 * FLAG_SHOW_UI, or 0 for none.
	 */
	public void setVolume(int volume, int flags) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, flags);
	}

	/** True when the player may play. */
	public boolean requestAudioFocus() {
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/**
	 * Abandons focus for this same listener object, matching the one registered in
	 * requestAudioFocus.
	 */
	public void releaseAudioFocus() {
		audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
	}
}
