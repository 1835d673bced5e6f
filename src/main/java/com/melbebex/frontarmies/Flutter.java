/*
 * Produces a decaying sideways sway: rouse or gust sets an amplitude, and each update lowers it by
 * 0.5 and recomputes offset from the sine of an advancing phase, resetting everything when
 * amplitude reaches zero.
 */
package com.melbebex.frontarmies;

public class Flutter
{
    public float offset;

    public boolean waving;

    public float amplitude;

    public float phase;

    public Flutter()
    {
        this.offset=0;
        this.waving=false;
        this.amplitude=0;
        this.phase=0;
    }

    public void rouse()
    {
        // Only a weaker sway is raised, so a running gust of 75 is not cut short; amplitude 15
        // lasts 30 updates.
        if (amplitude<15) {
            amplitude = 15;
            phase = 0;
        }
    }

    public void gust()
    {
        amplitude = 75;
        phase = 0;
    }

    public void update()
    {
        // damped sine sway that dies out as the amplitude decays
        if (amplitude>0) {
            amplitude-=0.5F;
            if (amplitude<=0) {
                amplitude=0;
                offset=0;
                phase=0;
            }else {
                offset = (float) ( ( Math.sin(phase) * Math.PI ) / 180 ) * amplitude * FrontArmiesGame.world.map.scale;
                phase = GameUtils.normalizeAngle(phase+0.6F);
            }
        }
    }
}
