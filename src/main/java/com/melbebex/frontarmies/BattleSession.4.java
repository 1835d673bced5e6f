/*
 * Draws a map background and, in attack mode, either a rectangular outline or a shaded circular
 * range. Each shape is placed on screen by multiplying map units by the world zoom and adding the
 * world pan plus this session's own offset. updateMovement changes that offset from finger drags
 * or from the cursor resting at a screen edge, keeps it inside the map, and passes the movement
 * that was not clamped to notifyListeners. updateAll calls draw on each observer in the list.
 */
package com.melbebex.frontarmies;

import java.util.List;

// Draws the map grid and the selection and range highlights, and scrolls the map offset from touch or cursor input.
public class BattleSession {
	/**
	 * Map size in map units; draw and the offset clamp both multiply it by the zoom.
	 */
	public float mapWidth, mapHeight;
	/**
	 * Offset in zoomed screen units, kept within -mapWidth*zoom..0 and -mapHeight*zoom..0 by
	 * updateMovement.
	 */
	float offsetX, offsetY;
	/**
	 * Rectangle bounds in map units; draw uses right-left as width and top-bottom as height.
	 */
	float right, top, left, bottom;
	private boolean disabled;
	/**
	 * True after a drag larger than 0.008 on either axis, false once a small drag ends with the
	 * finger lifted, unchanged otherwise.
	 */
	private boolean bonusShown;
    private boolean attackMode;
    private boolean circleMode;
	/**
	 * In attack mode this flag is checked before circleMode, so the rectangle wins when both are
	 * set.
	 */
	private boolean gridVisible;
	/**
	 * Used as both the width and the height of the range sprites.
	 */
	private float radius;
    public List<ScrollOffset> observers;

