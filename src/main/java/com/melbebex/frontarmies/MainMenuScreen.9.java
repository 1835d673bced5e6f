/*
 * Draws one frame of the main menu in a fixed back-to-front order: arrows, a dimming overlay, the
 * cursor, the logo, the header, the buttons, the faction colour swatch and the wave labels. Later
 * draws cover earlier ones. The public fields are set from outside and only read here: they choose
 * the arrow size and height, which buttons look pressed, the faction colour and the wave count
 * shown. Every tint goes through the shared batch colour, which stays set until it is changed
 * again.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {
    /**
     * Index into Army.Faction.values(). A value outside 0 to count−1 makes drawMenu throw
     * ArrayIndexOutOfBoundsException.
     */
    int cycleStep;
    public int gridStep;
    /**
     * When one of these flags is true, its button is drawn tinted to 0.6 grey so it looks pressed.
     */
    public boolean buttonAVisible;
    public boolean buttonBVisible;
    public boolean buttonCVisible;
    /**
     * Arrow height. The outer arrows sit ±2.0833333 × scale from centre, so a scale of 0.1 places
     * them about ±0.208 apart.
     */
    public float scale;
    public float anchorY;

    public final void drawMenu() {
        // Arrows around the anchor
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0.0f - scale * 2.0833333f, anchorY, scale * -2.0833333f, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, scale * 2.0833333f + 0.0f, anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0, anchorY, 2.0833333f * scale, scale * 1.0f);

        // The overlay is drawn after the arrows, so they are dimmed to 40%. Everything drawn after
        // it stays at full brightness.
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
        SpriteRenderUtil.drawTile(Assets.Sprite.overlay, 0, 0, FrontArmiesGame.aspectRatio, 1);

        // Draw the cursor
        drawCursor();


        // Draw logo

        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(Assets.Sprite.logo, 0, 0.05f, 1.6480687f,  0.9f);

        // Draw header panel
        SpriteRenderUtil.drawTile(Assets.Sprite.headerPanel, 0, 0, 0.675f, 0.135f);
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTextCentered(Localization.translate("survival"), 0, 0.048f, 1.0f, false);

        // Pressed buttons are drawn darker
        if (buttonCVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }

        
        SpriteRenderUtil.drawTile(Assets.Sprite.survivalButton, 0, 0.8f, 0.46265063f,  0.15f);

        
        // The batch colour persists between draws, so the grey tint is reset here before it can
        // spill onto the text.
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0, 0.848f, 1.0f, false);

        
        if (buttonBVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }

        SpriteRenderUtil.drawTileLeft(Assets.Sprite.pointerSprite, FrontArmiesGame.saveData.highestWave + 0.07f, 0.8f, 0.155f, 0.155f);

        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        
        // The swatch takes the faction colour picked by cycleStep, and white is restored right
        // after.
        FrontArmiesGame.batch.setColor(Army.factionColor(Army.Faction.values()[cycleStep]));
        SpriteRenderUtil.drawTile(Assets.Sprite.colorSwatch, 0.23f, 0.157f, 0.3908397f, 0.1f);
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);

        if (buttonAVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.colorButton, -0.1f, 0.127f, 0.44651166f,  0.15f);
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.1f, 0.19f, 1.0f, false);
        
        
        SpriteRenderUtil.setFont(Assets.labelFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        // The x position follows the screen shape. With halfWidth 960 and height 1080, the label's
        // right edge is 0.889 − 0.45 ≈ 0.439.
        SpriteRenderUtil.drawTextRight(Localization.translate("waves_survived_in_a_row"), FrontArmiesGame.halfWidth / FrontArmiesGame.height + -0.45f, 0.39f, 1.0f, false);
        SpriteRenderUtil.drawTextRight(String.valueOf(gridStep), FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.4f, 0.39f, 1.0f, false);
    }
}
