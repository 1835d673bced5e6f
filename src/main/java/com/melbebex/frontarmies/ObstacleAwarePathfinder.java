/*
 * Finds grid paths for a given unit that go around cells held by other stationary or blocked land
 * units of its own side. On each call, findPath rebuilds the whole graph through
 * buildGraphAvoiding, which leaves those cells without nodes. It then runs indexed A* between the
 * start and goal cells and returns the route as Points. buildGraph makes the same full graph as
 * GridPathfinder without skipping any cell. Every build replaces grid, graph, path, heuristic and
 * pathFinder, so findPath needs no earlier call.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;

import java.util.ArrayList;
import java.util.List;

public class ObstacleAwarePathfinder {
    IndexedAStarPathFinder<GridNode> pathFinder;
    GridGraph graph;
    DefaultGraphPath<GridNode> path;
    ManhattanHeuristic heuristic;
    GridNode[][] grid;

    private void connectTo(GridNode current, int i, int j) {
        if ((i >= 0) && (i < grid.length) && (j >= 0) && (j < grid[0].length)) {
            current.connectTo(grid[i][j]);
        }
    }

    /**
     * Returns true when (i, j) holds a different land unit on the same side that is either not
     * moving or blocked this tick; buildGraphAvoiding leaves those cells out. An empty cell and
     * the unit's own cell both return false.
     */
    private boolean isFreeLand(Unit unit, int i, int j) {
        Unit currentUnit = Unit.groundUnitGrid[i][j];
        if (currentUnit == null) return false;
        if(currentUnit == unit) return false;
        return currentUnit.domain == Unit.Domain.LAND
                && (!currentUnit.isMoving() || currentUnit.blockedThisTick)
                && currentUnit.side == unit.side;
    }

    /**
     * Builds the graph for pathfinding between all points of the map
     */
    public void buildGraph() {
        grid = new GridNode[(int)FrontArmiesGame.world.map.mapWidth][(int)FrontArmiesGame.world.map.mapHeight];

        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();

        int nodeCounter = 0;
        //first fill all cells with objects
        for (int i = 0; i < (int)FrontArmiesGame.world.map.mapWidth; i++) {
            for (int j = 0; j < (int)FrontArmiesGame.world.map.mapHeight; j++) {
                grid[i][j] = new GridNode(i, j, nodeCounter++);
                graph.addNode(grid[i][j]);
            }
        }

        // link all of the neighbours
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                if (grid[i][j] != null) {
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
    public List<Point> findPath(int sx, int sy, int dx, int dy, Unit unit) {
        // Rebuilding on every call uses the current unit positions, at the cost of a full graph
        // build for each search.
        buildGraphAvoiding(unit);

        // Either cell can be null if it was left out, for example when the goal holds a resting
        // friendly unit.
        GridNode start = grid[sx][sy];
        GridNode goal = grid[dx][dy];

        path.clear();
        // A NullPointerException from the search is swallowed, and the list is built from whatever
        // path holds.
        try {
            pathFinder.searchNodePath(start, goal, heuristic, path);
        }
        catch (NullPointerException e) {}

        List<Point> pt = new ArrayList<Point>();
        for (GridNode nodePath : path.nodes) {
            pt.add(new Point(nodePath.x, nodePath.y));
        }
        return pt;
    }

    /**
     * Builds the graph for pathfinding between all points of the map, except nodes occupied by other
     * land units of the same side that are standing still or have passesThrough set
     */
    public void buildGraphAvoiding(Unit unit) {
        grid = new GridNode[(int)FrontArmiesGame.world.map.mapWidth][(int)FrontArmiesGame.world.map.mapHeight];

        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();

        int nodeCounter = 0;
        //first fill all cells with objects
        for (int i = 0; i < (int)FrontArmiesGame.world.map.mapWidth; i++) {
            for (int j = 0; j < (int)FrontArmiesGame.world.map.mapHeight; j++) {
                // A skipped cell keeps a null grid entry and uses no index, so nodeCounter stays
                // equal to each node's position in the graph; with a height of 10 and cell (0, 1)
                // skipped, cell (0, 2) gets index 1.
                if(!isFreeLand(unit, i, j)) {
                    grid[i][j] = new GridNode(i, j, nodeCounter++);
                    graph.addNode(grid[i][j]);
                }
            }
        }

        // link all of the neighbours
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < grid[0].length; j++) {
                // GridNode.connectTo drops null neighbours, so no node gains an edge into a
                // skipped cell.
                if (grid[i][j] != null) {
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
}
