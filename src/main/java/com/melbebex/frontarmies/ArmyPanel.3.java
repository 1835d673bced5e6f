/*
 * Renders the player's HUD each frame from flags, offsets and the build menu list that other code
 * sets. draw() is the only method and reads them in a fixed back-to-front order: placement preview
 * and tabs, sell overlay, glow ring, building and unit tabs, slot buttons, menu dimming, category
 * badges, counter bar, build menu rows, title banner, message and end screen. The sprite batch
 * tint is shared by every block, so each block sets the colour it needs and resets it to white
 * afterwards. Sizes are in screen-height units (the full-screen fill is aspectRatio wide and 1
 * high), with safe-area insets subtracted from positions. Each build menu row pairs a ListEntry
 * with the current player's Structure under the same key.
 */
package com.melbebex.frontarmies;

import java.util.List;

// Draws the army HUD: the placement controls, the selected building and unit controls,
// the build menu with its entries, the category badges, the counters and the map title banner.
public class ArmyPanel {
    /**
     * Added to the y of the header stripe, the header text and every row element, so the whole
     * list moves as one block.
     */
    private float scrollOffset;       // Vertical scroll of the build menu list
    public boolean showIntro;         // True while the map title banner is shown
    /**
     * Subtracted from the x of every build menu element and of the selected category badge, and it
     * also sets the dimming alpha as panelOffset * 0.4 / 0.7, so at 0.7 the screen is darkened to
     * alpha 0.4.
     */
    private float panelOffset;        // How far the build menu has slid in
    public boolean active;            // True if the build menu is open
    public List<ListEntry> entries;   // Entries of the build menu
    /**
     * Chooses the header text, the icon layout of the rows, which counter is shown per row, and
     * which category badge slides along with the panel.
     */
    BadgeSlot category;               // Category shown in the build menu
    private boolean dragging;         // True while the player is dragging the list
    /**
     * The row at this index is drawn at half brightness (0.5 grey) unless a drag is in progress.
     */
    private int selectedIndex;        // Index of the pressed list entry
    public boolean deployActive;      // True if placement mode is on
    public Building target;           // The building being placed
    /**
     * Added to the y of the left placement tab, which is drawn at x -0.15.
     */
    public float minScale;
    /**
     * Added to the y of the right placement tab, which is drawn at x +0.15.
     */
    public float maxScale;
    /**
     * Added to the y of the first building tab (the one that can carry a ring).
     */
    public float flashX;
    /**
     * Added to the y of the second building tab.
     */
    public float flashY;
    /**
     * Added to the y of the third building tab, which is only drawn when isLarge is set.
     */
    public float modeY;
    public boolean animating;         // True if the selected building's controls are shown
    public Building selectedBuilding; // The building currently selected by the player
    public Unit actionSlot;           // The unit currently selected by the player
    /**
     * When true, the building tabs move from x -0.15 and 0.15 to -0.3 and 0, and a third tab
     * appears at 0.3.
     */
    public boolean isLarge;
    public boolean actionValid;       // True if the selected unit's controls are shown
    /**
     * Added to the y of the single unit tab.
     */
    public float actionY;
    public boolean canAct;            // True if the piece can be placed where it is
    /**
     * When false, the infantry tab gets an extra ring.
     */
    public boolean actionAllowed;
    /**
     * Passed to the select icon draw together with 0.01 and 0.05.
     */
    public float bounce;
    public boolean collapsed;         // True if the sell confirmation is shown
    /**
     * Added to the y of the sell confirmation box and its text, and it also sets the overlay alpha
     * as (0.6 - confirmProgress) * 0.4 / 0.6: 0 gives 0.4 and 0.6 gives 0.
     */
    public float confirmProgress;
    /**
     * While true, the counter bar is hidden and drawEndScreen runs as the last step of draw().
     */
    public boolean gameOver;
    /**
     * Only value() is read: it becomes the banner text x, and its absolute value fades the strip,
     * giving alpha 0.7 at 0 and 0 at ±3.
     */
    public Squad pulse;               // Slides the map title banner
    public boolean blinking;          // Dims the deploy icons while true
    private float anim1;  // Scale of the first slot button
    private float anim2;  // Scale of the second slot button
    private float anim3;  // Scale of the first category badge
    private float anim4;  // Scale of the second category badge
    private float anim5;  // Scale of the third category badge
    private float anim6;  // Scale of the fourth category badge
    private float anim7;  // Scale of the fifth category badge
    public boolean messageVisible;    // True if the title message is shown
    /**
     * While true, three glow layers and an arc are drawn around frameX, frameY, and the slot
     * buttons and badges are hidden.
     */
    public boolean glowing;
    /**
     * Only radius is read; it sets the arc's width and height in tiles.
     */
    public Bomb.BombType bar;
    /**
     * Tile column of the glow, multiplied by tileSize and shifted by camera and map origin.
     */
    public int frameX;
    /**
     * Tile row of the glow, converted the same way as frameX.
     */
    public int frameY;
    /**
     * Size factor of the pulsing dot on active rows: the dot is pulseScale * 0.15 wide and shifts
     * right by pulseScale / 20 and by -pulseScale / 5 in y, so it grows around a fixed point.
     */
    public float pulseScale;

