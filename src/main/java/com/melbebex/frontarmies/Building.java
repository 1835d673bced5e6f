/*
 * Models a placed structure on the tile map: where it may be built, which tiles it covers, its
 * health and repair, its defensive fire and how it is drawn. The static grids occupied and grid
 * map every footprint tile to its building, and placement checks, targeting, wall joins and
 * spawn-site searches all read them, so initGrids must run for a map before any real Building is
 * made. spawn constructs a building (the constructor claims its tiles), adds it to
 * world.buildings, clears fog, recalculates the faction and rebuilds the pathfinders. Each tick
 * update runs repair, health state, flicker, grow-in animation, firing, smoke and fire in a fixed
 * order, and the draw methods render the result. Ghost instances only preview a placement and
 * never touch the grids.
 */
package com.melbebex.frontarmies;

import static com.melbebex.frontarmies.Army.currentSide;
import static com.melbebex.frontarmies.Army.getFaction;
import static com.melbebex.frontarmies.Army.getFactionColor;
import static com.melbebex.frontarmies.Army.localPlayer;
import static com.melbebex.frontarmies.FrontArmiesGame.batch;
import static com.melbebex.frontarmies.FrontArmiesGame.world;
import static com.melbebex.frontarmies.GameUtils.normalizeAngle;
import static com.melbebex.frontarmies.GameUtils.randomInRange;
import static com.melbebex.frontarmies.GameUtils.roundTo5Decimals;
import static com.melbebex.frontarmies.SpriteRenderUtil.drawTile;

