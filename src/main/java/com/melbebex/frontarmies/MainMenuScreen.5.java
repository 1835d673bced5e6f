/*
 * Per-frame touch handling for three menu screens: a setup screen that starts a game or cycles a
 * colour, a scrollable LAN lobby options list with a draggable scrollbar, and a panel gated by a
 * bounce animation. The busy and disabled flags gate every input branch. Once busy is set by
 * starting a game, taps stop acting in all three methods. The list methods share the scroll state
 * fadeAlpha and fadeTarget and keep them in step with each other. Each option change is stored in
 * Prefs, and the lobby colour also goes to LobbyService. The public button flags are rewritten
 * every frame from hover or touch tests.
 */
package com.melbebex.frontarmies;

// Touch handling for the main menu: the option buttons, the scrolling LAN options list and the
// animated panel.
public class MainMenuScreen {
    /**
     * Of these states, the shown code only ever assigns ATTACK, when a back press is taken.
     */
    enum MenuState {
        IDLE, ATTACK, CAMPAIGN_NEW, CREDITS, CAMPAIGN, DRAGGING, DISABLED, EXIT, NONE
    }

    /**
     * Each input branch checks both flags and only acts when both are false.
     */
    boolean disabled;
    /**
     * Set once the game starts in handleTouch; nothing shown clears it.
     */
    boolean busy;

    public MenuState state;
    /**
     * Maximum scroll distance of the options list. The list code divides by it, so it must be
     * positive while that screen runs.
     */
    float scrollLimit;
    /**
     * Scroll offset of the options list, kept between -scrollLimit (bottom) and 0 (top) and added
     * to every row's y position.
     */
    float fadeAlpha;
    /**
     * Scrollbar thumb position along a 0 to 0.63 track, mapped linearly to and from fadeAlpha.
     */
    float fadeTarget;
    boolean hitPressed;
    /**
     * Colour index 0 to 7, wrapping; saved as the survival colour and passed to startGame.
     */
    int cycleStep;
    /**
     * Map index 0 to 34, wrapping in both directions.
     */
    int mapIndex;
    /**
     * LAN colour index 0 to 7, wrapping; saved and sent to the lobby as the local faction.
     */
    int coinCount;
    /**
     * Money step: 0 to 10000 in steps of 1000, plus a single jump to 20000.
     */
    int bonusValue;
    /**
     * Extra armies; the up button caps it so lobby slots plus armCount never exceed four for 2 to
     * 4 slots.
     */
    int armCount;
    /**
     * Stepper kept between 1 and 10.
     */
    int levelCount;
    /**
     * When true, the per-player team-group rows are shown and tappable.
     */
    boolean hasPages;
    /**
     * Team groups 0 to 3 for players 1 to 4 are rankLevel, rankBonus, rankStreak and rankTier,
     * each wrapping.
     */
    int rankLevel;
    int rankStreak;
    int rankBonus;
    int rankTier;
    boolean basesEnabled;
    boolean cratesEnabled;
    public boolean buttonAVisible;
    public boolean buttonBVisible;
    public boolean buttonCVisible;
    public boolean buttonDVisible;
    public boolean buttonEVisible;
    public BounceAnimation primaryButton;
    public PulseAnimator actionBar;

    /**
     * The else-if chain takes at most one action per frame, with play ahead of back and back ahead
     * of the colour button. The visibility flags at the end are updated even while busy or
     * disabled.
     */
    public final void handleTouch() {
        if (!busy && !disabled && isPlayTouched()) {
            // Start the game
            IMGame.world.startGame(20000, 10000000, cycleStep, 0, 1, true, 0, 1, 2, 3, false);
            // Setting busy here makes every later input branch, here and in the other methods,
            // stop acting.
            busy = true;
            disabled = false;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
        } else if (!busy && !disabled && isBackTouched()) {
            state = MainMenuScreen.MenuState.ATTACK;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
        } else if (!busy && !disabled && TouchInput.isTapped(0.05F, 0.15F, 0.7F, 0.11F)) {
            // Color cycle button
            if (++cycleStep > 7) cycleStep = 0;
            // Wrap example: from 7 the increment gives 8, which resets to 0 before it is saved.
            Prefs.setSurvivalColor(cycleStep);
            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
        }

        // Button A's hover test uses the same rectangle as the colour tap. Button C's uses the
        // same rectangle as buttonDVisible in the list method.
        buttonAVisible = TouchInput.isHovered(0.05F, 0.15F, 0.7F, 0.11F);
        // The rectangle's x is shifted by saveData.offsetY. The same test sets buttonEVisible and
        // hitPressed in the other methods.
        buttonBVisible = TouchInput.isTouching(IMGame.saveData.offsetY + 0.07F, 0.8F, 0.155F, 0.155F);
        buttonCVisible = TouchInput.isHovered(0.0F, 0.8F, 0.48000002F, 0.15F);
    }

