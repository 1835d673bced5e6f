/*
 * Holds the per-battle session state (map size, cost grid, flags, music track, tick count) and
 * works on the shared world reached through FrontArmiesGame.world and the Army owner helpers.
 * canFinish and evaluateFinish make the same count of living units and of non-wall buildings per
 * side; canFinish only reports it, while evaluateFinish acts on it by ending the mission or
 * scheduling the next wave. selectMusic sets the first track and playNextMusic then cycles through
 * the tracks. findReachableTile searches costGrid breadth-first, and refreshAll runs the per-frame
 * steps in a fixed order.
 */
package com.melbebex.frontarmies;

public class BattleSession {

    public float mapWidth;

    public float mapHeight;

    public int[][] costGrid;

    public boolean initialized;

    public boolean levelComplete;

    public int musicTrack;

    public boolean gameWon;

    public boolean locked;

    int tickCount;

    private boolean disabled;

    private boolean tutorialShown;

		/** Picks the starting music track from the given number */
		public final void selectMusic(int frame) {

				int track;
				// Numbers from 10000 up are moved back into the low range, so 10003 is handled
				// like 3 and gets MUSIC_JERRY_FIVE.
				if (frame >= 10000) {
            track = frame - 10000;
        } else {
						track = frame;
				}

				// The loop stops at 5, not below it, so 5 reaches the default case: 10 becomes 5
				// and gets MUSIC_TWO_EGOS, while 6 becomes 1. A negative number skips the loop and
				// also falls to the default case.
				while (track > 5) {
						track -= 5;
				}

				switch (track) {
						case 0:
								musicTrack = AudioManager.MusicTrack.MUSIC_INDUSTRIOUS_FERRET.ordinal();
                break;
						case 1:
								musicTrack = AudioManager.MusicTrack.MUSIC_FUNIN_AND_SUNIN.ordinal();
                break;
						case 2:
								musicTrack = AudioManager.MusicTrack.MUSIC_EXIT_THE_PREMISES.ordinal();
                break;
						case 3:
								musicTrack = AudioManager.MusicTrack.MUSIC_JERRY_FIVE.ordinal();
                break;
						case 4:
								musicTrack = AudioManager.MusicTrack.MUSIC_HAPPY_HAPPY_GAME_SHOW.ordinal();
                break;
						default:
								musicTrack = AudioManager.MusicTrack.MUSIC_TWO_EGOS.ordinal();
                break;
				}

		}

		/** Returns true when the current owner, or every side but the opponent, has no units or buildings left (walls not counted) */
		public final boolean canFinish() {

				boolean friendlyUnitExists = false;
        boolean anyUnitAlive = false;
        for (Unit unit : FrontArmiesGame.world.units) {
						if (!unit.dead && unit.owner == Army.currentOwner()) {
                friendlyUnitExists = true;
        }
						if (!unit.dead && unit.ownerPlayer != Army.opponentOwner()) {
                anyUnitAlive = true;
        }
						// Both flags only ever turn true, so once both are set the rest of the
						// list cannot change the result.
						if (friendlyUnitExists && anyUnitAlive) {
                break;
        }
				}

				boolean friendlyStructureExists = false;
        boolean anyStructureDestroyed = false;
        for (Building building : FrontArmiesGame.world.buildings) {
						if (!building.removed && building.owner == Army.currentOwner() && building.type != Building.BuildingType.CONCRETE_WALL) {
                friendlyStructureExists = true;
        }
						if (!building.removed && building.ownerPlayer != Army.opponentOwner() && building.type != Building.BuildingType.CONCRETE_WALL) {
                anyStructureDestroyed = true;
        }
						if (friendlyStructureExists && anyStructureDestroyed) {
                break;
        }
				}

				// The current owner having neither a unit nor a counted building is enough on its
				// own to return true.
				if (!friendlyUnitExists && !friendlyStructureExists) {
            return true;
        }
				return !anyUnitAlive && !anyStructureDestroyed;
		}

