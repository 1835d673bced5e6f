package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.melbebex.frontarmies.Assets.Sprite;

/**
 * All positions are in tiles, and one tile is FrontArmiesGame.height pixels. Tile y grows downward
 * from the top of the screen while the batch's y grows upward, hence the "height - ..." terms.
 */
public abstract class SpriteRenderUtil {
	
	public static BitmapFont font;

	/**
	 * If you draw an object that is 20x30 tiles, then the middle of the object is at x + 10, y + 15. But since the batch draws
	 * from the lower left corner, you pass x, y here.
	 * 
	 * @param region The region to draw
	 * @param x X coordinate, center of drawn object, in tiles
	 * @param y Y coordinate, center of drawn object, in tiles
	 * @param tilesW Width in tiles of the object
	 * @param tilesH Height in tiles of the object
	 */
	public final static void drawRegion(TextureRegion region, float x, float y, float tilesW, float tilesH, float rotate) {
		// The camera offset shifts x only; y is never offset in any of these methods.
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		// x = 0 centres the object horizontally. With height 600, halfWidth 400 and tilesW 0.5,
		// the left edge is 400 - 150 + 0 = 250 and the width is 300, so it spans 250 to 550. The
		// origin is the quad centre, so rotation turns around the middle.
		FrontArmiesGame.batch.draw(region,
				FrontArmiesGame.halfWidth - tilesW * 0.5f * FrontArmiesGame.height + x * FrontArmiesGame.height,
				FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, tilesW * FrontArmiesGame.height / 2,
				tilesH * FrontArmiesGame.height / 2, FrontArmiesGame.height * tilesW, FrontArmiesGame.height * tilesH, 1, 1,
				rotate);
	}

