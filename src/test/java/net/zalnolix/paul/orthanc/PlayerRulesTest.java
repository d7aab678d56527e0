/*
 * Tests of the game's rules, called mostly straight on Player's static methods after a hero has
 * been put inside level 1 before each test. The fight and take helpers set up a fight or a
 * treasure find by writing Player's fields directly. Each test then calls one rule and asserts on
 * the state, experience, magic, hits or items that follow. Where an outcome is random, a test
 * repeats the try until it happens, or enough times to show it does not. A few tests instead press
 * the action buttons and read the drawn texts, to check what the screen offers.
 */
package net.zalnolix.paul.orthanc;

import static org.junit.Assert.*;

import android.content.res.Resources;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** The rules of levels, abilities, treasure, fights and spells that the jobs rest on. */
public class PlayerRulesTest extends PlayerDriver {

    /**
     * Runs before every test, so each one starts from a fresh launch at the entrance of level 1
     * with its nearby cells cleared.
     */
    @Before
    public void enterLevelOne() {
        startInside();
    }

    /** Makes monster number n the one the hero fights, on a fresh fight. */
    static void fight(int n) {
        // Sets every fight field to a fixed value, so each try in a loop starts the same way; the
        // state is set last.
        Player.monster = Monsters.getMonster(n);
        Player.monsterNumber = n;
        Player.monsterHitsLeft = 1000;
        Player.monsterDexterity = 10;
        Player.round = 0;
        Player.setState(State.FIGHTING_CHOICES);
    }

    @Test
    public void levelsAndNextLevelThresholds() {
        // Each case gives experience, the level it yields, and the next threshold. Thresholds
        // double from 1000 up to 128000 at level 9, then grow by 128000 per level, so 256000 gives
        // level 10 with 384000 next.
        int[][] cases = {{0, 1, 1000}, {999, 1, 1000}, {1000, 2, 2000}, {127999, 8, 128000},
                {128000, 9, 256000}, {255999, 9, 256000}, {256000, 10, 384000}};
        for (int[] c : cases) {
            Player.experience = c[0];
            Player.calculatePlayerLevel();
            assertEquals("level at " + c[0], c[1], Player.playerLevel);
            assertEquals("next level at " + c[0], c[2], Player.nextLevel());
            // Magic follows the level as 2 plus twice the level; level 9 gives 20.
            assertEquals(2 + 2 * c[1], Player.magic);
        }
    }

    @Test
    public void abilityAndDexterityModifiers() {
        // Pairs of ability score and modifier: 3 to 7 gives -1, 8 to 15 gives 0, 16 and 17 give
        // +1, and 18 gives +2.
        int[][] cases = {{3, -1}, {7, -1}, {8, 0}, {15, 0}, {16, 1}, {17, 1}, {18, 2}};
        for (int[] c : cases)
            assertEquals("ability " + c[0], c[1], Player.abilityModifier(c[0]));
        Player.dexterity = 12;
        Player.weight = 0;
        // With dexterity 12 the modifier is 11 when the hero carries nothing and 9 at a weight of
        // 1500.
        assertEquals(11, Player.dexterityModifier());
        Player.weight = 1500;
        assertEquals(9, Player.dexterityModifier());
    }

    /**
     * Worth and weight are zeroed so only the type and amount decide the result, and true means
     * the hero takes the find.
     */
    static void take(Treasure type, int amount) {
        Player.treasureType = type;
        Player.treasureAmount = amount;
        Player.treasureWorth = 0;
        Player.treasureWeight = 0;
        Player.setState(State.TREASURE);
        Player.handleTreasure(true);
    }

    @Test
    public void treasureKeepsTheBetterWeaponCapsArrowsAndReadsManuals() {
        take(Treasure.SWORD, 3);
        // A worse sword is not kept over a better one.
        take(Treasure.SWORD, 2);
        assertEquals(3, Player.sword);
        take(Treasure.ARMOR, 2);
        assertEquals(2, Player.armor);
        // By this point the finds have brought experience to 300.
        assertEquals(300, Player.experience);
        Player.arrows = 30;
        // Arrows are capped, so 30 plus 5 leaves 31.
        take(Treasure.ARROWS, 5);
        assertEquals(31, Player.arrows);
        Player.strength = 17;
        // A manual raises strength from 17 to 18 and shows the manual state, but it never raises
        // strength past 18.
        take(Treasure.MAGIC_MANUAL, 1);
        assertEquals(18, Player.strength);
        assertEquals(State.MANUAL, Player.state);
        take(Treasure.MAGIC_MANUAL, 1);
        assertEquals(18, Player.strength);
        Player.hitsLeft = 9;
        // A manual of amount 5 costs 5 hits, taking 9 down to 4.
        take(Treasure.MAGIC_MANUAL, 5);
        assertEquals(4, Player.hitsLeft);
        take(Treasure.RING_OF_PROTECTION, 0);
        assertTrue(Player.protectionRing);
        Player.setState(State.TREASURE);
        Player.treasureType = Treasure.GOLD;
        // Leaving a find returns the hero to walking and clears the treasure type.
        Player.handleTreasure(false);
        assertEquals(State.WALKING, Player.state);
        assertEquals(Treasure.NONE, Player.treasureType);
    }

