/*
 * Keeps one countdown per bomb type and faction in the shared FrontArmiesGame.world.bombs list,
 * and handles the strike that follows. The static helpers look up the first entry that matches a
 * type and faction; add refuses duplicates, so a lookup finds at most one entry. tick counts a
 * bomb down to zero, and a caller can then use startSelection to put the HUD into targeting mode.
 * setTarget restarts the fuse and launches the missile effects. explode applies fixed damage to
 * every building and unit on a roughly circular pattern of tiles around a grid point.
 */
package com.melbebex.frontarmies;

import java.util.ArrayList;
import java.util.List;

public class Bomb {
    public BombType type;
    /**
     * The faction this bomb belongs to; the static helpers match on it together with type.
     */
    public Army.Faction owner;
    /**
     * Ticks left until the bomb is ready; zero means ready, and tick never takes it below zero.
     */
    public int countdown;

    /**
     * Copied from the type when the bomb is built, so a later change to BombType.radius leaves
     * existing bombs unchanged.
     */
    public float radius;

    // BOMB TYPES
    public enum BombType {
        /**
         * The fuse is 180 * 60 = 10800 ticks, so a new bomb needs 10800 tick calls before it is
         * ready.
         */
        BOMB("bomb", Assets.Sprite.HUD_1793_1025, 180 * 60, 1.4f);

        public final String name;
        public final Assets.Sprite icon;
        /**
         * Not final, so changing it alters the fuse used by later constructions and by every
         * setTarget call.
         */
        public int fuse;
        public float radius;

        BombType(final String name, final Assets.Sprite icon, final int fuse, final float radius) {
            this.name = name;
            this.icon = icon;
            this.fuse = fuse;
            this.radius = radius;
        }
    }

    /**
     * The countdown starts at the full fuse, so a freshly added bomb is not ready.
     */
    Bomb(final BombType type, final Army.Faction owner) {
        this.type = type;
        this.owner = owner;
        this.countdown = type.fuse;
        this.radius = type.radius;

    }

    /**
     * Reports on the first entry that matches. It returns false when there is none, so a missing
     * bomb and an unready one look the same here.
     */
    public static boolean isReady(final BombType type, final Army.Faction faction) {
        for (final Bomb b : FrontArmiesGame.world.bombs) {
            if (b.type == type && b.owner == faction) {
                return b.isReady();
            }
        }
        return false;
    }

    /**
     * Removes only the first entry that matches. Returning right after the removal means the
     * shifted indexes are never walked.
     */
    public static void remove(final BombType type, final Army.Faction faction) {
        for (int i = 0; i < FrontArmiesGame.world.bombs.size(); i++) {
            final Bomb b = FrontArmiesGame.world.bombs.get(i);
            if (b.type == type && b.owner == faction) {
                FrontArmiesGame.world.bombs.remove(i);
                return;
            }
        }
    }

    /**
     * Does nothing if this faction already holds a bomb of this type, which keeps the entries
     * unique per type and faction.
     */
    public static void add(final BombType type, final Army.Faction faction) {
        for (final Bomb b : FrontArmiesGame.world.bombs) {
            if (b.type == type && b.owner == faction)
                return;
        }
        final Bomb b = new Bomb(type, faction);
        FrontArmiesGame.world.bombs.add(b);
    }