    /**
     * The back check runs first and disconnects the lobby before leaving. LobbyService.onUpdate
     * then runs every frame, even when busy or disabled. Scrolling is handled next, and the option
     * buttons come last.
     */
    public final void updateScroll3() {
        if (!busy && !disabled && isBackTouched()) {
            LobbyService.broadcastDisconnect();
            state = MainMenuScreen.MenuState.ATTACK;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
        }

        buttonEVisible = TouchInput.isTouching(IMGame.saveData.offsetY + 0.07F, 0.8F, 0.155F, 0.155F);
        LobbyService.onUpdate();

        if (!busy && !disabled) {
            if (TouchInput.isDragStart(0.6F, 0.12F, 0.12F, 0.7F)) {
                // Scrollbar drag
                if (TouchInput.pressed[0]) {
                    // Subtracting 0.16 turns the drag position into a distance along the track,
                    // which is then clamped to 0 to 0.63.
                    fadeTarget = TouchInput.dragOffset() + -0.16F;
                    if (fadeTarget < 0.0F) fadeTarget = 0.0F;
                    else if (fadeTarget > 0.63F) fadeTarget = 0.63F;
                    // Example: with dragOffset 0.5 and scrollLimit 1.26, the thumb is at 0.34 and
                    // the offset is -0.34 × 1.26 / 0.63 = -0.68.
                    fadeAlpha = -1.0F * fadeTarget * scrollLimit / 0.63F;
                }
            } else if (TouchInput.isDragEnd(0.6F, 0.12F, 0.12F, 0.7F)) {
                // Scrollbar released
                TouchInput.consume();
            } else {
                // List scrolling
                if (IMGame.scrollEnabled) {
                    // Scroll wheel
                    if (TouchInput.scrollDelta > 0) fadeAlpha -= 0.1F;
                    else if (TouchInput.scrollDelta < 0) fadeAlpha += 0.1F;
                    // Clearing the delta means each wheel event moves the list only once, by 0.1.
                    TouchInput.scrollDelta = 0;
                } else
                    // Drag
                    fadeAlpha += TouchInput.scrollRaw[0] / IMGame.height;

                // Bounds
                if (fadeAlpha > 0.0F) fadeAlpha = 0.0F;
                // After clamping, the thumb is recomputed as the inverse of the drag mapping, so
                // an offset of -scrollLimit puts it at 0.63.
                if (fadeAlpha < -scrollLimit) fadeAlpha = -scrollLimit;

                // Target
                fadeTarget = (-fadeAlpha / scrollLimit) * 0.63F;
            }

            // Scrolling still works while a join is pending, but the option buttons and
            // buttonDVisible are skipped until it clears.
            if (LobbyService.awaitingJoin) return;

            // Button responses
            if (isPlayTouched()) {
                // BATTLE
                TouchInput.consume();
                // If the factions are not distinct, the tap is consumed and nothing else happens.
                // The state is broadcast before the match starts.
                if (LobbyService.hasDistinctFactions()) {
                    LobbyService.broadcastState();
                    LobbyService.startMatch();
                }
            } else if (TouchInput.isTapped(0.0F, 0.095F, 2.0F, 0.78F)) {
                // MAP + BONUS + ARMIES/TEAMS
                // MAP
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.245F, 0.13F, 0.13F)) {
                    // Taps only count inside the outer list rectangle, so rows scrolled out of it
                    // cannot be pressed. Every row's y is a fixed value plus fadeAlpha.
                    if (++mapIndex > 34) mapIndex = 0;
                    refreshLevels();
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    // refreshLevels runs before launchLevel, once for each map step.
                    launchLevel();
                } else if (TouchInput.isTapped(-0.43F, 1.245F + fadeAlpha, 0.13F, 0.13F)) {
                    if (--mapIndex < 0) mapIndex = 34;
                    refreshLevels();
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    launchLevel();
                }

                // COLOR - local color, saved in the prefs and passed to the lobby
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.385F, 0.13F, 0.13F)) {
                    if (++coinCount > 7) coinCount = 0;
                    Prefs.setMultiplayerLanColor(coinCount);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    LobbyService.setLocalFaction(coinCount);
                } else if (TouchInput.isTapped(-0.43F, 1.385F + fadeAlpha, 0.13F, 0.13F)) {
                    if (--coinCount < 0) coinCount = 7;
                    Prefs.setMultiplayerLanColor(coinCount);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    LobbyService.setLocalFaction(coinCount);
                }

                // BONUS
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.525F, 0.13F, 0.13F)) {
                    // At 20000 the up press only plays the refusal sound. Example: 10000 + 1000 =
                    // 11000 exceeds 10000, so the value becomes 20000.
                    if (bonusValue == 20000) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        bonusValue += 1000;
                        if (bonusValue > 10000) bonusValue = 20000;
                        refreshLevels();
                        Prefs.setMultiplayerLanMoney(bonusValue);
                    }
                } else if (TouchInput.isTapped(-0.43F, 1.525F + fadeAlpha, 0.13F, 0.13F)) {
                    if (bonusValue == 0) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        bonusValue -= 1000;
                        // This reverses the upward jump: 20000 - 1000 = 19000 drops back to 10000.
                        if (bonusValue == 19000) bonusValue = 10000;
                        refreshLevels();
                        Prefs.setMultiplayerLanMoney(bonusValue);
                    }
                }

                // ARMIES
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.665F, 0.13F, 0.13F)) {
                    // Refusal limits: with 2 slots armCount may reach 2, with 3 slots 1, and with
                    // 4 slots 0.
                    if ((LobbyService.slots.size() == 3 && armCount >= 1) || (LobbyService.slots.size() == 4 && armCount >= 0) || (LobbyService.slots.size() == 2 && armCount >= 2))
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        armCount += 1;
                        refreshLevels();
                        Prefs.setMultiplayerLanEnemyCount(armCount);
                        // updateScrollScale runs after the army count or team toggle changes,
                        // because both affect how many team rows are shown.
                        updateScrollScale();
                    }
                } else if (TouchInput.isTapped(-0.43F, 1.665F + fadeAlpha, 0.13F, 0.13F)) {
                    if (armCount == 0) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        armCount -= 1;
                        refreshLevels();
                        Prefs.setMultiplayerLanEnemyCount(armCount);
                        updateScrollScale();
                    }
                }

                // LEVEL
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.805F, 0.13F, 0.13F)) {
                    // The value stays within 1 to 10; presses at either limit only play TAP_6.
                    if (levelCount == 10) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        levelCount += 1;
                        refreshLevels();
                        Prefs.setMultiplayerLanUnitCount(levelCount);
                    }
                } else if (!busy && !disabled && TouchInput.isTapped(-0.43F, 1.805F + fadeAlpha, 0.13F, 0.13F)) {
                    if (levelCount == 1) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        levelCount -= 1;
                        refreshLevels();
                        Prefs.setMultiplayerLanUnitCount(levelCount);
                    }
                }

                // BASES
                if (TouchInput.isTapped(0.165F, 1.9599999F + fadeAlpha, 0.3908397F, 0.1F)) {
                    // Each toggle flips its flag, refreshes the levels, saves the flag and plays a
                    // tap.
                    basesEnabled = basesEnabled == false;
                    refreshLevels();
                    Prefs.setMultiplayerLanBases(basesEnabled);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                // CRATES
                if (TouchInput.isTapped(0.165F, 2.1F + fadeAlpha, 0.3908397F, 0.1F)) {
                    cratesEnabled = cratesEnabled == false;
                    refreshLevels();
                    Prefs.setMultiplayerLanCrates(cratesEnabled);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                // TEAM
                if (TouchInput.isTapped(0.165F, 2.24F + fadeAlpha, 0.3908397F, 0.1F)) {
                    hasPages = hasPages == false;
                    refreshLevels();
                    Prefs.setMultiplayerLanTeams(hasPages);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    updateScrollScale();
                }

                // The player 1 and player 2 rows always appear in team mode; players 3 and 4
                // depend on the slot and army counts.
                if (hasPages) {
                    // PLAYER 1
                    if (TouchInput.isTapped(0.43F, fadeAlpha + 2.3650002F, 0.13F, 0.13F)) {
                        if (++rankLevel > 3) rankLevel = 0;
                        refreshLevels();
                        Prefs.setMultiplayerLanPlayer1TeamGroup(rankLevel);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (TouchInput.isTapped(-0.43F, 2.3650002F + fadeAlpha, 0.13F, 0.13F)) {
                        if (--rankLevel < 0) rankLevel = 3;
                        refreshLevels();
                        Prefs.setMultiplayerLanPlayer1TeamGroup(rankLevel);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }

                    // PLAYER 2
                    if (TouchInput.isTapped(0.43F, fadeAlpha + 2.5050004F, 0.13F, 0.13F)) {
                        if (++rankBonus > 3) rankBonus = 0;
                        refreshLevels();
                        Prefs.setMultiplayerLanPlayer2TeamGroup(rankBonus);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (TouchInput.isTapped(-0.43F, 2.5050004F + fadeAlpha, 0.13F, 0.13F)) {
                        if (--rankBonus < 0) rankBonus = 3;
                        refreshLevels();
                        Prefs.setMultiplayerLanPlayer2TeamGroup(rankBonus);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }

                    // PLAYER 3 - only shown when the slots and armies allow it
                    // Row offset of the last shown row (2.4900002 without PLAYER 3, else 2.6300004)
                    float p4OffA = 2.4900002F;
                    // The player 3 row needs at least three participants, counting lobby slots
                    // plus armies.
                    if (LobbyService.slots.size() > 2 || (LobbyService.slots.size() > 1 && armCount >= 1)) {
                        p4OffA = 2.6300004F;
                        if (TouchInput.isTapped(0.43F, fadeAlpha + 2.6450005F, 0.13F, 0.13F)) {
                            if (++rankStreak > 3) rankStreak = 0;
                            refreshLevels();
                            Prefs.setMultiplayerLanPlayer3TeamGroup(rankStreak);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        } else if (TouchInput.isTapped(-0.43F, 2.6450005F + fadeAlpha, 0.13F, 0.13F)) {
                            if (--rankStreak < 0) rankStreak = 3;
                            refreshLevels();
                            Prefs.setMultiplayerLanPlayer3TeamGroup(rankStreak);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        }
                    }

                    // PLAYER 4 - only shown with 4 players
                    if (LobbyService.slots.size() == 4 || (LobbyService.slots.size() == 3 && armCount == 1) || (LobbyService.slots.size() == 2 && armCount == 2)) {
                        float rowStep = 0.14F;
                        float trayGap = 0.015F;
                        // Whenever this row shows, the player 3 condition also holds, so p4OffA is
                        // 2.6300004 and this row sits at 2.6300004 + 0.155 = 2.7850004.
                        float p4OffB = p4OffA + rowStep + trayGap; // one row below the previous one
                        if (TouchInput.isTapped(0.43F, fadeAlpha + p4OffB, 0.13F, 0.13F)) {
                            if (++rankTier > 3) rankTier = 0;
                            refreshLevels();
                            Prefs.setMultiplayerLanPlayer4TeamGroup(rankTier);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        } else if (TouchInput.isTapped(-0.43F, p4OffB + fadeAlpha, 0.13F, 0.13F)) {
                            if (--rankTier < 0) rankTier = 3;
                            refreshLevels();
                            Prefs.setMultiplayerLanPlayer4TeamGroup(rankTier);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        }
                    }
                }
            }

            buttonDVisible = TouchInput.isHovered(0.0F, 0.8F, 0.48000002F, 0.15F);
        }
    }

    /**
     * The animation advances every frame, and all input is ignored until it stops running.
     */
    public final void updatePanel() {
        primaryButton.update();
        if (primaryButton.running) return;

        // Back button
        if (!busy && !disabled && isBackTouched()) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            // A back press runs these steps in order: the sound, renderOptions, showing and
            // starting the action bar, then handleBack(false).
            renderOptions();
            actionBar.show();
            actionBar.start();
            handleBack(false);
        }

        hitPressed = TouchInput.isTouching(IMGame.saveData.offsetY + 0.07F, 0.8F, 0.155F, 0.155F);
        // The touch state is recomputed each frame and drives whether the animation loops.
        primaryButton.setLooping(hitPressed);
    }
}
