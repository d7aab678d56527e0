/*
 * Draws the cell-info panel inside DungeonView.cellInfoRect from the static state of Player and
 * its current monster. initialize must run once before any draw: it caches the Resources, the
 * format strings, the shared Paint, the row height and four arrow bitmaps, and the bitmaps are
 * sized from lineHeight, so that value has to be set first. Each draw paints the border, picks one
 * main message through a chain of state checks, and then adds kill, loss, depth, ESP, door and
 * treasure lines. Many one-shot Player fields are reset as they are drawn, so those messages show
 * on a single draw only.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.res.ResourcesCompat;

/**
 * All members are static, so the panel's state is shared by every caller and is set once by
 * initialize.
 */
public class CellInfo {
    /**
     * Format templates used by draw: monsterSpecifics takes level, name, class and experience,
     * monsterHits and monsterAttack each take a minimum and a maximum, and roundString takes the
     * round number.
     */
    private static String monsterSpecifics;
    private static String monsterHits;
    private static String monsterAttack;
    private static String missedString;
    private static String monsterMissedString;
    private static String roundString;
    private static String youFoundString;
    private static Resources resources;
    /**
     * The panel's bounds, taken from DungeonView, so DungeonView.cellInfoRect must already be
     * assigned when initialize runs.
     */
    private static Rect viewRect;
    /**
     * Vertical distance between text baselines, and also the side length of the arrow bitmaps.
     */
    private static float lineHeight;
    private static String depthString;
    private static String espResponseString;

    /**
     * One Paint is used for text, the border and the bitmaps; draw briefly switches it to STROKE
     * and restores its style afterwards.
     */
    private static final Paint paint = new Paint();
    private static Bitmap leftArrowBitmap;
    private static Bitmap upArrowBitmap;
    private static Bitmap rightArrowBitmap;
    private static Bitmap downArrowBitmap;

    /**
     * Scratch rectangle that receives text bounds for centring and alignment; it is overwritten on
     * each measurement.
     */
    private static final Rect drawRect = new Rect();

    /**
     * Must be called before draw and before any createBitmap call, because draw dereferences
     * viewRect, resources and the cached strings.
     */
    static void initialize(Resources resources) {
        CellInfo.resources = resources;
        viewRect = DungeonView.cellInfoRect;
        monsterSpecifics = CellInfo.resources.getString(R.string.monster_info1);
        monsterHits = CellInfo.resources.getString(R.string.monster_info2);
        monsterAttack = CellInfo.resources.getString(R.string.monster_info3);
        depthString = CellInfo.resources.getString(R.string.dungeon_depth);
        espResponseString = CellInfo.resources.getString(R.string.esp_response);
        missedString = CellInfo.resources.getString(R.string.missed);
        monsterMissedString = CellInfo.resources.getString(R.string.monster_missed);
        roundString = CellInfo.resources.getString(R.string.round);
        youFoundString = resources.getString(R.string.treasure_you_found);

        paint.setColor(Orthanc.ORANGE);
        paint.setStrokeWidth(3f);
        paint.setTypeface(Orthanc.NORMAL_TYPEFACE);
        // The text size comes from DungeonView.lineHeight, while row spacing comes from
        // DungeonView.textHeight, so the two values can differ.
        paint.setTextSize(DungeonView.lineHeight);
        lineHeight = DungeonView.textHeight;
        paint.getTextBounds(youFoundString, 0, youFoundString.length(), drawRect);
        // These calls come after lineHeight is assigned on the line above, since createBitmap
        // sizes each square bitmap from it.
        leftArrowBitmap = createBitmap(resources, R.drawable.arrow_left);
        rightArrowBitmap= createBitmap(resources, R.drawable.arrow_right);
        upArrowBitmap = createBitmap(resources, R.drawable.arrow_up);
        downArrowBitmap = createBitmap(resources, R.drawable.arrow_down);
    }

    /**
     * Centres the text within the panel width and shifts it by whatever offset left adds to
     * viewRect.left. For example, with a 400-pixel-wide panel, text 100 pixels wide and left =
     * viewRect.left + 10, x = viewRect.left + 10 + 150. bottom is the text baseline.
     */
    private static void drawCenteredString(Canvas canvas, String string, float left, float bottom) {
        paint.getTextBounds(string, 0, string.length(), drawRect);
        canvas.drawText(string, left + (viewRect.width() - drawRect.width()) / 2f, bottom, paint);
    }

