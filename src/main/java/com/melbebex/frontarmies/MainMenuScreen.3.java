/*
 * Handles touch input for a menu screen, one frame at a time. Each handler checks TouchInput
 * regions in normalized screen coordinates and acts on the first tapped region in an else-if
 * priority order, by playing a sound, toggling a preference or changing state. It then recomputes
 * hover flags that decide which button animations loop. Shared flags such as busy, disabled,
 * missionModeFlag, confirmingExit, pressed, skipRequested and musicEnabled choose which branch
 * runs, so one handler's side effects change what another does on the next frame.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import java.util.List;

public class MainMenuScreen {

	public MenuState state;
	public List<MenuEntry> entries;
	public boolean pressed,skipRequested,gameRunning,musicEnabled,campaignMode,continueAvailable,inGame;
	boolean busy,disabled,missionModeFlag;
	public boolean confirmingExit,arrowRightHover,arrowLeftHover;
	boolean aboutDisabled;
	boolean hoverPlay, hoverPrivacy, playIcon, hoverTap26,hoverTap37,hoverTap48,musicOn,hasNewBonus,commanderOpen;
	boolean emblemTop,emblemLower,hoverCampaign,hoverSettings,hoverSlot2,hoverCampaignButton,hoverMultiplayerButton;
	String campaignName;
	private boolean barsVisible; 
	/**
	 * masterVolume is the 0 to 1 fade factor stepped by updateScroll2. After clamping, listStart
	 * is a scroll offset that is never above 0 when there are entries.
	 */
	public float masterVolume,listStart;
	public String PRIVACY_POLICY_URL = "https://developer.example/privacy-policy";
