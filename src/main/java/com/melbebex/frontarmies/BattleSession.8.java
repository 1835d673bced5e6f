/*
 * Holds the battle map's camera and tile state and handles its input and end of mission.
 * updateUnit returns early while any blocking UI state holds; otherwise it zooms by pinch or mouse
 * wheel, keeps scale between fadeMin and fadeStep, and passes a pivot point to applyOffset.
 * endMission runs its teardown only once, because it sets locked, and then records statistics and
 * progress. The compute methods turn the camera offset and scale into a visible tile range, and
 * the tile queries pair a bounds check with the grids of buildings, units and particles.
 */
package com.melbebex.frontarmies;
import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class BattleSession {
	/**
	 * When set, a win does not advance mission progress, and endMission shows no result message.
	 */
	public boolean hasChanges;
	//=======================================================//

	public float mapWidth, mapHeight;
	//=======================================================//

	public float scale;
	float offsetX, offsetY;
	public boolean missionWon;
	public boolean locked;

	int tick = 0;
	public boolean[][] passable;
	public boolean[][] impassable;
	//=======================================================//
	float boundLeft;
	float bottomMargin;

	/**
	 * Pinch distance from the previous frame, so each frame scales by the change in distance only.
	 */
	private float moveCost;
	private boolean disabled;

	private boolean highlight, swap, showGrid;

	/**
	 * fadeMin and fadeStep are the lower and upper limits that both zoom paths clamp scale to.
	 */
	private float fadeStep, fadeMin;
	public List<ScrollOffset> observers;


	public final void updateUnit() {
		if(highlight){

			return;
		}

		if(game.world.battle.dragging || game.world.battle.selecting){

			return;
		}


		if (game.currentScreen.paused) {

			return;
		}

		// middle bottom

		if (game.world.battle.canMove || game.world.battle.canAttack) {
			// A press in the bottom 15% of the screen, inside a band centred on halfWidth whose
			// width grows with horizon, is left to the action controls and does not zoom.
			if (touch.pressed[0] && touch.touchY[0] > game.height * 0.85f
					&& touch.touchX[0] > game.world.battle.horizon * -0.15f * game.height + game.halfWidth && touch.touchX[0] < game.world.battle.horizon * 0.15f * game.height + game.halfWidth) {

				return;
			}
		}


		if (game.world.battle.gameOver){

			return;
		}

		if(game.currentScreen.dialogOpen){

			return;
		}

		// if you move two fingers
		if (!game.scrollEnabled && touch.pressed[0] && touch.pressed[1]) {
			// The map point at the screen origin is taken under the old scale, before the zoom
			// changes it.
			float px = -offsetX / scale;
			float py = -offsetY / scale;
			disabled = true;
			// pinch distance drives the zoom

			float dist = (float) Math.sqrt(((touch.x[1] - touch.x[0]) * (touch.x[1] - touch.x[0]) + (touch.y[1] - touch.y[0]) * (touch.y[1] - touch.y[0])));
			// When touchState[1] is 0, the stored distance is reset, so the zoom change on that
			// frame is zero.
			if (touch.touchState[1] == 0) {
				moveCost = dist;
			}
			// For example, with height 1000 and fingers moving 100 px further apart, scale rises
			// by 0.019.
			scale += 0.19f / game.height * (dist - moveCost);
			moveCost = dist;

			if (scale < fadeMin) {
				scale = fadeMin;
			} else if (scale > fadeStep) {
				scale = fadeStep;
			}

			applyOffset(px, py);
			// mouse wheel zoom
		} else if (game.scrollEnabled && (touch.wheelDelta > 0 || touch.wheelDelta < 0)) {


			// Map coordinate under the cursor, clamped below to the map's extent so the pivot
			// stays on the map.
			boundLeft = GameUtils.roundTo5Decimals(touch.dragX / game.height / game.world.mapState.scale - offsetX / game.world.mapState.scale - game.width / game.height / game.world.mapState.scale / 2);
			bottomMargin = GameUtils.roundTo5Decimals(touch.dragY / game.height / game.world.mapState.scale - offsetY / game.world.mapState.scale - game.height / game.height / game.world.mapState.scale / 2);
			if (boundLeft < 0) {
				boundLeft = 0;
			} else if (boundLeft > mapWidth) {
				boundLeft = mapWidth;
			}
			if (bottomMargin < 0) {
				bottomMargin = 0;
			} else if (bottomMargin > mapHeight) {
				bottomMargin = mapHeight;
			}
			float px = boundLeft;
			float py = bottomMargin;

			// A positive wheel delta zooms out and a negative one zooms in, by a fixed 0.009 each
			// event.
			if (touch.wheelDelta > 0) {
				scale -= 0.009f;
			} else if (touch.wheelDelta < 0) {
				scale += 0.009f;
			}

			// The delta is cleared so that one wheel event changes the zoom only once.
			touch.wheelDelta = 0;

			if (scale < fadeMin) {
				scale = fadeMin;
			} else if (scale > fadeStep) {
				scale = fadeStep;
			}


			applyOffset(px, py);

			float newDivideX = GameUtils.roundTo5Decimals(game.halfWidth / game.height / game.world.mapState.scale - offsetX / game.world.mapState.scale - game.width / game.height / game.world.mapState.scale / 2);
			float newDivideY = GameUtils.roundTo5Decimals(game.halfHeight / game.height / game.world.mapState.scale - offsetY / game.world.mapState.scale - game.height / game.height / game.world.mapState.scale / 2);

			boundLeft = GameUtils.roundTo5Decimals(touch.dragX / game.height / game.world.mapState.scale - offsetX / game.world.mapState.scale - game.width / game.height / game.world.mapState.scale / 2);
			bottomMargin = GameUtils.roundTo5Decimals(touch.dragY / game.height / game.world.mapState.scale - offsetY / game.world.mapState.scale - game.height / game.height / game.world.mapState.scale / 2);


			// The new cursor point is mirrored through the view centre, so the second applyOffset
			// moves the point under the cursor back toward where it was before the zoom.
			px = newDivideX - boundLeft + newDivideX;
			py = newDivideY - bottomMargin + newDivideY;

			applyOffset(px, py);

		} else if (!touch.pressed[0] && !touch.pressed[1]) {

			// The disabled flag clears only once both pointers are released.
			disabled = false;
		}
	}


	public final void incrementTick() {
		tick ++;
	}

	enum GameMode {
		IDLE, SCROLL, ACTION, GAME_OVER
	}
	// =======================================================//

	public final void checkTurnEnd() {


		if(!game.currentScreen.tutorial) return;

		// Tick rises by one per incrementTick call, so this equality starts the wave on the single
		// tick that matches nextWaveTimer.
		if(tick == waves.nextWaveTimer) waves.startWave();
	}



	public final void endMission(final boolean won) {
		// The first call sets locked, so any later call returns here and no sound or statistic is
		// counted twice.
		if (locked) {
			return;
		}

		if(!game.currentScreen.tutorial && (won || game.world.mapState.hasChanges))this.resetVisibility();


		AudioManager.stopMusic(game.world.mapState.musicTrack);
		missionWon = won;
		locked = true;


		units.clearHighlights();
		buildings.clearRedrawFlags();
		game.world.battle.clearSelection();
		highlight = false;
		swap = false;
		showGrid = false;
		game.world.battle.dragging = false;
		game.world.battle.pendingAction = false;
		game.world.battle.turnTimer = 6.0f;
		game.world.battle.animating = false;
		game.world.battle.pulseScale = 1.0f;
		game.world.battle.pulseAlpha = 1.0f;
		game.world.battle.pulseSpeed = 1.0f;
		game.world.battle.hasPending = false;


		if (won) {
			AudioManager.playSound(AudioManager.SoundEffect.WIN.ordinal());
			AudioManager.preloadSound(AudioManager.SoundEffect.STAR_REVEAL.ordinal());
			GamePrefs.incrementStatisticsWins();

			// Progress advances only when the last finished mission is missionCount - 1.
			if (!hasChanges && GamePrefs.getLastMissionDone() == game.currentScreen.missionCount - 1) {
				game.currentScreen.currentMission++;
				GamePrefs.setLastMissionDone(game.currentScreen.currentMission);
			}
			if (!hasChanges && !game.currentScreen.tutorial && !game.currentScreen.skirmish) {
				game.world.battle.showMessage(Localization.translate("mission_accomplished"), new Color(1f, 1f, 1f, 1f));
				assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_MISSION_ACCOMPLISHED.ordinal());

			}
		} else {
			// A tutorial loss plays the win sound and counts no failure.
			if (game.currentScreen.tutorial) AudioManager.playSound(AudioManager.SoundEffect.WIN.ordinal());
			else { 
				AudioManager.playSound(AudioManager.SoundEffect.LOSE.ordinal());
				GamePrefs.incrementStatisticsFailures();
			}

			if (!hasChanges && !game.currentScreen.tutorial && !game.currentScreen.skirmish) {
				game.world.battle.showMessage(Localization.translate("mission_failed"), new Color(1f, 1f, 1f, 1f));
				assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_MISSION_FAILED.ordinal());

			}
		}
	}

	// =======================================================//

	public final int clampX(final int x) {
		if (x < 0) {
			return 0;
		} else if (x >= mapWidth) {
			// Out-of-range values go to the last tile; for example, mapWidth 32 and x 40 give 31.
			return (int) (mapWidth - 1f);
		}
		return x;
	}

	public final int clampY(final int y) {
		if (y < 0) {
			return 0;
		} else if (y >= mapHeight) {
			return (int) (mapHeight - 1f);
		}
		return y;
	}

	// =======================================================//

	public void notifyListeners(final float offsetX, final float offsetY) {
		for (final ScrollOffset e : observers) {
			e.move(offsetX, offsetY);
		}
	}

	// =======================================================//

	public final int computeMinX(final float offsetX) {
		// For example, aspectRatio 1.777 gives 17 + 2 = 19 columns of margin, which is divided by
		// 20 and by scale and then subtracted from the column at the view origin. The result is
		// floored at 0.
		final int max = (int) (game.aspectRatio / 0.102f) + 2;
		return (int) Math.max(0, -game.world.mapState.offsetX / game.world.mapState.scale - (max + offsetX) / 20f / scale);
	}

	public final int computeMaxX(final float offsetX) {
		final int max = (int) (game.aspectRatio / 0.102f) + 3;
		// The right-hand margin uses one more column than computeMinX, and the result is capped at
		// mapWidth.
		return (int) Math.min(-game.world.mapState.offsetX / game.world.mapState.scale + (max + offsetX) / 20f / scale, mapWidth);
	}

	public final int computeMinY(final float offsetY) {
		// The fixed 11 and 14 set the bottom and top row margins, in the same units divided by 20
		// and scale as the column methods.
		return (int) Math.max(0, -game.world.mapState.offsetY / game.world.mapState.scale - (offsetY + 11f) / 20f / scale);
	}

	public final int computeMaxY(final float offsetY) {
		return (int) Math.min(-game.world.mapState.offsetY / game.world.mapState.scale + (offsetY + 14f) / 20f / scale, mapHeight);
	}

	// =======================================================//

	public boolean isInside(float x, float y) {
		return x >= 0 && y >= 0 && x < mapWidth && y < mapHeight;
	}

	public boolean isPassable(final int x, final int y) {
		// The bounds check comes first, so the arrays are only indexed when the check passes. A
		// tile counts as passable only if it is passable terrain with no building, no unit and no
		// particle occupant.
		return isInside(x, y) && passable[x][y] && !buildings.occupied[x][y] && ! units.hasUnit[x][y] && particles.occupants[x][y] == null;
	}

	public boolean isRevealed(int x, int y) {
		// The same test as isPassable, but on the impassable grid, and particle occupants are
		// ignored.
		return isInside(x, y) &&  impassable[x][y] && !buildings.occupied[x][y] && !units.hasUnit[x][y];
	}

	public boolean isClear(final int x, final int y) {
		return isInside(x, y) && !units.fogged[x][y];
	}

}
