/*
 * Runs the per-frame update of the on-screen action panels: placing a queued structure, the sell
 * confirmation, the building menu (repair, sell, primary), the unit action menu and an activity
 * meter. Most panels use an open flag plus a one-call closing flag; when the closing flag is set,
 * the next update clears both and returns. Each open panel shrinks its animation values toward
 * zero on every call. Input is ignored while a menu is open or a multiplayer game is paused or has
 * a timed-out player. Single-player actions apply at once, while multiplayer actions queue a
 * semicolon-separated command ending in "*".
 */
package com.melbebex.frontarmies;

public class ArmyPanel {

    /**
     * Amount taken off each nonzero button offset or scale on every call, clamped at zero; the
     * sell confirmation uses its own faster step of 0.04.
     */
    static final float ACTION_ANIM_SPEED = 0.01f;

    public boolean overlayOpen;
    public boolean deployActive;
    /**
     * One-call closing flag: the next updateDeployment clears it and deployActive, then returns
     * without handling input.
     */
    public boolean deployPending;
    public Building target;
    /**
     * Shared by the deployment panel and the sell confirmation; whichever panel is open counts it
     * down.
     */
    public float minScale;
    public float maxScale;
    public float repairButtonOffset;
    public float sellButtonOffset;
    public float primaryButtonOffset;
    public boolean buildingMenuOpen;
    public Building selectedBuilding;
    /**
     * The unit whose action button the unit menu shows; updateSelection reads it without a null
     * check once the menu is open.
     */
    public Unit actionSlot;
    public boolean canSetPrimary;
    public boolean unitMenuOpen;
    public float unitButtonOffset;
    /**
     * One-call closing flag for the unit menu, cleared together with unitMenuOpen on the next
     * updateSelection.
     */
    public boolean deployBlocked;
    public boolean canAct;
    public boolean actionValid;
    /**
     * Swings between -50 and 50 in updateMeter; isLarge tells whether it is rising or falling.
     */
    public float edgeFactor;
    public boolean isLarge;
    /**
     * One-call closing flag for the building menu; both the sell confirmation and the building
     * menu set it.
     */
    public boolean animating2;
    public boolean sellConfirmOpen;
    public float confirmProgress;
    public boolean sellConfirmClosing;
    public boolean blinking;
    /**
     * Counts triggered ticks from 1 to 80, then wraps to 0, driving two blinks per cycle.
     */
    private int blinkCount;

