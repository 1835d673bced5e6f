/*
 * Draws and drives the local player's in-game HUD: the build menu with its five categories, the
 * placement ghost, the building and unit action buttons, the sell confirmation, bomb targeting,
 * the map title banner, typed messages and the end screen. update() runs the per-frame handlers in
 * a fixed order, and render() draws from the same fields. The flags one handler sets
 * (deployBlocked, deployActive, collapsed, animating, unitMenuOpen, glowing, active, ready) decide
 * what the other handlers accept and what gets drawn. Menu rows come from buildSlots, which reads
 * the faction's ProductionQueue, and a tapped row passes through selectAction to the placement or
 * order methods. In a LAN match most actions are sent with MultiplayerLobby.queueCommand and
 * guarded by a pending flag, while single-player code changes the queue, buildings or bombs
 * directly.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import java.util.ArrayList;
import java.util.List;

// ===========================================================================
// ArmyPanel
// ===========================================================================

// Draws the army HUD: the placement controls, the selected building and unit controls,
// the build menu with its entries, the category badges, the counters and the map title banner.
// In-game sidebar panel: entry selection, build orders, scrolling and per-frame update
/** Start countdown animation and the list of producible entries for the current category. */
public class ArmyPanel {
    /**
     * Step per update call for the sliding action buttons. updateDeployment uses it for minScale
     * and maxScale, updateRepairing for the three building-button offsets and updateSelection for
     * unitButtonOffset, so an offset of 0.15 reaches 0 after 15 calls. updateSelling and
     * updateBombTargeting slide the same kind of offsets at 0.04 instead.
     */
    static final float ACTION_ANIM_SPEED = 0.01f;

    /**
     * Saved scroll offset of the MOVE list. handleTouch restores it when that category opens and
     * writes it back when the menu closes. savedScrollOffset, endX, endY and cornerRadius do the
     * same for ALL, ATTACK, AIRCRAFT and ASSISTANTS, so each category reopens where it was left.
     */
    private float slot1Offset;
    /**
     * True while the map title banner runs; reset sets it and the callback of the second banner
     * slide clears it. While it holds, handleTouch, handleDeploy, the category icons, the top bar
     * and the build menu stay inactive, and tickCountdown works only while it holds.
     */
    public boolean active;
    /**
     * How far the build menu has slid in, from 0 to 0.7 in steps of 0.06 per updateMenuAnimation
     * call. Every menu x position subtracts it, and the open category's icon and badge shift left
     * by it. The dimming alpha is menuProgress * 0.4 / 0.7, so 0.35 gives 0.2 and a fully open
     * menu gives 0.4.
     */
    private float menuProgress;
    /**
     * Set by updateDrag once the current press has moved more than 0.02 screen heights from its
     * start. While it is set, a release is not taken as a row tap and the pressed row is not drawn
     * grey. It is cleared when neither a press nor a tap is reported.
     */
    private boolean dragging;
    /**
     * Closing flag of the build menu. updateMenuAnimation lowers menuProgress while it holds and
     * clears it, together with deployBlocked, once menuProgress drops below 0. handleTouch sets it
     * on a press outside the list, and startPlacement sets it so the menu slides out as placement
     * begins.
     */
    public boolean active2;
    public boolean active3;
    /**
     * buildSlots replaces this list on each call rather than editing it. Index i is row i, drawn
     * at y 0.15 + i * 0.15 + scrollOffset; updateDrag turns a tap into such an index, and
     * selectAction reads the key at it.
     */
    public List<ListEntry> entries;   // Entries of the build menu
    /**
     * Category of the open or last opened menu. As a field it starts as null, and buildSlots then
     * matches no branch and leaves entries empty; handleTouch sets it before each buildSlots call
     * it makes.
     */
    BadgeSlot category;
    private float savedScrollOffset;
    /**
     * True while the menu slides in. updateMenuAnimation checks it before active2, and
     * updateScroll and updateDrag ignore input until it clears at menuProgress 0.7.
     */
    private boolean menuOpening;
    /**
     * Row index under the current press, or -1 for none. updateDrag computes it from the press
     * start point, and render greys that row unless dragging holds. The value is not checked
     * against the list length, so an index past the last row matches no row.
     */
    private int selectedIndex;
    // greyed-out button states
    public boolean continueDisabled;
    public boolean leftButtonDisabled;
    /**
     * The one highlighted local unit whose action button is shown. refreshHighlights sets it for a
     * single MOBILE_HEADQUARTERS or DEMOLITION_TRUCK and sets it to null when no unit or more than
     * one unit is highlighted. render and updateSelection read its type while unitMenuOpen holds.
     */
    public Unit actionSlot;
    /**
     * Vertical slide offset of the left placement or confirmation button, added to its y and
     * lowered toward 0. startPlacement sets 0.15 and the sell button in updateRepairing sets 0.6;
     * updateDeployment, updateSelling and updateBombTargeting each lower it to 0.
     */
    public float minScale;
    /**
     * Same as minScale for the right button. startPlacement starts it at 0.22, so at 0.01 per call
     * the right button lands 7 calls after the left one.
     */
    public float maxScale;
    /**
     * Saved scroll offset of the ASSISTANTS list, used the same way as slot1Offset.
     */
    public float cornerRadius;
    /**
     * Scale of the middle end-screen star. Float fields start at 0, so the star is drawn at size 0
     * until updateGameEnd writes it during ticks 300 to 319; star1Scale and star3Scale are written
     * during ticks 240 to 259 and 360 to 379.
     */
    public float star2Scale;
    public float star1Scale;
    public boolean iconDisabled;
    /**
     * Ghost building shown during placement. startPlacement creates it at tile 0, 0,
     * updatePlacement moves it each frame and revalidates canAct, and updateDeployment spawns a
     * building from its x, y, type and owner on confirm.
     */
    public Building target;
    /**
     * Building whose repair, sell and primary buttons are shown, set by selectBuilding;
     * updateRepairing and updateSelling act on it.
     */
    public Building selectedBuilding;
    /**
     * True while the build menu is open or sliding. It is set when a category icon is tapped and
     * cleared only when the closing slide ends. It gates the menu drawing, scrolling, row taps,
     * the menu reload button and the building buttons.
     */
    public boolean deployBlocked;
    /**
     * Result of Building.canPlace for the ghost's current tile. When it is false, render tints the
     * ghost red and rings the left button, and updateDeployment answers a confirm with DENY.
     */
    public boolean canAct;
    public float primaryButtonOffset;
    /**
     * One-frame request to leave placement, set after a local spawn or a cancel. The next
     * updateDeployment call clears both it and deployActive and returns. refreshHighlights skips
     * its work during placement unless this is set.
     */
    public boolean deployPending;
    /**
     * Placement mode: render draws the ghost and its two buttons, and updateDeployment moves and
     * places the ghost. startPlacement sets it, and updateDeployment clears it one frame after
     * deployPending.
     */
    public boolean deployActive;
    /**
     * End screen shown. updateGameEnd sets it on each call while the map is locked, and the
     * continue tap clears it together with the lock.
     */
    public boolean ready;
    public float paddingY;
    public boolean showHint;
    /**
     * Building buttons shown. selectBuilding sets it, and clearSelection and updateRepairing clear
     * it.
     */
    public boolean animating;
    /**
     * One-frame request to hide the building buttons; the next updateRepairing clears it together
     * with animating and returns. Repair, primary and a confirmed sale set it.
     */
    public boolean animating2;
    /**
     * Angle advanced by 0.08 per updatePulse call and wrapped by GameUtils.normalizeAngle. render
     * uses it as the rotation of the production icon on active unit rows, and updatePulse derives
     * modeY from its sine.
     */
    public float bounce;
    public boolean actionDone;
    /**
     * Sell confirmation shown. updateRepairing sets it from the sell button and updateSelling
     * clears it on either answer. While it holds, render dims the screen and draws the
     * confirmation in place of the building buttons.
     */
    public boolean collapsed;
    /**
     * True when the selected building has groupable set and isPrimary not set. It adds a third
     * button and moves the repair and sell buttons from x -0.15 and 0.15 to -0.3 and 0;
     * updateRepairing moves its tap zones the same way.
     */
    public boolean canSetPrimary;
    public boolean drawFrame;
    /**
     * Alternate end-screen state in which only a round button at the left safe-area edge is drawn
     * and the panel is hidden. In updateGameEnd the button at x -0.35 sets it and the round button
     * clears it.
     */
    public boolean centered;
    /**
     * Unit action button shown. refreshHighlights sets it for a single MOBILE_HEADQUARTERS or
     * DEMOLITION_TRUCK, and clearSelection, refreshHighlights and updateSelection clear it.
     */
    public boolean unitMenuOpen;
    public int count;
    public float edgeFactor;
    /**
     * Vertical offset of the end-screen panel and everything on it. updateGameEnd lowers a
     * positive value by 0.04 per call and clamps it at 0.
     */
    public float baseY;
    /**
     * This field and endY hold the saved scroll offsets of the ATTACK and AIRCRAFT lists, used
     * like slot1Offset.
     */
    public float endX;
    public float endY;
    public float star3Scale;
    /**
     * reset creates it at 3 and animates it to 0 over 80 steps. Its value is the x of the map
     * name, and the banner alpha is (1 - |value| / 3) * 0.7: 3 gives 0, 1.5 gives 0.35 and 0 gives
     * 0.7.
     */
    public Squad pulse;               // Slides the map title banner
    /**
     * Low-power blink counter kept by updateTurnCounter. It is -1 when power is not low and
     * otherwise runs 0 to 59 and back to 0. drawMeter and drawHealthBars draw the grey bar while
     * it is above 30, which is 29 of each 60 calls.
     */
    public int frames;
    /**
     * Vertical scroll of the menu rows, never above 0. For lists of 6 or more rows it is kept at
     * or above -(n - 5) * 0.15; with 8 rows the limit is -0.45, where the last row sits where the
     * fifth row sits at offset 0.
     */
    private float scrollOffset;
    /**
     * Slide offsets of the repair and sell buttons. selectBuilding sets 0.15 and 0.22, and 0.29
     * for primary, so at 0.01 per call the buttons land one after another after 15, 22 and 29
     * calls.
     */
    public float repairButtonOffset;
    public float sellButtonOffset;
    /**
     * Added to scrollOffset on each updateScroll call and pulled toward 0 by 0.001 per call, so a
     * velocity of 0.02 stops after 20 calls. A held touch replaces it with the drag delta in
     * screen heights, and each scrollDelta step changes it by 0.02.
     */
    private float scrollVelocity;
    /**
     * Blink phase of the low-power icons, which are drawn at alpha 0.4 while it is set.
     * updateMeter turns it on at counts 10 and 30 and off at 20 and 40 of an 80-count cycle.
     */
    public boolean blinking;
    private int blinkCount;
    /**
     * Full message text. messageSuffix is the part typed so far; updateMessage grows it by one
     * character per call and drawTitle draws it.
     */
    private String messageText;
    private String messageSuffix;
    /**
     * Number of calls the fully typed message has stayed on screen; at 300 updateMessage hides and
     * clears the message.
     */
    private int colorIndex;
    public boolean messageVisible;
    /**
     * Colour of the message text, set by showMessage. drawTitle reads it, and render calls
     * drawTitle only while messageVisible holds, which showMessage sets together with this field.
     */
    private Color highlightColor;
    public boolean glowing;
    /**
     * Bomb type being targeted while glowing holds. render sizes the target marker by its radius,
     * and updateBombTargeting matches bombs by its name and sends that name in the LAN command.
     */
    public Bomb.BombType bar;
    public boolean selecting;
    public boolean showHighlight;
    /**
     * Tile of the bomb target marker; it is written only through setFrameOrigin, which clamps it
     * into the map.
     */
    public int frameX;
    public int frameY;
    /**
     * Slide offset of the sell confirmation box: 0.6 when the box opens, lowered by 0.04 per
     * updateSelling call. render derives the dimming alpha from it as (0.6 - confirmProgress) *
     * 0.4 / 0.6.
     */
    public float confirmProgress;
    public float fadeProgress;
    private final float primaryRatio = 0.7f;
    private final float secondaryRatio = 0.15f;
    private final float tertiaryRatio = 0.15f;
    /**
     * Slide offset of the unit action button. refreshHighlights sets 0.15 when it takes a new
     * unit, and updateSelection lowers it by 0.01 per call.
     */
    public float unitButtonOffset;
    /**
     * Whether the unit action can run. updateSelection sets it from Building.canPlace of a
     * HEADQUARTERS on the tile above a MOBILE_HEADQUARTERS, or to true for a DEMOLITION_TRUCK.
     * render rings the button while it is false.
     */
    public boolean actionValid;
    /**
     * Scale of the pulsing icons on active menu rows, set by updatePulse to 1 + 2 * sin(bounce) *
     * PI / 180. It stays between about 0.965 and 1.035, so the 0.15 icon varies from about 0.145
     * to 0.155.
     */
    public float modeY;
    /**
     * Number of calls the banner holds still between its two slides. The first slide's callback
     * sets it to 80, and tickCountdown counts it down and starts the second slide when it reaches
     * 0.
     */
    public int countdown;
    /**
     * One-frame flag set when the sell confirmation closes. The next updateSelling clears it and
     * returns. updateRepairing runs after updateSelling in update and ignores taps while this is
     * set, so the tap that closed the box does not also press a building button.
     */
    public boolean sellConfirmClosing;
    /**
     * One-frame request to hide the unit button; the next updateSelection clears it together with
     * unitMenuOpen and returns.
     */
    public boolean structureSpawned;
    public boolean isLarge;
    /**
     * Set to 1 for a unit selection, 2 for a building and 3 for a building that offers the primary
     * button.
     */
    public int selectionState;
    /**
     * Calls counted by updateGameEnd since the end screen started. It is 0 only on the first call,
     * when particles start, and drawEndScreen switches the star sprites as it passes 240, 300 and
     * 360.
     */
    public int endScreenTicks;
    /**
     * pulseAlpha1 to pulseAlpha7 scale seven pulsing HUD buttons, and the matching pulseState
     * fields are 0 idle, 1 shrinking or 2 growing, advanced by updatePulseStates. Buttons 1 and 2
     * are the two left buttons handled by handleDeploy; 3 to 7 are the category icons at y 0.2,
     * 0.35, 0.5, 0.65 and 0.8.
     */
    private float pulseAlpha1;
    private int pulseState1;
    private float pulseAlpha2;
    private int pulseState2;
    private float pulseAlpha3;
    private int pulseState3;
    private float pulseAlpha4;
    private int pulseState4;
    private float pulseAlpha5;
    private int pulseState5;
    private float pulseAlpha6;
    private int pulseState6;
    private float pulseAlpha7;
    private int pulseState7;

