/*
 * Runs each short-lived map effect, such as smoke, sparks, debris, shockwaves, missiles and
 * falling bombs, as one object that the spawn methods add to the world's particle list. The
 * constructor sets the sprite, size, colour and randomised motion for the chosen kind. Each call
 * to update advances one frame and sets finished once the effect is over. Missile and Bomb
 * particles spawn further particles while they move, and a bomb that reaches its target triggers
 * the explosion and a burst of debris. draw converts map coordinates to screen space using the
 * world origin, the map scale and the map offsets.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;

public class Particle2 {

	enum ParticleType {
		Dust, Puff, Flash, Spark, Ember, Shockwave, Crater, Missile, Bomb, Cinder, Fragment, Plume, Cloud, Shrapnel, Glow, Wisp
	}

	float posX;
	float posY;
	Assets.Sprite region;
	/**
	 * Per-kind frame counter. Missile, Bomb, Cinder and Fragment reset it to 0 so it counts out a
	 * repeating interval rather than total lifetime.
	 */
	int age;
	ParticleType kind;
	float scale;
	float angle;
	Color color;
	float alpha;
	/**
	 * Only Bomb uses this: the map row it falls to before exploding.
	 */
	float impactY;
	float speed;
	float drift;
	/**
	 * Ground line for particles that arc up and fall back; Spark, Ember, Crater and Shrapnel
	 * finish once posY passes below it again.
	 */
	float limitY;
	boolean triggered; // one-shot phase flag (bomb warning, grow/shrink switch)
	Army.Faction owner; // faction that fired the missile or bomb
	boolean finished; // flag for cleanup

	Particle2(float x, float y, ParticleType type, Color c, Army.Faction f) {
		this.posX = x;
		this.posY = y;
		this.kind = type;
		this.age = 0;

		// The Color object is stored by reference, so every particle made by one spawn call shares
		// it.
		color = c;

		alpha = 1;

		if (type == ParticleType.Dust) {
			region = Assets.Sprite.HUD_1281_129;
			scale = 0.1f;
		} else if (type == ParticleType.Puff) {

			region = Assets.Sprite.HUD_1281_129;
			scale = 1.5f;
		} else if (type == ParticleType.Flash) {

			region = Assets.Sprite.HUD_1281_129;
			scale = 4;
		} else if (type == ParticleType.Spark || type == ParticleType.Ember) {

			// Each value of ro from 0 to 4 maps to its own spark sprite.
			int ro = GameUtils.randomInRange(0, 4);
			if (ro == 0) {
				region = Assets.Sprite.HUD_642_771;
			} else if (ro == 1) {
				region = Assets.Sprite.HUD_710_772;
			} else if (ro == 2) {
				region = Assets.Sprite.HUD_647_813;
			} else if (ro == 3) {
				region = Assets.Sprite.HUD_688_812;
			} else if (ro == 4) {
				region = Assets.Sprite.HUD_645_850;
			}

			if (type == ParticleType.Spark) {
				scale = GameUtils.roundTo5Decimals(GameUtils.randomInRange(3, 5) / 10.0f);
			} else {
				scale = GameUtils.roundTo5Decimals(GameUtils.randomInRange(6, 12) / 10.0f);
			}

			// Initial upward speed is 0.05 to 0.15 units per frame, and drift is a sideways step
			// between -0.05 and 0.05.
			speed = GameUtils.roundTo5Decimals(GameUtils.randomInRange(5, 15) / 100.0f);
			drift = GameUtils.roundTo5Decimals(GameUtils.randomInRange(0, 10) / 100.0f) - 0.05f;
			drift = GameUtils.roundTo5Decimals(drift);
			limitY = y;
		} else if (type == ParticleType.Shockwave) {
			region = Assets.Sprite.HUD_641_385;
			scale = 0.5f;
			angle = GameUtils.randomInRange(0, 360-1);

		} else if (type == ParticleType.Crater) {

			// Terrain is read at the truncated spawn point, so x and y must fall inside the
			// terrain array. Values outside 0 to 6 get BLACK_COLOR.
			int dr = GameUtils.randomInRange(0, 3 - 1);
			// tint the crater with the terrain it lands on
			if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 0) {
				color = Army.RED_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 1) {
				color = Army.BLUE_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 2) {
				color = Army.GREEN_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 3) {
				color = Army.YELLOW_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 4) {
				color = Army.ORANGE_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 5) {
				color = Army.PINK_COLOR;
			} else if (FrontArmiesGame.world.map.elevation[(int) x][(int) y] == 6) {
				color = Army.WHITE_COLOR;
			} else {
				color = Army.BLACK_COLOR;
			}

			if (dr == 0) {
				region = Assets.Sprite.WORLD_1223_12;
			} else if (dr == 1) {
				region = Assets.Sprite.WORLD_1164_39;
			} else if (dr == 2) {
				region = Assets.Sprite.WORLD_1214_74;
			}

			// Crater debris uses the same arc motion as sparks in update, starting 0.6 units above
			// the spawn row and landing back on that raised line.
			scale = 0.4f;

			speed = GameUtils
					.roundTo5Decimals(GameUtils.roundTo5Decimals(GameUtils.randomInRange(5, 8) / 100.0f));
			drift = 0;
			this.posY -= 0.6f;
			this.posY = GameUtils.roundTo5Decimals(this.posY);
			this.limitY = this.posY;
			// Adds 0 to 0.8 and then subtracts 0.4, so the debris starts within 0.4 units either
			// side of x.
			this.posX += GameUtils.roundTo5Decimals(GameUtils.randomInRange(0, 8) / 10.0f);
			this.posX -= 0.4f;
			this.posX = GameUtils.roundTo5Decimals(this.posX);

		} else if (type == ParticleType.Missile) {

			region = Assets.Sprite.WORLD_1793_1;
			scale = 1.4f;
			angle = 0;
			// The half-unit shift moves the projectile from the tile's left edge to its centre,
			// matching the -scale/2 term in draw.
			posX += 0.5f;
			posX = GameUtils.roundTo5Decimals(posX);
			this.owner = f;
			// The launch hint fires once, when the missile is constructed.
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NUCLEAR_LAUNCHED.ordinal());

		} else if (type == ParticleType.Bomb) {

			region = Assets.Sprite.WORLD_1793_1;
			scale = 1.4f;
			angle = 180;
			posX += 0.5f;
			posX = GameUtils.roundTo5Decimals(posX);
			// The bomb starts 220 rows above its target and falls 0.25 per frame, so impact comes
			// about 880 frames later.
			this.posY -= 220;
			this.impactY = y;
			this.triggered = false;
			this.owner = f;

		} else if (type == ParticleType.Shrapnel) {

			int s = GameUtils.randomInRange(0, 3 - 1);
			if (s == 0) {
				region = Assets.Sprite.WORLD_1537_1;
			} else if (s == 1) {
				region = Assets.Sprite.WORLD_1665_1;
			} else {
				region = Assets.Sprite.WORLD_1921_1;
			}
			scale = GameUtils.randomInRange(6, 12) / 10.0f;
			scale = GameUtils.roundTo5Decimals(scale);
			this.limitY = y;
			angle = GameUtils.randomInRange(0, 360-1);
			speed = GameUtils.randomInRange(5, 17) / 100.0f;
			speed = GameUtils.roundTo5Decimals(speed);
			drift = GameUtils.randomInRange(0, 16) / 100.0f - 0.08f;
			drift = GameUtils.roundTo5Decimals(drift);
			// Shards thrown more sideways fly less high. For example, a drift of 0.08 lowers the
			// speed by 0.04.
			speed -= Math.abs(GameUtils.roundTo5Decimals(drift / 2));
			speed = GameUtils.roundTo5Decimals(speed);

		} else if (type == ParticleType.Cinder) {

			region = Assets.Sprite.EFFECTS_0_0;
			scale = 1.0f;
			// Starts half a unit up. Fragment below starts 0.75 up, so the two sprites sit offset
			// from the impact point.
			posY -= GameUtils.roundTo5Decimals(1f / 2.0f);
			posY = GameUtils.roundTo5Decimals(posY);

		} else if (type == ParticleType.Fragment) {

			region = Assets.Sprite.EFFECTS_128_0;
			scale = 1.5f;
			posY -= GameUtils.roundTo5Decimals(1.5f / 2.0f);
			posY = GameUtils.roundTo5Decimals(posY);
			color = new Color(1, 0.6f, 0.6f, 1);

		} else if (type == ParticleType.Plume) {

			color = new Color(0.4f, 0.4f, 0.4f, 1);
			region = Assets.Sprite.HUD_641_385;

			// Plume scale is 1 to 2, and Cloud below uses 2 to 3, so clouds start larger and live
			// longer.
			scale = GameUtils.randomInRange(0, 100) / 100.0f;
			scale = GameUtils.roundTo5Decimals(scale);
			scale += 1;

			this.limitY = y;
			angle = GameUtils.randomInRange(0, 360-1);
			speed = GameUtils.randomInRange(300, 500) / 10000.0f;
			speed = GameUtils.roundTo5Decimals(speed);
			drift = GameUtils.roundTo5Decimals(GameUtils.randomInRange(0, 600) / 10000.0f) - 0.03f;
			drift = GameUtils.roundTo5Decimals(drift);

		} else if (type == ParticleType.Cloud) {

			color = new Color(230.0f / 255, 67.0f / 255, 32.0f / 255, 1);
			region = Assets.Sprite.HUD_641_385;

			scale = GameUtils.randomInRange(0, 100) / 100.0f;
			scale = GameUtils.roundTo5Decimals(scale);
			scale += 2;

			this.limitY = y;
			angle = GameUtils.randomInRange(0, 360-1);
			speed = GameUtils.randomInRange(500, 1000) / 10000.0f;
			speed = GameUtils.roundTo5Decimals(speed);
			drift = GameUtils.roundTo5Decimals(GameUtils.randomInRange(0, 600) / 10000.0f) - 0.03f;
			drift = GameUtils.roundTo5Decimals(drift);

			this.limitY = y;

		} else if (type == ParticleType.Glow) {

			color = new Color(0.4f, 0.4f, 0.4f, 1);
			region = Assets.Sprite.HUD_641_385;

			// Starts invisible and grows in update until it passes 2.
			scale = 0;

			this.limitY = y;
			angle = GameUtils.randomInRange(0, 360-1);
			speed = GameUtils.randomInRange(100, 300) / 10000.0f;
			speed = GameUtils.roundTo5Decimals(speed);
			drift = GameUtils.roundTo5Decimals(GameUtils.randomInRange(0, 300) / 10000.0f) - 0.015f;

		} else if (type == ParticleType.Wisp) {

			region = Assets.Sprite.HUD_641_385;

			scale = 0.5f;

			this.limitY = y;
			// Heading within 30 degrees either side of 0. update uses it as the direction of
			// travel, and draw uses it as the rotation.
			angle = (float) GameUtils.randomInRange(0, 60) - 30;
		}
	}

	public static void spawn(float x, float y, ParticleType type) {
		// Defaults to a fresh opaque white colour and no faction.
		spawn(x, y, type, new Color(1, 1, 1, 1), null);
	}

	public static void spawn(float x, float y, ParticleType type, Color c) {
		spawn(x, y, type, c, null);
	}

	/**
	 * Spark and Ember add 41 particles in total, and Shrapnel adds 101. All other kinds add one.
	 */
	public static void spawn(float x, float y, ParticleType type, Color c, Army.Faction f) {
		FrontArmiesGame.world.particles.add(new Particle2(x, y, type, c, f));
		if (type == ParticleType.Spark || type == ParticleType.Ember) {
			for (int i = 0; i < 40; i++) {
				FrontArmiesGame.world.particles.add(new Particle2(x, y, type, c, f));
			}
		}
		if (type == ParticleType.Shrapnel) {
			for (int i = 0; i < 100; i++) {
				FrontArmiesGame.world.particles.add(new Particle2(x, y, type, c, f));
			}
		}
	}

	public static void spawn(float x, float y, ParticleType type, Army.Faction f) {
		spawn(x, y, type, new Color(1, 1, 1, 1), f);
	}

	public final void draw() {
		// The particle's own alpha replaces the colour's alpha, so Shockwave can fade out without
		// changing its shared Color.
		FrontArmiesGame.batch.setColor(color.r, color.g, color.b, alpha);
		// The y term subtracts mapScale*(scale-1)/2 so enlarged sprites grow upward from the tile.
		// At scale 3 that is one full tile. The x position gets no such correction.
		SpriteRenderUtil.drawTileRotated(region,
				FrontArmiesGame.world.originX + posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.map.offsetX
						- FrontArmiesGame.world.map.scale / 2.0f,
				FrontArmiesGame.world.originY + posY * FrontArmiesGame.world.map.scale
						- FrontArmiesGame.world.map.scale * (scale - 1) / 2.0f
						+ FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f,
				scale * FrontArmiesGame.world.map.scale, scale * FrontArmiesGame.world.map.scale, angle, 0, 0);
		// Resets the batch tint so later draws are not coloured by this particle.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
	}

	public final void update() {
		// Grows 0.2 per frame for ages 0 to 9, then shrinks 0.05 per frame. For example, Dust goes
		// from 0.1 to 2.1, then down to 0.85 by age 35, when it ends.
		if (kind == ParticleType.Dust || kind == ParticleType.Puff || kind == ParticleType.Flash) {
			// Smoke: expands, then shrinks through the smoke frames
			if (age < 10) {
				scale += 0.2f;
			} else {
				scale -= 0.05f;
			}
			age++;
			if (age == 15) {
				region = Assets.Sprite.HUD_1409_129;
			} else if (age == 20) {
				region = Assets.Sprite.HUD_1153_257;
			} else if (age == 25) {
				region = Assets.Sprite.HUD_1281_257;
			} else if (age == 30) {
				region = Assets.Sprite.HUD_1409_257;
			} else if (age == 35) {
				finished = true;
			}
		} else if (kind == ParticleType.Spark || kind == ParticleType.Ember || kind == ParticleType.Crater) {
			angle += 5;
			angle = (float) GameUtils.normalizeAngle(angle);
			posX += drift;
			// Speed drops 0.0025 per frame, so the particle rises, stops and falls back. With
			// speed 0.1 it climbs about 2.05 units over 40 frames and crosses limitY again after
			// about 81 frames.
			posY -= speed;
			speed -= 0.0025f;
			if (posY > limitY) {
				finished = true;
			}
		} else if (kind == ParticleType.Shockwave) {
			age++;
			// Over 60 frames the ring grows from 0.5 to 1.5 while alpha falls from 1 to 0.
			scale = 0.5f + age / 60.0f;
			alpha = 1.0f - age / 60.0f;
			if (age == 60) {
				finished = true;
			}
		} else if (kind == ParticleType.Missile) {
			// Projectile: rise, emit shockwave on even frames
			age++;
			// Resetting age at 2 leaves one shockwave every second frame.
			if (age == 2) {
				age = 0;
				spawn(posX, posY, ParticleType.Shockwave);
			}
			posY -= 0.25f;
			posY = GameUtils.roundTo5Decimals(posY);

			// Finishes once it has moved past row -1, that is, off the top edge of the map grid.
			if (posY < -1) {
				finished = true;
			}
		} else if (kind == ParticleType.Bomb) {
			// Falling bomb: descend toward its impactY, emit shockwave ring, detect moment
			// for major explosion
			age++;
			if (age == 2) {
				age = 0;
				spawn(posX, posY, ParticleType.Shockwave);
			}
			posY += 0.25f;
			posY = GameUtils.roundTo5Decimals(posY);

			if (triggered == false) {
				// Assistant hint when bomb is close to impact
				if (posY - impactY > -120) {
					triggered = true;
					AudioManager.playMusic(AudioManager.MusicTrack.SPECIAL_BOMB_END.ordinal());
					AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NUCLEAR_APPROACHING.ordinal());
				}
			}
			// Stops the approach music before playing the impact sound, so the two never overlap.
			if (posY > impactY) {
				AudioManager.stopMusic(AudioManager.MusicTrack.SPECIAL_BOMB_END.ordinal());
				finished = true;
				AudioManager.playSound(AudioManager.SoundEffect.SPECIAL_BOMB_IMPACT.ordinal());
				// The truncated position selects the map tile that Bomb.explode receives, along
				// with the faction that fired.
				Bomb.explode((int) posX, (int) posY, owner);
				// Spawn final debris, embers, and smoke columns
				spawn(posX, posY, ParticleType.Shrapnel);
				spawn(posX, posY, ParticleType.Fragment);
				spawn(posX, posY, ParticleType.Cinder);
				for (int i = 0; i < 60; i++) {
					// Cloud and Plume start half a unit above the impact point.
					spawn(posX, posY - 0.5f, ParticleType.Cloud);
				}
				for (int i = 0; i < 30; i++) {
					spawn(posX, posY - 0.5f, ParticleType.Plume);
				}
			}

		} else if (kind == ParticleType.Shrapnel) {
			// Tumbling shard thrown up, then falling back
			angle += 3;
			angle = (float) GameUtils.normalizeAngle(angle);
			posX += drift;
			posY -= speed;
			speed -= 0.0025f;
			if (posY > limitY) {
				finished = true;
			}
		} else if (kind == ParticleType.Cinder) {
			// Hot cinder growing, then shrinking, cycling 4 frames
			if (scale <= 4 && triggered == false) {
				scale += 0.05f;
			} else if (scale > 4 && triggered == false) {
				triggered = true;
				scale -= 0.15f;
			} else {
				scale -= 0.15f;
			}
			age++;
			// Cycles the four effect frames, advancing one step every third update.
			if (age == 3) {
				age = 0;
				if (region == Assets.Sprite.EFFECTS_0_0) {
					region = Assets.Sprite.EFFECTS_128_0;
				} else if (region == Assets.Sprite.EFFECTS_128_0) {
					region = Assets.Sprite.EFFECTS_256_0;
				} else if (region == Assets.Sprite.EFFECTS_256_0) {
					region = Assets.Sprite.EFFECTS_384_0;
				} else if (region == Assets.Sprite.EFFECTS_384_0) {
					region = Assets.Sprite.EFFECTS_0_0;
				}
			}
			if (scale <= 0 && triggered) {
				finished = true;
			}
			posY -= 0.05f / 2.0f;
		} else if (kind == ParticleType.Fragment) {
			// Bright fragment growing then dying similar to cinder
			if (scale <= 4.5f && triggered == false) {
				// Same pattern as Cinder but from 1.5 up past 4.5, with frames advancing every
				// fourth update.
				scale += 0.05f;
			} else if (scale > 4.5f && triggered == false) {
				triggered = true;
				scale -= 0.15f;
			} else {
				scale -= 0.15f;
			}
			age++;
			if (age == 4) {
				age = 0;
				if (region == Assets.Sprite.EFFECTS_0_0) {
					region = Assets.Sprite.EFFECTS_128_0;
				} else if (region == Assets.Sprite.EFFECTS_128_0) {
					region = Assets.Sprite.EFFECTS_256_0;
				} else if (region == Assets.Sprite.EFFECTS_256_0) {
					region = Assets.Sprite.EFFECTS_384_0;
				} else if (region == Assets.Sprite.EFFECTS_384_0) {
					region = Assets.Sprite.EFFECTS_0_0;
				}
			}
			if (scale <= 0 && triggered) {
				finished = true;
			}
			posY -= 0.05f / 2.0f;
		} else if (kind == ParticleType.Plume) {
			// Dark smoke plume rising and fading
			angle++;
			angle = (float) GameUtils.normalizeAngle(angle);
			posX += drift;
			posY -= speed;
			scale -= 0.005f;
			// Shrinks 0.005 per frame, then 0.02 below 1.5. A plume starting at 2 takes about 100
			// frames to reach 1.5 and about 75 more to vanish.
			if (scale <= 1.5f) {
				scale -= 0.015f;
			}
			if (scale <= 0) {
				finished = true;
			}
		} else if (kind == ParticleType.Cloud) {
			// Fire cloud rising, slowing and shrinking once well above its origin
			posX += drift;
			posY -= speed;
			// Slowing and shrinking start only once the cloud is more than 1.5 units above its
			// spawn row. After that, speed falls by 0.001 per frame until it is about 0.01.
			if (posY + 1.5 < limitY) {
				if (speed > 0.01f) {
					speed -= 0.001f;
				}
				scale -= 0.005f;
			}
			// Below scale 2 the shrink rate rises to 0.02 per frame.
			if (scale <= 2) {
				scale -= 0.015f;
			}
			if (scale <= 0) {
				finished = true;
			}
		} else if (kind == ParticleType.Glow) {
			// Glowing ring that expands, then shrinks out
			angle++;
			angle = (float) GameUtils.normalizeAngle(angle);
			posX += drift;
			posY -= speed;
			if (triggered == false) {
				// Growing at 0.025 per frame takes about 81 frames to pass scale 2.
				scale += 0.025f;
				if (scale > 2) {
					triggered = true;
				}
			} else {
				scale -= 0.005f;
				if (scale <= 1.5f) {
					scale -= 0.015f;
				}
				if (scale <= 0) {
					finished = true;
				}
			}
		} else if (kind == ParticleType.Wisp) {
			// Tiny star/wisp quickly disappearing
			posX += (float) (Math.sin(angle * Math.PI / 180) * 0.15f);
			posY += (float) (Math.cos(angle * Math.PI / 180) * 0.15f);
			age++;
			if (age == 5) {
				finished = true;
			}
		}
	}
}
