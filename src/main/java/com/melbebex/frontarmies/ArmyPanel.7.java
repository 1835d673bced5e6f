/*
 * Holds the per-call state of an army panel: two side buttons, the end-of-game sequence, button
 * pulses, a typed-out message and which unit or building is selected. handleDeploy starts pulses
 * that updatePulseStates then animates, through the shared pulseState/pulseAlpha pairs.
 * updateSelection and selectBuilding set actionSlot, selectedBuilding, deployBlocked and
 * selectionState, and clearSelection resets the panel flags. updateGameEnd uses maxLevel as a call
 * counter that times star reveals, assistant lines and when the end buttons take taps. Each update
 * method moves its animation by a fixed step per call.
 */
package com.melbebex.frontarmies;

public class ArmyPanel {

    public boolean active;
    public boolean inputBlocked;
    public boolean deployActive;
    public float flashX;
    public float flashY;
    public float alpha;
    public boolean animating;
    public Building selectedBuilding;
    public Unit actionSlot;
    public boolean isLarge;
    public boolean deployBlocked;
    public int selectionState;
    public float selectionFade;
    public boolean blocked;
    public boolean ready;
    public boolean continueDisabled;
    public boolean leftButtonDisabled;
    public boolean iconDisabled;
    public boolean centered;
    public int maxLevel;
    public float baseY;
    public float leftLevel;
    public float middleLevel;
    public float duration;
    public int frames;
    private float pulseAlpha1;
    private int pulseState1;
    private float pulseAlpha2;
    private int pulseState2;
    private float pulseAlpha3;
    private int pulseState3;
    private float pulseAlpha4;
    private int pulseState4;
    private float pulseAlpha5;
    private int pulseState5;
    private float pulseAlpha6;
    private int pulseState6;
    private float pulseAlpha7;
    private int pulseState7;
    private String messageText;
    private String messageSuffix;
    private int colorIndex;
    public boolean messageVisible;
    public boolean glowing;
    public int frameX;
    public int frameY;
    public float modeY;
    public float bounce;

    /**
     * Handles taps on two buttons stacked at the left edge and returns early while anything blocks
     * input. With Game.scrollEnabled the buttons are half size (0.075 instead of 0.15), and the
     * second one sits at 0.275 instead of 0.35 so it stays right under the first. The third
     * rectangle argument adds the button size to Game.saveData.scrollPos.
     */
    public final void handleDeploy() {
        // The lobby checks apply only in campaign mode: && binds tighter than ||, so a paused
        // lobby or a timed-out player blocks input only when campaignMode is true.
        if (inputBlocked || deployActive || active || blocked || Game.world.mapState.running || Game.currentScreen.closing || glowing || Game.currentScreen.campaignMode && (MultiplayerLobby.paused || MultiplayerLobby.hasTimedOutPlayer)) {
            return;
        }
        if (!Game.scrollEnabled && TouchInput.tapInRect(0.0f, 0.2f, Game.saveData.scrollPos + 0.15f, 0.15f) || Game.scrollEnabled && TouchInput.tapInRect(0.0f, 0.2f, Game.saveData.scrollPos + 0.075f, 0.075f)) {
            // The first button clears unit highlights, then runs updateSelection so actionSlot
            // matches the new highlight state, and then clears building redraw flags and the panel
            // flags.
            Unit.clearHighlights();
            updateSelection();
            Building.clearRedrawFlags();
            clearSelection();
            AudioManager.playSound(AudioManager.Sound.TAP_1.ordinal());
            // Setting state 1 with alpha 1.0 starts this button's shrink-and-grow pulse in
            // updatePulseStates.
            pulseState1 = 1;
            pulseAlpha1 = 1.0f;
            return;
        }
        if (!Game.scrollEnabled && TouchInput.tapInRect(0.0f, 0.35f, Game.saveData.scrollPos + 0.15f, 0.15f) || Game.scrollEnabled && TouchInput.tapInRect(0.0f, 0.275f, Game.saveData.scrollPos + 0.075f, 0.075f)) {
            // The second button highlights reachable units and plays the selection sound only if
            // at least one unit ended up highlighted. The tap sound plays either way, so both
            // sounds can play in the same call.
            Unit.highlightReachable();
            if (Unit.anyHighlighted()) {
                AudioManager.playSound(AudioManager.Sound.UNIT_SELECTED.ordinal());
            }
            updateSelection();
            AudioManager.playSound(AudioManager.Sound.TAP_1.ordinal());
            pulseState2 = 1;
            pulseAlpha2 = 1.0f;
        }
    }

