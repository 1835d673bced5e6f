package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Production queues for the buildings, units and bombs of one army side.
 */
public class ProductionQueue
{
//=== Variables

	/** Flag to indicate that production unit is being used to build another structure. */
	public boolean buildingBusy;
	/** Flag to indicate that the base unit factory production unit is being used to build another unit. */
	public boolean primaryBusy;
	/** Flag to indicate that the navy yard production unit is being used to build another unit. */
	public boolean secondaryBusy;
	/** Flag to indicate that the helicopter/airfield factory production unit is being used to build another unit. */
	public boolean tertiaryBusy;

	/** Flag to indicate that the current construction has completed. */
	public boolean constructionStarted;

	/** Flag of a building being available. */
	public boolean hasBuildings;
	/** Flag of a base unit being available. */
	public boolean hasBaseUnits;
	/** Flag of a special unit being available. */
	public boolean hasSpecialUnits;
	/** Flag of an elite unit being available. */
	public boolean hasEliteUnits;
	/** Flag of a {@code Bomb} being available. */
	public boolean hasUpgrades;
	/** Flag of a {@code Bomb} being available as an item. */
	public boolean hasAutoItem;
	/** Count of available bombs of the {@code Bomb} type. */
	public int autoItemCount;

	Army.Faction side;
	HashMap<String, Structure> entries;
	public List<String> primaryQueue;
	public List<String> secondaryQueue;
	public List<String> tertiaryQueue;

	//=== Methods

	/**
	 * Creates the production queues for a side.
	 */
	ProductionQueue(Army.Faction side)
	{
		// store reference
		this.side = side;

		// data
		entries = new HashMap<>();
		// Keys are enum names across all three enums and must be unique. A later put with the same
		// name would replace the earlier entry.
		for (Building.BuildingType type : Building.BuildingType.values())
		{
			Structure structure = new Structure(type.name(), type.buildTicks, type.price);
			entries.put(type.name(), structure);
		}
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			Structure structure = new Structure(type.name(), type.buildTicks, type.price);
			entries.put(type.name(), structure);
		}
		for (Bomb.BombType type : Bomb.BombType.values())
		{
			// The bomb entry is built from its fuse with a build time of 0; refreshBomb later
			// overwrites progress and capacity.
			Structure structure = new Structure(type.name(), type.fuse, 0);
			entries.put(type.name(), structure);
		}

