/*
 * Indexed graph of grid nodes for A* search; nodes are added in index order so getNode(i) returns
 * the node with index i.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.indexed.DefaultIndexedGraph;

public class GridGraph extends DefaultIndexedGraph<GridNode> {
    public GridGraph (int nodeCount) {
        super(nodeCount);
    }

    public void addNode(GridNode node) {
        nodes.add(node);
    }

    public GridNode getNode(int index) {
        return nodes.get(index);
    }
}
