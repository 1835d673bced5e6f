/*
 * Draws the battle map into two offscreen buffers and positions map-wide sprites on screen. Each
 * buffer pass runs only when its flag is set, clears that flag, and so draws once per request.
 * Each pass switches the shared batch's projection to buffer pixels and then restores the screen
 * size. The pass for bufferD tints terrain tiles by elevation and picks them by cost; the pass for
 * bufferC draws fog tiles from blockedCells. The frame, backdrop and unit marker are placed in
 * world units through world.mapState scale and the world origin.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import java.util.List;

public class BattleSession {

    /**
     * All grids are indexed [x][y]; elevation chooses the tile tint, where 0 to 6 have their own
     * colour.
     */
    public int[][] elevation;
    public boolean[][] blockedCells;
    /**
     * Scratch marks, cleared at the start of each fog pass, so that a free cell gets at most one
     * fog tile.
     */
    public boolean[][] seen;
    /**
     * A cell is drawn only when its cost is above 0, and above 25 it is drawn as a hill.
     */
    public int[][] costGrid;
    /**
     * Variants 0 and 1 pick their own sprite; any other value falls through to variant 2.
     */
    public int[][] tileVariants;

    public float scale;
    float offsetX;
    float offsetY;
    /**
     * Cycles upward in steps of 0.005 and wraps past 1, moving the frame diagonally.
     */
    public float scale2;
    public boolean initialized;
    public boolean gameOver;
    public boolean needsRedraw;

    public float mapWidth;
    public float mapHeight;

    public List<ScrollOffset> observers;

    static enum GameMode {
        IDLE,
        HIGHLIGHT,
        ATTACKING,
        EDIT
    }
    /**
     * Static, so one mode is shared by every session; it selects the unit marker sprite.
     */
    public static GameMode mode = GameMode.IDLE;

    public void renderHighlightLayer() {
        // One-shot gate: the flag is cleared before drawing, so a later frame skips this pass
        // until it is set again.
        if (!initialized) return;
        initialized = false;
        // Integer truncation can leave a strip unused; with a 1024 buffer and 30 columns, cellSize
        // is 34, so 1020 pixels are covered.
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferD.begin();
        FrontArmiesGame.batch.begin();
        // Clearing to fully transparent lets skipped cells show whatever lies beneath the buffer.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                if (costGrid[x][y] <= 0) continue;
                int elev = elevation[x][y];
                // Negative elevations and any above 6 use the shared fallback colour.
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
                // The boundary is exclusive: a cost of 26 draws a hill, while 25 draws a plain.
                if (costGrid[x][y] > 25) {
                    int variant = tileVariants[x][y];
                    if (variant == 0) {
                        // A negative height anchored at y + cellSize flips each sprite vertically
                        // to match the buffer's orientation.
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
        // The batch ends before the buffer so that pending draws are flushed into the buffer, not
        // onto the screen.
        FrontArmiesGame.batch.end();
        Assets.bufferD.end();
        // This restores the screen projection; without it, later draws would use buffer
        // coordinates.
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, FrontArmiesGame.width, FrontArmiesGame.height);
    }

    public void renderFogLayer() {
        if (!gameOver) return;
        gameOver = false;
        int cellSize = (int) (Assets.bufferSize / mapWidth);
        FrontArmiesGame.batch.getProjectionMatrix().setToOrtho2D(0, 0, Assets.bufferSize, Assets.bufferSize);
        Assets.bufferC.begin();
        FrontArmiesGame.batch.begin();
        // Without this reset, marks from an earlier fog pass would stop edge tiles from being
        // redrawn.
        for (int x = 0; x < mapWidth; x++) {
            for (int y = 0; y < mapHeight; y++) {
                seen[x][y] = false;
            }
        }
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Blocked cells get an opaque fog tile, free cells next to a blocked one a lighter one.
        for (int y = 0; y < mapHeight; y++) {
            for (int x = 0; x < mapWidth; x++) {
                if (blockedCells[x][y]) {
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 1f);
                    FrontArmiesGame.batch.draw(Assets.regions[Assets.Sprite.FOG_TILE.ordinal()], x * cellSize, y * cellSize + cellSize, cellSize, -cellSize);
                } else {
                    // Edge cells use alpha 0.7, so they look lighter than the opaque tiles on
                    // blocked cells.
                    FrontArmiesGame.batch.setColor(0.3f, 0.3f, 0.3f, 0.7f);
                    // The seen check stops overlapping draws, which would darken the tile. A free
                    // cell with blocked cells on both left and right is drawn by this check, and
                    // the left-neighbour check is then skipped. isInside guards the index before
                    // blockedCells is read.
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
        // The value is stored negated and pre-multiplied by the scale that is current at call
        // time; with scale 2, an input of 3 becomes -6. Later changes to scale do not update it.
        this.offsetX = -offsetX * this.scale;
        this.offsetY = -offsetY * this.scale;
    }

    public final void advanceScaleAnimation() {
        this.scale2 += 0.005F;
        if (this.scale2 > 1.0f) {
            this.scale2 -= 1.0f;
        }
    }

    public final void updateScrollOffsets() {
        // Calls update on every observer in list order; a null list would throw.
        for (ScrollOffset observer : this.observers) {
            observer.update();
        }
    }

    public void flushRedraw() {
        // Like the buffer passes, this is one-shot and the flag is cleared before render(false)
        // runs.
        if (!needsRedraw) return;
        needsRedraw = false;
        render(false);
    }

    public final void drawFrame() {
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The frame is mapWidth+1 by mapHeight+1 cells, offset by scale2. With scale2 at 0 and a
        // width of 20, its x is 9 cells past the origin and its y is 1 cell below it.
        SpriteRenderUtil.drawRegion(
            Assets.Sprite.FRAME,
            (mapWidth / 2 - 1.0f + scale2) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + offsetX,
            (scale2 + -1.0f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.mapState.scale * (mapWidth + 1.0f),
            FrontArmiesGame.world.mapState.scale * (mapHeight + 1.0f)
        );
    }

    public final void drawBackdrop() {
        // The backdrop covers exactly mapWidth by mapHeight cells and starts at (mapWidth/2 - 0.5)
        // cells in x.
        SpriteRenderUtil.drawRegion(
            Assets.Sprite.BACKDROP,
            ((mapWidth / 2.0f) - 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + offsetX,
            FrontArmiesGame.world.mapState.scale * 0.0f + FrontArmiesGame.world.originY + offsetY,
            FrontArmiesGame.world.mapState.scale * mapWidth,
            FrontArmiesGame.world.mapState.scale * mapHeight
        );
    }

    public final void drawUnitMarker(Point point) {
        // Points outside the map, tested with zero margin, draw nothing.
        if (!containsPoint(point.x, point.y, 0.0f)) return;
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // EDIT and IDLE both fall through to the idle sprite.
        Assets.Sprite marker = mode == GameMode.HIGHLIGHT ? Assets.Sprite.UNIT_HIGHLIGHT :
            mode == GameMode.ATTACKING ? Assets.Sprite.UNIT_ATTACK :
            Assets.Sprite.UNIT_IDLE;
        // The marker is 1.5 cells wide and 3 tall and uses mapState offsets, not this session's
        // offset. The x terms reduce to point.x cells, and the y terms reduce to point.y - 2 cells
        // (-1.25 - 0.25 - 0.5).
        SpriteRenderUtil.drawRegion(
            marker,
            (point.x + 0.5f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.mapState.offsetX - FrontArmiesGame.world.mapState.scale / 2,
            (point.y - 1.25f) * FrontArmiesGame.world.mapState.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.mapState.scale * 0.5f / 2 + FrontArmiesGame.world.mapState.offsetY - FrontArmiesGame.world.mapState.scale / 2,
            FrontArmiesGame.world.mapState.scale * 1.5f,
            FrontArmiesGame.world.mapState.scale * 2 * 1.5f
        );
    }
}
