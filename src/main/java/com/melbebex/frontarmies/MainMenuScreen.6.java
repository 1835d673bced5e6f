/*
 * Runs the per-frame logic of a menu screen. updateMenu scrolls a text panel and watches the back
 * button, updateMission steps a campaign mission picker, and updateScrolling plays an eight-bar
 * curtain transition that startScroll begins. Input comes from Touch hit tests in normalized
 * screen units. The update methods first advance their button animations and return early while
 * one is still running, so no new tap is taken mid-bounce. The render methods draw into
 * Assets.minimapBuffer, opening the buffer before the batch and closing them in reverse order.
 */
package com.melbebex.frontarmies;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import java.util.List;

public class MainMenuScreen {

	/**
	 * Of these states, updateScrolling reads MENU_IDLE and MENU_NONE, and showMainMenu sets
	 * MENU_ATTACK.
	 */
	enum MenuState {
		MENU_IDLE,
		MENU_ATTACK,
		MENU_OVER,
		MENU_SCORES,
		MENU_CAMPAIGN_NEW,
		MENU_CAMPAIGN,
		MENU_CREDITS,
		MENU_DISABLED,
		MENU_NONE
	}

	/**
	 * Chooses which half of the curtain transition updateScrolling runs: bars sliding in
	 * (MENU_IDLE) or sliding out (MENU_NONE).
	 */
	public MenuState state;

	/**
	 * advanceLine does nothing while this is negative.
	 */
	public float fade;
	
	public boolean gameRunning;
	public boolean campaignMode;
	public boolean continueAvailable;
	
	public BounceAnimation backButton, playButton, primaryButton;
	public PulseAnimator actionBar;
	
	public boolean introStarted;
	
	/**
	 * Together with busy, blocks every tap handler in updateMenu and updateMission while set.
	 */
	boolean disabled;

	boolean busy;

	// pause

	public boolean pauseEnabled;
	
	// text scrolling
	
	public List<String> lines;
	/**
	 * Set by nextLine once the line queue is empty, after which advanceLine stops advancing.
	 */
	public boolean hasNewsBadge;
	public String currentLine;
	/**
	 * advanceLine waits until this is as long as currentLine, so a line can only be skipped once
	 * it is fully shown.
	 */
	public String scrollVisibleText;
	
	// lobby settings

	int mapIndex;
	int bonusValue;
	int armCount;
	boolean hasPages;
	boolean basesEnabled;
	boolean cratesEnabled;
	int levelCount;
	int rankLevel;
	int rankBonus;
	int rankStreak;
	int rankTier;

	int advancedItemCount;
	boolean advancedEnabled;
	
	// campaign
	
	int currentMission;
	/**
	 * The picker only moves forward while this is at least the current, zero-based mission index.
	 */
	int lastUnlockedMission;
	int maxMissionIndex;
	/**
	 * Counts 0 to 100 updates of the music fade-out before the mission starts.
	 */
	int campaignProgress;
	String missionTitle;
	/**
	 * Holds the prefix of missionTitle typed so far, growing by one character per update.
	 */
	String campaignName;
	
	// screen scrolling
	
	float fadeAlpha;
	float fadeTarget;
	float scrollLimit;
	
	/**
	 * offsetY and baseY are linked through maxTravel in updateRollOffset.
	 */
	float offsetY;
	float baseY;
	float maxTravel;
	
	// credits
	
	String creditsText;
	/**
	 * offsetY2 is the text offset, kept in [-sliderRange, 0.5], and baseY2 is the scrollbar
	 * position in [0, 0.63]; each is derived from the other.
	 */
	float offsetY2;
	float baseY2;
	float sliderRange;
	
	// hint
	
	float hintTimer;
	float hintAlpha;
	float thinkTimer;
	
	// missions won/lost animation
	
	boolean missionCompleted;
	boolean missionStarted;
	
	boolean backOnce;
	boolean showAltButton;
	boolean showPrimaryButton;
	
	boolean campaignStarted;
	
	private boolean barsVisible;
	
	/**
	 * Indexed 0 to 7 by the bar loops, so this and columnSpeed must hold at least eight entries.
	 */
	private float[] barHeights;
	
	private float[] columnSpeed;
	
