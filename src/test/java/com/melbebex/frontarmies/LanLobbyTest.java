/*
 * Tests the LAN lobby by putting FakeNet in FrontArmiesGame.platform. FakeNet records every
 * outgoing message and keeps the receive callback the lobby registers through host, so a test can
 * inject another device's messages and inspect the replies. Messages are semicolon-separated text
 * whose first field is a tag. The tests use 3 for the lobby's ping, 4 for the reply to it, 6 for a
 * colour change, 7 for leaving and 10 for settings. MultiplayerLobby.slots holds one entry per
 * device, found by the id its messages carry. A device that stays silent for JOIN_TIMEOUT frames
 * is dropped.
 */
package com.melbebex.frontarmies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The LAN lobby through the menu and MultiplayerLobby's message handlers; the peer is another device's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LanLobbyTest {

    /** The device's network as the game sees it: one address, every send recorded, the receiver kept. */
    static class FakeNet implements NetworkBridge {
        /**
         * The only local address getLocalAddresses reports.
         */
        final String address;
        /**
         * Each connect call is stored as its three arguments. sentTo treats the first one as the
         * destination.
         */
        final List<String[]> sent = new ArrayList<>();
        /**
         * Set by host, so receive needs the lobby to have started listening first.
         */
        StatusCallback receiver;
        /**
         * Counts stop calls; leaving the lobby is expected to make at least one.
         */
        int stops;
        /**
         * getSafeArea returns this same default-constructed object on every call.
         */
        final Color2 safe = new Color2();

        FakeNet(String address) {
            this.address = address;
        }

        @Override public void getLocalAddresses(IpListCallback result) {
            // Answers with a fresh one-element list holding the address, plus two empty lists.
            result.onResult(new ArrayList<>(Collections.singletonList(address)), new ArrayList<>(), new ArrayList<>());
        }
        @Override public void connect(String ip, String remoteIP, String message) {
            sent.add(new String[] {ip, remoteIP, message});
        }
        @Override public void host(StatusCallback result) {
            receiver = result;
        }
        @Override public void stop() {
            stops++;
        }
        @Override public Color2 getSafeArea() {
            return safe;
        }
        @Override public void openURL__(String url) {
        }

        /** A datagram from another device, handed over on the render thread as AndroidPlatform does. */
        void receive(String message, String from) {
            // The callback runs synchronously, so the lobby's state has changed by the time
            // receive returns. Tests assert right afterwards without stepping a frame.
            receiver.onResult(message, from);
        }

        /** Messages sent to a destination whose text starts with the tag. */
        List<String> sentTo(String dest, String tag) {
            List<String> out = new ArrayList<>();
            // Matches on tag + ";" so that tag "3" does not also pick up a message starting "30;".
            for (String[] s : sent) if (s[0].equals(dest) && s[2].startsWith(tag + ";")) out.add(s[2]);
            return out;
        }
    }

    /**
     * The other device's address and id. slotOf finds its slot by this id.
     */
    static final String PEER = "10.77.0.2";
    static final long PEER_ID = 2_000_000_000L;

    /** Starts the game, swaps in the fake network and opens the LAN lobby by its buttons. */
    static FakeNet openLobby(GameHarness h, String address) {
        h.toMainMenu();
        h.dismissAssistant();
        FakeNet net = new FakeNet(address);
        FrontArmiesGame.platform = net;
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // Both taps aim at centred rectangles given in screen heights. The 60 frames after each
        // let the menu finish its transition; after the first tap the state must be ATTACK.
        h.tapCentred(0f, 0.8f, 0.48f, 0.15f);   // multiplayer
        h.frames(60);
        assertEquals(MainMenuScreen.MenuState.ATTACK, m.state);
        h.tapCentred(0f, 0.65f, 0.48f, 0.15f);  // LAN
        h.frames(60);
        return net;
    }

    static String ping(String from, long id, int faction) {
        return "3;" + from + ";" + FrontArmiesGame.VERSION_CODE_NETWORK__ + ";" + id + ";" + faction + ";";
    }

    @Test
    public void lanButtonOpensLobbyPeersAppearChangeAndLeave() {
        GameHarness h = new GameHarness();
        FakeNet net = openLobby(h, "10.77.0.1");
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // An open LAN lobby is in the CAMPAIGN state with lanMatch set. Its single slot is the
        // local device, described by its address.
        assertEquals(MainMenuScreen.MenuState.CAMPAIGN, m.state);
        assertTrue(m.lanMatch);
        assertEquals(1, MultiplayerLobby.slots.size());
        assertEquals("10.77.0.1", MultiplayerLobby.slots.get(0).description);
        assertNotNull("the lobby listens", net.receiver);
        assertTrue(MultiplayerLobby.awaitingJoin);

        // 130 frames let the lobby send at least one ping to the group address.
        h.frames(130);
        List<String> pings = net.sentTo("230.0.0.0", "3");
        assertFalse("the lobby pings the group", pings.isEmpty());
        assertEquals(ping("10.77.0.1", MultiplayerLobby.localId, m.lanColor), pings.get(0));

        // Adding one modulo 8 picks a faction other than ours, wrapping so that 7 becomes 0.
        int other = (m.lanColor + 1) % 8;
        // An unknown id adds a slot and clears awaitingJoin. The lobby answers with exactly one
        // tag-4 message to that address.
        net.receive(ping(PEER, PEER_ID, other), PEER);
        h.frame();
        assertEquals(2, MultiplayerLobby.slots.size());
        assertFalse(MultiplayerLobby.awaitingJoin);
        UnitData peer = slotOf(PEER_ID);
        assertEquals(PEER, peer.description);
        assertEquals(other, peer.kind);
        assertEquals(Army.nameOf(Army.Faction.values()[other]), peer.label);
        List<String> replies = net.sentTo(PEER, "4");
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).startsWith("4;10.77.0.1;" + MultiplayerLobby.localId + ";26;" + PEER + ";1;"));
        assertTrue(MultiplayerLobby.hasDistinctFactions());

        // The peer picks another colour, then changes the settings.
        int third = (other + 1) % 8;
        // A tag-6 message carries the device id and its new faction; the slot's kind and label
        // follow at once.
        net.receive("6;" + PEER_ID + ";" + third + ";", PEER);
        assertEquals(third, peer.kind);
        assertEquals(Army.nameOf(Army.Faction.values()[third]), peer.label);
        // Takes the current map index so that only the other settings change.
        net.receive("10;" + m.mapIndex + ";7000;1;1;0;1;0;1;1;9;1;", PEER);
        assertEquals(7000, m.bonusValue);
        assertEquals(1, m.armCount);
        assertTrue(m.hasPages);
        assertEquals(9, m.levelCount);
        assertTrue(m.cratesEnabled);
        // Two slots give 1.59 + 3 × 0.14 = 2.01.
        assertEquals("the list height counts the players", 1.59f + (1 + 2) * 0.14f, m.scrollLimit, 1e-4);

        // Our colour change reaches the peer.
        net.sent.clear();
        // Sends exactly one tag-6 message to the peer. Both slots now hold the same faction, so
        // the match cannot start.
        MultiplayerLobby.setLocalFaction(third);
        assertEquals(Collections.singletonList("6;" + MultiplayerLobby.localId + ";" + third + ";"), net.sentTo(PEER, "6"));
        assertFalse("same colours: no start", MultiplayerLobby.hasDistinctFactions());

        // The peer leaves.
        net.receive("7;" + PEER_ID + ";", PEER);
        assertEquals(1, MultiplayerLobby.slots.size());
    }

    @Test
    public void silentPeerDisappearsAndBackLeavesWithDisconnect() {
        GameHarness h = new GameHarness();
        FakeNet net = openLobby(h, "10.77.0.1");
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        net.receive(ping(PEER, PEER_ID, (m.lanColor + 1) % 8), PEER);
        // After JOIN_TIMEOUT - 10 frames the peer is still listed. The second ping restarts its
        // timer, and the later 20 frames bring it to JOIN_TIMEOUT + 10 frames since the last ping,
        // so the peer is dropped.
        h.frames(MultiplayerLobby.JOIN_TIMEOUT - 10);
        assertEquals("still listed before its time-out", 2, MultiplayerLobby.slots.size());
        net.receive(ping(PEER, PEER_ID, (m.lanColor + 1) % 8), PEER);
        h.frames(MultiplayerLobby.JOIN_TIMEOUT - 10);
        assertEquals("a ping renews the time-out", 2, MultiplayerLobby.slots.size());
        h.frames(20);
        assertEquals("silent for 30 s: dropped", 1, MultiplayerLobby.slots.size());

        net.receive(ping(PEER, PEER_ID, (m.lanColor + 1) % 8), PEER);
        net.sent.clear();
        // The back arrow is a left-anchored rectangle, pushed right by the safe area's g value.
        h.tapLeft(FrontArmiesGame.safeArea.g + 0.07f, 0.8f, 0.155f, 0.155f); // back arrow
        h.frames(5);
        assertEquals(MainMenuScreen.MenuState.ATTACK, m.state);
        // Leaving sends five tag-7 messages to the listed peer and stops the network.
        assertEquals(5, net.sentTo(PEER, "7").size());
        assertTrue(net.stops > 0);
    }

    @Test
    public void joinReplyAdoptsSettingsAndWrongVersionLeaves() {
        GameHarness h = new GameHarness();
        FakeNet net = openLobby(h, "10.77.0.1");
        MainMenuScreen m = FrontArmiesGame.currentScreen;
        // A reply from a device that heard our ping: it tells our address as it saw it, and its settings.
        net.receive("4;" + PEER + ";" + PEER_ID + ";26;192.168.1.5;2;5;" + m.mapIndex + ";3000;2;0;1;2;3;1;0;4;", PEER);
        assertTrue(MultiplayerLobby.hasJoined);
        assertEquals("192.168.1.5", MultiplayerLobby.localName);
        assertEquals(2, MultiplayerLobby.slots.size());
        assertEquals(5, slotOf(PEER_ID).kind);
        assertEquals(3000, m.bonusValue);
        assertEquals(2, m.armCount);
        assertEquals(3, m.rankTier);
        assertTrue(m.hasPages);
        assertFalse(m.basesEnabled);
        assertEquals(4, m.levelCount);

        // A device with another network version: the lobby closes with the assistant's error.
        net.receive("4;" + PEER + ";" + PEER_ID + ";25;192.168.1.5;2;5;0;3000;2;0;1;2;3;1;0;4;", PEER);
        assertEquals(MainMenuScreen.MenuState.ATTACK, m.state);
        // closing is the flag dismissAssistant waits on, so it shows the assistant's panel is up.
        assertTrue(m.closing);
    }

    /**
     * Finds the slot whose timestamp equals the device id, and fails the test with that id when
     * none does.
     */
    static UnitData slotOf(long id) {
        for (UnitData d : MultiplayerLobby.slots) if (d.timestamp == id) return d;
        throw new AssertionError("no slot " + id);
    }
}
