/*
 * Paints a tile map and its overlays into two offscreen buffers, then gives the shared sprite
 * batch back with a screen-sized projection. render first fills Textures.bufferA. Each cell's
 * terrain code picks a sprite, and grouped codes refine that choice with a per-cell variant. After
 * the terrain comes an overlay: marker sprites on marked road cells on the player's turn, or the
 * markers list otherwise. It then fills Textures.bufferB with one buffer sprite in every cell. The
 * map arrays, the markers list and the static mode must be set before render runs, and render
 * begins and ends Display.batch itself.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import java.util.List;

/**
 * Holds one map's grid data and markers; render is its only method, and all drawing goes through
 * the shared Display.batch and the two Textures buffers.
 */
public class BattleSession {
	/**
	 * Interaction state that render reads only in the player's-turn pass: HIGHLIGHT and ATTACKING
	 * each select their own marker sprite, while IDLE and EDIT both fall through to the edit
	 * marker sprite.
	 */
	static enum GameMode {
		IDLE,
		HIGHLIGHT,
		ATTACKING,
		EDIT;
	}

	/**
	 * Map size in cells, kept as float, so tileSize below comes from float division; the loops
	 * compare int indices against it, so a fractional value such as 10.5 runs 11 rows or columns.
	 */
	public float mapWidth;
	public float mapHeight;
	/**
	 * Terrain code per cell, indexed [y][x] with the row first; it must hold at least mapHeight
	 * rows of mapWidth entries. A code that matches none of the Terrain.TypeFlag checks in render
	 * draws nothing and leaves its cell transparent.
	 */
	public int[][] terrainType;
	/**
	 * Variant per cell for grouped terrain, indexed [x][y] with the column first, the opposite
	 * order to terrainType, so its outer length must cover mapWidth. 0 and 1 pick the first and
	 * second sprite of a group; any other value, negatives included, picks the third.
	 */
	public int[][] tileVariants;
	/**
	 * Drawn only when render is called with playerTurn false; it must be non-null then, and an
	 * empty list just leaves the terrain without overlay.
	 */
	public List<SpriteEffect> markers;

	/**
	 * Static, so every BattleSession shares it; one assignment changes the marker sprite of all
	 * sessions on their next render.
	 */
	public static GameMode mode = GameMode.IDLE;

	/**
	 * Must be called with Display.batch not begun, since it begins and ends the batch twice. On
	 * return the projection is reset to the display size, so screen drawing can follow directly.
	 */
	public final void render(boolean playerTurn) {
		// Cell size in whole pixels, truncated: a bufferSize of 512 over a mapWidth of 10 gives
		// 51.2, so tileSize is 51 and the last 2 pixel columns stay empty. mapHeight is not
		// consulted, so cells are square and a map taller than it is wide can run past the
		// buffer's top. If mapWidth exceeds bufferSize, tileSize is 0 and every draw has zero
		// size.
		int tileSize = (int) (Textures.bufferSize / mapWidth);

		// Maps batch coordinates one to one onto buffer pixels with the origin at bottom left, so
		// x * tileSize and y * tileSize below are pixel offsets inside the buffer.
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Textures.bufferSize, Textures.bufferSize);

		// Buffer A
		Textures.bufferA.begin();
		// bufferA is begun before the batch, so every draw the batch flushes lands in bufferA's
		// target and not on screen.
		Display.batch.begin();

		// Clear
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// Clearing to fully transparent black wipes the previous frame, so cells that match no
		// branch stay transparent. It runs after batch.begin but before any draw, so nothing
		// queued is lost.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		// Map
		Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
		// Rows go upward in buffer coordinates: row y covers pixels y * tileSize up to (y + 1) *
		// tileSize.
		for (int y = 0; y < mapHeight; ++y) {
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
					// Read column first, unlike terrainType. With code 0 the first sprite is
					// chosen, with 1 the second, and 2, 5 or -1 alike give the third.
					int code = tileVariants[x][y];
					// The nested ternary only tells exact 0 and 1 apart. A fourth variant would
					// need another arm here and in every grouped branch below.
					Textures.Sprite sprite = code == 0 ? Textures.Sprite.SPRITE_TERRAIN_0 : code == 1 ? Textures.Sprite.SPRITE_TERRAIN_1 : Textures.Sprite.SPRITE_TERRAIN_2;

					// The red tint applies only on the player's turn and only to ROAD_TINTED, not
					// to the other road codes that share these three sprites.
					if (playerTurn && terrainType[y][x] == Terrain.TypeFlag.ROAD_TINTED.code) {
						Display.batch.setColor (1.0f, 0.0f, 0.0f, 1.0f);
					}

					// Drawing from the cell's top edge with a negative height flips the sprite
					// vertically inside the same cell. For x = 2, y = 3 and tileSize 51, the
					// region spans x 102 to 153 and y 204 down to 153. Every terrain branch below
					// uses this form.
					Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);

