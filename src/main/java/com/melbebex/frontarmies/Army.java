/*
 * Holds one side's per-match state (funds, building counts, power balance, AI spawn timers and a
 * production queue) plus static helpers that query the shared world lists. Armies live in
 * FrontArmiesGame.world.armies. add creates one, and getFaction, localPlayer and currentSide find
 * them by linear scan. recalculate rebuilds counts and power from world.buildings and fires
 * power-change alerts by comparing the state before and after. The canBuild overloads gate
 * construction on the static unlock flags, which setUnlocks writes together, and on buildings the
 * faction currently owns. refreshInGame and checkDefeat share one test for being alive: any
 * non-wall building not removed, or any unit not dead.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import java.util.Iterator;

public class Army {
    /**
     * Unlock flags are static, so they apply to every army at once; setUnlocks writes all 25
     * together and the canBuild overloads read them.
     */
    public static boolean unlockPowerPlant;
    public static boolean unlockGuardTower;
    public static boolean unlockAdvancedPowerPlant;
    public static boolean unlockAdvancedTower;
    public static boolean unlockShipyard;
    public static boolean unlockRefinery;
    public static boolean unlockServiceDepot;
    public static boolean unlockFactory;
    public static boolean unlockTechCenter;
    public static boolean unlockHelipad;
    public static boolean unlockAirfield;
    public static boolean unlockMissileSilo;
    public static boolean unlockScout;
    public static boolean unlockLightTank;
    public static boolean unlockHeavyTank;
    public static boolean unlockArtillery;
    public static boolean unlockEngineer;
    public static boolean unlockDestroyer;
    public static boolean unlockMissileLauncher;
    public static boolean unlockCruiser;
    public static boolean unlockGunboat;
    public static boolean unlockSubmarine;
    public static boolean unlockAircraftCarrier;
    public static boolean unlockFighter;
    public static boolean unlockBomber;
    /**
     * Components are 0–1 floats in RGBA order, as libGDX Color expects. getFactionColor hands out
     * these shared instances, and since libGDX Color is mutable, a caller that changes one changes
     * it for every later caller.
     */
    static final Color RED_COLOR = new Color(0.9529412f, 0.3647059f, 0.34901962f, 1.0f);
    static final Color BLUE_COLOR = new Color(0.5019608f, 0.76862746f, 0.7764706f, 1.0f);
    static final Color GREEN_COLOR = new Color(0.6627451f, 0.8117647f, 0.32941177f, 1.0f);
    static final Color YELLOW_COLOR = new Color(0.972549f, 0.8627451f, 0.33333334f, 1.0f);
    static final Color ORANGE_COLOR = new Color(0.9529412f, 0.70980394f, 0.37254903f, 1.0f);
    static final Color PINK_COLOR = new Color(0.9607843f, 0.5882353f, 0.96862745f, 1.0f);
    static final Color WHITE_COLOR = new Color(0.8156863f, 0.8156863f, 0.8156863f, 1.0f);
    static final Color BLACK_COLOR = new Color(0.39215687f, 0.39215687f, 0.39215687f, 1.0f);
    static final Color defaultColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    public Unit.UnitType spawnUnitType;
    /**
     * Rolled between BattleController.minSpawnDelay and maxSpawnDelay by both initialize and
     * reset, via GameUtils.randomInRange.
     */
    public int spawnDelay;
    public int kills;
    /**
     * Like the other building counters in this class, this is refreshed only by recalculate, so
     * between calls it can lag behind world.buildings.
     */
    public int refineryCount;
    public boolean shipyardBuilt;
    public int spawnCounter;
    public int reserveCooldown;
    public int flankCooldown;
    public int navalCooldown;
    public int airCooldown;
    /**
     * recalculate sets this to the number of live HEADQUARTERS buildings.
     */
    public int reserveCount;
    /**
     * initialize sets all three allow flags from one roll, so they are equal after it; reset
     * leaves them as they are.
     */
    public boolean allowTanks;
    public boolean allowArtillery;
    public boolean allowCruisers;
    public int randomOffset;
    public int factoryCount;
    public int shipyardCount;
    public int helipadCount;
    public int airfieldCount;
    public int serviceDepotCount;
    public int guardTowerCount;
    public int missileSiloCount;
    /**
     * Set by recalculate when at least one non-plant, non-wall building has a nonzero sightRange;
     * it decides whether the power-restored sound may play.
     */
    public boolean consumingPower;
    /**
     * Net power from the last recalculate. Negative counts as low power and -500 or below as
     * critical.
     */
    public int powerBalance;
    /**
     * initialize and reset put planStep back to ALL and set uiDirty and needsRefresh to true.
     */
    public ArmyPanel.BadgeSlot planStep;
    public boolean uiDirty;
    public boolean needsRefresh;
    public Faction faction;
    public StateHolder.State state;
    public boolean isLocal;
    public boolean isAi;
    /**
     * True while the faction has any non-wall building or living unit, as judged by refreshInGame;
     * checkDefeat clears it. The constructor starts it false, so checkDefeat does nothing until
     * refreshInGame has set it.
     */
    public boolean inGame;
    public boolean defeatNotified;
    public ProductionQueue productionQueue;
    public Building.BuildingType attackBuildType;
    public Unit.UnitType flankUnitType;
    public Unit.UnitType pendingUnitType;
    public int unitCursor;
    public int buildingCursor;
    public boolean randomSetup;
    /**
     * Neither setFunds nor adjustFunds applies bounds, so funds can go negative.
     */
    public int funds = 0;
    public boolean autoReinforce;
    public int reinforceCap;
    public boolean autoRepair;
    public boolean active;
    public boolean visible;
    public boolean locked;
    public int unitQuota;
    public boolean autoBuild;

    /**
     * Appends without checking for an existing army of the same faction. getFaction and the local
     * lookups return the first match.
     */
    public static void add(Faction faction, boolean isLocal, boolean isHuman) {
        FrontArmiesGame.world.armies.add(new Army(faction, isLocal, isHuman));
    }

    public Army(Faction faction, boolean isLocal, boolean isHuman) {
        this.faction = faction;
        this.state = null;
        this.isLocal = isLocal;
        // Every caller passes true for a human player's army (BattleScene.assignFactions).
        this.isAi = !isHuman;
        // Counters are zeroed here; initialize then rolls the spawn delay and random flags from
        // the current map.
        this.inGame = false;
        this.defeatNotified = false;
        this.factoryCount = 0;
        this.shipyardCount = 0;
        this.helipadCount = 0;
        this.airfieldCount = 0;
        this.serviceDepotCount = 0;
        this.kills = 0;
        this.refineryCount = 0;
        this.guardTowerCount = 0;
        this.missileSiloCount = 0;
        initialize();
        // These three switches are turned on after initialize, which does not touch them.
        this.autoBuild = this.autoRepair = this.autoReinforce = true;
        this.productionQueue = new ProductionQueue(faction);
    }

    public final void setFunds(int funds) {
        this.funds = funds;
    }

    public final void adjustFunds(int amount) {
        // Negative amounts spend. Nothing keeps the result at or above zero, and int addition
        // wraps past Integer.MAX_VALUE.
        this.funds += amount;
    }

    public final void setState(StateHolder.State state) {
        this.state = state;
    }

    /**
     * Every Faction value needs an army in the world, because getFaction returns null for a faction
     * without one.
     */
    public static final void setFundsForAll(int amount) {
        // Walks the factions in declaration order. The first faction without an army throws
        // NullPointerException, which leaves every later faction's funds unchanged.
        for (Faction faction : Faction.values()) {
            getFaction(faction).funds = amount;
        }
    }

    public void tick() {
        // Production advances only through this call; the queue was built for this army's faction
        // in the constructor.
        productionQueue.tick();
    }

    public static String nameOf(Faction faction) {
        if (faction == Faction.RED) {
            return Localization.translate("red");
        }
        if (faction == Faction.BLUE) {
            return Localization.translate("blue");
        }
        if (faction == Faction.GREEN) {
            return Localization.translate("green");
        }
        if (faction == Faction.YELLOW) {
            return Localization.translate("yellow");
        }
        if (faction == Faction.ORANGE) {
            return Localization.translate("orange");
        }
        if (faction == Faction.PINK) {
            return Localization.translate("pink");
        }
        if (faction == Faction.WHITE) {
            return Localization.translate("white");
        }
        // Any faction not matched above yields the black name, and so does a null argument.
        return Localization.translate("black");
    }

    public static Color getFactionColor(Faction faction) {
        if (faction == Faction.RED) {
            return RED_COLOR;
        }
        if (faction == Faction.BLUE) {
            return BLUE_COLOR;
        }
        if (faction == Faction.GREEN) {
            return GREEN_COLOR;
        }
        if (faction == Faction.YELLOW) {
            return YELLOW_COLOR;
        }
        if (faction == Faction.ORANGE) {
            return ORANGE_COLOR;
        }
        if (faction == Faction.PINK) {
            return PINK_COLOR;
        }
        if (faction == Faction.WHITE) {
            return WHITE_COLOR;
        }
        // Any faction not matched above gets BLACK_COLOR, and so does a null argument.
        return BLACK_COLOR;
    }

    /**
     * A wall needs only a standing HEADQUARTERS. Every other listed type also needs its static
     * unlock flag, and most need a power plant of either kind. For example, FACTORY needs
     * unlockFactory, a HEADQUARTERS and a POWER_PLANT or ADVANCED_POWER_PLANT. Types not listed,
     * such as HEADQUARTERS, return false. Each hasBuilding call rescans world.buildings, so one
     * check can scan the list several times.
     */
    public boolean canBuild(Building.BuildingType buildingType) {
        if (buildingType == Building.BuildingType.CONCRETE_WALL && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS)) {
            return true;
        }
        if (buildingType == Building.BuildingType.POWER_PLANT && unlockPowerPlant && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS)) {
            return true;
        }
        if (buildingType == Building.BuildingType.REFINERY && unlockRefinery && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT))) {
            return true;
        }
        if (buildingType == Building.BuildingType.GUARD_TOWER && unlockGuardTower && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT))) {
            return true;
        }
        if (buildingType == Building.BuildingType.ADVANCED_TOWER && unlockAdvancedTower && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT))) {
            return true;
        }
        if (buildingType == Building.BuildingType.FACTORY && unlockFactory && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT))) {
            return true;
        }
        if (buildingType == Building.BuildingType.ADVANCED_POWER_PLANT && unlockAdvancedPowerPlant && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        // TECH_CENTER has the longest chain: HEADQUARTERS, FACTORY, a power plant and a REFINERY.
        // Several later types (ADVANCED_TOWER, ADVANCED_POWER_PLANT, HELIPAD, AIRFIELD,
        // MISSILE_SILO) then depend on it.
        if (buildingType == Building.BuildingType.TECH_CENTER && unlockTechCenter && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && hasBuilding(this.faction, Building.BuildingType.FACTORY) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT)) && hasBuilding(this.faction, Building.BuildingType.REFINERY)) {
            return true;
        }
        if (buildingType == Building.BuildingType.SHIPYARD && unlockShipyard && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT))) {
            return true;
        }
        if (buildingType == Building.BuildingType.HELIPAD && unlockHelipad && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT)) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (buildingType == Building.BuildingType.AIRFIELD && unlockAirfield && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT)) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (buildingType == Building.BuildingType.MISSILE_SILO && unlockMissileSilo && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT)) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (buildingType == Building.BuildingType.SERVICE_DEPOT && unlockServiceDepot && hasBuilding(this.faction, Building.BuildingType.HEADQUARTERS) && (hasBuilding(this.faction, Building.BuildingType.POWER_PLANT) || hasBuilding(this.faction, Building.BuildingType.ADVANCED_POWER_PLANT)) && hasBuilding(this.faction, Building.BuildingType.FACTORY)) {
            return true;
        }
        return false;
    }

    /**
     * Each unit type needs one static unlock flag and one or two owned buildings. The land types
     * all need a FACTORY, NAVAL, FRIGATE and CRUISER need a SHIPYARD, FIGHTER needs a HELIPAD and
     * JET an AIRFIELD. Unlisted types return false.
     */
    public boolean canBuild(Unit.UnitType unitType) {
        if (unitType == Unit.UnitType.ARTILLERY && unlockLightTank && hasBuilding(this.faction, Building.BuildingType.FACTORY)) {
            return true;
        }
        if (unitType == Unit.UnitType.ROCKET_LAUNCHER && unlockHeavyTank && hasBuilding(this.faction, Building.BuildingType.FACTORY) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (unitType == Unit.UnitType.INFANTRY && unlockScout && hasBuilding(this.faction, Building.BuildingType.FACTORY)) {
            return true;
        }
        if (unitType == Unit.UnitType.TANK && unlockArtillery && hasBuilding(this.faction, Building.BuildingType.FACTORY)) {
            return true;
        }
        if (unitType == Unit.UnitType.APC && unlockEngineer && hasBuilding(this.faction, Building.BuildingType.FACTORY) && hasBuilding(this.faction, Building.BuildingType.SERVICE_DEPOT)) {
            return true;
        }
        if (unitType == Unit.UnitType.ENGINEER && unlockDestroyer && hasBuilding(this.faction, Building.BuildingType.FACTORY) && hasBuilding(this.faction, Building.BuildingType.REFINERY)) {
            return true;
        }
        if (unitType == Unit.UnitType.DEMOLITION_TRUCK && unlockMissileLauncher && hasBuilding(this.faction, Building.BuildingType.MISSILE_SILO) && hasBuilding(this.faction, Building.BuildingType.FACTORY)) {
            return true;
        }
        if (unitType == Unit.UnitType.MOBILE_HEADQUARTERS && unlockCruiser && hasBuilding(this.faction, Building.BuildingType.FACTORY) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (unitType == Unit.UnitType.NAVAL && unlockGunboat && hasBuilding(this.faction, Building.BuildingType.SHIPYARD)) {
            return true;
        }
        if (unitType == Unit.UnitType.FRIGATE && unlockSubmarine && hasBuilding(this.faction, Building.BuildingType.SHIPYARD)) {
            return true;
        }
        if (unitType == Unit.UnitType.CRUISER && unlockAircraftCarrier && hasBuilding(this.faction, Building.BuildingType.SHIPYARD) && hasBuilding(this.faction, Building.BuildingType.TECH_CENTER)) {
            return true;
        }
        if (unitType == Unit.UnitType.FIGHTER && unlockFighter && hasBuilding(this.faction, Building.BuildingType.HELIPAD)) {
            return true;
        }
        if (unitType == Unit.UnitType.JET && unlockBomber && hasBuilding(this.faction, Building.BuildingType.AIRFIELD)) {
            return true;
        }
        return false;
    }

    /**
     * Only BOMB can be built, and only while a missile silo stands; no unlock flag applies.
     * recalculate removes BOMB when the last silo goes.
     */
    public boolean canBuild(Bomb.BombType bombType) {
        if (bombType == Bomb.BombType.BOMB && hasBuilding(this.faction, Building.BuildingType.MISSILE_SILO)) {
            return true;
        }
        return false;
    }

    /**
     * Parameter order differs from field order: the service depot flag comes before the refinery
     * flag here, so callers must follow this signature position by position.
     */
    public static void setUnlocks(boolean unlockPowerPlant2, boolean unlockGuardTower2, boolean unlockAdvancedPowerPlant2, boolean unlockAdvancedTower2, boolean unlockShipyard2, boolean unlockServiceDepot2, boolean unlockRefinery2, boolean unlockFactory2, boolean unlockTechCenter2, boolean unlockHelipad2, boolean unlockAirfield2, boolean unlockMissileSilo2, boolean unlockScout2, boolean unlockLightTank2, boolean unlockHeavyTank2, boolean unlockArtillery2, boolean unlockEngineer2, boolean unlockDestroyer2, boolean unlockMissileLauncher2, boolean unlockCruiser2, boolean unlockGunboat2, boolean unlockSubmarine2, boolean unlockAircraftCarrier2, boolean unlockFighter2, boolean unlockBomber2) {
        unlockPowerPlant = unlockPowerPlant2;
        unlockGuardTower = unlockGuardTower2;
        unlockAdvancedPowerPlant = unlockAdvancedPowerPlant2;
        unlockAdvancedTower = unlockAdvancedTower2;
        unlockShipyard = unlockShipyard2;
        unlockServiceDepot = unlockServiceDepot2;
        unlockRefinery = unlockRefinery2;
        unlockFactory = unlockFactory2;
        unlockTechCenter = unlockTechCenter2;
        unlockHelipad = unlockHelipad2;
        unlockAirfield = unlockAirfield2;
        unlockMissileSilo = unlockMissileSilo2;
        unlockScout = unlockScout2;
        unlockLightTank = unlockLightTank2;
        unlockHeavyTank = unlockHeavyTank2;
        unlockArtillery = unlockArtillery2;
        unlockEngineer = unlockEngineer2;
        unlockDestroyer = unlockDestroyer2;
        unlockMissileLauncher = unlockMissileLauncher2;
        unlockCruiser = unlockCruiser2;
        unlockGunboat = unlockGunboat2;
        unlockSubmarine = unlockSubmarine2;
        unlockAircraftCarrier = unlockAircraftCarrier2;
        unlockFighter = unlockFighter2;
        unlockBomber = unlockBomber2;
    }

    /**
     * Linear scan of world.units; dead units do not count.
     */
    public static boolean hasUnit(Faction faction, Unit.UnitType unitType) {
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == faction && !unit.dead && unit.type == unitType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of world.buildings; removed buildings do not count, but walls do.
     */
    public static boolean hasBuilding(Faction faction, Building.BuildingType buildingType) {
        for (Building building : FrontArmiesGame.world.buildings) {
            if (building.owner == faction && !building.removed && building.type == buildingType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first army whose faction matches, or null if none does; cost grows with the
     * number of armies.
     */
    public static Army getFaction(Faction faction) {
        int i = 0;
        while (i < FrontArmiesGame.world.armies.size()) {
            if (FrontArmiesGame.world.armies.get(i).faction != faction) {
                i++;
            } else {
                return FrontArmiesGame.world.armies.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null when the army list is null or no army is local. If several are local, the first
     * wins; currentSide follows the same rule.
     */
    public static Faction localPlayer() {
        if (FrontArmiesGame.world.armies == null) {
            return null;
        }
        for (int i = 0; i < FrontArmiesGame.world.armies.size(); i++) {
            if (FrontArmiesGame.world.armies.get(i).isLocal) {
                return FrontArmiesGame.world.armies.get(i).faction;
            }
        }
        return null;
    }

    public static StateHolder.State currentSide() {
        if (FrontArmiesGame.world.armies == null) {
            return null;
        }
        for (int i = 0; i < FrontArmiesGame.world.armies.size(); i++) {
            if (FrontArmiesGame.world.armies.get(i).isLocal) {
                return FrontArmiesGame.world.armies.get(i).state;
            }
        }
        return null;
    }

    /**
     * Returns early while any non-wall building or living unit remains, the same test
     * refreshInGame uses. inGame is cleared before the announcement, so later calls skip the body
     * and the message and hint fire at most once per elimination.
     */
    public void checkDefeat() {
        if (inGame) {
            Iterator<Building> it2 = FrontArmiesGame.world.buildings.iterator();
            while (it2.hasNext()) {
                Building next = it2.next();
                if (!next.removed && next.type != Building.BuildingType.CONCRETE_WALL && next.owner == this.faction) {
                    return;
                }
            }
            Iterator<Unit> it3 = FrontArmiesGame.world.units.iterator();
            while (it3.hasNext()) {
                Unit next2 = it3.next();
                if (!next2.dead && next2.owner == this.faction) {
                    return;
                }
            }
            this.inGame = false;
            // Announcements appear only on non-mission maps, in survival mode or in LAN matches;
            // elsewhere the army is marked out silently.
            if (FrontArmiesGame.world.map.nonMissionMap || FrontArmiesGame.currentScreen.survivalMode || FrontArmiesGame.currentScreen.lanMatch) {
                FrontArmiesGame.world.hud.showMessage(Localization.translate("has_been_defeated").replace("[NAME]", nameOf(this.faction)), getFactionColor(this.faction));
                // Each faction has its own assistant hint, passed as the ordinal of the matching
                // sound effect.
                if (this.faction == Faction.RED) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_RED_DEFEATED.ordinal());
                } else if (this.faction == Faction.BLUE) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BLUE_DEFEATED.ordinal());
                } else if (this.faction == Faction.GREEN) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_GREEN_DEFEATED.ordinal());
                } else if (this.faction == Faction.YELLOW) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_YELLOW_DEFEATED.ordinal());
                } else if (this.faction == Faction.ORANGE) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_ORANGE_DEFEATED.ordinal());
                } else if (this.faction == Faction.PINK) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_PINK_DEFEATED.ordinal());
                } else if (this.faction == Faction.WHITE) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WHITE_DEFEATED.ordinal());
                } else if (this.faction == Faction.BLACK) {
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BLACK_DEFEATED.ordinal());
                }
            }
        }
    }

    public void recalculate() {
        // Read before the fields are cleared, so the end of the method can tell a change in power
        // state from a steady one.
        boolean wasLowPower = isLowPower();
        // Kept to detect the drop from one or more silos to none.
        int oldSiloCount = this.missileSiloCount;
        this.consumingPower = false;
        this.powerBalance = 0;
        this.reserveCount = 0;
        this.factoryCount = 0;
        this.shipyardCount = 0;
        this.helipadCount = 0;
        this.airfieldCount = 0;
        this.serviceDepotCount = 0;
        this.refineryCount = 0;
        this.guardTowerCount = 0;
        this.missileSiloCount = 0;
        Iterator<Building> it = FrontArmiesGame.world.buildings.iterator();
        while (it.hasNext()) {
            Building next = it.next();
            // Walls are skipped entirely: they neither affect power nor count toward any total.
            if (next.owner == this.faction && !next.removed && next.type != Building.BuildingType.CONCRETE_WALL) {
                if (next.type == Building.BuildingType.POWER_PLANT || next.type == Building.BuildingType.ADVANCED_POWER_PLANT) {
                    // A plant's effect is scaled by health, and the int cast truncates the running
                    // sum toward zero. For example, a balance of 0 with sightRange 150 at 33%
                    // health gives (int)(0 - 49.5) = -49.
                    this.powerBalance = (int) (this.powerBalance - next.sightRange * next.healthPercent / 100.0f);
                    // A balance that lands exactly on 0 right after a plant becomes 1. Buildings
                    // processed later can still subtract from it.
                    if (this.powerBalance == 0) {
                        this.powerBalance = 1;
                    }
                } else if (next.sightRange != 0) {
                    this.powerBalance -= next.sightRange;
                    this.consumingPower = true;
                }
                if (next.type == Building.BuildingType.HEADQUARTERS) {
                    this.reserveCount++;
                }
                if (next.type == Building.BuildingType.FACTORY) {
                    this.factoryCount++;
                }
                if (next.type == Building.BuildingType.SHIPYARD) {
                    this.shipyardCount++;
                }
                if (next.type == Building.BuildingType.HELIPAD) {
                    this.helipadCount++;
                }
                if (next.type == Building.BuildingType.AIRFIELD) {
                    this.airfieldCount++;
                }
                if (next.type == Building.BuildingType.SERVICE_DEPOT) {
                    this.serviceDepotCount++;
                }
                if (next.type == Building.BuildingType.REFINERY) {
                    this.refineryCount++;
                }
                if (next.type == Building.BuildingType.GUARD_TOWER) {
                    this.guardTowerCount++;
                }
                if (next.type == Building.BuildingType.MISSILE_SILO) {
                    this.missileSiloCount++;
                }
            }
        }
        // Power alerts apply only to the local army and are suppressed while hud.active is set.
        if (this.isLocal && !FrontArmiesGame.world.hud.active) {
            if (isLowPower() && !wasLowPower) {
                // In a LAN match the sound and hint are skipped while
                // MultiplayerLobby.receivingState is set.
                if (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.receivingState) {
                    AudioManager.playSound(AudioManager.SoundEffect.LOW_POWER.ordinal());
                    AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_LOW_POWER.ordinal());
                }
                // The tutorial text appears only on mission maps outside LAN play, and GamePrefs
                // records it so it shows once.
                if (!FrontArmiesGame.world.map.nonMissionMap && !FrontArmiesGame.currentScreen.lanMatch && !GamePrefs.hasSeenAssistantGirlLowPower()) {
                    FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_low_power"));
                    GamePrefs.markAssistantGirlLowPowerSeen();
                }
            } else if (!isLowPower() && wasLowPower && this.consumingPower && (!FrontArmiesGame.currentScreen.lanMatch || !MultiplayerLobby.receivingState)) {
                AudioManager.playSound(AudioManager.SoundEffect.NORMAL_ENERGY.ordinal());
            }
        }
        // Losing the last silo removes this faction's BOMB and, for the local player, turns off
        // the HUD glow.
        if (this.missileSiloCount == 0 && oldSiloCount > 0) {
            Bomb.remove(Bomb.BombType.BOMB, this.faction);
            if (this.faction == localPlayer()) {
                FrontArmiesGame.world.hud.glowing = false;
            }
        }
    }

    public boolean isLowPower() {
        return this.powerBalance < 0;
    }

    /**
     * -500 and below counts as critical; every critical balance is also low. Both checks read the
     * value cached by the last recalculate.
     */
    public boolean isCriticalPower() {
        return this.powerBalance <= -500;
    }

    /**
     * Covers walls too and checks neither removed nor dead flags, so every building and unit owned
     * by this faction gets the call.
     */
    public void destroyAll() {
        for (Building building : FrontArmiesGame.world.buildings) {
            if (building.owner == this.faction) {
                building.destroy();
            }
        }
        for (Unit unit : FrontArmiesGame.world.units) {
            if (unit.owner == this.faction) {
                unit.explode();
            }
        }
    }

    public void refreshInGame() {
        // Starts from false so the result reflects only the current world. Buildings are checked
        // first, and the first match ends the scan.
        this.inGame = false;
        Iterator<Building> it = FrontArmiesGame.world.buildings.iterator();
        while (it.hasNext()) {
            Building next = it.next();
            if (!next.removed && next.type != Building.BuildingType.CONCRETE_WALL && next.owner == this.faction) {
                this.inGame = true;
                return;
            }
        }
        Iterator<Unit> it2 = FrontArmiesGame.world.units.iterator();
        while (true) {
            if (it2.hasNext()) {
                Unit next2 = it2.next();
                if (!next2.dead && next2.owner == this.faction) {
                    this.inGame = true;
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Clears the same production and spawn state as initialize and rerolls the spawn delay, but
     * keeps allowTanks, allowArtillery, allowCruisers and randomOffset.
     */
    public void reset() {
        this.reserveCooldown = 0;
        this.flankCooldown = 0;
        this.navalCooldown = 0;
        this.airCooldown = 0;
        this.attackBuildType = null;
        this.flankUnitType = null;
        this.pendingUnitType = null;
        this.spawnUnitType = null;
        this.spawnCounter = 0;
        this.spawnDelay = GameUtils.randomInRange(BattleController.minSpawnDelay, BattleController.maxSpawnDelay);
        this.shipyardBuilt = false;
        this.randomSetup = FrontArmiesGame.world.map.nonMissionMap;
        this.unitCursor = 0;
        this.buildingCursor = 0;
        this.planStep = ArmyPanel.BadgeSlot.ALL;
        this.uiDirty = true;
        this.needsRefresh = true;
    }

    /**
     * Unlike reset, this rerolls the random flags and offset. It needs FrontArmiesGame.world and
     * its map to exist. It runs from the constructor before productionQueue is assigned, so
     * it must not use the queue.
     */
    public void initialize() {
        this.reserveCooldown = 0;
        this.flankCooldown = 0;
        this.navalCooldown = 0;
        this.airCooldown = 0;
        this.attackBuildType = null;
        this.flankUnitType = null;
        this.pendingUnitType = null;
        this.spawnUnitType = null;
        this.spawnCounter = 0;
        this.spawnDelay = GameUtils.randomInRange(BattleController.minSpawnDelay, BattleController.maxSpawnDelay);
        this.shipyardBuilt = false;
        this.randomSetup = FrontArmiesGame.world.map.nonMissionMap;
        if (FrontArmiesGame.world.map.nonMissionMap) {
            // One roll drives all three allow flags, so they come out either all true or all
            // false.
            int randomInRange = GameUtils.randomInRange(0, 1);
            this.allowTanks = randomInRange == 0;
            this.allowArtillery = randomInRange == 0;
            this.allowCruisers = randomInRange == 0;
            // For levelId 10013 randomOffset is fixed at 0; other non-mission maps roll it.
            if (FrontArmiesGame.world.map.levelId == 10013) {
                this.randomOffset = 0;
            } else {
                this.randomOffset = GameUtils.randomInRange(0, 1);
            }
        } else {
            // Mission maps always allow every category and use no offset.
            this.allowTanks = true;
            this.allowArtillery = true;
            this.allowCruisers = true;
            this.randomOffset = 0;
        }
        this.unitCursor = 0;
        this.buildingCursor = 0;
        this.planStep = ArmyPanel.BadgeSlot.ALL;
        this.uiDirty = true;
        this.needsRefresh = true;
    }

    /**
     * Declaration order sets the order of values(), which setFundsForAll walks. The enum is
     * package-private, so only code in this package can name it.
     */
    enum Faction {
        RED,
        BLUE,
        GREEN,
        YELLOW,
        ORANGE,
        PINK,
        WHITE,
        BLACK
    }
}
