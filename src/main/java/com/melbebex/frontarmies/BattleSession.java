/*
 * Keeps the grids of one battle map, paints them into offscreen buffers, and turns input on the
 * map into selections, unit orders and camera moves. initialize loads a level, derives the
 * per-cell grids and fills buffers A and B. Buffers C and D are repainted only while fogDirty or
 * initialized is set, and the draw methods paste each buffer at the camera offset every frame.
 * update runs the input steps in a fixed order, and an active drag or circle selection
 * (attackMode) makes the tap, scroll and zoom steps skip. In LAN matches orders become queued text
 * commands instead of direct unit calls.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

/**
 * Battle map state and the handler for taps on the battle map.
 * Holds one battle map and redraws it into two offscreen buffers on each render: buffer A gets
 * terrain plus markers, and buffer B gets a uniform SPRITE_BUFFER grid of the same cell layout.
 */
// Draws the map grid and the selection and range highlights, and scrolls the map offset from touch or cursor input.
public class BattleSession {

    /**
     * Number of ScrollOffset observers that initialize creates, and only when the shared mode is
     * ATTACKING at that moment. In any other mode the observers list starts empty, so
     * notifyListeners, updateScrollOffsets and updateAll loop over nothing.
     */
    public static final int   MARKER_POOL_SIZE = 100;

	/**
	 * Only HIGHLIGHT and ATTACKING change behaviour in this class: they pick the spawn-cell marker
	 * sprite in render(boolean) and drawUnitMarker, and ATTACKING also makes initialize fill the
	 * observer pool. IDLE and EDIT both fall through to the default marker sprite.
	 */
	static enum GameMode {
		IDLE,
		HIGHLIGHT,
		ATTACKING,
		EDIT
	}

	/**
	 * This is static, so one mode is shared by every BattleSession, and changing it changes the
	 * markers all of them draw on the player's turn.
	 * Static, so all sessions share one mode.
	 */
	public static GameMode mode = GameMode.IDLE;

    /**
     * Frame counter, set to zero by initialize and raised by one in each update through
     * incrementTick. updateVisibility schedules a survival wave at tick + 240, and checkTurnEnd
     * starts it only on the frame where tick equals that value exactly.
     */
    int    tick;
	/**
	 * mapWidth and mapHeight are cell counts held as floats. The loops compare int indices against
	 * them, so a fractional value rounds the count up: 10.5 runs indices 0..10. terrainType and
	 * tileVariants must cover that many cells.
	 */
  // Battle map dimensions in cells.
    public float mapWidth;
    public float mapHeight;
    /**
     * Level number given to initialize; the same number is passed to FrontArmiesSetup.loadLevel
     * and to selectMusic, so it also decides the starting track.
     */
    public int    levelId;
	/**
	 * Offsets are in screen units scaled by zoom; mapWidth and mapHeight are in map units.
	 */
  // Camera offset.
    float offsetX, offsetY;
    /**
     * Zoom value of this session. initialize sets 0.06 without scroll input and 0.045 with it, and
     * both zoom paths in updateUnit keep it between fadeMin and fadeStep. setOffset multiplies by
     * it, while the drawing code reads FrontArmiesGame.world.map.scale instead.
     */
    public float  scale;
    public String mapName;
  // Map cell under the last tap.
    float bottomMargin;
    /**
     * boundLeft, boundRight, boundTop and bottomMargin are map-unit scratch coordinates shared by
     * several steps. handleTap writes the tapped point into boundRight and boundTop; the drag
     * rectangle keeps its start corner in boundRight/boundTop and its moving corner in
     * boundLeft/bottomMargin; the press circle is drawn at boundLeft/bottomMargin; mouse-wheel
     * zoom reuses boundLeft/bottomMargin for the cursor position. draw reads them for the
     * outlines, so the last writer decides what is shown.
     */
    float boundLeft;
    float boundRight;
    float boundTop;
    /**
     * Per-cell choice among three sprite variants, filled from GameUtils.randomInRange(0, 2) on
     * every initialize. render(boolean) and renderHighlightLayer treat 0 and 1 as the first two
     * variants and any other value as the third. Indexed [x][y].
     */
    public int[][] tileVariants;
    /**
     * Set by endMission, and nothing in this class sets it back to false. Once true, handleTap,
     * clearSelectionOnTap and both selection steps ignore input, and any further endMission call
     * returns at once.
     */
    public boolean locked;
    /**
     * Terrain code per cell from the loaded level, indexed [row][column], that is [y][x], while
     * every other grid in this class is [x][y]. Loops that read it together with another grid swap
     * the indices, as in initialize and render(boolean). initialize reads it right after
     * FrontArmiesSetup.loadLevel and does not assign it itself.
     */
    public int[][] terrainType;
    /**
     * Random value from GameUtils.randomInRange(0, 7) per cell, rolled again on every initialize,
     * reload included. renderHighlightLayer maps 0 to 6 onto the seven Army colours in order and
     * anything else onto black.
     */
    public int[][] elevation;
    /**
     * True where TypeFlags.isTerrain accepts the cell's terrain code; built only when initialize
     * runs with reload false. isOpen and isFreeLand both require it, so it also bounds the search
     * in findFreeNear.
     */
    public boolean[][] passable;
    /**
     * True where TypeFlags.isWater accepts the cell's terrain code; built only on a fresh load and
     * read by isFreeWater.
     */
    public boolean[][] water;
  // Cells on which a tap cannot select or target anything.
    public boolean[][] fogHidden;
    /**
     * Scratch grid for renderFogLayer, which clears it at the start of each repaint and then marks
     * a visible cell once it has drawn a border tile there, so a cell touching fog on several
     * sides gets one tile. resetVisibility clears it as well.
     */
    public boolean[][] seen;
  // Per-cell value; a positive one lets a tap on empty ground show the attack marker.
    public int[][] costGrid;
    /**
     * Effects painted into buffer A when render(boolean) runs with playerTurn false; initialize
     * replaces the list with an empty one each time, reload included.
     */
    public List<SpriteEffect> markers;
    /**
     * Works as the repaint request for buffer D: renderHighlightLayer paints only while it is true
     * and clears it first, and resetLevel sets it just before calling that painter.
     */
    public boolean initialized;
    /**
     * When true, updateVisibility checks only for defeat, so wiping out the enemy no longer ends
     * the mission.
     */
    public boolean levelComplete;
    /**
     * Ordinal in AudioManager.MusicTrack. selectMusic sets it from the level number and
     * playNextMusic steps it, wrapping from selectMusic's default track back to its case 0 track.
     */
    public int     musicTrack;
    /**
     * Repaint request for buffer C, set by resetVisibility and resetLevel. renderFogLayer paints
     * only while it is true and clears it before painting.
     */
    public boolean fogDirty;
    /**
     * Outcome recorded by endMission at the same time as locked is raised.
     */
    public boolean missionWon;
    public boolean cratesEnabled;
    public List<Point> neighbors;
    /**
     * Checked by flushRedraw, which rebuilds buffers A and B once with playerTurn false and clears
     * the flag, so many requests in one frame cost one repaint.
     */
    public boolean needsRedraw;
    /**
     * ScrollOffset objects that follow the camera: notifyListeners passes each unclamped scroll
     * step to them, updateScrollOffsets calls update on each and updateAll calls draw on each. A
     * new list is made on every initialize.
     */
    public List<ScrollOffset> observers;
    /**
     * Cells whose terrain code is TYPE_95, stored as (x, y) even though terrainType is read as
     * [row][col]; rebuilt on every initialize.
     */
    public List<Point> spawnCells;
    /**
     * Phase between 0 and 1, advanced by 0.005 per update in advanceScaleAnimation, so one cycle
     * takes about 200 updates. drawFrame shifts buffer B by this phase on both axes, so that layer
     * slides diagonally by up to one tile and jumps back when the phase wraps.
     */
    public float scale2;
    /**
     * When true, endMission neither advances mission progress nor shows the mission messages. The
     * fog reset in endMission reads FrontArmiesGame.world.map.nonMissionMap instead of this field.
     */
    public boolean nonMissionMap;

    /**
     * Extra cells added on the left and right of the visible window in containsPoint. initialize
     * picks it from the screen aspect ratio, from 0 for ratios up to 1.8 to 6 above 2.4.
     */
    float    visionRange;
    /**
     * Finger distance from the previous pinch frame, so each frame's zoom change follows the
     * change in distance rather than the distance itself.
     */
    private float    moveCost;
  // While any of these is set, taps on the map are ignored.
    private boolean disabled;
    /**
     * Marks the current touch as a drag. updateMovement sets it once a frame's drag exceeds 0.008
     * screen heights on either axis, and clears it when a frame moves less and the finger is up.
     * While it is set, handleTap, clearSelectionOnTap and both selection steps ignore the touch.
     */
    private boolean bonusShown;
    /**
     * True while a drag rectangle or press circle selection is in progress. draw shows an outline
     * only while it is set, and handleTap, updateMovement and updateUnit return at once.
     */
    private boolean attackMode;
    /**
     * circleMode and gridVisible choose which outline draw shows while attackMode is set:
     * gridVisible for the rectangle, circleMode for the circle. Each selection step sets one true
     * and the other false.
     */
    private boolean circleMode;
    private boolean gridVisible;
    /**
     * Diameter of the press circle in map units. It starts at 1 and grows by 0.03 / scale per
     * frame up to 1 / scale; selection compares distances with half of it.
     */
    private float    circleRadius;
    /**
     * fadeStep is the upper and fadeMin the lower limit for scale in both zoom paths of
     * updateUnit; initialize sets them to 0.1 and 0.01.
     */
    private float    fadeStep;
    private float    fadeMin;
	//=======================================================//