    /**
     * The center is not clamped here. Tiles that fall off the map are skipped inside the loop
     * rather than rejected up front.
     */
    public static void explode(final int gridX, final int gridY, final Army.Faction faction) {
        FrontArmiesGame.world.camera.gust();
        final List<Point> primaryCoords = new ArrayList<>();
        primaryCoords.add(new Point(gridX, gridY));

        final int xm1 = gridX - 1;
        final int xm2 = gridX - 2;
        final int xm3 = gridX - 3;
        final int xm4 = gridX - 4;
        final int xm5 = gridX - 5;

        final int xp1 = gridX + 1;
        final int xp2 = gridX + 2;
        final int xp3 = gridX + 3;
        final int xp4 = gridX + 4;
        final int xp5 = gridX + 5;

        // Rows gridY, gridY + 1 and gridY - 1 each take 11 tiles, covering x from -5 to +5 around
        // the center.
        primaryCoords.add(new Point(xm1,gridY));
        primaryCoords.add(new Point(xm2,gridY));
        primaryCoords.add(new Point(xm3,gridY));
        primaryCoords.add(new Point(xm4,gridY));
        primaryCoords.add(new Point(xm5,gridY));

        primaryCoords.add(new Point(xp1,gridY));
        primaryCoords.add(new Point(xp2,gridY));
        primaryCoords.add(new Point(xp3,gridY));
        primaryCoords.add(new Point(xp4,gridY));
        primaryCoords.add(new Point(xp5,gridY));

        int y;

        y = gridY + 1;
        primaryCoords.add(new Point(gridX,y));

        primaryCoords.add(new Point(xm1,y));
        primaryCoords.add(new Point(xm2,y));
        primaryCoords.add(new Point(xm3,y));
        primaryCoords.add(new Point(xm4,y));
        primaryCoords.add(new Point(xm5,y));

        primaryCoords.add(new Point(xp1,y));
        primaryCoords.add(new Point(xp2,y));
        primaryCoords.add(new Point(xp3,y));
        primaryCoords.add(new Point(xp4,y));
        primaryCoords.add(new Point(xp5,y));

        y = gridY - 1;
        primaryCoords.add(new Point(gridX,y));

        primaryCoords.add(new Point(xm1,y));
        primaryCoords.add(new Point(xm2,y));
        primaryCoords.add(new Point(xm3,y));
        primaryCoords.add(new Point(xm4,y));
        primaryCoords.add(new Point(xm5,y));

        primaryCoords.add(new Point(xp1,y));
        primaryCoords.add(new Point(xp2,y));
        primaryCoords.add(new Point(xp3,y));
        primaryCoords.add(new Point(xp4,y));
        primaryCoords.add(new Point(xp5,y));

        final int ym2 = gridY - 2;
        final int ym3 = gridY - 3;
        final int ym4 = gridY - 4;
        final int ym5 = gridY - 5;

        // The three middle columns reach out to 5 tiles above and below: 3 columns × 4 rows × 2
        // sides = 24 tiles.
        primaryCoords.add(new Point(xm1, ym2));
        primaryCoords.add(new Point(xm1, ym3));
        primaryCoords.add(new Point(xm1, ym4));
        primaryCoords.add(new Point(xm1, ym5));

        primaryCoords.add(new Point(gridX, ym2));
        primaryCoords.add(new Point(gridX, ym3));
        primaryCoords.add(new Point(gridX, ym4));
        primaryCoords.add(new Point(gridX, ym5));

        primaryCoords.add(new Point(xp1, ym2));
        primaryCoords.add(new Point(xp1, ym3));
        primaryCoords.add(new Point(xp1, ym4));
        primaryCoords.add(new Point(xp1, ym5));

        final int yp2 = gridY + 2;
        final int yp3 = gridY + 3;
        final int yp4 = gridY + 4;
        final int yp5 = gridY + 5;

        primaryCoords.add(new Point(xm1, yp2));
        primaryCoords.add(new Point(xm1, yp3));
        primaryCoords.add(new Point(xm1, yp4));
        primaryCoords.add(new Point(xm1, yp5));

        primaryCoords.add(new Point(gridX, yp2));
        primaryCoords.add(new Point(gridX, yp3));
        primaryCoords.add(new Point(gridX, yp4));
        primaryCoords.add(new Point(gridX, yp5));

        primaryCoords.add(new Point(xp1, yp2));
        primaryCoords.add(new Point(xp1, yp3));
        primaryCoords.add(new Point(xp1, yp4));
        primaryCoords.add(new Point(xp1, yp5));

        // This fills the corners. Columns ±2 and ±3 cover rows ±2 to ±4, and columns ±4 cover only
        // rows ±2 and ±3, giving 16 tiles per side. That makes 33 + 24 + 32 = 89 distinct tiles in
        // a rough disc, and no tile is listed twice.
        primaryCoords.add(new Point(xp2, ym2));
        primaryCoords.add(new Point(xp2, ym3));
        primaryCoords.add(new Point(xp2, ym4));

        primaryCoords.add(new Point(xp3, ym2));
        primaryCoords.add(new Point(xp3, ym3));
        primaryCoords.add(new Point(xp3, ym4));

        primaryCoords.add(new Point(xp4, ym2));
        primaryCoords.add(new Point(xp4, ym3));

        primaryCoords.add(new Point(xm2, ym2));
        primaryCoords.add(new Point(xm2, ym3));
        primaryCoords.add(new Point(xm2, ym4));

        primaryCoords.add(new Point(xm3, ym2));
        primaryCoords.add(new Point(xm3, ym3));
        primaryCoords.add(new Point(xm3, ym4));

        primaryCoords.add(new Point(xm4, ym2));
        primaryCoords.add(new Point(xm4, ym3));

        primaryCoords.add(new Point(xp2, yp2));
        primaryCoords.add(new Point(xp2, yp3));
        primaryCoords.add(new Point(xp2, yp4));

        primaryCoords.add(new Point(xp3, yp2));
        primaryCoords.add(new Point(xp3, yp3));
        primaryCoords.add(new Point(xp3, yp4));

        primaryCoords.add(new Point(xp4, yp2));
        primaryCoords.add(new Point(xp4, yp3));

        primaryCoords.add(new Point(xm2, yp2));
        primaryCoords.add(new Point(xm2, yp3));
        primaryCoords.add(new Point(xm2, yp4));

        primaryCoords.add(new Point(xm3, yp2));
        primaryCoords.add(new Point(xm3, yp3));
        primaryCoords.add(new Point(xm3, yp4));

        primaryCoords.add(new Point(xm4, yp2));
        primaryCoords.add(new Point(xm4, yp3));

        // Every tile in the pattern takes the same damage; the damage does not fall off with
        // distance.
        final int dmgUnit = 500;
        final int dmgBuilding = 1800;

        // A building that covers several tiles would otherwise be hit once per tile. It is
        // recorded even when takeDamage returns false, so it takes dmgBuilding at most once per
        // explosion.
        final List<Building> damagedBuildings = new ArrayList<>();

        for (final Point point : primaryCoords) {
            // Points can lie up to 5 tiles outside the map, so this check must come before any
            // grid array is indexed.
            if (!FrontArmiesGame.world.map.inBounds(point.x, point.y)) {
                continue;
            }

            // Building
            Building building = Building.at(point.x, point.y);
            if (building != null && !building.removed && !damagedBuildings.contains(building)) {
                // Only the true result of takeDamage leads to order relaying, kill counting and
                // statistics.
                if (building.takeDamage(dmgBuilding)) {
                    BattleController.relayOrdersToObjective(null, building);
                    // Kills and statistics count only against another faction's building, and the
                    // kill counter also needs the attacker's state to differ from
                    // building.ownerPlayer.
                    if (faction != building.owner) {
                        if (Army.getFaction(faction).state != building.ownerPlayer) {
                            Army.getFaction(faction).kills++;
                        }

                        // Statistics change only when the local player is the attacker or the
                        // owner.
                        if (faction == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsStructuresDestroyed();
                        } else if (building.owner == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsStructuresLost();
                        }
                    }
                }
                damagedBuildings.add(building);
            }

            // Unit
            Unit unit = Unit.groundUnitGrid[point.x][point.y];
            // The ground and air grids are checked separately, so one tile can damage two units,
            // with dmgUnit applied to each.
            if (unit != null && !unit.dead) {
                if (unit.takeDamage(dmgUnit)) {
                    BattleController.relayOrders(null, unit);
                    if (faction != unit.owner) {
                        // This follows the same kill rule as buildings, but compares the
                        // attacker's state with unit.side.
                        if (Army.getFaction(faction).state != unit.side) {
                            Army.getFaction(faction).kills++;
                        }

                        if (faction == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsUnitsDestroyed();
                        } else if (unit.owner == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsUnitsLost();
                        }
                    }
                }
            }

            // Reserve unit
            unit = Unit.airUnitGrid[point.x][point.y];
            // This repeats the ground-unit handling for the air grid entry on the same tile.
            if (unit != null && !unit.dead) {
                if (unit.takeDamage(dmgUnit)) {
                    BattleController.relayOrders(null, unit);
                    if (faction != unit.owner) {
                        if (Army.getFaction(faction).state != unit.side) {
                            Army.getFaction(faction).kills++;
                        }

                        if (faction == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsUnitsDestroyed();
                        } else if (unit.owner == Army.localPlayer()) {
                            GamePrefs.incrementStatisticsUnitsLost();
                        }
                    }
                }
            }

            // Explosion effects on land (passable) tiles
            if (FrontArmiesGame.world.map.passable[point.x][point.y]) {
                // Two effects per passable tile, the second shifted half a tile on both axes.
                // Tiles that are not passable get no effect and keep their costGrid value.
                SpriteEffect.spawn(point.x, point.y);
                SpriteEffect.spawn(point.x + 0.5f, point.y + 0.5f);

                // The ore is cleared only on land tiles. initialized is set only when a value
                // actually changed, which avoids needless redraws.
                if (FrontArmiesGame.world.map.costGrid[point.x][point.y] > 0) {
                    FrontArmiesGame.world.map.costGrid[point.x][point.y] = 0;
                    FrontArmiesGame.world.map.initialized = true;
                }
            }
        }
    }

