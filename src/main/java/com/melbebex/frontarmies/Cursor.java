package com.melbebex.frontarmies;

/**
 * The menu pointer: a marker that follows pointer 0 while it is down and fades out after the
 * release. Positions are in screen-height units; x is measured from the middle of the screen, as
 * SpriteRenderUtil.drawTile places it.
 */
public class Cursor {

    /** Side of the marker, in screen-height units. */
    private static final float SIZE = 0.08f;

    private float x;
    private float y;
    private float alpha;

    public void create() {
        x = 0f;
        y = 0f;
        alpha = 0f;
    }

    public void update() {
        if (TouchInput.pressed[0]) {
            x = (TouchInput.touchX[0] - FrontArmiesGame.halfWidth) / FrontArmiesGame.height;
            y = TouchInput.touchY[0] / FrontArmiesGame.height;
            alpha = 1f;
        } else if (alpha > 0f) {
            alpha -= 0.05f;
            if (alpha < 0f) {
                alpha = 0f;
            }
        }
    }

    public void draw() {
        if (alpha <= 0f) {
            return;
        }
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, alpha);
        SpriteRenderUtil.drawTile(Assets.Sprite.MENU_2016_1504, x, y - SIZE * 0.5f, SIZE, SIZE);
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
    }
}