    /**
     * One build menu row; its key looks up the player's Structure and is passed to the
     * per-category count methods.
     */
    class ListEntry {
        /**
         * When true, the row gets a progress bar and the action icons or pulsing dot.
         */
        boolean active;
        /**
         * When true, a full-width frame is drawn over the row.
         */
        boolean disabled;
        String key;
        Assets.Sprite icon;
        /**
         * Icon size factor outside the ALL category: the icon is weight * 0.08 square, shifted so
         * it stays centred; weight 0.5 gives a 0.04 icon moved right by 0.02 and in y by 0.02
         * compared with weight 1.
         */
        float weight;
        int cost;
        String helpText;

        /**
         * active and disabled are not set here, so they start as false.
         */
        ListEntry(final String key, final Assets.Sprite icon, final float weight, final int cost,
                final String helpText) {
            this.key = key;
            this.icon = icon;
            this.weight = weight;
            this.cost = cost;
            this.helpText = helpText;
        }
    }

    /**
     * Maps to the header keys structures, vehicles, watercrafts, aircrafts and special, and to the
     * badge rows at y 0.2, 0.35, 0.5, 0.65 and 0.8.
     */
    enum BadgeSlot {
        ALL,
        MOVE,
        ATTACK,
        AIRCRAFT,
        ASSISTANTS
    }

    /**
     * Later blocks draw over earlier ones, so the end screen and message come last and the build
     * menu covers the badges. Each block tests its own flags, so several can be drawn in one
     * frame.
     */
    public void draw() {
        // Get the current player's data
        PlayerData player = Army.player(Army.current()).data;
        // Reset color to normal (full brightness)
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

        // target must be non-null whenever deployActive is true, since it is drawn with no check.
        if (deployActive) {
            // Choose tint based on whether the piece can be placed
            if (canAct)
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            else
                FrontArmiesGame.batch.setColor(1f, 0f, 0f, 1f);

            // Draw the building being placed
            target.draw();

            // Reset tint to normal after drawing it
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

            // The placement buttons are hidden in scroll mode and while a multiplayer spawn is pending
            if ((!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.spawnPending) && !FrontArmiesGame.scrollEnabled) {

                // Both branches draw the left tab with its dot at x -0.15; only when placement is
                // blocked is a ring added on top, 0.02 higher than the tab.
                if (canAct) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabDot, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.saveData.safeTop, 0.1f, 0.1f);
                }
                else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabDot, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.saveData.safeTop, 0.1f, 0.1f);