//========Buttons Created
	public BounceAnimation buttonCampaign,buttonMultiplayer,buttonStatistics,buttonSettings,primaryButton;
	public PulseAnimator actionBar;
	enum MenuState { 
		IDLE,	ATTACK,	CAMPAIGN_NEW, CREDITS, CAMPAIGN, DRAGGING,		
		DISABLED, EXIT, 
		NONE;
	}	

	/**
	 * Only one tap action can fire per frame because of the else-if chain, and earlier rows win.
	 * While primaryButton is animating, the method returns before any hover flag is refreshed.
	 */
	public final void handleMenuTaps() {
		primaryButton.update();
		if (primaryButton.running)
			return;
		if (isSlotTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
			showMainMenu();
			actionBar.show();
			actionBar.start(); 
			handleBack(false);
		} else if (TouchInput
				.isTapped(0.0f, 0.15f, 0.8f,
						0.11f)) {
			Localization.cycleLanguage();
			AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
	
		} else if (TouchInput.isTapped(0.0f, 0.26f,
				0.8f, 0.11f)) {
			// The assignment inside the call flips the field and persists the same new value, so
			// the field and the stored preference stay equal.
			GamePrefs.setMusicOn(musicOn = !musicOn);
			AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
			if (musicOn) {
				if (inGame) {
					// Inside a game, the map's saved selection is restored and the map's own track
					// resumes. Otherwise the menu track plays. Both play at volume 0.6.
					FrontArmiesGame.world.map.restoreSelection(FrontArmiesGame.world.map.savedSelection);
					AudioManager.playMusic(FrontArmiesGame.world.map.musicTrack); 
					AudioManager.setMusicVolume(FrontArmiesGame.world.map.musicTrack, 0.6f);
				} else {
					AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal()); 
					AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
				} 
			} else {
				AudioManager.stopTransientMusic();
			}
		} else if (TouchInput.isTapped(0.0f, 0.37f, 0.8f, 0.11f)) {
			// The sound preference is mirrored in hasNewBonus, which is flipped and persisted in
			// one expression, just like the music row.
			GamePrefs.setSoundOn(hasNewBonus = !hasNewBonus);
			AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
		} else if (TouchInput.isTapped(0.0f, 0.48f,
				0.8f, 0.11f)) {
			GamePrefs.setVoiceOn(commanderOpen = !commanderOpen);
			AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
			if (commanderOpen) {
				Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_COMMANDER.ordinal()); 
			}
		} else if (!inGame && TouchInput.isTapped(0.0f, 0.62f, 0.8f, 0.11f)) {
			// On Android the platform bridge opens the link. Everywhere else libGDX's
			// Gdx.net.openURI does.
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				FrontArmiesGame.platform.openURL__(PRIVACY_POLICY_URL);
			} else {
				Gdx.net.openURI(PRIVACY_POLICY_URL);
			}
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
		} else if (!inGame && TouchInput.isTapped(0.0f, 0.75f, 0.8f, 0.11f)) {
			state=MenuState.EXIT;
			setCredits();
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			
		}
		// These hover rectangles reuse the exact tap rectangles above, so the highlight matches
		// what a tap would trigger.
		hoverPlay = TouchInput.isHovered(0.0f, 0.15f, 0.8f, 0.11f);
		hoverPrivacy = TouchInput.isHovered(0.0f, 0.62f, 0.8f, 0.11f);
		aboutDisabled = TouchInput.isHovered(0.0f, 0.75f, 0.8f, 0.11f);
		// The round hit area's x position grows with saveData.uiScale, and it drives whether
		// primaryButton loops.
		playIcon = TouchInput.isHoveredRound(
		FrontArmiesGame.saveData.uiScale+0.07f, 0.8f, 0.155f, 0.155f); 
		hoverTap26 = TouchInput.isHovered(0.0f, 0.26f, 0.8f, 0.11f);
		hoverTap37 = TouchInput.isHovered(0.0f, 0.37f, 0.8f, 0.11f);
		hoverTap48 = TouchInput.isHovered(0.0f, 0.48f, 0.8f, 0.11f);
		primaryButton.setLooping(playIcon);
	}
	
	/**
	 * The method has two modes, chosen by confirmingExit: a two-button confirmation or a
	 * three-region slider. Every action in either mode also needs busy.
	 */
	public final void handleOverlayTaps() {
		if (confirmingExit) {
			// The button at x -0.28 cancels the confirmation. It clears the pending touch and only
			// drops confirmingExit.
			if (busy && TouchInput.isTapped(-0.28f, 0.7f, 0.46265063f, 0.15f)) {
				TouchInput.clearTouch();
				confirmingExit = false;
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			} else if (busy && TouchInput.isTapped(0.28f, 0.7f, 0.46265063f, 0.15f)) {
				// Confirming stops both the map track and the special track, then clears busy,
				// disabled, missionModeFlag and confirmingExit before leaving.
				AudioManager.stopMusic(FrontArmiesGame.world.map.musicTrack);
				AudioManager.stopMusic(AudioManager.MusicTrack.SPECIAL_BOMB_END.ordinal());
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());				
				Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_CONTROL_TERMINATED.ordinal());
				busy = false;
				disabled = false;
				missionModeFlag = false;
				confirmingExit = false;
				// Without a saved game the state becomes NONE. With one, currentScreen's state is
				// picked in this order: gameRunning, then continueAvailable, then campaignMode,
				// then a new campaign. The menu music restarts at 0.6 either way.
				if (!FrontArmiesGame.world.map.hasSavedGame) {
					state = MenuState.NONE;
					chooseMission(false);
					AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
					AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
				} else {
					if (gameRunning)
						FrontArmiesGame.currentScreen.state=MenuState.ATTACK; 
					else if (continueAvailable) {
						FrontArmiesGame.currentScreen.state=MenuState.CREDITS;
						FrontArmiesGame.currentScreen.loadOptions();
					} else if (campaignMode) {
						Lobby.broadcastDisconnect();
						FrontArmiesGame.currentScreen.state=MenuState.ATTACK;
					} else {
						FrontArmiesGame.currentScreen.state=MenuState.CAMPAIGN_NEW;
						FrontArmiesGame.currentScreen.loadProgress();
					}
					AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
					AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
				}
			} 
			// arrowRightHover follows the rectangle at x -0.28, the cancel button. arrowLeftHover
			// follows the one at x 0.28, the confirm button.
			arrowRightHover = TouchInput.isHovered(-0.28f, 0.7f, 0.46265063f, 0.15f);
			arrowLeftHover = TouchInput.isHovered(0.28f, 0.7f, 0.46265063f, 0.15f);
		} else {	
			// The low region only clears disabled and missionModeFlag, leaving busy set.
			if (busy && isSliderLowTouched()) {
				disabled = false; 
				missionModeFlag = false; 
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			} else if (busy && isSliderHighTouched()) {
				TouchInput.clearTouch(); 		
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
				Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_SETTINGS.ordinal());
				startIntro();
			} else if (busy && isSliderTopTouched()) {
				TouchInput.clearTouch();
				// Clears the pending touch before switching into confirmation mode, which
				// handleOverlayTaps only checks on a later frame.
				confirmingExit = true;
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			}
			hoverSlot2 = TouchInput.isHovered(0.0f, 0.45f, 0.46265063f, 0.15f);
			hoverCampaign = TouchInput.isHovered(0.0f, 0.6f, 0.46265063f, 0.15f);
			hoverSettings = TouchInput.isHovered(0.0f, 0.75f, 0.46265063f, 0.15f);
		}	
	}
	
	/**
	 * Does nothing unless pressed is set. A skip fade takes priority over a musicEnabled fade, and
	 * only when neither is active does the list react to input.
	 */
	public final void updateScroll2() {
		if (!pressed)
			return;
		if (skipRequested) {
			// fade in until fully visible, then close
			if (masterVolume < 1 && (masterVolume += 0.08f) > 1) {
				pressed = false;
				skipRequested = false;
				masterVolume = 1;
				disabled = false;
				missionModeFlag = false;
			}
			return;
		} else if (musicEnabled) { 
			// Fades down the same way, clamping at 0 and clearing musicEnabled, so input is
			// handled only from the next frame on.
			if (masterVolume > 0 && (masterVolume -= 0.08f) < 0) {
				masterVolume = 0;
				musicEnabled = false;
			}
			return;
		} else {
			if (TouchInput.isTapped(0.55f, 0.16f, 0.1f, 0.1f)) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
				TouchInput.clearTouch();
				requestSkip();
			}
			// With suppressScroll set, each wheel event moves the list 0.1 against its sign, and
			// the delta is consumed. Otherwise the first drag delta is divided by the screen
			// height.
			if (FrontArmiesGame.suppressScroll) {
				if (TouchInput.scrollDelta > 0)
					listStart -= 0.1f;
				else if (TouchInput.scrollDelta < 0)
					listStart += 0.1f;
				TouchInput.scrollDelta = 0;
			} else {
				listStart += TouchInput.dragDeltas[0] / FrontArmiesGame.height;
			}
		
			// keep the list inside its scrollable range
			int nbEntries = entries.size();
			// The lower bound is 0.16 - 0.37 * (n - 1). For 4 entries that is 0.16 - 1.11 = -0.95,
			// so listStart stays in [-0.95, 0]. With an empty list the bound is 0.53, and
			// listStart ends there.
			if (nbEntries == 1) { 
				listStart = 0;
			} else { 
				if (listStart > 0)
					listStart = 0;
				if (listStart < 0.16f - 0.37f * (nbEntries - 1))
					listStart = 0.16f - 0.37f * (nbEntries - 1);
			}
		}
	}
	
	/**
	 * Scrolling and every button animation advance first. Input is ignored while any animation
	 * runs or barsVisible is set.
	 */
	public final void handleMainButtons() {
		updateScrolling();
		buttonCampaign.update();
		buttonMultiplayer.update();
		buttonStatistics.update();
		buttonSettings.update();
		primaryButton.update();
		if (buttonCampaign.running) 
			return;
		if (buttonMultiplayer.running) 
			return;
		if (buttonStatistics.running) 
			return;
		if (buttonSettings.running) 
			return;	
		if (barsVisible) 
			return;
		if (primaryButton.running) 
			return;
		// Each action needs neither busy nor disabled to be set, and the first region touched
		// wins.
		if (!busy && !disabled && isBackTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_CAMPAIGN.ordinal());
			buttonCampaign.start();
			primaryButton.reset();
			campaignName = "";
			startScroll();
		} else if (!busy && !disabled && isUpperButtonTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_MULTIPLAYER.ordinal());
			openMultiplayer();
			buttonMultiplayer.reset();
		} else if (!busy && !disabled && isSlotTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_SETTINGS.ordinal());
			state = MenuState.DISABLED;
			refreshLayout();
			buttonSettings.reset();
		} else if (!busy && !disabled && isLowerButtonTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			Assistant.showEvent(AudioManager.SoundEffect.ASSISTENT_STATISTICS.ordinal());
			state = MenuState.DRAGGING;
			loadStats();
			buttonStatistics.reset();
		}
		// Each button loops its animation while its region is hovered. Statistics follows the
		// lower round emblem and settings follows the upper one.
		hoverCampaignButton = TouchInput.isHovered(0.0f, 0.65f, 0.48000002f, 0.15f);
		hoverMultiplayerButton = TouchInput.isHovered(0.0f, 0.8f, 0.48000002f, 0.15f);
		emblemTop = TouchInput.isHoveredRound(
				FrontArmiesGame.saveData.uiScale+0.07f, 0.8f, 0.155f, 0.155f); 
		emblemLower = TouchInput.isHoveredRound(
		FrontArmiesGame.saveData.uiScale+0.07f, 0.65f, 0.155f, 0.155f); 
		buttonCampaign.setLooping(hoverCampaignButton); 
		buttonMultiplayer.setLooping(hoverMultiplayerButton); 
		buttonStatistics.setLooping(emblemLower); 
		buttonSettings.setLooping(emblemTop); 
	}

}
