/*
 * Holds the main menu's state and moves it between menu pages, loading each page's saved settings
 * from GamePrefs before the matching refresh method redraws it. The Back key walks a fixed state
 * graph through handleBack. The text panel is a queue of lines: setText fills it, and
 * updateTextPanel must be called once per update to slide the panel in, type each line out and
 * step to the next line on a tap. Opening the unit showcase rebuilds its entry list from the
 * player's army each time. startQuickGame hands a random setup to FrontArmiesGame.world and marks
 * the menu busy.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

public class MainMenuScreen {
    boolean voiceOn;
    public boolean campaignMode;
    int lanColor;
    boolean disabled;
    boolean busy;
    boolean missionModeFlag;
    public MenuState state;
    public boolean gameRunning;
    int skirmishMoney;
    int skirmishEnemyCount;
    int skirmishUnitCount;
    int skirmishColor;
    int skirmishMap;
    boolean skirmishTeams;
    int skirmishPlayer1TeamGroup;
    int skirmishPlayer2TeamGroup;
    int skirmishPlayer3TeamGroup;
    int skirmishPlayer4TeamGroup;
    boolean skirmishCrates;
    int survivalRecord;
    int lanMap;
    int lanMoney;
    int lanEnemyCount;
    boolean lanTeams;
    boolean lanBases;
    boolean lanCrates;
    int lanUnitCount;
    int lanPlayer1TeamGroup;
    int lanPlayer2TeamGroup;
    int lanPlayer3TeamGroup;
    int lanPlayer4TeamGroup;
    float skirmishOffsetY;
    float skirmishBaseY;
    float lanOffsetY;
    float lanBaseY;
    boolean musicOn;
    boolean soundOn;
    int currentMission;
    /**
     * Highest mission index already finished, as GamePrefs reports it; nextMission compares it
     * against currentMission.
     */
    int maxMissionIndex;
    /**
     * Number of campaign missions; chooseMission sets it to 16, so mission indices run 0 to 15.
     */
    int itemCount;
    float hintTimer;
    float hintAlpha;
    float hintDelay;
    boolean missionCompleted;
    boolean missionStarted;
    String missionTitle;
    String campaignName;
    boolean continueAvailable;
    public boolean showcaseActive;
    public float showcaseFade;
    public boolean showcaseVisible;
    public boolean showcaseClosing;
    /**
     * Scroll position of the showcase list; openUnitShowcase puts it back to the top.
     */
    public float listStart;
    public List<MenuEntry> entries;
    /**
     * Vertical slide of the text panel: -1 is fully above the screen and 0 is at rest.
     */
    public float textPanelOffset;
    public float textPanelSpeed;
    public String currentLine;
    public boolean textPanelClosing;
    /**
     * Always a prefix of currentLine; it grows until it equals the whole line.
     */
    public String scrollVisibleText;
    /**
     * Lines still waiting to be shown; while it is non-empty the marker blinks.
     */
    public List<String> lines;
    public boolean highlighted;
    /**
     * Counts 1 to 80 and then wraps to 0; values below 40 set highlighted.
     */
    public int blinkCounter;
    public int statWins;
    public int statFailures;
    public int statUnitsDestroyed;
    public int statUnitsLost;
    public int statStructuresDestroyed;
    public int statStructuresLost;
    public int statWavesSurvived;
    public boolean isSmallScreen;
    public PulseAnimator actionBar;
    /**
     * When set, the next Back press only clears it and leaves the state as it is.
     */
    public boolean backPending;
    private Cursor cursor;
    public boolean survivalMode;
    boolean skirmishBases;
    public boolean textPanelVisible;

    /**
     * Each state's Back target is decided in handleBack: IDLE closes the app, EXIT returns to
     * DISABLED, and the others return to IDLE or ATTACK.
     */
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

    /**
     * The arguments become the queue, and the panel is made visible before nextLine() takes its
     * first line.
     */
    public final void setText(String... arrayOfString) {
        TouchInput.clearTouches();
        this.lines = new ArrayList<>();
        for (String str : arrayOfString) {
            this.lines.add(str);
        }
        this.textPanelVisible = true;
        this.textPanelSpeed = 0.0F;
        nextLine();
        // the panel starts above the screen and slides down
        this.textPanelOffset = -1.0F;
        this.textPanelSpeed = 0.045F;
        this.textPanelClosing = false;
        this.highlighted = false;
        this.blinkCounter = 0;
    }

    /**
     * When reloadProgress is false, currentMission and maxMissionIndex keep their values and only
     * the hint and flag fields are reset.
     */
    public final void chooseMission(boolean reloadProgress) {
        this.itemCount = 16;
        if (reloadProgress) {
            this.maxMissionIndex = GamePrefs.getLastMissionDone();
            // Offers the first unfinished mission, e.g. last done 6 gives mission index 7.
            this.currentMission = this.maxMissionIndex + 1;

            // Clamps after the last mission: last done 15 gives 16, which becomes 15.
            if (this.currentMission >= this.itemCount) {
                this.currentMission = this.itemCount - 1;
            }
        }

        this.hintTimer = 0.0F;
        this.hintAlpha = 0.0F;
        this.hintDelay = 0.0F;

        this.missionCompleted = false;
        this.missionStarted = false;

        this.missionTitle = Localization.translate("mission") + " #" + (FrontArmiesGame.currentScreen.currentMission + 1);
    }

    public final void nextMission() {
        // Advances only when a later mission exists and the current one is already finished, e.g.
        // max 4 and current 4 moves to 5, but max 4 and current 5 stays put.
        if (this.currentMission + 1 < this.itemCount && this.maxMissionIndex >= this.currentMission) {
            this.currentMission++;
            this.missionStarted = true;

            // Starts the hint timer part way through rather than at 0 as chooseMission does.
            this.hintTimer = 0.3F;
            this.missionTitle = Localization.translate("mission") + " #" + (FrontArmiesGame.currentScreen.currentMission + 1);
            this.campaignName = "";
            AudioManager.playSound(AudioManager.SoundEffect.ADVANCE.ordinal());
        }
    }

    public final void loadSurvivalRecord() {
        this.survivalRecord = GamePrefs.getSurvivalRecord();
        this.statWavesSurvived = GamePrefs.getStatisticsWavesSurvived();
    }

    public final void loadSkirmishSettings() {
        // The scroll values go back to zero so the panel opens at its top.
        this.skirmishBaseY = 0.0F;
        this.skirmishOffsetY = 0.0F;

        this.skirmishMoney = GamePrefs.getSkirmishMoney();
        this.skirmishEnemyCount = GamePrefs.getSkirmishEnemyCount();
        this.skirmishUnitCount = GamePrefs.getSkirmishUnitCount();
        this.skirmishBases = GamePrefs.isSkirmishBases();
        this.skirmishCrates = GamePrefs.isSkirmishCrates();
        this.skirmishTeams = GamePrefs.isSkirmishTeams();
        this.skirmishColor = GamePrefs.getSkirmishColor();
        this.skirmishMap = GamePrefs.getSkirmishMap();
        this.skirmishPlayer1TeamGroup = GamePrefs.getSkirmishPlayer1TeamGroup();
        this.skirmishPlayer2TeamGroup = GamePrefs.getSkirmishPlayer2TeamGroup();
        this.skirmishPlayer3TeamGroup = GamePrefs.getSkirmishPlayer3TeamGroup();
        this.skirmishPlayer4TeamGroup = GamePrefs.getSkirmishPlayer4TeamGroup();

        // Applies the same 10000 offset that startQuickGame adds to its map index; the preview
        // loads before the panel refresh that shows it.
        loadMapPreview(this.skirmishMap + 10000);
        refreshSkirmishPanel();
    }

    public final void openUnitShowcase() {
        // A second open while the showcase is active is ignored, so the list is never rebuilt
        // underneath it.
        if (this.showcaseActive) {
            return;
        }
        this.showcaseActive = true;
        this.showcaseClosing = false;

        this.showcaseFade = 1.0F;

        // Outside campaign mode the menu is disabled; in campaign mode only missionModeFlag is
        // raised.
        if (!this.campaignMode)
            this.disabled = true;
        else {
            this.missionModeFlag = true;
        }

        this.showcaseVisible = true;
        this.listStart = 0.0F;
        this.entries = new ArrayList<>();
        // list every unit and building the player's army has or has unlocked
        for (Unit.Type uInfo : Unit.Type.values()) {
            if (Army.get(Army.playerIndex()).includes(uInfo) || Army.isUnitUnlocked(Army.playerIndex(), uInfo)) {
                // Stats are divided by fixed constants before display; units always pass true as
                // the last argument.
                MenuEntry entry = new MenuEntry(uInfo.sprite, uInfo.size, uInfo.buildTime, uInfo.label, false, uInfo.canFire, uInfo.projectileModel, uInfo.damage, uInfo.maxHealth / 1200.0F, 10.0F * uInfo.speed, uInfo.projectileTtl / 200.0F, uInfo.attackRange / 12.0F, true);
                this.entries.add(entry);
            }
        }
        for (Building.Type bs : Building.Type.values()) {
            if (Army.get(Army.playerIndex()).includes(bs) || Army.isBuildingUnlocked(Army.playerIndex(), bs)) {
                // Buildings use a fixed size of 1.6 and pass sightRange where units pass speed;
                // only the concrete wall passes false as the last argument.
                MenuEntry entry = new MenuEntry(bs.iconSprite, 1.6F, bs.buildTime, bs.label, true, bs.canFire, bs.projectileModel, bs.damage, bs.maxHealth / 2500.0F, bs.sightRange / 600.0F, bs.projectileTtl / 200.0F, bs.attackRange / 12.0F, bs != Building.Type.CONCRETE_WALL);
                this.entries.add(entry);
            }
        }
    }

    public final void loadStats() {
        this.statWins = GamePrefs.getStatisticsWins();
        this.statFailures = GamePrefs.getStatisticsFailures();
        this.statUnitsDestroyed = GamePrefs.getStatisticsUnitsDestroyed();
        this.statUnitsLost = GamePrefs.getStatisticsUnitsLost();
        this.statStructuresDestroyed = GamePrefs.getStatisticsStructuresDestroyed();
        this.statStructuresLost = GamePrefs.getStatisticsStructuresLost();
        this.statWavesSurvived = GamePrefs.getStatisticsWavesSurvived();

        refreshStatisticsPanel();

        // reset() comes before startFinal() so the bar's animation starts over each time the page
        // opens.
        this.actionBar.reset();
        this.actionBar.startFinal();
    }

    public final void loadOptions() {
        this.musicOn = GamePrefs.isMusicOn();
        this.soundOn = GamePrefs.isSoundOn();
        this.voiceOn = GamePrefs.isVoiceOn();

        // Ratios up to 1.6 count as small, e.g. 16:10 is exactly 1.6 and is small, while 16:9
        // (about 1.78) is not.
        if (FrontArmiesGame.aspectRatio <= 1.6F) {
            this.isSmallScreen = true;
        } else {
            this.isSmallScreen = false;
        }
        refreshOptionsPanel();

        this.actionBar.reset();
        this.actionBar.startFinal();
    }

    public final void handleBack(boolean playSound) {
        // A pending flag takes this press; the state only changes on a later press.
        if (this.backPending) {
            this.backPending = false;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.IDLE) {
            Gdx.app.exit();
        } else if (this.state == MainMenuScreen.MenuState.ATTACK) {
            this.state = MainMenuScreen.MenuState.IDLE;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.CAMPAIGN_NEW) {
            this.state = MainMenuScreen.MenuState.ATTACK;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.CREDITS) {
            this.state = MainMenuScreen.MenuState.ATTACK;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.CAMPAIGN) {
            MultiplayerLobby.broadcastDisconnect();
            this.state = MainMenuScreen.MenuState.ATTACK;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.DISABLED) {
            this.state = MainMenuScreen.MenuState.IDLE;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.DRAGGING) {
            this.state = MainMenuScreen.MenuState.IDLE;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.EXIT) {
            this.state = MainMenuScreen.MenuState.DISABLED;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        } else if (this.state == MainMenuScreen.MenuState.NONE && !this.continueAvailable) {
            this.state = MainMenuScreen.MenuState.IDLE;
            if (playSound) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }

        }
    }

    public final void startQuickGame() {
        int mapIndex = GameUtils.randomInRange(0, 41) + 10000;
        // Cash is always a multiple of 100, e.g. a roll of 45 gives 4500.
        int cash = GameUtils.randomInRange(30, 200) * 100;
        int types = GameUtils.randomInRange(0, 7);
        int enemyCount = GameUtils.randomInRange(1, 3);
        // map 10013 always gets the short setting
        boolean isDynamic = (mapIndex == 10013 || GameUtils.randomInRange(0, 1) == 0);
        // The short setting narrows the crate roll to 1–10 instead of 1–30.
        int crates = isDynamic ? GameUtils.randomInRange(1, 10) : GameUtils.randomInRange(1, 30);

        this.gameRunning = true;

        this.survivalMode = false;
        this.campaignMode = false;
        // Players 0 to 3 are passed in a fixed order.
        FrontArmiesGame.world.setupGame(mapIndex, cash, types, enemyCount, crates, isDynamic, 0, 1, 2, 3, true);
        FrontArmiesGame.world.mapState.gameTitle = Localization.translate("quick_game");

        // The menu is marked busy and re-enabled, and the menu music stops.
        this.busy = true;
        this.disabled = false;
        AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
    }

    public final void loadLanSettings() {
        this.lanBaseY = 0.0F;
        this.lanOffsetY = 0.0F;

        this.lanColor = GamePrefs.getMultiplayerLanColor();
        this.lanMap = GamePrefs.getMultiplayerLanMap();
        this.lanMoney = GamePrefs.getMultiplayerLanMoney();
        this.lanEnemyCount = GamePrefs.getMultiplayerLanEnemyCount();
        this.lanTeams = GamePrefs.isMultiplayerLanTeams();
        this.lanBases = GamePrefs.isMultiplayerLanBases();
        this.lanCrates = GamePrefs.isMultiplayerLanCrates();
        this.lanUnitCount = GamePrefs.getMultiplayerLanUnitCount();
        this.lanPlayer1TeamGroup = GamePrefs.getMultiplayerLanPlayer1TeamGroup();
        this.lanPlayer2TeamGroup = GamePrefs.getMultiplayerLanPlayer2TeamGroup();
        this.lanPlayer3TeamGroup = GamePrefs.getMultiplayerLanPlayer3TeamGroup();
        this.lanPlayer4TeamGroup = GamePrefs.getMultiplayerLanPlayer4TeamGroup();

        loadMapPreview(this.lanMap + 10000);

        // The lobby is reset after the saved LAN values load and before the panel is redrawn.
        MultiplayerLobby.reset();
        refreshLanPanel();
    }

    public final void updateCursor() {
        // Only delegates; the cursor itself is private to this class.
        this.cursor.update();
    }

    public final void updateTextPanel() {
        // closing: accelerate the panel back up and hide it once off screen
        if (this.textPanelClosing) {
            // Speed grows by 0.002 each update, so the panel leaves faster and faster until it
            // passes -1.
            this.textPanelSpeed += 0.002F;
            this.textPanelOffset -= this.textPanelSpeed;
            if (this.textPanelOffset < -1.0F) {
                this.textPanelVisible = false;
            }
            return;
        }
        // opening: slide down while decelerating until it rests at 0
        if (this.textPanelOffset < 0.0F) {
            // Starting from -1 at 0.045, speed falls 0.00099 per update; after 44 updates the
            // offset is about -0.0001 and after 45 it passes 0, so the clamp stops it after about
            // 45 updates.
            this.textPanelSpeed -= 0.00099F;
            this.textPanelOffset += this.textPanelSpeed;
            // The speed test stops the panel in place if it runs out of speed before reaching 0.
            if (this.textPanelOffset > 0.0F || this.textPanelSpeed < 0.0F) {
                this.textPanelOffset = 0.0F;
                this.textPanelSpeed = 0.0F;
            }
            return;
        }
        int i = this.scrollVisibleText.length();
        int m = this.currentLine.length();
        // blink the "more" marker while further lines are queued
        if (this.lines.size() > 0) {
            this.blinkCounter++;
            if (this.blinkCounter < 40) {
                this.highlighted = true;
            } else {
                this.highlighted = false;
            }
            // Wrapping at 80 gives a cycle of 39 updates highlighted and 41 not.
            if (this.blinkCounter == 80) {
                this.blinkCounter = 0;
            }
        } else {
            this.highlighted = false;
        }
        // type the current line out three characters per update
        if (i < m) {
            i += 3;
            // The last step is clamped, e.g. a 10-character line shows 3, 6, 9 and then 10
            // characters.
            int end = (i <= m) ? i : m;
            this.scrollVisibleText = this.currentLine.substring(0, end);
            return;
        }
        // A tap is only read once the whole line is visible; touches are cleared first so the same
        // tap doesn't act twice.
        if (TouchInput.touched[0]) {
            TouchInput.clearTouches();
            nextLine();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
        }
    }
}