	public final void updateMenu() {
		// animate buttons
		primaryButton.update();
		backButton.update();

		// scroll by itself while the screen is not touched
		if (!Touch.pressed[0])
			offsetY2 -= 0.001f;

		if (primaryButton.running)
			return;
		
		if (!busy && !disabled && isBackTouched()) {
			primaryButton.start();
			AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
		}
		
		// Uses the same rectangle as isBackTouched, so the button loops its highlight while a
		// finger rests on it.
		backOnce = Touch.showButtonIfPressed(Game.layout.scaleFactor + 0.070f, 0.6f +0.2f,
		        0.17f - 0.015f, 0.17f - 0.015f);
		
		primaryButton.setLooping(backOnce);
		
		
		if (Touch.wasSwipedUp(0.6f, 0.12f, 0.12f, 0.7f)) {
			
			// dragging the scroll bar
			if (Touch.pressed[0]) {
				backButton.setLooping(true);
				
				
				// Maps the finger to the bar position, clamped to the track [0, 0.63].
				baseY2 = Touch.getSliderY() - 0.16f;
				
				if (baseY2 < 0) {
					baseY2 = 0;
				}
				else if (baseY2 > 0.63f) {
					baseY2 = 0.63f;
				}
				
				// Inverse of the mapping at the end of this method: with sliderRange 1.8, baseY2
				// 0.315 gives 0.315 * -2.3 / 0.63 + 0.5 = -0.65.
				offsetY2 = baseY2 * -1.0f * (sliderRange + 0.5f) / 0.63f + 0.5f;
				
			}
			
			
		}
		else if (Touch.wasSwipedDown(0.6f, 0.12f, 0.12f, 0.7f)) {
			backButton.setLooping(false);
			// Drops the rest of the gesture so it does not also scroll the text.
			Touch.cancel();
		}
		else {
			
			if (Game.flickMode) {
				
				// In flick mode each flick moves the text a fixed 0.1, and the direction is
				// cleared so it counts only once.
				if (Touch.scrollDirection > 0)
					offsetY2 -= 0.1f; 
				else if (Touch.scrollDirection < 0)
					offsetY2 += 0.1f;
				
				Touch.scrollDirection = 0;
				
			} else {
				// Otherwise the text follows the finger, with the pixel delta turned into a
				// fraction of screen height.
				offsetY2 +=  (Touch.touchDeltaY[0] / Game.screenHeight);
			}
			
			
			if (offsetY2 > 0.5f)
				offsetY2 = 0.5f; 
			if (offsetY2 < -sliderRange)
				offsetY2 = -sliderRange;
			
			// With sliderRange 1.8, offsetY2 0.5 gives bar 0 and offsetY2 -1.8 gives -(-2.3) / 2.3
			// * 0.63 = 0.63, the bottom of the track.
			baseY2   = -(offsetY2 - 0.5f) / (sliderRange + 0.5f) * 0.63f;
			
		}
	}
	