		primaryQueue = new ArrayList<>();
		secondaryQueue = new ArrayList<>();
		tertiaryQueue = new ArrayList<>();
	}

	/**
	 * Returns whether the queue entry corresponds to a building.
	 * @param key queue entry key.
	 * @return boolean.
	 */
	public static boolean isBuilding(String key)
	{
		for (Building.BuildingType type : Building.BuildingType.values())
		{
			if (type.name().equals(key))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isElite(String key)
	{
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			if (type.domain == Unit.Domain.AIR && type.name().equals(key))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isSpecial(String key)
	{
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			if (type.domain == Unit.Domain.SEA && type.name().equals(key))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isBase(String key)
	{
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			if (type.domain == Unit.Domain.LAND && type.name().equals(key))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Refresh product queue.
	 */
	public void refresh()
	{
		// reset flags
		hasBuildings = false;
		hasBaseUnits = false;
		hasSpecialUnits = false;
		hasEliteUnits = false;
		hasUpgrades = false;

		// count flagged entries (bombs excluded) before the update
		int availableCountBefore = 0;
		// BOMB is excluded from both counts, so a change in bomb state alone never triggers the
		// new-options hint.
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			if (!kv.getKey().equals(Bomb.BombType.BOMB.name()) && kv.getValue().available)
			{
				availableCountBefore++;
			}
		}

		// update availability of buildings, units and bombs
		for (Building.BuildingType type : Building.BuildingType.values())
		{
			// flag the building as available or not
			boolean available = Army.getFaction(side).canBuild(type);
			entries.get(type.name()).available = available;
			if (available) hasBuildings = true;
		}
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			// process only base units
			if (type.domain == Unit.Domain.LAND)
			{
				// flag the unit as available or not
				boolean available = Army.getFaction(side).canBuild(type);
				entries.get(type.name()).available = available;
				if (available) hasBaseUnits = true;
			}
		}
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			// process only special units
			if (type.domain == Unit.Domain.SEA)
			{
				// flag the unit as available or not
				boolean available = Army.getFaction(side).canBuild(type);
				entries.get(type.name()).available = available;
				if (available) hasSpecialUnits = true;
			}
		}
		for (Unit.UnitType type : Unit.UnitType.values())
		{
			// process only elite units
			if (type.domain == Unit.Domain.AIR)
			{
				// flag the unit as available or not
				boolean available = Army.getFaction(side).canBuild(type);
				entries.get(type.name()).available = available;
				if (available) hasEliteUnits = true;
			}
		}
		for (Bomb.BombType type : Bomb.BombType.values())
		{
			// flag the bomb as available or not
			boolean available = Army.getFaction(side).canBuild(type);
			entries.get(type.name()).available = available;
			if (available) hasUpgrades = true;
		}

		// count flagged entries (bombs excluded) after the update
		int availableCountAfter = 0;
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			if (!kv.getKey().equals(Bomb.BombType.BOMB.name()) && kv.getValue().available)
			{
				availableCountAfter++;
			}
		}

		// if PLAYER new item(s) just unlocked, notify via assistant
		if ((side == Army.localPlayer()) && !FrontArmiesGame.world.hud.active)
		{
			if (availableCountAfter > availableCountBefore)
			{
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NEW_OPTIONS.ordinal());
			}
		}

		// refresh production queues
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			String key = kv.getKey();
			Structure value = kv.getValue();

			// remove building when no longer allowed
			if (value.locked && !value.available && isBuilding(key))
			{
				cancel(key);
				continue;
			}

			// unqueue base units in production or queued
			// that aren't allowed any more
			if ((value.locked || primaryQueue.contains(key)) && !value.available && isBase(key))
			{
				// refund and remove from the queue
				dequeuePrimary(key);
			}

			// unqueue special units in production or queued
			// that aren't allowed any more
			else if ((value.locked || secondaryQueue.contains(key)) && !value.available && isSpecial(key))
			{
				// refund and remove from the queue
				dequeueSecondary(key);
			}

			// unqueue elite units in production or queued
			// that aren't allowed any more
			else if ((value.locked || tertiaryQueue.contains(key)) && !value.available && isElite(key))
			{
				// refund and remove from the queue
				dequeueTertiary(key);
			}
		}

		// start the next queued units
		advancePrimary();
		advanceSecondary();
		advanceTertiary();
	}

	/**
	 * Advance production.
	 */
	public void advance()
	{
		// is the side paused?
		boolean isPaused = Army.getFaction(side).isLowPower();
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			// is the item locked?
			Structure value = kv.getValue();
			if (value.locked)
			{
				// put time into production/construction
				if (value.progress > 0)
				{
					// progress production/construction
					if (!isPaused)
					{
						// reset stock
						value.stock = 0;

						// produce one step if there is funding
						produce(value);

						// extra production steps depending on levels
						if ((isElite(value.name) && ((Army.getFaction(side).helipadCount >= 5) || (Army.getFaction(side).airfieldCount >= 5))))
						{
							produce(value);
						}
						if ((isElite(value.name) && ((Army.getFaction(side).helipadCount >= 4) || (Army.getFaction(side).airfieldCount >= 4))))
						{
							produce(value);
						}
						if ((isElite(value.name) && ((Army.getFaction(side).helipadCount >= 3) || (Army.getFaction(side).airfieldCount >= 3))))
						{
							produce(value);
						}
						if ((isElite(value.name) && ((Army.getFaction(side).helipadCount >= 2) || (Army.getFaction(side).airfieldCount >= 2))))
						{
							produce(value);
						}
						if ((isSpecial(value.name) && (Army.getFaction(side).shipyardCount >= 5)))
						{
							produce(value);
						}
						if ((isSpecial(value.name) && (Army.getFaction(side).shipyardCount >= 4)))
						{
							produce(value);
						}
						if ((isSpecial(value.name) && (Army.getFaction(side).shipyardCount >= 3)))
						{
							produce(value);
						}
						if ((isSpecial(value.name) && (Army.getFaction(side).shipyardCount >= 2)))
						{
							produce(value);
						}
						if ((isBase(value.name) && (Army.getFaction(side).factoryCount >= 5)))
						{
							produce(value);
						}
						if ((isBase(value.name) && (Army.getFaction(side).factoryCount >= 4)))
						{
							produce(value);
						}
						if ((isBase(value.name) && (Army.getFaction(side).factoryCount >= 3)))
						{
							produce(value);
						}
						if ((isBase(value.name) && (Army.getFaction(side).factoryCount >= 2)))
						{
							produce(value);
						}
						if ((isBuilding(value.name) && (Army.getFaction(side).reserveCount >= 5)))
						{
							produce(value);
						}
						if ((isBuilding(value.name) && (Army.getFaction(side).reserveCount >= 4)))
						{
							produce(value);
						}
						if ((isBuilding(value.name) && (Army.getFaction(side).reserveCount >= 3)))
						{
							produce(value);
						}
						if ((isBuilding(value.name) && (Army.getFaction(side).reserveCount >= 2)))
						{
							produce(value);
						}
					}

					// while paused, progress only every few cycles
					else
					{
						// accumulate stock
						value.stock++;

						// check if stock becomes available
						if (((value.stock >= 3) && !Army.getFaction(side).isCriticalPower()) ||
								((value.stock >= 6) && Army.getFaction(side).isCriticalPower()))
						{
							// reset stock
							value.stock = 0;
						}

						// check if stock is empty
						if (value.stock == 0)
						{
							// funding
							produce(value);
						}
					}
				}

				// units require action on completion
				if (value.progress == 0)
				{
					if (isBase(value.name))
					{
						// unit spawn site
						Building building = Building.findPrimary(Building.BuildingType.FACTORY, side);
						if (building != null)
						{
							// create unit
							for (Unit.UnitType type : Unit.UnitType.values())
							{
								if (type.name().equals(value.name))
								{
									Point site = building.findSpawnSite();
									if (site != null)
									{
										// The busy flag is cleared before the next queued key is
										// started, so startPrimary locks it instead of re-queuing
										// it.
										primaryBusy = false;
										Unit.spawn(site.x, site.y, type, side);
										if (side == Army.localPlayer())
										{
											AudioManager.playSound(AudioManager.SoundEffect.UNIT_SPAWN.ordinal());
											AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNIT_READY.ordinal());
											FrontArmiesGame.world.hud.buildSlots();
										}
										value.locked = false;
										if (primaryQueue.size() > 0)
										{
											startPrimary(primaryQueue.get(0));
											primaryQueue.remove(0);
										}
									}
									break;
								}
							}
						}
					}
					else if (isSpecial(value.name))
					{
						// unit spawn site
						Building building = Building.findPrimary(Building.BuildingType.SHIPYARD, side);
						if (building != null)
						{
							// create unit
							for (Unit.UnitType type : Unit.UnitType.values())
							{
								if (type.name().equals(value.name))
								{
									Point site = building.findSpawnSite();
									if (site != null)
									{
										secondaryBusy = false;
										Unit.spawn(site.x, site.y, type, side);
										if (side == Army.localPlayer())
										{
											AudioManager.playSound(AudioManager.SoundEffect.UNIT_SPAWN.ordinal());
											AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNIT_READY.ordinal());
											FrontArmiesGame.world.hud.buildSlots();
										}
										value.locked = false;
										if (secondaryQueue.size() > 0)
										{
											startSecondary(secondaryQueue.get(0));
											secondaryQueue.remove(0);
										}
									}
									break;
								}
							}
						}
					}
					else if (isElite(value.name))
					{
						// unit spawn site
						Building building;
						// Helicopters spawn at the helipad; every other elite unit spawns at the
						// airfield.
						if (value.name.equals(Unit.UnitType.FIGHTER.name()))
						{
							building = Building.findPrimary(Building.BuildingType.HELIPAD, side);
						}
						else
						{
							building = Building.findPrimary(Building.BuildingType.AIRFIELD, side);
						}
						if (building != null)
						{
							// create unit
							for (Unit.UnitType type : Unit.UnitType.values())
							{
								if (type.name().equals(value.name))
								{
									Point site = building.findSpawnSite();
									if (site != null)
									{
										tertiaryBusy = false;
										Unit.spawn(site.x, site.y, type, side);
										if (side == Army.localPlayer())
										{
											AudioManager.playSound(AudioManager.SoundEffect.UNIT_SPAWN.ordinal());
											AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNIT_READY.ordinal());
											FrontArmiesGame.world.hud.buildSlots();
										}
										value.locked = false;
										if (tertiaryQueue.size() > 0)
										{
											startTertiary(tertiaryQueue.get(0));
											tertiaryQueue.remove(0);
										}
									}
									break;
								}
							}
						}
					}
				}

				// buildings require action on completion
				if (value.progress == 0)
				{
					if (isBuilding(value.name))
					{
						// A finished building stays locked. The completion sound plays once
						// because constructionStarted then stays true until cancel clears it.
						if (!constructionStarted)
						{
							if (side == Army.localPlayer())
							{
								AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_DONE.ordinal());
								AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CONSTRUCTION_COMPLETE.ordinal());
							}
						}
						constructionStarted = true;
					}
				}
			}
		}
	}

	/**
	 * Compute Primary queue busy.
	 * @return boolean.
	 */
	public boolean computePrimaryBusy() {
		// get if any is locked
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			String key = kv.getKey();
			Structure value = kv.getValue();
			// The line is busy if any base-category entry is locked. This holds even when no keys
			// are queued.
			if (value.locked && isBase(key))
			{
				return true;
			}
		}

		// check queue
		for (String key : primaryQueue)
		{
			Structure value = entries.get(key);
			if (value.locked)
			{
				return true;
			}
		}

		// done
		return false;
	}

	/**
	 * Compute Secondary queue busy.
	 * @return boolean.
	 */
	public boolean computeSecondaryBusy() {
		// get if any is locked
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			String key = kv.getKey();
			Structure value = kv.getValue();
			if (value.locked && isSpecial(key))
			{
				return true;
			}
		}

		// check queue
		for (String key : secondaryQueue)
		{
			Structure value = entries.get(key);
			if (value.locked)
			{
				return true;
			}
		}

		// done
		return false;
	}

	/**
	 * Compute Tertiary queue busy.
	 * @return boolean.
	 */
	public boolean computeTertiaryBusy() {
		// get if any is locked
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			String key = kv.getKey();
			Structure value = kv.getValue();
			if (value.locked && isElite(key))
			{
				return true;
			}
		}

		// check queue
		for (String key : tertiaryQueue)
		{
			Structure value = entries.get(key);
			if (value.locked)
			{
				return true;
			}
		}

		// done
		return false;
	}

	/**
	 * Returns whether the queue/entry is locked.
	 * @param key queue key.
	 * @return boolean.
	 */
	public boolean isLocked(String key)
	{
		// The key must be one of the enum names from the constructor. An unknown key makes get
		// return null, and the dereference throws NullPointerException. The same rule applies to
		// every method that looks up entries.
		Structure value = entries.get(key);
		if (value.locked)
		{
			return true;
		}
		return false;
	}

	/**
	 * Cancels the construction of an entry.
	 * @param key queue/entry key.
	 */
	public void cancel(String key)
	{
		// Cancelling an unlocked key does nothing: it plays no event and leaves the busy flags
		// alone.
		if (!isLocked(key)) return;

		// get structure
		Structure value = entries.get(key);

		// refund
		if (value.locked)
		{
			value.locked = false;
			Army.getFaction(side).adjustFunds(value.level);
		}

		// events
		buildingBusy = false;
		constructionStarted = false;
		if (side == Army.localPlayer())
		{
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());

			// in deploy mode?
			if (FrontArmiesGame.world.hud.deployActive &&
					(FrontArmiesGame.world.hud.target.type.name().equals(key)))
			{
				// disable deploy mode
				FrontArmiesGame.world.hud.deployActive = false;
				FrontArmiesGame.world.hud.deployPending = true;
				FrontArmiesGame.world.hud.buildSlots();
			}

			// refresh panel
			FrontArmiesGame.world.hud.buildSlots();
		}
	}

	/**
	 * Start production of an item.
	 * @param key queue/entry key.
	 */
	public void startBuilding(String key)
	{
		// Only one building can be in progress. A second request is rejected rather than queued,
		// and only the player hears why.
		if (buildingBusy)
		{
			if (side == Army.localPlayer())
			{
				AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNABLE_TO_COMPLY.ordinal());
			}
			return;
		}

		// lock facility
		buildingBusy = true;

		Structure value = entries.get(key);
		value.locked = true;
		value.level = 0;
		value.progress = value.capacity;
		value.stock = 0;

		// event
		if (side == Army.localPlayer())
		{
			// disable other buildings
			for (ArmyPanel.ListEntry kv : FrontArmiesGame.world.hud.entries)
			{
				if (kv.key.equals(key))
				{
					kv.active = true;
				}
				else if (isBuilding(kv.key))
				{
					kv.disabled = true;
				}
			}

			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
		}
	}

	/**
	 * Returns whether the item is part of the primary queue.
	 * @param key queue key.
	 * @return boolean.
	 */
	public boolean isQueuedPrimary(String key)
	{
		// A locked key counts as queued because it occupies the front of its line.
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			return true;
		}
		for (String value2 : primaryQueue)
		{
			if (key.equals(value2))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove an item from the primary queue.
	 * @param key queue key.
	 */
	public void dequeuePrimary(String key)
	{
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			value.locked = false;
			// The refund is only the amount paid so far. After completion that amount equals the
			// full cost.
			Army.getFaction(side).adjustFunds(value.level);
		}
		// Stepping i back after a removal keeps adjacent duplicate keys from being skipped, so
		// every copy of the key is removed.
		for (int i = 0; i < primaryQueue.size(); i++)
		{
			String value2 = primaryQueue.get(i);
			if (key.equals(value2))
			{
				primaryQueue.remove(i);
				i--;
			}
		}
		// Busy is recomputed rather than cleared, because another locked entry of the same
		// category may still hold the line.
		primaryBusy = computePrimaryBusy();
	}

	/**
	 * Start the next item of the primary queue.
	 */
	public void advancePrimary()
	{
		if (!primaryBusy && primaryQueue.size() > 0)
		{
			// advance queue
			String key = primaryQueue.get(0);
			startPrimary(key);
			primaryQueue.remove(0);
		}
	}

	/**
	 * Start production of an item.
	 * @param key queue/entry key.
	 */
	public void startPrimary(String key)
	{
		// When the line is busy, the key is queued instead of started. The caller cannot tell
		// which of the two happened.
		if (primaryBusy)
		{
			primaryQueue.add(key);
			return;
		}

		// lock facility
		primaryBusy = true;

		// Starting resets paid amount and stock and sets progress to capacity. Restarting a key
		// therefore discards any earlier partial payment.
		Structure value = entries.get(key);
		value.locked = true;
		value.level = 0;
		value.progress = value.capacity;
		value.stock = 0;

		// event
		if (side == Army.localPlayer())
		{
			// disable other production items
			for (ArmyPanel.ListEntry kv : FrontArmiesGame.world.hud.entries)
			{
				if (kv.key.equals(key))
				{
					kv.active = true;
				}
				else if (isBase(kv.key))
				{
					kv.disabled = true;
				}
			}
		}
	}

	/**
	 * Returns whether the item is part of the secondary queue.
	 * @param key queue key.
	 * @return boolean.
	 */
	public boolean isQueuedSecondary(String key)
	{
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			return true;
		}
		for (String value2 : secondaryQueue)
		{
			if (key.equals(value2))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove an item from the secondary queue.
	 * @param key queue key.
	 */
	public void dequeueSecondary(String key)
	{
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			value.locked = false;
			Army.getFaction(side).adjustFunds(value.level);
		}
		for (int i = 0; i < secondaryQueue.size(); i++)
		{
			String value2 = secondaryQueue.get(i);
			if (key.equals(value2))
			{
				secondaryQueue.remove(i);
				i--;
			}
		}
		secondaryBusy = computeSecondaryBusy();
	}

	/**
	 * Start the next item of the secondary queue.
	 */
	public void advanceSecondary()
	{
		if (!secondaryBusy && secondaryQueue.size() > 0)
		{
			// advance queue
			String key = secondaryQueue.get(0);
			startSecondary(key);
			secondaryQueue.remove(0);
		}
	}

	/**
	 * Start production of an item.
	 * @param key queue/entry key.
	 */
	public void startSecondary(String key)
	{
		if (secondaryBusy)
		{
			secondaryQueue.add(key);
			return;
		}

		// lock facility
		secondaryBusy = true;

		Structure value = entries.get(key);
		value.locked = true;
		value.level = 0;
		value.progress = value.capacity;
		value.stock = 0;

		// event
		if (side == Army.localPlayer())
		{
			// disable other production items
			for (ArmyPanel.ListEntry kv : FrontArmiesGame.world.hud.entries)
			{
				if (kv.key.equals(key))
				{
					kv.active = true;
				}
				else if (isSpecial(kv.key))
				{
					kv.disabled = true;
				}
			}
		}
	}

	/**
	 * Returns whether the item is part of the tertiary queue.
	 * @param key queue key.
	 * @return boolean.
	 */
	public boolean isQueuedTertiary(String key)
	{
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			return true;
		}
		for (String value2 : tertiaryQueue)
		{
			if (key.equals(value2))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove an item from the tertiary queue.
	 * @param key queue key.
	 */
	public void dequeueTertiary(String key)
	{
		Structure value = entries.get(key);
		if (value.locked)
		{
			// the front of the queue is the locked item
			value.locked = false;
			Army.getFaction(side).adjustFunds(value.level);
		}
		for (int i = 0; i < tertiaryQueue.size(); i++)
		{
			String value2 = tertiaryQueue.get(i);
			if (key.equals(value2))
			{
				tertiaryQueue.remove(i);
				i--;
			}
		}
		tertiaryBusy = computeTertiaryBusy();
	}

	/**
	 * Start the next item of the tertiary queue.
	 */
	public void advanceTertiary()
	{
		if (!tertiaryBusy && tertiaryQueue.size() > 0)
		{
			// advance queue
			String key = tertiaryQueue.get(0);
			startTertiary(key);
			tertiaryQueue.remove(0);
		}
	}

	/**
	 * Start production of an item.
	 * @param key queue/entry key.
	 */
	public void startTertiary(String key)
	{
		if (tertiaryBusy)
		{
			tertiaryQueue.add(key);
			return;
		}

		// lock facility
		tertiaryBusy = true;

		Structure value = entries.get(key);
		value.locked = true;
		value.level = 0;
		value.progress = value.capacity;
		value.stock = 0;

		// event
		if (side == Army.localPlayer())
		{
			// disable other production items
			for (ArmyPanel.ListEntry kv : FrontArmiesGame.world.hud.entries)
			{
				if (kv.key.equals(key))
				{
					kv.active = true;
				}
				else if (isElite(kv.key))
				{
					kv.disabled = true;
				}
			}
		}
	}

	/**
	 * Returns the number of instances of an item in the tertiary queue.
	 * @param key queue key.
	 * @return integer.
	 */
	public int countTertiary(String key)
	{
		int count = 0;
		for (String value2 : tertiaryQueue)
		{
			if (key.equals(value2))
			{
				count++;
			}
		}

		// check active
		Structure value = entries.get(key);
		if (value.locked)
		{
			count += 1;
		}

		return count;
	}

	/**
	 * Returns the number of instances of an item in the secondary queue.
	 * @param key queue key.
	 * @return integer.
	 */
	public int countSecondary(String key)
	{
		int count = 0;
		for (String value2 : secondaryQueue)
		{
			if (key.equals(value2))
			{
				count++;
			}
		}

		// check active
		Structure value = entries.get(key);
		if (value.locked)
		{
			count += 1;
		}

		return count;
	}

	/**
	 * Returns the number of instances of an item in the primary queue.
	 * @param key queue key.
	 * @return integer.
	 */
	public int countPrimary(String key)
	{
		int count = 0;
		for (String value2 : primaryQueue)
		{
			if (key.equals(value2))
			{
				count++;
			}
		}

		// check active
		Structure value = entries.get(key);
		if (value.locked)
		{
			count += 1;
		}

		return count;
	}

	/**
	 * Produce the entry.
	 * @param value structure:entry reference.
	 */
	public final void produce(Structure value)
	{
		// done indicator
		if (value.progress == 0) return;

		// cost of one production step
		int level = value.cost / value.capacity;
		if (level == 0)
		{
			level = 1;
		}

		// check excess
		if ((value.level + level) > value.cost)
		{
			level = 0;
		}

		// production
		if ((Army.getFaction(side).funds >= level) &&
				(((value.progress - 1) != 0) ||
				 (Army.getFaction(side).funds >= (value.cost - value.level))))
		{
			value.level += level;
			Army.getFaction(side).adjustFunds(-level);
			value.progress--;

			// check completion
			if (value.progress == 0)
			{
				// enforce completion
				Army.getFaction(side).adjustFunds(value.level);
				Army.getFaction(side).adjustFunds(-value.cost);
				value.level = value.cost;
			}
		}

		// insufficient funds
		else if ((Army.getFaction(side).funds < (value.cost - value.level)) && (side == Army.localPlayer()))
		{
			AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_INSUFFICIENT_FUNDS.ordinal());
		}
	}

	/**
	 * Cycle production.
	 */
	public void tick()
	{
		advance();
		refreshBomb();
	}

	/** Refresh the bomb entry. */
	public final void refreshBomb() {
		// The count is rebuilt from scratch on each call, so it is at most 1 while only BOMB is
		// matched.
		autoItemCount = 0;
		hasAutoItem = false;
		for (Map.Entry<String, Structure> kv : entries.entrySet())
		{
			String key = kv.getKey();
			Structure value = kv.getValue();
			if (key.equals(Bomb.BombType.BOMB.name()))
			{
				// The bomb entry is always locked. Its progress mirrors the side's countdown, and
				// a countdown of 0 marks it selected and ready.
				value.locked = true;
				value.level = 0;
				value.progress = Bomb.getCountdown(Bomb.BombType.BOMB, side);
				value.capacity = Bomb.BombType.BOMB.fuse;
				if (value.progress == 0)
				{
					value.selected = true;

					// counting item statistics
					autoItemCount++;
					hasAutoItem = true;
				}
				else
				{
					value.selected = false;
				}
			}
		}
	}

}
