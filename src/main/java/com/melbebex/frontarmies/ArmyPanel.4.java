/*
 * Builds the list of producible entries for the current player's selected category and runs a
 * one-shot start-of-match sequence. resetState rebuilds the list, resets the panel state and
 * starts a first animation on pulse. Completion of that animation arms countdown, which
 * tickCountdown runs down before starting a second animation. The second animation's callback
 * deactivates the panel, starts the map's music and, unless assistants are disabled, fires a voice
 * event and hint text chosen by mission progress. updateFrame advances the player's production
 * queue and, while deployBlocked is set, rebuilds the list every frame.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

// ===========================================================================
// ArmyPanel
// ===========================================================================

/** Start countdown animation and the list of producible entries for the current category. */
public class ArmyPanel {
    public float bounce;
    public float paddingY;
    /**
     * resetState and tickCountdown both call animate on this same object, and tickCountdown drives
     * it with tick() only while active is true.
     */
    public Squad pulse;
    /**
     * True from resetState until the second animation's callback runs; after that tickCountdown
     * returns at once.
     */
    public boolean active;
    /**
     * Zero means idle; the first animation's callback sets it to 80, and the exit phase starts on
     * the call that brings it back to zero.
     */
    public int countdown;

    /**
     * buildSlots assigns a new list on every call, so a reference kept from an earlier call will
     * not see the rebuild.
     */
    public List<ListEntry>    entries;
    /**
     * Has no initializer, so it is null until assigned; buildSlots then matches no branch and
     * leaves entries empty.
     */
    BadgeSlot category;
    private int               selectedIndex;
    /**
     * While set, updateFrame rebuilds entries and clamps the scroll on every frame.
     */
    public boolean            deployBlocked;
    private float             pulseAlpha1;   private int pulseState1;
    private float             pulseAlpha2;   private int pulseState2;
    private float             pulseAlpha3;   private int pulseState3;
    private float             pulseAlpha4;   private int pulseState4;
    private float             pulseAlpha5;   private int pulseState5;
    private float             pulseAlpha6;   private int pulseState6;
    private float             pulseAlpha7;   private int pulseState7;

    // Flat list entry: a building, a unit or a bomb
    class ListEntry {
        String key;        // BuildingType, UnitType or BombType enum name
        Assets.Sprite icon;
        /**
         * Building entries get 1f, unit entries their build time and bomb entries their blast
         * radius.
         */
        float      progress;
        /**
         * Mass for buildings, power for units and always 0 for bombs.
         */
        int        cost;
        String     desc;
        /**
         * Set only in buildSlots: copied from the Structure's locked flag when the category's
         * reveal flag is on, always true for bombs, otherwise left false.
         */
        boolean    active;
        boolean    locked;     // set when the entry is revealed but not active
        ListEntry(String key, Assets.Sprite icon, float prog, int cost, String desc) {
            this.key = key;
            this.icon = icon;
            this.progress = prog;
            this.cost = cost;
            this.desc = desc;
        }
    }

    /**
     * Each constant selects one branch of buildSlots: ALL lists buildings, MOVE, ATTACK and
     * AIRCRAFT list unit types of the LAND, SEA and AIR domains, and ASSISTANTS lists bomb types.
     */
    enum BadgeSlot { ALL, MOVE, ATTACK, AIRCRAFT, ASSISTANTS }

    public void resetState() {
        // Rebuilding first ensures entries is non-null before updateFrame or any drawing reads it.
        this.buildSlots();
        this.selectedIndex      = -1;
        this.countdown          = 0;
        this.pulse              = new Squad(3f);
        this.active             = true;
        Squad pulse             = this.pulse;
        // The callback only arms the countdown, so the exit phase begins only after this animation
        // reports completion and then 80 more calls to tickCountdown.
        pulse.animate(3f, 0f, 80, Squad.Easing.EASE_IN_OUT,
            new Squad.Callback() { public void onComplete() { countdown = 80; }
        });
        // All seven alpha and state pairs return to 1f and 0 on each reset.
        this.pulseAlpha1   = 1f; this.pulseState1   = 0;
        this.pulseAlpha2   = 1f; this.pulseState2   = 0;
        this.pulseAlpha3   = 1f; this.pulseState3   = 0;
        this.pulseAlpha4   = 1f; this.pulseState4   = 0;
        this.pulseAlpha5   = 1f; this.pulseState5   = 0;
        this.pulseAlpha6   = 1f; this.pulseState6   = 0;
        this.pulseAlpha7   = 1f; this.pulseState7   = 0;
        this.bounce        = 1f;
        this.paddingY      = 0f;
    }

    public void updateFrame() {
        // The player is looked up again on every call, so a change of current player index takes
        // effect on the next frame; the queue advances whether or not the panel is active.
        Army.getPlayer(Army.getCurrentPlayerIndex()).productionQueue.updateFrame();
        if (this.deployBlocked) {
            this.buildSlots();
            // The scroll is clamped after the rebuild so that it works against the new entry
            // count.
            this.clampScroll();
        }
    }

