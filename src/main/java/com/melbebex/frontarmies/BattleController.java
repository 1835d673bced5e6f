/*
 * Drives the computer-controlled factions and some shared unit behaviour from a single update
 * call. Each call counts down the per-faction production cooldowns and runs scheduled callbacks.
 * Every minutesPerCycle*60 calls a slow cycle runs: it steers mobile headquarters and demolition
 * trucks, regroups units, and pulls idle land units to crates. It then runs a fixed sequence of
 * build, repair, production, attack and bomb steps for each in-game AI faction. Four production
 * plans (buildings, factory units, shipyard units, air units) share the army's planStep, which
 * rotates ALL, MOVE, ATTACK, AIRCRAFT; each plan first chooses a type and a cooldown, then
 * produces it on a later cycle. All state lives in static fields or on Army, Unit and Building
 * objects, and initialize must run before update because update iterates unitGroups.
 */
package com.melbebex.frontarmies;

import com.melbebex.frontarmies.Army.Faction;
import com.melbebex.frontarmies.ArmyPanel.BadgeSlot;
import com.melbebex.frontarmies.Bomb.BombType;
import com.melbebex.frontarmies.Building.BuildingType;
import com.melbebex.frontarmies.Unit.Domain;
import com.melbebex.frontarmies.Unit.UnitType;

import java.util.ArrayList;
import java.util.List;

public class BattleController {
    /**
     * Counts update calls since the last slow cycle; it is reset to 0 once it reaches
     * minutesPerCycle*60.
     */
    private static int tickCounter;
    /**
     * Number of slow cycles left before advanceUnits scans the crates again; 0 means the next slow
     * cycle scans.
     */
    public static int reinforcementCountdown;
    /**
     * Sets the length of the slow cycle, which runs once per minutesPerCycle*60 update calls. A
     * value of 1 gives every 60th call, and 0 or less gives every call, because tickCounter is
     * already 1 when it is compared.
     */
    private static int minutesPerCycle;
    public static int minSpawnDelay;
    public static int maxSpawnDelay;
    /**
     * The range passed to GameUtils.randomInRange for the number of slow cycles between attack
     * waves in spawnReinforcements.
     */
    public static int minRecoveryDelay;
    public static int maxRecoveryDelay;
    /**
     * When false, neither profile in selectNextPlan picks a shipyard: the early shipyard branch
     * and the random shipyard extra both test this flag.
     */
    public static boolean specialUnitsEnabled;
    /**
     * Callbacks that updateGroups runs on a call where the map tick equals their delay; initialize
     * replaces this with an empty list.
     */
    public static List<DelayedAction> unitGroups;
    /**
     * Read only by spawnReinforcements. On a non-mission map outside survival mode with this flag
     * set, an AI side attacks only once it has at least 10 eligible units.
     */
    public static boolean reserveEnabled;
    public static int statusWindowRows;
    public static int statusWindowColumns;

    /**
     * Chooses the next air unit for the support plan with a 50/50 draw between fighter and jet;
     * the drawn type is taken only if the army can build it. When it cannot, spawnUnitType stays
     * null and airCooldown is unchanged, so updateSupportPlan draws again on its next slow cycle.
     * Otherwise airCooldown becomes the type's buildTicks, which holds back the spawn until
     * updateSideCooldowns counts it down to 0.
     */
    public static void assignTarget(Army.Faction side) {
        Army army = Army.getFaction(side);
        int index = GameUtils.randomInRange(0, 1);

        if (index == 0 && army.canBuild(Unit.UnitType.FIGHTER)) {
            army.spawnUnitType = UnitType.FIGHTER;
            army.airCooldown = army.spawnUnitType.buildTicks;
        } else if (index == 1 && army.canBuild(Unit.UnitType.JET)) {
            army.spawnUnitType = UnitType.JET;
            army.airCooldown = army.spawnUnitType.buildTicks;
        }
    }

    /**
     * Resets the cycle counters and the delay ranges and replaces unitGroups with an empty list.
     * specialUnitsEnabled, reserveEnabled and the status window sizes keep whatever values they
     * had.
     */
    public static void initialize() {
        tickCounter = 0;
        reinforcementCountdown = 0;
        minutesPerCycle = 1;
        minSpawnDelay = 120;
        maxSpawnDelay = 360;
        minRecoveryDelay = 120;
        maxRecoveryDelay = 360;
        unitGroups = new ArrayList<>();
    }

    public static void update() {
        // While the current screen is disabled nothing advances, not even tickCounter, so a pause
        // stretches every cooldown and every cycle.
        if (FrontArmiesGame.currentScreen.disabled)
            return;
        // This fast part runs on every call for every in-game faction, the local player included,
        // so the cooldowns and unitGroups follow the call rate rather than the slow cycle.
        for (Army.Faction side : Army.Faction.values()) {
            if (Army.getFaction(side).inGame)
                updateSideCooldowns(side);
        }
        updateGroups();

        // Example with minutesPerCycle 1: calls 1 to 59 return here. On the 60th call tickCounter
        // reaches 60, is reset, and the slow cycle runs.
        ++tickCounter;
        if (tickCounter < minutesPerCycle * 60)
            return;

        tickCounter = 0;
        processUnitOrders();
        updateUnitTimers();
        advanceUnits();

        // The order of the AI steps matters. The cursors are counted down first, then the four
        // production plans run one after another on the same funds. A plan that spends can
        // therefore leave the later plans below 3000, and those plans must then wait for their
        // turn in planStep.
        for (Army.Faction side : Army.Faction.values()) {
            if (Army.getFaction(side).inGame && Army.getFaction(side).isAi) {
                tickSideTimers(side);
                updateAttackPlan(side);
                commandRally(side);
                updateFlankPlan(side);
                updateReservePlan(side);
                updateSupportPlan(side);
                spawnReinforcements(side);
                selectTargetPosition(side);
            }
        }
    }