    // Runs the game-over screen: counts frames, reveals the stars and plays an assistant line at fixed frames.
    public final void updateGameEnd() {
        if (!Game.world.mapState.running || Game.currentScreen.closing) {
            return;
        }
        // ready stays true for every call while the end screen runs.
        ready = true;
        // baseY slides down by 0.04 per call and is clamped at 0. For example, 0.1 becomes 0.06,
        // then 0.02, then would be -0.02 and is set to 0.
        if (baseY > 0.0f && (baseY -= 0.04f) < 0.0f) {
            baseY = 0.0f;
        }
        // Particles are spawned or released only while the counter is still 0, on the first call
        // before any increment. A win or an available continue spawns them, and anything else
        // releases them.
        if (maxLevel == 0 && (Game.world.mapState.playerWon || Game.currentScreen.continueAvailable)) {
            Particle.spawnParticles();
        } else if (maxLevel == 0) {
            Particle.release();
        }
        Particle.updateAll();
        // The win timeline runs until the counter passes 421 normally, or 181 in fast-forward.
        // After that none of the counting branches match, and the calls move on to the button
        // branches below.
        if (!Game.world.mapState.fastForward && maxLevel <= 421 && Game.world.mapState.playerWon || Game.world.mapState.fastForward && maxLevel <= 181 && Game.world.mapState.playerWon) {
            if (Game.world.mapState.fastForward) {
                ++maxLevel;
                // In fast-forward no stars are shown. Only the assistant line at 180 plays, and
                // only outside campaign mode.
                if (maxLevel == 180 && !Game.currentScreen.campaignMode) {
                    if (GameUtils.randomInRange(1, 2) == 1) {
                        Game.currentScreen.setScrollText(Localization.translate("assistent_win_1"));
                        AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_1.ordinal());
                    } else {
                        Game.currentScreen.setScrollText(Localization.translate("assistent_win_2"));
                        AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_2.ordinal());
                    }
                }
            } else {
                ++maxLevel;
                // The three star sounds play 60 calls apart, at 240, 300 and 360.
                if (maxLevel == 240 || maxLevel == 300 || maxLevel == 360) {
                    AudioManager.playSound(AudioManager.Sound.STAR_REVEAL.ordinal());
                }
                if (maxLevel >= 240 && maxLevel < 260) {
                    // Each star value ramps down over 20 calls. At 240 it is 0.6 - 0 + 1 = 1.6, at
                    // 250 it is 1.3, and at 259 it is 0.6 - 0.57 + 1 = 1.03. It keeps that last
                    // value after the window ends. The same ramp feeds leftLevel, middleLevel and
                    // duration in turn.
                    leftLevel = 0.6f - ((float)(maxLevel - 240) / 20.0f) * 0.6f + 1.0f;
                } else if (maxLevel >= 300 && maxLevel < 320) {
                    middleLevel = 0.6f - ((float)(maxLevel - 300) / 20.0f) * 0.6f + 1.0f;
                } else if (maxLevel >= 360 && maxLevel < 380) {
                    duration = 0.6f - ((float)(maxLevel - 360) / 20.0f) * 0.6f + 1.0f;
                }
                // The win line plays after the last star has settled. One of two lines is chosen
                // by whether randomInRange(1, 2) returns 1.
                if (maxLevel == 421 && !Game.currentScreen.campaignMode) {
                    if (GameUtils.randomInRange(1, 2) == 1) {
                        Game.currentScreen.setScrollText(Localization.translate("assistent_win_1"));
                        AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_1.ordinal());
                    } else {
                        Game.currentScreen.setScrollText(Localization.translate("assistent_win_2"));
                        AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_2.ordinal());
                    }
                }
            }
        } else if (maxLevel <= 180 && !Game.world.mapState.playerWon && !Game.currentScreen.continueAvailable) {
            ++maxLevel;
            if (maxLevel == 180 && !Game.currentScreen.campaignMode) {
                if (GameUtils.randomInRange(1, 2) == 1) {
                    Game.currentScreen.setScrollText(Localization.translate("assistent_lose_1"));
                    AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_LOSE_1.ordinal());
                } else {
                    Game.currentScreen.setScrollText(Localization.translate("assistent_lose_2"));
                    AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_LOSE_2.ordinal());
                }
            }
        } else if (maxLevel <= 180 && Game.currentScreen.continueAvailable) {
            ++maxLevel;
            if (maxLevel == 180 && !Game.currentScreen.campaignMode) {
                if (GameUtils.randomInRange(1, 2) == 1) {
                    Game.currentScreen.setScrollText(Localization.translate("assistent_win_1"));
                    AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_1.ordinal());
                } else {
                    Game.currentScreen.setScrollText(Localization.translate("assistent_win_2"));
                    AssistantHints.showEvent(AudioManager.Sound.ASSISTENT_WIN_2.ordinal());
                }
            }
        } else if (centered) {
            // A tap on the overlay button consumes the tap and clears centered, so the next call
            // handles the two end buttons.
            if (TouchInput.tapInRect(Game.saveData.scrollPos + 0.07f, 0.8f, 0.155f, 0.155f)) {
                AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
                TouchInput.consumeTap();
                centered = false;
            }
            // iconDisabled is recomputed on every call in this branch from holdInRect over the
            // same rectangle.
            iconDisabled = TouchInput.holdInRect(Game.saveData.scrollPos + 0.07f, 0.8f, 0.155f, 0.155f);
        } else {
            // The wide button ends the map and clears the screen's busy, disabled and mission-mode
            // flags. Outside fast-forward it returns to mission choice with menu music at 0.6
            // volume and advances to the next mission only on a win.
            if (TouchInput.tapInRegion(0.0f, 0.75f, 0.46265063f, 0.15f)) {
                AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
                TouchInput.consumeTap();
                Game.world.mapState.running = false;
                ready = false;
                Game.currentScreen.busy = false;
                Game.currentScreen.disabled = false;
                Game.currentScreen.missionModeFlag = false;
                if (!Game.world.mapState.fastForward) {
                    Game.currentScreen.state = MainMenuScreen.MenuState.NONE;
                    Game.currentScreen.chooseMission(false);
                    AudioManager.playMusic(AudioManager.Music.MUSIC_MENU.ordinal());
                    AudioManager.setMusicVolume(AudioManager.Music.MUSIC_MENU.ordinal(), 0.6f);
                    if (Game.world.mapState.playerWon) {
                        Game.currentScreen.nextMission();
                    }
                } else {
                    // In fast-forward the menu state is taken from the first true flag:
                    // gameRunning, then continueAvailable, then campaignMode (which also
                    // broadcasts a disconnect). Otherwise it falls back to CAMPAIGN_NEW and loads
                    // progress.
                    if (Game.currentScreen.gameRunning) {
                        Game.currentScreen.state = MainMenuScreen.MenuState.ATTACK;
                    } else if (Game.currentScreen.continueAvailable) {
                        Game.currentScreen.state = MainMenuScreen.MenuState.CREDITS;
                        Game.currentScreen.loadOptions();
                    } else if (Game.currentScreen.campaignMode) {
                        MultiplayerLobby.broadcastDisconnect();
                        Game.currentScreen.state = MainMenuScreen.MenuState.ATTACK;
                    } else {
                        Game.currentScreen.state = MainMenuScreen.MenuState.CAMPAIGN_NEW;
                        Game.currentScreen.loadProgress();
                    }
                    AudioManager.playMusic(AudioManager.Music.MUSIC_MENU.ordinal());
                    AudioManager.setMusicVolume(AudioManager.Music.MUSIC_MENU.ordinal(), 0.6f);
                }
            } else if (TouchInput.tapInRegion(-0.35f, 0.75f, 0.155f, 0.155f)) {
                AudioManager.playSound(AudioManager.Sound.TAP_3.ordinal());
                TouchInput.consumeTap();
                centered = true;
            }
            // The hover flags use the same rectangles as the taps above and are refreshed on every
            // call in this branch.
            continueDisabled = TouchInput.hoverInRect(0.0f, 0.75f, 0.46265063f, 0.15f);
            leftButtonDisabled = TouchInput.hoverInRect(-0.35f, 0.75f, 0.155f, 0.155f);
        }
    }

    /**
     * While the current player's army is ready, frames counts 0 to 59 and wraps to 0 at 60.
     * Otherwise it is held at -1, so the first ready call starts at 0.
     */
    public final void updateTurnCounter() {
        if (Army.getPlayer(Army.currentPlayer()).isReady()) {
            ++frames;
            if (frames == 60) {
                frames = 0;
            }
        } else {
            frames = -1;
        }
    }

    public final void updatePulse() {
        // modeY wobbles around 1.0 with amplitude 2 * PI / 180 (about 0.035). When sin(bounce) is
        // 1 it is about 1.035, and when it is -1 it is about 0.965. bounce advances 0.08 per call
        // and is normalized so it stays bounded.
        modeY = (float) (Math.sin(bounce) * Math.PI / 180.0) * 2.0f + 1.0f;
        bounce = GameUtils.normalizeAngle(bounce + 0.08f);
    }

    // Each started pulse shrinks to 0.5, then grows back to 1.0 and stops.
    public final void updatePulseStates() {
        // State 1 shrinks and state 2 grows back. From 1.0 the alpha goes 0.92, 0.84 and so on,
        // down to 0.44 after seven calls, which switches to growing. It then climbs by 0.08 until
        // it reaches 1.0, where it is clamped and returns to idle state 0.
        if (pulseState1 == 1) {
            pulseAlpha1 -= 0.08f;
            if (pulseAlpha1 < 0.5f) {
                pulseState1 = 2;
            }
        } else if (pulseState1 == 2) {
            pulseAlpha1 += 0.08f;
            if (pulseAlpha1 >= 1.0f) {
                pulseAlpha1 = 1.0f;
                pulseState1 = 0;
            }
        }
        if (pulseState2 == 1) {
            pulseAlpha2 -= 0.08f;
            if (pulseAlpha2 < 0.5f) {
                pulseState2 = 2;
            }
        } else if (pulseState2 == 2) {
            pulseAlpha2 += 0.08f;
            if (pulseAlpha2 >= 1.0f) {
                pulseAlpha2 = 1.0f;
                pulseState2 = 0;
            }
        }
        if (pulseState3 == 1) {
            pulseAlpha3 -= 0.08f;
            if (pulseAlpha3 < 0.5f) {
                pulseState3 = 2;
            }
        } else if (pulseState3 == 2) {
            pulseAlpha3 += 0.08f;
            if (pulseAlpha3 >= 1.0f) {
                pulseAlpha3 = 1.0f;
                pulseState3 = 0;
            }
        }
        if (pulseState4 == 1) {
            pulseAlpha4 -= 0.08f;
            if (pulseAlpha4 < 0.5f) {
                pulseState4 = 2;
            }
        } else if (pulseState4 == 2) {
            pulseAlpha4 += 0.08f;
            if (pulseAlpha4 >= 1.0f) {
                pulseAlpha4 = 1.0f;
                pulseState4 = 0;
            }
        }
        if (pulseState5 == 1) {
            pulseAlpha5 -= 0.08f;
            if (pulseAlpha5 < 0.5f) {
                pulseState5 = 2;
            }
        } else if (pulseState5 == 2) {
            pulseAlpha5 += 0.08f;
            if (pulseAlpha5 >= 1.0f) {
                pulseAlpha5 = 1.0f;
                pulseState5 = 0;
            }
        }
        if (pulseState6 == 1) {
            pulseAlpha6 -= 0.08f;
            if (pulseAlpha6 < 0.5f) {
                pulseState6 = 2;
            }
        } else if (pulseState6 == 2) {
            pulseAlpha6 += 0.08f;
            if (pulseAlpha6 >= 1.0f) {
                pulseAlpha6 = 1.0f;
                pulseState6 = 0;
            }
        }
        if (pulseState7 == 1) {
            pulseAlpha7 -= 0.08f;
            if (pulseAlpha7 < 0.5f) {
                pulseState7 = 2;
            }
        } else if (pulseState7 == 2) {
            pulseAlpha7 += 0.08f;
            if (pulseAlpha7 >= 1.0f) {
                pulseAlpha7 = 1.0f;
                pulseState7 = 0;
            }
        }
    }

    // Types the message out one character per call, then hides it after 300 calls.
    public final void updateMessage() {
        if (!messageVisible) {
            return;
        }
        // messageSuffix is the part of messageText shown so far. Both must be non-null while
        // messageVisible is true, because their lengths are read here.
        int n = messageSuffix.length();
        int n2 = messageText.length();
        if (n < n2) {
            if (++n > n2) {
                n = n2;
            }
            // One more character is revealed per call, so a 10-character message takes 10 calls to
            // finish typing.
            messageSuffix = messageText.substring(0, n);
        } else {
            // After the text is fully shown, colorIndex counts calls. At 300 the message is hidden
            // and both strings and the counter are reset for the next message.
            ++colorIndex;
            if (colorIndex == 300) {
                messageVisible = false;
                messageText = "";
                messageSuffix = "";
                colorIndex = 0;
            }
        }
    }

    /**
     * Clamps the frame origin into the map. x is kept in 0 to mapWidth - 1 and y in 0 to mapHeight
     * - 1, so with mapWidth 20, an x of 25 becomes 19 and an x of -3 becomes 0. The float map size
     * has 1 subtracted before the cast to int.
     */
    public void setFrameOrigin(int newFrameX, int newFrameY) {
        this.frameX = newFrameX;
        this.frameY = newFrameY;
        if (newFrameX < 0) {
            this.frameX = 0;
        }
        if (newFrameY < 0) {
            this.frameY = 0;
        }
        if ((float)this.frameX >= Game.world.mapState.mapWidth) {
            this.frameX = (int)(Game.world.mapState.mapWidth - 1.0f);
        }
        if ((float)this.frameY >= Game.world.mapState.mapHeight) {
            this.frameY = (int)(Game.world.mapState.mapHeight - 1.0f);
        }
    }

    public void updateSelection() {
        // While a deploy session is active and not pending, the selection is left untouched.
        if (Game.world.session.deployActive && !Game.world.session.deployPending) {
            return;
        }
        // deployBlocked is reset first so a previous selection's value does not linger when no
        // unit qualifies.
        deployBlocked = false;
        int count = 0;
        for (Unit unit : Game.world.units) {
            // Only the current player's units that are highlighted and not dead are counted.
            if (unit.owner != Army.currentPlayer() || !unit.highlighted || unit.dead) continue;
            ++count;
            // A second matching unit clears actionSlot and returns, so an action slot exists only
            // when exactly one unit is selected.
            if (count == 2) {
                deployBlocked = false;
                actionSlot = null;
                return;
            }
            // If the one selected unit differs from the previous slot, the slot is cleared first.
            // Units that are neither FRONT_LINE nor RESERVE therefore leave it null.
            if (count == 1 && actionSlot != unit) {
                deployBlocked = false;
                actionSlot = null;
            }
            // A FRONT_LINE or RESERVE unit becomes actionSlot with selectionState 1. selectionFade
            // restarts at 0.15 only when the slot changes to a different unit.
            if (unit.type == Unit.UnitType.FRONT_LINE) {
                deployBlocked = true;
                selectionState = 1;
                if (actionSlot != unit) {
                    selectionFade = 0.15f;
                }
                actionSlot = unit;
            }
            if (unit.type != Unit.UnitType.RESERVE) continue;
            deployBlocked = true;
            selectionState = 1;
            if (actionSlot != unit) {
                selectionFade = 0.15f;
            }
            actionSlot = unit;
        }
        // With no matching units at all, the slot is cleared.
        if (count == 0) {
            actionSlot = null;
        }
    }

    /**
     * Resets the panel flags only. actionSlot, selectedBuilding and selectionState keep their
     * values.
     */
    public final void clearSelection() {
        animating = false;
        deployBlocked = false;
        blocked = false;
    }

    public final void selectBuilding(Building b) {
        // The flash values restart only when a different building is chosen, so selecting the same
        // building again does not replay the flash. b must not be null, because its fields are
        // read below.
        if (selectedBuilding != b) {
            flashX = 0.15f;
            flashY = 0.22f;
            alpha = 0.29f;
        }
        selectedBuilding = b;
        animating = true;
        // A building that is groupable but not primary gets selectionState 3. Every other building
        // gets 2.
        isLarge = b.groupable && !b.isPrimary;
        if (isLarge) {
            selectionState = 3;
        } else {
            selectionState = 2;
        }
        deployBlocked = false;
    }
}
