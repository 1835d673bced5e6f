/*
 * Builds a full eight-way graph over every map cell and runs indexed A* on it to turn a start cell
 * and a destination cell into a list of Points. buildGraph sizes the node array from the world
 * map, numbers the cells column by column, links each one to its in-bounds neighbours and creates
 * the path finder. findPath then reuses that graph, the shared path buffer and the heuristic.
 * buildGraph has to run first, since findPath reads grid and pathFinder.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;

import java.util.ArrayList;
import java.util.List;

public class GridPathfinder {
    IndexedAStarPathFinder<GridNode> pathFinder;
    GridGraph graph;
    DefaultGraphPath<GridNode> path;
    ManhattanHeuristic heuristic;
    GridNode[][] grid;
    boolean[][] passable;

    /**
     * Links current to cell (i, j) only if that cell lies inside the grid, so edge and corner
     * cells get fewer than eight connections.
     */
    private void connectTo(GridNode current, int i, int j) {
        if ((i >= 0) && (i < grid.length) && (j >= 0) && (j < grid[0].length) ) {
            current.connectTo(grid[i][j]);
        }
    }

    /**
     * Builds the graph for pathfinding between all points of the map
     */
    public void buildGraph() {
        grid = new GridNode[(int)FrontArmiesGame.world.map.mapWidth][(int)FrontArmiesGame.world.map.mapHeight];
        passable = new boolean[(int)FrontArmiesGame.world.map.mapWidth][(int)FrontArmiesGame.world.map.mapHeight];
        for(int i = 0; i < passable.length; i++) {
            for(int j = 0; j < passable[0].length; j++) {
                passable[i][j] = FrontArmiesGame.world.map.passable[i][j];
            }
        }

        // 20 is only the initial capacity of the node array, which grows as nodes are added.
        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();

        int nodeCounter = 0;
        //first fill all cells with objects
        for (int i = 0; i < passable.length; i++) {
            for (int j = 0; j < passable[0].length; j++) {
                    // The index is i times the map height plus j, so with a height of 10 cell (2,
                    // 3) gets index 23, which matches its position in the graph.
                    grid[i][j] = new GridNode(i, j, nodeCounter++);
                    graph.addNode(grid[i][j]);
            }
        }

        // link all of the neighbours
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                if (grid[i][j] != null) {
                    // Links the eight neighbours: left, right, down, up (j - - 1 is j + 1), then
                    // the four diagonals.
                    connectTo(grid[i][j], i - 1, j - 0);
                    connectTo(grid[i][j], i + 1, j - 0);
                    connectTo(grid[i][j], i - 0, j - 1);
                    connectTo(grid[i][j], i - 0, j - - 1);
                    connectTo(grid[i][j], i + 1, j + 1);
                    connectTo(grid[i][j], i - 1, j - 1);
                    connectTo(grid[i][j], i + 1, j - 1);
                    connectTo(grid[i][j], i - 1, j - - 1);
                }
            }
        }
        pathFinder = new IndexedAStarPathFinder<>(graph, true);
    }

    /**
     * Finds the path between two points of the map
     */
    public List<Point> findPath(int sx, int sy, int dx, int dy) {
        GridNode start = grid[sx][sy];
        GridNode goal = grid[dx][dy];

        // path is reused across calls, so it is emptied before each search; the returned list runs
        // from start to goal.
        path.clear();
        pathFinder.searchNodePath(start, goal, heuristic, path);

        List<Point> pt = new ArrayList<Point>();
        for (GridNode nodePath : path.nodes) {
            pt.add(new Point(nodePath.x, nodePath.y));
        }
        return pt;
    }

}
