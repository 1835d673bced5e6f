package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class ArmyPanel {
    private float slot1Offset;
    public boolean active;
    private float menuProgress;
    private boolean dragging;
    public boolean active2;
    public boolean active3;
    public List<MenuItem> entries;
    BadgeSlot category;
    private float savedScrollOffset;
    private boolean menuOpening;
    private int selectedIndex;
    public boolean continueDisabled;
    public boolean leftButtonDisabled;
    public Unit actionSlot;
    public float minScale;
    public float maxScale;
    public float cornerRadius;
    public float middleLevel;
    public float leftLevel;
    public boolean iconDisabled;
    public Unit target;
    public Building selectedBuilding;
    public boolean deployBlocked;
    public boolean canAct;
    public int level;
    public float modeY;
    public boolean deployPending;
    public boolean deployActive;
    public boolean ready;
    public float paddingY;
    public boolean showHint;
    public boolean animating;
    public boolean animating2;
    public float bounce;
    public boolean actionDone;
    public boolean collapsed;
    public boolean isLarge;
    public boolean drawFrame;
    public boolean centered;
    public boolean actionValid;
    public int count;
    public float edgeFactor;
    public float baseY;
    public float endX;
    public float endY;
    public int duration;
    public Squad ticker;
    public int frames;
    private float scrollOffset;
    private float flashX;
    private float flashY;
    private float scrollVelocity;
    private float alpha;
    public boolean blinking;
    private int blinkCount;
    private float anim1;
    private int maxLevel;
    private float anim2;
    private int badgePhase;
    private float anim3;
    private int iconPhase;
    private float anim4;
    private int labelPhase;
    private float anim5;
    private int framePhase;
    private float anim6;
    private int barPhase;
    private float anim7;
    private int glowPhase;
    private String messageText;
    private String messageSuffix;
    private int colorIndex;
    public boolean messageVisible;
    private Color highlightColor;
    public boolean glowing;
    public Bomb.BombType bombType;
    public int frameX;
    public int frameY;
    public float confirmProgress;
    public float fadeProgress;
    /**
     * The three ratios add up to 1.0.
     */
    private final float primaryRatio = 0.7f;
    private final float secondaryRatio = 0.15f;
    private final float tertiaryRatio = 0.15f;

    /**
     * The badges stack at y 0.18, 0.33, 0.48, 0.63 and 0.78, 0.15 apart, and each number is drawn
     * 0.025 above its icon's y. All badges shift by slideOffset. Only the badge whose BadgeSlot
     * equals category also moves by menuProgress.
     */
    private void drawFirstBadge() {
        ProductionQueue queue = Army.getArmy(Army.currentArmy()).queue;
        // Nothing is drawn for this badge unless its slot is ready.
        if (!queue.slot1Ready) return;
        float offset = (category == BadgeSlot.ALL) ? -menuProgress - FrontArmiesGame.saveData.slideOffset : 0 - FrontArmiesGame.saveData.slideOffset;
        // altIcon changes only the sprite; the position and label stay the same.
        if (queue.altIcon) SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIconAlt, -0.09f + offset, 0.18f, 0.08f, 0.08f);
        else SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.18f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // The first badge always shows "1". The text x is width/height + offset - 0.576, and the
        // scale is 0.888 divided by that same width/height ratio. For example, a ratio of 1.6
        // gives x = 1.024 + offset and scale 0.555.
        SpriteRenderUtil.drawTextCentered("1", FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.205f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawSecondBadge() {
        ProductionQueue queue = Army.getArmy(Army.currentArmy()).queue;
        if (!queue.slot2Ready) return;
        float offset = (category == BadgeSlot.MOVE) ? -menuProgress - FrontArmiesGame.saveData.slideOffset : 0 - FrontArmiesGame.saveData.slideOffset;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.33f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // The shown count is the queue size plus one, so an empty secondQueue still displays 1.
        int queueSize = queue.secondQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.355f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawThirdBadge() {
        ProductionQueue queue = Army.getArmy(Army.currentArmy()).queue;
        if (!queue.slot3Ready) return;
        float offset = (category == BadgeSlot.ATTACK) ? -menuProgress - FrontArmiesGame.saveData.slideOffset : 0 - FrontArmiesGame.saveData.slideOffset;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.48f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // As with the second badge, an empty thirdQueue displays 1.
        int queueSize = queue.thirdQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.505f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawFourthBadge() {
        ProductionQueue queue = Army.getArmy(Army.currentArmy()).queue;
        if (!queue.slot4Ready) return;
        float offset = (category == BadgeSlot.AIRCRAFT) ? -menuProgress - FrontArmiesGame.saveData.slideOffset : 0 - FrontArmiesGame.saveData.slideOffset;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIcon, -0.09f + offset,0.63f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // As with the second badge, an empty fourthQueue displays 1.
        int queueSize = queue.fourthQueue.size() + 1;
        SpriteRenderUtil.drawTextCentered(String.valueOf(queueSize), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.655f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawFifthBadge() {
        ProductionQueue queue = Army.getArmy(Army.currentArmy()).queue;
        if (!queue.slot5Ready) return;
        float offset = (category == BadgeSlot.ASSISTANTS) ? -menuProgress - FrontArmiesGame.saveData.slideOffset : 0 - FrontArmiesGame.saveData.slideOffset;
        SpriteRenderUtil.drawTileRight(Assets.Sprite.badgeIconAlt, -0.09f + offset,0.78f, 0.08f, 0.08f);
        SpriteRenderUtil.setFont(Assets.bodyFont);
        SpriteRenderUtil.setFontColor(1,1,1,1);
        // Unlike badges two to four, fifthCount is shown as is, with no +1.
        SpriteRenderUtil.drawTextCentered(String.valueOf(queue.fifthCount), FrontArmiesGame.width / FrontArmiesGame.height + offset - 0.576f,0.805f, 0.888f / FrontArmiesGame.width * FrontArmiesGame.height,false);
    }

    private void drawMeter() {
        // The track is drawn first so the bar, gauge and knob layer above it.
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.trackSprite, FrontArmiesGame.saveData.panelX+0.35f,0,0.2f,0.05f);
        boolean supplied = Army.getArmy(Army.currentArmy()).supplied;
        int supply = Army.getArmy(Army.currentArmy()).supply;
        // Because && binds tighter than ||, frames above 30 on its own picks the grey bar, even
        // when supplied is true. Without that, grey needs both supplied false and supply exactly
        // 0.
        if (!supplied && supply == 0 || frames > 30) {
            FrontArmiesGame.batch.setColor(0.59607846f,0.59607846f,0.59607846f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.395f, 0.0135f,0.1265f, 0.0125f);
        } else if (!supplied && supply > 0) {
            FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.395f, 0.0135f,0.1265f, 0.0125f);
        } else {
            // Per segment: 0 = green, 1 = yellow, 2 = red
            int[] segments = {0,0,0,0,0,0,0,0};
            // Each 100 of supply below 700 moves one more segment, counted from the left, one step
            // redder: green turns yellow, then red on the next drop. For example, supply 450 takes
            // the >= 400 branch and gives red, yellow, yellow, then five green. Each branch tests
            // only a lower bound, so the branches must stay in descending order. Below -200 all
            // eight segments are red.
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
            // Segments are drawn left to right. The first one is wider (0.026) and starts at
            // panelX+0.394. The last one ends at panelX+0.521, which lines up with the single
            // solid bar at 0.395 with width 0.1265.
            if (segments[0] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[0] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.394f, 0.0135f,0.026f, 0.0125f);
            if (segments[1] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[1] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.42f, 0.0135f,0.015f, 0.0125f);
            if (segments[2] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[2] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.435f, 0.0135f,0.015f, 0.0125f);
            if (segments[3] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[3] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.45f, 0.0135f,0.015f, 0.0125f);
            if (segments[4] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[4] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.465f, 0.0135f,0.014f, 0.0125f);
            if (segments[5] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[5] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.479f, 0.0135f,0.014f, 0.0125f);
            if (segments[6] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[6] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.493f, 0.0135f,0.014f, 0.0125f);
            if (segments[7] == 0) FrontArmiesGame.batch.setColor(0.66274509f, 0.81176471f,0.32941176f,1);
            else if (segments[7] == 1) FrontArmiesGame.batch.setColor(0.84705882f, 0.79607843f,0.34901961f,1);
            else FrontArmiesGame.batch.setColor(0.84705882f, 0.34901961f,0.34901961f,1);
            SpriteRenderUtil.drawTileLeft(Assets.Sprite.barSprite, FrontArmiesGame.saveData.panelX+0.507f, 0.0135f,0.014f, 0.0125f);
        }
        // The batch keeps its color between draws, so it is reset to white here. Without the
        // reset, the gauge and knob would take the tint of the last segment. The bar is drawn
        // before them so they sit on top of it.
        FrontArmiesGame.batch.setColor(1,1,1,1);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.gaugeSprite, FrontArmiesGame.saveData.panelX+0.378f, -0.0085f,0.16f,0.06f);
        SpriteRenderUtil.drawTileLeft(Assets.Sprite.knobSprite, FrontArmiesGame.saveData.panelX+0.368f, 0.0005f,0.045f, 0.045f);
    }
    /**
     * The disabled and active flags are not set by the constructor, so they start false.
     */
    class MenuItem { String key; Assets.Sprite icon; float weight; int cost; boolean disabled; boolean active; String helpText; MenuItem(String key, Assets.Sprite icon, float weight, int cost, String helpText) { this.key = key; this.icon = icon; this.weight = weight; this.cost = cost; this.helpText = helpText; } }
    /**
     * There is one value per badge, in draw order from ALL at y 0.18 down to ASSISTANTS at y 0.78.
     */
    enum BadgeSlot { ALL, MOVE, ATTACK, AIRCRAFT, ASSISTANTS }
}
