/*
 * Estimates the distance between grid nodes as |dx| + |dy| plus GameUtils.randomInRange(0,4) minus
 * 2; a null node gives 0.
 */
package com.melbebex.frontarmies;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class ManhattanHeuristic implements Heuristic<GridNode> {
    @Override
    public float estimate(GridNode node1, GridNode node2) {
        if(node1 == null || node2 == null) return 0f;
        return GameUtils.randomInRange(0,4) - 2 + (Math.abs(node2.x - node1.x) + Math.abs(node2.y - node1.y));
    }
}
