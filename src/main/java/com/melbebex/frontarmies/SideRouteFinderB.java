/*
 * Plans sea routes with gdx-ai's indexed A* over an eight-way tile graph. findPath asks buildGraph
 * to rebuild the graph for the moving unit, searches from the start tile to the target tile, and
 * returns the visited tiles as Points. Both init and buildGraph first give the open tiles
 * sequential indices, then link neighbours in a second pass, and only then create the path finder.
 * Every build replaces the nodes, graph, path and pathFinder fields.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sea counterpart of SideRouteFinderA. Nodes are tiles with water set, and only idle or
 * parked friendly sea units block.
 */
public class SideRouteFinderB {
    IndexedAStarPathFinder<GridNode> pathFinder;
    GridGraph graph;
    DefaultGraphPath<GridNode> path;
    ManhattanHeuristic heuristic;
    /**
     * Indexed [x][y]; null marks a tile that is not water, holds a building, or is blocked for the
     * unit.
     */
    GridNode[][] nodes;

    // A tile is blocked by another friendly sea unit that is idle or parked
    private boolean isBlockedFor(Unit unit, int x, int y) {
        // Sea units are looked up in the same occupancy grid that the land finder uses.
        Unit u = Unit.groundUnitGrid[x][y];
        if (u == null) return false;
        // The unit never blocks itself, so its own tile keeps a node to start from.
        if (u == unit) {
            return false;
        }
        return u.domain == Unit.Domain.SEA && (!u.isMoving() || u.blockedThisTick) && u.side == unit.side;
    }


    /**
     * A neighbour is linked when water is true and no building stands on it. Same eight-way
     * linking as the land finder.
     */
    private void addNeighbors(GridNode current, int x, int y) {
        if (FrontArmiesGame.world.map.inBounds(x, y + 1) && FrontArmiesGame.world.map.water[x][y + 1] && !Building.occupied[x][y+1]) current.connectTo(nodes[x][y + 1]);
        if (FrontArmiesGame.world.map.inBounds(x, y - 1) && FrontArmiesGame.world.map.water[x][y - 1] && !Building.occupied[x][y-1]) current.connectTo(nodes[x][y - 1]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y) && FrontArmiesGame.world.map.water[x + 1][y] && !Building.occupied[x+1][y]) current.connectTo(nodes[x + 1][y]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y) && FrontArmiesGame.world.map.water[x - 1][y] && !Building.occupied[x-1][y]) current.connectTo(nodes[x - 1][y]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y + 1) && FrontArmiesGame.world.map.water[x + 1][ y + 1] && !Building.occupied[x+1][y + 1]) current.connectTo(nodes[x + 1][y + 1]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y - 1) && FrontArmiesGame.world.map.water[x + 1][y - 1] && !Building.occupied[x+1][y - 1]) current.connectTo(nodes[x + 1][y - 1]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y - 1) && FrontArmiesGame.world.map.water[x - 1][ y - 1] && !Building.occupied[x-1][y - 1]) current.connectTo(nodes[x - 1][y-1]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y + 1) && FrontArmiesGame.world.map.water[x - 1][y + 1] && !Building.occupied[x-1][y + 1]) current.connectTo(nodes[x - 1][y+1]);
    }

    public void init() {
        nodes = new GridNode[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];
        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();
        // Indices run from 0 to node count minus 1 in x-major order, as the indexed A* needs; with
        // two water tiles at (0,3) and (2,1), they get 0 and 1 in that order.
        int ind = 0;
        for (int x = 0; x < (int) FrontArmiesGame.world.map.mapWidth; x++) {
            for (int y = 0; y < (int) FrontArmiesGame.world.map.mapHeight; y++) {
                if (FrontArmiesGame.world.map.water[x][y] && !Building.occupied[x][y]) {
                    nodes[x][y] = new GridNode(x, y, ind);
                    graph.addNode(nodes[x][y]);
                    ind += 1;
                }
            }
        }

        // Linking is a second pass so that every neighbour's node already exists.
        for (int x = 0; x < nodes.length; x++) {
            for (int y = 0; y < nodes[0].length; y++) {
                if (nodes[x][y] != null) addNeighbors(nodes[x][y], x, y);
            }
        }

        // Created after all nodes are added because it sizes its per-node records from the graph's
        // node count; true turns on search metrics.
        pathFinder = new IndexedAStarPathFinder<GridNode>(graph, true);
    }

    public List<Point> findPath(int sx, int sy, int tx, int ty, Unit unit) {

        // Rebuilding on every call makes blocking follow the current ship positions and this
        // call's target.
        buildGraph(unit,tx, ty);
        GridNode start = nodes[sx][sy];
        GridNode end = nodes[tx][ty]; // this can be a blocked node

        path.clear();
        try {
            // The success flag is ignored; with no route the path stays empty and an empty list is
            // returned.
            pathFinder.searchNodePath(start, end, heuristic, path);
        }catch (java.lang.NullPointerException e){
            // no usable node at start or end; the path stays empty
        }
        List<Point> result = new ArrayList<Point>();
        // The node path includes the start tile as well as the target, so a single step gives two
        // Points.
        for (GridNode n : path.nodes) {
            result.add(new Point(n.x, n.y));
        }
        return result;
    }

    public void buildGraph(Unit unit, int tx, int ty){
        nodes = new GridNode[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];
        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();
        int ind = 0;
        for (int x = 0; x < (int) FrontArmiesGame.world.map.mapWidth; x++) {
            for (int y = 0; y < (int) FrontArmiesGame.world.map.mapHeight; y++) {
                // A blocked tile still gets a node when it is the target, so a route can end on a
                // stopped friendly ship; such a ship anywhere else removes its tile from the
                // graph.
                if (FrontArmiesGame.world.map.water[x][y] && !Building.occupied[x][y] && (!isBlockedFor(unit,x,y) || isBlockedFor(unit,x,y) && tx == x && ty == y)) {
                    nodes[x][y] = new GridNode(x, y, ind);
                    graph.addNode(nodes[x][y]);
                    ind += 1;
                }
            }
        }

        for (int x = 0; x < nodes.length; x++) {
            for (int y = 0; y < nodes[0].length; y++) {
                if (nodes[x][y] != null) addNeighbors(nodes[x][y], x, y);
            }
        }

        // Same order as init: nodes first, then links, then the path finder.
        pathFinder = new IndexedAStarPathFinder<GridNode>(graph, true);
    }
}
