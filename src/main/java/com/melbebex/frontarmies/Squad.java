package com.melbebex.frontarmies;

/**
 * A float tween. animate() moves the value from one end to the other over a number of update()
 * ticks with the given easing; when the last tick is reached the value rests at the end and the
 * callback, if any, runs once.
 */
public class Squad {

    public enum Mode {
        /** Constant speed. */
        LINE,
        /** Fast start, slowing into the end value. */
        DEFAULT,
        /** Slow start and slow end. */
        EASE_IN_OUT
    }

    public interface Callback {
        void onComplete();
    }

    private float value;
    private float from;
    private float to;
    private int ticks;
    private int tick;
    private Mode mode;
    private boolean running;
    private Callback callback;

    public Squad(float start) {
        value = start;
    }

    public void animate(float from, float to, int ticks, Mode mode) {
        animate(from, to, ticks, mode, null);
    }

    public void animate(float from, float to, int ticks, Mode mode, Callback callback) {
        this.from = from;
        this.to = to;
        this.ticks = ticks;
        this.mode = mode;
        this.callback = callback;
        tick = 0;
        value = from;
        running = true;
    }

    public void update() {
        if (!running) {
            return;
        }
        tick++;
        if (tick >= ticks) {
            value = to;
            running = false;
            // Cleared before the call, so the callback may start a new run.
            Callback done = callback;
            callback = null;
            if (done != null) {
                done.onComplete();
            }
            return;
        }
        float t = (float) tick / ticks;
        if (mode == Mode.DEFAULT) {
            t = 1f - (1f - t) * (1f - t);
        } else if (mode == Mode.EASE_IN_OUT) {
            t = t * t * (3f - 2f * t);
        }
        value = from + (to - from) * t;
    }

    public float getValue() {
        return value;
    }
}
