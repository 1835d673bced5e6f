/*
 * Holds an integer x and y pair with package-private getters.
 */
package com.melbebex.frontarmies;

public class Point {

	int x, y;
	
	public Point(int x, int y) {
		
		this.x = x;
		this.y = y;
	}
	
	int getX() {
		return x;
	}
	
	int getY() {
		return y;
	}
}
