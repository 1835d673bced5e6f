package com.melbebex.frontarmies;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.GL20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.opengles.GL10;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game where the program starts (AndroidLauncher under Robolectric) and plays the GL
 * thread's part: a GL stand-in for the device's GPU, the surface callbacks, and one
 * AndroidGraphics.onDrawFrame per frame, which runs posted runnables, processes queued input
 * and calls FrontArmiesGame.render(). Input goes through the Android input queue.
 * Test classes using it need {@code @Config(shadows = ShadowAndroidGraphics.class)}.
 */
public class GameHarness {
    public static final int WIDTH = 1280;
    public static final int HEIGHT = 720;

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher activity;
    private final AndroidGraphics graphics;
    private final AndroidInput input;
    private final View view;
    private final GL10 gl10;

    public GameHarness() {
        // The device's media player knows every music file: one second long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        input = (AndroidInput) Gdx.input;
        view = graphics.getView();
        Gdx.gl = Gdx.gl20 = stub(GL20.class);
        gl10 = stub(GL10.class);
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
    }

    /** A GL that draws nothing: shaders compile and link, frame buffers are complete, every other call answers 0, false or null. */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            String n = m.getName();
            if ((n.equals("glGetShaderiv") && (int) a[1] == GL20.GL_COMPILE_STATUS)
                    || (n.equals("glGetProgramiv") && (int) a[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) a[2]).put(0, 1);
            }
            if (n.equals("glCreateShader") || n.equals("glCreateProgram")) return 1;
            if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
            if (n.equals("glGetShaderInfoLog") || n.equals("glGetProgramInfoLog") || n.equals("glGetString")) return "";
            Class<?> r = m.getReturnType();
            if (r == int.class) return 0;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            return null;
        });
    }

    public FrontArmiesGame game() {
        return (FrontArmiesGame) activity.getApplicationListener();
    }

    /** One frame on the GL thread's path, then the Android main thread runs what was posted to it. */
    public void frame() {
        graphics.onDrawFrame(gl10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Runs frames until the splash has loaded everything and built the main menu (stage 3). */
    public void toMainMenu() {
        for (int i = 0; i < 200 && FrontArmiesGame.stage != 3; i++) frame();
        frames(5);
    }

    /** Lets the assistant's panel type each line out and steps on with Back until it has closed. */
    public void dismissAssistant() {
        for (int i = 0; i < 100 && FrontArmiesGame.currentScreen.closing; i++) {
            frames(20);
            if (FrontArmiesGame.currentScreen.closing) back();
        }
        frames(60);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        input.onTouch(view, e);
        e.recycle();
    }

    /** A tap at a point given in screen pixels, y from the top. */
    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    /** A tap at a point given as fractions of the screen, y from the top. */
    public void tapAt(float fx, float fy) {
        tap(fx * WIDTH, fy * HEIGHT);
    }

    /** A tap at the middle of a hit rectangle in screen-height units: centred as TouchInput.isTapped (x from the screen's middle), else left-anchored as wasButtonPressed. */
    public void tapRect(boolean centred, float x, float y, float w, float h) {
        if (centred) tapCentred(x, y, w, h); else tapLeft(x, y, w, h);
    }

    /** A tap in the middle of a centred hit rectangle (x from the screen's middle, y from the top, in screen heights, as TouchInput.isTapped). */
    public void tapCentred(float x, float y, float w, float h) {
        tapAt(0.5f + x * HEIGHT / WIDTH, y + h / 2);
    }

    /** A tap in the middle of a left-anchored hit rectangle (in screen heights, as TouchInput.wasButtonPressed). */
    public void tapLeft(float x, float y, float w, float h) {
        tapAt((x + w / 2) * HEIGHT / WIDTH, y + h / 2);
    }

    /** Puts a finger down at a point given as fractions of the screen and holds it for two frames (hover). */
    public void press(float fx, float fy) {
        touch(MotionEvent.ACTION_DOWN, fx * WIDTH, fy * HEIGHT);
        frames(2);
    }

    /** Lifts the finger at a point given as fractions of the screen. */
    public void release(float fx, float fy) {
        touch(MotionEvent.ACTION_UP, fx * WIDTH, fy * HEIGHT);
        frames(2);
    }

    public void drag(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frame();
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frames(2);
    }

    /** Two fingers on a horizontal line through (x, y) in pixels: they go down d0 apart, move to d1 apart, then lift. */
    public void pinch(float x, float y, float d0, float d1, int steps) {
        fingers(MotionEvent.ACTION_DOWN, 1, x, y, d0);
        frame();
        fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, d0);
        frame();
        for (int i = 1; i <= steps; i++) {
            fingers(MotionEvent.ACTION_MOVE, 2, x, y, d0 + (d1 - d0) * i / steps);
            frame();
        }
        fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, d1);
        frame();
        fingers(MotionEvent.ACTION_UP, 1, x, y, d1);
        frames(2);
    }

    private void fingers(int action, int count, float x, float y, float apart) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -apart : apart) / 2;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
        input.onTouch(view, e);
        e.recycle();
    }

    public void key(int keycode) {
        input.onKey(view, keycode, new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        frame();
        input.onKey(view, keycode, new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frame();
    }

    public void back() {
        key(KeyEvent.KEYCODE_BACK);
    }
}
