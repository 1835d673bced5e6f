/*
 * Pairs an integer delay with an ActionCallback whose run() takes no arguments and returns
 * nothing.
 */
package com.melbebex.frontarmies;

public class DelayedAction
{
	public static abstract class ActionCallback
	{
		public abstract void run();
	}

	public int delay = 0;
	public ActionCallback callback;

	public DelayedAction(int delay, ActionCallback callback)
	{
		this.delay = delay;
		this.callback = callback;
	}
}
