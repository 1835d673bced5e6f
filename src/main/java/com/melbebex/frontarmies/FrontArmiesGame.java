/*
 * Runs the libGDX application and holds the process-wide static state that the rest of the game
 * reads: screen size, the shared SpriteBatch, the battle scene and the current menu screen. create
 * builds the batch and the scene. On iOS it then initializes the game screen at once; elsewhere it
 * starts a splash sequence that render steps through via advanceStage. Only once stage reaches 3
 * does each frame update and draw the scene and the screen. Back and B key presses are debounced
 * through backKeyArmed, and touch, mouse and scroll events are handed to TouchInput.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FrontArmiesGame extends ApplicationAdapter implements ApplicationListener, InputProcessor {

    public static final boolean DEBUG_OVERLAY    = false;
    public static final boolean DEBUG_LOGGING    = false;
    public static final boolean DEBUG_SKIP_INTRO = false;

    /**
     * Clamped to at least 10 in create and resize, so the halves and aspectRatio are never derived
     * from a zero height.
     */
    public static float width;
    public static float height;
    public static float halfWidth;
    public static float halfHeight;
    /** False while the back key is held down; prevents key-repeat. */
    public static boolean backKeyArmed = true;

    public static int     cellSize = 32;
    public static boolean scrollEnabled;

    public static final float uiScale = 0.6f;
    public static float aspectRatio;
    public static MainMenuScreen currentScreen;

    /** Shared SpriteBatch. */
    public static SpriteBatch batch                = null;
    public static BattleScene world;
    public static NetworkBridge platform;
    /**
     * Splash progress: 0 draws the first splash frame, 1 runs initGameScreen, 2 counts down
     * splashFrames, 3 means the game is running.
     */
    public static int     stage         = 0;
    public static Color2 safeArea;
    public static int VERSION_CODE_NETWORK__ = 26;
    public static String VERSION_NAME_NETWORK__ = "1.10.0";
    public static String gameVersion = "1.12.0";
    /**
     * Set to 20 in create on non-iOS platforms and decremented once per frame while stage is 2.
     */
    public int splashFrames;

    public FrontArmiesGame(NetworkBridge networkBridge) {
        platform = networkBridge;
    }

    /**
     * The first-start check runs before markFirstStartDone, so the first-start greeting is chosen
     * only once; later starts pick welcome_2 when randomInRange(0, 1) returns 0, otherwise
     * welcome_back.
     */
    public void initGameScreen() {
        Localization.loadSavedLanguage();
        Assets.init();
        AudioManager.reset();
        GamePrefs.upgradeVersionCode();
        TouchInput.reset();
        BounceAnimation.resetActiveCount();
        currentScreen = new MainMenuScreen();
        currentScreen.create();
        if (GamePrefs.isFirstStart()) {
            currentScreen.setText(Localization.translate("assistent_welcome"));
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WELCOME.ordinal());
        } else if (GameUtils.randomInRange(0, 1) == 0) {
            currentScreen.setText(Localization.translate("assistent_welcome_2"));
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WELCOME.ordinal());
        } else {
            currentScreen.setText(Localization.translate("assistent_welcome_back"));
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WELCOME_BACK.ordinal());
        }
        GamePrefs.markFirstStartDone();
        BattleSession.resetMode();
        safeArea = platform.getSafeArea();
    }

    @Override
    public void create() {
        // If construction throws, the app exits and returns before input is registered, leaving
        // batch null; dispose, drawSplash and render all test for that null.
        try {
            batch = new SpriteBatch();
        } catch (IllegalArgumentException e) {
            Gdx.app.exit();
            return;
        }
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);

        width        = Gdx.graphics.getWidth();
        height       = Gdx.graphics.getHeight();
        if (width  < 10.0f) width  = 10.0f;
        if (height < 10.0f) height = 10.0f;
        halfWidth    = width  / 2;
        halfHeight   = height / 2;
        aspectRatio  = (float)width / (float)height;

        // Projection maps one world unit to one pixel with the origin at the bottom-left corner.
        batch.getProjectionMatrix().setToOrtho2D(0.0f, 0.0f, width, height);

        world = new BattleScene();
        world.reset();

        // On iOS the splash is skipped: stage 3 makes the first advanceStage call return true.
        if (Gdx.app.getType().equals(Application.ApplicationType.iOS)) {
            stage = 3;
            initGameScreen();
        } else {
            splashFrames = 20;
            Assets.loadSplash();
            stage = 0;
        }
    }

    @Override
    public void dispose() {
        if (batch != null) {
            batch.dispose();
        }
        Assets.disposeAll();
        AudioManager.dispose3();
        batch = null;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Every path returns false, so the key is never reported as consumed.
        if (currentScreen == null) {
            return false;
        }
        // Keycodes 4 (back) and 30 (B)
        if (keycode != 4 && keycode != 30) {
            return false;
        }
        if (!backKeyArmed) {
            // Hardware key-repeat while held — ignore
            return false;
        }
        // Stays disarmed until keyUp, pause or resume sets it back to true.
        backKeyArmed = false;

        // In-battle branch: the screen is busy, a map exists, the map is unlocked, the HUD is
        // inactive and the screen is not closing.
        if (currentScreen.busy && world.map != null
                && !world.map.locked
                && !world.hud.active
                && !currentScreen.closing) {

            // Checked first: a press with music disabled and no skip already pending requests a
            // skip and returns without the toggles below.
            if (currentScreen.pressed && !currentScreen.musicEnabled && !currentScreen.skipRequested) {
                currentScreen.requestSkip();
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                return false;
            }
            // Priority order: a pending back is handled, otherwise a non-LAN match toggles
            // disabled and a LAN match toggles its pause menu.
            if (!currentScreen.pressed) {
                if (currentScreen.backPending) {
                    currentScreen.handleBack(false);
                } else if (!currentScreen.lanMatch) {
                    currentScreen.disabled = !currentScreen.disabled;
                } else {
                    currentScreen.lanPauseMenuOpen = !currentScreen.lanPauseMenuOpen;
                }
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
            }
        } else {
            // Outside battle a closing screen advances its text line; otherwise back runs only
            // when the map is unlocked, the HUD is inactive and no bounce animation is running.
            if (currentScreen != null && currentScreen.closing) {
                currentScreen.advanceLine();
            } else if (!(world.map != null && world.map.locked)
                    && !(world.map != null && world.hud != null && world.hud.active)) {
                if (!BounceAnimation.isAnyRunning()) {
                    currentScreen.handleBack(true);
                }
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Re-arms only for the same two keycodes that keyDown disarms.
        if (keycode == 4 || keycode == 30) {
            backKeyArmed = true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        TouchInput.touchDown(screenX, screenY, pointer);
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        TouchInput.touchUp(screenX, screenY, pointer);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        TouchInput.touchDragged(screenX, screenY, pointer);
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        TouchInput.mouseMoved(screenX, screenY);
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Only the vertical amount is forwarded.
        if (scrollEnabled) {
            TouchInput.scrolled(amountY);
        }
        return false;
    }

    @Override
    public void pause() {
        // Re-arms so that a key held when the app lost focus does not leave back blocked after
        // returning.
        backKeyArmed = true;
    }

    @Override
    public void resume() {
        backKeyArmed = true;
        // A busy screen on resume means a level is in progress, so the level is reset through
        // world.map.
        if (currentScreen != null && currentScreen.busy) {
            world.map.resetLevel();
        }
    }

    /** Steps the splash sequence; returns true once loading is finished (stage 3). */
    public boolean advanceStage() {
        // Non-iOS trace: frame 1 goes from stage 0 to 1; frame 2 initializes and moves to 2;
        // frames 3 to 22 decrement 20 down to 0, then stage becomes 3 and the splash is disposed;
        // frame 23 is the first to return true.
        if (stage == 3) {
            return true;
        }
        if (stage == 0) {
            drawSplash();
            stage = 1;
            return false;
        }
        if (stage == 1) {
            drawSplash();
            initGameScreen();
            stage = 2;
            return false;
        }
        if (stage == 2) {
            drawSplash();
            if (--splashFrames == 0) {
                stage = 3;
                Assets.disposeSplash();
            }
            return false;
        }
        // Reached only for a stage value outside 0 to 3, which is then treated as running.
        return true;
    }

    public void drawSplash() {
        if (batch == null) {
            Gdx.app.exit();
            return;
        }
        // Splash background is a fixed grey, distinct from the 0.2 grey used by render.
        Gdx.gl.glClearColor(0.36078432f, 0.36078432f, 0.37254903f, 1.0f);
        // Color and stencil buffer bits
        Gdx.gl.glClear(17408);
        batch.begin();
        SpriteRenderUtil.drawTile(Assets.Sprite.SPLASH, 0.0f, 0.37f, 0.5044335f, 0.2f);
        batch.end();
    }

    @Override
    public void render() {
        if (!advanceStage()) {
            return;
        }

        // State is updated before any drawing; inside the batch the world is drawn before
        // currentScreen.update, so the screen draws over the world.
        TouchInput.poll();
        AudioManager.cleanupSounds();
        world.update();
        currentScreen.update2();

        if (batch == null) {
            Gdx.app.exit();
            return;
        }

        Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1.0f);
        // 17408 is 0x4000 | 0x0400, GL_COLOR_BUFFER_BIT | GL_STENCIL_BUFFER_BIT.
        Gdx.gl.glClear(17408);
        batch.begin();
        world.render();
        currentScreen.update();
        batch.end();
    }

    @Override
    public void resize(int newWidth, int newHeight) {
        // Previous size is kept to decide whether fonts must be rebuilt.
        float oldWidth  = width;
        float oldHeight = height;
        width  = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        if (width  < 10.0f) width  = 10.0f;
        if (height < 10.0f) height = 10.0f;
        halfWidth  = width  / 2.0f;
        halfHeight = height / 2.0f;
        aspectRatio = (float) width / (float) height;

        // Any exception here, including a null batch, exits the app.
        try {
            batch.getProjectionMatrix().setToOrtho2D(0.0f, 0.0f, width, height);
        } catch (Exception e) {
            Gdx.app.exit();
        }

        // Fonts reload only when the size changed into landscape: 1280x720 to 1920x1080 reloads,
        // while a change to 720x1280 does not.
        if ((oldWidth != width || oldHeight != height) && width > height) {
            Assets.disposeFonts();
            Assets.loadFonts();
        }
    }
}
