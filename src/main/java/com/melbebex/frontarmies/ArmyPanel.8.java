/*
 * Turns taps on a sidebar list into game actions and advances the panel each frame. selectAction
 * reads the tapped entry's key, compares it with building, unit and bomb enum names, and sends it
 * to placement, build, upgrade, repair or bomb handling. Each order handler takes the current
 * player's ProductionQueue. In single-player it changes the queue directly; in multiplayer it
 * sends a semicolon-separated command through MultiplayerLobby and sets a pending flag once the
 * send is accepted. A touch in the right-hand strip of the screen turns a start into a cancel.
 * During placement, target, canAct and the scale fields hold the ghost's state, and
 * updatePlacement keeps them current.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.graphics.Color;
import java.util.List;

// In-game sidebar panel: entry selection, build orders, scrolling and per-frame update
public class ArmyPanel
{
    /**
     * Vertical list offset. clampScroll keeps it between -(entries.size() - 5) * 0.15 and 0, and
     * holds it at 0 for lists of fewer than six entries.
     */
    private float scrollOffset;
    public boolean active2;
    public List<MenuItem> entries;
    /**
     * clampScroll zeroes this whenever the offset hits a bound, so motion stops at the edge
     * instead of pushing past it.
     */
    private float scrollVelocity;

    public boolean deployActive;

    // deployment ghost state
    public Building target;
    /**
     * startPlacement sets these to 0.15 and 0.22 when a ghost is created.
     */
    public float minScale, maxScale;
    /**
     * Result of the latest Building.canPlace check for the ghost at its current coordinates.
     */
    public boolean canAct;
    /**
     * Copy of scrollOffset taken at the moment placement begins.
     */
    private float savedScrollOffset;

    /**
     * showMessage fills in the message state, starting each new message with an empty suffix and
     * colorIndex 0.
     */
    private String messageText;
    private String messageSuffix;
    private int colorIndex;
    public boolean messageVisible;
    private Color highlightColor;
    
    // Moves the deployment ghost to x, y and revalidates the spot.
    public void updatePlacement(int x, int y)
    {
        // The position is written before the check, so canPlace receives the ghost already at its
        // new spot. canAct has to be recomputed on every move, because a spot that was valid a
        // moment ago may not be now.
        target.x = x;
        target.y = y;
        canAct = Building.canPlace(x, y, target.type,
            target.owner, null, target, false);
    }
    // Dispatch the selected menu entry by its key.
    public void selectAction(int index)
    {
        // List.get throws for an index outside entries. A key that matches none of the names below
        // passes every branch and does nothing.
        String action = entries.get(index).key;
        // The thirteen building types go to startPlacement. Eight unit types go to
        // issueBuildOrder, three go to issueUpgradeOrder and two go to issueRepairOrder. BOMB goes
        // to activateOrder.
        if ( action.equals(Building.BuildingType.CONCRETE_WALL.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.POWER_PLANT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.GUARD_TOWER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.ADVANCED_TOWER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.ADVANCED_POWER_PLANT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.SERVICE_DEPOT.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.REFINERY.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.FACTORY.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.TECH_CENTER.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.SHIPYARD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.HELIPAD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.AIRFIELD.name()))
            startPlacement(action);
        else if ( action.equals(Building.BuildingType.MISSILE_SILO.name()))
            startPlacement(action);
            else if (action.equals(Unit.UnitType.INFANTRY.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ROCKET_TROOPER.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ENGINEER.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.LIGHT_TANK.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.HEAVY_TANK.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.ARTILLERY.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.TRANSPORT.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.SCOUT.name()))
            issueBuildOrder(action);
        else if (action.equals(Unit.UnitType.MECH_INFANTRY.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.ANTI_AIR.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.HELICOPTER.name()))
            issueUpgradeOrder(action);
        else if (action.equals(Unit.UnitType.SUBMARINE.name()))
            issueRepairOrder(action);
        else if (action.equals(Unit.UnitType.DESTROYER.name()))
            issueRepairOrder(action);
            else if (action.equals(Bomb.BombType.BOMB.name()))
            activateOrder(action);
    }
    // Begin a deployment entry.
    public void startPlacement(String key)
    {
        ProductionQueue queue = Army.playerFor(Army.currentPlayer()).queue;

        // Right-strip test, also used by the order handlers. For example, with width 1920, height
        // 1080 and uiScale 0.2, the threshold is 1920 - 0.3 * 1080 = 1596, so only touches with x
        // above 1596 qualify. If the queue is full but the touch is left of the strip, control
        // falls through to the later branches.
        if ( queue.isFull &&
            TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.saveData.uiScale + 0.1f)*FrontArmiesGame.height)
        {
            if (queue.canStart(key))
            {
                // Single-player changes the queue at once. Multiplayer sends a request only while
                // no earlier one of this kind is pending.
                if (!FrontArmiesGame.currentScreen.multiplayer)
                {
                    queue.enqueue(key);
                }
                else if (!MultiplayerLobby.pendingDelete)
                {
                    if (MultiplayerLobby.queueCommand(
                            "119;" + key + ";" +
                                String.valueOf(Army.currentPlayer().ordinal()) +
                                ";*"))
                    {
                        // The flag is raised only when queueCommand reports the command was
                        // accepted, which blocks a second request until the flag is cleared
                        // elsewhere.
                        MultiplayerLobby.pendingDelete = true;
                    }
                }
            }
        }
        else if (queue.hasFinished && queue.canStart(key))
        {
            // This condition reduces to "not multiplayer, or no delete request pending".
            if (!FrontArmiesGame.currentScreen.multiplayer || (FrontArmiesGame.currentScreen.multiplayer && !MultiplayerLobby.pendingDelete))
            {
                // These steps start placement mode. The current scroll position is saved, and the
                // ghost building is created at 0,0 owned by the current player. updatePlacement
                // later moves it and sets canAct.
                deployActive = true;
                active2 = true;
                minScale = 0.15f;
                maxScale = 0.22f;
                savedScrollOffset = scrollOffset;
                target = new Building(0, 0, Building.fromName(key), Army.currentPlayer(), true);
                Building.clearRedrawFlags();
                refreshPanel();
                TouchInput.resetIdleTimer();
            }
        }
        else if (!FrontArmiesGame.currentScreen.multiplayer)
        {
            // Single-player start when the queue is neither finished-and-startable nor in the full
            // right-strip case.
            queue.enqueueLocal(key);
        }
        else if (!MultiplayerLobby.pendingAttack && !queue.hasFinished && !queue.isFull)
        {
            // Multiplayer start is sent only when nothing has finished, the queue is not full and
            // no start request is pending.
            if (MultiplayerLobby.queueCommand(
                    "118;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingAttack = true;
            }
        }
        else if (queue.isFull)
        {
            // A full queue that reaches this point only plays the unable-to-comply hint.
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_UNABLE_TO_COMPLY.ordinal());
        }
    }
    // Cancel or start a unit build order.
    public void issueBuildOrder(String key)
    {
        ProductionQueue queue = Army.playerFor(Army.currentPlayer()).queue;

        // A right-strip touch on an entry the queue can cancel means cancel. Any other touch
        // starts a build, even when canQueue is false.
        if ( TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.saveData.uiScale + 0.1f)*FrontArmiesGame.height && queue.canQueue(key)  )
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                // After dequeue, finishDequeue runs, then buildSlots rebuilds the panel's slots
                // from the changed queue.
                queue.dequeue(key);
                queue.finishDequeue();
                buildSlots();
            }
            else
            if (MultiplayerLobby.queueCommand("121;" + key + ";" + String.valueOf(Army.currentPlayer().ordinal()) + ";*"))
            {
                // The pending flag is set only if queueCommand returned true.
                MultiplayerLobby.pendingQueue = true;
            }
        }
        else
        {
            // The building hint plays before the start is applied or sent, whether or not the send
            // succeeds.
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                queue.startBuild(key);
            }
            else
            if (MultiplayerLobby.queueCommand(
                    "120;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingBuild = true;
            }
        }
    }
    // Cancel or start an upgrade order.
    public void issueUpgradeOrder(String key)
    {
        ProductionQueue queue = Army.playerFor(Army.currentPlayer()).queue;

        // Same cancel-or-start choice as issueBuildOrder, with canUpgrade deciding whether a
        // cancel is possible.
        if (TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.saveData.uiScale + 0.1f)*FrontArmiesGame.height && queue.canUpgrade(key))
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                // The cancel runs in two calls, then buildSlots refreshes the panel, as in
                // issueBuildOrder.
                queue.cancelUpgrade(key);
                queue.finishCancelUpgrade();
                buildSlots();
            }
            else if (MultiplayerLobby.queueCommand(
                    "123;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingRepair = true;
            }
        }
        else
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                queue.startUpgrade(key);
            }
            else if (MultiplayerLobby.queueCommand(
                    "122;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingCancel = true;
            }
        }
    }
    // Cancel or start a repair order.
    public void issueRepairOrder(String key)
    {
        ProductionQueue queue = Army.playerFor(Army.currentPlayer()).queue;

        // Same cancel-or-start choice again, with canRepair deciding whether a cancel is possible.
        if (TouchInput.touchX[0] > FrontArmiesGame.width - (FrontArmiesGame.saveData.uiScale + 0.1f)*FrontArmiesGame.height && queue.canRepair(key))
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_CANCELED.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                // In single-player the repair cancel is applied and the panel rebuilt, as in the
                // other two handlers.
                queue.cancelRepair(key);
                queue.finishCancelRepair();
                buildSlots();
            }
            else if (MultiplayerLobby.queueCommand(
                    "125;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingSell = true;
            }
        }
        else
        {
            AssistantHints.showEvent(AudioManager.SoundEffect.ASSISTENT_BUILDING.ordinal());
            if (!FrontArmiesGame.currentScreen.multiplayer)
            {
                // Starts the repair locally. In multiplayer the start is sent as a command
                // instead.
                queue.startRepair(key);
            }
            else if (MultiplayerLobby.queueCommand(
                    "124;" + key + ";" +
                        String.valueOf(Army.currentPlayer().ordinal()) +
                        ";*"))
            {
                MultiplayerLobby.pendingRepairStart = true;
            }
        }
    }
    // Start target selection for the player's ready bomb of this type.
    public void activateOrder(String key)
    {
        // An eliminated player cannot start any bomb selection.
        if (Army.playerFor(Army.currentPlayer()).isEliminated()) return;

        for (Bomb.BombType kind : Bomb.BombType.values())
        {
            // The key must name a bomb type, and Bomb.isReady must confirm that type is ready for
            // this player.
            if (kind.name().equals(key) && Bomb.isReady(kind, Army.currentPlayer()))
            {
                // Only the first bomb in world.bombs with this type and owner starts selection;
                // the method then returns at once.
                for (Bomb bomb : FrontArmiesGame.world.bombs)
                {
                    if (bomb.type == kind && bomb.owner == Army.currentPlayer())
                    {
                        TouchInput.resetIdleTimer();
                        bomb.startSelection();
                        return;
                    }
                }
            }
        }
    }
    
    // Clamp scrolling
    public void clampScroll()
    {
        // short lists do not scroll; longer ones stay within their bounds
        if ( entries.size() < 6 )
        {
            // With fewer than six entries the list is not scrolled, so any drift is cancelled.
            scrollOffset = 0.0f;   
            scrollVelocity = 0.0f;
        }
        else
        {
            // Example: with 8 entries the lowest allowed offset is -(8 - 5) * 0.15 = -0.45.
            if ( scrollOffset < - (entries.size() - 5 )*0.15f )
            {
                scrollOffset = - (entries.size() - 5 )*0.15f;   
                scrollVelocity = 0.0f;
            }
            else
            {
                if ( scrollOffset > 0.0f )
                {
                    scrollOffset = 0.0f;   
                    scrollVelocity = 0.0f;
                }
            }
        }
    }
    
    /**
     * Shows text with a highlight colour, resets the suffix and colour index so the message starts
     * fresh, and plays the message sound.
     */
    public final void showMessage(String text, Color color)
    {
        messageVisible = true;
        messageText = text;
        messageSuffix = "";
        colorIndex = 0;
        highlightColor = color;
        AudioManager.playSound(AudioManager.SoundEffect.MESSAGE.ordinal());
    }
    // Per-frame panel update.
    public void updateAll()
    {
        // These calls run in a fixed sequence each frame, so state changed by an earlier step is
        // already visible to the later ones in the same frame.
        updateEntries();
        updateMenuAnimation();
        updateScroll();
        updateDrag();
        updateDeployment();
        updateSelling();
        updateRepairing();
        updateSelection();
        updateMeter();
        updateHighlights();
        updateBadges();
        tickCountdown();
        updateTooltip();
        updateMessage();
        updateCursor();
        updateFlashes();
        update();
    }
    
    
}
