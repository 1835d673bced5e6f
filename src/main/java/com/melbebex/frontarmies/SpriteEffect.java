/*
 * Spawns a random effect frame at a random scale as a map marker and requests a map redraw, then
 * draws it horizontally centred at its tile.
 */
package com.melbebex.frontarmies;

/**
 * Sprite effect draws a non-updating animation like an explosion.
 * 
 */
public class SpriteEffect {
	float x, y;
	int frameIndex;
	float scale;
	
	public static void spawn(float x, float y) {
		SpriteEffect effect = new SpriteEffect();
		effect.x = x - 0.5f;
		effect.y = y - 0.8f;
		effect.frameIndex = Assets.Sprite.EFFECTS_0_0.ordinal() + GameUtils.randomInRange(0, 3);
		// Random offset r gives 1.1 + (r - 5) / 10, so r = 5 keeps 1.1 and r = 0 gives 0.6.
		effect.scale = 1.1f + (GameUtils.randomInRange(0, 10) - 5) / 10f;
		FrontArmiesGame.world.map.markers.add(effect);
		FrontArmiesGame.world.map.needsRedraw = true;
	}
	
	public void draw(final int tileSizePx) {
		// The negative height flips the frame vertically, so one tile is added to y to keep it in
		// place.
		FrontArmiesGame.batch.draw(Assets.regions[frameIndex], 
				(x + 0.5f - scale / 2) * tileSizePx, 
				(y + 0.5f) * tileSizePx + tileSizePx, 
				scale * tileSizePx,
				-tileSizePx * scale);
	}
}
