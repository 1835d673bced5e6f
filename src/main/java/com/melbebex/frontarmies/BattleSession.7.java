/*
 * Turns a gesture of pointer 0 into a selection of the current owner's units, and is called once
 * per frame. updateRectSelection handles a drag box when FrontArmiesGame.scrollEnabled is set, and
 * updateCircleSelection handles a press-and-hold circle when it is not, so at most one of them
 * acts in a given frame. Both use attackMode to mark a gesture in progress and convert screen
 * points to map coordinates with the same formula. The anchor goes in boundRight/boundTop and the
 * moving point in boundLeft/bottomMargin. A gesture ends on release: matching units are
 * highlighted, refreshSelection is called and TouchInput is reset.
 */
package com.melbebex.frontarmies;

public class BattleSession
{

    /**
     * True from the first frame of a drag or hold until the gesture is released or dropped; while
     * it is false, both methods ignore a release.
     */
    private boolean attackMode;
    private boolean disabled;

    private boolean circleMode;
    /**
     * Diameter of the hold circle in map units. It is reset to 1 when a hold starts and grows each
     * frame, and half of it is the hit radius on release.
     */
    private float circleRadius;

    private boolean bonusShown;
    /**
     * Divisor for the circle's growth step and cap, kept apart from world.mapState.scale, which
     * the coordinate conversion uses.
     */
    public float scale;
    /**
     * Pan offset in the same units as screen x divided by height; it is divided by the map scale
     * before being subtracted.
     */
    float offsetX;
    float offsetY;
    /**
     * Map-space gesture corners: boundRight/boundTop hold the anchor, and boundLeft/bottomMargin
     * hold the moving point.
     */
    float boundRight;
    float boundTop;
    float boundLeft;
    float bottomMargin;
    public boolean locked;
    private boolean gridVisible;

