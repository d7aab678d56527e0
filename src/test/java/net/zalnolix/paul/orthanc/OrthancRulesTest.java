/*
 * Robolectric tests that drive the game activity through the PlayerDriver helpers to check saved
 * preferences, a created maze and the toolbar menu across pause, resume and restart. Each test
 * starts the hero outside or inside level 1 and acts through taps, menu identifiers or direct
 * edits to game fields. It then asserts on the static fields of Player, Dungeon, Level and
 * DungeonView, on the latest alert dialog, or on the texts the view draws. Every action is
 * followed by render, so posted work has run and the screen has been drawn before anything is
 * checked.
 */
package net.zalnolix.paul.orthanc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.Surface;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

/** Saving, restoring and the toolbar menu of the activity. */
public class OrthancRulesTest extends PlayerDriver {

    /**
     * Performs the menu item, lets it show, and returns the message of the newest alert dialog, so
     * it gives the right text only for items that open one.
     */
    CharSequence choose(int item) {
        menu().performIdentifierAction(item, 0);
        render();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void editedPreferencesRollANewHero() {
        startOutside();
        controller.pause();
        // Pausing has saved the hero, so the stored strength must equal the current one.
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        int strength = preferences.getInt(activity.getString(R.string.strength), 0);
        assertEquals(Player.strength, strength);
        // Changes the stored strength by one, stepping down from 18 rather than up past it, so the
        // saved hero no longer matches the one in memory.
        preferences.edit().putInt(activity.getString(R.string.strength), strength == 18 ? 17 : strength + 1).commit();
        controller.resume();
        render();
        assertEquals(State.NEW_PLAYER, Player.state);
        // After the new hero is accepted with Play, a pause and resume with no edits must leave it
        // outside instead of rolling again.
        tap(Action.yRect);
        controller.pause();
        controller.resume();
        assertEquals("an untouched save is kept", State.OUT, Player.state);
    }

    @Test
    public void aCreatedMazeIsKeptAcrossRestartsUntilRestored() {
        startOutside();
        confirm(R.id.create_dungeon);
        // After a restart the maze is a different array from the built-in data but has the same
        // contents, which shows the created maze was saved and reloaded.
        long[] created = Dungeon.dungeon;
        restart();
        assertNotSame(Dungeon.dungeonData, Dungeon.dungeon);
        assertArrayEquals(created, Dungeon.dungeon);
        // Once restored, the loaded maze is the built-in array itself.
        confirm(R.id.restore_dungeon);
        restart();
        assertSame(Dungeon.dungeonData, Dungeon.dungeon);
    }

    @Test
    public void toolbarMenuShowsHelpAboutMapAndChangesSettings() {
        startInside();
        assertEquals(Orthanc.helpString, choose(R.id.help).toString());
        assertTrue(Orthanc.helpString.contains("RETIRING"));
        assertEquals(activity.getString(R.string.copyright), choose(R.id.about).toString());
        Menu menu = menu();
        // Inside the dungeon the create item is hidden.
        assertFalse(menu.findItem(R.id.create_dungeon).isVisible());
        menu.performIdentifierAction(R.id.map, 0);
        render();
        assertNotNull(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), MapView.class));
        // Swapping moves the five-cells panel to the right of the action panel.
        menu.performIdentifierAction(R.id.swap, 0);
        render();
        assertFalse(DungeonView.fiveCellsLeft);
        assertTrue(DungeonView.fiveCellsRect.left > DungeonView.actionRect.left);
        // Only one of the show and hide arrow items is visible at a time, and each toggles
        // Dungeon.showArrows.
        assertFalse(menu().findItem(R.id.show_arrows).isVisible());
        menu().performIdentifierAction(R.id.hide_Arrows, 0);
        assertFalse(Dungeon.showArrows);
        assertTrue(menu().findItem(R.id.show_arrows).isVisible());
        menu().performIdentifierAction(R.id.show_arrows, 0);
        assertTrue(Dungeon.showArrows);
        menu().performIdentifierAction(R.id.website, 0);
        // The website item starts a VIEW intent, which the shadow records instead of opening.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https", web.getData().getScheme());
    }

    @Test
    public void theLevelPanelOutsideSwitchesBetweenHallOfFameAndEntryText() {
        startOutside();
        // With this experience, the taps that follow end with the hall of fame shown in the level
        // panel.
        Player.experience = 3000;
        tap(Action.oRect);
        tap(Action.b2Rect);
        tap(Action.yRect);
        tap(Action.yRect);
        assertTrue(Level.showingHOF);
        // The title is centred on the whole panel, so it starts in its left half.
        float titleX = drawnTexts().get(activity.getString(R.string.hall_of_fame));
        assertTrue(titleX > DungeonView.levelRect.left && titleX < DungeonView.levelRect.centerX());
        // Each tap on the level panel switches between the hall of fame and the entry text.
        tap(DungeonView.levelRect);
        assertFalse(Level.showingHOF);
        tap(DungeonView.levelRect);
        assertTrue(Level.showingHOF);
    }

    @Test
    @Config(qualifiers = "w320dp-h533dp-port")
    public void onANarrowPhoneTheLevelPanelOpensTheWholeMap() {
        startInside();
        tap(DungeonView.levelRect);
        assertMapShowsWhole();
    }

    @Test
    @Config(qualifiers = "w533dp-h320dp-land")
    public void onALowLandscapePhoneTheLevelPanelOpensTheWholeMap() {
        startInside();
        tap(DungeonView.levelRect);
        assertMapShowsWhole();
    }

    @Test
    @Config(qualifiers = "w533dp-h320dp-land")
    public void turnedLeftTheTrapFinderIsDrawnInTheCellInfoPanel() {
        // The rotation is set before the activity starts, so its first layout is for a display
        // turned left.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        startInside();
        Player.findingTraps = 6;
        // Once trap finding is set, the you-find text is drawn starting in the left half of the
        // cell info panel.
        float x = drawnTexts().get(activity.getString(R.string.you_find));
        assertTrue(x > DungeonView.cellInfoRect.left && x < DungeonView.cellInfoRect.centerX());
    }
}
