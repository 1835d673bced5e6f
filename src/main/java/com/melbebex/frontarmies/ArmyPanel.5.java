/*
 * Drives a side menu of five category tabs for the current army's production queue, plus two
 * buttons along the top. handleTouch opens a tab when its queue slot is ready and restores that
 * category's remembered scroll offset, or starts closing the open menu and stores the offset back.
 * updateMenuAnimation raises menuProgress to 0.7 while opening and lowers it to 0 while closing,
 * clearing deployBlocked at the end, so a tab can open again once a close has finished. While the
 * menu is fully open, updateScroll applies wheel or touch momentum to the list, and updateDrag
 * turns a tap that did not drag into a selectAction call for the row under it.
 */
package com.melbebex.frontarmies;

import java.util.List;

public class ArmyPanel
{
    /**
     * Category of the open menu, set by the tab that opened it; on close it picks which field
     * keeps the scroll offset.
     */
    ArmyPanel.BadgeSlot category;

    enum BadgeSlot
    {
        ALL, MOVE, ATTACK, AIRCRAFT, ASSISTANTS
    }

    /**
     * While set, handleTouch ignores every touch.
     */
    public boolean active;
    /**
     * Set when a close begins and cleared by updateMenuAnimation once menuProgress drops below
     * zero; updateScroll and updateDrag stay idle while it is set.
     */
    public boolean active2;
    /**
     * True from the moment a tab opens the menu until the close animation ends; while true, the
     * tabs and the second top button do not respond, and a tap in the wide menu area starts a
     * close.
     */
    public boolean deployBlocked;
    public boolean deployActive;
    public boolean collapsed;
    public boolean glowing;
    /**
     * Row under a held touch, or -1 for none; reset after a selection and on frames with no touch.
     */
    private int selectedIndex;
    /**
     * Set once a touch moves more than 0.02 of the screen height from its start, which stops the
     * release from selecting a row.
     */
    private boolean dragging;
    /**
     * List offset in screen heights; 0 shows the first row, and more negative values reveal later
     * rows.
     */
    private float scrollOffset;
    /**
     * Offset change applied on each updateScroll call.
     */
    private float scrollVelocity;
    private boolean menuOpening;
    /**
     * Runs from 0 when closed to 0.7 when fully open.
     */
    private float menuProgress;
    /**
     * Remembered scroll offsets, one per category in enum order from ALL to ASSISTANTS; each is
     * restored when its tab opens and saved when the menu closes on that category.
     */
    private float savedScrollOffset;
    private float slot1Offset;
    private float endX;
    private float endY;
    private float cornerRadius;
    public List<ArmyPanel.ListEntry> entries;
    /**
     * Each float and int pair below is set to 1.0 and 1 when its matching tab opens, in tab order
     * from ALL to ASSISTANTS.
     */
    private float anim3;
    private int iconPhase;
    private float anim4;
    private int labelPhase;
    private float anim5;
    private int framePhase;
    private float anim6;
    private int barPhase;
    private float anim7;
    private int glowPhase;

