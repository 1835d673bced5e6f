/*
 * Drives a per-frame scale pulse for a round element: start or startFinal set up a sine curve, and
 * update, called once per frame, advances it and writes scale, offsetY, alpha and glowAlpha for
 * drawing. The finishing flag picks the branch: start sets it and update then fades the element
 * out and hides it, while startFinal clears it so update swings the scale back to 1 and calls the
 * listener. offsetY is -(scale - 1) * radius / 2.5; with radius 10 and scale 1.2 it is -0.8.
 */
package com.melbebex.frontarmies;

public class PulseAnimator
{
	public float scale = 1f;
	private float angle = 0;
	/**
	 * Per-frame angle step for the settle branch; it shrinks by 0.78 each frame, startFinal resets
	 * it to 15, and start leaves it as it is.
	 */
	private float decay = 11;
	public float offsetX = 0;
	public float offsetY = 0;
	private float radius;
	private float amplitude = 0;
	public static final float FINAL_ALPHA = 0.6f;
	public boolean running = false;
	public float alpha; // 1: visible, 0: transparent
	public float glowAlpha;
	private AnimationListener listener;
	public boolean visible;
	private boolean finishing;

	PulseAnimator(float radius)
	{
		this.radius = radius;
		alpha = 0;
		glowAlpha = 0;
		visible = false;
		finishing = false;
	}

	public void setListener(AnimationListener listener)
	{
		this.listener = listener;
	}

	public void reset()
	{
		alpha = 0;
		glowAlpha = 0;
		scale = 1f;
		offsetX = 0;
		offsetY = 0;
		visible = false;
		running = false;
		amplitude = 0;
		finishing = false;
	}

	public void show()
	{
		alpha = 1;
		glowAlpha = FINAL_ALPHA;
		scale = 1f;
		offsetX = 0;
		offsetY = 0;
		running = false;
		amplitude = 0;
		visible = true;
		finishing = false;
	}

	public void start()
	{
		// Ignored while a fade is already under way, or while the element is both visible and
		// running.
		if (visible && running || finishing) return;

		finishing = true;

		alpha = 1;
		glowAlpha = 0.6f;
		offsetX = 0;
		amplitude = 0.7f;
		angle = 150;
		running = true;
		// sin(150°) is 0.5, so scale starts at 0.5 + 0.35 = 0.85.
		scale = 0.5f + ((float) Math.sin(Math.PI * angle / 180) * amplitude);
		float difference = (scale - 1f);
		offsetY = -difference / ((1f / radius) * 2.5f);
	}

	public void startFinal()
	{
		if (visible) return;

		alpha = 1;
		glowAlpha = 0f;
		offsetX = 0;
		amplitude = 0.67f;
		angle = 200;
		decay = 15f;
		running = true;
		visible = true;
		// sin(200°) is about -0.342, so scale starts near 0.4 - 0.229 = 0.171 and grows as update
		// lowers the angle.
		scale = 0.4f + ((float) Math.sin(Math.PI * angle / 180) * amplitude);
		float difference = (scale - 1f);
		offsetY = -difference / ((1f / radius) * 2.5f);
		finishing = false;
	}

	public void update()
	{
		if (!finishing && running)
		{
			glowAlpha += 0.05f;
			if (glowAlpha > 0.6f) glowAlpha = 0.6f;
			scale = 0.5f + ((float) Math.sin(Math.PI * angle / 180) * amplitude);
			angle -= decay;
			decay -= 0.78f;
			float difference = (scale - 1f);
			offsetY = -difference / ((1f / radius) * 2.5f);
			// Stops once the angle is at or below 60 with scale back at or under 1, or once decay
			// goes negative; from 15 that takes 20 frames.
			if ((angle <= 60 && scale <= 1f) || decay < 0)
			{
				alpha = 1;
				glowAlpha = 0.6f;
				scale = 1f;
				offsetX = 0;
				offsetY = 0;
				running = false;
				amplitude = 0;
				if (listener != null) listener.onAnimationEnd();
			}
		}
		else if (finishing && running)
		{
			alpha -= 0.05f;
			if (alpha < 0) alpha = 0;
			glowAlpha -= 0.05f;
			if (glowAlpha < 0) glowAlpha = 0;
			scale = 0.5f + ((float) Math.sin(Math.PI * angle / 180) * amplitude);
			// A rising angle pushes sin down: from 150, scale first drops to 0 or below at 230
			// degrees, on the ninth frame, while alpha is still about 0.55.
			angle += 10f;
			float difference = (scale - 1f);
			offsetY = -difference / ((1f / radius) * 2.5f);
			if (alpha <= 0 || scale <= 0)
			{
				alpha = 0;
				glowAlpha = 0;
				scale = 1f;
				offsetX = 0;
				offsetY = 0;
				visible = false;
				running = false;
				amplitude = 0;
				finishing = false;
			}
		}
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
	}

	public abstract static class AnimationListener
	{
		public abstract void onAnimationEnd();
	}
}
