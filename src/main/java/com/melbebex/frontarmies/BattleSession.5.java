/*
 * Turns a tap on the battle map into a selection or an order. handleTap first drops the tap if any
 * latch, game-state flag or on-screen control rectangle claims it. It then converts the pointer-0
 * touch into map coordinates stored in boundRight and boundTop, which every later branch reads.
 * With units highlighted, the tapped spot decides between reselecting, attacking a unit or
 * building, moving into a building, or moving to the point; without a selection, the tap selects a
 * unit or building or just shows a marker. Offline, orders go straight to each unit; online, they
 * are joined into one command string for MultiplayerLobby.queueCommand.
 */
package com.melbebex.frontarmies;

/**
 * Battle map state and the handler for taps on the battle map.
 */
public class BattleSession {
  // Battle map dimensions in cells.
  public float mapWidth;
  public float mapHeight;
  // Per-cell value; a positive one lets a tap on empty ground show the attack marker.
  public int costGrid[][];
  // Cells on which a tap cannot select or target anything.
  public boolean[][] blockedCells;
  // Camera offset.
  float offsetX, offsetY;
  public boolean battleEnded;
  // Map cell under the last tap.
  float boundRight;
  float boundTop;
  // While any of these is set, taps on the map are ignored.
  private boolean disableControlsLatch;
  private boolean bonusScreenLatchRight;
  private boolean attackModeLatchBottom;

