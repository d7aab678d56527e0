package net.zalnolix.paul.orthanc;

/**
 * A monster needs info for combat:
 *  1) Hits it can take (number and die type).
 *  2) How much damage it inflicts (number and die type).
 * 
 *  We also need to know:
 *   3) How much XP the Hero gets for defeating it.
 *   4) A monster name, and a character to draw in the maze.
 *   5) The treasure it leaves behind.
 *   6) The monster level.
 *   7) The monster class.
 */
public class Monster
{
	final String name;
	final int character;
	final int level;
	final MonsterClass monsterClass;
	final int experience;
	private final int numberOfHitDice;
	private final int hitDiceType;
	private final int numberOfAttackDice;
	private final int attackDiceType;
	// Up to three treasures the monster can leave behind.
	final Treasure[] treasure = new Treasure[3];

	/**
	 * Constructor. The name is looked up from the given string resource id.
	 */
	Monster(int monsterName, int character, int level, MonsterClass monsterClass,
			int experience, int numberOfAttackDice, int attackDiceType, int numberOfHitDice,
			int hitDiceType, Treasure treasure1, Treasure treasure2, Treasure treasure3)
	{
		// DungeonView.resources must be set before any monster is built. Callers pass attack dice
		// before hit dice, the reverse of the field order.
		this.name = DungeonView.resources.getString(monsterName);
		this.character = character;
		this.level = level;
		this.monsterClass = monsterClass;
		this.experience = experience;
		this.numberOfAttackDice = numberOfAttackDice;
		this.attackDiceType = attackDiceType;
		this.numberOfHitDice = numberOfHitDice;
		this.hitDiceType = hitDiceType;
		treasure[0] = treasure1;
		treasure[1] = treasure2;
		treasure[2] = treasure3;
	}
	
	/**
	 * Get the number of hit points for this monster.
	 * @return the number of hits this monster can take.
	 */
	int getHits()
	{
		return Dungeon.rollDice(numberOfHitDice, hitDiceType);
	}
	
	/**
	 * Get the amount of damage this monster will do to the Hero.
	 * @return the amount of damage this monster will do to the Hero.
	 */
	int getAttack()
	{
		return Dungeon.rollDice(numberOfAttackDice, attackDiceType);
	}
	
	/**
	 * Get the dexterity rolled by the monster.  Random, roll 3d6.
	 * @return the dexterity for the monster.
	 */
	int getDexterity()
	{
		return Dungeon.rollDice(3, 6);
	}
	
	/**
	 * Get the maximum amount of damage this monster will do to the Hero.
	 * @return the maximum amount of damage this monster will do to the Hero.
	 */
	int getMaxAttack()
	{
		// Dice count times die size, so 2 dice of 6 give 12. Magic users report 24, though
		// getAttack still rolls only up to 12.
		int maxAttack = numberOfAttackDice * attackDiceType;
		if (monsterClass == MonsterClass.MAGIC_USER)
			// Magic users are a little more dangerous.
			maxAttack *= 2;
		return maxAttack;
	}

	/**
	 * Get the name of this monster's class.
	 * @return the monster class as a string.
	 */
	String getMonsterClass()
	{
		return Monsters.getMonsterClassString(this.monsterClass);
	}
	
	/**
	 * Get the maximum number of hit points for this monster.
	 * @return the maximum number of hit points this type of monster can have.
	 */
	int getMaxHits()
	{
		// Dice count times die size, so 3 dice of 8 give 24.
		return numberOfHitDice * hitDiceType;
	}
	
	/**
	 * Get the minimum amount of damage this monster will do to the Hero.
	 * @return the minimum amount of damage this monster will do to the Hero.
	 */
	int getMinAttack()
	{
		// Unlike getMaxAttack, magic users get no adjustment here.
		return numberOfAttackDice;
	}
	
	/**
	 * Get the minimum number of hits for this monster.
	 * @return the minimum number of hits for this monster.
	 */
	int getMinHits()
	{
		return numberOfHitDice;
	}
}
