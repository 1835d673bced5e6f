/*
 * Drives a small per-frame scale and offset effect for one element: `start()` plays a decaying
 * bounce, and a looping mode swells the element and holds it until looping is turned off, when it
 * shrinks back to scale 1. A caller reads the public `scale`, `offsetX` and `offsetY` after each
 * `update()`. One static counter is shared by every instance, so `start()` only begins a bounce
 * while no other instance is running. When a bounce ends, `running` clears one `update()` later
 * and the listener is notified then.
 */
package com.melbebex.frontarmies;

public class BounceAnimation
{
    private float speed;
    public float scale;
    private float angle;
    public float offsetX, offsetY;
    private float amplitude;
    private boolean looping;
    private Side side;
    /**
     * Arms the looping branch. `reset()` and `setLooping(false)` set it, and a finished bounce
     * clears it, so calling `setLooping(true)` straight after a bounce has no effect until one of
     * those re-arms it.
     */
    private boolean pending;
    private int delay, step;

    public boolean running;
    /**
     * Counts instances whose `running` flag is set, across all instances; it is decremented with a
     * clamp at 0 wherever `running` is cleared.
     */
    private static int activeCount;

    public abstract static class Listener
    {
        public abstract void onFinished();
    }

    enum Side
    {
        LEFT,
        CENTER,
        RIGHT
    }

    private Listener listener;

    public static void resetActiveCount()
    {
        BounceAnimation.activeCount = 0;
    }

    public static boolean isAnyRunning()
    {
        return BounceAnimation.activeCount > 0;
    }

    BounceAnimation(float speed, Side side)
    {
        this.speed = speed;
        this.side = side;
        // Leaves `pending` true, so a new instance can loop without a prior `setLooping(false)`.
        reset();
    }

    public void reset()
    {
        this.scale = 1;
        this.angle = 0;
        this.offsetX = this.offsetY = this.amplitude = 0;
        // The count only drops if this instance had counted itself, and the clamp keeps it from
        // going negative after `resetActiveCount()` has already zeroed it.
        if (this.running && --activeCount < 0){
            activeCount = 0;
        }
        this.running = false;
        this.looping = false;
        this.step = 0;
        this.pending = true;
        this.delay = 0;
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }


    public void start()
    {
        // If any instance is running, the call does nothing at all and this instance keeps its
        // current state.
        if(!BounceAnimation.isAnyRunning()){
            this.scale = 1;
            this.offsetX = this.offsetY = 0;
            this.amplitude = 0.4f;
            this.angle = 0;
            this.step = 0;
            this.running = true;
            activeCount++;
        }
    }

    public void setLooping(boolean looping)
    {
        this.looping = looping;
        if (!looping) this.pending = true;
    }


    public void update()
    {
        if (this.delay > 0)
        {
            // `delay` is set to 1 when a bounce decays to zero, so the stop and the listener call
            // happen on the following `update()`, not on the tick that restored scale 1.
            if(--this.delay == 0)
            {
                if (--activeCount < 0) activeCount = 0;
                this.running = false;
                if (this.listener != null) this.listener.onFinished();
            }
        }
        if (this.running && this.amplitude > 0)
        {
            // The bounce phase takes sin of a falling angle with a shrinking amplitude. Example:
            // the first tick gives scale 1 at angle 0; the next uses angle -28 and amplitude 0.36,
            // giving about 1 - 0.469 * 0.36 = 0.83. After roughly ten ticks the amplitude is used
            // up.
            this.scale = 1 + (float)Math.sin(this.angle * Math.PI / 180) * this.amplitude;
            this.angle -= 28;
            this.amplitude -= 0.04f;
            // This is -(scale - 1) * speed / 2.5. With speed 1 and scale 1.163, `offsetY` is about
            // -0.065, and the side offset uses a divisor of 2.575, giving about 0.063. The CENTER
            // side leaves `offsetX` as it was.
            this.offsetY = -(this.scale-1) / ((1f/this.speed) * 2.5f);
            if(this.side == BounceAnimation.Side.LEFT)
            {
                this.offsetX = -(this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
            }
            else if(this.side == BounceAnimation.Side.RIGHT)
            {
                this.offsetX = (this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
            }
            // Snaps back to rest and clears `looping` and `pending`, so the element does not fall
            // into the loop or shrink branches afterwards.
            if (this.amplitude <= 0)
            {
                this.scale = 1;
                this.offsetX = this.offsetY = 0;
                this.delay = 1;
                this.amplitude = 0;
                this.looping = false;
                this.step = 0;
                this.pending = false;
            }
        }
        else if (this.looping && this.pending)
        {
            // The swell runs for 13 `update()` calls with angles 0, 13, ... 156. The first call
            // uses amplitude 0.5 at angle 0, so it gives scale 1, and every later call uses 0.4.
            // The last value is about 1 + sin(156°) * 0.4 = 1.163, which is then held while `step`
            // stays at 13.
            if (this.step < 13)
            {
                if (this.step == 0)
                {
                    this.scale = 1;
                    this.offsetX = this.offsetY = 0;
                    this.amplitude = 0.5f;
                    this.angle = 0;
                }
                ++this.step;
                this.scale = 1 + (float)Math.sin(this.angle * Math.PI / 180) * this.amplitude;
                this.angle += 13;
                this.amplitude = 0.4f;
                this.offsetY = -(this.scale-1) / ((1f/this.speed) * 2.5f);
                if(this.side == BounceAnimation.Side.LEFT)
                {
                    this.offsetX = -(this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
                }
                else if(this.side == BounceAnimation.Side.RIGHT)
                {
                    this.offsetX = (this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
                }
            }
        }
        else if (!this.looping && this.scale > 1)
        {
            this.step = 0;
            // Shrinks linearly after looping stops. From 1.163 it takes about six ticks to reach
            // 1, and the clamp stops it from undershooting.
            this.scale -= 0.03f;
            if (this.scale < 1)
            {
                this.scale = 1;
            }
            this.offsetY = -(this.scale-1) / ((1f/this.speed) * 2.5f);
            if(this.side == BounceAnimation.Side.LEFT)
            {
                this.offsetX = -(this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
            }
            else if(this.side == BounceAnimation.Side.RIGHT)
            {
                this.offsetX = (this.scale-1) / ( ((1f/this.speed) + 0.03f) * 2.5f);
            }
        }
    }
}
