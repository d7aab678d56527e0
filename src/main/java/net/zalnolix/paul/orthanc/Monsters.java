/*
 * Keeps one static table of monster rows and the Resources it was built with: createMonsters fills
 * both, getMonster reads a row by its index, and getMonsterClassString turns a MonsterClass into
 * display text through the stored Resources. Both lookups read static fields that stay null until
 * createMonsters has run, so it must be called first. The rows form ten blocks of ten in rising
 * level, so a number's tens digit plus one is its level: number 37 falls in the block 30-39 and is
 * Willowisp, level 4. Experience rises with every row, from 10 for number 0 to 22938 for number
 * 99.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;

/**
 * The table of the 100 monsters, ten to a level: numbers 0-9 are level 1 and 90-99 level 10, as
 * Dungeon.determineMonster picks them. Built in DungeonView.onLayout, once the names can be read.
 */
public class Monsters {
    /**
     * Set only by createMonsters and read only by getMonsterClassString. It stays null until the
     * table is built, so asking for a class name earlier throws a NullPointerException.
     */
    private static Resources resources;
    /**
     * The 100 shared rows, indexed by monster number. Every ANIMAL and INSECT row has
     * Treasure.NONE as its first treasure. Every other row has its level's coin there: COPPER for
     * levels 1-2, SILVER for 3-4, GOLD for 5-6, ELECTRUM for 7-8 and PLATINUM for 9-10. Each
     * createMonsters call replaces the whole array with new Monster objects, so a reference taken
     * from getMonster before a rebuild is not the object a later call returns.
     */
    private static Monster[] monsters;

    // Display names of the MonsterClass constants, in their order.
    private static final int[] classNames = {R.string.insect, R.string.man, R.string.goblin,
            R.string.animal, R.string.undead, R.string.mythical, R.string.magic_user, R.string.animated};