    public static void resetMode() {
        // After this, later initialize calls create no observers and all spawn markers use the
        // default sprite until mode is changed again.
        mode = GameMode.IDLE;
    }

    /**
     * The fogHidden parameter shadows the field, so callers choose which grid masks the eight
     * surrounding cells.
     */
    private final List<Point> neighborsOf(Point point, boolean[][] fogHidden) {
        // Collects the up to eight surrounding cells that isOpen accepts and the given mask does
        // not flag, then shuffles them with a new Random seeded from GameUtils.randomInRange(0,
        // 10000), so callers get them in a varying order. findFreeNear passes its visited grid as
        // the mask, which makes this the expansion step of its search: cells already queued are
        // skipped.
        List<Point> cells = new ArrayList<Point>();

        Point neighbor = new Point(point.x - 1, point.y);
        // isOpen checks bounds before any array read, so it has to stay ahead of the fogHidden
        // lookup.
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y - 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y + 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y - 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y + 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y - 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y + 1);
        if (isOpen(neighbor) && !fogHidden[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        Collections.shuffle(cells, new Random(GameUtils.randomInRange(0, 10000)));
        return cells;
    }

    /**
     * Open means inside the map, passable and not taken by a building. Unlike isFreeLand it
     * ignores ground units and crates, so findFreeNear can search through cells where units stand.
     */
    private final boolean isOpen(Point point) {
        return inBounds(point.x, point.y)
                && passable[point.x][point.y]
                && !Building.occupied[point.x][point.y];
    }

    /**
     * Pastes buffer A (terrain and markers) at the camera position every frame. While the HUD's
     * deployActive is set, it then lays highlight tiles over visible, unfogged cells in a
     * checkerboard pattern.
     */
    public final void render() {
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Buffer A is drawn with its own blend pair, and the pair 770, 771 is set back before the
        // overlay tiles are drawn.
        FrontArmiesGame.batch.setBlendFunction(1, 771);
        // Uses the same x and y formula as drawBackdrop and draw, so buffers A, D and C are placed
        // on the same cells.
        SpriteRenderUtil.drawTile(
                Assets.Sprite.BUFFER_A,
                (mapWidth / 2.0f - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                FrontArmiesGame.world.map.scale * 0.0f + FrontArmiesGame.world.originY + offsetY,
                FrontArmiesGame.world.map.scale * mapWidth,
                FrontArmiesGame.world.map.scale * mapHeight);
        FrontArmiesGame.batch.setBlendFunction(770, 771);

        if (FrontArmiesGame.world.hud.deployActive) {
            // col steps by 2 and odd rows are shifted by one column, so even rows mark columns 0,
            // 2, 4 and odd rows columns 1, 3, 5. For col 4 and row 3 the tile lands on column 5.
            for (int col = 0; col < mapWidth; col += 2) {
                for (int row = 0; row < mapHeight; row++) {
                    // containsPoint with margin 0 limits the overlay to cells on screen, and the
                    // fog test skips hidden cells. Both tests use the unshifted column.
                    if (containsPoint(col, row, 0.0f) && !fogHidden[col][row]) {
                        // odd rows are shifted by one column
                        int shift = !GameUtils.isEven(row) ? 1 : 0;
                        SpriteRenderUtil.drawTile(
                                Assets.Sprite.highlightTile,
                                (shift + col) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                                row * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                                FrontArmiesGame.world.map.scale,
                                FrontArmiesGame.world.map.scale);
                    }
                }
            }
        }

        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Visibility test in map cells against the window that world.map's computeMin and computeMax
     * methods derive from the camera. margin widens all four sides and visionRange also widens the
     * left and right sides. The bounds are truncated to int, and a point equal to a bound counts
     * as inside.
     */
    public boolean containsPoint(float x, float y, float margin) {
        if (y < FrontArmiesGame.world.map.computeMinY(margin)) {
            return false;
        }
        if (y > FrontArmiesGame.world.map.computeMaxY(margin)) {
            return false;
        }
        if (x < FrontArmiesGame.world.map.computeMinX(visionRange + margin)) {
            return false;
        }
        return !(x > FrontArmiesGame.world.map.computeMaxX(margin + visionRange));
    }

    /**
     * Reveals the whole map. With every fogHidden cell false, the next renderFogLayer call draws
     * no fog tiles at all, and taps can select anything. endMission calls it on a win outside
     * survival mode.
     */
    public final void resetVisibility() {
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                fogHidden[col][row] = false;
                seen[col][row] = false;
            }
        }
        // This sets fogDirty as well as clearing both grids.
        fogDirty = true;
    }

    /**
     * Builds the session for one level in a fixed order: vision range from the aspect ratio, the
     * level load, spawn cells, random variants and elevations, the masks, the cost grid, zoom
     * limits and start zoom, then the buffer paint, the music pick and the observer pool. Every
     * grid loop needs terrainType and the map size from the load. A reload reuses the earlier
     * masks, so it relies on the map size not having changed.
     */
    public void initialize(int levelId, boolean reload) {
        // Each band includes its upper edge: 1.8 gives 0, 2.0 gives 1, 2.2 gives 2, 2.4 gives 3,
        // and 2.5 gives 6.
        if (FrontArmiesGame.aspectRatio <= 1.8f) {
            visionRange = 0.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.0f) {
            visionRange = 1.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.2f) {
            visionRange = 2.0f;
        } else if (FrontArmiesGame.aspectRatio <= 2.4f) {
            visionRange = 3.0f;
        } else {
            visionRange = 6.0f;
        }

        this.levelId = levelId;
        tick = 0;
        // loadLevel is called with false whatever reload is. The loops below read terrainType and
        // the map size right after this call, so it must stay ahead of them.
        FrontArmiesSetup.loadLevel(levelId, false);

        // Reads terrainType as [row][col] but stores Point(col, row), so each spawn cell ends up
        // in the same (x, y) order as the other grids.
        spawnCells = new ArrayList<Point>();
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                if (terrainType[row][col] == TypeFlags.TypeFlag.TYPE_95.code) {
                    spawnCells.add(new Point(col, row));
                }
            }
        }

