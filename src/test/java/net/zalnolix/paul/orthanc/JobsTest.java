/*
 * Plays the game through the inherited driver: each test starts the activity in a chosen place
 * with start, startOutside or startInside. It then taps screen rectangles, sends keys or picks
 * toolbar items, and checks the static fields that Player, Dungeon and DungeonView keep. Because
 * those fields are static and shared by the whole game, a test sets the values its outcome depends
 * on, such as hits, strength or a cell's treasure, just before the action that reads them. Before
 * several steps, the target cell is cleared of treasure and monster bits so that a random arrival
 * cannot change where the hero ends up.
 */
package net.zalnolix.paul.orthanc;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** One short test for each job in shared/jobs.md, playing the game as a player does. */
public class JobsTest extends PlayerDriver {

    @Test
    public void start_launcherShowsTitlePanelsAndNewHero() throws Exception {
        start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Orthanc 1.0", toolbar.getTitle().toString());
        assertEquals(State.NEW_PLAYER, Player.state);
        assertTrue(Player.strength >= 3 && Player.strength <= 18);
        assertTrue(Player.hits > 0);
        assertFalse(Action.yRect.isEmpty() || Action.nRect.isEmpty() || Action.hRect.isEmpty());
        Bitmap screen = render();
        // Saves the first rendered frame as a PNG under target. That directory must already exist
        // relative to the working directory, or FileOutputStream throws and the test fails. PNG is
        // lossless, so the quality argument 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File("target/orthanc.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void newHero_rollRollsAnotherAndPlayWaitsOutside() {
        start();
        int[] first = {Player.strength, Player.intelligence, Player.constitution, Player.dexterity, Player.hits};
        // N rolls a new hero without leaving NEW_PLAYER; Y then accepts it and puts it outside.
        tap(Action.nRect);
        int[] second = {Player.strength, Player.intelligence, Player.constitution, Player.dexterity, Player.hits};
        assertEquals(State.NEW_PLAYER, Player.state);
        assertFalse(java.util.Arrays.equals(first, second));
        tap(Action.yRect);
        assertEquals(State.OUT, Player.state);
        assertTrue(Player.out());
        assertFalse(Action.hRect.isEmpty() || Action.oRect.isEmpty());
    }

    @Test
    public void enterAndWalk_padEntersMovesAndDownAtEntranceLeaves() {
        startOutside();
        tap(DungeonView.upRect);
        assertEquals(State.WALKING, Player.state);
        assertTrue(Player.atEntry());
        // Level 0 here is dungeon level 1, since clearContent takes a zero-based level. Clearing x
        // 12, y 0 keeps a treasure or monster from stopping the step right.
        Dungeon.clearContent(0, 12, 0, Dungeon.TREASURE | Dungeon.MONSTER);
        tap(DungeonView.rightRect);
        assertEquals(12, Player.dungeonX);
        tap(DungeonView.leftRect);
        assertTrue(Player.atEntry());
        // Leaving with 1500 money turns it into 1500 experience and 1500 treasure, and the hero
        // reaches level 2 with it.
        Player.money = 1500;
        tap(DungeonView.downRect);
        assertTrue(Player.out());
        assertEquals(State.OUT, Player.state);
        assertEquals(1500, Player.experience);
        assertEquals(1500, Player.treasure);
        assertEquals(2, Player.playerLevel);
        assertFalse("successful exit was shown", Player.justLeft);
    }

    @Test
    public void fight_monsterInTheCellIsFoughtAndKilled() {
        startInside();
        // Dice decide every blow: a quick, strong hero with many hits is sure to win in time.
        Player.hitsLeft = Player.hits = 1000;
        Player.dexterity = Player.strength = 18;
        meetMonster(DungeonView.rightRect, 1, 0);
        assertEquals(State.FIGHTING, Player.state);
        Monster monster = Player.monster;
        assertTrue(monster.level >= 1 && monster.level <= 4);
        tap(Action.cRect);
        // The loop is capped at 50 rounds, so a fight that never ends fails at the assertNull
        // below instead of hanging the test.
        for (int round = 0; round < 50 && Player.monster != null; round++) {
            assertEquals(State.FIGHTING_CHOICES, Player.state);
            tap(Action.fRect);
        }
        assertNull(Player.monster);
        // The kill adds exactly the monster's experience; the equality holds only because the hero
        // had no experience before the fight.
        assertEquals(monster.experience, Player.experience);
        assertEquals(0, Dungeon.getContent(0, 12, 0) & Dungeon.MONSTER);
        assertTrue(Player.state == State.WALKING || Player.state == State.TREASURE);
    }

