/*
 * Lays out the screen into fixed regions (a five-cell movement pad, action buttons, cell info,
 * level, modifiers, stats, wearables and spells), draws each region through static helper classes,
 * and routes touches and key presses to them. onLayout computes the shared static rects, then
 * setControls places the pad and its four direction hit areas, and only after that are the helpers
 * initialized with resources. Touch and D-pad input both end in handleMove, which reads Player
 * state and Dungeon walls to move, open doors, enter or leave. The static rects, paint and press
 * flags are shared with other classes and carried across calls, so layout must run before input or
 * drawing relies on them.
 */
package net.zalnolix.paul.orthanc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;

public class DungeonView extends View {
    /**
     * Set from the layout bounds, then overwritten with the canvas clip bounds on every draw.
     */
    final Rect viewBounds;

    /**
     * Static so helpers such as setTextHeight and formatDateString can reach it; it is only filled
     * once a view has been constructed.
     */
    static Resources resources;
    /**
     * One-shot request to go through a door, set by a long press or a shifted D-pad key;
     * handleMove clears it at the end of every call.
     */
    private boolean openDoor;
    /**
     * The long-press threshold is half the system value, so a held touch turns into a door-opening
     * move sooner.
     */
    private final int longPressTimeout, doubleTapTimeout;
    private boolean doubleTap;

    /**
     * fiveCellsSize starts from a dimension resource and is raised in onLayout to half the view's
     * shorter side when that is larger.
     */
    static float fiveCellsSize, lineHeight, textHeight;

    /**
     * Debounce window in milliseconds for D-pad key-ups.
     */
    private final int keypressTimeout;

    /**
     * Line counts that set the heights of the modifiers and stats panels.
     */
    static final int modifiersLines = 11, statsLines = 8;

    /**
     * One third of the pad's side; the pad is treated as a 3x3 grid whose middle edge cells are
     * the direction areas.
     */
    static int touchSize;
    /**
     * Shared with the drawing and touch helpers, which read these rects directly.
     */
    static final Rect fiveCellsRect = new Rect(0,0,0,0),
            leftRect = new Rect(0,0,0,0),
            rightRect = new Rect(0,0,0,0),
            upRect = new Rect(0,0,0,0),
            downRect = new Rect(0,0,0,0),
            actionRect = new Rect(0,0,0,0),
            cellInfoRect = new Rect(0,0,0,0),
            levelRect = new Rect(0,0,0,0),
            modifiersRect = new Rect(0,0,0,0),
            spellsRect = new Rect(0,0,0,0),
            statsRect = new Rect(0,0,0,0),
            wearablesRect = new Rect(0,0,0,0);

    static final Paint paint = new Paint();
    static final Rect textRect = new Rect();

    private int initialX, initialY;
    private long downTime;
    /**
     * True from a down on the view until it is consumed; while true, handleMove does no plain
     * moves, so single taps act on release.
     */
    private static boolean downTouch = false;
    /**
     * When set, the next handled ACTION_DOWN shows the help dialog and clears the flag.
     */
    static boolean getHelp = false;
    /**
     * Which side of the bottom row the pad sits on; setControls stores the latest choice here.
     */
    static boolean fiveCellsLeft = true;

    /**
     * Event time of the last D-pad key-up that was acted on.
     */
    private long keypressTime;