					// Batch color persists across draws, so white is restored at once; otherwise
					// every later tile in the loop would be tinted red as well.
					if (playerTurn && terrainType[y][x] == Terrain.TypeFlag.ROAD_TINTED.code) {
						Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
					}

				} else if (terrainType[y][x] == Terrain.TypeFlag.BUILDING_1.code ||
						terrainType[y][x] == Terrain.TypeFlag.BUILDING_2.code ||
						terrainType[y][x] == Terrain.TypeFlag.BUILDING_3.code) {
					// Buildings, and each grouped branch after this one, follow the road pattern
					// but map variants onto their own three sprites and never tint.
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
					// Single-code tiles ignore tileVariants entirely, and each code maps to one
					// fixed sprite. Branches are tested in order, so if two flags shared a numeric
					// code, only the earlier branch would ever draw it.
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
					// Island and field codes sit in the middle of the single-tile chain but work
					// like the other grouped branches, each with its own three variant sprites.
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

		// The overlay depends on the turn. On the player's turn, markers come from ROAD_MARKED
		// cells and the static mode; on any other turn, the markers list is drawn. White is set
		// first so the overlay draws untinted whatever the terrain pass left.
		if (playerTurn) {
			Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			// A separate pass after all terrain, so no terrain tile drawn later in the grid can
			// cover a marker that spills past its own cell.
			for (int y = 0; y < mapHeight; ++y) {
				for (int x = 0; x < mapWidth; ++x) {
					if (terrainType[y][x] == Terrain.TypeFlag.ROAD_MARKED.code) {
						// Only HIGHLIGHT and ATTACKING are tested, so IDLE and EDIT both draw the
						// edit marker.
						Textures.Sprite sprite = mode == GameMode.HIGHLIGHT ? Textures.Sprite.SPRITE_MARKER_HIGHLIGHT : mode == GameMode.ATTACKING ? Textures.Sprite.SPRITE_MARKER_ATTACKING : Textures.Sprite.SPRITE_MARKER_EDIT;
						// The marker is two cells tall and flipped like the tiles, with its top
						// edge half a cell below the cell's top. For y = 3 and tileSize 51 it
						// spans y 179 down to 77 (tileSize / 2 is integer division, 25), so it
						// reaches into lower rows.
						Display.batch.draw (Textures.regions [sprite.ordinal()], x * tileSize, y * tileSize + tileSize - tileSize / 2, tileSize, -tileSize * 2);
					}
				}
			}

		} else {
			// Same white reset as the player's-turn branch; each marker is handed the current
			// tileSize and runs while the batch and bufferA are still begun.
			Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

			for (SpriteEffect marker : markers) {
				marker.draw(tileSize);
			}

		}

		// The batch ends before bufferA so its queued draws are flushed into bufferA's target;
		// with the two swapped, the flush would happen after bufferA had ended.
		Display.batch.end();
		Textures.bufferA.end();

		// Buffer B
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Textures.bufferSize, Textures.bufferSize);
		// Same begin order as bufferA, target first and then batch; the projection set just above
		// matches the one used for bufferA.
		Textures.bufferB.begin();
		Display.batch.begin();

		// Cleared the same way, so stale pixels from the last frame cannot show through cells
		// drawn with transparent parts.
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Display.batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);

		// Fills every cell with SPRITE_BUFFER whatever its terrain, using the same tileSize and
		// flipped placement as bufferA, so both buffers share one cell layout.
		for (int y = 0; y < mapHeight; ++y) {
			for (int x = 0; x < mapWidth; ++x) {
				Display.batch.draw (Textures.regions [Textures.Sprite.SPRITE_BUFFER.ordinal()], x * tileSize, y * tileSize + tileSize, tileSize, -tileSize);
			}
		}
		// Same flush-then-release order as for bufferA.
		Display.batch.end();
		Textures.bufferB.end();

		// Restores a projection sized to the display, undoing the buffer-sized one set at the
		// start. Without it, later screen drawing through Display.batch would use buffer
		// coordinates.
		Display.batch.getProjectionMatrix().setToOrtho2D (0, 0, Display.width, Display.height);
	}
}
