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

    public static final int   MARKER_POOL_SIZE = 100;

	static enum GameMode {
		IDLE,
		HIGHLIGHT,
		ATTACKING,
		EDIT;
	}

	/**
	 * This is static, so one mode is shared by every BattleSession, and changing it changes the
	 * markers all of them draw on the player's turn.
	 */
	public static GameMode mode = GameMode.IDLE;

    int    tick;
	/**
	 * mapWidth and mapHeight are cell counts held as floats. The loops compare int indices against
	 * them, so a fractional value rounds the count up: 10.5 runs indices 0..10. terrainType and
	 * tileVariants must cover that many cells.
	 */
    public float  mapWidth, mapHeight;
    public int    currentPlayer;
	/**
	 * Offsets are in screen units scaled by zoom; mapWidth and mapHeight are in map units.
	 */
    float  offsetX, offsetY;
    public float  scale;
    public String mapName;
  // Map cell under the last tap.
    float  bottomMargin, boundLeft, boundRight, boundTop;
	/**
	 * Indexed [x][y], column first, unlike terrainType.
	 */
    public int[][]     tileVariants;
    public boolean     locked;
	/**
	 * Indexed [y][x], row first.
	 */
    public int[][]     terrainType;
    public int[][]     elevation;
    public boolean[][] passable;
    public boolean[][] impassable;
  // Cells on which a tap cannot select or target anything.
    public boolean[][] blockedCells;
    public boolean[][] seen;
  // Per-cell value; a positive one lets a tap on empty ground show the attack marker.
    public int[][]     costGrid;
    public List<SpriteEffect> markers;
    public boolean initialized;
    public boolean levelComplete;
    public int     musicTrack;
    public boolean gameOver;
    public boolean missionWon;
    public boolean fogEnabled;
    public List<Point> neighbors;
    public boolean needsRedraw;
    public List<ScrollOffset> observers;
    public List<Point> spawnCells;
    public float scale2;
    public boolean hasChanges;

    float    visionRange;
    private float    moveCost;
  // While any of these is set, taps on the map are ignored.
    private boolean  disabled;
    private boolean  bonusShown;
    private boolean  attackMode;
    private boolean  circleMode;
    private boolean  gridVisible;
    private float    circleRadius;
    private float    fadeStep;
    private float    fadeMin;

    public static void resetMode() {
        mode = GameMode.HIGHLIGHT;
    }

    /**
     * The blockedCells parameter shadows the field, so callers choose which grid masks the eight
     * surrounding cells.
     */
    private final List<Point> neighborsOf(Point point, boolean[][] blockedCells) {
        List<Point> cells = new ArrayList<Point>();

        Point neighbor = new Point(point.x - 1, point.y);
        // isOpen checks bounds before any array read, so it has to stay ahead of the blockedCells
        // lookup.
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x - 1, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y - 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        neighbor = new Point(point.x + 1, point.y + 1);
        if (isOpen(neighbor) && !blockedCells[neighbor.x][neighbor.y]) {
            cells.add(neighbor);
        }

        // The eight neighbours are shuffled with a fresh seed on each call, so callers must not
        // rely on their order.
        Collections.shuffle(cells, new Random(GameUtils.randomInRange(0, 10000)));
        return cells;
    }

    private final boolean isOpen(Point point) {
        return isInside(point.x, point.y)
                && passable[point.x][point.y]
                && !Building.occupied[point.x][point.y];
    }

    public final void render() {
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        FrontArmiesGame.batch.setBlendFunction(1, 771);
        SpriteRenderUtil.drawTile(
                Assets.Sprite.boardBackdrop,
                (mapWidth / 2.0f - 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panX + offsetX,
                FrontArmiesGame.world.mapState.scale * 0.0f + FrontArmiesGame.world.panY + offsetY,
                FrontArmiesGame.world.mapState.scale * mapWidth,
                FrontArmiesGame.world.mapState.scale * mapHeight);
        FrontArmiesGame.batch.setBlendFunction(770, 771);

        if (FrontArmiesGame.world.session.highlightsVisible) {
            // col steps by 2, and odd rows shift one column, so highlights fall on a checkerboard
            // of alternate cells.
            for (int col = 0; col < mapWidth; col += 2) {
                for (int row = 0; row < mapHeight; row++) {
                    if (containsPoint(col, row, 0.0f) && !blockedCells[col][row]) {
                        // odd rows are shifted by one column
                        int shift = !GameUtils.isEven(row) ? 1 : 0;
                        SpriteRenderUtil.drawTile(
                                Assets.Sprite.highlightTile,
                                (shift + col) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panX + offsetX,
                                row * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.panY + offsetY,
                                FrontArmiesGame.world.mapState.scale,
                                FrontArmiesGame.world.mapState.scale);
                    }
                }
            }
        }

        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public boolean containsPoint(float x, float y, float margin) {
        if (y < FrontArmiesGame.world.mapState.computeMinY(margin)) {
            return false;
        }
        if (y > FrontArmiesGame.world.mapState.computeMaxY(margin)) {
            return false;
        }
        // visionRange widens only the horizontal bounds. The vertical test uses the margin alone.
        if (x < FrontArmiesGame.world.mapState.computeMinX(visionRange + margin)) {
            return false;
        }
        return !(x > FrontArmiesGame.world.mapState.computeMaxX(margin + visionRange));
    }

    public final void resetVisibility() {
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                blockedCells[col][row] = false;
                seen[col][row] = false;
            }
        }
        // This sets gameOver as well as clearing both grids.
        gameOver = true;
    }

    public void initialize(int trackIndex, boolean reload) {
        // Wider screens get a larger horizontal allowance: an aspect ratio of 2.1 gives 2.0, and
        // anything above 2.4 gives 6.0.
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

        currentPlayer = trackIndex;
        tick = 0;
        // The grids below are sized from mapWidth and mapHeight and read terrainType, so they are
        // built after this call.
        FrontArmiesSetup.loadLevel(trackIndex, false);

        spawnCells = new ArrayList<Point>();
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                // terrainType is indexed [row][col], unlike every grid this class builds, which is
                // [col][row]. Keep the swap when adding new scans.
                if (terrainType[row][col] == TypeFlags.TypeFlag.TYPE_95.code) {
                    spawnCells.add(new Point(col, row));
                }
            }
        }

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

        markers = new ArrayList<SpriteEffect>();

        // On reload, passable, impassable, blockedCells and seen keep their earlier contents. Only
        // the other grids are rebuilt.
        if (!reload) {
            passable = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    passable[col][row] = TypeFlags.isTerrain(terrainType[row][col]);
                }
            }

            impassable = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    impassable[col][row] = TypeFlags.isBuilding(terrainType[row][col]);
                }
            }

            blockedCells = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    // Every cell starts blocked, and render draws no highlight on blocked cells.
                    blockedCells[col][row] = true;
                }
            }

            seen = new boolean[(int) mapWidth][(int) mapHeight];
            for (int col = 0; col < mapWidth; col++) {
                for (int row = 0; row < mapHeight; row++) {
                    seen[col][row] = false;
                }
            }
        }

        costGrid = new int[(int) mapWidth][(int) mapHeight];
        for (int col = 0; col < mapWidth; col++) {
            for (int row = 0; row < mapHeight; row++) {
                // Cost is 40 for these three types, 20 for the next three and 0 for all other
                // terrain.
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
        // The scale value depends on whether scrolling is enabled.
        if (!FrontArmiesGame.scrollEnabled) {
            scale = 0.06f;
        } else {
            scale = 0.045f;
        }

        finishSetup(reload);
        selectMusic(trackIndex);

        observers = new ArrayList<ScrollOffset>();
        // The observer pool is filled only in ATTACKING mode. In every other mode the list stays
        // empty.
        if (mode == GameMode.ATTACKING) {
            for(int i = 0; i < MARKER_POOL_SIZE; i++) {
                observers.add(new ScrollOffset());
            }
        }
    }


	public final void render(boolean playerTurn) {
		// Integer truncation can leave the buffer partly unused. With bufferSize 1000 and mapWidth
		// 12, tileSize is 83, and 12 * 83 = 996 leaves 4 pixels empty. Tiles are square and sized
		// from mapWidth alone, so mapHeight has no effect here. If mapWidth exceeds bufferSize,
		// tileSize becomes 0 and every draw has zero size.
		int tileSize = (int) (Textures.bufferSize / mapWidth);

		// The batch picks up its projection in begin(), so the buffer-sized matrix must be set
		// before Display.batch.begin() below. Editing it in place after begin() would not reach
		// the draws already under way.
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Textures.bufferSize, Textures.bufferSize);

		// Buffer A
		Textures.bufferA.begin();
		Display.batch.begin();

		// Clear
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// Map
		Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
		for (int y = 0; y < mapHeight; ++y) {
			// The else-if chain stops at the first code that matches. A code matching no branch
			// draws nothing, so that cell stays transparent from the clear. ROAD_MARKED cells get
			// their road sprite here and their marker in the pass after this loop.
			for (int x = 0; x < mapWidth; ++x) {

				// Grouped tiles pick one of three sprites by their variant code
				if (terrainType[y][x] == Terrain.TypeFlag.ROAD_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_3.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_4.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_5.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_6.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_7.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_8.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_9.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_TINTED.code ||
						terrainType[y][x] == Terrain.TypeFlag.ROAD_MARKED.code) {
					// tileVariants is indexed [x][y], the reverse of terrainType[y][x], and every
					// variant lookup in this loop uses that order. Code 0 picks the first sprite
					// of the group and 1 the second. Any other value, including negatives, picks
					// the third.
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_0 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_1 : Textures.Sprite.SPRITE_TERRAIN_2;

					// The red tint is applied only on the player's turn.
					if (playerTurn && terrainType[y][x] == Terrain.TypeFlag.ROAD_TINTED.code) {
						Display.batch.setColor (1.0f, 0.0f, 0.0f, 1.0f);
					}

					// The negative height flips the sprite vertically. It is anchored at the
					// cell's upper edge (y * tileSize + tileSize) and drawn down to y * tileSize.
					// With tileSize 32, cell (2, 3) covers x 64..96 and y 96..128. Every draw into
					// both buffers uses this same anchor and sign, so the two layers line up cell
					// for cell.
					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

					// The batch keeps its colour for all later draws, so it goes back to white at
					// once. Otherwise every following tile would be tinted red as well.
					if (playerTurn && terrainType[y][x] == Terrain.TypeFlag.ROAD_TINTED.code) {
						Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
					}

				} else if (terrainType[y][x] == Terrain.TypeFlag.BUILDING_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.BUILDING_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.BUILDING_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_3 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_4 : Textures.Sprite.SPRITE_TERRAIN_5;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.MOUNTAIN_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.MOUNTAIN_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.MOUNTAIN_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_6 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_7 : Textures.Sprite.SPRITE_TERRAIN_8;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.FOREST_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.FOREST_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.FOREST_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_9 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_10 : Textures.Sprite.SPRITE_TERRAIN_11;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.WATER_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.WATER_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.WATER_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_12 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_13 : Textures.Sprite.SPRITE_TERRAIN_14;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_1.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_1.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_2.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_2.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_3.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_3.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_4.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_4.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_5.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_5.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_6.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_6.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_7.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_7.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_8.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_8.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_9.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_9.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_10.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_10.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_11.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_11.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_12.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_12.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_13.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_13.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_14.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_14.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_15.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_15.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_16.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_16.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_17.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_17.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_18.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_18.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_19.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_19.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_20.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_20.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_21.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_21.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_22.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_22.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_23.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_23.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_24.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_24.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_25.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_25.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_26.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_26.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_27.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_27.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_28.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_28.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_29.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_29.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_30.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_30.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_31.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_31.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_32.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_32.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_33.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_33.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_34.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_34.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_35.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_35.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_36.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_36.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_37.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_37.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_38.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_38.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_39.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_39.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_40.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_40.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_41.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_41.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_42.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_42.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_43.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_43.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_44.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_44.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_45.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_45.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_46.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_46.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_47.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_47.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_48.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_48.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_49.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_49.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_50.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_50.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_51.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_51.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_52.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_52.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_53.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_53.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_54.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_54.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_55.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_55.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_56.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_56.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_57.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_57.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_58.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_58.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_59.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_59.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_60.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_60.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_61.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_61.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_62.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_62.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_63.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_63.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_64.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_64.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_65.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_65.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.ISLAND_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.ISLAND_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.ISLAND_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_15 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_16 : Textures.Sprite.SPRITE_TERRAIN_17;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.FIELD_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.FIELD_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.FIELD_3.code) {
					int code = tileVariants[x][y];
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_18 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_19 : Textures.Sprite.SPRITE_TERRAIN_20;

					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_66.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_66.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_67.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_67.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_68.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_68.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_69.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_69.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_70.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_70.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_71.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_71.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_72.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_72.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_73.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_73.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_74.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_74.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_75.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_75.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_76.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_76.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_77.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_77.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_78.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_78.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_79.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_79.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_80.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_80.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_81.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_81.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				} else if (terrainType[y][x] == Terrain.TypeFlag.TILE_82.code) {
					Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_TILE_82.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

				}
			}
		}

		// Markers go in a separate pass so they land above every tile, including neighbours drawn
		// later in the first loop. A marker extends over the rows below its own cell, and in the
		// first loop those tiles would cover it.
		if (playerTurn) {
			Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			for (int y = 0; y < mapHeight; ++y) {
				for (int x = 0; x < mapWidth; ++x) {
					if (terrainType[y][x] == Terrain.TypeFlag.ROAD_MARKED.code) {
						// HIGHLIGHT and ATTACKING have their own marker sprites. Every other mode,
						// IDLE included, falls through to the EDIT sprite.
						Textures.Sprite sprite = mode == GameMode.HIGHLIGHT ? Textures.Sprite.SPRITE_MARKER_HIGHLIGHT : mode == GameMode.ATTACKING ? Textures.Sprite.SPRITE_MARKER_ATTACKING : Textures.Sprite.SPRITE_MARKER_EDIT;
						// The marker is two tiles tall. It is anchored half a tile above the
						// cell's lower edge and drawn downward. With tileSize 32 and y 3 it covers
						// y 48..112, which reaches 1.5 tiles into the rows below. tileSize / 2 is
						// integer division, so an odd tileSize of 33 gives an offset of 16.
						Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize - tileSize / 2, tileSize, -tileSize * 2);
					}
				}
			}

		} else {
			Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			// On the opponent's turn markers must be non-null. An empty list simply draws no
			// overlay.
			for (SpriteEffect marker : markers) {
				marker.draw(tileSize);
			}

		}

		// The batch must end before the framebuffer does. end() flushes the queued sprites, and
		// they land in whichever framebuffer is bound at that moment.
		Display.batch.end();
		Textures.bufferA.end();

		// Buffer B
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Textures.bufferSize, Textures.bufferSize);
		// Buffer B ignores terrain and places SPRITE_BUFFER in every cell, using the same flipped
		// placement as buffer A.
		Textures.bufferB.begin();
		Display.batch.begin();

		// The clear is again transparent, so pixels outside the tiled area carry alpha 0.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

		for (int y = 0; y < mapHeight; ++y) {
			for (int x = 0; x < mapWidth; ++x) {
				Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_BUFFER.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);
			}
		}
		Display.batch.end();
		Textures.bufferB.end();

		// This restores the display-sized projection. It takes effect at the next begin(), so
		// drawing done after render() is back in screen pixels.
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Display.width, Display.height);
	}

    public void renderHighlightLayer() {
        // Runs only once per raised flag, since the flag is cleared here and this method never
        // sets it again.
        if (!initialized) return;
        initialized = false;
        // Integer cell size truncates, so a 1024 px buffer over a 30-wide map gives 34 px cells
        // and leaves 4 px unused at the right and top.
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        // The batch draws into the offscreen buffer in buffer pixels here, so the screen
        // projection must be restored at the end or later screen draws land in buffer coordinates.
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferD.begin();
        FrontArmiesGame.batch.begin();
        // The buffer is cleared to transparent, so cells with cost 0 or below stay see-through.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                // Grids are indexed [x][y].
                if (costGrid[x][y] <= 0) continue;
                int elev = elevation[x][y];
                if (elev == 0) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_0);
                } else if (elev == 1) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_1);
                } else if (elev == 2) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_2);
                } else if (elev == 3) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_3);
                } else if (elev == 4) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_4);
                } else if (elev == 5) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_5);
                } else if (elev == 6) {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_6);
                } else {
                    FrontArmiesGame.batch.setColor(Army.ELEVATION_COLOR_OTHER);
                }
                // Costs above 25 use the hill sprites. Variants other than 0 and 1 fall through to
                // the third sprite, as do elevations outside 0..6 to the catch-all color.
                if (costGrid[x][y] > 25) {
                    int variant = tileVariants[x][y];
                    if (variant == 0) {
                        // Starting at the cell's top edge with a negative height draws the region
                        // flipped vertically inside its own cell.
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HILL_0.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else if (variant == 1) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HILL_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.HILL_2.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    }
                } else {
                    int variant = tileVariants[x][y];
                    if (variant == 0) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.PLAIN_0.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else if (variant == 1) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.PLAIN_1.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    } else {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.PLAIN_2.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                    }
                }
            }
        }
        FrontArmiesGame.batch.end();
        Assets.bufferD.end();
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
    }

    public void renderFogLayer() {
        // Runs only once per raised flag, which is cleared here.
        if (!gameOver) return;
        gameOver = false;
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferC.begin();
        FrontArmiesGame.batch.begin();
        // The marks are reset on every pass, so no cell keeps its state from an earlier fog pass.
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                seen[x][y] = false;
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Blocked cells get an opaque fog tile, free cells next to a blocked one a lighter one.
        for (int y = 0; y < mapWidth; y++) {
            for (int x = 0; x < mapWidth; x++) {
                if (blockedCells[x][y]) {
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 1f);
                    FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                } else {
                    // The seen mark lets a free cell take at most one light fog tile even when
                    // several neighbours are blocked. Overlapping 0.7-alpha tiles would otherwise
                    // stack darker.
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 0.7f);
                    // The isInside check keeps neighbour lookups on edge cells within the arrays.
                    if (!seen[x][y] && isInside(x + 1, y) && blockedCells[x + 1][y]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && isInside(x - 1, y) && blockedCells[x - 1][y]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && isInside(x, y + 1) && blockedCells[x][y + 1]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                    if (!seen[x][y] && isInside(x, y - 1) && blockedCells[x][y - 1]) {
                        FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                        seen[x][y] = true;
                    }
                }
            }
        }
        FrontArmiesGame.batch.end();
        Assets.bufferC.end();
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
    }

    public void setOffset(float offsetX, float offsetY) {
        // Stores the offset negated and in scaled units, so an offset of 2 at scale 32 becomes
        // -64.
        this.offsetX = -offsetX * this.scale;
        this.offsetY = -offsetY * this.scale;
    }

    public final void advanceScaleAnimation() {
        // Keeps scale2 cycling between 0 and 1, one full cycle taking about 200 calls.
        this.scale2 += 0.005F;
        if (this.scale2 > 1.0f) {
            this.scale2 -= 1.0f;
        }
    }

    public final void updateScrollOffsets() {
        for (ScrollOffset observer : this.observers) {
            observer.update();
        }
    }

    public void flushRedraw() {
        if (!needsRedraw) return;
        // The flag is cleared before rendering, so a redraw requested during render survives until
        // the next call.
        needsRedraw = false;
        render(false);
    }

    public final void drawFrame() {
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The frame is one cell larger than the map on each axis and shifts with scale2.
        SpriteRenderUtil.drawRegion(
            Assets.Sprite.FRAME,
            (mapWidth / 2 - 1.0f + scale2) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + offsetX,
            (scale2 + -1.0f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.mapState.scale * (mapWidth + 1.0f),
            FrontArmiesGame.world.mapState.scale * (mapHeight + 1.0f)
        );
    }

    public final void drawBackdrop() {
        SpriteRenderUtil.drawRegion(
            Assets.Sprite.BACKDROP,
            ((mapWidth / 2.0f) - 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + offsetX,
            FrontArmiesGame.world.mapState.scale * 0.0f + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.mapState.scale * mapWidth,
            FrontArmiesGame.world.mapState.scale * mapHeight
        );
    }

    public final void drawUnitMarker(Point point) {
        // Points outside the map, with no margin, draw nothing.
        if (!containsPoint(point.x, point.y, 0.0f)) return;
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // EDIT and IDLE both show the idle marker.
        Assets.Sprite marker = mode == GameMode.HIGHLIGHT ? Assets.Sprite.UNIT_HIGHLIGHT :
            mode == GameMode.ATTACKING ? Assets.Sprite.UNIT_ATTACK :
            Assets.Sprite.UNIT_IDLE;
        // The marker is 1.5 cells wide and 3 cells tall.
        SpriteRenderUtil.drawRegion(
            marker,
            (point.x + 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.mapState.offsetX - FrontArmiesGame.world.mapState.scale / 2,
            (point.y - 1.25f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.mapState.scale * 0.5f / 2 + FrontArmiesGame.world.mapState.offsetY - FrontArmiesGame.world.mapState.scale / 2,
            FrontArmiesGame.world.mapState.scale * 1.5f,
            FrontArmiesGame.world.mapState.scale * 2 * 1.5f
        );
    }

	public final void draw() {
        // The batch colour carries over between draws, so reset it before the grid.
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(
				Assets.Sprite.gridTile,
				(mapWidth / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
				(0 + 0) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
				(mapWidth) * FrontArmiesGame.world.mapState.zoom,
				(mapHeight) * FrontArmiesGame.world.mapState.zoom
		);
        if (attackMode && gridVisible) {
            SpriteRenderUtil.drawTile(
                    Assets.Sprite.cursorRing,
                    (right - (right - left) / 2 - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
                    (top) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
                    (right - left) * FrontArmiesGame.world.mapState.zoom,
                    -(top - bottom) * FrontArmiesGame.world.mapState.zoom
            );
            // Four 0.01-wide shadow strips outline the ring's box. Negative heights draw downward
            // from top.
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
			// Translucent black pass under the range tile.
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.3f);
			SpriteRenderUtil.drawTile(
					Assets.Sprite.attackTile,
					(left - 0.5f) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panX + offsetX,
					(bottom + radius / 2) * FrontArmiesGame.world.mapState.zoom + FrontArmiesGame.world.panY + offsetY,
					radius * FrontArmiesGame.world.mapState.zoom,
					-radius * FrontArmiesGame.world.mapState.zoom
			);
            // Restore full colour, or the range tile and later draws stay darkened.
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

	public void updateAll() {
		// A null observers list throws here.
		for (ScrollOffset scrollOffset: observers) {
			scrollOffset.draw();
		}
	}

	public final void updateMovement() {
		if (disabled) return;
		if (attackMode) return;
		if (FrontArmiesGame.world.battle.selectionActive || FrontArmiesGame.world.battle.unitMoving) return;
		if (FrontArmiesGame.currentScreen.menuOpen) return;
		if (!FrontArmiesGame.scrollEnabled) {
			// Any of these unit states makes a touch in the bottom 15% of the screen, inside a
			// band centred on the screen, do nothing here. The band's half-width is unitX * 0.15 *
			// height. With height 1000 and unitX 2, that is 300 px either side of centre.
			if ((FrontArmiesGame.world.battle.targetInRange || FrontArmiesGame.world.battle.enemyNear || FrontArmiesGame.world.battle.allyNear || FrontArmiesGame.world.battle.unitMoving) && TouchInput.touchY[0] > (FrontArmiesGame.height * .85f) && TouchInput.touchX[0] > ((FrontArmiesGame.world.battle.unitX * -0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth) && TouchInput.touchX[0] < ((FrontArmiesGame.world.battle.unitX * 0.15f) * FrontArmiesGame.height + FrontArmiesGame.halfWidth)) {
				return;
			}
		}
		if (FrontArmiesGame.world.battle.turnOver) return;
		if (FrontArmiesGame.currentScreen.dialogOpen) return;
		float dX, dY;
		if (!FrontArmiesGame.scrollEnabled) {
			// Dividing by screen height makes the drag distance the same fraction of the screen at
			// any resolution.
			dX = TouchInput.dragDeltaX[0] / FrontArmiesGame.height;
			dY = TouchInput.dragDeltaY[0] / FrontArmiesGame.height;
			// A drag of more than 0.8% of the screen height sets the flag. It is cleared only once
			// the touch is released, so a slow drag keeps it set.
			if (Math.abs(dX) > 0.008f || Math.abs(dY) > 0.008f) {
				bonusShown = true;
			} else if (!TouchInput.touchDown[0]) {
				bonusShown = false;
			}
		} else {
			// Scroll when the cursor is near a screen edge
			dX = 0;
			dY = 0;
			// A cursor within 10 px of an edge moves the map 40 px per call. Moving to the left or
			// bottom edge raises the offset.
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
		// Clamp in map units: offset divided by zoom stays within [-mapWidth, 0]. With mapWidth 20
		// and zoom 2, offsetX is held within [-40, 0].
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
		notifyListeners(x, y);
	}

  /**
   * Handles a tap on the battle map: selects a unit or building, or orders the selected units
   * to move or attack. In online games the orders are queued as lobby commands instead.
   */
  public final void handleTap() {
    if (disableControlsLatch) return;
    if (bonusScreenLatchRight) return;
    if (attackModeLatchBottom) return;
    if (Game.gameplay.controls.aiTurn || Game.gameplay.controls.replaying) return;
    if (Game.gameplay.controls.gameOver) return;
    if (Game.currentScreen.menuPaused) return;
    // While zooming, ignore taps on the zoom control at the bottom centre. Its half-width is 0.15
    // × zoomFactor × screen height around the screen centre.
    if ((Game.gameplay.controls.zoomDragging || Game.gameplay.controls.zoomAnimating) && TouchInput.pressed[0] && TouchInput.touchY[0] > (0.85f - Game.saveData.lowRatio) * Game.height && TouchInput.touchX[0] > Game.gameplay.controls.zoomFactor * -0.15f * Game.height + Game.halfWidth && TouchInput.touchX[0] < Game.gameplay.controls.zoomFactor * 0.15f * Game.height + Game.halfWidth) {
      return;
    }
    // Taps on the HUD panels are ignored. Their regions differ depending on mainMenu.
    if (!Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] >= Game.height * 0.2f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.15f) * Game.height && TouchInput.touchY[0] <= Game.height * 0.5f) {
      return;
    }
    if (Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] >= Game.height * 0.2f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.075f) * Game.height && TouchInput.touchY[0] <= Game.height * 0.35f) {
      return;
    }
    if (Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] <= Game.height * 0.06f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.57f + 0.06f) * Game.height) {
      return;
    }
    if (!Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] <= Game.height * 0.12f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.94f + 0.12f) * Game.height) {
      return;
    }
    if (battleEnded) return;
    if (Game.gameplay.controls.showLobby) return;
    if (Game.currentScreen.atmosphereAutoDim) return;
    if (Game.gameplay.controls.deployReveal) return;
    // Every earlier screen-region check already required the press, so this only guards the
    // flag-based early exits.
    if (!TouchInput.pressed[0]) return;
    // Screen-to-map conversion: divide by screen height and map scale, remove the camera offset,
    // then shift so the screen centre maps to the origin. Example: height 1000, width 2000, scale
    // 0.05, offsetX 0, touchWorldX 1500 gives 30 - 0 - 20 = 10. The result is fractional and can
    // fall outside the map.
    boundRight = GameUtils.roundTo5Decimals(TouchInput.touchWorldX[0] / Game.height / Game.gameplay.mapState.scale - offsetX / Game.gameplay.mapState.scale - Game.width / Game.height / Game.gameplay.mapState.scale / 2.0f);
    // Same conversion for Y. Here height / height is 1, so the centring term is just 1 / scale /
    // 2.
    boundTop = GameUtils.roundTo5Decimals(TouchInput.touchWorldY[0] / Game.height / Game.gameplay.mapState.scale - offsetY / Game.gameplay.mapState.scale - Game.height / Game.height / Game.gameplay.mapState.scale / 2.0f);
    // Taps outside the map can never select anything. They become a move order when units are
    // selected, or else only a tap marker.
    if (boundRight < 0.0f || boundRight >= mapWidth || boundTop < 0.0f || boundTop >= mapHeight) {
      if (Unit.anyHighlighted()) {
        // Off the map the order uses the whole-cell indices from clampX/clampY rather than the raw
        // fractional position used by the in-map orders.
        int realRow = clampX((int) boundRight);
        int realCol = clampY((int) boundTop);
        String cmd = "";
        for (Unit u : Game.gameplay.units) {
          if (!u.highlighted) continue;
          if (!Game.currentScreen.online) {
            u.moveOrAttack(realRow, realCol, null, null);
            continue;
          }
          // Command format is code;unitId;x;y;targetUnitId;targetBuildingId;* with -1 for no
          // target. One command per selected unit is appended, so the whole tap goes out in a
          // single queueCommand call.
          cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(realRow) + ";" + String.valueOf(realCol) + ";-1;-1;*";
        }
        // cmd stays empty offline or when no highlighted unit matched, so nothing is queued then.
        if (Game.currentScreen.online && !cmd.equals("")) {
          MultiplayerLobby.queueCommand(cmd);
        }
        // The marker is drawn at the raw tap position, not at the clamped cell the units were sent
        // to.
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
        AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        return;
      }
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    // With units selected, the tapped object decides whether this re-selects, attacks or moves.
    if (Unit.anyHighlighted()) {
      Unit targetU = Unit.unitAt(boundRight, boundTop);
      // Tapping one of your own units replaces the whole selection with that unit.
      if (targetU != null && targetU.ownerPlayer == Players.currentPlayer()) {
        Unit.clearHighlights();
        Building.clearRedrawFlags();
        targetU.highlighted = true;
        Game.gameplay.controls.refreshHighlights();
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
        UnitAnimation.spawn(targetU.posX, targetU.posY, UnitAnimation.AnimationType.UPGRADE);
      } else if (targetU != null && targetU.ownerPlayer != Players.currentPlayer()) {
        // An enemy unit on a blocked cell cannot be targeted. The tap becomes a plain move to that
        // spot instead.
        if (!blockedCells[(int) boundRight][(int) boundTop]) {
          boolean canRangedAttack = false;
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted && u.useBombersBoost) {
              canRangedAttack = true;
              break;
            }
          }
          // Attacking needs at least one selected unit with useBombersBoost, and the target must
          // not be on otherPlayer's team. Otherwise the tap just selects the enemy unit.
          if (canRangedAttack && targetU.teamId != Players.otherPlayer()) {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  u.moveOrAttack(boundRight, boundTop, targetU, null);
                  continue;
                }
                // In-map online orders send the fractional tap position, unlike the clamped
                // integers used off the map.
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";" + String.valueOf(targetU.unitId) + ";-1;*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
            targetU.startSmoke();
            AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
          } else {
            Unit.clearHighlights();
            Building.clearRedrawFlags();
            targetU.highlighted = true;
            Game.gameplay.controls.refreshHighlights();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
          }
        } else {
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        }
      } else {
        Building targetB = Building.at(boundRight, boundTop);
        // A SERVICE_DEPOT of otherPlayer's team gets its own command code 129, carrying only unit
        // and building ids.
        if (targetB != null && targetB.type == Building.BuildingType.SERVICE_DEPOT && targetB.teamId == Players.otherPlayer()) {
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.attackTarget = targetB;
                u.attackPending = true;
                u.attackBuilding(targetB);
                continue;
              }
              cmd = cmd + "129;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.buildingId) + ";*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          targetB.startFlashing();
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          UnitAnimation.spawn(targetB.x + targetB.type.pixelOffsetX, targetB.y + targetB.type.pixelOffsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        } else if (targetB != null && targetB.ownerPlayer == Players.currentPlayer()) {
          // Units are sent into your own refinery only when all your units are idle. Otherwise the
          // tap falls through and selects the refinery.
          if (Unit.allPlayerUnitsIdle() && targetB.type == Building.BuildingType.REFINERY) {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  u.moveTarget = targetB;
                  u.moving = true;
                  u.pathPending = true;
                  u.followPath();
                  continue;
                }
                cmd = cmd + "104;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.buildingId) + ";*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            targetB.startFlashing();
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            UnitAnimation.spawn(targetB.x + targetB.type.pixelOffsetX, targetB.y + targetB.type.pixelOffsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
            // Return so the refinery order does not also clear the selection below.
            return;
          }
          Unit.clearHighlights();
          Building.clearRedrawFlags();
          targetB.highlighted = true;
          Game.gameplay.controls.selectBuilding(targetB);
          AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
        } else if (targetB != null && targetB.ownerPlayer != Players.currentPlayer()) {
          if (!blockedCells[(int) boundRight][(int) boundTop]) {
            boolean canAttackB = false;
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted && u.useBombersBoost) {
                canAttackB = true;
                break;
              }
            }
            // Same attack rule as for enemy units: a bombers-boost unit is needed, and
            // otherPlayer's team is excluded.
            if (canAttackB && targetB.teamId != Players.otherPlayer()) {
              String cmd = "";
              for (Unit u : Game.gameplay.units) {
                if (u.highlighted) {
                  if (!Game.currentScreen.online) {
                    u.moveOrAttack(boundRight, boundTop, null, targetB);
                    continue;
                  }
                  cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;" + String.valueOf(targetB.buildingId) + ";*";
                }
              }
              if (Game.currentScreen.online && !cmd.equals("")) {
                MultiplayerLobby.queueCommand(cmd);
              }
              UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
              targetB.startFlashing();
              AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
            } else {
              Unit.clearHighlights();
              Building.clearRedrawFlags();
              Game.gameplay.controls.clearSelection();
              targetB.highlighted = true;
              if (targetB.ownerPlayer == Players.currentPlayer()) {
                Game.gameplay.controls.selectBuilding(targetB);
              } else {
                Game.gameplay.controls.selectedTarget = null;
              }
              AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            }
          } else {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  u.moveOrAttack(boundRight, boundTop, null, null);
                  continue;
                }
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
          }
        } else {
          // Empty ground: the move is issued first. The check below only picks which marker and
          // sound to show.
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          // The attack marker shows only on an unblocked cell with a positive cost while all your
          // units are idle. The order sent above is still a plain move.
          if (!blockedCells[(int) boundRight][(int) boundTop] && costGrid[(int) boundRight][(int) boundTop] > 0 && Unit.allPlayerUnitsIdle()) {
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
    // Nothing was selected, so any leftover selection state is cleared before choosing a new one.
    Unit.clearHighlights();
    Building.clearRedrawFlags();
    Game.gameplay.controls.clearSelection();
    // A blocked cell selects nothing and leaves the selection empty. Only the tap marker is shown.
    if (blockedCells[(int) boundRight][(int) boundTop]) {
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    // Units take precedence over buildings on the same cell.
    Unit currentUnit = Unit.unitAt(boundRight, boundTop);
    if (currentUnit != null) {
      currentUnit.highlighted = true;
      Game.gameplay.controls.selectedTarget = null;
      Game.gameplay.controls.refreshHighlights();
      // Enemy units can be highlighted for viewing too, but only your own get the selection
      // effect.
      if (currentUnit.ownerPlayer == Players.currentPlayer()) {
        UnitAnimation.spawn(currentUnit.posX, currentUnit.posY, UnitAnimation.AnimationType.UPGRADE);
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
      } else {
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      }
    } else {
      Building currentBld = Building.at(boundRight, boundTop);
      if (currentBld != null) {
        currentBld.highlighted = true;
        if (currentBld.ownerPlayer == Players.currentPlayer()) {
          Game.gameplay.controls.selectBuilding(currentBld);
        } else {
          Game.gameplay.controls.selectedTarget = null;
        }
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      } else {
        Game.gameplay.controls.selectedTarget = null;
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
        AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      }
    }
  }

		/** Picks the starting music track from the given number */
		public final void selectMusic(int frame) {

				int track;
				// Frames from 10000 up are shifted down by 10000 before the track is picked, so
				// 10003 picks the same track as 3.
				if (frame >= 10000) {
            track = frame - 10000;
        } else {
						track = frame;
				}

				// Reduces the value to at most 5; 12 becomes 7 and then 2. Exactly 5 is not
				// reduced, and 5 or any negative value falls to the default track.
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

				// Each scan keeps two flags: one for the current owner, and one for any side that
				// is not the opponent. A scan stops early once both are set.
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

				// Losing every unit and non-wall building counts as finished, whatever the other
				// sides still hold.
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

				// The loss check comes first in every branch, so losing everything ends the
				// mission as a loss even when the win condition also holds.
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
						if (!friendlyUnitExists && !friendlyStructureExists) {
                endMission(false);
            } else if (!anyUnitAlive && !anyStructureDestroyed) {
                endMission(true);
            }
        }

		}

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
				// The old track is stopped before the index changes, because stopMusic is given
				// the old index.
				AudioManager.stopMusic(musicTrack);
				musicTrack++;
				// Wraps past TWO_EGOS back to INDUSTRIOUS_FERRET, so the tracks cycle by ordinal.
				if (musicTrack > AudioManager.MusicTrack.MUSIC_TWO_EGOS.ordinal()) {
						musicTrack = AudioManager.MusicTrack.MUSIC_INDUSTRIOUS_FERRET.ordinal();
        }
				AudioManager.playMusic(musicTrack);
				AudioManager.setMusicVolume(musicTrack, 0.6F);
		}

		/** Runs each per-frame update in order */
		public final void refreshAll() {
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

				boolean[][] visited = new boolean[(int) mapWidth][(int) mapHeight];
				for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                visited[x][y] = false;
        }
				}
				java.util.List<Point> queue = new java.util.ArrayList<Point>();
				Point current = new Point(start_x, start_y);
				// The start tile is returned when its cost is positive, without checking
				// Unit.revealed. Every other tile must also be unflagged there.
				if (costGrid[current.x][current.y] > 0) {
            return current;
        }
				visited[current.x][current.y] = true;
				for (Point neighbor : neighborsOf(current, visited)) {
            queue.add(neighbor);
				// Tiles are marked visited when they are queued, so no tile is queued twice. The
				// search returns null when no tile qualifies.
				visited[neighbor.x][neighbor.y] = true;
        }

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

				return null;

		}

		/** Clears highlights and selection when the screen is tapped outside the guarded cases */
		public final void maybeShowTutorial() {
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
				// While a rect or circle selection is active, a held touch inside this band near
				// the screen edge does not clear the selection.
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
				// The method only acts on a tap, and only after every guard above has passed.
				if (!TouchInput.tapped) {
            return;
        }

				Unit.clearHighlights();
				Building.clearRedrawFlags();
				FrontArmiesGame.world.battle.clearSelection();
				AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
		}

    public final void updateRectSelection()
    {
        // The box runs only when scrolling is enabled and the circle only when it is disabled, so
        // the two never both act.
        if (!FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.battle.ended || FrontArmiesGame.world.battle.won || FrontArmiesGame.world.battle.lost) return;
        if (FrontArmiesGame.currentScreen.paused) return;

        // The panel is a dead zone: the bottom 15% of the screen, centred on halfWidth, with a
        // half-width of selectionRange*0.15*height. Height 1000 and selectionRange 2 give x within
        // 300 px of the centre.
        if ((FrontArmiesGame.world.battle.hasSelection || FrontArmiesGame.world.battle.hasTarget) && TouchInput.active[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.battle.selectionRange * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.battle.selectionRange * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return; // panel zone

        if (locked) return;
        if (FrontArmiesGame.world.battle.noMoves) return;
        if (FrontArmiesGame.currentScreen.overlayOpen) return;
        if (FrontArmiesGame.world.battle.blocked) return;

        if (TouchInput.active[0] && (Math.abs(TouchInput.touchX[0] - TouchInput.startX[0]) > 30 || Math.abs(TouchInput.touchY[0] - TouchInput.startY[0]) > 30))
        {
            if (!attackMode)
            {
                // Highlights are cleared only when the drag starts, so a box replaces the previous
                // selection instead of adding to it.
                Unit.clearHighlights();
                Building.clearRedrawFlags();
                FrontArmiesGame.world.battle.clearSelectionState();
                // Converts pixels to map units relative to the screen centre: x/height/scale -
                // offsetX/scale - (width/height)/scale/2. With height 1000, width 2000, scale 1,
                // offsetX 0 and touchX 1500, this gives 1.5 - 1 = 0.5.
                boundLeft = boundRight = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                boundTop = bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            } else
            {
                boundLeft = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            }
            attackMode = true;
            circleMode = false;
            gridVisible = true;
        } else if (attackMode && TouchInput.released[0])
        {
            boolean selectionMade = false;
            float endX = TouchInput.releaseX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            float endY = TouchInput.releaseY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            // The fixed corner is boundRight/boundTop, set only on the frame the drag first passed
            // 30 px. Later frames update boundLeft/bottomMargin, which this box does not read.
            float left = Math.min(boundRight, endX);
            float right = Math.max(boundRight, endX);
            float top = Math.min(boundTop, endY);
            float bottom = Math.max(boundTop, endY);
            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.getOwner())
                {
                    // Bounds are strict, so a unit exactly on an edge is not selected.
                    if (unit.posX > left && unit.posX < right && unit.posY > top && unit.posY < bottom)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                    }
                }
            }
            // The sound needs at least one hit, but the selection is refreshed even with none.
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            FrontArmiesGame.world.battle.refreshSelection();
            TouchInput.reset();
        } else
        {
            // Any frame that neither drags past 30 px nor releases a started box drops the box.
            attackMode = false;
        }
    }



    public final void updateCircleSelection()
    {
        if (FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.battle.ended || FrontArmiesGame.world.battle.won || FrontArmiesGame.world.battle.lost) return;
        if (FrontArmiesGame.currentScreen.paused) return;

        // trop proche du panel → zone morte
        if ((FrontArmiesGame.world.battle.hasSelection || FrontArmiesGame.world.battle.hasTarget) && TouchInput.active[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.battle.selectionRange * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.battle.selectionRange * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return;

        if (locked) return;

        // zone morte
        if (TouchInput.active[0] && TouchInput.touchY[0] >= FrontArmiesGame.height * 0.20f && TouchInput.touchX[0] <= (FrontArmiesGame.saveData.bonusLevel+0.15f) * FrontArmiesGame.height && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.50f)
            return;
        // This top strip covers up to 12% of the height and is (bonusLevel+1.06)*height wide.
        if (TouchInput.active[0] && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.12f && TouchInput.touchX[0] <= (FrontArmiesGame.saveData.bonusLevel+0.94f+0.12f) * FrontArmiesGame.height)
            return;

        if (FrontArmiesGame.world.battle.noMoves) return;
        if (FrontArmiesGame.currentScreen.overlayOpen) return;
        if (FrontArmiesGame.world.battle.blocked) return;

        if (TouchInput.active[0] && TouchInput.pointerCount[0] >= 20)
        {
            attackMode = true;
            circleMode = true;
            gridVisible = false;

            // The frame the count reaches exactly 20 starts a fresh circle. Every later frame
            // grows it.
            if (TouchInput.pointerCount[0] == 20)
            {
                circleRadius = 1;
                Unit.clearHighlights();
                Building.clearRedrawFlags();
                FrontArmiesGame.world.battle.clearSelectionState();
                AudioManager.playSound(AudioManager.SoundEffect.MULTISELECT_START.ordinal());
                boundLeft = boundRight = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                boundTop = bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            } else
            {
                boundLeft = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                // Grows by 0.03/scale per frame, up to 1/scale. With scale 0.5 it gains 0.06 per
                // frame from 1 and stops at 2. With scale above 1 the cap is below the starting
                // value of 1, so the first growth step clamps it down.
                circleRadius += 0.03f / scale;
                if (circleRadius > 1f / scale) circleRadius = 1f / scale;
            }
        } else if (attackMode && TouchInput.released[0])
        {
            boolean selectionMade = false;
            float endX = TouchInput.releaseX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            float endY = TouchInput.releaseY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;

            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.getOwner())
                {
                    float dist = (float) Math.sqrt((unit.posX - endX) * (unit.posX - endX) + (unit.posY - endY) * (unit.posY - endY));
                    // circleRadius acts as a diameter. A unit must lie strictly within half of it
                    // from the release point, not the start point.
                    if (circleRadius / 2 > dist)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                        UnitAnimation.spawn(unit.posX, unit.posY, UnitAnimation.AnimationType.HOLD);
                    }
                }
            }
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            // Unlike the box, the circle also clears selectedUnit before refreshing.
            FrontArmiesGame.world.battle.selectedUnit = null;
            FrontArmiesGame.world.battle.refreshSelection();
            TouchInput.reset();
        } else
        {
            attackMode = false;
            circleMode = false;
            gridVisible = false;
        }
    }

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
			// A touch in the bottom 15% of the screen, within 0.15 * horizon * height of the
			// centre, is left to the action control, so it neither zooms nor pans.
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
			// The position is taken before the scale changes, so applyOffset gets the pre-zoom
			// point.
			float px = -offsetX / scale;
			float py = -offsetY / scale;
			disabled = true;
			// pinch distance drives the zoom

			float dist = (float) Math.sqrt(((touch.x[1] - touch.x[0]) * (touch.x[1] - touch.x[0]) + (touch.y[1] - touch.y[0]) * (touch.y[1] - touch.y[0])));
			// A second finger that has just come down resets the reference distance, so the first
			// pinch frame changes the scale by zero.
			if (touch.touchState[1] == 0) {
				moveCost = dist;
			}
			// Each pixel of pinch change moves the scale by 0.19 / height. With height 1000,
			// spreading the fingers 100 px adds 0.019.
			scale += 0.19f / game.height * (dist - moveCost);
			moveCost = dist;

			// The scale stays between fadeMin and fadeStep.
			if (scale < fadeMin) {
				scale = fadeMin;
			} else if (scale > fadeStep) {
				scale = fadeStep;
			}

			applyOffset(px, py);
			// mouse wheel zoom
		} else if (game.scrollEnabled && (touch.wheelDelta > 0 || touch.wheelDelta < 0)) {


			// The cursor is converted to map units and clamped into 0..mapWidth by 0..mapHeight.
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

			// Each wheel event moves the scale by a fixed 0.009, whatever the size of the delta.
			// Wheel up zooms out.
			if (touch.wheelDelta > 0) {
				scale -= 0.009f;
			} else if (touch.wheelDelta < 0) {
				scale += 0.009f;
			}

			// The delta is consumed here so the same wheel event is not applied again on the next
			// call.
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


			// This mirrors the new cursor point about the screen-centre point. With centre 10 and
			// cursor 12, px is 8, so the second applyOffset moves the view by the cursor's drift.
			px = newDivideX - boundLeft + newDivideX;
			py = newDivideY - bottomMargin + newDivideY;

			applyOffset(px, py);

		} else if (!touch.pressed[0] && !touch.pressed[1]) {

			// The pinch flag clears only once both fingers are up.
			disabled = false;
		}
	}


	public final void incrementTick() {
		tick ++;
	}

	public final void checkTurnEnd() {


		if(!game.currentScreen.tutorial) return;

		// This needs exact equality. Since tick only grows by one, the wave fires on that single
		// tick.
		if(tick == waves.nextWaveTimer) waves.startWave();
	}



	public final void endMission(final boolean won) {
		// locked, set below, makes the rest of this method run only once per mission.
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

			// Progress advances only when this mission is the next undone one. Replaying an
			// earlier mission saves nothing.
			if (!hasChanges && GamePrefs.getLastMissionDone() == game.currentScreen.missionCount - 1) {
				game.currentScreen.currentMission++;
				GamePrefs.setLastMissionDone(game.currentScreen.currentMission);
			}
			if (!hasChanges && !game.currentScreen.tutorial && !game.currentScreen.skirmish) {
				game.world.battle.showMessage(Localization.translate("mission_accomplished"), new Color(1f, 1f, 1f, 1f));
				assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_MISSION_ACCOMPLISHED.ordinal());

			}
		} else {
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
			// The result is truncated to the last whole cell. A mapWidth of 20 gives 19.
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
		// This is the visible column span in cells. An aspectRatio of 1.78 gives 17 + 2 = 19. The
		// max side adds one more column.
		final int max = (int) (game.aspectRatio / 0.102f) + 2;
		return (int) Math.max(0, -game.world.mapState.offsetX / game.world.mapState.scale - (max + offsetX) / 20f / scale);
	}

	public final int computeMaxX(final float offsetX) {
		final int max = (int) (game.aspectRatio / 0.102f) + 3;
		return (int) Math.min(-game.world.mapState.offsetX / game.world.mapState.scale + (max + offsetX) / 20f / scale, mapWidth);
	}

	public final int computeMinY(final float offsetY) {
		// The bottom margin (11) and the top margin (14) differ on purpose, giving an uneven row
		// range.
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
		// isInside runs first, so the arrays are never indexed out of range. A cell passes only if
		// the terrain allows it and no building, unit or particle occupant holds it.
		return isInside(x, y) && passable[x][y] && !buildings.occupied[x][y] && ! units.hasUnit[x][y] && particles.occupants[x][y] == null;
	}

	public boolean isRevealed(int x, int y) {
		return isInside(x, y) &&  impassable[x][y] && !buildings.occupied[x][y] && !units.hasUnit[x][y];
	}

	public boolean isClear(final int x, final int y) {
		return isInside(x, y) && !units.fogged[x][y];
	}
}
