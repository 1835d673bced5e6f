package com.melbebex.frontarmies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

/**
 * Touch, hover, drag and wheel input, shared by the menus and the HUD. FrontArmiesGame forwards its
 * InputProcessor events to the static entry points below, and poll() turns them into per-frame
 * state once per render, before any update reads it.
 *
 * Positions are kept in pixels with y growing downwards. The hit tests take rectangles in
 * screen-height units: centred rectangles use the x convention of SpriteRenderUtil.drawTile (x
 * measured from the middle of the screen), left rectangles that of drawTileLeft (x from the left
 * edge). Hit tests look at pointer 0 only.
 */
public class TouchInput {

    public static final int POINTERS = 10;

    /** Pointer is down now. */
    public static boolean[] pressed = new boolean[POINTERS];
    /** Pointer was released this frame (a tap); cleared by consumeTap(). */
    public static boolean[] touched = new boolean[POINTERS];
    /** Last known position in pixels; for pointer 0 also the mouse position. */
    public static float[] touchX = new float[POINTERS];
    public static float[] touchY = new float[POINTERS];
    /** Where the pointer went down, in pixels. */
    public static float[] startX = new float[POINTERS];
    public static float[] startY = new float[POINTERS];
    /** Position at the previous poll, in pixels. */
    public static float[] prevX = new float[POINTERS];
    public static float[] prevY = new float[POINTERS];
    /** Movement since the previous poll while held, in pixels. */
    public static float[] dragDeltaX = new float[POINTERS];
    public static float[] dragDelta = new float[POINTERS];
    /** Polls the pointer has been held; 0 on the first frame it is down. */
    public static int[] pointerCount = new int[POINTERS];
    /** Wheel direction of the last event (1, -1 or 0); the reader sets it back to 0. */
    public static int scrollDelta;

    private static boolean[] held = new boolean[POINTERS];
    private static boolean[] releasedPending = new boolean[POINTERS];
    private static boolean secondaryPending;

    public static void reset() {
        for (int i = 0; i < POINTERS; i++) {
            pressed[i] = false;
            touched[i] = false;
            held[i] = false;
            releasedPending[i] = false;
            dragDeltaX[i] = 0;
            dragDelta[i] = 0;
            pointerCount[i] = 0;
        }
        scrollDelta = 0;
        released = false;
        secondaryPending = false;
    }

    /** Called once per render before the updates. */
    public static void poll() {
        for (int i = 0; i < POINTERS; i++) {
            if (pressed[i]) {
                touchX[i] = Gdx.input.getX(i);
                touchY[i] = Gdx.input.getY(i);
            }
            if (pressed[i] && held[i]) {
                pointerCount[i]++;
                dragDeltaX[i] = touchX[i] - prevX[i];
                dragDelta[i] = touchY[i] - prevY[i];
            } else {
                pointerCount[i] = 0;
                dragDeltaX[i] = 0;
                dragDelta[i] = 0;
            }
            held[i] = pressed[i];
            prevX[i] = touchX[i];
            prevY[i] = touchY[i];
            touched[i] = releasedPending[i];
            releasedPending[i] = false;
        }
        released = secondaryPending;
        secondaryPending = false;
    }

    public static void touchDown(int x, int y, int pointer) {
        touchDown(x, y, pointer, Input.Buttons.LEFT);
    }

    /** The right mouse button does not move pointer 0; its release only sets released. */
    public static void touchDown(int x, int y, int pointer, int button) {
        if (button == Input.Buttons.RIGHT || pointer < 0 || pointer >= POINTERS) return;
        pressed[pointer] = true;
        touchX[pointer] = startX[pointer] = x;
        touchY[pointer] = startY[pointer] = y;
    }

    public static void touchUp(int x, int y, int pointer) {
        touchUp(x, y, pointer, Input.Buttons.LEFT);
    }

