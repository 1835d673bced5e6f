/*
 * Draws a scrolling skirmish setup panel in one pass through a shared sprite batch. It draws a
 * dimmed backdrop, then a panel of labelled rows: map, colour, money, enemy and unit counts, three
 * checkboxes and optional team rows. After the rows come a scroll bar, a title and a start button.
 * The fields hold the values the rows show, and draw only reads them. Batch tint, blend function
 * and font are shared state on FrontArmiesGame.batch and SpriteRenderUtil, so each change is set
 * back after the draws that need it.
 */
package com.melbebex.frontarmies;
import com.badlogic.gdx.graphics.Color;

public class MainMenuScreen {

    /**
     * Vertical position of the scroll thumb, which is drawn 0.1 below it.
     */
    float baseY;
    int frameCounter;
    /**
     * Added to the y of every row inside the panel, so changing it moves the whole list at once.
     */
    float offsetY;
    /**
     * Index into Army.Faction.values() for the colour box and faction names; a value outside that
     * array's range throws.
     */
    int colorIndex;

    /**
     * Ticks the "teams" checkbox and also turns on the player and enemy team rows.
     */
    boolean advancedEnabled;
    /**
     * Ticks the "bases" checkbox.
     */
    boolean needsRedraw;
    /**
     * Grays the start icon at the bottom when set.
     */
    boolean startDisabled;
    /**
     * Ticks the "crates" checkbox.
     */
    boolean dragging;
    /**
     * Zero-based map number; it is shown plus one, so 0 reads "#1".
     */
    int hoverIndex;
    int playerTeam;
    /**
     * Team values for enemy rows: the first row uses firstEnemyType, the second armor, and every
     * later row lastTouch.
     */
    int firstEnemyType;
    int armor;
    int lastTouch;
    /**
     * Shown in the "money" row.
     */
    int bestScore;
    /**
     * Shown in the "enemy_count" row, and also sets how many enemy rows the team block draws.
     */
    int bestTime;
    /**
     * Grays the skirmish button when set.
     */
    boolean skirmishDisabled;
    /**
     * Sets both the width and the horizontal spacing of the three shadow tiles.
     */
    public float scale;
    public float anchorY;

