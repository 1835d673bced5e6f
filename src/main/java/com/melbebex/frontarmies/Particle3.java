/*
 * Spawns supply crates on free land tiles and applies a random effect to the unit that picks one
 * up. In update, a countdown calls spawn, which scans the whole map for a usable tile and records
 * the crate both in the static crateGrid and in FrontArmiesGame.world.crates. initGrids must run
 * first: it sets the countdown and allocates crateGrid, which spawn, isCrateAt, getCrateAt and
 * pickedUp all index as [x][y]. draw shows a crate only while isEdge finds an unhidden tile near
 * it, and pickedUp frees the grid cell before running the effect chosen by kind.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

public class Particle3 {
   /**
    * Counts update calls until the next spawn attempt. initGrids sets it to 1800 and each attempt
    * resets it to 3600.
    */
   public static int spawnCountdown;
   /**
    * Holds at most one crate per tile, indexed [x][y] and sized to the map by initGrids. A
    * non-null cell is what blocks another spawn on that tile.
    */
   public static Particle3[][] crateGrid;
   public int x;
   public int y;
   public Assets.Sprite sprite;
   /**
    * Size of the sprite relative to one map tile, used by draw for width, height and vertical
    * shift. spawn sets it to 0.7.
    */
   public float scale;
   /**
    * Vertical offset in tiles that draw adds after scaling by the map scale. spawn starts it at
    * zero.
    */
   public float hover;
   public boolean placed;
   public boolean picked;
   
   /**
    * Chosen at random in spawn and read only by pickedUp to pick the branch that runs.
    */
   public Effect kind;

   public static void spawn() {
      var p = new Particle3();
      p.picked = false;
      p.sprite = Assets.Sprite.HUD_1_385;
      p.scale = 0.7F;
      p.hover = 0.0F;
      // Candidates are gathered by a full width by height scan, so one attempt costs time in
      // proportion to the map area.
      List<Point> points = new ArrayList();

      for(int i = 0; (float)i < FrontArmiesGame.world.map.mapWidth; ++i) {
         for(int j = 0; (float)j < FrontArmiesGame.world.map.mapHeight; ++j) {
            // A tile qualifies only if it is in bounds, free land, clear, has a costGrid value of
            // zero or less, and holds no crate yet.
            if (FrontArmiesGame.world.map.inBounds((float)i, (float)j) && FrontArmiesGame.world.map.isFreeLand(i, j) && FrontArmiesGame.world.map.isClear(i, j) && FrontArmiesGame.world.map.costGrid[i][j] <= 0 && !isCrateAt(i, j)) {
               points.add(new Point(i, j));
            }
         }
      }

      // With no qualifying tile the new object is dropped, nothing is registered, and update still
      // resets the countdown, so the next attempt comes a full interval later.
      if (points.size() == 0) return;
      // The index is drawn with the ends 0 and size - 1. With 40 candidates, for example, it falls
      // between 0 and 39.
      Point p0 = (Point)points.get(GameUtils.randomInRange(0, points.size() -1));
      p.x = p0.x;
      p.y = p0.y;
      // The draw is over all fifteen Effect constants by position, so adding a constant to the
      // enum puts it into the pool.
      p.kind = Effect.values()[GameUtils.randomInRange(0, Effect.values().length -1)];
      // Both the grid cell and the world list must be set. isCrateAt reads only the grid, while
      // the crates list is kept in the world.
      crateGrid[p.x][p.y] = p;
      FrontArmiesGame.world.crates.add(p);
   }
   
   // spawns a unit of the given type on the first neighbouring tile that suits its domain
   private void applyNearby(Unit withUnit, Unit.UnitType unitType) {
         List<Point> points = new ArrayList();
         // Candidates are tried in a fixed order: the four straight neighbours first, then the
         // four diagonals. Only the first match gets a unit.
         points.add(new Point(x, y +1)); 
         points.add(new Point(x, y -1)); 
         points.add(new Point(x +1, y));
         points.add(new Point(x -1, y)); 
         points.add(new Point(x +1, y +1)); 
         points.add(new Point(x +1, y -1)); 
         points.add(new Point(x -1, y +1)); 
         points.add(new Point(x -1, y -1)); 
         for(Point p : points) {
         	// A unit type whose domain is neither LAND nor SEA never matches, and if no neighbour
         	// fits, the loop ends without spawning anything.
         	if ((unitType.domain == Unit.Domain.LAND && FrontArmiesGame.world.map.isFreeLand(p.x, p.y))
         		|| (unitType.domain == Unit.Domain.SEA && FrontArmiesGame.world.map.isFreeWater(p.x, p.y)))
         	{
         		Unit.spawn(p.x, p.y, unitType, withUnit.owner);
         		break;
         	}
         }
   }

   public static void initGrids() {
      spawnCountdown = 1800;
      // The float map size is cast to int, so a width of 30.0 gives 30 columns. This must run
      // before spawn or any grid lookup, or those calls find no array.
      crateGrid = new Particle3[(int)FrontArmiesGame.world.map.mapWidth][(int)FrontArmiesGame.world.map.mapHeight];

      for(int i = 0; i < (int)FrontArmiesGame.world.map.mapWidth; ++i) {
         for(int j = 0; j < (int)FrontArmiesGame.world.map.mapHeight; ++j) {
            crateGrid[i][j] = null;
         }
      }

   }

   public static void update() {
      // Any of these three early returns skips the decrement as well, so the countdown pauses
      // while the map is locked, the screen is disabled or crates are off.
      if (FrontArmiesGame.world.map.locked) return;
      if (FrontArmiesGame.currentScreen.disabled) return;
      if (!FrontArmiesGame.world.map.cratesEnabled) return;
      // Trace: after initGrids sets 1800, calls 1 to 1800 count down to zero and call 1801 spawns.
      // The reset to 3600 is decremented on that same call, so later attempts fall every 3600
      // calls.
      if (spawnCountdown <= 0) {
         spawn();
         spawnCountdown = 3600;
      }

      --spawnCountdown;
   }

   public static Particle3 getCrateAt(int x, int y) {
      // No bounds check is made here or in isCrateAt, so callers must pass coordinates inside the
      // map.
      return crateGrid[x][y];
   }

   public static boolean isCrateAt(int x, int y) {
      return crateGrid[x][y] != null;
   }

   public void draw() {
      // The crate is drawn only when isEdge finds a tile in the surrounding 5 by 5 square that is
      // not fog-hidden.
      if (isEdge() == false) return;
      FrontArmiesGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      // Example with map scale 32 at tile (3, 2): x is 3.5 * 32 - 16 = 96, plus origin and offset.
      // y is 80 + 4.8 - 16 = 68.8 plus origin, offset and hover * 32, because the 0.7 scale adds
      // 32 * 0.3 / 2. The drawn size is 22.4 each way.
      SpriteRenderUtil.drawTile(this.sprite, ((float)this.x + 0.5F) * (float)FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originX + (float)FrontArmiesGame.world.map.offsetX - (float)FrontArmiesGame.world.map.scale / 2.0F, ((float)this.y + 0.5F) * (float)FrontArmiesGame.world.map.scale + FrontArmiesGame.world.originY - (float)FrontArmiesGame.world.map.scale * (this.scale - 1.0F) / 2.0F + (float)FrontArmiesGame.world.map.offsetY - (float)FrontArmiesGame.world.map.scale / 2.0F + (float)FrontArmiesGame.world.map.scale * this.hover, (float)FrontArmiesGame.world.map.scale * this.scale, (float)FrontArmiesGame.world.map.scale * this.scale);
   }

   public void registerNearby() {
      // placed records whether containsPoint accepts the tile with a margin of 0, and only then is
      // the crate queued in placeQueue.
      this.placed = FrontArmiesGame.world.map.containsPoint(this.x, this.y, 0.0F);
      if (this.placed) FrontArmiesGame.world.placeQueue.add(this);
   }

   // true when this tile or any tile up to two steps away is not revealed
   public boolean isEdge() {
      // Checks 25 tiles in all: the crate's own tile, its eight neighbours, and the sixteen tiles
      // of the ring two steps out. The result is true as soon as one of them has fogHidden false.
      // Only the centre tile is read without an inBounds check.
      if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -1, y) && !FrontArmiesGame.world.map.fogHidden[x -1][y]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +1, y) && !FrontArmiesGame.world.map.fogHidden[x +1][y]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x, y -1) && !FrontArmiesGame.world.map.fogHidden[x][y -1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x, y +1) && !FrontArmiesGame.world.map.fogHidden[x][y +1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -1, y +1) && !FrontArmiesGame.world.map.fogHidden[x -1][y +1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -1, y -1) && !FrontArmiesGame.world.map.fogHidden[x -1][y -1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +1, y +1) && !FrontArmiesGame.world.map.fogHidden[x +1][y +1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +1, y -1) && !FrontArmiesGame.world.map.fogHidden[x +1][y -1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -2, y) && !FrontArmiesGame.world.map.fogHidden[x -2][y]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -2, y +1) && !FrontArmiesGame.world.map.fogHidden[x -2][y +1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -2, y +2) && !FrontArmiesGame.world.map.fogHidden[x -2][y +2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -1, y +2) && !FrontArmiesGame.world.map.fogHidden[x -1][y +2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x, y +2) && !FrontArmiesGame.world.map.fogHidden[x][y +2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +1, y +2) && !FrontArmiesGame.world.map.fogHidden[x +1][y +2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +2, y +2) && !FrontArmiesGame.world.map.fogHidden[x +2][y +2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +2, y +1) && !FrontArmiesGame.world.map.fogHidden[x +2][y +1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +2, y) && !FrontArmiesGame.world.map.fogHidden[x +2][y]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +2, y -1) && !FrontArmiesGame.world.map.fogHidden[x +2][y -1]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +2, y -2) && !FrontArmiesGame.world.map.fogHidden[x +2][y -2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x +1, y -2) && !FrontArmiesGame.world.map.fogHidden[x +1][y -2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x, y -2) && !FrontArmiesGame.world.map.fogHidden[x][y -2]) {
         return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -1, y -2) && !FrontArmiesGame.world.map.fogHidden[x -1][y -2]) {
      	return true;
      } else if (FrontArmiesGame.world.map.inBounds(x -2, y -2) && !FrontArmiesGame.world.map.fogHidden[x -2][y -2]) {
      	return true;
      } else {
      	return FrontArmiesGame.world.map.inBounds(x -2, y -1) && !FrontArmiesGame.world.map.fogHidden[x -2][y -1];
      }
   }

   public void pickedUp(Unit unit) {
      // Clearing the grid cell first frees the tile for a new crate. The object stays in
      // FrontArmiesGame.world.crates with picked set.
      crateGrid[x][y] = null;
      picked = true;
      
      // Besides the picker blowing up, BOMB also calls Bomb.explode at the crate tile for the
      // picker's owner. It spawns three debris particles plus 60 Cloud and 30 Plume particles half
      // a tile above.
      if (kind == Effect.BOMB) {
         unit.explode();
         AudioManager.playSound(AudioManager.SoundEffect.SPECIAL_BOMB_IMPACT.ordinal());
         Bomb.explode(x, y, unit.owner);
         Particle2.spawn(x, y, Particle2.ParticleType.Shrapnel);
         Particle2.spawn(x, y, Particle2.ParticleType.Fragment);
         Particle2.spawn(x, y, Particle2.ParticleType.Cinder);

         for(int i = 0; i < 60; ++i) {
            Particle2.spawn((float)x, (float)y - 0.5F, Particle2.ParticleType.Cloud);
         }

         for(int i = 0; i < 30; ++i) {
            Particle2.spawn((float)x, (float)y - 0.5F, Particle2.ParticleType.Plume);
         }
      }
      else if (kind == Effect.EXPLODE) {
      	// EXPLODE only makes the picking unit explode, with no sound or particles of its own here.
      	unit.explode();
      }
      
      else if (kind == Effect.GOLD) {
      	// The 2000 goes to the faction of the picker's owner, whoever that is. The animation needs
      	// the tile to be unhidden, and the sound plays only for the local player.
      	Army.getFaction(unit.owner).adjustFunds(2000);
         if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
            UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.DEFEND);
         }

         if (unit.owner == Army.localPlayer()) {
            AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
         }
      }
      
      else if (kind == Effect.REVEAL) {
      	if (unit.owner == Army.localPlayer()) {
      		// The map visibility is reset only when the local player picks this up. Other owners
      		// get just the animation, and only if the tile is not fog-hidden.
      		FrontArmiesGame.world.map.resetVisibility();
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      }
      
      else if (kind == Effect.REPAIR) {
         // Every unit of the picker's owner that is not dead is restored to maxHealth, wherever it
         // stands on the map, including the picker itself.
         for(var u : FrontArmiesGame.world.units) {
            if (u.owner == unit.owner && !u.dead) {
            	 u.setHealth(u.maxHealth);
            }
         }
         // Buildings of the same owner are restored unless they have been removed.
         for(var b : FrontArmiesGame.world.buildings) {
            if (b.owner == unit.owner && !b.removed) {
            	b.setHealth(b.maxHealth);
            }
         }
         if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
            UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.FALL);
         }
         if (unit.owner == Army.localPlayer()) {
            AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
         }
      }
      
      else if (kind == Effect.UNIT_1) {
      	// Each UNIT_n effect spawns the n-th Unit.UnitType constant next to the crate, owned by the
      	// picker.
      	applyNearby(unit, Unit.UnitType.INFANTRY);
      	// The animation and sound run even when applyNearby found no fitting neighbour and spawned
      	// nothing.
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_2) {
      	applyNearby(unit, Unit.UnitType.ARTILLERY);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_3) {
      	applyNearby(unit, Unit.UnitType.ROCKET_LAUNCHER);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_4) {
      	applyNearby(unit, Unit.UnitType.TANK);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_5) {
      	applyNearby(unit, Unit.UnitType.APC);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_6) {
      	applyNearby(unit, Unit.UnitType.ENGINEER);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_7) {
      	applyNearby(unit, Unit.UnitType.DEMOLITION_TRUCK);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_8) {
      	applyNearby(unit, Unit.UnitType.MOBILE_HEADQUARTERS);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_9) {
      	// This branch and UNIT_10 go through the same domain check in applyNearby, so the tiles
      	// around the crate decide where the unit appears.
      	applyNearby(unit, Unit.UnitType.NAVAL);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      else if (kind == Effect.UNIT_10) {
      	applyNearby(unit, Unit.UnitType.FRIGATE);
      	if (!FrontArmiesGame.world.map.fogHidden[x][y]) {
      		UnitAnimation.spawn((float)x + 0.5F, (float)y - 0.5F, UnitAnimation.AnimationType.RETREAT);
      	}
      	if (unit.owner == Army.localPlayer()) {
      		AudioManager.playSound(AudioManager.SoundEffect.CRATE.ordinal());
      	}
      }
      
      
   }

   /**
    * Position in this enum matters only to the random draw in spawn. A constant with no branch in
    * pickedUp would just free the tile and set picked.
    */
   enum Effect {
   	EXPLODE,
   	BOMB,
   	GOLD,
   	REVEAL,
   	REPAIR,
   	UNIT_1,
   	UNIT_2,
   	UNIT_3,
   	UNIT_4,
   	UNIT_5,
   	UNIT_6,
   	UNIT_7,
   	UNIT_8,
   	UNIT_9,
   	UNIT_10;
   }

}