    /**
     * Drag-box selection. The early returns leave attackMode and the bounds untouched.
     */
    public final void updateRectSelection()
    {
        if (!FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.battle.ended || FrontArmiesGame.world.battle.won || FrontArmiesGame.world.battle.lost) return;
        if (FrontArmiesGame.currentScreen.paused) return;

        // Touches in the bottom 15% of the screen within selectionRange*0.15*height of the centre
        // belong to the panel. For example, with height 1000 and selectionRange 2, x is blocked
        // within 300 px of halfWidth.
        if ((FrontArmiesGame.world.battle.hasSelection || FrontArmiesGame.world.battle.hasTarget) && TouchInput.active[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.battle.selectionRange * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.battle.selectionRange * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return; // panel zone

        if (locked) return;
        if (FrontArmiesGame.world.battle.noMoves) return;
        if (FrontArmiesGame.currentScreen.overlayOpen) return;
        if (FrontArmiesGame.world.battle.blocked) return;

        // A drag counts once the pointer is more than 30 px from its start on either axis. If it
        // comes back inside that square, the else branch drops attackMode, so leaving the square
        // again clears the highlights and restarts the box.
        if (TouchInput.active[0] && (Math.abs(TouchInput.touchX[0] - TouchInput.startX[0]) > 30 || Math.abs(TouchInput.touchY[0] - TouchInput.startY[0]) > 30))
        {
            if (!attackMode)
            {
                Unit.clearHighlights();
                Building.clearRedrawFlags();
                FrontArmiesGame.world.battle.clearSelectionState();
                // Screen to map is x/height/s - offsetX/s - (width/height)/s/2, where s is the map
                // scale. With height 1000, width 2000, s 2 and offset 0, x 1500 gives 0.75 - 0.5 =
                // 0.25, and the screen centre maps to 0.
                boundLeft = boundRight = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                // The vertical centring term uses height/height, which is 1, so it reduces to
                // 1/(2s).
                boundTop = bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            } else
            {
                boundLeft = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            }
            attackMode = true;
            circleMode = false;
            gridVisible = true;
        } else if (attackMode && TouchInput.released[0])
        {
            boolean selectionMade = false;
            // The release point, converted the same way, is the box's opposite corner.
            float endX = TouchInput.releaseX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            float endY = TouchInput.releaseY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            // The fixed corner is boundRight/boundTop, the point where the drag started. Later
            // frames move boundLeft/bottomMargin with the pointer, which this box does not read.
            float left = Math.min(boundRight, endX);
            float right = Math.max(boundRight, endX);
            float top = Math.min(boundTop, endY);
            float bottom = Math.max(boundTop, endY);
            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.getOwner())
                {
                    // The bounds are strict, so a unit on an edge is left out, as is every unit
                    // when the box has zero width or height. Earlier highlights were already
                    // cleared when the drag began.
                    if (unit.posX > left && unit.posX < right && unit.posY > top && unit.posY < bottom)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                    }
                }
            }
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            FrontArmiesGame.world.battle.refreshSelection();
            TouchInput.reset();
        } else
        {
            attackMode = false;
        }
    }



    /**
     * Press-and-hold circle selection, active only while scrolling is disabled.
     */
    public final void updateCircleSelection()
    {
        if (FrontArmiesGame.scrollEnabled) return;
        if (bonusShown) return;
        if (disabled) return;
        if (FrontArmiesGame.world.battle.ended || FrontArmiesGame.world.battle.won || FrontArmiesGame.world.battle.lost) return;
        if (FrontArmiesGame.currentScreen.paused) return;

        // trop proche du panel → zone morte
        if ((FrontArmiesGame.world.battle.hasSelection || FrontArmiesGame.world.battle.hasTarget) && TouchInput.active[0] && TouchInput.touchY[0] > FrontArmiesGame.height * 0.85f && TouchInput.touchX[0] > FrontArmiesGame.world.battle.selectionRange * -0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth && TouchInput.touchX[0] < FrontArmiesGame.world.battle.selectionRange * 0.15f * FrontArmiesGame.height + FrontArmiesGame.halfWidth)
            return;

        if (locked) return;

        // zone morte
        if (TouchInput.active[0] && TouchInput.touchY[0] >= FrontArmiesGame.height * 0.20f && TouchInput.touchX[0] <= (FrontArmiesGame.saveData.bonusLevel+0.15f) * FrontArmiesGame.height && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.50f)
            return;
        // There are two more dead zones. One is a left band between 20% and 50% of the height
        // whose width is (bonusLevel+0.15)*height. The other, here, is a top strip above 12% of
        // the height that reaches (bonusLevel+1.06)*height across.
        if (TouchInput.active[0] && TouchInput.touchY[0] <= FrontArmiesGame.height * 0.12f && TouchInput.touchX[0] <= (FrontArmiesGame.saveData.bonusLevel+0.94f+0.12f) * FrontArmiesGame.height)
            return;

        if (FrontArmiesGame.world.battle.noMoves) return;
        if (FrontArmiesGame.currentScreen.overlayOpen) return;
        if (FrontArmiesGame.world.battle.blocked) return;

        // The hold is read from pointerCount reaching 20: exactly 20 starts the gesture, and
        // higher values grow the circle.
        if (TouchInput.active[0] && TouchInput.pointerCount[0] >= 20)
        {
            attackMode = true;
            circleMode = true;
            gridVisible = false;

            if (TouchInput.pointerCount[0] == 20)
            {
                // Starting a hold also clears the earlier highlights and selection state, and
                // anchors both corners at the current touch.
                circleRadius = 1;
                Unit.clearHighlights();
                Building.clearRedrawFlags();
                FrontArmiesGame.world.battle.clearSelectionState();
                AudioManager.playSound(AudioManager.SoundEffect.MULTISELECT_START.ordinal());
                boundLeft = boundRight = TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                boundTop = bottomMargin = TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            } else
            {
                // The moving corner is set from the start point, not from the current touch.
                boundLeft = TouchInput.startX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                bottomMargin = TouchInput.startY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
                // The radius grows by 0.03/scale per frame and is capped at 1/scale. With scale
                // 0.5 it climbs 1, 1.06 and so on, reaching the cap of 2 on the 17th step. With
                // scale 2 the cap is 0.5, so the first step drops the radius from 1 to 0.5.
                circleRadius += 0.03f / scale;
                if (circleRadius > 1f / scale) circleRadius = 1f / scale;
            }
        } else if (attackMode && TouchInput.released[0])
        {
            boolean selectionMade = false;
            // Hits are measured from the release point, not from the anchor.
            float endX = TouchInput.releaseX[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetX / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;
            float endY = TouchInput.releaseY[0] / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale - offsetY / FrontArmiesGame.world.mapState.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.mapState.scale / 2;

            for (Unit unit : FrontArmiesGame.world.units)
            {
                if (unit.owner == Army.getOwner())
                {
                    float dist = (float) Math.sqrt((unit.posX - endX) * (unit.posX - endX) + (unit.posY - endY) * (unit.posY - endY));
                    // The test against circleRadius/2 is strict: with circleRadius 0.5, a unit
                    // must be closer than 0.25 map units.
                    if (circleRadius / 2 > dist)
                    {
                        unit.highlighted = true;
                        selectionMade = true;
                        UnitAnimation.spawn(unit.posX, unit.posY, UnitAnimation.AnimationType.HOLD);
                    }
                }
            }
            if (selectionMade) AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            // selectedUnit is cleared before refreshSelection, which the drag path does not do.
            FrontArmiesGame.world.battle.selectedUnit = null;
            FrontArmiesGame.world.battle.refreshSelection();
            TouchInput.reset();
        } else
        {
            // A touch lifted before the counter reaches 20 never sets attackMode, so it ends here
            // and selects nothing.
            attackMode = false;
            circleMode = false;
            gridVisible = false;
        }
    }
}
