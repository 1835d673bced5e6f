/*
 * Only nests the State enum of four lifecycle values and holds no state itself.
 */
package com.melbebex.frontarmies;

public class StateHolder
{
	enum State
	{
		IDLE,
		RUNNING,
		FINISHED,
		CANCELLED
	}
}