    @Test
    public void runningNeverEscapesInsideARoomButDoesInACorridor() {
        Player.constitution = 18;
        // The built-in level 1 has a room at x 10, y 0 and a corridor at x 11, y 0.
        Player.dungeonX = 10;
        // Thirty tries in a room all end with the monster's turn, while in the corridor the loop
        // stops as soon as a run succeeds.
        for (int i = 0; i < 30; i++) {
            fight(0);
            Player.run();
            assertEquals(State.MONSTER_TURN, Player.state);
        }
        Player.dungeonX = 11;
        for (int i = 0; i < 30 && Player.state != State.ESCAPED; i++) {
            fight(0);
            Player.run();
        }
        assertEquals(State.ESCAPED, Player.state);
        assertNull(Player.monster);
        assertTrue(Player.hasEscaped);
    }

    @Test
    public void arrowsKillOnlyMythicalMonsters() {
        Player.arrows = 3;
        fight(0); // a rat, an animal
        Player.shoot();
        assertEquals(State.MONSTER_TURN, Player.state);
        // Shooting an animal uses no arrow.
        assertEquals(3, Player.arrows);
        fight(9); // a fairy, mythical
        Player.shoot();
        assertNull(Player.monster);
        assertEquals(2, Player.arrows);
        // The fairy's experience is all the hero has, so killing it added exactly that amount.
        assertEquals(Monsters.getMonster(9).experience, Player.experience);
    }

    @Test
    public void spellsWorkOnlyOnTheirClassesAndLevels() {
        Player.intelligence = 18;
        Player.magicLeft = 100;
        fight(0); // rat: charm and hold person need a goblin or a man
        Player.charm();
        assertEquals(State.MONSTER_TURN, Player.state);
        fight(0);
        Player.holdPerson();
        assertEquals(State.MONSTER_TURN, Player.state);
        fight(4); // skeleton: sleep fails on undead
        Player.sleep();
        assertEquals(State.MONSTER_TURN, Player.state);
        fight(40); // a level 5 ogre is too strong to sleep
        Player.sleep();
        assertEquals(State.MONSTER_TURN, Player.state);
        fight(2); // kobold, a goblin: hold monster needs an insect or an animal
        Player.holdMonster();
        assertEquals(State.MONSTER_TURN, Player.state);
        fight(7); // goblin: sleep puts it down
        Player.sleep();
        assertNull(Player.monster);
        // Failed spells still cost units: charm 1, hold person 2, sleep 1, sleep 1, hold monster 3
        // and the last sleep 1 add up to 9, leaving 91.
        assertEquals(100 - 1 - 2 - 1 - 1 - 3 - 1, Player.magicLeft);
    }

    @Test
    public void castButtonsNeedEnoughSpellUnits() {
        // With one unit, the second group's button is not offered, while the first group's opens
        // its spells.
        Player.magicLeft = 1;
        render();
        assertTrue(Action.b2Rect.isEmpty());
        tap(Action.b1Rect);
        assertEquals(State.WALKING_CAST1, Player.state);
        tap(Action.b1Rect); // cure
        assertEquals(0, Player.magicLeft);
        render();
        // With no units left, the first group's button disappears as well.
        assertTrue(Action.b1Rect.isEmpty());
    }

    @Test
    public void protectionKeepsWeakMonstersFromHitting() {
        // With protection 24, a rat of dexterity 12 never does damage in any of thirty tries.
        Player.protection = 24;
        Player.hitsLeft = Player.hits = 50;
        for (int i = 0; i < 30; i++) {
            fight(0);
            Player.monsterDexterity = 12;
            Player.round = 1;
            Player.hitPlayer();
            assertEquals(0, Player.monsterDamage);
        }
        assertEquals(50, Player.hitsLeft);
    }

    @Test
    public void aQuickerHeroIsNotAttackedInTheFirstRound() {
        Player.hitsLeft = Player.hits = 50;
        fight(0);
        Player.dexterity = 18;
        Player.monsterDexterity = 17;
        // A hero of dexterity 18 acts before a monster of 17, so in round 0 the monster does not
        // strike. monsterDamage -1 marks that, and the round moves on to 1.
        Player.hitMonster();
        Player.hitPlayer();
        assertEquals(State.FIGHTING_CHOICES, Player.state);
        assertEquals(-1, Player.monsterDamage);
        assertEquals(1, Player.round);
        // With the monster in the hero's cell, the panel shows the hero's blow and no line for the
        // monster's.
        Resources resources = activity.getResources();
        int damage = Player.damage;
        // With a monster in the hero's cell, the panel draws the lines of the fight.
        Dungeon.putMonsterInCell(0, Player.dungeonX, Player.dungeonY);
        Map<String, Float> drawn = drawnTexts();
        assertTrue(drawn.containsKey(damage == 0 ? resources.getString(R.string.missed)
                : resources.getQuantityString(R.plurals.gave_damage, damage, damage)));
        assertFalse(drawn.containsKey(resources.getQuantityString(R.plurals.monster_damage, -1, -1)));
    }

