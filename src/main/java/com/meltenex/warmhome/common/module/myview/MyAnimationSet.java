/*
 * An AnimationSet that can be frozen: after pause(), getTransformation keeps giving its children
 * the time of the first frame drawn after the pause, so the animated views hold that pose.
 */
package com.meltenex.warmhome.common.module.myview;

import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

/**
 * 可以暂停的动画集合：pause() 后停在当前帧。
 */
public class MyAnimationSet extends AnimationSet {

	private boolean isPaused = false;
	// 暂停时的动画时间
	private long pauseTime = -1;

	public MyAnimationSet(boolean shareInterpolator) {
		super(shareInterpolator);
	}

	/**
	 * 暂停在当前帧
	 */
	public void pause() {
		isPaused = true;
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		if (isPaused) {
			// Only the first frame after pause() records the time, and every later frame reuses
			// it.
			if (pauseTime < 0) {
				pauseTime = currentTime;
			}
			currentTime = pauseTime;
		}
		return super.getTransformation(currentTime, outTransformation);
	}
}
