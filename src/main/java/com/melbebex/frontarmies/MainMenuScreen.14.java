/*
 * Draws and updates a menu screen. drawFrame paints a dimmed background, the cursor, a left panel
 * tinted with the current faction's color, and a right panel with an optional marker and text.
 * Every element is offset by fade and the saved scroll values. drawBars draws eight gray strips,
 * then reuses the same strips as a stencil mask so that a shade tile appears only inside them.
 * update2 runs once per tick: it advances the squad tweens and a staggered button entry, then
 * passes input to one handler chosen from backPending, missionModeFlag, disabled, pressed and
 * state.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {

    enum MenuState {IDLE, ATTACK, CAMPAIGN_NEW, CREDITS, CAMPAIGN, DRAGGING, DISABLED, EXIT, NONE}

    public MenuState state;
    private Cursor cursor;

    boolean busy,disabled;
    /**
     * Counts update2 ticks for the staggered button entry. Any negative value means the sequence
     * is finished.
     */
    int sequenceStep;
    boolean missionModeFlag;

    public boolean closing;
    public boolean backPending;

    public String scrollVisibleText;
    /**
     * Shifts both alpha and position. At 0 the panels draw fully opaque and the background at half
     * alpha; at -1 everything drawn with fade + 1 has zero alpha.
     */
    public float fade;
    public boolean pressed, highlighted;

    public PulseAnimator actionBar;

    private boolean barsVisible;
    /**
     * Holds eight entries, one per strip in drawBars, each passed as that strip's horizontal
     * position.
     */
    private float[] barHeights;

	Squad squadFirst;
	Squad buttonTweenA;
	Squad buttonTweenB;
	Squad buttonTweenC;
	Squad buttonTweenD;

    public final void drawFrame() {
        // Menu background
        FrontArmiesGame.batch.setColor(0f, 0f, 0f, (fade + 1f) * 0.5f / 1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.background, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);

        drawCursor();
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, fade + 1f);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.leftPanelBase,
                fade + 0.05f + FrontArmiesGame.saveData.scrollY, 0f, 0.7303852f, 1f);
        final Army.Faction faction = Army.currentFaction();
        // With no current faction the tint falls back to Army.defaultColor. Either way the alpha
        // still follows fade.
        if (faction != null)
            FrontArmiesGame.batch.setColor(Army.factionColor(faction).r, Army.factionColor(faction).g,
                    Army.factionColor(faction).b, fade + 1f);
        else FrontArmiesGame.batch.setColor(Army.defaultColor.r, Army.defaultColor.g,
                Army.defaultColor.b, fade + 1f);
        // Drawn over the base with the same rectangle, so only this layer carries the faction
        // color.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.leftPanelTint,
                fade + 0.05f + FrontArmiesGame.saveData.scrollY, 0f, 0.7303852f, 1f);
        // Resets the color to white so the right panel and marker are not faction-tinted.
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, fade + 1f);
        SpriteRenderUtil.drawTileRight(Assets.Sprite.rightPanel, 0f - FrontArmiesGame.saveData.scrollX,
                0.50f - fade, 1.04f, 0.5f);
        if (highlighted)
            SpriteRenderUtil.drawTileRight(Assets.Sprite.highlightMarker,
                    -0.08f - FrontArmiesGame.saveData.scrollX, 0.89f - fade, 0.05f, 0.025f);

        SpriteRenderUtil.setFont(Assets.labelFont);
        SpriteRenderUtil.setFontColor(0.96078431f, 0.96078431f, 0.96078431f, fade + 1f);
        // For a 16:9 screen with scrollX 0, x = 1.778 - 1.04 + 0.06 = 0.798, and the width
        // argument is 9 * 0.9 / 16 = 0.506.
        SpriteRenderUtil.drawTextRight(scrollVisibleText,
                (FrontArmiesGame.width / FrontArmiesGame.height) - 1.04f + 0.06f - FrontArmiesGame.saveData.scrollX,
                0.57f - fade, FrontArmiesGame.height * 0.9f / FrontArmiesGame.width, true);
    }

    public final void drawCursor() {
        cursor.draw();
    }

    /**
     * Bundles one menu item's sprite, timing, layer, label, looping, visibility, easing, start and
     * end position, alpha and fixed flag. The constructor copies each argument unchanged.
     */
    class MenuEntry {
        Assets.Sprite region;
        float duration;
        int layer;
        String label;
        boolean looping;
        boolean visible;
        MarchingUnit.Mode easing;
        float startX, startY, endX, endY;
        float alpha;
        boolean fixed;

        MenuEntry(Assets.Sprite region, float duration, int layer, String label, boolean looping, boolean visible,
                  MarchingUnit.Mode easing, float startX, float startY, float endX, float endY,
                  float alpha, boolean fixed) {
            this.region = region;
            this.duration = duration;
            this.layer = layer;
            this.label = label;
            this.looping = looping;
            this.visible = visible;
            this.easing = easing;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.alpha = alpha;
            this.fixed = fixed;
        }
    }


    public final void drawBars() {
        if (barsVisible) {
            // This first pass fills each of the eight 0.125-high strips, which together cover
            // heights 0 to 1, in gray.
            FrontArmiesGame.batch.setColor(0.36078432f, 0.36078432f, 0.37254903f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[0], 0f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[1], 0.125f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[2], 0.25f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[3], 0.375f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[4], 0.5f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[5], 0.625f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[6], 0.75f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[7], 0.875f, FrontArmiesGame.aspectRatio, 0.125f);

            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // The same eight strips are drawn again inside the mask, so the shade below shows only
            // where the strips are.
            SpriteRenderUtil.beginStencilMask();
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[0], 0f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[1], 0.125f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[2], 0.25f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[3], 0.375f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[4], 0.5f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[5], 0.625f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[6], 0.75f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[7], 0.875f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.endStencilMask();
            SpriteRenderUtil.drawTile(Assets.Sprite.shade, 0f, 0.4f, 0.5044335f, 0.2f);
            // endStencil must come after the shade, or later draws would stay clipped to the
            // strips.
            SpriteRenderUtil.endStencil();
        }
    }

    public final void update2() {
        // While closing, only cleanup and scrolling run. Tweens, the button sequence and input
        // handling are all skipped.
        if (closing) {
            releaseResources();
            updateScroll();
            return;
        }

        // True only when busy and disabled are equal, either both false or both true.
        if (!busy && !disabled || busy && disabled) {
        	squadFirst.update();
        	buttonTweenB.update();
        	buttonTweenA.update();
        	buttonTweenC.update();
        	buttonTweenD.update();

            // Sequence for animation of menu buttons
            if (sequenceStep >= 0) {
                sequenceStep++;
                if (sequenceStep == 10) {
                	buttonTweenA.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 20) {
                	buttonTweenB.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 40) {
                	buttonTweenC.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 50) {
                	buttonTweenD.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                    sequenceStep = -1;
                }
            }
        }
        // The action bar advances every tick that is not closing, whatever the busy and disabled
        // flags are.
        actionBar.update();
        // A pending back request takes priority over every other input handler.
        if (backPending) {
            handleMenuTaps();
        } else if ((missionModeFlag || disabled) && !pressed) {
            handleOverlayTaps();
        } else if (!missionModeFlag && !disabled || !pressed) {
            if (state == MenuState.IDLE) {
                handleMainButtons();
            } else if (state == MenuState.ATTACK) {
                updateMenuButtons();
            } else if (state == MenuState.CAMPAIGN_NEW) {
                handleInput();
            } else if (state == MenuState.CREDITS) {
            	handleTouch();
            } else if (state == MenuState.CAMPAIGN) {
                updateScroll3();
            } else if (state == MenuState.DRAGGING) {
                updatePanel();
            } else if (state == MenuState.DISABLED) {
                handleMenuTaps();
            } else if (state == MenuState.EXIT) {
                updateMenu();
            } else if (state == MenuState.NONE) {
                updateMission();
            }
        } else {
            updateScroll2();
        }

        // Runs at the end of every tick that is not closing, so cleanup happens on both paths
        // through update2.
        releaseResources();
    }

}
