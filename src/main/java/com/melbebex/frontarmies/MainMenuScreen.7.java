/*
 * Draws the main menu, the multiplayer sub-menu and a dimmed overlay screen through the shared
 * Renderer and the static sprite batch on FrontArmiesGame. All three methods can lay the same
 * three-piece background from backgroundSize and backgroundY, then call drawBackgroundDetails.
 * Each button's offsetX, offsetY and scale, plus the current tween values, decide where sprites
 * and labels land and how big they are. These methods assign none of those fields. The batch color
 * is set to opaque white before each sprite group, and the font scale is reset to 1 after each
 * label, so tint and scale never carry over to the next item.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {
    /**
     * Each tween's getValue is added to the base y of its item, so animating a tween slides the
     * logo, icon or button together with its label.
     */
    Tween logoTween;
    Tween secondaryIconTween;
    Tween primaryIconTween;
    Tween campaignTween;
    Tween multiplayerTween;
    /**
     * Height of each background piece; its width is always 2.0833333 times this, so the piece
     * keeps one fixed proportion at any size.
     */
    public float backgroundSize;
    public float backgroundY;
    public MenuButton campaignButton;
    public MenuButton multiplayerButton;
    public MenuButton secondaryIconButton;
    public MenuButton primaryIconButton;
    public MenuButton backButton;
    public MenuButton skirmishButton;
    public MenuButton survivalButton;
    public MenuButton quickGameButton;
    public MenuButton lanButton;
    /**
     * Supplies dimAlpha, imageAlpha, offsetX, offsetY and scale, which only drawOverlay reads.
     */
    public MenuOverlay overlay;

    public final void drawOverlay(boolean drawBackground) {
        if (drawBackground) {
            // background: a mirrored piece on each side of the centre piece
            Assets.Texture background = Assets.Texture.BACKGROUND;
            float size = backgroundSize;
            // Each side piece is shifted by exactly one centre-piece width, and its width is
            // negative. With backgroundSize 0.48 that width and shift both come to about 1.0.
            Renderer.draw(background, 0.0F - size * 2.0833333F, backgroundY, size * -2.0833333F, size);
            Assets.Texture background1 = Assets.Texture.BACKGROUND;
            float size1 = backgroundSize;
            Renderer.draw(background1, size1 * 2.0833333F + 0.0F, backgroundY, -2.0833333F * size1, size1);
            Assets.Texture background2 = Assets.Texture.BACKGROUND;
            float y2 = backgroundY;
            float size2 = backgroundSize;
            Renderer.draw(background2, 0.0F, y2, 2.0833333F * size2, size2 * 1.0F);
        }
        // darken the whole screen behind the overlay
        FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, overlay.dimAlpha);
        // Covers the whole view, aspectRatio wide and 1 high, so the black dim tint set just above
        // darkens everything drawn before it.
        Renderer.draw(Assets.Texture.WHITE, 0.0F, 0.0F, FrontArmiesGame.aspectRatio, 1.0F);
        // Background details are drawn after the dim rectangle, so they stay at full brightness
        // over the darkened background.
        if (drawBackground) {
            drawBackgroundDetails();
        }
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // From here, imageAlpha alone fades the overlay image in or out.
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, overlay.imageAlpha);
        // Width is the screen's aspect ratio times scale and height is scale, so the image keeps
        // the screen's proportions. The 1.0F factor makes the division floating point.
        Renderer.draw(Assets.Texture.OVERLAY_IMAGE, overlay.offsetX + 0.0F,
                overlay.offsetY + 0.0F,
                FrontArmiesGame.screenWidth * 1.0F / FrontArmiesGame.screenHeight * overlay.scale,
                overlay.scale * 1.0F);
        // Restoring opaque white keeps imageAlpha from fading whatever the batch draws next.
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public final void drawMainMenu() {
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // background: a mirrored piece on each side of the centre piece
        Assets.Texture background = Assets.Texture.BACKGROUND;
        float size = backgroundSize;
        Renderer.draw(background, 0.0F - size * 2.0833333F, backgroundY, size * -2.0833333F, size);
        Assets.Texture background1 = Assets.Texture.BACKGROUND;
        float size1 = backgroundSize;
        Renderer.draw(background1, size1 * 2.0833333F + 0.0F, backgroundY, -2.0833333F * size1, size1);
        Assets.Texture background2 = Assets.Texture.BACKGROUND;
        float y2 = backgroundY;
        float size2 = backgroundSize;
        Renderer.draw(background2, 0.0F, y2, 2.0833333F * size2, size2);
        drawBackgroundDetails();
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The logo's y is its tween value plus 0.024. Its size does not depend on any button
        // scale.
        Renderer.draw(Assets.Texture.LOGO, 0.0F, logoTween.getValue() + 0.024F,
                0.63054186F, 0.25F);
        // Icons are anchored 0.07 in from the viewport's left edge. A button's offsetX moves its
        // icon 1.2 times as far, while offsetY and scale apply unchanged.
        Renderer.drawLeftAligned(Assets.Texture.PRIMARY_ICON,
                FrontArmiesGame.viewport.left + 0.07F + primaryIconButton.offsetX * 1.2F,
                primaryIconTween.getValue() + 0.8F + primaryIconButton.offsetY, primaryIconButton.scale * 0.155F,
                primaryIconButton.scale * 0.155F);
        Renderer.drawLeftAligned(Assets.Texture.SECONDARY_ICON,
                FrontArmiesGame.viewport.left + 0.07F + secondaryIconButton.offsetX * 1.2F,
                secondaryIconTween.getValue() + 0.65F + secondaryIconButton.offsetY, secondaryIconButton.scale * 0.155F,
                secondaryIconButton.scale * 0.155F);
        // Width and height are both multiplied by the button's scale, so a press or hover scale
        // grows the button without changing its proportions.
        Renderer.draw(Assets.Texture.BUTTON, campaignButton.offsetX + 0.0F,
                campaignTween.getValue() + 0.65F + campaignButton.offsetY, campaignButton.scale * 0.46265063F,
                campaignButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The label scales with its button and is reset to 1 right after drawing, so later text
        // keeps normal size.
        Renderer.setFontScale(campaignButton.scale);
        // The label's y is the button's tween base plus 0.048 (0.65 + 0.048 = 0.698). It leaves
        // out the button's offsetX and offsetY.
        Renderer.drawText(Localization.translate("campaign"), 0.0F, campaignTween.getValue() + 0.69799995F,
                1.0F, false);
        Renderer.setFontScale(1.0F);
        Renderer.draw(Assets.Texture.BUTTON, multiplayerButton.offsetX + 0.0F,
                multiplayerTween.getValue() + 0.8F + multiplayerButton.offsetY, multiplayerButton.scale * 0.46265063F,
                multiplayerButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFontScale(multiplayerButton.scale);
        Renderer.drawText(Localization.translate("multiplayer"), 0.0F, multiplayerTween.getValue() + 0.848F,
                1.0F, false);
        Renderer.setFontScale(1.0F);
        // Called last, so whatever it draws lies on top of the logo, icons and buttons.
        drawMainMenuExtras();
    }

    public final void drawMultiplayerMenu(boolean drawBackground) {
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // When the background is drawn here, the dim uses a fixed alpha of 0.6 instead of
        // overlay.dimAlpha, and the details are again drawn after the dim.
        if (drawBackground) {
            // background: a mirrored piece on each side of the centre piece
            Assets.Texture background = Assets.Texture.BACKGROUND;
            float size = backgroundSize;
            Renderer.draw(background, 0.0F - size * 2.0833333F, backgroundY, size * -2.0833333F, size);
            Assets.Texture background1 = Assets.Texture.BACKGROUND;
            float size1 = backgroundSize;
            Renderer.draw(background1, size1 * 2.0833333F + 0.0F, backgroundY, -2.0833333F * size1, size1);
            Assets.Texture background2 = Assets.Texture.BACKGROUND;
            float y2 = backgroundY;
            float size2 = backgroundSize;
            Renderer.draw(background2, 0.0F, y2, 2.0833333F * size2, size2 * 1.0F);
            FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, 0.6F);
            Renderer.draw(Assets.Texture.WHITE, 0.0F, 0.0F, FrontArmiesGame.aspectRatio, 1.0F);
            drawBackgroundDetails();
            FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        // The panel and title bar use fixed positions with no tween, so this menu does not slide.
        Renderer.draw(Assets.Texture.PANEL, 0.0F, 0.05F, 1.6480687F, 0.9F);
        Renderer.draw(Assets.Texture.TITLE_BAR, 0.0F, 0.0F, 0.675F, 0.135F);
        Renderer.setFont(Assets.titleFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.drawText(Localization.translate("multiplayer"), 0.0F, 0.048F, 1.0F, false);
        // The back icon sits at the same left-edge anchor and base y of 0.8 as the main menu's
        // primary icon.
        Renderer.drawLeftAligned(Assets.Texture.BACK_ICON,
                FrontArmiesGame.viewport.left + 0.07F + backButton.offsetX * 1.2F,
                backButton.offsetY + 0.8F, backButton.scale * 0.155F,
                backButton.scale * 0.155F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.labelFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Button base y values step by 0.15 (0.2, 0.35, 0.5, 0.65), the same as the unscaled
        // button height. At scale 1 the four buttons therefore sit one height apart.
        Renderer.draw(Assets.Texture.BUTTON, skirmishButton.offsetX + 0.0F,
                skirmishButton.offsetY + 0.2F, skirmishButton.scale * 0.46265063F,
                skirmishButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFontScale(skirmishButton.scale);
        // As on the main menu, each label sits 0.048 past its button's base y, here 0.2 + 0.048 =
        // 0.248.
        Renderer.drawText(Localization.translate("skirmish"), 0.0F, 0.248F, 1.0F, false);
        Renderer.setFontScale(1.0F);
        Renderer.draw(Assets.Texture.BUTTON, survivalButton.offsetX + 0.0F,
                survivalButton.offsetY + 0.35000002F, survivalButton.scale * 0.46265063F,
                survivalButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFontScale(survivalButton.scale);
        Renderer.drawText(Localization.translate("survival"), 0.0F, 0.39800003F, 1.0F, false);
        Renderer.setFontScale(1.0F);
        Renderer.draw(Assets.Texture.BUTTON, quickGameButton.offsetX + 0.0F,
                quickGameButton.offsetY + 0.5F, quickGameButton.scale * 0.46265063F,
                quickGameButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFontScale(quickGameButton.scale);
        Renderer.drawText(Localization.translate("quick_game"), 0.0F, 0.548F, 1.0F, false);
        Renderer.setFontScale(1.0F);
        Renderer.draw(Assets.Texture.BUTTON, lanButton.offsetX + 0.0F,
                lanButton.offsetY + 0.65000004F, lanButton.scale * 0.46265063F,
                lanButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFont(Assets.buttonFont);
        Renderer.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        Renderer.setFontScale(lanButton.scale);
        Renderer.drawText(Localization.translate("lan"), 0.0F, 0.698F, 1.0F, false);
        // Ends with font scale 1 but leaves labelFont and buttonFont choices in place. Later text
        // must set its own font.
        Renderer.setFontScale(1.0F);
    }
}
