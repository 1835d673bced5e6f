/*
 * Finds eight-way grid routes for land units with gdx-ai's indexed A*. findPath asks buildGraph to
 * rebuild the graph for the moving unit, searches from the start tile to the target tile, and
 * turns the node path into Points. init and buildGraph build in the same order: number the open
 * tiles, link their neighbours through addNeighbors, and only then create the path finder. Every
 * build replaces the nodes, graph, path and pathFinder fields.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;

import java.util.ArrayList;
import java.util.List;

public class SideRouteFinderA {
    IndexedAStarPathFinder<GridNode> pathFinder;
    GridGraph graph;
    DefaultGraphPath<GridNode> path;
    ManhattanHeuristic heuristic;
    /**
     * Indexed [x][y]; null marks a tile that has no node in the current graph.
     */
    GridNode[][] nodes;

    // A tile is blocked by another friendly land unit that is idle or parked
    private boolean isBlockedFor(Unit unit, int x, int y) {
        Unit u = Unit.groundUnitGrid[x][y];
        if (u == null) return false;
        // The unit never blocks itself, so the tile it stands on keeps its node and can serve as
        // the search start.
        if (u == unit) {
            return false;
        }
        // Enemy units and units of other domains never block here, whatever their state.
        return u.domain == Unit.Domain.LAND && (!u.isMoving() || u.blockedThisTick) && u.side == unit.side;
    }

    private void addNeighbors(GridNode current, int x, int y) {
        // Diagonal steps are linked on the diagonal tile's own test alone; the two orthogonal
        // tiles beside it are not consulted.
        if (FrontArmiesGame.world.map.inBounds(x, y + 1) && FrontArmiesGame.world.map.passable[x][y + 1] && !Building.occupied[x][y+1]) current.connectTo(nodes[x][y + 1]);
        if (FrontArmiesGame.world.map.inBounds(x, y - 1) && FrontArmiesGame.world.map.passable[x][y - 1] && !Building.occupied[x][y-1]) current.connectTo(nodes[x][y - 1]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y) && FrontArmiesGame.world.map.passable[x + 1][y] && !Building.occupied[x+1][y]) current.connectTo(nodes[x + 1][y]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y) && FrontArmiesGame.world.map.passable[x - 1][y] && !Building.occupied[x-1][y]) current.connectTo(nodes[x - 1][y]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y + 1) && FrontArmiesGame.world.map.passable[x + 1][ y + 1] && !Building.occupied[x+1][y + 1]) current.connectTo(nodes[x + 1][y + 1]);
        if (FrontArmiesGame.world.map.inBounds(x + 1, y - 1) && FrontArmiesGame.world.map.passable[x + 1][y - 1] && !Building.occupied[x+1][y - 1]) current.connectTo(nodes[x + 1][y - 1]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y - 1) && FrontArmiesGame.world.map.passable[x - 1][ y - 1] && !Building.occupied[x-1][y - 1]) current.connectTo(nodes[x - 1][y-1]);
        if (FrontArmiesGame.world.map.inBounds(x - 1, y + 1) && FrontArmiesGame.world.map.passable[x - 1][y + 1] && !Building.occupied[x-1][y + 1]) current.connectTo(nodes[x - 1][y+1]);
    }

    public void init() {
        nodes = new GridNode[(int) FrontArmiesGame.world.map.mapWidth][(int) FrontArmiesGame.world.map.mapHeight];
        graph = new GridGraph(20);
        path = new DefaultGraphPath<GridNode>();
        heuristic = new ManhattanHeuristic();
        // Indices run from 0 to node count minus 1 in x-major order, as the indexed A* needs; on a
        // fully open 3 by 2 map, (0,0) gets 0, (0,1) gets 1 and (1,0) gets 2.
        int ind = 0;
        for (int x = 0; x < (int) FrontArmiesGame.world.map.mapWidth; x++) {
            for (int y = 0; y < (int) FrontArmiesGame.world.map.mapHeight; y++) {
                if (FrontArmiesGame.world.map.passable[x][y] && !Building.occupied[x][y]) {
                    nodes[x][y] = new GridNode(x, y, ind);
                    graph.addNode(nodes[x][y]);
                    ind += 1;
                }
            }
        }

        // Linking is a second pass because a neighbour's node may not exist yet during the first
        // pass.
        for (int x = 0; x < nodes.length; x++) {
            for (int y = 0; y < nodes[0].length; y++) {
                if (nodes[x][y] != null) addNeighbors(nodes[x][y], x, y);
            }
        }

        // Created last because it sizes its per-node records from the graph's node count; true
        // turns on search metrics.
        pathFinder = new IndexedAStarPathFinder<GridNode>(graph, true);
    }

    public List<Point> findPath(int sx, int sy, int tx, int ty, Unit unit) {

        // Rebuilding on every call makes blocking follow the current unit positions and this
        // call's target.
        buildGraph(unit,tx, ty);
        GridNode start = nodes[sx][sy];
        GridNode end = nodes[tx][ty]; // this can be a blocked node

        path.clear();
        try {
            // The success flag is ignored; when no route exists, the path stays empty and an empty
            // list is returned.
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
                // A blocked tile still gets a node when it is the target, so a route can end
                // beside or onto a friendly unit; a stopped ally on target (5,5) is kept, one on
                // (4,4) is left out.
                if (FrontArmiesGame.world.map.passable[x][y] && !Building.occupied[x][y] && (!isBlockedFor(unit,x,y) || isBlockedFor(unit,x,y) && tx == x && ty == y)) {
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

        pathFinder = new IndexedAStarPathFinder<GridNode>(graph, true);
    }
}
