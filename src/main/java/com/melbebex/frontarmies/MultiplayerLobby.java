/*
 * Runs LAN multiplayer as a lockstep exchange of commands between up to four peers. In the lobby,
 * onUpdate drives updateTimers, which multicasts pings every 120 ticks; incoming messages reach
 * onMessage, and handleMessage keeps a slot list sorted by player id, refreshes or drops slots by
 * timeout and copies faction and settings changes, and a TAG_11 message rebuilds the list and
 * calls startMatch. In the match, updateLobby executes at most one turn every 16 calls, and waits
 * longer until every slot holds commands for that turn. Each slot buffers the current turn, three
 * future turns and past-turn history; sendSlotInfo and handleReadyMessage exchange them, and
 * applyMessages runs them in slot order. checkConsensus compares the checksums stamped on the
 * commands, and on disagreement the slot-0 peer queues a full world snapshot as an ordinary
 * command that every peer rebuilds from. All state is static and starts from reset.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the session state is global; reset replaces the lists and flags
 * wholesale instead of creating a new object.
 */
public class MultiplayerLobby {
    /**
     * Message codes are the first field of every lobby message (split on ';') and of every command
     * step (split on '*' then ';'); handleMessage and applyMessages compare them as strings with
     * equals, so the text, not a number, is what must match between peers.
     */
    public static final String TAG_0 = "0";
    public static final String TAG_1 = "1";
    public static final String TAG_2 = "2";
    public static final String TAG_3 = "3";          // join request / ping
    public static final String TAG_4 = "4";          // join response
    public static final String TAG_5 = "5";
    public static final String TAG_6 = "6";          // faction changed
    public static final String TAG_7 = "7";          // disconnect
    public static final String TAG_8 = "8";          // network error
    public static final String TAG_9 = "9";          // ping request
    public static final String TAG_10 = "10";        // match settings changed
    public static final String TAG_11 = "11";        // match start
    /**
     * fillDefaultNames writes this code into empty local turn slots, so a turn with no orders
     * still sends a non-empty command string, which is what isReadyToStart waits for.
     */
    public static final String TAG_100 = "100";      // no command for this turn
    public static final String TAG_101 = "101";
    public static final String TAG_103 = "103";
    public static final String TAG_104 = "104";
    public static final String TAG_105 = "105";
    public static final String TAG_106 = "106";
    public static final String TAG_110 = "110";
    public static final String TAG_111 = "111";
    public static final String TAG_112 = "112";
    public static final String TAG_113 = "113";
    public static final String TAG_114 = "114";
    public static final String TAG_115 = "115";
    public static final String TAG_116 = "116";
    public static final String TAG_117 = "117";
    public static final String TAG_118 = "118";
    public static final String TAG_119 = "119";
    public static final String TAG_120 = "120";
    public static final String TAG_121 = "121";
    public static final String TAG_122 = "122";
    public static final String TAG_123 = "123";
    public static final String TAG_124 = "124";
    public static final String TAG_125 = "125";
    public static final String TAG_126 = "126";
    public static final String TAG_127 = "127";
    public static final String TAG_128 = "128";
    public static final String TAG_129 = "129";
    public static final String TAG_130 = "130";
    /**
     * Incremented once per onUpdate; updateTimers resets it when it equals 120, which paces a ping
     * every 120 ticks, 2 s at 60 updates per second.
     */
    public static int broadcastTicks;
    /**
     * Incremented by onUpdate and reset by pollPeers when it equals 480, which paces an address
     * refresh every 8 s while waiting for a peer.
     */
    public static int elapsedTicks;
    /**
     * handleMessage stops adding slots once the list holds this many; isReadyToStart,
     * checkConsensus, hasDistinctFactions and broadcastMatchStart also handle slots 0 to 3 by
     * explicit index.
     */
    public static final int MAX_PLAYERS = 4;
    /**
     * Starting value of a remote slot's count in the lobby; updateTimers decrements it on each
     * call and removes the slot at 0, so a peer whose pings stop is dropped after 1800 ticks, 30 s
     * at 60 ticks per second. Each received ping replaces the slot with a fresh count.
     */
    public static final int JOIN_TIMEOUT = 1800;
    /**
     * tickSlots marks a remote slot as lagging once its level, the number of calls since its last
     * turn packet, reaches 300, which render's division by 60 treats as 5 s.
     */
    public static final int IDLE_TIMEOUT = 300;
    /**
     * Once a lagging slot's level reaches this, tickSlots destroys that faction's units and
     * removes the slot; render shows (3960 - level) / 60 as seconds left, e.g. level 600 shows 56.
     */
    public static final int DROP_TIMEOUT = 3960;
    /**
     * Countdown between resends of the local turn packet while updateLobby waits for peers: set to
     * 15 on a send and decremented on each waiting call, so the packet goes out again every 16
     * waiting calls.
     */
    public static int retryCounter;
    /**
     * Decimal string written by computeChecksum; queueCommand and fillDefaultNames stamp it next
     * to each command so peers can compare world states turn by turn.
     */
    public static String checksum;
    /**
     * Result of the last checkConsensus run in updateLobby; reset sets it true.
     */
    public static boolean consensusOk;
    /**
     * Recomputed from false on each tickSlots call: true while at least one remote slot has level
     * at or above IDLE_TIMEOUT, and render then draws the lag overlay instead of the pause
     * overlay.
     */
    public static boolean hasTimedOutPlayer;

