/*
 * Holds a mutable RGBA colour as four floats, each starting at zero.
 */
package com.melbebex.frontarmies;

public class Color2
{
	public float r = 0f;
	public float g = 0f;
	public float b = 0f;
	public float a = 0f;
}
