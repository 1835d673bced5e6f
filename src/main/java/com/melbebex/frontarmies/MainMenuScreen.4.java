/*
 * Runs a menu screen with five bounce-animated buttons and a scrollable list of skirmish settings,
 * on per-call input polling. updateMenuButtons advances the button animations, reacts to one tap
 * once they settle, and sets each button's hover looping from the pointer position. handleInput
 * scrolls the settings list, steps the tapped setting, saves each change through GamePrefs, and
 * starts the battle from the current field values. The busy and disabled flags guard every tap in
 * both methods, and offsetY is shared between the scroll code and every row's hit test.
 */
package com.melbebex.frontarmies;

public class MainMenuScreen {
    int ammo;
    boolean advancedEnabled;
    int bestTime;
    int armor;
    boolean disabled;
    boolean busy;
    int bestScore;
    int frameCounter;
    int colorIndex;
    boolean dragging;
    int firstEnemyType;
    int lastTouch;
    int hoverIndex;
    boolean needsRedraw;
    /**
     * Scroll position of the settings content, kept in the range from -maxTravel to 0, where 0
     * means the list is at its top.
     */
    float offsetY;
    /**
     * Position of the scroll-bar thumb, kept in the range 0 to 0.63 and always derived from
     * offsetY, or offsetY from it.
     */
    float baseY;
    float maxTravel;

    public MenuState state;
    public boolean backVisible;
    public boolean skirmishVisible;
    public boolean networkVisible;
    public boolean survivalVisible;
    public boolean quickGameVisible;
    boolean skirmishDisabled;
    boolean startDisabled;
    public BounceAnimation skirmishButton;
    public BounceAnimation optionsButton;
    public BounceAnimation quickGameButton;
    public BounceAnimation lanButton;
    public BounceAnimation primaryButton;
    public ActionBar actionBar;

    enum MenuState {
        IDLE,
        ATTACK,
        CAMPAIGN_NEW,
        CREDITS,
        CAMPAIGN,
        DRAGGING,
        DISABLED,
        EXIT,
        NONE
    }