    /**
     * Converts a frame count into a zero-padded two-field string built from r / 3600 and r / 60,
     * each taken modulo 60.
     */
    public static String formatTime(final int frames) {
        // Adding 59 rounds a partial unit up
        final int r = frames + 59;

        // Example: 10800 frames gives r = 10859, so the first field is 10859 / 3600 = 3 and the
        // second is 10859 / 60 = 180, which becomes 0 after the modulo, giving "03:00". One frame
        // gives r = 60, so "00:01"; zero frames gives r = 59, so "00:00".
        int hours = r / 3600;
        hours %= 60;
        int minutes = r / 60;
        minutes %= 60;

        final String sH = String.valueOf(hours);
        final String sM = String.valueOf(minutes);

        // A single digit gets a leading zero, for example 3 becomes "03". Values from 10 to 59
        // print as they are.
        return (hours < 10 ? "0" + sH : sH) + ":" + (minutes < 10 ? "0" + sM : sM);
    }

    /**
     * Returns 0 when no bomb matches, which is the same value a ready bomb returns. Callers that
     * need to tell the two apart should use isReady or check for the entry.
     */
    public static int getCountdown(final BombType type, final Army.Faction faction) {
        for (final Bomb b : FrontArmiesGame.world.bombs) {
            if (b.type == type && b.owner == faction) {
                return b.getCountdown();
            }
        }
        return 0;
    }

