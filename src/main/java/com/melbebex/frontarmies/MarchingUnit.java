/*
 * Moves an object across the map toward a building or a unit and resolves its hit. update runs
 * fireVolley, steer, advanceStep, engage and register in that order, so engage measures and
 * register tests the position steer has just moved to. Each tick moves by a step dx, dy derived
 * from heading and speed. The object ends through finished, after maxSteps steps or on reaching
 * its mark.
 */
package com.melbebex.frontarmies;

public class MarchingUnit
{
    /**
     * IDLE draws an unrotated sprite and counts no volleys; only MARCHING re-aims and accelerates.
     */
    public enum Mode{IDLE,FIRING,MARCHING};

    float posX;

    float posY;

    float heading;

    float scale;

    float speed;

    boolean finished;

    int stepCount;

    int maxSteps;

    int slot;

    Unit target;

    Building rival;

    /**
     * Its attack orders are cleared after a successful hit; null skips the clearing and the escort
     * or command hand-off.
     */
    Unit post;

    Army.Faction side;

    public Mode mode;

    public int fireCount;

    /**
     * Fixed in the constructor, this sends every later check to rival or to target, so target must
     * be non-null whenever rivalBuilding is null.
     */
    boolean hasRival;

    /**
     * steer subtracts dx from posX and adds dy to posY, so heading 0 moves toward larger posY and
     * heading 90 toward smaller posX.
     */
    float dx;

    float dy;

    public boolean onMap;

