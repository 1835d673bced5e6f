/*
 * A main menu screen that keeps all of its menu state in fields and draws one panel per frame from
 * that state. create() must run before update(): it clears the mode flags, sets state to IDLE,
 * builds the squads, bar arrays, screen scale and button animations, and starts the menu music.
 * update() reads disabled, busy, backPending, actionBar visibility and state to pick the draw
 * calls for the frame. The listeners on the button animations change state and call a loader when
 * a press animation ends, so the next update() draws a different panel.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class MainMenuScreen {

    /**
     * update() maps each value to one draw call, and the names do not match what is drawn:
     * DRAGGING draws statistics, DISABLED draws settings, EXIT draws the about panel and NONE
     * draws the start panel.
     */
    enum MenuState {
        IDLE, ATTACK, CAMPAIGN_NEW, CREDITS, CAMPAIGN,
        DRAGGING, DISABLED, EXIT, NONE
    }

    boolean introShown;
    public boolean campaignMode;
    int menuTimer;
    boolean disabled;
    boolean busy;
    boolean missionModeFlag;
    /**
     * create() sets this to IDLE, and the button listeners switch it. update() reads it only while
     * both disabled and busy are false.
     */
    public MenuState state;
    public boolean gameRunning;
    Squad squadFirst;
    Squad buttonTweenA;
    Squad buttonTweenB;
    Squad buttonTweenC;
    Squad buttonTweenD;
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
    boolean dragging;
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
    String campaignName;
    boolean campaignStarted;
    int campaignProgress;
    public boolean pressed;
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
    public float scale;
    public float anchorY;
    public boolean privacyAccepted;
    public BounceAnimation buttonCampaign;
    public BounceAnimation buttonMultiplayer;
    public BounceAnimation buttonStatistics;
    public BounceAnimation buttonSettings;
    public BounceAnimation primaryButton;
    public BounceAnimation backButton;
    public BounceAnimation playButton;
    public BounceAnimation skirmishButton;
    public BounceAnimation optionsButton;
    public BounceAnimation quickGameButton;
    public BounceAnimation lanButton;
    /**
     * While visible, it replaces every state panel (or the settings panel on the back path) with
     * the panel frame. Its own end callback resets it.
     */
    public PulseAnimator actionBar;
    /**
     * update() reads this only while disabled or busy is true.
     */
    public boolean backPending;
    private Cursor cursor;
    private boolean barsVisible;
    /**
     * create() allocates this and columnSpeed with eight slots each.
     */
    private float[] barHeights;
	private float[] columnSpeed;
    public boolean missionStarted;
    boolean needsRedraw;
    /**
     * When true, update() draws the frame last, whichever branch ran before it.
     */
    public boolean closing;
    public String privacyPolicyUrl = "https://studio.example/privacy-policy";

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
    private void drawStrengthBar(float f, float f2, float f3, Assets.Region region, boolean z) {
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
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.645f, f2 + 0.029f, 0.0546f, 0.023f);
        if (iArr[1] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        Assets.Region segment = Assets.Region.barSegment;
        // The other seven segments share this row height, and their x offsets step by about 0.03.
        float rowY = f2 + 0.027f;
        SpriteRenderUtil.drawTile(segment, f + 0.684f, rowY, 0.03f, 0.025f);
        if (iArr[2] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.714f, rowY, 0.03f, 0.025f);
        if (iArr[3] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.744f, rowY, 0.03f, 0.025f);
        if (iArr[4] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.773f, rowY, 0.028f, 0.025f);
        if (iArr[5] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.8f, rowY, 0.028f, 0.025f);
        if (iArr[6] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.825f, rowY, 0.028f, 0.025f);
        if (iArr[7] == 0) {
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1f);
        } else {
            FrontArmiesGame.batch.setColor(color);
        }
        SpriteRenderUtil.drawTile(Assets.Region.barSegment, f + 0.855f, rowY, 0.028f, 0.025f);
        // The tint goes back to white so that the frame, the icon and any later batch draws are
        // not coloured by the last segment.
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // The frame is drawn after the segments so that it sits on top of them, and the icon is
        // drawn last, above both.
        SpriteRenderUtil.drawTile(Assets.Region.barFrame, f + 0.745f, f2 + -0.017f, 0.32f, 0.12f);
        SpriteRenderUtil.drawTile(region, f + 0.62f, f2 + 0.001f, 0.09f, 0.09f);
    }

    /**
		* Draws the screen for the current menu state.
		 */
		public final void update() {
			// The body font is set on every call, before any branch, so every panel starts with
			// the same font.
			SpriteRenderUtil.setFont(Assets.bodyFont);
			boolean isDisabled = disabled;
			// The normal path runs only while the screen is neither disabled nor busy.
			if (!isDisabled && !busy) {
				if (actionBar.visible) {
					drawPanelFrame(true);
				} else if (state == MenuState.IDLE) {
					drawMainButtons();
				} else if (state == MenuState.ATTACK) {
					drawGameModeButtons(true);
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
					drawPanelFrame(false);
				} else {
					drawSettings(false, true);
				}
			} else {
				// This branch is reached when disabled or busy is set and no back is pending.
				boolean missionMode = missionModeFlag;
				// Traced: the pause menu draws when busy is set, pressed is not, and missionMode
				// or disabled is set. Results draw in the same case but with pressed set.
				// Otherwise nothing is drawn here. For example, disabled=true with busy=false
				// passes the outer test through !busy, fails the inner test and draws nothing.
				if (!missionMode && !isDisabled || !busy || pressed) {
					if ((missionMode || isDisabled) && busy && pressed) {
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
		missionModeFlag = false;
		busy = false;

		squadFirst = new Squad(-0.8f);
		(squadFirst).configure(-0.8f, 0f, 60, Squad.Formation.LINE);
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
					// This listener and the two below each set gameRunning, missionStarted and
					// campaignMode, switch state, and then load. Here all three flags are false,
					// the state becomes CAMPAIGN_NEW (drawn by draw()), and options are loaded.
					gameRunning = false;
					missionStarted = false;
					campaignMode = false;
					state = MenuState.CAMPAIGN_NEW;
					loadOptions();
				}
			});
		(optionsButton = new BounceAnimation(0.15f, BounceAnimation.Side.CENTER)).
			setListener(new BounceAnimation.Listener() {
				@Override
				public void onFinished() {
					// Only missionStarted differs from the skirmish listener. The state becomes
					// CREDITS, which update() draws with drawMenu(), and progress is loaded.
					gameRunning = false;
					missionStarted = true;
					campaignMode = false;
					state = MenuState.CREDITS;
					loadProgress();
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
					// campaignMode is the only flag set to true here. The state becomes CAMPAIGN,
					// which update() draws with drawHud(), and then the game is loaded.
					gameRunning = false;
					missionStarted = false;
					campaignMode = true;
					state = MenuState.CAMPAIGN;
					loadGame();
				}
			});

		(cursor = new Cursor()).create();
	}
}