    public boolean isReady() {
        return this.countdown == 0;
    }

    /**
     * Only BOMB bombs react; any other type leaves both the countdown and the coordinates alone.
     */
    public void setTarget(int gridX, int gridY) {
        if (type == BombType.BOMB) {
            // The fuse restarts here, before the silo search, so the countdown resets even if the
            // owner has no missile silo.
            this.countdown = this.type.fuse;
            // The coordinates are clamped onto the map, for example -3 becomes 0 and mapWidth + 2
            // becomes mapWidth - 1. This keeps the bomb particle on a valid tile.
            if (gridX < 0) {
                gridX = 0;
            }
            if (gridY < 0) {
                gridY = 0;
            }
            if (gridX >= FrontArmiesGame.world.map.mapWidth) {
                gridX = (int) (FrontArmiesGame.world.map.mapWidth - 1);
            }
            if (gridY >= FrontArmiesGame.world.map.mapHeight) {
                gridY = (int) (FrontArmiesGame.world.map.mapHeight - 1);
            }
            // Only the first missile silo owned by this faction launches, because of the break
            // below. With no silo, no particles spawn and no sound plays.
            for (final Building b : FrontArmiesGame.world.buildings) {
                if (b.type == Building.BuildingType.MISSILE_SILO && b.owner == this.owner) {
                    Particle2.spawn(b.x - 0.5f, b.y + 0.5f, Particle2.ParticleType.Missile, this.owner);
                    Particle2.spawn(gridX, gridY, Particle2.ParticleType.Bomb, this.owner);
                    AudioManager.playSound(AudioManager.SoundEffect.SPECIAL_BOMB_START.ordinal());
                    break;
                }
            }
        }
    }

    /**
     * Selection is cleared before the targeting flags are set, so units, buildings and HUD
     * selection from before don't carry into targeting.
     */
    public void startSelection() {
        Unit.clearHighlights();
        FrontArmiesGame.world.hud.clearSelection();
        Building.deselectAll();

        FrontArmiesGame.world.hud.refreshHighlights();
        FrontArmiesGame.world.hud.selecting = true;
        FrontArmiesGame.world.hud.showHighlight = true;
        FrontArmiesGame.world.hud.glowing = true;
        // Tells the HUD which bomb type is being aimed.
        FrontArmiesGame.world.hud.bar = type;

        FrontArmiesGame.world.hud.minScale = 0.15f;
        FrontArmiesGame.world.hud.maxScale = 0.22f;

        AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_SELECT_TARGET.ordinal());
    }

    public int getCountdown() {
        return this.countdown;
    }

    /**
     * Call once per game tick. A bomb whose owner is no longer in the game stays frozen at its
     * current countdown.
     */
    public void tick() {
        if (!Army.getFaction(owner).inGame) {
            return;
        }
        if (this.countdown > 0) {
            this.countdown--;
            // The sound and hint play once, on the tick that reaches zero, and only for the local
            // player's bomb.
            if (this.countdown == 0 && this.owner == Army.localPlayer()) {
                AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_DONE.ordinal());
                AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_NUCLEAR_AVAILABLE.ordinal());
            }
        }
    }
}
