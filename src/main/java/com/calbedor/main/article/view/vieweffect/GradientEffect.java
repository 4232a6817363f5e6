/*
 * Declares a contract for an effect that initialises data, generates a ratio, can be stopped, and
 * reports float ratios to a listener.
 */
package com.calbedor.main.article.view.vieweffect;

/**
 * 渐变效果
 * 
 * 
 */
public interface GradientEffect {

	public void onInitData();

	public void generateRatio();

	public void stop();

	public void setOnGradientEffectListener(OnGradientEffectListener onGradientEffectListener);

	public interface OnGradientEffectListener {
		public void onGrade(float ratio);
	}

}