    public void handleTouch()
    {
        // Input is ignored once the map is over, while this panel is active, or under a modal
        // screen.
        if (!ClientGame.world.mapState.over && !active && !ClientGame.currentScreen.modal)
        {
            ProductionQueue queue = Army.get(Army.currentId()).queue;

            // Hit boxes are 0.06 in size when ClientGame.scrollEnabled is set and 0.12 otherwise;
            // the second button sits at 0.57 or at 0.94 in those same two cases.
            if (ClientGame.scrollEnabled ? TouchInput.hitTest(ClientGame.saveData.offsetX + 0.05F, 0.0F, 0.06F, 0.06F)
                                         : TouchInput.hitTest(ClientGame.saveData.offsetX + 0.05F, 0.0F, 0.12F, 0.12F))
            {
                // A compact screen gets holdPending instead of tapPending.
                if (!ClientGame.currentScreen.compact)
                {
                    ClientGame.currentScreen.tapPending = true;
                }
                else
                {
                    ClientGame.currentScreen.holdPending = true;
                }

                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
            }
            else if (!deployBlocked && (ClientGame.scrollEnabled ? TouchInput.hitTest(ClientGame.saveData.offsetX + 0.57F, 0.0F, 0.06F, 0.06F)
                                        : TouchInput.hitTest(ClientGame.saveData.offsetX + 0.94F, 0.0F, 0.12F, 0.12F)))
            {
                ClientGame.currentScreen.resetSelection();
                AudioManager.playSound(AudioManager.SoundEffect.TAP_3.ordinal());
                TouchInput.consumeTap();
            }
            else if (queue.slot1Ready && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - ClientGame.saveData.offsetY, 0.2F, 0.15F, 0.15F))
            {
                category = BadgeSlot.ALL;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                // Restores the offset saved when ALL last closed; scrollVelocity is zeroed so no
                // momentum carries over from another category.
                scrollOffset = savedScrollOffset;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                anim3 = 1.0F;
                iconPhase = 1;
            }
            else if (queue.slot2Ready && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - ClientGame.saveData.offsetY, 0.35F, 0.15F, 0.15F))
            {
                category = BadgeSlot.MOVE;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = slot1Offset;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                anim4 = 1.0F;
                labelPhase = 1;
            }
            else if (queue.slot3Ready && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - ClientGame.saveData.offsetY, 0.5F, 0.15F, 0.15F))
            {
                category = BadgeSlot.ATTACK;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = endX;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                anim5 = 1.0F;
                framePhase = 1;
            }
            else if (queue.slot4Ready && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - ClientGame.saveData.offsetY, 0.65F, 0.15F, 0.15F))
            {
                category = BadgeSlot.AIRCRAFT;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = endY;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                anim6 = 1.0F;
                barPhase = 1;
            }
            else if (queue.slot5Ready && !deployActive && !collapsed && !glowing && !deployBlocked
                     && TouchInput.dragHit(0.0F - ClientGame.saveData.offsetY, 0.8F, 0.15F, 0.15F))
            {
                category = BadgeSlot.ASSISTANTS;
                buildSlots();
                deployBlocked = true;
                menuOpening = true;
                menuProgress = 0.0F;
                scrollOffset = cornerRadius;
                scrollVelocity = 0.0F;
                clampScroll();
                TouchInput.consumeTap();
                AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
                anim7 = 1.0F;
                glowPhase = 1;
            }
            else if (deployBlocked && TouchInput.dragHit(-0.7F - ClientGame.saveData.offsetY, 0.0F, 2.0F, 1.0F))
            {
                active2 = true;
                AudioManager.playSound(AudioManager.SoundEffect.MENU_CLOSE.ordinal());
                TouchInput.consumeTap();

                // Remember the scroll position of the category being closed
                if (category == BadgeSlot.ALL)
                {
                    savedScrollOffset = scrollOffset;
                }
                else if (category == BadgeSlot.MOVE)
                {
                    slot1Offset = scrollOffset;
                }
                else if (category == BadgeSlot.ATTACK)
                {
                    endX = scrollOffset;
                }
                else if (category == BadgeSlot.AIRCRAFT)
                {
                    endY = scrollOffset;
                }
                else if (category == BadgeSlot.ASSISTANTS)
                {
                    cornerRadius = scrollOffset;
                }
            }
        }
    }

    public void updateMenuAnimation()
    {
        if (menuOpening)
        {
            // At 0.06 per call, opening takes 12 calls: 11 steps reach 0.66, and the 12th passes
            // 0.7 and is clamped.
            menuProgress += 0.06F;

            if (menuProgress >= 0.7F)
            {
                menuProgress = 0.7F;
                menuOpening = false;
            }
        }
        else if (active2)
        {
            // Closing mirrors this: starting from 0.7, the 12th step goes below zero, which ends
            // the close and clears deployBlocked so the tabs respond again.
            menuProgress -= 0.06F;

            if (menuProgress < 0.0F)
            {
                menuProgress = 0.0F;
                active2 = false;
                deployBlocked = false;
            }
        }
    }

    public void updateScroll()
    {
        // Scrolls only while the menu is fully open, not during either animation.
        if (deployBlocked && !active2 && !menuOpening && !ClientGame.currentScreen.modal)
        {
            // Five rows fit, so a list of five or fewer entries never scrolls.
            if (entries.size() < 6)
            {
                return;
            }

            // Position moves before velocity changes, so input read below takes effect on the next
            // call.
            scrollOffset += scrollVelocity;

            // The lowest offset shows the last five rows; with 8 entries it is -(8-5)*0.15 =
            // -0.45.
            if (scrollOffset < -(entries.size() - 5) * 0.15F)
            {
                scrollOffset = -(entries.size() - 5) * 0.15F;
            }
            else if (scrollOffset > 0.0F)
            {
                scrollOffset = 0.0F;
            }

            // Friction pulls velocity 0.001 per call toward zero without letting it cross; a
            // velocity of 0.02 stops after 20 calls.
            if (scrollVelocity > 0.0F)
            {
                scrollVelocity -= 0.001F;

                if (scrollVelocity < 0.0F)
                {
                    scrollVelocity = 0.0F;
                }
            }
            else if (scrollVelocity < 0.0F)
            {
                scrollVelocity += 0.001F;

                if (scrollVelocity > 0.0F)
                {
                    scrollVelocity = 0.0F;
                }
            }

            if (ClientGame.scrollEnabled || TouchInput.touchDown[0])
            {
                // Touch scrolling only counts inside the list area on the right side
                if (ClientGame.scrollEnabled || !(TouchInput.touchX[0] < ClientGame.width - (ClientGame.saveData.offsetY + 0.7F) * ClientGame.height))
                {
                    if (ClientGame.scrollEnabled)
                    {
                        // A wheel step cancels any motion in the other direction before adding
                        // 0.02, so reversing is immediate; wheelDelta is then zeroed so each step
                        // counts only once.
                        if (TouchInput.wheelDelta > 0)
                        {
                            if (scrollVelocity > 0.0F)
                            {
                                scrollVelocity = 0.0F;
                            }

                            scrollVelocity -= 0.02F;
                        }
                        else if (TouchInput.wheelDelta < 0)
                        {
                            if (scrollVelocity < 0.0F)
                            {
                                scrollVelocity = 0.0F;
                            }

                            scrollVelocity += 0.02F;
                        }

                        TouchInput.wheelDelta = 0;
                    }
                    else
                    {
                        // A touch sets velocity directly to the drag delta in screen heights, so
                        // the list follows the finger and keeps gliding under friction after
                        // release.
                        scrollVelocity = TouchInput.dragDelta[0] / ClientGame.height;
                    }
                }
            }
        }
    }

    public void updateDrag()
    {
        // On a compact screen the rows also stay inert while the lobby is paused or has a
        // timed-out player.
        if (deployBlocked && !active2 && !menuOpening && !ClientGame.world.mapState.over
                && !ClientGame.currentScreen.modal
                && (!ClientGame.currentScreen.compact || !Lobby.paused && !Lobby.hasTimedOutPlayer))
        {
            // Proceeds when no touch is down or when the touch lies inside the right strip,
            // (offsetY + 0.7) screen heights wide; a touch held left of it changes nothing.
            if (!TouchInput.touchDown[0] || !(TouchInput.touchX[0] < ClientGame.width - (ClientGame.saveData.offsetY + 0.7F) * ClientGame.height))
            {
                if (TouchInput.touchDown[0])
                {
                    double mx = Math.sqrt((TouchInput.touchX[0] - TouchInput.startX[0])
                                          * (TouchInput.touchX[0] - TouchInput.startX[0])
                                          + (TouchInput.touchY[0] - TouchInput.startY[0])
                                          * (TouchInput.touchY[0] - TouchInput.startY[0]));

                    // 0.02 of the screen height is the line between a tap and a drag.
                    if (mx / ClientGame.height > 0.02F)
                    {
                        dragging = true;
                    }

                    // Row under the touch: rows are 0.15 high, starting 0.15 below the top
                    float val = (-scrollOffset + TouchInput.startY[0] / ClientGame.height - 0.15F) / 0.15F;

                    // The int cast truncates toward zero, so without this check a touch just above
                    // the first row, with val between -1 and 0, would map to row 0.
                    if (val < 0.0F)
                    {
                        selectedIndex = -1;
                    }
                    else
                    {
                        selectedIndex = (int)val;
                    }
                }
                else if (TouchInput.touchReleased[0] && !dragging)
                {
                    if (active2 || menuOpening)
                    {
                        return;
                    }

                    // Movement in the last frame, taken from prevX and prevY, of more than 0.02 of
                    // the height means the finger was still sliding at release, so no row is
                    // picked.
                    double mx = Math.sqrt((TouchInput.touchX[0] - TouchInput.prevX[0])
                                          * (TouchInput.touchX[0] - TouchInput.prevX[0])
                                          + (TouchInput.touchY[0] - TouchInput.prevY[0])
                                          * (TouchInput.touchY[0] - TouchInput.prevY[0]));

                    if (mx / ClientGame.height > 0.02F)
                    {
                        return;
                    }

                    // Uses the same row formula as above; with scrollOffset -0.3 and a start at
                    // 0.5 of the height, (0.3 + 0.5 - 0.15) / 0.15 is about 4.33, which gives row
                    // 4.
                    float val = (-scrollOffset + TouchInput.startY[0] / ClientGame.height - 0.15F) / 0.15F;
                    int rv;

                    if (val < 0.0F)
                    {
                        rv = -1;
                    }
                    else
                    {
                        rv = (int)val;
                    }

                    // Row -1 and rows past the end of entries are ignored.
                    if (rv >= 0 && rv < entries.size())
                    {
                        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
                        selectAction(rv);
                        selectedIndex = -1;
                    }
                }
                else
                {
                    // Reached on frames with no touch and on the release that ends a drag, so
                    // dragging and the highlight are reset before the next touch.
                    dragging = false;
                    selectedIndex = -1;
                }
            }
        }
    }
}