    /**
     * One row of the build menu. key is an enum name; it selects the queue's Structure for the row
     * and picks the action in selectAction. weight scales the icon in every category except ALL,
     * cost is drawn in every category except ASSISTANTS, and helpText goes through
     * Localization.translate. buildSlots sets active, which shows progress and the action icon,
     * and disabled, which covers the row.
     */
    class ListEntry {
        boolean active;
        boolean disabled;
        String key;
        Assets.Sprite icon;
        float weight;
        int cost;
        String helpText;

        ListEntry(final String key, final Assets.Sprite icon, final float weight, final int cost,
                final String helpText) {
            this.key = key;
            this.icon = icon;
            this.weight = weight;
            this.cost = cost;
            this.helpText = helpText;
        }
    }

    /**
     * There is one value per badge, in draw order from ALL at y 0.18 down to ASSISTANTS at y 0.78.
     * Declared in the same top-to-bottom order as the badges at the right edge.
     */
    enum BadgeSlot {
        /**
         * Each value also picks the list filter, queue flag and count: ALL lists building types
         * with hasBuildings and buildingBusy, MOVE lists LAND units with hasBaseUnits and the
         * primary queue, ATTACK lists SEA units with hasSpecialUnits and the secondary queue,
         * AIRCRAFT lists AIR units with hasEliteUnits and the tertiary queue, and ASSISTANTS lists
         * bomb types with hasUpgrades and autoItemCount.
         */
        ALL,
        MOVE,
        ATTACK,
        AIRCRAFT,
        ASSISTANTS
    }