    public void updateDeployment() {
        // A pending close takes effect here, so the frame that set it still ran its own actions
        // before the panel shuts.
        if (deployPending) {
            deployPending = false;
            deployActive = false;
            return;
        }
        if (!deployActive) return;

        if (minScale > 0) {
            minScale -= ACTION_ANIM_SPEED;
            if (minScale < 0) minScale = 0;
        }
        if (maxScale > 0) {
            maxScale -= ACTION_ANIM_SPEED;
            if (maxScale < 0) maxScale = 0;
        }

        // Same as "not multiplayer, or no spawn pending": the placement target stays frozen while
        // a multiplayer spawn request waits.
        boolean allowUpdate = !FrontArmiesGame.currentScreen.multiplayer
                || (FrontArmiesGame.currentScreen.multiplayer && !MultiplayerLobby.spawnPending);
        if (allowUpdate) {
            // With scrolling, the touch point is turned into a tile: screen units are divided by
            // height and tile size, then the map offset and half the screen width or height, in
            // tiles, are subtracted.
            if (FrontArmiesGame.scrollEnabled) {
                updatePlacement(
                        (int) GameUtils.roundTo5Decimals(TouchInput.touchX / FrontArmiesGame.height
                                / FrontArmiesGame.world.mapState.tileSize
                                - FrontArmiesGame.world.mapState.offsetX / FrontArmiesGame.world.mapState.tileSize
                                - FrontArmiesGame.width / FrontArmiesGame.height
                                / FrontArmiesGame.world.mapState.tileSize / 2),
                        (int) GameUtils.roundTo5Decimals(TouchInput.touchY / FrontArmiesGame.height
                                / FrontArmiesGame.world.mapState.tileSize
                                - FrontArmiesGame.world.mapState.offsetY / FrontArmiesGame.world.mapState.tileSize
                                - FrontArmiesGame.height / FrontArmiesGame.height
                                / FrontArmiesGame.world.mapState.tileSize / 2));
            } else {
                // Without scrolling, placement follows the view: the tile is the negated map
                // offset in tile units.
                updatePlacement(
                        (int) (-FrontArmiesGame.world.mapState.offsetX / FrontArmiesGame.world.mapState.tileSize),
                        (int) (-FrontArmiesGame.world.mapState.offsetY / FrontArmiesGame.world.mapState.tileSize));
            }
        }

        boolean allowInput = !FrontArmiesGame.currentScreen.menuOpen
                && (!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (allowInput) {
            // Confirm sits at x -0.15 and cancel at 0.15, both shifted vertically by layoutOffset;
            // with scrolling, a tap confirms and a release cancels instead.
            if (canAct
                    && (FrontArmiesGame.scrollEnabled
                            ? TouchInput.tapped[0]
                            : TouchInput.inRegion(-0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset,
                                    0.3f, 0.15f))) {
                if (!FrontArmiesGame.currentScreen.multiplayer) {
                    ProductionQueue queue = Army.playerById(Army.currentPlayerId()).queue;
                    // Setting deployPending closes the panel on the next call, after the spawn
                    // below.
                    deployPending = true;
                    queue.autoAdvance = false;
                    // The structure is spawned before the frame and highlights refresh, so both
                    // include it; then the queue entry for this type is marked inactive.
                    Building.spawn(target.x, target.y, target.type, target.owner);
                    updateFrame();
                    refreshHighlights();
                    queue.entries.get(target.type.name()).active = false;
                    queue.spawnQueued = false;
                    AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_SPAWN.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                    // Spawn request: x, y, type, owner
                    if (!MultiplayerLobby.spawnPending
                            && MultiplayerLobby.queueCommand("105;" + target.x + ";" + target.y + ";"
                            + target.type.ordinal() + ";" + target.owner.ordinal() + ";*")) {
                        MultiplayerLobby.spawnPending = true;
                    }
                }
            } else if (!canAct
                    && (FrontArmiesGame.scrollEnabled
                            ? TouchInput.tapped[0]
                            : TouchInput.inRegion(-0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset,
                                    0.3f, 0.15f))) {
                // A confirm tap where the structure cannot go only plays the deny sound and the
                // hint; the panel stays open.
                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
                AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANNOT_DEPLOY_HERE.ordinal());
            } else if (FrontArmiesGame.scrollEnabled
                    ? TouchInput.released
                    : TouchInput.inRegion(0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset,
                            0.3f, 0.15f)) {
                // Cancel only closes the panel; the production queue is left as it was.
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                deployPending = true;
                refreshHighlights();
            }
        }
    }