    public final void updateMenuButtons() {
        skirmishButton.update();
        optionsButton.update();
        quickGameButton.update();
        lanButton.update();
        primaryButton.update();

        // Wait until every button animation has finished
        if (skirmishButton.running) return;
        if (optionsButton.running) return;
        if (quickGameButton.running) return;
        if (lanButton.running) return;
        if (primaryButton.running) return;

        // The else-if chain handles at most one tap per call, and the back check takes priority
        // over the others.
        if (!busy && !disabled && isBackTouched()) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            renderMain();
            actionBar.show();
            actionBar.start();
            handleBack(false);
        }
        else if (!busy && !disabled && isHelpTouched()) {
            skirmishButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SKIRMISH.ordinal());
        }
        else if (!busy && !disabled && isOptionsTouched()) {
            quickGameButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_QUICK_GAME.ordinal());
        }
        else if (!busy && !disabled && isStatsTouched()) {
            optionsButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SURVIVAL.ordinal());
        }
        else if (!busy && !disabled && isExitTouched()) {
            lanButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NETWORK.ordinal());
        }

        // Update button states based on touch position
        backVisible = TouchInput.isInArea(FrontArmiesGame.saveData.layoutScale + 0.07f, 0.8f, 0.155f, 0.155f);
        skirmishVisible = TouchInput.isInStrip(0f, 0.20f, 0.48000002f, 0.15f);
        survivalVisible = TouchInput.isInStrip(0f, 0.35000002f, 0.48000002f, 0.15f);
        networkVisible = TouchInput.isInStrip(0f, 0.50f, 0.48000002f, 0.15f);
        quickGameVisible = TouchInput.isInStrip(0f, 0.65000004f, 0.48000002f, 0.15f);

        // Each button loops its animation only while the pointer is over its own area, so looping
        // stops as soon as the pointer leaves.
        skirmishButton.setLooping(skirmishVisible);
        optionsButton.setLooping(survivalVisible);
        quickGameButton.setLooping(networkVisible);
        lanButton.setLooping(quickGameVisible);
        primaryButton.setLooping(backVisible);
    }

    public final void handleInput() {
        // Scroll bar drag / scroll wheel / swipe
        if (TouchInput.isSwipeZone(0.6f, 0.12f, 0.12f, 0.7f)) {
            if (TouchInput.pressed[0]) {
                // The touch Y is shifted up by 0.16 and then clamped to the track. For example, a
                // touch at 0.5 gives a baseY of 0.34. With maxTravel of 1, that gives an offsetY
                // of -0.34 / 0.63, or about -0.54.
                baseY = TouchInput.getTouchY() - 0.16f;
                if (baseY < 0f) {
                    baseY = 0f;
                } else if (baseY > 0.63f) {
                    baseY = 0.63f;
                }
                offsetY = ((baseY * -1f) * maxTravel) / 0.63f;
            }
        } else if (TouchInput.isResetZone(0.6f, 0.12f, 0.12f, 0.7f)) {
            TouchInput.consumeTouch();
        } else {
            if (FrontArmiesGame.scrollEnabled) {
                // Each wheel step moves the content by a fixed 0.1 whatever the size of the delta.
                // The delta is then reset to zero, so a single step is applied only once.
                if (TouchInput.scrollDelta > 0) {
                    offsetY -= 0.1f;
                } else if (TouchInput.scrollDelta < 0) {
                    offsetY += 0.1f;
                }
                TouchInput.scrollDelta = 0;
            } else {
                // The drag amount is divided by the game height so it is in the same units as the
                // row positions.
                offsetY += TouchInput.dragDelta[0] / FrontArmiesGame.height;
            }

            // Clamping keeps the list between its top (0) and its last position (-maxTravel). The
            // thumb recomputed below therefore always lands between 0 and 0.63.
            if (offsetY > 0f) {
                offsetY = 0f;
            }
            if (offsetY < -maxTravel) {
                offsetY = -maxTravel;
            }
            baseY = (-offsetY / maxTravel) * 0.63f;
        }

        if (!busy && !disabled && isBackTouched()) {
            // Back button tap
            state = MenuState.ATTACK;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
        } else if (!busy && !disabled && isPlayTouched()) {
            // Play button tap
            TouchInput.consumeTouch();
            // The map is passed with 10000 added, the same offset used with startMission. When
            // advancedEnabled is off, the four group values are replaced by the fixed 0, 1, 2 and
            // 3, so the stored choices are ignored.
            FrontArmiesGame.world.startBattle(
                hoverIndex + 10000, bestScore, colorIndex, bestTime, frameCounter,
                needsRedraw,
                advancedEnabled ? ammo : 0,
                advancedEnabled ? firstEnemyType : 1,
                advancedEnabled ? armor : 2,
                advancedEnabled ? lastTouch : 3,
                dragging
            );
            // Setting busy blocks every later tap in both methods, because each handler checks
            // !busy.
            busy = true;
            disabled = false;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
        } else if (TouchInput.isTapInside(0f, 0.095f, 2.0f, 0.78f)) {
            // Settings area taps
            // ----- row 0 : map prev / next -----
            if (!busy && !disabled && TouchInput.isTapInside(0.43f, 0.685f + offsetY, 0.13f, 0.13f)) {
                hoverIndex++;
                // The map index wraps over 42 values, 0 to 41. For example, next from 41 gives 0,
                // which calls startMission(10000).
                if (hoverIndex > 41) hoverIndex = 0;
                startMission(hoverIndex + 10000);
                GamePrefs.setSkirmishMap(hoverIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 0.685f + offsetY, 0.13f, 0.13f)) {
                hoverIndex--;
                if (hoverIndex < 0) hoverIndex = 41;
                startMission(hoverIndex + 10000);
                GamePrefs.setSkirmishMap(hoverIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }

            // ----- row 1 : color prev / next -----
            if (!busy && !disabled && TouchInput.isTapInside(0.43f, 0.825f + offsetY, 0.13f, 0.13f)) {
                colorIndex++;
                // The colour index wraps over 0 to 7 in both directions.
                if (colorIndex > 7) colorIndex = 0;
                GamePrefs.setSkirmishColor(colorIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 0.825f + offsetY, 0.13f, 0.13f)) {
                colorIndex--;
                if (colorIndex < 0) colorIndex = 7;
                GamePrefs.setSkirmishColor(colorIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }

            // ----- row 2 : money prev / next -----
            if (!busy && !disabled && TouchInput.isTapInside(0.43f, 0.965f + offsetY, 0.13f, 0.13f)) {
                // bestScore moves in steps of 1000 from 0 to 10000, with one extra step up to
                // 20000. From 10000, next gives 11000, which is raised to 20000. At 20000, next
                // only plays TAP_6.
                if (bestScore == 20000) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    bestScore += 1000;
                    if (bestScore > 10000) bestScore = 20000;
                    GamePrefs.setSkirmishMoney(bestScore);
                }
            } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 0.965f + offsetY, 0.13f, 0.13f)) {
                if (bestScore == 0) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    bestScore -= 1000;
                    // This undoes the jump. From 20000, previous gives 19000, which becomes 10000,
                    // so values between 10000 and 20000 are never stored. At 0, previous only
                    // plays TAP_6.
                    if (bestScore == 19000) bestScore = 10000;
                    GamePrefs.setSkirmishMoney(bestScore);
                }
            }

            // ----- row 3 : enemy count prev / next -----
            if (!busy && !disabled && TouchInput.isTapInside(0.43f, 1.105f + offsetY, 0.13f, 0.13f)) {
                // bestTime stays between 1 and 3, and a tap at either end only plays TAP_6.
                if (bestTime == 3) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    bestTime++;
                    GamePrefs.setSkirmishEnemyCount(bestTime);
                    // updateRollOffset is called after every change to bestTime or
                    // advancedEnabled. These two values decide which rows at the bottom of the
                    // list take taps.
                    updateRollOffset();
                }
            } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 1.105f + offsetY, 0.13f, 0.13f)) {
                if (bestTime == 1) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    bestTime--;
                    GamePrefs.setSkirmishEnemyCount(bestTime);
                    updateRollOffset();
                }
            }

            // ----- row 4 : unit count prev / next -----
            if (!busy && !disabled && TouchInput.isTapInside(0.43f, 1.245f + offsetY, 0.13f, 0.13f)) {
                // frameCounter stays between 1 and 10, with the same TAP_6 response at either end.
                if (frameCounter == 10) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    frameCounter++;
                    GamePrefs.setSkirmishUnitCount(frameCounter);
                }
            } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 1.245f + offsetY, 0.13f, 0.13f)) {
                if (frameCounter == 1) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    frameCounter--;
                    GamePrefs.setSkirmishUnitCount(frameCounter);
                }
            }

            // ----- toggles -----
            if (!busy && !disabled && TouchInput.isTapInside(0.165f, 1.4f + offsetY, 0.3908397f, 0.1f)) {
                needsRedraw = !needsRedraw;
                GamePrefs.setSkirmishBases(needsRedraw);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }
            if (!busy && !disabled && TouchInput.isTapInside(0.165f, 1.54f + offsetY, 0.3908397f, 0.1f)) {
                dragging = !dragging;
                GamePrefs.setSkirmishCrates(dragging);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }
            if (!busy && !disabled && TouchInput.isTapInside(0.165f, 1.68f + offsetY, 0.3908397f, 0.1f)) {
                advancedEnabled = !advancedEnabled;
                GamePrefs.setSkirmishTeams(advancedEnabled);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                updateRollOffset();
            }

            // ----- advanced section (when teams enabled) -----
            if (advancedEnabled) {
                if (!busy && !disabled && TouchInput.isTapInside(0.43f, 1.805f + offsetY, 0.13f, 0.13f)) {
                    ammo++;
                    // Each group value wraps over 0 to 3. For example, previous from 0 gives 3.
                    if (ammo > 3) ammo = 0;
                    GamePrefs.setSkirmishPlayer1TeamGroup(ammo);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 1.805f + offsetY, 0.13f, 0.13f)) {
                    ammo--;
                    if (ammo < 0) ammo = 3;
                    GamePrefs.setSkirmishPlayer1TeamGroup(ammo);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }
                if (!busy && !disabled && TouchInput.isTapInside(0.43f, 1.9449999f + offsetY, 0.13f, 0.13f)) {
                    firstEnemyType++;
                    if (firstEnemyType > 3) firstEnemyType = 0;
                    GamePrefs.setSkirmishPlayer2TeamGroup(firstEnemyType);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 1.9449999f + offsetY, 0.13f, 0.13f)) {
                    firstEnemyType--;
                    if (firstEnemyType < 0) firstEnemyType = 3;
                    GamePrefs.setSkirmishPlayer2TeamGroup(firstEnemyType);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                float armorRowY;
                // The third group row at 2.085 takes taps only when bestTime is at least 2. The
                // fourth group row further down needs bestTime of at least 3.
                if (bestTime >= 2) {
                    if (!busy && !disabled && TouchInput.isTapInside(0.43f, 2.085f + offsetY, 0.13f, 0.13f)) {
                        armor++;
                        if (armor > 3) armor = 0;
                        GamePrefs.setSkirmishPlayer3TeamGroup(armor);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, 2.085f + offsetY, 0.13f, 0.13f)) {
                        armor--;
                        if (armor < 0) armor = 3;
                        GamePrefs.setSkirmishPlayer3TeamGroup(armor);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }
                    armorRowY = 2.07f;
                } else {
                    armorRowY = 1.93f;
                }

                // When the fourth row is active, bestTime is at least 3, so armorRowY is 2.07. The
                // row's Y is then 2.07 + 0.14 + 0.015 = 2.225, one 0.14 step below the 2.085 row.
                float touchRowY = armorRowY + 0.14f;
                if (bestTime >= 3) {
                    if (!busy && !disabled && TouchInput.isTapInside(0.43f, 0.015f + touchRowY + offsetY, 0.13f, 0.13f)) {
                        lastTouch++;
                        if (lastTouch > 3) lastTouch = 0;
                        GamePrefs.setSkirmishPlayer4TeamGroup(lastTouch);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (!busy && !disabled && TouchInput.isTapInside(-0.43f, touchRowY + 0.015f + offsetY, 0.13f, 0.13f)) {
                        lastTouch--;
                        if (lastTouch < 0) lastTouch = 3;
                        GamePrefs.setSkirmishPlayer4TeamGroup(lastTouch);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }
                }
            }
        }

        // These flags are checked against the pointer position on every call, even after busy has
        // been set. The back area uses the same shifted layoutScale box as backVisible.
        startDisabled = TouchInput.isInArea(FrontArmiesGame.saveData.layoutScale + 0.07f, 0.8f, 0.155f, 0.155f);
        skirmishDisabled = TouchInput.isInStrip(0f, 0.8f, 0.48000002f, 0.15f);
    }

}