    /**
     * Badge on the ALL icon, drawn only while buildingBusy is set. Its icon changes once
     * constructionStarted is set, and its number is always 1. When ALL is the open category, the
     * badge moves left by menuProgress along with the icon.
     */
    private void drawFirstBadge() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        if (!queue.buildingBusy) return;
        float offset = (category == BadgeSlot.ALL) ? -menuProgress - FrontArmiesGame.safeArea.b : 0 - FrontArmiesGame.safeArea.b;
        if (queue.constructionStarted) SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1153_1, -0.09f + offset, 0.18f, 0.08f, 0.08f);
        else SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.18f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // Text x is width / height plus the slide offset minus 0.576, and the font scale is 0.888
        // * height / width, so both follow the screen size. The other four badges use the same x
        // and scale at their own y.
        SpriteRenderUtil.drawTextCentered("1", FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.205f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawSecondBadge() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        if (!queue.primaryBusy) return;
        float offset = (category == BadgeSlot.MOVE) ? -menuProgress - FrontArmiesGame.safeArea.b : 0 - FrontArmiesGame.safeArea.b;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.33f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // Shows one more than the waiting list: with primaryBusy set and an empty primaryQueue the
        // badge reads 1, and with two waiting it reads 3. The third and fourth badges count the
        // same way on their queues.
        int queueSize = queue.primaryQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.355f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawThirdBadge() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        if (!queue.secondaryBusy) return;
        float offset = (category == BadgeSlot.ATTACK) ? -menuProgress - FrontArmiesGame.safeArea.b : 0 - FrontArmiesGame.safeArea.b;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.48f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        int queueSize = queue.secondaryQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.505f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawFourthBadge() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        if (!queue.tertiaryBusy) return;
        float offset = (category == BadgeSlot.AIRCRAFT) ? -menuProgress - FrontArmiesGame.safeArea.b : 0 - FrontArmiesGame.safeArea.b;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.63f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        int queueSize = queue.tertiaryQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.655f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawFifthBadge() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        // Unlike the other badges, this one shows autoItemCount as it is, without adding 1.
        if (!queue.hasAutoItem) return;
        float offset = (category == BadgeSlot.ASSISTANTS) ? -menuProgress - FrontArmiesGame.safeArea.b : 0 - FrontArmiesGame.safeArea.b;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1153_1, -0.09f + offset,0.78f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        SpriteRenderUtil.drawTextCentered(String.valueOf(queue.autoItemCount), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.805f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    /**
     * Compact power meter for scroll mode, drawn left of the top bar at safeArea.g + 0.35.
     * drawHealthBars applies the same rules at twice the size for the other mode. Both read the
     * faction's consumingPower and powerBalance every frame.
     */
    private void drawMeter() {
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1409_897, FrontArmiesGame.safeArea.g+0.35f,0,0.2f,0.05f);
        boolean supplied = Army.getFaction(Army.localPlayer()).consumingPower;
        int supply = Army.getFaction(Army.localPlayer()).powerBalance;
        // Parsed as (!supplied && supply == 0) || frames > 30, so the grey bar shows when nothing
        // is consumed and the balance is 0, and also in the off half of the low-power blink from
        // updateTurnCounter. A positive balance with no consumption gives one green bar, and every
        // other case is split into eight segments.
        if (!supplied && supply == 0 || frames > 30) {
            FrontArmiesGame.batch.setColor(0.59607846f,0.59607846f,0.59607846f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.395f, 0.0135f,0.1265f, 0.0125f);
        } else if (!supplied && supply > 0) {
            FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.395f, 0.0135f,0.1265f, 0.0125f);
        } else {
            // Per segment: 0 = green, 1 = yellow, 2 = red
            int[] segments = {0,0,0,0,0,0,0,0};
            // Each 100 of balance below 700 turns one more segment from the left away from green,
            // and red follows yellow two steps behind. For supply 350 the >= 300 branch gives
            // 2,2,1,1,0,0,0,0, which is two red, two yellow and four green. Below -200 all eight
            // are red.
            if (supply >= 700) { segments[0] = 0; segments[1] = 0; segments[2] = 0; segments[3] = 0; segments[4] = 0; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 600) { segments[0] = 1; segments[1] = 0; segments[2] = 0; segments[3] = 0; segments[4] = 0; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 500) { segments[0] = 1; segments[1] = 1; segments[2] = 0; segments[3] = 0; segments[4] = 0; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 400) { segments[0] = 2; segments[1] = 1; segments[2] = 1; segments[3] = 0; segments[4] = 0; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 300) { segments[0] = 2; segments[1] = 2; segments[2] = 1; segments[3] = 1; segments[4] = 0; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 200) { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 1; segments[4] = 1; segments[5] = 0;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 100) { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 2; segments[4] = 1; segments[5] = 1;  segments[6] = 0; segments[7] = 0; }
            else if (supply >= 0) { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 2; segments[4] = 2; segments[5] = 1;  segments[6] = 1; segments[7] = 0; }
            else if (supply >= -100) { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 2; segments[4] = 2; segments[5] = 2;  segments[6] = 1; segments[7] = 1; }
            else if (supply >= -200) { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 2; segments[4] = 2; segments[5] = 2;  segments[6] = 2; segments[7] = 1; }
            else { segments[0] = 2; segments[1] = 2; segments[2] = 2; segments[3] = 2; segments[4] = 2; segments[5] = 2;  segments[6] = 2; segments[7] = 2; }
            // Segment colours are 0 green, 1 yellow and anything else red. The segments start at x
            // 0.394 with a 0.026-wide first piece and then follow about 0.015 apart, ending at
            // 0.521, the same span as the 0.1265-wide one-piece bar.
            if (segments[0] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[0] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.394f, 0.0135f,0.026f, 0.0125f);
            if (segments[1] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[1] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.42f, 0.0135f,0.015f, 0.0125f);
            if (segments[2] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[2] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.435f, 0.0135f,0.015f, 0.0125f);
            if (segments[3] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[3] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.45f, 0.0135f,0.015f, 0.0125f);
            if (segments[4] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[4] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.465f, 0.0135f,0.014f, 0.0125f);
            if (segments[5] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[5] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.479f, 0.0135f,0.014f, 0.0125f);
            if (segments[6] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[6] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.493f, 0.0135f,0.014f, 0.0125f);
            if (segments[7] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[7] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g+0.507f, 0.0135f,0.014f, 0.0125f);
        }
        // The tint is reset to white before the frame and icon so they are drawn untinted; drawing
        // them after the bars puts the frame over the bar edges.
        FrontArmiesGame.batch.setColor(1,1,1,1);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1281_1025, FrontArmiesGame.safeArea.g+0.378f, -0.0085f,0.16f,0.06f);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1921_897, FrontArmiesGame.safeArea.g+0.368f, 0.0005f,0.045f, 0.045f);
    }

    /**
     * Draws messageSuffix, the typed part of the current message, centred at y 0.45 in the header
     * font.
     */
    private void drawTitle() {
        SpriteRenderUtil.setFont(Assets.headerFont);
        SpriteRenderUtil.setFontColor(highlightColor.r, highlightColor.g, highlightColor.b, highlightColor.a);
        SpriteRenderUtil.drawTextCentered(messageSuffix, 0, 0.45f, 1, false);
    }

    /**
     * Full-size power meter for the mode without scrolling. Every size is doubled from drawMeter,
     * for example a 0.4 by 0.1 background and a 0.253 by 0.025 bar, and the colour rules and
     * thresholds are the same.
     */
    private void drawHealthBars() {
        
        // bar background
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1409_897, FrontArmiesGame.safeArea.g + 0.55f, 0, 0.4f, 0.1f);
        
        boolean locked = Army.getFaction(Army.localPlayer()).consumingPower;
        int supply = Army.getFaction(Army.localPlayer()).powerBalance;
        
        // Grouped as in drawMeter: (!locked && supply == 0) || frames > 30.
        if (!locked && supply == 0 || frames > 30) {
            // inactive: one grey bar
            FrontArmiesGame.batch.setColor(0.59607846f, 0.59607846f, 0.59607846f, 1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.632f, 0.027f, 0.253f, 0.025f);
        } else if (!locked && supply > 0) {
            // positive supply: one green bar
            FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.632f, 0.027f, 0.253f, 0.025f);
        } else {
            // segmented bar: 0 = green, 1 = yellow, 2 = red per segment
            int[] level = { 0, 0, 0, 0, 0, 0, 0, 0 };
            // For supply -150 the >= -200 branch applies: seven red segments and the last one
            // yellow. A balance of 700 or more keeps all eight green.
            if (supply >= 700) {
                level[0] = 0;
                level[1] = 0;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 600) {
                level[0] = 1;
                level[1] = 0;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 500) {
                level[0] = 1;
                level[1] = 1;
                level[2] = 0;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 400) {
                level[0] = 2;
                level[1] = 1;
                level[2] = 1;
                level[3] = 0;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 300) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 1;
                level[3] = 1;
                level[4] = 0;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 200) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 1;
                level[4] = 1;
                level[5] = 0;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 100) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 1;
                level[5] = 1;
                level[6] = 0;
                level[7] = 0;
            } else if (supply >= 0) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 1;
                level[6] = 1;
                level[7] = 0;
            } else if (supply >= -100) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 1;
                level[7] = 1;
            } else if (supply >= -200) {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 2;
                level[7] = 1;
            } else {
                level[0] = 2;
                level[1] = 2;
                level[2] = 2;
                level[3] = 2;
                level[4] = 2;
                level[5] = 2;
                level[6] = 2;
                level[7] = 2;
            }
            
            // The segments start at x 0.632 with a 0.052-wide first piece, then sit about 0.03
            // apart and end at 0.855 + 0.028 = 0.883, close to the 0.885 end of the one-piece bar.
            if (level[0] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[0] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.632f, 0.027f, 0.052f, 0.025f);
            if (level[1] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[1] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.684f, 0.027f, 0.03f, 0.025f);
            if (level[2] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[2] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.714f, 0.027f, 0.03f, 0.025f);
            if (level[3] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[3] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.744f, 0.027f, 0.03f, 0.025f);
            if (level[4] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[4] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.774f, 0.027f, 0.028f, 0.025f);
            if (level[5] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[5] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.8f, 0.027f, 0.028f, 0.025f);
            if (level[6] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[6] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.83f, 0.027f, 0.028f, 0.025f);
            if (level[7] == 0) {
                FrontArmiesGame.batch.setColor(0.6627451f, 0.8117647f, 0.32941177f, 1);
            } else if (level[7] == 1) {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.79607844f, 0.34901962f, 1);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883f, 0.34901962f, 0.34901962f, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_100_920, FrontArmiesGame.safeArea.g + 0.855f, 0.027f, 0.028f, 0.025f);
        }
        FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        
        // frame
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1281_1025, FrontArmiesGame.safeArea.g + 0.6f, -0.017f, 0.32f, 0.12f);
        
        // icon
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1921_897, FrontArmiesGame.safeArea.g + 0.59f, 0.001f, 0.09f, 0.09f);
    }

    /**
     * End screen, drawn while ready holds. In the centered state only a round button is drawn.
     * Otherwise a panel shows the result title, then waves survived, a score list or three stars,
     * then the map name and the continue and left buttons. Every panel y adds baseY, so the whole
     * panel moves as updateGameEnd lowers it.
     */
    private void drawEndScreen() {
        if (centered) {
            if (leftButtonDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1537_513, FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        } else {
            Particle.renderAll();
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_0_0, 0, baseY + 0.13f, 1.1093502f, 0.7f);
            
            // title
            SpriteRenderUtil.setFont(Assets.headerFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            String strTitle;
            // Survival mode always shows the survival title; any other game shows win or lose
            // according to missionWon.
            if (FrontArmiesGame.currentScreen.survivalMode) {
                strTitle = Localization.translate("survival");
            } else {
                strTitle = FrontArmiesGame.world.map.missionWon ? Localization.translate("you_win")
                    : Localization.translate("you_lose");
            }
            SpriteRenderUtil.drawTextCentered(strTitle, 0, baseY + 0.18f, 1, false);
            
            // waves survived or scores, else stars
            if (FrontArmiesGame.world.map.nonMissionMap) {
                if (FrontArmiesGame.currentScreen.survivalMode) {
                    // One less than WaveSpawner.waveNumber, clamped at 0, so a waveNumber of 1 or
                    // 0 shows 0.
                    int wavesSurvived = WaveSpawner.waveNumber - 1;
                    if (wavesSurvived < 0) wavesSurvived = 0;
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1, 1, 1, 1);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("waves_survived") + "   " + wavesSurvived,
                        0, baseY + 0.37f, 1, false);
                } else {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1, 1, 1, 1);
                    SpriteRenderUtil.drawTextCentered(Localization.translate("score"), 0, baseY + 0.3f, 1, false);
                    
                    float yOffset = 0;
                    
                    // One line per army with inGame set, in its faction colour, showing its name
                    // and kills. Lines start at y 0.37 and step by 0.05, so the third listed army
                    // is at 0.47.
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.inGame) continue;
                        
                        SpriteRenderUtil.setFont(Assets.titleFont);
                        Color c = Army.getFactionColor(army.faction);
                        SpriteRenderUtil.setFontColor(c.r, c.g, c.b, 1);
                        SpriteRenderUtil.drawTextCentered(Army.nameOf(army.faction) + "   " + army.kills,
                            0, 0.37f + yOffset + baseY, 1, false);
                        
                        yOffset += 0.05f;
                    }
                }
            } else {
                // Each star switches sprite after its reveal tick (240, 300, 360), the same ticks
                // at which updateGameEnd plays STAR_REVEAL and starts that star's scale.
                Assets.Sprite one = endScreenTicks > 240 ? Assets.Sprite.HUD_769_1153 : Assets.Sprite.HUD_1665_1153;
                // The size is 0.2 times star1Scale, and y moves by (1 - star1Scale) * 0.08 as it
                // shrinks. For example, at 0.5 the tile is 0.1 and sits 0.04 lower in y than at
                // full size. star2Scale and star3Scale scale the other two the same way.
                SpriteRenderUtil.drawTile(one, -0.3f, 0.35f + baseY + (1 - star1Scale) * 0.08f, 0.2f * star1Scale,
                    0.2f * star1Scale);
                Assets.Sprite two = endScreenTicks > 300 ? Assets.Sprite.HUD_769_1153 : Assets.Sprite.HUD_1665_1153;
                SpriteRenderUtil.drawTile(two, 0, 0.3f + baseY + (1 - star2Scale) * 0.08f, 0.2f * star2Scale,
                    0.2f * star2Scale);
                Assets.Sprite three = endScreenTicks > 360 ? Assets.Sprite.HUD_769_1153 : Assets.Sprite.HUD_1665_1153;
                SpriteRenderUtil.drawTile(three, 0.3f, 0.35f + baseY + (1 - star3Scale) * 0.08f, 0.2f * star3Scale,
                    0.2f * star3Scale);
            }
            
            // result text
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.map.mapName, 0, baseY + 0.63f, 1,
                false);
            
            // main button
            if (continueDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            // The 0.46265063 by 0.15 rectangle at y baseY + 0.75 matches the one updateGameEnd
            // tests for the continue tap at y 0.75, so the drawn button and its tap area line up
            // once baseY has reached 0.
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU2_896_1408, 0, baseY + 0.75f, 0.46265063f, 0.15f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            
            // main button text
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1, 1, 1, 1);
            // Scale 0.8 applies only to this label and is restored to 1 right after, since the
            // font scale stays set for later text calls.
            SpriteRenderUtil.setFontScale(0.8f);
            SpriteRenderUtil.drawTextCentered(Localization.translate("continue"), 0, baseY + 0.795f, 1, false);
            SpriteRenderUtil.setFontScale(1);
            
            // left button
            if (iconDisabled) {
                FrontArmiesGame.batch.setColor(0.6f, 0.6f, 0.6f, 1);
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            }
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_513_1153, -0.35f, baseY + 0.75f, 0.155f, 0.155f);
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
    }

    /**
     * Draws the HUD in a fixed order, later layers over earlier: placement ghost and buttons, sell
     * dimming, bomb target marker, building and unit buttons, left buttons, menu dimming, category
     * icons with badges, top bar, build menu, title banner, message and end screen. Each tinted
     * draw is followed by a reset to white because the batch colour stays set for the next draw.
     * It assigns no panel field.
     */
    public void render() {
        // Get the current player's data
        ProductionQueue player = Army.getFaction(Army.localPlayer()).productionQueue;
        // Reset color to normal (full brightness)
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

        // While placing, the ghost is drawn white on a valid tile and red on an invalid one.
        if (deployActive) {
            // Choose tint based on whether the piece can be placed
            if (canAct)
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            else
                FrontArmiesGame.batch.setColor(1f, 0f, 0f, 1f);

            // Draw the building being placed
            target.draw();

            // Reset tint to normal after drawing it
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

            // The placement buttons are hidden in scroll mode and while a multiplayer spawn is pending
            if ((!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.spawnPending) && !FrontArmiesGame.scrollEnabled) {

                // Both branches draw the same left button; only an invalid spot adds the tabRing
                // around it. The right button uses maxScale as its slide offset.
                if (canAct) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1153_513, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.safeArea.a, 0.1f, 0.1f);
                }
                else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1153_513, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.safeArea.a, 0.1f, 0.1f);

                    // Draw a ring around the tab to highlight it
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, -0.3f / 2f, minScale + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f);
                }

                // Draw the right tab
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f);
            }
        }

        // updateSelling lowers confirmProgress from 0.6 to 0 over 15 calls, so this dimming grows
        // from alpha 0 to 0.4; at confirmProgress 0.3 it is 0.2.
        if (collapsed) {
            // Semi-transparent black that fades out as confirmProgress rises toward 0.6
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, (0.6f - confirmProgress) * 0.4f / 0.6f);

            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        }
        // Bomb targeting draws three circles and a rotated marker at tile frameX, frameY, turned
        // into screen units as tile * map.scale + world origin + map offset. The circles are 9.37,
        // 8.45 and 8 tiles wide, and each y subtracts half of its size (4.685, 4.225, 4) before
        // adding 1, while x uses frameX as it is.
        if (glowing) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.5f);
            SpriteRenderUtil.drawTile(Assets.Sprite.SHADOW,
                frameX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX,
                (frameY - 4.685f + 1f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY,
                FrontArmiesGame.world.map.scale * 9.37f, FrontArmiesGame.world.map.scale * 9.37f);

            FrontArmiesGame.batch.setColor(0.25882354f, 0.14117648f, 0.101960786f, 0.5f);

            SpriteRenderUtil.drawTile(Assets.Sprite.SHADOW,
                frameX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX,
                (frameY - 4.225f + 1f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY,
                FrontArmiesGame.world.map.scale * 8.45f, FrontArmiesGame.world.map.scale * 8.45f);

            FrontArmiesGame.batch.setColor(1f, 0.30980393f, 0.09803922f, 0.5f);

            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_1153,
                frameX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX,
                (frameY - 4f + 1f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY,
                FrontArmiesGame.world.map.scale * 8f, FrontArmiesGame.world.map.scale * 8f);

            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // The marker is bar.radius tiles wide and rotated by 180, and its y shifts by (radius
            // - 1) / 2 tiles, so a radius of 3 moves it by one tile.
            SpriteRenderUtil.drawTileRotated(Assets.Sprite.HUD_1_1665,
                frameX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2f + FrontArmiesGame.world.map.scale * 0.5f,
                frameY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (bar.radius - 1f) / 2f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2f,
                FrontArmiesGame.world.map.scale * bar.radius, FrontArmiesGame.world.map.scale * bar.radius, 180f, 0f, 0f);

            // The confirm and cancel buttons are hidden in scroll mode, and in a LAN match while
            // MultiplayerLobby.pendingDelete is set.
            if (!FrontArmiesGame.scrollEnabled && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.pendingDelete)) {
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1153_513, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.safeArea.a, 0.1f, 0.1f);

                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f);
            }
        }

        if (animating) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            // While the sell confirmation is open it replaces the building buttons: a label box
            // that slides with confirmProgress, then the same two-button pair as placement, using
            // minScale and maxScale.
            if (collapsed) {
                // Draw the label box of the sell confirmation
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU_0_768, 0f, confirmProgress + 0.58f - FrontArmiesGame.safeArea.a, 1f, 0.45588234f);

                SpriteRenderUtil.setFont(Assets.bodyFont);
                // Set font color to brown
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);

                // Draw the localized "confirm_sell" text
                SpriteRenderUtil.drawTextCentered(Localization.translate("confirm_sell"), FrontArmiesGame.halfWidth / FrontArmiesGame.height + -0.4f, confirmProgress + 0.71f - FrontArmiesGame.safeArea.a, 1f / FrontArmiesGame.width * FrontArmiesGame.height * 1f * 0.8f, true);

                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, -0.3f / 2f, minScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1153_513, -0.3f / 2f, minScale + 0.885f - FrontArmiesGame.safeArea.a, 0.1f, 0.1f);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0.3f / 2f, maxScale + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.tabRingRight, 0.3f / 2f, maxScale + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f);
            } else {
                // The repair button gets a ring when health equals maxHealth or the building is a
                // CONCRETE_WALL. With canSetPrimary the three buttons sit at x -0.3, 0 and 0.3,
                // otherwise the two sit at -0.15 and 0.15, and updateRepairing tests the same
                // positions.
                if (selectedBuilding.health != selectedBuilding.maxHealth && selectedBuilding.type != Building.BuildingType.CONCRETE_WALL) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, canSetPrimary ? -0.3f : -0.15f, repairButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_513_641, canSetPrimary ? -0.3f : -0.15f, repairButtonOffset + 0.89f - FrontArmiesGame.safeArea.a, 0.09f, 0.09f);
                } else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, canSetPrimary ? -0.3f : -0.15f, repairButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_513_641, canSetPrimary ? -0.3f : -0.15f, repairButtonOffset + 0.89f - FrontArmiesGame.safeArea.a, 0.09f, 0.09f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, canSetPrimary ? -0.3f : -0.15f, repairButtonOffset + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f);
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, canSetPrimary ? 0.0f : 0.15f, sellButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_641_641, canSetPrimary ? 0.0f : 0.15f, sellButtonOffset + 0.89f - FrontArmiesGame.safeArea.a, 0.09f, 0.09f);
                if (canSetPrimary) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0.3f, primaryButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f);
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_769_641, 0.3f, primaryButtonOffset + 0.89f - FrontArmiesGame.safeArea.a, 0.09f, 0.09f);
                }
            }
        }
        if (unitMenuOpen) { // Only draw if the unit controls are shown
            if (actionSlot.type == Unit.UnitType.MOBILE_HEADQUARTERS) { // If the selected unit is infantry
                // For a MOBILE_HEADQUARTERS the ring appears while actionValid is false; a
                // DEMOLITION_TRUCK always shows its button without a ring.
                if (actionValid) {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0f, unitButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f); // Draw the tab background
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_897_641, 0f, unitButtonOffset + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f); // Draw the "B" icon
                } else {
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0f, unitButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f); // Draw the tab background
                    SpriteRenderUtil.drawTile(Assets.Sprite.HUD_897_641, 0f, unitButtonOffset + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f); // Draw the "B" icon
                    SpriteRenderUtil.drawTile(Assets.Sprite.tabRing, 0f, unitButtonOffset + 0.87f - FrontArmiesGame.safeArea.a, 0.13f, 0.13f); // Draw a ring around it
                }
            } else if (actionSlot.type == Unit.UnitType.DEMOLITION_TRUCK) { // If the selected unit is artillery
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_257_641, 0f, unitButtonOffset + 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f); // Draw the tab background
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1025_641, 0f, unitButtonOffset + 0.875f - FrontArmiesGame.safeArea.a, 0.12f, 0.12f); // Draw the "A" icon
            }
        }

        // Check if nothing major is active (like an overlay or menu)
        if (!deployActive && !collapsed && !FrontArmiesGame.world.map.locked && !active && !glowing) {
            // Two left buttons, drawn over the same areas handleDeploy tests. Each is 0.15 *
            // pulseAlpha wide (0.075 * pulseAlpha in scroll mode) and moves down by (1 -
            // pulseAlpha) * 0.05, so at the 0.5 low point of a pulse it is half size and 0.025
            // lower.
            if (FrontArmiesGame.scrollEnabled) {
                // Draw the left slot sprite, scaled by anim1
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1_1409, FrontArmiesGame.safeArea.g + -0.003f, (1f - pulseAlpha1) * 0.05f + 0.2f, 0.075f * pulseAlpha1, pulseAlpha1 * 0.075f);
                // Draw the right slot sprite, scaled by anim2
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_257_1409, FrontArmiesGame.safeArea.g + -0.003f, (1f - pulseAlpha2) * 0.05f + 0.275f, 0.075f * pulseAlpha2, pulseAlpha2 * 0.075f);
            } else {
                // Draw the left slot sprite, scaled by anim1
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_1_1409, FrontArmiesGame.safeArea.g + -0.003f, (1f - pulseAlpha1) * 0.05f + 0.2f, pulseAlpha1 * 0.15f, pulseAlpha1 * 0.15f);
                // Draw the right slot sprite, scaled by anim2
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_257_1409, FrontArmiesGame.safeArea.g + -0.003f, (1f - pulseAlpha2) * 0.05f + 0.35f, pulseAlpha2 * 0.15f, pulseAlpha2 * 0.15f);
            }
        }

        // Dims the map under the sliding menu; the alpha follows menuProgress and is 0.2 at 0.35
        // and 0.4 when the menu is fully open.
        if (deployBlocked) {
            // Darken the screen as the build menu slides in
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, menuProgress * 0.4f / 0.7f);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920, 0f, 0f, FrontArmiesGame.aspectRatio, 1f);
        }
        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
        // Category icons run down the right edge at y 0.2 to 0.8, each drawn only while its queue
        // flag holds. The icon of the open category moves left by menuProgress so it rides on the
        // menu edge, and each icon's size and y follow its pulse in the same way as the left
        // buttons.
        if (!deployActive && !collapsed && !FrontArmiesGame.world.map.locked && !active && !glowing) { // Check if nothing major is active
            if (player.hasBuildings) {
                if (category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_513_1409, 0.003f - menuProgress - FrontArmiesGame.safeArea.b, (1f - pulseAlpha3) * 0.05f + 0.2f, pulseAlpha3 * 0.15f, pulseAlpha3 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_513_1409, 0.003f - FrontArmiesGame.safeArea.b, (1f - pulseAlpha3) * 0.05f + 0.2f, pulseAlpha3 * 0.15f, pulseAlpha3 * 0.15f);
                }
                drawFirstBadge();
            }

            if (player.hasBaseUnits) {
                if (category == BadgeSlot.MOVE) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1409, 0.003f - menuProgress - FrontArmiesGame.safeArea.b, (1f - pulseAlpha4) * 0.05f + 0.35f, pulseAlpha4 * 0.15f, pulseAlpha4 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1409, 0.003f - FrontArmiesGame.safeArea.b, (1f - pulseAlpha4) * 0.05f + 0.35f, pulseAlpha4 * 0.15f, pulseAlpha4 * 0.15f);
                }
                drawSecondBadge();
            }

            if (player.hasSpecialUnits) {
                if (category == BadgeSlot.ATTACK) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_257_129, 0.003f - menuProgress - FrontArmiesGame.safeArea.b, (1f - pulseAlpha5) * 0.05f + 0.5f, pulseAlpha5 * 0.15f, pulseAlpha5 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_257_129, 0.003f - FrontArmiesGame.safeArea.b, (1f - pulseAlpha5) * 0.05f + 0.5f, pulseAlpha5 * 0.15f, pulseAlpha5 * 0.15f);
                }
                drawThirdBadge();
            }
            if (player.hasEliteUnits) {
                if (category == BadgeSlot.AIRCRAFT) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1025_1409, 0.003f - menuProgress - FrontArmiesGame.safeArea.b, (1f - pulseAlpha6) * 0.05f + 0.65f, pulseAlpha6 * 0.15f, pulseAlpha6 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1025_1409, 0.003f - FrontArmiesGame.safeArea.b, (1f - pulseAlpha6) * 0.05f + 0.65f, pulseAlpha6 * 0.15f, pulseAlpha6 * 0.15f);
                }
                drawFourthBadge();
            }
            if (player.hasUpgrades) {
                if (category == BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1665_1409, 0.003f - menuProgress - FrontArmiesGame.safeArea.b, (1f - pulseAlpha7) * 0.05f + 0.8f, pulseAlpha7 * 0.15f, pulseAlpha7 * 0.15f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1665_1409, 0.003f - FrontArmiesGame.safeArea.b, (1f - pulseAlpha7) * 0.05f + 0.8f, pulseAlpha7 * 0.15f, pulseAlpha7 * 0.15f);
                }
                drawFifthBadge();
            }
        }

        // Top bar with the pause and menu-reload buttons, the funds and the power meter, hidden
        // during the end screen, the map lock and the title banner. Scroll mode uses half sizes
        // and moves the reload button from x 0.94 to 0.57; handleTouch tests the same rectangles.
        if (!ready && !FrontArmiesGame.world.map.locked && !active) {
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            if (FrontArmiesGame.scrollEnabled) {
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_513_1, FrontArmiesGame.safeArea.g + 0.05f, 0f, 0.06f, 0.06f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_769_1, FrontArmiesGame.safeArea.g + 0.57f, 0f, 0.06f, 0.06f);
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_641_513, FrontArmiesGame.safeArea.g + 0.13f, 0f, 0.2f, 0.05f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                SpriteRenderUtil.setFontScale(0.5f);
                SpriteRenderUtil.drawTextCentered(String.valueOf(Army.getFaction(Army.localPlayer()).funds), -FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.25f + FrontArmiesGame.safeArea.g, 0.015f, 1f, false);
                SpriteRenderUtil.setFontScale(1f);
                drawMeter();
            } else {
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_513_1, FrontArmiesGame.safeArea.g + 0.05f, 0f, 0.12f, 0.12f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_769_1, FrontArmiesGame.safeArea.g + 0.94f, 0f, 0.12f, 0.12f);
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                SpriteRenderUtil.drawTileLeft(Assets.Sprite.HUD_641_513, FrontArmiesGame.safeArea.g + 0.17f, 0f, 0.4f, 0.1f);
                SpriteRenderUtil.setFont(Assets.titleFont);
                SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                SpriteRenderUtil.drawTextCentered(String.valueOf(Army.getFaction(Army.localPlayer()).funds), -FrontArmiesGame.halfWidth / FrontArmiesGame.height + 0.41f + FrontArmiesGame.safeArea.g, 0.027f, 1f, false);
                drawHealthBars();
            }
        }
        // Build menu panel. Every x here subtracts menuProgress, so the panel slides in from the
        // right edge as menuProgress goes from 0 to 0.7. The header moves with scrollOffset just
        // like the rows.
        if (deployBlocked && !FrontArmiesGame.world.map.locked && !active) {
            FrontArmiesGame.batch.setColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_100_920, -menuProgress + 0.01f - FrontArmiesGame.safeArea.b, 0f, 0.01f, 1f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.MENU2_1024_640, -menuProgress + 0.01f + 0.7f - FrontArmiesGame.safeArea.b + 0.2f, 0f, 0.9f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1_897, -menuProgress + 0.01f + 0.7f - FrontArmiesGame.safeArea.b, 0.65f, 0.7f, 0.35f);
            FrontArmiesGame.batch.setColor(0.9529412f, 0.7254902f, 0.49019608f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_100_920, -menuProgress + 0.03f - FrontArmiesGame.safeArea.b, 0f, 0.02f, 1f);
            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.setFont(Assets.headerFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1409_769, -menuProgress + 0.7f - 0.004f - FrontArmiesGame.safeArea.b, scrollOffset + 0f, 0.68f, 0.14f);
            // The header title is picked by category; ASSISTANTS, the only value not named in the
            // chain, gets the special key.
            SpriteRenderUtil.drawTextCentered(category == BadgeSlot.ALL ? Localization.translate("structures") : category == BadgeSlot.MOVE ? Localization.translate("vehicles") : category == BadgeSlot.ATTACK ? Localization.translate("watercrafts") : category == BadgeSlot.AIRCRAFT ? Localization.translate("aircrafts") : Localization.translate("special"), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress - FrontArmiesGame.safeArea.b, scrollOffset + 0.048f, 0.7f / FrontArmiesGame.width * FrontArmiesGame.height, false);
            // Row i sits at y 0.15 + i * 0.15 + scrollOffset; for i = 2 with scrollOffset -0.15
            // that is 0.3. Each row looks up its Structure by key in the same queue map that
            // buildSlots read.
            for (int i = 0; i < entries.size(); i++) {
                ListEntry entry = entries.get(i);
                Structure structure = player.entries.get(entry.key);
                // The pressed row is drawn at half brightness until the press turns into a drag.
                if (selectedIndex == i && !dragging) FrontArmiesGame.batch.setColor(0.5f, 0.5f, 0.5f, 1f);
                else FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                float rowOffset = i * 0.15f;
                float rowY = rowOffset + 0.15f;
                SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1025, -menuProgress + 0.7f - 0.025f + 0.004f - FrontArmiesGame.safeArea.b, rowY + scrollOffset + 0.01f, 0.64f, 0.132f);
                SpriteRenderUtil.drawTileRight(Assets.Sprite.MENU_1536_1024, -menuProgress + 0.7f - 0.025f - FrontArmiesGame.safeArea.b, rowY + scrollOffset, 0.64f, 0.15f);
                // The progress bar is progress / capacity of the 0.638 full width, so progress 30
                // of capacity 60 gives 0.319.
                if (entry.active) {
                    // Progress bar of the entry
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1025, -menuProgress + 0.7f - 0.027f - FrontArmiesGame.safeArea.b, rowY + scrollOffset, structure.progress * 0.63799995f / structure.capacity, 0.132f);
                }
                // Icons take the faction colour, except in ASSISTANTS and for a structure named
                // CONCRETE_WALL.
                if (category != BadgeSlot.ASSISTANTS && !Building.BuildingType.CONCRETE_WALL.name().equals(structure.name)) {
                    FrontArmiesGame.batch.setColor(Army.getFactionColor(Army.localPlayer()));
                }
                // ALL icons have a fixed size of 0.12. Other icons are weight * 0.08 wide and
                // offset to stay centred: weight 1.5 gives 0.12 wide, the x term becomes 0.16 +
                // 0.02 and the y term 0.068 - 0.06 = 0.008.
                if (category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(entry.icon, -menuProgress + 0.185f - FrontArmiesGame.safeArea.b, rowOffset + 0.01f + 0.15f + scrollOffset, 0.12f, 0.12f);
                } else {
                    SpriteRenderUtil.drawTileRight(entry.icon, -menuProgress + 0.16f - (1f - entry.weight) * 0.08f / 2f - FrontArmiesGame.safeArea.b, 0.068f - entry.weight * 0.08f / 2f + rowOffset + 0.15f + scrollOffset, entry.weight * 0.08f, entry.weight * 0.08f);
                }
                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);

                // ASSISTANTS rows show a different small icon and, in place of the cost, a time
                // from Bomb.formatTime(structure.progress).
                if (category != BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_129_1, -menuProgress + 0.25f - FrontArmiesGame.safeArea.b, 0.07f + rowOffset + 0.15f + scrollOffset, 0.055f, 0.055f);
                } else {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1_1, -menuProgress + 0.25f - FrontArmiesGame.safeArea.b, 0.07f + rowOffset + 0.15f + scrollOffset, 0.055f, 0.055f);
                }
                SpriteRenderUtil.setFont(Assets.bodyFont);
                SpriteRenderUtil.setFontColor(0.32156864f, 0.14117648f, 0.101960786f, 1f);

                SpriteRenderUtil.drawTextRight(Localization.translate(entry.helpText), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.2f - FrontArmiesGame.safeArea.b, rowOffset + 0.025f + 0.15f + scrollOffset, 1f, false);
                if (category != BadgeSlot.ASSISTANTS) {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                    SpriteRenderUtil.drawTextRight(String.valueOf(entry.cost), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.26f - FrontArmiesGame.safeArea.b, 0.078f + rowOffset + 0.15f + scrollOffset, 1f, false);
                } else {
                    SpriteRenderUtil.setFont(Assets.titleFont);
                    SpriteRenderUtil.setFontColor(1f, 0.95686275f, 0.7607843f, 1f);
                    SpriteRenderUtil.drawTextRight(Bomb.formatTime(structure.progress), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.26f - FrontArmiesGame.safeArea.b, rowOffset + 0.08f + 0.15f + scrollOffset, 1f, false);
                    // While power is low, ASSISTANTS rows also get a warning icon that blinks with
                    // the blinking flag.
                    if (Army.getFaction(Army.localPlayer()).isLowPower()) {
                        if (blinking) {
                            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.4f);
                        }
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_257_1, -menuProgress + 0.35f + 0.07f - FrontArmiesGame.safeArea.b, -0.04f + rowOffset + 0.15f + scrollOffset, 0.11f, 0.11f);
                        FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                    }
                }
                // Active rows get an action icon. In ALL it is a pulsing icon sized by modeY once
                // constructionStarted is set; in ASSISTANTS it is the same pulsing icon when
                // progress is 0 and power is not low; in the unit categories it is an icon rotated
                // by bounce, with the low-power warning drawn over it. The modeY / 20 and modeY /
                // 5 terms move the pulsing icon as it changes size.
                if (entry.active) {
                    if (category == BadgeSlot.ALL && player.constructionStarted) {
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1153_513, -menuProgress + 0.35f + 0.01f + modeY / 20f - FrontArmiesGame.safeArea.b, 0.14f + rowOffset + 0.15f + scrollOffset - modeY / 5f, modeY * 0.15f, modeY * 0.15f);
                    } else if (category == BadgeSlot.ASSISTANTS && structure.progress == 0 && !Army.getFaction(Army.localPlayer()).isLowPower()) {
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1153_513, -menuProgress + 0.35f + 0.29f + modeY / 20f - FrontArmiesGame.safeArea.b, 0.14f + rowOffset + 0.15f + scrollOffset - modeY / 5f, modeY * 0.15f, modeY * 0.15f);
                    } else if (category != BadgeSlot.ASSISTANTS) {
                        float iconY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRightRotated(Assets.Sprite.HUD_385_1, -menuProgress + 0.35f + 0.07f - FrontArmiesGame.safeArea.b, iconY + scrollOffset, 0.15f, 0.15f, bounce, 0.01f, 0.05f);

                        if (Army.getFaction(Army.localPlayer()).isLowPower()) {
                            if (blinking) {
                                FrontArmiesGame.batch.setColor(1f, 1f, 1f, 0.4f);
                            }
                            SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_257_1, -menuProgress + 0.35f + 0.07f - FrontArmiesGame.safeArea.b, iconY + scrollOffset, 0.11f, 0.11f);
                            FrontArmiesGame.batch.setColor(1f, 1f, 1f, 1f);
                        }
                    }
                }
                // Disabled rows are covered by a full-width bar. In a LAN match every ALL row is
                // covered the same way while MultiplayerLobby.pendingAttack is set, which
                // startPlacement sets after sending a build request.
                if (entry.disabled) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1025, -menuProgress + 0.7f - 0.027f - FrontArmiesGame.safeArea.b, rowY + scrollOffset, 0.63799995f, 0.132f);
                }
                if (FrontArmiesGame.currentScreen.lanMatch && MultiplayerLobby.pendingAttack && category == BadgeSlot.ALL) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_769_1025, -menuProgress + 0.7f - 0.027f - FrontArmiesGame.safeArea.b, rowY + scrollOffset, 0.63799995f, 0.132f);
                }
                // Unit categories show how many of this key are queued, from countTertiary,
                // countSecondary or countPrimary, with a marker at the row's right; ALL rows show
                // only the marker, and only when the key is locked.
                if (category == BadgeSlot.AIRCRAFT) {
                    int count = player.countTertiary(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -menuProgress + 0.08f - FrontArmiesGame.safeArea.b, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.08f - 0.486f - FrontArmiesGame.safeArea.b, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1281_1, -menuProgress + 0.7f - 0.01f - FrontArmiesGame.safeArea.b, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.ATTACK) {
                    int count = player.countSecondary(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -menuProgress + 0.08f - FrontArmiesGame.safeArea.b, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.08f - 0.486f - FrontArmiesGame.safeArea.b, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1281_1, -menuProgress + 0.7f - 0.01f - FrontArmiesGame.safeArea.b, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.MOVE) {
                    int count = player.countPrimary(entry.key);
                    if (count > 0) {
                        float badgeY = -0.04f + rowOffset + 0.15f;
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -menuProgress + 0.08f - FrontArmiesGame.safeArea.b, scrollOffset + badgeY, 0.08f, 0.08f);
                        SpriteRenderUtil.setFont(Assets.bodyFont);
                        SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
                        SpriteRenderUtil.drawTextCentered(String.valueOf(count), FrontArmiesGame.width / FrontArmiesGame.height - menuProgress + 0.08f - 0.486f - FrontArmiesGame.safeArea.b, badgeY + scrollOffset + 0.025f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height, false);
                        SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1281_1, -menuProgress + 0.7f - 0.01f - FrontArmiesGame.safeArea.b, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                    }
                } else if (category == BadgeSlot.ALL && player.isLocked(entry.key)) {
                    SpriteRenderUtil.drawTileRight(Assets.Sprite.HUD_1281_1, -menuProgress + 0.7f - 0.01f - FrontArmiesGame.safeArea.b, rowOffset + -0.02f + 0.15f + scrollOffset, 0.1f, 0.1f);
                }
            }
        }

        // Title banner: the band fades as pulse moves away from 0, and the map name is drawn at x
        // equal to pulse's value, so it slides in from 3 and out to -3.
        if (active) {
            // Map title banner, fading out as it slides away
            FrontArmiesGame.batch.setColor(0f, 0f, 0f, (1f - Math.abs(pulse.getValue()) / 3f) * 0.7f);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920, 0f, 0.4f, FrontArmiesGame.aspectRatio, 0.15f);
            SpriteRenderUtil.setFont(Assets.captionFont);
            SpriteRenderUtil.setFontColor(1f, 1f, 1f, 1f);
            SpriteRenderUtil.drawTextCentered(FrontArmiesGame.world.map.mapName, pulse.getValue(), 0.45f, 1f, false);
        }

        if (messageVisible) {
            drawTitle();
        }
        if (ready) {
            drawEndScreen();
        }
    }

    /**
     * Starts a map: rebuilds the menu rows, clears the row selection and starts the banner. pulse
     * is created at 3 and animated to 0 over 80 steps with EASE_IN_OUT, and when that ends its
     * callback sets countdown to 80 for tickCountdown. All seven button pulses are set to full
     * size and idle.
     */
    public void reset() {
        this.buildSlots();
        this.selectedIndex      = -1;
        this.countdown          = 0;
        this.pulse              = new Squad(3f);
        this.active             = true;
        Squad pulse             = this.pulse;
        pulse.animate(3f, 0f, 80, Squad.Mode.EASE_IN_OUT,
            new Squad.Callback() { public void onComplete() { countdown = 80; }
        });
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

    /**
     * Refreshes the production queue and, if the menu is open, rebuilds the rows and clamps the
     * scroll to the new row count. updateDeployment calls it right after a local spawn.
     */
    public void updateFrame() {
        Army.getFaction(Army.localPlayer()).productionQueue.refresh();
        if (this.deployBlocked) {
            this.buildSlots();
            this.clampScroll();
        }
    }

    /**
     * Advances the banner while active holds. countdown is nonzero only during the hold set by the
     * first slide's callback; when it reaches 0 the second slide, from 0 to -3, starts once, and
     * its callback ends the banner.
     */
    public final void tickCountdown() {
        if (!active) { return; }
        this.pulse.update();
        if (this.countdown > 0) {
            this.countdown--;
            if (this.countdown == 0) {
                Squad pulse = this.pulse;
                pulse.animate(0f, -3f, 80, Squad.Mode.EASE_IN_OUT,
                    new Squad.Callback() { public void onComplete() {
                    // When the banner has left, active clears and the map's music starts at volume
                    // 0.6; outside LAN matches one of two start lines then plays. The same random
                    // value, 1 or 2, picks the sound and, for maps with levelId 10000 or more, the
                    // text key, so rand 2 gives ASSISTENT_SKIRMISH_START_2 with
                    // assistent_skirmish_start_2.
                    active = false;
                    AudioManager.playMusic(FrontArmiesGame.world.map.musicTrack);
                    AudioManager.setMusicVolume(FrontArmiesGame.world.map.musicTrack, 0.6f);
                    if (FrontArmiesGame.currentScreen.lanMatch) return;
                    int rand = GameUtils.randomInRange(1, 2);
                    if (rand == 1) {
                        AssistantHints.showEvent(
                            AudioManager.SoundEffect.ASSISTENT_SKIRMISH_START_1.ordinal());
                    } else {
                        AssistantHints.showEvent(
                            AudioManager.SoundEffect.ASSISTENT_SKIRMISH_START_2.ordinal());
                    }
                    // levelId 0 to 14 each have their own help keys, and any other levelId below
                    // 10000, including negative values, gets assistent_mission_start_2 with
                    // assistent_help_19.
                    if (FrontArmiesGame.world.map.levelId >= 10000) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_skirmish_start_" + rand));
                    } else if (FrontArmiesGame.world.map.levelId == 0) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_1"),
                            Localization.translate("assistent_help_1"),
                            Localization.translate("assistent_help_2"));
                    } else if (FrontArmiesGame.world.map.levelId == 1) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_3"),
                            Localization.translate("assistent_help_4"),
                            Localization.translate("assistent_help_5"));
                    } else if (FrontArmiesGame.world.map.levelId == 2) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_6"),
                            Localization.translate("assistent_help_7"));
                    } else if (FrontArmiesGame.world.map.levelId == 3) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_8"));
                    } else if (FrontArmiesGame.world.map.levelId == 4) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_9"));
                    } else if (FrontArmiesGame.world.map.levelId == 5) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_10"));
                    } else if (FrontArmiesGame.world.map.levelId == 6) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_11"));
                    } else if (FrontArmiesGame.world.map.levelId == 7) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_12"));
                    } else if (FrontArmiesGame.world.map.levelId == 8) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_13"));
                    } else if (FrontArmiesGame.world.map.levelId == 9) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_14"));
                    } else if (FrontArmiesGame.world.map.levelId == 10) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_15"));
                    } else if (FrontArmiesGame.world.map.levelId == 11) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_16"));
                    } else if (FrontArmiesGame.world.map.levelId == 12) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_17"));
                    } else if (FrontArmiesGame.world.map.levelId == 13) {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_18"));
                    } else if (FrontArmiesGame.world.map.levelId == 14) {
                        // Level 14 gets only the start line and no help key.
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"));
                    } else {
                        FrontArmiesGame.currentScreen.setText(
                            Localization.translate("assistent_mission_start_2"),
                            Localization.translate("assistent_help_19"));
                    }
                }});
            }
        }
    }

    /**
     * Refreshes the production queue and rebuilds the rows, whether or not the menu is open.
     */
    public void refresh() {
        Army.getFaction(Army.localPlayer()).productionQueue.refresh();
        buildSlots();
    }

    /** Rebuilds the flat list for current category, respecting reveal unlock state. */
    public void buildSlots() {
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        this.entries = new ArrayList<>();
        // In the four buildable categories, a row's active and disabled flags are set only when
        // the queue reports that category (hasBuildings, hasBaseUnits, hasSpecialUnits,
        // hasEliteUnits). active then mirrors the Structure's locked flag and disabled is its
        // opposite; without the category flag both stay false.
        if (this.category == BadgeSlot.ALL) {
            for (Building.BuildingType t : Building.BuildingType.values()) {
                // Expects a Structure for every enum name. A missing one fails on the available
                // check.
                Structure s = queue.entries.get(t.name());
                // Only structures whose available flag is true get listed.
                if (s.available) {
                    // Building rows get weight 1 because render draws ALL icons at a fixed size.
                    ListEntry entry = new ListEntry(t.name(), t.iconSprite, 1f,
                        t.price, t.label);
                    if (queue.hasBuildings) {
                        entry.active = s.locked;
                        if (!entry.active) { entry.disabled = true; }
                    }
                    this.entries.add(entry);
                }
            }
        } 
        else if (this.category == BadgeSlot.MOVE) {
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.LAND) {
                    // As with buildings, the lookup result is used without a null check, so each
                    // LAND unit name needs an entry in queue.entries; SEA and AIR units below
                    // follow the same rule and use the unit's size as icon weight.
                    Structure s = queue.entries.get(t.name());
                    if (s.available) {
                        // The list entry shows the unit's price.
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.size,
                            t.price, t.label);
                        if (queue.hasBaseUnits) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.disabled = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.ATTACK) {
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.SEA) {
                    Structure s = queue.entries.get(t.name());
                    if (s.available) {
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.size,
                            t.price, t.label);
                        if (queue.hasSpecialUnits) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.disabled = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.AIRCRAFT) {
            for (Unit.UnitType t : Unit.UnitType.values()) {
                if (t.domain == Unit.Domain.AIR) {
                    Structure s = queue.entries.get(t.name());
                    if (s.available) {
                        ListEntry entry = new ListEntry(t.name(), t.sprite, t.size,
                            t.price, t.label);
                        if (queue.hasEliteUnits) {
                            entry.active = s.locked;
                            if (!entry.active) { entry.disabled = true; }
                        }
                        this.entries.add(entry);
                    }
                }
            }
        } 
        else if (this.category == BadgeSlot.ASSISTANTS) {
            for (Bomb.BombType t : Bomb.BombType.values()) {
                Structure s = queue.entries.get(t.name());
                if (s.available) {
                    // Bomb rows cost 0, take the bomb's radius as weight and its name field as
                    // help text, and are always active.
                    ListEntry entry = new ListEntry(t.name(), t.icon, t.radius,
                        0, t.name);
                    entry.active = true;
                    this.entries.add(entry);
                }
            }
        }
    }

    /**
     * Handles at most one tap per call, because the else-if chain stops at the first match: the
     * pause button, then menu reload, the five category icons, and finally closing the open menu.
     * Nothing is handled while the map is locked, the banner runs or the screen is disabled.
     */
    public void handleTouch()
    {
        if (!FrontArmiesGame.world.map.locked && !active && !FrontArmiesGame.currentScreen.disabled)
        {
            ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;

            // The hit boxes are 0.12 square, or 0.06 in scroll mode, matching the sizes render
            // draws.
            if (FrontArmiesGame.scrollEnabled ? TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.05F, 0.0F, 0.06F, 0.06F)
                                         : TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.05F, 0.0F, 0.12F, 0.12F))
            {
                // Outside LAN this sets currentScreen.disabled, which the scroll, drag, placement,
                // selling, repair and selection handlers all check; a LAN match opens its own
                // pause menu instead.
                if (!FrontArmiesGame.currentScreen.lanMatch)
                {
                    FrontArmiesGame.currentScreen.disabled = true;
                }
                else
                {
                    FrontArmiesGame.currentScreen.lanPauseMenuOpen = true;
                }

                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
            }
            else if (!deployBlocked && (FrontArmiesGame.scrollEnabled ? TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.57F, 0.0F, 0.06F, 0.06F)
                                        : TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.94F, 0.0F, 0.12F, 0.12F)))
            {
                // The menu reload button works only while the build menu is closed.
                FrontArmiesGame.currentScreen.reloadMenu();
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
            }
            else if (queue.hasBuildings && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - FrontArmiesGame.safeArea.b, 0.2F, 0.15F, 0.15F))
            {
                // Opens ALL. buildSlots must run before clampScroll because the clamp reads
                // entries.size(). The saved offset is restored and the velocity zeroed, so the
                // list reopens where it was and does not coast. The other four branches differ
                // only in category, saved offset and pulse index.
                category = BadgeSlot.ALL;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = savedScrollOffset;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                pulseAlpha3 = 1.0F;
                pulseState3 = 1;
            }
            else if (queue.hasBaseUnits && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - FrontArmiesGame.safeArea.b, 0.35F, 0.15F, 0.15F))
            {
                category = BadgeSlot.MOVE;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = slot1Offset;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                pulseAlpha4 = 1.0F;
                pulseState4 = 1;
            }
            else if (queue.hasSpecialUnits && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - FrontArmiesGame.safeArea.b, 0.5F, 0.15F, 0.15F))
            {
                category = BadgeSlot.ATTACK;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = endX;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                pulseAlpha5 = 1.0F;
                pulseState5 = 1;
            }
            else if (queue.hasEliteUnits && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - FrontArmiesGame.safeArea.b, 0.65F, 0.15F, 0.15F))
            {
                category = BadgeSlot.AIRCRAFT;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = endY;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                pulseAlpha6 = 1.0F;
                pulseState6 = 1;
            }
            else if (queue.hasUpgrades && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - FrontArmiesGame.safeArea.b, 0.8F, 0.15F, 0.15F))
            {
                category = BadgeSlot.ASSISTANTS;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = cornerRadius;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                pulseAlpha7 = 1.0F;
                pulseState7 = 1;
            }
            else if (deployBlocked && TouchInput.dragHit(-0.7F - FrontArmiesGame.safeArea.b, 0.0F, 2.0F, 1.0F))
            {
                // A press in this area while the menu is open starts the closing slide and stores
                // scrollOffset under the open category for the next opening.
                active2 = true;
                AudioManager.playSound(AudioManager.SoundEffect.MENU_CLOSE.ordinal());
                TouchInput.consumeTap();

                // Remember the scroll position of the category being closed
                if (category == BadgeSlot.ALL)
                {
                    savedScrollOffset = scrollOffset;
                }
                else if (category == BadgeSlot.MOVE)
                {
                    slot1Offset = scrollOffset;
                }
                else if (category == BadgeSlot.ATTACK)
                {
                    endX = scrollOffset;
                }
                else if (category == BadgeSlot.AIRCRAFT)
                {
                    endY = scrollOffset;
                }
                else if (category == BadgeSlot.ASSISTANTS)
                {
                    cornerRadius = scrollOffset;
                }
            }
        }
    }

    /**
     * Slides menuProgress by 0.06 per call. Opening reaches 0.7 on the 12th call (0.72 clamped),
     * and closing drops below 0 on the 12th call, when active2 and deployBlocked clear together.
     */
    public void updateMenuAnimation()
    {
        if (menuOpening)
        {
            menuProgress += 0.06F;

            if (menuProgress >= 0.7F)
            {
                menuProgress = 0.7F;
                menuOpening = false;
            }
        }
        else if (active2)
        {
            menuProgress -= 0.06F;

            if (menuProgress < 0.0F)
            {
                menuProgress = 0.0F;
                active2 = false;
                deployBlocked = false;
            }
        }
    }

    /**
     * Runs only while the menu is fully open and the screen is enabled, and lists with fewer than
     * 6 rows do not scroll at all. Velocity is applied, clamped, slowed by friction and then set
     * from input for the next call.
     */
    public void updateScroll()
    {
        if (deployBlocked && !active2 && !menuOpening && !FrontArmiesGame.currentScreen.disabled)
        {
            if (entries.size() < 6)
            {
                return;
            }

            scrollOffset += scrollVelocity;

            // The limits are 0 at the top and -(n - 5) * 0.15 at the bottom, so 8 rows stop at
            // -0.45. Unlike clampScroll, reaching a limit here does not zero the velocity.
            if (scrollOffset < -(entries.size() - 5) * 0.15F)
            {
                scrollOffset = -(entries.size() - 5) * 0.15F;
            }
            else if (scrollOffset > 0.0F)
            {
                scrollOffset = 0.0F;
            }

            // Friction of 0.001 per call toward 0, clamped so velocity never crosses zero; a
            // velocity of 0.02 takes 20 calls to stop.
            if (scrollVelocity > 0.0F)
            {
                scrollVelocity -= 0.001F;

                if (scrollVelocity < 0.0F)
                {
                    scrollVelocity = 0.0F;
                }
            }
            else if (scrollVelocity < 0.0F)
            {
                scrollVelocity += 0.001F;

                if (scrollVelocity > 0.0F)
                {
                    scrollVelocity = 0.0F;
                }
            }

            // Outside scroll mode a press counts only at touchX >= width - (safeArea.b + 0.7) *
            // height; with width 1600, height 1000 and safeArea.b 0 that is x 900 or more.
            if (FrontArmiesGame.scrollEnabled || TouchInput.pressed[0])
            {
                // Touch scrolling only counts inside the list area on the right side
                if (FrontArmiesGame.scrollEnabled || !(TouchInput.touchX[0] < FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.7F) * FrontArmiesGame.height))
                {
                    if (FrontArmiesGame.scrollEnabled)
                    {
                        // Each scrollDelta step cancels velocity in the other direction and adds
                        // 0.02, with a positive delta pushing the offset toward its negative
                        // limit. The delta is cleared after use so each step is applied once.
                        if (TouchInput.scrollDelta > 0)
                        {
                            if (scrollVelocity > 0.0F)
                            {
                                scrollVelocity = 0.0F;
                            }

                            scrollVelocity -= 0.02F;
                        }
                        else if (TouchInput.scrollDelta < 0)
                        {
                            if (scrollVelocity < 0.0F)
                            {
                                scrollVelocity = 0.0F;
                            }

                            scrollVelocity += 0.02F;
                        }

                        TouchInput.scrollDelta = 0;
                    }
                    else
                    {
                        // A held press sets the velocity straight to this frame's drag distance in
                        // screen heights. After release the press no longer overwrites it, so the
                        // list coasts and friction stops it.
                        scrollVelocity = TouchInput.dragDelta[0] / FrontArmiesGame.height;
                    }
                }
            }
        }
    }

    /**
     * Runs while the menu is fully open and input is allowed. A held press marks dragging after
     * 0.02 screen heights of travel and highlights the row under its start point. A tap that never
     * became a drag selects that row, and anything else clears both.
     */
    public void updateDrag()
    {
        if (deployBlocked && !active2 && !menuOpening && !FrontArmiesGame.world.map.locked
                && !FrontArmiesGame.currentScreen.disabled
                && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer))
        {
            // Only a held press is filtered by position, so presses left of the list area do not
            // highlight rows.
            if (!TouchInput.pressed[0] || !(TouchInput.touchX[0] < FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.7F) * FrontArmiesGame.height))
            {
                if (TouchInput.pressed[0])
                {
                    double mx = Math.sqrt((TouchInput.touchX[0] - TouchInput.startX[0])
                                          * (TouchInput.touchX[0] - TouchInput.startX[0])
                                          + (TouchInput.touchY[0] - TouchInput.startY[0])
                                          * (TouchInput.touchY[0] - TouchInput.startY[0]));

                    // Travel is measured from the press start, so slow drift counts once it adds
                    // up to 0.02 screen heights, and dragging then stays set until the press ends.
                    if (mx / FrontArmiesGame.height > 0.02F)
                    {
                        dragging = true;
                    }

                    // Row under the touch: rows are 0.15 high, starting 0.15 below the top
                    float val = (-scrollOffset + TouchInput.startY[0] / FrontArmiesGame.height - 0.15F) / 0.15F;

                    if (val < 0.0F)
                    {
                        selectedIndex = -1;
                    }
                    else
                    {
                        selectedIndex = (int)val;
                    }
                }
                else if (TouchInput.touched[0] && !dragging)
                {
                    if (active2 || menuOpening)
                    {
                        return;
                    }

                    double mx = Math.sqrt((TouchInput.touchX[0] - TouchInput.prevX[0])
                                          * (TouchInput.touchX[0] - TouchInput.prevX[0])
                                          + (TouchInput.touchY[0] - TouchInput.prevY[0])
                                          * (TouchInput.touchY[0] - TouchInput.prevY[0]));

                    // A tap whose last frame moved more than 0.02 screen heights is ignored.
                    if (mx / FrontArmiesGame.height > 0.02F)
                    {
                        return;
                    }

                    // Same row formula as the highlight: startY / height 0.5 with scrollOffset
                    // -0.3 gives (0.3 + 0.5 - 0.15) / 0.15 = 4.33, which is row 4. Points above
                    // the first row give -1.
                    float val = (-scrollOffset + TouchInput.startY[0] / FrontArmiesGame.height - 0.15F) / 0.15F;
                    int rv;

                    if (val < 0.0F)
                    {
                        rv = -1;
                    }
                    else
                    {
                        rv = (int)val;
                    }

                    // Rows past the end of the list are ignored; a tap below the last of three
                    // rows gives 3 or more and does nothing.
                    if (rv >= 0 && rv < entries.size())
                    {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                        selectAction(rv);
                        // selectedIndex is cleared after the selection so no row stays grey.
                        selectedIndex = -1;
                    }
                }
                else
                {
                    dragging = false;
                    selectedIndex = -1;
                }
            }
        }
    }

    /**
     * Placement mode, one call per frame. A pending exit is applied first, one frame after it was
     * requested. Otherwise the buttons slide in and the ghost follows the screen centre, or the
     * pointer in scroll mode. The left button or a touch places the ghost, and the right button or
     * a release cancels.
     */
    public void updateDeployment() {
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

        // Equal to !lanMatch || !spawnPending: in a LAN match the ghost stays put while a spawn
        // request is waiting.
        boolean allowUpdate = !FrontArmiesGame.currentScreen.lanMatch
                || (FrontArmiesGame.currentScreen.lanMatch && !MultiplayerLobby.spawnPending);
        if (allowUpdate) {
            if (FrontArmiesGame.scrollEnabled) {
                // Pointer to tile: touchX / height / scale - offsetX / scale - (width / height) /
                // scale / 2. With scale 0.1, offsetX -1, touchX / height 1.0 and width / height
                // 1.6 this is 10 + 10 - 8 = 12. The int cast cuts toward zero, so -0.7 becomes 0.
                updatePlacement(
                        (int) GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height
                                / FrontArmiesGame.world.map.scale
                                - FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale
                                - FrontArmiesGame.width / FrontArmiesGame.height
                                / FrontArmiesGame.world.map.scale / 2),
                        (int) GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height
                                / FrontArmiesGame.world.map.scale
                                - FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale
                                - FrontArmiesGame.height / FrontArmiesGame.height
                                / FrontArmiesGame.world.map.scale / 2));
            } else {
                // Outside scroll mode the ghost sits on the tile at the screen centre, -offset /
                // scale; offsetX -2.5 at scale 0.5 gives tile 5.
                updatePlacement(
                        (int) (-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale),
                        (int) (-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale));
            }
        }

        boolean allowInput = !FrontArmiesGame.currentScreen.disabled
                && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (allowInput) {
            // A confirm is any touch in scroll mode, and otherwise a tap on the left button at x
            // -0.15.
            if (canAct
                    && (FrontArmiesGame.scrollEnabled
                            ? TouchInput.touched[0]
                            : TouchInput.isTapped(-0.15f, 0.85f - FrontArmiesGame.safeArea.a,
                                    0.3f, 0.15f))) {
                // Local placement. deployPending is set before refreshHighlights, which would
                // otherwise return early during placement. After the spawn the Structure is
                // unlocked and buildingBusy cleared, and updateFrame rebuilds the rows if the menu
                // is open.
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                    ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
                    deployPending = true;
                    queue.constructionStarted = false;
                    Building.spawn(target.x, target.y, target.type, target.owner);
                    updateFrame();
                    refreshHighlights();
                    queue.entries.get(target.type.name()).locked = false;
                    queue.buildingBusy = false;
                    AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_SPAWN.ordinal());
                } else {
                    // Only one LAN spawn request is out at a time: spawnPending is set once
                    // queueCommand accepts it. This branch does not set deployPending, so
                    // placement stays active.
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
                            ? TouchInput.touched[0]
                            : TouchInput.isTapped(-0.15f, 0.85f - FrontArmiesGame.safeArea.a,
                                    0.3f, 0.15f))) {
                // A confirm on an invalid tile plays DENY and shows the cannot-deploy event, and
                // nothing is placed.
                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
                AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANNOT_DEPLOY_HERE.ordinal());
            } else if (FrontArmiesGame.scrollEnabled
                    ? TouchInput.released
                    : TouchInput.isTapped(0.15f, 0.85f - FrontArmiesGame.safeArea.a,
                            0.3f, 0.15f)) {
                // Cancel comes from the right button, or from any release in scroll mode, where a
                // touch is checked first; deployPending closes placement on the next call.
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                deployPending = true;
                refreshHighlights();
            }
        }
    }

    /**
     * Sell confirmation, one call per frame. The box and buttons slide in at 0.04 per call, 15
     * calls from 0.6. The left button sells, locally through selectedBuilding.finishConstruction
     * and in a LAN match by a command with the building id; the right button only closes the box.
     */
    public void updateSelling() {
        if (sellConfirmClosing) {
            sellConfirmClosing = false;
            return;
        }
        if (!collapsed) return;

        if (minScale > 0) {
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

        boolean allowInput = !FrontArmiesGame.currentScreen.disabled
                && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (allowInput) {
            if (TouchInput.isTapped(-0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
                AudioManager.playSound(AudioManager.SoundEffect.SELL.ordinal());
                AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_STRUCTURE_SOLD.ordinal());
                collapsed = false;
                // Deselecting and setting animating2 also close the building buttons on the next
                // updateRepairing call.
                Building.deselectAll();
                animating2 = true;
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                    selectedBuilding.finishConstruction();
                } else {
                    // Sell request: building id
                    MultiplayerLobby.queueCommand("111;" + selectedBuilding.id + ";*");
                }
                sellConfirmClosing = true;
                TouchInput.consumeTap();
            } else if (TouchInput.isTapped(0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                collapsed = false;
                sellConfirmClosing = true;
                TouchInput.consumeTap();
            }
        }
    }

    /**
     * Building buttons, one call per frame. animating2 closes them first. The buttons slide up,
     * and taps count only when the menu, the confirmation and its closing frame are out of the
     * way: left is repair, middle is sell and right, with canSetPrimary, is primary.
     */
    public final void updateRepairing() {
        if (animating2) {
            animating = false;
            animating2 = false;
            return;
        }
        if (!animating) return;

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

        // Taps are refused while the menu is open, the confirmation is open or closing this frame,
        // the screen is disabled, or a LAN game is paused or has a timed-out player.
        boolean allowInput = !deployBlocked && !collapsed && !sellConfirmClosing
                && !FrontArmiesGame.currentScreen.disabled
                && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (!allowInput) return;

        // With the primary option shown the buttons shift left to fit three
        if (!canSetPrimary
                && TouchInput.isTapped(-0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)
                || canSetPrimary
                && TouchInput.isTapped(-0.3f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
            // Repair needs health below maxHealth and a type other than CONCRETE_WALL; otherwise
            // DENY plays. The sound is chosen before the toggle: TAP_1 when isActive is already
            // set, and REPAIR with an assistant line when it is not.
            boolean repairable = selectedBuilding.health < selectedBuilding.maxHealth
                    && selectedBuilding.type != Building.BuildingType.CONCRETE_WALL;
            if (!FrontArmiesGame.currentScreen.lanMatch) {
                if (repairable) {
                    if (selectedBuilding.isActive) {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                    } else {
                        AudioManager.playSound(AudioManager.SoundEffect.REPAIR.ordinal());
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_REPAIRING.ordinal());
                    }
                    selectedBuilding.toggleActive();
                    animating2 = true;
                    Building.deselectAll();
                } else {
                    AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
                }
            } else if (repairable) {
                // The LAN path uses the same sounds and deselection but sends the toggle as a
                // command with the building id instead of calling toggleActive.
                if (selectedBuilding.isActive) {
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
                && TouchInput.isTapped(0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)
                || canSetPrimary
                && TouchInput.isTapped(0.0f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
            // The sell button opens the confirmation. minScale, maxScale and confirmProgress all
            // start at 0.6, so updateSelling slides the three in together.
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            collapsed = true;
            minScale = 0.6f;
            maxScale = 0.6f;
            confirmProgress = 0.6f;
        } else if (canSetPrimary
                && TouchInput.isTapped(0.3f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
            // The assistant event shows in both modes. Local play calls updateGroup, and a LAN
            // match sends a command with the building id.
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_PRIMARY_BUILDING_SELECTED.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                selectedBuilding.updateGroup();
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

    /**
     * Unit action button, one call per frame. A structureSpawned request closes it first, and it
     * does nothing during placement or the sell confirmation. Each call re-checks actionValid,
     * then a tap on the button at x 0 runs buildStructure or plays DENY.
     */
    public final void updateSelection() {
        if (structureSpawned) {
            unitMenuOpen = false;
            structureSpawned = false;
            return;
        }
        if (!unitMenuOpen) return;
        if (deployActive || collapsed) return;

        if (unitButtonOffset > 0) {
            unitButtonOffset -= ACTION_ANIM_SPEED;
            if (unitButtonOffset < 0) unitButtonOffset = 0;
        }

        boolean allowInput = !deployBlocked && !FrontArmiesGame.currentScreen.disabled
                && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.paused && !MultiplayerLobby.hasTimedOutPlayer);
        if (!allowInput) return;

        // The HEADQUARTERS check uses tileY - 1, the tile above the unit, and repeats every frame
        // so the ring follows the unit's current spot.
        if (actionSlot.type == Unit.UnitType.MOBILE_HEADQUARTERS) {
            // The base is placed on the tile above the unit
            actionValid = Building.canPlace(actionSlot.tileX, actionSlot.tileY - 1,
                    Building.BuildingType.HEADQUARTERS, null, actionSlot, null, false);
        } else if (actionSlot.type == Unit.UnitType.DEMOLITION_TRUCK) {
            // A DEMOLITION_TRUCK needs no spot check.
            actionValid = true;
        }
        if (TouchInput.isTapped(0.0f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) {
            if (actionValid) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                actionSlot.buildStructure();
                TouchInput.consumeTap();
            } else {
                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
            }
        }
    }

    // -----------------------------------------------------------------------
    // Timing meter + status indicator blink/animation
    // -----------------------------------------------------------------------

    public final void updateMeter() {
        // Keeps two animations, frozen in a LAN match while paused, with a timed-out player or
        // with open slots. While power is low the blink count turns blinking on at 10 and 30, off
        // at 20 and 40, and resets at 80. While any of the four queues is busy, edgeFactor swings
        // between -50 and 50: up by 8 per call (4 at low power) and down by 3 (1.5), so a rise
        // from -50 takes 13 calls.
        if (FrontArmiesGame.currentScreen.lanMatch
                && (MultiplayerLobby.paused || MultiplayerLobby.hasTimedOutPlayer
                        || !MultiplayerLobby.allSlotsFilled)) {
            return;
        }
        boolean triggered = Army.getFaction(Army.localPlayer()).isLowPower();
        if (triggered) {
            if (++blinkCount == 10) blinking = true;
            else if (blinkCount == 20) blinking = false;
            else if (blinkCount == 30) blinking = true;
            else if (blinkCount == 40) blinking = false;
            if (blinkCount == 80) blinkCount = 0;
        }
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;
        if (!queue.buildingBusy && !queue.primaryBusy && !queue.tertiaryBusy && !queue.secondaryBusy) return;
        if (isLarge) {
            if (triggered) edgeFactor += 4f;
            else edgeFactor += 8f;
            if (edgeFactor >= 50f) {
                isLarge = false;
                edgeFactor = 50f;
            }
        } else {
            if (triggered) edgeFactor -= 1.5f;
            else edgeFactor -= 3f;
            if (edgeFactor <= -50f) {
                isLarge = true;
                edgeFactor = -50f;
            }
        }
    }

    /**
     * Handles the two left buttons when no overlay or menu is up. The first clears unit
     * highlights, building selection and all controls; the second highlights reachable units and
     * plays UNIT_SELECTED if any got highlighted. Each starts its own pulse. The hit boxes start
     * at x 0 and are safeArea.g + 0.15 wide (0.075 in scroll mode), so they also cover the
     * safe-area inset.
     */
    public final void handleDeploy() {
        if (deployBlocked || deployActive || active || collapsed || FrontArmiesGame.world.map.locked || FrontArmiesGame.currentScreen.closing || glowing || FrontArmiesGame.currentScreen.lanMatch && (MultiplayerLobby.paused || MultiplayerLobby.hasTimedOutPlayer)) {
            return;
        }
        if (!FrontArmiesGame.scrollEnabled && TouchInput.wasButtonPressed(0.0f, 0.2f, FrontArmiesGame.safeArea.g + 0.15f, 0.15f) || FrontArmiesGame.scrollEnabled && TouchInput.wasButtonPressed(0.0f, 0.2f, FrontArmiesGame.safeArea.g + 0.075f, 0.075f)) {
            Unit.clearHighlights();
            // refreshHighlights runs after the highlights are cleared, so it finds no unit and
            // closes the unit button.
            refreshHighlights();
            Building.deselectAll();
            clearSelection();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            pulseState1 = 1;
            pulseAlpha1 = 1.0f;
            return;
        }
        if (!FrontArmiesGame.scrollEnabled && TouchInput.wasButtonPressed(0.0f, 0.35f, FrontArmiesGame.safeArea.g + 0.15f, 0.15f) || FrontArmiesGame.scrollEnabled && TouchInput.wasButtonPressed(0.0f, 0.275f, FrontArmiesGame.safeArea.g + 0.075f, 0.075f)) {
            Unit.highlightReachable();
            if (Unit.anyHighlighted()) {
                AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
            }
            refreshHighlights();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            pulseState2 = 1;
            pulseAlpha2 = 1.0f;
        }
    }

    // Runs the game-over screen: counts frames, reveals the stars and plays an assistant line at fixed frames.
    public final void updateGameEnd() {
        // Runs only while the map is locked and the screen is not closing, and each such call sets
        // ready so render shows the end screen.
        if (!FrontArmiesGame.world.map.locked || FrontArmiesGame.currentScreen.closing) {
            return;
        }
        ready = true;
        // baseY is lowered by 0.04 only while it is positive and is clamped at 0, so 0.1 becomes
        // 0.06, then 0.02, then 0.
        if (baseY > 0.0f && (baseY -= 0.04f) < 0.0f) {
            baseY = 0.0f;
        }
        // endScreenTicks is 0 only on the first counted call, so particles are spawned or released once
        // per end screen.
        if (endScreenTicks == 0 && (FrontArmiesGame.world.map.missionWon || FrontArmiesGame.currentScreen.survivalMode)) {
            Particle.spawnParticles();
        } else if (endScreenTicks == 0) {
            Particle.release();
        }
        Particle.updateAll();
        // Counting stops at a fixed tick: a won mission map at 422, a won non-mission map at 182,
        // and a loss or an unwon survival game at 181. Only after that do the later branches take
        // button taps, so the end screen ignores taps for its first 181 to 422 calls.
        if (!FrontArmiesGame.world.map.nonMissionMap && endScreenTicks <= 421 && FrontArmiesGame.world.map.missionWon || FrontArmiesGame.world.map.nonMissionMap && endScreenTicks <= 181 && FrontArmiesGame.world.map.missionWon) {
            if (FrontArmiesGame.world.map.nonMissionMap) {
                ++endScreenTicks;
                if (endScreenTicks == 180 && !FrontArmiesGame.currentScreen.lanMatch) {
                    if (GameUtils.randomInRange(1, 2) == 1) {
                        FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_1"));
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_1.ordinal());
                    } else {
                        FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_2"));
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_2.ordinal());
                    }
                }
            } else {
                ++endScreenTicks;
                // Stars are revealed with a sound at ticks 240, 300 and 360, and the assistant
                // line waits until tick 421, after all three stars have settled.
                if (endScreenTicks == 240 || endScreenTicks == 300 || endScreenTicks == 360) {
                    AudioManager.playSound(AudioManager.SoundEffect.STAR_REVEAL.ordinal());
                }
                if (endScreenTicks >= 240 && endScreenTicks < 260) {
                    // Each star scales from 1.6 down over 20 frames: at endScreenTicks 250 this gives
                    // 0.6 - 0.5 * 0.6 + 1 = 1.3, and at 259 it gives 1.03.
                    star1Scale = 0.6f - ((float)(endScreenTicks - 240) / 20.0f) * 0.6f + 1.0f;
                } else if (endScreenTicks >= 300 && endScreenTicks < 320) {
                    star2Scale = 0.6f - ((float)(endScreenTicks - 300) / 20.0f) * 0.6f + 1.0f;
                } else if (endScreenTicks >= 360 && endScreenTicks < 380) {
                    star3Scale = 0.6f - ((float)(endScreenTicks - 360) / 20.0f) * 0.6f + 1.0f;
                }
                if (endScreenTicks == 421 && !FrontArmiesGame.currentScreen.lanMatch) {
                    if (GameUtils.randomInRange(1, 2) == 1) {
                        FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_1"));
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_1.ordinal());
                    } else {
                        FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_2"));
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_2.ordinal());
                    }
                }
            }
        } else if (endScreenTicks <= 180 && !FrontArmiesGame.world.map.missionWon && !FrontArmiesGame.currentScreen.survivalMode) {
            ++endScreenTicks;
            if (endScreenTicks == 180 && !FrontArmiesGame.currentScreen.lanMatch) {
                if (GameUtils.randomInRange(1, 2) == 1) {
                    FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_lose_1"));
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_LOSE_1.ordinal());
                } else {
                    FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_lose_2"));
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_LOSE_2.ordinal());
                }
            }
        } else if (endScreenTicks <= 180 && FrontArmiesGame.currentScreen.survivalMode) {
            ++endScreenTicks;
            if (endScreenTicks == 180 && !FrontArmiesGame.currentScreen.lanMatch) {
                if (GameUtils.randomInRange(1, 2) == 1) {
                    FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_1"));
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_1.ordinal());
                } else {
                    FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_win_2"));
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WIN_2.ordinal());
                }
            }
        } else if (centered) {
            // In the centered state only the round button works; it returns to the panel. Its
            // hover flag is refreshed every frame.
            if (TouchInput.wasButtonPressed(FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
                centered = false;
            }
            iconDisabled = TouchInput.isHoveredRound(FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f);
        } else {
            // Continue unlocks the map, hides the end screen and re-enables the screen. A mission
            // map goes back to mission choice with menu music and moves on to the next mission
            // only when it was won.
            if (TouchInput.isTapped(0.0f, 0.75f, 0.46265063f, 0.15f)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
                FrontArmiesGame.world.map.locked = false;
                ready = false;
                FrontArmiesGame.currentScreen.busy = false;
                FrontArmiesGame.currentScreen.disabled = false;
                FrontArmiesGame.currentScreen.lanPauseMenuOpen = false;
                if (!FrontArmiesGame.world.map.nonMissionMap) {
                    FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.NONE;
                    FrontArmiesGame.currentScreen.chooseMission(false);
                    AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
                    AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
                    if (FrontArmiesGame.world.map.missionWon) {
                        FrontArmiesGame.currentScreen.nextMission();
                    }
                } else {
                    // The target state is picked by priority: quickGameMode first, then
                    // survivalMode, then lanMatch, then a new campaign.
                    if (FrontArmiesGame.currentScreen.quickGameMode) {
                        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.ATTACK;
                    } else if (FrontArmiesGame.currentScreen.survivalMode) {
                        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.CREDITS;
                        FrontArmiesGame.currentScreen.loadSurvivalRecord();
                    } else if (FrontArmiesGame.currentScreen.lanMatch) {
                        MultiplayerLobby.broadcastDisconnect();
                        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.ATTACK;
                    } else {
                        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.CAMPAIGN_NEW;
                        FrontArmiesGame.currentScreen.loadSkirmishSettings();
                    }
                    AudioManager.playMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());
                    AudioManager.setMusicVolume(AudioManager.MusicTrack.MUSIC_MENU.ordinal(), 0.6f);
                }
            } else if (TouchInput.isTapped(-0.35f, 0.75f, 0.155f, 0.155f)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
                centered = true;
            }
            // The hover flags are refreshed every frame after the taps are checked, so each one
            // follows the pointer's current position.
            continueDisabled = TouchInput.isHovered(0.0f, 0.75f, 0.46265063f, 0.15f);
            leftButtonDisabled = TouchInput.isHovered(-0.35f, 0.75f, 0.155f, 0.155f);
        }
    }

    /**
     * While power is low, frames runs 0 to 59 and wraps, which gives the meters their 60-call
     * blink; otherwise it stays at -1, which keeps the frames > 30 grey case off.
     */
    public final void updateTurnCounter() {
        if (Army.getFaction(Army.localPlayer()).isLowPower()) {
            ++frames;
            if (frames == 60) {
                frames = 0;
            }
        } else {
            frames = -1;
        }
    }

    /**
     * modeY is computed from bounce before bounce advances by 0.08, so it trails bounce by one
     * step.
     */
    public final void updatePulse() {
        modeY = (float) (Math.sin(bounce) * Math.PI / 180.0) * 2.0f + 1.0f;
        bounce = GameUtils.normalizeAngle(bounce + 0.08f);
    }

    // Each started pulse shrinks to 0.5, then grows back to 1.0 and stops.
    public final void updatePulseStates() {
        // From 1.0 in steps of 0.08 the scale drops below 0.5 on the 7th call (0.44), then climbs
        // back and is clamped at 1.0, about 14 calls per pulse. Pressing a button again mid-pulse
        // restarts it, since the starters set the alpha to 1 and the state to 1.
        if (pulseState1 == 1) {
            pulseAlpha1 -= 0.08f;
            if (pulseAlpha1 < 0.5f) {
                pulseState1 = 2;
            }
        } else if (pulseState1 == 2) {
            pulseAlpha1 += 0.08f;
            if (pulseAlpha1 >= 1.0f) {
                pulseAlpha1 = 1.0f;
                pulseState1 = 0;
            }
        }
        if (pulseState2 == 1) {
            pulseAlpha2 -= 0.08f;
            if (pulseAlpha2 < 0.5f) {
                pulseState2 = 2;
            }
        } else if (pulseState2 == 2) {
            pulseAlpha2 += 0.08f;
            if (pulseAlpha2 >= 1.0f) {
                pulseAlpha2 = 1.0f;
                pulseState2 = 0;
            }
        }
        if (pulseState3 == 1) {
            pulseAlpha3 -= 0.08f;
            if (pulseAlpha3 < 0.5f) {
                pulseState3 = 2;
            }
        } else if (pulseState3 == 2) {
            pulseAlpha3 += 0.08f;
            if (pulseAlpha3 >= 1.0f) {
                pulseAlpha3 = 1.0f;
                pulseState3 = 0;
            }
        }
        if (pulseState4 == 1) {
            pulseAlpha4 -= 0.08f;
            if (pulseAlpha4 < 0.5f) {
                pulseState4 = 2;
            }
        } else if (pulseState4 == 2) {
            pulseAlpha4 += 0.08f;
            if (pulseAlpha4 >= 1.0f) {
                pulseAlpha4 = 1.0f;
                pulseState4 = 0;
            }
        }
        if (pulseState5 == 1) {
            pulseAlpha5 -= 0.08f;
            if (pulseAlpha5 < 0.5f) {
                pulseState5 = 2;
            }
        } else if (pulseState5 == 2) {
            pulseAlpha5 += 0.08f;
            if (pulseAlpha5 >= 1.0f) {
                pulseAlpha5 = 1.0f;
                pulseState5 = 0;
            }
        }
        if (pulseState6 == 1) {
            pulseAlpha6 -= 0.08f;
            if (pulseAlpha6 < 0.5f) {
                pulseState6 = 2;
            }
        } else if (pulseState6 == 2) {
            pulseAlpha6 += 0.08f;
            if (pulseAlpha6 >= 1.0f) {
                pulseAlpha6 = 1.0f;
                pulseState6 = 0;
            }
        }
        if (pulseState7 == 1) {
            pulseAlpha7 -= 0.08f;
            if (pulseAlpha7 < 0.5f) {
                pulseState7 = 2;
            }
        } else if (pulseState7 == 2) {
            pulseAlpha7 += 0.08f;
            if (pulseAlpha7 >= 1.0f) {
                pulseAlpha7 = 1.0f;
                pulseState7 = 0;
            }
        }
    }

    // Types the message out one character per call, then hides it after 300 calls.
    public final void updateMessage() {
        if (!messageVisible) {
            return;
        }
        // A 20-character message takes 20 calls to type and then stays for 300 calls before it
        // clears. messageSuffix is rebuilt with substring on each call, so it is always a prefix
        // of messageText.
        int n = messageSuffix.length();
        int n2 = messageText.length();
        if (n < n2) {
            if (++n > n2) {
                n = n2;
            }
            messageSuffix = messageText.substring(0, n);
        } else {
            ++colorIndex;
            if (colorIndex == 300) {
                messageVisible = false;
                messageText = "";
                messageSuffix = "";
                colorIndex = 0;
            }
        }
    }

    /**
     * Clamps the target tile into the map: x below 0 becomes 0, and x at or past mapWidth becomes
     * mapWidth - 1, so with mapWidth 64 a value of 70 becomes 63; y is clamped the same way with
     * mapHeight.
     */
    public void setFrameOrigin(int newFrameX, int newFrameY) {
        this.frameX = newFrameX;
        this.frameY = newFrameY;
        if (newFrameX < 0) {
            this.frameX = 0;
        }
        if (newFrameY < 0) {
            this.frameY = 0;
        }
        if ((float)this.frameX >= FrontArmiesGame.world.map.mapWidth) {
            this.frameX = (int)(FrontArmiesGame.world.map.mapWidth - 1.0f);
        }
        if ((float)this.frameY >= FrontArmiesGame.world.map.mapHeight) {
            this.frameY = (int)(FrontArmiesGame.world.map.mapHeight - 1.0f);
        }
    }

    /**
     * Decides whether the unit button shows, and does nothing during placement until deployPending
     * is set. It counts highlighted, live local units, and a second one closes the button and
     * clears actionSlot at once. A single MOBILE_HEADQUARTERS or DEMOLITION_TRUCK opens the
     * button, restarting its slide only when the unit differs from actionSlot; any other single
     * unit leaves the button closed.
     */
    public void refreshHighlights() {
        if (FrontArmiesGame.world.hud.deployActive && !FrontArmiesGame.world.hud.deployPending) {
            return;
        }
        unitMenuOpen = false;
        int count = 0;
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner != Army.localPlayer() || !unit.highlighted || unit.dead) continue;
            ++count;
            if (count == 2) {
                unitMenuOpen = false;
                actionSlot = null;
                return;
            }
            // A different first unit drops the old actionSlot before the type checks, so the slide
            // restarts for the new unit.
            if (count == 1 && actionSlot != unit) {
                unitMenuOpen = false;
                actionSlot = null;
            }
            if (unit.type == Unit.UnitType.MOBILE_HEADQUARTERS) {
                unitMenuOpen = true;
                selectionState = 1;
                if (actionSlot != unit) {
                    unitButtonOffset = 0.15f;
                }
                actionSlot = unit;
            }
            if (unit.type != Unit.UnitType.DEMOLITION_TRUCK) continue;
            unitMenuOpen = true;
            selectionState = 1;
            if (actionSlot != unit) {
                unitButtonOffset = 0.15f;
            }
            actionSlot = unit;
        }
        if (count == 0) {
            actionSlot = null;
        }
    }

    /**
     * Hides the building buttons, the unit button and the sell confirmation together.
     */
    public final void clearSelection() {
        animating = false;
        unitMenuOpen = false;
        collapsed = false;
    }

    /**
     * Shows the building buttons for b and closes the unit button. The slide offsets reset only
     * for a different building, so selecting the same building again keeps the buttons where they
     * are.
     */
    public final void selectBuilding(Building b) {
        if (selectedBuilding != b) {
            repairButtonOffset = 0.15f;
            sellButtonOffset = 0.22f;
            primaryButtonOffset = 0.29f;
        }
        selectedBuilding = b;
        animating = true;
        // canSetPrimary is read from b on every call, so a building that has become primary no
        // longer shows the third button when selected again.
        canSetPrimary = b.groupable && !b.isPrimary;
        if (canSetPrimary) {
            selectionState = 3;
        } else {
            selectionState = 2;
        }
        unitMenuOpen = false;
    }

    // Moves the deployment ghost to x, y and revalidates the spot.
    public void updatePlacement(int x, int y)
    {
        // The canAct result of this check sets the ghost tint and decides which confirm branch
        // updateDeployment takes on the next tap.
        target.x = x;
        target.y = y;
        canAct = Building.canPlace(x, y, target.type,
            target.owner, null, target, false);
    }
    // Dispatch the selected menu entry by its key.
    public void selectAction(int index)
    {
        // Building keys go to startPlacement, the eight keys from INFANTRY to MOBILE_HEADQUARTERS
        // go to issueBuildOrder (primary queue), NAVAL, FRIGATE and CRUISER to issueUpgradeOrder
        // (secondary), FIGHTER and JET to issueRepairOrder (tertiary), and BOMB to activateOrder.
        // A key not in the chain does nothing. The index must be valid, which updateDrag checks
        // before calling.
        String action = entries.get(index).key;
        if ( action.equals(Building.BuildingType.CONCRETE_WALL.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.POWER_PLANT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.GUARD_TOWER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.ADVANCED_TOWER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.ADVANCED_POWER_PLANT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.SERVICE_DEPOT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.REFINERY.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.FACTORY.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.TECH_CENTER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.SHIPYARD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.HELIPAD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.AIRFIELD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.MISSILE_SILO.name()))
            startPlacement(action);
            else if (action.equals(Unit.UnitType.INFANTRY.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ARTILLERY.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ROCKET_LAUNCHER.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.TANK.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.APC.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ENGINEER.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.DEMOLITION_TRUCK.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.MOBILE_HEADQUARTERS.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.NAVAL.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.FRIGATE.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.CRUISER.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.FIGHTER.name()))
            issueRepairOrder(action);
        else if (action.equals(Unit.UnitType.JET.name()))
            issueRepairOrder(action);
            else if (action.equals(Bomb.BombType.BOMB.name()))
            activateOrder(action);
    }
    // Begin a deployment entry.
    public void startPlacement(String key)
    {
        // Handles a building key in four cases, checked in order. With buildingBusy set, a touch
        // within safeArea.b + 0.1 screen heights of the right edge cancels the key if it is
        // locked. If constructionStarted is set and the key is locked, placement starts. Otherwise
        // local play starts building. In a LAN match one build request is sent if none is pending
        // and the queue is idle, and the unable-to-comply event shows while it is busy.
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;

        if ( queue.buildingBusy &&
            TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.1f)*FrontArmiesGame.height)
        {
            if (queue.isLocked(key))
            {
                if (!FrontArmiesGame.currentScreen.lanMatch)
                {
                    // Local play calls queue.cancel directly. A LAN match sends the key and player
                    // ordinal and sets pendingDelete, and nothing is sent while that flag is
                    // already set.
                    queue.cancel(key);
                }
                else if (!MultiplayerLobby.pendingDelete)
                {
                    if (MultiplayerLobby.queueCommand(
                            "119;" + key + ";" +
                                String.valueOf(Army.localPlayer().ordinal()) +
                                ";*"))
                    {
                        MultiplayerLobby.pendingDelete = true;
                    }
                }
            }
        }
        else if (queue.constructionStarted && queue.isLocked(key))
        {
            if (!FrontArmiesGame.currentScreen.lanMatch || (FrontArmiesGame.currentScreen.lanMatch && !MultiplayerLobby.pendingDelete))
            {
                // Starting placement: deployActive shows the ghost, active2 closes the menu and
                // the two buttons begin their staggered slide. The ALL scroll position is saved
                // here because this close does not pass through handleTouch, which saves it
                // otherwise. The ghost starts at tile 0, 0 until updateDeployment moves it.
                deployActive = true;
                active2 = true;
                minScale = 0.15f;
                maxScale = 0.22f;
                savedScrollOffset = scrollOffset;
                target = new Building(0, 0, Building.fromName(key), Army.localPlayer(), true);
                Building.deselectAll();
                clearSelection();
                TouchInput.consumeTap();
            }
        }
        else if (!FrontArmiesGame.currentScreen.lanMatch)
        {
            queue.startBuilding(key);
        }
        else if (!MultiplayerLobby.pendingAttack && !queue.constructionStarted && !queue.buildingBusy)
        {
            if (MultiplayerLobby.queueCommand(
                    "118;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingAttack = true;
            }
        }
        else if (queue.buildingBusy)
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNABLE_TO_COMPLY.ordinal());
        }
    }
    // Cancel or start a unit build order.
    public void issueBuildOrder(String key)
    {
        // A touch near the right edge on a key already in the primary queue cancels it; any other
        // tap adds one. A local cancel dequeues, advances the queue and rebuilds the rows. A LAN
        // match sends a command with the key and player ordinal and sets pendingQueue on cancel or
        // pendingBuild on start.
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;

        if ( TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.1f)*FrontArmiesGame.height && queue.isQueuedPrimary(key)  )
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.dequeuePrimary(key);
                queue.advancePrimary();
                buildSlots();
            }
            else
            if (MultiplayerLobby.queueCommand("121;" + key + ";" + String.valueOf(Army.localPlayer().ordinal()) + ";*"))
            {
                MultiplayerLobby.pendingQueue = true;
            }
        }
        else
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.startPrimary(key);
            }
            else
            if (MultiplayerLobby.queueCommand(
                    "120;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingBuild = true;
            }
        }
    }
    // Cancel or start an upgrade order.
    public void issueUpgradeOrder(String key)
    {
        // Same as issueBuildOrder on the secondary queue; in a LAN match it sets pendingRepair on
        // cancel and pendingCancel on start.
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;

        if (TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.1f)*FrontArmiesGame.height && queue.isQueuedSecondary(key))
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.dequeueSecondary(key);
                queue.advanceSecondary();
                buildSlots();
            }
            else if (MultiplayerLobby.queueCommand(
                    "123;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingRepair = true;
            }
        }
        else
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.startSecondary(key);
            }
            else if (MultiplayerLobby.queueCommand(
                    "122;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingCancel = true;
            }
        }
    }
    // Cancel or start a repair order.
    public void issueRepairOrder(String key)
    {
        // Same as issueBuildOrder on the tertiary queue; in a LAN match it sets pendingSell on
        // cancel and pendingBuild on start.
        ProductionQueue queue = Army.getFaction(Army.localPlayer()).productionQueue;

        if (TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.safeArea.b + 0.1f)*FrontArmiesGame.height && queue.isQueuedTertiary(key))
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.dequeueTertiary(key);
                queue.advanceTertiary();
                buildSlots();
            }
            else if (MultiplayerLobby.queueCommand(
                    "125;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingSell = true;
            }
        }
        else
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.lanMatch)
            {
                queue.startTertiary(key);
            }
            else if (MultiplayerLobby.queueCommand(
                    "124;" + key + ";" +
                        String.valueOf(Army.localPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingBuild = true;
            }
        }
    }
    // Start target selection for the player's ready bomb of this type.
    public void activateOrder(String key)
    {
        // Does nothing unless the local faction is in the game. For the matching bomb type that
        // Bomb.isReady reports for the local player, the first local bomb of that type starts
        // selection and the tap is consumed; if no bomb matches, the tap is left alone.
        if (!Army.getFaction(Army.localPlayer()).inGame) return;

        for (Bomb.BombType kind : Bomb.BombType.values())
        {
            if (kind.name().equals(key) && Bomb.isReady(kind, Army.localPlayer()))
            {
                for (Bomb bomb : FrontArmiesGame.world.bombs)
                {
                    if (bomb.type == kind && bomb.owner == Army.localPlayer())
                    {
                        TouchInput.consumeTap();
                        bomb.startSelection();
                        return;
                    }
                }
            }
        }
    }
    
    // Clamp scrolling
    public void clampScroll()
    {
        // short lists do not scroll; longer ones stay within their bounds
        if ( entries.size() < 6 )
        {
            scrollOffset = 0.0f;   
            scrollVelocity = 0.0f;
        }
        else
        {
            // Unlike updateScroll, reaching a limit here also stops the velocity. For example,
            // when buildSlots has shortened the list, an offset of -0.6 with 7 rows becomes -0.3.
            if ( scrollOffset < - (entries.size() - 5 )*0.15f )
            {
                scrollOffset = - (entries.size() - 5 )*0.15f;   
                scrollVelocity = 0.0f;
            }
            else
            {
                if ( scrollOffset > 0.0f )
                {
                    scrollOffset = 0.0f;   
                    scrollVelocity = 0.0f;
                }
            }
        }
    }
    
    /**
     * Starts a new message and replaces any message being typed or shown: typing restarts from an
     * empty prefix and the 300-call timer restarts from 0.
     */
    public final void showMessage(String text, Color color)
    {
        messageVisible = true;
        messageText = text;
        messageSuffix = "";
        colorIndex = 0;
        highlightColor = color;
        AudioManager.playSound(AudioManager.SoundEffect.MESSAGE.ordinal());
    }
    // Per-frame panel update.
    public void update()
    {
        // Handler order matters here. updateSelling runs before updateRepairing so its
        // sellConfirmClosing flag blocks the same tap there. updateDrag runs before
        // updateDeployment, so a row tap that starts placement gets placement handling in the same
        // frame. updateBombTargeting runs last.
        handleTouch();
        updateMenuAnimation();
        updateScroll();
        updateDrag();
        updateDeployment();
        updateSelling();
        updateRepairing();
        updateSelection();
        updateMeter();
        handleDeploy();
        updatePulseStates();
        tickCountdown();
        updateGameEnd();
        updateMessage();
        updatePulse();
        updateTurnCounter();
        updateBombTargeting();
    }

    /**
     * Bomb targeting, one call per frame. The queue's bomb data is refreshed on every call, before
     * the glowing check. While targeting, the buttons slide in at 0.04 per call and the marker
     * follows the screen centre or the pointer through setFrameOrigin. The left button or a touch
     * fires, and the right button or a release cancels.
     */
    public final void updateBombTargeting() {

        Army.getFaction(Army.localPlayer()).productionQueue.refreshBomb();

        if (!glowing)
            return;

        if(minScale>0){
            minScale -= 0.04f;
            if(minScale<0) minScale = 0;
        }

        if(maxScale > 0){
            maxScale -= 0.04f;
            if (maxScale<0) maxScale = 0;
        }


        if (!FrontArmiesGame.currentScreen.disabled &&

                (!FrontArmiesGame.currentScreen.lanMatch ||

                        (!MultiplayerLobby.paused
                                &&
                                !MultiplayerLobby.hasTimedOutPlayer
                        )
                )
        ) {


            // Tile under the screen centre, or under the pointer when scrolling is enabled.
            if (!FrontArmiesGame.scrollEnabled) {
                setFrameOrigin((int) (-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale),
                        (int) (-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale));
            } else {
                setFrameOrigin((int) GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f),
                        (int) GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f));
            }


            if ((!FrontArmiesGame.scrollEnabled && TouchInput.isTapped(-0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) || (FrontArmiesGame.scrollEnabled && TouchInput.touched[0])) {

                // glowing is cleared before the target is sent, so the marker and buttons
                // disappear on the next render whether or not a LAN request is accepted.
                glowing = false;

                // Target tile for the selected bomb type.
                int x = (int) (!FrontArmiesGame.scrollEnabled ? (-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale) : GameUtils.roundTo5Decimals(TouchInput.touchX[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.scale - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f));
                int y = (int) (!FrontArmiesGame.scrollEnabled ? (-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale) : GameUtils.roundTo5Decimals(TouchInput.touchY[0] / FrontArmiesGame.height / FrontArmiesGame.world.map.scale - FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.scale - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.scale / 2.0f));

                TouchInput.reset();


                if (!FrontArmiesGame.currentScreen.lanMatch) {
                    // The labeled block lets the first local bomb of the matching type take the
                    // target and leave both loops at once.
                    outer:
                    {
                        for (Bomb.BombType bomb : Bomb.BombType.values()) {
                            if (bomb.name().equals(bar.name())) {


                                // Only the current player's bomb of this type gets the target.

                                for (Bomb entry : FrontArmiesGame.world.bombs) {
                                    if (entry.type == bomb && entry.owner == Army.localPlayer()) {
                                        entry.setTarget(x, y);
                                        break outer;
                                    }
                                }

                            }
                        }
                    }
                } else if (!MultiplayerLobby.pendingDelete) { // Multiplayer.
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                    // The LAN command carries the bomb name, player ordinal and target tile.
                    // pendingDelete is set once the command is accepted, and this branch sends
                    // nothing while it is set.
                    if (MultiplayerLobby.queueCommand("113;" + bar.name() + ";" + String.valueOf(Army.localPlayer().ordinal()) + ";" + String.valueOf(x) + ";" + String.valueOf(y) + ";*"))
                        MultiplayerLobby.pendingDelete = true;
                }


            } else if ((!FrontArmiesGame.scrollEnabled && TouchInput.isTapped(0.15f, 0.85f - FrontArmiesGame.safeArea.a, 0.3f, 0.15f)) || (FrontArmiesGame.scrollEnabled && TouchInput.released)) {
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                glowing = false;
                TouchInput.reset();
            }
        }
    }
}