		/** Ends the mission or schedules the next wave depending on which sides still have units or buildings */
		public final void evaluateFinish() {

				boolean friendlyUnitExists = false;
        boolean anyUnitAlive = false;
        for (Unit unit : FrontArmiesGame.world.units) {
						if (!unit.dead && unit.owner == Army.currentOwner()) {
                friendlyUnitExists = true;
        }
						if (!unit.dead && unit.ownerPlayer != Army.opponentOwner()) {
                anyUnitAlive = true;
        }
						if (friendlyUnitExists && anyUnitAlive) {
                break;
        }
				}

				boolean friendlyStructureExists = false;
        boolean anyStructureDestroyed = false;
        for (Building building : FrontArmiesGame.world.buildings) {
						if (!building.removed && building.owner == Army.currentOwner() && building.type != Building.BuildingType.CONCRETE_WALL) {
                friendlyStructureExists = true;
        }
						if (!building.removed && building.ownerPlayer != Army.opponentOwner() && building.type != Building.BuildingType.CONCRETE_WALL) {
                anyStructureDestroyed = true;
        }
						if (friendlyStructureExists && anyStructureDestroyed) {
                break;
        }
				}

				// After levelComplete is set, only the losing case is checked.
				if (levelComplete) {
            if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            }
        } else if (FrontArmiesGame.currentScreen.waveMode) {
            if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            } else if (!anyUnitAlive) {
                WaveSpawner.nextWaveTimer = tickCount + 240;
            }
        } else {
						// Otherwise the mission is lost when the current owner has nothing left,
						// and won only when both the unit and the building flags are false.
						if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            } else if (!anyUnitAlive && !anyStructureDestroyed) {
                endMission(true);
            }
        }

		}

		/**
		 * Sets gameWon before revealFog runs and initialized before refreshDisplay runs.
		 */
		public final void resetLevel() {
        render(false);
        gameWon = true;
        revealFog();
        initialized = true;
        refreshDisplay();
		}

		/** Steps to the next music track */
		public final void playNextMusic() {
				if (!FrontArmiesGame.currentScreen.musicOn) {
            return;
        }
				// The current track is stopped before the index moves, so the old track does not
				// keep playing under the new one.
				AudioManager.stopMusic(musicTrack);
				musicTrack++;
				// After the MUSIC_TWO_EGOS ordinal the index wraps to MUSIC_INDUSTRIOUS_FERRET, so
				// the cycle covers every ordinal between those two.
				if (musicTrack > AudioManager.MusicTrack.MUSIC_TWO_EGOS.ordinal()) {
						musicTrack = AudioManager.MusicTrack.MUSIC_INDUSTRIOUS_FERRET.ordinal();
        }
				AudioManager.playMusic(musicTrack);
				AudioManager.setMusicVolume(musicTrack, 0.6F);
		}

		/** Runs each per-frame update in order */
		public final void refreshAll() {
				// The order matters here: selection and tap handling run before movement and unit
				// updates, and the tick and turn-end check come last.
				maybeShowTutorial();
				updateRectSelection();
				updateCircleSelection();
				handleTap();
				updateMovement();
				updateUnit();
				updateHud();
				updateEffects();
				tick();
				checkTurnEnd();
		}

		/** Breadth-first search from the start tile for the nearest tile with a positive cost that is not flagged in Unit.revealed */
		public Point findReachableTile(int start_x, int start_y) {

				// The map size is a float, so it is cut down to whole tiles for the array size.
				boolean[][] visited = new boolean[(int) mapWidth][(int) mapHeight];
				for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                visited[x][y] = false;
        }
				}
				java.util.List<Point> queue = new java.util.ArrayList<Point>();
				Point current = new Point(start_x, start_y);
				// The start tile is returned when its cost is positive without checking
				// Unit.revealed, unlike every tile found later.
				if (costGrid[current.x][current.y] > 0) {
            return current;
        }
				visited[current.x][current.y] = true;
				for (Point neighbor : neighborsOf(current, visited)) {
            queue.add(neighbor);
				// Tiles are marked when they are queued, not when they are taken out, so later
				// neighborsOf calls see them as visited.
				visited[neighbor.x][neighbor.y] = true;
        }

				// Taking from index 0 and adding at the end makes the list a FIFO queue, so the
				// tile returned is the one fewest steps from the start.
				while (queue.size() > 0) {
						current = queue.get(0);
						if (costGrid[current.x][current.y] > 0 && !Unit.revealed[current.x][current.y]) {
                return current;
        }
						queue.remove(0);
						for (Point neighbor : neighborsOf(current, visited)) {
                queue.add(neighbor);
				visited[neighbor.x][neighbor.y] = true;
        }
				}

				// Returns null when no matching tile can be reached, so callers must handle null.
				return null;

		}

		/** Clears highlights and selection when the screen is tapped outside the guarded cases */
		public final void maybeShowTutorial() {
				// Each guard returns without any effect, so the clearing below happens only when
				// every guard passes.
				if (!FrontArmiesGame.scrollEnabled) {
            return;
        }
				if (tutorialShown) {
            return;
        }
				if (disabled) {
            return;
        }
				if (FrontArmiesGame.world.battle.inIntro || FrontArmiesGame.world.battle.inOutro || FrontArmiesGame.world.battle.paused) {
            return;
        }
				if (FrontArmiesGame.currentScreen.tutorialShown) {
            return;
        }
				// While rect or circle selection is active, a first-pointer touch with x above
				// 0.85 of the height and y within 0.15 times zoomLevel times the height of
				// halfWidth is left alone.
				if ((FrontArmiesGame.world.battle.selectingRect || FrontArmiesGame.world.battle.selectingCircle) && TouchInput.touchDown[0] && TouchInput.touchX[0] > FrontArmiesGame.height * 0.85F && TouchInput.touchY[0] > FrontArmiesGame.world.battle.zoomLevel * -0.15F * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchY[0] < FrontArmiesGame.world.battle.zoomLevel * 0.15F * FrontArmiesGame.height + FrontArmiesGame.halfWidth) {
            return;
        }
				if (locked) {
            return;
        }
				if (FrontArmiesGame.world.battle.animating) {
            return;
        }
				if (FrontArmiesGame.currentScreen.menuOpen) {
            return;
        }
				// Only a completed tap clears anything.
				if (!TouchInput.tapped) {
            return;
        }

				// Unit highlights, building redraw flags and the battle selection are all cleared,
				// then a tap sound plays.
				Unit.clearHighlights();
				Building.clearRedrawFlags();
				FrontArmiesGame.world.battle.clearSelection();
				AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
		}

}