    /**
     * Rebuilds every row, and the constants keep rules across all 100 rows. The attack dice count
     * is 1 for levels 1-3, 2 for 4-6, 3 for 7-9 and 4 for level 10. The attack die type alternates
     * within a block: 4 and 6 on levels 1, 4, 7 and 10; 6 and 8 on levels 2, 5 and 8; 8 and 10 on
     * levels 3, 6 and 9. The hit dice count is the level plus one, one less for MAGIC_USER and one
     * more for ANIMATED, so at level 4 Witch has 4 and Ochre Jelly has 6.
     */
    static void createMonsters(Resources resources) {
        // Stored before the rows are built for getMonsterClassString, which asks it for a class
        // name on every call. The rows themselves keep string ids such as R.string.Rat, not text,
        // so building the table needs no string lookups.
        Monsters.resources = resources;
        // name, character, level, class, experience, attack dice and type, hit dice and type,
        // three treasures
        monsters = new Monster[] {
            // Level 1
            new Monster(R.string.Rat, 13, 1, MonsterClass.ANIMAL, 10, 1, 4, 2, 6, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Giant_Tick, 14, 1, MonsterClass.INSECT, 11, 1, 6, 2, 7, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Kobold, 2, 1, MonsterClass.GOBLIN, 12, 1, 4, 2, 8, Treasure.COPPER, Treasure.SWORD, Treasure.COPPER),
            new Monster(R.string.Cutpurse, 3, 1, MonsterClass.MAN, 13, 1, 6, 2, 6, Treasure.COPPER, Treasure.SWORD, Treasure.COPPER),
            new Monster(R.string.Skeleton, 4, 1, MonsterClass.UNDEAD, 14, 1, 4, 2, 7, Treasure.COPPER, Treasure.RING_OF_INVISIBILITY, Treasure.COPPER),
            new Monster(R.string.Blue_Slime, 13, 1, MonsterClass.ANIMATED, 15, 1, 6, 3, 8, Treasure.COPPER, Treasure.JEWELRY, Treasure.COPPER),
            new Monster(R.string.Giant_Ant, 14, 1, MonsterClass.INSECT, 16, 1, 4, 2, 6, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Goblin, 5, 1, MonsterClass.GOBLIN, 17, 1, 6, 2, 7, Treasure.COPPER, Treasure.SHIELD, Treasure.COPPER),
            new Monster(R.string.Man, 6, 1, MonsterClass.MAN, 18, 1, 4, 2, 8, Treasure.COPPER, Treasure.ARMOR, Treasure.COPPER),
            new Monster(R.string.Fairy, 10, 1, MonsterClass.MYTHICAL, 19, 1, 6, 2, 6, Treasure.COPPER, Treasure.GEM, Treasure.COPPER),
            // Level 2
            new Monster(R.string.Giant_Toad, 13, 2, MonsterClass.ANIMAL, 22, 1, 6, 3, 6, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Spider, 14, 2, MonsterClass.INSECT, 24, 1, 8, 3, 7, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Zombie, 7, 2, MonsterClass.UNDEAD, 26, 1, 6, 3, 8, Treasure.COPPER, Treasure.RING_OF_PROTECTION, Treasure.COPPER),
            new Monster(R.string.Orc, 8, 2, MonsterClass.GOBLIN, 29, 1, 8, 3, 6, Treasure.COPPER, Treasure.ARROWS, Treasure.COPPER),
            new Monster(R.string.Bandit, 9, 2, MonsterClass.MAN, 31, 1, 6, 3, 7, Treasure.COPPER, Treasure.SHIELD, Treasure.COPPER),
            new Monster(R.string.Magician, 11, 2, MonsterClass.MAGIC_USER, 33, 1, 8, 2, 8, Treasure.COPPER, Treasure.RING_OF_REGENERATION, Treasure.COPPER),
            new Monster(R.string.Gremlin, 10, 2, MonsterClass.MYTHICAL, 35, 1, 6, 3, 6, Treasure.COPPER, Treasure.GEM, Treasure.COPPER),
            new Monster(R.string.Giant_Slug, 13, 2, MonsterClass.ANIMAL, 37, 1, 8, 3, 7, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            new Monster(R.string.Hobgoblin, 12, 2, MonsterClass.GOBLIN, 40, 1, 6, 3, 8, Treasure.COPPER, Treasure.SWORD, Treasure.COPPER),
            new Monster(R.string.Wererat, 15, 2, MonsterClass.ANIMAL, 42, 1, 8, 3, 6, Treasure.NONE, Treasure.NONE, Treasure.COPPER),
            // Level 3
            new Monster(R.string.Gnoll, 16, 3, MonsterClass.GOBLIN, 48, 1, 8, 4, 6, Treasure.SILVER, Treasure.ARROWS, Treasure.SILVER),
            new Monster(R.string.Ghoul, 17, 3, MonsterClass.UNDEAD, 53, 1, 10, 4, 7, Treasure.SILVER, Treasure.RING_OF_INVISIBILITY, Treasure.SILVER),
            new Monster(R.string.Giant_Hog, 13, 3, MonsterClass.ANIMAL, 58, 1, 8, 4, 8, Treasure.NONE, Treasure.GEM, Treasure.SILVER),
            new Monster(R.string.Sharper, 18, 3, MonsterClass.MAN, 63, 1, 10, 4, 6, Treasure.SILVER, Treasure.SWORD, Treasure.SILVER),
            new Monster(R.string.Half_orc, 20, 3, MonsterClass.GOBLIN, 68, 1, 8, 4, 7, Treasure.SILVER, Treasure.SHIELD, Treasure.SILVER),
            new Monster(R.string.Scorpion, 14, 3, MonsterClass.INSECT, 73, 1, 10, 4, 8, Treasure.NONE, Treasure.GEM, Treasure.SILVER),
            new Monster(R.string.Harpy, 21, 3, MonsterClass.MYTHICAL, 77, 1, 8, 4, 6, Treasure.SILVER, Treasure.GEM, Treasure.SILVER),
            new Monster(R.string.Sylph, 10, 3, MonsterClass.MYTHICAL, 82, 1, 10, 4, 7, Treasure.SILVER, Treasure.BOOTS_OF_LEVITATION, Treasure.SILVER),
            new Monster(R.string.Warrior, 22, 3, MonsterClass.MAN, 87, 1, 8, 4, 8, Treasure.SILVER, Treasure.ARMOR, Treasure.SILVER),
            new Monster(R.string.Enchanter, 26, 3, MonsterClass.MAGIC_USER, 92, 1, 10, 3, 6, Treasure.SILVER, Treasure.MAGIC_MANUAL, Treasure.SILVER),
            // Level 4
            new Monster(R.string.Bugbear, 19, 4, MonsterClass.GOBLIN, 106, 2, 4, 5, 6, Treasure.SILVER, Treasure.ARROWS, Treasure.SHIELD),
            new Monster(R.string.Giant_Spider, 14, 4, MonsterClass.INSECT, 117, 2, 6, 5, 7, Treasure.NONE, Treasure.NONE, Treasure.GEM),
            new Monster(R.string.Wight, 27, 4, MonsterClass.UNDEAD, 128, 2, 4, 5, 8, Treasure.SILVER, Treasure.RING_OF_PROTECTION, Treasure.JEWELRY),
            new Monster(R.string.Warg, 13, 4, MonsterClass.ANIMAL, 138, 2, 6, 5, 6, Treasure.NONE, Treasure.NONE, Treasure.NONE),
            new Monster(R.string.Dwarf, 2, 4, MonsterClass.MAN, 149, 2, 4, 5, 7, Treasure.SILVER, Treasure.SHIELD, Treasure.ARMOR),
            new Monster(R.string.Ochre_Jelly, 13, 4, MonsterClass.ANIMATED, 160, 2, 6, 6, 8, Treasure.SILVER, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Witch, 11, 4, MonsterClass.MAGIC_USER, 170, 2, 4, 4, 6, Treasure.SILVER, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            new Monster(R.string.Willowisp, 10, 4, MonsterClass.MYTHICAL, 181, 2, 6, 5, 7, Treasure.SILVER, Treasure.BOOTS_OF_LEVITATION, Treasure.BOOTS_OF_SPEED),
            new Monster(R.string.Blink_Dog, 15, 4, MonsterClass.ANIMAL, 192, 2, 4, 5, 8, Treasure.NONE, Treasure.GEM, Treasure.NONE),
            new Monster(R.string.Giant_Snake, 14, 4, MonsterClass.ANIMAL, 202, 2, 6, 5, 6, Treasure.NONE, Treasure.NONE, Treasure.NONE),
            // Level 5
            new Monster(R.string.Ogre, 24, 5, MonsterClass.GOBLIN, 234, 2, 6, 6, 6, Treasure.GOLD, Treasure.ARROWS, Treasure.SHIELD),
            new Monster(R.string.Werewolf, 15, 5, MonsterClass.ANIMAL, 258, 2, 8, 6, 7, Treasure.NONE, Treasure.NONE, Treasure.GEM),
            new Monster(R.string.Wraith, 4, 5, MonsterClass.UNDEAD, 281, 2, 6, 6, 8, Treasure.GOLD, Treasure.RING_OF_PROTECTION, Treasure.JEWELRY),
            new Monster(R.string.Dark_Elf, 3, 5, MonsterClass.MAN, 305, 2, 8, 6, 6, Treasure.GOLD, Treasure.SWORD, Treasure.SHIELD),
            new Monster(R.string.Evil_Priest, 26, 5, MonsterClass.MAGIC_USER, 328, 2, 6, 5, 7, Treasure.GOLD, Treasure.RING_OF_LIGHT, Treasure.RING_OF_REGENERATION),
            new Monster(R.string.Gargoyle, 21, 5, MonsterClass.ANIMATED, 351, 2, 8, 7, 8, Treasure.GOLD, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Centaur, 25, 5, MonsterClass.MYTHICAL, 375, 2, 6, 6, 6, Treasure.GOLD, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Rust_Monster, 13, 5, MonsterClass.INSECT, 398, 2, 8, 6, 7, Treasure.NONE, Treasure.NONE, Treasure.GEM),
            new Monster(R.string.Myrmidon, 22, 5, MonsterClass.MAN, 422, 2, 6, 6, 8, Treasure.GOLD, Treasure.ARMOR, Treasure.SWORD),
            new Monster(R.string.Undine, 10, 5, MonsterClass.MYTHICAL, 445, 2, 8, 6, 6, Treasure.GOLD, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            // Level 6
            new Monster(R.string.Troll, 24, 6, MonsterClass.GOBLIN, 515, 2, 8, 7, 6, Treasure.GOLD, Treasure.ARROWS, Treasure.SHIELD),
            new Monster(R.string.Mummy, 7, 6, MonsterClass.UNDEAD, 567, 2, 10, 7, 7, Treasure.GOLD, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.OwlBear, 19, 6, MonsterClass.ANIMAL, 618, 2, 8, 7, 8, Treasure.NONE, Treasure.GEM, Treasure.NONE),
            new Monster(R.string.Conjurer, 11, 6, MonsterClass.MAGIC_USER, 670, 2, 10, 6, 6, Treasure.GOLD, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            new Monster(R.string.Hero, 6, 6, MonsterClass.MAN, 722, 2, 8, 7, 7, Treasure.GOLD, Treasure.SHIELD, Treasure.ARMOR),
            new Monster(R.string.Golem, 25, 6, MonsterClass.ANIMATED, 773, 2, 10, 8, 8, Treasure.GOLD, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Cockatrice, 14, 6, MonsterClass.MYTHICAL, 825, 2, 8, 7, 6, Treasure.GOLD, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Ghost, 27, 6, MonsterClass.UNDEAD, 876, 2, 10, 7, 7, Treasure.GOLD, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.Merperson, 9, 6, MonsterClass.MAN, 928, 2, 8, 7, 8, Treasure.GOLD, Treasure.ARMOR, Treasure.SWORD),
            new Monster(R.string.Yeti, 19, 6, MonsterClass.ANIMAL, 979, 2, 10, 7, 6, Treasure.NONE, Treasure.NONE, Treasure.NONE),
            // Level 7
            new Monster(R.string.Ogre_magi, 24, 7, MonsterClass.GOBLIN, 1134, 3, 4, 8, 6, Treasure.ELECTRUM, Treasure.ARROWS, Treasure.SHIELD),
            new Monster(R.string.Spectre, 17, 7, MonsterClass.UNDEAD, 1247, 3, 6, 8, 7, Treasure.ELECTRUM, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.Hellhound, 15, 7, MonsterClass.ANIMAL, 1361, 3, 4, 8, 8, Treasure.NONE, Treasure.GEM, Treasure.NONE),
            new Monster(R.string.Druid, 26, 7, MonsterClass.MAGIC_USER, 1474, 3, 6, 7, 6, Treasure.ELECTRUM, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            new Monster(R.string.Lord, 18, 7, MonsterClass.MAN, 1587, 3, 4, 8, 7, Treasure.ELECTRUM, Treasure.SHIELD, Treasure.ARMOR),
            new Monster(R.string.Rockperson, 25, 7, MonsterClass.ANIMATED, 1701, 3, 6, 9, 8, Treasure.ELECTRUM, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Griffin, 23, 7, MonsterClass.MYTHICAL, 1814, 3, 4, 8, 6, Treasure.ELECTRUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Minotaur, 19, 7, MonsterClass.MYTHICAL, 1927, 3, 6, 8, 7, Treasure.ELECTRUM, Treasure.BOOTS_OF_LEVITATION, Treasure.BOOTS_OF_SPEED),
            new Monster(R.string.Umber_Hulk, 24, 7, MonsterClass.INSECT, 2041, 3, 4, 8, 8, Treasure.NONE, Treasure.GEM, Treasure.NONE),
            new Monster(R.string.Giant, 25, 7, MonsterClass.MAN, 2154, 3, 6, 8, 6, Treasure.ELECTRUM, Treasure.SWORD, Treasure.SHIELD),
            // Level 8
            new Monster(R.string.Rakasha, 20, 8, MonsterClass.MAGIC_USER, 2494, 3, 6, 8, 6, Treasure.ELECTRUM, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            new Monster(R.string.Vampire, 16, 8, MonsterClass.UNDEAD, 2744, 3, 8, 9, 7, Treasure.ELECTRUM, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.Manticore, 23, 8, MonsterClass.MYTHICAL, 2993, 3, 6, 9, 8, Treasure.ELECTRUM, Treasure.BOOTS_OF_SPEED, Treasure.GEM),
            new Monster(R.string.Theurgist, 11, 8, MonsterClass.MAGIC_USER, 3243, 3, 8, 8, 6, Treasure.ELECTRUM, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            new Monster(R.string.Elven_lord, 22, 8, MonsterClass.MAN, 3492, 3, 6, 9, 7, Treasure.ELECTRUM, Treasure.SHIELD, Treasure.ARMOR),
            new Monster(R.string.Stalker, 12, 8, MonsterClass.ANIMATED, 3742, 3, 8, 10, 8, Treasure.ELECTRUM, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Basilisk, 14, 8, MonsterClass.MYTHICAL, 3991, 3, 6, 9, 6, Treasure.ELECTRUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Purple_Worm, 13, 8, MonsterClass.INSECT, 4240, 3, 8, 9, 7, Treasure.NONE, Treasure.NONE, Treasure.GEM),
            new Monster(R.string.Lamia, 21, 8, MonsterClass.MYTHICAL, 4490, 3, 6, 9, 8, Treasure.ELECTRUM, Treasure.BOOTS_OF_SPEED, Treasure.GEM),
            new Monster(R.string.Dwarf_King, 5, 8, MonsterClass.MAN, 4739, 3, 8, 9, 6, Treasure.ELECTRUM, Treasure.SWORD, Treasure.SHIELD),
            // Level 9
            new Monster(R.string.Lich, 4, 9, MonsterClass.UNDEAD, 5488, 3, 8, 10, 6, Treasure.PLATINUM, Treasure.JEWELRY, Treasure.RING_OF_INVISIBILITY),
            new Monster(R.string.Wizard, 26, 9, MonsterClass.MAGIC_USER, 6036, 3, 10, 9, 7, Treasure.PLATINUM, Treasure.RING_OF_LIGHT, Treasure.RING_OF_REGENERATION),
            new Monster(R.string.Patriarch, 18, 9, MonsterClass.MAN, 6585, 3, 8, 10, 8, Treasure.PLATINUM, Treasure.ARMOR, Treasure.SWORD),
            new Monster(R.string.Chimera, 23, 9, MonsterClass.MYTHICAL, 7134, 3, 10, 10, 6, Treasure.PLATINUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Gorgon, 19, 9, MonsterClass.MYTHICAL, 7683, 3, 8, 10, 7, Treasure.PLATINUM, Treasure.BOOTS_OF_LEVITATION, Treasure.BOOTS_OF_SPEED),
            new Monster(R.string.Wyvern, 23, 9, MonsterClass.MYTHICAL, 8231, 3, 10, 10, 8, Treasure.PLATINUM, Treasure.BOOTS_OF_SPEED, Treasure.GEM),
            new Monster(R.string.Sphinx, 24, 9, MonsterClass.MYTHICAL, 8780, 3, 8, 10, 6, Treasure.PLATINUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Shadowjack, 27, 9, MonsterClass.UNDEAD, 9329, 3, 10, 10, 7, Treasure.PLATINUM, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.Night_gaunt, 21, 9, MonsterClass.UNDEAD, 9878, 3, 8, 10, 8, Treasure.PLATINUM, Treasure.RING_OF_PROTECTION, Treasure.JEWELRY),
            new Monster(R.string.Programmer, 3, 9, MonsterClass.MAGIC_USER, 10426, 3, 10, 9, 6, Treasure.PLATINUM, Treasure.MAGIC_MANUAL, Treasure.RING_OF_LIGHT),
            // Level 10
            new Monster(R.string.Balrog, 23, 10, MonsterClass.MYTHICAL, 12073, 4, 4, 11, 6, Treasure.PLATINUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Dragon, 23, 10, MonsterClass.MYTHICAL, 13280, 4, 6, 11, 7, Treasure.PLATINUM, Treasure.BOOTS_OF_LEVITATION, Treasure.BOOTS_OF_SPEED),
            new Monster(R.string.Demon, 20, 10, MonsterClass.MAGIC_USER, 14487, 4, 4, 10, 8, Treasure.PLATINUM, Treasure.RING_OF_REGENERATION, Treasure.MAGIC_MANUAL),
            new Monster(R.string.Titan, 25, 10, MonsterClass.MAN, 15694, 4, 6, 11, 6, Treasure.PLATINUM, Treasure.SWORD, Treasure.SHIELD),
            new Monster(R.string.Tsathoggua, 24, 10, MonsterClass.UNDEAD, 16902, 4, 4, 11, 7, Treasure.PLATINUM, Treasure.RING_OF_INVISIBILITY, Treasure.RING_OF_PROTECTION),
            new Monster(R.string.Shoggoth, 13, 10, MonsterClass.ANIMATED, 18109, 4, 6, 12, 8, Treasure.PLATINUM, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Lamassu, 19, 10, MonsterClass.MYTHICAL, 19316, 4, 4, 11, 6, Treasure.PLATINUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
            new Monster(R.string.Unicorn, 21, 10, MonsterClass.MYTHICAL, 20524, 4, 6, 11, 7, Treasure.PLATINUM, Treasure.BOOTS_OF_LEVITATION, Treasure.BOOTS_OF_SPEED),
            new Monster(R.string.Snark, 12, 10, MonsterClass.ANIMATED, 21731, 4, 4, 12, 8, Treasure.PLATINUM, Treasure.JEWELRY, Treasure.NONE),
            new Monster(R.string.Salamander, 23, 10, MonsterClass.MYTHICAL, 22938, 4, 6, 11, 6, Treasure.PLATINUM, Treasure.GEM, Treasure.BOOTS_OF_LEVITATION),
        };
    }

    /**
     * Returns the stored row itself, so all callers share one Monster per number. A test reads
     * Monsters.getMonster(0).experience, which is 10 for the Rat, to check what a kill adds. Valid
     * numbers run from 0 to 99: 100 or a negative number throws ArrayIndexOutOfBoundsException,
     * and a call before createMonsters throws NullPointerException.
     */
    static Monster getMonster(int number) {
        // The index is the number itself, with no offset: 0 is the Rat of level 1, 9 the Fairy, 10
        // the Giant Toad that opens level 2, and 99 the Salamander of level 10. A level-L monster
        // therefore lies between L*10-10 and L*10-1; for level 3 that is 20 (Gnoll) to 29
        // (Enchanter).
        return monsters[number];
    }

    /**
     * Gets a class name in two steps: the constant's ordinal picks a string id from classNames,
     * and the stored Resources turns that id into text. A MonsterClass with ordinal 2 therefore
     * yields the text of R.string.goblin. classNames has eight entries, so only ordinals 0 to 7
     * are served; an ordinal of 8 or more throws ArrayIndexOutOfBoundsException, and a null
     * argument throws NullPointerException at ordinal().
     */
    static String getMonsterClassString(MonsterClass monsterClass) {
        // Nothing is cached, so the text comes from whichever Resources the latest createMonsters
        // call stored. Adding, removing or reordering MonsterClass constants shifts the ordinals
        // after the change. classNames must change in step, or each later class shows its
        // neighbour's name.
        return resources.getString(classNames[monsterClass.ordinal()]);
    }
}