	public final void updateMission() {

		
		updateScrolling();

		thinkTimer = GameMath.normalizeAngle(thinkTimer + 0.04f);

		// Oscillating alpha driven by the wrapped thinkTimer phase.
		hintAlpha = (float) (Math.sin(thinkTimer) * Math.PI / 180.0) * 0.75f;

		primaryButton.update();
		playButton.update();
		
		if (primaryButton.running)
			return;
		
		if (playButton.running)
			return;
		
		// No picker input while the curtain bars are animating.
		if (barsVisible)
			return;
		
		// fade out the menu music, then start the selected mission
		if (campaignStarted) {
		
			campaignProgress++;
			
			// Volume falls linearly from 0.6 to 0: at step 50 it is 0.6 * 0.5 = 0.3.
			AudioManager.setMusicVolume(AudioManager.Music.MUSIC_MENU.ordinal(), 0.6f * (1.0f - (float)campaignProgress / 100.0f    ));
			
			
			if (campaignProgress == 100) {
				AudioManager.stopMusic(AudioManager.Music.MUSIC_MENU.ordinal());
				// The volume is restored after stopping so the next play of the menu music starts
				// at full level.
				AudioManager.setMusicVolume(AudioManager.Music.MUSIC_MENU.ordinal(), 0.60f);
				
				campaignStarted = false;
				campaignProgress = 0;
				
				Game.world.startLevel(currentMission, -1, 0,  1, 0,         true, 0,           1, 2, 3, false);
			
				// busy blocks further picker taps once the level has been started.
				busy = true;
				disabled = false;
			}
			return;
		}
		
		
		if (missionCompleted) {

			// Counts up from -0.3 by 0.02, so the transition lasts about 15 updates before input
			// returns.
			hintTimer += 0.02f;
			if (hintTimer > 0.0f) {
				hintTimer = 0.0f;
				missionCompleted = false;
			}

		} else if (missionStarted) {
		
			hintTimer -= 0.02f;
			if (hintTimer < 0.0f) {
				hintTimer = 0;
				missionStarted = false;

			}
		
		} else {
			
			// type the mission title letter by letter
			if (campaignName.length() < missionTitle.length()) {
				// Reveals one more character of the title per update until both strings are equal
				// in length.
				campaignName += missionTitle.substring(campaignName.length(), campaignName.length()+1);
			}
			
			if (!busy && !disabled && isPlayTouched()) {
				playButton.start();
				AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
			} else if (!busy && !disabled && isBackTouched()) {
				primaryButton.start();
				AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
			} else if (!busy && !disabled && Touch.wasTappedAt(-0.55f, 0.0f, 1.1f, 0.8f)) {
				// The left tap zone goes back one mission if any remains, and clearing
				// campaignName restarts the typing effect for the new title.
				if (currentMission > 0) {
					AudioManager.playSound(AudioManager.Sound.TAP_5.ordinal());
					missionCompleted = true;
					hintTimer = -0.3f;
					currentMission--;
					// The title reads the mission number from Game.currentScreen and adds one, so
					// index 0 shows as #1.
					missionTitle = Localization.translate("mission") + " #" + (Game.currentScreen.currentMission + 1);
					campaignName  = "";
				}
			} else if (!busy && !disabled &&  Touch.wasTappedAt(0.55f, 0.0f, 1.1f, 0.8f)) {
				// Forward needs a higher index below maxMissionIndex and the current mission
				// already unlocked.
				if ((currentMission + 1 < maxMissionIndex) && (lastUnlockedMission >= currentMission)) {
					AudioManager.playSound(AudioManager.Sound.TAP_5.ordinal());
					missionStarted = true;
					hintTimer = 0.3f;
					currentMission++;
					missionTitle = Localization.translate("mission") + " #" + (Game.currentScreen.currentMission + 1);
					campaignName  = "";
				}
				
			}
	
			showPrimaryButton = Touch.showButtonIfPressed(Game.layout.scaleFactor + 0.070f, 0.6f +0.2f,
			        0.17f - 0.015f, 0.17f - 0.015f);
			    showAltButton = Touch.isAreaPressed(0.0f, 0.6f + 0.2f,
			        0.8f - 0.32f, 0.30f - 0.15f);
		
			primaryButton.setLooping(showPrimaryButton);
			playButton.setLooping(showAltButton);
		}
	}

	
	public final void nextLine() {

		// On an empty queue the current line is kept and only the badge flag is raised.
		if (lines.size() == 0) {
			hasNewsBadge = true;
			return;
		}
		
		currentLine = lines.get(0);
		scrollVisibleText = "";
		lines.remove(0);

	}
	
	public final void advanceLine() {
		
		if (hasNewsBadge) {
			return;
		}
		if (fade < 0)
			return;
		if (scrollVisibleText.length() < currentLine.length()) {
			return;
		}
		
		// Consumes the tap so it is not handled again elsewhere this frame.
		Touch.cancel();
		
		nextLine();
		
		AudioManager.playSound(AudioManager.Sound.TAP_2.ordinal());
	}
	
	
	