    /**
     * Counts down the four production cooldowns of one faction. On low power the countdown slows:
     * spawnCounter goes 1, 2, 3 and wraps to 0 (on critical power it runs up to 6). Each cooldown
     * drops by 1 only on the call where the counter wraps, so once every 3 or every 6 calls. With
     * enough power, each positive cooldown drops by 1, plus 1 more for each of the thresholds 2,
     * 3, 4 and 5 that the matching building count reaches.
     */
    public static void updateSideCooldowns(Faction side) {
        Army army = Army.getFaction(side);
        if (army.isLowPower()) {
            ++army.spawnCounter;
            if (army.spawnCounter >= 3 && !army.isCriticalPower()
                    || army.spawnCounter >= 6 && army.isCriticalPower()) {
                army.spawnCounter = 0;
            }
            if (army.spawnCounter == 0) {
                if (army.reserveCooldown > 0) {
                    --army.reserveCooldown;
                }
                if (army.flankCooldown > 0) {
                    --army.flankCooldown;
                }
                if (army.navalCooldown > 0) {
                    --army.navalCooldown;
                }
                if (army.airCooldown > 0) {
                    --army.airCooldown;
                }
            }
        } else {
            // Example: reserveCount 3 with reserveCooldown 10 gives 10-1-1-1 = 7 this call.
            // reserveCount 5 with reserveCooldown 2 gives -3, because the extra steps are not
            // stopped at zero; the plan that later consumes the cooldown sets it back to 0.
            army.spawnCounter = 0;
            if (army.reserveCooldown > 0) {
                --army.reserveCooldown;
                if (army.reserveCount >= 5) {
                    --army.reserveCooldown;
                }
                if (army.reserveCount >= 4) {
                    --army.reserveCooldown;
                }
                if (army.reserveCount >= 3) {
                    --army.reserveCooldown;
                }
                if (army.reserveCount >= 2) {
                    --army.reserveCooldown;
                }
            }
            if (army.flankCooldown > 0) {
                --army.flankCooldown;
                if (army.factoryCount >= 5) {
                    --army.flankCooldown;
                }
                if (army.factoryCount >= 4) {
                    --army.flankCooldown;
                }
                if (army.factoryCount >= 3) {
                    --army.flankCooldown;
                }
                if (army.factoryCount >= 2) {
                    --army.flankCooldown;
                }
            }
            if (army.navalCooldown > 0) {
                --army.navalCooldown;
                if (army.shipyardCount >= 5) {
                    --army.navalCooldown;
                }
                if (army.shipyardCount >= 4) {
                    --army.navalCooldown;
                }
                if (army.shipyardCount >= 3) {
                    --army.navalCooldown;
                }
                if (army.shipyardCount >= 2) {
                    --army.navalCooldown;
                }
            }
            // Helipads and airfields count together here, since each threshold is met when either
            // count reaches it. Example: 2 helipads and 4 airfields meet the thresholds 4, 3 and
            // 2, so the cooldown drops 1 + 3 = 4 per call.
            if (army.airCooldown > 0) {
                --army.airCooldown;
                if (army.helipadCount >= 5 || army.airfieldCount >= 5) {
                    --army.airCooldown;
                }
                if (army.helipadCount >= 4 || army.airfieldCount >= 4) {
                    --army.airCooldown;
                }
                if (army.helipadCount >= 3 || army.airfieldCount >= 3) {
                    --army.airCooldown;
                }
                if (army.helipadCount >= 2 || army.airfieldCount >= 2) {
                    --army.airCooldown;
                }
            }
        }
    }

    /**
     * Runs each callback whose delay equals the current map tick exactly. A callback whose tick is
     * never hit does not run, and entries are not removed from the list here.
     */
    public static void updateGroups() {
        for (DelayedAction action : unitGroups) {
            if (FrontArmiesGame.world.map.tick == action.delay)
                action.callback.run();
        }
    }

    public static void processUnitOrders() {
        Faction currentArmy = Army.localPlayer();
        for (Unit u : FrontArmiesGame.world.units) {
            // Orders go only to factions other than Army.localPlayer(), and only to ASSAULT and
            // HUNTER units.
            if (u.owner == currentArmy)
                continue;
            if (!Army.getFaction(u.owner).inGame)
                continue;
            // In this pass only mobile headquarters and demolition trucks receive orders; units of
            // every other type are left untouched.
            if (u.type == UnitType.MOBILE_HEADQUARTERS) {
                engageOrAdvance(u);
                continue;
            }
            if (u.type == UnitType.DEMOLITION_TRUCK) {
                seekNearbyEnemy(u);
                continue;
            }
        }
    }

