/*
 * A base class for the game's Robolectric tests that launches the activity from the package's
 * launcher intent on a fixed, native-graphics screen, finds its DungeonView, and plays it with
 * touches and keys as a player would. Each input helper ends with render, which advances the main
 * looper by one second and draws the whole window into a bitmap, so posted work has run and
 * draw-time state is current before tests assert. Tests first call start, startOutside or
 * startInside; these set the controller, activity and view fields, and restart replaces them. The
 * other helpers search view trees, capture drawn text, open the toolbar menu, answer dialogs, and
 * check that the map dialog is shown whole.
 */
package net.zalnolix.paul.orthanc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Starts Orthanc from its launcher intent and plays it with touches and keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public abstract class PlayerDriver {
    /**
     * Set by start and replaced on each restart; the helpers below need start to have run first.
     */
    ActivityController<Orthanc> controller;
    Orthanc activity;
    DungeonView view;

    void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.zalnolix.paul.orthanc");
        assertNotNull(launch);
        // setup carries the activity through create, start and resume and makes it visible, so its
        // views are laid out before the search.
        controller = Robolectric.buildActivity(Orthanc.class, launch).setup();
        activity = controller.get();
        view = find(activity.getWindow().getDecorView(), DungeonView.class);
        // Draws the first frame so the game view has sizes and panel rectangles before the first
        // tap.
        render();
    }

    /** Pauses and closes the game, then starts it again. */
    void restart() {
        // Takes the activity all the way down in lifecycle order, so whatever it saves on the way
        // is written before start builds a fresh one.
        controller.pause().stop().destroy();
        start();
    }

    /** A new hero accepted with Play, waiting outside. */
    void startOutside() {
        start();
        tap(Action.yRect);
    }

    /** Outside, then up on the pad: at the entrance of level 1, its cells around cleared. */
    void startInside() {
        startOutside();
        // Up on the pad moves the hero from outside to the entrance of level 1.
        tap(DungeonView.upRect);
        // Clears treasure and monster bits on level index 0 for x 9 to 14 and y 0 to 2, so nothing
        // in those cells changes the moves and fights the tests make.
        for (int x = 9; x < 15; x++)
            for (int y = 0; y < 3; y++)
                Dungeon.clearContent(0, x, y, Dungeon.TREASURE | Dungeon.MONSTER);
        render();
    }

    /**
     * A depth-first, pre-order search that checks the root itself first; it returns the first view
     * of the type, or null if there is none.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The text of every TextView under v. */
    static String texts(View v) {
        // Each TextView's text ends with a newline, and the texts come in child order, depth
        // first.
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                text.append(texts(((ViewGroup) v).getChildAt(i)));
        return text.toString();
    }

    /** Lets time pass and posted work run, then draws the screen as the display would. */
    Bitmap render() {
        // Advancing the looper's clock by one second runs every task due within that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the window's laid-out size, so the decor must already have a nonzero
        // width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the game view once and returns each string it drew, with the x it starts at. */
    Map<String, Float> drawnTexts() {
        Map<String, Float> drawn = new HashMap<>();
        // Only the String overload of drawText is recorded, and a string drawn twice keeps its
        // last x; the drawing itself still happens.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, x);
                super.drawText(text, x, y, paint);
            }
        });
        return drawn;
    }

    void touch(int action, int x, int y, long downTime) {
        // Each event is recycled after dispatch, and both events of a gesture share one down time
        // so the view sees them as one press.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(Rect rect) {
        tap(rect.centerX(), rect.centerY());
    }

    /**
     * Down and up come with no time between them, so this is a plain tap and never a long press.
     */
    void tap(int x, int y) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, time);
        touch(MotionEvent.ACTION_UP, x, y, time);
        render();
    }

    /** Two taps in quick succession. */
    void doubleTap(Rect rect) {
        // No time passes between the two taps, and all four events share one down time.
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), time);
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), time);
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), time);
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), time);
        render();
    }

    void longPress(Rect rect) {
        long time = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), time);
        // One second of looper time between down and up is longer than the platform's long-press
        // timeout, so a delayed long-press callback runs while the finger is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), time);
        render();
    }

    void key(int keyCode, boolean shift) {
        long time = SystemClock.uptimeMillis();
        // Shift sets both the general and the left-shift meta bits, as a real keyboard reports
        // them.
        int meta = shift ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON : 0;
        // Keys go to the activity, not the view, so the activity's own key handling sees them
        // first.
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        activity.dispatchKeyEvent(new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0, meta));
        render();
    }

    /** The toolbar's menu, prepared for the game's current state. */
    Menu menu() {
        // Invalidating and then drawing makes the menu be prepared again, so item visibility
        // matches the current state when the toolbar's menu is returned.
        activity.invalidateOptionsMenu();
        render();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Chooses a menu item that asks first, and answers Yes. */
    void confirm(int item) {
        menu().performIdentifierAction(item, 0);
        // Answers the newest alert dialog with its positive button and draws the result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        render();
    }

    /** Puts a monster in the cell next to the hero and steps into it. */
    void meetMonster(Rect direction, int dx, int dy) {
        // Player.dungeonLevel counts from 1 while the Dungeon methods take a level index from 0,
        // hence the minus one. dx and dy must point the same way as the direction button.
        Dungeon.putMonsterInCell(Player.dungeonLevel - 1, Player.dungeonX + dx, Player.dungeonY + dy);
        tap(direction);
    }

    /** The map dialog shows all of its maze, its text and its OK button; returns it. */
    DialogFragment assertMapShowsWhole() {
        // The map dialog is looked up by its fragment tag, map.
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("map");
        Dialog map = fragment.getDialog();
        View decor = map.getWindow().getDecorView();
        View[] parts = {find(decor, MapView.class), decor.findViewById(R.id.dialog_map_text),
                ((AlertDialog) map).getButton(AlertDialog.BUTTON_POSITIVE)};
        for (View part : parts) {
            Rect seen = new Rect();
            assertTrue(part.getGlobalVisibleRect(seen));
            // A visible area equal to the full area means the screen or the dialog window clips
            // nothing of that part.
            assertEquals(part.getWidth() * part.getHeight(), seen.width() * seen.height());
        }
        Bitmap shown = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shown));
        Rect mapRect = new Rect();
        parts[0].getGlobalVisibleRect(mapRect);
        Rect walls = null;
        // Scans every pixel of the map's area and grows a bounding box around the ones that are
        // not black.
        for (int x = mapRect.left; x < mapRect.right; x++)
            for (int y = mapRect.top; y < mapRect.bottom; y++)
                if (shown.getPixel(x, y) != Color.BLACK) {
                    if (walls == null) walls = new Rect(x, y, x, y);
                    else walls.union(x, y);
                }
        assertNotNull("the maze is drawn", walls);
        // Rect's right and bottom are exclusive, so for a map from 0 to 100 the last pixel column
        // is 99 and the walls must end before it. This leaves at least one black pixel of margin
        // on every side.
        assertTrue("walls " + walls + " stop short of the map's edges " + mapRect,
                walls.left > mapRect.left && walls.top > mapRect.top
                        && walls.right < mapRect.right - 1 && walls.bottom < mapRect.bottom - 1);
        return fragment;
    }
}
