/*
 * Models one mobile unit on the tile map, together with the static per-tile grids that record
 * where units stand: one flag grid and one unit grid for air, and another pair shared by land and
 * sea. initGrids must run before any unit is built, because the constructor marks its tile in a
 * flag grid; spawn then adds the unit to the world list and to a unit grid. Orders such as
 * moveOrAttack, orderAttack and moveTo turn targets into point lists from the route finders.
 * update then runs a fixed sequence on each call: steering one step along the path, weapon
 * cooldowns and target chasing, automatic fire, health bar state, mining runs, repairs and visual
 * effects.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

public class Unit {
    /**
     * Air-layer flag per tile, indexed [x][y] over the map's width and height. It is set when an
     * air unit claims a tile and cleared as the unit leaves it or in clearOccupancy. Land and sea
     * units use groundOccupancy instead, so an air unit and a ground unit can stand on the same
     * tile.
     */
    public static boolean[][] airOccupancy;
    /**
     * Source of unitId. It is pre-incremented by the field initializer, so the first unit created
     * after initGrids resets it to zero gets id 1.
     */
    public static int idCounter;
    /**
     * Size factor for the selection marker, shared by all units and recomputed by updateWindAngle.
     * drawSelection scales the marker by it and shifts it by (1 - pulseScale) tiles.
     */
    public static float pulseScale = 1.0F;
    public static GridPathfinder gridPathfinder;
    /**
     * The air unit standing on each tile, or null. steer uses it to find the unit in the way, and
     * findEnemyUnit uses it to scan a square of tiles without walking the world list.
     */
    public static Unit[][] airUnitGrid;
    /**
     * Phase of the shared pulse. It advances by 0.07 per updateWindAngle call and is passed to
     * Math.sin as radians.
     */
    public static float pulseAngle;
    public static SideRouteFinderB routeFinderB;
    public static boolean[][] groundOccupancy;
    /**
     * The land or sea unit standing on each tile, or null. spawn, steer, explode and
     * buildStructure keep it in step with groundOccupancy, and wanderNear scans it for nearby
     * friends.
     */
    public static Unit[][] groundUnitGrid;
    public static SideRouteFinderA routeFinderA;
    public static ObstacleAwarePathfinder obstaclePathfinder;
    /**
     * Set by placeOnMap on each update from whether the map's containsPoint accepts the unit's
     * position.
     */
    public boolean placed;
    /**
     * Selection flag. It shows the selection marker and health bar, and allPlayerUnitsIdle and
     * anyHighlighted read it.
     */
    boolean highlighted;
    public Building refinery;
    /**
     * Colour band of the health bar: 0 at 55 percent or more, 1 from 30 to 54, 2 below 30. It is
     * recomputed in updateRepairState only while the bar is shown.
     */
    int healthTier = 0;
    /**
     * Unique per map. findById looks units up by it, and buildStructure puts it into the
     * multiplayer command strings.
     */
    int unitId = ++idCounter;
    /**
     * Taken once from the faction's state. All hostility checks compare side, not owner, while
     * funds, colours and local-player checks use owner.
     */
    StateHolder.State side;

    /**
     * The tile the unit has claimed. At the start of a step, steer moves it to the destination
     * tile while posX and posY are still travelling toward that tile.
     */
    int tileX;
    int tileY;
    /**
     * Whole percent of health shown in the bar, from 0 to 100. It is updated only while
     * showHealthBar is true.
     */
    int healthPercent;
    boolean showHealthBar;
    boolean dead;
    int health;
    int maxHealth;
    /**
     * Ticks until the next shot. updateCooldowns counts it down only once frameWait has reached
     * zero, and automatic or chase fire happens only when it is zero.
     */
    public int attackCooldown;
    /**
     * Ticks spent in the current step. Zero means the unit sits between tiles, which is the only
     * moment steer claims a new tile or adopts pendingPath.
     */
    int pathProgress;
    /**
     * Number of ticks one tile step lasts. It is derived once from speed in the constructor.
     */
    int stepsPerTile;
    /**
     * Angle argument for drawTileRotated when the repair icon is drawn. updateRepairing swings it
     * between 0 and about -32 in steps of 2.
     */
    public float bobOffset;

    public boolean bobDown;

    /**
     * Countdown set to 42 by startSmoke. updateSmoke toggles smokeOn from it, and draw switches
     * the tint to white while smokeOn is set.
     */
    public int smokeTicks;
    /**
     * Pause counter for the mining routine. Loading resets it to 60; it is then spent once the
     * load is full, or on an exhausted tile before wander.
     */
    public int waitTicks;
    /**
     * Vertical offset in tiles added when drawing sea and air units. It is computed from windAngle
     * in updateAnimation and stays within about ±0.07 tiles.
     */
    public float windSway;
    public float windAngle;
    /**
     * Shots in one burst. When frameIndex reaches frameCount - 1, fire starts the longer frameWait
     * pause.
     */
    public int frameCount;
    /**
     * Shots fired in the current burst, from 0 up to frameCount - 1.
     */
    public int frameIndex;
    Army.Faction owner;
    public UnitType type;
    public Assets.Sprite sprite;
    /**
     * Projectile settings copied from the type and handed unchanged to each MarchingUnit that fire
     * creates.
     */
    public float damage;
    public int projectileTtl;
    public float projectileSize;
    public int projectileKind;
    public MarchingUnit.Mode projectileModel;
    /**
     * Continuous position in tile units. The centre of tile n is n + 0.5, and every change is
     * rounded to five decimals through GameUtils.roundTo5Decimals.
     */
    float posX;
    float posY;
    /**
     * Distance in tiles moved on each axis per steering tick.
     */
    float speed;
    /**
     * Drawing scale in tiles. It also gives the pick radius used by unitAt, which is half of size.
     */
    float size;
    private int fireDelay;
    /**
     * Firing reach in tiles. It is compared against distance or Building.distance and also bounds
     * the tile square that the enemy searches scan.
     */
    private int attackRange;
    /**
     * Fog-clearing radius used by clearFog. It is a separate value from attackRange.
     */
    public int range;
    /**
     * In the shown code this only decides whether drawSelection draws the cargo bar.
     */
    public boolean hasTurret;
    public Domain domain;
    public boolean canTargetAir;
    /**
     * Tile the mining routine returns to after unloading. The value -1, -1 means no ore tile is
     * known, and updateMining then ends the run once the load is empty.
     */
    public int goalX;
    public int goalY;
    /**
     * Ticks left in the grow-in animation run by updateRecoil. The constructor sets it to 30 with
     * recoilLength 0.1, so a new unit grows from a tenth of its size.
     */
    public int recoilTicks;
    public float recoilLength;
    public float recoilWidth;
    public float recoilHeight;
    /**
     * Width factor for the FIGHTER's second sprite, pulsed from rotorAngle in updateAnimation.
     */
    public float rotorScale;
    public float rotorAngle;
    /**
     * Squash factors applied to the drawn sprite. applyBoost sets them to 1.2 and 0.85, and
     * updateAnimation eases both back to 1 by 0.03 per call.
     */
    public float squashX;
    public float squashY;
    /**
     * Extra pause in ticks after a full burst, copied from the type. frameWait holds the part of
     * it still remaining.
     */
    public int frameWaitTicks;
    public int frameWait;
    /**
     * Ticks before this unit can be asked to step aside again. A yield sets it to 180 and
     * decrementCooldown lowers it by one per update.
     */
    public int repathCooldown;
    /**
     * True when steer could not claim the next tile during this update. A successful claim or a
     * new moveTo clears it.
     */
    public boolean blockedThisTick;
    /**
     * Consecutive blocked steering attempts, capped at 300. updateMining reacts only at exactly
     * 60, and moveTo resets it to 0 so a new route gets a fresh count.
     */
    public int blockedTicks;
    /**
     * Set by orderAttack. While it is true, updateTarget's automatic targeting is skipped,
     * updateCooldowns runs chaseUnit or chaseBuilding, and moveTo limits how often a chase may
     * plan a new route.
     */
    public boolean attackOrdered;
    /**
     * Marks that a chase move has already been issued, so the chase methods do not call moveTo on
     * every update. steer clears it when the path runs out.
     */
    public boolean movingToTarget;
    public boolean spareFlag;
    /**
     * True only on updates in which repair actually added health. drawHealthBar shows the repair
     * icon while it is set.
     */
    public boolean repairingNow;
    public Building repairTarget;
    /**
     * Standing repair order toward repairTarget. It stays set while the unit is out of reach, and
     * it ends at full health or when the target is removed.
     */
    public boolean repairing;
    /**
     * Repair is blocked by the owner's low power. drawHealthBar then shows a blinking icon to the
     * local player.
     */
    public boolean repairStalled;
    /**
     * Ore load from 0 to 100. Each point is taken from one costGrid tile and paid out as 7 funds
     * at the refinery.
     */
    public int carriedOre;
    public boolean smokeOn;
    public int spareCounter;
    public Unit targetUnit;
    /**
     * Chooses between chaseBuilding and chaseUnit in updateCooldowns.
     */
    boolean targetIsBuilding;
    public Building targetBuilding;
    /**
     * Whether the unit fires at all. When it is false, updateCooldowns and updateTarget do
     * nothing, and moveOrAttack treats any order as a move.
     */
    public boolean canFire;
    /**
     * Ticks the health bar stays visible after a hit or a repair tick. takeDamage and
     * updateRepairing set it to 240.
     */
    int damageTimer;
    /**
     * Route as tile points. steer reads entry 0 as the tile being left and entry 1 as the next
     * tile, drops entry 0 after each completed step, and sets the path to null once only one point
     * is left.
     */
    List<Point> path;
    /**
     * Route handed to moveTo while a path was already set. steer swaps it in only when
     * pathProgress is 0, so a step that has started is always finished first.
     */
    List<Point> pendingPath;
    /**
     * True while the mining routine in updateMining is running for this unit.
     */
    public boolean hasOrder;
    /**
     * In the mining routine: false while heading to or loading ore, true while carrying a full
     * load to the refinery or unloading there.
     */
    public boolean atGoal;
    /**
     * Retry counter for blocked mining moves. updateMining calls wanderNear at values 10, 20 and
     * 30 and stops retrying at 40; loading, unloading and new orders reset it.
     */
    public int pathStep;
    /**
     * Route plans made under the current attack order. moveTo returns without planning once it is
     * 1, and only orderAttack and chaseUnit reset it to 0.
     */
    public int blockedSteps;
    /**
     * Lets the money sound play only on the first ore point of each unload; it is re-armed when
     * the load is empty.
     */
    private boolean isMineralTruckAbleToPlayMoneySound__;

    /**
     * Builds a unit at the float position x, y, copying its stats from the type and marking its
     * tile in the flag grid for its domain. The unit grid entry and the world list are filled by
     * spawn, not here. initGrids must have run and x, y must lie on the map, or the occupancy
     * store throws.
     */
    Unit(float x, float y, UnitType type, Army.Faction faction) {
        this.posX = x;
        this.posY = y;
        this.type = type;
        this.owner = faction;
        this.side = Army.getFaction(faction).state;

        // Truncation gives back the tile, because spawn passes tile + 0.5.
        this.tileX = (int) x;
        this.tileY = (int) y;
        this.sprite = type.sprite;
        this.fireDelay = type.fireDelay;
        this.attackRange = type.attackRange;
        this.speed = type.speed;
        this.size = type.size;

        // Health & combat
        this.healthPercent = 100;
        this.showHealthBar = false;
        this.dead = false;
        this.health = type.maxHealth;
        this.maxHealth = type.maxHealth;
        this.attackCooldown = 0;

        // Pathfinding
        this.pathProgress = 0;
        // Steps per tile is 1 / speed truncated to an int. For example, INFANTRY at 0.08 gives
        // 12.5, so 12; TANK at 0.04 gives 25; CRUISER at 0.015 gives 66.67, so 66.
        this.stepsPerTile = (int) GameUtils.roundTo5Decimals(1.0F / this.speed);

        // Weapon stats
        this.canFire = type.canFire;
        this.range = type.range;
        this.hasTurret = type.hasTurret;
        this.carriedOre = 0;
        this.damage = type.damage;
        this.projectileTtl = type.projectileTtl;
        this.projectileSize = type.projectileSize;
        this.projectileKind = type.projectileKind;
        this.projectileModel = type.projectileModel;
        this.domain = type.domain;
        this.canTargetAir = type.canTargetAir;

        // Grid occupancy
        if (this.domain == Domain.AIR) {
            airOccupancy[this.tileX][this.tileY] = true;
        } else {
            groundOccupancy[this.tileX][this.tileY] = true;
        }

        // Animation / visuals
        this.goalX = this.tileX;
        this.goalY = this.tileY;
        // The grow-in animation starts here. updateRecoil raises recoilLength from 0.1 by 0.03
        // over 30 calls, to 1.0.
        this.recoilTicks = 30;
        this.recoilLength = 0.1F;
        this.recoilWidth = 1.0F;
        this.recoilHeight = 1.0F;
        this.windSway = 0.0F;
        // Random starting phases let each unit's sway and rotor cycle begin at a different point.
        this.windAngle = (float) GameUtils.randomInRange(0, 359);
        this.rotorScale = 1.0F;
        this.rotorAngle = (float) GameUtils.randomInRange(0, 359);
        this.waitTicks = 0;
        this.squashX = 1.0F;
        this.squashY = 1.0F;
        this.frameWaitTicks = type.frameWaitTicks;
        this.frameCount = type.frameCount;
        this.frameWait = 0;
        this.frameIndex = 0;
        this.repathCooldown = 0;
        // The unload sound starts armed, so the first unload plays it.
        this.isMineralTruckAbleToPlayMoneySound__ = true;
    }

    /**
     * Reveals fog only when this unit belongs to the current side.
     */
    private void clearFog() {
        this.clearFog(false);
    }

    /**
     * Clears every hidden in-bounds tile in the square of side 2 * range + 1 centred on the unit's
     * tile, and sets fogDirty only if a tile changed. pathCheck skips the side test; fire uses it
     * to reveal an enemy shooter around itself when its target belongs to the current side.
     * Example: range 4 uncovers a 9 by 9 block.
     */
    private void clearFog(boolean pathCheck) {
        if (pathCheck || this.side == Army.currentSide()) {
            for (int i = -this.range; i < this.range + 1; i++) {
                for (int j = -this.range; j < this.range + 1; j++) {
                    if (FrontArmiesGame.world.map.inBounds(this.tileX + i, this.tileY + j)
                            && FrontArmiesGame.world.map.fogHidden[this.tileX + i][this.tileY + j]) {
                        FrontArmiesGame.world.map.fogHidden[this.tileX + i][this.tileY + j] = false;
                        FrontArmiesGame.world.map.fogDirty = true;
                    }
                }
            }
        }
    }

    /**
     * Shared per-update pulse entry point; it only calls updateWindAngle.
     */
    public static void updateWind() {
        updateWindAngle();
    }

    /**
     * Resets id numbering, allocates the four per-tile grids at the map's current width and
     * height, and creates fresh route finders. It must run after the world map is loaded and
     * before any Unit is built. The new arrays start all false or null, so a unit created before
     * this call has no tile marked in them.
     */
    public static void initGrids() {
        idCounter = 0;
        groundOccupancy = new boolean[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];

        int i;
        int j;
        for (i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                groundOccupancy[i][j] = false;
            }
        }

        airOccupancy = new boolean[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];

        for (i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                airOccupancy[i][j] = false;
            }
        }

        groundUnitGrid = new Unit[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];

        for (i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                groundUnitGrid[i][j] = null;
            }
        }

        airUnitGrid = new Unit[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];

        for (i = 0; i < (int) FrontArmiesGame.world.map.mapWidth; i++) {
            for (j = 0; j < (int) FrontArmiesGame.world.map.mapHeight; j++) {
                airUnitGrid[i][j] = null;
            }
        }

        routeFinderA = new SideRouteFinderA();
        routeFinderB = new SideRouteFinderB();
        gridPathfinder = new GridPathfinder();
        obstaclePathfinder = new ObstacleAwarePathfinder();
    }

    /**
     * Linear search of the world list for a unitId. Returns null when no unit matches; units
     * flagged dead are not excluded, as long as they are still in the list.
     */
    public static Unit findById(int id) {
        return FrontArmiesGame.world.units.stream()
                .filter((u) -> u.unitId == id)
                .findFirst()
                .orElse(null);
    }

    /**
     * Creates a unit centred on a tile, adds it to the world list, reveals fog around it and
     * registers it in the unit grid for its domain. Engineers start with hasOrder set, so
     * updateMining takes them over on their first update: they load if the spawn tile holds ore,
     * otherwise they wander from it.
     */
    public static Unit spawn(int tileX, int tileY, UnitType type, Army.Faction faction) {
        // Example: tile (4, 7) gives the position (4.5, 7.5), the tile centre.
        float cx = GameUtils.roundTo5Decimals((float) tileX + 0.5F);
        float cy = GameUtils.roundTo5Decimals((float) tileY + 0.5F);
        Unit u = new Unit(cx, cy, type, faction);
        FrontArmiesGame.world.units.add(u);
        // The fog clears only after the unit is in the list, and only if it belongs to the current
        // side.
        u.clearFog();

        if (type == UnitType.ENGINEER) {
            u.hasOrder = true;
        }

        if (u.domain == Domain.AIR) {
            airUnitGrid[u.tileX][u.tileY] = u;
        } else {
            groundUnitGrid[u.tileX][u.tileY] = u;
        }

        return u;
    }

    // Advances one step along the current path, claiming the next tile when a step begins.
    private void steer() {
        // A route handed over during a step is adopted only between steps. The swap uses up this
        // call, so the unit does not move during it.
        if (this.pathProgress == 0 && this.pendingPath != null) {
            this.path = this.pendingPath;
            this.pendingPath = null;
        } else if (this.path != null && this.path.size() > 1) {
            // The step direction comes from the difference of the first two points, and the unit
            // moves by -dx, -dy. Example: from (5, 5) to (6, 5) gives dx = -1, so tileX grows by
            // one and posX grows by speed per call. The tile is shifted by this difference rather
            // than set to the second point.
            Point target = this.path.get(0);
            Point next = this.path.get(1);
            int dx = target.getX() - next.getX();
            int dy = target.getY() - next.getY();

            // The destination is claimed once, at the start of a step. For the rest of the step
            // only the float position changes.
            if (this.pathProgress == 0) {
                if (this.domain != Domain.AIR) {
                    // If the next tile is no longer open land or water, the unit waits without
                    // counting as blocked and keeps its path, so the step is tried again on the
                    // next update.
                    if (this.domain == Domain.LAND && !FrontArmiesGame.world.map.passable[this.tileX - dx][this.tileY - dy]
                            || this.domain == Domain.SEA && !FrontArmiesGame.world.map.water[this.tileX - dx][this.tileY - dy]) {
                        return;
                    }

                    // The old tile is freed and the new one claimed in both the flag grid and the
                    // unit grid at once. This makes the unit count as standing on its destination
                    // for the whole step, so no other unit can enter that tile meanwhile.
                    if (!groundOccupancy[this.tileX - dx][this.tileY - dy] && !Building.occupied[this.tileX - dx][this.tileY - dy]) {
                        this.blockedTicks = 0;
                        this.blockedThisTick = false;
                        groundOccupancy[this.tileX][this.tileY] = false;
                        groundOccupancy[this.tileX - dx][this.tileY - dy] = true;
                        groundUnitGrid[this.tileX][this.tileY] = null;
                        this.tileX -= dx;
                        this.tileY -= dy;
                        groundUnitGrid[this.tileX][this.tileY] = this;
                    } else {
                        // Only a unit can be asked to yield. A tile held by a building simply
                        // blocks, and blockedTicks keeps rising to its ceiling of 300.
                        if (groundOccupancy[this.tileX - dx][this.tileY - dy]) {
                            Unit blocker = groundUnitGrid[this.tileX - dx][this.tileY - dy];
                            if (blocker != null) {
                                blocker.yieldToBlocker(this);
                            }
                        }

                        this.blockedThisTick = true;
                        if (this.blockedTicks < 300) {
                            ++this.blockedTicks;
                        }

                        return;
                    }
                } else {
                    // Air units ignore terrain and buildings; only another air unit on the next
                    // tile stops them.
                    if (airOccupancy[this.tileX - dx][this.tileY - dy]) {
                        Unit blocker = airUnitGrid[this.tileX - dx][this.tileY - dy];
                        if (blocker != null) {
                            blocker.yieldToFriend(this);
                        }

                        this.blockedThisTick = true;
                        if (this.blockedTicks < 300) {
                            ++this.blockedTicks;
                        }

                        return;
                    }

                    this.blockedTicks = 0;
                    this.blockedThisTick = false;
                    airOccupancy[this.tileX][this.tileY] = false;
                    airOccupancy[this.tileX - dx][this.tileY - dy] = true;
                    airUnitGrid[this.tileX][this.tileY] = null;
                    this.tileX -= dx;
                    this.tileY -= dy;
                    airUnitGrid[this.tileX][this.tileY] = this;
                }
            }

            // Each axis moves independently, so a diagonal step moves speed along x and speed
            // along y in the same call.
            if (dx > 0) {
                this.posX = GameUtils.roundTo5Decimals(this.posX - this.speed);
            } else if (dx < 0) {
                this.posX = GameUtils.roundTo5Decimals(this.posX + this.speed);
            }

            if (dy > 0) {
                this.posY = GameUtils.roundTo5Decimals(this.posY - this.speed);
            } else if (dy < 0) {
                this.posY = GameUtils.roundTo5Decimals(this.posY + this.speed);
            }

            ++this.pathProgress;
            // The position is snapped to the tile centre after stepsPerTile ticks, which absorbs
            // the truncation in stepsPerTile. Example: INFANTRY speed 0.08 gives 12 ticks, which
            // cover 0.96 of a tile, and the snap adds the last 0.04.
            if (this.pathProgress == this.stepsPerTile) {
                this.posX = GameUtils.roundTo5Decimals((float) next.getX() + 0.5F);
                this.posY = GameUtils.roundTo5Decimals((float) next.getY() + 0.5F);
                // The finished tile is dropped, so the next step reads the new first two points.
                // When only the arrival point is left, the path becomes null, which isPathEnd and
                // isMoving read as stopped.
                this.path.remove(0);
                this.pathProgress = 0;
                if (this.path.size() == 1) {
                    this.path = null;
                }

                // Fog and crate pickup run only when a tile step completes, not in the ticks
                // between.
                this.clearFog();
                this.collectCrate();
            }
        } else {
            // With no path left the chase flag is cleared, which lets chaseUnit or chaseBuilding
            // issue a fresh moveTo.
            this.movingToTarget = false;
        }

    }

    /**
     * Euclidean distance between two unit positions in tiles, with each intermediate value rounded
     * to five decimals. dx already holds the squared x difference. Example: (2.5, 3.5) and (5.5,
     * 7.5) differ by 3 and 4, giving sqrt(9 + 16) = 5.
     */
    public static float distance(Unit a, Unit b) {
        float roundedDx = GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals(a.posX - b.posX));
        float dx = roundedDx * GameUtils.roundTo5Decimals(a.posX - b.posX);
        float dy = GameUtils.roundTo5Decimals(GameUtils.roundTo5Decimals(a.posY - b.posY) * GameUtils.roundTo5Decimals(a.posY - b.posY));
        float dist = (float) Math.sqrt(dx + dy);
        return GameUtils.roundTo5Decimals(dist);
    }

    /**
     * pulseScale is 1.1 plus 5 * sin(pulseAngle) * pi / 180. The sine term spans ±0.0873, so the
     * marker scale moves between about 1.013 and 1.187 as pulseAngle advances by 0.07 per call.
     */
    public static void updateWindAngle() {
        pulseScale = (float) (Math.sin(pulseAngle) * 3.141592653589793 / 180.0) * 5.0F + 1.1F;
        pulseAngle = GameUtils.normalizeAngle(pulseAngle + 0.07F);
    }

    /**
     * Returns false as soon as a highlighted unit of the local player that is not an engineer is
     * found. It returns true when there is none, including for an empty world list.
     */
    public static boolean allPlayerUnitsIdle() {
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == Army.localPlayer() && unit.highlighted && unit.type != UnitType.ENGINEER) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the selection of every unit, of both players.
     */
    public static void clearHighlights() {
        for (Unit unit : FrontArmiesGame.world.units) {
            unit.highlighted = false;
        }
    }

    /**
     * Clears building and HUD selection, then selects the local player's units except engineers,
     * mobile headquarters and demolition trucks. A unit is selected only where map.containsPoint
     * accepts its position with margin 0. All other units are deselected, and each selected unit
     * gets a HOLD animation at its position.
     */
    public static void highlightReachable() {
        Building.deselectAll();
        FrontArmiesGame.world.hud.clearSelection();

        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner != Army.localPlayer()
                    || unit.type == UnitType.ENGINEER
                    || unit.type == UnitType.MOBILE_HEADQUARTERS
                    || unit.type == UnitType.DEMOLITION_TRUCK
                    || !FrontArmiesGame.world.map
                            .containsPoint(unit.posX, unit.posY, 0.0F)) {
                unit.highlighted = false;
            } else {
                unit.highlighted = true;
                UnitAnimation.spawn(unit.posX, unit.posY, UnitAnimation.AnimationType.HOLD);
            }
        }
    }

    /**
     * True if at least one of the local player's units is highlighted.
     */
    public static boolean anyHighlighted() {
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == Army.localPlayer() && unit.highlighted) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first unit whose centre lies within size / 2 of the point, in world list order
     * within each layer. Example: a unit of size 1.2 at (4.5, 4.5) is hit by (4.9, 4.5), because
     * 0.4 < 0.6. Negative coordinates return null at once.
     */
    public static Unit unitAt(float mouseX, float mouseY) {
        if (mouseX < 0.0F || mouseY < 0.0F) {
            return null;
        }

        // Air units are picked before ground and sea units.
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.domain == Domain.AIR) {
                double dist = Math.sqrt((unit.posX - mouseX) * (unit.posX - mouseX)
                        + (unit.posY - mouseY) * (unit.posY - mouseY));
                if (dist < unit.size / 2.0F) {
                    return unit;
                }
            }
        }

        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.domain != Domain.AIR) {
                double dist = Math.sqrt((unit.posX - mouseX) * (unit.posX - mouseX)
                        + (unit.posY - mouseY) * (unit.posY - mouseY));
                if (dist < unit.size / 2.0F) {
                    return unit;
                }
            }
        }

        return null;
    }

    // Idle air unit steps aside to a random free neighbouring tile when a friendly unit is blocked by it.
    private void yieldToFriend(Unit blocker) {
        // The unit steps aside only if its cooldown is spent, it shares side and domain with the
        // caller, and it is idle and not blocked itself. Here blocker is the unit that was
        // stopped, because steer passes itself. The 180-tick cooldown is set before neighbours are
        // checked, so it applies even when no spot is free.
        if (this.repathCooldown <= 0) {
            if (side == blocker.side) {
                if (this.domain == blocker.domain) {
                    if (!this.isMoving() && !this.blockedThisTick) {
                        this.repathCooldown = 180;
                        List<Point> freeSpots = new ArrayList<Point>();

                        // The eight neighbours qualify when they are on the map and have no air
                        // unit; terrain and buildings do not matter in the air layer.
                        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1) && !airOccupancy[this.tileX][this.tileY - 1]) {
                            freeSpots.add(new Point(this.tileX, this.tileY - 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1) && !airOccupancy[this.tileX][this.tileY + 1]) {
                            freeSpots.add(new Point(this.tileX, this.tileY + 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1) && !airOccupancy[this.tileX - 1][this.tileY - 1]) {
                            freeSpots.add(new Point(this.tileX - 1, this.tileY - 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1) && !airOccupancy[this.tileX - 1][this.tileY + 1]) {
                            freeSpots.add(new Point(this.tileX - 1, this.tileY + 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1) && !airOccupancy[this.tileX + 1][this.tileY - 1]) {
                            freeSpots.add(new Point(this.tileX + 1, this.tileY - 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1) && !airOccupancy[this.tileX + 1][this.tileY + 1]) {
                            freeSpots.add(new Point(this.tileX + 1, this.tileY + 1));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY) && !airOccupancy[this.tileX - 1][this.tileY]) {
                            freeSpots.add(new Point(this.tileX - 1, this.tileY));
                        }

                        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY) && !airOccupancy[this.tileX + 1][this.tileY]) {
                            freeSpots.add(new Point(this.tileX + 1, this.tileY));
                        }

                        if (freeSpots.size() > 0) {
                            // One free neighbour is chosen at random. When the list is empty the
                            // unit stays where it is, although the cooldown is already running.
                            Point spot = freeSpots.get(GameUtils.randomInRange(0, freeSpots.size() - 1));
                            this.moveTo(spot.getX(), spot.getY());
                        }

                    }
                }
            }
        }
    }

    // Idle land or sea unit steps aside to a random free neighbouring tile when a friendly unit is blocked by it.
    private void yieldToBlocker(Unit blocker) {
        // Engineers never step aside. The remaining checks match yieldToFriend, with blocker again
        // being the stopped unit.
        if (this.type != UnitType.ENGINEER) {
            if (this.repathCooldown <= 0) {
                if (side == blocker.side) {
                    if (this.domain == blocker.domain) {
                        if (!this.isMoving() && !this.blockedThisTick) {
                            this.repathCooldown = 180;
                            List<Point> freeSpots = new ArrayList<Point>();
                            // Land neighbours must be passable and sea neighbours must be water.
                            // Both must also be free of buildings and of the groundOccupancy flag
                            // that land and sea share.
                            if (this.domain == Domain.LAND) {
                                if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX][this.tileY - 1]
                                        && !Building.occupied[this.tileX][this.tileY - 1]
                                        && !groundOccupancy[this.tileX][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX][this.tileY + 1]
                                        && !Building.occupied[this.tileX][this.tileY + 1]
                                        && !groundOccupancy[this.tileX][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX - 1][this.tileY - 1]
                                        && !Building.occupied[this.tileX - 1][this.tileY - 1]
                                        && !groundOccupancy[this.tileX - 1][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX - 1][this.tileY + 1]
                                        && !Building.occupied[this.tileX - 1][this.tileY + 1]
                                        && !groundOccupancy[this.tileX - 1][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX + 1][this.tileY - 1]
                                        && !Building.occupied[this.tileX + 1][this.tileY - 1]
                                        && !groundOccupancy[this.tileX + 1][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1)
                                        && FrontArmiesGame.world.map.passable[this.tileX + 1][this.tileY + 1]
                                        && !Building.occupied[this.tileX + 1][this.tileY + 1]
                                        && !groundOccupancy[this.tileX + 1][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY)
                                        && FrontArmiesGame.world.map.passable[this.tileX - 1][this.tileY]
                                        && !Building.occupied[this.tileX - 1][this.tileY]
                                        && !groundOccupancy[this.tileX - 1][this.tileY]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY)
                                        && FrontArmiesGame.world.map.passable[this.tileX + 1][this.tileY]
                                        && !Building.occupied[this.tileX + 1][this.tileY]
                                        && !groundOccupancy[this.tileX + 1][this.tileY]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY));
                                }
                            } else if (this.domain == Domain.SEA) {
                                if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1)
                                        && FrontArmiesGame.world.map.water[this.tileX][this.tileY - 1]
                                        && !Building.occupied[this.tileX][this.tileY - 1]
                                        && !groundOccupancy[this.tileX][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1)
                                        && FrontArmiesGame.world.map.water[this.tileX][this.tileY + 1]
                                        && !Building.occupied[this.tileX][this.tileY + 1]
                                        && !groundOccupancy[this.tileX][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1)
                                        && FrontArmiesGame.world.map.water[this.tileX - 1][this.tileY - 1]
                                        && !Building.occupied[this.tileX - 1][this.tileY - 1]
                                        && !groundOccupancy[this.tileX - 1][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1)
                                        && FrontArmiesGame.world.map.water[this.tileX - 1][this.tileY + 1]
                                        && !Building.occupied[this.tileX - 1][this.tileY + 1]
                                        && !groundOccupancy[this.tileX - 1][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1)
                                        && FrontArmiesGame.world.map.water[this.tileX + 1][this.tileY - 1]
                                        && !Building.occupied[this.tileX + 1][this.tileY - 1]
                                        && !groundOccupancy[this.tileX + 1][this.tileY - 1]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY - 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1)
                                        && FrontArmiesGame.world.map.water[this.tileX + 1][this.tileY + 1]
                                        && !Building.occupied[this.tileX + 1][this.tileY + 1]
                                        && !groundOccupancy[this.tileX + 1][this.tileY + 1]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY + 1));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY)
                                        && FrontArmiesGame.world.map.water[this.tileX - 1][this.tileY]
                                        && !Building.occupied[this.tileX - 1][this.tileY]
                                        && !groundOccupancy[this.tileX - 1][this.tileY]) {
                                    freeSpots.add(new Point(this.tileX - 1, this.tileY));
                                }

                                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY)
                                        && FrontArmiesGame.world.map.water[this.tileX + 1][this.tileY]
                                        && !Building.occupied[this.tileX + 1][this.tileY]
                                        && !groundOccupancy[this.tileX + 1][this.tileY]) {
                                    freeSpots.add(new Point(this.tileX + 1, this.tileY));
                                }
                            }

                            if (freeSpots.size() > 0) {
                                Point spot = freeSpots.get(GameUtils.randomInRange(0, freeSpots.size() - 1));
                                this.moveTo(spot.getX(), spot.getY());
                            }

                        }
                    }
                }
            }
        }
    }

    private void collectCrate() {
        // Only land units pick up crates, and only on the tile just completed in steer.
        // Particle3.pickedUp handles the effect of the pickup.
        if (this.domain == Domain.LAND) {
            Particle3 crate = Particle3.getCrateAt(this.tileX, this.tileY);
            if (crate != null) {
                crate.pickedUp(this);
            }
        }
    }

    // Falls back to a straight grid path and tries to reach the furthest passable tile on it.
    private List<Point> computePath(float targetX, float targetY) {
        List<Point> path = gridPathfinder.findPath(this.tileX, this.tileY, (int) targetX, (int) targetY);
        boolean flag = true;

        // The grid path runs from the unit's tile to the target. Candidates are scanned from its
        // second-last point back toward the first, and the route finder for the unit's domain is
        // asked for each open tile while flag is true. The first non-empty route is returned. If
        // none is found, the raw grid path is returned without terrain checks, and an empty grid
        // path leaves the loop unrun.
        for (int i = path.size() - 2; i >= 0; --i) {
            Point p = path.get(i);
            if (!flag && (this.domain == Domain.LAND && !FrontArmiesGame.world.map.passable[p.x][p.y]
                    || this.domain == Domain.SEA && !FrontArmiesGame.world.map.water[p.x][p.y]
                    || Building.occupied[p.x][p.y])) {
                // After a failed attempt, the rest of that passable stretch is skipped. The next
                // attempt waits until an water or built-on tile has been crossed.
                flag = true;
            }

            if (this.domain == Domain.LAND && flag && FrontArmiesGame.world.map.passable[p.x][p.y] && !Building.occupied[p.x][p.y]
                    || this.domain == Domain.SEA && flag && FrontArmiesGame.world.map.water[p.x][p.y] && !Building.occupied[p.x][p.y]) {
                int tx = p.x;
                int ty = p.y;
                List<Point> refined = null;
                if (this.domain == Domain.LAND) {
                    refined = routeFinderA.findPath(this.tileX, this.tileY, tx, ty, this);
                } else {
                    refined = routeFinderB.findPath(this.tileX, this.tileY, tx, ty, this);
                }

                if (refined.size() > 0) {
                    return refined;
                }

                flag = false;
                // A failed route attempt also drops any attack order, so a chase whose target
                // cannot be reached ends here.
                this.attackOrdered = false;
                this.movingToTarget = false;
                this.targetUnit = null;
                this.targetIsBuilding = false;
                this.targetBuilding = null;
            }
        }

        return path;
    }

    /**
     * Draws the unit only when isVisible finds its tile or a tile near it uncovered. The tint is
     * the owner's colour, replaced by plain white while smokeOn is set, so the unit flashes during
     * the smoke countdown. FIGHTER and JET are made of stacked sprites: one offset by two tiles on
     * y and not scaled by size, then their body sprites. Other types draw their own sprite.
     */
    public void draw() {
        if (this.isVisible()) {
            if (!this.smokeOn) {
                FrontArmiesGame.batch.setColor(Army.getFactionColor(this.owner));
            } else {
                FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            if (this.type == UnitType.FIGHTER) {
                // Every screen x here is posX times the map scale, plus the world origin and map
                // offset, minus half a tile. Example: scale 32, posX 4.5, origin and offset 0
                // gives 144 - 16 = 128.
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1_257,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        (this.posY + 2.0F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F,
                        FrontArmiesGame.world.map.scale * this.recoilLength * this.recoilWidth,
                        FrontArmiesGame.world.map.scale * this.recoilLength * this.recoilHeight);

                // Only the FIGHTER's second sprite has its width multiplied by rotorScale, so it
                // pulses sideways as rotorAngle turns.
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_129_257,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        this.posY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F + FrontArmiesGame.world.map.scale * this.windSway,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilWidth * this.rotorScale,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilHeight);

                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1025_129,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        this.posY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F + FrontArmiesGame.world.map.scale * this.windSway,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilWidth,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilHeight);
            } else if (this.type == UnitType.JET) {
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1_257,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        (this.posY + 2.0F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F,
                        FrontArmiesGame.world.map.scale * this.recoilLength * this.recoilWidth,
                        FrontArmiesGame.world.map.scale * this.recoilLength * this.recoilHeight);

                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_1153_129,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        this.posY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.squashY) * 2.0F + FrontArmiesGame.world.map.scale * this.windSway,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilWidth * this.squashX,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilHeight * this.squashY);
            } else {
                // The y position also lifts larger sprites by (size - 1) / 2 tiles. It adds (1 -
                // recoilHeight) * 2 and (1 - squashY) * 2 tiles, so a squashed or growing sprite
                // keeps its base, and it adds windSway for sea and air units.
                SpriteRenderUtil.drawTile(this.sprite,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        this.posY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.recoilHeight) * 2.0F + FrontArmiesGame.world.map.scale * (1.0F - this.squashY) * 2.0F + FrontArmiesGame.world.map.scale * this.windSway,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilWidth * this.squashX,
                        FrontArmiesGame.world.map.scale * this.size * this.recoilLength * this.recoilHeight * this.squashY);
            }
        }
    }

    /**
     * Sets dead, deselects the unit and clears its unit grid entry. The occupancy flag is left for
     * clearOccupancy. Camera shake, a visibility update, a puff, a crater in the owner's colour
     * and an explosion sound are started first.
     */
    public void explode() {
        Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Puff);
        Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Crater, Army.getFactionColor(this.owner));
        AudioManager.playSound(AudioManager.SoundEffect.EXPLOSION_1.ordinal());
        this.dead = true;
        this.highlighted = false;
        FrontArmiesGame.world.camera.rouse();
        FrontArmiesGame.world.map.updateVisibility();

        if (this.domain == Domain.AIR) {
            airUnitGrid[this.tileX][this.tileY] = null;
        } else {
            groundUnitGrid[this.tileX][this.tileY] = null;
        }

        if (this.domain == Domain.LAND) {
            SpriteEffect.spawn(this.posX, this.posY);
            // A land unit that dies on a tile with a positive costGrid value sets it to zero and
            // raises the map's initialized flag. updateMining raises the same flag when a tile's
            // value reaches 0 or 20.
            if (FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] > 0) {
                FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] = 0;
                FrontArmiesGame.world.map.initialized = true;
            }
        }

        // A demolition truck's death also calls Bomb.explode at its truncated tile for its owner
        // and adds 60 cloud and 30 plume particles half a tile up.
        if (this.type == UnitType.DEMOLITION_TRUCK) {
            AudioManager.playSound(AudioManager.SoundEffect.SPECIAL_BOMB_IMPACT.ordinal());
            Bomb.explode((int) this.posX, (int) this.posY, this.owner);
            Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Shrapnel);
            Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Fragment);
            Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Cinder);

            for (int i = 0; i < 60; ++i) {
                Particle2.spawn(this.posX, this.posY - 0.5F, Particle2.ParticleType.Cloud);
            }

            for (int i = 0; i < 30; ++i) {
                Particle2.spawn(this.posX, this.posY - 0.5F, Particle2.ParticleType.Plume);
            }
        }

    }

    /**
     * Sets health directly and explodes at zero or below. Unlike takeDamage, it neither starts the
     * health bar timer nor reports the result.
     */
    public void setHealth(int health) {
        this.health = health;
        if (health <= 0) {
            this.explode();
        }

    }

    public void placeOnMap() {
        // Air units are checked with a margin of 3 and others with 0. Each passing call appends
        // the unit to unitsToPlace again.
        this.placed = FrontArmiesGame.world.map.containsPoint(this.posX, this.posY, this.domain == Domain.AIR ? 3.0F : 0.0F);
        if (this.placed) {
            FrontArmiesGame.world.unitsToPlace.add(this);
        }

    }

    /**
     * Tests the fog of the 5 by 5 block of tiles centred on the unit: its own tile, its 8
     * neighbours, and the 16 tiles on the ring at distance 2. It returns true at the first
     * uncovered tile found. Only the neighbours are bounds-checked, so tileX and tileY must be on
     * the map.
     */
    public boolean isVisible() {
        if (!FrontArmiesGame.world.map.fogHidden[this.tileX][this.tileY]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 1][this.tileY]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 1][this.tileY]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX][this.tileY - 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX][this.tileY + 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 1][this.tileY + 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 1][this.tileY - 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 1][this.tileY + 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 1][this.tileY - 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 2, this.tileY) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 2][this.tileY]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 2, this.tileY + 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 2][this.tileY + 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 2, this.tileY + 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 2][this.tileY + 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 1][this.tileY + 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX][this.tileY + 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 1][this.tileY + 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 2, this.tileY + 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 2][this.tileY + 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 2, this.tileY + 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 2][this.tileY + 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 2, this.tileY) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 2][this.tileY]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 2, this.tileY - 1) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 2][this.tileY - 1]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 2, this.tileY - 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 2][this.tileY - 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX + 1][this.tileY - 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX][this.tileY - 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 1][this.tileY - 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 2, this.tileY - 2) && !FrontArmiesGame.world.map.fogHidden[this.tileX - 2][this.tileY - 2]) {
            return true;
        }

        if (FrontArmiesGame.world.map.inBounds(this.tileX - 2, this.tileY - 1)) {
            return !FrontArmiesGame.world.map.fogHidden[this.tileX - 2][this.tileY - 1];
        }

        return false;
    }

    public void updateRecoil() {
        // Worked run from 30: ticks 29 to 16 narrow the width by 0.05 and raise the height by 0.06
        // (14 calls), and ticks 15 to 0 do the reverse (16 calls). This ends near width 1.1,
        // height 0.88 and length 1.0. The next call, with recoilTicks at 0, snaps all three to
        // exactly 1.
        if (this.recoilTicks == 0) {
            this.recoilLength = 1.0F;
            this.recoilWidth = 1.0F;
            this.recoilHeight = 1.0F;
        } else {
            --this.recoilTicks;
            this.recoilLength += 0.03F;
            if (this.recoilTicks > 15) {
                this.recoilWidth -= 0.05F;
                this.recoilHeight += 0.06F;
            } else {
                this.recoilWidth += 0.05F;
                this.recoilHeight -= 0.06F;
            }
        }

    }

    public void updateAnimation() {
        // Sea and air units sway: windAngle grows by 0.05 per call and windSway = 4 *
        // sin(windAngle) * pi / 180, which stays within ±0.0698 tiles.
        if (this.domain == Domain.SEA || this.domain == Domain.AIR) {
            this.windAngle = GameUtils.normalizeAngle(this.windAngle + 0.05F);
            this.windSway = (float) (Math.sin(this.windAngle) * 3.141592653589793 / 180.0) * 4.0F;
        }

        // rotorScale = 30 * sin(rotorAngle) * pi / 180 + 0.6, so it swings between about 0.076 and
        // 1.124 as rotorAngle advances by 0.4 per call.
        if (this.type == UnitType.FIGHTER) {
            this.rotorAngle = GameUtils.normalizeAngle(this.rotorAngle + 0.4F);
            this.rotorScale = (float) (Math.sin(this.rotorAngle) * 3.141592653589793 / 180.0) * 30.0F + 0.6F;
        }

        // Both squash factors relax by 0.03 per call and are clamped at 1. Example: after
        // applyBoost, 1.2 takes 7 calls to return to 1, and 0.85 takes 5.
        if (this.squashX > 1.0F) {
            this.squashX -= 0.03F;
            if (this.squashX < 1.0F) {
                this.squashX = 1.0F;
            }
        }

        if (this.squashY < 1.0F) {
            this.squashY += 0.03F;
            if (this.squashY > 1.0F) {
                this.squashY = 1.0F;
            }
        }

    }

    /**
     * Frees only the flag grid entry for the current tile; the unit grid entry is cleared
     * separately, by explode or by steer's claim.
     */
    public void clearOccupancy() {
        if (this.domain == Domain.AIR) {
            airOccupancy[this.tileX][this.tileY] = false;
        } else {
            groundOccupancy[this.tileX][this.tileY] = false;
        }

    }

    /**
     * For a highlighted visible unit, draws the selection marker sized size * pulseScale and
     * shifted by (1 - pulseScale) tiles on y, so it pulses with the shared pulse.
     */
    public void drawSelection() {
        if (this.highlighted) {
            if (!this.isVisible()) {
                return;
            }
            FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_641_385,
                    this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    this.posY * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F + (1.0F - pulseScale) * FrontArmiesGame.world.map.scale,
                    FrontArmiesGame.world.map.scale * this.size * pulseScale,
                    FrontArmiesGame.world.map.scale * this.size * pulseScale);

            // In UnitType only ENGINEER sets hasTurret, so this draws the cargo bar for the
            // current side's trucks: a grey backing, a fill for carriedOre out of 100, and an
            // overlay.
            if (this.hasTurret && this.side == Army.currentSide()) {
                FrontArmiesGame.batch.setColor(0.59607846F, 0.59607846F, 0.59607846F, 1.0F);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        (this.posY + this.size * 1.01F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                        FrontArmiesGame.world.map.scale * this.size * 0.9F,
                        FrontArmiesGame.world.map.scale * this.size / 7.0F);

                FrontArmiesGame.batch.setColor(Army.GREEN_COLOR);
                // The fill uses the same sizing rule as the health bar, with carriedOre in place
                // of healthPercent.
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920,
                        (this.posX + ((float) this.carriedOre - 100.0F) / 100.0F * 0.5F * this.size * 0.87F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        (this.posY + this.size * 1.01F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                        FrontArmiesGame.world.map.scale * this.size * (float) this.carriedOre / 100.0F * 0.87F,
                        FrontArmiesGame.world.map.scale * this.size / 6.0F);

                FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
                SpriteRenderUtil.drawTile(Assets.Sprite.HUD_513_257,
                        this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                        (this.posY + this.size * 0.6F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                        FrontArmiesGame.world.map.scale * this.size,
                        FrontArmiesGame.world.map.scale * this.size);
            }
        }

    }

    /**
     * While showHealthBar is set and the unit is visible, draws a grey backing, a fill coloured by
     * healthTier, and an overlay sprite. Example: size 1.5 at 50 percent gives a fill 1.5 * 0.5 *
     * 0.87 = 0.6525 tiles wide, shifted by (50 - 100) / 100 * 0.5 * 1.5 * 0.87 = -0.326 tiles. The
     * repair or stalled icon is drawn afterwards, even while the bar is hidden.
     */
    public void drawHealthBar() {
        if (this.showHealthBar) {
            if (!this.isVisible()) {
                return;
            }
            FrontArmiesGame.batch.setColor(0.59607846F, 0.59607846F, 0.59607846F, 1.0F);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920,
                    this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    (this.posY - this.size * 0.19F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                    FrontArmiesGame.world.map.scale * this.size * 0.9F,
                    FrontArmiesGame.world.map.scale * this.size / 7.0F);

            if (this.healthTier == 0) {
                FrontArmiesGame.batch.setColor(0.6627451F, 0.8117647F, 0.32941177F, 1.0F);
            } else if (this.healthTier == 1) {
                FrontArmiesGame.batch.setColor(0.84705883F, 0.79607844F, 0.34901962F, 1.0F);
            } else {
                FrontArmiesGame.batch.setColor(0.84705883F, 0.34901962F, 0.34901962F, 1.0F);
            }

            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_100_920,
                    (this.posX + ((float) this.healthPercent - 100.0F) / 100.0F * 0.5F * this.size * 0.87F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    (this.posY - this.size * 0.19F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                    FrontArmiesGame.world.map.scale * this.size * (float) this.healthPercent / 100.0F * 0.87F,
                    FrontArmiesGame.world.map.scale * this.size / 7.0F);

            FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_641_257,
                    this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    (this.posY - this.size * 0.6F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                    FrontArmiesGame.world.map.scale * this.size,
                    FrontArmiesGame.world.map.scale * this.size);
        }

        // The repair icon is drawn rotated by bobOffset, so it rocks while health is being added.
        if (this.repairingNow) {
            FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            SpriteRenderUtil.drawTileRotated(Assets.Sprite.HUD_769_257,
                    this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    (this.posY + 0.2F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                    FrontArmiesGame.world.map.scale * 1.1F,
                    FrontArmiesGame.world.map.scale * 1.1F,
                    this.bobOffset,
                    FrontArmiesGame.world.map.scale * 1.5F / 4.4F,
                    -FrontArmiesGame.world.map.scale * 1.5F / 4.0F);
        } else if (this.repairStalled && this.owner == Army.localPlayer()) {
            if (FrontArmiesGame.world.hud.blinking) {
                FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 0.4F);
            } else {
                FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            }

            SpriteRenderUtil.drawTile(Assets.Sprite.HUD_897_257,
                    this.posX * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + FrontArmiesGame.world.map.offsetX - FrontArmiesGame.world.map.scale / 2.0F,
                    (this.posY + 0.2F) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - FrontArmiesGame.world.map.scale * (this.size - 1.0F) / 2.0F + FrontArmiesGame.world.map.offsetY - FrontArmiesGame.world.map.scale / 2.0F,
                    FrontArmiesGame.world.map.scale * 1.1F,
                    FrontArmiesGame.world.map.scale * 1.1F);
        }

    }

    /**
     * Applies a move or attack order aimed at tile (tx, ty), with an optional target. When the
     * current screen restricts build range, orders with ty of 31 or more are ignored. Any order
     * cancels repair. Engineers always move and decide on mining from the tile. Other units attack
     * a given unit first, then a building, if they can fire; otherwise the attack state is cleared
     * and they move.
     */
    public void moveOrAttack(float tx, float ty, Unit targetUnit, Building targetBuilding) {
        if (!FrontArmiesGame.currentScreen.restrictBuildRange || ty < 31.0F) {
            this.repairing = false;
            this.repairTarget = null;
            if (this.type == UnitType.ENGINEER) {
                int oreX = (int) tx;
                int oreY = (int) ty;
                // A destination holding ore starts a mining run aimed at that tile. Any other
                // destination ends the run, and pathStep is reset either way.
                if (FrontArmiesGame.world.map.costGrid[oreX][oreY] > 0) {
                    this.hasOrder = true;
                    this.atGoal = false;
                    this.goalX = oreX;
                    this.goalY = oreY;
                } else {
                    this.hasOrder = false;
                    this.atGoal = false;
                }

                this.pathStep = 0;
                this.moveTo(tx, ty);
            } else if (targetUnit != null && this.canFire) {
                this.orderAttack(targetUnit);
            } else if (targetBuilding != null && this.canFire) {
                this.orderAttack(targetBuilding);
            } else {
                this.attackOrdered = false;
                this.movingToTarget = false;
                this.targetUnit = null;
                this.targetIsBuilding = false;
                this.targetBuilding = null;
                this.moveTo(tx, ty);
            }

        }
    }

    /**
     * Sends the unit to a free spot by a refinery and cancels repair. The remembered refinery is
     * tried first if it still exists. Otherwise the first REFINERY of the same owner in the
     * buildings list that offers a spot is used, and it becomes the remembered refinery. With no
     * spot anywhere, the mining run ends with hasOrder and atGoal both false.
     */
    public void followPath() {
        this.repairing = false;
        if (this.refinery != null && !this.refinery.removed) {
            Point spot = this.refinery.findSpawnSite();
            if (spot != null) {
                this.moveTo(spot.x, spot.y);
                return;
            }
        }

        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.owner == this.owner && b.type == Building.BuildingType.REFINERY) {
                Point spot = b.findSpawnSite();
                if (spot != null) {
                    this.refinery = b;
                    this.moveTo(spot.x, spot.y);
                    return;
                }
            }
        }

        this.atGoal = false;
        this.hasOrder = false;
    }

    /**
     * Moves the unit to a spot next to b that findAdjacentSpot gives for its domain. If b is null
     * or removed, or has no free spot, the unit does not move and its repair order is cleared.
     * Engineers sent this way leave their mining run.
     */
    public void attackBuilding(Building b) {
        if (b != null && !b.removed) {
            Point spot = b.findAdjacentSpot(this.domain);
            if (spot != null) {
                if (this.type == UnitType.ENGINEER) {
                    this.atGoal = false;
                    this.hasOrder = false;
                }

                this.moveTo(spot.x, spot.y);
                return;
            }
        }

        this.repairing = false;
    }

    /**
     * Subtracts the damage, shows the health bar for 240 ticks, and returns true only when this
     * hit brought health to zero or below, after exploding the unit.
     */
    public boolean takeDamage(int amount) {
        this.damageTimer = 240;
        this.health -= amount;
        if (this.health <= 0) {
            this.explode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The bar shows while the unit is selected or was hit or repaired recently. Example with
     * maxHealth 300: 165 is 55 percent, tier 0; 164 gives 54, tier 1; 90 gives 30, tier 1; 89
     * gives 29, tier 2.
     */
    public void updateRepairState() {
        if (this.damageTimer > 0) {
            --this.damageTimer;
        }

        this.showHealthBar = this.highlighted || this.damageTimer > 0;
        if (this.showHealthBar) {
            this.healthPercent = (int) ((float) this.health / (float) this.maxHealth * 100.0F);
            if (this.healthPercent >= 55) {
                this.healthTier = 0;
            } else if (this.healthPercent >= 30) {
                this.healthTier = 1;
            } else {
                this.healthTier = 2;
            }

        }
    }

    /**
     * After startSmoke sets 42 and turns it on, the countdown leaves it on through 36, then flips
     * every 6 ticks: off 35–30, on 29–24, off 23–18, on 17–12, off 11–6, on 5–1, and off at 0.
     * This gives four flashes of the white tint in draw.
     */
    public void updateSmoke() {
        if (this.smokeTicks > 0) {
            --this.smokeTicks;
            if (this.smokeTicks == 0) {
                this.smokeOn = false;
            } else if (this.smokeTicks < 6) {
                this.smokeOn = true;
            } else if (this.smokeTicks < 12) {
                this.smokeOn = false;
            } else if (this.smokeTicks < 18) {
                this.smokeOn = true;
            } else if (this.smokeTicks < 24) {
                this.smokeOn = false;
            } else if (this.smokeTicks < 30) {
                this.smokeOn = true;
            } else if (this.smokeTicks < 36) {
                this.smokeOn = false;
            }
        }

    }

    /**
     * Counts down the step-aside cooldown used by yieldToFriend and yieldToBlocker.
     */
    public void decrementCooldown() {
        if (this.repathCooldown > 0) {
            --this.repathCooldown;
        }

    }

    /**
     * Automatic fire for units without an attack order: once the cooldown is zero, the first enemy
     * unit found in range is preferred, then an enemy building. The other target field is cleared
     * first, because fire aims at targetBuilding whenever it is set.
     */
    public void updateTarget() {
        if (this.canFire && !this.attackOrdered) {
            if (this.attackCooldown == 0) {
                Unit u = this.findEnemyUnit();
                if (u != null) {
                    this.targetUnit = u;
                    this.targetBuilding = null;
                    this.fire();
                } else {
                    this.targetUnit = null;
                    Building b = this.findEnemyBuilding();
                    if (b != null) {
                        this.targetBuilding = b;
                        this.fire();
                    } else {
                        this.targetBuilding = null;
                    }
                }
            }

        }
    }

    /**
     * Scans the tile square from tileX - attackRange - 1 up to tileX + attackRange on both axes.
     * On each tile it checks the ground layer before the air layer, which it reads only if
     * canTargetAir. It returns the first live unit of another side within attackRange by distance,
     * in scan order, which is not necessarily the closest.
     */
    public Unit findEnemyUnit() {
        for (int x = this.tileX - this.attackRange - 1; x < this.tileX + this.attackRange + 1; ++x) {
            for (int y = this.tileY - this.attackRange - 1; y < this.tileY + this.attackRange + 1; ++y) {
                if (FrontArmiesGame.world.map.inBounds(x, y)) {
                    Unit u = groundUnitGrid[x][y];
                    if (u != null && u != this && u.side != this.side && !u.dead && (float) this.attackRange >= distance(this, u)) {
                        return u;
                    }

                    if (this.canTargetAir) {
                        u = airUnitGrid[x][y];
                        if (u != null && u != this && u.side != this.side && !u.dead && (float) this.attackRange >= distance(this, u)) {
                            return u;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Plays the type's shot sound, starts the cooldown, advances the burst counter, and launches a
     * MarchingUnit toward targetBuilding if set, otherwise toward targetUnit; one of the two must
     * be set. The angle is atan2 of this position minus the target's, in degrees, plus 90.
     * Example: a target 3 tiles to the right gives atan2(0, -3) = 180 degrees, so 270.
     */
    public void fire() {
        if (this.type == UnitType.ROCKET_LAUNCHER) {
            AudioManager.playSound(AudioManager.SoundEffect.ROCKET_LAUNCHER.ordinal());
        } else if (this.type == UnitType.TANK) {
            AudioManager.playSound(AudioManager.SoundEffect.TANK.ordinal());
        } else if (this.type == UnitType.APC) {
            AudioManager.playSound(AudioManager.SoundEffect.HEAVY_TANK.ordinal());
        } else if (this.type == UnitType.INFANTRY) {
            AudioManager.playSound(AudioManager.SoundEffect.BUGGY.ordinal());
        } else if (this.type == UnitType.ARTILLERY) {
            AudioManager.playSound(AudioManager.SoundEffect.ARTILLERY.ordinal());
        } else if (this.type == UnitType.FIGHTER) {
            AudioManager.playSound(AudioManager.SoundEffect.ROCKET_LAUNCHER.ordinal());
        } else if (this.type == UnitType.JET) {
            AudioManager.playSound(AudioManager.SoundEffect.ROCKET_LAUNCHER.ordinal());
        } else if (this.type == UnitType.NAVAL) {
            AudioManager.playSound(AudioManager.SoundEffect.BUGGY.ordinal());
        } else if (this.type == UnitType.FRIGATE) {
            AudioManager.playSound(AudioManager.SoundEffect.ROCKET_LAUNCHER.ordinal());
        } else if (this.type == UnitType.CRUISER) {
            AudioManager.playSound(AudioManager.SoundEffect.ROCKET_LAUNCHER.ordinal());
        }

        // When the frame counter wraps from the last frame, frameWait holds the cooldown back for
        // frameWaitTicks more ticks. Example: INFANTRY (fireDelay 10, frameCount 3, frameWaitTicks
        // 80) fires twice 10 ticks apart, and the gap after every third shot is 90 ticks. Types
        // with frameCount 0 never wrap and never pause.
        this.attackCooldown = this.fireDelay;
        if (this.frameIndex == this.frameCount - 1) {
            this.frameWait = this.frameWaitTicks;
            this.frameIndex = 0;
        } else {
            ++this.frameIndex;
        }

        float targetAngle;
        MarchingUnit m;
        if (this.targetBuilding != null) {
            targetAngle = 90.0F + GameUtils
                    .roundTo5Decimals(GameUtils
                    .roundTo5Decimals((float) Math
                    .atan2(GameUtils.roundTo5Decimals(this.posY - this.targetBuilding.y),
                            GameUtils.roundTo5Decimals(this.posX - this.targetBuilding.x)))
                            * GameUtils.roundTo5Decimals(180.0F / GameUtils.roundTo5Decimals(3.1415927F)));

            m = new MarchingUnit(this.posX, this.posY, targetAngle, this, this.owner, null, this.targetBuilding,
                    this.damage, this.projectileTtl, this.projectileSize, this.projectileKind, this.projectileModel);
            FrontArmiesGame.world.marchingUnits.add(m);
            // When the shot hits something of the current side, the shooter's surroundings are
            // uncovered for that side, even if the shooter is an enemy.
            if (this.targetBuilding.ownerPlayer == Army.currentSide()) {
                this.clearFog(true);
            }
        } else {
            targetAngle = 90.0F + GameUtils
                    .roundTo5Decimals(GameUtils
                            .roundTo5Decimals((float) Math
                                    .atan2(GameUtils.roundTo5Decimals(this.posY - this.targetUnit.posY),
                                            GameUtils.roundTo5Decimals(this.posX - this.targetUnit.posX)))
                            * GameUtils.roundTo5Decimals(180.0F / GameUtils.roundTo5Decimals(3.1415927F)));
            m = new MarchingUnit(this.posX, this.posY, targetAngle, this, this.owner, this.targetUnit, null,
                    this.damage, this.projectileTtl, this.projectileSize, this.projectileKind, this.projectileModel);
            FrontArmiesGame.world.marchingUnits.add(m);
            if (this.targetUnit.side == Army.currentSide()) {
                this.clearFog(true);
            }
        }

        // Every shot also gives the sprite its squash kick, except for the types applyBoost leaves
        // out.
        this.applyBoost();
    }

    /**
     * Scans the same tile square as findEnemyUnit over Building.grid and returns the first
     * building of another side that is not removed and lies within attackRange by
     * Building.distance.
     */
    public Building findEnemyBuilding() {
        for (int x = this.tileX - this.attackRange - 1; x < this.tileX + this.attackRange + 1; ++x) {
            for (int y = this.tileY - this.attackRange - 1; y < this.tileY + this.attackRange + 1; ++y) {
                if (FrontArmiesGame.world.map.inBounds(x, y) && Building.grid[x][y] != null) {
                    Building b = Building.grid[x][y];
                    if (b.ownerPlayer != this.side && !b.removed && (float) this.attackRange >= Building.distance(this, b)) {
                        return b;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Starts the 42-tick flash sequence that updateSmoke plays out.
     */
    public void startSmoke() {
        this.smokeTicks = 42;
        this.smokeOn = true;
    }

    /**
     * Steering runs first, so this update's combat, mining and repair checks see the tile claimed
     * in it. updateCooldowns runs before updateTarget, so a cooldown reaching zero allows
     * automatic fire in the same update. Chase fire inside updateCooldowns sets a new cooldown,
     * which keeps a unit from shooting twice in one update.
     */
    public void update() {
        this.steer();
        this.updateCooldowns();
        this.updateTarget();
        this.updateRepairState();
        this.placeOnMap();
        this.updateMining();
        this.updateRepairing();
        this.updateSmoke();
        this.updateRecoil();
        this.updateAnimation();
        this.decrementCooldown();
    }

    public void updateMining() {
        if (!this.hasOrder) {
            return;
        }

        // Loading ore on the current tile.
        if (!this.atGoal && this.isPathEnd() && FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] > 0) {
            if (this.carriedOre < 100) {
                ++this.carriedOre;
                this.waitTicks = 60;
                this.pathStep = 0;
                this.goalX = this.tileX;
                this.goalY = this.tileY;
                --FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY];
                if (FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 0 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 20) {
                    FrontArmiesGame.world.map.initialized = true;
                }

                if (FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 0 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 10 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 20 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 30 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 40 || FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 50) {
                    Particle2.spawn(this.posX, this.posY, Particle2.ParticleType.Spark);
                }
            }

            // A full load waits out the 60-tick pause, then records this tile as the return goal
            // and heads for a refinery. Because waitTicks is reset to 60 on the update the load
            // fills, the truck sits 60 more updates before leaving.
            if (this.carriedOre >= 100) {
                this.carriedOre = 100;
                if (this.waitTicks == 0) {
                    this.atGoal = true;
                    this.goalX = this.tileX;
                    this.goalY = this.tileY;
                    this.pathStep = 0;
                    this.followPath();
                    return;
                }
                --this.waitTicks;
            }

            return;
        }

        // On an exhausted tile the truck spends any remaining pause, then wander looks for ore
        // near the goal.
        if (!this.atGoal && this.isPathEnd() && FrontArmiesGame.world.map.costGrid[this.tileX][this.tileY] == 0) {
            if (this.waitTicks == 0) {
                this.wander();
            } else {
                --this.waitTicks;
            }
        } else {
            // Unloading next to the refinery.
            if (this.atGoal && this.isPathEnd() && this.refinery != null && !this.refinery.removed) {
                // Unloading pays 7 funds per ore point per update, so a full load of 100 brings
                // 700 over 100 updates. The money sound plays for the local player only on the
                // first point of each unload.
                if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY) && Building.grid[this.tileX + 1][this.tileY] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1) && Building.grid[this.tileX + 1][this.tileY + 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1) && Building.grid[this.tileX + 1][this.tileY - 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1) && Building.grid[this.tileX][this.tileY + 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1) && Building.grid[this.tileX][this.tileY - 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1) && Building.grid[this.tileX - 1][this.tileY + 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1) && Building.grid[this.tileX - 1][this.tileY - 1] == this.refinery
                        || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY) && Building.grid[this.tileX - 1][this.tileY] == this.refinery) {
                    if (this.carriedOre > 0) {
                        --this.carriedOre;
                        Army.getFaction(this.owner).adjustFunds(7);
                        if (Army.localPlayer() == this.owner && this.isMineralTruckAbleToPlayMoneySound__) {
                            AudioManager.playSound(AudioManager.SoundEffect.MONEY.ordinal());
                            this.isMineralTruckAbleToPlayMoneySound__ = false;
                        }
                    }

                    // Once empty, the truck returns to its goal tile, or ends the mining run if no
                    // ore tile is known (-1, -1).
                    if (this.carriedOre <= 0) {
                        this.carriedOre = 0;
                        this.atGoal = false;
                        this.isMineralTruckAbleToPlayMoneySound__ = true;
                        if (this.goalX == -1 && this.goalY == -1) {
                            this.hasOrder = false;
                            return;
                        }
                        this.pathStep = 0;
                        this.moveTo(this.goalX, this.goalY);
                    }

                    return;
                }

                // If it reaches the end of its path without touching the remembered refinery, the
                // mining run ends.
                this.hasOrder = false;
                this.atGoal = false;
                return;
            }

            // At path end with no refinery, or a removed one, a new refinery is searched for.
            if (this.atGoal && this.isPathEnd()) {
                if (this.refinery != null && this.refinery.removed || this.refinery == null) {
                    this.followPath();
                }
            } else if (this.atGoal && this.blockedThisTick && !this.isPathEnd()) {
                if (this.blockedTicks == 60) {
                    if (this.pathStep != 10 && this.pathStep != 20 && this.pathStep != 30) {
                        if (this.pathStep < 40) {
                            ++this.pathStep;
                            this.followPath();
                        }
                    } else {
                        ++this.pathStep;
                        this.wanderNear();
                    }
                }
            } else if (!this.atGoal && this.blockedThisTick && !this.isPathEnd() && this.blockedTicks == 60) {
                // The same retry rule applies on the way out to ore, using wander instead of
                // followPath.
                if (this.pathStep != 10 && this.pathStep != 20 && this.pathStep != 30) {
                    if (this.pathStep < 40) {
                        ++this.pathStep;
                        this.wander();
                    }
                } else {
                    ++this.pathStep;
                    this.wanderNear();
                }
            }
        }
    }

    /**
     * Repairs only while the unit stands on one of the eight tiles around repairTarget. Each
     * update then adds 1 health for 1 fund, and repairing 600 missing points costs 600 funds. With
     * no funds the repair pauses silently; with low power it pauses and is flagged as stalled. It
     * ends at full health or when the target is gone.
     */
    public void updateRepairing() {
        if (!this.repairing) {
            this.repairingNow = false;
            this.repairStalled = false;
        } else if (this.repairTarget != null && !this.repairTarget.removed) {
            if (FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY) && Building.grid[this.tileX + 1][this.tileY] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY + 1) && Building.grid[this.tileX + 1][this.tileY + 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX + 1, this.tileY - 1) && Building.grid[this.tileX + 1][this.tileY - 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY + 1) && Building.grid[this.tileX][this.tileY + 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX, this.tileY - 1) && Building.grid[this.tileX][this.tileY - 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY + 1) && Building.grid[this.tileX - 1][this.tileY + 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY - 1) && Building.grid[this.tileX - 1][this.tileY - 1] == this.repairTarget
                    || FrontArmiesGame.world.map.inBounds(this.tileX - 1, this.tileY) && Building.grid[this.tileX - 1][this.tileY] == this.repairTarget) {
                if (this.health < this.maxHealth) {
                    if (Army.getFaction(this.owner).funds < 1) {
                        this.repairingNow = false;
                        this.repairStalled = false;
                        return;
                    }

                    if (Army.getFaction(this.owner).isLowPower()) {
                        this.repairingNow = false;
                        this.repairStalled = true;
                        return;
                    }

                    ++this.health;
                    if (!this.repairingNow && this.owner == Army.localPlayer()) {
                        AudioManager.playSound(AudioManager.SoundEffect.REPAIR.ordinal());
                        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_REPAIRING.ordinal());
                    }

                    this.repairingNow = true;
                    this.repairStalled = false;
                    this.damageTimer = 240;
                    Army.getFaction(this.owner).adjustFunds(-1);
                    // bobOffset falls by 2 per update until it is below -30, reaching -32 after 16
                    // updates, then rises until it is above 0, reaching 2 after 17 more. This
                    // rocks the repair icon.
                    if (this.bobDown) {
                        this.bobOffset += 2.0F;
                        if (this.bobOffset > 0.0F) {
                            this.bobDown = false;
                        }
                    } else {
                        this.bobOffset -= 2.0F;
                        if (this.bobOffset < -30.0F) {
                            this.bobDown = true;
                        }
                    }

                    if (this.health == this.maxHealth) {
                        this.repairing = false;
                        this.repairingNow = false;
                        this.repairStalled = false;
                        if (this.owner == Army.localPlayer()) {
                            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNIT_REPAIRED.ordinal());
                        }
                    }

                } else {
                    this.repairing = false;
                    this.repairingNow = false;
                    this.repairStalled = false;
                }
            } else {
                // Out of reach of the target: the order stays active but nothing is repaired this
                // update.
                this.repairingNow = false;
                this.repairStalled = false;
            }
        } else {
            this.repairing = false;
            this.repairingNow = false;
            this.repairStalled = false;
        }
    }

    /**
     * Gives the sprite a squash of 1.2 wide and 0.85 tall, which updateAnimation eases back.
     * CRUISER, FIGHTER and JET are excluded.
     */
    public void applyBoost() {
        if (this.type != UnitType.CRUISER && this.type != UnitType.FIGHTER && this.type != UnitType.JET) {
            this.squashX = 1.2F;
            this.squashY = 0.85F;
        }

    }

    /**
     * True with no path or only the arrival point left; a step in progress is not considered.
     */
    public boolean isPathEnd() {
        return this.path == null || this.path.size() <= 1;
    }

    /**
     * Moves toward a free tile from findFreeNear around the goal tile, or around the current tile
     * when no goal is known. With none found, the goal is forgotten: an empty truck ends its
     * mining run, and a loaded one heads for a refinery.
     */
    public void wander() {
        Point spot;
        if (this.goalX != -1 && this.goalY != -1) {
            spot = FrontArmiesGame.world.map.findFreeNear(this.goalX, this.goalY);
        } else {
            spot = FrontArmiesGame.world.map.findFreeNear(this.tileX, this.tileY);
        }

        if (spot == null) {
            this.goalX = -1;
            this.goalY = -1;
            if (this.carriedOre == 0) {
                this.hasOrder = false;
            } else {
                this.atGoal = true;
                this.followPath();
            }
        } else {
            this.moveTo(spot.x, spot.y);
        }

    }

    // Sends nearby friendly land units to a random spawnable tile around this unit.
    public void wanderNear() {
        // Only non-local factions do this. Up to 39 random offsets from -15 to 15 on each axis are
        // tested with isFreeLand, and the method gives up when the 40th is drawn. Every land unit
        // of the same owner in the 30 by 30 square around this unit, this unit included, is then
        // sent to that tile.
        if (!Army.getFaction(this.owner).isLocal) {
            int offsetX;
            int offsetY;
            int attempts = 0;

            do {
                offsetX = GameUtils.randomInRange(0, 30) - 15;
                offsetY = GameUtils.randomInRange(0, 30) - 15;
                ++attempts;
                if (attempts == 40) {
                    return;
                }
            } while (!FrontArmiesGame.world.map.isFreeLand(this.tileX + offsetX, this.tileY + offsetY));

            for (int x = this.tileX - 15; x < this.tileX + 15; ++x) {
                for (int y = this.tileY - 15; y < this.tileY + 15; ++y) {
                    if (FrontArmiesGame.world.map.inBounds(x, y)) {
                        Unit u = groundUnitGrid[x][y];
                        if (u != null && u.domain == Domain.LAND && u.owner == this.owner) {
                            u.moveTo(this.tileX + offsetX, this.tileY + offsetY);
                        }
                    }
                }
            }

        }
    }

    /**
     * Fires at the first enemy unit, or else building, that the scans find in range, then restores
     * the previous target fields. This lets a chasing unit shoot at whatever it passes without
     * losing its ordered target.
     */
    public void attackNearest() {
        Unit u = this.findEnemyUnit();
        if (u != null) {
            boolean tmpT0 = this.targetIsBuilding;
            Unit tmpT1 = this.targetUnit;
            Building tmpT2 = this.targetBuilding;
            this.targetUnit = u;
            this.targetBuilding = null;
            this.fire();
            this.targetUnit = tmpT1;
            this.targetBuilding = tmpT2;
            this.targetIsBuilding = tmpT0;
        } else {
            Building b = this.findEnemyBuilding();
            if (b != null) {
                boolean tmpT0 = this.targetIsBuilding;
                Unit tmpT1 = this.targetUnit;
                Building tmpT2 = this.targetBuilding;
                this.targetUnit = null;
                this.targetBuilding = b;
                this.fire();
                this.targetUnit = tmpT1;
                this.targetBuilding = tmpT2;
                this.targetIsBuilding = tmpT0;
            }
        }

    }

    /**
     * Acts only when the weapon is ready. Out of range, it issues one move to the target's current
     * tile, guarded by movingToTarget, and fires at anything in range on the way. In range, it
     * fires at the target. A dead or null target ends the attack order. For a same-domain target,
     * blockedSteps is reset, so moveTo may plan again.
     */
    public void chaseUnit() {
        if (this.targetUnit != null && !this.targetUnit.dead) {
            if (this.attackCooldown == 0) {
                if ((float) this.attackRange < distance(this, this.targetUnit)) {
                    if (!this.movingToTarget) {
                        this.movingToTarget = true;
                        if (this.targetUnit.domain == this.domain) {
                            this.blockedSteps = 0;
                        }

                        this.moveTo(this.targetUnit.tileX, this.targetUnit.tileY);
                    }

                    this.attackNearest();
                } else {
                    this.movingToTarget = false;
                    this.fire();
                }
            }

        } else {
            this.attackOrdered = false;
            this.movingToTarget = false;
            this.targetIsBuilding = false;
            this.targetBuilding = null;
            this.targetUnit = null;
        }
    }

    /**
     * Same as chaseUnit, but aimed at the building's x, y, and blockedSteps is not reset. After
     * the first route planned under this order, moveTo skips later chase moves until a new order
     * arrives.
     */
    public void chaseBuilding() {
        if (this.targetBuilding != null && !this.targetBuilding.removed) {
            if (this.attackCooldown == 0) {
                if ((float) this.attackRange < Building.distance(this, this.targetBuilding)) {
                    if (!this.movingToTarget) {
                        this.movingToTarget = true;
                        this.moveTo(this.targetBuilding.x, this.targetBuilding.y);
                    }

                    this.attackNearest();
                } else {
                    this.movingToTarget = false;
                    this.fire();
                }
            }

        } else {
            this.attackOrdered = false;
            this.movingToTarget = false;
            this.targetIsBuilding = false;
            this.targetBuilding = null;
            this.targetUnit = null;
        }
    }

    /**
     * The burst pause in frameWait is used up before the cooldown itself counts down. The chase
     * for an attack order then runs here, before updateTarget.
     */
    public void updateCooldowns() {
        if (this.canFire) {
            if (this.attackCooldown > 0) {
                if (this.frameWait > 0) {
                    --this.frameWait;
                } else {
                    --this.attackCooldown;
                }
            }

            if (this.attackOrdered) {
                if (this.targetIsBuilding) {
                    this.chaseBuilding();
                } else {
                    this.chaseUnit();
                }

            }
        }
    }

    /**
     * A mobile headquarters deploys into a HEADQUARTERS on the tile above it if Building.canPlace
     * allows. Offline, the unit is marked dead, its tile is freed, and the building takes the same
     * health fraction. Example: 1250 of 2500 gives half of the building's maxHealth. In a LAN
     * match a command with the unitId is queued instead. A demolition truck explodes offline, or
     * queues its command.
     */
    public void buildStructure() {
        if (this.type == UnitType.MOBILE_HEADQUARTERS) {
            if (Building.canPlace(this.tileX, this.tileY - 1, Building.BuildingType.HEADQUARTERS, null, this, null, false)) {
                if (!FrontArmiesGame.currentScreen.lanMatch) {
                    this.dead = true;
                    groundOccupancy[this.tileX][this.tileY] = false;
                    groundUnitGrid[this.tileX][this.tileY] = null;
                    Building b = Building.spawn(this.tileX, this.tileY - 1, Building.BuildingType.HEADQUARTERS, this.owner);
                    b.health = (int) ((float) this.health / (float) this.maxHealth * (float) b.maxHealth);
                    if (this.owner == Army.localPlayer()) {
                        FrontArmiesGame.world.hud.refresh();
                        FrontArmiesGame.world.hud.structureSpawned = true;
                        AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_SPAWN.ordinal());
                    } else {
                        Army.getFaction(this.owner).productionQueue.refresh();
                    }
                } else {
                    MultiplayerLobby.queueCommand("106;" + String.valueOf(this.unitId) + ";*");
                }
            }
        } else if (this.type == UnitType.DEMOLITION_TRUCK) {
            if (!FrontArmiesGame.currentScreen.lanMatch) {
                if (this.owner == Army.localPlayer()) {
                    FrontArmiesGame.world.hud.structureSpawned = true;
                }

                this.explode();
            } else {
                MultiplayerLobby.queueCommand("130;" + String.valueOf(this.unitId) + ";*");
            }
        }

    }

    /**
     * True mid-step, or while the path still has a step to take.
     */
    public boolean isMoving() {
        return this.pathProgress != 0 || this.path != null && (this.pathProgress != 0 || this.path.size() > 1);
    }

    /**
     * Plans a route to the truncated target tile and stores it in path, or in pendingPath if a
     * path already exists, so steer finishes its current step first. Under an attack order only
     * one route is planned until blockedSteps is reset. The target must lie on the map, since it
     * indexes the terrain arrays before any bounds check.
     */
    public void moveTo(float targetX, float targetY) {
        this.blockedThisTick = false;
        this.blockedTicks = 0;
        if (this.attackOrdered) {
            if (this.blockedSteps == 1) {
                return;
            }
            ++this.blockedSteps;
        }

        // A direct route is tried only if the target tile suits the domain: passable for land,
        // water for sea, and free of buildings unless the unit flies. Otherwise computePath looks
        // for a reachable tile along a grid path.
        if ((this.domain != Domain.LAND || FrontArmiesGame.world.map.passable[(int) targetX][(int) targetY])
                && (this.domain != Domain.SEA || FrontArmiesGame.world.map.water[(int) targetX][(int) targetY])
                && (this.domain == Domain.AIR || !Building.occupied[(int) targetX][(int) targetY])) {

            List<Point> p = null;

            if (this.domain == Domain.LAND) {
                p = routeFinderA.findPath(this.tileX, this.tileY, (int) targetX, (int) targetY, this);
            } else if (this.domain == Domain.SEA) {
                p = routeFinderB.findPath(this.tileX, this.tileY, (int) targetX, (int) targetY, this);
            } else {
                p = obstaclePathfinder.findPath(this.tileX, this.tileY, (int) targetX, (int) targetY, this);
            }

            // An empty route drops any attack order and falls back to computePath.
            if (p.size() == 0) {
                this.attackOrdered = false;
                this.movingToTarget = false;
                this.targetUnit = null;
                this.targetIsBuilding = false;
                this.targetBuilding = null;
                p = this.computePath(targetX, targetY);
            }

            if (this.path != null) {
                this.pendingPath = p;
            } else {
                this.path = p;
            }
        } else {
            List<Point> p = this.computePath(targetX, targetY);
            if (this.path != null) {
                this.pendingPath = p;
            } else {
                this.path = p;
            }
        }

    }

    /**
     * A unit that cannot hit air answers an order against an air unit by moving to its tile
     * without an attack order. Otherwise the unit target is set, and updateCooldowns chases it
     * from the next update on.
     */
    public void orderAttack(Unit u) {
        if (u.domain == Domain.AIR && !this.canTargetAir) {
            this.moveTo((float) u.tileX, (float) u.tileY);
            this.blockedSteps = 0;
            this.targetUnit = null;
            this.attackOrdered = false;
            this.targetIsBuilding = false;
            this.targetBuilding = null;
            this.movingToTarget = false;
        } else {
            this.blockedSteps = 0;
            this.targetUnit = u;
            this.attackOrdered = true;
            this.targetIsBuilding = false;
            this.targetBuilding = null;
            this.movingToTarget = false;
        }

    }

    /**
     * Sets a building target; updateCooldowns then runs chaseBuilding instead of chaseUnit.
     */
    public void orderAttack(Building b) {
        this.blockedSteps = 0;
        this.targetUnit = null;
        this.targetBuilding = b;
        this.attackOrdered = true;
        this.targetIsBuilding = true;
        this.movingToTarget = false;
    }

    /**
     * Stat table, with arguments in order: label, sprite, maxHealth, fireDelay, attackRange,
     * speed, size, price, canFire, buildTicks, range, hasTurret, damage, projectileTtl,
     * projectileSize, projectileKind, projectileModel, domain, canTargetAir, frameWaitTicks,
     * frameCount. Example: JET fires every 10 ticks in bursts of 4, and the fourth shot adds a
     * 250-tick pause. ENGINEER, DEMOLITION_TRUCK and MOBILE_HEADQUARTERS cannot fire and have no
     * projectile model.
     */
    enum UnitType {
        INFANTRY("buggy", Assets.Sprite.HUD_1_1, 300, 10, 3, GameUtils.roundTo5Decimals(0.08F), 1.2F, 600, true, 400, 3, false, 1.0F, 25, GameUtils.roundTo5Decimals(0.011F), 80, MarchingUnit.Mode.IDLE, Unit.Domain.LAND, false, 80, 3),
        ARTILLERY("artillery", Assets.Sprite.HUD_129_1, 250, 100, 8, GameUtils.roundTo5Decimals(0.02F), 1.5F, 600, true, 800, 7, false, 2.0F, 130, GameUtils.roundTo5Decimals(0.005F), 150, MarchingUnit.Mode.IDLE, Unit.Domain.LAND, false, 0, 0),
        ROCKET_LAUNCHER("rocket_launcher", Assets.Sprite.HUD_257_1, 300, 200, 9, GameUtils.roundTo5Decimals(0.02F), 1.5F, 800, true, 800, 6, false, 1.3F, 180, GameUtils.roundTo5Decimals(0.008F), 140, MarchingUnit.Mode.FIRING, Unit.Domain.LAND, true, 0, 0),
        TANK("tank", Assets.Sprite.HUD_385_1, 550, 80, 5, GameUtils.roundTo5Decimals(0.04F), 1.4F, 900, true, 800, 4, false, 1.5F, 60, GameUtils.roundTo5Decimals(0.009F), 100, MarchingUnit.Mode.IDLE, Unit.Domain.LAND, false, 0, 0),
        APC("heavy_tank", Assets.Sprite.badgeIcon, 700, 15, 5, GameUtils.roundTo5Decimals(0.035F), 1.4F, 1200, true, 1000, 4, false, 1.5F, 50, GameUtils.roundTo5Decimals(0.009F), 100, MarchingUnit.Mode.IDLE, Unit.Domain.LAND, false, 80, 2),
        ENGINEER("mineral_truck", Assets.Sprite.HUD_1153_1, 2000, 0, 0, GameUtils.roundTo5Decimals(0.03F), 1.5F, 1200, false, 1000, 3, true, 1.0F, 0, GameUtils.roundTo5Decimals(0.0F), 0, null, Unit.Domain.LAND, false, 0, 0),
        DEMOLITION_TRUCK("demolition_truck", Assets.Sprite.HUD_1281_1, 500, 0, 0, GameUtils.roundTo5Decimals(0.02F), 1.5F, 3000, false, 1600, 5, false, 1.0F, 0, GameUtils.roundTo5Decimals(0.0F), 0, null, Unit.Domain.LAND, false, 0, 0),
        MOBILE_HEADQUARTERS("mobile_headquarters", Assets.Sprite.HUD_1409_1, 2500, 0, 0, GameUtils.roundTo5Decimals(0.02F), 1.5F, 5000, false, 2000, 5, false, 1.0F, 0, GameUtils.roundTo5Decimals(0.0F), 0, null, Unit.Domain.LAND, false, 0, 0),
        NAVAL("ship", Assets.Sprite.HUD_1921_1, 300, 40, 3, GameUtils.roundTo5Decimals(0.04F), 1.2F, 500, true, 400, 4, false, 1.0F, 40, GameUtils.roundTo5Decimals(0.011F), 80, MarchingUnit.Mode.IDLE, Unit.Domain.SEA, false, 0, 0),
        FRIGATE("frigate", Assets.Sprite.HUD_1_129, 600, 70, 6, GameUtils.roundTo5Decimals(0.03F), 1.6F, 1000, true, 700, 6, false, 1.3F, 90, GameUtils.roundTo5Decimals(0.008F), 80, MarchingUnit.Mode.FIRING, Unit.Domain.SEA, true, 0, 0),
        CRUISER("cruiser", Assets.Sprite.HUD_129_129, 1100, 100, 10, GameUtils.roundTo5Decimals(0.015F), 1.5F, 1500, true, 1300, 8, false, 1.3F, 100, GameUtils.roundTo5Decimals(0.0F), 250, MarchingUnit.Mode.MARCHING, Unit.Domain.SEA, true, 0, 0),
        FIGHTER("helicopter", Assets.Sprite.HUD_1025_129, 200, 80, 5, GameUtils.roundTo5Decimals(0.05F), 1.7F, 1500, true, 1300, 6, false, 1.3F, 100, GameUtils.roundTo5Decimals(0.008F), 80, MarchingUnit.Mode.FIRING, Unit.Domain.AIR, true, 0, 0),
        JET("harrier", Assets.Sprite.HUD_1153_129, 100, 10, 4, GameUtils.roundTo5Decimals(0.07F), 1.9F, 1700, true, 1300, 6, false, 1.3F, 80, GameUtils.roundTo5Decimals(0.01F), 60, MarchingUnit.Mode.FIRING, Unit.Domain.AIR, true, 250, 4);

        public final String label;
        public final Assets.Sprite sprite;
        public int maxHealth;
        public int fireDelay;
        public int attackRange;
        /**
         * Tiles per tick on each axis; the constructor turns it into stepsPerTile. Example: JET at
         * 0.07 gives 14 ticks covering 0.98 of a tile, and steer's snap adds the rest.
         */
        public float speed;
        public float size;
        public int price;
        public boolean canFire;
        public int buildTicks;
        /**
         * Fog-clearing radius in tiles, as used by clearFog.
         */
        public int range;
        public boolean hasTurret;
        public float damage;
        public int projectileTtl;
        public float projectileSize;
        public int projectileKind;
        public MarchingUnit.Mode projectileModel;
        public Domain domain;
        public boolean canTargetAir;
        /**
         * Extra pause after a full burst; 0 for types with frameCount 0, which never pause.
         */
        public int frameWaitTicks;
        public int frameCount;

        UnitType(final String label, final Assets.Sprite sprite, final int maxHealth, final int fireDelay,
                final int attackRange, final float speed, final float size, final int price, final boolean canFire,
                final int buildTicks, final int range, final boolean hasTurret, float damage, int projectileTtl,
                float projectileSize, int projectileKind, MarchingUnit.Mode projectileModel, Domain domain,
                boolean canTargetAir, int frameWaitTicks, int frameCount) {
            this.label = label;
            this.sprite = sprite;
            this.maxHealth = maxHealth;
            this.fireDelay = fireDelay;
            this.attackRange = attackRange;
            this.speed = speed;
            this.size = size;
            this.price = price;
            this.canFire = canFire;
            this.buildTicks = buildTicks;
            this.range = range;
            this.hasTurret = hasTurret;
            this.damage = damage;
            this.projectileTtl = projectileTtl;
            this.projectileSize = projectileSize;
            this.projectileKind = projectileKind;
            this.projectileModel = projectileModel;
            this.domain = domain;
            this.canTargetAir = canTargetAir;
            this.frameWaitTicks = frameWaitTicks;
            this.frameCount = frameCount;
        }

    }

    /**
     * Movement layer. LAND uses the passable terrain flags and SEA uses water, and both share
     * groundOccupancy and groundUnitGrid and are blocked by buildings. AIR ignores terrain and
     * buildings and uses airOccupancy and airUnitGrid.
     */
    enum Domain {
        LAND,
        SEA,
        AIR
    }
}