        // Variants and elevations are rolled again on every initialize, reload included, so a
        // reload changes the look of the terrain and the highlight colours.
        tileVariants = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                tileVariants[col][row] = GameUtils.randomInRange(0, 2);
            }
        }

        elevation = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                elevation[col][row] = GameUtils.randomInRange(0, 7);
            }
        }

        // The markers list is emptied on every call, so a reload drops all earlier effects.
        markers = new ArrayList<SpriteEffect>();

        // On reload, passable, water, fogHidden and seen keep their earlier contents. Only
        // the other grids are rebuilt.
        if (!reload) {
            passable = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    passable[col][row] = TypeFlags.isTerrain(terrainType[row][col]);
                }
            }

            water = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    water[col][row] = TypeFlags.isWater(terrainType[row][col]);
                }
            }

            // A fresh load starts with every cell hidden, so until something clears fogHidden the
            // fog layer is solid and a tap on the map can only play the plain tap feedback.
            fogHidden = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    fogHidden[col][row] = true;
                }
            }

            seen = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    seen[col][row] = false;
                }
            }
        }

        // Example: a TYPE_56 cell gets 40 and uses the first highlight sprite set because 40 is
        // above 25; a TYPE_11 cell gets 20 and uses the second set; any other cell gets 0, stays
        // blank in buffer D and is never returned by findFreeNear.
        costGrid = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                if (terrainType[row][col] == TypeFlags.TypeFlag.TYPE_16.code
                        || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_56.code
                        || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_57.code) {
                    costGrid[col][row] = 40;
                } else {
                    boolean isRoad = terrainType[row][col] == TypeFlags.TypeFlag.TYPE_10.code
                            || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_11.code
                            || terrainType[row][col] == TypeFlags.TypeFlag.TYPE_12.code;
                    costGrid[col][row] = isRoad ? 20 : 0;
                }
            }
        }

        fadeStep = 0.1f;
        fadeMin = 0.01f;
        // Start zoom depends on the input style: 0.06 without scroll input and 0.045 with it, both
        // inside the 0.01 to 0.1 limits set just above.
        if (!FrontArmiesGame.scrollEnabled) {
            scale = 0.06f;
        } else {
            scale = 0.045f;
        }

        // reload is passed on as playerTurn. A fresh load therefore paints the markers list, which
        // is empty at this point, while a reload paints the TYPE_95 spawn markers and the red
        // TYPE_103 tint.
        render(reload);
        selectMusic(levelId);

        observers = new ArrayList<ScrollOffset>();
        // The pool exists only if the shared mode is ATTACKING at this moment; changing mode later
        // neither adds nor removes observers.
        if (mode == GameMode.ATTACKING) {
            for(int i = 0; i < MARKER_POOL_SIZE; i++) {
                observers.add(new ScrollOffset());
            }
        }
    }


	/**
	 * Repaints buffers A and B from scratch. Each tile is bufferSize / mapWidth pixels truncated
	 * to int; with a 1024-pixel buffer and 40 columns a tile is 25 pixels. The projection is
	 * switched to buffer pixels for both passes and set back to screen size at the end. Each pass
	 * begins its own batch, so callers must not already be inside a batch begin/end pair.
	 */
	public final void render(boolean playerTurn) {
		int tileSize = (int) (Assets.bufferSize / mapWidth);

		FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D (0, 0, Assets.bufferSize, Assets.bufferSize);

		// Buffer A
		Assets.bufferA.begin();
		FrontArmiesGame.batch.begin();

		// Clear
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Clearing to transparent black leaves cells whose code matches no branch empty, so layers
		// drawn under buffer A show through there.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// Map
		FrontArmiesGame.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
		// The chain compares the cell's code branch by branch; a code not listed draws nothing.
		// Grouped branches vary per cell through tileVariants, and single-code branches draw one
		// fixed sprite.
		for (int y = 0; y < mapHeight; ++y) {
			for (int x = 0; x < mapWidth; ++x) {

				// Grouped tiles pick one of three sprites by their variant code
				if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_1.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_2.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_3.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_16.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_56.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_57.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_10.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_11.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_12.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_103.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_95.code) {
					// tileVariants is read as [x][y] while terrainType is [y][x]; any variant
					// other than 0 or 1 picks the third sprite.
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1_1 : code == 1 ? Assets.Sprite.WORLD_129_1 : Assets.Sprite.WORLD_257_1;

					// On the player's turn TYPE_103 cells are tinted red for this one draw, and
					// the colour goes back to white right after so the following tiles are
					// unaffected.
					if (playerTurn && terrainType[y][x] == TypeFlags.TypeFlag.TYPE_103.code) {
						FrontArmiesGame.batch.setColor (1.0f, 0.0f, 0.0f, 1.0f);
					}

					// Starting at the cell's top edge with a negative height draws the region
					// flipped vertically. Every draw into the buffers uses this pattern, so all
					// layers share the same orientation.
					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

					if (playerTurn && terrainType[y][x] == TypeFlags.TypeFlag.TYPE_103.code) {
						FrontArmiesGame.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
					}

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_80.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_96.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_48.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1921_513 : code == 1 ? Assets.Sprite.WORLD_1921_641 : Assets.Sprite.WORLD_1921_257;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_142.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_143.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_144.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1665_1025 : code == 1 ? Assets.Sprite.WORLD_1793_1025 : Assets.Sprite.WORLD_1921_1025;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_17.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_18.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_19.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1_129 : code == 1 ? Assets.Sprite.WORLD_129_129 : Assets.Sprite.WORLD_257_129;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_33.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_34.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_35.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1_257 : code == 1 ? Assets.Sprite.WORLD_129_257 : Assets.Sprite.WORLD_257_257;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_4.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_385_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_5.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_6.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_7.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_9.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1025_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_21.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_22.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_23.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_24.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_25.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1025_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_37.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_257.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_38.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_257.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_39.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_257.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_40.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_257.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_41.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1025_257.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_58.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1153_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_59.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1281_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_60.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1409_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_61.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1537_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_62.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1665_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_63.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1793_385.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_155.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1281_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_171.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1281_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_156.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1409_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_172.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1409_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_157.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1537_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_173.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1537_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_158.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1665_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_174.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1665_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_159.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1793_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_118.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_897.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_175.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1793_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_160.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_1153.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_176.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_1281.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_177.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_193.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_178.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_129_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_194.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_129_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_179.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_257_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_180.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_385_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_181.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_182.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_183.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_184.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_185.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1025_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_201.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1025_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_186.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1153_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_202.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1153_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_187.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1281_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_203.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1281_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_188.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1409_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_204.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1409_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_189.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1537_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_205.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1537_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_190.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1665_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_206.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1665_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_191.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1793_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_207.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1793_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_112.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_769.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_192.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_1409.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_208.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_209.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_225.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_210.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_129_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_226.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_129_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_49.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_50.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_51.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_1_385 : code == 1 ? Assets.Sprite.WORLD_129_385 : Assets.Sprite.WORLD_257_385;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_20.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_36.code ||
						terrainType[y][x] == TypeFlags.TypeFlag.TYPE_52.code) {
					int code = tileVariants[x][y];
					Assets.Sprite sprite = code == 0 ? Assets.Sprite.WORLD_385_129 : code == 1 ? Assets.Sprite.WORLD_385_257 : Assets.Sprite.WORLD_385_385;

					FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_195.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_257_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_196.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_385_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_197.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_198.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_199.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_200.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_1537.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_211.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_257_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_227.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_257_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_212.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_385_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_228.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_385_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_213.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_229.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_513_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_214.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_230.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_641_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_216.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_232.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_897_1793.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_215.code) {
					FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_769_1665.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				}
			}
		}

		// playerTurn chooses what goes over the terrain: the TYPE_95 spawn markers or the markers
		// list, never both in one paint.
		if (playerTurn) {
			FrontArmiesGame.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			for (int y = 0; y < mapHeight; ++y) {
				for (int x = 0; x < mapWidth; ++x) {
					if (terrainType[y][x] == TypeFlags.TypeFlag.TYPE_95.code) {
						// Same sprite choice as drawUnitMarker: HIGHLIGHT and ATTACKING have their
						// own sprite and any other mode uses the default.
						Assets.Sprite sprite = mode == GameMode.HIGHLIGHT ? Assets.Sprite.HUD_1793_513 : mode == GameMode.ATTACKING ? Assets.Sprite.HUD_1921_1153 : Assets.Sprite.HUD_1921_1793;
						// Each marker is one tile wide and two tall. With 25-pixel tiles, a marker
						// on row 4 starts at 100 + 25 - 12 = 113 and spans down to 63, so it
						// reaches below its own cell.
						FrontArmiesGame.batch.draw (Assets.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize - tileSize / 2, tileSize, -tileSize * 2);
					}
				}
			}

		} else {
			FrontArmiesGame.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			for (SpriteEffect marker : markers) {
				// Each SpriteEffect draws itself with the tile size of this pass.
				marker.draw(tileSize);
			}

		}

		FrontArmiesGame.batch.end();
		Assets.bufferA.end();

		// Buffer B
		FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D (0, 0, Assets.bufferSize, Assets.bufferSize);
		Assets.bufferB.begin();
		FrontArmiesGame.batch.begin();

		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		FrontArmiesGame.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

		for (int y = 0; y < mapHeight; ++y) {
			for (int x = 0; x < mapWidth; ++x) {
				// Buffer B holds the same sprite on every cell. drawFrame later stretches it one
				// tile larger than the map and slides it by scale2.
				FrontArmiesGame.batch.draw (Assets.regions [Assets.Sprite.WORLD_1921_129.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);
			}
		}
		FrontArmiesGame.batch.end();
		Assets.bufferB.end();

		// Back to screen coordinates, so later users of the shared batch draw in screen pixels
		// again.
		FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D (0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
	}

    /**
     * Paints buffer D once per request. It runs only while initialized is true and clears it
     * first, so further calls do nothing until resetLevel raises it again. Only cells with
     * positive cost are painted: elevation picks the tint, and a cost above or below 25 picks
     * between two sets of three sprites chosen by tileVariants.
     */
    public void renderHighlightLayer() {
        if (!initialized) return;
        initialized = false;
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferD.begin();
        FrontArmiesGame.batch.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                // Cells with cost 0 stay transparent in buffer D.
                if (costGrid[x][y] <= 0) continue;
                int elev = elevation[x][y];
                // Example: elevation 3 with cost 20 and variant 1 draws WORLD_1281_1 tinted with
                // the yellow colour; elevation 7, or any value outside 0 to 6, tints black.
                if (elev == 0) {
                    FrontArmiesGame.batch.setColor(Army.RED_COLOR);
                } else if (elev == 1) {
                    FrontArmiesGame.batch.setColor(Army.BLUE_COLOR);
                } else if (elev == 2) {
                    FrontArmiesGame.batch.setColor(Army.GREEN_COLOR);
                } else if (elev == 3) {
                    FrontArmiesGame.batch.setColor(Army.YELLOW_COLOR);
                } else if (elev == 4) {
                    FrontArmiesGame.batch.setColor(Army.ORANGE_COLOR);
                } else if (elev == 5) {
                    FrontArmiesGame.batch.setColor(Army.PINK_COLOR);
                } else if (elev == 6) {
                    FrontArmiesGame.batch.setColor(Army.WHITE_COLOR);
                } else {
                    FrontArmiesGame.batch.setColor(Army.BLACK_COLOR);
                }
                // The threshold 25 separates the only two positive costs initialize assigns, 40
                // and 20.
                if (costGrid[x][y] > 25) {
                    int variant = tileVariants[x][y];
                    if (variant == 0) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else if (variant == 1) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.WORLD_1025_385.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.WORLD_1921_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    }
                } else {
                    int variant = tileVariants[x][y];
                    if (variant == 0) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.WORLD_1153_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else if (variant == 1) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.WORLD_1281_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.WORLD_1409_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    }
                }
            }
        }
        FrontArmiesGame.batch.end();
        Assets.bufferD.end();
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
    }

    /**
     * Repaints buffer C only while fogDirty is set, and clears the flag first so a repaint happens
     * once per request. Hidden cells get a dark opaque tile; visible cells with a hidden neighbour
     * get the same tile at 0.7 alpha, forming a soft border.
     */
    public void renderFogLayer() {
        if (!fogDirty) return;
        fogDirty = false;
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferC.begin();
        FrontArmiesGame.batch.begin();
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                // seen still holds border marks from the previous repaint, so it is cleared before
                // the neighbour tests read it.
                seen[x][y] = false;
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Blocked cells get an opaque fog tile, free cells next to a blocked one a lighter one.
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                if (fogHidden[x][y]) {
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 1f);
                    FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                } else {
                    // Only the four side neighbours are tested, so a visible cell that touches fog
                    // only at a corner gets no border tile, and a visible cell with no hidden
                    // neighbour draws nothing at this alpha.
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 0.7f);
                    // The inBounds check keeps neighbour lookups on edge cells within the arrays.
                    if (!seen[x][y] && inBounds(x + 1, y) && fogHidden[x + 1][y]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        // Marking seen stops the three later tests for this cell, so a cell
                        // bordered on two sides is not drawn twice, which would darken it further.
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && inBounds(x - 1, y) && fogHidden[x - 1][y]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && inBounds(x, y + 1) && fogHidden[x][y + 1]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && inBounds(x, y - 1) && fogHidden[x][y - 1]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HUD_100_920.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                }
            }
        }
        FrontArmiesGame.batch.end();
        Assets.bufferC.end();
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
    }

    /**
     * Turns a camera position in map units into the stored offsets, negated and multiplied by this
     * session's scale. Example: scale 0.05 and offsetX 20 give -1.0. updateUnit reads the position
     * back as -offset / scale before changing scale and then calls this, so the same map point
     * stays in view.
     */
    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = -offsetX * this.scale;
        this.offsetY = -offsetY * this.scale;
    }

    /**
     * Subtracting 1 instead of setting 0 keeps any small overshoot, so the cycle stays about 200
     * calls long.
     */
    public final void advanceScaleAnimation() {
        this.scale2 += 0.005F;
        if (this.scale2 > 1.0f) {
            this.scale2 -= 1.0f;
        }
    }

    /**
     * Calls update on each observer; with an empty pool, because mode was not ATTACKING at
     * initialize, nothing happens.
     */
    public final void updateScrollOffsets() {
        for (ScrollOffset observer : this.observers) {
            observer.update();
        }
    }

    /**
     * Deferred rebuild of buffers A and B. The flag is cleared before the paint, and playerTurn is
     * false, so buffer A gets the markers list rather than the spawn markers.
     */
    public void flushRedraw() {
        if (!needsRedraw) return;
        needsRedraw = false;
        render(false);
    }

    /**
     * Buffer B is stretched over mapWidth + 1 by mapHeight + 1 tiles and shifted by scale2 - 1
     * tiles on both axes; at scale2 = 0.25 the shift is -0.75 tiles, and it moves toward 0 as the
     * phase grows.
     */
    public final void drawFrame() {
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(
            Assets.Sprite.BUFFER_B,
            (mapWidth / 2 - 1.0f + scale2) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
            (scale2 + -1.0f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.map.scale * (mapWidth + 1.0f),
            FrontArmiesGame.world.map.scale * (mapHeight + 1.0f)
        );
    }

    /**
     * Pastes buffer D, the cost highlights, with the same placement as buffers A and C, so each
     * highlight sits on its cell.
     */
    public final void drawBackdrop() {
        SpriteRenderUtil.drawTile(
            Assets.Sprite.BUFFER_D,
            ((mapWidth / 2.0f) - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
            FrontArmiesGame.world.map.scale * 0.0f + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.map.scale * mapWidth,
            FrontArmiesGame.world.map.scale * mapHeight
        );
    }

    /**
     * Skips points that containsPoint puts off screen. The sprite is 1.5 tiles wide and 3 tall and
     * is placed from world.map's offsets rather than this session's offsetX and offsetY. Its x
     * works out to the point's own column, since +0.5 tile and -0.5 tile cancel. Its y is two
     * tiles below the point's row, since 1.25, 0.25 and 0.5 tiles add to 2.
     */
    public final void drawUnitMarker(Point point) {
        if (!containsPoint(point.x, point.y, 0.0f)) return;
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        Assets.Sprite marker = mode == GameMode.HIGHLIGHT ? Assets.Sprite.HUD_1793_513 :
            mode == GameMode.ATTACKING ? Assets.Sprite.HUD_1921_1153 :
            Assets.Sprite.HUD_1921_1793;
        SpriteRenderUtil.drawTile(
            marker,
            (point.x + 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2,
            (point.y - 1.25f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * 0.5f / 2 + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2,
            FrontArmiesGame.world.map.scale * 1.5f,
            FrontArmiesGame.world.map.scale * 2 * 1.5f
        );
    }

	/**
	 * Pastes buffer C, the fog, and then, while a selection is in progress, its outline. The
	 * rectangle is a fill from boundTop to bottomMargin plus four 0.01-thick edges. The circle is
	 * a 30% black shadow under a white ring, both circleRadius across and placed at boundLeft and
	 * bottomMargin.
	 */
	public final void draw() {
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(
				Assets.Sprite.BUFFER_C,
				(mapWidth / 2 - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
				(0 + 0) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
				(mapWidth) * FrontArmiesGame.world.map.scale,
				(mapHeight) * FrontArmiesGame.world.map.scale
		);
        // gridVisible is tested before circleMode, so the rectangle would win if both were set.
        if (attackMode && gridVisible) {
            // The x passed is boundRight - width / 2, the midpoint of boundLeft and boundRight:
            // corners 3 and 7 give 5, minus the half-tile shift every layer uses.
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_1_641,
                    (boundRight - (boundRight - boundLeft) / 2 - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (boundTop) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                    (boundRight - boundLeft) * FrontArmiesGame.world.map.scale,
                    -(boundTop - bottomMargin) * FrontArmiesGame.world.map.scale
            );
            // The top and bottom edges take Math.abs of the width, so they keep a positive length
            // when the drag goes left. The side edges use the signed height, as the fill does.
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_100_920,
                    (boundRight - (boundRight - boundLeft) / 2 - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (boundTop) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                    Math.abs(boundRight - boundLeft) * FrontArmiesGame.world.map.scale + 0.01f,
                    0.01f
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_100_920,
                    (boundRight - (boundRight - boundLeft) / 2 - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (bottomMargin) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY - 0.01f,
                    Math.abs(boundRight - boundLeft) * FrontArmiesGame.world.map.scale + 0.01f,
                    0.01f
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_100_920,
                    (boundRight - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (boundTop) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                    0.01f,
                    -(boundTop - bottomMargin) * FrontArmiesGame.world.map.scale
            );
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_100_920,
                    (boundLeft - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (boundTop) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                    0.01f,
                    -(boundTop - bottomMargin) * FrontArmiesGame.world.map.scale
            );
        } else if (attackMode && circleMode) {
			// Shadow pass at 30% black alpha; the colour goes back to white before the ring sprite
			// is drawn.
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.3f);
			SpriteRenderUtil.drawTile(
					Assets.Sprite.HUD_1_1153,
					(boundLeft - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
					(bottomMargin + circleRadius / 2) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
					circleRadius * FrontArmiesGame.world.map.scale,
					-circleRadius * FrontArmiesGame.world.map.scale
			);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.HUD_257_1153,
                    (boundLeft - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + offsetX,
                    (bottomMargin + circleRadius / 2) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + offsetY,
                    circleRadius * FrontArmiesGame.world.map.scale,
                    -circleRadius * FrontArmiesGame.world.map.scale
            );
        }
	}

	/**
	 * Draw pass for the observers, the counterpart of updateScrollOffsets; an empty pool draws
	 * nothing.
	 */
	public void updateAll() {
		for (ScrollOffset scrollOffset: observers) {
			scrollOffset.draw();
		}
	}

	/**
	 * Scrolls the camera once per update. Touch input moves it by the drag delta divided by screen
	 * height. Mouse input moves it by 40 / height per frame while the cursor is within 10 pixels
	 * of an edge. The offsets are then clamped to between minus the map size times world.map.scale
	 * and 0. Only axes not resting on a clamp value pass their step on to the observers.
	 */
	public final void updateMovement() {
		if (disabled) return;
		if (attackMode) return;
		if (FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.collapsed) return;
		if (FrontArmiesGame.currentScreen.disabled) return;
		if (!FrontArmiesGame.scrollEnabled) {
			// On touch input, a touch in the bottom-centre panel zone does not scroll while the
			// unit menu, deploy HUD or collapse animation is active. The zone lies below 85% of
			// the height and extends 0.15 screen heights per selectionState to each side of the
			// centre.
			if ((FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen || FrontArmiesGame.world.hud.deployActive || FrontArmiesGame.world.hud.collapsed) && TouchInput.touchY[0] > (FrontArmiesGame.height * .85f) && TouchInput.touchX[0] > ((FrontArmiesGame.world.hud.selectionState * -0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth) && TouchInput.touchX[0] < ((FrontArmiesGame.world.hud.selectionState * 0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth)) {
				return;
			}
		}
		if (FrontArmiesGame.world.hud.ready) return;
		if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) return;
		float dX, dY;
		if (!FrontArmiesGame.scrollEnabled) {
			// Dividing by screen height makes the speed independent of resolution. On a
			// 1080-pixel-high screen the 0.008 threshold is about 8.6 pixels of movement in one
			// frame.
			dX = TouchInput.dragDeltaX[0] / FrontArmiesGame.height;
			dY = TouchInput.dragDelta[0] / FrontArmiesGame.height;
			if (Math.abs(dX) > 0.008f || Math.abs(dY) > 0.008f) {
				bonusShown = true;
			} else if (!TouchInput.pressed[0]) {
				bonusShown = false;
			}
		} else {
			// Scroll when the cursor is near a screen edge
			dX = 0;
			dY = 0;
			if (TouchInput.touchX[0] < 10) {
				// Edge scroll moves 40 pixels' worth per frame: on a 1000-pixel-high screen the
				// offset changes by 0.04 per frame, positive at the left and top edges and
				// negative at the right and bottom edges.
				dX += 40f / FrontArmiesGame.height;
			} else if (TouchInput.touchX[0] > FrontArmiesGame.width - 10f) {
				dX -= 40f / FrontArmiesGame.height;
			}
			if (TouchInput.touchY[0] < 10) {
				dY += 40f / FrontArmiesGame.height;
			} else if (TouchInput.touchY[0] > FrontArmiesGame.height - 10f) {
				dY -= 40f / FrontArmiesGame.height;
			}
		}
		offsetX += dX;
		offsetY += dY;
		// offset / scale must stay within [-mapWidth, 0]. Example: world scale 0.05 and mapWidth
		// 40 keep offsetX between -2 and 0.
		if (offsetX / FrontArmiesGame.world.map.scale > 0) {
			offsetX = 0;
		} else if (offsetX / FrontArmiesGame.world.map.scale < -mapWidth) {
			offsetX = -mapWidth * FrontArmiesGame.world.map.scale;
		}
		if (offsetY / FrontArmiesGame.world.map.scale > 0) {
			offsetY = 0;
		} else if (offsetY / FrontArmiesGame.world.map.scale < -mapHeight) {
			offsetY = -mapHeight * FrontArmiesGame.world.map.scale;
		}
		// Pass on only the movement along axes not clamped at a map edge
		float x = (offsetX == 0 || offsetX == -mapWidth * FrontArmiesGame.world.map.scale)
				? 0 : dX;
		float y = (offsetY == 0 || offsetY == -mapHeight * FrontArmiesGame.world.map.scale)
				? 0 : dY;
		// The observers get the same step as the camera, and no step on an axis held at a map
		// edge.
		notifyListeners(x, y);
	}

  /**
   * Handles a tap on the battle map: selects a unit or building, or orders the selected units
   * to move or attack. In online games the orders are queued as lobby commands instead.
   */
  public final void handleTap() {
    // The guards run in order, and any match drops the tap: a pinch in progress, a drag, an active
    // selection outline, HUD states, the bottom panel zone, the fixed HUD strips for each input
    // style, the locked end state, pause or deploy screens, and finally no touch this frame.
    if (disabled) return;
    if (bonusShown) return;
    if (attackMode) return;
    if (FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.collapsed) return;
    if (FrontArmiesGame.world.hud.ready) return;
    if (FrontArmiesGame.currentScreen.disabled) return;
    if ((FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen) && TouchInput.touched[0] && TouchInput.touchY[0] > (0.85f - FrontArmiesGame.safeArea.a) * FrontArmiesGame.height && TouchInput.touchX[0] > FrontArmiesGame.world.hud.selectionState * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.hud.selectionState * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth) {
      return;
    }
    // The ignored strips depend on input style. Touch input drops a left strip from 20% to 50% of
    // the height and a top strip up to 12%. Mouse input drops a left strip from 20% to 35% and a
    // top strip up to 6%. Their widths start from safeArea.g and are measured in screen heights.
    if (!FrontArmiesGame.scrollEnabled && TouchInput.touched[0] && TouchInput.touchY[0] >= FrontArmiesGame.height * 0.2f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g + 0.15f) * FrontArmiesGame.height && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.5f) {
      return;
    }
    if (FrontArmiesGame.scrollEnabled && TouchInput.touched[0] && TouchInput.touchY[0] >= FrontArmiesGame.height * 0.2f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g + 0.075f) * FrontArmiesGame.height && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.35f) {
      return;
    }
    if (FrontArmiesGame.scrollEnabled && TouchInput.touched[0] && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.06f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g + 0.57f + 0.06f) * FrontArmiesGame.height) {
      return;
    }
    if (!FrontArmiesGame.scrollEnabled && TouchInput.touched[0] && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.12f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g + 0.94f + 0.12f) * FrontArmiesGame.height) {
      return;
    }
    if (locked) return;
    if (FrontArmiesGame.world.hud.glowing) return;
    if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) return;
    if (FrontArmiesGame.world.hud.deployActive) return;
    if (!TouchInput.touched[0]) return;
    // Turns the tap into map units: pixels over height over world scale, minus the camera offset
    // in map units, minus half the screen width in map units, rounded to five decimals. Example:
    // height 1000, width 2000, scale 0.05, offsetX -1 and touchX 1200 give 24 + 20 - 20 = 24.
    boundRight = GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f);
    // height / height is 1, so the centre correction here is half a screen height in map units.
    boundTop = GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f);
    // A tap outside the map still sends highlighted units, but to the nearest edge cell through
    // clampX and clampY; the animation plays at the raw tap point. With nothing highlighted, only
    // the plain tap feedback plays.
    if (boundRight < 0.0f || boundRight >= mapWidth || boundTop < 0.0f || boundTop >= mapHeight) {
      if (Unit.anyHighlighted()) {
        int realRow = clampX((int) boundRight);
        int realCol = clampY((int) boundTop);
        // Each highlighted unit adds one command of semicolon-separated fields ending in '*': 101,
        // unit id, x, y, target unit id and target building id, with -1 for no target. The whole
        // string is queued once after the loop.
        String cmd = "";
        for (Unit u : FrontArmiesGame.world.units) {
          if (!u.highlighted) continue;
          if (!FrontArmiesGame.currentScreen.lanMatch) {
            u.moveOrAttack(realRow, realCol, null, null);
            continue;
          }
          cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(realRow) + ";" + String.valueOf(realCol) + ";-1;-1;*";
        }
        if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
          MultiplayerLobby.queueCommand(cmd);
        }
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
        AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        return;
      }
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    // With units already highlighted, the tapped cell decides the order. An own unit replaces the
    // selection. A visible enemy unit is attacked if a selected unit canFire and the enemy is on
    // another side, otherwise it is selected. A hidden enemy means a move. Buildings and empty
    // ground are handled after that.
    if (Unit.anyHighlighted()) {
      Unit targetU = Unit.unitAt(boundRight, boundTop);
      // An own unit replaces the whole selection, buildings included, rather than being added to
      // it.
      if (targetU != null && targetU.owner == Army.localPlayer()) {
        Unit.clearHighlights();
        Building.deselectAll();
        targetU.highlighted = true;
        FrontArmiesGame.world.hud.refreshHighlights();
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
        UnitAnimation.spawn(targetU.posX, targetU.posY, UnitAnimation.AnimationType.HOLD);
      } else if (targetU != null && targetU.owner != Army.localPlayer()) {
        // A unit under fog is treated like empty ground: the order becomes a plain move and no
        // target id is sent.
        if (!fogHidden[(int) boundRight][(int) boundTop]) {
          boolean canRangedAttack = false;
          for (Unit u : FrontArmiesGame.world.units) {
            if (u.highlighted && u.canFire) {
              canRangedAttack = true;
              break;
            }
          }
          // owner and side are separate tests: a unit not owned by the local player but on the
          // current side is selected rather than attacked.
          if (canRangedAttack && targetU.side != Army.currentSide()) {
            String cmd = "";
            for (Unit u : FrontArmiesGame.world.units) {
              if (u.highlighted) {
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                  u.moveOrAttack(boundRight, boundTop, targetU, null);
                  continue;
                }
                // Target coordinates go out as the float tap position here, unlike the clamped
                // integers sent for taps outside the map.
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";" + String.valueOf(targetU.unitId) + ";-1;*";
              }
            }
            if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
            targetU.startSmoke();
            AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
          } else {
            Unit.clearHighlights();
            Building.deselectAll();
            targetU.highlighted = true;
            FrontArmiesGame.world.hud.refreshHighlights();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
          }
        } else {
          String cmd = "";
          for (Unit u : FrontArmiesGame.world.units) {
            if (u.highlighted) {
              if (!FrontArmiesGame.currentScreen.lanMatch) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        }
      } else {
        // No unit on the cell. Buildings come next: a SERVICE_DEPOT of the current side means
        // repair, an own building means refinery orders or selection, and another owner's building
        // means attack, selection or a move. Otherwise the tap is a plain move.
        Building targetB = Building.at(boundRight, boundTop);
        // The depot test compares ownerPlayer with the current side and comes before the ownership
        // branches, so a depot matching both takes the repair path.
        if (targetB != null && targetB.type == Building.BuildingType.SERVICE_DEPOT && targetB.ownerPlayer == Army.currentSide()) {
          String cmd = "";
          for (Unit u : FrontArmiesGame.world.units) {
            if (u.highlighted) {
              if (!FrontArmiesGame.currentScreen.lanMatch) {
                u.repairTarget = targetB;
                u.repairing = true;
                u.attackBuilding(targetB);
                continue;
              }
              // The repair command has four fields: 129, unit id, building id and '*'. Offline,
              // the unit gets the depot as repairTarget and is sent with attackBuilding.
              cmd = cmd + "129;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.id) + ";*";
            }
          }
          if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          targetB.startFlashing();
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          // The smoke is placed at the building's x and y plus its type offsets, with 2.5
          // subtracted from y.
          UnitAnimation.spawn(targetB.x + targetB.type.offsetX, targetB.y + targetB.type.offsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        } else if (targetB != null && targetB.owner == Army.localPlayer()) {
          // Units are sent to an own REFINERY only when Unit.allPlayerUnitsIdle is true.
          // Otherwise, and for any other own building, the tap selects the building and drops the
          // unit highlights.
          if (Unit.allPlayerUnitsIdle() && targetB.type == Building.BuildingType.REFINERY) {
            String cmd = "";
            for (Unit u : FrontArmiesGame.world.units) {
              if (u.highlighted) {
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                  u.refinery = targetB;
                  u.hasOrder = true;
                  u.atGoal = true;
                  u.followPath();
                  continue;
                }
                // The refinery command has four fields: 104, unit id, building id and '*'.
                cmd = cmd + "104;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.id) + ";*";
              }
            }
            if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            targetB.startFlashing();
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            UnitAnimation.spawn(targetB.x + targetB.type.offsetX, targetB.y + targetB.type.offsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
            return;
          }
          Unit.clearHighlights();
          Building.deselectAll();
          targetB.selected = true;
          FrontArmiesGame.world.hud.selectBuilding(targetB);
          AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
        } else if (targetB != null && targetB.owner != Army.localPlayer()) {
          if (!fogHidden[(int) boundRight][(int) boundTop]) {
            boolean canAttackB = false;
            for (Unit u : FrontArmiesGame.world.units) {
              if (u.highlighted && u.canFire) {
                canAttackB = true;
                break;
              }
            }
            // Attacking a building needs a unit that canFire and a building whose ownerPlayer is
            // not the current side. The command carries -1 for the unit target and the building id
            // last.
            if (canAttackB && targetB.ownerPlayer != Army.currentSide()) {
              String cmd = "";
              for (Unit u : FrontArmiesGame.world.units) {
                if (u.highlighted) {
                  if (!FrontArmiesGame.currentScreen.lanMatch) {
                    u.moveOrAttack(boundRight, boundTop, null, targetB);
                    continue;
                  }
                  cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;" + String.valueOf(targetB.id) + ";*";
                }
              }
              if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
                MultiplayerLobby.queueCommand(cmd);
              }
              UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
              targetB.startFlashing();
              AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
            } else {
              Unit.clearHighlights();
              Building.deselectAll();
              FrontArmiesGame.world.hud.clearSelection();
              targetB.selected = true;
              if (targetB.owner == Army.localPlayer()) {
                FrontArmiesGame.world.hud.selectBuilding(targetB);
              } else {
                FrontArmiesGame.world.hud.selectedBuilding = null;
              }
              AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            }
          } else {
            String cmd = "";
            for (Unit u : FrontArmiesGame.world.units) {
              if (u.highlighted) {
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                  u.moveOrAttack(boundRight, boundTop, null, null);
                  continue;
                }
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
              }
            }
            if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
          }
        } else {
          String cmd = "";
          for (Unit u : FrontArmiesGame.world.units) {
            if (u.highlighted) {
              if (!FrontArmiesGame.currentScreen.lanMatch) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (FrontArmiesGame.currentScreen.lanMatch && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          // On empty ground the move orders are sent either way. The attack-style feedback plays
          // only if the cell is visible, has positive cost and every player unit is idle.
          if (!fogHidden[(int) boundRight][(int) boundTop] && costGrid[(int) boundRight][(int) boundTop] > 0 && Unit.allPlayerUnitsIdle()) {
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
            UnitAnimation.spawn(boundRight, boundTop - 2.5f, UnitAnimation.AnimationType.SMOKE);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
          } else {
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
          }
        }
      }
      return;
    }
    // Nothing was highlighted, so the tap starts a fresh selection after clearing units, buildings
    // and the HUD.
    Unit.clearHighlights();
    Building.deselectAll();
    FrontArmiesGame.world.hud.clearSelection();
    // Tapping fog only plays the tap feedback; nothing under fog can be selected.
    if (fogHidden[(int) boundRight][(int) boundTop]) {
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    Unit currentUnit = Unit.unitAt(boundRight, boundTop);
    if (currentUnit != null) {
      // Any unit can be highlighted, including enemy ones; only an own unit gets the HOLD
      // animation and the selection sound.
      currentUnit.highlighted = true;
      FrontArmiesGame.world.hud.selectedBuilding = null;
      FrontArmiesGame.world.hud.refreshHighlights();
      if (currentUnit.owner == Army.localPlayer()) {
        UnitAnimation.spawn(currentUnit.posX, currentUnit.posY, UnitAnimation.AnimationType.HOLD);
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
      } else {
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      }
    } else {
      Building currentBld = Building.at(boundRight, boundTop);
      if (currentBld != null) {
        currentBld.selected = true;
        if (currentBld.owner == Army.localPlayer()) {
          FrontArmiesGame.world.hud.selectBuilding(currentBld);
        } else {
          FrontArmiesGame.world.hud.selectedBuilding = null;
        }
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      } else {
        FrontArmiesGame.world.hud.selectedBuilding = null;
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
        AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      }
    }
  }

		/** Picks the starting music track from the given number */
		public final void selectMusic(int frame) {

				int track;
				// Numbers from 10000 up lose 10000 first, then 5 is subtracted until the value is
				// 5 or less. Example: 10012 becomes 12, then 7, then 2, which picks case 2. A
				// result of 5 or below 0 falls to the default track.
				if (frame >= 10000) {
            track = frame - 10000;
        } else {
						track = frame;
				}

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

				// The unit loop looks for a live unit owned by the local player and a live unit
				// whose side differs from the current side, stopping once both are found. The
				// building loop does the same with non-removed buildings and ignores
				// CONCRETE_WALL. The result is true for defeat or for a cleared enemy;
				// updateVisibility repeats these loops and acts on the same tests.
				boolean friendlyUnitExists = false;
        boolean anyUnitAlive = false;
        for (Unit unit : FrontArmiesGame.world.units) {
						if (!unit.dead && unit.owner == Army.localPlayer()) {
                friendlyUnitExists = true;
        }
						if (!unit.dead && unit.side != Army.currentSide()) {
                anyUnitAlive = true;
        }
						if (friendlyUnitExists && anyUnitAlive) {
                break;
        }
				}

				boolean friendlyStructureExists = false;
        boolean anyStructureDestroyed = false;
        for (Building building : FrontArmiesGame.world.buildings) {
						if (!building.removed && building.owner == Army.localPlayer() && building.type != Building.BuildingType.CONCRETE_WALL) {
                friendlyStructureExists = true;
        }
						if (!building.removed && building.ownerPlayer != Army.currentSide() && building.type != Building.BuildingType.CONCRETE_WALL) {
                anyStructureDestroyed = true;
        }
						if (friendlyStructureExists && anyStructureDestroyed) {
                break;
        }
				}

				if (!friendlyUnitExists && !friendlyStructureExists) {
            return true;
        }
				return !anyUnitAlive && !anyStructureDestroyed;
		}

		/** Ends the mission or schedules the next wave depending on which sides still have units or buildings */
		public final void updateVisibility() {

				boolean friendlyUnitExists = false;
        boolean anyUnitAlive = false;
        for (Unit unit : FrontArmiesGame.world.units) {
						if (!unit.dead && unit.owner == Army.localPlayer()) {
                friendlyUnitExists = true;
        }
						if (!unit.dead && unit.side != Army.currentSide()) {
                anyUnitAlive = true;
        }
						if (friendlyUnitExists && anyUnitAlive) {
                break;
        }
				}

				boolean friendlyStructureExists = false;
        boolean anyStructureDestroyed = false;
        for (Building building : FrontArmiesGame.world.buildings) {
						if (!building.removed && building.owner == Army.localPlayer() && building.type != Building.BuildingType.CONCRETE_WALL) {
                friendlyStructureExists = true;
        }
						if (!building.removed && building.ownerPlayer != Army.currentSide() && building.type != Building.BuildingType.CONCRETE_WALL) {
                anyStructureDestroyed = true;
        }
						if (friendlyStructureExists && anyStructureDestroyed) {
                break;
        }
				}

				// Three cases. After levelComplete, only defeat ends the mission. In survival,
				// defeat ends it and no live hostile unit schedules the next wave. Otherwise
				// defeat ends it as lost, and no hostile units or buildings end it as won.
				if (levelComplete) {
            if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            }
        } else if (FrontArmiesGame.currentScreen.survivalMode) {
            if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            } else if (!anyUnitAlive) {
                // Only hostile units are counted here; hostile buildings do not hold back the next
                // wave.
                WaveSpawner.nextWaveTimer = tick + 240;
            }
        } else {
						if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            } else if (!anyUnitAlive && !anyStructureDestroyed) {
                endMission(true);
            }
        }

		}

		/**
		 * Rebuilds every buffer: A and B through render(false), then C and D by raising their
		 * request flags just before calling their painters, which would otherwise return at once.
		 */
		public final void resetLevel() {
        render(false);
        fogDirty = true;
        renderFogLayer();
        initialized = true;
        renderHighlightLayer();
		}

		/** Steps to the next music track */
		public final void playNextMusic() {
				// Does nothing while music is off. Otherwise it stops the current track, advances
				// the ordinal and wraps after selectMusic's default track to its case 0 track, so
				// the enum order sets the playlist. The volume is set after play starts.
				if (!FrontArmiesGame.currentScreen.musicOn) {
            return;
        }
				AudioManager.stopMusic(musicTrack);
				musicTrack++;
				if (musicTrack > AudioManager.MusicTrack.MUSIC_TWO_EGOS.ordinal()) {
						musicTrack = AudioManager.MusicTrack.MUSIC_INDUSTRIOUS_FERRET.ordinal();
        }
				AudioManager.playMusic(musicTrack);
				AudioManager.setMusicVolume(musicTrack, 0.6F);
		}

		/** Runs each per-frame update in order */
		public final void update() {
				// Order matters: the selection steps run before handleTap and updateMovement, so a
				// drag or circle that raises attackMode blocks the tap and scroll in the same
				// frame. Fog is painted after all input, and the tick is raised before the
				// survival check compares it.
				clearSelectionOnTap();
				updateRectSelection();
				updateCircleSelection();
				handleTap();
				updateMovement();
				updateUnit();
				renderFogLayer();
				advanceScaleAnimation();
				incrementTick();
				checkTurnEnd();
		}

		/** Breadth-first search from the start tile for the nearest tile with a positive cost that is not flagged in Unit.revealed */
		public Point findFreeNear(int start_x, int start_y) {

				// visited also serves as the mask for neighborsOf, so a cell is marked when queued
				// and never queued twice. The search spreads in eight directions over cells isOpen
				// accepts. The queue is a list read from the front, so it is first-in first-out,
				// while each cell's neighbours arrive shuffled.
				boolean[][] visited = new boolean[(int) mapWidth][(int) mapHeight];
				for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                visited[x][y] = false;
        }
				}
				java.util.List<Point> queue = new java.util.ArrayList<Point>();
				Point current = new Point(start_x, start_y);
				// The start cell is returned when its cost is positive even if a ground unit
				// stands on it; later cells must also be free of ground units. start_x and start_y
				// are indexed without a bounds check, so they must lie inside the map.
				if (costGrid[current.x][current.y] > 0) {
            return current;
        }
				visited[current.x][current.y] = true;
				for (Point neighbor : neighborsOf(current, visited)) {
            queue.add(neighbor);
				visited[neighbor.x][neighbor.y] = true;
        }

				while (queue.size() > 0) {
						current = queue.get(0);
						if (costGrid[current.x][current.y] > 0 && !Unit.groundOccupancy[current.x][current.y]) {
                return current;
        }
						queue.remove(0);
						for (Point neighbor : neighborsOf(current, visited)) {
                queue.add(neighbor);
				visited[neighbor.x][neighbor.y] = true;
        }
				}

				// null when no reachable open cell has positive cost and no ground unit.
				return null;

		}

		/** Clears highlights and selection when the screen is tapped outside the guarded cases */
		public final void clearSelectionOnTap() {
				// Mouse input only. On a release that passes every guard, it clears units,
				// buildings and the HUD selection and plays a tap sound. It runs first in update,
				// before the selection and tap steps.
				if (!FrontArmiesGame.scrollEnabled) {
            return;
        }
				if (bonusShown) {
            return;
        }
				if (disabled) {
            return;
        }
				if (FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.collapsed || FrontArmiesGame.world.hud.ready) {
            return;
        }
				if (FrontArmiesGame.currentScreen.disabled) {
            return;
        }
				// While the unit menu is open or animating, a held touch on the bottom-centre panel
				// does not clear the selection.
				if ((FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen) && TouchInput.pressed[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85F && TouchInput.touchX[0] > FrontArmiesGame.world.hud.selectionState * -0.15F * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.hud.selectionState * 0.15F * FrontArmiesGame.height + FrontArmiesGame.halfWidth) {
            return;
        }
				if (locked) {
            return;
        }
				if (FrontArmiesGame.world.hud.glowing) {
            return;
        }
				if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) {
            return;
        }
				if (!TouchInput.released) {
            return;
        }

				Unit.clearHighlights();
				Building.deselectAll();
				FrontArmiesGame.world.hud.clearSelection();
				AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
		}

    public final void updateRectSelection()
    {
        // Mouse drag selection. A press that has moved over 30 pixels from its start on either
        // axis starts or continues the rectangle: the first such frame clears the selection and
        // records the start point, later frames move only the free corner. On a frame where
        // touched[0] is true and the drag test fails, own units inside the box are highlighted and
        // input is reset; any other frame ends the rectangle.
        if (!FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.hud.ready || FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.deployActive) return;
        if (FrontArmiesGame.currentScreen.disabled) return;

        if ((FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen) && TouchInput.pressed[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.hud.selectionState * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.hud.selectionState * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return; // panel zone

        if (locked) return;
        if (FrontArmiesGame.world.hud.glowing) return;
        if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) return;
        if (FrontArmiesGame.world.hud.collapsed) return;

        // 30 pixels from startX or startY separates a drag from a tap; a 20-pixel wobble stays a
        // tap.
        if (TouchInput.pressed[0] && (Math.abs(TouchInput.touchX[0] - TouchInput.startX[0]) > 30 || Math.abs(TouchInput.touchY[0] - TouchInput.startY[0]) > 30))
        {
            if (!attackMode)
            {
                Unit.clearHighlights();
                Building.deselectAll();
                FrontArmiesGame.world.hud.clearSelection();
                // The start uses startX and startY, not the current position, so the rectangle
                // begins where the press began even though it is noticed only after 30 pixels of
                // movement.
                boundLeft = boundRight = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
                boundTop = bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            } else
            {
                boundLeft = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
                bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            }
            attackMode = true;
            circleMode = false;
            gridVisible = true;
        } else if (attackMode && TouchInput.touched[0])
        {
            boolean selectionMade = false;
            float endX = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            float endY = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            // The fixed corner is boundRight/boundTop, the point where the drag started. Later
            // frames move boundLeft/bottomMargin with the pointer, which this box does not read.
            float left = Math.min(boundRight, endX);
            float right = Math.max(boundRight, endX);
            float top = Math.min(boundTop, endY);
            float bottom = Math.max(boundTop, endY);
            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.localPlayer())
                {
                    // The comparisons are strict, so a unit exactly on an edge is not selected.
                    // Units are added to an empty selection because the first drag frame cleared
                    // it.
                    if (unit.posX > left && unit.posX < right && unit.posY > top && unit.posY < bottom)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                    }
                }
            }
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            FrontArmiesGame.world.hud.refreshHighlights();
            TouchInput.reset();
        } else
        {
            // A frame with neither a drag nor a finishing touch ends the selection; circleMode and
            // gridVisible keep their values, which draw ignores while attackMode is false.
            attackMode = false;
        }
    }



    public final void updateCircleSelection()
    {
        // Touch selection by holding. Once TouchInput.pointerCount[0] reaches 20 while pressed, a
        // circle appears and grows each frame. On a later frame with touched[0] set, own units
        // within half the diameter of the current touch point are highlighted. Guards mirror
        // updateRectSelection, plus the HUD strips that handleTap ignores for touch input.
        if (FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.hud.ready || FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.deployActive) return;
        if (FrontArmiesGame.currentScreen.disabled) return;

        // trop proche du panel → zone morte
        if ((FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen) && TouchInput.pressed[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.hud.selectionState * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.hud.selectionState * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return;

        if (locked) return;

        // zone morte
        if (TouchInput.pressed[0] && TouchInput.touchY[0] >= FrontArmiesGame.height * 0.20f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g+0.15f) * FrontArmiesGame.height && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.50f)
            return;
        if (TouchInput.pressed[0] && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.12f && TouchInput.touchX[0] <= (FrontArmiesGame.safeArea.g+0.94f+0.12f) * FrontArmiesGame.height)
            return;

        if (FrontArmiesGame.world.hud.glowing) return;
        if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) return;
        if (FrontArmiesGame.world.hud.collapsed) return;

        if (TouchInput.pressed[0] && TouchInput.pointerCount[0] >= 20)
        {
            attackMode = true;
            circleMode = true;
            gridVisible = false;

            // At a count of exactly 20 the circle starts: the selection is cleared, the start
            // sound plays and all four bounds take the current point. Later counts set boundLeft
            // and bottomMargin from startX and startY and grow the diameter.
            if (TouchInput.pointerCount[0] == 20)
            {
                circleRadius = 1;
                Unit.clearHighlights();
                Building.deselectAll();
                FrontArmiesGame.world.hud.clearSelection();
                AudioManager.playSound(AudioManager.SoundEffect.MULTISELECT_START.ordinal());
                boundLeft = boundRight = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
                boundTop = bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            } else
            {
                boundLeft = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
                bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
                // Example: with scale 0.06 the diameter grows by 0.5 per frame and stops at about
                // 16.7, reached about 32 frames after starting at 1.
                circleRadius += 0.03f / scale;
                if (circleRadius > 1f / scale) circleRadius = 1f / scale;
            }
        } else if (attackMode && TouchInput.touched[0])
        {
            boolean selectionMade = false;
            float endX = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;
            float endY = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2;

            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.localPlayer())
                {
                    float dist = (float) Math.sqrt((unit.posX - endX) * (unit.posX - endX) + (unit.posY - endY) * (unit.posY - endY));
                    // Compared with half the diameter: with circleRadius 6, a unit 2.9 units from
                    // the point is selected and one 3 units away is not.
                    if (circleRadius / 2 > dist)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                        UnitAnimation.spawn(unit.posX, unit.posY, UnitAnimation.AnimationType.HOLD);
                    }
                }
            }
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            // Also clears the HUD's actionSlot, which the rectangle selection does not do.
            FrontArmiesGame.world.hud.actionSlot = null;
            FrontArmiesGame.world.hud.refreshHighlights();
            TouchInput.reset();
        } else
        {
            attackMode = false;
            circleMode = false;
            gridVisible = false;
        }
    }

	/**
	 * Zoom handling with two paths: a two-finger pinch on touch input and the mouse wheel on mouse
	 * input. Both clamp scale to between fadeMin and fadeStep and call setOffset so that a chosen
	 * map point stays fixed. disabled is raised for the pinch and lowered only once no finger is
	 * pressed.
	 */
	public final void updateUnit() {
		if(attackMode){

			return;
		}

		if(FrontArmiesGame.world.hud.deployBlocked || FrontArmiesGame.world.hud.collapsed){

			return;
		}


		if (FrontArmiesGame.currentScreen.disabled) {

			return;
		}

		// middle bottom

		if (FrontArmiesGame.world.hud.animating || FrontArmiesGame.world.hud.unitMenuOpen) {
			if (TouchInput.pressed[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f
					&& TouchInput.touchX[0] > FrontArmiesGame.world.hud.selectionState * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.hud.selectionState * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth) {

				return;
			}
		}


		if (FrontArmiesGame.world.hud.ready){

			return;
		}

		if(FrontArmiesGame.currentScreen.lanPauseMenuOpen){

			return;
		}

		// if you move two fingers
		if (!FrontArmiesGame.scrollEnabled && TouchInput.pressed[0] && TouchInput.pressed[1]) {
			// The camera position in map units is taken before scale changes and restored with
			// setOffset, so the pinch zooms about the same map point.
			float px = -offsetX / scale;
			float py = -offsetY / scale;
			disabled = true;
			// pinch distance drives the zoom

			float dist = (float) Math.sqrt(((TouchInput.touchX[1] - TouchInput.touchX[0]) * (TouchInput.touchX[1] - TouchInput.touchX[0]) + (TouchInput.touchY[1] - TouchInput.touchY[0]) * (TouchInput.touchY[1] - TouchInput.touchY[0])));
			// When pointerCount[1] is 0, moveCost takes the current distance, so that frame's
			// scale change is zero.
			if (TouchInput.pointerCount[1] == 0) {
				moveCost = dist;
			}
			// Example: screen height 1000 and fingers moving 100 pixels further apart add 0.19 /
			// 1000 * 100 = 0.019 to scale.
			scale += 0.19f / FrontArmiesGame.height * (dist - moveCost);
			moveCost = dist;

			if (scale < fadeMin) {
				scale = fadeMin;
			} else if (scale > fadeStep) {
				scale = fadeStep;
			}

			setOffset(px, py);
			// mouse wheel zoom
		} else if (FrontArmiesGame.scrollEnabled && (TouchInput.scrollDelta > 0 || TouchInput.scrollDelta < 0)) {


			// The cursor position in map units, clamped to the map, is the anchor for the first
			// setOffset.
			boundLeft = GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);
			bottomMargin = GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);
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

			// scrollDelta above 0 lowers scale by 0.009 and below 0 raises it. Setting scrollDelta
			// to zero means one reported delta gives one step.
			if (TouchInput.scrollDelta > 0) {
				scale -= 0.009f;
			} else if (TouchInput.scrollDelta < 0) {
				scale += 0.009f;
			}

			TouchInput.scrollDelta = 0;

			if (scale < fadeMin) {
				scale = fadeMin;
			} else if (scale > fadeStep) {
				scale = fadeStep;
			}


			// After this first setOffset, the map points under the screen centre and under the
			// cursor are measured again. The camera is then set to twice the centre point minus
			// the cursor point: centre 20 and cursor 22 give 18.
			setOffset(px, py);

			float newDivideX = GameUtils.roundTo5Decimals(FrontArmiesGame.halfWidth / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);
			float newDivideY = GameUtils.roundTo5Decimals(FrontArmiesGame.halfHeight / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);

			boundLeft = GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);
			bottomMargin = GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2);


			px = newDivideX - boundLeft + newDivideX;
			py = newDivideY - bottomMargin + newDivideY;

			setOffset(px, py);

		} else if (!TouchInput.pressed[0] && !TouchInput.pressed[1]) {

			// Releasing both fingers lets taps, scrolling and selection work again.
			disabled = false;
		}
	}


	public final void incrementTick() {
		tick ++;
	}

	public final void checkTurnEnd() {


		// Survival only: the wave starts on the one tick equal to WaveSpawner.nextWaveTimer, so
		// that value must lie ahead of tick; updateVisibility sets it to tick + 240.
		if(!FrontArmiesGame.currentScreen.survivalMode) return;

		if(tick == WaveSpawner.nextWaveTimer) WaveSpawner.startWave();
	}



	public final void endMission(final boolean won) {
		// Runs once per session: raising locked makes later calls return at once and stops further
		// map input. It stops the music, records the result, clears selections and HUD state, then
		// plays the result sounds and updates statistics, progress and messages.
		if (locked) {
			return;
		}

		// Outside survival, a win, or any ending while world.map.nonMissionMap is set, lifts all
		// fog through resetVisibility.
		if(!FrontArmiesGame.currentScreen.survivalMode && (won || FrontArmiesGame.world.map.nonMissionMap))this.resetVisibility();


		AudioManager.stopMusic(FrontArmiesGame.world.map.musicTrack);
		missionWon = won;
		locked = true;


		Unit.clearHighlights();
		Building.deselectAll();
		FrontArmiesGame.world.hud.clearSelection();
		attackMode = false;
		circleMode = false;
		gridVisible = false;
		FrontArmiesGame.world.hud.deployBlocked = false;
		FrontArmiesGame.world.hud.deployActive = false;
		FrontArmiesGame.world.hud.baseY = 6.0f;
		FrontArmiesGame.world.hud.animating = false;
		FrontArmiesGame.world.hud.star1Scale = 1.0f;
		FrontArmiesGame.world.hud.star2Scale = 1.0f;
		FrontArmiesGame.world.hud.star3Scale = 1.0f;
		FrontArmiesGame.world.hud.glowing = false;


		if (won) {
			AudioManager.playSound(AudioManager.SoundEffect.WIN.ordinal());
			AudioManager.preloadSound(AudioManager.SoundEffect.STAR_REVEAL.ordinal());
			GamePrefs.incrementStatisticsWins();

			// Progress moves on only when the last finished mission is the one just before the
			// current one, so replaying an older mission changes nothing. Example: last done 4 and
			// current mission 5 raise maxMissionIndex and store it.
			if (!nonMissionMap && GamePrefs.getLastMissionDone() == FrontArmiesGame.currentScreen.currentMission - 1) {
				FrontArmiesGame.currentScreen.maxMissionIndex++;
				GamePrefs.setLastMissionDone(FrontArmiesGame.currentScreen.maxMissionIndex);
			}
			if (!nonMissionMap && !FrontArmiesGame.currentScreen.survivalMode && !FrontArmiesGame.currentScreen.lanMatch) {
				FrontArmiesGame.world.hud.showMessage(Localization.translate("mission_accomplished"), new Color(1f, 1f, 1f, 1f));
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_MISSION_ACCOMPLISHED.ordinal());

			}
		} else {
			// An ended survival run takes the lost path but plays the win sound and does not add
			// to the failure count.
			if (FrontArmiesGame.currentScreen.survivalMode) AudioManager.playSound(AudioManager.SoundEffect.WIN.ordinal());
			else { 
				AudioManager.playSound(AudioManager.SoundEffect.LOSE.ordinal());
				GamePrefs.incrementStatisticsFailures();
			}

			if (!nonMissionMap && !FrontArmiesGame.currentScreen.survivalMode && !FrontArmiesGame.currentScreen.lanMatch) {
				FrontArmiesGame.world.hud.showMessage(Localization.translate("mission_failed"), new Color(1f, 1f, 1f, 1f));
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_MISSION_FAILED.ordinal());

			}
		}
	}

	// =======================================================//

	public final int clampX(final int x) {
		// Clamps a column into 0 to mapWidth - 1 using the truncated width: with mapWidth 40, 45
		// becomes 39 and -3 becomes 0. clampY does the same for rows.
		if (x < 0) {
			return 0;
		} else if (x >= mapWidth) {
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
		// The parameters are step sizes, not positions, and they shadow the offset fields.
		for (final ScrollOffset e : observers) {
			e.move(offsetX, offsetY);
		}
	}

	// =======================================================//

	public final int computeMinX(final float offsetX) {
		// The visible columns sit around centre column -world.map.offsetX / world.map.scale, with
		// a half-width of (int(aspect / 0.102) + 2 + margin) / 20 / scale. Example: aspect 2.0
		// gives 19 + 2 = 21, and with margin 0 and scale 0.05 the half-width is 21 cells.
		// computeMaxX adds 3 instead of 2, one more column on the right.
		final int max = (int) (FrontArmiesGame.aspectRatio / 0.102f) + 2;
		return (int) Math.max(0, -FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale - (max + offsetX) / 20f / scale);
	}

	public final int computeMaxX(final float offsetX) {
		final int max = (int) (FrontArmiesGame.aspectRatio / 0.102f) + 3;
		return (int) Math.min(-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale + (max + offsetX) / 20f / scale, mapWidth);
	}

	public final int computeMinY(final float offsetY) {
		// Rows use fixed amounts of 11 below and 14 above the centre row before dividing by 20 and
		// scale; with scale 0.05 and margin 0 that is 11 and 14 rows.
		return (int) Math.max(0, -FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale - (offsetY + 11f) / 20f / scale);
	}

	public final int computeMaxY(final float offsetY) {
		return (int) Math.min(-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale + (offsetY + 14f) / 20f / scale, mapHeight);
	}

	// =======================================================//

	public boolean inBounds(float x, float y) {
		// Takes floats so tap coordinates can be tested before truncation: -0.5 fails here even
		// though casting it to int would give 0.
		return x >= 0 && y >= 0 && x < mapWidth && y < mapHeight;
	}

	public boolean isFreeLand(final int x, final int y) {
		// inBounds runs first, so the arrays are never indexed out of range. A cell passes only if
		// the terrain allows it and no building, unit or particle occupant holds it.
		return inBounds(x, y) && passable[x][y] && !Building.occupied[x][y] && ! Unit.groundOccupancy[x][y] && Particle3.crateGrid[x][y] == null;
	}

	public boolean isFreeWater(int x, int y) {
		// Same as isFreeLand but for water cells, and crates are not checked.
		return inBounds(x, y) &&  water[x][y] && !Building.occupied[x][y] && !Unit.groundOccupancy[x][y];
	}

	public boolean isClear(final int x, final int y) {
		// Only air occupancy matters here; terrain, buildings and ground units are ignored.
		return inBounds(x, y) && !Unit.airOccupancy[x][y];
	}
}