                    // Draw a ring around the tab to highlight it
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, -0.3f / 2f, minScale + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f);
                }

                // Draw the right tab
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                // The right tab always carries the right-hand ring while placement tabs are shown.
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f);
            }
        }

        // Full-screen dimming behind the sell confirmation; for example, confirmProgress 0.3 gives
        // alpha (0.3) * 0.4 / 0.6 = 0.2.
        if (collapsed) {
            // Semi-transparent black that fades out as confirmProgress rises toward 0.6
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, (0.6f - confirmProgress) * 0.4f / 0.6f);

            // Width aspectRatio and height 1 cover the whole screen in height units.
            SpriteRenderUtil.drawTile(Assets.Sprite.fill, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        }
        // Each of the three glow layers is offset down by half its own size in tiles (9.37 / 2 =
        // 4.685, 8.45 / 2 = 4.225, 8 / 2 = 4) before the +1 row, so all of them share one vertical
        // anchor, and they are drawn largest first at alpha 0.5.
        if (glowing) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.5f);
            SpriteRenderUtil.drawTile(Assets.Sprite.glowLarge,
                frameX * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraX + FrontArmiesGame.world.map.originX,
                (frameY - 4.685f + 1f) * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraY + FrontArmiesGame.world.map.originY,
                FrontArmiesGame.world.map.tileSize * 9.37f, FrontArmiesGame.world.map.tileSize * 9.37f);

            // Second layer uses its own tint, again at alpha 0.5.
            FrontArmiesGame.batch.setColor(0.25882354f, 0.14117648f, 0.101960786f, 0.5f);

            SpriteRenderUtil.drawTile(Assets.Sprite.glowLarge,
                frameX * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraX + FrontArmiesGame.world.map.originX,
                (frameY - 4.225f + 1f) * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraY + FrontArmiesGame.world.map.originY,
                FrontArmiesGame.world.map.tileSize * 8.45f, FrontArmiesGame.world.map.tileSize * 8.45f);

            // Third and smallest layer, with the glowSmall sprite.
            FrontArmiesGame.batch.setColor(1f, 0.30980393f, 0.09803922f, 0.5f);

            SpriteRenderUtil.drawTile(Assets.Sprite.glowSmall,
                frameX * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraX + FrontArmiesGame.world.map.originX,
                (frameY - 4f + 1f) * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraY + FrontArmiesGame.world.map.originY,
                FrontArmiesGame.world.map.tileSize * 8f, FrontArmiesGame.world.map.tileSize * 8f);

            // Alpha returns to 1 for the arc, which is bar.radius tiles square and turned 180
            // degrees. Its x terms -tileSize / 2 and +tileSize * 0.5 cancel, and its y drops by
            // (radius - 1) / 2 tiles plus half a tile; radius 5 drops it by 2.5 tiles.
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTileRotated(Assets.Sprite.glowArc,
                frameX * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraX + FrontArmiesGame.world.map.originX - FrontArmiesGame.world.map.tileSize / 2f + FrontArmiesGame.world.map.tileSize * 0.5f,
                frameY * FrontArmiesGame.world.map.tileSize + FrontArmiesGame.world.cameraY - FrontArmiesGame.world.map.tileSize * (bar.radius - 1f) / 2f + FrontArmiesGame.world.map.originY - FrontArmiesGame.world.map.tileSize / 2f,
                FrontArmiesGame.world.map.tileSize * bar.radius, FrontArmiesGame.world.map.tileSize * bar.radius, 180f, 0f, 0f);

            // Same tab pair as in placement mode, hidden while scrolling or in multiplayer while
            // unitsDirty is set.
            if (!FrontArmiesGame.scrollEnabled && (!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.unitsDirty)) {
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabDot, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.saveData.safeTop, 0.1f, 0.1f);

                SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f);
            }
        }

        // Building tabs; outside the sell confirmation this reads selectedBuilding, which must
        // then be non-null.
        if (animating) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // The confirmation replaces the building tabs with the same left and right tab pair
            // used for placement.
            if (collapsed) {
                // Draw the label box of the sell confirmation
                SpriteRenderUtil.drawTile(Assets.Sprite.labelBox, 0f, confirmProgress + 0.58f - FrontArmiesGame.saveData.safeTop, 1f, 0.45588234f);

                // The text is centred at x halfWidth / height - 0.4 and given a width of 0.8 *
                // height / width.
                SpriteRenderUtil.setFont(Assets.bodyFont);
                // Set font color to brown
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);

                // Draw the localized "confirm_sell" text
                SpriteRenderUtil.drawTextCentered(Localization.translate("confirm_sell"), FrontArmiesGame.halfWidth / FrontArmiesGame.height + -0.4f, confirmProgress + 0.71f - FrontArmiesGame.saveData.safeTop, 1f / FrontArmiesGame.width * FrontArmiesGame.height * 1f * 0.8f, true);

                // Left tab with its dot, drawn at x -0.15.
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabDot, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.saveData.safeTop, 0.1f, 0.1f);
                // Right tab with its ring, drawn at x +0.15.
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f);
            } else {
                // A damaged building other than a concrete wall gets the plain first tab; full
                // health or a concrete wall adds the ring.
                if (selectedBuilding.health != selectedBuilding.maxHealth && selectedBuilding.type != Building.BuildingType.CONCRETE_WALL) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, isLarge ? -0.3f : -0.15f, flashX + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.knob, isLarge ? -0.3f : -0.15f, flashX + 0.89f - FrontArmiesGame.saveData.safeTop, 0.09f, 0.09f);
                } else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, isLarge ? -0.3f : -0.15f, flashX + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.knob, isLarge ? -0.3f : -0.15f, flashX + 0.89f - FrontArmiesGame.saveData.safeTop, 0.09f, 0.09f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, isLarge ? -0.3f : -0.15f, flashX + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f);
                }
                // Second tab sits 0.3 right of the first: at 0 when large, 0.15 otherwise.
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, isLarge ? 0.0f : 0.15f, flashY + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.knobSmall, isLarge ? 0.0f : 0.15f, flashY + 0.89f - FrontArmiesGame.saveData.safeTop, 0.09f, 0.09f);
                // Only large buildings get a third tab, at x 0.3.
                if (isLarge) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0.3f, modeY + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.knobTiny, 0.3f, modeY + 0.89f - FrontArmiesGame.saveData.safeTop, 0.09f, 0.09f);
                }
            }
        }
        // actionSlot must be non-null here; unit types other than infantry and artillery draw
        // nothing.
        if (actionValid) { // Only draw if the unit controls are shown
            if (actionSlot.type == Unit.UnitType.INFANTRY) { // If the selected unit is infantry
                if (actionAllowed) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0f, actionY + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f); // Draw the tab background
                    SpriteRenderUtil.drawTile(Assets.Sprite.markB, 0f, actionY + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f); // Draw the "B" icon
                } else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0f, actionY + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f); // Draw the tab background
                    SpriteRenderUtil.drawTile(Assets.Sprite.markB, 0f, actionY + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f); // Draw the "B" icon
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, 0f, actionY + 0.87f - FrontArmiesGame.saveData.safeTop, 0.13f, 0.13f); // Draw a ring around it
                }
            } else if (actionSlot.type == Unit.UnitType.ARTILLERY) { // If the selected unit is artillery
                // Artillery has no ring variant, and its icon is 0.12 square and 0.005 higher than
                // the infantry one.
                SpriteRenderUtil.drawTile(Assets.Sprite.tab, 0f, actionY + 0.85f - FrontArmiesGame.saveData.safeTop, 0.3f, 0.15f); // Draw the tab background
                SpriteRenderUtil.drawTile(Assets.Sprite.markA, 0f, actionY + 0.875f - FrontArmiesGame.saveData.safeTop, 0.12f, 0.12f); // Draw the "A" icon
            }
        }

        // Check if nothing major is active (like an overlay or menu)
        if (!deployActive && !collapsed && !FrontArmiesGame.world.map.ended && !showIntro && !glowing) {
            // In scroll mode both buttons are half size (0.075) and sit closer together (0.2 and
            // 0.275). In both modes y is raised by (1 - anim) * 0.05, so anim1 = 0.5 in scroll
            // mode gives y 0.225 and size 0.0375.
            if (FrontArmiesGame.scrollEnabled) {
                // Draw the left slot sprite, scaled by anim1
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.slotLeft, FrontArmiesGame.saveData.safeLeft + -0.003f, (1f - anim1) * 0.05f + 0.2f, 0.075f * anim1, anim1 * 0.075f);
                // Draw the right slot sprite, scaled by anim2
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.slotRight, FrontArmiesGame.saveData.safeLeft + -0.003f, (1f - anim2) * 0.05f + 0.275f, 0.075f * anim2, anim2 * 0.075f);
            } else {
                // Draw the left slot sprite, scaled by anim1
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.slotLeft, FrontArmiesGame.saveData.safeLeft + -0.003f, (1f - anim1) * 0.05f + 0.2f, anim1 * 0.15f, anim1 * 0.15f);
                // Draw the right slot sprite, scaled by anim2
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.slotRight, FrontArmiesGame.saveData.safeLeft + -0.003f, (1f - anim2) * 0.05f + 0.35f, anim2 * 0.15f, anim2 * 0.15f);
            }
        }

        // Alpha grows with the slide: panelOffset 0.35 gives 0.35 * 0.4 / 0.7 = 0.2.
        if (active) {
            // Darken the screen as the build menu slides in
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, panelOffset * 0.4f / 0.7f);
            SpriteRenderUtil.drawTile(Assets.Sprite.fill, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        }
        // Clears the overlay's black tint before the badges.
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // Same visibility test as the slot buttons.
        if (!deployActive && !collapsed && !FrontArmiesGame.world.map.ended && !showIntro && !glowing) { // Check if nothing major is active
            // Each badge flag gates one badge. The badge of the shown category is moved left by
            // panelOffset so it travels with the opening panel, and the others stay at the edge.
            if (player.firstBadge) {
                if (category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconBase, 0.003f - panelOffset - FrontArmiesGame.saveData.safeRight, (1f - anim3) * 0.05f + 0.2f, anim3 * 0.15f, anim3 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconBase, 0.003f - FrontArmiesGame.saveData.safeRight, (1f - anim3) * 0.05f + 0.2f, anim3 * 0.15f, anim3 * 0.15f);
                }
                // The badge's own content is drawn after its base so it sits on top.
                drawFirstBadge();
            }

            // Second badge at base y 0.35, scaled by anim4.
            if (player.secondBadge) {
                if (category == BadgeSlot.MOVE) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconMid, 0.003f - panelOffset - FrontArmiesGame.saveData.safeRight, (1f - anim4) * 0.05f + 0.35f, anim4 * 0.15f, anim4 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconMid, 0.003f - FrontArmiesGame.saveData.safeRight, (1f - anim4) * 0.05f + 0.35f, anim4 * 0.15f, anim4 * 0.15f);
                }
                drawSecondBadge();
            }

            // Third badge at base y 0.5, scaled by anim5.
            if (player.thirdBadge) {
                if (category == BadgeSlot.ATTACK) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconTop, 0.003f - panelOffset - FrontArmiesGame.saveData.safeRight, (1f - anim5) * 0.05f + 0.5f, anim5 * 0.15f, anim5 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconTop, 0.003f - FrontArmiesGame.saveData.safeRight, (1f - anim5) * 0.05f + 0.5f, anim5 * 0.15f, anim5 * 0.15f);
                }
                drawThirdBadge();
            }
            // Fourth badge at base y 0.65, scaled by anim6.
            if (player.fourthBadge) {
                if (category == BadgeSlot.AIRCRAFT) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconLow, 0.003f - panelOffset - FrontArmiesGame.saveData.safeRight, (1f - anim6) * 0.05f + 0.65f, anim6 * 0.15f, anim6 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconLow, 0.003f - FrontArmiesGame.saveData.safeRight, (1f - anim6) * 0.05f + 0.65f, anim6 * 0.15f, anim6 * 0.15f);
                }
                drawFourthBadge();
            }
            // Fifth badge at base y 0.8, scaled by anim7.
            if (player.fifthBadge) {
                if (category == BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconFar, 0.003f - panelOffset - FrontArmiesGame.saveData.safeRight, (1f - anim7) * 0.05f + 0.8f, anim7 * 0.15f, anim7 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.iconFar, 0.003f - FrontArmiesGame.saveData.safeRight, (1f - anim7) * 0.05f + 0.8f, anim7 * 0.15f, anim7 * 0.15f);
                }
                drawFifthBadge();
            }
        }

        // Counter bar along the bottom edge, hidden at game over, map end and during the title
        // banner.
        if (!gameOver && !FrontArmiesGame.world.map.ended && !showIntro) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // Scroll mode halves every button size and moves the count text from x +0.41 to +0.25
            // and from y 0.027 to 0.015.
            if (FrontArmiesGame.scrollEnabled) {
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonLeft, FrontArmiesGame.saveData.safeLeft + 0.05f, 0f, 0.06f, 0.06f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonRight, FrontArmiesGame.saveData.safeLeft + 0.57f, 0f, 0.06f, 0.06f);
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonMid, FrontArmiesGame.saveData.safeLeft + 0.13f, 0f, 0.2f, 0.05f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                // The font scale is set back to 1 right after the count so later text is not drawn
                // at half size.
                SpriteRenderUtil.setFontScale(0.5f);
                SpriteRenderUtil.drawTextCentered(String.valueOf(Army.player(Army.current()).count), -FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.25f + FrontArmiesGame.saveData.safeLeft, 0.015f, 1f, false);
                SpriteRenderUtil.setFontScale(1f);
                // Scroll mode finishes with drawMeter, the normal layout with drawHealthBars.
                drawMeter();
            } else {
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonLeft, FrontArmiesGame.saveData.safeLeft + 0.05f, 0f, 0.12f, 0.12f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonRight, FrontArmiesGame.saveData.safeLeft + 0.94f, 0f, 0.12f, 0.12f);
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.buttonMid, FrontArmiesGame.saveData.safeLeft + 0.17f, 0f, 0.4f, 0.1f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                SpriteRenderUtil.drawTextCentered(String.valueOf(Army.player(Army.current()).count), -FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.41f + FrontArmiesGame.saveData.safeLeft, 0.027f, 1f, false);
                drawHealthBars();
            }
        }
        // Build menu panel; every x term starts at -panelOffset, so the panel slides in as the
        // offset grows.
        if (active && !FrontArmiesGame.world.map.ended && !showIntro) {
            FrontArmiesGame.batch.setColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);
            // Thin edge strip 0.01 wide at the panel's left border.
            SpriteRenderUtil.drawTileRight(Assets.Sprite.fill, -panelOffset + 0.01f - FrontArmiesGame.saveData.safeRight, 0f, 0.01f, 1f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // Banner body and its top edge, the edge starting at y 0.65 and 0.35 high.
            SpriteRenderUtil.drawTileRight(Assets.Sprite.bannerFill, -panelOffset + 0.01f + 0.7f - FrontArmiesGame.saveData.safeRight + 0.2f, 0f, 0.9f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.bannerEdge, -panelOffset + 0.01f + 0.7f - FrontArmiesGame.saveData.safeRight, 0.65f, 0.7f, 0.35f);
            FrontArmiesGame.batch.setColor(0.9529412f, 0.7254902f, 0.49019608f, 1f);
            // Second, wider strip 0.02 wide just inside the first.
            SpriteRenderUtil.drawTileRight(Assets.Sprite.fill, -panelOffset + 0.03f - FrontArmiesGame.saveData.safeRight, 0f, 0.02f, 1f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.setFont(Assets.headerFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            // Header stripe at the top of the list, moving with scrollOffset.
            SpriteRenderUtil.drawTileRight(Assets.Sprite.stripe, -panelOffset + 0.7f - 0.004f - FrontArmiesGame.saveData.safeRight, scrollOffset + 0f, 0.68f, 0.14f);
            // ASSISTANTS falls through every test to the special heading.
            SpriteRenderUtil.drawTextCentered(category == BadgeSlot.ALL ? Localization.translate("structures") : category == BadgeSlot.MOVE ? Localization.translate("vehicles") : category == BadgeSlot.ATTACK ? Localization.translate("watercrafts") : category == BadgeSlot.AIRCRAFT ? Localization.translate("aircrafts") : Localization.translate("special"), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset - FrontArmiesGame.saveData.safeRight, scrollOffset + 0.048f, 0.7f / FrontArmiesGame.width * FrontArmiesGame.height, false);
            // Rows are drawn in list order; each draw call resets the tint it changes before the
            // next row.
            for (int i = 0; i < entries.size(); i++) {
                ListEntry entry = entries.get(i);
                // The structure must exist for every entry key: its name, progress and capacity
                // are read with no null check.
                Structure structure = player.structures.get(entry.key);
                if (selectedIndex == i && !dragging) FrontArmiesGame.batch.setColor(0.5f, 0.5f, 0.5f, 1f);
                else FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                // Rows are 0.15 apart and start 0.15 below the top, so i = 2 gives rowOffset 0.3
                // and rowY 0.45.
                float rowOffset = i * 0.15f;
                float rowY = rowOffset + 0.15f;
                // Row frame is 0.01 lower and 0.132 high inside the 0.15-high edge.
                SpriteRenderUtil.drawTileRight(Assets.Sprite.rowFrame, -panelOffset + 0.7f - 0.025f + 0.004f - FrontArmiesGame.saveData.safeRight, rowY + scrollOffset + 0.01f, 0.64f, 0.132f);
                SpriteRenderUtil.drawTileRight(Assets.Sprite.rowEdge, -panelOffset + 0.7f - 0.025f - FrontArmiesGame.saveData.safeRight, rowY + scrollOffset, 0.64f, 0.15f);
                if (entry.active) {
                    // Progress bar of the entry
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.rowFrame, -panelOffset + 0.7f - 0.027f - FrontArmiesGame.saveData.safeRight, rowY + scrollOffset, structure.progress * 0.63799995f / structure.capacity, 0.132f);
                }
                // Icons take the current army's colour except in ASSISTANTS and for the concrete
                // wall, which keep the pressed or white tint.
                if (category != BadgeSlot.ASSISTANTS && !Building.BuildingType.CONCRETE_WALL.name().equals(structure.name)) {
                    FrontArmiesGame.batch.setColor(Army.color(Army.current()));
                }
                // ALL uses a fixed 0.12 icon; the other categories scale by entry.weight.
                if (category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(entry.icon, -panelOffset + 0.185f - FrontArmiesGame.saveData.safeRight, rowOffset + 0.01f + 0.15f + scrollOffset, 0.12f, 0.12f);
                } else {
                    SpriteRenderUtil.drawTileRight(entry.icon, -panelOffset + 0.16f - (1f - entry.weight) * 0.08f / 2f - FrontArmiesGame.saveData.safeRight, 0.068f - entry.weight * 0.08f / 2f + rowOffset + 0.15f + scrollOffset, entry.weight * 0.08f, entry.weight * 0.08f);
                }
                // Reset so the checkmark and text are not tinted by the army colour.
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

                // ASSISTANTS rows use the checkmark sprite; all others use checkmarkBase.
                if (category != BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.checkmarkBase, -panelOffset + 0.25f - FrontArmiesGame.saveData.safeRight, 0.07f + rowOffset + 0.15f + scrollOffset, 0.055f, 0.055f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.checkmark, -panelOffset + 0.25f - FrontArmiesGame.saveData.safeRight, 0.07f + rowOffset + 0.15f + scrollOffset, 0.055f, 0.055f);
                }
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);

                // helpText holds a translation key, not display text.
                SpriteRenderUtil.drawTextRight(Localization.translate(entry.helpText), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.2f - FrontArmiesGame.saveData.safeRight, rowOffset + 0.025f + 0.15f + scrollOffset, 1f, false);
                // Priced categories show the cost; ASSISTANTS shows the structure's progress
                // formatted as a time.
                if (category != BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                    SpriteRenderUtil.drawTextRight(String.valueOf(entry.cost), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.26f - FrontArmiesGame.saveData.safeRight, 0.078f + rowOffset + 0.15f + scrollOffset, 1f, false);
                } else {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                    SpriteRenderUtil.drawTextRight(Bomb.formatTime(structure.progress), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.26f - FrontArmiesGame.saveData.safeRight, rowOffset + 0.08f + 0.15f + scrollOffset, 1f, false);
                    // Deploy icon is dimmed to alpha 0.4 while blinking, then the tint is reset.
                    if (Army.player(Army.current()).canDeploy()) {
                        if (blinking) {
                            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.4f);
                        }
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.deployIcon, -panelOffset + 0.35f + 0.07f - FrontArmiesGame.saveData.safeRight, -0.04f + rowOffset + 0.15f + scrollOffset, 0.11f, 0.11f);
                        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                    }
                }
                // Active rows show one of three markers, chosen by category and state.
                if (entry.active) {
                    // In ALL with the player's special flag set, a pulsing dot appears at x offset
                    // 0.36.
                    if (category == BadgeSlot.ALL && player.hasSpecial) {
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.tabDot, -panelOffset + 0.35f + 0.01f + pulseScale / 20f - FrontArmiesGame.saveData.safeRight, 0.14f + rowOffset + 0.15f + scrollOffset - pulseScale / 5f, pulseScale * 0.15f, pulseScale * 0.15f);
                    } else if (category == BadgeSlot.ASSISTANTS && structure.progress == 0 && !Army.player(Army.current()).canDeploy()) {
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.tabDot, -panelOffset + 0.35f + 0.29f + pulseScale / 20f - FrontArmiesGame.saveData.safeRight, 0.14f + rowOffset + 0.15f + scrollOffset - pulseScale / 5f, pulseScale * 0.15f, pulseScale * 0.15f);
                    } else if (category != BadgeSlot.ASSISTANTS) {
                        // Other priced categories show the select icon, with the deploy icon on
                        // top of it when deploying is allowed.
                        float iconY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.selectIcon, -panelOffset + 0.35f + 0.07f - FrontArmiesGame.saveData.safeRight, iconY + scrollOffset, 0.15f, 0.15f, bounce, 0.01f, 0.05f);

                        if (Army.player(Army.current()).canDeploy()) {
                            if (blinking) {
                                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.4f);
                            }
                            SpriteRenderUtil.drawTileRight(Assets.Sprite.deployIcon, -panelOffset + 0.35f + 0.07f - FrontArmiesGame.saveData.safeRight, iconY + scrollOffset, 0.11f, 0.11f);
                            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                        }
                    }
                }
                // Disabled rows are covered by a full-width frame, 0.638 wide.
                if (entry.disabled) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.rowFrame, -panelOffset + 0.7f - 0.027f - FrontArmiesGame.saveData.safeRight, rowY + scrollOffset, 0.63799995f, 0.132f);
                }
                // During a pending multiplayer attack every ALL row is covered the same way.
                if (FrontArmiesGame.currentScreen.multiplayer && MultiplayerLobby.pendingAttack && category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.rowFrame, -panelOffset + 0.7f - 0.027f - FrontArmiesGame.saveData.safeRight, rowY + scrollOffset, 0.63799995f, 0.132f);
                }
                // Each count category shows a small count badge with the number and a large badge
                // only when its count is above zero: AIRCRAFT uses countVehicles, ATTACK
                // countWatercrafts and MOVE countStructures.
                if (category == BadgeSlot.AIRCRAFT) {
                    int count = player.countVehicles(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadge, -panelOffset + 0.08f - FrontArmiesGame.saveData.safeRight, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        // The number is centred on the small badge with a width of 0.888 * height
                        // / width.
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.08f - 0.486f - FrontArmiesGame.saveData.safeRight, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadgeBig, -panelOffset + 0.7f - 0.01f - FrontArmiesGame.saveData.safeRight, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.ATTACK) {
                    int count = player.countWatercrafts(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadge, -panelOffset + 0.08f - FrontArmiesGame.saveData.safeRight, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.08f - 0.486f - FrontArmiesGame.saveData.safeRight, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadgeBig, -panelOffset + 0.7f - 0.01f - FrontArmiesGame.saveData.safeRight, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.MOVE) {
                    int count = player.countStructures(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadge, -panelOffset + 0.08f - FrontArmiesGame.saveData.safeRight, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - panelOffset + 0.08f - 0.486f - FrontArmiesGame.saveData.safeRight, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadgeBig, -panelOffset + 0.7f - 0.01f - FrontArmiesGame.saveData.safeRight, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.ALL && player.isAvailable(entry.key)) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.countBadgeBig, -panelOffset + 0.7f - 0.01f - FrontArmiesGame.saveData.safeRight, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                }
            }
        }

        // Strip from y 0.4 to 0.55 across the full width, fading as pulse moves away from 0.
        if (showIntro) {
            // Map title banner, fading out as it slides away
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, (1f - Math.abs(pulse.value()) / 3f) * 0.7f);
            SpriteRenderUtil.drawTile(Assets.Sprite.fill, 0f, 0.4f, FrontArmiesGame.aspectRatio, 0.15f);
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            // The title moves horizontally with pulse.value() while the strip stays in place.
            SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.map.mapTitle, pulse.value(), 0.45f, 1f, false);
        }

        // Message drawn after the banner so it covers the HUD and menu.
        if (messageVisible) {
            drawTitle();
        }
        // End screen drawn last, above everything else.
        if (gameOver) {
            drawEndScreen();
        }
    }
}
