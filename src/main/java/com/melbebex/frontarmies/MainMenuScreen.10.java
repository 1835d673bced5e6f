/*
 * Draws one frame of the LAN lobby setup screen from the fields of this class and the shared state
 * in MultiplayerLobby. The method paints in a fixed order: the borders, a dimming layer, the
 * backdrop, and then a stencil-clipped list of player, map, colour, stepper, checkbox and team
 * rows. After the clip ends it draws the scroll bar, the title, the buttons and the searching
 * overlay. Every list row adds fadeAlpha to its y, so that one value scrolls the whole list.
 * drawHud only reads the fields and writes none of them, so other code must set them before each
 * call.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.melbebex.frontarmies.Army.Faction;
import com.melbebex.frontarmies.Assets.Sprite;

/**
 * Holds the values the lobby screen shows. The tint and font set during drawing carry into the
 * next draw call, which is why each section resets them before it draws.
 */
public class MainMenuScreen{
    /**
     * Used only to size and place the three border tiles, together with anchorY as their shared y.
     */
    public float scale;
    public float anchorY;
    /**
     * When true, the music icon is drawn with a 60% grey tint instead of white.
     */
    public boolean buttonEVisible;
    /**
     * Ticks the teams checkbox and also switches on the team selector rows under it.
     */
    boolean hasPages;
    /**
     * Shown as the enemy count. When there are exactly two lobby slots, 1 adds an "enemy #1"
     * placeholder in row three, and 2 also adds "enemy #2" in row four.
     */
    int armCount;

    /**
     * Used as a Faction ordinal for the colour selector. It must lie in 0 to
     * Faction.values().length - 1, or the array index throws.
     */
    int coinCount;
    /**
     * Shown as the unit count stepper value.
     */
    int levelCount;
    /**
     * basesEnabled and cratesEnabled each decide whether a checkmark is drawn over their empty
     * checkbox.
     */
    boolean basesEnabled;

    boolean cratesEnabled;
    /**
     * Added to every y inside the clipped list, so it works as the vertical scroll offset. For
     * example, fadeAlpha = -0.5 moves the map label plate from 1.23 to 0.73.
     */
    float fadeAlpha;
    /**
     * When true, the start button is tinted 60% grey.
     */
    public boolean buttonDVisible;
    /**
     * Zero-based and shown one-based.
     */
    int mapIndex;
    /**
     * Shown as the money stepper value.
     */
    int bonusValue;

    /**
     * rankLevel, rankBonus, rankStreak and rankTier feed getTeamName for team rows one, two, three
     * and four in that order.
     */
    int rankLevel;

    int rankStreak;
    int rankTier;
    /**
     * The y of the scroll thumb, which is drawn at fadeTarget + 0.1.
     */
    float fadeTarget;
    int rankBonus;