    /**
     * Draw order matters: each later draw paints over earlier ones, and tint, blend and font stay
     * set until changed.
     */
    public final void draw() {
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Three tiles of width 2.0833 × scale sit side by side at x = −2.0833·scale, 0 and
        // +2.0833·scale. With scale 1 they sit at −2.083, 0 and 2.083. The two outer tiles pass a
        // negative width.
        SpriteRenderUtil.drawRegion(Assets.Sprite.shadow, 0.0f - (scale * 2.0833333f), anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawRegion(Assets.Sprite.shadow, 0.0f + (2.0833333f * scale), anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawRegion(Assets.Sprite.shadow, 0.0f, anchorY, 2.0833333f * scale, scale * 1.0f);
        // A 60% black pixel stretched to aspectRatio × 1 darkens everything drawn before it.
        FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.6f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.pixel, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
        // Called after the dim overlay, so the overlay does not cover it, though the panel drawn
        // next can.
        drawCursor();
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.panelBg, 0.0f, 0.05f, 1.6480687f, 0.9f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The 2.0 × 0.78 rectangle drawn between these two calls is the mask area used until
        // endStencil.
        SpriteRenderUtil.beginStencilMask();
        SpriteRenderUtil.drawRegion(Assets.Sprite.pixel, 0.0f, 0.095f, 2.0f, 0.78f);
        SpriteRenderUtil.endStencilMask();
        // The coin block sits 0.2 below the scrolled top and moves with offsetY like the rows.
        float iconY = offsetY + 0.2f;
        FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.21568628f);
        // A translucent black square offset by 0.01 in x and y sits behind the brown square as a
        // drop shadow.
        SpriteRenderUtil.drawRegion(Assets.Sprite.pixel, 0.01f, (iconY - 0.015f) + 0.01f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(0.3137255f, 0.23921569f, 0.21176471f, 1.0f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.pixel, 0.0f, iconY - 0.015f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.coinIcon, 0.0f, iconY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The OpenGL constants GL_ONE and GL_ONE_MINUS_SRC_ALPHA give premultiplied-alpha blending
        // for the glow layer.
        FrontArmiesGame.batch.setBlendFunction(1, 771);
        SpriteRenderUtil.drawRegion(Assets.Sprite.coinGlow, 0.0f, iconY, 0.45f, 0.45f);
        // Restores the usual GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA blending; without it every
        // later sprite would blend as premultiplied.
        FrontArmiesGame.batch.setBlendFunction(770, 771);
        SpriteRenderUtil.drawRegion(Assets.Sprite.coinShine, 0.0f, iconY, 0.45f, 0.45f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.arrowLeft, -0.43f, offsetY + 0.685f, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.arrowRight, 0.43f, 0.685f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 0.7f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 0.67f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("map"), -0.165f, offsetY + 0.733f, 1.0f, false);
        // Rows sit 0.14 apart in y, with arrows at +0.015, value box at +0.03 and text at +0.063
        // from each label box.
        SpriteRenderUtil.drawTextCentered("#" + String.valueOf(hoverIndex + 1), 0.165f, 0.733f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.arrowLeft, -0.43f, offsetY + 0.825f, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.arrowRight, 0.43f, 0.825f + offsetY, 0.13f, 0.13f);
        // Tints the colour box with the selected faction's colour.
        FrontArmiesGame.batch.setColor(Army.colorOf(Army.Faction.values()[colorIndex]));
        SpriteRenderUtil.drawRegion(Assets.Sprite.colorBox, 0.165f, offsetY + 0.84f, 0.3908397f, 0.1f);
        // Resets the tint so the following label box is not drawn in the faction colour.
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 0.81f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.165f, offsetY + 0.87299997f, 1.0f, false);
        SpriteRenderUtil.setFont(Assets.titleFont);
        // The faction name uses the title font in the faction colour, then the font and colour go
        // back to white body text.
        Color colorOf = Army.colorOf(Army.Faction.values()[colorIndex]);
        SpriteRenderUtil.setFontColor(colorOf.r, colorOf.g, colorOf.b, 1.0f);
        SpriteRenderUtil.drawTextCentered(Army.nameOf(Army.Faction.values()[colorIndex]), 0.19500001f, offsetY + 0.86499995f, 1.0f, false);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleBar, -0.43f, offsetY + 0.965f, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleIcon, 0.43f, 0.965f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 0.97999996f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 0.95f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("money"), -0.165f, offsetY + 1.013f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(bestScore), 0.165f, 1.013f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleBar, -0.43f, offsetY + 1.105f, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleIcon, 0.43f, 1.105f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.12f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.09f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("enemy_count"), -0.165f, offsetY + 1.153f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(bestTime), 0.165f, 1.153f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleBar, -0.43f, offsetY + 1.245f, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titleIcon, 0.43f, 1.245f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.26f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.23f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("unit_count"), -0.165f, offsetY + 1.293f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(frameCounter), 0.165f, 1.293f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.4f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.37f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("bases"), -0.165f, offsetY + 1.433f, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.165f, offsetY + 1.403f, 0.09f, 0.09f);
        // Each checkbox frame is always drawn; the tick on top is drawn only when its flag is
        // true.
        if (needsRedraw) {
            SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.165f, offsetY + 1.403f, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.54f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.51f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("crates"), -0.165f, offsetY + 1.573f, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.165f, offsetY + 1.543f, 0.09f, 0.09f);
        if (dragging) {
            SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.165f, offsetY + 1.543f, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.68f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.65f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("teams"), -0.165f, offsetY + 1.7129999f, 1.0f, false);
        SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.165f, offsetY + 1.683f, 0.09f, 0.09f);
        if (advancedEnabled) {
            SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.165f, offsetY + 1.683f, 0.09f, 0.09f);
        }
        // Player row first, then one row per enemy; none of these rows exist when the teams box is
        // unticked.
        if (advancedEnabled) {
            SpriteRenderUtil.drawRegion(Assets.Sprite.arrowLeft, -0.43f, offsetY + 1.805f, 0.13f, 0.13f);
            SpriteRenderUtil.drawRegion(Assets.Sprite.arrowRight, 0.43f, 1.805f + offsetY, 0.13f, 0.13f);
            SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, offsetY + 1.8199999f, 0.3908397f, 0.1f);
            // Start y of the player row; each enemy row adds 0.14 before drawing.
            float rowY = 1.79f;
            SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + 1.79f, 0.44651166f, 0.15f);
            SpriteRenderUtil.setFont(Assets.titleFont);
            Color colorOf2 = Army.colorOf(Army.Faction.values()[colorIndex]);
            SpriteRenderUtil.setFontColor(colorOf2.r, colorOf2.g, colorOf2.b, 1.0f);
            SpriteRenderUtil.drawTextCentered(Army.nameOf(Army.Faction.values()[colorIndex]), -0.165f, offsetY + 1.8529999f, 1.0f, false);
            SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.setFont(Assets.bodyFont);
            SpriteRenderUtil.drawTextCentered(getTeamName(playerTeam), 0.19500001f, 1.8529999f + offsetY, 1.0f, false);
            // One row per enemy; the first three enemies have their own team fields.
            int i = 0;
            // With bestTime 0 or less no enemy rows are drawn.
            while (i < bestTime) {
                rowY += 0.14f;
                // For i = 0, 1, 2, 3 this picks firstEnemyType, armor, lastTouch, lastTouch.
                int enemyTeam = i == 0 ? firstEnemyType : i == 1 ? armor : lastTouch;
                float arrowY = rowY + 0.015f;
                SpriteRenderUtil.drawRegion(Assets.Sprite.arrowLeft, -0.43f, arrowY + offsetY, 0.13f, 0.13f);
                SpriteRenderUtil.drawRegion(Assets.Sprite.arrowRight, 0.43f, arrowY + offsetY, 0.13f, 0.13f);
                SpriteRenderUtil.drawRegion(Assets.Sprite.valueBox, 0.165f, 0.03f + rowY + offsetY, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawRegion(Assets.Sprite.labelBox, -0.165f, offsetY + rowY, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String label = Localization.translate("enemy");
                // Incremented before building the label, so rows read "#1", "#2" and so on.
                i++;
                String text = label + " #" + String.valueOf(i);
                // For the first enemy row rowY is 1.93, so textY is 1.993.
                float textY = 0.033f + rowY + 0.03f;
                SpriteRenderUtil.drawTextCentered(text, -0.165f, offsetY + textY, 1.0f, false);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(enemyTeam), 0.19500001f, textY + offsetY, 1.0f, false);
            }
        }
        // Everything after this is drawn without the mask and does not move with offsetY.
        SpriteRenderUtil.endStencil();
        SpriteRenderUtil.drawRegion(Assets.Sprite.scrollTrack, 0.6f, 0.12f, 0.032336954f, 0.7f);
        // The thumb is the only part of the scroll bar that moves; the track is fixed at y 0.12
        // with height 0.7.
        SpriteRenderUtil.drawRegion(Assets.Sprite.scrollThumb, 0.6f, baseY + 0.1f, 0.12f, 0.12f);
        SpriteRenderUtil.drawRegion(Assets.Sprite.titlePlate, 0.0f, 0.0f, 0.675f, 0.135f);
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("skirmish"), 0.0f, 0.048f, 1.0f, false);
        // A 0.6 gray tint marks the button as disabled; full white otherwise.
        if (skirmishDisabled) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
        } else {
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        SpriteRenderUtil.drawRegion(Assets.Sprite.skirmishButton, 0.0f, 0.8f, 0.46265063f, 0.15f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The caption uses the font colour, not the batch tint, so it stays white either way.
        SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0.0f, 0.848f, 1.0f, false);
        if (startDisabled) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
        } else {
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // Its x comes from FrontArmiesGame.saveData.iconOffset plus 0.07.
        SpriteRenderUtil.drawRegionLeftScaled(Assets.Sprite.startIcon, FrontArmiesGame.saveData.iconOffset + 0.07f, 0.8f, 0.155f, 0.155f);
        // Clears the gray tint so later draws outside this method are not darkened.
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