    public DungeonView(Context context, AttributeSet attrs) {
        super(context);
        viewBounds = new Rect(0,0,0,0);
        openDoor = false;
        longPressTimeout = ViewConfiguration.getLongPressTimeout() / 2;
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        doubleTap = false;
        resources = getResources();
        fiveCellsSize = resources.getDimension(R.dimen.five_cells_size);
        keypressTimeout = 180;
        // Sets the shared paint's base color, stroke and typeface, which onDraw restores before
        // every frame.
        paint.setColor(Orthanc.ORANGE);
        paint.setStrokeWidth(3);
        paint.setTypeface(Orthanc.NORMAL_TYPEFACE);
        // Focusable so the view receives the key events handled in onKeyUp.
        setFocusable(true);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rects are rebuilt only when the bounds changed; the invalidate and enterDungeon call at
        // the end run on every layout pass.
        if (changed) {
            viewBounds.set(left, top, right, bottom);
            // Landscape branch: the left half holds the pad and action area and the right half
            // holds the panels, mirrored when rotated90 is set.
            if (right - left >= bottom - top) {
                int width = (right - left) / 2;
                // Example: a 1920x1080 view gives width 960 and a pad of at least 540 pixels.
                if (viewBounds.height() / 2 > (int) fiveCellsSize) {
                    fiveCellsSize = viewBounds.height() / 2.0f;
                }
                if (Orthanc.rotated90) {
                    fiveCellsRect.set((int) (right - fiveCellsSize), (int) (bottom - fiveCellsSize), right,
                            bottom);
                    actionRect.set(width + 1, fiveCellsRect.top, fiveCellsRect.left - 1, bottom);
                    // Must run before the panel rects, whose heights come from textHeight; with
                    // textHeight 20, modifiers take 10 + 1.25*20*11 = 285 pixels and stats 10 +
                    // 8*20 = 170.
                    setTextHeight();
                    modifiersRect.set(left, top, (int) (left + fiveCellsSize),
                            (int) (textHeight / 2 + 1.25f * textHeight * modifiersLines) + top);
                    statsRect.set(modifiersRect.left, modifiersRect.bottom + 1, modifiersRect.right,
                            modifiersRect.bottom + 1 + (int) (textHeight / 2 + statsLines * textHeight));
                    wearablesRect.set(modifiersRect.right + 1, modifiersRect.top, width,
                            modifiersRect.bottom);
                    spellsRect.set(wearablesRect.left, wearablesRect.bottom + 1,
                            wearablesRect.right, statsRect.bottom);
                    levelRect.set(statsRect.left, statsRect.bottom + 1, spellsRect.right, bottom);
                    cellInfoRect.set(actionRect.left, top, fiveCellsRect.right, fiveCellsRect.top - 1);
                } else {
                    fiveCellsRect.set(left, (int) (bottom - fiveCellsSize), (int) (left + fiveCellsSize),
                            bottom);
                    actionRect.set(fiveCellsRect.right + 1, fiveCellsRect.top, width, bottom);
                    setTextHeight();
                    modifiersRect.set((int) (right - fiveCellsSize), top, right,
                            (int) (textHeight / 2 + 1.25f * textHeight * modifiersLines) + top);
                    statsRect.set(modifiersRect.left, modifiersRect.bottom + 1, modifiersRect.right,
                            modifiersRect.bottom + 1 + (int) (textHeight / 2 + statsLines * textHeight));
                    wearablesRect.set(width + 1, modifiersRect.top, modifiersRect.left - 1,
                            modifiersRect.bottom);
                    spellsRect.set(wearablesRect.left, wearablesRect.bottom + 1,
                            wearablesRect.right, statsRect.bottom);
                    levelRect.set(spellsRect.left, statsRect.bottom + 1, statsRect.right, bottom);
                    cellInfoRect.set(fiveCellsRect.left, top, actionRect.right, fiveCellsRect.top - 1);
                }
            } else {
                if (viewBounds.width() / 2 > (int) fiveCellsSize) {
                    fiveCellsSize = viewBounds.width() / 2.0f;
                }
                fiveCellsRect.set(left, (int) (bottom - fiveCellsSize), (int) (left + fiveCellsSize),
                        bottom);
                actionRect.set(fiveCellsRect.right + 1, fiveCellsRect.top, right, bottom);
                setTextHeight();
                cellInfoRect.set(left, (int) (fiveCellsRect.top - textHeight * 4.3f), right,
                        fiveCellsRect.top - 1);
                modifiersRect.set(left, top, (int) (left + fiveCellsSize),
                        (int) (textHeight / 2 + 1.25f * textHeight * modifiersLines) + top);
                wearablesRect.set(modifiersRect.right + 1, modifiersRect.top, right, modifiersRect.bottom);
                statsRect.set(modifiersRect.left, modifiersRect.bottom + 1, modifiersRect.right,
                        modifiersRect.bottom + 1 + (int) (textHeight / 2 + statsLines * textHeight));
                spellsRect.set(statsRect.right + 1, statsRect.top, right, statsRect.bottom);
                levelRect.set(left, statsRect.bottom + 1, right, cellInfoRect.top - 1);
            }
            // Re-places the pad and action area according to fiveCellsLeft, overriding the
            // positions set above, and derives the direction rects; the initialize calls that
            // follow read these final rects.
            setControls(fiveCellsLeft);
            Monsters.createMonsters(resources);
            CellInfo.initialize(resources);
            Dungeon.initialize(resources);
            Level.initialize(resources);
            Modifiers.initialize(resources);
            Spells.initialize(resources);
            Stats.initialize(resources);
            Wearables.initialize(resources);
        }
        postInvalidate();
        Player.enterDungeon(false);
    }

