/*
 * Plays an asset audio file a requested number of times through one shared static MediaPlayer. The
 * public playSounds stores the play count and starts the private playSounds, whose completion
 * listener decrements count and restarts playback until count reaches zero. count also serves as a
 * busy flag: new requests are ignored while it is above zero, and errors or stop() reset it to
 * zero.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class SoundsUtils {
	public static final String TAG = "SoundsUtils";
	private static MediaPlayer mediaPlayer;
	/**
	 * Plays still owed. For a request of 3, the sound plays and each completion drops count to 2,
	 * then 1, then 0, so playback ends after the third run.
	 */
	private static int count = 0;

	public static void playSounds(String path, Context context, int count) {
		// Playback only starts when no repetition is active, so a request made during playback is
		// dropped rather than queued.
		if (SoundsUtils.count <= 0) {
			SoundsUtils.count = count;
			playSounds(path, context.getApplicationContext());
		}
	}

	/**
	 * @param path
	 *            音频的位置
	 * @param context
	 */
	private static void playSounds(final String path, final Context context) {

		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		try {
			if (mediaPlayer.isPlaying()) {
				return;
			}
		} catch (IllegalStateException e) {
			// If isPlaying throws IllegalStateException, the player cannot be queried, so a new
			// instance replaces it before the listeners are attached.
			mediaPlayer = null;
			mediaPlayer = new MediaPlayer();
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer arg0) {
				mediaPlayer.release();
				count--;

				if (count > 0) {
					playSounds(path, context);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				mediaPlayer.release();
				// Zeroing count here lets the next public playSounds call start again.
				count = 0;
				return false;
			}
		});
		AssetFileDescriptor fd = null;
		try {
			// reset puts a reused player back into the idle state, which setDataSource needs.
			mediaPlayer.reset();
			AssetManager assetManager = context.getAssets();
			fd = assetManager.openFd(path);
			mediaPlayer.setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException | SecurityException
				| IllegalStateException | IOException e) {
			e.printStackTrace();
			// A failed open or prepare clears count so later requests are not blocked.
			count = 0;
		} finally {
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void stop() {
		// Does nothing unless a repetition is active.
		if (mediaPlayer != null && count > 0) {
			count = 0;
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.e(TAG, e.getMessage());
			}
		}
	}
}