    @Test
    public void treasure_openingCoinsAddsMoneyAndWeight() {
        startInside();
        // Index 12 is x 12, y 0, one step right of the entrance at x 11, since cells are numbered
        // y * 24 + x. The treasure fields are fixed so that accepting gives exactly 20 money and
        // weight 2.
        Dungeon.cellContent[12] |= Dungeon.TREASURE;
        Player.treasureType = Treasure.GOLD;
        Player.treasureAmount = 20;
        Player.treasureWorth = 20;
        Player.treasureWeight = 2;
        Player.keepTreasure = true;
        tap(DungeonView.rightRect);
        assertEquals(State.TREASURE, Player.state);
        tap(Action.yRect);
        assertEquals(20, Player.money);
        assertEquals(2, Player.weight);
        assertEquals(State.WALKING, Player.state);
        assertEquals(0, Dungeon.getContent(0, 12, 0));
    }
    @Test
    public void traps_chuteDropsTheHeroDeeper() {
        startInside();
        // Level 3 of the built-in dungeon has a chute at x 21, y 7 leading to level 5.
        Player.dungeonLevel = 3;
        Player.dungeonX = 21;
        Player.dungeonY = 8;
        // Clears both the chute cell at x 21, y 7 on level 3 and the landing cell on level 5 at x
        // 9, y 1. The landing cell is cell 1 * 24 + 9 = 33, so nothing waits where the hero lands.
        Dungeon.clearContent(2, 21, 7, Dungeon.TREASURE | Dungeon.MONSTER);
        Dungeon.clearContent(4, 9, 1, Dungeon.TREASURE | Dungeon.MONSTER);
        Dungeon.setFourCells();
        tap(DungeonView.downRect);
        assertEquals(State.TRAP_FALL_DOWN_CHUTE, Player.state);
        assertEquals(5, Player.dungeonLevel);
        assertEquals(33, Player.dungeonY * 24 + Player.dungeonX);
        tap(Action.cRect);
        assertEquals(State.WALKING, Player.state);
    }

    @Test
    public void walkingSpells_speedCostsTwoUnitsAndShowsWhileOn() {
        startInside();
        // b2 enters WALKING_CAST2, and b1 there casts the speed spell, which costs 2 magic and
        // sets speed to 18.
        tap(Action.b2Rect);
        assertEquals(State.WALKING_CAST2, Player.state);
        tap(Action.b1Rect);
        assertEquals(State.WALKING, Player.state);
        assertEquals(Player.magic - 2, Player.magicLeft);
        assertEquals(18, Player.speed);
        assertTrue(Player.speedActive());
    }

    @Test
    public void fightingSpells_sleepPutsALowLevelMonsterDown() {
        startInside();
        Player.hitsLeft = Player.hits = 100;
        // Presets monster number 0, the level-1 Rat worth 10 experience, with 50 hits left, so the
        // kill checked below comes from the spell and not from blows.
        Player.monster = Monsters.getMonster(0);
        Player.monsterNumber = 0;
        Player.monsterHitsLeft = 50;
        meetMonster(DungeonView.rightRect, 1, 0);
        assertEquals(State.FIGHTING, Player.state);
        // The first C goes on from the encounter and the second opens the casting menu; b1 and
        // then b2 pick the spell, which costs 1 magic.
        tap(Action.cRect);
        tap(Action.cRect);
        assertEquals(State.FIGHTING_CAST, Player.state);
        tap(Action.b1Rect);
        assertEquals(State.FIGHTING_CAST1, Player.state);
        tap(Action.b2Rect);
        assertNull(Player.monster);
        assertEquals(Player.magic - 1, Player.magicLeft);
        assertEquals(Monsters.getMonster(0).experience, Player.experience);
    }

    @Test
    public void wearables_tapWearsARingAndTakesItOff() {
        startInside();
        Player.lightRing = true;
        render();
        android.graphics.Rect panel = DungeonView.wearablesRect;
        // The tap point is 20 pixels in from the panel's left edge and a twelfth of its height
        // down. It is read after render(), so the panel has its laid-out bounds; a second tap at
        // the same point takes the ring off.
        int x = panel.left + 20, y = panel.top + panel.height() / 12;
        tap(x, y);
        assertEquals(Ring.LIGHT, Player.ring);
        assertTrue(Player.lightActive());
        tap(x, y);
        assertEquals(Ring.NONE, Player.ring);
        assertFalse(Player.lightActive());
    }

    @Test
    public void optionsPanel_showLevelSettingsAndCancel() {
        startInside();
        tap(Action.oRect);
        assertEquals(State.OPTIONS, Player.state);
        tap(Action.b1Rect);
        // assertMapShowsWhole hands back the map dialog, which is dismissed before options is
        // opened again.
        assertMapShowsWhole().dismiss();
        tap(Action.oRect);
        tap(Action.b3Rect);
        assertEquals(State.SETTINGS, Player.state);
        // Options and settings are reopened before each choice: b1 here changes fiveCellsLeft, and
        // b2 later changes showArrows.
        tap(Action.b1Rect);
        assertFalse(DungeonView.fiveCellsLeft);
        tap(Action.oRect);
        tap(Action.b3Rect);
        tap(Action.b2Rect);
        assertFalse(Dungeon.showArrows);
        tap(Action.oRect);
        tap(Action.cRect);
        assertEquals(State.WALKING, Player.state);
    }