	public final void requestSkip() {
		pauseEnabled = true;
	}
	
	
	public final void updateScrolling() {
		if (!barsVisible)
			return;

		if (state == MenuState.MENU_IDLE) {
			
			// slide the 8 bars in
			for (int i = 0; i < 8; i++) {
				// With speed aspectRatio/9 and this threshold, bar i waits eight updates for bar
				// i-1: -a + 8a/9 = -a/9, which is at least -a/8.
				if (i == 0 || (barHeights[i -1] >= -Game.aspectRatio / 8.0f)) {  // start the first one always, the others once the previous one is far enough
					barHeights[i] += columnSpeed[i];
					
					// A negative speed is forced to zero, so the bars only ever move down to their
					// resting height.
					if (columnSpeed[i] < 0)
						columnSpeed[i] = 0.0f;
					
				}
				if (barHeights[i] > 0.0f)
					barHeights[i] = 0.0f;
			}
			
			
			// Once the last bar covers its place, the flags are reset and the state flips to
			// MENU_NONE, so the next updates slide the bars out.
			if (barHeights[7] >= 0.0f) {
				gameRunning = false;
				continueAvailable = false;
				
				campaignMode = false;
				state = MenuState.MENU_NONE;
				chooseMission(true);
			}
			
		} else 
		if (state == MenuState.MENU_NONE) {
			
			// slide the 8 bars out
			for (int i = 0; i < 8; i++) {
				// From the resting height 0, each bar waits five updates (5a/9 is at least a/2)
				// before the next one starts.
				if (i == 0 || (barHeights[i -1] >= Game.aspectRatio / 2)) {  // start the first one always, the others once the previous one passed the middle line
					barHeights[i] += columnSpeed[i];
				}
			}
			
			// Once the last bar is past the full height, the curtain hides and both arrays are
			// zeroed.
			if (barHeights[7] >= Game.aspectRatio) {
				barsVisible = false;
				for (int i = 0; i < 8; i++) {
					barHeights[i] = 0;
					columnSpeed[i] = 0;
				}
			}
		}
		
	}
	
