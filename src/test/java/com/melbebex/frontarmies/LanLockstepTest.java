/*
 * Drives a two-device LAN match from the host side through GameHarness frames and a FakeNet, and
 * checks the lockstep turns, the resync and the pause and timeout paths. startMatch must run
 * first: it sets the local id, opens the lobby, lets the peer join and taps START. skipIntro then
 * waits out the opening overlay. play and playTurns step frames and answer each turn message sent
 * to the peer with a mirrored reply, so turns can advance. The tests read and write shared static
 * state in MultiplayerLobby and FrontArmiesGame. Some tests write slot fields by hand and call
 * applyMessages or sendFullState directly, without using the network.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * START and the lockstep turns of a LAN match. This device (id 1000, the host) plays against a peer
 * whose turn messages are this device's own sent messages under the peer's id (a deterministic twin),
 * with the peer's own commands put in where a test needs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LanLockstepTest {
    /**
     * The host's id. startMatch stores it as MultiplayerLobby.localId, and the assertions look for
     * it in the start message and in turn entries.
     */
    static final long ME = 1000;
    static final String PEER = LanLobbyTest.PEER;
    static final long PEER_ID = LanLobbyTest.PEER_ID;

    /**
     * Set by startMatch and used by every later helper; null until a match has been started.
     */
    GameHarness h;
    LanLobbyTest.FakeNet net;
    /** Commands the peer sends for a turn; "100" (nothing) otherwise. */
    final Map<Integer, String> peerCommands = new HashMap<>();
    /** Checksum the peer reports; null: the same as ours. */
    String peerChecksum;

    /** Opens the lobby as device `id`, lets the peer join with another colour and taps START. */
    LanLobbyTest.FakeNet startMatch(long id, String address) {
        // The local id is stored before the harness and lobby are built, so the lobby opens as
        // this device.
        MultiplayerLobby.localId = id;
        h = new GameHarness();
        net = LanLobbyTest.openLobby(h, address);
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // The peer's ping asks for the next colour modulo 8, so it never clashes with ours:
        // lanColor 3 gives 4, and lanColor 7 gives 0.
        net.receive(LanLobbyTest.ping(PEER, PEER_ID, (m.lanColor + 1) % 8), PEER);
        h.frames(2);
        // Bases are switched on before the START tap, while the lobby page is still showing.
        m.basesEnabled = true;
        h.tapCentred(0f, 0.8f, 0.48f, 0.15f); // START
        h.frames(2);
        return net;
    }

    /** The battle's opening overlay: the turns start once it has gone. */
    void skipIntro() {
        // Waits at most 400 frames for the HUD overlay to close, then fails if it is still active.
        for (int i = 0; i < 400 && FrontArmiesGame.world.hud.active; i++) h.frame();
        assertFalse(FrontArmiesGame.world.hud.active);
    }

    /** Steps frames; at each turn boundary the peer answers with this device's entries under its id. */
    void play(int frames) {
        for (int i = 0; i < frames; i++) {
            // The size of net.sent is noted before the frame, so only messages sent during this
            // frame get an answer.
            int before = net.sent.size();
            h.frame();
            // A copy of the new messages is iterated, so the loop is not reading a live view of
            // net.sent while receive runs; s[0] is the destination and s[2] the body.
            for (String[] s : new ArrayList<>(net.sent.subList(before, net.sent.size()))) {
                // Only messages to the peer whose body contains '#' (turn entries) get an answer;
                // lobby messages are skipped.
                if (!s[0].equals(PEER) || !s[2].contains("#")) continue;
                StringBuilder echo = new StringBuilder();
                // Each '~'-separated entry is read as turn#id#commands#checksum. For example,
                // "5#1000#100#42#-" comes back as "5#<PEER_ID>#100#42#-". A peerCommands entry for
                // turn 5 replaces the 100, and a set peerChecksum replaces the 42.
                for (String entry : s[2].split("~")) {
                    String[] f = entry.split("#");
                    int turn = Integer.parseInt(f[0]);
                    if (echo.length() > 0) echo.append("~");
                    echo.append(turn).append("#").append(PEER_ID).append("#")
                        .append(peerCommands.getOrDefault(turn, "100")).append("#")
                        .append(peerChecksum == null ? f[3] : peerChecksum).append("#-");
                }
                // The whole answer arrives as one message from the peer's address, with one entry
                // per entry sent.
                net.receive(echo.toString(), PEER);
            }
        }
    }

    /**
     * Advances exactly `turns` turns, allowing up to 40 frames per turn. The assertion fails if
     * the turn count falls short. It also fails if the count jumps past the target within a single
     * frame.
     */
    void playTurns(int turns) {
        int target = MultiplayerLobby.turnCount + turns;
        for (int i = 0; i < turns * 40 && MultiplayerLobby.turnCount < target; i++) play(1);
        assertEquals(target, MultiplayerLobby.turnCount);
    }

    /**
     * Returns the first living unit of that faction in list order. It throws instead of returning
     * null, so a test that needs a unit fails with a clear message.
     */
    static Unit unitOf(Army.Faction owner) {
        for (Unit u : FrontArmiesGame.world.units) if (u.owner == owner && !u.dead) return u;
        throw new AssertionError("no unit of " + owner);
    }

    /**
     * A slot's kind is used as an index into Faction.values(), which is how a device id maps to
     * its army.
     */
    static Army.Faction factionOf(long id) {
        return Army.Faction.values()[LanLobbyTest.slotOf(id).kind];
    }

    /**
     * Builds a comparable snapshot: the current checksum, then '|' and the owner, type and tile of
     * each unit and building. Everything after the first '|' leaves the checksum out.
     */
    static String worldState() {
        MultiplayerLobby.computeChecksum();
        StringBuilder b = new StringBuilder(MultiplayerLobby.checksum);
        for (Unit u : FrontArmiesGame.world.units) b.append('|').append(u.owner).append(u.type).append(u.tileX).append(',').append(u.tileY);
        for (Building x : FrontArmiesGame.world.buildings) b.append('|').append(x.owner).append(x.type).append(x.x).append(',').append(x.y);
        return b.toString();
    }

    @Test
    public void startSendsMatchStartAndBothDevicesStartTheSameSeededBattle() {
        startMatch(ME, "10.77.0.1");
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        assertTrue(MultiplayerLobby.matchStarted);
        assertTrue(m.busy);
        List<String> starts = net.sentTo(PEER, "11");
        // Ten copies of the "11" START message go to the peer.
        assertEquals(10, starts.size());
        String start = starts.get(0);
        // The START message begins with code 11, the host's address and the host's id, each ending
        // in ';'.
        assertTrue(start.startsWith("11;10.77.0.1;" + ME + ";"));
        // The battle map is named after the translated "lan" label and the one-based map index:
        // mapIndex 2 gives "#3".
        assertEquals(Localization.translate("lan") + " #" + (m.mapIndex + 1), FrontArmiesGame.world.map.mapName);
        assertFalse(FrontArmiesGame.world.units.isEmpty());
        String hostWorld = worldState();

        // The other device receives the start and builds the same battle.
        startMatchAsPeer(start);
        assertTrue(MultiplayerLobby.matchStarted);
        assertTrue(FrontArmiesGame.currentScreen.busy);
        // The peer rebuilds the slots from the START message: two players, with the host (id ME)
        // first.
        assertEquals(2, MultiplayerLobby.slots.size());
        assertEquals(ME, MultiplayerLobby.slots.get(0).timestamp);
        // Equal snapshots show that both devices built the same units and buildings with the same
        // checksum.
        assertEquals(hostWorld, worldState());
    }

    /**
     * Opens a fresh harness and lobby as the peer, then delivers the host's START message as if it
     * came from the host's address.
     */
    void startMatchAsPeer(String start) {
        MultiplayerLobby.localId = PEER_ID;
        GameHarness b = new GameHarness();
        LanLobbyTest.FakeNet bn = LanLobbyTest.openLobby(b, PEER);
        bn.receive(start, "10.77.0.1");
    }

    @Test
    public void turnsHoldForThePeerAndCommandsRunOnTheirTurnOnEveryDevice() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        // Turn 0 is empty for everyone; with no turn 1 from the peer the match holds and resends its turn.
        h.frames(60);
        // Plain frames give no answers from the peer, so the match passes turn 0 and stops at turn
        // 1.
        assertEquals(1, MultiplayerLobby.turnCount);
        assertFalse(MultiplayerLobby.allSlotsFilled);
        int resent = 0;
        // Counts the messages that carry our empty turn-1 entry. Two or more show that the entry
        // is sent again while the match waits.
        for (String[] s : net.sent) if (s[0].equals(PEER) && s[2].contains("1#" + ME + "#100#")) resent++;
        assertTrue(resent >= 2);

        // playTurns answers each turn, so from here the turns move on.
        playTurns(2);
        Unit mine = unitOf(factionOf(ME));
        Unit theirs = unitOf(factionOf(PEER_ID));
        int turn = MultiplayerLobby.turnCount;
        // The peer's command for turn+2; ours, queued now, takes the first free turn.
        peerCommands.put(turn + 2, "130;" + theirs.unitId + ";*");
        // queueCommand accepts the command. Later assertions show that command 130 with a unit id
        // leaves that unit dead once it runs.
        assertTrue(MultiplayerLobby.queueCommand("130;" + mine.unitId + ";*"));
        playTurns(2);
        // Two turns later neither command has run, because both were placed at turn+2 or later.
        assertFalse(mine.dead);
        assertFalse(theirs.dead);
        int announced = -1;
        // Scans every entry we sent to the peer for our command and keeps the turn of the last
        // match; it stays -1 if none is found.
        for (String[] s : net.sent)
            for (String entry : s[2].split("~")) {
                String[] f = entry.split("#");
                if (s[0].equals(PEER) && f.length > 2 && f[1].equals(String.valueOf(ME)) && f[2].equals("130;" + mine.unitId + ";*"))
                    announced = Integer.parseInt(f[0]);
            }
        assertEquals("ours went out for turn+2", turn + 2, announced);
        // One more turn reaches turn+2, where both devices run both commands.
        playTurns(1);
        assertTrue("ours ran on turn+2", mine.dead);
        assertTrue("the peer's ran on turn+2 too", theirs.dead);
    }

    @Test
    public void desyncMakesTheHostQueueItsFullState() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        // A fixed peer checksum of "1" that never matches ours.
        peerChecksum = "1";
        playTurns(3);
        // For the first three turns consensus still holds; only after the next turn does the fixed
        // checksum leave no value in common.
        assertTrue(MultiplayerLobby.consensusOk);
        playTurns(1);
        assertFalse("no checksum in common", MultiplayerLobby.consensusOk);
        assertTrue(MultiplayerLobby.awaitingSync);
        UnitData me = LanLobbyTest.slotOf(ME);
        // The host's slot fields, joined together, must contain the queued full-state text that
        // starts "114;12345;".
        assertTrue((me.tag + me.attack + me.defense).contains("114;12345;"));
    }

    @Test
    public void fullStateRestoresWhatItSends() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        playTurns(2);
        Unit u = unitOf(factionOf(ME));
        // A headquarters one tile above our unit, made to target itself and an enemy unit, so that
        // both target links must survive the resync.
        Building shooter = Building.spawn(u.tileX, u.tileY - 1, Building.BuildingType.HEADQUARTERS, factionOf(ME));
        u.speed = 0.75f;
        Building target = shooter;
        shooter.targetBuilding = target;
        shooter.targetUnit = unitOf(factionOf(PEER_ID));
        // Set here so the test can check that applying the full state clears it.
        MultiplayerLobby.pendingDelete = true;
        // A busy factory line with three units waiting: the resync and the refresh after it keep their order.
        Building.spawn(u.tileX + 3, u.tileY - 1, Building.BuildingType.FACTORY, factionOf(ME));
        ProductionQueue queue = Army.getFaction(factionOf(ME)).productionQueue;
        List<String> queued = List.of("INFANTRY", "TANK", "ARTILLERY");
        // The queue is filled in a known order, so the test can check that the restore keeps that
        // order.
        queue.primaryQueue = new ArrayList<>(queued);
        queue.primaryBusy = true;
        // Taken after every change, so the comparison below covers the speed, targets and queue as
        // well as positions.
        String before = worldState();
        int unitId = u.unitId, shooterId = shooter.id, targetUnitId = shooter.targetUnit.unitId;

        UnitData me = LanLobbyTest.slotOf(ME);
        // The slot's outgoing fields are cleared, so sendFullState writes the only text in them.
        me.tag = me.attack = me.defense = "";
        MultiplayerLobby.sendFullState();
        // Moves what we sent into health, which applyMessages reads as received, and gives the
        // peer an empty "100" turn so the apply can go ahead.
        me.health = me.tag;
        LanLobbyTest.slotOf(PEER_ID).health = "100";
        MultiplayerLobby.applyMessages();

        // Same units and buildings in the same places (the checksum also holds the last random draw, reseeded by the resync).
        assertEquals(before.substring(before.indexOf('|')), worldState().substring(worldState().indexOf('|')));
        // A non-default speed shows that the restore covers per-unit fields beyond type and
        // position.
        assertEquals(0.75f, Unit.findById(unitId).speed, 0f);
        Building restored = Building.findById(shooterId);
        // Ids are compared with -1 standing for null, so the check also works when a building has
        // no target.
        assertEquals(target == null ? -1 : target.id, restored.targetBuilding == null ? -1 : restored.targetBuilding.id);
        assertEquals(targetUnitId, restored.targetUnit.unitId);
        assertEquals("a queue keeps its order", queued, queue.primaryQueue);
        assertFalse(MultiplayerLobby.pendingDelete);
        assertFalse(MultiplayerLobby.receivingState);
    }

    /** The ten pending flags by reflection, so the pairing test names none. */
    static List<Field> pendingFlags() throws Exception {
        // Collects the public static boolean fields of MultiplayerLobby named pending* or
        // spawnPending.
        List<Field> out = new ArrayList<>();
        for (Field f : MultiplayerLobby.class.getFields())
            if (f.getType() == boolean.class && Modifier.isStatic(f.getModifiers())
                    && (f.getName().startsWith("pending") || f.getName().equals("spawnPending"))) out.add(f);
        return out;
    }

    @Test
    public void eachProductionCommandClearsTheFlagItsSenderSet() throws Exception {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        playTurns(1);
        ArmyPanel hud = FrontArmiesGame.world.hud;
        Army.Faction local = factionOf(ME);
        // The first unit type's name serves as the key for every order.
        String unitKey = Unit.UnitType.values()[0].name();
        String[] codes = {"120", "121", "122", "123", "124", "125"};
        for (String code : codes) {
            // All flags are cleared before each code, so the single flag counted below belongs to
            // that code alone.
            for (Field f : pendingFlags()) f.setBoolean(null, false);
            UnitData me = LanLobbyTest.slotOf(ME);
            me.tag = me.attack = me.defense = "";
            // The odd codes 121, 123 and 125 are the cancel variants. The touch x is set to the
            // screen's right edge for them and to 0 for the others.
            boolean cancel = code.equals("121") || code.equals("123") || code.equals("125");
            TouchInput.touchX[0] = cancel ? FrontArmiesGame.width - 1 : 0;
            ProductionQueue q = Army.getFaction(local).productionQueue;
            // Each cancel code first starts the matching primary, secondary or tertiary queue,
            // then issues the same order as its even partner.
            if (code.equals("121")) { q.startPrimary(unitKey); hud.issueBuildOrder(unitKey); }
            if (code.equals("120")) hud.issueBuildOrder(unitKey);
            if (code.equals("123")) { q.startSecondary(unitKey); hud.issueUpgradeOrder(unitKey); }
            if (code.equals("122")) hud.issueUpgradeOrder(unitKey);
            if (code.equals("125")) { q.startTertiary(unitKey); hud.issueRepairOrder(unitKey); }
            if (code.equals("124")) hud.issueRepairOrder(unitKey);
            // The issued order is queued in our slot's tag, starting with its code.
            assertTrue(code + " queued: " + me.tag, me.tag.startsWith(code + ";"));
            List<String> set = new ArrayList<>();
            for (Field f : pendingFlags()) if (f.getBoolean(null)) set.add(f.getName());
            // Exactly one pending flag must be set; otherwise set.get(0) below would name the
            // wrong flag.
            assertEquals(code + " sets one flag", 1, set.size());
            // Delivers the queued tag as our received entry, with an empty turn for the peer.
            me.health = me.tag;
            me.tag = "";
            LanLobbyTest.slotOf(PEER_ID).health = "100";
            MultiplayerLobby.applyMessages();
            // Looks up the recorded flag again and requires it to be cleared after the apply.
            assertFalse(code + " clears " + set.get(0), pendingFlags().get(pendingFlags().indexOf(MultiplayerLobby.class.getField(set.get(0)))).getBoolean(null));
        }
    }

    @Test
    public void bombTargetEndsOnlyTheBombSearch() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        playTurns(1);
        Army.Faction local = factionOf(ME);
        // Adds a bomb of the first type for our faction; the loop below keeps the last one found
        // for that faction.
        Bomb.add(Bomb.BombType.values()[0], local);
        Bomb bomb = null;
        for (Bomb b : FrontArmiesGame.world.bombs) if (b.owner == local) bomb = b;
        Unit theirs = unitOf(factionOf(PEER_ID));
        Unit mine = unitOf(local);
        MultiplayerLobby.pendingDelete = true; // as the targeting tap sets it
        UnitData me = LanLobbyTest.slotOf(ME);
        UnitData peer = LanLobbyTest.slotOf(PEER_ID);
        // Our entry holds two '*'-ended steps: a 113 bomb target at 4,7, then a 130 on our own
        // unit.
        me.health = "113;" + bomb.type.name() + ";" + local.ordinal() + ";4;7;*130;" + mine.unitId + ";*";
        peer.health = "130;" + theirs.unitId + ";*";
        // The peer's tag holds a further "100" turn, which should move into health once the
        // current one has run.
        peer.tag = "100";
        int turn = MultiplayerLobby.turnCount;
        MultiplayerLobby.applyMessages();
        assertFalse(MultiplayerLobby.pendingDelete);
        assertTrue("the step after the bomb target ran", mine.dead);
        assertTrue("the later player's steps ran", theirs.dead);
        // After the apply, the peer's health holds its next turn ("100") rather than the command
        // that just ran.
        assertEquals("the later player's turns moved on", "100", peer.health);
        // A single applyMessages runs one turn, so the count rises by exactly one.
        assertEquals(turn + 1, MultiplayerLobby.turnCount);
    }

    @Test
    public void backPausesTheMatchForAllAndAPeersPausePausesUs() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        playTurns(2);
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // Back during the battle opens the LAN pause menu.
        h.back();
        assertTrue(m.lanPauseMenuOpen);
        // The pause takes effect through the turns, so up to six turns are played until it does.
        for (int i = 0; i < 6 && !MultiplayerLobby.paused; i++) playTurns(1);
        assertTrue(MultiplayerLobby.paused);
        boolean sent = false;
        // Our pause goes out to the peer as a 103 command inside a turn entry.
        for (String[] s : net.sent) sent |= s[0].equals(PEER) && s[2].contains("#103;*");
        assertTrue("the pause went to the peer", sent);
        // A second Back closes the menu, and turns are played until the match is no longer paused.
        h.back();
        assertFalse(m.lanPauseMenuOpen);
        for (int i = 0; i < 6 && MultiplayerLobby.paused; i++) playTurns(1);
        assertFalse(MultiplayerLobby.paused);

        // The peer sends its own 103 for the next turn, and that alone pauses this device.
        peerCommands.put(MultiplayerLobby.turnCount + 1, "103;*");
        playTurns(2);
        assertTrue("the peer's pause holds us too", MultiplayerLobby.paused);
    }

    @Test
    public void silentPeerShowsTheWaitingOverlayThenIsDropped() {
        startMatch(ME, "10.77.0.1");
        skipIntro();
        playTurns(2);
        Army.Faction theirs = factionOf(PEER_ID);
        // Plain frames give no answers from the peer. After IDLE_TIMEOUT frames the peer counts as
        // timed out, but its slot stays enabled.
        h.frames(MultiplayerLobby.IDLE_TIMEOUT + 5);
        assertTrue(MultiplayerLobby.hasTimedOutPlayer);
        assertTrue(LanLobbyTest.slotOf(PEER_ID).enabled);
        // Brings the total to DROP_TIMEOUT plus 5 frames, after which the peer's slot has been
        // removed.
        h.frames(MultiplayerLobby.DROP_TIMEOUT - MultiplayerLobby.IDLE_TIMEOUT);
        assertEquals(1, MultiplayerLobby.slots.size());
        // Every unit the dropped peer owned must be dead.
        for (Unit u : FrontArmiesGame.world.units) assertTrue(u.owner != theirs || u.dead);
        int turn = MultiplayerLobby.turnCount;
        // With no other slot left to wait for, plain frames advance the turn count again.
        h.frames(40);
        assertTrue("alone, the turns go on", MultiplayerLobby.turnCount > turn);
        assertFalse(MultiplayerLobby.hasTimedOutPlayer);
    }
}
