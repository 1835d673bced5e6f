/*
 * Data record for a unit: the constructor sets attack, defense and health to the string "100" and
 * tag, notes and extra to empty strings, and every other reference field stays null.
 */
package com.melbebex.frontarmies;

public class UnitData
{
	String label;
	boolean enabled;
	int kind;
	int level;
	int count;
	String attackChecksum;
	String tag;
	String iconPath;
	String attack;
	String defense;
	String health;
	String description;
	String notes;
	String soundPath;
	String extra;
	long timestamp;
	String ownerId;
	String owner;
	String mapName;

	UnitData()
	{
		tag = "";
		attack = "100";
		defense = "100";
		health = "100";
		notes = "";
		extra = "";
	}
}