  /**
   * Handles a tap on the battle map: selects a unit or building, or orders the selected units
   * to move or attack. In online games the orders are queued as lobby commands instead.
   */
  public final void handleTap() {
    // Every guard below returns before boundRight and boundTop are recomputed, so an ignored tap
    // leaves the previous tap's coordinates in those fields.
    if (disableControlsLatch) return;
    if (bonusScreenLatchRight) return;
    if (attackModeLatchBottom) return;
    if (Game.gameplay.controls.aiTurn || Game.gameplay.controls.replaying) return;
    if (Game.gameplay.controls.gameOver) return;
    if (Game.currentScreen.menuPaused) return;
    // While zoom is dragging or animating, a press in a bottom strip centred on the screen is
    // ignored; the strip's half-width is 0.15 × zoomFactor × height. Example: height 1000,
    // zoomFactor 1, halfWidth 500 gives x strictly between 350 and 650, with y above (0.85 −
    // lowRatio) × 1000.
    if ((Game.gameplay.controls.zoomDragging || Game.gameplay.controls.zoomAnimating) && TouchInput.pressed[0] && TouchInput.touchY[0] > (0.85f - Game.saveData.lowRatio) * Game.height && TouchInput.touchX[0] > Game.gameplay.controls.zoomFactor * -0.15f * Game.height + Game.halfWidth && TouchInput.touchX[0] < Game.gameplay.controls.zoomFactor * 0.15f * Game.height + Game.halfWidth) {
      return;
    }
    // Outside the main menu a rectangle on the left edge is ignored: with height 1000 and
    // highRatio 0.1 it covers x up to 250 and y from 200 to 500.
    if (!Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] >= Game.height * 0.2f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.15f) * Game.height && TouchInput.touchY[0] <= Game.height * 0.5f) {
      return;
    }
    // In the main menu the same left rectangle is smaller, reaching x up to (highRatio + 0.075) ×
    // height and y only to 0.35 × height.
    if (Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] >= Game.height * 0.2f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.075f) * Game.height && TouchInput.touchY[0] <= Game.height * 0.35f) {
      return;
    }
    // A top strip is ignored too: in the main menu it is 0.06 × height tall and reaches x up to
    // (highRatio + 0.63) × height; outside it, the check below uses 0.12 and highRatio + 1.06.
    if (Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] <= Game.height * 0.06f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.57f + 0.06f) * Game.height) {
      return;
    }
    if (!Game.mainMenu && TouchInput.pressed[0] && TouchInput.touchY[0] <= Game.height * 0.12f && TouchInput.touchX[0] <= (Game.saveData.highRatio + 0.94f + 0.12f) * Game.height) {
      return;
    }
    if (battleEnded) return;
    if (Game.gameplay.controls.showLobby) return;
    if (Game.currentScreen.atmosphereAutoDim) return;
    if (Game.gameplay.controls.deployReveal) return;
    // Only a current press on pointer 0 is handled; the rectangle checks above also read only
    // pointer 0.
    if (!TouchInput.pressed[0]) return;
    // Screen to map: divide by height and scale, subtract the camera offset in map units, then
    // subtract half the screen width so the screen centre lands on the offset point. Example:
    // height 1000, width 2000, scale 0.01, offsetX 0, touchWorldX 1500 gives 150 − 0 − 100 = 50.
    boundRight = GameUtils.roundTo5Decimals(TouchInput.touchWorldX[0] / Game.height / Game.gameplay.mapState.scale - offsetX / Game.gameplay.mapState.scale - Game.width / Game.height / Game.gameplay.mapState.scale / 2.0f);
    // Same conversion for Y; Game.height / Game.height is 1, so the centring term here is 1 / (2 ×
    // scale).
    boundTop = GameUtils.roundTo5Decimals(TouchInput.touchWorldY[0] / Game.height / Game.gameplay.mapState.scale - offsetY / Game.gameplay.mapState.scale - Game.height / Game.height / Game.gameplay.mapState.scale / 2.0f);
    // An off-map tap becomes a move order when units are highlighted; without a selection it only
    // shows the tap marker and sound.
    if (boundRight < 0.0f || boundRight >= mapWidth || boundTop < 0.0f || boundTop >= mapHeight) {
      if (Unit.anyHighlighted()) {
        // clampX and clampY yield whole cells, so off-map records carry integers while the on-map
        // records below carry the fractional tap coordinates.
        int realRow = clampX((int) boundRight);
        int realCol = clampY((int) boundTop);
        // Online, each highlighted unit appends one "101;unitId;x;y;-1;-1;*" record and all
        // records go out as one queued command; an empty string means nothing is queued.
        String cmd = "";
        for (Unit u : Game.gameplay.units) {
          if (!u.highlighted) continue;
          // Offline the order is applied at once and no command text is built.
          if (!Game.currentScreen.online) {
            u.moveOrAttack(realRow, realCol, null, null);
            continue;
          }
          cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(realRow) + ";" + String.valueOf(realCol) + ";-1;-1;*";
        }
        if (Game.currentScreen.online && !cmd.equals("")) {
          MultiplayerLobby.queueCommand(cmd);
        }
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
        AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        return;
      }
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    // With a selection, the tapped spot decides: own unit reselects, enemy unit is attacked or
    // selected, buildings have their own cases, and anything else is a plain move.
    if (Unit.anyHighlighted()) {
      Unit targetU = Unit.unitAt(boundRight, boundTop);
      // Tapping one of your own units replaces the whole selection with that single unit rather
      // than adding to it.
      if (targetU != null && targetU.ownerPlayer == Players.currentPlayer()) {
        Unit.clearHighlights();
        Building.clearRedrawFlags();
        targetU.highlighted = true;
        Game.gameplay.controls.refreshHighlights();
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
        UnitAnimation.spawn(targetU.posX, targetU.posY, UnitAnimation.AnimationType.UPGRADE);
      } else if (targetU != null && targetU.ownerPlayer != Players.currentPlayer()) {
        // An enemy unit on a blocked cell cannot be targeted, so the else branch below sends a
        // plain move to the tap point instead.
        if (!blockedCells[(int) boundRight][(int) boundTop]) {
          // An attack needs at least one highlighted unit with useBombersBoost set; the loop stops
          // at the first one found.
          boolean canRangedAttack = false;
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted && u.useBombersBoost) {
              canRangedAttack = true;
              break;
            }
          }
          // The target's teamId must also differ from Players.otherPlayer(); otherwise the tap
          // just selects that enemy unit with the TAP_1 sound and no order is sent.
          if (canRangedAttack && targetU.teamId != Players.otherPlayer()) {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  u.moveOrAttack(boundRight, boundTop, targetU, null);
                  continue;
                }
                // The attack record puts the target unitId in the fifth field and -1 in the
                // building field.
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";" + String.valueOf(targetU.unitId) + ";-1;*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
            targetU.startSmoke();
            AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
          } else {
            Unit.clearHighlights();
            Building.clearRedrawFlags();
            targetU.highlighted = true;
            Game.gameplay.controls.refreshHighlights();
            AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
          }
        } else {
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        }
      } else {
        Building targetB = Building.at(boundRight, boundTop);
        // A SERVICE_DEPOT on the otherPlayer team gets a building attack: offline, attackTarget
        // and attackPending are set before attackBuilding runs; online, each unit sends
        // "129;unitId;buildingId;*".
        if (targetB != null && targetB.type == Building.BuildingType.SERVICE_DEPOT && targetB.teamId == Players.otherPlayer()) {
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.attackTarget = targetB;
                u.attackPending = true;
                u.attackBuilding(targetB);
                continue;
              }
              cmd = cmd + "129;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.buildingId) + ";*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          targetB.startFlashing();
          UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
          // The smoke marker sits at the building position plus its type's pixel offset, lifted
          // 2.5; the empty-ground marker further down uses the same lift.
          UnitAnimation.spawn(targetB.x + targetB.type.pixelOffsetX, targetB.y + targetB.type.pixelOffsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
          AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
        } else if (targetB != null && targetB.ownerPlayer == Players.currentPlayer()) {
          // Your own refinery takes a move order only when Unit.allPlayerUnitsIdle() holds;
          // otherwise the code falls through, dropping the unit selection and selecting the
          // building.
          if (Unit.allPlayerUnitsIdle() && targetB.type == Building.BuildingType.REFINERY) {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  // Offline, the three move fields are set before followPath is called; online,
                  // the same order is record 104 with the unitId and buildingId.
                  u.moveTarget = targetB;
                  u.moving = true;
                  u.pathPending = true;
                  u.followPath();
                  continue;
                }
                cmd = cmd + "104;" + String.valueOf(u.unitId) + ";" + String.valueOf(targetB.buildingId) + ";*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            targetB.startFlashing();
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            UnitAnimation.spawn(targetB.x + targetB.type.pixelOffsetX, targetB.y + targetB.type.pixelOffsetY - 2.5f, UnitAnimation.AnimationType.SMOKE);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
            return;
          }
          Unit.clearHighlights();
          Building.clearRedrawFlags();
          targetB.highlighted = true;
          Game.gameplay.controls.selectBuilding(targetB);
          AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
        } else if (targetB != null && targetB.ownerPlayer != Players.currentPlayer()) {
          if (!blockedCells[(int) boundRight][(int) boundTop]) {
            boolean canAttackB = false;
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted && u.useBombersBoost) {
                canAttackB = true;
                break;
              }
            }
            // Same useBombersBoost and team test as for enemy units; on success the record carries
            // -1 for the unit target and the buildingId in the sixth field.
            if (canAttackB && targetB.teamId != Players.otherPlayer()) {
              String cmd = "";
              for (Unit u : Game.gameplay.units) {
                if (u.highlighted) {
                  if (!Game.currentScreen.online) {
                    u.moveOrAttack(boundRight, boundTop, null, targetB);
                    continue;
                  }
                  cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;" + String.valueOf(targetB.buildingId) + ";*";
                }
              }
              if (Game.currentScreen.online && !cmd.equals("")) {
                MultiplayerLobby.queueCommand(cmd);
              }
              UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
              targetB.startFlashing();
              AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
            } else {
              // A refused building attack clears every selection and highlights the enemy building
              // with no selected target.
              Unit.clearHighlights();
              Building.clearRedrawFlags();
              Game.gameplay.controls.clearSelection();
              targetB.highlighted = true;
              if (targetB.ownerPlayer == Players.currentPlayer()) {
                Game.gameplay.controls.selectBuilding(targetB);
              } else {
                Game.gameplay.controls.selectedTarget = null;
              }
              AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
            }
          } else {
            String cmd = "";
            for (Unit u : Game.gameplay.units) {
              if (u.highlighted) {
                if (!Game.currentScreen.online) {
                  u.moveOrAttack(boundRight, boundTop, null, null);
                  continue;
                }
                cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
              }
            }
            if (Game.currentScreen.online && !cmd.equals("")) {
              MultiplayerLobby.queueCommand(cmd);
            }
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
          }
        } else {
          // Empty ground, or a spot with neither unit nor building, always sends the move order
          // first; only the marker and sound vary afterwards.
          String cmd = "";
          for (Unit u : Game.gameplay.units) {
            if (u.highlighted) {
              if (!Game.currentScreen.online) {
                u.moveOrAttack(boundRight, boundTop, null, null);
                continue;
              }
              cmd = cmd + "101;" + String.valueOf(u.unitId) + ";" + String.valueOf(boundRight) + ";" + String.valueOf(boundTop) + ";-1;-1;*";
            }
          }
          if (Game.currentScreen.online && !cmd.equals("")) {
            MultiplayerLobby.queueCommand(cmd);
          }
          // The ADVANCE marker with smoke appears only if the cell is not blocked, its costGrid
          // value is positive and all player units are idle; otherwise the WALK marker plays. The
          // order sent is the same either way.
          if (!blockedCells[(int) boundRight][(int) boundTop] && costGrid[(int) boundRight][(int) boundTop] > 0 && Unit.allPlayerUnitsIdle()) {
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.ADVANCE);
            UnitAnimation.spawn(boundRight, boundTop - 2.5f, UnitAnimation.AnimationType.SMOKE);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_ATTACK.ordinal());
          } else {
            UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.WALK);
            AudioManager.playSound(AudioManager.SoundEffect.HUD_MOVE.ordinal());
          }
        }
      }
      return;
    }
    // Without a selection, an on-map tap starts by clearing unit, building and control selection,
    // so a tap on nothing leaves nothing selected.
    Unit.clearHighlights();
    Building.clearRedrawFlags();
    Game.gameplay.controls.clearSelection();
    // A blocked cell selects nothing and only shows the tap marker.
    if (blockedCells[(int) boundRight][(int) boundTop]) {
      UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
      AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      return;
    }
    Unit currentUnit = Unit.unitAt(boundRight, boundTop);
    // Units are checked before buildings, so a unit standing on a building is the one selected.
    if (currentUnit != null) {
      currentUnit.highlighted = true;
      Game.gameplay.controls.selectedTarget = null;
      Game.gameplay.controls.refreshHighlights();
      // Enemy units can be highlighted as well, but only your own get the UPGRADE marker and the
      // selection sound.
      if (currentUnit.ownerPlayer == Players.currentPlayer()) {
        UnitAnimation.spawn(currentUnit.posX, currentUnit.posY, UnitAnimation.AnimationType.UPGRADE);
        AudioManager.playSound(AudioManager.SoundEffect.UNIT_SELECTED.ordinal());
      } else {
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      }
    } else {
      Building currentBld = Building.at(boundRight, boundTop);
      if (currentBld != null) {
        currentBld.highlighted = true;
        // Only your own buildings go to selectBuilding; others stay highlighted with
        // selectedTarget cleared.
        if (currentBld.ownerPlayer == Players.currentPlayer()) {
          Game.gameplay.controls.selectBuilding(currentBld);
        } else {
          Game.gameplay.controls.selectedTarget = null;
        }
        AudioManager.playSound(AudioManager.SoundEffect.TAP_1.ordinal());
      } else {
        Game.gameplay.controls.selectedTarget = null;
        UnitAnimation.spawn(boundRight, boundTop, UnitAnimation.AnimationType.CHARGE);
        AudioManager.playSound(AudioManager.SoundEffect.WORLD_TAP.ordinal());
      }
    }
  }
}