    /* Draw the waiting / pause overlay */
    public static final void render() {
        // The lag overlay takes precedence over the pause overlay, and the method returns after it
        // even when no lagging slot is found, in which case nothing is drawn.
        if (hasTimedOutPlayer) {
            /* Find the first lagging remote player */
            Color color = null;
            String factionName = "";
            int progress = 0;
            // Picks the first remote slot whose enabled flag is set; tickSlots sets it at
            // IDLE_TIMEOUT and handleReadyMessage clears it. kind indexes Army.Faction and level
            // is the lag count.
            for (UnitData data : slots) {
                if (localId != data.timestamp && data.enabled) {
                    color = Army.getFactionColor(Army.Faction.values()[data.kind]);
                    factionName = Army.nameOf(Army.Faction.values()[data.kind]);
                    progress = data.level;
                    break;
                }
            }
            if (color != null) {
                FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, 0.7F);
                SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0F, 0.3F, 2.0F, 0.4F);
                SpriteRenderUtil.setFont(Assets.labelFont);
                SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
                String dots = "";
                // spinnerFrame cycles 0 to 9, so the label ends with zero to nine " ." pairs that
                // grow every 8 ticks.
                for (int i = 0; i < spinnerFrame; i++) {
                    dots = dots + " .";
                }

                /* Show the seconds left before the player is dropped */
                SpriteRenderUtil.drawTextRight(Localization.translate("waiting_for_connection") + " (" + factionName + ") ("
                        + String.valueOf((int) ((DROP_TIMEOUT - progress) / 60.0F)) + ")" + dots, 0.2F, 0.34F, 1.0F, false);
                // The spinner icon is tinted with the lagging faction's colour; spinnerAngle,
                // which sweeps from -1 to 1, is passed as its first coordinate.
                FrontArmiesGame.batch.setColor(color.r, color.g, color.b, 1.0F);
                SpriteRenderUtil.drawTile(Assets.Sprite.MENU_2016_1504, spinnerAngle, 0.46F, 0.12F, 0.12F);
            }
            return;
        }
        // The pause overlay tints its spinner with the colour of the first Army.Faction value
        // rather than any player's colour.
        if (paused) {
            FrontArmiesGame.batch.setColor(0.0F, 0.0F, 0.0F, 0.7F);
            SpriteRenderUtil.drawTile(Assets.Sprite.barTrack, 0.0F, 0.3F, 2.0F, 0.4F);
            SpriteRenderUtil.setFont(Assets.labelFont);
            SpriteRenderUtil.setFontColor(1.0F, 1.0F, 1.0F, 1.0F);
            SpriteRenderUtil.drawTextCentered(Localization.translate("pause"), 0.0F, 0.34F, 1.0F, false);
            Color color = Army.getFactionColor(Army.Faction.values()[0]);
            FrontArmiesGame.batch.setColor(color.r, color.g, color.b, 1.0F);
            SpriteRenderUtil.drawTile(Assets.Sprite.MENU_2016_1504, spinnerAngle, 0.46F, 0.12F, 0.12F);
        }
    }

    /* Notify every remote player that the local player leaves */
    public static final void broadcastDisconnect() {
        // Each remote slot's description is its address and serves as destination; the receiving
        // handleMessage removes the slot whose id matches the localId sent in TAG_7.
        for (UnitData data : slots) {
            /* Ignore local player */
            if (localId == data.timestamp) {
                continue;
            }

            /* Send the notification several times */
            int i;
            // Five rounds over every local address, because no reply to the disconnect notice is
            // awaited before the bridge is stopped below.
            for (i = 0; i < 5; i++) {
                /* Send through every local IPv4 address */
                for (String address : remoteAddresses) {
                    sendMessage(data.description, address, TAG_7 + ";" + localId + ";");
                }

                /* Send through every local IPv6 address */
                for (String address : remoteAddressesV6) {
                    sendMessage(data.description, address, TAG_7 + ";" + localId + ";");
                }
            }
        }

        /* Stop the network bridge */
        FrontArmiesGame.platform.stop();
    }

    /**
     * Schedules a local command in the earliest empty future turn buffer of the local slot: tag is
     * the next turn, attack the one after, defense the third. The current checksum goes into the
     * paired field. Returns false when all three are taken or no slot carries localId;
     * sendFullState then leaves awaitingSync false. A command may hold several '*'-terminated
     * steps, as the snapshot does.
     */
    public static final boolean queueCommand(String command) {
        /* Find the local slot */
        for (UnitData data : slots) {
            /* Ignore remote players */
            if (localId != data.timestamp) {
                continue;
            }

            /* Check if next turn slot is not assigned */
            if (data.tag.equals("")) {
                data.tag = command;
                // Command and checksum fields are paired: health/owner, tag/attackChecksum,
                // attack/iconPath, defense/ownerId; applyMessages shifts both chains together each
                // turn.
                data.attackChecksum = getChecksum();
                return true;
            }

            /* Check if second turn slot is not assigned */
            if (data.attack.equals("")) {
                data.attack = command;
                data.iconPath = getChecksum();
                return true;
            }

            /* Check if third turn slot is not assigned */
            if (data.defense.equals("")) {
                data.defense = command;
                data.ownerId = getChecksum();
                return true;
            }
        }

        /* There is no free slot */
        return false;
    }

    /* Check whether all player's messages have been received. */
    public static final boolean isReadyToStart() {
        /* Make sure player 1 has sent its message. */
        if (slots.get(0).health.equals("")) {
            // health holds the commands for the current turn, and an empty string means that
            // player's packet for this turn has not arrived. slots must not be empty, since get(0)
            // is read unconditionally.
            return false;
        }

        /* Make sure player 2 has sent its message. */
        if (slots.size() >= 2) {
            if (slots.get(1).health.equals("")) {
                return false;
            }
        }

        /* Make sure player 3 has sent its message. */
        if (slots.size() >= 3) {
            if (slots.get(2).health.equals("")) {
                return false;
            }
        }

        /* Make sure player 4 has sent its message. */
        if (slots.size() == 4) {
            if (slots.get(3).health.equals("")) {
                return false;
            }
        }

        /* All players messages have been received. */
        return true;
    }

    /**
     * Clears every lobby and match field and starts a new session. The local slot is added only in
     * the asynchronous address callback, so slots stays empty until the platform reports
     * addresses; slots and the address lists stay null until reset first runs.
     */
    public static final void reset() {
        /* Reset timers */
        waitTicks = 0;
        // Zeroed timers make the first turn wait a full 16 updateLobby calls and the first ping
        // come after 120 updates.
        retryCounter = 0;
        broadcastTicks = 0;
        elapsedTicks = 0;
        turnCount = 0;

        /* Reset connection variables */
        hasJoined = false;
        // awaitingJoin restarts the lobby spinner and the 8 s address polling in pollPeers;
        // handleMessage clears it once another peer pings or answers.
        awaitingJoin = true;

        /* Reset animated spinner settings */
        spinnerAngle = -1.0f;
        spinnerFrame = 0;
        spinnerSubTick = 0;

        /* Reset game start status */
        matchStarted = false;

        /* Reset lagging players status */
        hasTimedOutPlayer = false;
        paused = false;

        /* Reset pending command flags */
        spawnPending = false;
        pendingAttack = false;
        pendingCancel = false;
        pendingQueue = false;
        pendingUpgrade = false;
        pendingSell = false;
        pendingRepair = false;
        pendingBuild = false;
        pendingRestore = false;
        pendingDelete = false;

        /* Reset players ready status */
        allSlotsFilled = true;

        /* Reset checksum and desync status */
        checksum = "";
        // No checksum yet; checkConsensus reports agreement anyway while turnCount is below 3.
        consensusOk = true;
        awaitingSync = false;

        /* Reset state reception flag */
        receivingState = false;
        syncCountdown = 0;

        /* Reset player slots */
        slots = new ArrayList<UnitData>();
        remoteAddresses = new ArrayList<String>();
        remoteAddressesV6 = new ArrayList<String>();

        /* Retrieve the list of local network addresses (IPv4 & IPv6) */
        FrontArmiesGame.platform.getLocalAddresses(new NetworkBridge.IpListCallback() {
            @Override
            public void onResult(List<String> ipv4, List<String> ipv6, List<String> ipAll) {
                /* Ignore the result outside of the lobby */
                if (FrontArmiesGame.currentScreen.state != MainMenuScreen.MenuState.CAMPAIGN) {
                    return;
                }

                // IPv6 is read first so that the IPv4 assignment below overrides it: localName
                // becomes the first IPv4 address if any, otherwise the first IPv6 one.
                localName = "";

                /* Save local IPv6 addresses */
                remoteAddressesV6 = ipv6;
                if (remoteAddressesV6.size() > 0) {
                    localName = remoteAddressesV6.get(0);
                }

                /* Save local IPv4 addresses (preferred) */
                remoteAddresses = ipv4;
                if (remoteAddresses.size() > 0) {
                    localName = remoteAddresses.get(0);
                }

                extraAddresses = ipAll;

                /* Check if device is not connected to local network */
                if (localName.equals("")) {
                    onNetworkError();
                    return;
                }

                /* Add local player slot */
                addLocalSlot();

                /* Listen for incoming messages */
                listenForPeers();
            }
        });
    }

    /* Leave the lobby and show a network error */
    public static final void onNetworkError() {
        /* Send disconnect notification to every network players */
        broadcastDisconnect();

        // Leaving the CAMPAIGN state also makes pending address callbacks from reset and pollPeers
        // return early.
        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.ATTACK;

        /* Play network error sound */
        AudioManager.playSound(AudioManager.SoundEffect.NETWORK_ERROR.ordinal());

        /* Display information to user (Assistant) */
        FrontArmiesGame.currentScreen.setText(
            Localization.translate("assistent_network_error_1"),
            Localization.translate("assistent_network_error_2") + " " + FrontArmiesGame.VERSION_NAME_NETWORK__
        );
    }

    /**
     * Drives one frame of the lockstep match and returns whether the game should advance.
     * tickSlots runs on every call; the turn step runs once waitTicks has counted 15 calls, then
     * repeats on every call until all packets are in, when waitTicks restarts. Example with
     * responsive peers: calls 1 to 15 only count, call 16 executes a turn, calls 17 to 31 count
     * again, call 32 executes the next.
     */
    public static final boolean updateLobby() {
        /* Update slots timers */
        tickSlots();

        /* Wait between network turns */
        if (waitTicks < 15) {
            waitTicks++;
        } else {
            /* Compute local checksum of world state */
            computeChecksum();

            // While the pause menu is open a pause step is queued on each turn step; applyMessages
            // pauses the game when any slot's current commands contain TAG_103.
            if (FrontArmiesGame.currentScreen.lanPauseMenuOpen) {
                queueCommand("103;*");
            }

            /* Update resync timer */
            if (syncCountdown > 0) {
                syncCountdown--;
            }

            /* Fill empty local turn slots */
            fillDefaultNames();

            /* Check if all player messages have been received */
            allSlotsFilled = isReadyToStart();
            // Missing packets: return false so the caller holds the game, and resend the local
            // packet on the retry schedule so peers that missed it receive it again.
            if (!allSlotsFilled) {
                /* Check if it is time to resend local player messages */
                if (retryCounter == 0) {
                    retryCounter = 15;
                    sendSlotInfo();
                }
                else {
                    retryCounter--;
                }

                return false;
            }

            // Turn complete: the 16-call wait and the resend schedule start over.
            waitTicks = 0;
            retryCounter = 0;

            /* Check if checksums are in accordance across the network */
            consensusOk = checkConsensus();

            /* Desync detected: the host sends its full state */
            if (!consensusOk) {
                // Only the slot-0 player, the one with the lowest id, sends its state, and only
                // when no earlier snapshot is still pending or within its countdown.
                if (isLocalHost()) {
                    if (!awaitingSync && syncCountdown == 0) {
                        sendFullState();
                    }
                }
            }

            /* Send local player messages */
            sendSlotInfo();

            /* Execute the commands of this turn */
            applyMessages();
        }

        // Turns keep running during a pause, so packets keep flowing and the TAG_103 check can
        // clear paused once the menu closes; only the caller is told not to advance.
        return !paused;
    }

    /* Send a message to a player */
    public static final void sendMessage(String desc, String ip, String msg) {
        // desc is the destination address and ip the local address to send from, as the calls that
        // loop over the local address lists show.
        FrontArmiesGame.platform.connect(desc, ip, msg);
    }

    /* Listen for incoming messages */
    public static final void listenForPeers() {
        // Each incoming message and its sender address go to onMessage; pollPeers stops the
        // platform and calls this again when the local addresses change.
        FrontArmiesGame.platform.host(new NetworkBridge.StatusCallback() {
            @Override
            public void onResult(String message, String sender) {
                onMessage(message, sender);
            }
        });
    }

    /**
     * Starts the battle from the current slot list and menu settings; at least two slots are
     * needed, since slots 0 and 1 are read unconditionally, and absent slots 3 and 4 pass -1 as
     * faction. The TAG_11 handler calls it after rebuilding the slots from the host's list, so
     * peers start with the same order and settings.
     */
    public static final void startMatch() {
        /* Read the factions and reset the lag state of each slot */
        int botSlot1 = slots.get(0).kind;
        // level and enabled are the lag counter and lag flag used by tickSlots; zeroing them gives
        // each player the full timeout from the first turn.
        slots.get(0).level = 0;
        slots.get(0).enabled = false;

        int botSlot2 = slots.get(1).kind;
        slots.get(1).level = 0;
        slots.get(1).enabled = false;

        int botSlot3 = -1;
        if (slots.size() >= 3) {
            botSlot3 = slots.get(2).kind;
            slots.get(2).level = 0;
            slots.get(2).enabled = false;
        }

        int botSlot4 = -1;
        if (slots.size() >= 4) {
            botSlot4 = slots.get(3).kind;
            slots.get(3).level = 0;
            slots.get(3).enabled = false;
        }

        /* Force keep settings for 4 players mode */
        if (slots.size() == 4) {
            // With four players armCount is forced to 0, and with three a value of 2 becomes 1;
            // handleMessage applies the same rule as players join.
            FrontArmiesGame.currentScreen.armCount = 0;
        }

        /* Adapt keep settings for 3 players mode */
        if (slots.size() == 3 && FrontArmiesGame.currentScreen.armCount == 2) {
            FrontArmiesGame.currentScreen.armCount = 1;
        }

        /* Start a new game */
        FrontArmiesGame.world.startSeededBattle(
            FrontArmiesGame.currentScreen.mapIndex + 10000,
            FrontArmiesGame.currentScreen.bonusValue,
            botSlot1,
            botSlot2,
            botSlot3,
            botSlot4,
            FrontArmiesGame.currentScreen.armCount,
            FrontArmiesGame.currentScreen.levelCount,
            FrontArmiesGame.currentScreen.basesEnabled,
            FrontArmiesGame.currentScreen.hasPages ? FrontArmiesGame.currentScreen.rankLevel : 0,
            FrontArmiesGame.currentScreen.hasPages ? FrontArmiesGame.currentScreen.rankBonus : 1,
            FrontArmiesGame.currentScreen.hasPages ? FrontArmiesGame.currentScreen.rankStreak : 2,
            FrontArmiesGame.currentScreen.hasPages ? FrontArmiesGame.currentScreen.rankTier : 3,
            FrontArmiesGame.currentScreen.cratesEnabled
        );

        // In the call above, when hasPages is off the last four grouped settings are fixed to 0,
        // 1, 2 and 3 instead of the menu values.
        FrontArmiesGame.currentScreen.busy = true;
        FrontArmiesGame.currentScreen.disabled = false;

        /* Play start sound and stop the menu music */
        AudioManager.playSound(AudioManager.SoundEffect.TAP_2.ordinal());
        AudioManager.stopMusic(AudioManager.MusicTrack.MUSIC_MENU.ordinal());

        /* Game has started */
        MultiplayerLobby.matchStarted = true;

        /* Update map name */
        FrontArmiesGame.world.map.mapName = Localization.translate("lan") + " #" + (FrontArmiesGame.currentScreen.mapIndex + 1);
    }

    /**
     * Set by updateLobby from isReadyToStart on each turn step.
     */
    public static boolean allSlotsFilled;
    /**
     * Spinner state: spinnerAngle sweeps -1 to 1 by 0.006 per tick, about 334 ticks per sweep;
     * spinnerSubTick counts 8 ticks per frame and spinnerFrame cycles 0 to 9, so render's dots
     * change every 8 ticks and repeat every 80.
     */
    public static int spinnerFrame;
    public static float spinnerAngle;
    public static int spinnerSubTick;
    /**
     * Set by applyMessages when any slot's current commands contain TAG_103; makes updateLobby
     * return false and render show the pause overlay.
     */
    public static boolean paused;
    public static boolean awaitingJoin;
    /**
     * Set when a join response (TAG_4) arrives.
     */
    public static boolean hasJoined;
    /**
     * Switches onUpdate and onMessage from lobby handling to match handling.
     */
    public static boolean matchStarted;
    /**
     * Address this peer identifies itself by: the first local IPv4 address, else IPv6, replaced by
     * the address the host saw once a join response arrives; sent in pings and join responses.
     */
    public static String localName;
    /**
     * One entry per player, sorted by timestamp, which holds the player id, so slot 0 has the
     * lowest id and acts as host. description holds the player's address and kind the faction
     * index; the other fields serve as turn buffers and checksums, as queueCommand and
     * applyMessages use them.
     */
    public static List<UnitData> slots;

    /**
     * These flags are cleared together by reset and at the end of a resync (TAG_116);
     * applyMessages also clears one of them when a matching command of the local faction executes,
     * e.g. pendingAttack on TAG_118 and spawnPending on TAG_105.
     */
    public static boolean pendingAttack;
    public static boolean pendingDelete;
    public static boolean pendingUpgrade;
    public static boolean pendingQueue;
    public static boolean pendingCancel;
    public static boolean pendingRepair;
    public static boolean pendingBuild;
    public static boolean pendingSell;
    public static boolean pendingRestore;
    public static boolean spawnPending;
    /**
     * Set to 4 when a snapshot is queued and counted down on turn steps; a new snapshot needs it
     * at 0.
     */
    public static int syncCountdown;
    /**
     * Calls counted since the last executed turn; at 15 the next call performs the turn step.
     */
    public static int waitTicks;
    /**
     * True from queueing a snapshot until this peer executes its TAG_114 step.
     */
    public static boolean awaitingSync;
    /**
     * True between executing TAG_114 and TAG_116, while the world is being rebuilt.
     */
    public static boolean receivingState;
    /**
     * Filled while applying a snapshot: unit references (row unit id, startX target unit, startY
     * target building, endX refinery, endY repair target), building targets, and the prior
     * selection; TAG_116 resolves them once every object exists.
     */
    public static List<SelectionRect> pendingUnits;
    public static List<SelectionRect> pendingBuildings;
    public static List<SelectionRect> pendingPlayers;

    /**
     * Local IPv4 addresses reported by getLocalAddresses; every send loop sends once per entry,
     * and handleMessage uses them to recognise this peer's own pings.
     */
    public static List<String> remoteAddresses;
    public static List<String> remoteAddressesV6;
    /**
     * The platform's full address list, kept so pollPeers can detect changes.
     */
    public static List<String> extraAddresses;

    /**
     * Random player id drawn at class load, at least 1; it tags outgoing messages, identifies the
     * local slot, and decides slot order and thus the host.
     */
    public static long localId = GameUtils.randomInRange(1, Integer.MAX_VALUE - 7);

    /* Update lobby every 1/60 of second */
    public static final void onUpdate() {
        /* Increase timers */
        broadcastTicks++;
        // Both counters run whatever the match state; once matchStarted is set nothing else
        // happens here.
        elapsedTicks++;

        /* Update the lobby until the match starts */
        if (!matchStarted) {
            updateTimers();
            return;
        }
    }

    /* Check whether every player uses a different faction */
    public static final boolean hasDistinctFactions() {
        // Fewer than two players cannot start, so this reports false; the checks below compare
        // every pair among up to four slots, e.g. kinds [2, 0, 2] fail on slots 0 and 2.
        if (slots.size() < 2) {
            return false;
        }
        if (slots.get(0).kind == slots.get(1).kind) {
            return false;
        }
        if (slots.size() >= 3) {
            if (slots.get(0).kind == slots.get(2).kind) {
                return false;
            }
            if (slots.get(1).kind == slots.get(2).kind) {
                return false;
            }
        }
        if (slots.size() == 4) {
            if (slots.get(0).kind == slots.get(3).kind) {
                return false;
            }
            if (slots.get(1).kind == slots.get(3).kind) {
                return false;
            }
            if (slots.get(2).kind == slots.get(3).kind) {
                return false;
            }
        }
        return true;
    }

    /* Send the match start message with every slot and setting to the remote players */
    public static final void broadcastMatchStart() {
        for (UnitData data : slots) {
            /* Ignore local player */
            if (localId == data.timestamp) {
                continue;
            }

            // Fields by position: for each of four slots its address, id and faction ("0", "0",
            // "-1" when absent) followed by one grouped setting, then mapIndex, bonusValue,
            // armCount, hasPages, basesEnabled, levelCount and cratesEnabled. The TAG_11 handler
            // reads data[1] to data[23] in this order and skips slots whose faction is negative.
            String message = TAG_11 + ";"
                + slots.get(0).description + ";"
                + slots.get(0).timestamp + ";"
                + slots.get(0).kind + ";"
                + FrontArmiesGame.currentScreen.rankLevel + ";"
                + slots.get(1).description + ";"
                + slots.get(1).timestamp + ";"
                + slots.get(1).kind + ";"
                + FrontArmiesGame.currentScreen.rankBonus + ";"
                + (slots.size() >= 3 ? slots.get(2).description : "0") + ";"
                + (slots.size() >= 3 ? String.valueOf(slots.get(2).timestamp) : "0") + ";"
                + (slots.size() >= 3 ? String.valueOf(slots.get(2).kind) : "-1") + ";"
                + FrontArmiesGame.currentScreen.rankStreak + ";"
                + (slots.size() == 4 ? slots.get(3).description : "0") + ";"
                + (slots.size() == 4 ? String.valueOf(slots.get(3).timestamp) : "0") + ";"
                + (slots.size() == 4 ? String.valueOf(slots.get(3).kind) : "-1") + ";"
                + FrontArmiesGame.currentScreen.rankTier + ";"
                + FrontArmiesGame.currentScreen.mapIndex + ";"
                + FrontArmiesGame.currentScreen.bonusValue + ";"
                + FrontArmiesGame.currentScreen.armCount + ";"
                + (FrontArmiesGame.currentScreen.hasPages ? "1" : "0") + ";"
                + (FrontArmiesGame.currentScreen.basesEnabled ? "1" : "0") + ";"
                + FrontArmiesGame.currentScreen.levelCount + ";"
                + (FrontArmiesGame.currentScreen.cratesEnabled ? "1" : "0") + ";";

            /* Send the message several times */
            for (int i = 0; i < 10; i++) {
                // Ten rounds per local address per peer; the receiver acts only on the first copy
                // because its handler checks matchStarted.
                for (String address : remoteAddresses) {
                    sendMessage(data.description, address, message);
                }
                for (String address : remoteAddressesV6) {
                    sendMessage(data.description, address, message);
                }
            }
        }
    }

    /* Set the player's local faction and notify connected peers */
    public static final void setLocalFaction(int armyIndex) {
        // The local slot is updated first so this peer's list is current; then TAG_6 with id and
        // faction goes to each remote slot, whose handler updates the slot carrying that id.
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).timestamp == localId) {
                /* Assign new faction to local player */
                slots.get(i).kind = armyIndex;

                /* Set faction name to local player */
                slots.get(i).label = Army.nameOf(Army.Faction.values()[armyIndex]);
                break;
            }
        }

        for (UnitData data : slots) {
            /* Ignore local player */
            if (localId == data.timestamp) {
                continue;
            }

            /* Send through every local IPv4 address */
            for (String address : remoteAddresses) {
                sendMessage(data.description, address, TAG_6 + ";" + localId + ";" + armyIndex + ";");
            }

            /* Send through every local IPv6 address */
            for (String address : remoteAddressesV6) {
                sendMessage(data.description, address, TAG_6 + ";" + localId + ";" + armyIndex + ";");
            }
        }
    }

    /* Broadcast current scenario settings to all connected peers */
    public static final void broadcastSettings(int settings, int money,int enemyCount, boolean isTeam, int team1,int team2, int team3, int team4, boolean requiresBases, int unitCount, boolean crates) {
        for (UnitData data : slots) {
            /* Ignore local player */
            if (localId == data.timestamp) {
                continue;
            }

            // Fields by position: map index, money, enemy count, team flag, four team groups,
            // bases flag, unit count and crates flag; the TAG_10 handler assigns them to mapIndex,
            // bonusValue, armCount, hasPages, rankLevel to rankTier, basesEnabled, levelCount and
            // cratesEnabled. The values are only sent here, not applied locally.
            String message = TAG_10 + ";" + settings + ";" + money + ";" + enemyCount + ";" + (isTeam ? "1" : "0") + ";" + team1 + ";" + team2 + ";" + team3 + ";" + team4 + ";" + (requiresBases ? "1" : "0") + ";" + unitCount + ";" + (crates ? "1" : "0") + ";";
            for (String address : remoteAddresses) {
                sendMessage(data.description, address, message);
            }

            for (String address : remoteAddressesV6) {
                sendMessage(data.description, address, message);
            }
        }
    }

    /* Check if every player shares a recent checksum with player 1 */
    public static final boolean checkConsensus() {
        // During the first three turns, turnCount 0 to 2, agreement is assumed.
        if (turnCount < 3) {
            return true;
        }
        // Each slot contributes six checksums, for turns three ahead down to two back relative to
        // turnCount (ownerId, iconPath, attackChecksum, owner, soundPath, mapName). A match on any
        // of them counts: slot 0 ["", "", "812", "790", "775", "760"] and slot 1 ["", "", "",
        // "790", "", "760"] agree through "790".
        List<String> list = new ArrayList<>();
        List<String> list1 = new ArrayList<>();
        List<String> list2 = new ArrayList<>();
        List<String> list3 = new ArrayList<>();
        for (int i = 0; i < slots.size(); i++) {
            UnitData data = slots.get(i);
            List<String> target;
            if (i == 0) {
                target = list;
            } else if (i == 1) {
                target = list1;
            } else if (i == 2) {
                target = list2;
            } else if (i == 3) {
                target = list3;
            } else {
                continue;
            }
            target.add(data.ownerId);
            target.add(data.iconPath);
            target.add(data.attackChecksum);
            target.add(data.owner);
            target.add(data.soundPath);
            target.add(data.mapName);
        }
        // A lone player has nothing to compare with.
        if (slots.size() == 1) {
            return true;
        }
        if (slots.size() == 2) {
            for (String s : list) {
                if (s != null && !s.equals("") && list1.contains(s)) {
                    return true;
                }
            }
            return false;
        }
        // For three players, the first non-empty slot 0 checksum found in slot 1 opens the inner
        // search, which succeeds if any slot 0 checksum is in slot 2; otherwise the result is
        // false.
        if (slots.size() == 3) {
            for (String s : list) {
                if (s == null || s.equals("") || !list1.contains(s)) {
                    continue;
                }
                for (String s1 : list) {
                    if (s1 != null && !s1.equals("") && list2.contains(s1)) {
                        return true;
                    }
                }
                break;
            }
            return false;
        }
        // For four players, each slot 0 checksum shared with slot 1 is tried in turn; if no slot 0
        // checksum is in slot 2 the loop moves on, otherwise the answer is whether any slot 0
        // checksum is in slot 3.
        if (slots.size() == 4) {
            for (String s : list) {
                if (s != null && !s.equals("") && list1.contains(s)) {
                    boolean matched = false;
                    for (String s1 : list) {
                        if (s1 != null && !s1.equals("") && list2.contains(s1)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        continue;
                    }
                    for (String s2 : list) {
                        if (s2 != null && !s2.equals("") && list3.contains(s2)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    /* Add the local player slot */
    public static final void addLocalSlot() {
        // The local slot uses localName as address and the menu's lanColor as faction; its count
        // is not set because both timeout loops skip the local id.
        UnitData data = new UnitData();
        data.description = localName;
        data.timestamp = localId;
        data.kind = FrontArmiesGame.currentScreen.lanColor;
        data.label = Army.nameOf(Army.Faction.values()[FrontArmiesGame.currentScreen.lanColor]);
        slots.add(data);
    }

    /* Update the lobby timers */
    public static void updateTimers() {

        /* Animate the spinner while waiting for a client */
        if (awaitingJoin) {
            // The spinner runs only while waiting for the first peer; handleMessage clears
            // awaitingJoin on a ping or a join response.
            spinnerAngle += 0.006f;
            if (spinnerAngle >= 1.0f) {
                spinnerAngle = -1.0f;
            }

            spinnerSubTick++;
            if (spinnerSubTick == 8) {
                spinnerSubTick = 0;
                spinnerFrame++;
                if (spinnerFrame == 10) {
                    spinnerFrame = 0;
                }
            }
        }

        /* Periodically ping the network */
        if (broadcastTicks == 120) {
            // Every 120 ticks a ping is multicast; a ping that throws ends the session with a
            // network error.
            broadcastTicks = 0;

            if (localId != 0) {
                if (!sendPing()) {
                    onNetworkError();
                    return;
                }
            }
        }

        /* Update slot timers */
        for (int i = 0; i < slots.size(); i++) {
            // Only remote slots time out; a removal shifts later slots down, so i is stepped back
            // to revisit the same index.
            if (slots.get(i).timestamp != localId) {
                slots.get(i).count--;

                /* Check if slot has timed out */
                if (slots.get(i).count == 0) {
                    AudioManager.playSound(AudioManager.SoundEffect.NETWORK_DISCONNECT.ordinal());

                    /* Remove disconnected player */
                    slots.remove(i);
                    i--;

                    /* Reload menu */
                    FrontArmiesGame.currentScreen.updateScrollScale();
                }
            }
        }

        /* Refresh the local addresses if needed */
        pollPeers();
    }

    /* Update lag timers of remote players during a match */
    public static void tickSlots() {
        // Reset on each call and set again below while any remote slot still lags, so the overlay
        // goes away as soon as every packet catches up.
        hasTimedOutPlayer = false;

        for (int i = 0; i < slots.size(); i++) {
            UnitData slot = slots.get(i);
            if (localId != slot.timestamp) {
                // level counts calls since the slot's last turn packet; handleReadyMessage sets it
                // back to 0.
                slot.level++;

                /* This player is lagging */
                if (slot.level >= IDLE_TIMEOUT) {
                    slot.enabled = true;
                    hasTimedOutPlayer = true;

                    /* Drop the player after too long */
                    if (slot.level >= DROP_TIMEOUT) {
                        /* Remove all disconnected player units */
                        Army.getFaction(Army.Faction.values()[slot.kind]).destroyAll();

                        // The faction's units are destroyed before its slot is removed so it
                        // leaves nothing behind; remove(slot) with i-- keeps the loop on the next
                        // slot.
                        slots.remove(slot);
                        i--;
                    }
                }
            }
        }

        /* Animate the spinner while the game waits */
        if (hasTimedOutPlayer || paused) {
            // Same animation as the lobby spinner in updateTimers: 0.006 per call across -1 to 1,
            // and a dot frame every 8 calls.
            spinnerAngle += 0.006f;
            if (spinnerAngle >= 1.0f) {
                spinnerAngle = -1.0f;
            }

            spinnerSubTick++;
            if (spinnerSubTick == 8) {
                spinnerSubTick = 0;
                spinnerFrame++;
                if (spinnerFrame == 10) {
                    spinnerFrame = 0;
                }
            }
        }
    }

    public static int turnCount;
    public static int checksumOffset;

    /* Compute a checksum of the world state */
    public static final void computeChecksum() {
        // Sums fields of units, buildings, crates, map cost cells and bomb countdowns into one
        // long, then adds the unit and building counts and checksumOffset; booleans add 1 when
        // false. Addition ignores list order. Example: one unit at tile (3, 4) with health 10,
        // speed 1, range 2, blockedTicks 0 and movingToTarget true adds 20; with no other objects
        // or map cells and checksumOffset 0 the string is "21".
        long value = 0;

        for (Unit unit : FrontArmiesGame.world.units) {
            value += unit.tileX;
            value += unit.tileY;
            value += unit.health;
            value += unit.speed;
            value += unit.range;
            value += unit.blockedTicks;
            value += unit.movingToTarget ? 0 : 1;
        }

        for (Building building : FrontArmiesGame.world.buildings) {
            value += building.x;
            value += building.y;
            value += building.health;
            value += building.cooldown;
            value += building.isPrimary ? 0 : 1;
            value += building.isActive ? 0 : 1;
        }

        for (Particle3 particle : FrontArmiesGame.world.crates) {
            value += particle.x;
            value += particle.y;
            value += particle.kind.ordinal();
        }

        /* Add the map tiles */
        for (int r = 0; r < (int) FrontArmiesGame.world.map.mapHeight; r++) {
            for (int c = 0; c < (int) FrontArmiesGame.world.map.mapWidth; c++) {
                value += FrontArmiesGame.world.map.costGrid[r][c];
            }
        }

        /* Add the bomb countdowns */
        for (int i = 0; i < FrontArmiesGame.world.bombs.size(); i++) {
            value += FrontArmiesGame.world.bombs.get(i).countdown;
        }

        /* Compute the total */
        checksum = String.valueOf(value + FrontArmiesGame.world.units.size() + FrontArmiesGame.world.buildings.size() + checksumOffset);
    }

    /* Fill empty local turn slots with an empty command */
    public static final void fillDefaultNames() {
        // Fills only health, tag and attack, the current and next two turns, so a command queued
        // into defense is not overwritten; each filler is stamped with the current checksum.
        for (UnitData data : slots) {
            /* Only the local player slot */
            if (localId != data.timestamp) {
                continue;
            }

            // No packet ever fills the local slot, since sendSlotInfo skips it, so filling the
            // current turn here is what lets isReadyToStart pass for this player.
            if (data.health.equals("")) {
                data.health = TAG_100;
                data.owner = getChecksum();
            }

            if (data.tag.equals("")) {
                data.tag = TAG_100;
                data.attackChecksum = getChecksum();
            }

            if (data.attack.equals("")) {
                data.attack = TAG_100;
                data.iconPath = getChecksum();
            }

            break;
        }
    }

    /* Send the local commands of the recent turns to every remote player */
    public static final void sendSlotInfo() {
        /* Fetch the local player slot */
        String tag = "";
        String health = "";
        String last = "";
        String older = "";
        String tagChecksum = "";
        String healthChecksum = "";
        String lastChecksum = "";
        String olderChecksum = "";
        for (UnitData data : slots) {
            if (localId != data.timestamp) {
                continue;
            }

            // Local buffers: tag is the next turn, health the current one, notes and extra the two
            // previous turns kept by applyMessages, each with its checksum.
            tag = data.tag;
            health = data.health;
            last = data.notes;
            older = data.extra;
            tagChecksum = data.attackChecksum;
            healthChecksum = data.owner;
            lastChecksum = data.soundPath;
            olderChecksum = data.mapName;
            break;
        }

        /* Format: turn#id#commands#checksum#- */
        String next = (turnCount + 1) + "#" + localId + "#" + tag + "#" + tagChecksum + "#-";
        String current = turnCount + "#" + localId + "#" + health + "#" + healthChecksum + "#-";
        // Past turns are included only when the history holds them; handleReadyMessage itself
        // stores just the parts for its current and next turn.
        if (!last.equals("")) {
            last = (turnCount - 1) + "#" + localId + "#" + last + "#" + lastChecksum + "#-";
        }
        if (!older.equals("")) {
            older = (turnCount - 2) + "#" + localId + "#" + older + "#" + olderChecksum + "#-";
        }

        for (UnitData data : slots) {
            /* Ignore local player */
            if (localId == data.timestamp) {
                continue;
            }

            // Parts are joined with '~', oldest first; at turnCount 5 the packet reads
            // "3#..~4#..~5#..~6#..", each part shaped like the ones built above.
            String message = "";
            if (!older.equals("")) {
                message += older + "~";
            }

            if (!last.equals("")) {
                message += last + "~";
            }

            message += current + "~";

            message += next;

            // The packet goes once to each peer with an empty local address argument, unlike the
            // lobby messages that repeat once per local address.
            String ip = "";
            sendMessage(data.description, ip, message);
        }
    }

    /* Check if local player is this match host */
    public static final boolean isLocalHost() {
        // Slots are kept sorted by id, so the local player is host exactly when it holds the
        // lowest id.
        return localId == slots.get(0).timestamp;
    }

    /* Queue the full host state so every player can resynchronize */
    public static final void sendFullState() {
        /* Add current match settings */
        String message = TAG_114 + ";" + 12345 + ";" + FrontArmiesGame.currentScreen.mapIndex + ";" + FrontArmiesGame.currentScreen.armCount + ";" + (FrontArmiesGame.currentScreen.hasPages ? 1 : 0) + ";" + FrontArmiesGame.currentScreen.rankLevel + ";" + FrontArmiesGame.currentScreen.rankBonus + ";" + FrontArmiesGame.currentScreen.rankStreak + ";" + FrontArmiesGame.currentScreen.rankTier + ";" + (FrontArmiesGame.currentScreen.cratesEnabled ? 1 : 0) + ";";

        /* Add the current state of each active army */
        for (Army army : FrontArmiesGame.world.armies) {
            // Each active army writes 18 fields in a fixed order; the TAG_114 handler reads them
            // from index 10 in the same order, so both sides must iterate armies in the same order
            // and agree on which are active. The header's fixed value 12345 is read back as the
            // seed for GameUtils.seedRandom.
            if (army.active) {
                message += army.kills + ";";
                message += army.funds + ";";
                message += army.productionQueue.buildingBusy ? "1;" : "0;";
                message += army.productionQueue.primaryBusy ? "1;" : "0;";
                message += encodeStrings(army.productionQueue.primaryQueue) + ";";
                message += army.productionQueue.secondaryBusy ? "1;" : "0;";
                message += encodeStrings(army.productionQueue.secondaryQueue) + ";";
                message += army.productionQueue.tertiaryBusy ? "1;" : "0;";
                message += encodeStrings(army.productionQueue.tertiaryQueue) + ";";
                message += army.productionQueue.hasAutoItem ? "1;" : "0;";
                message += army.productionQueue.autoItemCount + ";";
                message += army.productionQueue.constructionStarted ? "1;" : "0;";
                message += army.productionQueue.hasBuildings ? "1;" : "0;";
                message += army.productionQueue.hasBaseUnits ? "1;" : "0;";
                message += army.productionQueue.hasSpecialUnits ? "1;" : "0;";
                message += army.productionQueue.hasEliteUnits ? "1;" : "0;";
                message += army.productionQueue.hasUpgrades ? "1;" : "0;";
                message += encodeStats(army.productionQueue.entries) + ";";
            }
        }

        // '*' closes the header step; each unit, building, terrain, bomb and particle record below
        // is its own '*'-terminated step that applyMessages dispatches by its tag.
        message += "*";

        /* Add the current state of each unit */
        for (Unit unit : FrontArmiesGame.world.units) {
            // Unit step: owner and type ordinals, tile, health, id, position, then movement,
            // combat and path fields; the TAG_115 handler reads indexes 1 to 35 in exactly this
            // order.
            message += TAG_115 + ";";
            message += unit.owner.ordinal() + ";";
            message += unit.type.ordinal() + ";";
            message += unit.tileX + ";";
            message += unit.tileY + ";";
            message += unit.health + ";";
            message += unit.unitId + ";";
            message += unit.posX + ";";
            message += unit.posY + ";";
            message += unit.speed + ";";
            message += unit.movingToTarget ? "1;" : "0;";
            message += unit.attackCooldown + ";";
            message += unit.attackOrdered ? "1;" : "0;";
            message += unit.dead ? "1;" : "0;";
            message += unit.targetIsBuilding ? "1;" : "0;";
            message += unit.goalX + ";";
            message += unit.goalY + ";";
            message += unit.atGoal ? "1;" : "0;";
            message += unit.hasOrder ? "1;" : "0;";
            message += unit.carriedOre + ";";
            message += unit.pathStep + ";";
            message += unit.blockedThisTick ? "1;" : "0;";
            message += unit.range + ";";
            message += unit.blockedTicks + ";";
            message += unit.blockedSteps + ";";
            message += unit.repathCooldown + ";";
            message += unit.waitTicks + ";";

            /* Add Unit's orders */
            message += encodePoints(unit.path) + ";";
            message += encodePoints(unit.pendingPath) + ";";
            // References are sent as ids with -1 for null, because every object is recreated and
            // TAG_116 relinks them once all exist.
            message += (unit.targetUnit == null ? "-1" : String.valueOf(unit.targetUnit.unitId)) + ";";
            message += (unit.targetBuilding == null ? "-1" : String.valueOf(unit.targetBuilding.id)) + ";";
            message += (unit.refinery == null ? "-1" : String.valueOf(unit.refinery.id)) + ";";
            message += unit.repairing ? "1;" : "0;";
            message += unit.repairingNow ? "1;" : "0;";
            message += unit.repairStalled ? "1;" : "0;";
            message += (unit.repairTarget == null ? "-1" : String.valueOf(unit.repairTarget.id)) + ";";

            message += "*";
        }

        /* Add the current state of each building */
        for (Building building : FrontArmiesGame.world.buildings) {
            // Building step: fields 1 to 13 as the TAG_117 handler reads them, with target ids -1
            // when null.
            message += TAG_117 + ";";
            message += building.id + ";";
            message += building.owner.ordinal() + ";";
            message += building.x + ";";
            message += building.y + ";";
            message += building.health + ";";
            message += building.removed ? "1;" : "0;";
            message += building.type.ordinal() + ";";
            message += building.isPrimary ? "1;" : "0;";
            message += building.isActive ? "1;" : "0;";
            message += building.frameDivider + ";";
            message += building.cooldown + ";";
            message += (building.targetUnit == null ? "-1" : String.valueOf(building.targetUnit.unitId)) + ";";
            message += (building.targetBuilding == null ? "-1" : String.valueOf(building.targetBuilding.id)) + ";";

            message += "*";
        }

        /* Add terrain */
        message += TAG_126 + ";";

        // The terrain step lists every cost cell row by row, one field each; a 64 by 64 map adds
        // 4096 fields.
        for (int r = 0; r < (int) FrontArmiesGame.world.map.mapHeight; r++) {
            for (int c = 0; c < (int) FrontArmiesGame.world.map.mapWidth; c++) {
                message += String.valueOf(FrontArmiesGame.world.map.costGrid[r][c]) + ";";
            }
        }

        message += "*";

        /* Add bombs */
        message += TAG_127 + ";";

        // Three fields per bomb: owner ordinal, type ordinal and countdown.
        for (int i = 0; i < FrontArmiesGame.world.bombs.size(); i++) {
            Bomb bomb = FrontArmiesGame.world.bombs.get(i);
            message += String.valueOf(bomb.owner.ordinal()) + ";";
            message += String.valueOf(bomb.type.ordinal()) + ";";
            message += String.valueOf(bomb.countdown) + ";";
        }

        message += "*";

        /* Add missiles and bombs in flight */
        message += TAG_128 + ";";

        // Only Missile and Bomb particles are sent, nine fields each; receivers remove their own
        // particles of those kinds in TAG_114 and recreate these in TAG_128.
        for (int i = 0; i < FrontArmiesGame.world.particles.size(); i++) {
            Particle2 particle = FrontArmiesGame.world.particles.get(i);
            if (particle.kind != Particle2.ParticleType.Missile && particle.kind != Particle2.ParticleType.Bomb) {
                continue;
            }

            message += String.valueOf(particle.posX) + ";";
            message += String.valueOf(particle.posY) + ";";
            message += (particle.finished ? "1" : "0") + ";";
            message += String.valueOf(particle.kind.ordinal()) + ";";
            message += String.valueOf(particle.age) + ";";
            message += String.valueOf(particle.limitY) + ";";
            message += String.valueOf(particle.impactY) + ";";
            message += (particle.triggered ? "1" : "0") + ";";
            message += String.valueOf(particle.owner.ordinal()) + ";";
        }

        message += "*";

        /* Queue the state as a local command */
        boolean pushed = queueCommand(message + TAG_116 + ";*");

        /* Update desync status */
        if (pushed) {
            // Snapshot scheduled: no new one goes out until this peer has executed TAG_114 and 4
            // more turn steps have passed.
            awaitingSync = true;
            syncCountdown = 4;
        } else {
            // No free turn buffer: awaitingSync stays false, so a later turn step with a mismatch
            // can try again once syncCountdown is 0.
            awaitingSync = false;
        }
    }

    /* Execute the commands of the current turn */
    public static final void applyMessages() {
        // turnCount advances first, so from here on handleReadyMessage matches packets stamped
        // with the new turn number.
        turnCount++;

        /* Pause if a player sent a pause command */
        paused = false;
        // Pause is decided from every slot's current commands before any of them run, so all peers
        // reach the same paused value for this turn.
        for (int i = 0; i < slots.size(); i++) {
            String[] steps = slots.get(i).health.split("\\*");
            for (String step : steps) {
                if (step.split(";")[0].equals(TAG_103)) {
                    paused = true;
                    break;
                }
            }

            if (paused) {
                break;
            }
        }

        // Slots run in sorted order on every peer, so commands apply in the same order everywhere,
        // as lockstep requires.
        for (int i = 0; i < slots.size(); i++) {
            UnitData data = slots.get(i);
            // Local history: extra takes the turn before last and notes the turn now executing,
            // both resent by sendSlotInfo.
            if (localId == data.timestamp) {
                /* Keep the local history */
                data.extra = data.notes;
                data.notes = data.health;
            }

            // The current commands are split before the buffers shift, so they are still available
            // after health is overwritten.
            String[] processes = data.health.split("\\*");

            /* Shift the turn slots */
            data.health = data.tag;
            data.tag = data.attack;
            data.attack = data.defense;
            data.defense = "";

            data.mapName = data.soundPath;
            data.soundPath = data.owner;
            data.owner = data.attackChecksum;
            data.attackChecksum = data.iconPath;
            data.iconPath = data.ownerId;
            data.ownerId = "";

            // Each step is ';'-separated with the tag in field 0 and its arguments after; tags not
            // listed below fall through and do nothing.
            for (String step : processes) {
                String[] subSlots = step.split(";");

                /* Get event code */
                String tag = subSlots[0];

                /* Empty command */
                if (tag.equals(TAG_100)) {
                }
                /* Order a unit to move or attack */
                else if (tag.equals(TAG_101)) {
                    // TAG_101 arguments: unit id, target x and y, target unit id and target
                    // building id, the last two -1 for none.
                    int unitId = Integer.valueOf(subSlots[1]);
                    float x = Float.valueOf(subSlots[2]);
                    float y = Float.valueOf(subSlots[3]);
                    int targetId = Integer.valueOf(subSlots[4]);
                    int buildingId = Integer.valueOf(subSlots[5]);

                    Unit unit = Unit.findById(unitId);

                    if (unit != null) {
                        Unit target = null;
                        if (targetId >= 0) {
                            target = Unit.findById(targetId);
                        }

                        Building targetBuilding = null;
                        if (buildingId >= 0) {
                            targetBuilding = Building.findById(buildingId);
                        }

                        unit.moveOrAttack(x, y, target, targetBuilding);
                    }
                }
                /* Send a unit into a building */
                else if (tag.equals(TAG_104)) {
                    // TAG_104 takes a unit id and building id; the building becomes the unit's
                    // refinery and the unit follows its path.
                    int unitId = Integer.valueOf(subSlots[1]);
                    int destId = Integer.valueOf(subSlots[2]);

                    Unit unit = Unit.findById(unitId);
                    if (unit != null) {
                        Building target = Building.findById(destId);
                        if (target != null) {
                            unit.refinery = target;
                            unit.hasOrder = true;
                            unit.atGoal = true;
                            unit.followPath();
                        }
                    }
                }
                /* Set a unit's home building */
                else if (tag.equals(TAG_129)) {
                    // TAG_129 takes a unit id and building id; the building becomes the repair
                    // target and the unit is ordered at it.
                    int unitId = Integer.valueOf(subSlots[1]);
                    int destId = Integer.valueOf(subSlots[2]);

                    Unit unit = Unit.findById(unitId);
                    if (unit != null) {
                        Building home = Building.findById(destId);
                        if (home != null) {
                            unit.repairTarget = home;
                            unit.repairing = true;
                            unit.attackBuilding(home);
                        }
                    }
                }
                /* Place a new building */
                else if (tag.equals(TAG_105)) {
                    // TAG_105 arguments: column, row, building type index and owner faction index.
                    int col = Integer.valueOf(subSlots[1]);
                    int row = Integer.valueOf(subSlots[2]);
                    int id = Integer.valueOf(subSlots[3]);
                    int owner = Integer.valueOf(subSlots[4]);

                    // The local waiting flag is cleared whether or not placement succeeds, so the
                    // player can try again.
                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        spawnPending = false;
                    }

                    // Placement is checked again on every peer when the command executes, turns
                    // after it was queued, against the world as it is then.
                    if (Army.getFaction(Army.Faction.values()[owner]).canBuild(Building.BuildingType.values()[id])) {
                        /* Check if building can be placed */
                        if (Building.canPlace(col, row, Building.BuildingType.values()[id], Army.Faction.values()[owner], null, null, false)) {
                            Building.spawn(col, row, Building.BuildingType.values()[id], Army.Faction.values()[owner]);

                            ProductionQueue queue = Army.getFaction(Army.Faction.values()[owner]).productionQueue;
                            // After placement the production entry is unlocked and the builder is
                            // marked idle.
                            queue.constructionStarted = false;
                            queue.entries.get(Building.BuildingType.values()[id].name()).locked = false;
                            queue.buildingBusy = false;

                            // HUD updates and sound happen only for the local player; other
                            // factions' queues are refreshed instead.
                            if (FrontArmiesGame.currentScreen.lanColor == owner) {
                                FrontArmiesGame.world.hud.deployPending = true;
                                FrontArmiesGame.world.hud.updateFrame();
                                FrontArmiesGame.world.hud.refreshHighlights();

                                AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_SPAWN.ordinal());
                            } else {
                                queue.refresh();
                            }
                        }
                        /* Play invalid placement sound */
                        else {
                            if (FrontArmiesGame.currentScreen.lanColor == owner) {
                                AudioManager.playSound(AudioManager.SoundEffect.DENY.ordinal());
                            }
                        }
                    }
                }
                /* Turn a unit into a headquarters */
                else if (tag.equals(TAG_106)) {
                    // TAG_106 turns a unit into a headquarters one tile above it; the unit is
                    // marked dead and its ground cell cleared before the building is spawned.
                    Unit unit = Unit.findById(Integer.valueOf(subSlots[1]));
                    if (unit != null) {
                        if (Building.canPlace(unit.tileX, unit.tileY - 1, Building.BuildingType.HEADQUARTERS, null, unit, null, false)) {
                            unit.dead = true;
                            Unit.groundOccupancy[unit.tileX][unit.tileY] = false;
                            Unit.groundUnitGrid[unit.tileX][unit.tileY] = null;

                            // The building keeps the unit's health ratio: a unit at 30 of 60
                            // health becoming a headquarters of max 400 gets 200.
                            Building building = Building.spawn(unit.tileX, unit.tileY - 1, Building.BuildingType.HEADQUARTERS, unit.owner);

                            /* Keep the health ratio of the unit */
                            building.health = (int) ((float) unit.health / unit.maxHealth * building.maxHealth);

                            if (unit.owner == Army.localPlayer()) {
                                FrontArmiesGame.world.hud.updateFrame();
                                FrontArmiesGame.world.hud.structureSpawned = true;

                                AudioManager.playSound(AudioManager.SoundEffect.STRUCTURE_SPAWN.ordinal());
                            } else {
                                Army.getFaction(unit.owner).productionQueue.refresh();
                            }
                        }
                    }
                }
                else if (tag.equals(TAG_110)) {
                    // TAG_110, TAG_112 and TAG_111 each take a building id and do nothing for ids
                    // that no longer exist.
                    Building building = Building.findById(Integer.valueOf(subSlots[1]));

                    if (building != null) {
                        building.toggleActive();
                    }
                }
                else if (tag.equals(TAG_112)) {
                    Building building = Building.findById(Integer.valueOf(subSlots[1]));

                    if (building != null) {
                        building.updateGroup();
                    }
                }
                else if (tag.equals(TAG_111)) {
                    Building building = Building.findById(Integer.valueOf(subSlots[1]));

                    if (building != null) {
                        building.finishConstruction();
                    }
                }
                /* Set a bomb target */
                else if (tag.equals(TAG_113)) {
                    // TAG_113 arguments: bomb type name, owner index, target x and y; only the
                    // first bomb matching type and owner receives the target.
                    String name = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);
                    int x = Integer.valueOf(subSlots[3]);
                    int y = Integer.valueOf(subSlots[4]);

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingDelete = false;
                    }

                    for (Bomb.BombType type : Bomb.BombType.values()) {
                        if (type.name().equals(name)) {
                            for (Bomb bomb : FrontArmiesGame.world.bombs) {
                                if (bomb.type == type && bomb.owner == Army.Faction.values()[owner]) {
                                    bomb.setTarget(x, y);
                                    break;
                                }
                            }
                        }
                    }
                }
                /* Start of a full state resynchronisation */
                else if (tag.equals(TAG_114)) {
                    // TAG_114 starts applying a snapshot: the selection is saved, settings are
                    // checked, armies are overwritten and the world is emptied for the TAG_115 and
                    // TAG_117 steps that follow in the same command.
                    receivingState = true;

                    pendingUnits = new ArrayList<SelectionRect>();
                    pendingBuildings = new ArrayList<SelectionRect>();
                    pendingPlayers = new ArrayList<SelectionRect>();

                    /* Remember the current selection */
                    for (Unit unit : FrontArmiesGame.world.units) {
                        if (unit.highlighted) {
                            SelectionRect entry = new SelectionRect();
                            entry.row = unit.unitId;
                            pendingPlayers.add(entry);
                        }
                    }

                    for (Building building : FrontArmiesGame.world.buildings) {
                        if (building.selected) {
                            SelectionRect entry = new SelectionRect();
                            entry.column = building.id;
                            pendingPlayers.add(entry);
                        }
                    }

                    /* Read the scenario settings */
                    int seed = Integer.valueOf(subSlots[1]);
                    int mapIndex = Integer.valueOf(subSlots[2]);
                    int armCount = Integer.valueOf(subSlots[3]);
                    boolean hasPages = subSlots[4].equals("1");
                    int rankLevel = Integer.valueOf(subSlots[5]);
                    int rankBonus = Integer.valueOf(subSlots[6]);
                    int rankStreak = Integer.valueOf(subSlots[7]);
                    int rankTier = Integer.valueOf(subSlots[8]);
                    boolean cratesEnabled = subSlots[9].equals("1");

                    /* Settings must match the host's */
                    if (FrontArmiesGame.currentScreen.mapIndex != mapIndex || FrontArmiesGame.currentScreen.armCount != armCount || FrontArmiesGame.currentScreen.hasPages != hasPages || FrontArmiesGame.currentScreen.rankLevel != rankLevel || FrontArmiesGame.currentScreen.rankBonus != rankBonus || FrontArmiesGame.currentScreen.rankStreak != rankStreak || FrontArmiesGame.currentScreen.rankTier != rankTier || FrontArmiesGame.currentScreen.cratesEnabled != cratesEnabled) {
                        // Any setting mismatch ends the session; the return also skips every
                        // remaining step and slot of this turn.
                        onSyncFailed();
                        return;
                    }

                    /* Synchronize every active army */
                    int j = 10;
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.active) {
                            continue;
                        }

                        army.kills = Integer.valueOf(subSlots[j]);
                        army.setFunds(Integer.valueOf(subSlots[j + 1]));
                        army.productionQueue.buildingBusy = subSlots[j + 2].equals("1");
                        army.productionQueue.primaryBusy = subSlots[j + 3].equals("1");
                        army.productionQueue.primaryQueue = decodeStrings(subSlots[j + 4]);
                        army.productionQueue.secondaryBusy = subSlots[j + 5].equals("1");
                        army.productionQueue.secondaryQueue = decodeStrings(subSlots[j + 6]);
                        army.productionQueue.tertiaryBusy = subSlots[j + 7].equals("1");
                        army.productionQueue.tertiaryQueue = decodeStrings(subSlots[j + 8]);
                        army.productionQueue.hasAutoItem = subSlots[j + 9].equals("1");
                        army.productionQueue.autoItemCount = Integer.valueOf(subSlots[j + 10]);
                        army.productionQueue.constructionStarted = subSlots[j + 11].equals("1");
                        army.productionQueue.hasBuildings = subSlots[j + 12].equals("1");
                        army.productionQueue.hasBaseUnits = subSlots[j + 13].equals("1");
                        army.productionQueue.hasSpecialUnits = subSlots[j + 14].equals("1");
                        army.productionQueue.hasEliteUnits = subSlots[j + 15].equals("1");
                        army.productionQueue.hasUpgrades = subSlots[j + 16].equals("1");
                        army.productionQueue.entries = decodeStats(subSlots[j + 17]);

                        army.productionQueue.refresh();

                        j += 18;
                    }

                    // The snapshot is being applied, so the host may send another once
                    // syncCountdown runs out.
                    awaitingSync = false;

                    // Every peer reseeds its generator with the same sent value, so random draws
                    // match again after the resync.
                    GameUtils.seedRandom(seed);

                    /* Clear the world before it is rebuilt */
                    Particle3.initGrids();
                    // World lists are replaced by empty ones; the snapshot steps that follow
                    // repopulate units, buildings and particles.
                    FrontArmiesGame.world.crates = new ArrayList<>();
                    FrontArmiesGame.world.placeQueue = new ArrayList<>();
                    FrontArmiesGame.world.units = new ArrayList<>();
                    FrontArmiesGame.world.unitsToPlace = new ArrayList<>();

                    /* Reset unit grids but keep the id counter */
                    int saveUnit = Unit.idCounter;
                    Unit.initGrids();
                    Unit.idCounter = saveUnit;

                    // Route finders and pathfinding graphs are rebuilt after the grid reset.
                    Unit.routeFinderA.init();
                    Unit.routeFinderB.init();
                    Unit.gridPathfinder.buildGraph();
                    Unit.obstaclePathfinder.buildGraph();

                    /* Reset building grids but keep the id counter */
                    int saveBuilding = Building.idCounter;
                    Building.initGrids();
                    Building.idCounter = saveBuilding;
                    FrontArmiesGame.world.buildings = new ArrayList<>();

                    FrontArmiesGame.world.allBuildings = new ArrayList<>();
                    FrontArmiesGame.world.marchingUnits = new ArrayList<>();
                    FrontArmiesGame.world.hitMarkers = new ArrayList<>();
                    FrontArmiesGame.world.bombs = new ArrayList<>();

                    /* Remove missiles and bombs in flight */
                    for (int k = 0; k < FrontArmiesGame.world.particles.size(); k++) {
                        Particle2 particle = FrontArmiesGame.world.particles.get(k);
                        if (particle.kind != Particle2.ParticleType.Missile && particle.kind != Particle2.ParticleType.Bomb) {
                            continue;
                        }

                        FrontArmiesGame.world.particles.remove(particle);
                        k--;
                    }
                }
                /* Recreate a unit from synchronized data */
                else if (tag.equals(TAG_115)) {
                    // TAG_115 fields 1 to 35 follow the order sendFullState writes them; the
                    // assignments below show which unit field each position fills, whatever the
                    // local variable is called.
                    int owner = Integer.valueOf(subSlots[1]);
                    int type = Integer.valueOf(subSlots[2]);
                    int col = Integer.valueOf(subSlots[3]);
                    int row = Integer.valueOf(subSlots[4]);
                    int health = Integer.valueOf(subSlots[5]);
                    int unitId = Integer.valueOf(subSlots[6]);
                    float interpX = Float.valueOf(subSlots[7]);
                    float interpY = Float.valueOf(subSlots[8]);
                    float speed = Float.valueOf(subSlots[9]);
                    boolean moving = subSlots[10].equals("1");
                    int attackCooldown = Integer.valueOf(subSlots[11]);
                    boolean attacking = subSlots[12].equals("1");
                    boolean removed = subSlots[13].equals("1");
                    boolean hold = subSlots[14].equals("1");
                    int rank = Integer.valueOf(subSlots[15]);
                    int experience = Integer.valueOf(subSlots[16]);
                    boolean veteran = subSlots[17].equals("1");
                    boolean garrisoned = subSlots[18].equals("1");
                    int ammo = Integer.valueOf(subSlots[19]);
                    int fuel = Integer.valueOf(subSlots[20]);
                    boolean visible = subSlots[21].equals("1");
                    int range = Integer.valueOf(subSlots[22]);
                    int morale = Integer.valueOf(subSlots[23]);
                    int armor = Integer.valueOf(subSlots[24]);
                    int sight = Integer.valueOf(subSlots[25]);
                    int supply = Integer.valueOf(subSlots[26]);
                    List<Point> path = decodePoints(subSlots[27]);
                    List<Point> waypoints = decodePoints(subSlots[28]);
                    int targetId = Integer.valueOf(subSlots[29]);
                    int targetBuildingId = Integer.valueOf(subSlots[30]);
                    int garrisonId = Integer.valueOf(subSlots[31]);
                    boolean hasHome = subSlots[32].equals("1");
                    boolean isActive = subSlots[33].equals("1");
                    boolean pinned = subSlots[34].equals("1");
                    int homeId = Integer.valueOf(subSlots[35]);

                    /* Remember the unit's references until every object exists */
                    SelectionRect target = new SelectionRect();
                    target.row = unitId;
                    target.startX = targetId;
                    target.startY = targetBuildingId;
                    target.endX = garrisonId;
                    target.endY = homeId;
                    pendingUnits.add(target);

                    // The unit is spawned at its tile, then its id and state are overwritten with
                    // the host's values; path progress and the squash and rotor scales are reset
                    // rather than sent.
                    Unit unit = Unit.spawn(col, row, Unit.UnitType.values()[type], Army.Faction.values()[owner]);
                    unit.setHealth(health);

                    unit.unitId = unitId;
                    unit.posX = interpX;
                    unit.posY = interpY;
                    unit.speed = speed;
                    unit.movingToTarget = moving;
                    unit.attackCooldown = attackCooldown;
                    unit.attackOrdered = attacking;
                    unit.dead = removed;
                    unit.targetIsBuilding = hold;
                    unit.goalX = rank;
                    unit.goalY = experience;
                    unit.atGoal = veteran;
                    unit.hasOrder = garrisoned;
                    unit.carriedOre = ammo;
                    unit.pathStep = fuel;
                    unit.blockedThisTick = visible;
                    unit.range = range;
                    unit.blockedTicks = morale;
                    unit.blockedSteps = armor;
                    unit.repathCooldown = sight;
                    unit.waitTicks = supply;

                    unit.path = path;
                    unit.pendingPath = waypoints;
                    unit.pathProgress = 0;

                    unit.squashX = 1.0f;
                    unit.squashY = 1.0f;
                    unit.rotorScale = 1.0f;

                    unit.repairing = hasHome;
                    unit.repairingNow = isActive;
                    unit.repairStalled = pinned;
                }
                /* Recreate a building from synchronized data */
                else if (tag.equals(TAG_117)) {
                    // TAG_117 fields 1 to 13 follow the building order in sendFullState.
                    int id = Integer.valueOf(subSlots[1]);
                    int owner = Integer.valueOf(subSlots[2]);
                    int x = Integer.valueOf(subSlots[3]);
                    int y = Integer.valueOf(subSlots[4]);
                    int health = Integer.valueOf(subSlots[5]);
                    boolean isDestroyed = subSlots[6].equals("1");
                    int buildingTypeIndex = Integer.valueOf(subSlots[7]);
                    boolean isPrimary = subSlots[8].equals("1");
                    boolean isActive = subSlots[9].equals("1");
                    int frameDivider = Integer.valueOf(subSlots[10]);
                    int cooldown = Integer.valueOf(subSlots[11]);
                    int unitId = Integer.valueOf(subSlots[12]);
                    int targetBuildingId = Integer.valueOf(subSlots[13]);

                    /* Remember the building's targets until every object exists */
                    SelectionRect target = new SelectionRect();
                    target.column = id;
                    target.startX = unitId;
                    target.startY = targetBuildingId;
                    pendingBuildings.add(target);

                    // spawn gets false as a fifth argument here, unlike TAG_105; id, position and
                    // state are then overwritten with the host's values.
                    Building building = Building.spawn(x, y, Building.BuildingType.values()[buildingTypeIndex], Army.Faction.values()[owner], false);
                    building.id = id;
                    building.x = x;
                    building.y = y;
                    building.setHealth(health);

                    building.removed = isDestroyed;
                    building.isPrimary = isPrimary;
                    building.isActive = isActive;
                    building.frameDivider = frameDivider;
                    building.cooldown = cooldown;
                    building.frameIndex = 0;
                    building.scale = 1.0f;
                    building.squashX = 1.0f;
                    building.squashY = 1.0f;
                }
                /* End of a full state resynchronisation */
                else if (tag.equals(TAG_116)) {
                    /* Restore unit references */
                    for (SelectionRect target : pendingUnits) {
                        // Units with no references are skipped; others get each reference
                        // re-resolved by id or set to null.
                        if (target.startX == -1 && target.startY == -1 && target.endX == -1 && target.endY == -1) {
                            continue;
                        }

                        Unit unit = Unit.findById(target.row);

                        if (target.startX >= 0) {
                            unit.targetUnit = Unit.findById(target.startX);
                        } else {
                            unit.targetUnit = null;
                        }
                        if (target.startY >= 0) {
                            unit.targetBuilding = Building.findById(target.startY);
                        } else {
                            unit.targetBuilding = null;
                        }
                        if (target.endX >= 0) {
                            unit.refinery = Building.findById(target.endX);
                        } else {
                            unit.refinery = null;
                        }
                        if (target.endY >= 0) {
                            unit.repairTarget = Building.findById(target.endY);
                        } else {
                            unit.repairTarget = null;
                        }
                    }

                    pendingUnits = null;

                    /* Restore building targets */
                    for (SelectionRect target : pendingBuildings) {
                        // Building targets are restored the same way, without the all-empty
                        // shortcut.
                        Building building = Building.findById(target.column);
                        building.targetUnit = target.startX >= 0 ? Unit.findById(target.startX) : null;
                        building.targetBuilding = target.startY >= 0 ? Building.findById(target.startY) : null;
                    }

                    /* Remove previous highlight effects */
                    Unit.clearHighlights();
                    Building.deselectAll();
                    FrontArmiesGame.world.hud.clearSelection();

                    FrontArmiesGame.world.hud.actionSlot = null;

                    // building ends as the last restored selected building; if any selected
                    // building is local, the HUD selects that last one.
                    Building building = null;
                    boolean newUnits = false;
                    boolean newBuildings = false;

                    /* Restore the previous selection */
                    for (SelectionRect target : pendingPlayers) {
                        // Entries with a non-negative row are unit selections; the rest are
                        // building selections.
                        if (target.row >= 0) {
                            Unit unit = Unit.findById(target.row);

                            if (unit != null) {
                                unit.highlighted = true;

                                if (unit.owner == Army.localPlayer()) {
                                    newUnits = true;
                                }
                            }
                        }
                        else {
                            building = Building.findById(target.column);

                            if (building != null) {
                                building.selected = true;

                                if (building.owner == Army.localPlayer()) {
                                    newBuildings = true;
                                }
                            }
                        }
                    }

                    if (newUnits) {
                        FrontArmiesGame.world.hud.refreshHighlights();
                    }

                    if (newBuildings) {
                        FrontArmiesGame.world.hud.selectBuilding(building);
                    }

                    pendingPlayers = null;

                    // Highlight and fog layers are redrawn from the rebuilt map.
                    FrontArmiesGame.world.map.initialized = true;
                    FrontArmiesGame.world.map.renderHighlightLayer();

                    FrontArmiesGame.world.map.fogDirty = true;
                    FrontArmiesGame.world.map.renderFogLayer();

                    if (FrontArmiesGame.world.hud.deployBlocked) {
                        FrontArmiesGame.world.hud.buildSlots();
                        FrontArmiesGame.world.hud.clampScroll();
                    }

                    /* Clear pending command flags */
                    spawnPending = false;
                    pendingDelete = false;
                    pendingAttack = false;
                    pendingCancel = false;
                    pendingQueue = false;
                    pendingUpgrade = false;
                    pendingSell = false;
                    pendingRepair = false;
                    pendingBuild = false;
                    pendingRestore = false;

                    if (FrontArmiesGame.world.hud.deployActive) {
                        FrontArmiesGame.world.hud.deployPending = true;
                        FrontArmiesGame.world.hud.refreshHighlights();
                    }

                    // Each active army recomputes its values and defeat state from the rebuilt
                    // world, and those no longer in the game get refreshInGame.
                    for (Army army : FrontArmiesGame.world.armies) {
                        if (!army.active) {
                            continue;
                        }

                        army.recalculate();
                        army.checkDefeat();

                        if (!army.inGame) {
                            army.refreshInGame();
                        }
                    }

                    /* Resume the match if it is no longer over */
                    if (FrontArmiesGame.world.map.locked) {
                        // If the match was locked as finished but the rebuilt world no longer
                        // meets the finish condition, it is unlocked, the win and lose sounds stop
                        // and the map music resumes at volume 0.6.
                        if (!FrontArmiesGame.world.map.canFinish()) {
                            FrontArmiesGame.world.map.locked = false;

                            AudioManager.stopSound(AudioManager.SoundEffect.WIN.ordinal());
                            AudioManager.stopSound(AudioManager.SoundEffect.LOSE.ordinal());

                            AudioManager.playMusic(FrontArmiesGame.world.map.musicTrack);
                            AudioManager.setMusicVolume(FrontArmiesGame.world.map.musicTrack, 0.6f);
                        }
                    }

                    FrontArmiesGame.world.map.resetVisibility();
                    // Closes the rebuild window opened by TAG_114.
                    receivingState = false;
                }
                else if (tag.equals(TAG_118)) {
                    // TAG_118 to TAG_125 take an item name and owner index; start commands
                    // re-check canBuild on every peer, and each clears one waiting flag when the
                    // owner is the local faction.
                    String buildingName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    if (Army.getFaction(Army.Faction.values()[owner]).canBuild(Building.BuildingType.valueOf(buildingName))) {
                        Army.getFaction(Army.Faction.values()[owner]).productionQueue.startBuilding(buildingName);
                    }

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingAttack = false;
                    }
                }
                else if (tag.equals(TAG_119)) {
                    String buildingName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    Army.getFaction(Army.Faction.values()[owner]).productionQueue.cancel(buildingName);

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingDelete = false;
                    }
                }
                else if (tag.equals(TAG_120)) {
                    String unitName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    if (Army.getFaction(Army.Faction.values()[owner]).canBuild(Unit.UnitType.valueOf(unitName))) {
                        Army.getFaction(Army.Faction.values()[owner]).productionQueue.startPrimary(unitName);
                    }

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingBuild = false;
                    }
                }
                else if (tag.equals(TAG_121)) {
                    String buildingName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    // Cancelling removes the item and advances that queue; the local HUD rebuilds
                    // its slots.
                    ProductionQueue queue = Army.getFaction(Army.Faction.values()[owner]).productionQueue;
                    queue.dequeuePrimary(buildingName);
                    queue.advancePrimary();

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        FrontArmiesGame.world.hud.buildSlots();
                        pendingQueue = false;
                    }
                }
                else if (tag.equals(TAG_122)) {
                    String unitName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    if (Army.getFaction(Army.Faction.values()[owner]).canBuild(Unit.UnitType.valueOf(unitName))) {
                        Army.getFaction(Army.Faction.values()[owner]).productionQueue.startSecondary(unitName);
                    }

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingCancel = false;
                    }
                }
                else if (tag.equals(TAG_123)) {
                    String unitName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    ProductionQueue queue = Army.getFaction(Army.Faction.values()[owner]).productionQueue;
                    queue.dequeueSecondary(unitName);
                    queue.advanceSecondary();

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        FrontArmiesGame.world.hud.buildSlots();
                        pendingRepair = false;
                    }
                }
                else if (tag.equals(TAG_124)) {
                    String buildingName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    if (Army.getFaction(Army.Faction.values()[owner]).canBuild(Unit.UnitType.valueOf(buildingName))) {
                        Army.getFaction(Army.Faction.values()[owner]).productionQueue.startTertiary(buildingName);
                    }

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        pendingBuild = false;
                    }
                }
                else if (tag.equals(TAG_125)) {
                    String unitName = subSlots[1];
                    int owner = Integer.valueOf(subSlots[2]);

                    ProductionQueue queue = Army.getFaction(Army.Faction.values()[owner]).productionQueue;
                    queue.dequeueTertiary(unitName);
                    queue.advanceTertiary();

                    if (FrontArmiesGame.currentScreen.lanColor == owner) {
                        FrontArmiesGame.world.hud.buildSlots();
                        pendingSell = false;
                    }
                }
                /* Synchronize map tiles */
                else if (tag.equals(TAG_126)) {
                    // TAG_126 fields follow sendFullState's cell order: e starts at 1 and goes row
                    // by row, so on a map 2 rows high and 3 wide fields 1 to 3 fill row 0 and 4 to
                    // 6 row 1.
                    int e = 1;
                    for (int r = 0; r < (int) FrontArmiesGame.world.map.mapHeight; r++) {
                        for (int c = 0; c < (int) FrontArmiesGame.world.map.mapWidth; c++) {
                            FrontArmiesGame.world.map.costGrid[r][c] = Integer.valueOf(subSlots[e]);
                            e++;
                        }
                    }
                }
                /* Synchronize bomb countdowns */
                else if (tag.equals(TAG_127)) {
                    // TAG_127 triplets start at index 1, k = 1, 4, 7 and so on; each sets the
                    // countdown of every bomb matching that type and owner.
                    for (int k = 1; subSlots.length > k; k += 3) {
                        int owner = Integer.valueOf(subSlots[k]);
                        int type = Integer.valueOf(subSlots[k + 1]);
                        int countdown = Integer.valueOf(subSlots[k + 2]);

                        for (Bomb bomb : FrontArmiesGame.world.bombs) {
                            if (bomb.type == Bomb.BombType.values()[type]) {
                                if (bomb.owner == Army.Faction.values()[owner]) {
                                    bomb.countdown = countdown;
                                }
                            }
                        }
                    }
                }
                /* Recreate missiles and bombs in flight */
                else if (tag.equals(TAG_128)) {
                    // TAG_128 groups of nine start at index 1, k = 1, 10, 19 and so on; each
                    // creates a new white particle with the sent state.
                    for (int k = 1; subSlots.length > k; k += 9) {
                        float x = Float.valueOf(subSlots[k]);
                        float y = Float.valueOf(subSlots[k + 1]);
                        boolean removed = subSlots[k + 2].equals("1");
                        int kind = Integer.valueOf(subSlots[k + 3]);
                        int particleStep = Integer.valueOf(subSlots[k + 4]);
                        float limitY = Float.valueOf(subSlots[k + 5]);
                        float impactY = Float.valueOf(subSlots[k + 6]);
                        boolean triggered = subSlots[k + 7].equals("1");
                        int owner = Integer.valueOf(subSlots[k + 8]);

                        Particle2 particle = new Particle2(x, y, Particle2.ParticleType.values()[kind], new Color(1.0f, 1.0f, 1.0f, 1.0f), Army.Faction.values()[owner]);
                        particle.posX = x;
                        particle.posY = y;
                        particle.finished = removed;
                        particle.age = particleStep;
                        particle.limitY = limitY;
                        particle.impactY = impactY;
                        particle.triggered = triggered;

                        FrontArmiesGame.world.particles.add(particle);
                    }
                }
                /* Explode a unit */
                else if (tag.equals(TAG_130)) {
                    // TAG_130 explodes the unit on every peer and, for the local owner, sets the
                    // HUD's structureSpawned flag.
                    Unit unit = Unit.findById(Integer.valueOf(subSlots[1]));

                    if (unit != null) {
                        if (unit.owner == Army.localPlayer()) {
                            FrontArmiesGame.world.hud.structureSpawned = true;
                        }

                        unit.explode();
                    }
                }
            }
        }
    }

    /* Encode a list of grid positions as 3-digit pairs */
    public static final String encodePoints(List<Point> units) {
        // null encodes as "-1", which decodePoints turns back into null; an empty list encodes as
        // "" and decodes to an empty list.
        if (units == null) {
            return "-1";
        }

        String s = "";

        for (Point p : units) {
            // Each coordinate is zero-padded to three digits, e.g. (7, 42) gives "007042";
            // decodePoints reads fixed 3-digit pairs, so coordinates must stay within 0 to 999.
            String x = (p.x <= 9 ? "00" + p.x : (p.x <= 99 ? "0" + p.x : String.valueOf(p.x)));
            String y = (p.y <= 9 ? "00" + p.y : (p.y <= 99 ? "0" + p.y : String.valueOf(p.y)));
            s += x + y;
        }

        return s;
    }

    /* Decode a list of grid positions */
    public static final List<Point> decodePoints(String s) {
        if (s.equals("-1")) {
            return null;
        }

        List<Point> units = new ArrayList<Point>();

        // Consumes six characters per point, e.g. "007042012003" yields (7, 42) and (12, 3).
        while (s.length() > 0) {
            int x = Integer.valueOf(s.substring(0, 3));
            s = s.substring(3);

            int y = Integer.valueOf(s.substring(0, 3));
            s = s.substring(3);

            units.add(new Point(x, y));
        }

        return units;
    }

    /* Decode a list of strings */
    public static final List<String> decodeStrings(String s) {
        List<String> units = new ArrayList<String>();

        // "-1" is encodeStrings' marker for an empty list.
        if (s.equals("-1")) {
            return units;
        }

        // split drops the trailing empty string left by the final §, so "A§B§" yields [A, B].
        // Values must not contain §, or the characters ';', '*', '#' and '~' that the outer
        // formats split on.
        String[] strings = s.split("§");

        for (String string : strings) {
            units.add(string);
        }

        return units;
    }

    /* Encode a list of strings */
    public static final String encodeStrings(List<String> strings) {
        // Each value is followed by §, so [A, B] gives "A§B§".
        if (strings.size() == 0) {
            return "-1";
        }

        String units = "";

        for (String value : strings) {
            units += value + "§";
        }

        return units;
    }

    /* Decode production stats */
    public static final HashMap<String, Structure> decodeStats(String stats) {
        // Starts from a default entry for every building, unit and bomb type, built from build
        // ticks (fuse for bombs) and price (0 for bombs), then overwrites the fields of each sent
        // entry; types missing from the string keep defaults. All three kinds share one name key
        // space.
        HashMap<String, Structure> structures = new HashMap<String, Structure>();
        for (Building.BuildingType type : Building.BuildingType.values()) {
            structures.put(type.name(), new Structure(type.name(), type.buildTicks, type.price));
        }
        for (Unit.UnitType type : Unit.UnitType.values()) {
            structures.put(type.name(), new Structure(type.name(), type.buildTicks, type.price));
        }
        for (Bomb.BombType type : Bomb.BombType.values()) {
            structures.put(type.name(), new Structure(type.name(), type.fuse, 0));
        }

        // Entries are separated by @ and fields by §: name, available, locked, progress, selected,
        // level, stock, as encodeStats writes them; "X§1§0§25§0§2§3§@" sets progress 25, level 2
        // and stock 3 for X.
        String[] values = stats.split("@");

        for (String value : values) {
            String[] parts = value.split("§");

            String name = parts[0];

            structures.get(name).available = parts[1].equals("1");
            structures.get(name).locked = parts[2].equals("1");
            structures.get(name).progress = Integer.valueOf(parts[3]);
            structures.get(name).selected = parts[4].equals("1");
            structures.get(name).level = Integer.valueOf(parts[5]);
            structures.get(name).stock = Integer.valueOf(parts[6]);
        }

        return structures;
    }

    /* Encode production stats */
    public static final String encodeStats(HashMap<String, Structure> structures) {
        String stats = "";

        // HashMap iteration order is not fixed, but decodeStats looks entries up by name, so order
        // does not matter.
        for (Map.Entry<String, Structure> entry : structures.entrySet()) {
            String key = entry.getKey();
            Structure value = entry.getValue();

            stats += key + "§";
            stats += value.available ? "1§" : "0§";
            stats += value.locked ? "1§" : "0§";
            stats += String.valueOf(value.progress) + "§";
            stats += value.selected ? "1§" : "0§";
            stats += String.valueOf(value.level) + "§";
            stats += String.valueOf(value.stock) + "§";

            stats += "@";
        }

        return stats;
    }

    public static final String getChecksum() {
        // Returns the string from the latest computeChecksum, empty after reset.
        return checksum;
    }

    /* Leave the match after a failed resynchronisation */
    public static final void onSyncFailed() {
        /* Send disconnect notification to every network players */
        broadcastDisconnect();

        // Unlike onNetworkError, this also unlocks the map and releases the screen flags set at
        // match start, since it runs mid-match from the TAG_114 handler.
        FrontArmiesGame.world.map.locked = false;

        FrontArmiesGame.currentScreen.busy = false;
        FrontArmiesGame.currentScreen.disabled = false;
        FrontArmiesGame.currentScreen.lanPauseMenuOpen = false;

        FrontArmiesGame.currentScreen.state = MainMenuScreen.MenuState.ATTACK;

        /* Play network error sound */
        AudioManager.playSound(AudioManager.SoundEffect.NETWORK_ERROR.ordinal());

        /* Display information to user (Assistant) */
        FrontArmiesGame.currentScreen.setText(Localization.translate("assistent_network_error_3"));
    }

    /* Send a ping message to every peer on the network */
    public static final boolean sendPing() {
        try {
            // Ping fields: local address, VERSION_CODE_NETWORK__, id and faction. Receivers add or
            // refresh this peer's slot from them, and ignore the ping when the address is one of
            // their own. It is multicast through each local address.
            String request = TAG_3 + ";" + localName + ";" + FrontArmiesGame.VERSION_CODE_NETWORK__ + ";" + localId + ";" + FrontArmiesGame.currentScreen.lanColor + ";";

            /* Send to the IPv4 multicast group */
            for (String address : remoteAddresses) {
                sendMessage("230.0.0.0", address, request);
            }

            /* Send to the IPv6 multicast group */
            for (String local : remoteAddressesV6) {
                sendMessage("FF7E:230::1234", local, request);
            }

            return true;
        } catch (Exception ex) {
            // A send that throws reports false, and updateTimers treats that as a network error.
            return false;
        }
    }

    /* Periodically check if the local addresses changed */
    public static final void pollPeers() {
        // Addresses are only re-checked while waiting for a peer.
        if (!awaitingJoin) {
            return;
        }

        // Runs when elapsedTicks reaches 480, 8 s at 60 updates per second, and restarts the
        // count.
        if (elapsedTicks == 8 * 60) {
            elapsedTicks = 0;

            FrontArmiesGame.platform.getLocalAddresses(new NetworkBridge.IpListCallback() {
                @Override
                public void onResult(List<String> ipv4, List<String> ipv6, List<String> ipAll) {
                    /* Make sure we are inside the lobby */
                    if (FrontArmiesGame.currentScreen.state != MainMenuScreen.MenuState.CAMPAIGN) {
                        return;
                    }

                    /* Nothing changed */
                    if (GameUtils.hasSameElements(remoteAddresses, ipv4) && GameUtils.hasSameElements(remoteAddressesV6, ipv6) && GameUtils.hasSameElements(extraAddresses, ipAll)) {
                        // All three lists must match for the check to stop here; any difference
                        // reloads them.
                        return;
                    }

                    // Same preference as in reset: the first IPv4 address wins over IPv6.
                    localName = "";

                    remoteAddressesV6 = ipv6;
                    if (remoteAddressesV6.size() > 0) {
                        localName = remoteAddressesV6.get(0);
                    }

                    remoteAddresses = ipv4;
                    if (remoteAddresses.size() > 0) {
                        localName = remoteAddresses.get(0);
                    }

                    extraAddresses = ipAll;

                    if (localName.equals("")) {
                        onNetworkError();
                        return;
                    }

                    /* Restart listening with the new addresses */
                    FrontArmiesGame.platform.stop();
                    // Listening restarts once the address lists have changed.
                    listenForPeers();
                }
            });
        }
    }

    /* Sort the slots by player id */
    public static final void sortSlots() {
        // Ascending by id, held in timestamp; peers holding the same ids get the same order, which
        // fixes the host and the command execution order. Long.compare avoids the overflow that
        // subtracting two longs could hit.
        Collections.sort(slots, new Comparator<UnitData>() {
            @Override
            public int compare(UnitData o1, UnitData o2) {
                return Long.compare(o1.timestamp, o2.timestamp);
            }
        });
    }

    /**
     * Dispatches one incoming message: lobby handling before the match, turn packets during it. A
     * failure while parsing a lobby message ends the session via onNetworkError, while a bad turn
     * packet is dropped silently. matchStarted is read again for the second block, so a start
     * message that handleMessage just acted on also reaches handleReadyMessage, where its parse
     * failure is ignored.
     */
    public static final void onMessage(String message, String sender) {
        try {
            if (!matchStarted) {
                handleMessage(message, sender);
            }
        } catch (Exception ex) {
            onNetworkError();
        }
        try {
            if (matchStarted)
                handleReadyMessage(message, sender);
        } catch (Exception ignored) {
        }
    }

    /* Handle lobby messages */
    public static final void handleMessage(String msg, String ip) {
        // Lobby messages are ';'-separated with the tag first; ip is the sender address reported
        // by the platform.
        String[] data = msg.split(";");

        String TAG = data[0];

        /* Network error */
        if (TAG.equals(TAG_8)) {
            onNetworkError();
            return;
        }
        /* Ping request */
        else if (TAG.equals(TAG_9)) {
            // A ping request is answered with this peer's own ping.
            sendPing();
        }
        /* Join request */
        else if (TAG.equals(TAG_3)) {
            /* Ignore our own messages */
            String clientName = data[1];
            // A ping whose address is one of this peer's local addresses is its own multicast
            // echo.
            if (remoteAddresses.contains(clientName) || remoteAddressesV6.contains(clientName)) {
                return;
            }

            /* Answer with the lobby settings */
            String message = TAG_4
                + ";"
                + localName
                + ";"
                + localId
                + ";"
                + FrontArmiesGame.VERSION_CODE_NETWORK__
                + ";"
                + ip
                + ";"
                + slots.size()
                + ";"
                + FrontArmiesGame.currentScreen.lanColor
                + ";"
                + FrontArmiesGame.currentScreen.mapIndex
                + ";"
                + FrontArmiesGame.currentScreen.bonusValue
                + ";"
                + FrontArmiesGame.currentScreen.armCount
                + ";"
                + FrontArmiesGame.currentScreen.rankLevel
                + ";"
                + FrontArmiesGame.currentScreen.rankBonus
                + ";"
                + FrontArmiesGame.currentScreen.rankStreak
                + ";"
                + FrontArmiesGame.currentScreen.rankTier
                + ";"
                + (FrontArmiesGame.currentScreen.hasPages ? "1" : "0")
                + ";"
                + (FrontArmiesGame.currentScreen.basesEnabled ? "1" : "0")
                + ";"
                + FrontArmiesGame.currentScreen.levelCount
                + ";"
            ;
            // The join response goes out before the capacity and compatibility checks, so a full
            // or incompatible lobby still tells the sender its settings and the address it was
            // seen at (field 4).
            for (String address : remoteAddresses) {
                sendMessage(clientName, address, message);
            }

            for (String address : remoteAddressesV6) {
                sendMessage(clientName, address, message);
            }

            /* Reject if maximum number has been reached. */
            if (slots.size() >= MAX_PLAYERS) {
                return;
            }

            /* Verify client's application compatibility */
            int version = Integer.valueOf(data[2]);
            if (version != FrontArmiesGame.VERSION_CODE_NETWORK__) {
                return;
            }

            // A ping carrying this peer's own id is ignored even if it arrives from another
            // address.
            long clientId = Long.valueOf(data[3]);
            if (clientId == localId) {
                return;
            }

            /* Remove a previous slot of this client */
            boolean alreadyJoined = false;
            // The old slot with the same id is removed and a new one added below, which resets its
            // count to JOIN_TIMEOUT; the connect sound plays only for a first join.
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).timestamp == clientId) {
                    slots.remove(i);
                    i--;
                    alreadyJoined = true;
                }
            }

            if (!alreadyJoined) {
                AudioManager.playSound(AudioManager.SoundEffect.NETWORK_CONNECT.ordinal());
            }

            // A ping from another peer ends the waiting spinner and address polling.
            awaitingJoin = false;

            /* Add new client to the list of players */
            int faction = Integer.valueOf(data[4]);
            UnitData unitData = new UnitData();
            unitData.kind = faction;
            unitData.label = Army.nameOf(Army.Faction.values()[faction]);
            unitData.description = clientName;
            unitData.timestamp = clientId;
            unitData.count = JOIN_TIMEOUT;
            slots.add(unitData);
            // Re-sorting keeps slot order identical on all peers after each join.
            sortSlots();

            /* Adjust number of armies */
            if (FrontArmiesGame.currentScreen.armCount > 0) {
                if (slots.size() == 3 && FrontArmiesGame.currentScreen.armCount == 2) {
                    FrontArmiesGame.currentScreen.armCount = 1;
                } else if (slots.size() == 4 && FrontArmiesGame.currentScreen.armCount >= 1) {
                    FrontArmiesGame.currentScreen.armCount = 0;
                }
            }

            FrontArmiesGame.currentScreen.updateScrollScale();
        }
        /* Join response */
        else if (TAG.equals(TAG_4)) {
            // Join response fields: host address, host id, VERSION_CODE_NETWORK__, the address the
            // host saw this peer at, host slot count, faction, then the lobby settings up to index
            // 16.
            String clientKey = data[1];
            long clientId = Long.valueOf(data[2]);
            int version = Integer.valueOf(data[3]);
            // A mismatch ends the session here, whereas the host side only ignores a ping with a
            // different code.
            if (version != FrontArmiesGame.VERSION_CODE_NETWORK__) {
                onNetworkError();
                return;
            }
            String ownAddress = data[4];
            int faction = Integer.valueOf(data[6]);
            int mapIndex = Integer.valueOf(data[7]);
            int bonusValue = Integer.valueOf(data[8]);
            int armCount = Integer.valueOf(data[9]);
            int rankLevel = Integer.valueOf(data[10]);
            int rankBonus = Integer.valueOf(data[11]);
            int rankStreak = Integer.valueOf(data[12]);
            int rankTier = Integer.valueOf(data[13]);
            boolean hasPages = data[14].equals("1");
            boolean basesEnabled = data[15].equals("1");
            int levelCount = Integer.valueOf(data[16]);

            hasJoined = true;
            awaitingJoin = false;

            /* Use the local address as seen by the host */
            for (int i = 0; i < slots.size(); i++) {
                // The local slot's address and localName become the address the host reported, so
                // later messages identify this peer the way the host sees it.
                if (slots.get(i).timestamp == localId && slots.get(i).description.equals(localName)) {
                    slots.get(i).description = ownAddress;
                    break;
                }
            }

            localName = ownAddress;

            /* Remove a previous slot of the host */
            boolean alreadyJoined = false;
            // As for a join request, the host's old slot is replaced, which resets its count.
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).timestamp == clientId) {
                    slots.remove(i);
                    i--;
                    alreadyJoined = true;
                }
            }

            if (!alreadyJoined) {
                AudioManager.playSound(AudioManager.SoundEffect.NETWORK_CONNECT.ordinal());
            }

            awaitingJoin = false;

            /* Add the host to the list of players */
            UnitData unitData = new UnitData();
            unitData.kind = faction;
            unitData.label = Army.nameOf(Army.Faction.values()[faction]);
            unitData.description = clientKey;
            unitData.timestamp = clientId;
            unitData.count = JOIN_TIMEOUT;
            slots.add(unitData);
            sortSlots();

            /* Adopt settings from the host */
            if (mapIndex != FrontArmiesGame.currentScreen.mapIndex) {
                // launchLevel runs only when the map changes; the other settings are copied
                // unconditionally.
                FrontArmiesGame.currentScreen.mapIndex = mapIndex;
                FrontArmiesGame.currentScreen.launchLevel();
            }
            FrontArmiesGame.currentScreen.bonusValue = bonusValue;
            FrontArmiesGame.currentScreen.armCount = armCount;
            FrontArmiesGame.currentScreen.hasPages = hasPages;
            FrontArmiesGame.currentScreen.basesEnabled = basesEnabled;
            FrontArmiesGame.currentScreen.levelCount = levelCount;
            FrontArmiesGame.currentScreen.rankLevel = rankLevel;
            FrontArmiesGame.currentScreen.rankBonus = rankBonus;
            FrontArmiesGame.currentScreen.rankStreak = rankStreak;
            FrontArmiesGame.currentScreen.rankTier = rankTier;

            FrontArmiesGame.currentScreen.updateScrollScale();
        }
        /* Faction changed */
        else if (TAG.equals(TAG_6)) {
            // TAG_6 fields: player id and new faction index; an unknown id changes nothing, but
            // the tap sound still plays.
            long hostKey = Long.valueOf(data[1]);

            int faction = Integer.valueOf(data[2]);

            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).timestamp == hostKey) {
                    slots.get(i).kind = faction;

                    slots.get(i).label = Army.nameOf(Army.Faction.values()[faction]);
                    break;
                }
            }

            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());
        }
        /* Disconnect */
        else if (TAG.equals(TAG_7)) {
            // TAG_7 carries the leaving player's id; its slot is removed and the menu reloaded.
            long hostKey = Long.valueOf(data[1]);

            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).timestamp == hostKey) {
                    AudioManager.playSound(AudioManager.SoundEffect.NETWORK_DISCONNECT.ordinal());

                    slots.remove(i);
                    i--;

                    FrontArmiesGame.currentScreen.updateScrollScale();
                }
            }
        }
        /* Match settings changed */
        else if (TAG.equals(TAG_10)) {
            // settings is the map index; launchLevel reloads only when it differs from the current
            // one.
            int settings = Integer.valueOf(data[1]);
            int money = Integer.valueOf(data[2]);
            int enemyCount = Integer.valueOf(data[3]);
            boolean isTeam = data[4].equals("1");
            int team1 = Integer.valueOf(data[5]);
            int team2 = Integer.valueOf(data[6]);
            int team3 = Integer.valueOf(data[7]);
            int team4 = Integer.valueOf(data[8]);
            boolean requiresBases = data[9].equals("1");
            int unitCount = Integer.valueOf(data[10]);
            boolean crates = data[11].equals("1");
            if (settings != FrontArmiesGame.currentScreen.mapIndex) {
                FrontArmiesGame.currentScreen.mapIndex = settings;
                FrontArmiesGame.currentScreen.launchLevel();
            }
            FrontArmiesGame.currentScreen.bonusValue = money;
            FrontArmiesGame.currentScreen.armCount = enemyCount;
            FrontArmiesGame.currentScreen.hasPages = isTeam;
            FrontArmiesGame.currentScreen.basesEnabled = requiresBases;
            FrontArmiesGame.currentScreen.cratesEnabled = crates;
            FrontArmiesGame.currentScreen.levelCount = unitCount;
            FrontArmiesGame.currentScreen.rankLevel = team1;
            FrontArmiesGame.currentScreen.rankBonus = team2;
            FrontArmiesGame.currentScreen.rankStreak = team3;
            FrontArmiesGame.currentScreen.rankTier = team4;

            AudioManager.playSound(AudioManager.SoundEffect.TAP_4.ordinal());

            FrontArmiesGame.currentScreen.updateScrollScale();
        }
        /* Match is starting (handled only once) */
        else if (TAG.equals(TAG_11) && !matchStarted) {
            // matchStarted is set first, so the further copies of this message, sent ten times per
            // address, are ignored.
            matchStarted = true;

            // Fields are read in the order broadcastMatchStart writes them, whatever the local
            // names say: data[19] is the sender's armCount and data[22] its levelCount.
            String playerDefense = data[1];
            long playerId = Long.valueOf(data[2]);
            int faction = Integer.valueOf(data[3]);
            int player1Team = Integer.valueOf(data[4]);
            String playerExtra = data[5];
            long player2Id = Long.valueOf(data[6]);
            int faction2 = Integer.valueOf(data[7]);
            int player2Team = Integer.valueOf(data[8]);
            String playerOwner = data[9];
            long player3Id = Long.valueOf(data[10]);
            int faction3 = Integer.valueOf(data[11]);
            int player3Team = Integer.valueOf(data[12]);
            String playerMapName = data[13];
            long player4Id = Long.valueOf(data[14]);
            int faction4 = Integer.valueOf(data[15]);
            int player4Team = Integer.valueOf(data[16]);
            int levelIndex = Integer.valueOf(data[17]);
            int bonusValue = Integer.valueOf(data[18]);
            int levelCount = Integer.valueOf(data[19]);
            boolean hasPages = data[20].equals("1");
            boolean basesEnabled = data[21].equals("1");
            int slotTimer = Integer.valueOf(data[22]);
            boolean cratesEnabled = data[23].equals("1");

            if (levelIndex != FrontArmiesGame.currentScreen.mapIndex) {
                FrontArmiesGame.currentScreen.mapIndex = levelIndex;
                FrontArmiesGame.currentScreen.launchLevel();
            }
            FrontArmiesGame.currentScreen.bonusValue = bonusValue;
            FrontArmiesGame.currentScreen.armCount = levelCount;
            FrontArmiesGame.currentScreen.hasPages = hasPages;
            FrontArmiesGame.currentScreen.basesEnabled = basesEnabled;
            FrontArmiesGame.currentScreen.cratesEnabled = cratesEnabled;
            FrontArmiesGame.currentScreen.levelCount = slotTimer;
            FrontArmiesGame.currentScreen.rankLevel = player1Team;
            FrontArmiesGame.currentScreen.rankBonus = player2Team;
            FrontArmiesGame.currentScreen.rankStreak = player3Team;
            FrontArmiesGame.currentScreen.rankTier = player4Team;

            /* Rebuild the slots from the host's list */
            slots.clear();

            // The slot list is replaced by the host's, this peer's own slot included, so all peers
            // hold the same ids and factions; slots 3 and 4 are added only when their faction is
            // not negative.
            UnitData data1 = new UnitData();
            data1.kind = faction;
            data1.label = Army.nameOf(Army.Faction.values()[faction]);
            data1.description = playerDefense;
            data1.timestamp = playerId;
            data1.count = JOIN_TIMEOUT;
            slots.add(data1);

            UnitData data2 = new UnitData();
            data2.kind = faction2;
            data2.label = Army.nameOf(Army.Faction.values()[faction2]);
            data2.description = playerExtra;
            data2.timestamp = player2Id;
            data2.count = JOIN_TIMEOUT;
            slots.add(data2);

            if (faction3 >= 0) {
                UnitData data3 = new UnitData();
                data3.kind = faction3;
                data3.label = Army.nameOf(Army.Faction.values()[faction3]);
                data3.description = playerOwner;
                data3.timestamp = player3Id;
                data3.count = JOIN_TIMEOUT;
                slots.add(data3);
            }

            if (faction4 >= 0) {
                UnitData data4 = new UnitData();
                data4.kind = faction4;
                data4.label = Army.nameOf(Army.Faction.values()[faction4]);
                data4.description = playerMapName;
                data4.timestamp = player4Id;
                data4.count = JOIN_TIMEOUT;
                slots.add(data4);
            }

            sortSlots();

            /* Save the local faction */
            for (int i = 0; i < slots.size(); i++) {
                // The local faction is taken from the host's list and saved, so the menu and
                // preferences match the faction the match starts with.
                if (slots.get(i).timestamp == localId) {
                    GamePrefs.setMultiplayerLanColor(slots.get(i).kind);
                    FrontArmiesGame.currentScreen.lanColor = slots.get(i).kind;
                    break;
                }
            }

            /* Save the LAN settings */
            GamePrefs.setMultiplayerLanMoney(bonusValue);
            GamePrefs.setMultiplayerLanEnemyCount(levelCount);
            GamePrefs.setMultiplayerLanTeams(hasPages);
            GamePrefs.setMultiplayerLanBases(basesEnabled);
            GamePrefs.setMultiplayerLanCrates(cratesEnabled);
            GamePrefs.setMultiplayerLanUnitCount(slotTimer);
            GamePrefs.setMultiplayerLanPlayer1TeamGroup(player1Team);
            GamePrefs.setMultiplayerLanPlayer2TeamGroup(player2Team);
            GamePrefs.setMultiplayerLanPlayer3TeamGroup(player3Team);
            GamePrefs.setMultiplayerLanPlayer4TeamGroup(player4Team);

            startMatch();
        }
    }

    /* Store the turn commands received from a player during the match */
    public static final void handleReadyMessage(String message, String sender) {
        /* Parts format: turn#id#commands#checksum#- */
        String[] processes = message.split("~");

        // Parts for the current turn fill health and owner, parts for the next turn fill tag and
        // attackChecksum, and others, such as resent past turns, are ignored. At turnCount 5,
        // "5#42#..." fills the current buffer of id 42 and "6#42#..." its next.
        for (String step : processes) {
            String[] subSlots = step.split("#");

            int index = Integer.valueOf(subSlots[0]);

            if (index == turnCount) {
                long id = Long.valueOf(subSlots[1]);
                String commands = subSlots[2];
                String commandsChecksum = subSlots[3];

                for (UnitData data : slots) {
                    // A packet from a player resets its lag counter and flag, so its overlay
                    // clears on the next tickSlots.
                    if (id == data.timestamp) {
                        data.health = commands;
                        data.owner = commandsChecksum;
                        data.level = 0;
                        data.enabled = false;
                        break;
                    }
                }
            } else if (index == (turnCount + 1)) {
                long id = Long.valueOf(subSlots[1]);
                String commands = subSlots[2];
                String commandsChecksum = subSlots[3];

                for (UnitData data : slots) {
                    if (id == data.timestamp) {
                        data.tag = commands;
                        data.attackChecksum = commandsChecksum;
                        data.level = 0;
                        data.enabled = false;
                        break;
                    }
                }
            }
        }
    }
}
