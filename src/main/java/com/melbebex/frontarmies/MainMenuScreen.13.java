/*
 * Draws two overlay screens on the shared FrontArmiesGame batch: a pause menu and a sliding
 * results panel. Both first darken the whole view with the backdrop tile, then draw a panel, their
 * contents and the logo. Button tints come from flags that other code sets, and the results
 * panel's vertical position comes from slideOffset. Each draw sets its own batch colour, font,
 * font colour and scale, and puts the scale back to 1 afterwards, because these settings carry
 * over into later draws.
 */
package com.melbebex.frontarmies;
import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class MainMenuScreen {

        /**
         * When true, the continue button is drawn in a 0.6 grey tint instead of white.
         */
        boolean continueSelected;
        boolean hoverSlot2;
        boolean exitSelected;
        /**
         * Added to the y of every results-panel draw, and it also fades the backdrop: the alpha is
         * 0.7 * (1 - slideOffset).
         */
        public float slideOffset;
        /**
         * The y where the first results row starts, before the fixed 0.24 and slideOffset are
         * added.
         */
        public float effectStartY;
        /**
         * Each element gives one row of the results panel, in list order; renderResults iterates
         * it directly, so it must not be null there.
         */
        public List<Effect> entries;
        /**
         * Chooses between the yes/no confirmation and the normal three buttons; both are never
         * drawn together.
         */
        public boolean confirmingExit;
        public boolean arrowRightHover;
        public boolean arrowLeftHover;

        /**
         * Draws the pause menu: a dimmed backdrop, a panel with the continue,
         * settings and exit buttons or the exit confirmation, the waves survived
         * or the army scores, a summary line and the logo.
         */
        public final void renderPauseMenu() {
            // Darken the scene behind the menu
            FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.7f);
            // The backdrop is aspectRatio wide and 1 high, so it covers the full view at 0.7
            // alpha.
            SpriteRenderUtil.drawTile(Assets.Sprite.backdrop, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
            drawCursor();

            // Resets the black tint from the backdrop; without this the panel and everything after
            // it would be drawn dark.
            FrontArmiesGame.batch.setColor(Color.WHITE);
            SpriteRenderUtil.drawTile(Assets.Sprite.panel, 0.0f, 0.3f, 1.2302284f, 0.7f);

            SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.setFont(Assets.smallCaptionFont);

            // Exit confirmation with 'no' and 'yes' buttons
            if (confirmingExit) {
                SpriteRenderUtil.setFont(Assets.labelFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("confirm_exit"), 0.0f, 0.5f, 1.0f, false);

                if (arrowLeftHover) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // Both confirmation buttons share y 0.70 and are mirrored at x -0.28 and 0.28;
                // each label sits 0.048 below its button's y.
                SpriteRenderUtil.drawTile(Assets.Sprite.button, -0.28f, 0.70f, 0.46265063f, 0.15f);
                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("no"), -0.28f, 0.748f, 1.0f, false);
                // Scale goes back to 1 so that later text is not drawn at 0.9.
                SpriteRenderUtil.setFontScale(1.0f);

                if (arrowRightHover) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.button, 0.28f, 0.70f, 0.46265063f, 0.15f);
                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("yes"), 0.28f, 0.748f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

            } else {
                // Pressed buttons are drawn darker
                Assets.Sprite baseSprite1 = Assets.Sprite.button;
                if (continueSelected) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // The buttons stack at y 0.45, 0.6 and 0.75; the step of 0.15 equals the button
                // height, so they touch without overlapping.
                SpriteRenderUtil.drawTile(baseSprite1, 0.0f, 0.45f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("continue"), 0.0f, 0.498f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // 'settings' button
                if (hoverSlot2) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.button, 0.0f, 0.6f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("settings"), 0.0f, 0.648f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // 'exit' button
                Assets.Sprite baseSprite2 = Assets.Sprite.button;
                if (exitSelected) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(baseSprite2, 0.0f, 0.75f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("exit"), 0.0f, 0.798f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // An available continue takes precedence, so the waves line and the army scores
                // are never shown together.
                if (FrontArmiesGame.session.continueAvailable) {
                    // Waves survived, never below zero
                    int wavesSurvived = WaveState.waveNumber - 1;
                    if (wavesSurvived < 0) {
                        wavesSurvived = 0;
                    }
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("waves_survived") + "   " + String.valueOf(wavesSurvived), 0.0f, 0.35f, 1.0f, false);
                } else if (FrontArmiesGame.world.mapState.showScore) {
                    // Score header in white, then one row per living army in its own colour
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("score"), -0.45f, 0.4f, 1.0f, false);

                    // Grows only for living armies, so the rows have no gaps: the first is at
                    // 0.47, the second at 0.52, and so on in steps of 0.05.
                    float scoreOffsetY = 0.0f;
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.alive) {
                            continue;
                        }
                        SpriteRenderUtil.setFont(Assets.titleFont);
                        // Each living army's row uses the colour and name that Army derives from
                        // its mode, with the alpha forced to 1.
                        Color armyColor = Army.colorOf(army.mode);
                        SpriteRenderUtil.setFontColor(armyColor.r, armyColor.g, armyColor.b, 1.0f);
                        SpriteRenderUtil.drawTextCentered(Army.nameOf(army.mode) + "   " + String.valueOf(army.score), -0.45f, 0.47f + scoreOffsetY, 1.0f, false);
                        scoreOffsetY += 0.05f;
                    }
                }

                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The summary is drawn in both cases, centred at y 0.4, even when no waves or
                // scores are shown.
                SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.mapState.summary, 0.0f, 0.4f, 1.0f, false);
            }

            // The logo is drawn after either branch, so it appears both during the confirmation
            // and in the normal menu.
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.drawTile(Assets.Sprite.logo, 0.0f, 0.02f, 0.68662256f, 0.27f);
        }

    /** Sliding panel with a close icon, a banner and one row per entry: icon, mode icon, stat bars, name and value.
     */
        public void renderResults() {
            // Example: slideOffset 0 gives 0.7, 0.5 gives 0.35, and 1 gives 0, so the backdrop
            // fades out as the panel slides away.
            float dim = 0.7f * (1.0f - slideOffset);
            FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, dim /1.0f);
            SpriteRenderUtil.drawTile(Assets.Sprite.backdrop, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
            drawCursor();

            FrontArmiesGame.batch.setColor(Color.WHITE);
            // The panel, the close icon, the banner, the rows and the logo all add slideOffset, so
            // they move together.
            SpriteRenderUtil.drawTile(Assets.Sprite.panel, 0.0f, slideOffset + 0.16f, 1.2302284f, 0.7f);

            SpriteRenderUtil.drawTile(Assets.Sprite.closeIcon, 0.55f, slideOffset + 0.16f, 0.10f, 0.10f);

            // The banner is drawn inside the mask section
            SpriteRenderUtil.beginStencilMask();
            SpriteRenderUtil.drawTile(Assets.Sprite.banner, 0.0f, slideOffset + 0.215f, 2.00f, 0.584f);
            // The rows below are drawn after the mask is ended and before endStencil, so the
            // stencil state these calls set up is in effect for them.
            SpriteRenderUtil.endStencilMask();

            // Example: with effectStartY 0 and slideOffset 0, the first row is at 0.24 and the
            // next at 0.61.
            float y = effectStartY + 0.24f + slideOffset;
            for (Effect effect : entries) {
                // Row frame, offset slightly from the glow
                SpriteRenderUtil.drawTile(Assets.Sprite.rowFrame, -0.025999999f, y + 0.004f, 1.0627307f, 0.36f);
                SpriteRenderUtil.drawTile(Assets.Sprite.rowGlow, -0.03f, y, 1.0627307f, 0.36f);

                if (effect.fixed) {
                    // Fixed entries take the current army mode's colour; others are drawn white.
                    FrontArmiesGame.batch.setColor(Army.colorOf(Army.currentMode()));
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // The icon is a square of side duration * 0.08, centred on y + 0.08. Example:
                // duration 1 gives side 0.08 with its top at y + 0.04; duration 0 draws nothing
                // visible.
                SpriteRenderUtil.drawTile(effect.region, -0.45f, 0.08f - effect.duration * 0.08f / 2.0f + y, effect.duration * 0.08f, effect.duration * 0.08f);
                // The colour is reset so that the army tint does not reach the mode icon or the
                // bars.
                FrontArmiesGame.batch.setColor(Color.WHITE);

                if (effect.visible) {
                    // ADVANCE and RETREAT get their own icons; any other easing value, including
                    // null, falls back to the hold icon.
                    Assets.Sprite opIcon = effect.easing == MarchingUnit.Mode.ADVANCE
                            ? Assets.Sprite.advanceIcon
                            : effect.easing == MarchingUnit.Mode.RETREAT
                                ? Assets.Sprite.retreatIcon
                                : Assets.Sprite.holdIcon;
                    // Square of side modeIconScale * 0.10, centred on y + 0.07 at x 0.40.
                    SpriteRenderUtil.drawTile(opIcon, 0.40f, 0.07f - effect.modeIconScale * 0.10f / 2.0f + y, effect.modeIconScale * 0.10f, effect.modeIconScale * 0.10f);
                }

                float iconSlotSize = 0.055f;
                SpriteRenderUtil.drawTile(Assets.Sprite.iconSlot, -0.32250002f, 0.07f + y + 0.01f, iconSlotSize, iconSlotSize);

                // Looping entries draw their second bar with the bar sprite and a direction flag;
                // the others use tailSource and always pass false.
                if (effect.looping) {
                    // One bar pair centred at y + 0.195 when there is no mode icon; with the icon,
                    // two pairs at y + 0.16 and y + 0.25.
                    if (!effect.visible) {
                        float barY = 0.195f + y;

                        drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                        // Negative values are drawn by magnitude with the flag cleared
                        float strength = effect.endX;
                        boolean growLeft = effect.endX < 0.0f;
                        if (growLeft) {
                            strength *= -1.0f;
                        }
                        drawStrengthBar(-0.55f, barY, strength, Assets.Sprite.bar, !growLeft);
                    } else {
                        float barY = 0.16f + y;

                        drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                        // Example: endX -0.4 draws a bar of 0.4 with the flag false; endX 0.4
                        // draws 0.4 with the flag true.
                        float strength = effect.endX;
                        boolean growLeft = effect.endX < 0.0f;
                        if (growLeft) {
                            strength *= -1.0f;
                        }
                        drawStrengthBar(-0.55f, barY, strength, Assets.Sprite.bar, !growLeft);

                        float barY2 = 0.25f + y;

                        drawStrengthBar(-0.95f, barY2, effect.endY, Assets.Sprite.dotTarget, false);
                        // The second pair uses endY for the dot and alpha for the bar.
                        drawStrengthBar(-0.55f, barY2, effect.alpha, Assets.Sprite.tailTarget, false);
                    }
                } else if (!effect.visible) {
                    float barY = 0.195f + y;

                    drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                    // A negative endX is passed through unchanged here, unlike in the looping
                    // branch.
                    drawStrengthBar(-0.55f, barY, effect.endX, Assets.Sprite.tailSource, false);
                } else {
                    float barY = 0.16f + y;

                    drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                    drawStrengthBar(-0.55f, barY, effect.endX, Assets.Sprite.tailSource, false);

                    float barY2 = 0.25f + y;

                    drawStrengthBar(-0.95f, barY2, effect.endY, Assets.Sprite.dotTarget, false);
                    drawStrengthBar(-0.55f, barY2, effect.alpha, Assets.Sprite.tailTarget, false);
                }

                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1.0f);
                // The x is half the width over the height, minus 0.35. Example: 1920 by 1080 gives
                // about 0.889 - 0.35 = 0.539.
                SpriteRenderUtil.drawTextRight(Localization.translate(effect.label),
                        (FrontArmiesGame.width / 2.0f) / FrontArmiesGame.height + -0.3f - 0.05f,
                        0.025f + y + 0.01f, 1.0f, false);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1.0f, 0.95686275f, 0.7607843f, 1.0f);
                // The value is right-aligned 0.0225 further right than the label, at about 0.611
                // for 1920 by 1080.
                SpriteRenderUtil.drawTextRight(String.valueOf(effect.layer),
                        (FrontArmiesGame.width / 2.0f) / FrontArmiesGame.height + -0.3f + 0.050f - 0.0275f,
                        0.08f + y + 0.01f - 0.002f, 1.0f, false);

                // The step of 0.37 is 0.01 more than the 0.36 frame height, which leaves a small
                // gap between rows.
                y += 0.37f;
            }

            // Closes the stencil section opened by the mask, so the logo drawn next is outside it.
            SpriteRenderUtil.endStencil();

            // Logo on top of the panel
            SpriteRenderUtil.drawTile(Assets.Sprite.logo, 0.0f, 0.02f + slideOffset, 0.68662256f, 0.27f);
        }

    }
