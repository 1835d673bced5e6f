/*
 * A main menu screen that keeps all of its menu state in fields and draws one panel per frame from
 * that state. create() must run before update(): it clears the mode flags, sets state to IDLE,
 * builds the squads, bar arrays, screen scale and button animations, and starts the menu music.
 * update() reads disabled, busy, backPending, actionBar visibility and state to pick the draw
 * calls for the frame. The listeners on the button animations change state and call a loader when
 * a press animation ends, so the next update() draws a different panel.
 *
 * Holds the main menu's state and moves it between menu pages, loading each page's saved settings
 * from GamePrefs before the matching refresh method redraws it. The Back key walks a fixed state
 * graph through handleBack. The text panel is a queue of lines: setText fills it, and
 * updateTextPanel must be called once per update to slide the panel in, type each line out and
 * step to the next line on a tap. Opening the unit showcase rebuilds its entry list from the
 * player's army each time. startQuickGame hands a random setup to FrontArmiesGame.world and marks
 * the menu busy.
 *
 * Handles touch input for a menu screen, one frame at a time. Each handler checks TouchInput
 * regions in normalized screen coordinates and acts on the first tapped region in an else-if
 * priority order, by playing a sound, toggling a preference or changing state. It then recomputes
 * hover flags that decide which button animations loop. Shared flags such as busy, disabled,
 * lanPauseMenuOpen, confirmingExit, pressed, skipRequested and musicEnabled choose which branch
 * runs, so one handler's side effects change what another does on the next frame.
 *
 * Runs a menu screen with five bounce-animated buttons and a scrollable list of skirmish settings,
 * on per-call input polling. updateMenuButtons advances the button animations, reacts to one tap
 * once they settle, and sets each button's hover looping from the pointer position. handleInput
 * scrolls the settings list, steps the tapped setting, saves each change through GamePrefs, and
 * starts the battle from the current field values. The busy and disabled flags guard every tap in
 * both methods, and offsetY is shared between the scroll code and every row's hit test.
 *
 * Per-frame touch handling for three menu screens: a setup screen that starts a game or cycles a
 * colour, a scrollable LAN lobby options list with a draggable scrollbar, and a panel gated by a
 * bounce animation. The busy and disabled flags gate every input branch. Once busy is set by
 * starting a game, taps stop acting in all three methods. The list methods share the scroll state
 * fadeAlpha and fadeTarget and keep them in step with each other. Each option change is stored in
 * Prefs, and the lobby colour also goes to MultiplayerLobby. The public button flags are rewritten
 * every frame from hover or touch tests.
 *
 * Runs the per-frame logic of a menu screen. updateMenu scrolls a text panel and watches the back
 * button, updateMission steps a campaign mission picker, and updateScrolling plays an eight-bar
 * curtain transition that startScroll begins. Input comes from TouchInput hit tests in normalized
 * screen units. The update methods first advance their button animations and return early while
 * one is still running, so no new tap is taken mid-bounce. The render methods draw into
 * Assets.minimapBuffer, opening the buffer before the batch and closing them in reverse order.
 *
 * Draws the main menu, the multiplayer sub-menu and a dimmed overlay screen through the shared
 * SpriteRenderUtil and the static sprite batch on FrontArmiesGame. All three methods can lay the same
 * three-piece background from scale and anchorY, then call drawCursor.
 * Each button's offsetX, offsetY and scale, plus the current tween values, decide where sprites
 * and labels land and how big they are. These methods assign none of those fields. The batch color
 * is set to opaque white before each sprite group, and the font scale is reset to 1 after each
 * label, so tint and scale never carry over to the next item.
 *
 * Draws a scrolling skirmish setup panel in one pass through a shared sprite batch. It draws a
 * dimmed backdrop, then a panel of labelled rows: map, colour, money, enemy and unit counts, three
 * checkboxes and optional team rows. After the rows come a scroll bar, a title and a start button.
 * The fields hold the values the rows show, and draw only reads them. Batch tint, blend function
 * and font are shared state on FrontArmiesGame.batch and SpriteRenderUtil, so each change is set
 * back after the draws that need it.
 *
 * Draws one frame of the main menu in a fixed back-to-front order: arrows, a dimming overlay, the
 * cursor, the logo, the header, the buttons, the faction colour swatch and the wave labels. Later
 * draws cover earlier ones. drawMenu only reads the fields: they choose
 * the arrow size and height, which buttons look pressed, the faction colour and the wave count
 * shown. Every tint goes through the shared batch colour, which stays set until it is changed
 * again.
 *
 * Draws one frame of the LAN lobby setup screen from the fields of this class and the shared state
 * in MultiplayerLobby. The method paints in a fixed order: the borders, a dimming layer, the
 * backdrop, and then a stencil-clipped list of player, map, colour, stepper, checkbox and team
 * rows. After the clip ends it draws the scroll bar, the title, the buttons and the searching
 * overlay. Every list row adds fadeAlpha to its y, so that one value scrolls the whole list.
 * drawHud only reads the fields and writes none of them, so other code must set them before each
 * call.
 * Holds the values the lobby screen shows. The tint and font set during drawing carry into the
 * next draw call, which is why each section resets them before it draws.
 *
 * Draws two full-screen menu pages, statistics and settings, using the shared static drawing
 * helpers and the game's sprite batch. Both methods layer their output the same way: optional edge
 * ornaments and a darkening overlay first, then the panel, title bar and a tab button, then the
 * page content. The tint on FrontArmiesGame.batch is shared state that lasts across draws, so each
 * element sets it first, and white is restored after any grey or black tint. The fields hold
 * hover, toggle and statistic values that are only read here, and primaryButton must be non-null
 * before either method runs.
 *
 * Draws two menu screens with the shared sprite batch: an about panel with a scrolling credits
 * area, and a start panel with a horizontally scrolling row of mission markers, a campaign badge
 * and a play button. Both methods only read this class's fields and the three BounceAnimation
 * buttons, and never change them. Each call sets the batch tint and the font before drawing. Later
 * tiles cover earlier ones, so the order of the draw calls is what layers the screen.
 *
 * Draws two overlay screens on the shared FrontArmiesGame batch: a pause menu and a sliding
 * results panel. Both first darken the whole view with the backdrop tile, then draw a panel, their
 * contents and the logo. Button tints come from flags that other code sets, and the results
 * panel's vertical position comes from slideOffset. Each draw sets its own batch colour, font,
 * font colour and scale, and puts the scale back to 1 afterwards, because these settings carry
 * over into later draws.
 *
 * Draws and updates a menu screen. drawFrame paints a dimmed background, the cursor, a left panel
 * tinted with the current faction's color, and a right panel with an optional marker and text.
 * Every element is offset by fade and the saved scroll values. drawBars draws eight gray strips,
 * then reuses the same strips as a stencil mask so that a shade tile appears only inside them.
 * update2 runs once per tick: it advances the squad tweens and a staggered button entry, then
 * passes input to one handler chosen from backPending, lanPauseMenuOpen, disabled, pressed and
 * state.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.melbebex.frontarmies.Army.Faction;
import com.melbebex.frontarmies.Assets.Sprite;
import java.util.ArrayList;
import java.util.List;

public class MainMenuScreen {

    /**
     * update() maps each value to one draw call, and the names do not match what is drawn:
     * DRAGGING draws statistics, DISABLED draws settings, EXIT draws the about panel and NONE
     * draws the start panel.
     * Each state's Back target is decided in handleBack: IDLE closes the app, EXIT returns to
     * DISABLED, and the others return to IDLE or ATTACK.
     */
    enum MenuState {
        IDLE, ATTACK, CAMPAIGN_NEW, CREDITS, CAMPAIGN,
        DRAGGING, DISABLED, EXIT, NONE
    }

    boolean introShown;
    public boolean lanMatch;
    int menuTimer;
    /**
     * Each input branch checks both flags and only acts when both are false.
     * Together with busy, blocks every tap handler in updateMenu and updateMission while set.
     */
    boolean disabled;
    /**
     * Set once the game starts in handleTouch; nothing shown clears it.
     */
    boolean busy;
    boolean lanPauseMenuOpen;
    /**
     * create() sets this to IDLE, and the button listeners switch it. update() reads it only while
     * both disabled and busy are false.
     * Chooses which half of the curtain transition updateScrolling runs: bars sliding in
     * (MENU_IDLE) or sliding out (MENU_NONE).
     */
    public MenuState state;
    public boolean quickGameMode;
    public boolean restrictBuildRange;
    /**
     * Each tween's getValue is added to the base y of its item, so animating a tween slides the
     * logo, icon or button together with its label.
     */
    Squad squadFirst;
    Squad buttonTweenA;
    Squad buttonTweenB;
    Squad buttonTweenC;
    Squad buttonTweenD;
    /**
     * Counts update2 ticks for the staggered button entry. Any negative value means the sequence
     * is finished.
     */
    int sequenceStep;
    int sequenceDelay;
    int teamCount;
    int selectedTeam;
    int selectedMap;
    int selectedDifficulty;
    boolean mapLocked;
    int startMoney;
    int unitLimit;
    int timeLimit;
    int scoreLimit;
    boolean fogOfWar;
    int mapSize;
    int pageIndex;
    int pageCount;
    int scrollIndex;
    boolean scrolling;
    boolean scrollUpPressed;
    boolean scrollDownPressed;
    int statBattlesPlayed;
    int statBattlesWon;
    int statBattlesLost;
    int statUnitsBuilt;
    int statUnitsLost;
    boolean soundOn;
	/**
	 * musicOn, hasNewBonus and commanderOpen decide whether a check mark is drawn on the
	 * music, sound and voice rows, in that order.
	 */
    boolean musicOn;
    boolean vibrationOn;
    boolean showFps;
    boolean autoSave;
    boolean tutorialDone;
    boolean teamAEnabled;
    boolean teamBEnabled;
    boolean teamCEnabled;
    boolean teamDEnabled;
    boolean teamAHuman;
    boolean teamBHuman;
    boolean teamCHuman;
    boolean teamDHuman;
    boolean alliancesEnabled;
    boolean randomMap;
    boolean nightMode;
    boolean weatherEnabled;
    boolean confirmExit;
    boolean confirmReset;
    boolean confirmLoad;
    float panelX;
    float panelY;
    float panelWidth;
    float panelHeight;
    float panelAlpha;
    float panelScale;
    boolean messageVisible;
    String messageText;
    boolean touchDown;
    boolean touchUp;
    /**
     * Ticks the "crates" checkbox.
     */
    boolean skirmishCrates;
    boolean longPress;
    boolean doubleTap;
    float touchX;
    float touchY;
    float touchTime;
    int dragStartX;
    int dragStartY;
    int dragDistance;
    float scrollX;
    float scrollY;
    float scrollVelocity;
    boolean nameEditing;
    boolean keyboardOpen;
    boolean nameChanged;
    boolean nameValid;
    String playerName;
	/**
	 * Holds the prefix of missionTitle typed so far, growing by one character per update.
	 */
    String campaignName;
    boolean campaignStarted;
	/**
	 * Counts 0 to 100 updates of the music fade-out before the mission starts.
	 * Sets the campaign badge's size and height and, above 70, the strength of the fade to black.
	 */
    int campaignProgress;
    public boolean pressed;
    /**
     * Scroll offset of the options list, kept between -scrollLimit (bottom) and 0 (top) and added
     * to every row's y position.
     * Added to every y inside the clipped list, so it works as the vertical scroll offset. For
     * example, fadeAlpha = -0.5 moves the map label plate from 1.23 to 0.73.
     */
    public float fadeAlpha;
    public boolean fadingIn;
    public boolean fadingOut;
    public float creditsOffset;
    public List<MenuEntry> creditEntries;
    public float creditsSpeed;
    public float creditsTimer;
    public String versionText;
    public boolean newsVisible;
    public String newsText;
    public List<String> saveNames;
    public boolean savesLoaded;
    public int selectedSave;
    public boolean easyUnlocked;
    public boolean normalUnlocked;
    public boolean hardUnlocked;
    public boolean desertUnlocked;
    public boolean winterUnlocked;
    public boolean jungleUnlocked;
    public boolean cityUnlocked;
    public boolean islandUnlocked;
    public int unitTanks;
    public int unitApcs;
    public int unitArtillery;
    public int unitAntiTank;
    public int unitAntiAir;
    public int unitInfantry;
    public int unitHelicopters;
    public boolean hintShown;
    public boolean rateShown;
    public boolean updateShown;
    public boolean privacyShown;
    public boolean welcomeShown;
    public boolean resetShown;
    public boolean deleteShown;
    public boolean quitShown;
    public boolean loadShown;
    public boolean saveShown;
    /**
     * Height of each background piece; its width is always 2.0833333 times this, so the piece
     * keeps one fixed proportion at any size.
     * Sets both the width and the horizontal spacing of the three shadow tiles.
     * Arrow height. The outer arrows sit ±2.0833333 × scale from centre, so a scale of 0.1 places
     * them about ±0.208 apart.
     * Used only to size and place the three border tiles, together with anchorY as their shared y.
     * scale sizes the edge ornaments and anchorY sets their vertical position.
     * scale sizes the three ornaments and anchorY is their height.
     */
    public float scale;
    public float anchorY;
    public boolean privacyAccepted;
    public BounceAnimation buttonCampaign;
    public BounceAnimation buttonMultiplayer;
    public BounceAnimation buttonStatistics;
    public BounceAnimation buttonSettings;
	/**
	 * Each button supplies offsetX, offsetY and scale, which move and resize the sprites tied to
	 * it.
	 */
    public BounceAnimation primaryButton;
    public BounceAnimation backButton;
    public BounceAnimation playButton;
    public BounceAnimation skirmishButton;
    public BounceAnimation survivalButton;
    public BounceAnimation quickGameButton;
    public BounceAnimation lanButton;
    /**
     * While visible, it replaces every state panel (or the settings panel on the back path) with
     * the panel frame. Its own end callback resets it.
     * Supplies glowAlpha, alpha, offsetX, offsetY and scale, which drawOverlay reads.
     */
    public PulseAnimator actionBar;
    /**
     * update() reads this only while disabled or busy is true.
     * When set, the next Back press only clears it and leaves the state as it is.
     * When true, drawSettings leaves out the about and privacy policy buttons and their labels.
     */
    public boolean backPending;
    private Cursor cursor;
    private boolean barsVisible;
    /**
     * create() allocates this and columnSpeed with eight slots each.
     * Indexed 0 to 7 by the bar loops, so this and columnSpeed must hold at least eight entries.
     * Holds eight entries, one per strip in drawBars, each passed as that strip's horizontal
     * position.
     */
    private float[] barHeights;
	private float[] columnSpeed;
    public boolean missionStarted;
    /**
     * Ticks the "bases" checkbox.
     */
    boolean skirmishBases;
    /**
     * When true, update() draws the frame last, whichever branch ran before it.
     */
    public boolean closing;
    public String privacyPolicyUrl = "https://studio.example/privacy-policy";
    boolean commanderOpen;
    /**
     * LAN colour index 0 to 7, wrapping; saved and sent to the lobby as the local faction.
     * Used as a Faction ordinal for the colour selector. It must lie in 0 to
     * Faction.values().length - 1, or the array index throws.
     */
    int lanColor;
    /**
     * Shown in the "money" row.
     */
    int skirmishMoney;
    /**
     * Shown in the "enemy_count" row, and also sets how many enemy rows the team block draws.
     */
    int skirmishEnemyCount;
    int skirmishUnitCount;
    /**
     * Index into Army.Faction.values() for the colour box and faction names; a value outside that
     * array's range throws.
     */
    int colorIndex;
    /**
     * Zero-based map number; it is shown plus one, so 0 reads "#1".
     */
    int skirmishMap;
    /**
     * Ticks the "teams" checkbox and also turns on the player and enemy team rows.
     */
    boolean skirmishTeams;
    int player1TeamGroup;
    /**
     * Team values for enemy rows: the first row uses player2TeamGroup, the second player3TeamGroup, and every
     * later row player4TeamGroup.
     */
    int player2TeamGroup;
    int player3TeamGroup;
    int player4TeamGroup;
    /**
     * Colour index 0 to 7, wrapping; saved as the survival colour and passed to startGame.
     * Index into Army.Faction.values(). A value outside 0 to count−1 makes drawMenu throw
     * ArrayIndexOutOfBoundsException.
     */
    int cycleStep;
    /**
     * Map index 0 to 34, wrapping in both directions.
     * Zero-based and shown one-based.
     */
    int mapIndex;
    /**
     * Money step: 0 to 10000 in steps of 1000, plus a single jump to 20000.
     * Shown as the money stepper value.
     */
    int bonusValue;
    /**
     * Extra armies; the up button caps it so lobby slots plus armCount never exceed four for 2 to
     * 4 slots.
     * Shown as the enemy count. When there are exactly two lobby slots, 1 adds an "enemy #1"
     * placeholder in row three, and 2 also adds "enemy #2" in row four.
     */
    int armCount;
    /**
     * When true, the per-player team-group rows are shown and tappable.
     * Ticks the teams checkbox and also switches on the team selector rows under it.
     */
    boolean hasPages;
    /**
     * basesEnabled and cratesEnabled each decide whether a checkmark is drawn over their empty
     * checkbox.
     */
    boolean basesEnabled;
    boolean cratesEnabled;
    /**
     * Stepper kept between 1 and 10.
     * Shown as the unit count stepper value.
     */
    int levelCount;
    /**
     * Team groups 0 to 3 for players 1 to 4 are rankLevel, rankBonus, rankStreak and rankTier,
     * each wrapping.
     * rankLevel, rankBonus, rankStreak and rankTier feed getTeamName for team rows one, two, three
     * and four in that order.
     */
    int rankLevel;
    int rankBonus;
    int rankStreak;
    int rankTier;
    /**
     * Scroll position of the settings content, kept in the range from -maxTravel to 0, where 0
     * means the list is at its top.
     * offsetY and baseY are linked through maxTravel in updateRollOffset.
     * Added to the y of every row inside the panel, so changing it moves the whole list at once.
     */
    float offsetY;
    /**
     * Position of the scroll-bar thumb, kept in the range 0 to 0.63 and always derived from
     * offsetY, or offsetY from it.
     * Vertical position of the scroll thumb, which is drawn 0.1 below it.
     */
    float baseY;
    /**
     * Scrollbar thumb position along a 0 to 0.63 track, mapped linearly to and from fadeAlpha.
     * The y of the scroll thumb, which is drawn at fadeTarget + 0.1.
     */
    float fadeTarget;
    boolean hasNewBonus;
	/**
	 * currentMission is the marker placed at x = hintTimer, maxMissionIndex decides each marker's
	 * colour, and itemCount is the number of markers drawn.
	 */
    int currentMission;
    /**
     * Highest mission index already finished, as GamePrefs reports it; nextMission compares it
     * against currentMission.
     * The picker only moves forward while this is at least the current, zero-based mission index.
     */
    int maxMissionIndex;
    /**
     * Number of campaign missions; chooseMission sets it to 16, so mission indices run 0 to 15.
     */
    int itemCount;
	/**
	 * hintTimer is used as the x position of the current marker. hintAlpha is used as a vertical
	 * offset for the campaign badge.
	 */
    float hintTimer;
    float hintAlpha;
    float thinkTimer;
    boolean missionCompleted;
    String missionTitle;
    boolean survivalMode;
	/**
	 * slideOffset is the 0 to 1 fade factor stepped by updateScroll2. After clamping, listStart
	 * is a scroll offset that is never above 0 when there are entries.
	 * Added to the y of every results-panel draw, and it also fades the backdrop: the alpha is
	 * 0.7 * (1 - slideOffset).
	 */
    public float slideOffset;
    public boolean musicEnabled;
    public boolean skipRequested;
    /**
     * Scroll position of the showcase list; reloadMenu puts it back to the top.
     * The y where the first results row starts, before the fixed 0.24 and slideOffset are
     * added.
     */
    public float listStart;
        /**
         * Each element gives one row of the results panel, in list order; renderResults iterates
         * it directly, so it must not be null there.
         */
    public List<MenuEntry> entries;
    /**
     * Vertical slide of the text panel: -1 is fully above the screen and 0 is at rest.
     * advanceLine does nothing while this is negative.
     * Shifts both alpha and position. At 0 the panels draw fully opaque and the background at half
     * alpha; at -1 everything drawn with fade + 1 has zero alpha.
     */
    public float fade;
    public float textPanelSpeed;
    public String currentLine;
	/**
	 * Set by nextLine once the line queue is empty, after which advanceLine stops advancing.
	 */
    public boolean hasNewsBadge;
    /**
     * Always a prefix of currentLine; it grows until it equals the whole line.
     * advanceLine waits until this is as long as currentLine, so a line can only be skipped once
     * it is fully shown.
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
	/**
	 * statsWins through statsWavesSurvived are printed in declaration order as the value column of
	 * drawStatistics, against the labels wins, failures, units destroyed, units lost, structures
	 * destroyed, structures lost and waves survived in a row.
	 */
    public int statsWins;
    public int failures;
    public int statsUnitsDestroyed;
    public int statsUnitsLost;
    public int statsStructuresDestroyed;
    public int statsStructuresLost;
    public int statsWavesSurvived;
    public boolean isSmallScreen;
        /**
         * Chooses between the yes/no confirmation and the normal three buttons; both are never
         * drawn together.
         */
	public boolean confirmingExit,arrowRightHover,arrowLeftHover;
	boolean aboutDisabled;
	/**
	 * hoverTap26, hoverTap37 and hoverTap48 grey out the music, sound and voice rows in
	 * drawSettings, in that order.
	 */
	boolean hoverPlay, hoverPrivacy, playIcon, hoverTap26,hoverTap37,hoverTap48;
        /**
         * When true, the continue button is drawn in a 0.6 grey tint instead of white.
         */
	boolean emblemTop,emblemLower,hoverSlot2,exitSelected,continueSelected,hoverCampaignButton,hoverMultiplayerButton;
	public String PRIVACY_POLICY_URL = "https://developer.example/privacy-policy";
    float maxTravel;
    public boolean backVisible;
    public boolean skirmishVisible;
    public boolean networkVisible;
    public boolean survivalVisible;
    public boolean quickGameVisible;
    /**
     * Grays the skirmish button when set.
     */
    boolean skirmishDisabled;
    /**
     * Grays the start icon at the bottom when set.
     */
    boolean startDisabled;
    /**
     * Maximum scroll distance of the options list. The list code divides by it, so it must be
     * positive while that screen runs.
     */
    float scrollLimit;
    boolean hitPressed;
    /**
     * When one of these flags is true, its button is drawn tinted to 0.6 grey so it looks pressed.
     */
    public boolean buttonAVisible;
    public boolean buttonBVisible;
    public boolean buttonCVisible;
    /**
     * When true, the start button is tinted 60% grey.
     */
    public boolean buttonDVisible;
    /**
     * When true, the music icon is drawn with a 60% grey tint instead of white.
     */
    public boolean buttonEVisible;
	// screen scrolling

	
	// credits
	
	/**
	 * Text drawn inside the masked credits area of the about panel.
	 */
	String creditsText;
	/**
	 * offsetY2 is the text offset, kept in [-sliderRange, 0.5], and baseY2 is the scrollbar
	 * position in [0, 0.63]; each is derived from the other.
	 * offsetY2 moves the credits area up or down. baseY2 is the base height of the back button's
	 * badge.
	 */
	float offsetY2;
	float baseY2;
	float sliderRange;
	// missions won/lost animation

	
	boolean backOnce;
	boolean showAltButton;
	boolean showPrimaryButton;

    /**
     * Indexes 0 to 2 each map to a fixed key. Any other value, including negatives and numbers
     * above 3, falls through to the fourth team key.
     */
    public static final String getTeamName(int i) {
        if (i == 0) return Localization.translate("team_a");
        if (i == 1) return Localization.translate("team_b");
        if (i == 2) return Localization.translate("team_c");
        return Localization.translate("team_d");
    }

    // Draws an eight-segment bar filled according to f3, followed by its frame and icon.
    private void drawStrengthBar(float f, float f2, float f3, Assets.Sprite region, boolean z) {
        // One flag per segment, left to right: 1 draws the segment in the fill colour and 0 draws
        // it in grey.
        int[] iArr = {0, 0, 0, 0, 0, 0, 0, 0};
        Color color;
        // z only chooses between two fill colours. The grey for empty segments is the same in both
        // cases.
        if (z) {
            color = new Color(0.84705883f, 0.79607844f, 0.34901962f, 1f);
        } else {
            color = new Color(0.6627451f, 0.8117647f, 0.32941177f, 1f);
        }
        // The ladder lights segments in order. f3 up to 0.1 lights none, and each further 0.1 up
        // to 0.6 adds one; then 0.75 gives six, 0.85 seven, and anything higher all eight. For
        // example, f3 = 0.55 fails the 0.5 test, passes the 0.6 test and lights five. A negative
        // f3 lights none, and NaN fails every test and lights all eight.
        if (f3 <= 0.1f) {
            iArr[0] = 0;
            iArr[1] = 0;
            iArr[2] = 0;
            iArr[3] = 0;
            iArr[4] = 0;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.2f) {
            iArr[0] = 1;
            iArr[1] = 0;
            iArr[2] = 0;
            iArr[3] = 0;
            iArr[4] = 0;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.3f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 0;
            iArr[3] = 0;
            iArr[4] = 0;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.4f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 0;
            iArr[4] = 0;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.5f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 1;
            iArr[4] = 0;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.6f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 1;
            iArr[4] = 1;
            iArr[5] = 0;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.75f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 1;
            iArr[4] = 1;
            iArr[5] = 1;
            iArr[6] = 0;
            iArr[7] = 0;
        } else if (f3 <= 0.85f) {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 1;
            iArr[4] = 1;
            iArr[5] = 1;
            iArr[6] = 1;
            iArr[7] = 0;
        } else {
            iArr[0] = 1;
            iArr[1] = 1;
            iArr[2] = 1;
            iArr[3] = 1;
            iArr[4] = 1;
            iArr[5] = 1;
            iArr[6] = 1;
            iArr[7] = 0b00000001;
        }

        // The batch keeps its tint between draws, so each segment sets its colour just before it
        // is drawn.
        if (iArr[0] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        // All positions are offsets from (f, f2). The first segment uses its own y offset and a
        // larger size than the seven that follow.
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.645f, f2 + 0.029f, 0.0546f, 0.023f);
        if (iArr[1] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        Assets.Sprite segment = Assets.Sprite.barTrack;
        // The other seven segments share this row height, and their x offsets step by about 0.03.
        float rowY = f2 + 0.027f;
        SpriteRenderUtil.drawTile(segment, f + 0.684f, rowY, 0.03f, 0.025f);
        if (iArr[2] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.714f, rowY, 0.03f, 0.025f);
        if (iArr[3] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.744f, rowY, 0.03f, 0.025f);
        if (iArr[4] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.773f, rowY, 0.028f, 0.025f);
        if (iArr[5] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.8f, rowY, 0.028f, 0.025f);
        if (iArr[6] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.825f, rowY, 0.028f, 0.025f);
        if (iArr[7] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, f + 0.855f, rowY, 0.028f, 0.025f);
        // The tint goes back to white so that the frame, the icon and any later batch draws are
        // not coloured by the last segment.
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The frame is drawn after the segments so that it sits on top of them, and the icon is
        // drawn last, above both.
        SpriteRenderUtil.drawTile(Assets.Sprite.barFrame, f + 0.745f, f2 + -0.017f, 0.32f, 0.12f);
        SpriteRenderUtil.drawTile(region, f + 0.62f, f2 + 0.001f, 0.09f, 0.09f);
    }

    /**
		* Draws the screen for the current menu state.
		 */
		public final void update() {
			// The body font is set on every call, before any branch, so every panel starts with
			// the same font.
			SpriteRenderUtil.setFont(Assets.bodyFont);
			// The normal path runs only while the screen is neither disabled nor busy.
			if (!disabled && !busy) {
				if (actionBar.visible) {
					drawOverlay(true);
				} else if (state == MenuState.IDLE) {
					drawMainMenu();
				} else if (state == MenuState.ATTACK) {
					drawMultiplayerMenu(true);
				} else if (state == MenuState.CAMPAIGN_NEW) {
					draw();
				} else if (state == MenuState.CREDITS) {
					drawMenu();
				} else if (state == MenuState.CAMPAIGN) {
					drawHud();
				} else if (state == MenuState.DRAGGING) {
					drawStatistics(true);
				} else if (state == MenuState.DISABLED) {
					drawSettings(true, true);
				} else if (state == MenuState.EXIT) {
					drawAboutPanel();
				} else if (state == MenuState.NONE) {
					drawStartPanel();
				}
			} else if (backPending) {
				// The pause menu is drawn first so that the panel frame or the settings panel
				// layers over it.
				renderPauseMenu();
				if (actionBar.visible) {
					drawOverlay(false);
				} else {
					drawSettings(false, true);
				}
			} else {
				// This branch is reached when disabled or busy is set and no back is pending.
				// The pause menu draws when busy is set, pressed is not, and lanPauseMenuOpen
				// or disabled is set. Results draw in the same case but with pressed set.
				// Otherwise nothing is drawn here. For example, disabled=true with busy=false
				// passes the outer test through !busy, fails the inner test and draws nothing.
				if (!lanPauseMenuOpen && !disabled || !busy || pressed) {
					if ((lanPauseMenuOpen || disabled) && busy && pressed) {
						renderResults();
					}
				} else {
					renderPauseMenu();
				}
			}
			// This check runs after every branch, so the frame can overlay any panel.
			if (closing) {
				drawFrame();
			}
		}

		/**
		 * update() dereferences actionBar, so this must be called first. Each call rebuilds every
		 * animation and squad, which discards their earlier progress.
		 */
		public final void create() {
		// Clearing these three flags sends the next update() down the state path.
		disabled = false;
		lanPauseMenuOpen = false;
		busy = false;

		squadFirst = new Squad(-0.8f);
		(squadFirst).animate(-0.8f, 0f, 60, Squad.Mode.LINE);
		// The sequence counter restarts at the first step each time create() runs.
		sequenceStep = 0;

		// The four button squads start from the same value, 1.5.
		buttonTweenA = new Squad(1.5f);
		buttonTweenB = new Squad(1.5f);
		buttonTweenC = new Squad(1.5f);
		buttonTweenD = new Squad(1.5f);
		// Starting in IDLE makes the first state-path frame draw the main buttons, unless
		// actionBar is visible.
		state = MenuState.IDLE;
		backPending = false;

		barsVisible = false;
		barHeights = new float[8];
		columnSpeed = new float[8];

		campaignName = "";

		// Only aspect ratios strictly above 2.0 enlarge the menu. A ratio of 2.16 gives scale 1.1
		// and anchorY -0.1, while exactly 2.0 keeps 1.0 and 0.
		if (FrontArmiesGame.aspectRatio > 2.0f) {
			scale = 1.1f;
			anchorY = -0.1f;
		} else {
			scale = 1.0f;
			anchorY = 0.0f;
		}

		// The track is passed by its ordinal, and its volume is set for the same ordinal right
		// after it starts.
		AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
		AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
		// buttonCampaign and backButton get no listener here, so the end of their animation
		// triggers nothing from this class.
		buttonCampaign = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER);
		(buttonMultiplayer = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
				}
			});
		(buttonStatistics = new BounceAnimation(0.15f, BounceAnimation.Side.LEFT)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
				}
			});
		(buttonSettings = new BounceAnimation(0.15f, BounceAnimation.Side.LEFT)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
				}
			});

		(actionBar = new PulseAnimator(1.3f)).setListener(
			new PulseAnimator.AnimationListener() {
				@Override
				public void onAnimationEnd() {
					// The animator is reset from inside its own end callback.
					actionBar.reset();
				}
			});
		(primaryButton = new BounceAnimation(0.15f, BounceAnimation.Side.LEFT)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// When the primary button animation ends, it goes through handleBack with
					// false.
					handleBack(false);
				}
			});
		backButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER);
		(playButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// Progress resets to 0 each time this animation ends, before the campaign
					// start sound plays.
					campaignStarted = true;
					campaignProgress = 0;
					AudioManager.playSound(AudioManager.SoundEffect.CAMPAIGN_START.ordinal());
				}
			});
		(skirmishButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// This listener and the two below each set quickGameMode, survivalMode and
					// lanMatch, switch state, and then load. Here all three flags are false,
					// the state becomes CAMPAIGN_NEW (drawn by draw()), and its settings are loaded.
					quickGameMode = false;
					survivalMode = false;
					lanMatch = false;
					state = MenuState.CAMPAIGN_NEW;
					loadSkirmishSettings();
				}
			});
		(survivalButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// Only survivalMode differs from the skirmish listener. The state becomes
					// CREDITS, which update() draws with drawMenu(), and progress is loaded.
					quickGameMode = false;
					survivalMode = true;
					lanMatch = false;
					state = MenuState.CREDITS;
					loadSurvivalRecord();
				}
			});
		(quickGameButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// This listener changes no flags or state itself and hands off entirely to
					// startQuickGame().
					startQuickGame();
				}
			});
		(lanButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// lanMatch is the only flag set to true here. The state becomes CAMPAIGN,
					// which update() draws with drawHud(), and then the game is loaded.
					quickGameMode = false;
					survivalMode = false;
					lanMatch = true;
					state = MenuState.CAMPAIGN;
					loadLanSettings();
				}
			});

		(cursor = new Cursor()).create();
	}

    /**
     * The arguments become the queue, and the panel is made visible before nextLine() takes its
     * first line.
     */
    public final void setText(String... arrayOfString) {
        TouchInput.consumeTap();
        this.lines = new ArrayList<>();
        for (String str : arrayOfString) {
            this.lines.add(str);
        }
        this.closing = true;
        this.textPanelSpeed = 0.0F;
        nextLine();
        // the panel starts above the screen and slides down
        this.fade = -1.0F;
        this.textPanelSpeed = 0.045F;
        this.hasNewsBadge = false;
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
        this.thinkTimer = 0.0F;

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
        this.cycleStep = GamePrefs.getSurvivalColor();
        this.statsWavesSurvived = GamePrefs.getStatisticsWavesSurvived();
    }

    public final void loadSkirmishSettings() {
        // The scroll values go back to zero so the panel opens at its top.
        this.baseY = 0.0F;
        this.offsetY = 0.0F;

        this.skirmishMoney = GamePrefs.getSkirmishMoney();
        this.skirmishEnemyCount = GamePrefs.getSkirmishEnemyCount();
        this.skirmishUnitCount = GamePrefs.getSkirmishUnitCount();
        this.skirmishBases = GamePrefs.isSkirmishBases();
        this.skirmishCrates = GamePrefs.isSkirmishCrates();
        this.skirmishTeams = GamePrefs.isSkirmishTeams();
        this.colorIndex = GamePrefs.getSkirmishColor();
        this.skirmishMap = GamePrefs.getSkirmishMap();
        this.player1TeamGroup = GamePrefs.getSkirmishPlayer1TeamGroup();
        this.player2TeamGroup = GamePrefs.getSkirmishPlayer2TeamGroup();
        this.player3TeamGroup = GamePrefs.getSkirmishPlayer3TeamGroup();
        this.player4TeamGroup = GamePrefs.getSkirmishPlayer4TeamGroup();

        // Applies the same 10000 offset that startQuickGame adds to its map index; the preview
        // loads before the panel refresh that shows it.
        startMission(this.skirmishMap + 10000);
        updateRollOffset();
    }

    public final void reloadMenu() {
        // A second open while the showcase is active is ignored, so the list is never rebuilt
        // underneath it.
        if (this.pressed) {
            return;
        }
        this.pressed = true;
        this.skipRequested = false;

        this.slideOffset = 1.0F;

        // Outside a LAN match the menu is disabled; in a LAN match only lanPauseMenuOpen is
        // raised.
        if (!this.lanMatch)
            this.disabled = true;
        else {
            this.lanPauseMenuOpen = true;
        }

        this.musicEnabled = true;
        this.listStart = 0.0F;
        this.entries = new ArrayList<>();
        // list every unit and building the player's army has or has unlocked
        for (Unit.UnitType uInfo : Unit.UnitType.values()) {
            if (Army.getFaction(Army.localPlayer()).canBuild(uInfo) || Army.hasUnit(Army.localPlayer(), uInfo)) {
                // Stats are divided by fixed constants before display; units always pass true as
                // the last argument.
                MenuEntry entry = new MenuEntry(uInfo.sprite, uInfo.size, uInfo.price, uInfo.label, false, uInfo.canFire, uInfo.projectileModel, uInfo.damage, uInfo.maxHealth / 1200.0F, 10.0F * uInfo.speed, uInfo.projectileTtl / 200.0F, uInfo.attackRange / 12.0F, true);
                this.entries.add(entry);
            }
        }
        for (Building.BuildingType bs : Building.BuildingType.values()) {
            if (Army.getFaction(Army.localPlayer()).canBuild(bs) || Army.hasBuilding(Army.localPlayer(), bs)) {
                // Buildings use a fixed size of 1.6 and pass sightRange where units pass speed;
                // only the concrete wall passes false as the last argument.
                MenuEntry entry = new MenuEntry(bs.iconSprite, 1.6F, bs.price, bs.label, true, bs.canFire, bs.projectileModel, bs.damage, bs.maxHealth / 2500.0F, bs.sightRange / 600.0F, bs.projectileTtl / 200.0F, bs.attackRange / 12.0F, bs != Building.BuildingType.CONCRETE_WALL);
                this.entries.add(entry);
            }
        }
    }

    public final void loadStats() {
        this.statsWins = GamePrefs.getStatisticsWins();
        this.failures = GamePrefs.getStatisticsFailures();
        this.statsUnitsDestroyed = GamePrefs.getStatisticsUnitsDestroyed();
        this.statsUnitsLost = GamePrefs.getStatisticsUnitsLost();
        this.statsStructuresDestroyed = GamePrefs.getStatisticsStructuresDestroyed();
        this.statsStructuresLost = GamePrefs.getStatisticsStructuresLost();
        this.statsWavesSurvived = GamePrefs.getStatisticsWavesSurvived();

        renderOptions();

        // reset() comes before startFinal() so the bar's animation starts over each time the page
        // opens.
        this.actionBar.reset();
        this.actionBar.startFinal();
    }

    public final void loadOptions() {
        this.musicOn = GamePrefs.isMusicOn();
        this.hasNewBonus = GamePrefs.isSoundOn();
        this.commanderOpen = GamePrefs.isVoiceOn();

        // Ratios up to 1.6 count as small, e.g. 16:10 is exactly 1.6 and is small, while 16:9
        // (about 1.78) is not.
        if (FrontArmiesGame.aspectRatio <= 1.6F) {
            this.isSmallScreen = true;
        } else {
            this.isSmallScreen = false;
        }
        renderBackground();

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

        } else if (this.state == MainMenuScreen.MenuState.NONE && !this.survivalMode) {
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

        this.quickGameMode = true;

        this.survivalMode = false;
        this.lanMatch = false;
        // Players 0 to 3 are passed in a fixed order.
        FrontArmiesGame.world.startBattle(mapIndex, cash, types, enemyCount, crates, isDynamic, 0, 1, 2, 3, true);
        FrontArmiesGame.world.map.mapName = Localization.translate("quick_game");

        // The menu is marked busy and re-enabled, and the menu music stops.
        this.busy = true;
        this.disabled = false;
        AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
    }

    public final void loadLanSettings() {
        this.fadeTarget = 0.0F;
        this.fadeAlpha = 0.0F;

        this.lanColor = GamePrefs.getMultiplayerLanColor();
        this.mapIndex = GamePrefs.getMultiplayerLanMap();
        this.bonusValue = GamePrefs.getMultiplayerLanMoney();
        this.armCount = GamePrefs.getMultiplayerLanEnemyCount();
        this.hasPages = GamePrefs.isMultiplayerLanTeams();
        this.basesEnabled = GamePrefs.isMultiplayerLanBases();
        this.cratesEnabled = GamePrefs.isMultiplayerLanCrates();
        this.levelCount = GamePrefs.getMultiplayerLanUnitCount();
        this.rankLevel = GamePrefs.getMultiplayerLanPlayer1TeamGroup();
        this.rankBonus = GamePrefs.getMultiplayerLanPlayer2TeamGroup();
        this.rankStreak = GamePrefs.getMultiplayerLanPlayer3TeamGroup();
        this.rankTier = GamePrefs.getMultiplayerLanPlayer4TeamGroup();

        startMission(this.mapIndex + 10000);

        // The lobby is reset after the saved LAN values load and before the panel is redrawn.
        MultiplayerLobby.reset();
        updateScrollScale();
    }

    public final void updateCursor() {
        // Only delegates; the cursor itself is private to this class.
        this.cursor.update();
    }

    public final void updateTextPanel() {
        // closing: accelerate the panel back up and hide it once off screen
        if (this.hasNewsBadge) {
            // Speed grows by 0.002 each update, so the panel leaves faster and faster until it
            // passes -1.
            this.textPanelSpeed += 0.002F;
            this.fade -= this.textPanelSpeed;
            if (this.fade < -1.0F) {
                this.closing = false;
            }
            return;
        }
        // opening: slide down while decelerating until it rests at 0
        if (this.fade < 0.0F) {
            // Starting from -1 at 0.045, speed falls 0.00099 per update; after 44 updates the
            // offset is about -0.0001 and after 45 it passes 0, so the clamp stops it after about
            // 45 updates.
            this.textPanelSpeed -= 0.00099F;
            this.fade += this.textPanelSpeed;
            // The speed test stops the panel in place if it runs out of speed before reaching 0.
            if (this.fade > 0.0F || this.textPanelSpeed < 0.0F) {
                this.fade = 0.0F;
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
            TouchInput.consumeTap();
            nextLine();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
        }
    }
	

	/**
	 * Only one tap action can fire per frame because of the else-if chain, and earlier rows win.
	 * While primaryButton is animating, the method returns before any hover flag is refreshed.
	 */
	public final void handleMenuTaps() {
		primaryButton.update();
		if (primaryButton.running)
			return;
		if (isBackTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
			renderBackground();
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
				if (backPending) {
					// Inside a game, the map's saved selection is restored and the map's own track
					// resumes. Otherwise the menu track plays. Both play at volume 0.6.
					FrontArmiesGame.world.map.selectMusic(FrontArmiesGame.world.map.levelId);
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
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_COMMANDER.ordinal()); 
			}
		} else if (!backPending && TouchInput.isTapped(0.0f, 0.62f, 0.8f, 0.11f)) {
			// On Android the platform bridge opens the link. Everywhere else libGDX's
			// Gdx.net.openURI does.
			if (Gdx.app.getType() == Application.ApplicationType.Android) {
				FrontArmiesGame.platform.openURL__(PRIVACY_POLICY_URL);
			} else {
				Gdx.net.openURI(PRIVACY_POLICY_URL);
			}
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
		} else if (!backPending && TouchInput.isTapped(0.0f, 0.75f, 0.8f, 0.11f)) {
			state=MenuState.EXIT;
			setCredits();
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			
		}
		// These hover rectangles reuse the exact tap rectangles above, so the highlight matches
		// what a tap would trigger.
		hoverPlay = TouchInput.isHovered(0.0f, 0.15f, 0.8f, 0.11f);
		hoverPrivacy = TouchInput.isHovered(0.0f, 0.62f, 0.8f, 0.11f);
		aboutDisabled = TouchInput.isHovered(0.0f, 0.75f, 0.8f, 0.11f);
		// The round hit area's x position grows with safeArea.g, and it drives whether
		// primaryButton loops.
		playIcon = TouchInput.isHoveredRound(
		FrontArmiesGame.safeArea.g+0.07f, 0.8f, 0.155f, 0.155f); 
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
				TouchInput.consumeTap();
				confirmingExit = false;
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			} else if (busy && TouchInput.isTapped(0.28f, 0.7f, 0.46265063f, 0.15f)) {
				// Confirming stops both the map track and the special track, then clears busy,
				// disabled, lanPauseMenuOpen and confirmingExit before leaving.
				AudioManager.stopMusic(FrontArmiesGame.world.map.musicTrack);
				AudioManager.stopMusic(AudioManager.MusicTrack.SPECIAL_BOMB_END.ordinal());
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());				
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CONTROL_TERMINATED.ordinal());
				busy = false;
				disabled = false;
				lanPauseMenuOpen = false;
				confirmingExit = false;
				// Without a saved game the state becomes NONE. With one, currentScreen's state is
				// picked in this order: quickGameMode, then survivalMode, then lanMatch,
				// then a new campaign. The menu music restarts at 0.6 either way.
				if (!FrontArmiesGame.world.map.nonMissionMap) {
					state = MenuState.NONE;
					chooseMission(false);
					AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
					AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
				} else {
					if (quickGameMode)
						FrontArmiesGame.currentScreen.state=MenuState.ATTACK; 
					else if (survivalMode) {
						FrontArmiesGame.currentScreen.state=MenuState.CREDITS;
						FrontArmiesGame.currentScreen.loadSurvivalRecord();
					} else if (lanMatch) {
						MultiplayerLobby.broadcastDisconnect();
						FrontArmiesGame.currentScreen.state=MenuState.ATTACK;
					} else {
						FrontArmiesGame.currentScreen.state=MenuState.CAMPAIGN_NEW;
						FrontArmiesGame.currentScreen.loadSkirmishSettings();
					}
					AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
					AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
				}
			} 
			// arrowLeftHover follows the rectangle at x -0.28, the cancel button. arrowRightHover
			// follows the one at x 0.28, the confirm button.
			arrowLeftHover = TouchInput.isHovered(-0.28f, 0.7f, 0.46265063f, 0.15f);
			arrowRightHover = TouchInput.isHovered(0.28f, 0.7f, 0.46265063f, 0.15f);
		} else {	
			// The low region only clears disabled and lanPauseMenuOpen, leaving busy set.
			if (busy && isSliderLowTouched()) {
				disabled = false; 
				lanPauseMenuOpen = false; 
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			} else if (busy && isSliderHighTouched()) {
				TouchInput.consumeTap(); 		
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SETTINGS.ordinal());
				startIntro();
			} else if (busy && isSliderTopTouched()) {
				TouchInput.consumeTap();
				// Clears the pending touch before switching into confirmation mode, which
				// handleOverlayTaps only checks on a later frame.
				confirmingExit = true;
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			}
			continueSelected = TouchInput.isHovered(0.0f, 0.45f, 0.46265063f, 0.15f);
			hoverSlot2 = TouchInput.isHovered(0.0f, 0.6f, 0.46265063f, 0.15f);
			exitSelected = TouchInput.isHovered(0.0f, 0.75f, 0.46265063f, 0.15f);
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
			if (slideOffset < 1 && (slideOffset += 0.08f) > 1) {
				pressed = false;
				skipRequested = false;
				slideOffset = 1;
				disabled = false;
				lanPauseMenuOpen = false;
			}
			return;
		} else if (musicEnabled) { 
			// Fades down the same way, clamping at 0 and clearing musicEnabled, so input is
			// handled only from the next frame on.
			if (slideOffset > 0 && (slideOffset -= 0.08f) < 0) {
				slideOffset = 0;
				musicEnabled = false;
			}
			return;
		} else {
			if (TouchInput.isTapped(0.55f, 0.16f, 0.1f, 0.1f)) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
				TouchInput.consumeTap();
				requestSkip();
			}
			// With suppressScroll set, each wheel event moves the list 0.1 against its sign, and
			// the delta is consumed. Otherwise the first drag delta is divided by the screen
			// height.
			if (FrontArmiesGame.scrollEnabled) {
				if (TouchInput.scrollDelta > 0)
					listStart -= 0.1f;
				else if (TouchInput.scrollDelta < 0)
					listStart += 0.1f;
				TouchInput.scrollDelta = 0;
			} else {
				listStart += TouchInput.dragDelta[0] / FrontArmiesGame.height;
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
		if (!busy && !disabled && isUpperButtonTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CAMPAIGN.ordinal());
			buttonCampaign.start();
			primaryButton.reset();
			campaignName = "";
			startScroll();
		} else if (!busy && !disabled && isLowerButtonTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_MULTIPLAYER.ordinal());
			showMainMenu();
			buttonMultiplayer.reset();
		} else if (!busy && !disabled && isBackTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SETTINGS.ordinal());
			state = MenuState.DISABLED;
			loadOptions();
			buttonSettings.reset();
		} else if (!busy && !disabled && isSlotTouched()) {
			AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_STATISTICS.ordinal());
			state = MenuState.DRAGGING;
			loadStats();
			buttonStatistics.reset();
		}
		// Each button loops its animation while its region is hovered. Statistics follows the
		// lower round emblem and settings follows the upper one.
		hoverCampaignButton = TouchInput.isHovered(0.0f, 0.65f, 0.48000002f, 0.15f);
		hoverMultiplayerButton = TouchInput.isHovered(0.0f, 0.8f, 0.48000002f, 0.15f);
		emblemTop = TouchInput.isHoveredRound(
				FrontArmiesGame.safeArea.g+0.07f, 0.8f, 0.155f, 0.155f); 
		emblemLower = TouchInput.isHoveredRound(
		FrontArmiesGame.safeArea.g+0.07f, 0.65f, 0.155f, 0.155f); 
		buttonCampaign.setLooping(hoverCampaignButton); 
		buttonMultiplayer.setLooping(hoverMultiplayerButton); 
		buttonStatistics.setLooping(emblemLower); 
		buttonSettings.setLooping(emblemTop); 
	}

    public final void updateMenuButtons() {
        skirmishButton.update();
        survivalButton.update();
        quickGameButton.update();
        lanButton.update();
        primaryButton.update();

        // Wait until every button animation has finished
        if (skirmishButton.running) return;
        if (survivalButton.running) return;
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
        else if (!busy && !disabled && isSkirmishTouched()) {
            skirmishButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SKIRMISH.ordinal());
        }
        else if (!busy && !disabled && isQuickGameTouched()) {
            quickGameButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_QUICK_GAME.ordinal());
        }
        else if (!busy && !disabled && isSurvivalTouched()) {
            survivalButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SURVIVAL.ordinal());
        }
        else if (!busy && !disabled && isLanTouched()) {
            lanButton.start();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NETWORK.ordinal());
        }

        // Update button states based on touch position
        backVisible = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
        skirmishVisible = TouchInput.isHovered(0f, 0.20f, 0.48000002f, 0.15f);
        survivalVisible = TouchInput.isHovered(0f, 0.35000002f, 0.48000002f, 0.15f);
        networkVisible = TouchInput.isHovered(0f, 0.50f, 0.48000002f, 0.15f);
        quickGameVisible = TouchInput.isHovered(0f, 0.65000004f, 0.48000002f, 0.15f);

        // Each button loops its animation only while the pointer is over its own area, so looping
        // stops as soon as the pointer leaves.
        skirmishButton.setLooping(skirmishVisible);
        survivalButton.setLooping(survivalVisible);
        quickGameButton.setLooping(networkVisible);
        lanButton.setLooping(quickGameVisible);
        primaryButton.setLooping(backVisible);
    }

    public final void handleInput() {
        // Scroll bar drag / scroll wheel / swipe
        if (TouchInput.isDragStart(0.6f, 0.12f, 0.12f, 0.7f)) {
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
        } else if (TouchInput.isDragEnd(0.6f, 0.12f, 0.12f, 0.7f)) {
            TouchInput.consumeTap();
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
            TouchInput.consumeTap();
            // The map is passed with 10000 added, the same offset used with startMission. When
            // skirmishTeams is off, the four group values are replaced by the fixed 0, 1, 2 and
            // 3, so the stored choices are ignored.
            FrontArmiesGame.world.startBattle(
                skirmishMap + 10000, skirmishMoney, colorIndex, skirmishEnemyCount, skirmishUnitCount,
                skirmishBases,
                skirmishTeams ? player1TeamGroup : 0,
                skirmishTeams ? player2TeamGroup : 1,
                skirmishTeams ? player3TeamGroup : 2,
                skirmishTeams ? player4TeamGroup : 3,
                skirmishCrates
            );
            // Setting busy blocks every later tap in both methods, because each handler checks
            // !busy.
            busy = true;
            disabled = false;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
            AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
        } else if (TouchInput.isTapped(0f, 0.095f, 2.0f, 0.78f)) {
            // Settings area taps
            // ----- row 0 : map prev / next -----
            if (!busy && !disabled && TouchInput.isTapped(0.43f, 0.685f + offsetY, 0.13f, 0.13f)) {
                skirmishMap++;
                // The map index wraps over 42 values, 0 to 41. For example, next from 41 gives 0,
                // which calls startMission(10000).
                if (skirmishMap > 41) skirmishMap = 0;
                startMission(skirmishMap + 10000);
                GamePrefs.setSkirmishMap(skirmishMap);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 0.685f + offsetY, 0.13f, 0.13f)) {
                skirmishMap--;
                if (skirmishMap < 0) skirmishMap = 41;
                startMission(skirmishMap + 10000);
                GamePrefs.setSkirmishMap(skirmishMap);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }

            // ----- row 1 : color prev / next -----
            if (!busy && !disabled && TouchInput.isTapped(0.43f, 0.825f + offsetY, 0.13f, 0.13f)) {
                colorIndex++;
                // The colour index wraps over 0 to 7 in both directions.
                if (colorIndex > 7) colorIndex = 0;
                GamePrefs.setSkirmishColor(colorIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 0.825f + offsetY, 0.13f, 0.13f)) {
                colorIndex--;
                if (colorIndex < 0) colorIndex = 7;
                GamePrefs.setSkirmishColor(colorIndex);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }

            // ----- row 2 : money prev / next -----
            if (!busy && !disabled && TouchInput.isTapped(0.43f, 0.965f + offsetY, 0.13f, 0.13f)) {
                // skirmishMoney moves in steps of 1000 from 0 to 10000, with one extra step up to
                // 20000. From 10000, next gives 11000, which is raised to 20000. At 20000, next
                // only plays TAP_6.
                if (skirmishMoney == 20000) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishMoney += 1000;
                    if (skirmishMoney > 10000) skirmishMoney = 20000;
                    GamePrefs.setSkirmishMoney(skirmishMoney);
                }
            } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 0.965f + offsetY, 0.13f, 0.13f)) {
                if (skirmishMoney == 0) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishMoney -= 1000;
                    // This undoes the jump. From 20000, previous gives 19000, which becomes 10000,
                    // so values between 10000 and 20000 are never stored. At 0, previous only
                    // plays TAP_6.
                    if (skirmishMoney == 19000) skirmishMoney = 10000;
                    GamePrefs.setSkirmishMoney(skirmishMoney);
                }
            }

            // ----- row 3 : enemy count prev / next -----
            if (!busy && !disabled && TouchInput.isTapped(0.43f, 1.105f + offsetY, 0.13f, 0.13f)) {
                // skirmishEnemyCount stays between 1 and 3, and a tap at either end only plays TAP_6.
                if (skirmishEnemyCount == 3) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishEnemyCount++;
                    GamePrefs.setSkirmishEnemyCount(skirmishEnemyCount);
                    // updateRollOffset is called after every change to skirmishEnemyCount or
                    // skirmishTeams. These two values decide which rows at the bottom of the
                    // list take taps.
                    updateRollOffset();
                }
            } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 1.105f + offsetY, 0.13f, 0.13f)) {
                if (skirmishEnemyCount == 1) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishEnemyCount--;
                    GamePrefs.setSkirmishEnemyCount(skirmishEnemyCount);
                    updateRollOffset();
                }
            }

            // ----- row 4 : unit count prev / next -----
            if (!busy && !disabled && TouchInput.isTapped(0.43f, 1.245f + offsetY, 0.13f, 0.13f)) {
                // skirmishUnitCount stays between 1 and 10, with the same TAP_6 response at either end.
                if (skirmishUnitCount == 10) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishUnitCount++;
                    GamePrefs.setSkirmishUnitCount(skirmishUnitCount);
                }
            } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 1.245f + offsetY, 0.13f, 0.13f)) {
                if (skirmishUnitCount == 1) {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    skirmishUnitCount--;
                    GamePrefs.setSkirmishUnitCount(skirmishUnitCount);
                }
            }

            // ----- toggles -----
            if (!busy && !disabled && TouchInput.isTapped(0.165f, 1.4f + offsetY, 0.3908397f, 0.1f)) {
                skirmishBases = !skirmishBases;
                GamePrefs.setSkirmishBases(skirmishBases);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }
            if (!busy && !disabled && TouchInput.isTapped(0.165f, 1.54f + offsetY, 0.3908397f, 0.1f)) {
                skirmishCrates = !skirmishCrates;
                GamePrefs.setSkirmishCrates(skirmishCrates);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
            }
            if (!busy && !disabled && TouchInput.isTapped(0.165f, 1.68f + offsetY, 0.3908397f, 0.1f)) {
                skirmishTeams = !skirmishTeams;
                GamePrefs.setSkirmishTeams(skirmishTeams);
                AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                updateRollOffset();
            }

            // ----- advanced section (when teams enabled) -----
            if (skirmishTeams) {
                if (!busy && !disabled && TouchInput.isTapped(0.43f, 1.805f + offsetY, 0.13f, 0.13f)) {
                    player1TeamGroup++;
                    // Each group value wraps over 0 to 3. For example, previous from 0 gives 3.
                    if (player1TeamGroup > 3) player1TeamGroup = 0;
                    GamePrefs.setSkirmishPlayer1TeamGroup(player1TeamGroup);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 1.805f + offsetY, 0.13f, 0.13f)) {
                    player1TeamGroup--;
                    if (player1TeamGroup < 0) player1TeamGroup = 3;
                    GamePrefs.setSkirmishPlayer1TeamGroup(player1TeamGroup);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }
                if (!busy && !disabled && TouchInput.isTapped(0.43f, 1.9449999f + offsetY, 0.13f, 0.13f)) {
                    player2TeamGroup++;
                    if (player2TeamGroup > 3) player2TeamGroup = 0;
                    GamePrefs.setSkirmishPlayer2TeamGroup(player2TeamGroup);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 1.9449999f + offsetY, 0.13f, 0.13f)) {
                    player2TeamGroup--;
                    if (player2TeamGroup < 0) player2TeamGroup = 3;
                    GamePrefs.setSkirmishPlayer2TeamGroup(player2TeamGroup);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                float armorRowY;
                // The third group row at 2.085 takes taps only when skirmishEnemyCount is at least 2. The
                // fourth group row further down needs skirmishEnemyCount of at least 3.
                if (skirmishEnemyCount >= 2) {
                    if (!busy && !disabled && TouchInput.isTapped(0.43f, 2.085f + offsetY, 0.13f, 0.13f)) {
                        player3TeamGroup++;
                        if (player3TeamGroup > 3) player3TeamGroup = 0;
                        GamePrefs.setSkirmishPlayer3TeamGroup(player3TeamGroup);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, 2.085f + offsetY, 0.13f, 0.13f)) {
                        player3TeamGroup--;
                        if (player3TeamGroup < 0) player3TeamGroup = 3;
                        GamePrefs.setSkirmishPlayer3TeamGroup(player3TeamGroup);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }
                    armorRowY = 2.07f;
                } else {
                    armorRowY = 1.93f;
                }

                // When the fourth row is active, skirmishEnemyCount is at least 3, so armorRowY is 2.07. The
                // row's Y is then 2.07 + 0.14 + 0.015 = 2.225, one 0.14 step below the 2.085 row.
                float touchRowY = armorRowY + 0.14f;
                if (skirmishEnemyCount >= 3) {
                    if (!busy && !disabled && TouchInput.isTapped(0.43f, 0.015f + touchRowY + offsetY, 0.13f, 0.13f)) {
                        player4TeamGroup++;
                        if (player4TeamGroup > 3) player4TeamGroup = 0;
                        GamePrefs.setSkirmishPlayer4TeamGroup(player4TeamGroup);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (!busy && !disabled && TouchInput.isTapped(-0.43f, touchRowY + 0.015f + offsetY, 0.13f, 0.13f)) {
                        player4TeamGroup--;
                        if (player4TeamGroup < 0) player4TeamGroup = 3;
                        GamePrefs.setSkirmishPlayer4TeamGroup(player4TeamGroup);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }
                }
            }
        }

        // These flags are checked against the pointer position on every call, even after busy has
        // been set. The back area uses the same shifted layoutScale box as backVisible.
        startDisabled = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
        skirmishDisabled = TouchInput.isHovered(0f, 0.8f, 0.48000002f, 0.15f);
    }

    /**
     * The else-if chain takes at most one action per frame, with play ahead of back and back ahead
     * of the colour button. The visibility flags at the end are updated even while busy or
     * disabled.
     */
    public final void handleTouch() {
        if (!busy && !disabled && isPlayTouched()) {
            // Start the game
            FrontArmiesGame.world.startBattle(20000, 10000000, cycleStep, 0, 1, true, 0, 1, 2, 3, false);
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
            GamePrefs.setSurvivalColor(cycleStep);
            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
        }

        // Button A's hover test uses the same rectangle as the colour tap. Button C's uses the
        // same rectangle as buttonDVisible in the list method.
        buttonAVisible = TouchInput.isHovered(0.05F, 0.15F, 0.7F, 0.11F);
        // The rectangle's x is shifted by safeArea.offsetY. The same test sets buttonEVisible and
        // hitPressed in the other methods.
        buttonBVisible = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07F, 0.8F, 0.155F, 0.155F);
        buttonCVisible = TouchInput.isHovered(0.0F, 0.8F, 0.48000002F, 0.15F);
    }

    /**
     * The back check runs first and disconnects the lobby before leaving. MultiplayerLobby.onUpdate
     * then runs every frame, even when busy or disabled. Scrolling is handled next, and the option
     * buttons come last.
     */
    public final void updateScroll3() {
        if (!busy && !disabled && isBackTouched()) {
            MultiplayerLobby.broadcastDisconnect();
            state = MainMenuScreen.MenuState.ATTACK;
            AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
        }

        buttonEVisible = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07F, 0.8F, 0.155F, 0.155F);
        MultiplayerLobby.onUpdate();

        if (!busy && !disabled) {
            if (TouchInput.isDragStart(0.6F, 0.12F, 0.12F, 0.7F)) {
                // Scrollbar drag
                if (TouchInput.pressed[0]) {
                    // Subtracting 0.16 turns the drag position into a distance along the track,
                    // which is then clamped to 0 to 0.63.
                    fadeTarget = TouchInput.getTouchY() + -0.16F;
                    if (fadeTarget < 0.0F) fadeTarget = 0.0F;
                    else if (fadeTarget > 0.63F) fadeTarget = 0.63F;
                    // Example: with dragOffset 0.5 and scrollLimit 1.26, the thumb is at 0.34 and
                    // the offset is -0.34 × 1.26 / 0.63 = -0.68.
                    fadeAlpha = -1.0F * fadeTarget * scrollLimit / 0.63F;
                }
            } else if (TouchInput.isDragEnd(0.6F, 0.12F, 0.12F, 0.7F)) {
                // Scrollbar released
                TouchInput.consumeTap();
            } else {
                // List scrolling
                if (FrontArmiesGame.scrollEnabled) {
                    // Scroll wheel
                    if (TouchInput.scrollDelta > 0) fadeAlpha -= 0.1F;
                    else if (TouchInput.scrollDelta < 0) fadeAlpha += 0.1F;
                    // Clearing the delta means each wheel event moves the list only once, by 0.1.
                    TouchInput.scrollDelta = 0;
                } else
                    // Drag
                    fadeAlpha += TouchInput.dragDelta[0] / FrontArmiesGame.height;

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
            if (MultiplayerLobby.awaitingJoin) return;

            // Button responses
            if (isPlayTouched()) {
                // BATTLE
                TouchInput.consumeTap();
                // If the factions are not distinct, the tap is consumed and nothing else happens.
                // The state is broadcast before the match starts.
                if (MultiplayerLobby.hasDistinctFactions()) {
                    MultiplayerLobby.broadcastMatchStart();
                    MultiplayerLobby.startMatch();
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
                    if (++lanColor > 7) lanColor = 0;
                    GamePrefs.setMultiplayerLanColor(lanColor);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    MultiplayerLobby.setLocalFaction(lanColor);
                } else if (TouchInput.isTapped(-0.43F, 1.385F + fadeAlpha, 0.13F, 0.13F)) {
                    if (--lanColor < 0) lanColor = 7;
                    GamePrefs.setMultiplayerLanColor(lanColor);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    MultiplayerLobby.setLocalFaction(lanColor);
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
                        GamePrefs.setMultiplayerLanMoney(bonusValue);
                    }
                } else if (TouchInput.isTapped(-0.43F, 1.525F + fadeAlpha, 0.13F, 0.13F)) {
                    if (bonusValue == 0) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        bonusValue -= 1000;
                        // This reverses the upward jump: 20000 - 1000 = 19000 drops back to 10000.
                        if (bonusValue == 19000) bonusValue = 10000;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanMoney(bonusValue);
                    }
                }

                // ARMIES
                if (TouchInput.isTapped(0.43F, fadeAlpha + 1.665F, 0.13F, 0.13F)) {
                    // Refusal limits: with 2 slots armCount may reach 2, with 3 slots 1, and with
                    // 4 slots 0.
                    if ((MultiplayerLobby.slots.size() == 3 && armCount >= 1) || (MultiplayerLobby.slots.size() == 4 && armCount >= 0) || (MultiplayerLobby.slots.size() == 2 && armCount >= 2))
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        armCount += 1;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanEnemyCount(armCount);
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
                        GamePrefs.setMultiplayerLanEnemyCount(armCount);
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
                        GamePrefs.setMultiplayerLanUnitCount(levelCount);
                    }
                } else if (!busy && !disabled && TouchInput.isTapped(-0.43F, 1.805F + fadeAlpha, 0.13F, 0.13F)) {
                    if (levelCount == 1) AudioManager.playSound(AudioManager.SoundEffect.TAP_6.ordinal());
                    else {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        levelCount -= 1;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanUnitCount(levelCount);
                    }
                }

                // BASES
                if (TouchInput.isTapped(0.165F, 1.9599999F + fadeAlpha, 0.3908397F, 0.1F)) {
                    // Each toggle flips its flag, refreshes the levels, saves the flag and plays a
                    // tap.
                    basesEnabled = basesEnabled == false;
                    refreshLevels();
                    GamePrefs.setMultiplayerLanBases(basesEnabled);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                // CRATES
                if (TouchInput.isTapped(0.165F, 2.1F + fadeAlpha, 0.3908397F, 0.1F)) {
                    cratesEnabled = cratesEnabled == false;
                    refreshLevels();
                    GamePrefs.setMultiplayerLanCrates(cratesEnabled);
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                }

                // TEAM
                if (TouchInput.isTapped(0.165F, 2.24F + fadeAlpha, 0.3908397F, 0.1F)) {
                    hasPages = hasPages == false;
                    refreshLevels();
                    GamePrefs.setMultiplayerLanTeams(hasPages);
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
                        GamePrefs.setMultiplayerLanPlayer1TeamGroup(rankLevel);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (TouchInput.isTapped(-0.43F, 2.3650002F + fadeAlpha, 0.13F, 0.13F)) {
                        if (--rankLevel < 0) rankLevel = 3;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanPlayer1TeamGroup(rankLevel);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }

                    // PLAYER 2
                    if (TouchInput.isTapped(0.43F, fadeAlpha + 2.5050004F, 0.13F, 0.13F)) {
                        if (++rankBonus > 3) rankBonus = 0;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanPlayer2TeamGroup(rankBonus);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    } else if (TouchInput.isTapped(-0.43F, 2.5050004F + fadeAlpha, 0.13F, 0.13F)) {
                        if (--rankBonus < 0) rankBonus = 3;
                        refreshLevels();
                        GamePrefs.setMultiplayerLanPlayer2TeamGroup(rankBonus);
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                    }

                    // PLAYER 3 - only shown when the slots and armies allow it
                    // Row offset of the last shown row (2.4900002 without PLAYER 3, else 2.6300004)
                    float p4OffA = 2.4900002F;
                    // The player 3 row needs at least three participants, counting lobby slots
                    // plus armies.
                    if (MultiplayerLobby.slots.size() > 2 || (MultiplayerLobby.slots.size() > 1 && armCount >= 1)) {
                        p4OffA = 2.6300004F;
                        if (TouchInput.isTapped(0.43F, fadeAlpha + 2.6450005F, 0.13F, 0.13F)) {
                            if (++rankStreak > 3) rankStreak = 0;
                            refreshLevels();
                            GamePrefs.setMultiplayerLanPlayer3TeamGroup(rankStreak);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        } else if (TouchInput.isTapped(-0.43F, 2.6450005F + fadeAlpha, 0.13F, 0.13F)) {
                            if (--rankStreak < 0) rankStreak = 3;
                            refreshLevels();
                            GamePrefs.setMultiplayerLanPlayer3TeamGroup(rankStreak);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        }
                    }

                    // PLAYER 4 - only shown with 4 players
                    if (MultiplayerLobby.slots.size() == 4 || (MultiplayerLobby.slots.size() == 3 && armCount == 1) || (MultiplayerLobby.slots.size() == 2 && armCount == 2)) {
                        float rowStep = 0.14F;
                        float trayGap = 0.015F;
                        // Whenever this row shows, the player 3 condition also holds, so p4OffA is
                        // 2.6300004 and this row sits at 2.6300004 + 0.155 = 2.7850004.
                        float p4OffB = p4OffA + rowStep + trayGap; // one row below the previous one
                        if (TouchInput.isTapped(0.43F, fadeAlpha + p4OffB, 0.13F, 0.13F)) {
                            if (++rankTier > 3) rankTier = 0;
                            refreshLevels();
                            GamePrefs.setMultiplayerLanPlayer4TeamGroup(rankTier);
                            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
                        } else if (TouchInput.isTapped(-0.43F, p4OffB + fadeAlpha, 0.13F, 0.13F)) {
                            if (--rankTier < 0) rankTier = 3;
                            refreshLevels();
                            GamePrefs.setMultiplayerLanPlayer4TeamGroup(rankTier);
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

        hitPressed = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07F, 0.8F, 0.155F, 0.155F);
        // The touch state is recomputed each frame and drives whether the animation loops.
        primaryButton.setLooping(hitPressed);
    }
	
	public final void updateMenu() {
		// animate buttons
		primaryButton.update();
		backButton.update();

		// scroll by itself while the screen is not touched
		if (!TouchInput.pressed[0])
			offsetY2 -= 0.001f;

		if (primaryButton.running)
			return;
		
		if (!busy && !disabled && isBackTouched()) {
			primaryButton.start();
			AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
		}
		
		// Uses the same rectangle as isBackTouched, so the button loops its highlight while a
		// finger rests on it.
		backOnce = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.070f, 0.6f +0.2f,
		        0.17f - 0.015f, 0.17f - 0.015f);
		
		primaryButton.setLooping(backOnce);
		
		
		if (TouchInput.isDragStart(0.6f, 0.12f, 0.12f, 0.7f)) {
			
			// dragging the scroll bar
			if (TouchInput.pressed[0]) {
				backButton.setLooping(true);
				
				
				// Maps the finger to the bar position, clamped to the track [0, 0.63].
				baseY2 = TouchInput.getTouchY() - 0.16f;
				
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
		else if (TouchInput.isDragEnd(0.6f, 0.12f, 0.12f, 0.7f)) {
			backButton.setLooping(false);
			// Drops the rest of the gesture so it does not also scroll the text.
			TouchInput.consumeTap();
		}
		else {
			
			if (FrontArmiesGame.scrollEnabled) {
				
				// In flick mode each flick moves the text a fixed 0.1, and the direction is
				// cleared so it counts only once.
				if (TouchInput.scrollDelta > 0)
					offsetY2 -= 0.1f; 
				else if (TouchInput.scrollDelta < 0)
					offsetY2 += 0.1f;
				
				TouchInput.scrollDelta = 0;
				
			} else {
				// Otherwise the text follows the finger, with the pixel delta turned into a
				// fraction of screen height.
				offsetY2 +=  (TouchInput.dragDelta[0] / FrontArmiesGame.height);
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

		thinkTimer = GameUtils.normalizeAngle(thinkTimer + 0.04f);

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
			AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f * (1.0f - (float)campaignProgress / 100.0f    ));
			
			
			if (campaignProgress == 100) {
				AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
				// The volume is restored after stopping so the next play of the menu music starts
				// at full level.
				AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.60f);
				
				campaignStarted = false;
				campaignProgress = 0;
				
				FrontArmiesGame.world.startBattle(currentMission, -1, 0,  1, 0,         true, 0,           1, 2, 3, false);
			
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
				AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
			} else if (!busy && !disabled && isBackTouched()) {
				primaryButton.start();
				AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
			} else if (!busy && !disabled && TouchInput.isTapped(-0.55f, 0.0f, 1.1f, 0.8f)) {
				// The left tap zone goes back one mission if any remains, and clearing
				// campaignName restarts the typing effect for the new title.
				if (currentMission > 0) {
					AudioManager.playSound(AudioManager.SoundEffect.TAP_5.ordinal());
					missionCompleted = true;
					hintTimer = -0.3f;
					currentMission--;
					// The title reads the mission number from FrontArmiesGame.currentScreen and adds one, so
					// index 0 shows as #1.
					missionTitle = Localization.translate("mission") + " #" + (FrontArmiesGame.currentScreen.currentMission + 1);
					campaignName  = "";
				}
			} else if (!busy && !disabled &&  TouchInput.isTapped(0.55f, 0.0f, 1.1f, 0.8f)) {
				// Forward needs a higher index below itemCount and the current mission
				// already unlocked.
				if ((currentMission + 1 < itemCount) && (maxMissionIndex >= currentMission)) {
					AudioManager.playSound(AudioManager.SoundEffect.TAP_5.ordinal());
					missionStarted = true;
					hintTimer = 0.3f;
					currentMission++;
					missionTitle = Localization.translate("mission") + " #" + (FrontArmiesGame.currentScreen.currentMission + 1);
					campaignName  = "";
				}
				
			}
	
			showPrimaryButton = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.070f, 0.6f +0.2f,
			        0.17f - 0.015f, 0.17f - 0.015f);
			    showAltButton = TouchInput.isHovered(0.0f, 0.6f + 0.2f,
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
		TouchInput.consumeTap();
		
		nextLine();
		
		AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
	}
	
	
	
	public final void requestSkip() {
		skipRequested = true;
	}
	
	
	public final void updateScrolling() {
		if (!barsVisible)
			return;

		if (state == MenuState.IDLE) {
			
			// slide the 8 bars in
			for (int i = 0; i < 8; i++) {
				// With speed aspectRatio/9 and this threshold, bar i waits eight updates for bar
				// i-1: -a + 8a/9 = -a/9, which is at least -a/8.
				if (i == 0 || (barHeights[i -1] >= -FrontArmiesGame.aspectRatio / 8.0f)) {  // start the first one always, the others once the previous one is far enough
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
				quickGameMode = false;
				survivalMode = false;
				
				lanMatch = false;
				state = MenuState.NONE;
				chooseMission(true);
			}
			
		} else 
		if (state == MenuState.NONE) {
			
			// slide the 8 bars out
			for (int i = 0; i < 8; i++) {
				// From the resting height 0, each bar waits five updates (5a/9 is at least a/2)
				// before the next one starts.
				if (i == 0 || (barHeights[i -1] >= FrontArmiesGame.aspectRatio / 2)) {  // start the first one always, the others once the previous one passed the middle line
					barHeights[i] += columnSpeed[i];
				}
			}
			
			// Once the last bar is past the full height, the curtain hides and both arrays are
			// zeroed.
			if (barHeights[7] >= FrontArmiesGame.aspectRatio) {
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
		return TouchInput.isTapped(0.0f, 0.8f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}

	public final boolean isBackTouched() {
		
		// Same rectangle that updateMenu and updateMission pass to showButtonIfPressed for the
		// highlight.
		return TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.070f, 0.6f + 0.2f,
		        0.17f - 0.015f, 0.17f - 0.015f);
	}
	
	
	public final void renderBackground() {
		Assets.minimapBuffer.begin();
		
		FrontArmiesGame.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// The buffer is cleared to transparent so only what drawSettings draws covers what lies
		// beneath it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		drawSettings(false, false);
		FrontArmiesGame.batch.end();
		
		
		Assets.minimapBuffer.end();
	}
	
	public final void setCredits() {
		// Puts the text at its top, offsetY2 0.5, which matches bar position 0; sliderRange sets
		// how far down it may scroll.
		baseY2 = 0;
		offsetY2 = 0.5f;
		sliderRange = 1.8f;
		
		
		// Built from the game and network version fields each time this runs.
		creditsText = "Front Armies " + FrontArmiesGame.gameVersion + " (" + FrontArmiesGame.cellSize + ")\n"
				+ "Front Armies Network " + FrontArmiesGame.VERSION_NAME_NETWORK__ + " (" + FrontArmiesGame.VERSION_CODE_NETWORK__ + ")\n"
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
		
		FrontArmiesGame.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		
		drawMultiplayerMenu(false);
		
		FrontArmiesGame.batch.end();
		
		
		
		Assets.minimapBuffer.end();
	}
	
	public final boolean isSkirmishTouched() {
		// did player press the skirmish button?
		return TouchInput.isTapped(0.0f, 0.2f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isQuickGameTouched() {
		// did player press the quick game button?
		return TouchInput.isTapped(0.0f, 0.5f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isSurvivalTouched() {
		// did player press the survival button?
		return TouchInput.isTapped(0.0f, 0.35000002f, 0.8f - 0.32f, 0.3f - 0.15f);
	}

	public final boolean isLanTouched() {
		// did player press the LAN button?
		return TouchInput.isTapped(0.0f, 0.65000004f, 0.8f - 0.32f, 0.3f - 0.15f);
	}
	
	public final void renderOptions() {
				
		Assets.minimapBuffer.begin();
		FrontArmiesGame.batch.begin();
		
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		
		drawStatistics(false);
		
		FrontArmiesGame.batch.end();
		Assets.minimapBuffer.end();

	}
	
	public final void startMission(int mapIndex) {
		
		FrontArmiesGame.world.map = new BattleSession();
		
		// Initialize must run before initialized is set and begin is called on the new session.
		FrontArmiesGame.world.map.initialize(mapIndex, true);
		FrontArmiesGame.world.map.initialized = true;
		FrontArmiesGame.world.map.render(true);
	}


	public final void updateRollOffset() {
		 
		// scale
		if (skirmishTeams)
			maxTravel = 1.04f + skirmishEnemyCount * 0.14f + 0.14f;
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
		MultiplayerLobby.broadcastSettings(mapIndex, bonusValue, armCount, hasPages,  rankLevel, rankBonus, rankStreak, rankTier,  basesEnabled, levelCount, cratesEnabled);
		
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
			scrollLimit = 1.59f + ((armCount + MultiplayerLobby.slots.size()) * 0.14f);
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
	      barHeights[i] = -FrontArmiesGame.aspectRatio;
	      columnSpeed[i] = (FrontArmiesGame.aspectRatio / 9);
	    }
	  }

	public final boolean isUpperButtonTouched() {
		// Same rectangle as isLanTouched.
		return TouchInput.isTapped(0.0f, 0.65f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}
	public final boolean isLowerButtonTouched() {
		return TouchInput.isTapped(0.0f, 0.8f, 0.8f - 0.32f,
				0.30f - 0.15f);
	}

	public final void showMainMenu() {
		state = MenuState.ATTACK;

		renderMain();
		actionBar.reset();
		// The bar is reset before startFinal, so it replays from its start.
		actionBar.startFinal();
	}
	
	public final boolean isSlotTouched() {
		return TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.070f, 0.65f,
		        0.17f - 0.015f, 0.17f - 0.015f);
	}
	public final boolean isSliderLowTouched() {
		return TouchInput.isTapped(0.0f, 0.45f, 0.46265063f,
				0.30f - 0.15f);
	}
	public final boolean isSliderHighTouched() {
		return TouchInput.isTapped(0.0f, 0.6f, 0.46265063f,
				0.30f - 0.15f);
	}

	public final void startIntro() {
		backPending = true;
		loadOptions();
	}

	public final boolean isSliderTopTouched() {
		return TouchInput.isTapped(0.0f, 0.75f, 0.46265063f,
				0.30f - 0.15f);
	}

    public final void drawOverlay(boolean drawBackground) {
        if (drawBackground) {
            // background: a mirrored piece on each side of the centre piece
            Assets.Sprite background = Assets.Sprite.arrowSprite;
            float size = scale;
            // Each side piece is shifted by exactly one centre-piece width, and its width is
            // negative. With scale 0.48 that width and shift both come to about 1.0.
            SpriteRenderUtil.drawTile(background, 0.0F - size * 2.0833333F, anchorY, size * -2.0833333F, size);
            Assets.Sprite background1 = Assets.Sprite.arrowSprite;
            float size1 = scale;
            SpriteRenderUtil.drawTile(background1, size1 * 2.0833333F + 0.0F, anchorY, -2.0833333F * size1, size1);
            Assets.Sprite background2 = Assets.Sprite.arrowSprite;
            float y2 = anchorY;
            float size2 = scale;
            SpriteRenderUtil.drawTile(background2, 0.0F, y2, 2.0833333F * size2, size2 * 1.0F);
        }
        // darken the whole screen behind the overlay
        FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, actionBar.glowAlpha);
        // Covers the whole view, aspectRatio wide and 1 high, so the black dim tint set just above
        // darkens everything drawn before it.
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0F, 0.0F, FrontArmiesGame.aspectRatio, 1.0F);
        // Background details are drawn after the dim rectangle, so they stay at full brightness
        // over the darkened background.
        if (drawBackground) {
            drawCursor();
        }
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // From here, imageAlpha alone fades the overlay image in or out.
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, actionBar.alpha);
        // Width is the screen's aspect ratio times scale and height is scale, so the image keeps
        // the screen's proportions. The 1.0F factor makes the division floating point.
        SpriteRenderUtil.drawTile(Assets.Sprite.MINIMAP, actionBar.offsetX + 0.0F,
                actionBar.offsetY + 0.0F,
                FrontArmiesGame.width * 1.0F / FrontArmiesGame.height * actionBar.scale,
                actionBar.scale * 1.0F);
        // Restoring opaque white keeps imageAlpha from fading whatever the batch draws next.
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    public final void drawMainMenu() {
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // background: a mirrored piece on each side of the centre piece
        Assets.Sprite background = Assets.Sprite.arrowSprite;
        float size = scale;
        SpriteRenderUtil.drawTile(background, 0.0F - size * 2.0833333F, anchorY, size * -2.0833333F, size);
        Assets.Sprite background1 = Assets.Sprite.arrowSprite;
        float size1 = scale;
        SpriteRenderUtil.drawTile(background1, size1 * 2.0833333F + 0.0F, anchorY, -2.0833333F * size1, size1);
        Assets.Sprite background2 = Assets.Sprite.arrowSprite;
        float y2 = anchorY;
        float size2 = scale;
        SpriteRenderUtil.drawTile(background2, 0.0F, y2, 2.0833333F * size2, size2);
        drawCursor();
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The logo's y is its tween value plus 0.024. Its size does not depend on any button
        // scale.
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1281_0, 0.0F, squadFirst.getValue() + 0.024F,
                0.63054186F, 0.25F);
        // Icons are anchored 0.07 in from the viewport's left edge. A button's offsetX moves its
        // icon 1.2 times as far, while offsetY and scale apply unchanged.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1920_384,
                FrontArmiesGame.safeArea.g + 0.07F + buttonSettings.offsetX * 1.2F,
                buttonTweenD.getValue() + 0.8F + buttonSettings.offsetY, buttonSettings.scale * 0.155F,
                buttonSettings.scale * 0.155F);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_640,
                FrontArmiesGame.safeArea.g + 0.07F + buttonStatistics.offsetX * 1.2F,
                buttonTweenC.getValue() + 0.65F + buttonStatistics.offsetY, buttonStatistics.scale * 0.155F,
                buttonStatistics.scale * 0.155F);
        // Width and height are both multiplied by the button's scale, so a press or hover scale
        // grows the button without changing its proportions.
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, buttonCampaign.offsetX + 0.0F,
                buttonTweenA.getValue() + 0.65F + buttonCampaign.offsetY, buttonCampaign.scale * 0.46265063F,
                buttonCampaign.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The label scales with its button and is reset to 1 right after drawing, so later text
        // keeps normal size.
        SpriteRenderUtil.setFontScale(buttonCampaign.scale);
        // The label's y is the button's tween base plus 0.048 (0.65 + 0.048 = 0.698). It leaves
        // out the button's offsetX and offsetY.
        SpriteRenderUtil.drawTextCentered(Localization.translate("campaign"), 0.0F, buttonTweenA.getValue() + 0.69799995F,
                1.0F, false);
        SpriteRenderUtil.setFontScale(1.0F);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, buttonMultiplayer.offsetX + 0.0F,
                buttonTweenB.getValue() + 0.8F + buttonMultiplayer.offsetY, buttonMultiplayer.scale * 0.46265063F,
                buttonMultiplayer.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFontScale(buttonMultiplayer.scale);
        SpriteRenderUtil.drawTextCentered(Localization.translate("multiplayer"), 0.0F, buttonTweenB.getValue() + 0.848F,
                1.0F, false);
        SpriteRenderUtil.setFontScale(1.0F);
        // Called last, so whatever it draws lies on top of the logo, icons and buttons.
        drawBars();
    }

    public final void drawMultiplayerMenu(boolean drawBackground) {
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // When the background is drawn here, the dim uses a fixed alpha of 0.6 instead of
        // actionBar.glowAlpha, and the details are again drawn after the dim.
        if (drawBackground) {
            // background: a mirrored piece on each side of the centre piece
            Assets.Sprite background = Assets.Sprite.arrowSprite;
            float size = scale;
            SpriteRenderUtil.drawTile(background, 0.0F - size * 2.0833333F, anchorY, size * -2.0833333F, size);
            Assets.Sprite background1 = Assets.Sprite.arrowSprite;
            float size1 = scale;
            SpriteRenderUtil.drawTile(background1, size1 * 2.0833333F + 0.0F, anchorY, -2.0833333F * size1, size1);
            Assets.Sprite background2 = Assets.Sprite.arrowSprite;
            float y2 = anchorY;
            float size2 = scale;
            SpriteRenderUtil.drawTile(background2, 0.0F, y2, 2.0833333F * size2, size2 * 1.0F);
            FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, 0.6F);
            SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0F, 0.0F, FrontArmiesGame.aspectRatio, 1.0F);
            drawCursor();
            FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
        // The panel and title bar use fixed positions with no tween, so this menu does not slide.
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0.0F, 0.05F, 1.6480687F, 0.9F);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0.0F, 0.0F, 0.675F, 0.135F);
        SpriteRenderUtil.setFont(Assets.titleFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.drawTextCentered(Localization.translate("multiplayer"), 0.0F, 0.048F, 1.0F, false);
        // The back icon sits at the same left-edge anchor and base y of 0.8 as the main menu's
        // primary icon.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384,
                FrontArmiesGame.safeArea.g + 0.07F + primaryButton.offsetX * 1.2F,
                primaryButton.offsetY + 0.8F, primaryButton.scale * 0.155F,
                primaryButton.scale * 0.155F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.labelFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Button base y values step by 0.15 (0.2, 0.35, 0.5, 0.65), the same as the unscaled
        // button height. At scale 1 the four buttons therefore sit one height apart.
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, skirmishButton.offsetX + 0.0F,
                skirmishButton.offsetY + 0.2F, skirmishButton.scale * 0.46265063F,
                skirmishButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFontScale(skirmishButton.scale);
        // As on the main menu, each label sits 0.048 past its button's base y, here 0.2 + 0.048 =
        // 0.248.
        SpriteRenderUtil.drawTextCentered(Localization.translate("skirmish"), 0.0F, 0.248F, 1.0F, false);
        SpriteRenderUtil.setFontScale(1.0F);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, survivalButton.offsetX + 0.0F,
                survivalButton.offsetY + 0.35000002F, survivalButton.scale * 0.46265063F,
                survivalButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFontScale(survivalButton.scale);
        SpriteRenderUtil.drawTextCentered(Localization.translate("survival"), 0.0F, 0.39800003F, 1.0F, false);
        SpriteRenderUtil.setFontScale(1.0F);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, quickGameButton.offsetX + 0.0F,
                quickGameButton.offsetY + 0.5F, quickGameButton.scale * 0.46265063F,
                quickGameButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFontScale(quickGameButton.scale);
        SpriteRenderUtil.drawTextCentered(Localization.translate("quick_game"), 0.0F, 0.548F, 1.0F, false);
        SpriteRenderUtil.setFontScale(1.0F);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, lanButton.offsetX + 0.0F,
                lanButton.offsetY + 0.65000004F, lanButton.scale * 0.46265063F,
                lanButton.scale * 0.15F);
        FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
        SpriteRenderUtil.setFontScale(lanButton.scale);
        SpriteRenderUtil.drawTextCentered(Localization.translate("lan"), 0.0F, 0.698F, 1.0F, false);
        // Ends with font scale 1 but leaves labelFont and buttonFont choices in place. Later text
        // must set its own font.
        SpriteRenderUtil.setFontScale(1.0F);
    }

    /**
     * Draw order matters: each later draw paints over earlier ones, and tint, blend and font stay
     * set until changed.
     */
    public final void draw() {
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Three tiles of width 2.0833 × scale sit side by side at x = −2.0833·scale, 0 and
        // +2.0833·scale. With scale 1 they sit at −2.083, 0 and 2.083. The two outer tiles pass a
        // negative width.
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0.0f - (scale * 2.0833333f), anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0.0f + (2.0833333f * scale), anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0.0f, anchorY, 2.0833333f * scale, scale * 1.0f);
        // A 60% black pixel stretched to aspectRatio × 1 darkens everything drawn before it.
        FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.6f);
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
        // Called after the dim overlay, so the overlay does not cover it, though the panel drawn
        // next can.
        drawCursor();
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0.0f, 0.05f, 1.6480687f, 0.9f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The 2.0 × 0.78 rectangle drawn between these two calls is the mask area used until
        // endStencil.
        SpriteRenderUtil.beginStencilMask();
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, 0.095f, 2.0f, 0.78f);
        SpriteRenderUtil.endStencilMask();
        // The coin block sits 0.2 below the scrolled top and moves with offsetY like the rows.
        float iconY = offsetY + 0.2f;
        FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.21568628f);
        // A translucent black square offset by 0.01 in x and y sits behind the brown square as a
        // drop shadow.
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.01f, (iconY - 0.015f) + 0.01f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(0.3137255f, 0.23921569f, 0.21176471f, 1.0f);
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, iconY - 0.015f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawTile(Assets.Sprite.BUFFER_A, 0.0f, iconY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The OpenGL constants GL_ONE and GL_ONE_MINUS_SRC_ALPHA give premultiplied-alpha blending
        // for the glow layer.
        FrontArmiesGame.batch.setBlendFunction(1, 771);
        SpriteRenderUtil.drawTile(Assets.Sprite.portraitGlow, 0.0f, iconY, 0.45f, 0.45f);
        // Restores the usual GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA blending; without it every
        // later sprite would blend as premultiplied.
        FrontArmiesGame.batch.setBlendFunction(770, 771);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1536_0, 0.0f, iconY, 0.45f, 0.45f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 0.685f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 0.685f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 0.7f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 0.67f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("map"), -0.165f, offsetY + 0.733f, 1.0f, false);
        // Rows sit 0.14 apart in y, with arrows at +0.015, value box at +0.03 and text at +0.063
        // from each label box.
        SpriteRenderUtil.drawTextCentered("#" + String.valueOf(skirmishMap + 1), 0.165f, 0.733f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 0.825f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 0.825f + offsetY, 0.13f, 0.13f);
        // Tints the colour box with the selected faction's colour.
        FrontArmiesGame.batch.setColor(Army.getFactionColor(Army.Faction.values()[colorIndex]));
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 0.84f, 0.3908397f, 0.1f);
        // Resets the tint so the following label box is not drawn in the faction colour.
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 0.81f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.165f, offsetY + 0.87299997f, 1.0f, false);
        SpriteRenderUtil.setFont(Assets.titleFont);
        // The faction name uses the title font in the faction colour, then the font and colour go
        // back to white body text.
        Color colorOf = Army.getFactionColor(Army.Faction.values()[colorIndex]);
        SpriteRenderUtil.setFontColor(colorOf.r, colorOf.g, colorOf.b, 1.0f);
        SpriteRenderUtil.drawTextCentered(Army.nameOf(Army.Faction.values()[colorIndex]), 0.19500001f, offsetY + 0.86499995f, 1.0f, false);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 0.965f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 0.965f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 0.97999996f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 0.95f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("money"), -0.165f, offsetY + 1.013f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(skirmishMoney), 0.165f, 1.013f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 1.105f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 1.105f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.12f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.09f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("enemy_count"), -0.165f, offsetY + 1.153f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(skirmishEnemyCount), 0.165f, 1.153f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 1.245f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 1.245f + offsetY, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.26f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.23f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("unit_count"), -0.165f, offsetY + 1.293f, 1.0f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(skirmishUnitCount), 0.165f, 1.293f + offsetY, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.4f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.37f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("bases"), -0.165f, offsetY + 1.433f, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.165f, offsetY + 1.403f, 0.09f, 0.09f);
        // Each checkbox frame is always drawn; the tick on top is drawn only when its flag is
        // true.
        if (skirmishBases) {
            SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.165f, offsetY + 1.403f, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.54f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.51f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("crates"), -0.165f, offsetY + 1.573f, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.165f, offsetY + 1.543f, 0.09f, 0.09f);
        if (skirmishCrates) {
            SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.165f, offsetY + 1.543f, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.68f, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.65f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("teams"), -0.165f, offsetY + 1.7129999f, 1.0f, false);
        SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.165f, offsetY + 1.683f, 0.09f, 0.09f);
        if (skirmishTeams) {
            SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.165f, offsetY + 1.683f, 0.09f, 0.09f);
        }
        // Player row first, then one row per enemy; none of these rows exist when the teams box is
        // unticked.
        if (skirmishTeams) {
            SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, offsetY + 1.805f, 0.13f, 0.13f);
            SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, 1.805f + offsetY, 0.13f, 0.13f);
            SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, offsetY + 1.8199999f, 0.3908397f, 0.1f);
            // Start y of the player row; each enemy row adds 0.14 before drawing.
            float rowY = 1.79f;
            SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + 1.79f, 0.44651166f, 0.15f);
            SpriteRenderUtil.setFont(Assets.titleFont);
            Color colorOf2 = Army.getFactionColor(Army.Faction.values()[colorIndex]);
            SpriteRenderUtil.setFontColor(colorOf2.r, colorOf2.g, colorOf2.b, 1.0f);
            SpriteRenderUtil.drawTextCentered(Army.nameOf(Army.Faction.values()[colorIndex]), -0.165f, offsetY + 1.8529999f, 1.0f, false);
            SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.setFont(Assets.bodyFont);
            SpriteRenderUtil.drawTextCentered(getTeamName(player1TeamGroup), 0.19500001f, 1.8529999f + offsetY, 1.0f, false);
            // One row per enemy; the first three enemies have their own team fields.
            int i = 0;
            // With skirmishEnemyCount 0 or less no enemy rows are drawn.
            while (i < skirmishEnemyCount) {
                rowY += 0.14f;
                // For i = 0, 1, 2, 3 this picks player2TeamGroup, player3TeamGroup, player4TeamGroup, player4TeamGroup.
                int enemyTeam = i == 0 ? player2TeamGroup : i == 1 ? player3TeamGroup : player4TeamGroup;
                float arrowY = rowY + 0.015f;
                SpriteRenderUtil.drawTile(Assets.Sprite.arrowLeft, -0.43f, arrowY + offsetY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Assets.Sprite.arrowRight, 0.43f, arrowY + offsetY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.165f, 0.03f + rowY + offsetY, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.165f, offsetY + rowY, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String label = Localization.translate("enemy");
                // Incremented before building the label, so rows read "#1", "#2" and so on.
                i++;
                String text = label + " #" + String.valueOf(i);
                // For the first enemy row rowY is 1.93, so textY is 1.993.
                float textY = 0.033f + rowY + 0.03f;
                SpriteRenderUtil.drawTextCentered(text, -0.165f, offsetY + textY, 1.0f, false);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(enemyTeam), 0.19500001f, textY + offsetY, 1.0f, false);
            }
        }
        // Everything after this is drawn without the mask and does not move with offsetY.
        SpriteRenderUtil.endStencil();
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_768_768, 0.6f, 0.12f, 0.032336954f, 0.7f);
        // The thumb is the only part of the scroll bar that moves; the track is fixed at y 0.12
        // with height 0.7.
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_793_768, 0.6f, baseY + 0.1f, 0.12f, 0.12f);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0.0f, 0.0f, 0.675f, 0.135f);
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("skirmish"), 0.0f, 0.048f, 1.0f, false);
        // A 0.6 gray tint marks the button as disabled; full white otherwise.
        if (skirmishDisabled) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
        } else {
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, 0.0f, 0.8f, 0.46265063f, 0.15f);
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
        // The caption uses the font colour, not the batch tint, so it stays white either way.
        SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0.0f, 0.848f, 1.0f, false);
        if (startDisabled) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
        } else {
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        // Its x comes from FrontArmiesGame.safeArea.g plus 0.07.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384, FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
        // Clears the gray tint so later draws outside this method are not darkened.
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    public final void drawMenu() {
        // Arrows around the anchor
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0.0f - scale * 2.0833333f, anchorY, scale * -2.0833333f, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, scale * 2.0833333f + 0.0f, anchorY, -2.0833333f * scale, scale);
        SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0, anchorY, 2.0833333f * scale, scale * 1.0f);

        // The overlay is drawn after the arrows, so they are dimmed to 40%. Everything drawn after
        // it stays at full brightness.
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio, 1);

        // Draw the cursor
        drawCursor();


        // Draw logo

        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0, 0.05f, 1.6480687f,  0.9f);

        // Draw header panel
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0, 0, 0.675f, 0.135f);
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTextCentered(Localization.translate("survival"), 0, 0.048f, 1.0f, false);

        // Pressed buttons are drawn darker
        if (buttonCVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }

        
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, 0, 0.8f, 0.46265063f,  0.15f);

        
        // The batch colour persists between draws, so the grey tint is reset here before it can
        // spill onto the text.
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.setFont(Assets.smallCaptionFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0, 0.848f, 1.0f, false);

        
        if (buttonBVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }

        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384, FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);

        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        
        // The swatch takes the faction colour picked by cycleStep, and white is restored right
        // after.
        FrontArmiesGame.batch.setColor(Army.getFactionColor(Army.Faction.values()[cycleStep]));
        SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.23f, 0.157f, 0.3908397f, 0.1f);
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);

        if (buttonAVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
        } else {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
        SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.1f, 0.127f, 0.44651166f,  0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.1f, 0.19f, 1.0f, false);
        
        
        SpriteRenderUtil.setFont(Assets.labelFont);
        SpriteRenderUtil.setFontColor(1, 1, 1, 1);
        // The x position follows the screen shape. With halfWidth 960 and height 1080, the label
        // starts at 0.889 − 0.45 ≈ 0.439.
        SpriteRenderUtil.drawTextRight(Localization.translate("waves_survived_in_a_row"), FrontArmiesGame.halfWidth / FrontArmiesGame.height + -0.45f, 0.39f, 1.0f, false);
        SpriteRenderUtil.drawTextRight(String.valueOf(statsWavesSurvived), FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.4f, 0.39f, 1.0f, false);
    }

    // Draws the LAN lobby setup screen.
    public final void drawHud() {
        // Starts from a white font and an untinted batch, because both keep whatever the previous
        // drawing left.
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The two side tiles pass a negative width, and the top tile a positive one. All three
        // share anchorY and scale with scale.
        SpriteRenderUtil.drawTile(Sprite.arrowSprite, 0f - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale); // left border
        SpriteRenderUtil.drawTile(Sprite.arrowSprite, 2.0833333f * scale + 0f, anchorY, -2.0833333f * scale, scale); // right border
        SpriteRenderUtil.drawTile(Sprite.arrowSprite, 0f, anchorY, 2.0833333f * scale, scale * 1f);
        // A 60% black panel across the full aspect width darkens everything drawn before it.
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
        SpriteRenderUtil.drawTile(Sprite.barTrack, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        // The cursor is drawn after the dimming panel and before the backdrop, so it sits between
        // those two layers.
        drawCursor();
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.MENU_0_0, 0f, 0.05f, 1.6480687f, 0.9f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);

        // Stencil mask clipping the scrollable settings list.
        SpriteRenderUtil.beginStencilMask();
        // This panel only writes the clip region, spanning y 0.095 with height 0.78. Rows drawn
        // before the stencil ends show only inside it.
        SpriteRenderUtil.drawTile(Sprite.barTrack, 0f, 0.095f, 2f, 0.78f);
        SpriteRenderUtil.endStencilMask();

        // Player slots.
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        // Each player row has a value plate at x 0.165 and a label plate at x -0.165 that sits
        // 0.03 higher. The label text goes at label y + 0.063. The rows are 0.14 apart: 0.17,
        // 0.31, 0.45 and 0.59.
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.17f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 0.14f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #1", -0.165f, 0.20300001f + fadeAlpha, 1f, false);
        // The size check guards get(0). The slot's factionIndex must also be a valid Faction
        // ordinal.
        if (MultiplayerLobby.slots.size() > 0) {
            Color cc = Army.getFactionColor(Army.Faction.values()[MultiplayerLobby.slots.get(0).kind]);
            // Names use the title font in their faction colour. The next row switches back to the
            // white body font.
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(0).label, 0.19500001f, fadeAlpha + 0.19500001f, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.31f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.28f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #2", -0.165f, 0.343f + fadeAlpha, 1f, false);
        if (MultiplayerLobby.slots.size() > 1) {
            Color cc = Army.getFactionColor(Army.Faction.values()[MultiplayerLobby.slots.get(1).kind]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(1).label, 0.19500001f, 0.335f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.45000002f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.42000002f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #3", -0.165f, fadeAlpha + 0.483f, 1f, false);
        if (MultiplayerLobby.slots.size() > 2) {
            Color cc = Army.getFactionColor(Army.Faction.values()[MultiplayerLobby.slots.get(2).kind]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(2).label, 0.19500001f, 0.47500002f + fadeAlpha, 1f, false);
        } else if (MultiplayerLobby.slots.size() == 2 && armCount >= 1) {
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("enemy") + " #1", 0.165f, 0.483f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 0.59f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 0.56f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("player") + " #4", -0.165f, fadeAlpha + 0.62299997f, 1f, false);
        if (MultiplayerLobby.slots.size() > 3) {
            Color cc = Army.getFactionColor(Army.Faction.values()[MultiplayerLobby.slots.get(3).kind]);
            SpriteRenderUtil.setFont(Assets.titleFont);
            SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
            SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(3).label, 0.19500001f, 0.61499995f + fadeAlpha, 1f, false);
        } else if (MultiplayerLobby.slots.size() == 2 && armCount == 2) {
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("enemy") + " #2", 0.165f, 0.62299997f + fadeAlpha, 1f, false);
        }
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);

        // Portrait with shadow, backing, glow and frame.
        float portraitCenterY = fadeAlpha + 0.76f;
        FrontArmiesGame.batch.setColor(0, 0, 0, 0.21568628f);
        SpriteRenderUtil.drawTile(Sprite.barTrack, 0.01f, portraitCenterY - 0.015f + 0.01f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(0.3137255f, 0.23921569f, 0.21176471f, 1f);
        SpriteRenderUtil.drawTile(Sprite.barTrack, 0.0f, portraitCenterY - 0.015f, 0.48f, 0.48f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.BUFFER_A, 0f, portraitCenterY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The glow is drawn with premultiplied-alpha blending. The next call restores standard
        // alpha blending; without that, the frame and every later sprite would keep the glow's
        // mode.
        FrontArmiesGame.batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        SpriteRenderUtil.drawTile(Sprite.portraitGlow, 0f, portraitCenterY, 0.45f, 0.45f);
        FrontArmiesGame.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        SpriteRenderUtil.drawTile(Sprite.MENU2_1536_0, 0f, portraitCenterY, 0.45f, 0.45f);

        // Map selector.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.245f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.245f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.26f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 1.23f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("map"), -0.165f, fadeAlpha + 1.293f, 1f, false);
        // A mapIndex of 0 is shown as "#1".
        SpriteRenderUtil.drawTextCentered("#" + String.valueOf(mapIndex + 1), 0.165f, 1.293f + fadeAlpha, 1f, false);

        // Colour selector with the faction colour swatch and name.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.385f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.385f + fadeAlpha, 0.13f, 0.13f);
        // The swatch takes the faction tint. The batch is reset right after so the label plate is
        // drawn untinted.
        FrontArmiesGame.batch.setColor(Army.getFactionColor(Faction.values()[lanColor]));
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.4f + fadeAlpha, 0.3908397f, 0.1f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.37f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("color"), -0.165f, 1.433f + fadeAlpha, 1f, false);
        SpriteRenderUtil.setFont(Assets.titleFont);
        // The same faction colour is fetched again to colour the faction name text.
        Color cc = Army.getFactionColor(Faction.values()[lanColor]);
        SpriteRenderUtil.setFontColor(cc.r, cc.g, cc.b, 1f);
        SpriteRenderUtil.drawTextCentered(Army.nameOf(Faction.values()[lanColor]), 0.19500001f, 1.425f + fadeAlpha, 1f, false);

        // Money stepper.
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.525f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.525f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.54f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.51f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("money"), -0.165f, fadeAlpha + 1.573f, 1f, false);
        // The stepper rows show their raw field values with no formatting.
        SpriteRenderUtil.drawTextCentered(String.valueOf(bonusValue), 0.165f, 1.573f + fadeAlpha, 1f, false);

        // Enemy count stepper.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.665f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.665f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.68f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.65f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("enemy_count"), -0.165f, fadeAlpha + 1.7129999f, 1f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(armCount), 0.165f, 1.7129999f + fadeAlpha, 1f, false);

        // Unit count stepper.
        SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 1.805f, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 1.805f + fadeAlpha, 0.13f, 0.13f);
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.8199999f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.79f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("unit_count"), -0.165f, fadeAlpha + 1.8529999f, 1f, false);
        SpriteRenderUtil.drawTextCentered(String.valueOf(levelCount), 0.165f, 1.8529999f + fadeAlpha, 1f, false);

        // Checkbox options: bases, crates, teams.
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 1.9599999f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 1.93f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("bases"), -0.165f, 1.9929999f + fadeAlpha, 1f, false);
        // The empty box is always drawn, and the checkmark is layered over it only when the flag
        // is set. The crates and teams rows do the same.
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 1.9629999f, 0.09f, 0.09f);
        if (basesEnabled) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 1.9629999f + fadeAlpha, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.1f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, 2.07f + fadeAlpha, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("crates"), -0.165f, 2.133f + fadeAlpha, 1f, false);
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 2.103f, 0.09f, 0.09f);
        if (cratesEnabled) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 2.103f + fadeAlpha, 0.09f, 0.09f);
        }
        SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.24f + fadeAlpha, 0.3908397f, 0.1f);
        SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 2.21f, 0.44651166f, 0.15f);
        SpriteRenderUtil.drawTextCentered(Localization.translate("teams"), -0.165f, 2.273f + fadeAlpha, 1f, false);
        SpriteRenderUtil.drawTile(Sprite.checkboxOff, 0.165f, fadeAlpha + 2.243f, 0.09f, 0.09f);
        if (hasPages) {
            SpriteRenderUtil.drawTile(Sprite.checkboxOn, 0.165f, 2.243f + fadeAlpha, 0.09f, 0.09f);
        }
        // Team rows exist only while the teams checkbox is ticked.
        if (hasPages) {

            // Team selector per slot; rows stack downward from the teams checkbox.
            float teamAreUsed = 2.21f;
            if (MultiplayerLobby.slots.size() > 0) {
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + 2.3650002f, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, 2.3650002f + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, 2.38f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + 2.3500001f, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                Color zz = Army.getFactionColor(Faction.values()[MultiplayerLobby.slots.get(0).kind]);
                SpriteRenderUtil.setFontColor(zz.r, zz.g, zz.b, 1f);
                SpriteRenderUtil.drawTextCentered(MultiplayerLobby.slots.get(0).label, -0.165f, fadeAlpha + 2.413f, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                // getTeamName gets rankLevel to label slot one's team.
                SpriteRenderUtil.drawTextCentered(getTeamName(rankLevel), 0.19500001f, 2.413f + fadeAlpha, 1f, false);
                teamAreUsed = 2.3500001f;
            }
            if (MultiplayerLobby.slots.size() > 1) {
                // Each later row derives its positions from the row y: arrows at +0.015, the value
                // plate at +0.03, and text at +0.063. For the row at 2.49 that gives arrows at
                // 2.505 and text at 2.553.
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                Color zz = Army.getFactionColor(Faction.values()[MultiplayerLobby.slots.get(1).kind]);
                SpriteRenderUtil.setFontColor(zz.r, zz.g, zz.b, 1f);
                String name = MultiplayerLobby.slots.get(1).label;
                float textY = 0.033f + teamAreUsed + 0.03f;
                SpriteRenderUtil.drawTextCentered(name, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankBonus), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
            // The third team row appears when a third player exists, or when two players are
            // joined by at least one enemy. With two players its label becomes "enemy #1" in
            // white.
            if (MultiplayerLobby.slots.size() > 2 || (MultiplayerLobby.slots.size() > 1 && armCount >= 1)) {
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String txt;
                if (MultiplayerLobby.slots.size() >= 3) {
                    Color z = Army.getFactionColor(Faction.values()[MultiplayerLobby.slots.get(2).kind]);
                    SpriteRenderUtil.setFontColor(z.r, z.g, z.b, 1f);
                    txt = MultiplayerLobby.slots.get(2).label;
                } else if (MultiplayerLobby.slots.size() == 2 && armCount >= 1) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    txt = Localization.translate("enemy") + " #1";
                } else {
                    txt = "";
                }
                float textY = 0.033f + teamAreUsed + 0.03f;
                SpriteRenderUtil.drawTextCentered(txt, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankStreak), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
            // The fourth team row appears with four players, three players plus one enemy, or two
            // players plus two enemies. The label follows those cases in order: the fourth
            // player's name, "enemy #1", or "enemy #2".
            if (MultiplayerLobby.slots.size() == 4 || (MultiplayerLobby.slots.size() == 3 && armCount == 1) || (MultiplayerLobby.slots.size() == 2 && armCount == 2)) {
                teamAreUsed += 0.14f;
                float arrowY = 0.015f + teamAreUsed;
                SpriteRenderUtil.drawTile(Sprite.arrowLeft, -0.43f, fadeAlpha + arrowY, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.arrowRight, 0.43f, arrowY + fadeAlpha, 0.13f, 0.13f);
                SpriteRenderUtil.drawTile(Sprite.valuePlate, 0.165f, teamAreUsed + 0.03f + fadeAlpha, 0.3908397f, 0.1f);
                SpriteRenderUtil.drawTile(Sprite.labelPlate, -0.165f, fadeAlpha + teamAreUsed, 0.44651166f, 0.15f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                String gg="";
                if (MultiplayerLobby.slots.size() >= 4) {
                    Color r = Army.getFactionColor(Faction.values()[MultiplayerLobby.slots.get(3).kind]);
                    SpriteRenderUtil.setFontColor(r.r, r.g, r.b, 1f);
                    gg = MultiplayerLobby.slots.get(3).label;
                } else if (MultiplayerLobby.slots.size() == 3 && armCount == 1) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    gg = Localization.translate("enemy") + " #1";
                } else if (MultiplayerLobby.slots.size() == 2 && armCount == 2) {
                    SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                    String gd = Localization.translate("enemy");
                    gg = gd + " #2";
                }
                float textY = teamAreUsed + 0.033f + 0.03f;
                SpriteRenderUtil.drawTextCentered(gg, -0.165f, fadeAlpha + textY, 1f, false);
                SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.drawTextCentered(getTeamName(rankTier), 0.19500001f, textY + fadeAlpha, 1f, false);
            }
        }

        // Ends the stencil mask by restoring the normal rendering mode.
        SpriteRenderUtil.endStencil();

        // Scroll bar and title bar.
        SpriteRenderUtil.drawTile(Sprite.MENU_768_768, 0.6f, 0.12f, 0.032336954f, 0.7f);
        // The thumb is drawn at x 0.6 over the footer banner tile. Its y follows fadeTarget, not
        // fadeAlpha.
        SpriteRenderUtil.drawTile(Sprite.MENU_793_768, 0.6f, fadeTarget + 0.1f, 0.12f, 0.12f);
        SpriteRenderUtil.drawTile(Sprite.MENU_1408_896, 0f, 0f, 0.675f, 0.135f);

        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
        // The header font draws the localized "lan" title.
        SpriteRenderUtil.drawTextCentered(Localization.translate("lan"), 0f, 0.048f, 1f, false);

        // Start button, shown only when the game can be started; pressed buttons are dimmed.
        if (!MultiplayerLobby.awaitingJoin && MultiplayerLobby.hasDistinctFactions()) {
            // The pressed state shows as a grey tint. The reset at the next white setColor keeps
            // the caption and later sprites from picking it up.
            if (buttonDVisible) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1f);
            } else {
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            }
            SpriteRenderUtil.drawTile(Sprite.MENU2_896_1408, 0f, 0.8f, 0.46265063f, 0.15f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.setFont(Assets.smallCaptionFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0f, 0.848f, 1f, false);
        }
        if (buttonEVisible) {
            FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        }
        // The icon is drawn left-anchored at the saved iconX plus 0.07, and is dimmed by
        // buttonEVisible.
        SpriteRenderUtil.drawTileLeft(Sprite.MENU_1792_384, FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

        // Overlay while searching for other players.
        if (MultiplayerLobby.awaitingJoin) {
            FrontArmiesGame.batch.setColor(0, 0, 0, 0.7f);
            SpriteRenderUtil.drawTile(Sprite.barTrack, 0f, 0.3f, 2.5f, 0.4f);
            SpriteRenderUtil.setFont(Assets.labelFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            String lk= "";
            // Adds one " ." per spinnerFrame, so 3 gives " . . ." and 0 or less adds nothing.
            for (int i = 0; i < MultiplayerLobby.spinnerFrame; i++) {
                lk += " .";
            }
            SpriteRenderUtil.drawTextRight(Localization.translate("looking_for_other_players") + lk, 0.2f, 0.34f, 1f, false);
            // The spinner is tinted with the first faction's colour, and its x is taken from
            // MultiplayerLobby.spinnerAngle.
            Color c = Army.getFactionColor(Army.Faction.values()[0]);
            FrontArmiesGame.batch.setColor(c.r, c.g, c.b, 1f);
            SpriteRenderUtil.drawTile(Sprite.MENU_2016_1504, MultiplayerLobby.spinnerAngle, 0.46f, 0.12f, 0.12f);
        }
    }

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
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0 - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			// Side ornaments sit symmetrically at x = ±2.0833333 × scale, so a scale of 0.5 puts
			// them at ±1.0417, while the third is centred at x = 0.
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0 + 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0, anchorY, 2.0833333f * scale, 1f * scale);
			// Menu transparent
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
			// The overlay is aspectRatio wide and 1 high, so it spans the whole view; it is drawn
			// before the panel, so the panel itself is not dimmed.
			SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio, 1f);
			// Render cursor
			drawCursor();
			// White is restored so the panel and later sprites don't take on the overlay's black
			// tint.
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		// Menu background frame
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0, 0.05f, 1.6480687f, 0.9f);	 
		// Title
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0, 0, 0.675f, 0.135f);
		SpriteRenderUtil.setFont(Assets.headerFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		SpriteRenderUtil.drawTextCentered(Localization.translate("statistics"), 0, 0.048f, 1f, false);
		// Boutons
		SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384, FrontArmiesGame.safeArea.g + 0.07f + 1.2f * primaryButton.offsetX, 0.8f + primaryButton.offsetY, 0.155f * primaryButton.scale, 0.155f * primaryButton.scale);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);		
		// Statistics
		SpriteRenderUtil.setFont(Assets.labelFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		// Labels and values are two multi-line strings that start at the same y of
		// 0.19; the double line breaks group the stats in pairs and must match in both strings, or
		// values drift away from their labels.
		SpriteRenderUtil.drawTextRight(Localization.translate("wins") + "\n" + Localization.translate("failures") + "\n\n" +
				Localization.translate("units_destroyed") + "\n" + Localization.translate("units_lost") + "\n\n" +
				Localization.translate("structures_destroyed") + "\n" + Localization.translate("structures_lost") + "\n\n" +
				Localization.translate("waves_survived_in_a_row") + "\n", (FrontArmiesGame.halfWidth / FrontArmiesGame.height) + -0.45f, 0.19f, 1f, false);
		// The value column starts 0.85 right of the label column: if halfWidth/height
		// is 0.8, labels start at 0.35 and values at 1.2.
		SpriteRenderUtil.drawTextRight(String.valueOf(statsWins) + "\n" +
				String.valueOf(failures) + "\n\n" +
				String.valueOf(statsUnitsDestroyed) + "\n" +
				String.valueOf(statsUnitsLost) + "\n\n" +
				String.valueOf(statsStructuresDestroyed) + "\n" +
				String.valueOf(statsStructuresLost) + "\n\n" +
				String.valueOf(statsWavesSurvived) + "\n", (FrontArmiesGame.halfWidth / FrontArmiesGame.height) + 0.4f, 0.19f, 1f, false);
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
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0 - 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0 + 2.0833333f * scale, anchorY, -2.0833333f * scale, scale);
			SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0, anchorY, 2.0833333f * scale, 1f * scale);
		}
		// Background image
		if (drawBackground) {
			FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
			SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio, 1f);
			drawCursor();
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		// Menu background frame
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0, 0.05f, 1.6480687f, 0.9f);	 			
		// Title
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0, 0, 0.675f, 0.135f);
		SpriteRenderUtil.setFont(Assets.headerFont);
		SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
		SpriteRenderUtil.drawTextCentered(Localization.translate("settings"), 0, 0.048f, 1f, false);
		// Boutons
		SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384, FrontArmiesGame.safeArea.g + 0.07f + 1.2f * primaryButton.offsetX, 0.8f + primaryButton.offsetY, 0.155f * primaryButton.scale, 0.155f * primaryButton.scale);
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
		SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.2f, 0.157f, 0.3908397f, 0.1f);
		if (hoverPlay) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.13f, 0.127f, 0.44651166f, 0.15f);
		// The about and privacy buttons are each built from a left arrow, a right arrow and a
		// centre piece; aboutDisabled greys the first button and hoverPrivacy the second.
		if (!backPending) {
			if (aboutDisabled) {
				FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
			}
			else {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			}
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1287_594, -0.31f, 0.75499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1543_594, 0.31f, 0.75499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1536_594, 0f, 0.75499994f, 0.39613634f, 0.12f);
			if (hoverPrivacy) {
				FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
			}
			else {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			}
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1287_594, -0.31f, 0.62499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1543_594, 0.31f, 0.62499994f, 0.22636363f, 0.12f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1536_594, 0f, 0.62499994f, 0.39613634f, 0.12f);
		}
		if (hoverTap26) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.2f, 0.26700002f, 0.3908397f, 0.1f);
		// White is forced before the checkbox, so a hovered row never greys its box or its check
		// mark.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.215f, 0.26999998f, 0.09f, 0.09f);
		if (musicOn) {
			SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.215f, 0.26999998f, 0.09f, 0.09f);
		}
		if (hoverTap26) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.13f, 0.237f, 0.44651166f, 0.15f);
		if (hoverTap37) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.2f, 0.377f, 0.3908397f, 0.1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.215f, 0.38f, 0.09f, 0.09f);
		if (hasNewBonus) {
			SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.215f, 0.38f, 0.09f, 0.09f);
		}
		if (hoverTap37) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.13f, 0.347f, 0.44651166f, 0.15f);
		if (hoverTap48) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.valuePlate, 0.2f, 0.487f, 0.3908397f, 0.1f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, 0.215f, 0.48999998f, 0.09f, 0.09f);
		if (commanderOpen) {
			SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn, 0.215f, 0.48999998f, 0.09f, 0.09f);
		}
		if (hoverTap48) {
			FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
		}
		else {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		}
		SpriteRenderUtil.drawTile(Assets.Sprite.labelPlate, -0.13f, 0.457f, 0.44651166f, 0.15f);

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
		SpriteRenderUtil.drawTileRotated(Localization.getLanguage(), 0.41f, 0.17f, 0.09142857f, 0.06f, -20, 0f, 0f);
		// White is restored last, so whatever draws after this method starts untinted.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTileRotated(Localization.getLanguage(), 0.4f, 0.16f, 0.09142857f, 0.06f, -20, 0f, 0f);

	}

	/**
	 * Draws the about screen. The ornaments go down first, then a darkening layer, then the
	 * banner, the masked credits, the cursor, the buttons and the header.
	 */
	public final void drawAboutPanel() {
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// The two side copies sit one ornament width to either side of the centre and have a
		// negative width.
		SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0 - this.scale * 2.0833333f, this.anchorY,
				this.scale * -2.0833333f, this.scale);
		SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, this.scale * 2.0833333f + 0, this.anchorY,
				-2.0833333f * this.scale, this.scale);
		SpriteRenderUtil.drawTile(Assets.Sprite.arrowSprite, 0, this.anchorY,
				2.0833333f * this.scale, 1.0f * this.scale);
		// Covers the ornaments and the background with 60% black.
		FrontArmiesGame.batch.setColor(0, 0, 0, 0.6f);
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		drawCursor();
		// Resets the tint to white so the banner isn't drawn in the translucent black.
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_0, 0, 0.05f, 1.6480687f,
				0.9f);
		// The rectangle drawn inside this begin/end pair becomes the mask. The tiles and text up
		// to endStencil are drawn inside the stencil section.
		SpriteRenderUtil.beginStencilMask();
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0.095f,
				2.0f, 0.78f);
		SpriteRenderUtil.endStencilMask();
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1281_0, 0, this.offsetY2 - 0.2f,
				0.5086093f,
				0.2f);
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1669_1477, 0, this.offsetY2 + 0.15f,
				0.42000002f,
				0.1f);
		SpriteRenderUtil.drawTextCentered(this.creditsText, 0,
				this.offsetY2 + 0.37f, 1, false);
		SpriteRenderUtil.endStencil();
		// cursor
		SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384,
				FrontArmiesGame.safeArea.g + 0.07f + this.primaryButton.offsetX * 1.2f,
				this.primaryButton.offsetY + 0.8f,
				this.primaryButton.scale * 0.155f,
				this.primaryButton.scale * 0.155f);
		// buttons, labels
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.setFont(Assets.labelFont);
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_768_768, 0.6f,
				0.12f, 0.032336954f,
				0.7f);
		// The badge follows the back button's offsets and scales with it. With scale 1 it is 0.12
		// wide.
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_793_768,
				this.backButton.offsetX + 0.6f,
				this.baseY2 + 0.1f
						+ this.backButton.offsetY,
				this.backButton.scale * 0.12f,
				this.backButton.scale * 0.12f);
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1408_896, 0, 0,
				0.675f, 0.135f);
		SpriteRenderUtil.setFont(Assets.headerFont);
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		SpriteRenderUtil.drawTextCentered(Localization.translate("about"), 0,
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
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// draw top bars and bottom bars
		FrontArmiesGame.batch.setColor(166.0f / 255.0f, 197.0f / 255.0f, 60.0f / 255.0f,
				1);
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio,
				1);
		drawCursor();
		// levels bar
		float w = 0.3f * (itemCount - 1);
		// Markers are 0.3 apart, so w spans first to last marker centre and offX is the first
		// marker's x. With itemCount 4, currentMission 1 and hintTimer 0, this gives w = 0.9 and
		// offX = −0.3, so the bar runs from −0.3 to 0.6.
		float offX = this.hintTimer - this.currentMission * 0.3f;
		FrontArmiesGame.batch.setColor(0, 0, 0, 1.0f / 3.0f);
		// A translucent black copy 0.01 higher acts as the bar's shadow.
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, offX + w / 2.0f, 0.53f,
				w, 0.035f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, offX + w / 2.0f, 0.52f,
				w, 0.035f);
		// levels
		SpriteRenderUtil.setFont(Assets.titleFont);
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		SpriteRenderUtil.setFontScale(1.0f);
		// Starting at i = −currentMission puts mission index k = currentMission + i at hintTimer +
		// 0.3·i, so mission 0 is first and the current mission sits at hintTimer.
		for (int i = -this.currentMission; i < -this.currentMission
				+ itemCount; i++) {
			FrontArmiesGame.batch.setColor(1, 1, 1, 1);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1024_256,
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
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1280_256,
					this.hintTimer + 0.3f * i, 0.47f, 0.15f, 0.15f);
			// Only red markers get three ticks, at −0.07, 0 and +0.07, with the middle one set
			// 0.03 lower.
			if ((i - this.maxMissionIndex) < (-this.currentMission + 1)) {
				FrontArmiesGame.batch.setColor(1, 1, 1, 1);
				SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn,
						this.hintTimer + 0.3f * i - 0.07f, 0.42f,
						0.08f, 0.08f);
				SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn,
						this.hintTimer + 0.3f * i, 0.39f, 0.08f, 0.08f);
				SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOn,
						this.hintTimer + 0.3f * i + 0.07f, 0.42f, 0.08f,
						0.08f);
			}
			// Labels are one-based: index k shows k + 1.
			SpriteRenderUtil.drawTextCentered(String.valueOf(this.currentMission + i + 1),
					this.hintTimer + 0.3f * i, 0.6f, 1, false);
		}
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		// path
		for (int m = 0; m < 5; m++) {
			// Every piece is placed relative to the first marker's x, so the scenery scrolls with
			// the markers. Each of the five groups repeats 1.0 further right.
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1921_257,
					this.hintTimer - this.currentMission * 0.3f + 0.12f + 1.0f
							* m,
					0.2f, 0.15f, 0.15f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1921_385,
					this.hintTimer - this.currentMission * 0.3f - 0.2f + 1.0f
							* m,
					0.1f, 0.15f, 0.15f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1921_385,
					this.hintTimer - this.currentMission * 0.3f + 0.17f + 1.0f
							* m,
					0.65f, 0.15f, 0.15f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1793_257,
					this.hintTimer - this.currentMission * 0.3f + 0.3f + 1.0f
							* m,
					0.1f, 0.15f, 0.3f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1793_257,
					this.hintTimer - this.currentMission * 0.3f - 0.3f + 1.0f
							* m,
					0.6f, 0.15f, 0.3f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1793_257,
					this.hintTimer - this.currentMission * 0.3f + 0.6f + 1.0f
							* m,
					0.1f, 0.15f, 0.3f);
			SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1793_257,
					this.hintTimer - this.currentMission * 0.3f + 0.5f + 1.0f
							* m,
					0.6f, 0.15f, 0.3f);
			// The extra top peg is drawn only when GameUtils.isEven(m) holds.
			if (GameUtils.isEven(m)) {
				SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1921_257,
						this.hintTimer - this.currentMission * 0.3f + 0.3f + 1.0f
								* m,
						0.7f, 0.15f, 0.15f);
			}
		}
		// campaign
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1536_256, 0,
				this.hintAlpha + 0.4f + this.campaignProgress / 700.0f,
				0.15f * (100 - this.campaignProgress) / 100.0f,
				0.15f * (100 - this.campaignProgress) / 100.0f);
		// play
		SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, this.playButton.offsetX + 0,
				this.playButton.offsetY + 0.8f,
				this.playButton.scale * 0.46265063f,
				this.playButton.scale * 0.15f);
		// labels
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.setFont(Assets.smallCaptionFont);
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		// The start label grows and shrinks with the play button.
		SpriteRenderUtil.setFontScale(this.playButton.scale);
		SpriteRenderUtil.drawTextCentered(Localization.translate("start"), 0,
				0.848f, 1,
				false);
		// Resets the scale so the cursor and campaign name aren't drawn at the button's scale.
		SpriteRenderUtil.setFontScale(1.0f);
		SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU_1792_384,
				FrontArmiesGame.safeArea.g + 0.07f + this.primaryButton.offsetX * 1.2f,
				this.primaryButton.offsetY + 0.8f,
				this.primaryButton.scale * 0.155f,
				this.primaryButton.scale * 0.155f);
		FrontArmiesGame.batch.setColor(1, 1, 1, 1);
		SpriteRenderUtil.setFont(Assets.titleFont);
		SpriteRenderUtil.setFontColor(1, 1, 1,
				1);
		SpriteRenderUtil.drawTextCentered(this.campaignName, 0,
				0.1f, 1, false);
		// fade to black once the campaign progress passes 70
		if (this.campaignProgress > 70) {
			// Opacity begins at 0.2 at progress 71, reaches 0.5 at 80 and is capped at 1 from 95
			// on.
			float opacity = (this.campaignProgress - 65) / 30.0f;
			opacity = opacity > 1.0f ? 1.0f : opacity;
			FrontArmiesGame.batch.setColor(0, 0, 0, opacity);
			SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0, 0, FrontArmiesGame.aspectRatio,
					1);
		}
		// Called last, after the fade layer.
		drawBars();
	}

        /**
         * Draws the pause menu: a dimmed backdrop, a panel with the continue,
         * settings and exit buttons or the exit confirmation, the waves survived
         * or the army scores, a summary line and the logo.
         */
        public final void renderPauseMenu() {
            // Darken the scene behind the menu
            FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, 0.7f);
            // The backdrop is aspectRatio wide and 1 high, so it covers the full view at 0.7
            // alpha.
            SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
            drawCursor();

            // Resets the black tint from the backdrop; without this the panel and everything after
            // it would be drawn dark.
            FrontArmiesGame.batch.setColor(Color.WHITE);
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_0_640, 0.0f, 0.3f, 1.2302284f, 0.7f);

            SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.setFont(Assets.smallCaptionFont);

            // Exit confirmation with 'no' and 'yes' buttons
            if (confirmingExit) {
                SpriteRenderUtil.setFont(Assets.labelFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("confirm_exit"), 0.0f, 0.5f, 1.0f, false);

                if (arrowLeftHover) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // Both confirmation buttons share y 0.70 and are mirrored at x -0.28 and 0.28;
                // each label sits 0.048 below its button's y.
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, -0.28f, 0.70f, 0.46265063f, 0.15f);
                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("no"), -0.28f, 0.748f, 1.0f, false);
                // Scale goes back to 1 so that later text is not drawn at 0.9.
                SpriteRenderUtil.setFontScale(1.0f);

                if (arrowRightHover) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, 0.28f, 0.70f, 0.46265063f, 0.15f);
                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("yes"), 0.28f, 0.748f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

            } else {
                // Pressed buttons are drawn darker
                Assets.Sprite baseSprite1 = Assets.Sprite.MENU2_896_1408;
                if (continueSelected) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // The buttons stack at y 0.45, 0.6 and 0.75; the step of 0.15 equals the button
                // height, so they touch without overlapping.
                SpriteRenderUtil.drawTile(baseSprite1, 0.0f, 0.45f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("continue"), 0.0f, 0.498f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // 'settings' button
                if (hoverSlot2) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, 0.0f, 0.6f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("settings"), 0.0f, 0.648f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // 'exit' button
                Assets.Sprite baseSprite2 = Assets.Sprite.MENU2_896_1408;
                if (exitSelected) {
                    FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1.0f);
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                SpriteRenderUtil.drawTile(baseSprite2, 0.0f, 0.75f, 0.46265063f, 0.15f);

                FrontArmiesGame.batch.setColor(Color.WHITE);
                SpriteRenderUtil.setFont(Assets.smallCaptionFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                SpriteRenderUtil.setFontScale(0.9f);
                SpriteRenderUtil.drawTextCentered(Localization.translate("exit"), 0.0f, 0.798f, 1.0f, false);
                SpriteRenderUtil.setFontScale(1.0f);

                // An available continue takes precedence, so the waves line and the army scores
                // are never shown together.
                if (FrontArmiesGame.currentScreen.survivalMode) {
                    // Waves survived, never below zero
                    int wavesSurvived = WaveSpawner.waveNumber - 1;
                    if (wavesSurvived < 0) {
                        wavesSurvived = 0;
                    }
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("waves_survived") + "   " + String.valueOf(wavesSurvived), 0.0f, 0.35f, 1.0f, false);
                } else if (FrontArmiesGame.world.map.nonMissionMap) {
                    // Score header in white, then one row per living army in its own colour
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("score"), -0.45f, 0.4f, 1.0f, false);

                    // Grows only for living armies, so the rows have no gaps: the first is at
                    // 0.47, the second at 0.52, and so on in steps of 0.05.
                    float scoreOffsetY = 0.0f;
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.inGame) {
                            continue;
                        }
                        SpriteRenderUtil.setFont(Assets.titleFont);
                        // Each living army's row uses the colour and name that Army derives from
                        // its mode, with the alpha forced to 1.
                        Color armyColor = Army.getFactionColor(army.faction);
                        SpriteRenderUtil.setFontColor(armyColor.r, armyColor.g, armyColor.b, 1.0f);
                        SpriteRenderUtil.drawTextCentered(Army.nameOf(army.faction) + "   " + String.valueOf(army.kills), -0.45f, 0.47f + scoreOffsetY, 1.0f, false);
                        scoreOffsetY += 0.05f;
                    }
                }

                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1.0f, 1.0f, 1.0f, 1.0f);
                // The summary is drawn in both cases, centred at y 0.4, even when no waves or
                // scores are shown.
                SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.map.mapName, 0.0f, 0.4f, 1.0f, false);
            }

            // The logo is drawn after either branch, so it appears both during the confirmation
            // and in the normal menu.
            FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1281_0, 0.0f, 0.02f, 0.68662256f, 0.27f);
        }

    /** Sliding panel with a close icon, a banner and one row per entry: icon, mode icon, stat bars, name and value.
     */
        public void renderResults() {
            // Example: slideOffset 0 gives 0.7, 0.5 gives 0.35, and 1 gives 0, so the backdrop
            // fades out as the panel slides away.
            float dim = 0.7f * (1.0f - slideOffset);
            FrontArmiesGame.batch.setColor(0.0f, 0.0f, 0.0f, dim /1.0f);
            SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, 0.0f, FrontArmiesGame.aspectRatio, 1.0f);
            drawCursor();

            FrontArmiesGame.batch.setColor(Color.WHITE);
            // The panel, the close icon, the banner, the rows and the logo all add slideOffset, so
            // they move together.
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_0_640, 0.0f, slideOffset + 0.16f, 1.2302284f, 0.7f);

            SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_1792_0, 0.55f, slideOffset + 0.16f, 0.10f, 0.10f);

            // The banner is drawn inside the mask section
            SpriteRenderUtil.beginStencilMask();
            SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0f, slideOffset + 0.215f, 2.00f, 0.584f);
            // The rows below are drawn after the mask is ended and before endStencil, so the
            // stencil state these calls set up is in effect for them.
            SpriteRenderUtil.endStencilMask();

            // Example: with listStart 0 and slideOffset 0, the first row is at 0.24 and the
            // next at 0.61.
            float y = listStart + 0.24f + slideOffset;
            for (MenuEntry effect : entries) {
                // Row frame, offset slightly from the glow
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_0_1280, -0.025999999f, y + 0.004f, 1.0627307f, 0.36f);
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_0_1280, -0.03f, y, 1.0627307f, 0.36f);

                if (effect.fixed) {
                    // Fixed entries take the current army mode's colour; others are drawn white.
                    FrontArmiesGame.batch.setColor(Army.getFactionColor(Army.localPlayer()));
                } else {
                    FrontArmiesGame.batch.setColor(Color.WHITE);
                }
                // The icon is a square of side duration * 0.08, centred on y + 0.08. Example:
                // duration 1 gives side 0.08 with its top at y + 0.04; duration 0 draws nothing
                // visible.
                SpriteRenderUtil.drawTile(effect.region, -0.45f, 0.08f - effect.duration * 0.08f / 2.0f + y, effect.duration * 0.08f, effect.duration * 0.08f);
                // The colour is reset so that the army tint does not reach the mode icon or the
                // bars.
                FrontArmiesGame.batch.setColor(Color.WHITE);

                if (effect.visible) {
                    // ADVANCE and RETREAT get their own icons; any other easing value, including
                    // null, falls back to the hold icon.
                    Assets.Sprite opIcon = effect.easing == MarchingUnit.Mode.MARCHING
                            ? Assets.Sprite.HUD_1281_1537
                            : effect.easing == MarchingUnit.Mode.FIRING
                                ? Assets.Sprite.HUD_1409_1537
                                : Assets.Sprite.HUD_1537_1537;
                    // Square of side modeIconScale * 0.10, centred on y + 0.07 at x 0.40.
                    SpriteRenderUtil.drawTile(opIcon, 0.40f, 0.07f - effect.startX * 0.10f / 2.0f + y, effect.startX * 0.10f, effect.startX * 0.10f);
                }

                float iconSlotSize = 0.055f;
                SpriteRenderUtil.drawTile(Assets.Sprite.checkboxOff, -0.32250002f, 0.07f + y + 0.01f, iconSlotSize, iconSlotSize);

                // Looping entries draw their second bar with the bar sprite and a direction flag;
                // the others use tailSource and always pass false.
                if (effect.looping) {
                    // One bar pair centred at y + 0.195 when there is no mode icon; with the icon,
                    // two pairs at y + 0.16 and y + 0.25.
                    if (!effect.visible) {
                        float barY = 0.195f + y;

                        drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                        // Negative values are drawn by magnitude with the flag cleared
                        float strength = effect.endX;
                        boolean growLeft = effect.endX < 0.0f;
                        if (growLeft) {
                            strength *= -1.0f;
                        }
                        drawStrengthBar(-0.55f, barY, strength, Assets.Sprite.MENU_128_1152, !growLeft);
                    } else {
                        float barY = 0.16f + y;

                        drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                        // Example: endX -0.4 draws a bar of 0.4 with the flag false; endX 0.4
                        // draws 0.4 with the flag true.
                        float strength = effect.endX;
                        boolean growLeft = effect.endX < 0.0f;
                        if (growLeft) {
                            strength *= -1.0f;
                        }
                        drawStrengthBar(-0.55f, barY, strength, Assets.Sprite.MENU_128_1152, !growLeft);

                        float barY2 = 0.25f + y;

                        drawStrengthBar(-0.95f, barY2, effect.endY, Assets.Sprite.dotTarget, false);
                        // The second pair uses endY for the dot and alpha for the bar.
                        drawStrengthBar(-0.55f, barY2, effect.alpha, Assets.Sprite.tailTarget, false);
                    }
                } else if (!effect.visible) {
                    float barY = 0.195f + y;

                    drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                    // A negative endX is passed through unchanged here, unlike in the looping
                    // branch.
                    drawStrengthBar(-0.55f, barY, effect.endX, Assets.Sprite.MENU_128_1152, false);
                } else {
                    float barY = 0.16f + y;

                    drawStrengthBar(-0.95f, barY, effect.startY, Assets.Sprite.dotSource, false);
                    drawStrengthBar(-0.55f, barY, effect.endX, Assets.Sprite.MENU_128_1152, false);

                    float barY2 = 0.25f + y;

                    drawStrengthBar(-0.95f, barY2, effect.endY, Assets.Sprite.dotTarget, false);
                    drawStrengthBar(-0.55f, barY2, effect.alpha, Assets.Sprite.tailTarget, false);
                }

                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1.0f);
                // The x is half the width over the height, minus 0.35. Example: 1920 by 1080 gives
                // about 0.889 - 0.35 = 0.539.
                SpriteRenderUtil.drawTextRight(Localization.translate(effect.label),
                        (FrontArmiesGame.width / 2.0f) / FrontArmiesGame.height + -0.3f - 0.05f,
                        0.025f + y + 0.01f, 1.0f, false);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1.0f, 0.95686275f, 0.7607843f, 1.0f);
                // The value starts 0.0725 further right than the label, at about 0.611
                // for 1920 by 1080.
                SpriteRenderUtil.drawTextRight(String.valueOf(effect.layer),
                        (FrontArmiesGame.width / 2.0f) / FrontArmiesGame.height + -0.3f + 0.050f - 0.0275f,
                        0.08f + y + 0.01f - 0.002f, 1.0f, false);

                // The step of 0.37 is 0.01 more than the 0.36 frame height, which leaves a small
                // gap between rows.
                y += 0.37f;
            }

            // Closes the stencil section opened by the mask, so the logo drawn next is outside it.
            SpriteRenderUtil.endStencil();

            // Logo on top of the panel
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1281_0, 0.0f, 0.02f + slideOffset, 0.68662256f, 0.27f);
        }

    public final void drawFrame() {
        // Menu background
        FrontArmiesGame.batch.setColor(0f, 0f, 0f, (fade + 1f) * 0.5f / 1f);
        SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);

        drawCursor();
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, fade + 1f);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU2_1024_640,
                fade + 0.05f + FrontArmiesGame.safeArea.g, 0f, 0.7303852f, 1f);
        final Army.Faction faction = Army.localPlayer();
        // With no current faction the tint falls back to Army.defaultColor. Either way the alpha
        // still follows fade.
        if (faction != null)
            FrontArmiesGame.batch.setColor(Army.getFactionColor(faction).r, Army.getFactionColor(faction).g,
                    Army.getFactionColor(faction).b, fade + 1f);
        else FrontArmiesGame.batch.setColor(Army.defaultColor.r, Army.defaultColor.g,
                Army.defaultColor.b, fade + 1f);
        // Drawn over the base with the same rectangle, so only this layer carries the faction
        // color.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.MENU2_1536_640,
                fade + 0.05f + FrontArmiesGame.safeArea.g, 0f, 0.7303852f, 1f);
        // Resets the color to white so the right panel and marker are not faction-tinted.
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, fade + 1f);
        SpriteRenderUtil.drawTileRight(Assets.Sprite.MENU2_0_1664, 0f - FrontArmiesGame.safeArea.b,
                0.50f - fade, 1.04f, 0.5f);
        if (highlighted)
            SpriteRenderUtil.drawTileRight(Assets.Sprite.MENU2_1536_512,
                    -0.08f - FrontArmiesGame.safeArea.b, 0.89f - fade, 0.05f, 0.025f);

        SpriteRenderUtil.setFont(Assets.labelFont);
        SpriteRenderUtil.setFontColor(0.96078431f, 0.96078431f, 0.96078431f, fade + 1f);
        // For a 16:9 screen with scrollX 0, x = 1.778 - 1.04 + 0.06 = 0.798, and the width
        // argument is 9 * 0.9 / 16 = 0.506.
        SpriteRenderUtil.drawTextRight(scrollVisibleText,
                (FrontArmiesGame.width / FrontArmiesGame.height) - 1.04f + 0.06f - FrontArmiesGame.safeArea.b,
                0.57f - fade, FrontArmiesGame.height * 0.9f / FrontArmiesGame.width, true);
    }

    public final void drawCursor() {
        cursor.draw();
    }

    /**
     * Bundles one menu item's sprite, timing, layer, label, looping, visibility, easing, start and
     * end position, alpha and fixed flag. The constructor copies each argument unchanged.
     */
    class MenuEntry {
        Assets.Sprite region;
        float duration;
        int layer;
        String label;
        boolean looping;
        boolean visible;
        MarchingUnit.Mode easing;
        float startX, startY, endX, endY;
        float alpha;
        boolean fixed;

        MenuEntry(Assets.Sprite region, float duration, int layer, String label, boolean looping, boolean visible,
                  MarchingUnit.Mode easing, float startX, float startY, float endX, float endY,
                  float alpha, boolean fixed) {
            this.region = region;
            this.duration = duration;
            this.layer = layer;
            this.label = label;
            this.looping = looping;
            this.visible = visible;
            this.easing = easing;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.alpha = alpha;
            this.fixed = fixed;
        }
    }


    public final void drawBars() {
        if (barsVisible) {
            // This first pass fills each of the eight 0.125-high strips, which together cover
            // heights 0 to 1, in gray.
            FrontArmiesGame.batch.setColor(0.36078432f, 0.36078432f, 0.37254903f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[0], 0f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[1], 0.125f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[2], 0.25f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[3], 0.375f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[4], 0.5f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[5], 0.625f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[6], 0.75f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[7], 0.875f, FrontArmiesGame.aspectRatio, 0.125f);

            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // The same eight strips are drawn again inside the mask, so the shade below shows only
            // where the strips are.
            SpriteRenderUtil.beginStencilMask();
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[0], 0f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[1], 0.125f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[2], 0.25f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[3], 0.375f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[4], 0.5f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[5], 0.625f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[6], 0.75f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.barTrack, barHeights[7], 0.875f, FrontArmiesGame.aspectRatio, 0.125f);
            SpriteRenderUtil.endStencilMask();
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1281_0, 0f, 0.4f, 0.5044335f, 0.2f);
            // endStencil must come after the shade, or later draws would stay clipped to the
            // strips.
            SpriteRenderUtil.endStencil();
        }
    }

    public final void update2() {
        // While closing, only cleanup and scrolling run. Tweens, the button sequence and input
        // handling are all skipped.
        if (closing) {
            updateCursor();
            updateTextPanel();
            return;
        }

        // True only when busy and disabled are equal, either both false or both true.
        if (!busy && !disabled || busy && disabled) {
        	squadFirst.update();
        	buttonTweenB.update();
        	buttonTweenA.update();
        	buttonTweenC.update();
        	buttonTweenD.update();

            // Sequence for animation of menu buttons
            if (sequenceStep >= 0) {
                sequenceStep++;
                if (sequenceStep == 10) {
                	buttonTweenA.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 20) {
                	buttonTweenB.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 40) {
                	buttonTweenC.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                } else if (sequenceStep == 50) {
                	buttonTweenD.animate(1.5f, 0f, 100, Squad.Mode.DEFAULT);
                    sequenceStep = -1;
                }
            }
        }
        // The action bar advances every tick that is not closing, whatever the busy and disabled
        // flags are.
        actionBar.update();
        // A pending back request takes priority over every other input handler.
        if (backPending) {
            handleMenuTaps();
        } else if ((lanPauseMenuOpen || disabled) && !pressed) {
            handleOverlayTaps();
        } else if (!lanPauseMenuOpen && !disabled || !pressed) {
            if (state == MenuState.IDLE) {
                handleMainButtons();
            } else if (state == MenuState.ATTACK) {
                updateMenuButtons();
            } else if (state == MenuState.CAMPAIGN_NEW) {
                handleInput();
            } else if (state == MenuState.CREDITS) {
            	handleTouch();
            } else if (state == MenuState.CAMPAIGN) {
                updateScroll3();
            } else if (state == MenuState.DRAGGING) {
                updatePanel();
            } else if (state == MenuState.DISABLED) {
                handleMenuTaps();
            } else if (state == MenuState.EXIT) {
                updateMenu();
            } else if (state == MenuState.NONE) {
                updateMission();
            }
        } else {
            updateScroll2();
        }

        // Runs at the end of every tick that is not closing, so cleanup happens on both paths
        // through update2.
        updateCursor();
    }
}