    MarchingUnit(float startX,float startY,float startHeading,Unit postUnit,Army.Faction sideFaction, Unit targetUnit,Building rivalBuilding,float startScale,int slotIndex,float startSpeed,int steps,Mode startMode)
    {
        posX=startX;
        posY=startY;
        heading=startHeading;
        scale=startScale;
        speed=startSpeed;
        finished=false;
        stepCount=0;
        maxSteps=steps;
        slot=slotIndex;
        target=targetUnit;
        rival=rivalBuilding;
        post=postUnit;
        side=sideFaction;
        mode=startMode;
        fireCount=0;
        if (rivalBuilding!=null) {
            hasRival = true;
        }else {
            hasRival = false;
        }
        // Degrees become radians and the step length is speed/0.055, so startSpeed 0.011 gives a
        // step of 0.2 along the heading; each intermediate passes through roundTo5Decimals.
        dx=GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals((float)Math.sin(startHeading*GameUtils.roundTo5Decimals((float)Math.PI)/180)*GameUtils.roundTo5Decimals(startSpeed/0.055F)));
        dy=GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals((float)Math.cos(heading*GameUtils.roundTo5Decimals((float)Math.PI)/180)*GameUtils.roundTo5Decimals(startSpeed/0.055F)));
    }

    public void draw()
    {
        FrontArmiesGame.batch.setColor(1,1,1,1);
        if (mode==Mode.IDLE) {
            // Screen position is map scale times world position plus origin and pan offset, less
            // half a tile; y also has map.scale*(scale-1)/2 subtracted.
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1025_257,FrontArmiesGame.world.map.scale *posX+FrontArmiesGame.world.originX+FrontArmiesGame.world.map.offsetX-FrontArmiesGame.world.map.scale/2, FrontArmiesGame.world.map.scale*posY+FrontArmiesGame.world.originY-FrontArmiesGame.world.map.scale*(scale -1)/2+FrontArmiesGame.world.map.offsetY-FrontArmiesGame.world.map.scale/2,FrontArmiesGame.world.map.scale*scale,FrontArmiesGame.world.map.scale*scale);
        }else if (mode==Mode.FIRING) {
            SpriteRenderUtil.drawTileRotated(Assets.Sprite.HUD_1921_129,FrontArmiesGame.world.map.scale *posX+FrontArmiesGame.world.originX+FrontArmiesGame.world.map.offsetX-FrontArmiesGame.world.map.scale/2, FrontArmiesGame.world.map.scale*posY+FrontArmiesGame.world.originY-FrontArmiesGame.world.map.scale*(scale -1)/2+FrontArmiesGame.world.map.offsetY-FrontArmiesGame.world.map.scale/2,FrontArmiesGame.world.map.scale*scale,FrontArmiesGame.world.map.scale*scale,-heading-90,0,0);
        }else{
            SpriteRenderUtil.drawTileRotated(Assets.Sprite.HUD_1921_257,FrontArmiesGame.world.map.scale *posX+FrontArmiesGame.world.originX+FrontArmiesGame.world.map.offsetX-FrontArmiesGame.world.map.scale/2, FrontArmiesGame.world.map.scale*posY+FrontArmiesGame.world.originY-FrontArmiesGame.world.map.scale*(scale -1)/2+FrontArmiesGame.world.map.offsetY-FrontArmiesGame.world.map.scale/2,FrontArmiesGame.world.map.scale*scale,FrontArmiesGame.world.map.scale*scale,-heading-90,0,0);
        }
    }

    public void register()
    {
        // onMap is refreshed on every call, and the object is added to hitMarkers on each call
        // where it is inside the map.
        if ( (onMap=FrontArmiesGame.world.map.containsPoint(posX,posY,0) ) ) {
            FrontArmiesGame.world.hitMarkers.add(this);
        }
    }

    public void fireVolley()
    {
        if (mode==Mode.FIRING || mode==Mode.MARCHING) {
            fireCount++;
            // Every third counted call spawns a shockwave and resets the count.
            if (fireCount == 3) {
                Particle2.spawn(posX, posY, Particle2.ParticleType.Shockwave);
                fireCount = 0;
            }
        }
    }

    public void steer()
    {
        // Re-aims only while the mark still exists; after the building is removed or the unit
        // dies, heading stays fixed but movement continues.
        if (mode==Mode.MARCHING && (( (hasRival && rival.removed == false) ) || (!hasRival && target.dead == false))) {
            float endX;
            float endY;
            if (hasRival) {
                endX = rival.x;
                endY = rival.y;
            }else{
                endX = target.posX;
                endY = target.posY;
            }
            // atan2 gives the direction to the mark in degrees from the x axis; subtracting 90
            // converts it to this heading, where 0 points along +y.
            float targetHeading = GameUtils.roundTo5Decimals(
                    GameUtils.roundTo5Decimals(
                            (float) Math.atan2(GameUtils.roundTo5Decimals(endY - posY),
                                    GameUtils.roundTo5Decimals(endX - posX)))
                            * GameUtils.roundTo5Decimals(
                            180.0f / GameUtils.roundTo5Decimals((float) Math.PI))) + -90.0f;
            // Brings the difference into (-180, 180) so the turn takes the short way: heading 170
            // and target -170 becomes 190, a 20 degree turn.
            if (targetHeading - heading >= 180) {
                targetHeading -= 360;
            } else if (targetHeading - heading <= -180) {
                targetHeading += 360;
            }
            // turn toward the target by at most 3 degrees per tick
            if (targetHeading > heading) {
                heading += 3.0f;
                if (targetHeading < heading) {
                    heading = targetHeading;
                }
            } else if (targetHeading < heading) {
                heading -= 3.0f;
                if (targetHeading > heading) {
                    heading = targetHeading;
                }
            }
        }
        if (mode==Mode.MARCHING) {
            // Speed grows by 0.0001 per marching tick and the step is rebuilt; other modes keep
            // moving by the previous dx, dy.
            speed+=0.0001f;
            speed=GameUtils.roundTo5Decimals(speed);
            dx=GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals((float)Math.sin(heading*GameUtils.roundTo5Decimals((float)Math.PI)/180)*GameUtils.roundTo5Decimals(speed/0.055F)));
            dy=GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals((float)Math.cos(heading*GameUtils.roundTo5Decimals((float)Math.PI)/180)*GameUtils.roundTo5Decimals(speed/0.055F)));
        }
        posX=GameUtils.roundTo5Decimals(posX-dx);
        posY=GameUtils.roundTo5Decimals(posY+dy);
    }

    public void advanceStep()
    {
        // finished is set on the call after stepCount reaches maxSteps, so maxSteps 2 ends on the
        // third call.
        if (stepCount==maxSteps) {
            finished = true;
        }else{
            stepCount++;
        }
    }

    public void engage()
    {
        // A hit needs the mark to exist and lie under 0.5 map units away; on a hit, finished is
        // set whatever takeDamage returns.
        if (hasRival) {
            if (rival.removed==false) {
                float distX = GameUtils.roundTo5Decimals(posX - rival.x);
                float distY = GameUtils.roundTo5Decimals(posY - rival.y);
                float dist = GameUtils.roundTo5Decimals(
                        (float) Math.sqrt(GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals(distX * distX + GameUtils.roundTo5Decimals(distY) * distY))));
                if (dist < 0.5F) {
                    // The base-attack warning comes on every hit to a local player's building,
                    // before damage is applied.
                    if (rival.owner==Army.localPlayer()) {
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_OUR_BASE_UNDER_ATTACK.ordinal());
                    }
                    // When takeDamage returns true, post's orders are cleared, the result is
                    // relayed, the firing side's kills rise and statistics are counted from the
                    // local player's view; otherwise dust is spawned and the post is passed on.
                    if (rival.takeDamage(slot) == true) {
                        if (post != null) {
                            post.targetBuilding = null;
                            post.attackOrdered = false;
                            post.movingToTarget = false;
                        }
                        BattleController.relayOrdersToObjective(post, rival);
                        Army.getFaction(side).kills++;
                        if (side==Army.localPlayer()) {
                            GamePrefs.incrementStatisticsStructuresDestroyed();
                        } else if (rival.owner==Army.localPlayer()) {
                            GamePrefs.incrementStatisticsStructuresLost();
                        }
                    }else{
                        Particle2.spawn(rival.x,rival.y,Particle2.ParticleType.Dust);
                        if (post!=null) {
                            BattleController.assignEscort(rival,post);
                        }
                    }
                    finished = true;
                }
            }
        }else{
            if (target.dead==false) {
                float distX = GameUtils.roundTo5Decimals(posX - target.posX);
                float distY = GameUtils.roundTo5Decimals(posY - target.posY);
                float dist = GameUtils.roundTo5Decimals(
                        (float) Math.sqrt(GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals(distX * distX + GameUtils.roundTo5Decimals(distY) * distY))));
                if (dist < 0.5F) {
                    if (target.takeDamage(slot) == true) {
                        if (post != null) {
                            post.targetUnit = null;
                            post.attackOrdered = false;
                            post.movingToTarget = false;
                        }
                        BattleController.relayOrders(post, target);
                        Army.getFaction(side).kills++;
                        if (side==Army.localPlayer()) {
                            GamePrefs.incrementStatisticsUnitsDestroyed();
                        } else if (target.owner==Army.localPlayer()){
                            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNIT_LOST.ordinal());
                            GamePrefs.incrementStatisticsUnitsLost();
                        }
                    } else{
                        Particle2.spawn(target.posX,target.posY,Particle2.ParticleType.Dust);
                        if (post!=null) {
                            BattleController.transferCommand(target,post);
                        }
                    }
                    finished = true;
                }
            }
        }
    }

    public void update()
    {
        fireVolley();
        steer();
        advanceStep();
        engage();
        register();
    }
}
