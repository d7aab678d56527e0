package net.zalnolix.paul.orthanc;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Walls, doors, traps and the generated maze, on the built-in dungeon unless said otherwise. */
public class DungeonRulesTest extends PlayerDriver {

    @Before
    public void enterLevelOne() {
        startInside();
    }

    /** Puts the hero on a cell, as a fall or a stairway would, with its neighbours empty. */
    void placeHero(int level, int x, int y) {
        Player.dungeonLevel = level;
        Player.dungeonX = x;
        Player.dungeonY = y;
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (y + dy >= 0 && y + dy < Dungeon.HEIGHT)
                    Dungeon.clearContent(level - 1, x + dx, y + dy, Dungeon.TREASURE | Dungeon.MONSTER);
        Dungeon.setFourCells();
        render();
    }

    @Test
    public void wallsStopAndDoorsOpenOnlyWhenAsked() {
        // At the entrance up and left are doors, right is open; at x 12 up is a wall.
        tap(DungeonView.upRect);
        assertTrue("a plain tap does not open a door", Player.atEntry());
        doubleTap(DungeonView.upRect);
        assertEquals(1, Player.dungeonY);
        placeHero(1, 11, 0);
        longPress(DungeonView.leftRect);
        assertEquals(10, Player.dungeonX);
        placeHero(1, 12, 0);
        tap(DungeonView.upRect);
        assertEquals(0, Player.dungeonY);
        assertFalse(Player.noDoorThere);
    }

    @Test
    public void aDoorAttemptWhereThereIsNoneCostsSpellTime() {
        placeHero(1, 12, 0);
        Player.speed = 10;
        doubleTap(DungeonView.upRect);
        assertEquals(12, Player.dungeonX);
        assertEquals(0, Player.dungeonY);
        assertTrue(Player.speed < 10);
        assertTrue(Player.turns > 0);
    }

    @Test
    public void levitationHoversOverAChuteAndAsks() {
        placeHero(3, 21, 8);
        Player.levitating = 12;
        tap(DungeonView.downRect);
        assertEquals(State.TRAP_HOVERING_OVER_CHUTE, Player.state);
        // The chute is in a room, where a wandering monster may have come with the step.
        Dungeon.clearContent(2, 21, 7, Dungeon.TREASURE | Dungeon.MONSTER);
        tap(Action.nRect);
        assertEquals(State.WALKING, Player.state);
        assertEquals(3, Player.dungeonLevel);
        assertEquals(7, Player.dungeonY);
    }

    @Test
    public void aPitHurtsUnlessTheHeroLevitates() {
        // Level 10 has a pit at x 15, y 7, open from the cell above. Both are corridor cells, where
        // no wandering monster appears.
        placeHero(10, 15, 8);
        Player.hitsLeft = Player.hits = 50;
        tap(DungeonView.downRect);
        assertEquals(State.TRAP_PIT, Player.state);
        assertEquals(50 - Player.pitHits, Player.hitsLeft);
        assertTrue(Player.pitHits >= 1 && Player.pitHits <= 6);
        tap(Action.cRect);
        placeHero(10, 15, 8);
        Player.levitating = 12;
        int hitsLeft = Player.hitsLeft;
        tap(DungeonView.downRect);
        assertEquals(State.WALKING, Player.state);
        assertEquals(hitsLeft, Player.hitsLeft);
    }

    @Test
    public void aStairwayAsksAndMoves() {
        // Level 1 has a stairway at x 17, y 6 leading to cell 19 of level 2.
        placeHero(1, 17, 5);
        Dungeon.clearContent(1, 19, 0, Dungeon.TREASURE | Dungeon.MONSTER);
        tap(DungeonView.upRect);
        assertEquals(State.TRAP_STAIRS, Player.state);
        tap(Action.yRect);
        assertEquals(State.WALKING, Player.state);
        assertEquals(2, Player.dungeonLevel);
        assertEquals(19, Player.dungeonY * Dungeon.WIDTH + Player.dungeonX);
    }

    @Test
    public void generatedMazesAreReadBackInRange() {
        for (int n = 0; n < 40; n++) {
            Dungeon.dungeon = CreateDungeon.generate();
            for (int level = 0; level < Dungeon.LEVELS; level++) {
                for (int x = 0; x < Dungeon.WIDTH; x++)
                    if (level > 0 || x != Dungeon.ENTRY_X)
                        assertNotEquals(0, Dungeon.getBottomWall(level, x, 0));
                for (int y = 0; y < Dungeon.HEIGHT; y++)
                    assertNotEquals(0, Dungeon.getRightWall(level, Dungeon.WIDTH - 1, y));
                for (int slot = 0; slot < Dungeon.TRAPS; slot++) {
                    int offset = level * Dungeon.LEVEL_DATA_SIZE + Dungeon.TRAP_START + slot;
                    int cell = (int) (Dungeon.dungeon[offset] >> Dungeon.TRAP_CELL_SHIFT & Dungeon.TRAP_CELL_MASK);
                    if (cell == Dungeon.TRAP_NO_CELL_MATCH) continue;
                    assertTrue(cell < Dungeon.LEVEL_CONTENT_SIZE);
                    assertEquals(offset, Dungeon.getTrapOffset(level, cell % Dungeon.WIDTH, cell / Dungeon.WIDTH));
                    int type = Dungeon.getTrapType(offset);
                    assertTrue(type >= Dungeon.TRAP_CHUTE && type <= Dungeon.TRAP_PIT);
                    if (type == Dungeon.TRAP_PIT) continue;
                    int destination = Dungeon.getTrapDestinationLevel(offset);
                    assertTrue(destination >= 1 && destination <= Dungeon.LEVELS);
                    assertTrue("destination cell", Dungeon.getTrapDestinationCell(offset) < Dungeon.LEVEL_CONTENT_SIZE);
                }
            }
        }
        Dungeon.dungeon = Dungeon.dungeonData;
    }
}
