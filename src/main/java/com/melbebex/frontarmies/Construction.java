/*
 * Tracks timed special builds for each faction side in the shared App.game.constructions list;
 * start adds at most one per type and side, and the static lookups and cancel act on the first
 * match. tick counts remainingSteps down to zero, stops while the side is defeated, and fires
 * STRUCTURE_DONE for the player's side. selectBuildTool puts the HUD into special placement mode.
 * placeBomb restarts the countdown and launches missile and bomb overlays from the side's first
 * launch site. explode damages a fixed pattern of tiles around a point and credits kills to the
 * given side.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

public class Construction
{
	/**
	 * Each constant pairs a key and HUD sprite with a build time in ticks and a size copied into
	 * each Construction. BOMB's 10800 ticks at 60 per second is 180 seconds, which formatTime
	 * shows as 03:00.
	 */
	public enum BuildType
	{
		BOMB("bomb", 
				Assets.SpriteRegion.HUD_1793_1025, 
				10800,
				1.4f),
		;
		
		public final String key;
		public final Assets.SpriteRegion texture;
		/**
		 * Not final, so a change here affects every Construction created afterwards and every
		 * countdown restart in placeBomb.
		 */
		public int buildingSteps;
		public float size;
		
		private BuildType(String stringId, Assets.SpriteRegion texture, int buildingSteps, float size)
		{
			this.key = stringId;
			this.texture = texture;
			this.buildingSteps = buildingSteps;
			this.size = size;
		}
	}
	
	public BuildType buildType;
	
	public Faction.Side team;
		
	// building time remaining in ticks
	public int remainingSteps;
	
	/**
	 * Copied from the type at creation, so later changes to the type's size leave existing
	 * constructions unchanged.
	 */
	public float size;
	
	Construction(BuildType type, Faction.Side team)
	{
		this.buildType = type;
		this.team = team;
		this.remainingSteps = type.buildingSteps;
		this.size = type.size;
	}
	
	public int getRemainingSteps()
	{
		return remainingSteps;
	}
	
	/**
	 * Only tick lowers the count, so a freshly started construction is never finished.
	 */
	public boolean isFinished()
	{
		return (remainingSteps == 0);
	}
	
	/**
	 * Returns false when no matching construction exists, so a build that was never started looks
	 * the same as one still in progress.
	 */
	public static boolean isFinished(BuildType type, Faction.Side team)
	{
		boolean ret = false;
	
		for (Construction construction : App.game.constructions)
		{
			if (construction.buildType == type && construction.team == team)
			{
				ret = construction.isFinished();
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns 0 both when the build is finished and when none exists; isFinished(type, team) tells
	 * these apart because it returns false for a missing build.
	 */
	public static int getRemainingSteps(BuildType type, Faction.Side team)
	{
		int ret = 0;
		
		for (Construction construction : App.game.constructions)
		{
			if (construction.buildType == type && construction.team == team)
			{
				ret = construction.getRemainingSteps();
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * A repeated start for the same type and side is ignored, which keeps the existing progress.
	 */
	public static void start(BuildType type, Faction.Side team) 
	{
		for (Construction construction : App.game.constructions)
		{
			if (construction.buildType == type && construction.team == team)
			{
				return;
			}
		}
		
		Construction the_construction = new Construction(type, team);
		App.game.constructions.add(the_construction);
	}
	
	/**
	 * Only the first match is removed, and the break stops the loop before the index shift caused
	 * by removal matters.
	 */
	public static void cancel(BuildType type, Faction.Side team)
	{
		for (int i = 0; i < App.game.constructions.size(); i++)
		{
			Construction construction = App.game.constructions.get(i);
			if (construction.buildType == type && construction.team == team)
			{
				App.game.constructions.remove(i);
				break;
			}
		}
	}
	
	// formats a tick count (60 ticks per second) as mm:ss, rounding seconds up
	public static String formatTime(int steps)
	{
		// Adding 59 rounds up to the next whole second. For 10800 ticks, 10859/3600 gives 3
		// minutes and 10859/60 = 180, which is 0 mod 60, so the result is "03:00". For 61 ticks,
		// 120/60 gives "00:02". Minutes wrap past 59.
		int mn = (((steps+59) / 3600) % 60);
		int sc = (((steps+59) / 60) % 60);
		
		String str_mn = String.valueOf(mn);
		String str_sc = String.valueOf(sc);
		
		// Pads each part to two digits.
		if (mn < 10)
			str_mn = "0" + str_mn;
		
		if (sc < 10)
			str_sc = "0" + str_sc;
		
		return (str_mn) + ":" + (str_sc);
	}
	
	public void tick()
	{
		// A defeated side's countdown stays frozen.
		if (Faction.get(this.team).isDefeated()) 
			return;
		
		if (remainingSteps > 0)
		{
			remainingSteps--;
			// The event fires on the step from 1 to 0 only, because later ticks skip this block
			// once the count is zero.
			if (remainingSteps == 0 && this.team == Faction.getPlayerSide())
			{
				Events.trigger(Events.Event.STRUCTURE_DONE.ordinal());
			}
		}		
	}
	
	public void selectBuildTool()
	{
		// Clears unit, structure and HUD selections and closes menus before turning on placement
		// mode with a fixed cursor size.
		Unit.clearSelection();
		
		App.game.hud.closeMenus();
		Structure.clearSelection();
		App.game.hud.resetSelection();
		
		App.game.hud.placementMode = true;
		App.game.hud.showGrid = true;
		App.game.hud.specialMode = true;
		App.game.hud.selectedSpecial = this.buildType;
		App.game.hud.cursorWidth = 0.15f;
		App.game.hud.cursorHeight = 0.22f;
	}
	
	public void placeBomb(int posX, int posY)
	{
		// Only BOMB is handled. The countdown restarts before any launch site is searched, so a
		// side with no launch site still resets its timer, and then no overlays spawn and no event
		// fires.
		if (this.buildType == Construction.BuildType.BOMB)
		{
			this.remainingSteps = this.buildType.buildingSteps;
			// Clamps to the last column or row. For example, with width 64 a posX of 70 becomes
			// 63.
			if (posX >= App.game.map.width)
				posX = (int)(App.game.map.width - 1);
			
			if (posY >= App.game.map.height)
				posY = (int)(App.game.map.height - 1);
			
			// the missile starts from the first launch site of this team
			for (Structure structure : App.game.structures)
			{
				if (structure.buildType == Structure.StructureType.LAUNCH_SITE &&
					structure.team == this.team)
				{
					// The missile overlay starts at an offset from the launch site and the bomb
					// overlay is placed at the clamped target.
					Overlay.spawn(structure.x-0.5f, structure.y+0.5f, Overlay.ParticleType.MISSILE, this.team);
					Overlay.spawn(posX, posY, Overlay.ParticleType.BOMB, this.team);
					
					Events.trigger(Events.Event.SPECIAL_BOMB_START.ordinal());
					
					return;
				}
			}
		}
	}
	
	/**
	 * Hits 89 tiles around the target. Rows y-1 to y+1 span x-5 to x+5, columns x-1 to x+1 reach
	 * y±5, and each diagonal quadrant adds 8 tiles. The result is a rough disc. Points off the map
	 * are skipped through inBounds.
	 */
	public static void explode(int posX, int posY, Faction.Side team)
	{
		// The explosion effect starts before any tile is checked, even when every tile lies off
		// the map.
		App.game.effects.startExplosion();
		
		List<Point> coordinates = new ArrayList<Point>();
		
		coordinates.add(new Point(posX, posY));
		coordinates.add(new Point(posX-1, posY));
		coordinates.add(new Point(posX-2, posY));
		coordinates.add(new Point(posX-3, posY));
		coordinates.add(new Point(posX-4, posY));
		coordinates.add(new Point(posX-5, posY));
		coordinates.add(new Point(posX+1, posY));
		coordinates.add(new Point(posX+2, posY));
		coordinates.add(new Point(posX+3, posY));
		coordinates.add(new Point(posX+4, posY));
		coordinates.add(new Point(posX+5, posY));
		
		coordinates.add(new Point(posX, posY + 1));
		coordinates.add(new Point(posX-1, posY + 1));
		coordinates.add(new Point(posX-2, posY + 1));
		coordinates.add(new Point(posX-3, posY + 1));
		coordinates.add(new Point(posX-4, posY + 1));
		coordinates.add(new Point(posX-5, posY + 1));
		coordinates.add(new Point(posX+1, posY + 1));
		coordinates.add(new Point(posX+2, posY + 1));
		coordinates.add(new Point(posX+3, posY + 1));
		coordinates.add(new Point(posX+4, posY + 1));
		coordinates.add(new Point(posX+5, posY + 1));
		
		coordinates.add(new Point(posX, posY - 1));
		coordinates.add(new Point(posX-1, posY - 1));
		coordinates.add(new Point(posX-2, posY - 1));
		coordinates.add(new Point(posX-3, posY - 1));
		coordinates.add(new Point(posX-4, posY - 1));
		coordinates.add(new Point(posX-5, posY - 1));
		coordinates.add(new Point(posX+1, posY - 1));
		coordinates.add(new Point(posX+2, posY - 1));
		coordinates.add(new Point(posX+3, posY - 1));
		coordinates.add(new Point(posX+4, posY - 1));
		coordinates.add(new Point(posX+5, posY - 1));
		
		coordinates.add(new Point(posX-1, posY - 2));
		coordinates.add(new Point(posX-1, posY - 3));
		coordinates.add(new Point(posX-1, posY - 4));
		coordinates.add(new Point(posX-1, posY - 5));
		coordinates.add(new Point(posX, posY - 2));
		coordinates.add(new Point(posX, posY - 3));
		coordinates.add(new Point(posX, posY - 4));
		coordinates.add(new Point(posX, posY - 5));
		coordinates.add(new Point(posX+1, posY - 2));
		coordinates.add(new Point(posX+1, posY - 3));
		coordinates.add(new Point(posX+1, posY - 4));
		coordinates.add(new Point(posX+1, posY - 5));
		
		coordinates.add(new Point(posX-1, posY + 2));
		coordinates.add(new Point(posX-1, posY + 3));
		coordinates.add(new Point(posX-1, posY + 4));
		coordinates.add(new Point(posX-1, posY + 5));
		coordinates.add(new Point(posX, posY + 2));
		coordinates.add(new Point(posX, posY + 3));
		coordinates.add(new Point(posX, posY + 4));
		coordinates.add(new Point(posX, posY + 5));
		coordinates.add(new Point(posX+1, posY + 2));
		coordinates.add(new Point(posX+1, posY + 3));
		coordinates.add(new Point(posX+1, posY + 4));
		coordinates.add(new Point(posX+1, posY + 5));
		
		coordinates.add(new Point(posX+2, posY - 2));
		coordinates.add(new Point(posX+2, posY - 3));
		coordinates.add(new Point(posX+2, posY - 4));
		coordinates.add(new Point(posX+3, posY - 2));
		coordinates.add(new Point(posX+3, posY - 3));
		coordinates.add(new Point(posX+3, posY - 4));
		coordinates.add(new Point(posX+4, posY - 2));
		coordinates.add(new Point(posX+4, posY - 3));
		
		coordinates.add(new Point(posX-2, posY - 2));
		coordinates.add(new Point(posX-2, posY - 3));
		coordinates.add(new Point(posX-2, posY - 4));
		coordinates.add(new Point(posX-3, posY - 2));
		coordinates.add(new Point(posX-3, posY - 3));
		coordinates.add(new Point(posX-3, posY - 4));
		coordinates.add(new Point(posX-4, posY - 2));
		coordinates.add(new Point(posX-4, posY - 3));
		
		coordinates.add(new Point(posX+2, posY + 2));
		coordinates.add(new Point(posX+2, posY + 3));
		coordinates.add(new Point(posX+2, posY + 4));
		coordinates.add(new Point(posX+3, posY + 2));
		coordinates.add(new Point(posX+3, posY + 3));
		coordinates.add(new Point(posX+3, posY + 4));
		coordinates.add(new Point(posX+4, posY + 2));
		coordinates.add(new Point(posX+4, posY + 3));
		
		coordinates.add(new Point(posX-2, posY + 2));
		coordinates.add(new Point(posX-2, posY + 3));
		coordinates.add(new Point(posX-2, posY + 4));
		coordinates.add(new Point(posX-3, posY + 2));
		coordinates.add(new Point(posX-3, posY + 3));
		coordinates.add(new Point(posX-3, posY + 4));
		coordinates.add(new Point(posX-4, posY + 2));
		coordinates.add(new Point(posX-4, posY + 3));
		
		
		// a structure covering several tiles is only damaged once
		List<Structure> tempStructures = new ArrayList<Structure>();
		
		// For each tile on the map, the code checks the structure, then the ground unit, the air
		// unit and finally flammable terrain.
		for (Point position : coordinates)
		{
			if (App.game.map.inBounds(position.x, position.y))
			{
				Structure structure = Structure.getAt(position.x, position.y);
				if (structure != null)
				{
					// Dead structures are skipped, so a wreck is not killed again. The list lookup
					// is linear, which is fine for a pattern of 89 tiles.
					if (!structure.dead && !tempStructures.contains(structure))
					{
						// A true result from applyDamage(1800) counts as a kill, which is reported
						// with a null attacker. The kill counter rises only for a different side
						// in a different alliance. Same-alliance kills still play sounds but add
						// nothing.
						if (structure.applyDamage(1800))
						{
							Combat.onStructureKilled(null, structure);
							if (team != structure.team)
							{
								if (Faction.get(team).alliance !=
										structure.alliance)
									Faction.get(team).kills++;
								
								if (team == Faction.getPlayerSide())
									Sounds.structureDestroyed();
								else if (structure.team == Faction.getPlayerSide())
									Sounds.structureLost();
							}
						}
						// The structure is recorded even when it survives, so one that spans
						// several tiles takes 1800 damage once rather than once per tile.
						tempStructures.add(structure);
					}
				}
				
				// Ground units take 500 damage. The dead check skips units already killed, and
				// kills are credited in the same way as for structures.
				Unit unit = Unit.groundGrid[position.x][position.y];
				if (unit != null && !unit.dead && unit.applyDamage(500))
				{
					Combat.onUnitKilled(null, unit);
					if (team != unit.team)
					{
						if (Faction.get(team).alliance !=
							unit.alliance)
							Faction.get(team).kills++;
						if (team == Faction.getPlayerSide())
							Sounds.unitKilled();
						else if (unit.team == Faction.getPlayerSide())
							Sounds.unitLost();
					}
				}
				
				// Air units at the same tile take the same damage and are handled with the same
				// crediting and sounds.
				unit = Unit.airGrid[position.x][position.y];
				if (unit != null && !unit.dead && unit.applyDamage(500))
				{
					Combat.onUnitKilled(null, unit);
					if (team != unit.team)
					{
						if (Faction.get(team).alliance !=
							unit.alliance)
							Faction.get(team).kills++;
						if (team == Faction.getPlayerSide())
							Sounds.unitKilled();
						else if (unit.team == Faction.getPlayerSide())
							Sounds.unitLost();
					}
				}
				
				// A flammable tile spawns two particles. Vegetation is cleared and a redraw is
				// requested only when the tile had vegetation, so bare tiles never trigger a
				// redraw.
				if (App.game.map.flammable[position.x][position.y])
				{
					Particles.spawn(position.x, position.y);
					Particles.spawn(position.x+0.5f, position.y+0.5f);
					
					if (App.game.map.vegetation[position.x][position.y] > 0)
					{
						App.game.map.vegetation[position.x][position.y] = 0;
						App.game.map.needsRedraw = true;
					}
				}
			}
		}
	}
}
