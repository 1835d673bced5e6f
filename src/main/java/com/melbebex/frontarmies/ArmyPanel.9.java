/*
 * Runs the per-frame logic of a bomb-targeting panel. Each update refreshes the current player's
 * view. While glowing, it also decays two scroll values and tracks a cursor tile, as long as the
 * screen is shown and, in multiplayer, the lobby is neither paused nor waiting on a timed-out
 * player. A confirm tap sends the tile either straight to the current player's bomb of the
 * selected type or, in multiplayer, as a queued command. A cancel tap only ends glowing.
 */
package com.melbebex.frontarmies;

public class ArmyPanel {
    class ListEntry {
        String key;
        Assets.Sprite icon;
        float weight;
        int cost;
        String helpText;
        boolean active;
        boolean disabled;

        /**
         * Leaves active and disabled at Java's default of false.
         */
        ListEntry(String buildKey, Assets.Sprite icon, float weight, int cost, String helpText) {

            this.key = buildKey;
            this.icon = icon;
            this.weight = weight;
            this.cost = cost;
            this.helpText = helpText;
        }
    }

    /**
     * Gates everything after the view update; both the confirm and the cancel branch clear it.
     */
    public boolean glowing;
    /**
     * Both values drop by 0.04 per glowing update and clamp at zero, so 0.1 becomes 0.06, then
     * 0.02, then 0.
     */
    public float scrollScale, scrollScaleTarget;

    /**
     * Selected bomb type, matched by name against the enum values and sent by name in the
     * multiplayer command.
     */
    public Bomb.BombType bar;

    enum BadgeSlot {
        ALL,
        MOVE,
        ATTACK,
        AIRCRAFT,
        ASSISTANTS,
    }

    public final void update() {

        // Runs before the early return, so the view updates even when the panel is not glowing.
        Army.stateOf(Army.currentPlayer()).view.update();

        if (!glowing)
            return;

        if(scrollScaleTarget>0){
            scrollScaleTarget -= 0.04f;
            if(scrollScaleTarget<0) scrollScaleTarget = 0;
        }

        if(scrollScale > 0){
            scrollScale -= 0.04f;
            if (scrollScale<0) scrollScale = 0;
        }


        if (!FrontArmiesGame.currentScreen.hidden &&

                (!FrontArmiesGame.currentScreen.multiplayer ||

                        (!MultiplayerLobby.paused
                                &&
                                !MultiplayerLobby.hasTimedOutPlayer
                        )
                )
        ) {


            // Tile under the screen centre, or under the pointer when scrolling is enabled.
            if (!FrontArmiesGame.scrollEnabled) {
                // The tile is the negated map offset in tile units, truncated by the int cast; for
                // example, an offsetX of -130 with tileSize 20 gives 6.5, which becomes 6.
                setCursorTile((int) (-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.tileSize),
                        (int) (-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.tileSize));
            } else {
                // Converts the pointer to tile units via screen height, subtracts the map offset,
                // then subtracts half the screen extent. The y term divides height by height,
                // which is 1.
                setCursorTile((int) GameUtils.roundTo5Decimals(TouchInput.pointerX / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize / 2.0f),
                        (int) GameUtils.roundTo5Decimals(TouchInput.pointerY / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize / 2.0f));
            }


            // In fixed mode, confirm is a tap in the rect left of centre, whose height follows
            // saveData.turnTimer. In scroll mode, it is any tap.
            if ((!FrontArmiesGame.scrollEnabled && TouchInput.inRect(-0.15f, 0.85f - FrontArmiesGame.saveData.turnTimer, 0.3f, 0.15f)) || (FrontArmiesGame.scrollEnabled && TouchInput.tapped[0])) {

                glowing = false;

                // Target tile for the selected bomb type.
                int x = (int) (!FrontArmiesGame.scrollEnabled ? (-FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.tileSize) : GameUtils.roundTo5Decimals(TouchInput.pointerX / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.world.map.offsetX / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.width / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize / 2.0f));
                // Repeats the cursor-tile formula so the target matches the tile just highlighted.
                int y = (int) (!FrontArmiesGame.scrollEnabled ? (-FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.tileSize) : GameUtils.roundTo5Decimals(TouchInput.pointerY / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.world.map.offsetY / FrontArmiesGame.world.map.tileSize - FrontArmiesGame.height / FrontArmiesGame.height / FrontArmiesGame.world.map.tileSize / 2.0f));

                // Input is reset only after x and y are read, because the scroll-mode formula
                // depends on the pointer position.
                TouchInput.reset();


                if (!FrontArmiesGame.currentScreen.multiplayer) {
                    // The labelled block lets the inner loop leave both loops after the first
                    // matching bomb, so at most one bomb is retargeted.
                    outer:
                    {
                        for (Bomb.BombType bomb : Bomb.BombType.values()) {
                            if (bomb.name().equals(bar.name())) {


                                // Only the current player's bomb of this type gets the target.

                                for (Bomb entry : FrontArmiesGame.world.bombs) {
                                    if (entry.type == bomb && entry.owner == Army.currentPlayer()) {
                                        entry.setTarget(x, y);
                                        break outer;
                                    }
                                }

                            }
                        }
                    }
                } else if (!MultiplayerLobby.unitsDirty) { // Multiplayer.
                    // Nothing is queued while unitsDirty is set.
                    AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                    // The fields are the code 113, the bomb name, the player ordinal, x, y and a
                    // "*" terminator; player 1 aiming at (4,7) gives "113;<name>;1;4;7;*". The
                    // flag is set only when queueing succeeds.
                    if (MultiplayerLobby.queueCommand("113;" + bar.name() + ";" + String.valueOf(Army.currentPlayer().ordinal()) + ";" + String.valueOf(x) + ";" + String.valueOf(y) + ";*"))
                        MultiplayerLobby.unitsDirty = true;
                }


            } else if ((!FrontArmiesGame.scrollEnabled && TouchInput.inRect(0.15f, 0.85f - FrontArmiesGame.saveData.turnTimer, 0.3f, 0.15f)) || (FrontArmiesGame.scrollEnabled && TouchInput.released)) {
                // A scroll-mode release cancels only when no confirm tap arrived in the same
                // frame, since confirm is checked first.
                AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                glowing = false;
                TouchInput.reset();
            }
        }
    }


}