    public static void touchUp(int x, int y, int pointer, int button) {
        if (button == Input.Buttons.RIGHT) {
            secondaryPending = true;
            return;
        }
        if (pointer < 0 || pointer >= POINTERS) return;
        pressed[pointer] = false;
        releasedPending[pointer] = true;
        touchX[pointer] = x;
        touchY[pointer] = y;
    }

    public static void touchDragged(int x, int y, int pointer) {
        if (pointer < 0 || pointer >= POINTERS) return;
        touchX[pointer] = x;
        touchY[pointer] = y;
    }

    public static void mouseMoved(int x, int y) {
        if (pressed[0]) return;
        touchX[0] = x;
        touchY[0] = y;
    }

    /** Each event overwrites the last one; only the sign is kept. */
    public static void scrolled(float amount) {
        scrollDelta = amount > 0 ? 1 : amount < 0 ? -1 : 0;
    }

    /** Drops this frame's taps so no later handler acts on them. */
    public static void consumeTap() {
        for (int i = 0; i < POINTERS; i++) {
            touched[i] = false;
        }
        released = false;
    }

    /** Current y of pointer 0, in screen-height units. */
    public static float getTouchY() {
        return touchY[0] / FrontArmiesGame.height;
    }

    private static boolean inCentred(float px, float py, float x, float y, float w, float h) {
        float left = FrontArmiesGame.halfWidth + (x - w * 0.5f) * FrontArmiesGame.height;
        float top = y * FrontArmiesGame.height;
        return px >= left && px <= left + w * FrontArmiesGame.height
                && py >= top && py <= top + h * FrontArmiesGame.height;
    }

    private static boolean inLeft(float px, float py, float x, float y, float w, float h) {
        float left = x * FrontArmiesGame.height;
        float top = y * FrontArmiesGame.height;
        return px >= left && px <= left + w * FrontArmiesGame.height
                && py >= top && py <= top + h * FrontArmiesGame.height;
    }

    /** A tap that went down and came up inside the centred rectangle. */
    public static boolean isTapped(float x, float y, float w, float h) {
        return touched[0] && inCentred(startX[0], startY[0], x, y, w, h)
                && inCentred(touchX[0], touchY[0], x, y, w, h);
    }

    /** A tap that went down and came up inside the left-anchored rectangle. */
    public static boolean wasButtonPressed(float x, float y, float w, float h) {
        return touched[0] && inLeft(startX[0], startY[0], x, y, w, h)
                && inLeft(touchX[0], touchY[0], x, y, w, h);
    }

    /** A tap that went down and came up inside the right-anchored rectangle (x as in drawTileRight). */
    public static boolean dragHit(float x, float y, float w, float h) {
        return wasButtonPressed((FrontArmiesGame.width + (x - w) * FrontArmiesGame.height) / FrontArmiesGame.height, y, w, h);
    }

    /** Secondary (right) mouse button released this frame: cancels placement and targeting, clears the selection. */
    public static boolean released;

    /** Finger held (or, with a mouse, pointer resting) inside the centred rectangle. */
    public static boolean isHovered(float x, float y, float w, float h) {
        return (pressed[0] || FrontArmiesGame.scrollEnabled) && inCentred(touchX[0], touchY[0], x, y, w, h);
    }

    /** Finger held (or, with a mouse, pointer resting) inside the left-anchored rectangle. */
    public static boolean isHoveredRound(float x, float y, float w, float h) {
        return (pressed[0] || FrontArmiesGame.scrollEnabled) && inLeft(touchX[0], touchY[0], x, y, w, h);
    }

    /** Pointer 0 is held and went down inside the centred rectangle (a scroll bar drag). */
    public static boolean isDragStart(float x, float y, float w, float h) {
        return pressed[0] && inCentred(startX[0], startY[0], x, y, w, h);
    }

    /** Pointer 0 was released this frame after going down inside the centred rectangle. */
    public static boolean isDragEnd(float x, float y, float w, float h) {
        return touched[0] && inCentred(startX[0], startY[0], x, y, w, h);
    }
}