    @Test
    public void retire_heroEntersTheHallOfFameKeptAcrossRestarts() {
        startOutside();
        Player.experience = 5000;
        Player.treasure = 1000;
        tap(Action.oRect);
        tap(Action.b2Rect);
        assertEquals(State.RETIRE, Player.state);
        tap(Action.yRect);
        assertEquals(State.NEW_PLAYER, Player.state);
        assertEquals(0, Player.experience);
        assertEquals(1, Player.retiredHeroes.size());
        // The retirement date is stored as text in year-month-day form.
        assertTrue(Player.retiredHeroes.get(0).date.matches("20\\d\\d-\\d\\d-\\d\\d"));
        // restart() recreates the game, so finding the hero still in the list shows that the hall
        // of fame is saved and read back.
        restart();
        assertEquals(1, Player.retiredHeroes.size());
        assertEquals(5000, Player.retiredHeroes.get(0).experience);
        assertEquals(1000, Player.retiredHeroes.get(0).treasure);
    }

    @Test
    public void toolbarMenu_createAndRestoreDungeonOutside() {
        startOutside();
        Menu menu = menu();
        assertTrue(menu.findItem(R.id.create_dungeon).isVisible());
        assertFalse(menu.findItem(R.id.restore_dungeon).isVisible());
        assertFalse(menu.findItem(R.id.map).isVisible());
        // Creating a dungeon points Dungeon.dungeon at a new array, which makes Restore visible.
        // Restoring puts back the very same dungeonData object, so assertSame holds.
        confirm(R.id.create_dungeon);
        assertNotSame(Dungeon.dungeonData, Dungeon.dungeon);
        assertTrue(menu().findItem(R.id.restore_dungeon).isVisible());
        confirm(R.id.restore_dungeon);
        assertSame(Dungeon.dungeonData, Dungeon.dungeon);
    }

    @Test
    public void panelDialogs_tappingAPanelOpensItsExplanation() {
        startInside();
        tap(DungeonView.statsRect);
        // The panel's dialog is looked up by the tag "stats" under which the tap showed it.
        DialogFragment stats = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("stats");
        assertTrue(stats.getDialog().isShowing());
        assertTrue(texts(stats.getDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.explain_stats)));
    }

    @Test
    public void saveAndResume_pauseKeepsTheHeroAndTheCells() {
        startInside();
        tap(DungeonView.rightRect);
        int strength = Player.strength, hits = Player.hits;
        // The cells are cloned so that the copy keeps the values from before the restart; only the
        // two low bits of each cell are compared afterwards.
        byte[] cells = Dungeon.cellContent.clone();
        restart();
        assertEquals(State.WALKING, Player.state);
        assertEquals(12, Player.dungeonX);
        assertEquals(strength, Player.strength);
        assertEquals(hits, Player.hits);
        for (int cell = 0; cell < cells.length; cell++)
            assertEquals(cells[cell] & 3, Dungeon.cellContent[cell] & 3);
    }

    @Test
    public void keyboard_lettersPressButtonsAndTheDpadMoves() {
        // A device driven by keys is not in touch mode, so the game view has the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        start();
        // Y accepts the rolled hero, as a tap on the Y button does.
        key(KeyEvent.KEYCODE_Y, false);
        assertEquals(State.OUT, Player.state);
        key(KeyEvent.KEYCODE_DPAD_UP, false);
        assertEquals(State.WALKING, Player.state);
        Dungeon.clearContent(0, 12, 0, Dungeon.TREASURE | Dungeon.MONSTER);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, false);
        assertEquals(12, Player.dungeonX);
        key(KeyEvent.KEYCODE_DPAD_LEFT, false);
        Dungeon.clearContent(0, 11, 1, Dungeon.TREASURE | Dungeon.MONSTER);
        key(KeyEvent.KEYCODE_DPAD_UP, false);
        assertTrue("the door stays shut", Player.atEntry());
        // With the flag set, the same up key gets the hero through the door that the plain press
        // left shut.
        key(KeyEvent.KEYCODE_DPAD_UP, true);
        assertEquals(1, Player.dungeonY);
        key(KeyEvent.KEYCODE_O, false);
        assertEquals(State.OPTIONS, Player.state);
        key(KeyEvent.KEYCODE_C, false);
        assertEquals(State.WALKING, Player.state);
        key(KeyEvent.KEYCODE_H, false);
        // H brings up an alert dialog whose message is Orthanc.helpString.
        assertEquals(Orthanc.helpString, org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
