/*
 * Monster categories; for a MAGIC_USER, getMaxAttack returns double the dice maximum.
 */
package net.zalnolix.paul.orthanc;

public enum MonsterClass
{
	INSECT, MAN, GOBLIN, ANIMAL, UNDEAD, MYTHICAL, MAGIC_USER, ANIMATED
}
