/*
 * Draws the boxed list of the player's active spells in the dungeon view and opens the spells
 * dialog when that box is touched. initialize must run before draw or touch handling, because it
 * copies the spells rectangle and text height from DungeonView and loads the localized labels.
 * draw puts an underlined heading at the top of the box and stacks one indented line below it for
 * each spell that Player reports as active.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

public class Spells {

    /**
     * Vertical step between text lines, copied from DungeonView.textHeight in initialize.
     */
    static float lineHeight;
    static Rect viewRect;

    private static String spellsOnString;
    private static String speedString, speedLowString;
    private static String protectionString, protectionLowString;
    private static String invisibleString, invisibleLowString;
    private static String levitatingString, levitatingLowString;
    private static String lightString, lightLowString;
    private static String findingTrapsString;

    /**
     * Left edge for text, four pixels inside the box. Spell lines are indented a further
     * lineHeight from it.
     */
    private static float x;
    /**
     * Set on a down touch so that only the up which follows that down is consumed.
     */
    private static boolean downTouch;

    static void initialize(Resources resources) {
        viewRect = DungeonView.spellsRect;
        lineHeight = DungeonView.textHeight;
        x = viewRect.left + 4;

        spellsOnString = resources.getString(R.string.spells_on);
        speedString = resources.getString(R.string.speed);
        // Each timed spell gets a second label ending in "!", which is drawn instead when Player
        // reports that spell as running low.
        speedLowString = speedString + "!";
        protectionString = resources.getString(R.string.protection);
        protectionLowString = protectionString + "!";
        invisibleString = resources.getString(R.string.invisible);
        invisibleLowString = invisibleString + "!";
        levitatingString = resources.getString(R.string.levitating);
        levitatingLowString = levitatingString + "!";
        lightString = resources.getString(R.string.light);
        lightLowString = lightString + "!";
        findingTrapsString = resources.getString(R.string.finding_traps);
    }

    static boolean touchEvent(MotionEvent event) {
        // Masking strips the pointer-index bits, so multi-touch events compare as their base
        // action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downTouch = true;
                // The dialog opens on the press itself, not on release.
                new SpellsDialogFragment().show(Orthanc.fragmentManager, "spells");
                return true;
            case MotionEvent.ACTION_UP:
                if (downTouch) {
                    downTouch = false;
                    return true;
                }
                // An up with no prior down, like any other action, is reported as not handled.
                break;
        }
        return false;
    }

    static void draw(Canvas canvas) {
        float y;

        y = viewRect.top + lineHeight;
        // The shared paint's style is saved and restored so that drawing the box outline does not
        // leave later drawing in stroke mode.
        Paint.Style style = DungeonView.paint.getStyle();
        DungeonView.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(viewRect, DungeonView.paint);
        DungeonView.paint.setStyle(style);
        DungeonView.paint.setUnderlineText(true);
        canvas.drawText(spellsOnString, x, y, DungeonView.paint);
        DungeonView.paint.setUnderlineText(false);
        // Each active spell moves y down one line before it is drawn, so inactive spells leave no
        // gap. For example, with only speed and light active, speed lands at top plus 2 lineHeight
        // and light at top plus 3 lineHeight.
        if (Player.speedActive()) {
            y += lineHeight;
            canvas.drawText(Player.speedLow() ? speedLowString : speedString, x + lineHeight, y, DungeonView.paint);
        }
        if (Player.protectionActive()) {
            y += lineHeight;
            canvas.drawText(Player.protectionLow() ? protectionLowString : protectionString, x + lineHeight, y, DungeonView.paint);
        }
        if (Player.invisibilityActive()) {
            y += lineHeight;
            canvas.drawText(Player.invisibilityLow() ? invisibleLowString : invisibleString, x + lineHeight, y, DungeonView.paint);
        }
        if (Player.levitationActive()) {
            y += lineHeight;
            canvas.drawText(Player.levitationLow() ? levitatingLowString : levitatingString, x + lineHeight, y, DungeonView.paint);
        }
        if (Player.lightActive()) {
            y += lineHeight;
            canvas.drawText(Player.lightLow() ? lightLowString : lightString, x + lineHeight, y, DungeonView.paint);
        }
        if (Player.findingTrapsActive()) {
            // Finding traps draws one line below the last line but does not advance y, so it must
            // stay the final entry.
            canvas.drawText(findingTrapsString, x + lineHeight, y + lineHeight, DungeonView.paint);
        }
    }
}