    /***************************************************************************************/
    /* Draws the info about the cell the player is in - monster info or other cell info.   */
    /* If the player has just left the level, displays "successful exit".                  */
    /* If the player has just died, displays "you are dead" message.                       */
    /* If the player has just escaped, displays "you have escaped".                        */
    /* If there is a monster, displays the monster's level, name, class and experience,    */
    /*   then min hits and max hits, min attack and max attack while fighting, or the      */
    /*   round number otherwise.                                                           */
    /* If there is no monster, displays message associated with the type of cell the       */
    /*   player is in:                                                                     */
    /*     successful exit                                                                 */
    /*     dead message if the player has just died                                        */
    /*     escaped message if the player has just escaped                                  */
    /*     manual info if the player found and read a magic manual during this turn        */
    /*     messages associated with trap and door cells                                    */
    /*                                                                                     */
    /* Also displays damage for one round of combat if there is a monster in the cell.     */
    /***************************************************************************************/
    static void draw(Canvas canvas) {
        // Read once so that every monster line in this draw refers to the same object.
        final Monster monster = Player.monster;
        // Baseline of the first row; each later row adds lineHeight to it.
        float bottom = viewRect.top + lineHeight;
        final float left = viewRect.left + 10;
        final Paint.Style saveStyle = paint.getStyle();

        // The border is stroked, not filled, so the text drawn afterwards stays readable.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(viewRect, paint);
        paint.setStyle(saveStyle);

        // A new player gets only the empty border.
        if (Player.state == State.NEW_PLAYER) {
            return;
        }

        // When the player is out, the exit message drops one row, and it appears on one draw only
        // because justLeft is cleared here.
        if (Player.out()) {
            bottom += lineHeight;
            if (Player.justLeft) {
                Player.justLeft = false;
                drawCenteredString(canvas, resources.getString(R.string.successful_exit), left, bottom);
            }
        } else if (Player.state == State.TRAP_PIT) {
            // pitHits is passed twice: once to choose the plural form and once as the format
            // argument.
            drawCenteredString(canvas, resources.getQuantityString(R.plurals.fell_into_pit, Player.pitHits, Player.pitHits), left, bottom);
        } else if (Player.state == State.DEAD) {
            drawCenteredString(canvas, resources.getString(R.string.dead1), left, bottom);
            bottom += lineHeight;
            drawCenteredString(canvas, resources.getString(R.string.dead2), left, bottom);
            bottom += lineHeight;
            drawCenteredString(canvas, resources.getString(R.string.dead3), left, bottom);
        } else if (Player.state == State.ESCAPED) {
            // The escape message sits 10 pixels above the panel's bottom edge, not on the first
            // row.
            drawCenteredString(canvas, resources.getString(R.string.escaped), left, viewRect.bottom - 10);
        } else if (monster != null && !Player.hasEscaped) {
            drawCenteredString(canvas, String.format(monsterSpecifics,
                    monster.level, monster.name, monster.getMonsterClass(), monster.experience), left, bottom);
            // During a fight the panel shows the monster's hit and attack ranges; otherwise it
            // shows the round number on the second row.
            if (Player.state == State.FIGHTING) {
                bottom += lineHeight;
                drawCenteredString(canvas, String.format(monsterHits,
                        monster.getMinHits(), monster.getMaxHits()), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, String.format(monsterAttack,
                        monster.getMinAttack(), monster.getMaxAttack()), left, bottom);
            } else {
                bottom += lineHeight;
                drawCenteredString(canvas, String.format(roundString, Player.round), left, bottom);
            }
            // Damage values use -1 to mean "nothing to report", 0 to mean a miss and a positive
            // value for points dealt. Resetting to -1 after drawing stops the same round's result
            // from reappearing on the next draw.
            if (Player.monsterDamage >= 0) {
                bottom += lineHeight;
                if (Player.monsterDamage == 0) {
                    drawCenteredString(canvas, monsterMissedString, left, bottom);
                } else {
                    drawCenteredString(canvas, resources.getQuantityString(R.plurals.monster_damage, Player.monsterDamage, Player.monsterDamage), left, bottom);
                }
                Player.monsterDamage = -1;
            }
            if (Player.damage >= 0) {
                bottom += lineHeight;
                if (Player.damage == 0) {
                    drawCenteredString(canvas, missedString, left, bottom);
                } else {
                    drawCenteredString(canvas, resources.getQuantityString(R.plurals.gave_damage, Player.damage, Player.damage), left, bottom);
                }
                Player.damage = -1;
            }
        } else if (Player.state == State.TRAP_FALL_DOWN_CHUTE) {
            drawCenteredString(canvas, resources.getString(R.string.fell_down_chute), left, bottom);
        } else if (Player.state == State.TRAP_HOVERING_OVER_CHUTE) {
            drawCenteredString(canvas, resources.getString(R.string.hovering_over_chute), left, bottom);
        } else if (Player.state == State.TRAP_STAIRS) {
            // A destination level below the current one means the stairway goes up. For example,
            // from level 3 a destination of 2 shows "up", and a destination of 3 or 4 shows
            // "down".
            int trapDestinationLevel = Dungeon.getTrapDestinationLevel(Player.trapOffset);
            drawCenteredString(canvas, resources.getString(trapDestinationLevel < Player.dungeonLevel ? R.string.found_stairway_up: R.string.found_stairway_down), left, bottom);
        } else if (Player.state == State.MANUAL) {
            String type;
            // treasureAmount selects the manual kind here: values 1 to 5 map to the five
            // descriptions, and any other value shows "unknown".
            switch (Player.treasureAmount) {
                case 1:
                    type = resources.getString(R.string.gainful_exercise);
                    break;
                case 2:
                    type = resources.getString(R.string.bodily_health);
                    break;
                case 3:
                    type = resources.getString(R.string.quickness_of_action);
                    break;
                case 4:
                    type = resources.getString(R.string.philosophy);
                    break;
                case 5:
                    type = resources.getString(R.string.vile_darkness);
                    break;
                default:
                    type = "unknown";
                    break;
            }
            drawCenteredString(canvas, resources.getString(R.string.read_manual) + " " + type, left, bottom);
        } else if (Player.findingTrapsActive()) {
            String youFind = resources.getString(R.string.you_find);
            paint.getTextBounds(youFind, 0, youFind.length(), drawRect);
            canvas.drawText(youFind, viewRect.centerX() - drawRect.width() - lineHeight, bottom, paint);
            final float arrowLeft = viewRect.exactCenterX();
            final float trapLeft = arrowLeft + 2 * lineHeight;

            // Bitmaps are positioned by their top edge, so the first arrow is raised by one
            // lineHeight to sit on the first text row. Each later arrow is drawn at the current
            // baseline before bottom advances, so it lands on the next row beside its offset: up
            // with (0,1), right with (1,0) and down with (0,-1).
            canvas.drawBitmap(leftArrowBitmap, arrowLeft, bottom - lineHeight, paint);
            canvas.drawText(Dungeon.getTrapString(-1, 0), trapLeft, bottom, paint);
            canvas.drawBitmap(upArrowBitmap, arrowLeft, bottom, paint);
            bottom += lineHeight;
            canvas.drawText(Dungeon.getTrapString(0, 1), trapLeft, bottom, paint);
            canvas.drawBitmap(rightArrowBitmap, arrowLeft, bottom, paint);
            bottom += lineHeight;
            canvas.drawText(Dungeon.getTrapString(1, 0), trapLeft, bottom, paint);
            canvas.drawBitmap(downArrowBitmap, arrowLeft, bottom, paint);
            bottom += lineHeight;
            canvas.drawText(Dungeon.getTrapString(0, -1), trapLeft, bottom, paint);

            // Each draw made while trap finding is active calls reduceSpells(1).
            Player.reduceSpells(1);
        }

        // The kill or success line is drawn at the current baseline, and at most one lost-item
        // report follows it.
        if (Player.killedIt || Player.success) {
            drawCenteredString(canvas, resources.getString(Player.killedIt ? R.string.killed_it : R.string.success), left, bottom);
            // Only the first set loss flag in this chain is shown and cleared; any others stay set
            // until a later draw that again has killedIt or success.
            if (Player.lostArrows > 0) {
                bottom += lineHeight;
                drawCenteredString(canvas, String.format(resources.getString(R.string.lost_arrows), Player.lostArrows), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_arrows2), left, bottom);
                Player.lostArrows = 0;
            } else if (Player.lostRing) {
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_ring), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_ring2), left, bottom);
                Player.lostRing = false;
            } else if (Player.lostBoots) {
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_boots), left, bottom);
                Player.lostBoots = false;
            } else if (Player.lostShield) {
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_shield), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_equipment), left, bottom);
                Player.lostShield = false;
            } else if (Player.lostSword) {
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_sword), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_equipment), left, bottom);
                Player.lostSword = false;
            } else if (Player.lostArmor) {
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_armor), left, bottom);
                bottom += lineHeight;
                drawCenteredString(canvas, resources.getString(R.string.lost_equipment), left, bottom);
                Player.lostArmor = false;
            }
            // Both flags are cleared together, so a kill or success message is shown once.
            Player.success = false;
            Player.killedIt = false;
        } else if (Player.displayDepth) {
            drawCenteredString(canvas, String.format(depthString, Player.dungeonLevel), left, bottom);
            Player.displayDepth = false;
        } else if (Player.espString != null) {
            drawCenteredString(canvas, String.format(espResponseString, Player.espString), left, bottom);
            Player.espString = null;
        } else if (Player.noDoorThere) {
            drawCenteredString(canvas, resources.getString(R.string.no_door_there), left, bottom);
            Player.noDoorThere = false;
        }
        // Treasure is reported one row below whatever was drawn last, whichever branch above ran.
        if (Player.state == State.TREASURE) {
            bottom += lineHeight;
            drawCenteredString(canvas, youFoundString + " " + getTreasureString(), left, bottom);
        }
    }

    /**
     * Builds the text for the treasure just found from Player.treasureType and
     * Player.treasureAmount.
     */
    private static String getTreasureString() {
        String treasureString;
        switch(Player.treasureType) {
            case COPPER:
                // Coin, gem, jewellery and arrow treasures use plural resources, with
                // treasureAmount both choosing the form and filling the count.
                treasureString = resources.getQuantityString(R.plurals.treasure_copper, Player.treasureAmount, Player.treasureAmount);
                break;
            case SILVER:
                treasureString = resources.getQuantityString(R.plurals.treasure_silver, Player.treasureAmount, Player.treasureAmount);
                break;
            case GOLD:
                treasureString = resources.getQuantityString(R.plurals.treasure_gold, Player.treasureAmount, Player.treasureAmount);
                break;
            case ELECTRUM:
                treasureString = resources.getQuantityString(R.plurals.treasure_electrum, Player.treasureAmount, Player.treasureAmount);
                break;
            case PLATINUM:
                treasureString = resources.getQuantityString(R.plurals.treasure_platinum, Player.treasureAmount, Player.treasureAmount);
                break;
            case GEM:
                treasureString = resources.getQuantityString(R.plurals.treasure_gems, Player.treasureAmount, Player.treasureAmount);
                break;
            case JEWELRY:
                treasureString = resources.getQuantityString(R.plurals.treasure_jewelry, Player.treasureAmount, Player.treasureAmount);
                break;
            case SWORD:
                // Sword, shield and armour format treasureAmount into a single template each.
                treasureString = String.format(resources.getString(R.string.treasure_sword), Player.treasureAmount);
                break;
            case SHIELD:
                treasureString = String.format(resources.getString(R.string.treasure_shield), Player.treasureAmount);
                break;
            case ARMOR:
                treasureString = String.format(resources.getString(R.string.treasure_armor), Player.treasureAmount);
                break;
            case BOOTS_OF_SPEED:
                // Boots and rings share one template per item, filled with a localized property
                // name such as speed or light.
                treasureString = String.format(resources.getString(R.string.treasure_boots), resources.getString(R.string.speed));
                break;
            case BOOTS_OF_LEVITATION:
                treasureString = String.format(resources.getString(R.string.treasure_boots), resources.getString(R.string.levitation));
                break;
            case RING_OF_LIGHT:
                treasureString = String.format(resources.getString(R.string.treasure_ring), resources.getString(R.string.light));
                break;
            case RING_OF_PROTECTION:
                treasureString = String.format(resources.getString(R.string.treasure_ring), resources.getString(R.string.protection));
                break;
            case RING_OF_INVISIBILITY:
                treasureString = String.format(resources.getString(R.string.treasure_ring), resources.getString(R.string.invisibility));
                break;
            case RING_OF_REGENERATION:
                treasureString = String.format(resources.getString(R.string.treasure_ring), resources.getString(R.string.regeneration));
                break;
            case ARROWS:
                treasureString = resources.getQuantityString(R.plurals.treasure_arrows, Player.treasureAmount, Player.treasureAmount);
                break;
            case MAGIC_MANUAL:
                treasureString = resources.getString(R.string.treasure_manual);
                break;
            default:
                // Unmatched types fall back to text that includes the enum constant's name.
                treasureString = "unknown magic item. treasureType=" + Player.treasureType;
                break;
        }
        return treasureString;
    }

    /**
     * Rasterises a vector drawable into a square ARGB bitmap with lineHeight pixels per side, so
     * it can be drawn with Canvas.drawBitmap. The cast throws ClassCastException if the resource
     * is not a VectorDrawable.
     */
    private static Bitmap createBitmap(Resources resources, int resource) {
        VectorDrawable drawable = (VectorDrawable) ResourcesCompat.getDrawable(resources, resource, null);
        // The float height is truncated, so a lineHeight of 42.7 gives a 42 by 42 bitmap.
        int size = (int) lineHeight;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable must be given bounds before draw, or it has no area to render into; the
        // bounds match the bitmap so the arrow fills it.
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }
}
