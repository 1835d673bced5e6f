package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns one battle. Builds the {@link BattleSession} grid, the {@link ArmyPanel}
 * HUD, every faction's {@link Army}, and the world-side lists units / buildings /
 * effects sit in. {@link #update()} steps armies, units, buildings and effects,
 * {@link #render()} draws the grid behind a stencil mask, the units, the buildings,
 * then the HUD above it all.
 */
public class BattleScene {

    public List<Object> drawables;

    public float originX;

    public float originY;

    public List<Unit> unitsToPlace;
    public List<Building> allBuildings;
    public List<Unit> units;
    public List<Building> buildings;
    public List<Particle3> crates;
    public List<MarchingUnit> marchingUnits;
    public List<MarchingUnit> hitMarkers;
    public List<UnitAnimation> animations;
    public List<Particle2> particles;
    public List<Bomb> bombs;
    public List<Particle3> placeQueue;
    public List<com.melbebex.frontarmies.Army> armies;
    public BattleSession map;
    public ArmyPanel hud;
    public Flutter camera;

    public void reset() {
    }

    /**
     * Prepares a fresh battle for the given level: resets every world list, assigns
     * the factions, places the starting units and flags whether all taking-part
     * factions share the same control kind.
     */
    private void initBattle(boolean seeded, int levelId, int startFunds, int faction1, int faction2,
                            int faction3, int faction4, int opponentCount, int unitCount, boolean withBases,
                            int control1, int control2, int control3, int control4, boolean cratesEnabled) {
        camera = new Flutter();
        drawables = new ArrayList<>();

        BattleController.initialize();
        BattleController.reserveEnabled = withBases;
        map = new BattleSession();
        map.initialize(levelId, false);
        map.cratesEnabled = cratesEnabled;

        originX = FrontArmiesGame.world.map.scale / 2.0f;
        originY = 0.5f;
        assignFactions(seeded, faction1, faction2, faction3, faction4, control1, control2, control3, control4,
                opponentCount);

        // Static unit and decal state is cleared before the new lists are made, so nothing from
        // the last battle carries over.
        Particle3.initGrids();
        Unit.initGrids();

        // The world lists are created before the level loads and units spawn, so those steps start
        // from empty lists.
        bombs = new ArrayList<>();

        units = new ArrayList<>();
        unitsToPlace = new ArrayList<>();

        marchingUnits = new ArrayList<>();
        hitMarkers = new ArrayList<>();

        Building.initGrids();

        buildings = new ArrayList<>();
        allBuildings = new ArrayList<>();

        crates = new ArrayList<>();
        placeQueue = new ArrayList<>();

        animations = new ArrayList<>();
        particles = new ArrayList<>();

        map.render(false);

        hud = new ArmyPanel();
        hud.reset();

        FrontArmiesSetup.loadLevel(levelId, true);

        // Drop cached unit state left from a previous level.
        Unit.routeFinderA.init();
        Unit.routeFinderB.init();
        Unit.gridPathfinder.buildGraph();
        Unit.obstaclePathfinder.buildGraph();

        // Single play picks opponents at random. Multiplayer uses the given factions first.
        if (!FrontArmiesGame.currentScreen.lanMatch) {
            spawnUnitsSingle(faction1, opponentCount, unitCount, withBases, control1, control2, control3, control4);
        } else {
            spawnUnitsMulti(faction1, faction2, faction3, faction4, opponentCount, unitCount, withBases,
                    control1, control2, control3, control4);
        }
        for (Army army : armies) army.refreshInGame();

        hud.refresh();

        map.initialized = true;
        map.renderHighlightLayer();
        map.renderFogLayer();

        // This runs before the selected faction is applied below, so it centres on a unit of the
        // faction active at this point.
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == Army.localPlayer()) {
                map.setOffset(unit.posX, unit.posY);
                break;
            }
        }

        if (startFunds >= 0) {
            Army.setFundsForAll(startFunds);
        }

        // Without armour, levels from 10000 up set every faction's unit quota to 1 and use a 2×3
        // status window.
        if (!withBases && levelId >= 10000) {
            for (Army.Faction army : Army.Faction.values()) {
                BattleController.statusWindowRows = 2;
                BattleController.statusWindowColumns = 3;
                BattleController.statusWindowRows = 2;
                BattleController.statusWindowColumns = 3;
                Army.getFaction(army).unitQuota = 1;
            }
        }

        if (!FrontArmiesGame.currentScreen.lanMatch) {
            WaveSpawner.pickOpposingSide(faction1);
        }

        // Set only when every faction taking part uses the same control kind.
        map.levelComplete = false;

        if (!seeded) {
            // Unseeded battles take part with the player plus opponentCount opponents. For
            // example, one opponent compares only control1 and control2.
            if (opponentCount == 3 && control1 == control2 && control2 == control3 && control3 == control4) {
                map.levelComplete = true;
            } else if (opponentCount == 2 && control1 == control2 && control2 == control3) {
                map.levelComplete = true;
            } else if (opponentCount == 1 && control1 == control2) {
                map.levelComplete = true;
            } else {
                map.levelComplete = false;
            }
        } else {
            // Seeded battles count the given factions plus opponentCount. With two given factions
            // and two opponents, all four controls must match.
            if (opponentCount == 2 && control1 == control2 && control2 == control3 && control3 == control4) {
                map.levelComplete = true;
            } else if (opponentCount == 1) {
                // With one opponent, the last given slot that is not negative decides how many
                // controls are compared.
                if (faction3 >= 0 && control1 == control2 && control2 == control3 && control3 == control4) {
                    map.levelComplete = true;
                } else if (faction2 >= 0 && control1 == control2 && control2 == control3) {
                    map.levelComplete = true;
                }
            } else if (opponentCount == 0) {
                if (faction4 >= 0 && control1 == control2 && control2 == control3 && control3 == control4) {
                    map.levelComplete = true;
                } else if (faction3 >= 0 && control1 == control2 && control2 == control3) {
                    map.levelComplete = true;
                } else if (faction2 >= 0 && control1 == control2) {
                    map.levelComplete = true;
                }
            }
        }
        AudioManager.playSound(AudioManager.SoundEffect.GAME_START.ordinal());
    }

    /**
     * Activates the factions for this battle. In a seeded battle the given factions
     * (the first two always, the third and fourth when not negative) are activated
     * with their control kinds and every other faction is activated as unused.
     * Otherwise only {@code faction1} is activated as the player's faction.
     */
    private void assignFactions(boolean seeded, int faction1, int faction2, int faction3, int faction4,
                                int control1, int control2, int control3, int control4, int opponentCount) {
        armies = new ArrayList<com.melbebex.frontarmies.Army>();

        if (seeded) {
            // Faction numbers 0..7 match the eight factions activated in the unseeded branch.
            List<Integer> free = new ArrayList<Integer>();
            free.add(0);
            free.add(1);
            free.add(2);
            free.add(3);
            free.add(4);
            free.add(5);
            free.add(6);
            free.add(7);

            for (int i = 0; i < free.size(); i++) {
                // The Integer is unboxed, so this compares faction numbers, not references. The
                // break removes at most one entry, so a repeated faction leaves the pool unchanged
                // the second time.
                if (free.get(i) == faction1) {
                    free.remove(i);
                    break;
                }
            }
            for (int i = 0; i < free.size(); i++) {
                if (free.get(i) == faction2) {
                    free.remove(i);
                    break;
                }
            }

            Army.add(Army.Faction.values()[faction1], faction1 == FrontArmiesGame.currentScreen.lanColor, true);
            Army.getFaction(Army.Faction.values()[faction1]).state = StateHolder.State.values()[control1];

            Army.add(Army.Faction.values()[faction2], faction2 == FrontArmiesGame.currentScreen.lanColor, true);
            Army.getFaction(Army.Faction.values()[faction2]).state = StateHolder.State.values()[control2];

            if (faction3 >= 0) {
                for (int i = 0; i < free.size(); i++) {
                    if (free.get(i) == faction3) {
                        free.remove(i);
                        break;
                    }
                }
                Army.add(Army.Faction.values()[faction3], faction3 == FrontArmiesGame.currentScreen.lanColor, true);
                Army.getFaction(Army.Faction.values()[faction3]).state = StateHolder.State.values()[control3];
            }

            if (faction4 >= 0) {
                for (int i = 0; i < free.size(); i++) {
                    if (free.get(i) == faction4) {
                        free.remove(i);
                        break;
                    }
                }
                Army.add(Army.Faction.values()[faction4], faction4 == FrontArmiesGame.currentScreen.lanColor, true);
                Army.getFaction(Army.Faction.values()[faction4]).state = StateHolder.State.values()[control4];
            }

            // Whatever is left in the pool took no given slot and is activated as unused.
            for (int faction : free) {
                Army.add(Army.Faction.values()[faction], false, false);
            }
        } else {
            // Unseeded battles activate all eight factions, with both flags true only for
            // faction1.
            Army.add(Army.Faction.RED, faction1 == 0, faction1 == 0);
            Army.add(Army.Faction.BLUE, faction1 == 1, faction1 == 1);
            Army.add(Army.Faction.GREEN, faction1 == 2, faction1 == 2);
            Army.add(Army.Faction.YELLOW, faction1 == 3, faction1 == 3);
            Army.add(Army.Faction.ORANGE, faction1 == 4, faction1 == 4);
            Army.add(Army.Faction.PINK, faction1 == 5, faction1 == 5);
            Army.add(Army.Faction.WHITE, faction1 == 6, faction1 == 6);
            Army.add(Army.Faction.BLACK, faction1 == 7, faction1 == 7);
        }
    }

    /**
     * Places the starting units outside multiplayer: one for the player's faction plus
     * one for each of {@code opponentCount} randomly chosen other factions, each on a
     * random spawn cell. Skipped when {@code unitCount} is not positive.
     */
    private void spawnUnitsSingle(int playerFaction, int opponentCount, int unitCount, boolean withBases,
                                  int control1, int control2, int control3, int control4) {
        // Pool of faction indexes still free to be picked.
        List<Integer> indexes = new ArrayList<Integer>();
        indexes.add(0);
        indexes.add(1);
        indexes.add(2);
        indexes.add(3);
        indexes.add(4);
        indexes.add(5);
        indexes.add(6);
        indexes.add(7);

        Unit.UnitType type;
        if (withBases) {
            type = Unit.UnitType.MOBILE_HEADQUARTERS;
        } else {
            type = Unit.UnitType.INFANTRY;
        }

        if (unitCount > 0) {
            // Candidate spawn cells.
            List<Point> neighbors = new ArrayList<Point>(map.neighbors);

            int index = GameUtils.randomInRange(0, neighbors.size() - 1);

            Army.getFaction(Army.Faction.values()[playerFaction]).active = true;
            Army.getFaction(Army.Faction.values()[playerFaction]).visible = true;
            Army.getFaction(Army.Faction.values()[playerFaction]).state = StateHolder.State.values()[control1];

            Unit.spawn(neighbors.get(index).x, neighbors.get(index).y, type, Army.Faction.values()[playerFaction]);

            // Remove the chosen cell and faction from the candidate pools.
            neighbors.remove(index);
            // remove(int) drops by position, not by value. This works only because it is the first
            // removal from a list still holding 0..7 in order, so position and faction number
            // agree. Any earlier removal would make it drop the wrong faction.
            indexes.remove(playerFaction);

            for (int i = 0; i < opponentCount; i++) {
                // Pick a random remaining faction and a random cell from what is left.
                int random = GameUtils.randomInRange(0, indexes.size() - 1);
                int randomIndex = GameUtils.randomInRange(0, neighbors.size() - 1);

                Army.getFaction(Army.Faction.values()[indexes.get(random)]).active = true;
                Army.getFaction(Army.Faction.values()[indexes.get(random)]).visible = true;
                // Opponents take control kinds in order: the first gets control2, the second
                // control3, and any later one control4.
                Army.getFaction(Army.Faction.values()[indexes.get(random)]).state = StateHolder.State.values()[i == 0
                        ? control2
                        : i == 1
                        ? control3
                        : control4];

                Unit.spawn(neighbors.get(randomIndex).x, neighbors.get(randomIndex).y,
                        type, Army.Faction.values()[indexes.get(random)]);

                // Remove the cell and faction from the pools so they aren't reused.
                neighbors.remove(randomIndex);
                // Here random is a position in the shrunken pool, so remove(int) drops exactly the
                // faction just used. It can never be picked twice.
                indexes.remove(random);
            }

            scatterRoadTiles(unitCount);
        }
    }

    /**
     * Places the starting units in multiplayer: one for each given faction (the third
     * and fourth only when not negative) plus {@code opponentCount} units for randomly
     * chosen free factions, each on a random spawn cell. Skipped when
     * {@code unitCount} is not positive.
     */
    private void spawnUnitsMulti(int faction1, int faction2, int faction3, int faction4, int opponentCount,
                                 int unitCount, boolean withBases, int control1, int control2, int control3,
                                 int control4) {

        Unit.UnitType type;
        if (withBases) {
            type = Unit.UnitType.MOBILE_HEADQUARTERS;
        } else {
            type = Unit.UnitType.INFANTRY;
        }

        if (unitCount > 0) {
            // Candidate spawn cells.
            List<Point> neighbors = new ArrayList<Point>(map.neighbors);

            int playerIndex = GameUtils.randomInRange(0, neighbors.size() - 1);
            Army.getFaction(Army.Faction.values()[faction1]).active = true;
            Army.getFaction(Army.Faction.values()[faction1]).visible = true;
            Unit.spawn(neighbors.get(playerIndex).x, neighbors.get(playerIndex).y, type,
                    Army.Faction.values()[faction1]);
            neighbors.remove(playerIndex);

            int cpu1Index = GameUtils.randomInRange(0, neighbors.size() - 1);
            Army.getFaction(Army.Faction.values()[faction2]).active = true;
            Army.getFaction(Army.Faction.values()[faction2]).visible = true;
            Unit.spawn(neighbors.get(cpu1Index).x, neighbors.get(cpu1Index).y, type,
                    Army.Faction.values()[faction2]);
            neighbors.remove(cpu1Index);

            if (faction3 >= 0) {
                int cpu2Index = GameUtils.randomInRange(0, neighbors.size() - 1);
                Army.getFaction(Army.Faction.values()[faction3]).active = true;
                Army.getFaction(Army.Faction.values()[faction3]).visible = true;
                Unit.spawn(neighbors.get(cpu2Index).x, neighbors.get(cpu2Index).y,
                        type, Army.Faction.values()[faction3]);
                neighbors.remove(cpu2Index);
            }

            if (faction4 >= 0) {
                int cpu3Index = GameUtils.randomInRange(0, neighbors.size() - 1);
                Army.getFaction(Army.Faction.values()[faction4]).active = true;
                Army.getFaction(Army.Faction.values()[faction4]).visible = true;
                Unit.spawn(neighbors.get(cpu3Index).x, neighbors.get(cpu3Index).y,
                        type, Army.Faction.values()[faction4]);
                neighbors.remove(cpu3Index);
            }

            for (int i = 0; i < opponentCount; i++) {

                // Collect factions that are not eliminated, not locked, not yet
                // discovered and not linked.
                List<Integer> freeIndexes = new ArrayList<Integer>();
                // Factions given units above were just marked discovered and linked, so they never
                // reappear here. This pool must hold at least one faction for each opponent.
                for (Army.Faction army : Army.Faction.values()) {
                    if (!Army.getFaction(army).defeatNotified
                            && !Army.getFaction(army).locked
                            && !Army.getFaction(army).active
                            && !Army.getFaction(army).visible) {
                        freeIndexes.add(army.ordinal());
                    }
                }

                int factionIndex = freeIndexes.get(GameUtils.randomInRange(0, freeIndexes.size() - 1));
                int freeCellIndex = GameUtils.randomInRange(0, neighbors.size() - 1);

                Army.getFaction(Army.Faction.values()[factionIndex]).active = true;
                Army.getFaction(Army.Faction.values()[factionIndex]).visible = true;

                // Decide the control kind based on which slots are already taken.
                int controlMode;
                // With the third slot free, the first two random opponents take control3 and
                // control4. With it taken, the first random opponent takes control4.
                if (faction3 < 0 || i != 0) {
                    if (faction3 == -1 && i == 0) {
                        controlMode = control3;
                    } else if (faction3 == -1 && i == 1) {
                        controlMode = control4;
                    } else {
                        controlMode = -1;
                    }
                } else {
                    controlMode = control4;
                }

                Army.getFaction(Army.Faction.values()[factionIndex]).state = StateHolder.State.values()[controlMode];
                Unit.spawn(neighbors.get(freeCellIndex).x, neighbors.get(freeCellIndex).y, type,
                        Army.Faction.values()[factionIndex]);

                neighbors.remove(freeCellIndex);
            }

            scatterRoadTiles(unitCount);
        }
    }

    /**
     * For every faction that has a unit, spawns {@code count - 1} more infantry units on
     * random passable cells of a ring around that unit's tile (14×13 cells with the
     * centre block left out).
     */
    private void scatterRoadTiles(int count) {
        for (Army.Faction faction : Army.Faction.values()) {

            // Find the tile of the faction's first unit.
            int centerX = -1;
            int centerY = -1;
            for (Unit unit : units) {
                // Only the first unit found per faction is used as the ring centre.
                if (unit.owner == faction) {
                    centerX = unit.tileX;
                    centerY = unit.tileY;
                    break;
                }
            }

            // Skip factions without a unit.
            if (centerX == -1 || centerY == -1) {
                continue;
            }

            // Collect the ring cells around the unit as candidates.
            List<Point> neighbors = new ArrayList<Point>();
            // The ring spans i -7..6 and j -7..5 (14×13 = 182 cells), minus the 4×3 block i -2..1,
            // j -2..0, leaving 170 candidates. The unit's own tile sits in that excluded block.
            for (int i = -7; i <= 6; i++) {
                for (int j = -7; j <= 5; j++) {
                    if (i > -3 && i < 2 && j > -3 && j < 1) {
                        continue;
                    }

                    neighbors.add(new Point(centerX + i, centerY + j));
                }
            }

            // Pull up to (count - 1) candidates without replacement.
            for (int i = 0; i < count - 1; i++) {
                if (neighbors.size() > 0) {
                    int randomIndex = GameUtils.randomInRange(0, neighbors.size() - 1);

                    int cellX = neighbors.get(randomIndex).x;
                    int cellY = neighbors.get(randomIndex).y;

                    // Impassable cells don't count towards the total.
                    if (map.isFreeLand(cellX, cellY)) {
                        Unit.spawn(cellX, cellY, Unit.UnitType.INFANTRY, faction);
                    } else {
                        // An water draw is retried without counting. Every draw removes its
                        // cell, so this ends after at most 170 draws. Once the pool is empty the
                        // remaining iterations do nothing, and the faction gets fewer than count -
                        // 1 extra units.
                        i--;
                    }

                    neighbors.remove(randomIndex);
                }
            }
        }
    }

    /**
     * Sorts units, buildings, and cells by row so overlapping drawables are drawn
     * back to front. Air units sort after everything else.
     */
    private void sortDrawables() {
        // Collections.sort is stable, so drawables on the same row keep their insertion order from
        // update: units, then buildings, then spawn cells.
        Collections.sort(drawables, new Comparator<Object>() {
            @Override
            public int compare(Object obj1, Object obj2) {
                // Resolve each drawable's row and domain.
                int b1;
                boolean flying1;
                if (obj1 instanceof Unit) {
                    Unit unit = (Unit) obj1;
                    b1 = unit.tileY;
                    flying1 = (unit.domain == Unit.Domain.AIR);
                } else if (obj1 instanceof Building) {
                    Building building = (Building) obj1;
                    b1 = building.y;
                    flying1 = false;
                } else {
                    // Anything that is neither a Unit nor a Building is cast to Point. The
                    // drawables list may hold only these three kinds.
                    Point cell = (Point) obj1;
                    b1 = cell.y;
                    flying1 = false;
                }

                int b2;
                boolean flying2;
                if (obj2 instanceof Unit) {
                    Unit unit = (Unit) obj2;
                    b2 = unit.tileY;
                    flying2 = (unit.domain == Unit.Domain.AIR);
                } else if (obj2 instanceof Building) {
                    Building building = (Building) obj2;
                    b2 = building.y;
                    flying2 = false;
                } else {
                    Point cell = (Point) obj2;
                    b2 = cell.y;
                    flying2 = false;
                }

                // Air units go after every ground drawable whatever their rows, so they always
                // draw on top. Among air units, rows still decide.
                if (flying1 && !flying2) {
                    return 1;
                }

                if (!flying1 && flying2) {
                    return -1;
                }

                return Integer.compare(b1, b2);
            }
        });
    }

    /**
     * Draws one frame: background grid, the map clipped by a stencil mask, the
     * depth-sorted drawables and overlays, then the HUD.
     */
    public void render() {
        if (!FrontArmiesGame.currentScreen.busy) {
            return;
        }

        drawGrid();

        // Set only while the map and its overlays draw, and cleared before the HUD.
        camera.waving = true;

        // Clip the map drawing to the map rectangle.
        SpriteRenderUtil.beginStencilMask();

        // With originX at half a tile, x reduces to mapWidth * tileSize / 2 + offsetX, the
        // horizontal middle of the map. For example, width 10 and tile size 1 give (5 - 0.5) * 1 +
        // 0.5 = 5.
        SpriteRenderUtil.drawTile(Assets.Sprite.BUFFER_A,
                (map.mapWidth / 2.0f - 0.5f) * FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX
                        + map.offsetX,
                FrontArmiesGame.world.map.scale * 0.0f + FrontArmiesGame.world.originY + map.offsetY,
                FrontArmiesGame.world.map.scale * map.mapWidth,
                FrontArmiesGame.world.map.scale * map.mapHeight);

        SpriteRenderUtil.endStencilMask();

        map.drawFrame();

        map.render();

        map.drawBackdrop();

        for (Particle3 decal : placeQueue) {
            decal.draw();
        }
        for (UnitAnimation animation : animations) {
            animation.drawIfVisible();
        }

        // Hand every depth-sorted drawable off to its specific render method.
        for (Object obj : drawables) {
            if (obj instanceof Unit) {
                ((Unit) obj).draw();
            } else if (obj instanceof Building) {
                ((Building) obj).draw();
            } else {
                map.drawUnitMarker((Point) obj);
            }
        }

        for (Particle2 text : particles) {
            text.draw();
        }
        for (MarchingUnit projectile : hitMarkers) {
            projectile.draw();
        }

        SpriteRenderUtil.endStencil();

        // Selection marks, health bars and statuses come after endStencil, so the map mask does
        // not clip them.
        for (Building building : allBuildings) {
            building.drawSelection();
        }
        for (Unit unit : unitsToPlace) {
            unit.drawSelection();
        }

        for (Unit unit : unitsToPlace) {
            unit.drawHealthBar();
        }
        for (Building building : allBuildings) {
            building.drawStatus();
        }

        map.draw();

        for (UnitAnimation animation : animations) {
            animation.drawIfHidden();
        }

        camera.waving = false;

        map.updateAll();

        hud.render();

        if (FrontArmiesGame.currentScreen.lanMatch) {
            MultiplayerLobby.render();
        }
    }

    /**
     * Sets up a battle with only the player's faction given; the other three faction
     * slots are passed as -1.
     */
    public void startBattle(int levelId, int startFunds, int playerFaction, int opponentCount, int unitCount,
                            boolean withBases, int control1, int control2, int control3, int control4,
                            boolean cratesEnabled) {
        initBattle(false, levelId, startFunds, playerFaction, -1, -1, -1, opponentCount, unitCount,
                withBases, control1, control2, control3, control4, cratesEnabled);
    }

    /**
     * Same as {@link #startBattle} but with up to four given factions, seeding the
     * random generator from all arguments so every side builds the same battle.
     */
    public void startSeededBattle(int levelId, int startFunds, int faction1, int faction2, int faction3,
                                  int faction4, int opponentCount, int unitCount, boolean withBases, int control1,
                                  int control2, int control3, int control4, boolean cratesEnabled) {
        // The seed is a plain sum with the controls weighted 2, 4, 8 and 16 and fog adding 1. For
        // example, level 3, selected 0, factions 0, 1, -1, -1, one opponent, four units, all
        // controls 0 and no fog give 3+0+0+1-1-1+1+4 = 7. Swapping two factions gives the same
        // seed. It must be set before initBattle so every random pick there follows it.
        GameUtils.seedRandom(levelId + startFunds + faction1 + faction2 + faction3 + faction4 + opponentCount
                + unitCount + control1 * 2 + control2 * 4 + control3 * 8 + control4 * 16 + (cratesEnabled ? 1 : 0));
        initBattle(true, levelId, startFunds, faction1, faction2, faction3, faction4, opponentCount,
                unitCount, withBases, control1, control2, control3, control4, cratesEnabled);
    }

    /**
     * Draws a faint staggered grid of tiles behind the map; odd rows are shifted
     * by one step.
     */
    public void drawGrid() {
        FrontArmiesGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.2f);
        // j takes -3, -1, 1, 3 and i takes 0..4, giving 20 tiles. Odd rows shift right by one
        // quarter. For example, row 1 with j = -3 is drawn at x = (1 - 3) * 0.25 = -0.5.
        for (int j = -3; j <= 3; j += 2) {
            for (int i = 0; i <= 4; i++) {
                int x = 0;
                if (!GameUtils.isEven(i)) {
                    x = 1;
                }
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU_1664_1152,
                        (x + j) * 0.25f + 0.0f,
                        i * 0.25f + 0.0f,
                        0.24f,
                        0.16f);
            }
        }
        // Restored to opaque white so later sprites are not tinted.
        FrontArmiesGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * One frame of simulation. While spectating or while the HUD overlay is active only
     * the visible lists are rebuilt; in multiplayer nothing is simulated until the
     * lobby is synced. Otherwise armies, units, projectiles, buildings, decals,
     * animations, labels and effects are stepped, finished ones removed, and the
     * depth-sorted drawable list is rebuilt.
     */
    public void update() {
        // Input is read before the pause check, so it still runs while paused.
        AssistantHints.tick();

        if (FrontArmiesGame.currentScreen.disabled) {
            return;
        }

        if (!FrontArmiesGame.currentScreen.busy) {
            return;
        }

        // Recomputed from the current tile size every frame.
        originX = FrontArmiesGame.world.map.scale / 2.0f;
        originY = 0.5f;

        if (FrontArmiesGame.currentScreen.closing || FrontArmiesGame.world.hud.active) {
            hud.tickCountdown();

            map.updateMovement();
            map.updateUnit();

            // Cleared every frame. The drawables below are built from whatever units and buildings
            // hold after placement.
            unitsToPlace.clear();
            for (Unit unit : units) {
                unit.updateAnimation();
                unit.placeOnMap();
                unit.updateRecoil();
            }

            allBuildings.clear();
            for (Building building : buildings) {
                building.tickAnimation();
                building.registerNearby();
            }

            placeQueue.clear();
            for (int i = 0; i < crates.size(); i++) {
                crates.get(i).registerNearby();
            }

            drawables.clear();
            drawables.addAll(unitsToPlace);
            drawables.addAll(allBuildings);
            drawables.addAll(map.spawnCells);

            sortDrawables();

            return;
        }

        // This reduces to "not multiplayer, or not waiting for a turn". The same test gates
        // map.update below.
        if (!FrontArmiesGame.currentScreen.lanMatch
                || FrontArmiesGame.currentScreen.lanMatch && !MultiplayerLobby.paused) {
            hud.update();
        }

        // Checked again after the HUD step. Nothing below runs once the screen is inactive.
        if (!FrontArmiesGame.currentScreen.busy) {
            return;
        }

        if (!FrontArmiesGame.currentScreen.lanMatch
                || FrontArmiesGame.currentScreen.lanMatch && !MultiplayerLobby.paused) {
            map.update();
        }

        // Until the lobby is synced, only animations run and the visible lists are rebuilt.
        if (FrontArmiesGame.currentScreen.lanMatch && !MultiplayerLobby.updateLobby()) {
            for (int i = 0; i < animations.size(); i++) {
                UnitAnimation obj = animations.get(i);
                obj.update();
                if (obj.finished) {
                    animations.remove(i);
                    i--;
                }
            }

            unitsToPlace.clear();
            for (int i = 0; i < units.size(); i++) {
                units.get(i).placeOnMap();
            }

            hitMarkers.clear();
            for (int i = 0; i < marchingUnits.size(); i++) {
                marchingUnits.get(i).register();
            }

            allBuildings.clear();
            for (int i = 0; i < buildings.size(); i++) {
                buildings.get(i).registerNearby();
            }

            placeQueue.clear();
            for (int i = 0; i < crates.size(); i++) {
                crates.get(i).registerNearby();
            }

            drawables.clear();
            drawables.addAll(unitsToPlace);
            drawables.addAll(allBuildings);
            drawables.addAll(map.spawnCells);

            sortDrawables();

            return;
        }

        for (Army army : armies) {
            army.tick();
        }

        camera.update();

        unitsToPlace.clear();

        Unit.updateWind();

        // Removing at i shifts the next unit down into i. The i-- keeps it from being skipped.
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            unit.update();

            if (unit.dead) {
                // The unit leaves occupancy before it leaves the lists, while it is still
                // reachable here.
                unit.clearOccupancy();

                unitsToPlace.remove(unit);

                // Each dead unit triggers its faction's unit income once.
                Army.getFaction(unit.owner).checkDefeat();

                units.remove(i);

                i--;
            }
        }

        hitMarkers.clear();
        for (int i = 0; i < marchingUnits.size(); i++) {
            MarchingUnit projectile = marchingUnits.get(i);
            projectile.update();
            if (projectile.finished) {
                marchingUnits.remove(i);
                i--;
            }
        }

        allBuildings.clear();

        Building.tickPulse();
        for (int i = 0; i < buildings.size(); i++) {
            Building building = buildings.get(i);
            building.update();
            if (building.removed) {
                building.clearTiles();

                allBuildings.remove(building);

                // A removed building drops cached move, attack and threat results. gridPathfinder is
                // left as it is here.
                Unit.routeFinderA.init();
                Unit.routeFinderB.init();
                Unit.obstaclePathfinder.buildGraph();

                // A removed building triggers both building and unit income for its faction.
                Army.getFaction(building.owner).recalculate();

                Army.getFaction(building.owner).checkDefeat();

                buildings.remove(i);
                i--;
            }
        }

        placeQueue.clear();
        for (int i = 0; i < crates.size(); i++) {
            Particle3 obj = crates.get(i);

            obj.registerNearby();

            if (obj.picked) {
                crates.remove(i);
                i--;
            }
        }

        for (int i = 0; i < animations.size(); i++) {
            UnitAnimation obj = animations.get(i);
            obj.update();

            if (obj.finished) {
                animations.remove(i);
                i--;
            }
        }

        for (int i = 0; i < particles.size(); i++) {
            Particle2 obj = particles.get(i);
            obj.update();
            if (obj.finished) {
                particles.remove(i);
                i--;
            }
        }

        // The for-each means tick must not add to or remove from effects, or the iterator throws
        // ConcurrentModificationException.
        for (Bomb effect : bombs) {
            effect.tick();
        }

        Particle3.update();

        BattleController.update();

        // Omniscience, neighbours and cell order are refreshed after all stepping, before the
        // drawables are rebuilt from spawnCells.
        map.renderFogLayer();

        map.renderHighlightLayer();
        map.flushRedraw();

        // Rebuild the drawable list from the visible units, buildings and spawn cells.
        drawables.clear();
        drawables.addAll(unitsToPlace);
        drawables.addAll(allBuildings);
        drawables.addAll(map.spawnCells);

        sortDrawables();
    }
}