	/**
	 * Same placement as drawRegion, but the pivot moves from the centre by rotatePivotX,
	 * rotatePivotY tiles. The Y pivot is negated because tile y points down and batch y points up.
	 */
	public static final void drawRegionRotated(TextureRegion region, float x, float y, float tilesW, float tilesH,
			float rotate, float rotatePivotX, float rotatePivotY) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(region,
				FrontArmiesGame.halfWidth - tilesW * 0.5f * FrontArmiesGame.height + x * FrontArmiesGame.height,
				FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, 
				FrontArmiesGame.height * rotatePivotX + tilesW * FrontArmiesGame.height / 2,
				FrontArmiesGame.height * - rotatePivotY + tilesH * FrontArmiesGame.height / 2, FrontArmiesGame.height * tilesW,
				FrontArmiesGame.height * tilesH, 1, 1, rotate);
	}
	
	/**
	 * Draws a tile defined by its number. The drawn tile begins at x, y. If you draw
	 * a 20x30 tile object, it's at x, y.
	 * 
	 * @param spriteID The ID of the tile as defined in Sprite enum
	 * @param x X coordinate of drawn object, in tiles
	 * @param y Y coordinate of drawn object, in tiles
	 * @param tilesW Width in tiles of the object
	 * @param tilesH Height in tile of the object
	 */
	public final static void drawTile(Sprite spriteID, float x, float y, float tilesW, float tilesH) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		// Origin 0,0 and rotation 0, otherwise placed like drawRegion. Assets.regions is indexed
		// by the Sprite ordinal, so it needs an entry for every constant used.
		FrontArmiesGame.batch.draw(Assets.regions[spriteID.ordinal()],
				FrontArmiesGame.halfWidth - FrontArmiesGame.height * tilesW * 0.5f + x * FrontArmiesGame.height,
				FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, 0, 0, tilesW * FrontArmiesGame.height,
				tilesH * FrontArmiesGame.height, 1, 1, 0);
	}
	
	/**
	 * Draws a tile defined by its number. The drawn tile begins at x, y. If you draw
	 * a 20x30 tile object, it's at x, y.
	 * 
	 * @param spriteID The ID of the tile as defined in Sprite enum
	 * @param x X coordinate of drawn object, in tiles
	 * @param y Y coordinate of drawn object, in tiles
	 * @param tilesW Width in tiles of the object
	 * @param tilesH Height in tile of the object
	 */
	public final static void drawTileRotated(Sprite spriteID, float x, float y, float tilesW, float tilesH, float rotate, float rotatePivotX, float rotatePivotY) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(Assets.regions[spriteID.ordinal()],
				FrontArmiesGame.halfWidth - FrontArmiesGame.height * tilesW * 0.5f + x * FrontArmiesGame.height,
				FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height,
				FrontArmiesGame.height * rotatePivotX + tilesW * FrontArmiesGame.height / 2,
				FrontArmiesGame.height * - rotatePivotY + tilesH * FrontArmiesGame.height / 2,
				tilesW * FrontArmiesGame.height,
				tilesH * FrontArmiesGame.height, 1, 1, rotate);
	}

	/**
	 * Prepares the batch for writing the stencil mask: what is drawn next only
	 * marks the stencil buffer, no colour is written.
	 * <p>
	 * Remember to call {@link SpriteRenderUtil#endStencilMask()}
	 */
	public static final void beginStencilMask() {
		// Ending the batch flushes queued sprites before the stencil state changes, so those
		// sprites are drawn unmasked.
		FrontArmiesGame.batch.end();
		//Clean from previous
		Gdx.gl20.glClear(GL20.GL_STENCIL_BUFFER_BIT);
		//Enable mask
		Gdx.gl20.glColorMask(false, false, false, false);
		Gdx.gl20.glEnable(GL20.GL_STENCIL_TEST);
		// With colour writes off, every fragment drawn passes and writes 1 into the stencil.
		Gdx.gl20.glStencilFunc(GL20.GL_ALWAYS, 1, 0x1);
		Gdx.gl20.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
		// If begin fails with an IllegalArgumentException, the batch falls back to the default
		// shader and begins again.
		try {
			FrontArmiesGame.batch.begin();
		} catch (IllegalArgumentException e) {
			FrontArmiesGame.batch.setShader(null);
			FrontArmiesGame.batch.begin();
		}
		
	}
	
	/**
	 * Stops writing to the stencil mask and starts accepting drawings based on it.
	 * <p>
	 * Remember to call {@link SpriteRenderUtil#endStencil()}
	 */
	public static final void endStencilMask() {
		FrontArmiesGame.batch.end();
		// Stops writing to the mask
		Gdx.gl20.glColorMask(true, true, true, true);
		Gdx.gl20.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
		// From here only pixels where the mask wrote 1 are drawn, and KEEP leaves the mask
		// unchanged.
		Gdx.gl20.glStencilFunc(GL20.GL_EQUAL, 1, 0x1);
		FrontArmiesGame.batch.begin();
	}
	
	/**
	 * Disables the stencil test and also resets the batch to the default shader, so any custom
	 * shader set earlier is dropped.
	 */
	public static final void endStencil() {
		FrontArmiesGame.batch.end();
		FrontArmiesGame.batch.setShader(null);
		Gdx.gl20.glDisable(GL20.GL_STENCIL_TEST);
		FrontArmiesGame.batch.begin();

	}

	public static final void setFont(BitmapFont font) {
		SpriteRenderUtil.font = font;
	}

	public static final void setFontColor(float r, float g, float b, float alpha) {
		font.setColor(r, g, b, alpha);
	}

	/**
	 * Draws centered text. Remember to call {@link SpriteRenderUtil#setFont(BitmapFont)} and 
	 * {@link SpriteRenderUtil#setFontColor(float, float, float, float)}
	 */
	public static final void drawTextCentered(String text, float x, float y, float maxWTiles, boolean wrap) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		// Assets.glyphLayout is shared and overwritten by every text call. The wrap width is
		// FrontArmiesGame.width * maxWTiles pixels, so 0.5 with width 800 gives 400.
		Assets.glyphLayout.setText(font, text, font.getColor(), FrontArmiesGame.width * maxWTiles, Align.center, wrap);
		// Here x is measured from the left screen edge, not the centre, and y is the top of the
		// text in tiles from the top.
		font.draw(FrontArmiesGame.batch, Assets.glyphLayout, x * FrontArmiesGame.height, 
				FrontArmiesGame.height - y * FrontArmiesGame.height);
	}

	/**
	 * x is measured from the left screen edge, so x = 0 puts the left side at pixel 0.
	 */
	public static final void drawTileLeft(Sprite tileID, float x, float y, float tilesW, float tilesH) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(Assets.regions[tileID.ordinal()],
				x * FrontArmiesGame.height, FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, 0,
				0, tilesW * FrontArmiesGame.height, tilesH * FrontArmiesGame.height, 1, 1, 0);
	}
	
	public static final void drawRegionLeft(TextureRegion tileID, float x, float y, float tilesW, float tilesH) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(tileID, 
		x * FrontArmiesGame.height, 
		FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, 0, 0, 
		tilesW * FrontArmiesGame.height, tilesH * FrontArmiesGame.height, 1, 1, 0);
	}
	
	/**
	 * Placed from the left edge like drawRegionLeft, but rotates about the quad centre.
	 */
	public static final void drawRegionLeftScaled(TextureRegion region, float x, float y, float tilesW, float tilesH,
			float rotate) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(
				region, 
		x * FrontArmiesGame.height, 
		FrontArmiesGame.height - tilesH * FrontArmiesGame.height - y * FrontArmiesGame.height, 
		tilesW * FrontArmiesGame.height / 2, tilesH * FrontArmiesGame.height / 2, 
		FrontArmiesGame.height * tilesW, FrontArmiesGame.height * tilesH, 1, 1, rotate);
	}

	/**
	 * x = 0 puts the right edge on the right screen edge, and negative x moves it left. With width
	 * 800, height 600 and tilesW 0.5, the left edge is 800 - 300 = 500.
	 */
	public static final void drawTileRight(Sprite tileID, float x, float y, float tilesW, float tilesH) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(Assets.regions[tileID.ordinal()],
				FrontArmiesGame.width - FrontArmiesGame.height * tilesW + x * FrontArmiesGame.height,
				FrontArmiesGame.height - FrontArmiesGame.height * tilesH - y * FrontArmiesGame.height, 0, 0, tilesW * FrontArmiesGame.height,
				tilesH * FrontArmiesGame.height, 1, 1, 0);
	}
	
	public static final void drawTileRightScaled(Sprite tileID, float x, float y, float tilesW, float tilesH, float rotate) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(Assets.regions[tileID.ordinal()],
				FrontArmiesGame.width - FrontArmiesGame.height * tilesW + x * FrontArmiesGame.height,
				FrontArmiesGame.height - FrontArmiesGame.height * tilesH - FrontArmiesGame.height * y,
				FrontArmiesGame.height * tilesW / 2,
				FrontArmiesGame.height * tilesH / 2,
				tilesW * FrontArmiesGame.height, 
				tilesH * FrontArmiesGame.height, 1, 1, rotate);
	}
	
	/**
	 * The pivot is offset from the centre in tiles, with Y negated as in drawRegionRotated.
	 */
	public final static void drawTileRightRotated(Sprite spriteID, float x, float y, float tilesW, float tilesH, float rotate, float rotatePivotX, float rotatePivotY) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(Assets.regions[spriteID.ordinal()],
				FrontArmiesGame.width - FrontArmiesGame.height * tilesW + x * FrontArmiesGame.height,
				FrontArmiesGame.height - FrontArmiesGame.height * tilesH - FrontArmiesGame.height * y,
				FrontArmiesGame.height * rotatePivotX + tilesW * FrontArmiesGame.height / 2,
				FrontArmiesGame.height * - rotatePivotY + tilesH * FrontArmiesGame.height / 2,
				tilesW * FrontArmiesGame.height,
				tilesH * FrontArmiesGame.height, 1, 1, rotate);
	}

	public static final void drawRegionRight(TextureRegion region, float x, float y, float tilesW, float tilesH,
			float rotate) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		FrontArmiesGame.batch.draw(region,
				FrontArmiesGame.width -  FrontArmiesGame.height * tilesW + x * FrontArmiesGame.height,
				FrontArmiesGame.height - FrontArmiesGame.height * tilesH - FrontArmiesGame.height * y,
				FrontArmiesGame.height * tilesW / 2,
				FrontArmiesGame.height * tilesH / 2,
				FrontArmiesGame.height * tilesW, 
				FrontArmiesGame.height * tilesH, 1, 1, rotate);
	}

	/**
	 * Use only if you know what you're doing
	 */
	public static final void setFontScale(float scale) {
		// The scale is stored on the font data, so it stays in effect for every later draw with
		// this font until changed.
		font.getData().setScale(scale);
	}

	public static final void drawTextRight(String text, float x, float y, float maxWTiles, boolean wrap) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		// Wrapped text is right-aligned in its box; unwrapped text starts at x.
		Assets.glyphLayout.setText(font, text, font.getColor(), FrontArmiesGame.width * maxWTiles, wrap ? Align.right : Align.left, wrap);
		font.draw(FrontArmiesGame.batch, Assets.glyphLayout, x * FrontArmiesGame.height, 
				FrontArmiesGame.height - y * FrontArmiesGame.height);
	}

	/**
	 * Remember to call {@link SpriteRenderUtil#setFontColor(float, float, float, float)} before calling this.
	 */
	public static final void drawTextLeft(String text, float x, float y, float maxWTiles, boolean wrap) {
		if (FrontArmiesGame.world.camera != null && FrontArmiesGame.world.camera.waving) {
			x += FrontArmiesGame.world.camera.offset;
		}
		Assets.glyphLayout.setText(font, text, font.getColor(), FrontArmiesGame.width * maxWTiles, Align.left, wrap);
		font.draw(FrontArmiesGame.batch, Assets.glyphLayout, x * FrontArmiesGame.height, 
				FrontArmiesGame.height - y * FrontArmiesGame.height);
	}
}