    // Draws the LAN lobby setup screen.
    public final void drawHud() {
        // Starts from a white font and an untinted batch, because both keep whatever the previous
        // drawing left.
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The two side tiles pass a negative width, and the top tile a positive one. All three
        // share anchorY and scale with scale.
        SpriteRenderUtil.drawTile(Sprite.border, 0f - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale); // left border
        SpriteRenderUtil.drawTile(Sprite.border, 2.0833333f * scale + 0f, anchorY, -2.0833333f * scale, scale); // right border
        SpriteRenderUtil.drawTile(Sprite.border, 0f, anchorY, 2.0833333f * scale, scale * 1f);
        // A 60% black panel across the full aspect width darkens everything drawn before it.
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
        SpriteRenderUtil.drawTile(Sprite.panel, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        // The cursor is drawn after the dimming panel and before the backdrop, so it sits between
        // those two layers.
        drawCursor();
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.hudBackdrop, 0f, 0.05f, 1.6480687f, 0.9f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);

        // Stencil mask clipping the scrollable settings list.
        SpriteRenderUtil.beginStencilMask();
        // This panel only writes the clip region, spanning y 0.095 with height 0.78. Rows drawn
        // before the stencil ends show only inside it.
        SpriteRenderUtil.drawTile(Sprite.panel, 0f, 0.095f, 2f, 0.78f);
        SpriteRenderUtil.endStencilMask();

        // Player slots.
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        // Each player row has a value plate at x 0.165 and a label plate at x -0.165 that sits
        // 0.03 higher. The label text goes at label y + 0.063. The rows are 0.14 apart: 0.17,
        // 0.31, 0.45 and 0.59.
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.17f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 0.14f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #1", -0.165f, 0.20300001f + fadeAlpha, 1f, false);
        // The size check guards get(0). The slot's factionIndex must also be a valid Faction
        // ordinal.
        if (MultiplayerLobby.slots.size() > 0) {
            Color cc = Army.colorFor(Army.Faction.values()[MultiplayerLobby.slots.get(0).factionIndex]);
            // Names use the title font in their faction colour. The next row switches back to the
            // white body font.
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(0).playerName, 0.19500001f, fadeAlpha + 0.19500001f, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.31f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.28f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #2", -0.165f, 0.343f + fadeAlpha, 1f, false);
        if (MultiplayerLobby.slots.size() > 1) {
            Color cc = Army.colorFor(Army.Faction.values()[MultiplayerLobby.slots.get(1).factionIndex]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(1).playerName, 0.19500001f, 0.335f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.45000002f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.42000002f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #3", -0.165f, fadeAlpha + 0.483f, 1f, false);
        if (MultiplayerLobby.slots.size() > 2) {
            Color cc = Army.colorFor(Army.Faction.values()[MultiplayerLobby.slots.get(2).factionIndex]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(2).playerName, 0.19500001f, 0.47500002f + fadeAlpha, 1f, false);
        } else if (MultiplayerLobby.slots.size() == 2 && armCount >= 1) {
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("enemy") + " #1", 0.165f, 0.483f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.59f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.56f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #4", -0.165f, fadeAlpha + 0.62299997f, 1f, false);
        if (MultiplayerLobby.slots.size() > 3) {
            Color cc = Army.colorFor(Army.Faction.values()[MultiplayerLobby.slots.get(3).factionIndex]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(3).playerName, 0.19500001f, 0.61499995f + fadeAlpha, 1f, false);
        } else if (MultiplayerLobby.slots.size() == 2 && armCount == 2) {
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("enemy") + " #2", 0.165f, 0.62299997f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);

        // Portrait with shadow, backing, glow and frame.
        float portraitCenterY = fadeAlpha + 0.76f;
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.21568628f);
        SpriteRenderUtil.drawTile(Sprite.panel, 0.01f, portraitCenterY - 0.015f + 0.01f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(0.3137255f, 0.23921569f, 0.21176471f, 1f);
        SpriteRenderUtil.drawTile(Sprite.panel, 0.0f, portraitCenterY - 0.015f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.portrait, 0f, portraitCenterY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The glow is drawn with premultiplied-alpha blending. The next call restores standard
        // alpha blending; without that, the frame and every later sprite would keep the glow's
        // mode.
        FrontArmiesGame.batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        SpriteRenderUtil.drawTile(Sprite.portraitGlow, 0f, portraitCenterY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        SpriteRenderUtil.drawTile(Sprite.portraitFrame, 0f, portraitCenterY, 0.45f, 0.45f);

        // Map selector.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.245f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.245f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.26f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 1.23f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("map"), -0.165f, fadeAlpha + 1.293f, 1f, false);
        // A mapIndex of 0 is shown as "#1".
        SpriteRenderUtil.drawTextCentered("#" + String.valueOf(mapIndex + 1), 0.165f, 1.293f + fadeAlpha, 1f, false);

        // Colour selector with the faction colour swatch and name.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.385f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.385f + fadeAlpha, 0.13f, 0.13f);
        // The swatch takes the faction tint. The batch is reset right after so the label plate is
        // drawn untinted.
        FrontArmiesGame.batch.setColor(Army.colorFor(Faction.values()[coinCount]));
        SpriteRenderUtil.drawTile(Sprite.colorSwatch, 0.165f, 1.4f + fadeAlpha, 0.3908397f, 0.1f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.37f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.165f, 1.433f + fadeAlpha, 1f, false);
        SpriteRenderUtil.setFont(Assets.titleFont);
        // The same faction colour is fetched again to colour the faction name text.
        Color cc = Army.colorFor(Faction.values()[coinCount]);
        SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
        SpriteRenderUtil.drawTextCentered(Army.nameOf(Faction.values()[coinCount]), 0.19500001f, 1.425f + fadeAlpha, 1f, false);

        // Money stepper.
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.stepperLeft, -0.43f, fadeAlpha + 1.525f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.stepperRight, 0.43f, 1.525f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.54f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.51f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("money"), -0.165f, fadeAlpha + 1.573f, 1f, false);
        // The stepper rows show their raw field values with no formatting.
        SpriteRenderUtil.drawTextCentered(String.valueOf(bonusValue), 0.165f, 1.573f + fadeAlpha, 1f, false);

        // Enemy count stepper.
        SpriteRenderUtil.drawTile(Sprite.stepperLeft, -0.43f, fadeAlpha + 1.665f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.stepperRight, 0.43f, 1.665f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.68f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.65f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("enemy_count"), -0.165f, fadeAlpha + 1.7129999f, 1f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(armCount), 0.165f, 1.7129999f + fadeAlpha, 1f, false);

        // Unit count stepper.
        SpriteRenderUtil.drawTile(Sprite.stepperLeft, -0.43f, fadeAlpha + 1.805f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.stepperRight, 0.43f, 1.805f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.8199999f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.79f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("unit_count"), -0.165f, fadeAlpha + 1.8529999f, 1f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(levelCount), 0.165f, 1.8529999f + fadeAlpha, 1f, false);

        // Checkbox options: bases, crates, teams.
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.9599999f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.93f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("bases"), -0.165f, 1.9929999f + fadeAlpha, 1f, false);
        // The empty box is always drawn, and the checkmark is layered over it only when the flag
        // is set. The crates and teams rows do the same.
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 1.9629999f, 0.09f, 0.09f);
        if (basesEnabled) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 1.9629999f + fadeAlpha, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.1f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 2.07f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("crates"), -0.165f, 2.133f + fadeAlpha, 1f, false);
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 2.103f, 0.09f, 0.09f);
        if (cratesEnabled) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 2.103f + fadeAlpha, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.24f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 2.21f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("teams"), -0.165f, 2.273f + fadeAlpha, 1f, false);
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 2.243f, 0.09f, 0.09f);
        if (hasPages) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 2.243f + fadeAlpha, 0.09f, 0.09f);
        }
        // Team rows exist only while the teams checkbox is ticked.
        if (hasPages) {

            // Team selector per slot; rows stack downward from the teams checkbox.
            float teamAreUsed = 2.21f;
            if (MultiplayerLobby.slots.size() > 0) {
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 2.3650002f, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 2.3650002f + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.38f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 2.3500001f, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                Color zz = Army.colorFor(Faction.values()[MultiplayerLobby.slots.get(0).factionIndex]);
                SpriteRenderUtil.setFontColor(zz.r, zz.g, zz.b, 1f);
                SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(0).playerName, -0.165f, fadeAlpha + 2.413f, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                // getTeamName gets rankLevel to label slot one's team.
                SpriteRenderUtil.drawTextCentered(getTeamName(rankLevel), 0.19500001f, 2.413f + fadeAlpha, 1f, false);
                teamAreUsed = 2.3500001f;
            }
            if (MultiplayerLobby.slots.size() > 1) {
                // Each later row derives its positions from the row y: arrows at +0.015, the value
                // plate at +0.03, and text at +0.063. For the row at 2.49 that gives arrows at
                // 2.505 and text at 2.553.
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                Color zz = Army.colorFor(Faction.values()[MultiplayerLobby.slots.get(1).factionIndex]);
                SpriteRenderUtil.setFontColor(zz.r, zz.g, zz.b, 1f);
                String name = MultiplayerLobby.slots.get(1).playerName;
                float textY = 0.033f + teamAreUsed + 0.03f;
                SpriteRenderUtil.drawTextCentered(name, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankBonus), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
            // The third team row appears when a third player exists, or when two players are
            // joined by at least one enemy. With two players its label becomes "enemy #1" in
            // white.
            if (MultiplayerLobby.slots.size() > 2 || (MultiplayerLobby.slots.size() > 1 && armCount >= 1)) {
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String txt;
                if (MultiplayerLobby.slots.size() >= 3) {
                    Color z = Army.colorFor(Faction.values()[MultiplayerLobby.slots.get(2).factionIndex]);
                    SpriteRenderUtil.setFontColor(z.r, z.g, z.b, 1f);
                    txt = MultiplayerLobby.slots.get(2).playerName;
                } else if (MultiplayerLobby.slots.size() == 2 && armCount >= 1) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    txt = Localization.translate("enemy") + " #1";
                } else {
                    txt = "";
                }
                float textY = 0.033f + teamAreUsed + 0.03f;
                SpriteRenderUtil.drawTextCentered(txt, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankStreak), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
            // The fourth team row appears with four players, three players plus one enemy, or two
            // players plus two enemies. The label follows those cases in order: the fourth
            // player's name, "enemy #1", or "enemy #2".
            if (MultiplayerLobby.slots.size() == 4 || (MultiplayerLobby.slots.size() == 3 && armCount == 1) || (MultiplayerLobby.slots.size() == 2 && armCount == 2)) {
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String gg="";
                if (MultiplayerLobby.slots.size() >= 4) {
                    Color r = Army.colorFor(Faction.values()[MultiplayerLobby.slots.get(3).factionIndex]);
                    SpriteRenderUtil.setFontColor(r.r, r.g, r.b, 1f);
                    gg = MultiplayerLobby.slots.get(3).playerName;
                } else if (MultiplayerLobby.slots.size() == 3 && armCount == 1) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    gg = Localization.translate("enemy") + " #1";
                } else if (MultiplayerLobby.slots.size() == 2 && armCount == 2) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    String gd = Localization.translate("enemy");
                    gg = gd + " #2";
                }
                float textY = teamAreUsed + 0.033f + 0.03f;
                SpriteRenderUtil.drawTextCentered(gg, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankTier), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
        }

        // Ends the stencil mask by restoring the normal rendering mode.
        SpriteRenderUtil.endStencil();

        // Scroll bar and title bar.
        SpriteRenderUtil.drawTile(Sprite.footerBanner, 0.6f, 0.12f, 0.032336954f, 0.7f);
        // The thumb is drawn at x 0.6 over the footer banner tile. Its y follows fadeTarget, not
        // fadeAlpha.
        SpriteRenderUtil.drawTile(Sprite.scrollThumb, 0.6f, fadeTarget + 0.1f, 0.12f, 0.12f);
        SpriteRenderUtil.drawTile(Sprite.scrollTrack, 0f, 0f, 0.675f, 0.135f);

        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        // The header font draws the localized "lan" title.
        SpriteRenderUtil.drawTextCentered(Localization.translate("lan"), 0f, 0.048f, 1f, false);

        // Start button, shown only when the game can be started; pressed buttons are dimmed.
        if (!MultiplayerLobby.awaitingJoin && MultiplayerLobby.hasDistinctFactions()) {
            // The pressed state shows as a grey tint. The reset at the next white setColor keeps
            // the caption and later sprites from picking it up.
            if (buttonDVisible) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1f);
            } else {
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            }
            SpriteRenderUtil.drawTile(Sprite.startButton, 0f, 0.8f, 0.46265063f, 0.15f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.setFont(Assets.smallCaptionFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0f, 0.848f, 1f, false);
        }
        if (buttonEVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        }
        // The icon is drawn left-anchored at the saved iconX plus 0.07, and is dimmed by
        // buttonEVisible.
        SpriteRenderUtil.drawTileLeft(Sprite.musicIcon, FrontArmiesGame.saveData.iconX + 0.07f, 0.8f, 0.155f, 0.155f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

        // Overlay while searching for other players.
        if (MultiplayerLobby.awaitingJoin) {
            FrontArmiesGame.batch.setColor(0, 0, 0, 0.7f);
            SpriteRenderUtil.drawTile(Sprite.lookingPanel, 0f, 0.3f, 2.5f, 0.4f);
            SpriteRenderUtil.setFont(Assets.labelFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            String lk= "";
            // Adds one " ." per spinnerFrame, so 3 gives " . . ." and 0 or less adds nothing.
            for (int i = 0; i < MultiplayerLobby.spinnerFrame; i++) {
                lk += " .";
            }
            SpriteRenderUtil.drawTextRight(Localization.translate("looking_for_other_players") + lk, 0.2f, 0.34f, 1f, false);
            // The spinner is tinted with the first faction's colour, and its x is taken from
            // MultiplayerLobby.spinnerAngle.
            Color c = Army.colorFor(Army.Faction.values()[0]);
            FrontArmiesGame.batch.setColor(c.r, c.g, c.b, 1f);
            SpriteRenderUtil.drawTile(Sprite.spinner, MultiplayerLobby.spinnerAngle, 0.46f, 0.12f, 0.12f);
        }
    }
}