    public final void tickCountdown() {
        if (!active) { return; }
        this.pulse.tick();
        // While the countdown is idle at zero, only pulse advances.
        if (this.countdown > 0) {
            this.countdown--;
            // The check runs only right after a decrement, so each arming of the countdown starts
            // the exit animation exactly once.
            if (this.countdown == 0) {
                Squad pulse = this.pulse;
                pulse.animate(0f, -3f, 80, Squad.Easing.EASE_IN_OUT,
                    new Squad.Callback() { public void onComplete() {
                    // Clearing the flag here makes every later tickCountdown call return early,
                    // which also stops ticking pulse.
                    active = false;
                    AudioManager.playMusic(Game.world.mapState.musicTrack);
                    AudioManager.setMusicVolume(Game.world.mapState.musicTrack, 0.6f);
                    // Music has already started by this point, so disabled assistants skip only
                    // the voice event and the hints.
                    if (Game.currentScreen.assistantsDisabled) return;
                    // The same value picks the voice event here and the skirmish hint key below,
                    // so voice and text stay paired.
                    int rand = GameUtils.randomInRange(1, 2);
                    // Any result other than 1 falls to the second start event.
                    if (rand == 1) {
                        AssistantHints.showEvent(
                            AudioManager.SoundEffect.ASSISTENT_SKIRMISH_START_1.ordinal());
                    } else {
                        AssistantHints.showEvent(
                            AudioManager.SoundEffect.ASSISTENT_SKIRMISH_START_2.ordinal());
                    }
                    // This threshold is tested before the exact values, so a progress of 10005
                    // gets the skirmish line, for example "assistent_skirmish_start_2" when rand
                    // is 2.
                    if (Game.world.mapState.missionProgress >= 10000) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_skirmish_start_" + rand));
                    } else if (Game.world.mapState.missionProgress == 0) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_1"),
                            Localization.translate("assistent_help_1"),
                            Localization.translate("assistent_help_2"));
                    } else if (Game.world.mapState.missionProgress == 1) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_3"),
                            Localization.translate("assistent_help_4"),
                            Localization.translate("assistent_help_5"));
                    } else if (Game.world.mapState.missionProgress == 2) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_6"),
                            Localization.translate("assistent_help_7"));
                    } else if (Game.world.mapState.missionProgress == 3) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_8"));
                    } else if (Game.world.mapState.missionProgress == 4) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_9"));
                    } else if (Game.world.mapState.missionProgress == 5) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_10"));
                    } else if (Game.world.mapState.missionProgress == 6) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_11"));
                    } else if (Game.world.mapState.missionProgress == 7) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_12"));
                    } else if (Game.world.mapState.missionProgress == 8) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_13"));
                    } else if (Game.world.mapState.missionProgress == 9) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_14"));
                    } else if (Game.world.mapState.missionProgress == 10) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_15"));
                    } else if (Game.world.mapState.missionProgress == 11) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_16"));
                    } else if (Game.world.mapState.missionProgress == 12) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_17"));
                    } else if (Game.world.mapState.missionProgress == 13) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_18"));
                    } else if (Game.world.mapState.missionProgress == 14) {
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"));
                    } else {
                        // Negative progress and every value from 15 through 9999 end here.
                        Game.currentScreen.showHints(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_19"));
                    }
                }});
            }
        }
    }

    /** Rebuilds the flat list for current category, respecting reveal unlock state. */
    public void buildSlots() {
        // The queue is fetched once and serves every branch below.
        ProductionQueue queue = Army.getPlayer(Army.getCurrentPlayerIndex()).productionQueue;
        this.entries = new ArrayList<>();
        // Only one branch runs; any category that matches none of them, including null, leaves
        // entries empty.
        if (this.category == BadgeSlot.ALL) {
            for (Building.BuildingType t : Building.BuildingType.values()) {
                Structure s = queue.structures.get(t.name());
                // Only types whose Structure has the hidden flag set get an entry.
                if (s.hidden) {
                    ListEntry entry = new ListEntry(t.name(), t.iconSprite, 1f,
                        t.mass, t.name);
                    // With the reveal flag off, active and locked both stay false; with it on,
                    // exactly one is true, so a Structure whose locked flag is false yields active
                    // false and locked true.
                    if (queue.buildingsRevealed) {
                        entry.active = s.locked;
                        if (!entry.active) { entry.locked = true; }
                    }
                    this.entries.add(entry);
                }
            }
        } 
        else if (this.category == BadgeSlot.MOVE) {
            // The three unit branches differ only in the domain they filter on and the reveal flag
            // they check.
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.LAND) {
                    Structure s = queue.structures.get(t.name());
                    if (s.hidden) {
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.buildTime,
                            t.power, t.name);
                        if (queue.movesRevealed) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.locked = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.ATTACK) {
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.SEA) {
                    Structure s = queue.structures.get(t.name());
                    if (s.hidden) {
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.buildTime,
                            t.power, t.name);
                        if (queue.attacksRevealed) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.locked = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.AIRCRAFT) {
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.AIR) {
                    Structure s = queue.structures.get(t.name());
                    if (s.hidden) {
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.buildTime,
                            t.power, t.name);
                        if (queue.aircraftRevealed) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.locked = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.ASSISTANTS) {
            for (Bomb.BombType t : Bomb.BombType.values()) {
                Structure s = queue.structures.get(t.name());
                if (s.hidden) {
                    ListEntry entry = new ListEntry(t.name(), t.icon, t.blastRadius,
                        0, t.name);
                    // Bomb entries check no reveal flag, so they are always active, never locked
                    // and have zero cost.
                    entry.active = true;
                    this.entries.add(entry);
                }
            }
        }
    }

}
