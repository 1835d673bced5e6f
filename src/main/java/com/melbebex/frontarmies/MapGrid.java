/*
 * Plain data holder pairing a game mode with a 2D int array.
 */
package com.melbebex.frontarmies;

public class MapGrid {
    public BattleSession.GameMode tile;
    public int[][] tileCounts;
}
