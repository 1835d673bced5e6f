/*
 * Draws two menu screens with the shared sprite batch: an about panel with a scrolling credits
 * area, and a start panel with a horizontally scrolling row of mission markers, a campaign badge
 * and a play button. Both methods only read this class's fields and the three BounceAnimation
 * buttons, and never change them. Each call sets the batch tint and the font before drawing. Later
 * tiles cover earlier ones, so the order of the draw calls is what layers the screen.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {
	/**
	 * Text drawn inside the masked credits area of the about panel.
	 */
	String creditsText;
	/**
	 * offsetY2 moves the credits area up or down. baseY2 is the base height of the back button's
	 * badge.
	 */
	float offsetY2, baseY2;
	/**
	 * currentMission is the marker placed at x = hintTimer, maxMissionIndex decides each marker's
	 * colour, and itemCount is the number of markers drawn.
	 */
	int currentMission, maxMissionIndex, itemCount;
	/**
	 * hintTimer is used as the x position of the current marker. hintAlpha is used as a vertical
	 * offset for the campaign badge.
	 */
	float hintTimer, hintAlpha;
	String campaignName;
	/**
	 * Sets the campaign badge's size and height and, above 70, the strength of the fade to black.
	 */
	int campaignProgress;

	/**
	 * scale sizes the three ornaments and anchorY is their height.
	 */
	public float scale, anchorY;

	/**
	 * Each button supplies offsetX, offsetY and scale, which move and resize the sprites tied to
	 * it.
	 */
	public BounceAnimation primaryButton, backButton, playButton;

	/**
	 * Draws the about screen. The ornaments go down first, then a darkening layer, then the
	 * banner, the masked credits, the cursor, the buttons and the header.
	 */
	public final void drawAboutPanel() {
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// The two side copies sit one ornament width to either side of the centre and have a
		// negative width.
		MainMenuRenderer.drawTile(Assets.Sprite.ornament, 0 - this.scale * 2.0833333f, this.anchorY,
				this.scale * -2.0833333f, this.scale);
		MainMenuRenderer.drawTile(Assets.Sprite.ornament, this.scale * 2.0833333f + 0, this.anchorY,
				-2.0833333f * this.scale, this.scale);
		MainMenuRenderer.drawTile(Assets.Sprite.ornament, 0, this.anchorY,
				2.0833333f * this.scale, 1.0f * this.scale);
		// Covers the ornaments and the background with 60% black.
		FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
		MainMenuRenderer.drawTile(Assets.Sprite.fill, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		drawBars();
		// Resets the tint to white so the banner isn't drawn in the translucent black.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		MainMenuRenderer.drawTile(Assets.Sprite.titleBanner, 0, 0.05f, 1.6480687f,
				0.9f);
		// The rectangle drawn inside this begin/end pair becomes the mask. The tiles and text up
		// to endStencil are drawn inside the stencil section.
		MainMenuRenderer.beginStencilMask();
		MainMenuRenderer.drawTile(Assets.Sprite.fill, 0, 0.095f,
				2.0f, 0.78f);
		MainMenuRenderer.endStencilMask();
		MainMenuRenderer.drawTile(Assets.Sprite.primaryBg, 0, this.offsetY2 - 0.2f,
				0.5086093f,
				0.2f);
		MainMenuRenderer.drawTile(Assets.Sprite.subtitleBg, 0, this.offsetY2 + 0.15f,
				0.42000002f,
				0.1f);
		MainMenuRenderer.drawTextCentered(this.creditsText, 0,
				this.offsetY2 + 0.37f, 1, false);
		MainMenuRenderer.endStencil();
		// cursor
		MainMenuRenderer.drawTileLeft(Assets.Sprite.cursor,
				FrontArmiesGame.saveData.margin + 0.07f + this.primaryButton.offsetX * 1.2f,
				this.primaryButton.offsetY + 0.8f,
				this.primaryButton.scale * 0.155f,
				this.primaryButton.scale * 0.155f);
		// buttons, labels
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		MainMenuRenderer.setFont(Assets.labelFont);
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		MainMenuRenderer.drawTile(Assets.Sprite.backArrow, 0.6f,
				0.12f, 0.032336954f,
				0.7f);
		// The badge follows the back button's offsets and scales with it. With scale 1 it is 0.12
		// wide.
		MainMenuRenderer.drawTile(Assets.Sprite.missionBadge,
				this.backButton.offsetX + 0.6f,
				this.baseY2 + 0.1f
						+ this.backButton.offsetY,
				this.backButton.scale * 0.12f,
				this.backButton.scale * 0.12f);
		MainMenuRenderer.drawTile(Assets.Sprite.headerBar, 0, 0,
				0.675f, 0.135f);
		MainMenuRenderer.setFont(Assets.headerFont);
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		MainMenuRenderer.drawTextCentered(Localization.translate("about"), 0,
				0.048f, 1, false);

	}

	/**
	 * Draws the mission-select screen. The campaign badge sits at hintAlpha + 0.4 +
	 * campaignProgress/700 and is 0.15 × (100 − campaignProgress)/100 across. At progress 50 it is
	 * 0.075 across and rises by about 0.071.
	 */
	public final void drawStartPanel() {
		FrontArmiesGame.batch.setColor(222.0f / 255.0f, 254.0f / 255.0f, 251.0f / 255.0f,
				1);
		MainMenuRenderer.drawTile(Assets.Sprite.panel, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// draw top bars and bottom bars
		FrontArmiesGame.batch.setColor(166.0f / 255.0f, 197.0f / 255.0f, 60.0f / 255.0f,
				1);
		MainMenuRenderer.drawTile(Assets.Sprite.panel, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		drawBars();
		// levels bar
		float w = 0.3f * (itemCount - 1);
		// Markers are 0.3 apart, so w spans first to last marker centre and offX is the first
		// marker's x. With itemCount 4, currentMission 1 and hintTimer 0, this gives w = 0.9 and
		// offX = −0.3, so the bar runs from −0.3 to 0.6.
		float offX = this.hintTimer - this.currentMission * 0.3f;
		FrontArmiesGame.batch.setColor(0, 0, 0, 1.0f / 3.0f);
		// A translucent black copy 0.01 higher acts as the bar's shadow.
		MainMenuRenderer.drawTile(Assets.Sprite.panel, offX + w / 2.0f, 0.53f,
				w, 0.035f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		MainMenuRenderer.drawTile(Assets.Sprite.panel, offX + w / 2.0f, 0.52f,
				w, 0.035f);
		// levels
		MainMenuRenderer.setFont(Assets.titleFont);
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		MainMenuRenderer.setFontScale(1.0f);
		// Starting at i = −currentMission puts mission index k = currentMission + i at hintTimer +
		// 0.3·i, so mission 0 is first and the current mission sits at hintTimer.
		for (int i = -this.currentMission; i < -this.currentMission
				+ itemCount; i++) {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			MainMenuRenderer.drawTile(Assets.Sprite.markerDot,
					this.hintTimer + 0.3f * i, 0.47f, 0.15f, 0.15f);
			// The test simplifies to k == maxMissionIndex + 1, which is drawn dark grey. k ≤
			// maxMissionIndex is drawn red and every later k light grey. With maxMissionIndex 2,
			// markers 1–3 are red, 4 is dark grey and the rest are light grey.
			if ((i - this.maxMissionIndex) == (-this.currentMission + 1)) {
				FrontArmiesGame.batch.setColor(0.24705882352941178f,
						0.24705882352941178f, 0.24705882352941178f, 1);
			} else if ((i - this.maxMissionIndex) < (-this.currentMission + 1)) {
				FrontArmiesGame.batch.setColor(0.9490196078431372f,
						0.30196078431372547f, 0.2862745098039216f, 1);
			} else {
				FrontArmiesGame.batch.setColor(0.5882352941176471f,
						0.5882352941176471f, 0.5882352941176471f, 1);
			}
			MainMenuRenderer.drawTile(Assets.Sprite.markerRing,
					this.hintTimer + 0.3f * i, 0.47f, 0.15f, 0.15f);
			// Only red markers get three ticks, at −0.07, 0 and +0.07, with the middle one set
			// 0.03 lower.
			if ((i - this.maxMissionIndex) < (-this.currentMission + 1)) {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
				MainMenuRenderer.drawTile(Assets.Sprite.tickMark,
						this.hintTimer + 0.3f * i - 0.07f, 0.42f,
						0.08f, 0.08f);
				MainMenuRenderer.drawTile(Assets.Sprite.tickMark,
						this.hintTimer + 0.3f * i, 0.39f, 0.08f, 0.08f);
				MainMenuRenderer.drawTile(Assets.Sprite.tickMark,
						this.hintTimer + 0.3f * i + 0.07f, 0.42f, 0.08f,
						0.08f);
			}
			// Labels are one-based: index k shows k + 1.
			MainMenuRenderer.drawTextCentered(String.valueOf(this.currentMission + i + 1),
					this.hintTimer + 0.3f * i, 0.6f, 1, false);
		}
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// path
		for (int m = 0; m < 5; m++) {
			// Every piece is placed relative to the first marker's x, so the scenery scrolls with
			// the markers. Each of the five groups repeats 1.0 further right.
			MainMenuRenderer.drawTile(Assets.Sprite.pegTop,
					this.hintTimer - this.currentMission * 0.3f + 0.12f + 1.0f
							* m,
					0.2f, 0.15f, 0.15f);
			MainMenuRenderer.drawTile(Assets.Sprite.pegSide,
					this.hintTimer - this.currentMission * 0.3f - 0.2f + 1.0f
							* m,
					0.1f, 0.15f, 0.15f);
			MainMenuRenderer.drawTile(Assets.Sprite.pegSide,
					this.hintTimer - this.currentMission * 0.3f + 0.17f + 1.0f
							* m,
					0.65f, 0.15f, 0.15f);
			MainMenuRenderer.drawTile(Assets.Sprite.pillar,
					this.hintTimer - this.currentMission * 0.3f + 0.3f + 1.0f
							* m,
					0.1f, 0.15f, 0.3f);
			MainMenuRenderer.drawTile(Assets.Sprite.pillar,
					this.hintTimer - this.currentMission * 0.3f - 0.3f + 1.0f
							* m,
					0.6f, 0.15f, 0.3f);
			MainMenuRenderer.drawTile(Assets.Sprite.pillar,
					this.hintTimer - this.currentMission * 0.3f + 0.6f + 1.0f
							* m,
					0.1f, 0.15f, 0.3f);
			MainMenuRenderer.drawTile(Assets.Sprite.pillar,
					this.hintTimer - this.currentMission * 0.3f + 0.5f + 1.0f
							* m,
					0.6f, 0.15f, 0.3f);
			// The extra top peg is drawn only when GameUtils.isEven(m) holds.
			if (GameUtils.isEven(m)) {
				MainMenuRenderer.drawTile(Assets.Sprite.pegTop,
						this.hintTimer - this.currentMission * 0.3f + 0.3f + 1.0f
								* m,
						0.7f, 0.15f, 0.15f);
			}
		}
		// campaign
		MainMenuRenderer.drawTile(Assets.Sprite.badge, 0,
				this.hintAlpha + 0.4f + this.campaignProgress / 700.0f,
				0.15f * (100 - this.campaignProgress) / 100.0f,
				0.15f * (100 - this.campaignProgress) / 100.0f);
		// play
		MainMenuRenderer.drawTile(Assets.Sprite.playGlyph, this.playButton.offsetX + 0,
				this.playButton.offsetY + 0.8f,
				this.playButton.scale * 0.46265063f,
				this.playButton.scale * 0.15f);
		// labels
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		MainMenuRenderer.setFont(Assets.smallCaptionFont);
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		// The start label grows and shrinks with the play button.
		MainMenuRenderer.setFontScale(this.playButton.scale);
		MainMenuRenderer.drawTextCentered(Localization.translate("start"), 0,
				0.848f, 1,
				false);
		// Resets the scale so the cursor and campaign name aren't drawn at the button's scale.
		MainMenuRenderer.setFontScale(1.0f);
		MainMenuRenderer.drawTileLeft(Assets.Sprite.cursor,
				FrontArmiesGame.saveData.margin + 0.07f + this.primaryButton.offsetX * 1.2f,
				this.primaryButton.offsetY + 0.8f,
				this.primaryButton.scale * 0.155f,
				this.primaryButton.scale * 0.155f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		MainMenuRenderer.setFont(Assets.titleFont);
		MainMenuRenderer.setFontColor(1, 1, 1,
				1);
		MainMenuRenderer.drawTextCentered(this.campaignName, 0,
				0.1f, 1, false);
		// fade to black once the campaign progress passes 70
		if (this.campaignProgress > 70) {
			// Opacity begins at 0.2 at progress 71, reaches 0.5 at 80 and is capped at 1 from 95
			// on.
			float opacity = (this.campaignProgress - 65) / 30.0f;
			opacity = opacity > 1.0f ? 1.0f : opacity;
			FrontArmiesGame.batch.setColor(0, 0, 0, opacity);
			MainMenuRenderer.drawTile(Assets.Sprite.panel, 0, 0, FrontArmiesGame.aspectRatio,
					1);
		}
		// Called last, after the fade layer.
		drawOverlay();
	}

}
