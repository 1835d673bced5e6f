/*
 * Runs survival-mode waves from shared static state. `pickOpposingSide` must run first: it resets
 * the wave count, sets the first wave time and picks at random which faction index, other than the
 * player's, owns every wave. `startWave` then advances the wave number, announces it and spawns a
 * fixed roster for that wave, or a random mix for later waves, all at the same map tile under the
 * chosen faction. Finally it has that faction refresh its in-game state.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class WaveSpawner
{
    public static int waveNumber;
    public static int spawnIndex;
    public static int nextWaveTimer;


    public static final void pickOpposingSide(int playerCompletedPersonIndex)
    {
        // Outside survival mode the static wave state is left untouched.
        if(!FrontArmiesGame.currentScreen.survivalMode) return;


        WaveSpawner.waveNumber = 0;
        WaveSpawner.nextWaveTimer = 60 * 15; // first wave after 900 ticks
        List<Integer> computeurCompletedPersonList = new ArrayList<>();
        computeurCompletedPersonList.add(0);
        computeurCompletedPersonList.add(1);
        computeurCompletedPersonList.add(2);
        computeurCompletedPersonList.add(3);
        computeurCompletedPersonList.add(4);
        computeurCompletedPersonList.add(5);
        computeurCompletedPersonList.add(6);
        computeurCompletedPersonList.add(7);
        // `remove(int)` removes by position. Because each entry equals its position, this drops
        // the player's own index, and an index outside 0 to 7 throws.
        computeurCompletedPersonList.remove(playerCompletedPersonIndex);
        // `spawnIndex` becomes one of the remaining indices, so the wave faction never matches the
        // player's index passed in.
        WaveSpawner.spawnIndex = (Integer)computeurCompletedPersonList.get(GameUtils.randomInRange(0, computeurCompletedPersonList.size() - 1));

        // The player's faction is set to IDLE and the wave faction to RUNNING, both looked up
        // through the same `Faction.values()` ordering.
        Army.getFaction(Army.Faction.values()[playerCompletedPersonIndex]).state = StateHolder.State.IDLE;
        Army.getFaction(Army.Faction.values()[spawnIndex]).state = StateHolder.State.RUNNING;
    }

    public static final void startWave()
    {
        // On a locked map nothing changes: not the timer, not the wave number, and nothing is
        // spawned.
        if(FrontArmiesGame.world.map.locked) return;
        // nextWaveTimer is an absolute time compared against the map tick, not a countdown.
        WaveSpawner.nextWaveTimer = FrontArmiesGame.world.map.tick + 3600; // next wave 3600 ticks from now
        // The post-increment stores the count before this wave. Starting from 0, the statistic
        // records 0 while the banner shows "#1".
        GamePrefs.setStatisticsWavesSurvived(WaveSpawner.waveNumber++);
        FrontArmiesGame.world.hud.showMessage(Localization.translate("wave") + " #" + String.valueOf(WaveSpawner.waveNumber), new Color(1.0f, 1.0f, 1.0f, 1.0f));
        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_WAVE_INCOMING.ordinal());
        int i;
        // Explicit wave numbers are matched first. The range branches below only see waves 14, 16,
        // 18 and 20 onward. Their order matters because the ranges overlap: >= 20 must come
        // before >= 16, which must come before >= 12.
        if (WaveSpawner.waveNumber == 1)
        {
            for (i = 1; i <= 2; ++i)
            {
                // Every unit in every wave spawns at tile 29, 49, under the faction chosen in
                // `pickOpposingSide`.
                Unit.spawn(29, 49, Unit.UnitType.INFANTRY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 2)
        {
            for (i = 1; i <= 4; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.INFANTRY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 4; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 3)
        {
            for (i = 1; i <= 8; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.INFANTRY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 8; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 4)
        {
            for (i = 1; i <= 14; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.INFANTRY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 14; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 5)
        {
            for (i = 1; i <= 20; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.INFANTRY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 6)
        {
            for (i = 1; i <= 10; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 15; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 7)
        {
            for (i = 1; i <= 30; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 8)
        {
            for (i = 1; i <= 20; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 15; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            // Wave 8 is the only wave that also places buildings, each of them at a fixed tile.
            Building.spawn(33, 48, Building.BuildingType.MISSILE_SILO, Army.Faction.values()[WaveSpawner.spawnIndex]);
            Building.spawn(2, 48, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.values()[WaveSpawner.spawnIndex]);
            Building.spawn(49, 48, Building.BuildingType.ADVANCED_POWER_PLANT, Army.Faction.values()[WaveSpawner.spawnIndex]);
        }
        else if (WaveSpawner.waveNumber == 9)
        {
            for (i = 1; i <= 35; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 10)
        {
            for (i = 1; i <= 14; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 14; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ARTILLERY, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 14; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.TANK, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 11)
        {
            for (i = 1; i <= 16; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.APC, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 12)
        {
            for (i = 1; i <= 20; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.ROCKET_LAUNCHER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 20; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.TANK, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 13)
        {
            for (i = 1; i <= 30; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.FIGHTER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 15)
        {
            for (i = 1; i <= 50; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.TANK, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 17)
        {
            for (i = 1; i <= 25; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.FIGHTER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
            for (i = 1; i <= 25; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.APC, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber == 19)
        {
            for (i = 1; i <= 50; ++i)
            {
                Unit.spawn(29, 49, Unit.UnitType.FIGHTER, Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber >= 20)
        {
            // The unit count grows by two per wave: wave 20 spawns 60 units and wave 25 spawns 70.
            for (i = 1; i <= WaveSpawner.waveNumber * 2 + 20; ++i)
            {
                // The list is rebuilt on each pass, and one type is drawn per unit, so the mix of
                // five types varies from unit to unit.
                final List<Unit.UnitType> list = new ArrayList<>();
                list.add(Unit.UnitType.ARTILLERY);
                list.add(Unit.UnitType.ROCKET_LAUNCHER);
                list.add(Unit.UnitType.TANK);
                list.add(Unit.UnitType.APC);
                list.add(Unit.UnitType.FIGHTER);
                Unit.spawn(29, 49, (Unit.UnitType)list.get(GameUtils.randomInRange(0, list.size() - 1)), Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber >= 16)
        {
            // Reached only by waves 16 and 18, which spawn 42 and 46 units from the same five
            // types.
            for (i = 1; i <= WaveSpawner.waveNumber * 2 + 10; ++i)
            {
                final List<Unit.UnitType> list = new ArrayList<>();
                list.add(Unit.UnitType.ARTILLERY);
                list.add(Unit.UnitType.ROCKET_LAUNCHER);
                list.add(Unit.UnitType.TANK);
                list.add(Unit.UnitType.APC);
                list.add(Unit.UnitType.FIGHTER);
                Unit.spawn(29, 49, (Unit.UnitType)list.get(GameUtils.randomInRange(0, list.size() - 1)), Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        else if (WaveSpawner.waveNumber >= 12)
        {
            // Only wave 14 reaches this branch, spawning 48 units, drawn from tiers 2
            // to 4 only.
            for (i = 1; i <= WaveSpawner.waveNumber * 2 + 20; ++i)
            {
                final List<Unit.UnitType> list = new ArrayList<>();
                list.add(Unit.UnitType.ARTILLERY);
                list.add(Unit.UnitType.ROCKET_LAUNCHER);
                list.add(Unit.UnitType.TANK);
                Unit.spawn(29, 49, (Unit.UnitType)list.get(GameUtils.randomInRange(0, list.size() - 1)), Army.Faction.values()[WaveSpawner.spawnIndex]);
            }
        }
        // The wave's army owns something now, so it joins (or rejoins) the game and gets its orders.
        Army.getFaction(Army.Faction.values()[WaveSpawner.spawnIndex]).refreshInGame();
    }
}