    private static void setTextHeight() {
        // Action.initialize supplies the text metrics, so it is called here before any panel
        // height is computed.
        Action.initialize(resources);
        lineHeight = Action.lineHeight;
        paint.setTextSize(lineHeight);
        // One pixel is added to the text height to leave a gap between lines.
        textHeight = Action.textHeight + 1;
    }

    /**
     * Takes the span from the leftmost to the rightmost edge of the pad and action area, then puts
     * the pad at one end with the action area filling the rest after a one-pixel gap. Example:
     * span 0..960 with a 540 pad and fiveCellsLeft false gives pad 420..960 and action 0..419.
     */
    static void setControls(boolean fiveCellsLeft) {
        DungeonView.fiveCellsLeft = fiveCellsLeft;
        int bottom = fiveCellsRect.bottom;
        int left = fiveCellsRect.left < actionRect.left ? fiveCellsRect.left : actionRect.left;
        int right = fiveCellsRect.left < actionRect.left ? actionRect.right : fiveCellsRect.right;
        if (fiveCellsLeft) {
            fiveCellsRect.set(left, (int) (bottom - fiveCellsSize), (int) (left + fiveCellsSize), bottom);
            actionRect.set(fiveCellsRect.right + 1, fiveCellsRect.top, right, bottom);
        } else {
            fiveCellsRect.set((int) (right - fiveCellsSize), (int) (bottom - fiveCellsSize), right, bottom);
            actionRect.set(left, fiveCellsRect.top, fiveCellsRect.left - 1, bottom);
        }
        // The pad may have moved, so the dungeon drawing is initialized again against its new
        // rect.
        Dungeon.initialize(resources);
        // Example: a 540 pad gives touchSize 180, so leftRect covers x 0..180 and y
        // top+180..top+360, upRect the top-middle cell and downRect the bottom-middle cell; the
        // corners and centre match no direction.
        touchSize = (int) (fiveCellsSize / 3.0f);
        leftRect.set(fiveCellsRect.left, fiveCellsRect.top + touchSize, fiveCellsRect.left + touchSize,
                fiveCellsRect.top + touchSize + touchSize);
        rightRect.set(fiveCellsRect.right - touchSize, leftRect.top, fiveCellsRect.right, leftRect.bottom);
        upRect.set(leftRect.right, fiveCellsRect.top, rightRect.left, rightRect.top);
        downRect.set(upRect.left, leftRect.bottom, upRect.right, fiveCellsRect.bottom);
    }

