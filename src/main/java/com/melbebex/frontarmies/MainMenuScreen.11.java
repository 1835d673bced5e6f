/*
 * Draws two full-screen menu pages, statistics and settings, using the shared static drawing
 * helpers and the game's sprite batch. Both methods layer their output the same way: optional edge
 * ornaments and a darkening overlay first, then the panel, title bar and a tab button, then the
 * page content. The tint on FrontArmiesGame.batch is shared state that lasts across draws, so each
 * element sets it first, and white is restored after any grey or black tint. The fields hold
 * hover, toggle and statistic values that are only read here, and primaryButton must be non-null
 * before either method runs.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {

	boolean commanderOpen;
	boolean hoverPlay;
	boolean hoverPrivacy;
	boolean aboutDisabled;
	/**
	 * hoverTap26, hoverTap37 and hoverTap48 grey out the music, sound and voice rows in
	 * drawSettings, in that order.
	 */
	boolean hoverTap26;
	boolean hoverTap37;
	boolean hoverTap48;
	/**
	 * musicEnabled, hasNewBonus and commanderOpen decide whether a check mark is drawn on the
	 * music, sound and voice rows, in that order.
	 */
	boolean musicEnabled;
	boolean hasNewBonus;
	/**
	 * gridWidth through gridStep are printed in declaration order as the value column of
	 * drawStatistics, against the labels wins, failures, units destroyed, units lost, structures
	 * destroyed, structures lost and waves survived in a row.
	 */
	public int gridWidth;
	public int failures;
	public int gridDepth;
	public int gridSeed;
	public int gridOffset;
	public int gridScale;
	public int gridStep;
	/**
	 * scale sizes the edge ornaments and anchorY sets their vertical position.
	 */
	public float scale;
	public float anchorY;
	public BounceAnimation primaryButton;
	/**
	 * When true, drawSettings leaves out the about and privacy policy buttons and their labels.
	 */
	public boolean backPending;

	/**
	 * With drawMenu set, the ornaments, the darkening overlay and the cursor are drawn; without
	 * it, only the panel and its content go over whatever is already on screen.
	 */
	public final void drawStatistics(boolean drawMenu)
	{
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		if (drawMenu) {
			// Bordures
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0 - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			// Side ornaments sit symmetrically at x = ±2.0833333 × scale, so a scale of 0.5 puts
			// them at ±1.0417, while the third is centred at x = 0.
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0 + 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0, anchorY, 2.0833333f * scale, 1f * scale);
			// Menu transparent
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
			// The overlay is aspectRatio wide and 1 high, so it spans the whole view; it is drawn
			// before the panel, so the panel itself is not dimmed.
			SpriteRenderUtil.drawRegion(Assets.Sprite.overlayFill, 0, 0, FrontArmiesGame.aspectRatio, 1f);
			// Render cursor
			drawCursor();
			// White is restored so the panel and later sprites don't take on the overlay's black
			// tint.
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		// Menu background frame
		SpriteRenderUtil.drawRegion(Assets.Sprite.panel, 0, 0.05f, 1.6480687f, 0.9f);	 
		// Title
		SpriteRenderUtil.drawRegion(Assets.Sprite.titleBar, 0, 0, 0.675f, 0.135f);
		SpriteRenderUtil.setFont(Assets.headerFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		SpriteRenderUtil.drawTextCentered(Localization.translate("statistics"), 0, 0.048f, 1f, false);
		// Boutons
		SpriteRenderUtil.drawRegionLeft(Assets.Sprite.tabButton, FrontArmiesGame.saveData.menuLeft + 0.07f + 1.2f * primaryButton.offsetX, 0.8f + primaryButton.offsetY, 0.155f * primaryButton.scale, 0.155f * primaryButton.scale);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);		
		// Statistics
		SpriteRenderUtil.setFont(Assets.labelFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		// Labels and values are two right-aligned multi-line strings that start at the same y of
		// 0.19; the double line breaks group the stats in pairs and must match in both strings, or
		// values drift away from their labels.
		SpriteRenderUtil.drawTextRight(Localization.translate("wins") + "\n" + Localization.translate("failures") + "\n\n" +
				Localization.translate("units_destroyed") + "\n" + Localization.translate("units_lost") + "\n\n" +
				Localization.translate("structures_destroyed") + "\n" + Localization.translate("structures_lost") + "\n\n" +
				Localization.translate("waves_survived_in_a_row") + "\n", (FrontArmiesGame.halfWidth / FrontArmiesGame.height) + -0.45f, 0.19f, 1f, false);
		// The value column's right edge is 0.85 right of the label column's: if halfWidth/height
		// is 0.8, labels end at 0.35 and values at 1.2.
		SpriteRenderUtil.drawTextRight(String.valueOf(gridWidth) + "\n" +
				String.valueOf(failures) + "\n\n" +
				String.valueOf(gridDepth) + "\n" +
				String.valueOf(gridSeed) + "\n\n" +
				String.valueOf(gridOffset) + "\n" +
				String.valueOf(gridScale) + "\n\n" +
				String.valueOf(gridStep) + "\n", (FrontArmiesGame.halfWidth / FrontArmiesGame.height) + 0.4f, 0.19f, 1f, false);
	}

	/**
	 * drawMenu controls only the ornaments here; drawBackground separately controls the overlay
	 * and the cursor.
	 */
	public final void drawSettings(boolean drawMenu, boolean drawBackground)
	{
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// Bords d'écran	
		if (drawMenu) {
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0 - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0 + 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawRegion(Assets.Sprite.ornament, 0, anchorY, 2.0833333f * scale, 1f * scale);
		}
		// Background image
		if (drawBackground) {
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
			SpriteRenderUtil.drawRegion(Assets.Sprite.overlayFill, 0, 0, FrontArmiesGame.aspectRatio, 1f);
			drawCursor();
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		// Menu background frame
		SpriteRenderUtil.drawRegion(Assets.Sprite.panel, 0, 0.05f, 1.6480687f, 0.9f);	 			
		// Title
		SpriteRenderUtil.drawRegion(Assets.Sprite.titleBar, 0, 0, 0.675f, 0.135f);
		SpriteRenderUtil.setFont(Assets.headerFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		SpriteRenderUtil.drawTextCentered(Localization.translate("settings"), 0, 0.048f, 1f, false);
		// Boutons
		SpriteRenderUtil.drawRegionLeft(Assets.Sprite.tabButton, FrontArmiesGame.saveData.menuLeft + 0.07f + 1.2f * primaryButton.offsetX, 0.8f + primaryButton.offsetY, 0.155f * primaryButton.scale, 0.155f * primaryButton.scale);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);			
		// Informations
		SpriteRenderUtil.setFont(Assets.bodyFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		// Each settings row repeats one pattern: a 0.6 grey tint while its hover flag is set,
		// white otherwise, applied to both the row background and the option button; here
		// hoverPlay drives the language row.
		if (hoverPlay) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		// Rows are 0.11 apart in y (0.157, 0.267, 0.377, 0.487); each option button sits 0.03
		// lower in y than its row, and the labels at 0.19, 0.3, 0.41 and 0.52 follow the same
		// step.
		SpriteRenderUtil.drawRegion(Assets.Sprite.rowBackground, 0.2f, 0.157f, 0.3908397f, 0.1f);
		if (hoverPlay) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.optionButton, -0.13f, 0.127f, 0.44651166f, 0.15f);
		// The about and privacy buttons are each built from a left arrow, a right arrow and a
		// centre piece; aboutDisabled greys the first button and hoverPrivacy the second.
		if (!backPending) {
			if (aboutDisabled) {
				FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
			}
			else {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			}
			SpriteRenderUtil.drawRegion(Assets.Sprite.leftArrow, -0.31f, 0.75499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawRegion(Assets.Sprite.rightArrow, 0.31f, 0.75499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawRegion(Assets.Sprite.centerButton, 0f, 0.75499994f, 0.39613634f, 0.12f);
			if (hoverPrivacy) {
				FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
			}
			else {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			}
			SpriteRenderUtil.drawRegion(Assets.Sprite.leftArrow, -0.31f, 0.62499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawRegion(Assets.Sprite.rightArrow, 0.31f, 0.62499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawRegion(Assets.Sprite.centerButton, 0f, 0.62499994f, 0.39613634f, 0.12f);
		}
		if (hoverTap26) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.rowBackground, 0.2f, 0.26700002f, 0.3908397f, 0.1f);
		// White is forced before the checkbox, so a hovered row never greys its box or its check
		// mark.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.215f, 0.26999998f, 0.09f, 0.09f);
		if (musicEnabled) {
			SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.215f, 0.26999998f, 0.09f, 0.09f);
		}
		if (hoverTap26) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.optionButton, -0.13f, 0.237f, 0.44651166f, 0.15f);
		if (hoverTap37) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.rowBackground, 0.2f, 0.377f, 0.3908397f, 0.1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.215f, 0.38f, 0.09f, 0.09f);
		if (hasNewBonus) {
			SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.215f, 0.38f, 0.09f, 0.09f);
		}
		if (hoverTap37) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.optionButton, -0.13f, 0.347f, 0.44651166f, 0.15f);
		if (hoverTap48) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.rowBackground, 0.2f, 0.487f, 0.3908397f, 0.1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawRegion(Assets.Sprite.checkBox, 0.215f, 0.48999998f, 0.09f, 0.09f);
		if (commanderOpen) {
			SpriteRenderUtil.drawRegion(Assets.Sprite.checkMark, 0.215f, 0.48999998f, 0.09f, 0.09f);
		}
		if (hoverTap48) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawRegion(Assets.Sprite.optionButton, -0.13f, 0.457f, 0.44651166f, 0.15f);

		// Labels are drawn after all the sprites, so they sit on top; the about and privacy labels
		// sit 0.043 below their buttons' y and share the same backPending check.
		SpriteRenderUtil.drawTextCentered(Localization.translate("language"), -0.13f, 0.19f, 1f, false);
		if (!backPending) {
			SpriteRenderUtil.drawTextCentered(Localization.translate("about"), 0f, 0.798f, 1f, false);
			SpriteRenderUtil.drawTextCentered(Localization.translate("privacy_policy"), 0f, 0.668f, 1f, false);
		}
		SpriteRenderUtil.drawTextCentered(Localization.translate("music"), -0.13f, 0.3f, 1f, false);
		SpriteRenderUtil.drawTextCentered(Localization.translate("sound"), -0.13f, 0.41f, 1f, false);
		SpriteRenderUtil.drawTextCentered(Localization.translate("voice"), -0.13f, 0.52f, 1f, false);
		// Language image
		SpriteRenderUtil.drawTextCentered(Localization.translate("languageName"), 0.22f, 0.19f, 1f, false);
		// The language image is drawn twice: first as a black copy at 0.4 alpha, offset by 0.01 on
		// both axes to act as a shadow, then as itself in white.
		FrontArmiesGame.batch.setColor(0, 0, 0, 0.4f);
		SpriteRenderUtil.drawRegionLeftScaled(Localization.getLanguage(), 0.41f, 0.17f, 0.09142857f, 0.06f, -20, 0f, 0f);
		// White is restored last, so whatever draws after this method starts untinted.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawRegionLeftScaled(Localization.getLanguage(), 0.4f, 0.16f, 0.09142857f, 0.06f, -20, 0f, 0f);

	}
}