	public final void draw() {
        // Resets the tint to opaque white before the background is drawn.
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        // With mapWidth 10 and zoom 2 the x is (5 - 0.5) * 2 = 9, plus pan and offset.
        SpriteRenderUtil.drawTile(
				Assets.Sprite.gridTile,
				(mapWidth / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
				(0 + 0) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
				(mapWidth) * FrontArmiesGame.world.mapState.zoom,
				(mapHeight) * FrontArmiesGame.world.mapState.zoom
		);
        // Draws a ring sprite over the rectangle, then four strips 0.01 thick along its top,
        // bottom, right and left edges.
        if (attackMode && gridVisible) {
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.cursorRing,
                    (right - (right - left) / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (top) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    (right - left) * FrontArmiesGame.world.mapState.zoom,
                    -(top - bottom) * FrontArmiesGame.world.mapState.zoom
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.shadowTile,
                    (right - (right - left) / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (top) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    Math.abs(right - left) * FrontArmiesGame.world.mapState.zoom + 0.01f,
                    0.01f
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.shadowTile,
                    (right - (right - left) / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (bottom) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY - 0.01f,
                    Math.abs(right - left) * FrontArmiesGame.world.mapState.zoom + 0.01f,
                    0.01f
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.shadowTile,
                    (right - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (top) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    0.01f,
                    -(top - bottom) * FrontArmiesGame.world.mapState.zoom
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.shadowTile,
                    (left - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (top) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    0.01f,
                    -(top - bottom) * FrontArmiesGame.world.mapState.zoom
            );
        } else if (attackMode && circleMode) {
			// The range is first drawn as a black shape at 30% alpha, then redrawn in white over
			// the same area.
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.3f);
			SpriteRenderUtil.drawTile(
					Assets.Sprite.attackTile,
					(left - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
					(bottom + radius / 2) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
					radius * FrontArmiesGame.world.mapState.zoom,
					-radius * FrontArmiesGame.world.mapState.zoom
			);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.rangeTile,
                    (left - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (bottom + radius / 2) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    radius * FrontArmiesGame.world.mapState.zoom,
                    -radius * FrontArmiesGame.world.mapState.zoom
            );
        }
	}

	/**
	 * Throws a NullPointerException if observers has not been set.
	 */
	public void updateAll() {
		for (ScrollOffset scrollOffset: observers) {
			scrollOffset.draw();
		}
	}

	public final void updateMovement() {
		// Each guard returns before the offset changes, so the map stays still while any of these
		// states holds.
		if (disabled) return;
		if (attackMode) return;
		if (FrontArmiesGame.world.battle.selectionActive || FrontArmiesGame.world.battle.unitMoving) return;
		if (FrontArmiesGame.currentScreen.menuOpen) return;
		if (!FrontArmiesGame.scrollEnabled) {
			// Ignores touches in the bottom 15% of the screen inside a band centred on halfWidth;
			// with height 1000 and unitX 2 the band is halfWidth ± 300 and touchY must exceed 850.
			if ((FrontArmiesGame.world.battle.targetInRange || FrontArmiesGame.world.battle.enemyNear || FrontArmiesGame.world.battle.allyNear || FrontArmiesGame.world.battle.unitMoving) && TouchInput.touchY[0] > (FrontArmiesGame.height * .85f) && TouchInput.touchX[0] > ((FrontArmiesGame.world.battle.unitX * -0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth) && TouchInput.touchX[0] < ((FrontArmiesGame.world.battle.unitX * 0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth)) {
				return;
			}
		}
		if (FrontArmiesGame.world.battle.turnOver) return;
		if (FrontArmiesGame.currentScreen.dialogOpen) return;
		float dX, dY;
		if (!FrontArmiesGame.scrollEnabled) {
			// Drag deltas are divided by screen height so the scroll speed does not depend on
			// resolution.
			dX = TouchInput.dragDeltaX[0] / FrontArmiesGame.height;
			dY = TouchInput.dragDeltaY[0] / FrontArmiesGame.height;
			if (Math.abs(dX) > 0.008f || Math.abs(dY) > 0.008f) {
				bonusShown = true;
			} else if (!TouchInput.touchDown[0]) {
				bonusShown = false;
			}
		} else {
			// Scroll when the cursor is near a screen edge
			dX = 0;
			dY = 0;
			// A cursor within 10 pixels of an edge moves the map by 40/height per call, 0.05 when
			// height is 800.
			if (TouchInput.cursorX < 10) {
				dX += 40f / FrontArmiesGame.height;
			} else if (TouchInput.cursorX > FrontArmiesGame.width - 10f) {
				dX -= 40f / FrontArmiesGame.height;
			}
			if (TouchInput.cursorY < 10) {
				dY += 40f / FrontArmiesGame.height;
			} else if (TouchInput.cursorY > FrontArmiesGame.height - 10f) {
				dY -= 40f / FrontArmiesGame.height;
			}
		}
		offsetX += dX;
		offsetY += dY;
		// With zoom 2 and mapWidth 10 the offset is held in -20..0, so -21 becomes -20.
		if (offsetX / FrontArmiesGame.world.mapState.zoom > 0) {
			offsetX = 0;
		} else if (offsetX / FrontArmiesGame.world.mapState.zoom < -mapWidth) {
			offsetX = -mapWidth * FrontArmiesGame.world.mapState.zoom;
		}
		if (offsetY / FrontArmiesGame.world.mapState.zoom > 0) {
			offsetY = 0;
		} else if (offsetY / FrontArmiesGame.world.mapState.zoom < -mapHeight) {
			offsetY = -mapHeight * FrontArmiesGame.world.mapState.zoom;
		}
		// Pass on only the movement along axes not clamped at a map edge
		float x = (offsetX == 0 || offsetX == -mapWidth * FrontArmiesGame.world.mapState.zoom)
				? 0 : dX;
		float y = (offsetY == 0 || offsetY == -mapHeight * FrontArmiesGame.world.mapState.zoom)
				? 0 : dY;
		// Receives only the movement that actually shifted the map.
		notifyListeners(x, y);
	}

}