    @Test
    public void deathLeadsToStartAgainAndANewHero() {
        Player.hitsLeft = 1;
        // Monster 90 at dexterity 18 hits again and again, up to 100 times, until a hero with one
        // hit left dies.
        for (int i = 0; i < 100 && Player.state != State.DEAD; i++) {
            fight(90);
            Player.monsterDexterity = 18;
            Player.round = 1;
            Player.hitPlayer();
        }
        assertEquals(State.DEAD, Player.state);
        render();
        // After death the c button is offered, and it rolls a new hero with full hits, outside.
        assertFalse(Action.cRect.isEmpty());
        tap(Action.cRect);
        assertEquals(State.NEW_PLAYER, Player.state);
        assertEquals(Player.hits, Player.hitsLeft);
        assertTrue(Player.out());
    }

    @Test
    public void hallOfFameKeepsTheBestThreeInOrder() {
        // Retiring five heroes keeps only the best three scores, highest first, and each
        // retirement leads to a new hero.
        Player.retiredHeroes.clear();
        int[] scores = {500, 1000, 200, 600, 100};
        for (int score : scores) {
            Player.experience = score;
            Player.retire();
        }
        assertEquals(3, Player.retiredHeroes.size());
        assertEquals(1000, Player.retiredHeroes.get(0).experience);
        assertEquals(600, Player.retiredHeroes.get(1).experience);
        assertEquals(500, Player.retiredHeroes.get(2).experience);
        assertEquals(State.NEW_PLAYER, Player.state);
    }
    /** Casts spell number spell of the walking spells group, and checks its cost. */
    void cast(int group, int spell, int cost) {
        android.graphics.Rect[] buttons = {Action.b1Rect, Action.b2Rect, Action.b3Rect, Action.b4Rect};
        int before = Player.magicLeft;
        tap(buttons[group - 1]);
        tap(buttons[spell - 1]);
        assertEquals("cost of spell " + group + "." + spell, before - cost, Player.magicLeft);
    }

    @Test
    public void eachWalkingSpellCostsItsUnitsAndWorks() {
        Player.magicLeft = 100;
        Player.hits = 50;
        // One hit left out of 50 gives cure something to heal.
        Player.hitsLeft = 1;
        cast(1, 1, 1);
        assertTrue(Player.hitsLeft > 1);
        cast(1, 2, 1);
        assertTrue(Player.levitationActive());
        cast(1, 3, 1);
        cast(1, 4, 1);
        assertTrue(Player.lightActive());
        cast(2, 1, 2);
        assertTrue(Player.speedActive());
        cast(2, 2, 2);
        assertTrue(Player.findingTrapsActive());
        cast(2, 3, 2);
        assertTrue(Player.protectionActive());
        // ESP costs nothing until a choice is made; choosing with b2 then takes 3 units, from 90
        // down to 87.
        cast(3, 1, 0);
        assertEquals(State.ESP, Player.state);
        tap(Action.b2Rect);
        assertEquals(87, Player.magicLeft);
        assertEquals(State.WALKING, Player.state);
        cast(3, 2, 3);
        assertEquals(-1, Player.light);
        // Pass wall costs nothing until a direction is chosen; going through takes 3 units, from
        // 84 down to 81.
        cast(3, 3, 0);
        assertEquals(State.PASS_WALL, Player.state);
        tap(Action.b1Rect); // through the door above the entrance
        assertEquals(1, Player.dungeonY);
        assertEquals(81, Player.magicLeft);
        cast(4, 3, 4);
        assertTrue(Player.invisibilityActive());
        // The spell in place 4.2 takes the hero down to level 2, and 4.1 brings it back up to
        // level 1.
        cast(4, 2, 4);
        assertEquals(2, Player.dungeonLevel);
        cast(4, 1, 4);
        assertEquals(1, Player.dungeonLevel);
        assertEquals(State.WALKING, Player.state);
        tap(Action.b4Rect);
        tap(Action.b1Rect);
        assertTrue("pass ceiling on level 1 leaves the dungeon", Player.out());
    }

    @Test
    public void dimensionDoorSendsTheMonsterAwayOrFails() {
        Player.intelligence = 18;
        // The cell at x 17, y 0 is cleared first, so a monster bit found there later shows the
        // spell sent the monster there.
        Dungeon.clearContent(0, 17, 0, Dungeon.MONSTER);
        for (int i = 0; i < 50 && !Player.success; i++) {
            fight(0);
            Player.magicLeft = 4;
            Player.dimensionDoor();
            // Every try spends all 4 units and ends in success or the failure state.
            assertEquals(0, Player.magicLeft);
            assertTrue(Player.success || Player.state == State.DIMDOOR_FAIL);
        }
        assertTrue(Player.success);
        assertNull(Player.monster);
        assertEquals(Dungeon.MONSTER, Dungeon.getContent(0, 17, 0) & Dungeon.MONSTER);
        assertEquals(Monsters.getMonster(0).experience, Player.experience);
    }
}
