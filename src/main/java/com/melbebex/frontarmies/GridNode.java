/*
 * A grid cell at (x, y) with a fixed index for indexed A* and a list of outgoing connections that
 * the pathfinders fill in while they build their graphs.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.DefaultConnection;
import com.badlogic.gdx.ai.pfa.indexed.IndexedNode;
import com.badlogic.gdx.utils.Array;

public class GridNode implements IndexedNode<GridNode> {
    public static final int STEP_COST = 1;
    private int index;

    Array<Connection<GridNode>> connections;
    public final int x;
    public final int y;

    public GridNode(int x, int y, int index) {
        connections = new Array<Connection<GridNode>>();
        this.index = index;
        this.x = x;
        this.y = y;
    }

    /**
     * Null neighbours are skipped, so an empty grid cell gains no incoming edges; each
     * DefaultConnection costs 1, so a diagonal step costs the same as a straight one.
     */
    public void connectTo (GridNode node) {
        if (node == null) return;
        connections.add(new DefaultConnection<GridNode>(this, node));
    }

    @Override
    public Array<Connection<GridNode>> getConnections () {
        return connections;
    }

    @Override
    public int getIndex () {
        return index;
    }
}
