/*
 * Draws an army panel through a shared sprite batch: a title line, a supply bar with badge for the
 * selected army, and an end-of-match screen. Both drawing methods read public fields that other
 * code sets (layout mode, disabled flags, star levels, baseY) and global state reached through
 * FrontArmiesGame. The batch tint is changed before tinted tiles and set back to white afterwards,
 * so later draws are not tinted. Fonts, colours and scale are set just before each text draw, and
 * the scale is put back to 1 afterwards.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;

public class ArmyPanel {
    
    /**
     * When true, drawEndScreen draws only the pause button near the top left and skips the whole
     * result panel.
     */
    public boolean centered;
    /**
     * Once this passes 30, drawHealthBars shows the plain grey bar whatever the supply or lock
     * state.
     */
    public int frames;
    /**
     * Checked against 240, 300 and 360 to pick lit or unlit indicators; for example, 310 lights
     * the left and middle ones but not the right.
     */
    public int level;
    /**
     * Scale factors for the three indicators. At 1 an indicator is 0.2 square with no extra
     * offset; at 0.5 it is 0.1 square and its y gains (1 - 0.5) * 0.08 = 0.04.
     */
    public float leftLevel, middleLevel, duration;
    
    // greyed-out button states
    public boolean iconDisabled, leftButtonDisabled, continueDisabled;
    
    /**
     * Added to the y of every element in the full end screen, so changing it moves the panel as
     * one piece; the centered branch and drawTitle ignore it.
     */
    public float baseY;
    
    /**
     * Uses the header font and highlightColor and leaves that colour set afterwards, so the next
     * text draw must choose its own colour.
     */
    private void drawTitle() {
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
        SpriteRenderUtil.drawTextCentered(messageSuffix, 0, 0.45f, 1, false);
    }

    /**
     * The background is drawn first, then the bar fill, then the frame and icon on top, so the
     * frame overlaps the fill edges.
     */
    private void drawHealthBars() {
        
        // bar background
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.healthBarBack, FrontArmiesGame.saveData.panelX + 0.55f, 0, 0.4f, 0.1f);
        
        // The selected army is looked up twice, once for each value, and both lookups use
        // Army.selectedId().
        boolean locked = Army.find(Army.selectedId()).locked;
        int supply = Army.find(Army.selectedId()).supply;
        
        // && binds tighter than ||, so this reads as (unlocked and zero supply) or frames over 30.
        // A locked army at frame 31 therefore also gets the grey bar.
        if (!locked && supply == 0 || frames > 30) {
            // inactive: one grey bar
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.632f, 0.027f, 0.253f, 0.025f);
        } else if (!locked && supply > 0) {
            // positive supply: one green bar
            FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.632f, 0.027f, 0.253f, 0.025f);
        } else {
            // segmented bar: 0 = green, 1 = yellow, 2 = red per segment
            int[] level = { 0, 0, 0, 0, 0, 0, 0, 0 };
            // Thresholds fall in steps of 100, and each step moves red and yellow one segment
            // further right. For example, supply 250 takes the 200 branch: segments 0 to 2 are
            // red, 3 and 4 yellow, 5 to 7 green. Anything below -200 is all red.
            if (supply >= 700) {
                level[0] = 0;
                level[1] = 0;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 600) {
                level[0] = 1;
                level[1] = 0;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 500) {
                level[0] = 1;
                level[1] = 1;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 400) {
                level[0] = 2;
                level[1] = 1;
                level[2] = 1;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 300) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 1;
                level[3] = 1;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 200) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 1;
                level[4] = 1;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 100) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 1;
                level[5] = 1;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 0) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 1;
                level[6] = 1;
                level[7] = 0;
            } else if (supply >= -100) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 1;
                level[7] = 1;
            } else if (supply >= -200) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 2;
                level[7] = 1;
            } else {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 2;
                level[7] = 2;
            }
            
            // Every segment maps its code to the same three tints as above: 0 green, 1 yellow, and
            // any other value red.
            if (level[0] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[0] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            // The first segment is 0.052 wide from 0.632. The next three are 0.03 wide, then four
            // are 0.028 wide, ending at 0.855 + 0.028 = 0.883, close to the 0.632 + 0.253 span of
            // the single bar.
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.632f, 0.027f, 0.052f, 0.025f);
            if (level[1] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[1] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.684f, 0.027f, 0.03f, 0.025f);
            if (level[2] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[2] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.714f, 0.027f, 0.03f, 0.025f);
            if (level[3] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[3] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.744f, 0.027f, 0.03f, 0.025f);
            if (level[4] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[4] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.774f, 0.027f, 0.028f, 0.025f);
            if (level[5] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[5] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.8f, 0.027f, 0.028f, 0.025f);
            if (level[6] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[6] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.83f, 0.027f, 0.028f, 0.025f);
            if (level[7] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[7] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barFill, FrontArmiesGame.saveData.panelX + 0.855f, 0.027f, 0.028f, 0.025f);
        }
        // Resets the tint so the frame and icon drawn next are not coloured by the last segment.
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        
        // frame
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.badgeFrame, FrontArmiesGame.saveData.panelX + 0.6f, -0.017f, 0.32f, 0.12f);
        
        // icon
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.badgeIcon, FrontArmiesGame.saveData.panelX + 0.59f, 0.001f, 0.09f, 0.09f);
    }

    

    /**
     * Both are read only by drawTitle, for its text and its colour.
     */
    private String messageSuffix;
    private Color highlightColor;
    
    /**
     * Draws one of two layouts. Every dimmed button is tinted grey (0.6) and the tint is reset to
     * white straight after it, so one button's state does not carry over to the next tile.
     */
    private void drawEndScreen() {
        // Centered mode draws only the pause button, dimmed according to leftButtonDisabled.
        if (centered) {
            if (leftButtonDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.pauseButton, FrontArmiesGame.saveData.panelX + 0.07f, 0.8f, 0.155f, 0.155f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        } else {
            // The overlay is drawn before the panel background so the panel lies on top of it.
            Overlay.draw();
            SpriteRenderUtil.drawTile(Assets.Sprite.panelBackground, 0, baseY + 0.13f, 1.1093502f, 0.7f);
            
            // title
            SpriteRenderUtil.setFont(Assets.headerFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            String strTitle;
            // Survival mode takes priority, so its title replaces the win or lose text even when
            // mapState.won is set.
            if (FrontArmiesGame.currentScreen.survival) {
                strTitle = Localization.translate("survival");
            } else {
                strTitle = FrontArmiesGame.world.mapState.won ? Localization.translate("you_win")
                    : Localization.translate("you_lose");
            }
            SpriteRenderUtil.drawTextCentered(strTitle, 0, baseY + 0.18f, 1, false);
            
            // waves survived or scores, else stars
            if (FrontArmiesGame.world.mapState.showWaves) {
                if (FrontArmiesGame.currentScreen.survival) {
                    // Clamped so it never shows a negative count: waveNumber 0 shows 0, and
                    // waveNumber 5 shows 4.
                    int wavesSurvived = WaveSpawner.waveNumber - 1;
                    if (wavesSurvived < 0) wavesSurvived = 0;
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1, 1, 1, 1);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("waves_survived") + "   " + wavesSurvived,
                        0, baseY + 0.37f, 1, false);
                } else {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1, 1, 1, 1);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("score"), 0, baseY + 0.3f, 1, false);
                    
                    // Grows by 0.05 only for living armies, so dead armies leave no gap in the
                    // list. The first row sits at 0.37, below the score label at 0.3.
                    float yOffset = 0;
                    
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.alive) continue;
                        
                        SpriteRenderUtil.setFont(Assets.titleFont);
                        // Each row is coloured and named from the army's type, and the font is set
                        // again on every pass.
                        Color c = Army.colorOf(army.type);
                        SpriteRenderUtil.setFontColor(c.r, c.g, c.b, 1);
                        SpriteRenderUtil.drawTextCentered(Army.nameOf(army.type) + "   " + army.score,
                            0, 0.37f + yOffset + baseY, 1, false);
                        
                        yOffset += 0.05f;
                    }
                }
            } else {
                // Each indicator is lit only when level is strictly above its threshold, so a
                // level of exactly 240 leaves all three unlit.
                Assets.Sprite one = level > 240 ? Assets.Sprite.indicatorOn : Assets.Sprite.indicatorOff;
                SpriteRenderUtil.drawTile(one, -0.3f, 0.35f + baseY + (1 - leftLevel) * 0.08f, 0.2f * leftLevel,
                    0.2f * leftLevel);
                Assets.Sprite two = level > 300 ? Assets.Sprite.indicatorOn : Assets.Sprite.indicatorOff;
                SpriteRenderUtil.drawTile(two, 0, 0.3f + baseY + (1 - middleLevel) * 0.08f, 0.2f * middleLevel,
                    0.2f * middleLevel);
                Assets.Sprite three = level > 360 ? Assets.Sprite.indicatorOn : Assets.Sprite.indicatorOff;
                SpriteRenderUtil.drawTile(three, 0.3f, 0.35f + baseY + (1 - duration) * 0.08f, 0.2f * duration,
                    0.2f * duration);
            }
            
            // result text
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            // The result text comes straight from mapState and is drawn under the header at a
            // fixed offset from baseY.
            SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.mapState.resultText, 0, baseY + 0.63f, 1,
                false);
            
            // main button
            if (continueDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            SpriteRenderUtil.drawTile(Assets.Sprite.continueButton, 0, baseY + 0.75f, 0.46265063f, 0.15f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            
            // main button text
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            // The caption is shrunk to 0.8 and the scale restored to 1 at once, or every later
            // text draw would stay shrunk.
            SpriteRenderUtil.setFontScale(0.8f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("continue"), 0, baseY + 0.795f, 1, false);
            SpriteRenderUtil.setFontScale(1);
            
            // left button
            if (iconDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            SpriteRenderUtil.drawTile(Assets.Sprite.leftButton, -0.35f, baseY + 0.75f, 0.155f, 0.155f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
    }
}