    public void updateSelling() {
        // The closing frame is skipped entirely, so no input reaches the confirmation while it
        // shuts.
        if (sellConfirmClosing) {
            sellConfirmClosing = false;
            return;
        }
        if (!sellConfirmOpen) return;

        if (minScale > 0) {
            // Scales start at 0.6 when updateRepairing opens this dialog, so at 0.04 per call they
            // reach zero in about 15 calls.
            minScale -= 0.04f;
            if (minScale < 0) minScale = 0;
        }
        if (maxScale > 0) {
            maxScale -= 0.04f;
            if (maxScale < 0) maxScale = 0;
        }
        if (confirmProgress > 0) {
            confirmProgress -= 0.04f;
            if (confirmProgress < 0) confirmProgress = 0;
        }

        boolean allowInput = !FrontArmiesGame.currentScreen.menuOpen
                && (!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (allowInput) {
            // The left button confirms the sale; animating2 makes the next updateRepairing close
            // the building menu behind the dialog.
            if (TouchInput.inRegion(-0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
                AudioManager.playSound(AudioManager.SoundEffect.SELL.ordinal());
                AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_STRUCTURE_SOLD.ordinal());
                sellConfirmOpen = false;
                Building.deselectAll();
                animating2 = true;
                if (!FrontArmiesGame.currentScreen.multiplayer) {
                    selectedBuilding.sell();
                } else {
                    // Sell request: building id
                    MultiplayerLobby.queueCommand("111;" + selectedBuilding.id + ";*");
                }
                sellConfirmClosing = true;
                TouchInput.consumeTouch();
            } else if (TouchInput.inRegion(0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                sellConfirmOpen = false;
                sellConfirmClosing = true;
                TouchInput.consumeTouch();
            }
        }
    }

    public final void updateRepairing() {
        // Closes the building menu one call after a repair, sell or primary action set animating2.
        if (animating2) {
            buildingMenuOpen = false;
            animating2 = false;
            return;
        }
        if (!buildingMenuOpen) return;

        if (repairButtonOffset > 0) {
            repairButtonOffset -= ACTION_ANIM_SPEED;
            if (repairButtonOffset < 0) repairButtonOffset = 0;
        }
        if (sellButtonOffset > 0) {
            sellButtonOffset -= ACTION_ANIM_SPEED;
            if (sellButtonOffset < 0) sellButtonOffset = 0;
        }
        if (primaryButtonOffset > 0) {
            primaryButtonOffset -= ACTION_ANIM_SPEED;
            if (primaryButtonOffset < 0) primaryButtonOffset = 0;
        }

        // The building menu ignores input while its sell confirmation is open or closing, so one
        // touch cannot hit both.
        boolean allowInput = !overlayOpen && !sellConfirmOpen && !sellConfirmClosing
                && !FrontArmiesGame.currentScreen.menuOpen
                && (!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (!allowInput) return;

        // With the primary option shown the buttons shift left to fit three
        if (!canSetPrimary
                && TouchInput.inRegion(-0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)
                || canSetPrimary
                && TouchInput.inRegion(-0.3f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
            // Only damaged buildings that are not walls can be repaired; anything else gets the
            // deny sound.
            boolean repairable = selectedBuilding.health < selectedBuilding.maxHealth
                    && selectedBuilding.type != Building.Type.WALL;
            if (!FrontArmiesGame.currentScreen.multiplayer) {
                if (repairable) {
                    // A building already repairing gets a plain tap sound because toggling turns
                    // repair off; otherwise the repair sound and hint play.
                    if (selectedBuilding.repairing) {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                    } else {
                        AudioManager.playSound(AudioManager.SoundEffect.REPAIR.ordinal());
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_REPAIRING.ordinal());
                    }
                    selectedBuilding.toggleRepair();
                    animating2 = true;
                    Building.deselectAll();
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
                }
            } else if (repairable) {
                if (selectedBuilding.repairing) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.REPAIR.ordinal());
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_REPAIRING.ordinal());
                }
                animating2 = true;
                Building.deselectAll();
                // Repair toggle request: building id
                MultiplayerLobby.queueCommand("110;" + selectedBuilding.id + ";*");
            } else {
                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
            }
        } else if (!canSetPrimary
                && TouchInput.inRegion(0.15f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)
                || canSetPrimary
                && TouchInput.inRegion(0.0f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            // Opens the confirmation and starts its three animation values at 0.6 for
            // updateSelling to count down; the building menu stays open underneath.
            sellConfirmOpen = true;
            minScale = 0.6f;
            maxScale = 0.6f;
            confirmProgress = 0.6f;
        } else if (canSetPrimary
                && TouchInput.inRegion(0.3f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
            // The hint plays in both modes; only the way the primary change is applied differs.
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_PRIMARY_BUILDING_SELECTED.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                selectedBuilding.setPrimary();
                Building.deselectAll();
                animating2 = true;
            } else {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                Building.deselectAll();
                animating2 = true;
                // Primary building request: building id
                MultiplayerLobby.queueCommand("112;" + selectedBuilding.id + ";*");
            }
        }
    }

    public final void updateSelection() {
        // The closing flag is checked before unitMenuOpen, so it is cleared even if the menu was
        // already shut.
        if (deployBlocked) {
            unitMenuOpen = false;
            deployBlocked = false;
            return;
        }
        if (!unitMenuOpen) return;
        // The unit menu yields while the deployment panel or sell confirmation is open; its
        // animation pauses too.
        if (deployActive || sellConfirmOpen) return;

        if (unitButtonOffset > 0) {
            unitButtonOffset -= ACTION_ANIM_SPEED;
            if (unitButtonOffset < 0) unitButtonOffset = 0;
        }

        boolean allowInput = !overlayOpen && !FrontArmiesGame.currentScreen.menuOpen
                && (!FrontArmiesGame.currentScreen.multiplayer || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (!allowInput) return;

        // actionValid is recomputed only for mobile bases and engineers; for other unit types it
        // keeps its last value.
        if (actionSlot.type == Unit.Type.MOBILE_BASE) {
            // The base is placed on the tile above the unit
            actionValid = Building.canPlace(actionSlot.tileX, actionSlot.tileY - 1,
                    Building.Type.BASE, null, actionSlot, null, false);
        } else if (actionSlot.type == Unit.Type.ENGINEER) {
            actionValid = true;
        }
        // The single action button is centred at x 0.0; an invalid action plays the deny sound and
        // leaves the touch unconsumed.
        if (TouchInput.inRegion(0.0f, 0.85f - FrontArmiesGame.saveData.layoutOffset, 0.3f, 0.15f)) {
            if (actionValid) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                actionSlot.performAction();
                TouchInput.consumeTouch();
            } else {
                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
            }
        }
    }

    // -----------------------------------------------------------------------
    // Timing meter + status indicator blink/animation
    // -----------------------------------------------------------------------

    public final void updateMeter() {
        // The meter is frozen in multiplayer while the game is paused, a player has timed out or
        // the match is not ready.
        if (FrontArmiesGame.currentScreen.multiplayer
                && (MultiplayerLobby.paused || MultiplayerLobby.hasTimedOutPlayer
                        || !MultiplayerLobby.readyToStart)) {
            return;
        }
        boolean triggered = Army.playerById(Army.currentPlayerId()).advanceTick();
        if (triggered) {
            // Blinks on at 10 triggered ticks, off at 20, on at 30, off at 40, then stays off
            // until the count wraps at 80.
            if (++blinkCount == 10) blinking = true;
            else if (blinkCount == 20) blinking = false;
            else if (blinkCount == 30) blinking = true;
            else if (blinkCount == 40) blinking = false;
            if (blinkCount == 80) blinkCount = 0;
        }
        ProductionQueue queue = Army.playerById(Army.currentPlayerId()).queue;
        // The blink count above advances even when idle; only the edge animation needs queued
        // spawn, build, repair or sell work.
        if (!queue.spawnQueued && !queue.hasBuild && !queue.hasRepair && !queue.hasSell) return;
        // Rising moves 8 per call, or 4 on a triggered tick: from -50, twelve untriggered calls
        // give 46 and the thirteenth gives 54, clamped to 50, which flips the direction.
        if (isLarge) {
            if (triggered) edgeFactor += 4f;
            else edgeFactor += 8f;
            if (edgeFactor >= 50f) {
                isLarge = false;
                edgeFactor = 50f;
            }
        } else {
            // Falling moves 3 per call, or 1.5 on a triggered tick: from 50, thirty-four
            // untriggered calls reach -52, clamped to -50, before it turns back.
            if (triggered) edgeFactor -= 1.5f;
            else edgeFactor -= 3f;
            if (edgeFactor <= -50f) {
                isLarge = true;
                edgeFactor = -50f;
            }
        }
    }

}