import com.melbebex.frontarmies.Army.Faction;
import com.melbebex.frontarmies.Assets.Sprite;
import com.melbebex.frontarmies.AudioManager.SoundEffect;
import com.melbebex.frontarmies.MarchingUnit.Mode;
import com.melbebex.frontarmies.Particle2.ParticleType;
import com.melbebex.frontarmies.StateHolder.State;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Building {
   /**
    * Source of ids for real buildings; it is pre-incremented, so the first building made after
    * initGrids gets id 1, while ghosts take -1 and leave the counter alone.
    */
   public static int idCounter;
   /**
    * Unique for each real building and -1 for every ghost; findById matches on it with a linear
    * search.
    */
   int id;
   /**
    * x and y are the anchor tile: footprint offsets, sprite placement, targeting distances, fog
    * reveal and spawn probes are all measured from it.
    */
   int x;
   int y;
   Faction owner;
   /**
    * Side state of the owner's faction, looked up once at construction; targeting and fog reveal
    * compare sides through this value, not through owner.
    */
   State ownerPlayer;
   BuildingType type;
   /**
    * Drawn size in tiles, copied from the type; it scales the sprite, selection ring and health
    * bar but not the footprint.
    */
   float size;
   int health;
   int maxHealth;
   /**
    * Set by destroy and finishConstruction while the object stays in world.buildings, so list
    * scans such as clearPrimary and findTargetBuilding skip removed entries themselves.
    */
   boolean removed;
   /**
    * A placement preview with no id, no footprint and no grid tiles; draw tests this flag before
    * calling isEdge, which would otherwise iterate a null footprint.
    */
   public boolean isGhost;
   public boolean groupable;
   /**
    * Normally one building per owner and groupable type holds this: updateGroup gives it to the
    * newest one, and clearPrimary passes it on when the holder is sold or destroyed.
    */
   public boolean isPrimary;
   boolean selected;
   /**
    * Shared by all buildings: advancePulse moves the angle and derives pulseScale, which
    * drawSelection applies to every selected building's ring.
    */
   public static float pulseAngle;
   public static float pulseScale = 1.0F;
   /**
    * 0, 1 or 2 derived from healthPercent with cut-offs at 55 and 30; it picks the health bar
    * colour in drawStatus.
    */
   int healthTier = 0;
   boolean isBurning;
   /**
    * Whole percent of maxHealth, truncated rather than rounded: 1399 of 1400 gives 99.
    */
   int healthPercent;
   public Sprite sprite;
   public Sprite iconSprite;
   public boolean visible;
   /**
    * validTiles and blockedTiles hold footprint offsets relative to the anchor, filled only by
    * canPlace for a ghost and tinted by draw.
    */
   public List<Point> validTiles;
   public List<Point> blockedTiles;
   /**
    * Ghost only: canPlace stores whether an own building is within reach, which turns the
    * valid-tile overlay white instead of red.
    */
   public boolean hasTarget;
   /**
    * scale, squashX and squashY shape the grow-in effect; tickAnimation changes them and resets
    * all three to 1 when it ends.
    */
   public float scale;
   public float squashX;
   public float squashY;
   /**
    * Grow-in countdown: 30 for a new real building, 0 for a ghost.
    */
   public int animTicks;
   /**
    * Tile offsets from footprintOf, set only for real buildings; a ghost keeps it null.
    */
   public List<Point> footprint;
   /**
    * Set to 240 by takeDamage and counted down by updateDamageState; while it is positive the
    * health bar stays visible.
    */
   int damageFlashTicks;
   /**
    * Both arrays are indexed [x][y] over the whole map; grid records the building owning each tile
    * and occupied the same fact as a flag, and only occupyTiles and clearTiles write them.
    */
   public static boolean[][] occupied;
   public static Building[][] grid;
   /**
    * flickerTicks counts down from 42 after startFlashing, and updateFlicker turns it into the
    * on/off pattern held in flickerOn.
    */
   public int flickerTicks;
   public boolean flickerOn;
   /**
    * Radius of the square of fog that revealArea clears around the anchor.
    */
   public int range;
   public boolean canFire;
   /**
    * Ticks left before the next shot; updateFire only searches for targets once it is 0.
    */
   public int cooldown;
   public int sightRange;
   public int fireDelay;
   /**
    * Targeting radius in tiles from the anchor, also the half-width of the square searched by
    * findTargetUnit and findTargetBuilding.
    */
   private int attackRange;
   public float damage;
   public int projectileTtl;
   public MarchingUnit.Mode projectileModel;
   public float projectileSize;
   public int projectileKind;
   public boolean flies;
   public boolean canTargetAir;
   public boolean isSmoking;
   public int smokeTimer;
   public int sparkTimer;
   public boolean isExploding;
   public int explosionTicks;
   public int frameCounter;
   public int frameIndex;
   public Sprite currentFrame;
   /**
    * isActive means repair is running: updateBob heals and charges funds while it is set, and
    * drawStatus shows the repair icon.
    */
   public boolean isActive;
   /**
    * Counts repair ticks so that funds are charged once every 5 ticks.
    */
   public int frameDivider;
   /**
    * bobDown and bobOffset drive the repair icon, which updateBob swings between -32 and 2.
    */
   public boolean bobDown;
   public float bobOffset;
   /**
    * The last target chosen by updateFire; fireAt aims at targetUnit when it is set and only
    * otherwise at targetBuilding.
    */
   public Unit targetUnit;
   public Building targetBuilding;

   Building(int x, int y, Building.BuildingType type, Faction owner) {
      this(x, y, type, owner, false);
   }

   Building(int x, int y, Building.BuildingType type, Faction owner, boolean ghost) {
      // Ghosts take no id so previews do not use up the numbering of real buildings.
      if (!ghost) {
         this.id = ++idCounter;
      } else {
         this.id = -1;
      }

      this.x = x;
      this.y = y;
      this.owner = owner;
      // Side state is read once here; getFaction must already know this owner.
      this.ownerPlayer = getFaction(owner).state;
      // Health and combat values are copied once here, so later changes to the shared BuildingType
      // fields reach only buildings created afterwards.
      this.size = type.size;
      this.maxHealth = type.maxHealth;
      this.health = this.maxHealth;
      this.removed = false;
      this.isBurning = false;
      this.healthPercent = 100;
      this.sprite = type.sprite;
      this.iconSprite = type.iconSprite;
      this.type = type;
      this.isGhost = ghost;
      this.groupable = type.groupable;
      this.range = type.range;
      this.sightRange = type.sightRange;
      this.canFire = type.canFire;
      this.fireDelay = type.fireDelay;
      this.attackRange = type.attackRange;
      this.damage = type.damage;
      this.projectileTtl = type.projectileTtl;
      this.projectileSize = type.projectileSize;
      this.projectileKind = type.projectileKind;
      this.projectileModel = type.projectileModel;
      this.flies = type.flies;
      this.canTargetAir = type.canTargetAir;
      this.isSmoking = false;
      this.smokeTimer = 0;
      this.sparkTimer = 0;
      this.isExploding = false;
      this.explosionTicks = 0;
      this.frameIndex = 0;
      this.frameCounter = 0;
      // Starts on the first fire frame so drawFire has a sprite before updateExplosion advances
      // it.
      this.currentFrame = Sprite.FIRE_FRAME_0;
      // Only real buildings claim tiles; a ghost starts at full size with no grow-in and keeps a
      // null footprint.
      if (!ghost) {
         this.footprint = footprintOf(type);
         this.occupyTiles();
         this.animTicks = 30;
         // Grow-in starts at a tenth of full size; tickAnimation adds 0.03 per tick over the 30
         // ticks.
         this.scale = 0.1F;
         this.squashX = 1.0F;
         this.squashY = 1.0F;
      } else {
         this.animTicks = 0;
         this.scale = 1.0F;
         this.squashX = 1.0F;
         this.squashY = 1.0F;
      }

      // Ghost tile lists are created for every building but filled only when this object is passed
      // to canPlace as a ghost.
      this.blockedTiles = new ArrayList<>();
      this.validTiles = new ArrayList<>();
   }

   /**
    * Hands primary status to another live building of the same owner and type, scanning from the
    * end of world.buildings so the most recently added one wins; it stops at the first match and
    * leaves this building's own flag as it is.
    */
   private void clearPrimary() {
      for (int i = world.buildings.size() - 1; i >= 0; --i) {
         Building other = world.buildings.get(i);
         if (other.owner == this.owner && other != this && !other.removed && other.type == this.type) {
            other.isPrimary = true;
            break;
         }
      }

   }

   /**
    * Returns the building covering a map position, truncating fractional coordinates to the tile,
    * so (4.7, 2.2) reads grid[4][2]; it is null off the map or on an empty tile.
    */
   public static Building at(float x, float y) {
      return !world.map.inBounds(x, y) ? null : grid[(int) x][(int) y];
   }

   // Checks every footprint tile; with a ghost given, fills its valid/blocked tile lists for drawing.
   public static boolean canPlace(int x, int y, Building.BuildingType type, Faction faction, Unit builder, Building ghost, boolean checkSpacing) {
      // Offsets are relative to the candidate anchor (x, y), the same way the building will later
      // occupy them.
      List<Point> tiles = footprintOf(type);
      // A ghost's lists are cleared first so results from the previous cursor position do not
      // linger.
      if (ghost != null) {
         ghost.blockedTiles.clear();
         ghost.validTiles.clear();
      }

      // nearOwnBuilding needs one footprint tile to find an own building within reach, while
      // allFree must stay true for every tile.
      boolean nearOwnBuilding = false;
      boolean allFree = true;

      for (Point tile : tiles) {
         int tileX = x + tile.x;
         int tileY = tile.y + y;
         // A tile passes when it is on the map; is passable land, or water for types with flies
         // set (only the shipyard); has costGrid at or below 0; holds no crate and no building;
         // has no ground unit, except that with a builder given, the builder's own tile may hold
         // it; and, when the current screen restricts build range, the anchor row y is below 30.
         if (world.map.inBounds(tileX, tileY) && (type.flies || world.map.passable[tileX][tileY]) && (!type.flies || world.map.water[tileX][tileY]) && world.map.costGrid[tileX][tileY] <= 0 && Particle3.crateGrid[tileX][tileY] == null && !occupied[tileX][tileY] && (builder != null || !Unit.groundOccupancy[tileX][tileY]) && (builder == null || !Unit.groundOccupancy[tileX][tileY] || builder.tileX == tileX && builder.tileY == tileY) && (!FrontArmiesGame.currentScreen.restrictBuildRange || y < 30)) {
            if (ghost != null) {
               ghost.validTiles.add(new Point(tile.x, tile.y));
            }
         } else {
            // Without a ghost there is nothing to report, so the first blocked tile ends the check
            // with false.
            if (ghost == null) {
               return false;
            }

            ghost.blockedTiles.add(new Point(tile.x, tile.y));
            allFree = false;
         }

         // Spacing rule: an own building on or next to any footprint tile, in any of the eight
         // directions, fails placement; shipyards never count, and walls count only when a wall is
         // being placed.
         if (checkSpacing) {
            for (int dx = -1; dx <= 1; ++dx) {
               for (int dy = -1; dy <= 1; ++dy) {
                  if (isOccupied(tileX + dx, tileY + dy, faction, type == BuildingType.CONCRETE_WALL)) {
                     allFree = false;
                  }
               }
            }
         }

         // Adjacency needs only one hit, so the search stops once found; a null faction needs no
         // nearby building at all.
         if (!nearOwnBuilding) {
            if (faction == null) {
               nearOwnBuilding = true;
            } else {
               int reach;
               // Reach is counted from each footprint tile: a shipyard may sit up to 6 tiles from
               // an own building, other types 2. A factory tile at (20,20) is near enough to an
               // own power plant tile at (22,18).
               if (type == BuildingType.SHIPYARD) {
                  reach = 6;
               } else {
                  reach = 2;
               }

               search:
               for (int dx = -reach; dx <= reach; ++dx) {
                  for (int dy = -reach; dy <= reach; ++dy) {
                     if (isOccupied(tileX + dx, tileY + dy, faction, type == BuildingType.CONCRETE_WALL)) {
                        nearOwnBuilding = true;
                        break search;
                     }
                  }
               }
            }
         }
      }

      // hasTarget reports only adjacency, so blocked tiles still show red even when it is true.
      if (ghost != null) {
         ghost.hasTarget = nearOwnBuilding;
      }

      // True only when every tile passed and an own building is within reach.
      return allFree && nearOwnBuilding;
   }

   /**
    * Clears selection on every building in the list, removed ones included.
    */
   public static void deselectAll() {
      Iterator<Building> iterator = world.buildings.iterator();

      while (iterator.hasNext()) {
         Building building = iterator.next();
         building.selected = false;
      }

   }

   /**
    * Euclidean distance from the unit's position to the building's anchor, with each difference,
    * square, sum and root rounded to 5 decimals through roundTo5Decimals; the footprint is
    * ignored, so a wide building is measured only from its anchor.
    */
   public static float distance(Unit unit, Building building) {
      return roundTo5Decimals((float) Math.sqrt(roundTo5Decimals(roundTo5Decimals(unit.posX - building.x) * roundTo5Decimals(unit.posX - building.x)) + roundTo5Decimals(roundTo5Decimals(unit.posY - building.y) * roundTo5Decimals(unit.posY - building.y))));
   }

   /**
    * Linear search over world.buildings that also returns removed buildings still in the list;
    * null when no id matches.
    */
   public static Building findById(int id) {
      for (Building building : world.buildings) {
         if (building.id == id) {
            return building;
         }
      }

      return null;
   }

   /**
    * Returns the first building in list order whose owner, type and isPrimary flag all match, or
    * null if none does.
    */
   public static Building findPrimary(Building.BuildingType type, Faction owner) {
      for (Building building : world.buildings) {
         if (building.owner != owner || building.type != type || !building.isPrimary) {
            continue;
         }

         return building;
      }

      return null;
   }

   /**
    * Matches the enum constant name exactly, such as "REFINERY", not the lowercase label; a name
    * that matches nothing, or null, gives null.
    */
   public static Building.BuildingType fromName(String name) {
      for (Building.BuildingType type : Building.BuildingType.values()) {
         if (type.name().equals(name)) {
            return type;
         }
      }

      return null;
   }

   /**
    * Returns a new list of tile offsets from the anchor for each type, so callers may change it
    * freely. Most shapes extend toward negative x: the headquarters covers x -2..1 and y -1..1 (12
    * tiles), the refinery and advanced power plant x -2..0 and y -1..1 (9 tiles), and the wall is
    * just the anchor tile.
    */
   public static List<Point> footprintOf(Building.BuildingType type) {
      List<Point> tiles = new ArrayList<>();
      if (type == BuildingType.HEADQUARTERS) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(0, -1));
         tiles.add(new Point(1, 0));
         tiles.add(new Point(1, 1));
         tiles.add(new Point(1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-1, -1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
         tiles.add(new Point(-2, -1));
      } else if (type == BuildingType.CONCRETE_WALL) {
         tiles.add(new Point(0, 0));
      } else if (type == BuildingType.POWER_PLANT) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-1, -1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
         tiles.add(new Point(-2, -1));
      } else if (type == BuildingType.ADVANCED_POWER_PLANT) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(0, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-1, -1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
         tiles.add(new Point(-2, -1));
      } else if (type == BuildingType.GUARD_TOWER) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
      } else if (type == BuildingType.ADVANCED_TOWER) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
      } else if (type == BuildingType.SERVICE_DEPOT) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-2, -1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
      } else if (type == BuildingType.REFINERY) {
         tiles.add(new Point(0, -1));
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-2, -1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
      } else if (type == BuildingType.SHIPYARD) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, -1));
         tiles.add(new Point(1, 0));
         tiles.add(new Point(1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, -1));
      } else if (type == BuildingType.FACTORY) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
         tiles.add(new Point(-2, 0));
         tiles.add(new Point(-2, 1));
      } else if (type == BuildingType.TECH_CENTER) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, -1));
         tiles.add(new Point(1, 0));
         tiles.add(new Point(1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, -1));
      } else if (type == BuildingType.HELIPAD) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
      } else if (type == BuildingType.AIRFIELD) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, -1));
         tiles.add(new Point(1, 0));
         tiles.add(new Point(1, -1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, -1));
      } else if (type == BuildingType.MISSILE_SILO) {
         tiles.add(new Point(0, 0));
         tiles.add(new Point(0, 1));
         tiles.add(new Point(-1, 0));
         tiles.add(new Point(-1, 1));
      }

      return tiles;
   }

   /**
    * Mirror of distance(Unit, Building) with the differences taken the other way; findTargetUnit
    * uses this form.
    */
   public static float distance(Building building, Unit unit) {
      return roundTo5Decimals((float) Math.sqrt(roundTo5Decimals(roundTo5Decimals(building.x - unit.posX) * roundTo5Decimals(building.x - unit.posX)) + roundTo5Decimals(roundTo5Decimals(building.y - unit.posY) * roundTo5Decimals(building.y - unit.posY))));
   }

   /**
    * Anchor-to-anchor distance with the same rounding steps; anchors (10,10) and (13,14) give 5.0.
    */
   public static float distance(Building first, Building second) {
      return roundTo5Decimals((float) Math.sqrt(roundTo5Decimals(roundTo5Decimals(first.x - second.x) * roundTo5Decimals(first.x - second.x)) + roundTo5Decimals(roundTo5Decimals(first.y - second.y) * roundTo5Decimals(first.y - second.y))));
   }

   /**
    * Sizes both grids from the map dimensions, truncated to int, and resets the id counter; it
    * must run for each new map before any real Building is constructed, because the constructor
    * writes into these arrays.
    */
   public static void initGrids() {
      idCounter = 0;
      occupied = new boolean[(int) world.map.mapWidth][(int) world.map.mapHeight];

      for (int i = 0; i < (int) world.map.mapWidth; ++i) {
         for (int j = 0; j < (int) world.map.mapHeight; ++j) {
            occupied[i][j] = false;
         }
      }

      grid = new Building[(int) world.map.mapWidth][(int) world.map.mapHeight];

      for (int i = 0; i < (int) world.map.mapWidth; ++i) {
         for (int j = 0; j < (int) world.map.mapHeight; ++j) {
            grid[i][j] = null;
         }
      }

   }

   /**
    * True only for an on-map tile holding a building of the given owner that is not a shipyard
    * and, unless includeWalls is set, not a concrete wall; canPlace uses it for both the spacing
    * and the adjacency test.
    */
   public static boolean isOccupied(int x, int y, Faction owner, boolean includeWalls) {
      return world.map.inBounds(x, y) && grid[x][y] != null && grid[x][y].type != BuildingType.SHIPYARD && (includeWalls || !includeWalls && grid[x][y].type != BuildingType.CONCRETE_WALL) && grid[x][y].owner == owner;
   }

   public static void advancePulse() {
      // Math.sin(pulseAngle) is scaled by 5 and by pi/180, so pulseScale swings about 0.087 around
      // 1.2, between roughly 1.113 and 1.287.
      pulseScale = 5.0F * (float) (Math.sin(pulseAngle) * 3.141592653589793D / 180.0D) + 1.2F;
      // The angle moves 0.07 per call and is then passed through normalizeAngle.
      pulseAngle = normalizeAngle(pulseAngle + 0.07F);
   }

   /**
    * The short form always asks for a refinery's free unit.
    */
   public static Building spawn(int x, int y, Building.BuildingType type, Faction owner) {
      return spawn(x, y, type, owner, true);
   }

   public static Building spawn(int x, int y, Building.BuildingType type, Faction owner, boolean spawnHarvester) {
      // The constructor already claims the footprint in the grids, so the caller must have checked
      // the site, for example with canPlace, before this call.
      Building building = new Building(x, y, type, owner);
      world.buildings.add(building);
      // Groupable types become primary here, taking the flag from older buildings of the same
      // owner and type.
      building.updateGroup();
      // Clears fog around the new building only when it belongs to the current side.
      building.revealArea();
      getFaction(building.owner).recalculate();
      if (type == BuildingType.REFINERY && spawnHarvester) {
         Point site = building.findSpawnSite();
         if (site != null) {
            // A new refinery gets an ENGINEER linked back through its refinery field; nothing
            // spawns when findSpawnSite finds no free land tile.
            Unit harvester = Unit.spawn(site.x, site.y, Unit.UnitType.ENGINEER, owner);
            harvester.refinery = building;
            // The sound plays only for the local player and only once the map tick is past 0, so
            // buildings placed at game start stay silent.
            if (owner == localPlayer() && world.map.tick > 0) {
               AudioManager.playSound(SoundEffect.UNIT_SPAWN.ordinal());
            }
         }
      }

      // The footprint changed the blocked tiles, so all four pathfinding structures are rebuilt on
      // every spawn.
      Unit.routeFinderA.init();
      Unit.routeFinderB.init();
      Unit.gridPathfinder.buildGraph();
      Unit.obstaclePathfinder.buildGraph();
      // Each missile silo adds a bomb for its owner.
      if (type == BuildingType.MISSILE_SILO) {
         Bomb.add(Bomb.BombType.BOMB, owner);
      }

      return building;
   }

   /**
    * Advances the shared selection pulse by one step each call.
    */
   public static void tickPulse() {
      advancePulse();
   }

   /**
    * Releases the footprint in both grids; like occupyTiles it does no bounds check, relying on
    * the footprint having been placed on the map, and it must not be called on a ghost, whose
    * footprint is null.
    */
   public void clearTiles() {
      for (Point tile : this.footprint) {
         occupied[this.x + tile.x][this.y + tile.y] = false;
      }

      for (Point tile : this.footprint) {
         grid[this.x + tile.x][this.y + tile.y] = null;
      }

   }

   public void destroy() {
      // Walls get only a spark and the explosion sound; other buildings also call
      // world.camera.rouse and emit a flash and embers in the owner's faction colour.
      if (this.type == BuildingType.CONCRETE_WALL) {
         Particle2.spawn(this.x + 0.5F, this.y, ParticleType.Spark);
         AudioManager.playSound(SoundEffect.EXPLOSION_2.ordinal());
      } else {
         world.camera.rouse();
         Particle2.spawn(this.x, this.y, ParticleType.Flash);
         Particle2.spawn(this.x, this.y, ParticleType.Ember, getFactionColor(this.owner));
         AudioManager.playSound(SoundEffect.EXPLOSION_2.ordinal());
      }

      // If the local player's building was selected, its HUD hover state is
      // released.
      if (localPlayer() == this.owner && this.selected) {
         world.hud.animating = false;
         world.hud.collapsed = false;
      }

      // Walls are never groupable and so never primary; other primary buildings pass the flag on
      // before being marked removed.
      if (this.type != BuildingType.CONCRETE_WALL && this.isPrimary) {
         this.clearPrimary();
      }

      this.removed = true;
      // A lost wall skips the HUD, visibility, AI and wreck updates below entirely.
      if (this.type != BuildingType.CONCRETE_WALL) {
         if (this.owner == localPlayer()) {
            world.hud.refresh();
         } else {
            getFaction(this.owner).productionQueue.refresh();
         }

         world.map.updateVisibility();
         // AI factions other than the local player have their side state re-evaluated after each
         // lost building.
         if (localPlayer() != this.owner && getFaction(this.owner).isAi) {
            BattleController.updateSideState(this.owner);
         }

         // Towers get the wreck effect one tile higher, shipyards get none, and all other types
         // get it at the anchor.
         if (this.type != BuildingType.GUARD_TOWER && this.type != BuildingType.ADVANCED_TOWER) {
            if (this.type != BuildingType.SHIPYARD) {
               SpriteEffect.spawn(this.x, this.y);
            }
         } else {
            SpriteEffect.spawn(this.x, this.y + 1.0F);
         }
      }

   }

   /**
    * Sets health directly and recomputes the percent; unlike takeDamage it neither destroys at 0
    * nor starts the fire effect. 250 of 500 gives 50.
    */
   public void setHealth(int health) {
      this.health = health;
      this.healthPercent = (int) roundTo5Decimals(roundTo5Decimals((float) health / this.maxHealth) * 100.0F);
      getFaction(this.owner).recalculate();
   }

   public void draw() {
      // Ghosts always draw, real buildings only when isEdge finds a visible tile; the
      // short-circuit keeps isEdge from reading a ghost's null footprint.
      if (this.isGhost || this.isEdge()) {
         if (this.type == BuildingType.CONCRETE_WALL) {
            this.drawWalls();
         } else {
            // Real buildings are tinted in faction colour and turn plain white while flickerOn;
            // ghosts are drawn half-transparent.
            if (!this.isGhost && !this.flickerOn) {
               batch.setColor(getFactionColor(this.owner));
            } else if (!this.isGhost && this.flickerOn) {
               batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            } else {
               batch.setColor(1.0F, 1.0F, 1.0F, 0.5F);
            }

            // Placed at the anchor plus the type offset in map pixels, moved half a tile back on
            // both axes and down by half of size minus 1 tiles; the last term,
            // scale*(1-squashY)*2, shifts it as the grow-in squash changes, and width and height
            // are size times the grow-in scale and squash.
            drawTile(this.sprite, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * this.size * this.scale * this.squashX, world.map.scale * this.size * this.scale * this.squashY);
         }

         // Ghost overlay: valid tiles are white when an own building is in reach and red
         // otherwise, blocked tiles always red, each drawn one tile in size at its footprint
         // offset.
         if (this.isGhost) {
            if (this.hasTarget) {
               batch.setColor(1.0F, 1.0F, 1.0F, 0.5F);
            } else {
               batch.setColor(1.0F, 0.0F, 0.0F, 0.5F);
            }

            for (Point tile : this.validTiles) {
               drawTile(Sprite.HUD_100_920, (this.x + tile.x) * world.map.scale + world.originX + world.map.offsetX, (this.y + tile.y) * world.map.scale + world.originY + world.map.offsetY, world.map.scale, world.map.scale);
            }

            batch.setColor(1.0F, 0.0F, 0.0F, 0.5F);

            for (Point tile : this.blockedTiles) {
               drawTile(Sprite.HUD_100_920, (this.x + tile.x) * world.map.scale + world.originX + world.map.offsetX, (this.y + tile.y) * world.map.scale + world.originY + world.map.offsetY, world.map.scale, world.map.scale);
            }
         } else {
            // Real buildings add the fire overlay, which drawFire shows only while exploding.
            this.drawFire();
         }

      }
   }

   /**
    * The fire frame is drawn 1.9 tiles tall and half as wide at the anchor, 0.3 tiles lower;
    * updateExplosion chooses currentFrame.
    */
   public void drawFire() {
      if (this.isExploding) {
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         drawTile(this.currentFrame, this.x * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y - 0.3F) * world.map.scale + world.originY - world.map.scale * 0.9F / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * 1.9F / 2.0F, world.map.scale * 1.9F);
      }
   }

   public void drawSelection() {
      // Drawn for selected buildings that are not fully fogged; the ring follows pulseScale, so at
      // 1.2 a size 3 building gets a 3.6-tile ring.
      if (this.selected && this.isEdge()) {
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         drawTile(Sprite.HUD_1281_1537, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F + (1.0F - pulseScale) * world.map.scale * 2.0F, world.map.scale * this.size * pulseScale, world.map.scale * this.size * pulseScale);
         // The primary marker shows only on the local player's own primary building, shifted right
         // by a quarter of the type size.
         if (this.isPrimary && this.owner == localPlayer()) {
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            drawTile(Sprite.HUD_1409_1537, (this.x + this.type.offsetX + this.type.size / 4.0F) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.5F / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * 1.5F, world.map.scale * 1.5F);
         }

      }
   }

   public void drawStatus() {
      // Health bar while isBurning, repair icon while isActive, both only when isEdge finds a
      // visible tile.
      if ((this.isBurning || this.isActive) && this.isEdge()) {
         if (this.isBurning) {
            batch.setColor(0.59607846F, 0.59607846F, 0.59607846F, 1.0F);
            // Grey backing bar 0.9 of the size wide and a seventh of it tall, lowered by 0.19 of
            // the size.
            drawTile(Sprite.HUD_100_920, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY - this.size * 0.19F) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * this.size * 0.9F, world.map.scale * this.size / 7.0F);
            // Tier 0 is green, 1 yellow and 2 red.
            if (this.healthTier == 0) {
               batch.setColor(0.6627451F, 0.8117647F, 0.32941177F, 1.0F);
            } else if (this.healthTier == 1) {
               batch.setColor(0.84705883F, 0.79607844F, 0.34901962F, 1.0F);
            } else {
               batch.setColor(0.84705883F, 0.34901962F, 0.34901962F, 1.0F);
            }

            // The fill is 0.87 of the size wide at full health, scaled by healthPercent and moved
            // by half of the missing width: size 3 at 50% gives a 1.305-tile bar moved 0.6525
            // tiles left.
            drawTile(Sprite.HUD_100_920, (this.x + this.type.offsetX + (this.healthPercent - 100.0F) / 100.0F * 0.5F * this.size * 0.87F) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY - this.size * 0.19F) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * this.size * this.healthPercent / 100.0F * 0.87F, world.map.scale * this.size / 7.0F);
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            drawTile(Sprite.HUD_1537_1537, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY - this.size * 0.6F) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * this.size, world.map.scale * this.size);
         }

         if (this.isActive) {
            batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // The repair icon is raised by a third of the size, and bobOffset, which updateBob
            // swings between -32 and 2, is passed to drawTileRotated with it so the icon moves
            // while repair runs.
            SpriteRenderUtil.drawTileRotated(Sprite.HUD_385_1665, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY + this.size / 3.0F) * world.map.scale + world.originY - world.map.scale * (this.size - 1.0F) / 2.0F + world.map.offsetY - world.map.scale / 2.0F, world.map.scale * 1.5F, world.map.scale * 1.5F, this.bobOffset, world.map.scale * 1.5F / 4.4F, -world.map.scale * 1.5F / 4.0F);
         }

      }
   }

   /**
    * Chooses the wall sprite from the four orthogonal neighbours in grid that are also walls,
    * whatever their owner.
    */
   public void drawWalls() {
      // Walls dim to 0.7 grey while flickerOn instead of turning white.
      if (!this.flickerOn) {
         batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      } else {
         batch.setColor(0.7F, 0.7F, 0.7F, 1.0F);
      }

      boolean wallDown = world.map.inBounds(this.x, this.y - 1) && grid[this.x][this.y - 1] != null && grid[this.x][this.y - 1].type == BuildingType.CONCRETE_WALL;
      boolean wallUp = world.map.inBounds(this.x, this.y + 1) && grid[this.x][this.y + 1] != null && grid[this.x][this.y + 1].type == BuildingType.CONCRETE_WALL;
      boolean wallRight = world.map.inBounds(this.x + 1, this.y) && grid[this.x + 1][this.y] != null && grid[this.x + 1][this.y].type == BuildingType.CONCRETE_WALL;
      boolean wallLeft = world.map.inBounds(this.x - 1, this.y) && grid[this.x - 1][this.y] != null && grid[this.x - 1][this.y].type == BuildingType.CONCRETE_WALL;

      // Pick the wall piece from the neighbouring walls: junction, vertical run, or plain segment.
      if ((wallDown || wallUp) && (wallRight || wallLeft)) {
         // Horizontal connectors are 27/128 of a tile wide and drawn 0.4 tiles out on each side
         // that has a wall.
         if (wallRight) {
            drawTile(Sprite.HUD_1294_513, (this.x + this.type.offsetX + 0.4F) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX * 27.0F / 128.0F, world.map.scale * 1.0F * this.scale * this.squashY);
         }

         if (wallLeft) {
            drawTile(Sprite.HUD_1294_513, (this.x + this.type.offsetX - 0.4F) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX * 27.0F / 128.0F, world.map.scale * 1.0F * this.scale * this.squashY);
         }

         drawTile(Sprite.HUD_1281_513, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX, world.map.scale * 1.0F * this.scale * this.squashY);
         // The upward piece is 66/128 of a tile tall and raised half a tile, drawn only when a
         // wall sits at y+1.
         if (wallUp) {
            drawTile(Sprite.HUD_1409_575, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY + 0.5F) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX, world.map.scale * 1.0F * this.scale * this.squashY * 66.0F / 128.0F);
         }
      } else if (wallDown || wallUp) {
         // Vertical run: a wall above or below but none to either side.
         drawTile(Sprite.HUD_1409_513, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX, world.map.scale * 1.0F * this.scale * this.squashY);
      } else {
         // Covers both isolated walls and walls with only horizontal neighbours.
         drawTile(Sprite.HUD_1281_641, (this.x + this.type.offsetX) * world.map.scale + world.originX + world.map.offsetX - world.map.scale / 2.0F, (this.y + this.type.offsetY) * world.map.scale + world.originY - world.map.scale * 0.0F / 2.0F + world.map.offsetY - world.map.scale / 2.0F + world.map.scale * (1.0F - this.squashY) * 2.0F, world.map.scale * 1.0F * this.scale * this.squashX, world.map.scale * 1.0F * this.scale * this.squashY);
      }
   }

   /**
    * Takes the building off the map with a refund rather than as a loss: no explosion, no AI side
    * update, and a UnitAnimation in place of the wreck effect that destroy spawns.
    */
   public void finishConstruction() {
      if (this.isPrimary) {
         this.clearPrimary();
      }

      // This also flags the building removed and hands off primary. The owner gets half the
      // price back as funds: a refinery (2000) returns 1000.
      this.removed = true;
      getFaction(this.owner).adjustFunds(this.type.price / 2);
      // The local player's HUD is refreshed; any other owner's production queue is refreshed
      // instead.
      if (this.owner == localPlayer()) {
         world.hud.refresh();
      } else {
         getFaction(this.owner).productionQueue.refresh();
      }

      world.map.updateVisibility();
      // The animation spawns only where the site is not fully fogged and receives the owner's
      // ordinal.
      if (this.isEdge()) {
         UnitAnimation.spawn(this.x, this.y, UnitAnimation.AnimationType.ATTACK, this.type, this.owner.ordinal());
      }

   }

   /**
    * True when any footprint tile, or any of its eight on-map neighbours, is not fog-hidden, so a
    * building shows once fog clears one tile next to it; footprint tiles themselves are read
    * without a bounds check.
    */
   public boolean isEdge() {
      for (Point tile : this.footprint) {
         if (!world.map.fogHidden[this.x + tile.x][this.y + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x - 1 + tile.x, this.y + tile.y) && !world.map.fogHidden[this.x - 1 + tile.x][this.y + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x + 1 + tile.x, this.y + tile.y) && !world.map.fogHidden[this.x + 1 + tile.x][this.y + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x + tile.x, this.y - 1 + tile.y) && !world.map.fogHidden[this.x + tile.x][this.y - 1 + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x + tile.x, this.y + 1 + tile.y) && !world.map.fogHidden[this.x + tile.x][this.y + 1 + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x - 1 + tile.x, this.y + 1 + tile.y) && !world.map.fogHidden[this.x - 1 + tile.x][this.y + 1 + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x - 1 + tile.x, this.y - 1 + tile.y) && !world.map.fogHidden[this.x - 1 + tile.x][this.y - 1 + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x + 1 + tile.x, this.y + 1 + tile.y) && !world.map.fogHidden[this.x + 1 + tile.x][this.y + 1 + tile.y]) {
            return true;
         }

         if (world.map.inBounds(this.x + 1 + tile.x, this.y - 1 + tile.y) && !world.map.fogHidden[this.x + 1 + tile.x][this.y - 1 + tile.y]) {
            return true;
         }
      }

      return false;
   }

   /**
    * Probes a fixed ring of tiles around the anchor in priority order and returns the first that
    * world.map reports as free land, free water or clear, by domain. The probes lie mostly just
    * outside an x-2..x, y-1..y+1 block; for anchor (10,10) the first is (9,12). Null when nothing
    * is free or the domain is none of the three.
    */
   public Point findAdjacentSpot(Unit.Domain domain) {
      if (domain == Unit.Domain.LAND) {
         if (world.map.isFreeLand(this.x - 1, this.y + 2)) {
            return new Point(this.x - 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 2, this.y + 2)) {
            return new Point(this.x - 2, this.y + 2);
         }

         if (world.map.isFreeLand(this.x, this.y + 2)) {
            return new Point(this.x, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 2)) {
            return new Point(this.x - 3, this.y + 2);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 2)) {
            return new Point(this.x + 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 1)) {
            return new Point(this.x - 3, this.y + 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isFreeLand(this.x - 3, this.y)) {
            return new Point(this.x - 3, this.y);
         }

         if (world.map.isFreeLand(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isFreeLand(this.x - 3, this.y - 1)) {
            return new Point(this.x - 3, this.y - 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isFreeLand(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isFreeLand(this.x - 3, this.y - 2)) {
            return new Point(this.x - 3, this.y - 2);
         }

         if (world.map.isFreeLand(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isFreeLand(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isFreeLand(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }
      } else if (domain == Unit.Domain.SEA) {
         if (world.map.isFreeWater(this.x - 1, this.y + 2)) {
            return new Point(this.x - 1, this.y + 2);
         }

         if (world.map.isFreeWater(this.x - 2, this.y + 2)) {
            return new Point(this.x - 2, this.y + 2);
         }

         if (world.map.isFreeWater(this.x, this.y + 2)) {
            return new Point(this.x, this.y + 2);
         }

         if (world.map.isFreeWater(this.x - 3, this.y + 2)) {
            return new Point(this.x - 3, this.y + 2);
         }

         if (world.map.isFreeWater(this.x + 1, this.y + 2)) {
            return new Point(this.x + 1, this.y + 2);
         }

         if (world.map.isFreeWater(this.x - 3, this.y + 1)) {
            return new Point(this.x - 3, this.y + 1);
         }

         if (world.map.isFreeWater(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isFreeWater(this.x - 3, this.y)) {
            return new Point(this.x - 3, this.y);
         }

         if (world.map.isFreeWater(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isFreeWater(this.x - 3, this.y - 1)) {
            return new Point(this.x - 3, this.y - 1);
         }

         if (world.map.isFreeWater(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isFreeWater(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isFreeWater(this.x - 3, this.y - 2)) {
            return new Point(this.x - 3, this.y - 2);
         }

         if (world.map.isFreeWater(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isFreeWater(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isFreeWater(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }
      } else if (domain == Unit.Domain.AIR) {
         if (world.map.isClear(this.x - 1, this.y + 2)) {
            return new Point(this.x - 1, this.y + 2);
         }

         if (world.map.isClear(this.x - 2, this.y + 2)) {
            return new Point(this.x - 2, this.y + 2);
         }

         if (world.map.isClear(this.x, this.y + 2)) {
            return new Point(this.x, this.y + 2);
         }

         if (world.map.isClear(this.x - 3, this.y + 2)) {
            return new Point(this.x - 3, this.y + 2);
         }

         if (world.map.isClear(this.x + 1, this.y + 2)) {
            return new Point(this.x + 1, this.y + 2);
         }

         if (world.map.isClear(this.x - 3, this.y + 1)) {
            return new Point(this.x - 3, this.y + 1);
         }

         if (world.map.isClear(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isClear(this.x - 3, this.y)) {
            return new Point(this.x - 3, this.y);
         }

         if (world.map.isClear(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isClear(this.x - 3, this.y - 1)) {
            return new Point(this.x - 3, this.y - 1);
         }

         if (world.map.isClear(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isClear(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isClear(this.x - 3, this.y - 2)) {
            return new Point(this.x - 3, this.y - 2);
         }

         if (world.map.isClear(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isClear(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isClear(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }
      }

      return null;
   }

   /**
    * Counts down the hit flash and picks the bar colour tier: 700 of 1400 is 50% and tier 1, while
    * 400 of 1400 is 28% and tier 2.
    */
   public void updateDamageState() {
      this.healthPercent = (int) roundTo5Decimals(roundTo5Decimals((float) this.health / this.maxHealth) * 100.0F);
      if (this.damageFlashTicks > 0) {
         --this.damageFlashTicks;
      }

      // Despite the name, isBurning means the status bar is shown: while selected,
      // for 240 ticks after a hit, or during repair.
      this.isBurning = this.selected || this.damageFlashTicks > 0 || this.isActive;
      if (this.isBurning) {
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
    * After startFlashing sets 42 with flickerOn true, the decrements keep it true through 36, then
    * it alternates every 6 ticks: off 35..30, on 29..24, off 23..18, on 17..12, off 11..6, on
    * 5..1, and off for good at 0.
    */
   public void updateFlicker() {
      if (this.flickerTicks > 0) {
         --this.flickerTicks;
         if (this.flickerTicks == 0) {
            this.flickerOn = false;
         } else if (this.flickerTicks < 6) {
            this.flickerOn = true;
         } else if (this.flickerTicks < 12) {
            this.flickerOn = false;
         } else if (this.flickerTicks < 18) {
            this.flickerOn = true;
         } else if (this.flickerTicks < 24) {
            this.flickerOn = false;
         } else if (this.flickerTicks < 30) {
            this.flickerOn = true;
         } else if (this.flickerTicks < 36) {
            this.flickerOn = false;
         }
      }

   }

   public void startFlashing() {
      this.flickerTicks = 42;
      this.flickerOn = true;
   }

   /**
    * Over 30 ticks scale rises from 0.1 to about 1.0; squashX falls 0.05 and squashY rises 0.06
    * for the 14 ticks ending at 16, then both reverse for 16 ticks, ending near 1.1 and 0.88, and
    * the following call snaps all three to 1.
    */
   public void tickAnimation() {
      if (this.animTicks == 0) {
         this.scale = 1.0F;
         this.squashX = 1.0F;
         this.squashY = 1.0F;
      } else {
         --this.animTicks;
         this.scale += 0.03F;
         if (this.animTicks > 15) {
            this.squashX -= 0.05F;
            this.squashY += 0.06F;
         } else {
            this.squashX += 0.05F;
            this.squashY -= 0.06F;
         }
      }

   }

   /**
    * Marks the building visible when world.map.containsPoint accepts its anchor with a margin of
    * 2.0, and only then adds it to world.allBuildings for this tick.
    */
   public void registerNearby() {
      this.visible = world.map.containsPoint(this.x, this.y, 2.0F);
      if (this.visible) {
         world.allBuildings.add(this);
      }

   }

   /**
    * Only groupable types take part, which the table sets for shipyard, factory, helipad and
    * airfield; this building becomes primary and every other one of the same owner and type loses
    * the flag.
    */
   public void updateGroup() {
      if (this.groupable) {
         for (Building other : world.buildings) {
            if (other != this && other.owner == this.owner && other.type == this.type) {
               other.isPrimary = false;
            }
         }

         this.isPrimary = true;
      }
   }

   /**
    * Returns true when this hit destroyed the building. Every hit restarts the 240-tick bar
    * display, and a surviving non-wall below 30% starts a 900-tick fire: a guard tower (800) hit
    * for 600 drops to 200, which is 25%, and catches fire.
    */
   public boolean takeDamage(int amount) {
      this.damageFlashTicks = 240;
      this.health -= amount;
      this.healthPercent = (int) roundTo5Decimals(roundTo5Decimals((float) this.health / this.maxHealth) * 100.0F);
      getFaction(this.owner).recalculate();
      if (this.health <= 0) {
         this.destroy();
         return true;
      } else {
         if (this.type != BuildingType.CONCRETE_WALL) {
            // Any later hit while below 30% restarts the 900-tick fire.
            int percent = (int) roundTo5Decimals(roundTo5Decimals((float) this.health / this.maxHealth) * 100.0F);
            if (percent < 30) {
               this.isExploding = true;
               this.explosionTicks = 900;
            }
         }

         return false;
      }
   }

   /**
    * Claims the footprint in both grids, overwriting whatever was recorded there; footprint must
    * be set and lie on the map.
    */
   public void occupyTiles() {
      for (Point tile : this.footprint) {
         occupied[this.x + tile.x][this.y + tile.y] = true;
      }

      for (Point tile : this.footprint) {
         grid[this.x + tile.x][this.y + tile.y] = this;
      }

   }

   /**
    * Against a steady target a guard tower (fireDelay 20) fires, counts its cooldown down over the
    * next 20 ticks and fires again on the 21st.
    */
   public void updateFire() {
      if (this.canFire) {
         if (this.cooldown > 0) {
            --this.cooldown;
         } else if (this.cooldown == 0) {
            // An advanced tower holds fire while its faction reports low power; cooldown stays 0,
            // so it fires as soon as power is back and a target is found.
            if (this.type != BuildingType.ADVANCED_TOWER || !getFaction(this.owner).isLowPower()) {
               Unit unit = this.findTargetUnit();
               if (unit != null) {
                  this.targetUnit = unit;
                  this.fireAt();
               } else {
                  // targetUnit is cleared before the building search because fireAt prefers
                  // targetUnit over targetBuilding.
                  this.targetUnit = null;
                  Building building = this.findTargetBuilding();
                  if (building != null) {
                     this.targetBuilding = building;
                     this.fireAt();
                  } else {
                     this.targetBuilding = null;
                  }

               }
            }
         }
      }
   }

   /**
    * Below 55% health a non-wall emits one Glow every 20 ticks and a Wisp after each random delay.
    */
   public void updateSmoke() {
      if (this.type == BuildingType.CONCRETE_WALL) {
         return;
      }

      if (this.healthPercent < 55) {
         this.isSmoking = true;
      } else {
         this.isSmoking = false;
      }

      if (this.isSmoking) {
         ++this.smokeTimer;
         if (this.smokeTimer == 20) {
            this.smokeTimer = 0;
            Particle2.spawn(this.x, this.y, ParticleType.Glow);
         }

         // sparkTimer starts at 0, so the first Wisp appears on the first smoking tick.
         --this.sparkTimer;
         if (this.sparkTimer <= 0) {
            this.sparkTimer = randomInRange(1, 100);
            Particle2.spawn(this.x, this.y, ParticleType.Wisp);
         }

      }
   }

   /**
    * Fire stops once smoke stops, when health is back to 55% or more through repair, or when its
    * ticks run out. Frames advance every 7 ticks through 8 sprites, a 56-tick loop.
    */
   public void updateExplosion() {
      if (!this.isSmoking) {
         this.isExploding = false;
         this.explosionTicks = 0;
      }

      if (this.isExploding) {
         --this.explosionTicks;
         if (this.explosionTicks <= 0) {
            this.isExploding = false;
            this.explosionTicks = 0;
         }

         ++this.frameCounter;
         if (this.frameCounter == 7) {
            ++this.frameIndex;
            if (this.frameIndex == 8) {
               this.frameIndex = 0;
            }

            this.frameCounter = 0;
            if (this.frameIndex == 0) {
               this.currentFrame = Sprite.FIRE_FRAME_0;
            } else if (this.frameIndex == 1) {
               this.currentFrame = Sprite.HUD_1088_1152;
            } else if (this.frameIndex == 2) {
               this.currentFrame = Sprite.HUD_1152_1152;
            } else if (this.frameIndex == 3) {
               this.currentFrame = Sprite.HUD_1216_1152;
            } else if (this.frameIndex == 4) {
               this.currentFrame = Sprite.HUD_1024_1280;
            } else if (this.frameIndex == 5) {
               this.currentFrame = Sprite.HUD_1088_1280;
            } else if (this.frameIndex == 6) {
               this.currentFrame = Sprite.HUD_1152_1280;
            } else if (this.frameIndex == 7) {
               this.currentFrame = Sprite.HUD_1216_1280;
            }
         }

      }
   }

   /**
    * Order matters: repair changes health before updateDamageState recomputes healthPercent,
    * updateSmoke reads that percent, and updateExplosion reads the isSmoking that updateSmoke has
    * just set.
    */
   public void update() {
      this.updateBob();
      this.updateDamageState();
      this.registerNearby();
      this.updateFlicker();
      this.tickAnimation();
      this.updateFire();
      this.updateSmoke();
      this.updateExplosion();
   }

   /**
    * Repair step. Health rises 1 per tick and funds fall 1 every fifth tick, so restoring 500
    * health takes 500 ticks and 100 funds; the icon offset moves 2 per tick between -32 and 2.
    */
   public void updateBob() {
      if (this.isActive) {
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

         // Funds are checked before each repair tick; with none left repair stops, and the local
         // player gets the insufficient-funds hint.
         if (getFaction(this.owner).funds < 1) {
            if (this.owner == localPlayer()) {
               AssistantHints.showEvent(SoundEffect.ASSISTENT_INSUFFICIENT_FUNDS.ordinal());
            }

            this.isActive = false;
         } else {
            ++this.frameDivider;
            if (this.frameDivider == 5) {
               getFaction(this.owner).adjustFunds(-1);
               this.frameDivider = 0;
            }

            ++this.health;
            if (this.health >= this.maxHealth) {
               this.frameDivider = 0;
               this.health = this.maxHealth;
               this.healthPercent = 100;
               // Reaching maxHealth ends repair and sets the percent to 100 directly.
               this.isActive = false;
            }

            getFaction(this.owner).recalculate();
         }
      }

   }

   /**
    * Scans x and y from anchor minus attackRange minus 1 up to anchor plus attackRange and returns
    * the first enemy in scan order, not the nearest; on each tile a ground unit is tried first,
    * and air units only when canTargetAir is set. A guard tower at (10,10) with range 6 scans
    * 3..16 on both axes and accepts units within 6.0 of its anchor.
    */
   public Unit findTargetUnit() {
      for (int tileX = this.x - this.attackRange - 1; tileX < this.x + this.attackRange + 1; ++tileX) {
         for (int tileY = this.y - this.attackRange - 1; tileY < this.y + this.attackRange + 1; ++tileY) {
            if (world.map.inBounds(tileX, tileY)) {
               Unit unit;
               if (Unit.groundUnitGrid[tileX][tileY] != null) {
                  unit = Unit.groundUnitGrid[tileX][tileY];
                  if (unit.side != this.ownerPlayer && !unit.dead && this.attackRange >= distance(this, unit)) {
                     return unit;
                  }
               }

               if (this.canTargetAir && Unit.airUnitGrid[tileX][tileY] != null) {
                  unit = Unit.airUnitGrid[tileX][tileY];
                  if (unit.side != this.ownerPlayer && !unit.dead && this.attackRange >= distance(this, unit)) {
                     return unit;
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Any footprint tile in the window finds a building, but range is measured between the two
    * anchors, so a large target whose anchor is out of range is passed over.
    */
   public Building findTargetBuilding() {
      for (int tileX = this.x - this.attackRange - 1; tileX < this.x + this.attackRange + 1; ++tileX) {
         for (int tileY = this.y - this.attackRange - 1; tileY < this.y + this.attackRange + 1; ++tileY) {
            if (world.map.inBounds(tileX, tileY)) {
               Building building = grid[tileX][tileY];
               if (building != null && building != this && building.ownerPlayer != this.ownerPlayer && !building.removed && this.attackRange >= distance(this, building)) {
                  return building;
               }
            }
         }
      }

      return null;
   }

   public void fireAt() {
      if (this.type == BuildingType.ADVANCED_TOWER) {
         AudioManager.playSound(SoundEffect.ROCKET_LAUNCHER.ordinal());
      } else if (this.type == BuildingType.GUARD_TOWER) {
         AudioManager.playSound(SoundEffect.BUGGY.ordinal());
      }

      // Cooldown restarts with every shot.
      this.cooldown = this.fireDelay;
      float angle;
      MarchingUnit projectile;
      if (this.targetUnit != null) {
         // Angle in degrees from atan2 of this minus target, plus 90: a target at greater y on the
         // same column gives atan2(-d, 0) = -90, so 0; one to the right on the same row gives 180
         // + 90 = 270.
         angle = roundTo5Decimals(roundTo5Decimals((float) Math.atan2(roundTo5Decimals(this.y - this.targetUnit.posY), roundTo5Decimals(this.x - this.targetUnit.posX))) * roundTo5Decimals(180.0F / roundTo5Decimals(3.1415927F))) + 90.0F;
         projectile = new MarchingUnit(this.x, this.y, angle, null, this.owner, this.targetUnit, null, this.damage, this.projectileTtl, this.projectileSize, this.projectileKind, this.projectileModel);
         world.marchingUnits.add(projectile);
         // When the target belongs to the current side, fog around the firing building is cleared
         // whoever owns it, so the attacker becomes visible.
         if (this.targetUnit.side == currentSide()) {
            this.revealArea(true);
         }
      } else if (this.targetBuilding != null) {
         angle = roundTo5Decimals(roundTo5Decimals((float) Math.atan2(roundTo5Decimals(this.y - this.targetBuilding.y), roundTo5Decimals(this.x - this.targetBuilding.x))) * roundTo5Decimals(180.0F / roundTo5Decimals(3.1415927F))) + 90.0F;
         projectile = new MarchingUnit(this.x, this.y, angle, null, this.owner, null, this.targetBuilding, this.damage, this.projectileTtl, this.projectileSize, this.projectileKind, this.projectileModel);
         world.marchingUnits.add(projectile);
         if (this.targetBuilding.ownerPlayer == currentSide()) {
            this.revealArea(true);
         }
      }

   }

   private void revealArea() {
      this.revealArea(false);
   }

   /**
    * Clears fog on a square of side 2*range+1 around the anchor, 11 by 11 for range 5, only for
    * the current side unless forced; fogDirty is set only when a hidden tile actually changes.
    */
   private void revealArea(boolean force) {
      if (force || this.ownerPlayer == currentSide()) {
         for (int dx = -this.range; dx < this.range + 1; ++dx) {
            for (int dy = -this.range; dy < this.range + 1; ++dy) {
               if (world.map.inBounds(this.x + dx, this.y + dy) && world.map.fogHidden[this.x + dx][this.y + dy]) {
                  world.map.fogHidden[this.x + dx][this.y + dy] = false;
                  world.map.fogDirty = true;
               }
            }
         }
      }

   }

   /**
    * Repair can be toggled only while damaged; at full health the call does nothing.
    */
   public void toggleActive() {
      if (this.health < this.maxHealth) {
         this.isActive = !this.isActive;
      }

   }

   /**
    * Probes a type-specific list of tiles around the anchor in order and returns the first
    * suitable one: free land for factory and refinery, free water for the shipyard, and isClear
    * for helipad and airfield, whose lists include tiles of their own footprint such as the
    * anchor. Other types return null.
    */
   public Point findSpawnSite() {
      // The factory covers rows y..y+1, so rows y+2 and y-1 both lie outside it.
      if (this.type == BuildingType.FACTORY) {
         if (world.map.isFreeLand(this.x - 1, this.y + 2)) {
            return new Point(this.x - 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 2, this.y + 2)) {
            return new Point(this.x - 2, this.y + 2);
         }

         if (world.map.isFreeLand(this.x, this.y + 2)) {
            return new Point(this.x, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 2)) {
            return new Point(this.x - 3, this.y + 2);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 2)) {
            return new Point(this.x + 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 1)) {
            return new Point(this.x - 3, this.y + 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isFreeLand(this.x - 3, this.y)) {
            return new Point(this.x - 3, this.y);
         }

         if (world.map.isFreeLand(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isFreeLand(this.x - 3, this.y - 1)) {
            return new Point(this.x - 3, this.y - 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isFreeLand(this.x - 2, this.y - 1)) {
            return new Point(this.x - 2, this.y - 1);
         }

         if (world.map.isFreeLand(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isFreeLand(this.x - 1, this.y - 1)) {
            return new Point(this.x - 1, this.y - 1);
         }
      } else if (this.type == BuildingType.REFINERY) {
         if (world.map.isFreeLand(this.x - 1, this.y + 2)) {
            return new Point(this.x - 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 2, this.y + 2)) {
            return new Point(this.x - 2, this.y + 2);
         }

         if (world.map.isFreeLand(this.x, this.y + 2)) {
            return new Point(this.x, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 2)) {
            return new Point(this.x - 3, this.y + 2);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 2)) {
            return new Point(this.x + 1, this.y + 2);
         }

         if (world.map.isFreeLand(this.x - 3, this.y + 1)) {
            return new Point(this.x - 3, this.y + 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isFreeLand(this.x - 3, this.y)) {
            return new Point(this.x - 3, this.y);
         }

         if (world.map.isFreeLand(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isFreeLand(this.x - 3, this.y - 1)) {
            return new Point(this.x - 3, this.y - 1);
         }

         if (world.map.isFreeLand(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isFreeLand(this.x - 3, this.y - 2)) {
            return new Point(this.x - 3, this.y - 2);
         }

         if (world.map.isFreeLand(this.x + 1, this.y - 2)) {
            return new Point(this.x + 1, this.y - 2);
         }

         if (world.map.isFreeLand(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isFreeLand(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isFreeLand(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }
      } else if (this.type == BuildingType.SHIPYARD) {
         if (world.map.isFreeWater(this.x, this.y + 1)) {
            return new Point(this.x, this.y + 1);
         }

         if (world.map.isFreeWater(this.x - 1, this.y + 1)) {
            return new Point(this.x - 1, this.y + 1);
         }

         if (world.map.isFreeWater(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isFreeWater(this.x - 2, this.y + 1)) {
            return new Point(this.x - 2, this.y + 1);
         }

         if (world.map.isFreeWater(this.x + 2, this.y + 1)) {
            return new Point(this.x + 2, this.y + 1);
         }

         if (world.map.isFreeWater(this.x - 2, this.y)) {
            return new Point(this.x - 2, this.y);
         }

         if (world.map.isFreeWater(this.x + 2, this.y)) {
            return new Point(this.x + 2, this.y);
         }

         if (world.map.isFreeWater(this.x - 2, this.y - 1)) {
            return new Point(this.x - 2, this.y - 1);
         }

         if (world.map.isFreeWater(this.x + 2, this.y - 1)) {
            return new Point(this.x + 2, this.y - 1);
         }

         if (world.map.isFreeWater(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isFreeWater(this.x + 2, this.y - 2)) {
            return new Point(this.x + 2, this.y - 2);
         }

         if (world.map.isFreeWater(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }

         if (world.map.isFreeWater(this.x + 1, this.y - 2)) {
            return new Point(this.x + 1, this.y - 2);
         }

         if (world.map.isFreeWater(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }
      } else if (this.type == BuildingType.HELIPAD) {
         if (world.map.isClear(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }

         if (world.map.isClear(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isClear(this.x - 1, this.y - 1)) {
            return new Point(this.x - 1, this.y - 1);
         }

         if (world.map.isClear(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isClear(this.x, this.y)) {
            return new Point(this.x, this.y);
         }

         if (world.map.isClear(this.x - 1, this.y)) {
            return new Point(this.x - 1, this.y);
         }

         if (world.map.isClear(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isClear(this.x - 2, this.y)) {
            return new Point(this.x - 2, this.y);
         }

         if (world.map.isClear(this.x + 1, this.y - 2)) {
            return new Point(this.x + 1, this.y - 2);
         }

         if (world.map.isClear(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isClear(this.x - 2, this.y - 1)) {
            return new Point(this.x - 2, this.y - 1);
         }

         if (world.map.isClear(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isClear(this.x - 2, this.y - 3)) {
            return new Point(this.x - 2, this.y - 3);
         }

         if (world.map.isClear(this.x - 1, this.y - 3)) {
            return new Point(this.x - 1, this.y - 3);
         }

         if (world.map.isClear(this.x + 1, this.y - 3)) {
            return new Point(this.x + 1, this.y - 3);
         }

         if (world.map.isClear(this.x, this.y - 3)) {
            return new Point(this.x, this.y - 3);
         }
      } else if (this.type == BuildingType.AIRFIELD) {
         if (world.map.isClear(this.x - 1, this.y - 1)) {
            return new Point(this.x - 1, this.y - 1);
         }

         if (world.map.isClear(this.x, this.y - 1)) {
            return new Point(this.x, this.y - 1);
         }

         if (world.map.isClear(this.x + 1, this.y - 1)) {
            return new Point(this.x + 1, this.y - 1);
         }

         if (world.map.isClear(this.x - 1, this.y)) {
            return new Point(this.x - 1, this.y);
         }

         if (world.map.isClear(this.x, this.y)) {
            return new Point(this.x, this.y);
         }

         if (world.map.isClear(this.x + 1, this.y)) {
            return new Point(this.x + 1, this.y);
         }

         if (world.map.isClear(this.x - 2, this.y - 2)) {
            return new Point(this.x - 2, this.y - 2);
         }

         if (world.map.isClear(this.x - 1, this.y - 2)) {
            return new Point(this.x - 1, this.y - 2);
         }

         if (world.map.isClear(this.x, this.y - 2)) {
            return new Point(this.x, this.y - 2);
         }

         if (world.map.isClear(this.x + 1, this.y - 2)) {
            return new Point(this.x + 1, this.y - 2);
         }

         if (world.map.isClear(this.x + 2, this.y - 2)) {
            return new Point(this.x + 2, this.y - 2);
         }

         if (world.map.isClear(this.x - 2, this.y - 1)) {
            return new Point(this.x - 2, this.y - 1);
         }

         if (world.map.isClear(this.x + 2, this.y - 1)) {
            return new Point(this.x + 2, this.y - 1);
         }

         if (world.map.isClear(this.x - 2, this.y)) {
            return new Point(this.x - 2, this.y);
         }

         if (world.map.isClear(this.x + 2, this.y)) {
            return new Point(this.x + 2, this.y);
         }

         if (world.map.isClear(this.x - 2, this.y + 1)) {
            return new Point(this.x - 2, this.y + 1);
         }

         if (world.map.isClear(this.x - 1, this.y + 1)) {
            return new Point(this.x - 1, this.y + 1);
         }

         if (world.map.isClear(this.x, this.y + 1)) {
            return new Point(this.x, this.y + 1);
         }

         if (world.map.isClear(this.x + 1, this.y + 1)) {
            return new Point(this.x + 1, this.y + 1);
         }

         if (world.map.isClear(this.x + 2, this.y + 1)) {
            return new Point(this.x + 2, this.y + 1);
         }
      }

      return null;
   }

   /**
    * Per-type table. size, offsetX and offsetY are read live while drawing, whereas health and
    * combat values are copied into each Building when it is constructed.
    */
   public static enum BuildingType {
      /**
       * Argument order: label, sprite, icon, maxHealth, size, offsetX, offsetY, buildTicks, price,
       * groupable, range, sightRange, canFire, fireDelay, attackRange, damage, projectileTtl,
       * projectileSize, projectileKind, projectileModel, flies, canTargetAir.
       */
      HEADQUARTERS("headquarters", Sprite.HEADQUARTERS, Sprite.HEADQUARTERS_ICON, 5000, 4.2F, 0.0F, 0.0F, 1, 5000, false, 5, 0, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      /**
       * Walls draw at one tile in drawWalls, but size 1.6 still sizes their selection ring and
       * health bar; price 10 gives a refund of 5 from finishConstruction.
       */
      CONCRETE_WALL("concrete_wall", Sprite.HUD_1281_641, Sprite.HUD_1409_641, 500, 1.6F, 0.5F, 0.35F, 30, 10, false, 1, 0, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      POWER_PLANT("power_plant", Sprite.POWER_PLANT, Sprite.POWER_PLANT_ICON, 500, 3.0F, -0.5F, 0.65F, 350, 300, false, 3, -300, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      /**
       * fireDelay 20 means one shot every 21 ticks against a steady target, within 6 tiles of the
       * anchor.
       */
      GUARD_TOWER("guard_tower", Sprite.GUARD_TOWER, Sprite.GUARD_TOWER_ICON, 800, 3.0F, 0.5F, 0.65F, 450, 500, false, 5, 100, true, 20, 6, 1.0F, 40, roundTo5Decimals(0.015F), 40, Mode.IDLE, false, false),
      ADVANCED_POWER_PLANT("advanced_power_plant", Sprite.ADVANCED_POWER_PLANT, Sprite.ADVANCED_POWER_PLANT_ICON, 800, 3.0F, -0.5F, 0.65F, 650, 700, false, 4, -600, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      /**
       * The only type with canTargetAir; updateFire also silences it while its faction is low on
       * power.
       */
      ADVANCED_TOWER("advanced_tower", Sprite.ADVANCED_TOWER, Sprite.ADVANCED_TOWER_ICON, 1500, 3.0F, 0.5F, 0.65F, 900, 1000, false, 6, 200, true, 50, 7, 1.3F, 100, roundTo5Decimals(0.0F), 200, Mode.MARCHING, false, true),
      /**
       * flies is true only here, so canPlace requires water tiles; isOccupied ignores shipyards,
       * and canPlace lets one sit up to 6 tiles from an own building.
       */
      SHIPYARD("shipyard", Sprite.SHIPYARD, Sprite.HUD_513_897, 1500, 3.2F, 0.5F, -0.53F, 950, 1500, true, 4, 100, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, true, false),
      SERVICE_DEPOT("service_depot", Sprite.SERVICE_DEPOT, Sprite.HUD_641_897, 1200, 3.0F, -0.5F, 0.77F, 950, 1500, false, 4, 300, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      /**
       * spawn gives each new refinery an ENGINEER unless told not to.
       */
      REFINERY("refinery", Sprite.REFINERY, Sprite.HUD_769_897, 1400, 3.2F, -0.5F, 0.75F, 1000, 2000, false, 4, 100, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      FACTORY("factory", Sprite.FACTORY, Sprite.HUD_897_897, 2000, 3.0F, -0.5F, 0.6F, 1000, 2000, true, 4, 100, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      TECH_CENTER("tech_center", Sprite.TECH_CENTER, Sprite.HUD_1025_897, 1500, 3.2F, 0.5F, -0.53F, 1000, 2000, false, 5, 500, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      HELIPAD("helipad", Sprite.HELIPAD, Sprite.HUD_1153_897, 1000, 2.0F, 0.0F, 1.03F, 1000, 2000, true, 5, 150, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      AIRFIELD("airfield", Sprite.AIRFIELD, Sprite.HUD_1281_897, 1000, 3.0F, 0.5F, -0.46F, 1000, 2000, true, 5, 150, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false),
      /**
       * spawn adds a Bomb for the owner each time one is built.
       */
      MISSILE_SILO("missile_silo", Sprite.MISSILE_SILO, Sprite.HUD_1921_897, 1500, 2.0F, 0.0F, 1.03F, 2000, 3000, false, 4, 250, false, 0, 0, 0.0F, 0, roundTo5Decimals(0.0F), 0, null, false, false);

      public final String label;
      public final Sprite sprite;
      public final Sprite iconSprite;
      /**
       * These public fields are not final, so changing one alters the shared constant for every
       * later lookup and for buildings made afterwards.
       */
      public int maxHealth;
      public float size;
      public float offsetX;
      public float offsetY;
      public int buildTicks;
      /**
       * finishConstruction refunds half of this, using integer division.
       */
      public int price;
      /**
       * Drives updateGroup and therefore which building is primary.
       */
      public boolean groupable;
      /**
       * Fog-reveal radius copied into each building for revealArea.
       */
      public int range;
      public int sightRange;
      public boolean canFire;
      public int fireDelay;
      public int attackRange;
      public float damage;
      public int projectileTtl;
      public float projectileSize;
      public int projectileKind;
      public Mode projectileModel;
      /**
       * Not flight here: in canPlace it switches the tile test from passable land to water.
       */
      public boolean flies;
      public boolean canTargetAir;

      private BuildingType(final String label, final Sprite sprite, final Sprite iconSprite, final int maxHealth, final float size, final float offsetX, final float offsetY, final int buildTicks, final int price, final boolean groupable, final int range, final int sightRange, final boolean canFire, final int fireDelay, final int attackRange, final float damage, final int projectileTtl, final float projectileSize, final int projectileKind, final Mode projectileModel, final boolean flies, final boolean canTargetAir) {
         this.label = label;
         this.sprite = sprite;
         this.iconSprite = iconSprite;
         this.maxHealth = maxHealth;
         this.size = size;
         this.offsetX = offsetX;
         this.offsetY = offsetY;
         this.buildTicks = buildTicks;
         this.price = price;
         this.groupable = groupable;
         this.range = range;
         this.sightRange = sightRange;
         this.canFire = canFire;
         this.fireDelay = fireDelay;
         this.attackRange = attackRange;
         this.damage = damage;
         this.projectileTtl = projectileTtl;
         this.projectileSize = projectileSize;
         this.projectileKind = projectileKind;
         this.projectileModel = projectileModel;
         this.flies = flies;
         this.canTargetAir = canTargetAir;
      }
   }
}
