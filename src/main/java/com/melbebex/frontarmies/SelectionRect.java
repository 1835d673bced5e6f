/*
 * Plain mutable holder for two corner points plus a row and a column, which both start at -1.
 */
package com.melbebex.frontarmies;

public class SelectionRect
{
	int startX;
	int startY;
	int endX;
	int endY;
	int row = -1;
	int column = -1;

	SelectionRect()
	{
	}
}