	/**
	 * Same rectangle as isLowerButtonTouched.
	 */
	public final boolean isPlayTouched() {
		// did player press start-game button?
		return Touch.wasTappedAt(0.0f, 0.8f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}

	public final boolean isBackTouched() {
		
		// Same rectangle that updateMenu and updateMission pass to showButtonIfPressed for the
		// highlight.
		return Touch.wasButtonPressed(Game.layout.scaleFactor + 0.070f, 0.6f + 0.2f,
		        0.17f - 0.015f, 0.17f - 0.015f);
	}
	
	
	public final void renderBackground() {
		Assets.minimapBuffer.begin();
		
		Game.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// The buffer is cleared to transparent so only what drawSettings draws covers what lies
		// beneath it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Game.batch.setColor(1, 1, 1, 1);
		drawSettings(false, false);
		Game.batch.end();
		
		
		Assets.minimapBuffer.end();
	}
	
	public final void setCredits() {
		// Puts the text at its top, offsetY2 0.5, which matches bar position 0; sliderRange sets
		// how far down it may scroll.
		baseY2 = 0;
		offsetY2 = 0.5f;
		sliderRange = 1.8f;
		
		
		// Built from the game and network version fields each time this runs.
		creditsText = "Front Armies " + Game.gameVersion + " (" + Game.cellSize + ")\n"
				+ "Front Armies Network " + Game.VERSION_NAME_NETWORK__ + " (" + Game.VERSION_CODE_NETWORK__ + ")\n"
				+ "Copyright © Sample Studio\n" + "https://studio.example\n\n"
				+ "Music\n\n"
				+ "Industrious Ferret Kevin MacLeod (incompetech.com)\nLicensed under Creative Commons: By Attribution 3.0 License\nhttp://creativecommons.org/licenses/by/3.0/\n\n"
				+ "Funin And Sunin Kevin MacLeod (incompetech.com)\nLicensed under Creative Commons: By Attribution 3.0 License\nhttp://creativecommons.org/licenses/by/3.0/\n\n"
				+ "Exit the Premises Kevin MacLeod (incompetech.com)\nLicensed under Creative Commons: By Attribution 3.0 License\nhttp://creativecommons.org/licenses/by/3.0/\n\n"
				+ "Jerry Five Kevin MacLeod (incompetech.com)\nLicensed under Creative Commons: By Attribution 3.0 License\nhttp://creativecommons.org/licenses/by/3.0/\n\n"
				+ "Happy Happy Game Show Kevin MacLeod (incompetech.com)\nLicensed under Creative Commons: By Attribution 3.0 License\nhttp://creativecommons.org/licenses/by/3.0/\n\n"
				;
		
				backButton.reset();
	}
	

public final void renderMain() {
		
		Assets.minimapBuffer.begin();
		
		Game.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Game.batch.setColor(1, 1, 1, 1);
		
		drawGameModeButtons(false);
		
		Game.batch.end();
		
		
		
		Assets.minimapBuffer.end();
	}
	
	public final boolean isHelpTouched() {
		// did player press help button?
		return Touch.wasTappedAt(0.0f, 0.2f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isOptionsTouched() {
		// did player press options button?
		return Touch.wasTappedAt(0.0f, 0.5f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isStatsTouched() {
		// did player press statistics button?
		return Touch.wasTappedAt(0.0f, 0.35000002f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isExitTouched() {
		// did player press exit button?
		return Touch.wasTappedAt(0.0f, 0.65000004f, 0.8f - 0.32f, 0.3f - 0.15f);
	}
	
	public final void renderOptions() {
				
		Assets.minimapBuffer.begin();
		Game.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		Game.batch.setColor(1, 1, 1, 1);
		
		drawStatistics(false);
		
		Game.batch.end();
		Assets.minimapBuffer.end();

	}
	
	public final void startMission(int mapIndex) {
		
		Game.world.battle = new BattleSession();
		
		// Initialize must run before initialized is set and begin is called on the new session.
		Game.world.battle.initialize(mapIndex, true);
		Game.world.battle.initialized = true;
		Game.world.battle.begin();
	}


	public final void updateRollOffset() {
		 
		// scale
		if (advancedEnabled)
			maxTravel = 1.04f + advancedItemCount * 0.14f + 0.14f;
		else
			maxTravel = 1.04f;
	
	
		baseY = (-offsetY / maxTravel) * 0.63f;
		if (baseY < 0) {
			baseY = 0;
		}
		else if (baseY > 0.63f) {
			baseY = 0.63f;
		}
	
	
	}
	
	
	public final void refreshLevels() {
		// The arguments are positional, so their order must stay in step with broadcastSettings
		// and not with the field order here.
		Lobby.broadcastSettings(mapIndex, bonusValue, armCount, hasPages,  rankLevel, rankBonus, rankStreak, rankTier,  basesEnabled, levelCount, cratesEnabled);
		
	}

	public final void launchLevel() {
		// The session gets the index shifted by 10000, while the preference stores the unshifted
		// index.
		startMission(mapIndex + 10000);

		GamePrefs.setMultiplayerLanMap(mapIndex);
	}
	
	
	public final void updateScrollScale() {
	
		// scale
		if (hasPages)
			scrollLimit = 1.59f + ((armCount + Lobby.slots.size()) * 0.14f);
		else
			scrollLimit = 1.59f;
	
	
		fadeTarget = (-fadeAlpha / scrollLimit) * 0.63f;
		if (fadeTarget < 0) {
			fadeTarget = 0;
		}
		else if (fadeTarget > 0.63f) {
			fadeTarget = 0.63f;
		}
	
	
	}
	
	  public final void startScroll() {
	    int i;
	    barsVisible = true;
	    for     (i = 0; i < 8; ++i) {
	    	
	      // Every bar starts one full height above its rest position and moves aspectRatio/9 per
	      // update, so it travels in nine steps.
	      barHeights[i] = -Game.aspectRatio;
	      columnSpeed[i] = (Game.aspectRatio / 9);
	    }
	  }

	public final boolean isUpperButtonTouched() {
		// Same rectangle as isExitTouched.
		return Touch.wasTappedAt(0.0f, 0.65f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}
	public final boolean isLowerButtonTouched() {
		return Touch.wasTappedAt(0.0f, 0.8f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}

	public final void showMainMenu() {
		state = MenuState.MENU_ATTACK;

		renderMain();
		actionBar.reset();
		// The bar is reset before startFinal, so it replays from its start.
		actionBar.startFinal();
	}
	
	public final boolean isSlotTouched() {
		return Touch.wasButtonPressed(Game.layout.scaleFactor + 0.070f, 0.65f,
		        0.17f - 0.015f, 0.17f - 0.015f);
	}
	public final boolean isSliderLowTouched() {
		return Touch.wasTappedAt(0.0f, 0.45f, 0.46265063f,
				0.30f - 0.15f);
	}
	public final boolean isSliderHighTouched() {
		return Touch.wasTappedAt(0.0f, 0.6f, 0.46265063f,
				0.30f - 0.15f);
	}

	public final void startIntro() {
		introStarted = true;
		refreshLayout();
	}

	public final boolean isSliderTopTouched() {
		return Touch.wasTappedAt(0.0f, 0.75f, 0.46265063f,
				0.30f - 0.15f);
	}
	
}