    /**
     * Counts down spareCounter by one per slow cycle for each in-game unit outside the local
     * player's faction, and calls regroupUnit on the cycle it reaches 0. A counter of 0 or less
     * stays idle, so a unit regroups only after resetDelay has armed it with 3 to 10.
     * spawnReinforcements puts the counter back to 0, which cancels a pending regroup. Example: a
     * counter of 3 regroups the unit on the third slow cycle.
     */
    public static void updateUnitTimers() {
        Faction currentArmy = Army.localPlayer();
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == currentArmy)
                continue;
            if (!Army.getFaction(unit.owner).inGame)
                continue;
            if (unit.spareCounter <= 0)
                continue;
            --unit.spareCounter;
            if (unit.spareCounter == 0) {
                regroupUnit(unit);
            }
        }
    }

    /**
     * Sends one idle land unit to each crate, once every 11 slow cycles. Trace: with the countdown
     * at 0 the scan runs and the countdown becomes 10. The next 10 cycles only count it down to 0,
     * and the 11th cycle scans again. The countdown is reset even when there are no crates, so
     * this timing does not depend on crates.
     */
    public static void advanceUnits() {
        int cooldown = reinforcementCountdown;
        if (cooldown > 0) {
            --cooldown;
            reinforcementCountdown = cooldown;
            return;
        }
        reinforcementCountdown = 10;
        if (FrontArmiesGame.world.crates.size() == 0)
            return;

        for (Particle3 p : FrontArmiesGame.world.crates) {
            // The window runs from 10 tiles before to 9 tiles after the crate on each axis, 20 by
            // 20 tiles, scanned by x first. The chosen unit is therefore the qualifying one with
            // the smallest x, then the smallest y. Units of any in-game faction qualify, the local
            // player's included.
            for (int x = p.x - 10; x < p.x + 10; ++x) {
                for (int y = p.y - 10; y < p.y + 10; ++y) {
                    if (!FrontArmiesGame.world.map.inBounds(x, y))
                        continue;
                    Unit unit = Unit.groundUnitGrid[x][y];
                    if (unit != null) {
                        if (!Army.getFaction(unit.owner).inGame)
                            continue;
                        if (unit.domain != Domain.LAND)
                            continue;
                        if (unit.isMoving())
                            continue;
                        if (unit.type == UnitType.ENGINEER)
                            continue;

                        unit.moveTo(p.x, p.y);
                        // push both indices past the scan area so only one unit is sent per spot
                        x = p.x + 10;
                        y = p.y + 10;
                    }
                }
            }
        }
    }

    /**
     * Counts an AI faction's unitCursor and buildingCursor down to 0, once per slow cycle.
     * transferCommand and assignEscort act only while the matching cursor is 0 and then set it to
     * 20. The faction's next broadcast of the same kind therefore waits about 20 slow cycles. Only
     * AI factions are counted down here.
     */
    public static void tickSideTimers(Faction side) {
        Army army = Army.getFaction(side);
        if (army.unitCursor > 0)
            --army.unitCursor;
        if (army.buildingCursor > 0)
            --army.buildingCursor;
    }

    /**
     * The building plan, which runs on the ALL step. Without autoBuild it only passes the ALL step
     * on, so the shared rotation does not stall on this plan. With a headquarters it waits until
     * reserveCooldown has expired and, unless funds reach 3000, until planStep is ALL. When
     * attackBuildType is null it picks one through selectNextPlan, which also sets the cooldown,
     * so the placement happens on a later cycle.
     */
    public static void updateAttackPlan(Faction side) {
        Army army = Army.getFaction(side);
        if (!army.autoBuild) {
            if (army.planStep == BadgeSlot.ALL) {
                advancePlanState(side);
            }
            return;
        }
        if (army.reserveCooldown > 0)
            return;
        if (Army.hasBuilding(side, BuildingType.HEADQUARTERS)) {
            // Example: with funds 2500 and planStep MOVE the plan waits. With funds 3200 it
            // proceeds whatever the step, and a successful build then moves planStep on from
            // wherever it stands.
            if (army.funds < 3000 && army.planStep != BadgeSlot.ALL) {
                return;
            }
            boolean built = false;
            int mx = 0;
            int my = 0;
            int range = 4;
            List<Building> buildings = new ArrayList<>();
            // Candidate origins are all buildings the side owns in the world list; removed
            // buildings and walls are not filtered out.
            for (Building b : FrontArmiesGame.world.buildings) {
                if (b.owner != side)
                    continue;
                buildings.add(b);
            }
            // The first guess lies within 4 tiles of a random own building. Even for a shipyard
            // this first try uses range 4, because the range is widened to 9 only afterwards.
            Building selected = buildings.get(GameUtils.randomInRange(0, buildings.size() - 1));
            mx = selected.x + GameUtils.randomInRange(-range, range);
            my = selected.y + GameUtils.randomInRange(-range, range);
            if (army.attackBuildType == null) {
                selectNextPlan(side);
            } else if (army.attackBuildType != null) {
                built = Building.canPlace(mx, my, army.attackBuildType, side, null, null, true);
                if (army.attackBuildType == BuildingType.SHIPYARD) {
                    range = 9;
                }
                int attempts = 0;
                // Up to 20 more guesses follow, so at most 21 positions are tried per cycle;
                // Building.canPlace decides whether each one is legal.
                while (!built && attempts < 20) {
                    selected = buildings.get(GameUtils.randomInRange(0, buildings.size() - 1));
                    mx = selected.x + GameUtils.randomInRange(-range, range);
                    my = selected.y + GameUtils.randomInRange(-range, range);
                    built = Building.canPlace(mx, my, army.attackBuildType, side, null, null, true);
                    ++attempts;
                }
                // Funds are checked and charged by price; buildTicks only sets the cooldown in the
                // selectors. When no spot was found, the choice is dropped so the next cycle picks
                // again, but only if funds would have covered it or it is a shipyard. In every
                // other failed case the choice is kept and tried again next cycle.
                if (built && army.funds >= army.attackBuildType.price) {
                    Building.spawn(mx, my, army.attackBuildType, side);
                    army.adjustFunds(-army.attackBuildType.price);
                    // Clears any negative remainder; the next choice sets its own cooldown from
                    // its buildTicks.
                    army.reserveCooldown = 0;
                    army.attackBuildType = null;
                    advancePlanState(side);
                } else if (!built && army.funds >= army.attackBuildType.price
                        || !built && army.attackBuildType == BuildingType.SHIPYARD) {
                        army.reserveCooldown = 0;
                        army.attackBuildType = null;
                    }
            }
        } else if (army.planStep == BadgeSlot.ALL) {
            advancePlanState(side);
        }
    }

    /**
     * Toggles the active state of one building: the first damaged, inactive, non-wall building of
     * an AI faction that has autoRepair. It acts only while funds are at least 50, and at most
     * once per slow cycle. Buildings are taken in world list order, so those earlier in the list
     * are handled first.
     */
    public static void commandRally(Faction side) {
        Army army = Army.getFaction(side);
        if (!army.autoRepair)
            return;
        if (army.funds < 50)
            return;
        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.owner != side || b.type == BuildingType.CONCRETE_WALL)
                continue;
            if (b.health < b.maxHealth && !b.isActive) {
                b.toggleActive();
                break;
            }
        }
    }

    /**
     * The factory plan, which runs on the MOVE step and follows the pattern of updateAttackPlan.
     * pickTargetForSide chooses flankUnitType and sets flankCooldown; once that cooldown has
     * expired, the unit is spawned at the primary factory's spawn site. A missing factory or spawn
     * site, or funds below the price, returns with the choice kept, so the spawn is tried again on
     * each later cycle.
     */
    public static void updateFlankPlan(Faction side) {
        Army army = Army.getFaction(side);
        if (army.flankCooldown > 0)
            return;
        if (Army.hasBuilding(side, BuildingType.FACTORY)) {
            if (army.funds < 3000 && army.planStep != BadgeSlot.MOVE) {
                return;
            }
            int sx = 0;
            int sy = 0;
            if (army.flankUnitType == null) {
                pickTargetForSide(side);
            } else if (army.flankUnitType != null) {
                Building factory = Building.findPrimary(BuildingType.FACTORY, side);
                if (factory == null)
                    return;
                Point pos = factory.findSpawnSite();
                if (pos == null)
                    return;
                if (army.funds >= army.flankUnitType.price) {
                    Unit unit = Unit.spawn(pos.x, pos.y, army.flankUnitType, side);
                    // Engineers stay at the spawn site. Other units try up to 5 random tiles
                    // within 7 of it and move only if the last tile tried is free land; otherwise
                    // they stay where they spawned.
                    if (army.flankUnitType != UnitType.ENGINEER) {
                        int tries = 0;
                        do {
                            ++tries;
                            sx = pos.x + GameUtils.randomInRange(-7, 7);
                            sy = pos.y + GameUtils.randomInRange(-7, 7);
                        } while (tries < 5 && !FrontArmiesGame.world.map.isFreeLand(sx, sy));
                        if (FrontArmiesGame.world.map.isFreeLand(sx, sy)) {
                            unit.moveTo(sx, sy);
                        }
                    }
                    army.adjustFunds(-army.flankUnitType.price);
                    army.flankCooldown = 0;
                    army.flankUnitType = null;
                    advancePlanState(side);
                }
            }
        } else if (army.planStep == BadgeSlot.MOVE) {
            advancePlanState(side);
        }
    }

    /**
     * The shipyard plan, which runs on the ATTACK step. pickFlankTarget chooses pendingUnitType
     * and navalCooldown; a later cycle spawns the unit at the primary shipyard and sends it to a
     * nearby free water tile. If pickFlankTarget set navalCooldown to 1000 without choosing, this
     * method does nothing until that cooldown has been counted down.
     */
    public static void updateReservePlan(Faction side) {
        Army army = Army.getFaction(side);
        if (army.navalCooldown > 0)
            return;
        if (Army.hasBuilding(side, BuildingType.SHIPYARD)) {
            if (army.funds < 3000 && army.planStep != BadgeSlot.ATTACK) {
                return;
            }
            int sx = 0;
            int sy = 0;
            if (army.pendingUnitType == null) {
                pickFlankTarget(side);
            } else if (army.pendingUnitType != null) {
                Building shipyard = Building.findPrimary(BuildingType.SHIPYARD, side);
                if (shipyard == null)
                    return;
                Point pos = shipyard.findSpawnSite();
                if (pos == null)
                    return;
                if (army.funds >= army.pendingUnitType.price) {
                    Unit unit = Unit.spawn(pos.x, pos.y, army.pendingUnitType, side);
                    int tries = 0;
                    do {
                        tries++;
                        sx = pos.x + GameUtils.randomInRange(-7, 7);
                        sy = pos.y + GameUtils.randomInRange(-7, 7);
                    } while (tries < 5 && !FrontArmiesGame.world.map.isFreeWater(sx, sy));
                    // Reserve units use isFreeWater as the destination test, while support units
                    // use isClear.
                    if (FrontArmiesGame.world.map.isFreeWater(sx, sy)) {
                        unit.moveTo(sx, sy);
                    }
                    army.adjustFunds(-army.pendingUnitType.price);
                    army.navalCooldown = 0;
                    army.pendingUnitType = null;
                    advancePlanState(side);
                }
            }
        } else if (army.planStep == BadgeSlot.ATTACK) {
            advancePlanState(side);
        }
    }

    /**
     * The air plan, which runs on the AIRCRAFT step. A helipad is required for either air type,
     * but only fighters launch from the helipad; jets need an airfield. Example: a side with a
     * helipad and no airfield that drew JET keeps its choice and returns on every cycle until an
     * airfield exists.
     */
    public static void updateSupportPlan(Faction side) {
        Army army = Army.getFaction(side);
        if (army.airCooldown > 0)
            return;
        if (Army.hasBuilding(side, BuildingType.HELIPAD)) {
            if (army.funds < 3000 && army.planStep != BadgeSlot.AIRCRAFT) {
                return;
            }
            int sx = 0;
            int sy = 0;
            if (army.spawnUnitType == null) {
                assignTarget(side);
            } else if (army.spawnUnitType != null) {
                Building airBase;
                if (army.spawnUnitType == UnitType.FIGHTER) {
                    airBase = Building.findPrimary(BuildingType.HELIPAD, side);
                } else {
                    airBase = Building.findPrimary(BuildingType.AIRFIELD, side);
                }
                if (airBase == null)
                    return;
                Point pos = airBase.findSpawnSite();
                if (pos == null)
                    return;
                if (army.funds >= army.spawnUnitType.price) {
                    Unit unit = Unit.spawn(pos.x, pos.y, army.spawnUnitType, side);
                    int tries = 0;
                    do {
                        tries++;
                        sx = pos.x + GameUtils.randomInRange(-7, 7);
                        sy = pos.y + GameUtils.randomInRange(-7, 7);
                    } while (tries < 5 && !FrontArmiesGame.world.map.isClear(sx, sy));
                    if (FrontArmiesGame.world.map.isClear(sx, sy)) {
                        unit.moveTo(sx, sy);
                    }
                    army.adjustFunds(-army.spawnUnitType.price);
                    army.airCooldown = 0;
                    army.spawnUnitType = null;
                    advancePlanState(side);
                }
            }
        } else if (army.planStep == BadgeSlot.AIRCRAFT) {
            advancePlanState(side);
        }
    }

    /**
     * Launches a coordinated attack wave. spawnDelay is counted down once per slow cycle; at 0 or
     * below it is rearmed from the recovery range (120 to 360 after initialize). One target is
     * then drawn from all live enemy units and live non-wall enemy buildings. The wave is made of
     * every live unit on the army's state, from an in-game faction, that can fire. A unit already
     * under attack orders joins only if it is blocked this tick.
     */
    public static void spawnReinforcements(Faction side) {
        Army army = Army.getFaction(side);
        --army.spawnDelay;
        if (army.spawnDelay > 0)
            return;
        army.spawnDelay = GameUtils.randomInRange(minRecoveryDelay, maxRecoveryDelay);
        List<Object> targets = new ArrayList<Object>();
        for (Unit u : FrontArmiesGame.world.units) {
            if (u.dead)
                continue;
            // Sides are compared through state rather than owner, so factions that share a state
            // count as friends here and their units join the same wave.
            if (u.side == Army.getFaction(side).state)
                continue;
            targets.add(u);
        }
        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.removed)
                continue;
            if (b.type == BuildingType.CONCRETE_WALL)
                continue;
            if (b.ownerPlayer == Army.getFaction(side).state)
                continue;
            targets.add(b);
        }
        if (targets.size() <= 0)
            return;
        Object target = targets.get(GameUtils.randomInRange(0, targets.size() - 1));
        Unit targetUnit = null;
        Building targetBuilding = null;
        if (target instanceof Unit) {
            targetUnit = (Unit) target;
        } else {
            targetBuilding = (Building) target;
        }
        List<Unit> units = new ArrayList<Unit>();
        for (Unit u : FrontArmiesGame.world.units) {
            if (u.dead)
                continue;
            if (u.side != Army.getFaction(side).state)
                continue;
            if (!Army.getFaction(u.owner).inGame)
                continue;
            if (!u.canFire)
                continue;
            if (u.attackOrdered)
                if (!u.blockedThisTick) {
                    continue;
                }

            units.add(u);
        }
        // Mission maps and survival mode always attack. A non-mission map attacks only when the
        // wave has at least 10 units or reserveEnabled is off. Example: a non-mission map with
        // reserveEnabled on, 7 eligible units and no survival mode makes all four terms false, and
        // the wave is skipped even though spawnDelay has already been rearmed.
        if (FrontArmiesGame.world.map.nonMissionMap && units.size() >= 10
                || FrontArmiesGame.world.map.nonMissionMap && !reserveEnabled
                || !FrontArmiesGame.world.map.nonMissionMap || FrontArmiesGame.currentScreen.survivalMode) {
            for (Unit u : units) {
                if (targetUnit != null) {
                    u.orderAttack(targetUnit);
                } else {
                    u.orderAttack(targetBuilding);
                }
                // spareFlag marks the unit as part of a wave, so relayOrders retargets it instead
                // of scheduling a regroup. Setting spareCounter to 0 cancels any pending regroup.
                u.spareFlag = true;
                u.spareCounter = 0;
            }
        }
    }

    /**
     * Aims the side's bombs once Bomb.isReady reports the BOMB type ready. A random live non-wall
     * enemy building is preferred; only when there is none does it use the tile of a random live
     * enemy unit. The value -1 marks that no target was found, and then the bombs keep their
     * current aim. Every BOMB bomb of this side gets the same tile.
     */
    public static void selectTargetPosition(Faction side) {
        if (!Bomb.isReady(BombType.BOMB, side)) {
            return;
        }
        List<Building> buildings = new ArrayList<>();
        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.removed)
                continue;
            if (b.ownerPlayer == Army.getFaction(side).state)
                continue;
            if (b.type == BuildingType.CONCRETE_WALL)
                continue;
            buildings.add(b);
        }
        int bombX = -1;
        int bombY = -1;
        if (buildings.size() > 0) {
            int idx = GameUtils.randomInRange(0, buildings.size() - 1);
            bombX = buildings.get(idx).x;
            bombY = buildings.get(idx).y;
        } else {
            List<Unit> units = new ArrayList<Unit>();
            for (Unit u : FrontArmiesGame.world.units) {
                if (u.dead)
                    continue;
                if (u.side == Army.getFaction(side).state)
                    continue;
                units.add(u);
            }
            if (units.size() > 0) {
                int idx = GameUtils.randomInRange(0, units.size() - 1);
                bombX = units.get(idx).tileX;
                bombY = units.get(idx).tileY;
            }
        }
        if (bombX < 0 || bombY < 0)
            return;
        for (Bomb bomb : FrontArmiesGame.world.bombs) {
            if (bomb.type != BombType.BOMB || bomb.owner != side)
                continue;
            bomb.setTarget(bombX, bombY);
        }
    }

    /**
     * Sends a unit back home once its spareCounter expires. It picks a random own building that
     * suits the unit's domain. It then picks a random free tile in the 12 by 12 square running
     * from 6 tiles before to 5 tiles after the building's origin, tested with isFreeLand,
     * isFreeWater or isClear by domain. If there is no suitable building or no free tile, the unit
     * is left as it was.
     */
    public static void regroupUnit(Unit unit) {
        List<Building> buildings = new ArrayList<>();
        if (FrontArmiesGame.world.buildings.size() == 0)
            return;
        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.owner != unit.owner)
                continue;
            if (b.removed)
                continue;
            if (b.type == BuildingType.CONCRETE_WALL)
                continue;
            // Non-sea units regroup around any of their own live non-wall buildings except
            // shipyards; ships regroup only around shipyards.
            if (unit.domain != Domain.SEA && b.type == BuildingType.SHIPYARD)
                continue;
            if (unit.domain == Domain.SEA && b.type != BuildingType.SHIPYARD)
                continue;
            buildings.add(b);
        }
        if (buildings.size() == 0)
            return;
        Building selected = buildings.get(GameUtils.randomInRange(0, buildings.size() - 1));
        List<Point> positions = new ArrayList<>();
        for (int x = selected.x - 6; x < selected.x + 6; ++x) {
            for (int y = selected.y - 6; y < selected.y + 6; ++y) {
                if (!FrontArmiesGame.world.map.inBounds(x, y))
                    continue;
                if (unit.domain == Domain.LAND) {
                    if (FrontArmiesGame.world.map.isFreeLand(x, y))
                        positions.add(new Point(x, y));
                    continue;
                }
                if (unit.domain == Domain.SEA) {
                    if (FrontArmiesGame.world.map.isFreeWater(x, y))
                        positions.add(new Point(x, y));
                    continue;
                }
                if (unit.domain == Domain.AIR) {
                    if (FrontArmiesGame.world.map.isClear(x, y))
                        positions.add(new Point(x, y));
                    continue;
                }
            }
        }
        if (positions.size() == 0)
            return;
        Point newPos = positions.get(GameUtils.randomInRange(0, positions.size() - 1));
        // All attack and target state is cleared before the move, so the unit stops pursuing and
        // does not fall back to its old target.
        unit.attackOrdered = false;
        unit.movingToTarget = false;
        unit.targetUnit = null;
        unit.targetIsBuilding = false;
        unit.targetBuilding = null;
        unit.moveTo(newPos.x, newPos.y);
    }

    /**
     * Steers a mobile headquarters. If a headquarters can be placed with its origin on the tile
     * above the unit, the unit deploys through buildStructure. Otherwise a unit that is idle or
     * blocked picks a random nearby tile and moves there only if the tile is on the map, has no
     * ground unit and is not occupied by a building. A rejected tile just means another try on the
     * next slow cycle.
     */
    public static void engageOrAdvance(Unit unit) {
        if (Building.canPlace(unit.tileX, unit.tileY - 1, BuildingType.HEADQUARTERS, null, unit, null, false)) {
            unit.buildStructure();
            return;
        }
        if (unit.isMoving()) {
            if (!unit.blockedThisTick)
                return;
        }
        // Subtracting 10 centres the offset on the unit: a draw of 0 gives -10 and a draw of 20
        // gives +10.
        int sx = unit.tileX + GameUtils.randomInRange(0, 20) - 10;
        int sy = unit.tileY + GameUtils.randomInRange(0, 20) - 10;
        float tx = sx;
        float ty = sy;
        // inBounds comes before the array reads, so out-of-map tiles never index reserved or
        // occupied.
        if (!FrontArmiesGame.world.map.inBounds(tx, ty))
            return;
        if (Unit.groundOccupancy[sx][sy])
            return;
        if (Building.occupied[sx][sy])
            return;

        unit.moveTo(tx, ty);
    }

    /**
     * Steers a demolition truck. It acts when the truck is idle, or when it has been blocked for
     * more than 250 ticks. If any of the eight neighbouring tiles holds a live building of another
     * side, walls included, it calls buildStructure at once. Otherwise it heads for the origin of
     * a random live non-wall building of another side anywhere on the map.
     */
    public static void seekNearbyEnemy(Unit unit) {
        if (!unit.isMoving() || unit.blockedThisTick && unit.blockedTicks > 250) {
            List<Building> buildings = new ArrayList<>();
            // Each neighbour is tested with inBounds before it is read, so tiles past the map edge
            // never index Building.grid. A building that covers several neighbouring tiles is
            // added more than once, which only repeats the same check.
            if (FrontArmiesGame.world.map.inBounds(unit.tileX + 1, unit.tileY)
                    && Building.grid[unit.tileX + 1][unit.tileY] != null)
                buildings.add(Building.grid[unit.tileX + 1][unit.tileY]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX - 1, unit.tileY)
                    && Building.grid[unit.tileX - 1][unit.tileY] != null)
                buildings.add(Building.grid[unit.tileX - 1][unit.tileY]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX + 1, unit.tileY + 1)
                    && Building.grid[unit.tileX + 1][unit.tileY + 1] != null)
                buildings.add(Building.grid[unit.tileX + 1][unit.tileY + 1]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX + 1, unit.tileY - 1)
                    && Building.grid[unit.tileX + 1][unit.tileY - 1] != null)
                buildings.add(Building.grid[unit.tileX + 1][unit.tileY - 1]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX - 1, unit.tileY - 1)
                    && Building.grid[unit.tileX - 1][unit.tileY - 1] != null)
                buildings.add(Building.grid[unit.tileX - 1][unit.tileY - 1]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX - 1, unit.tileY + 1)
                    && Building.grid[unit.tileX - 1][unit.tileY + 1] != null)
                buildings.add(Building.grid[unit.tileX - 1][unit.tileY + 1]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX, unit.tileY - 1)
                    && Building.grid[unit.tileX][unit.tileY - 1] != null)
                buildings.add(Building.grid[unit.tileX][unit.tileY - 1]);
            if (FrontArmiesGame.world.map.inBounds(unit.tileX, unit.tileY + 1)
                    && Building.grid[unit.tileX][unit.tileY + 1] != null)
                buildings.add(Building.grid[unit.tileX][unit.tileY + 1]);
            for (Building b : buildings) {
                if (b.removed)
                    continue;
                if (b.ownerPlayer == unit.side)
                    continue;

                unit.buildStructure();
                return;
            }
            List<Building> targets = new ArrayList<>();
            for (Building b : FrontArmiesGame.world.buildings) {
                if (b.removed)
                    continue;
                if (b.type == BuildingType.CONCRETE_WALL)
                    continue;
                if (b.ownerPlayer == unit.side)
                    continue;

                targets.add(b);
            }
            if (targets.size() > 0) {
                Building t = targets.get(GameUtils.randomInRange(0, targets.size() - 1));
                if (FrontArmiesGame.world.map.inBounds(t.x, t.y)) {
                    unit.moveTo(t.x, t.y);
                }
            }
        }
    }

    /**
     * Orders attacks on newTarget on behalf of unit. If unit is an engineer and its faction's
     * unitCursor is 0, every eligible unit on the same side attacks newTarget, and the faction of
     * each ordered unit gets unitCursor 20. An engineer whose cursor is still above 0 falls to the
     * else branch, where only unit itself is ordered. It is ordered only if its faction is in
     * game, it can fire, and it is not already under attack orders, unless it is blocked this
     * tick.
     */
    public static void transferCommand(Unit unit, Unit newTarget) {
        if (unit.type == UnitType.ENGINEER && Army.getFaction(unit.owner).unitCursor == 0) {
            for (Unit val : FrontArmiesGame.world.units) {
                if (val.dead)
                    continue;
                if (val.side != unit.side)
                    continue;
                if (!Army.getFaction(val.owner).inGame)
                    continue;
                if (!val.canFire)
                    continue;
                if (val.attackOrdered)
                    if (!val.blockedThisTick)
                        continue;
                val.orderAttack(newTarget);
                Army.getFaction(val.owner).unitCursor = 20;
            }
        } else {
            if (!Army.getFaction(unit.owner).inGame)
                return;
            if (!unit.canFire)
                return;
            if (unit.attackOrdered)
                if (!unit.blockedThisTick)
                    return;

            unit.orderAttack(newTarget);
        }
    }

    /**
     * Sends defenders against target on behalf of building. Walls never call for help, and the
     * building's faction must have autoReinforce. While that faction's buildingCursor is 0, every
     * eligible unit on the building's ownerPlayer side attacks target and sets its own faction's
     * buildingCursor to 20. Eligibility follows the same rule as the attack wave. While the cursor
     * is above 0 nothing happens.
     */
    public static void assignEscort(Building building, Unit target) {
        if (building.type == BuildingType.CONCRETE_WALL)
            return;
        if (!Army.getFaction(building.owner).autoReinforce) {
            return;
        } else if (Army.getFaction(building.owner).buildingCursor == 0) {
            for (Unit val : FrontArmiesGame.world.units) {
                if (val.dead)
                    continue;
                if (val.side != building.ownerPlayer)
                    continue;
                if (!Army.getFaction(val.owner).inGame)
                    continue;
                if (!val.canFire)
                    continue;
                if (val.attackOrdered)
                    if (!val.blockedThisTick)
                        continue;

                val.orderAttack(target);
                Army.getFaction(val.owner).buildingCursor = 20;
            }
        }
    }

    /**
     * Arms the regroup timer with 3 to 10 slow cycles; updateUnitTimers calls regroupUnit when the
     * timer reaches 0.
     */
    public static void resetDelay(Unit unit) {
        unit.spareCounter = GameUtils.randomInRange(3, 10);
    }

    /**
     * Redirects the units attacking unit. A new target t is drawn from all live units with the
     * same owner as unit, which can be unit itself while it is not marked dead. Each live, in-game
     * unit of another side that can fire and targets unit is handled by its spareFlag: wave units
     * are sent to t, and the others are given a regroup delay.
     */
    public static void relayOrders(Unit targetT, Unit unit) {
        List<Unit> units = new ArrayList<Unit>();
        if (FrontArmiesGame.world.units.size() == 0)
            return;
        for (Unit val : FrontArmiesGame.world.units) {
            if (val.owner != unit.owner)
                continue;
            if (val.dead)
                continue;

            units.add(val);
        }
        if (units.size() == 0)
            return;
        Unit t = units.get(GameUtils.randomInRange(0, units.size() - 1));
        for (Unit val : FrontArmiesGame.world.units) {
            if (val.dead)
                continue;
            if (val.side == unit.side)
                continue;
            if (!Army.getFaction(val.owner).inGame)
                continue;
            if (!val.canFire)
                continue;
            if (val.targetUnit != unit)
                continue;

            if (val.spareFlag) {
                val.orderAttack(t);
            } else {
                resetDelay(val);
            }
        }
        // targetT is handled the same way once it is live and in game, without the side and
        // canFire checks applied above.
        if (targetT == null)
            return;
        if (targetT.dead)
            return;
        if (!Army.getFaction(targetT.owner).inGame)
            return;
        if (targetT.spareFlag) {
            targetT.orderAttack(t);
        } else {
            resetDelay(targetT);
        }
    }

    /**
     * The building version of relayOrders: t is a random live non-wall building with the same
     * owner as unit, possibly unit itself if it is not removed. Every live, in-game unit of
     * another side that can fire and targets this building is sent to t, with no spareFlag
     * distinction. targetT follows whenever it is live and in game.
     */
    public static void relayOrdersToObjective(Unit targetT, Building unit) {
        List<Building> buildings = new ArrayList<>();
        if (FrontArmiesGame.world.buildings.size() == 0)
            return;
        for (Building b : FrontArmiesGame.world.buildings) {
            if (b.owner != unit.owner)
                continue;
            if (b.removed)
                continue;
            if (b.type == BuildingType.CONCRETE_WALL)
                continue;

            buildings.add(b);
        }
        if (buildings.size() == 0)
            return;
        Building t = buildings.get(GameUtils.randomInRange(0, buildings.size() - 1));
        for (Unit val : FrontArmiesGame.world.units) {
            if (val.dead)
                continue;
            if (val.side == unit.ownerPlayer)
                continue;
            if (!Army.getFaction(val.owner).inGame)
                continue;
            if (!val.canFire)
                continue;
            if (val.targetBuilding != unit)
                continue;

            val.orderAttack(t);
        }
        if (targetT == null)
            return;
        if (targetT.dead)
            return;
        if (!Army.getFaction(targetT.owner).inGame)
            return;

        targetT.orderAttack(t);
    }

    /**
     * Brings the plan choices back in line with the side's buildings. Losing the factory drops the
     * factory choice. Losing the headquarters drops the building choice and its cooldown and ends
     * the method. Below 100 power balance, with no power plant already chosen, the building choice
     * is replaced by a power plant and its cooldown restarts. The advanced kind is taken on a 50%
     * draw when it is buildable and affordable. Otherwise, a current choice that canBuild rejects
     * is replaced through selectNextPlan.
     */
    public static void updateSideState(Faction side) {
        Army army = Army.getFaction(side);
        if (!Army.hasBuilding(side, BuildingType.FACTORY)) {
            army.flankUnitType = null;
            army.flankCooldown = 0;
        }
        if (!Army.hasBuilding(side, BuildingType.HEADQUARTERS)) {
            army.attackBuildType = null;
            army.reserveCooldown = 0;
            return;
        } else if (army.powerBalance < 100 && army.attackBuildType != BuildingType.POWER_PLANT && army.attackBuildType != BuildingType.ADVANCED_POWER_PLANT) {
            if (GameUtils.randomInRange(0, 1) == 0 && army.canBuild(BuildingType.ADVANCED_POWER_PLANT) && army.funds >= BuildingType.ADVANCED_POWER_PLANT.price) {
                army.attackBuildType = BuildingType.ADVANCED_POWER_PLANT;
                army.reserveCooldown = army.attackBuildType.buildTicks;
            } else {
                army.attackBuildType = BuildingType.POWER_PLANT;
                army.reserveCooldown = army.attackBuildType.buildTicks;
            }
            return;
        } else if (!army.canBuild(army.attackBuildType)) {
            selectNextPlan(side);
        }
    }

    /**
     * Chooses the next building from a fixed priority list, using one of two profiles selected by
     * randomOffset; any other value chooses nothing. Each branch sets attackBuildType and restarts
     * reserveCooldown from its buildTicks, so updateAttackPlan waits that long before placing it.
     * Profile 0 goes in this order: power below 100, first refinery, first factory, first guard
     * tower, one shipyard, second refinery, power up to 700, tech center, third refinery, then
     * random extras.
     */
    public static void selectNextPlan(Faction side) {
        Army army = Army.getFaction(side);
        if (army.randomOffset == 0) {
            if (army.powerBalance < 100) {
                if (army.canBuild(BuildingType.ADVANCED_POWER_PLANT) && army.funds >= BuildingType.ADVANCED_POWER_PLANT.price) {
                    army.attackBuildType = BuildingType.ADVANCED_POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else {
                    army.attackBuildType = BuildingType.POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
                return;
            } else if (!Army.hasBuilding(side, BuildingType.REFINERY)) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (!Army.hasBuilding(side, BuildingType.FACTORY)) {
                army.attackBuildType = BuildingType.FACTORY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.guardTowerCount == 0) {
                army.attackBuildType = BuildingType.GUARD_TOWER;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (specialUnitsEnabled && !army.shipyardBuilt && !Army.hasBuilding(side, BuildingType.SHIPYARD)) {
                army.shipyardBuilt = true;
                army.attackBuildType = BuildingType.SHIPYARD;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.refineryCount == 1) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.powerBalance < 700 && !Army.hasBuilding(side, BuildingType.TECH_CENTER)) {
                if (army.canBuild(BuildingType.ADVANCED_POWER_PLANT) && army.funds >= BuildingType.ADVANCED_POWER_PLANT.price) {
                    army.attackBuildType = BuildingType.ADVANCED_POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else {
                    army.attackBuildType = BuildingType.POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
                return;
            } else if (army.powerBalance >= 700 && !Army.hasBuilding(side, BuildingType.TECH_CENTER)) {
                army.attackBuildType = BuildingType.TECH_CENTER;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.refineryCount == 2) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else {
                // Fewer than 15 live own units blocks the extras: reserveCooldown becomes 1000
                // with nothing chosen, so updateAttackPlan calls this method again only after that
                // cooldown has run down.
                int cnt = 0;
                for (Unit unit : FrontArmiesGame.world.units) {
                    if (unit.owner != side)
                        continue;
                    if (unit.dead)
                        continue;

                    ++cnt;
                }
                if (cnt < 15) {
                    army.reserveCooldown = 1000;
                    return;
                }
                // A 9-way draw. When the drawn type is not allowed, nothing is chosen and
                // reserveCooldown keeps its value, so the next slow cycle draws again.
                int index = GameUtils.randomInRange(0, 8);
                if (index == 0 && army.canBuild(BuildingType.FACTORY)) {
                    army.attackBuildType = BuildingType.FACTORY;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 1 && army.canBuild(BuildingType.REFINERY)) {
                    army.attackBuildType = BuildingType.REFINERY;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 2 && army.canBuild(BuildingType.GUARD_TOWER)) {
                    army.attackBuildType = BuildingType.GUARD_TOWER;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 3 && army.canBuild(BuildingType.ADVANCED_TOWER)) {
                    army.attackBuildType = BuildingType.ADVANCED_TOWER;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 4 && army.canBuild(BuildingType.HELIPAD)) {
                    army.attackBuildType = BuildingType.HELIPAD;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (specialUnitsEnabled && index == 5 && army.canBuild(BuildingType.SHIPYARD)) {
                    army.attackBuildType = BuildingType.SHIPYARD;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 6 && army.canBuild(BuildingType.AIRFIELD)) {
                    army.attackBuildType = BuildingType.AIRFIELD;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 7 && army.canBuild(BuildingType.MISSILE_SILO) && army.missileSiloCount == 0) {
                    army.attackBuildType = BuildingType.MISSILE_SILO;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (index == 8 && army.canBuild(BuildingType.SERVICE_DEPOT) && army.serviceDepotCount == 0) {
                    army.attackBuildType = BuildingType.SERVICE_DEPOT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
            }
        } else if (army.randomOffset == 1) {
            if (army.powerBalance < 100) {
                if (army.canBuild(BuildingType.ADVANCED_POWER_PLANT) && army.funds >= BuildingType.ADVANCED_POWER_PLANT.price) {
                    army.attackBuildType = BuildingType.ADVANCED_POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else {
                    army.attackBuildType = BuildingType.POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
                return;
            } else if (!Army.hasBuilding(side, BuildingType.REFINERY)) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (!Army.hasBuilding(side, BuildingType.FACTORY)) {
                army.attackBuildType = BuildingType.FACTORY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (specialUnitsEnabled && !army.shipyardBuilt && !Army.hasBuilding(side, BuildingType.SHIPYARD)) {
                army.shipyardBuilt = true;
                army.attackBuildType = BuildingType.SHIPYARD;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.refineryCount == 1) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.powerBalance < 700 && !Army.hasBuilding(side, BuildingType.TECH_CENTER)) {
                if (army.canBuild(BuildingType.ADVANCED_POWER_PLANT) && army.funds >= BuildingType.ADVANCED_POWER_PLANT.price) {
                    army.attackBuildType = BuildingType.ADVANCED_POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else {
                    army.attackBuildType = BuildingType.POWER_PLANT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
                return;
            } else if (army.powerBalance >= 700 && !Army.hasBuilding(side, BuildingType.TECH_CENTER)) {
                army.attackBuildType = BuildingType.TECH_CENTER;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.factoryCount == 1) {
                army.attackBuildType = BuildingType.FACTORY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else if (army.refineryCount == 2) {
                army.attackBuildType = BuildingType.REFINERY;
                army.reserveCooldown = army.attackBuildType.buildTicks;
                return;
            } else {
                int index = GameUtils.randomInRange(0, 3);
                if (army.factoryCount < 5 && index == 0 && army.canBuild(BuildingType.FACTORY)) {
                    army.attackBuildType = BuildingType.FACTORY;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (army.refineryCount < 10 && index == 1 && army.canBuild(BuildingType.REFINERY)) {
                    army.attackBuildType = BuildingType.REFINERY;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (army.missileSiloCount == 0 && index == 2 && army.canBuild(BuildingType.MISSILE_SILO)) {
                    army.attackBuildType = BuildingType.MISSILE_SILO;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                } else if (army.serviceDepotCount == 0 && index == 3 && army.canBuild(BuildingType.SERVICE_DEPOT)) {
                    army.attackBuildType = BuildingType.SERVICE_DEPOT;
                    army.reserveCooldown = army.attackBuildType.buildTicks;
                }
            }
        }
    }

    /**
     * Rotates planStep through ALL, MOVE, ATTACK, AIRCRAFT and back to ALL. The steps belong to
     * the building, factory, shipyard and air plans in that order. Any other value is left
     * unchanged.
     */
    public static void advancePlanState(Faction side) {
        Army army = Army.getFaction(side);
        if (army.planStep == BadgeSlot.ALL) {
            army.planStep = BadgeSlot.MOVE;
        } else if (army.planStep == BadgeSlot.MOVE) {
            army.planStep = BadgeSlot.ATTACK;
        } else if (army.planStep == BadgeSlot.ATTACK) {
            army.planStep = BadgeSlot.AIRCRAFT;
        } else if (army.planStep == BadgeSlot.AIRCRAFT) {
            army.planStep = BadgeSlot.ALL;
        }
    }

    /**
     * Picks the next factory unit and sets flankCooldown to its buildTicks. Engineers come first
     * while the side has more refineries than live engineers; for example, 3 refineries and 2
     * engineers give an engineer. If no branch chooses, flankUnitType stays null and
     * updateFlankPlan asks again on the next slow cycle.
     */
    public static void pickTargetForSide(Faction side) {
        Army army = Army.getFaction(side);
        int comanderCount = 0;

        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner != side || unit.type != UnitType.ENGINEER || unit.dead)
                continue;
            ++comanderCount;
        }

        if (army.refineryCount > comanderCount) {
            army.flankUnitType = UnitType.ENGINEER;
            army.flankCooldown = army.flankUnitType.buildTicks;
        } else if (FrontArmiesGame.world.map.levelId == 10013) {
            // When levelId is 10013, only infantry is chosen.
            if (army.canBuild(UnitType.APC)) {
                // Apart from engineers, only APCs are chosen on this level, and nothing is chosen
                // while they cannot be built.
                army.flankUnitType = UnitType.APC;
                army.flankCooldown = army.flankUnitType.buildTicks;
            }
        } else if (army.randomOffset == 0) {
            // Profile 0 draws one of five types. Tanks and artillery also need the army's allow
            // flags, and a failed condition chooses nothing this cycle.
            int choice = GameUtils.randomInRange(0, 4);
            if (choice == 0 && army.canBuild(UnitType.TANK) && army.allowTanks) {
                army.flankUnitType = UnitType.TANK;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (choice == 1 && army.canBuild(UnitType.ARTILLERY) && army.allowArtillery) {
                army.flankUnitType = UnitType.ARTILLERY;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (choice == 2 && army.canBuild(UnitType.APC)) {
                army.flankUnitType = UnitType.APC;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (choice == 3 && army.canBuild(UnitType.INFANTRY)) {
                army.flankUnitType = UnitType.INFANTRY;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (choice == 4 && army.canBuild(UnitType.ROCKET_LAUNCHER)) {
                army.flankUnitType = UnitType.ROCKET_LAUNCHER;
                army.flankCooldown = army.flankUnitType.buildTicks;
            }
        } else if (army.randomOffset == 1) {
            // Profile 1 falls back to infantry on draws 2 to 4, and also on draws 0 or 1 when the
            // APC or the rocket launcher cannot be built.
            int choice = GameUtils.randomInRange(0, 4);
            if (choice == 0 && army.canBuild(UnitType.APC)) {
                army.flankUnitType = UnitType.APC;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (choice == 1 && army.canBuild(UnitType.ROCKET_LAUNCHER)) {
                army.flankUnitType = UnitType.ROCKET_LAUNCHER;
                army.flankCooldown = army.flankUnitType.buildTicks;
            } else if (army.canBuild(UnitType.INFANTRY)) {
                army.flankUnitType = UnitType.INFANTRY;
                army.flankCooldown = army.flankUnitType.buildTicks;
            }
        }
    }

    /**
     * Picks the next shipyard unit and sets navalCooldown to its buildTicks. Profile 0 draws
     * evenly between cruiser, naval and frigate; cruisers also need allowCruisers, and a failed
     * check chooses nothing this cycle.
     */
    public static void pickFlankTarget(Faction side) {
        Army army = Army.getFaction(side);
        if (army.randomOffset == 0) {
            int choice = GameUtils.randomInRange(0, 2);
            if (choice == 0 && army.canBuild(UnitType.CRUISER) && army.allowCruisers) {
                army.pendingUnitType = UnitType.CRUISER;
                army.navalCooldown = army.pendingUnitType.buildTicks;
            } else if (choice == 1 && army.canBuild(UnitType.NAVAL)) {
                army.pendingUnitType = UnitType.NAVAL;
                army.navalCooldown = army.pendingUnitType.buildTicks;
            } else if (choice == 2 && army.canBuild(UnitType.FRIGATE)) {
                army.pendingUnitType = UnitType.FRIGATE;
                army.navalCooldown = army.pendingUnitType.buildTicks;
            }
        } else if (army.randomOffset == 1) {
            int landCount = 0;
            int airCount = 0;

            // airCount counts the side's live SEA units and landCount its live LAND units; units
            // of other domains are not counted.
            for (Unit currentUnit : FrontArmiesGame.world.units) {
                if (currentUnit.owner == side && !currentUnit.dead && currentUnit.domain == Unit.Domain.LAND) {
                    ++landCount;
                } else if (currentUnit.owner == side && !currentUnit.dead && currentUnit.domain == Unit.Domain.SEA) {
                    ++airCount;
                }
            }

            // Any ship alongside fewer than 20 land units pauses reserve production with
            // cooldown 1000.
            if (airCount >= 1 && landCount < 20) {
                army.navalCooldown = 1000;
            } else if (GameUtils.randomInRange(0, 1) == 0 && army.canBuild(Unit.UnitType.FRIGATE)) {
                army.pendingUnitType = Unit.UnitType.FRIGATE;
                army.navalCooldown = army.pendingUnitType.buildTicks;
            } else if (army.canBuild(Unit.UnitType.NAVAL)) {
                army.pendingUnitType = Unit.UnitType.NAVAL;
                army.navalCooldown = army.pendingUnitType.buildTicks;
            }
        }
    }
}