    @Override
    public boolean performClick() {
        // Calls the super implementation, which generates an AccessibilityEvent
        // and calls the onClick() listener on the view, if any.
        super.performClick();

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The previous down time is kept so two downs on the pad can be compared for a double tap.
        long previousDownTime = downTime;
        // The mask removes the pointer index bits so only the action type is compared.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        boolean touched = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downTouch = true;
                downTime = event.getEventTime();
                initialX = (int) event.getX(0);
                initialY = (int) event.getY(0);
                // Regions are tested in this order and only the first one containing the point
                // receives the touch.
                if (fiveCellsRect.contains(initialX, initialY)) {
                    // Two downs on the pad within the double-tap timeout open a door right away;
                    // clearing downTouch lets handleMove act now and makes the matching up a
                    // no-op, and zeroing downTime stops a third tap from chaining.
                    doubleTap = downTime - previousDownTime <= doubleTapTimeout;
                    if (doubleTap) {
                        downTouch = false;
                        downTime = 0;
                    }
                    // With downTouch still true this moves nothing while walking; it only lets an
                    // out-of-dungeon tap on upRect enter, so ordinary moves happen on release.
                    touched = handleMove(initialX, initialY);
                } else if (actionRect.contains(initialX, initialY)) {
                    touched = Action.touchEvent(initialX, initialY);
                } else if (wearablesRect.contains(initialX, initialY)) {
                    touched = Wearables.touchEvent(event);
                } else if (levelRect.contains(initialX, initialY)) {
                    touched = Level.touchEvent(event);
                } else if (modifiersRect.contains(initialX, initialY)) {
                    touched = Modifiers.touchEvent(event);
                } else if (statsRect.contains(initialX, initialY)) {
                    touched = Stats.touchEvent(event);
                } else if (spellsRect.contains(initialX, initialY)) {
                    touched = Spells.touchEvent(event);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Only a down that was not consumed as a double tap or an entry is acted on; the
                // down position, not the release position, picks the direction.
                if (downTouch) {
                    downTouch = false;
                    if (fiveCellsRect.contains(initialX, initialY)) {
                        // Event times use the uptime clock, so this compares directly; a hold
                        // longer than longPressTimeout turns the move into a door-opening attempt.
                        if (SystemClock.uptimeMillis() - downTime > longPressTimeout) {
                            openDoor = true;
                        }
                        touched = handleMove(initialX, initialY);
                        postInvalidate();
                    }
                    performClick();
                }
                // Returns early, so the help and monster-turn checks below follow only a down.
                return touched;
            }
            // Moves, cancels and other actions are ignored and report false.
            default: {
                return touched;
            }
        }
        if (getHelp) {
            getHelp = false;
            displayHelp();
        }
        // If the input ended the player's turn, the monster attacks before the redraw.
        if (Player.state == State.MONSTER_TURN) {
            Player.hitPlayer();
        }
        postInvalidate();
        return touched;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        long eventTime = event.getEventTime();
        // Keys never count as a double tap, so only shift can make a key move open a door.
        doubleTap = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                // Example: last accepted key-up at 1000 and this one at 1150 gives 150, not above
                // 180, so the key is passed to super.onKeyUp.
                if (eventTime - keypressTime > keypressTimeout) {
                    keypressTime = eventTime;
                    openDoor = event.isShiftPressed();
                    // A point one pixel inside the direction rect makes handleMove pick that
                    // direction as if the pad were touched.
                    handleMove(upRect.left + 1, upRect.top + 1);
                    postInvalidate();
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (eventTime - keypressTime > keypressTimeout) {
                    keypressTime = eventTime;
                    openDoor = event.isShiftPressed();
                    handleMove(leftRect.left + 1, leftRect.top + 1);
                    postInvalidate();
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (eventTime - keypressTime > keypressTimeout) {
                    keypressTime = eventTime;
                    openDoor = event.isShiftPressed();
                    handleMove(rightRect.left + 1, rightRect.top + 1);
                    postInvalidate();
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                if (eventTime - keypressTime > keypressTimeout) {
                    keypressTime = eventTime;
                    openDoor = event.isShiftPressed();
                    handleMove(downRect.left + 1, downRect.top + 1);
                    postInvalidate();
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_C:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                // Letter and number keys press the matching Action button through its rect.
                actionEvent(Action.cRect);
                return true;
            }
            case KeyEvent.KEYCODE_N: {
                actionEvent(Action.nRect);
                return true;
            }
            case KeyEvent.KEYCODE_O: {
                actionEvent(Action.oRect);
                return true;
            }
            case KeyEvent.KEYCODE_R: {
                actionEvent(Action.rRect);
                return true;
            }
            case KeyEvent.KEYCODE_Y: {
                actionEvent(Action.yRect);
                return true;
            }
            case KeyEvent.KEYCODE_S: {
                actionEvent(Action.sRect);
                return true;
            }
            case KeyEvent.KEYCODE_F: {
                actionEvent(Action.fRect);
                return true;
            }
            case KeyEvent.KEYCODE_1:
            case KeyEvent.KEYCODE_NUMPAD_1: {
                actionEvent(Action.b1Rect);
                return true;
            }
            case KeyEvent.KEYCODE_2:
            case KeyEvent.KEYCODE_NUMPAD_2: {
                actionEvent(Action.b2Rect);
                return true;
            }
            case KeyEvent.KEYCODE_3:
            case KeyEvent.KEYCODE_NUMPAD_3: {
                actionEvent(Action.b3Rect);
                return true;
            }
            case KeyEvent.KEYCODE_4:
            case KeyEvent.KEYCODE_NUMPAD_4: {
                actionEvent(Action.b4Rect);
                return true;
            }
            case KeyEvent.KEYCODE_H:
            case KeyEvent.KEYCODE_HELP: {
                displayHelp();
                return true;
            }
            default: {
                break;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Presses the button one pixel inside its top-left corner, then runs the same monster-turn
     * step and redraw as the touch path.
     */
    private void actionEvent(Rect rect) {
        Action.touchEvent(rect.left + 1, rect.top + 1);
        if (Player.state == State.MONSTER_TURN) {
            Player.hitPlayer();
        }
        postInvalidate();
    }

    @SuppressWarnings("ConstantConditions")
    void displayHelp() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.PLATODialog);
        alert.setMessage(Orthanc.helpString).setPositiveButton(resources.getString(R.string.dialog_ok),
                (dialog1, id) -> {
                });
        AlertDialog dialog = alert.create();
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(Orthanc.ORANGE);
    }

    /**
     * Returns false only when the player is neither walking nor out. Moving up checks the bottom
     * wall of the cell above and moving left checks the right wall of the cell to the left, so
     * each shared wall is read from one cell; x runs 0..23 and y 0..19.
     */
    private boolean handleMove(int x, int y) {
        boolean touched = true;
        int lvlIdx = Player.dungeonLevel - 1, wall;
        if (Player.state == State.WALKING) {
            // Plain touches walk through open passages; double taps, long presses or shift open doors.
            if (upRect.contains(x, y)) {
                if (Player.dungeonY < 19) {
                    wall = Dungeon.getBottomWall(lvlIdx, Player.dungeonX, Player.dungeonY + 1);
                    // A released plain move passes only an open passage; a double tap or openDoor
                    // passes any wall value above WALL_WALL and charges reduceSpellsForDoor;
                    // anything else goes to noDoorThere.
                    if (!downTouch && !openDoor && wall == Dungeon.WALL_NONE || (doubleTap || openDoor) && wall > Dungeon.WALL_WALL) {
                        if (wall != Dungeon.WALL_NONE) {
                            Player.reduceSpellsForDoor();
                        }
                        Player.move(0, 1, 0);
                    } else {
                        noDoorThere();
                    }
                } else {
                    noDoorThere();
                }
            } else if (leftRect.contains(x, y)) {
                if (Player.dungeonX > 0) {
                    wall = Dungeon.getRightWall(lvlIdx, Player.dungeonX - 1, Player.dungeonY);
                    if (!downTouch && !openDoor && wall == Dungeon.WALL_NONE || (doubleTap || openDoor) && wall > Dungeon.WALL_WALL) {
                        if (wall != Dungeon.WALL_NONE) {
                            Player.reduceSpellsForDoor();
                        }
                        Player.move(-1, 0, 0);
                    } else {
                        noDoorThere();
                    }
                } else {
                    noDoorThere();
                }
            } else if (rightRect.contains(x, y)) {
                if (Player.dungeonX < 23) {
                    wall = Dungeon.getRightWall(lvlIdx, Player.dungeonX, Player.dungeonY);
                    if (!downTouch && !openDoor && wall == Dungeon.WALL_NONE || (doubleTap || openDoor) && wall > Dungeon.WALL_WALL) {
                        if (wall != Dungeon.WALL_NONE) {
                            Player.reduceSpellsForDoor();
                        }
                        Player.move(1, 0, 0);
                    } else {
                        noDoorThere();
                    }
                } else {
                    noDoorThere();
                }
            } else if (downRect.contains(x, y)) {
                // A released tap down while on the entry cell leaves the dungeon instead of
                // moving.
                if (!downTouch && Player.atEntry()) {
                    Player.exitDungeon();
                } else if (Player.dungeonY > 0) {
                    wall = Dungeon.getBottomWall(lvlIdx, Player.dungeonX, Player.dungeonY);
                    if (!downTouch && !openDoor && wall == Dungeon.WALL_NONE || (doubleTap || openDoor) && wall > Dungeon.WALL_WALL) {
                        if (wall != Dungeon.WALL_NONE) {
                            Player.reduceSpellsForDoor();
                        }
                        Player.move(0, -1, 0);
                    } else {
                        noDoorThere();
                    }
                } else {
                    noDoorThere();
                }
            }
        } else if (Player.state == State.OUT) {
            if (upRect.contains(x, y)) {
                // The down is consumed so the matching up does not also move into the dungeon.
                Player.enterDungeon(true);
                downTouch = false;
            }
        } else {
            touched = false;
        }
        // Cleared every call, so a long press or shift applies to this one move only.
        openDoor = false;
        return touched;
    }

    /**
     * Charges the door cost and sets the player's flag only for a released door-opening attempt
     * that found no door or hit the grid edge; plain blocked moves do nothing.
     */
    private void noDoorThere() {
        if (!downTouch && (openDoor || doubleTap)) {
            Player.reduceSpellsForDoor();
            Player.noDoorThere = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // viewBounds tracks the area being drawn this frame.
        canvas.getClipBounds(viewBounds);

        // Restores the shared paint's base settings before the helpers draw with it.
        paint.setColor(Orthanc.ORANGE);
        paint.setStrokeWidth(3);
        paint.setTypeface(Orthanc.NORMAL_TYPEFACE);
        paint.setTextSize(lineHeight);

        Dungeon.drawFiveCells(canvas);
        CellInfo.draw(canvas);
        Level.draw(canvas);
        Action.draw(canvas);
        Modifiers.draw(canvas);
        Spells.draw(canvas);
        Stats.draw(canvas);
        Wearables.draw(canvas);
    }

    /**
     * Measures with the shared paint's current text size and typeface into the shared textRect.
     */
    static int getStringWidth(String s) {
        paint.getTextBounds(s, 0, s.length(), textRect);
        return textRect.width();
    }

    /**
     * Example: width 100 and a 40-pixel string give offset 60 for RIGHT, 30 for CENTER and 0 for
     * LEFT; a string wider than width gets a negative offset and starts left of x.
     */
    static void drawString(Canvas canvas, String s, float x, float y, Justify justify, int width) {
        int offset, stringWidth = getStringWidth(s);
        switch (justify) {
            case RIGHT: {
                offset = width - stringWidth;
                break;
            }
            case CENTER: {
                offset = (width - stringWidth) / 2;
                break;
            }
            default: {
                offset = 0;
            }
        }
        canvas.drawText(s, x + offset, y, paint);
    }

    @SuppressWarnings("SameParameterValue")
    static String formatDateString(int year, int month, int day) {
        // Arguments are passed in year, month, day order to the format resource.
        return String.format(resources.getString(R.string.date_value), year, month, day);
    }
}
