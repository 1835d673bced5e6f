/*
 * Short-lived animated sprites live here: smoke puffs, sparks, shell trails, running soldiers,
 * missiles, falling bombs and the explosion pieces a bomb leaves behind, all placed in grid-cell
 * units. The static spawn methods build one or more instances and append them to
 * App.game.particles. The constructor picks each particle's sprite region, scale and randomised
 * motion from its ParticleType. Each update call advances a particle one step and sets dead when
 * its animation ends, and draw converts cell coordinates to pixels using the world's cell size,
 * origin and margins. The fields frame, exploded and baseY mean different things for different
 * types.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import com.melbebex.frontarmies.Assets.SpriteRegion;

public class Overlay {

    /**
     * Position in grid cells, not pixels; draw multiplies by App.game.world.cellSize.
     */
    float xPos;
    float yPos;
    float angle;
    float scale;
    float speed;
    float drift;
    /**
     * Only BOMB uses this: the row it falls toward and explodes at.
     */
    float targetY;
    /**
     * Reference row set at spawn: sparks, soldiers and debris die once yPos passes back beyond it,
     * and fireballs start slowing once they are 1.5 cells past it.
     */
    float baseY;
    ParticleType type;
    SpriteRegion region;
    /**
     * Stored only for MISSILE and BOMB; a bomb passes it to Construction.explode on impact.
     */
    Faction.Side source;
    /**
     * Per-type step counter: a lifetime for smoke, shell and ring, or a cycle counter that is
     * reset to 0 for the missile and bomb trails and the tank and APC animation.
     */
    int frame;
    Color tint;
    /**
     * The class only sets this flag; it never removes itself from App.game.particles.
     */
    boolean dead;
    /**
     * Reused per type: BOMB sets it once its falling cue has started, TANK and APC once they stop
     * growing, and ASH once it has finished growing.
     */
    boolean exploded;
    /**
     * Only SHELL changes alpha; draw uses it instead of tint's own alpha.
     */
    float alpha;
    
    /**
     * Branches on type to set the sprite region, the starting scale and the random speed, drift
     * and angle; fields a branch does not touch keep Java defaults of 0 or null.
     */
    Overlay(float posX, float posY, ParticleType type, Color color, Faction.Side side) {
        this.xPos = posX;
        this.yPos = posY;
        this.type = type;
        this.frame = 0;
        this.tint = color;
        this.alpha = 1.0f;

        // Smoke sizes differ only by starting scale; update grows and fades all three alike.
        if (type == ParticleType.SMOKE_SMALL) {
            this.region = SpriteRegion.HUD_1281_129;
            this.scale = 0.1f;
        }
        else if (type == ParticleType.SMOKE_MEDIUM) {
            this.region = SpriteRegion.HUD_1281_129;
            this.scale = 1.5f;
        }
        else if (type == ParticleType.SMOKE_LARGE) {
            this.region = SpriteRegion.HUD_1281_129;
            this.scale = 4.0f;
        }
        else if (type == ParticleType.SPARK || type == ParticleType.SPARK_BURST) {
            // Picks one of five spark sprites from the random index.
            int random = Rng.range(0, 4);
            if (random == 0) {
                this.region = SpriteRegion.HUD_642_771;
            }
            else if (random == 1) {
                this.region = SpriteRegion.HUD_710_772;
            }
            else if (random == 2) {
                this.region = SpriteRegion.HUD_647_813;
            }
            else if (random == 3) {
                this.region = SpriteRegion.HUD_688_812;
            }
            else if (random == 4) {
                this.region = SpriteRegion.HUD_645_850;
            }
            // SPARK_BURST gets roughly double the scale of a plain SPARK: 6 to 12 tenths against 3
            // to 5.
            if (this.type == ParticleType.SPARK) {
                this.scale = Rng.absolute(Rng.range(3, 5) / 10.0f);
            }
            else {
                this.scale = Rng.absolute(Rng.range(6, 12) / 10.0f);
            }
            this.speed = Rng.absolute(Rng.range(5, 15) / 100.0f);
            // Subtracting 0.05 centres the sideways drift on zero, so sparks fan out both ways,
            // e.g. a draw of 2 gives -0.03.
            this.drift = Rng.absolute(Rng.absolute(Rng.range(0, 10) / 100.0f) - 0.05f);
            this.baseY = posY;
        }
        else if (type == ParticleType.SHELL) {
            this.region = SpriteRegion.HUD_641_385;
            this.scale = 0.5f;
            // SHELL rotation is random so a trail of shells does not look repeated.
            this.angle = Rng.range(0, 359);
        }
        else if (type == ParticleType.SOLDIER) {
            // Colour comes from the owner of the cell the soldier spawns in, read before its
            // position is jittered below; owners 0 to 6 map to the OWNER colours and any other
            // value to NEUTRAL.
            if (App.game.world.owners[(int)posX][(int)posY] == 0) {
                this.tint = Faction.OWNER_0;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 1) {
                this.tint = Faction.OWNER_1;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 2) {
                this.tint = Faction.OWNER_2;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 3) {
                this.tint = Faction.OWNER_3;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 4) {
                this.tint = Faction.OWNER_4;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 5) {
                this.tint = Faction.OWNER_5;
            }
            else if (App.game.world.owners[(int)posX][(int)posY] == 6) {
                this.tint = Faction.OWNER_6;
            }
            else {
                this.tint = Faction.NEUTRAL;
            }
            int random = Rng.range(0, 2);
            if (random == 0) {
                this.region = SpriteRegion.WORLD_1223_12;
            }
            else if (random == 1) {
                this.region = SpriteRegion.WORLD_1164_39;
            }
            else if (random == 2) {
                this.region = SpriteRegion.WORLD_1214_74;
            }
            this.scale = 0.4f;
            this.speed = Rng.absolute(Rng.absolute(Rng.range(5, 8) / 100.0f));
            this.drift = 0.0f;
            // The soldier is lifted 0.6 cells, and baseY takes that lifted row so the shared spark
            // motion in update ends it there.
            this.yPos = Rng.absolute(this.yPos - 0.6f);
            this.baseY = this.yPos;
            // Horizontal jitter of range(0,8)/10 minus 0.4 cells, e.g. a draw of 2 gives posX -
            // 0.2.
            this.xPos = Rng.absolute(Rng.absolute(Rng.range(0, 8) / 10.0f) + posX - 0.4f);
        }
        else if (type == ParticleType.MISSILE) {
            this.region = SpriteRegion.WORLD_1793_1;
            this.scale = 1.4f;
            this.angle = 0.0f;
            // Adding half a cell cancels the half-cell shift in draw, so the sprite's x lands at
            // posX * cellSize plus origin and margin.
            this.xPos = Rng.absolute(posX + 0.5f);
            this.source = side;
        }
        else if (type == ParticleType.BOMB) {
            this.region = SpriteRegion.WORLD_1793_1;
            this.scale = 1.4f;
            this.angle = 180.0f;
            this.xPos = Rng.absolute(posX + 0.5f);
            // The bomb starts 220 cells before its target; at 0.25 cells per update it lands after
            // 880 updates.
            this.yPos -= 220.0f;
            this.targetY = posY;
            this.exploded = false;
            this.source = side;
        }
        else if (type == ParticleType.DEBRIS) {
            int random = Rng.range(0, 3);
            if (random == 0) {
                this.region = SpriteRegion.WORLD_1537_1;
            }
            else if (random == 1) {
                this.region = SpriteRegion.WORLD_1665_1;
            }
            else {
                this.region = SpriteRegion.WORLD_1921_1;
            }
            this.scale = Rng.absolute(Rng.range(6, 12) / 10.0f);
            this.baseY = posY;
            this.angle = Rng.range(0, 359);
            this.speed = Rng.absolute(Rng.range(5, 17) / 100.0f);
            this.drift = Rng.absolute(Rng.range(0, 16) / 100.0f - 0.08f);
            // Wider sideways drift lowers the launch speed by half its size, e.g. drift 0.08 takes
            // 0.04 off the speed.
            this.speed = Rng.absolute(this.speed - Math.abs(Rng.absolute(this.drift / 2.0f)));
        }
        else if (type == ParticleType.TANK) {
            this.region = SpriteRegion.EFFECTS_0_0;
            this.scale = 1.0f;
            // Shifts the sprite by half its scale, 0.5 cells for TANK and 0.75 for APC below.
            this.yPos = Rng.absolute(this.yPos - Rng.absolute(this.scale / 2.0f));
        }
        else if (type == ParticleType.APC) {
            this.region = SpriteRegion.EFFECTS_128_0;
            this.scale = 1.5f;
            this.yPos = Rng.absolute(this.yPos - Rng.absolute(this.scale / 2.0f));
            this.tint = new Color(1.0f, 0.6f, 0.6f, 1.0f);
        }
        else if (type == ParticleType.DUST) {
            this.tint = new Color(0.4f, 0.4f, 0.4f, 1.0f);
            this.region = SpriteRegion.HUD_641_385;
            // Dust starts between 1.0 and 2.0 in scale; update shrinks it to zero.
            this.scale = Rng.absolute(Rng.range(0, 100) / 100.0f) + 1.0f;
            this.baseY = posY;
            this.angle = Rng.range(0, 359);
            this.speed = Rng.absolute(Rng.range(300, 500) / 10000.0f);
            this.drift = Rng.absolute(Rng.absolute(Rng.range(0, 600) / 10000.0f) - 0.03f);
        }
        else if (type == ParticleType.FIREBALL) {
            this.tint = new Color(0.9019608f, 0.2627451f, 0.1254902f, 1.0f);
            this.region = SpriteRegion.HUD_641_385;
            this.scale = 2.0f + Rng.absolute(Rng.range(0, 100) / 100.0f);
            this.baseY = posY;
            this.angle = Rng.range(0, 359);
            this.speed = Rng.absolute(Rng.range(500, 1000) / 10000.0f);
            this.drift = Rng.absolute(Rng.absolute(Rng.range(0, 600) / 10000.0f) - 0.03f);
            this.baseY = posY;
        }
        else if (type == ParticleType.ASH) {
            this.tint = new Color(0.4f, 0.4f, 0.4f, 1.0f);
            this.region = SpriteRegion.HUD_641_385;
            // Ash starts at zero scale and grows first; see the ASH branch of update.
            this.scale = 0.0f;
            this.baseY = posY;
            this.angle = Rng.range(0, 359);
            this.speed = Rng.absolute(Rng.range(100, 300) / 10000.0f);
            this.drift = Rng.absolute(Rng.range(0, 300) / 10000.0f) - 0.015f;
        }
        else if (type == ParticleType.SMOKE_RING) {
            this.region = SpriteRegion.RING;
            this.scale = 0.5f;
            this.baseY = posY;
            // Angle spreads 30 degrees either side of 0; update turns it into the ring's direction
            // of travel.
            this.angle = 0.0f + Rng.range(0, 60) - 30.0f;
        }
    }

    /**
     * Defaults to an opaque white tint, which leaves sprite colours unchanged, and no side.
     */
    public static void spawn(float posX, float posY, ParticleType type) {
        spawn(posX, posY, type, new Color(1.0f, 1.0f, 1.0f, 1.0f), null);
    }

    public static void spawn(float posX, float posY, ParticleType type, Color color) {
        spawn(posX, posY, type, color, null);
    }

    public static void spawn(float posX, float posY, ParticleType type, Faction.Side side) {
        spawn(posX, posY, type, new Color(1.0f, 1.0f, 1.0f, 1.0f), side);
    }

    /**
     * Appends one particle, or a burst: 41 for SPARK or SPARK_BURST and 101 for DEBRIS, each built
     * separately so every piece gets its own random values.
     */
    public static void spawn(float posX, float posY, ParticleType type, Color color, Faction.Side side) {
        App.game.particles.add(new Overlay(posX, posY, type, color, side));
        if (type == ParticleType.SPARK || type == ParticleType.SPARK_BURST) {
            for (int i = 0; i < 40; i++) {
                App.game.particles.add(new Overlay(posX, posY, type, color, side));
            }
        }
        if (type == ParticleType.DEBRIS) {
            for (int i = 0; i < 100; i++) {
                App.game.particles.add(new Overlay(posX, posY, type, color, side));
            }
        }
    }

    /**
     * Advances one step per call; every rate below is per call, so speeds depend on how often this
     * runs.
     */
    public final void update() {
        if (this.type == ParticleType.SMOKE_SMALL || this.type == ParticleType.SMOKE_MEDIUM || this.type == ParticleType.SMOKE_LARGE) {
            if (this.frame < 10) {
                this.scale = this.scale + 0.2f;
            }
            else {
                this.scale = this.scale - 0.05f;
            }
            this.frame++;
            // SMALL starts at 0.1 and grows 0.2 for the first 10 steps to 2.1, then loses 0.05 per
            // step; regions change every 5 steps from 15, and step 35 ends it at about 0.85.
            if (this.frame == 15) {
                this.region = SpriteRegion.HUD_1409_129;
            }
            else if (this.frame == 20) {
                this.region = SpriteRegion.HUD_1153_257;
            }
            else if (this.frame == 25) {
                this.region = SpriteRegion.HUD_1281_257;
            }
            else if (this.frame == 30) {
                this.region = SpriteRegion.HUD_1409_257;
            }
            else if (this.frame == 35) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.SPARK || this.type == ParticleType.SPARK_BURST || this.type == ParticleType.SOLDIER) {
            // Speed drops 0.0025 per step, so the particle moves toward lower rows, stops and
            // comes back. With a speed of 0.1 it passes baseY again on about the 82nd step.
            this.angle = Rng.wrapDegrees(this.angle + 5.0f);
            this.xPos = this.xPos + this.drift;
            this.yPos = this.yPos - this.speed;
            this.speed = this.speed - 0.0025f;
            if (this.yPos > this.baseY) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.SHELL) {
            this.frame++;
            // Over 60 steps the scale grows from 0.5 to 1.5 while alpha falls from 1 to 0; at step
            // 30 both are halfway, at 1.0 and 0.5.
            this.scale = 0.5f + (float)this.frame / 60;
            this.alpha = 1.0f - (float)this.frame / 60;
            if (this.frame == 60) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.MISSILE) {
            this.frame++;
            // Drops a SHELL at the current spot every second step to draw a smoke trail.
            if (this.frame == 2) {
                this.frame = 0;
                Overlay.spawn(this.xPos, this.yPos, ParticleType.SHELL);
            }
            // Moves 0.25 cells per step toward lower rows and is only removed past row -1; it
            // never explodes.
            this.yPos = Rng.absolute(this.yPos - 0.25f);
            if (this.yPos < (-1.0f)) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.BOMB) {
            this.frame++;
            if (this.frame == 2) {
                this.frame = 0;
                Overlay.spawn(this.xPos, this.yPos, ParticleType.SHELL);
            }
            this.yPos = Rng.absolute(this.yPos + 0.25f);
            // Start the falling sound once the bomb gets within 120 units of its target
            if (!this.exploded && (this.yPos - this.targetY) > (-120.0f)) {
                this.exploded = true;
                Events.play(Events.Cue.SPECIAL_BOMB_END.ordinal());
            }
            // On passing the target the bomb stops its cue, emits the impact event, damages the
            // cell and spawns 101 debris, an APC, a TANK, 60 fireballs and 30 dust half a cell
            // above.
            if (this.yPos > this.targetY) {
                Events.stop(Events.Cue.SPECIAL_BOMB_END.ordinal());
                this.dead = true;
                Events.emit(Events.Event.SPECIAL_BOMB_IMPACT.ordinal());
                Construction.explode((int)this.xPos, (int)this.yPos, this.source);
                Overlay.spawn(this.xPos, this.yPos, ParticleType.DEBRIS);
                Overlay.spawn(this.xPos, this.yPos, ParticleType.APC);
                Overlay.spawn(this.xPos, this.yPos, ParticleType.TANK);
                for (int i = 0; i < 60; i++) {
                    Overlay.spawn(this.xPos, this.yPos - 0.5f, ParticleType.FIREBALL);
                }
                for (int i = 0; i < 30; i++) {
                    Overlay.spawn(this.xPos, this.yPos - 0.5f, ParticleType.DUST);
                }
            }
        }
        else if (this.type == ParticleType.DEBRIS) {
            this.angle = Rng.wrapDegrees(this.angle + 3.0f);
            this.xPos = this.xPos + this.drift;
            this.yPos = this.yPos - this.speed;
            this.speed = this.speed - 0.0025f;
            if (this.yPos > this.baseY) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.TANK) {
            // Grows 0.05 per step until past 4.0, about 61 steps from 1.0, then shrinks 0.15 per
            // step, roughly 27 more steps until it is dead.
            if (this.scale <= 4.0f && !this.exploded) {
                this.scale = this.scale + 0.05f;
            }
            else if (this.scale > 4.0f && !this.exploded) {
                this.exploded = true;
                this.scale = this.scale - 0.15f;
            }
            else {
                this.scale = this.scale - 0.15f;
            }
            // Cycles the four EFFECTS regions, one step every 3 updates.
            this.frame++;
            if (this.frame == 3) {
                this.frame = 0;
                if (this.region == SpriteRegion.EFFECTS_0_0) {
                    this.region = SpriteRegion.EFFECTS_128_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_128_0) {
                    this.region = SpriteRegion.EFFECTS_256_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_256_0) {
                    this.region = SpriteRegion.EFFECTS_384_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_384_0) {
                    this.region = SpriteRegion.EFFECTS_0_0;
                }
            }
            if (this.scale <= 0.0f && this.exploded) {
                this.dead = true;
            }
            // Both TANK and APC creep 0.025 cells per step toward lower rows while animating.
            this.yPos = this.yPos - 0.025f;
        }
        else if (this.type == ParticleType.APC) {
            // Same as TANK but the peak is 4.5: from 1.5 it takes about 61 steps to grow and about
            // 31 to shrink away.
            if (this.scale <= 4.5f && !this.exploded) {
                this.scale = this.scale + 0.05f;
            }
            else if (this.scale > 4.5f && !this.exploded) {
                this.exploded = true;
                this.scale = this.scale - 0.15f;
            }
            else {
                this.scale = this.scale - 0.15f;
            }
            this.frame++;
            // Steps every 4 updates, and since APC starts on EFFECTS_128_0 it runs one
            // frame ahead of TANK.
            if (this.frame == 4) {
                this.frame = 0;
                if (this.region == SpriteRegion.EFFECTS_0_0) {
                    this.region = SpriteRegion.EFFECTS_128_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_128_0) {
                    this.region = SpriteRegion.EFFECTS_256_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_256_0) {
                    this.region = SpriteRegion.EFFECTS_384_0;
                }
                else if (this.region == SpriteRegion.EFFECTS_384_0) {
                    this.region = SpriteRegion.EFFECTS_0_0;
                }
            }
            if (this.scale <= 0.0f && this.exploded) {
                this.dead = true;
            }
            this.yPos = this.yPos - 0.025f;
        }
        else if (this.type == ParticleType.DUST) {
            this.angle = Rng.wrapDegrees(this.angle + 1.0f);
            this.xPos = this.xPos + this.drift;
            this.yPos = this.yPos - this.speed;
            this.scale = this.scale - 0.005f;
            // Shrinking speeds from 0.005 to 0.02 per step below 1.5; a dust of scale 2.0 takes
            // 100 steps to reach 1.5 and about 75 more to vanish.
            if (this.scale <= 1.5f) {
                this.scale = this.scale - 0.015f;
            }
            if (this.scale <= 0.0f) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.FIREBALL) {
            this.xPos = this.xPos + this.drift;
            this.yPos = this.yPos - this.speed;
            // Only once the fireball is more than 1.5 cells past baseY does it slow by 0.001 per
            // step, to no less than about 0.01, and start shrinking.
            if ((this.yPos + 1.5) < this.baseY) {
                if (this.speed > 0.01f) {
                    this.speed = this.speed - 0.001f;
                }
                this.scale = this.scale - 0.005f;
            }
            // Below scale 2.0 it loses an extra 0.015 per step, so it fades quickly at the end.
            if (this.scale <= 2.0f) {
                this.scale = this.scale - 0.015f;
            }
            if (this.scale <= 0.0f) {
                this.dead = true;
            }
        }
        else if (this.type == ParticleType.ASH) {
            this.angle = Rng.wrapDegrees(this.angle + 1.0f);
            this.xPos = this.xPos + this.drift;
            this.yPos = this.yPos - this.speed;
            // Grows 0.025 per step from 0 until past 2.0, about 81 steps, then shrinks the same
            // way as DUST.
            if (!this.exploded) {
                this.scale = this.scale + 0.025f;
                if (this.scale > 2.0f) {
                    this.exploded = true;
                }
            }
            else {
                this.scale = this.scale - 0.005f;
                if (this.scale <= 1.5f) {
                    this.scale = this.scale - 0.015f;
                }
                if (this.scale <= 0.0f) {
                    this.dead = true;
                }
            }
        }
        else if (this.type == ParticleType.SMOKE_RING) {
            // Moves 0.15 cells per step along the angle: angle 0 moves purely along y, and 30
            // degrees gives about 0.075 in x and 0.13 in y; after 5 steps it has travelled 0.75
            // cells.
            float deltaX = (float)(Math.sin(this.angle * Math.PI / 180.0) * 0.15f);
            float deltaY = (float)(Math.cos(this.angle * Math.PI / 180.0) * 0.15f);
            this.xPos = this.xPos + deltaX;
            this.yPos = this.yPos + deltaY;
            this.frame++;
            if (this.frame == 5) {
                this.dead = true;
            }
        }
    }

    /**
     * Pixel position is cell position times cellSize plus origin and margin, less half a cell; the
     * size is cellSize times scale.
     */
    public final void draw() {
        // Uses the tint's RGB with the particle's own alpha, so only SHELL fades.
        App.batch.setColor(this.tint.r, this.tint.g, this.tint.b, this.alpha);
        // The y term subtracts half of the size added beyond one cell: with cellSize 32 and scale
        // 3 the height is 96 and y drops by 32. x gets no such shift.
        UiStyle.drawRegion(
            this.region,
            ((this.xPos * App.game.world.cellSize) + App.game.originX) + App.game.world.marginX - (App.game.world.cellSize / 2.0f),
            ((this.yPos * App.game.world.cellSize + App.game.originY) - App.game.world.cellSize * (this.scale - 1.0f) / 2) + App.game.world.marginY - (App.game.world.cellSize / 2.0f),
            App.game.world.cellSize * this.scale,
            App.game.world.cellSize * this.scale,
            this.angle, 0, 0
        );
        // Resets the batch colour so later draws are not tinted by this particle.
        App.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Both the constructor and update have a branch for each of these 16 types.
     */
    enum ParticleType {
        SMOKE_SMALL,
        SMOKE_MEDIUM,
        SMOKE_LARGE,
        SPARK,
        SPARK_BURST,
        SHELL,
        SOLDIER,
        MISSILE,
        BOMB,
        TANK,
        APC,
        DUST,
        FIREBALL,
        DEBRIS,
        ASH,
        SMOKE_RING,
    }

}
