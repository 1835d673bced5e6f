/*
 * Short-lived map effects. Each instance is appended to the shared
 * FrontArmiesGame.world.animations list, either by spawn or by a SMOKE puff from inside update.
 * The constructor gives each type its sprite, its starting layer sizes in strength, swing and
 * sway, and its draw pass. Only HOLD is put in the drawIfVisible pass; every other type goes to
 * drawIfHidden. update grows, shrinks or moves the effect by fixed amounts per call and sets
 * finished once the type's end condition is met; nothing here clears the flag or removes the
 * entry. draw turns the tile coordinates into screen arguments from the world map's scale, origin
 * and offset, so the world and its map must exist before any draw.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;

public class UnitAnimation {

    /**
     * Nine effect kinds, and the constructor sets up all nine. In draw, HOLD and SMOKE fall to the
     * final generic branch; in update only HOLD does, because SMOKE has its own branch.
     */
    enum AnimationType
    {
        ADVANCE, CHARGE, WALK, HOLD, ATTACK, SMOKE, DEFEND, RETREAT, FALL;
    }

    /**
     * Tile coordinates of the effect. draw multiplies them by map.scale, so one unit is one tile;
     * the rising and sinking types change y on each update.
     */
    float x;
    float y;

    /**
     * Starting y, fixed at construction. The vertical types measure their travel against it,
     * ATTACK draws its building at it while the icon follows y, and SMOKE spawns its follow-up
     * puffs from it.
     */
    float baseY;

    /**
     * Layer sizes in tiles, with roles that depend on type. strength is the main layer and also
     * the countdown for HOLD, CHARGE and ADVANCE; swing and sway are the extra layers of WALK,
     * CHARGE and ADVANCE, and they stay 0 for every other type.
     */
    float strength;
    float swing;
    float sway;

    /**
     * Selects the draw pass. drawIfVisible draws only when this is true and drawIfHidden only when
     * it is false.
     */
    boolean visible;

    /**
     * Main sprite, chosen per type by the constructor. ATTACK draws it over the target building's
     * own sprite, and CHARGE and ADVANCE draw it above a fixed HUD_1281_385 backing.
     */
    Assets.Sprite region;

    /**
     * Set by update when the type's end condition is reached. update keeps applying the type's
     * step after that, except for WALK, whose sway guard stops all change.
     */
    boolean finished;

    AnimationType type;

    /**
     * Building drawn under an ATTACK effect. Only ATTACK reads it, and there it must be non-null
     * because its sprite, offsets and size are dereferenced. The three-argument spawn passes null,
     * so ATTACK needs the five-argument spawn.
     */
    Building.BuildingType target;

    /**
     * For ATTACK on anything but CONCRETE_WALL, this must be a valid position in
     * Army.Faction.values(). The -1 default would throw there.
     */
    int index;

    /**
     * SMOKE progress: a value from 0 to 3 counting the follow-up puffs this puff has already
     * spawned. Puffs made by spawn start at 0.
     */
    int stage;

    /**
     * Adds an effect with no target and index -1. That suits every type except ATTACK, and stage 0
     * lets a SMOKE puff spawn its three follow-ups.
     */
    static public void spawn(float x, float y, AnimationType type)
    {
        FrontArmiesGame.world.animations.add(new UnitAnimation(x, y, type, null, -1, 0));
    }

    /**
     * Like the other spawn, but also carries the building and faction position that ATTACK draws;
     * other types store them without reading them.
     */
    static public void spawn(float x, float y, AnimationType type, Building.BuildingType target, int index)
    {
        FrontArmiesGame.world.animations.add(new UnitAnimation(x, y, type, target, index, 0));
    }

    /**
     * Stores the position, keeps y as baseY, then sets the sprite, starting sizes and draw pass by
     * type. Sizes are multiples of the tile scale: for example, CHARGE starts with layers 5, 4 and
     * 5.1 tiles wide, which update then shrinks.
     */
    UnitAnimation(float x, float y, AnimationType type, Building.BuildingType target, int index, int stage)
    {
        this.x = x;
        this.y = y;

        this.baseY = y;

        this.type = type;
        this.target = target;
        this.index = index;

        this.stage = stage;

        // CHARGE and ADVANCE get the same shrinking layer sizes. They differ only in region here
        // and in tint in draw.
        if (type == AnimationType.CHARGE)
        {
            region = Assets.Sprite.HUD_641_385;

            this.strength = 5.0f;
            this.swing = 4.0f;
            this.sway = 5.1f;

            this.visible = false;
        }
        else if (type == AnimationType.ADVANCE)
        {
            region = Assets.Sprite.HUD_769_385;

            this.strength = 5.0f;
            this.swing = 4.0f;
            this.sway = 5.1f;

            this.visible = false;
        }
        else if (type == AnimationType.WALK)
        {
            // WALK starts small and grows in update. swing starts at 0, so its layer is drawn at
            // zero size on the first frame.
            region = Assets.Sprite.HUD_641_385;

            this.strength = 0.5f;
            this.swing = 0;
            this.sway  = 1.0f;

            this.visible = false;
        }
        else if (type == AnimationType.HOLD)
        {
            // HOLD is the only type placed in the visible pass. Its strength of 4 shrinks by 0.2
            // per call in update's generic branch.
            region = Assets.Sprite.HUD_641_385;

            this.strength = 4.0f;

            this.visible = true;
        }
        else if (type == AnimationType.ATTACK)
        {
            // ATTACK, DEFEND, RETREAT and FALL all use a 2-tile icon that update sinks from baseY.
            // ATTACK and DEFEND share one sprite, and only ATTACK also draws a building.
            region = Assets.Sprite.HUD_897_385;

            visible = false;
            strength = 2.0f;
        }
        else if (type == AnimationType.DEFEND)
        {
            region = Assets.Sprite.HUD_897_385;

            visible = false;
            strength = 2.0f;
        }
        else if (type == AnimationType.RETREAT)
        {
            region = Assets.Sprite.HUD_1025_385;

            visible = false;
            strength = 2.0f;
        }
        else if (type == AnimationType.FALL)
        {
            region = Assets.Sprite.HUD_1153_385;

            visible = false;
            strength = 2.0f;
        }
        else if (type == AnimationType.SMOKE)
        {
            // SMOKE is drawn one tile wide by the generic draw branch and rises in update.
            region = Assets.Sprite.HUD_1281_129;

            visible = false;
            strength = 1.0f;
        }
    }

    /**
     * Every layer uses the same placement: horizontal = x*scale + originX + offsetX - scale/2,
     * vertical = y*scale + originY + offsetY - scale*s/2, and width = height = scale*s, where s is
     * the layer size in tiles. For example, at scale 32 with s = 5 the vertical argument is 64 +
     * 16 = 80 below the tile's point and the size is 160. The horizontal argument does not depend
     * on s.
     */
    public final void draw()
    {
        // WALK sets no colour, so it draws with whatever colour the batch already holds. The
        // strength and swing layers stop once strength hits its cap of 3, after 13 updates (0.5 +
        // 13*0.2 capped at 3), which leaves only the sway layer.
        if (type == AnimationType.WALK)
        {
            if (strength < 3.0f) {
                SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
                SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (swing - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * swing), (float) (FrontArmiesGame.world.map.scale * swing));
            }
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (sway - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * sway), (float) (FrontArmiesGame.world.map.scale * sway));
        }
        else if (type == AnimationType.CHARGE)
        {
            // Layers go down in this order: HUD_1281_385 backing at strength minus 2 (white),
            // minus 2.5 (tinted) and minus 1.5 (white). Then, for each of strength, swing and
            // sway, comes a copy 1.1 times as large followed by one at exact size under the type's
            // tint. The large copy is white for strength and uses the second tint for swing and
            // sway. At the start, strength 5 gives backings of 3, 2.5 and 3.5 tiles and a 5.5-tile
            // outer copy.
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 2 - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 2)), (float) (FrontArmiesGame.world.map.scale * (strength - 2)));
            FrontArmiesGame.batch.setColor(0.61960787f, 0.7137255f, 0.1764706f, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 2.5f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 2.5f)), (float) (FrontArmiesGame.world.map.scale * (strength - 2.5f)));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1.5f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 1.5f)), (float) (FrontArmiesGame.world.map.scale * (strength - 1.5f)));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength * 1.1f), (float) (FrontArmiesGame.world.map.scale * strength * 1.1f));
            FrontArmiesGame.batch.setColor(0.61960787f, 0.7137255f, 0.1764706f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
            FrontArmiesGame.batch.setColor(0.28627452f, 0.1882353f, 0.1254902f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (swing * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * swing * 1.1f), (float) (FrontArmiesGame.world.map.scale * swing * 1.1f));
            FrontArmiesGame.batch.setColor(0.61960787f, 0.7137255f, 0.1764706f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (swing - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * swing), (float) (FrontArmiesGame.world.map.scale * swing));
            FrontArmiesGame.batch.setColor(0.28627452f, 0.1882353f, 0.1254902f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (sway * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * sway * 1.1f), (float) (FrontArmiesGame.world.map.scale * sway * 1.1f));
            FrontArmiesGame.batch.setColor(0.61960787f, 0.7137255f, 0.1764706f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (sway - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * sway), (float) (FrontArmiesGame.world.map.scale * sway));
            // Puts the batch back to opaque white after the last tinted layer, so the tint does
            // not carry into branches that set no colour.
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
        else if (type == AnimationType.ADVANCE)
        {
            // Keeps the same layer order, sizes and second tint as CHARGE; only the type's own
            // tint differs.
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 2 - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 2)), (float) (FrontArmiesGame.world.map.scale * (strength - 2)));
            FrontArmiesGame.batch.setColor(0.88235295f, 0.30980393f, 0.101960786f, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 2.5f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 2.5f)), (float) (FrontArmiesGame.world.map.scale * (strength - 2.5f)));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1281_385, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1.5f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * (strength - 1.5f)), (float) (FrontArmiesGame.world.map.scale * (strength - 1.5f)));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength * 1.1f), (float) (FrontArmiesGame.world.map.scale * strength * 1.1f));
            FrontArmiesGame.batch.setColor(0.88235295f, 0.30980393f, 0.101960786f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
            FrontArmiesGame.batch.setColor(0.28627452f, 0.1882353f, 0.1254902f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (swing * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * swing * 1.1f), (float) (FrontArmiesGame.world.map.scale * swing * 1.1f));
            FrontArmiesGame.batch.setColor(0.88235295f, 0.30980393f, 0.101960786f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (swing - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * swing), (float) (FrontArmiesGame.world.map.scale * swing));
            FrontArmiesGame.batch.setColor(0.28627452f, 0.1882353f, 0.1254902f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (sway * 1.1f - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * sway * 1.1f), (float) (FrontArmiesGame.world.map.scale * sway * 1.1f));
            FrontArmiesGame.batch.setColor(0.88235295f, 0.30980393f, 0.101960786f, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (sway - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * sway), (float) (FrontArmiesGame.world.map.scale * sway));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
        else if (type == AnimationType.ATTACK)
        {
            // Other buildings are tinted with the team colour at index and scaled by
            // target.size. A concrete wall is drawn untinted at exactly one tile, with no
            // scale offset.
            if (target != Building.BuildingType.CONCRETE_WALL) {
                Color teamColor = Army.getFactionColor(Army.Faction.values()[index]);
                // Takes only the faction colour's RGB and forces alpha to 0.75.
                FrontArmiesGame.batch.setColor(teamColor.r, teamColor.g, teamColor.b, 0.75f);
                // The building stays at baseY plus its offsets, while the icon drawn after it uses
                // the moving y. Its size is target.size tiles: for example, size 2 at scale 32
                // gives 64 with a vertical argument 32 below.
                SpriteRenderUtil.drawTile(target.sprite, (float) ((x + target.offsetX) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) ((baseY + target.offsetY) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (target.size - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * target.size), (float) (FrontArmiesGame.world.map.scale * target.size));
            } else {
                FrontArmiesGame.batch.setColor(1, 1, 1, 0.75f);
                SpriteRenderUtil.drawTile(target.sprite, (float) ((x + target.offsetX) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) ((baseY + target.offsetY) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale), (float) (FrontArmiesGame.world.map.scale));
            }
            FrontArmiesGame.batch.setColor(1, 1, 1, 0.75f);
            // The icon shares the building's horizontal offset but not its vertical one, and is
            // drawn at 0.75 alpha like the building.
            SpriteRenderUtil.drawTile(region, (float) ((x + target.offsetX) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
        }
        else if (type == AnimationType.RETREAT)
        {
            // RETREAT, DEFEND and FALL draw only their 2-tile icon at full opacity, setting white
            // first so that no earlier tint reaches them.
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
        }
        else if (type == AnimationType.DEFEND)
        {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
        }
        else if (type == AnimationType.FALL)
        {
            FrontArmiesGame.batch.setColor(1, 1, 1, 1);
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));
        }
        else
        {
            // Generic branch for HOLD and SMOKE: one layer of strength tiles in the batch's
            // current colour. HOLD shrinks here frame by frame, while SMOKE stays one tile and
            // rises.
            SpriteRenderUtil.drawTile(region, (float) (x * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0f), (float) (y * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (strength - 1) / 2.0f + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0f), (float) (FrontArmiesGame.world.map.scale * strength), (float) (FrontArmiesGame.world.map.scale * strength));

        }
    }

    /**
     * Draw pass for effects flagged visible, which is only HOLD as constructed. Calling both this
     * and drawIfHidden on an effect draws it exactly once.
     */
    public final void drawIfVisible()
    {
        if (!visible)
            return;

        draw();

    }
    /**
     * Complement of drawIfVisible: draws the effect only when its visible flag is false.
     */
    public final void drawIfHidden()
    {
        if (visible)
            return;

        draw();

    }

    /**
     * Advances the effect one step per call by fixed amounts, so its speed follows how often the
     * caller invokes it.
     */
    public final void update()
    {

        if (type == AnimationType.WALK)
        {
            // Growth runs only while sway is below 3. sway climbs by 0.1 from 1.0, so after about
            // twenty calls it passes 3, finished is set, and this guard stops every later change.
            if (sway < 3.0f)
            {
                strength += 0.2f;
                swing += 0.3f;
                sway += 0.1f;


                // swing stops at 2 after 7 calls (7*0.3 = 2.1, clamped). strength stops at 3,
                // which also ends its drawing and swing's drawing in draw.
                if (swing > 2.0f)
                    swing = 2.0f;
                if (strength > 3.0f)
                    strength = 3.0f;
                if (sway > 3.0f)
                    finished = true;
            }
        }
        else if (type == AnimationType.CHARGE || type == AnimationType.ADVANCE)
        {
            // The three layers shrink at different rates. swing and sway are clamped at 0, but
            // strength alone decides the end: from 5 at 0.2 per call it turns negative after about
            // 26 calls, well after sway (5.1 at 0.4, 13 calls) and swing (4 at 0.3, 14 calls) have
            // reached 0.
            strength -= 0.2f;
            swing -= 0.3f;
            sway -= 0.4f;

            if (swing < 0)
                swing = 0;
            if (sway < 0)
                sway = 0;
            if (strength < 0)
                finished = true;
        }
        else if (type == AnimationType.ATTACK)
        {
            // Sinks 0.03 tiles per call and finishes once more than 2 tiles below baseY, after
            // about 67 calls (2 / 0.03 is 66.7).
            y -= 0.03f;
            if (y + 2 < baseY)
                finished = true;
        }
        else if (type == AnimationType.DEFEND)
        {
            // DEFEND, RETREAT and FALL repeat the ATTACK motion exactly, so all four end after the
            // same number of calls.
            y -= 0.03f;
            if (y + 2 < baseY)
                finished = true;
        }
        else if (type == AnimationType.RETREAT)
        {
            y -= 0.03f;
            if (y + 2 < baseY)
                finished = true;
        }
        else if (type == AnimationType.FALL)
        {
            y -= 0.03f;
            if (y + 2 < baseY)
                finished = true;
        }
        else if (type == AnimationType.SMOKE)
        {
            // Rises 0.09 tiles per call and finishes once more than 2.4 tiles above baseY, after
            // 27 calls (2.4 / 0.09 is 26.7).
            y += 0.09f;
            if (y - 2.4 > baseY)
                finished = true;

            // follow-up puffs start at the last stage so they spawn no further puffs
            if (y - 0.6 > baseY && stage == 0)
            {
                // Thresholds 0.6, 1.2 and 1.8 are crossed after about 7, 14 and 20 calls. A step
                // of 0.09 crosses at most one threshold, so stage advances by at most one per
                // call, and each new puff starts at baseY.
                stage = 1;
                FrontArmiesGame.world.animations.add(new UnitAnimation(x, baseY, AnimationType.SMOKE, null, -1, 3));
            }
            if (y - 1.2 > baseY && stage == 1)
            {
                stage = 2;
                FrontArmiesGame.world.animations.add(new UnitAnimation(x, baseY, AnimationType.SMOKE, null, -1, 3));
            }
            if (y - 1.8 > baseY && stage == 2)
            {
                stage = 3;
                FrontArmiesGame.world.animations.add(new UnitAnimation(x, baseY, AnimationType.SMOKE, null, -1, 3));
            }
        }
        else
        {
            // Only HOLD reaches this branch. strength drops by 0.2 per call from 4; on the call
            // that takes it below 0, it is clamped to 0 and finished is set. After that the
            // strength > 0 test fails and nothing changes.
            if (strength > 0)
            {
                strength -= 0.2f;
                if (strength < 0)
                {
                    finished = true;
                    strength = 0;
                }
            }
        }
    }
}
