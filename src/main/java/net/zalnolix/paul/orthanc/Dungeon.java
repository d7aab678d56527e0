/*
 * Keeps the whole dungeon in static state and draws it: a packed long table gives each of ten 24
 * by 20 levels its walls, room cells and traps, while a parallel byte array records each cell's
 * monster, treasure and what the player has seen or visited. initialize must run first to load
 * strings, paints and bitmaps and fix the view geometry; setDungeon then picks the wall table,
 * rolls fresh content and fills the fourCells cache for the player's position. drawFiveCells reads
 * that cache to draw the walls around the adventurer and then decides between a trap, a fight, a
 * treasure or movement arrows, while drawLevel draws a map of the walls seen so far. All random
 * rolls go through randu, a 1-based die over Math.random.
 */
package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.res.ResourcesCompat;

import java.util.Arrays;

/**
 * Cell coordinates run x from 0 to 23 left to right and y from 0 to 19 upward: drawLevel puts row
 * 0 at the bottom, and the local view treats y + 1 as the cell above. Inside a level a cell number
 * is y * WIDTH + x; level indexes here are 0-based while Player.dungeonLevel is 1-based, so
 * callers pass Player.dungeonLevel - 1.
 */
@SuppressWarnings({"WeakerAccess", "ConstantConditions"})
public class Dungeon {

    static final int WIDTH = 24;
    static final int HEIGHT = 20;
    static final int LEVELS = 10;
    static final int CONTENT_SIZE = WIDTH * HEIGHT * LEVELS;
    // With 4800 bytes in all and 480 per level, cell (x, y) of level l sits at l * 480 + y * 24 +
    // x in cellContent; for example (5, 3) on level 2 is 960 + 72 + 5 = 1037.
    static final int LEVEL_CONTENT_SIZE = CONTENT_SIZE / LEVELS;
    // Each level owns this many longs in dungeon, starting at level * 64. Words 0 to 15 hold
    // bottom walls and words 16 to 31 right walls, two bits per cell and 30 cells per word, since
    // 480 / 30 = 16.
    static final int LEVEL_DATA_SIZE = 64;
    // Room flags take eight words from here, one bit per cell and 60 cells per word, with cell 0
    // of a word in bit 59 and cell 59 in bit 0.
    static final int ROOM_START = 32;
    // The last TRAPS words of a level, one trap each, packed as the TRAP_* masks and shifts below
    // describe.
    static final int TRAP_START = 56;
    static final int CORRIDOR = 0;
    static final int ROOM = 1;
    // Cell 11 of level 0 is x 11 on the bottom row; its bottom wall is left open as the way out,
    // and the exit label is drawn there.
    static final int ENTRY_CELL = 11;
    static final int ENTRY_X = ENTRY_CELL % WIDTH;
    static final int ENTRY_Y = ENTRY_CELL / WIDTH;
    // Two-bit wall codes as stored in the wall words.
    static final byte WALL_NONE = 0;
    static final byte WALL_WALL = 1;
    static final byte WALL_DOOR = 2;
    static final byte WALL_SECRET = 3;
    // The low two bits of a content byte; getContent returns only these.
    static final byte TREASURE = 1;
    static final byte MONSTER = 2;
    // ~3 as a byte is 0xFC, so ANDing with it clears treasure and monster but keeps the seen and
    // visited flags.
    static final byte EMPTY_MASK = (byte) ~(TREASURE | MONSTER);
    // Map flags: SEEN_WALL is set when getWall reads a cell's right wall and SEEN_FLOOR when it
    // reads its bottom wall, VISITED_CELL when the cell is drawn as the player's own, and the two
    // SDOOR flags when getWallInstance shows a secret door as one; drawLevel draws from these.
    static final byte SEEN_WALL = 4;
    static final byte SEEN_FLOOR = 8;
    static final byte VISITED_CELL = 16;
    static final byte SEEN_SDOOR_WALL = 32;
    static final byte SEEN_SDOOR_FLOOR = 64;
    static final int TRAPS = 8;
    // Trap word layout: bits 50-59 hold the trap's cell number, 45-49 its type, 41-44 the
    // destination level and 31-40 the destination cell. A word with 77 in bits 50-59 thus belongs
    // to cell (5, 3).
    static final int TRAP_TYPE_MASK = 0x1F;
    static final int TRAP_TYPE_SHIFT = 45;
    static final int TRAP_DEST_CELL_MASK = 0x3FF;
    static final int TRAP_DEST_CELL_SHIFT = 31;
    static final int TRAP_DEST_LEVEL_MASK = 0xF;
    static final int TRAP_DEST_LEVEL_SHIFT = 41;
    static final int TRAP_CELL_MASK = 0x3FF;
    static final int TRAP_CELL_SHIFT = 50;
    static final int TRAP_NONE = 0;
    static final int TRAP_CHUTE = 1;
    static final int TRAP_STAIRS = 2;
    static final int TRAP_PIT = 3;
    // 480 is one past the last cell number 479, so it fits the ten-bit cell field yet equals no
    // real cell.
    static final int TRAP_NO_CELL_MATCH = LEVEL_CONTENT_SIZE;
    // Returned by getTrapOffset when no trap word of the level names the cell; real offsets are
    // never negative.
    static final int TRAP_NOT_FOUND = -1;

    private static final int CHARACTERS = 27;
    // Entry i holds the picture for character number i + 1, which is why drawFiveCells indexes it
    // with monster.character - 1; entry 0 doubles as the adventurer.
    static final Bitmap[] characterBitmaps = new Bitmap[CHARACTERS];
    private static final Paint paint = new Paint();
    private static final Paint adventurerPaint = new Paint();
    private static final Paint arrowPaint = new Paint();
    // Copied from Player.lightActive() in setFourCells and drawFiveCells; without light most
    // secret doors show as plain walls and monster shadows are not drawn.
    private static boolean lightEnabled = false;
    // When false, drawFiveCells shows no movement arrows in a free cell.
    static boolean showArrows = true;
    // Boxes drawn around the entrance and exit labels; setViewSize computes them from the text
    // bounds.
    private static final Rect enterRect = new Rect();
    private static final Rect exitRect = new Rect();
    // Top-left corner of the five-cell frame, taken from fiveCellsRect in initialize; every view
    // coordinate adds it.
    static float baseX = 0;
    static float baseY = 0;
    // Margin that centres the three-by-three cell grid inside the square view, set in setViewSize.
    private static float viewOffsetX = 0;
    private static float viewOffsetY = 0;
    // Cell size and its fractions in pixels, all derived from viewSize in setViewSize; width and
    // height are always equal.
    private static float cellW;
    private static float cellH;
    private static float halfW;
    private static float halfH;
    private static float twoThirdsW;
    private static float twoThirdsH;
    private static float oneThirdW;
    private static float oneThirdH;
    private static float oneTwelfthW;
    private static float doorWidth;
    // Side of the square view in pixels, the height of fiveCellsRect at start-up.
    private static float viewSize;
    private static float roomX;
    private static float corridorX;
    private static float corridorY;
    private static float exitX;
    private static float exitY;
    private static float entranceX;
    private static float entranceY;
    // Pixel size of one drawing unit, 4% of the frame height; bitmap sizes are given in these
    // units.
    private static int baseCharacterUnit;
    // Bounds of the bitmap most recently drawn by drawBitmap; drawArrow outlines it right after
    // drawing an arrow.
    private static final Rect bitmapRect = new Rect();
    private static final Rect secretDoorRect = new Rect();
    // Canvas handed to the latest drawFiveCells call; drawBitmap, drawShadow, drawWall and
    // drawArrow draw on it, so they depend on that call having set it.
    private static Canvas canvas;
    // The view's frame, read in initialize; its left, top and height fix the whole view geometry.
    private static Rect fiveCellsRect;

    private static Bitmap shadowBitmap;
    private static Bitmap stairsBitmap;
    private static Bitmap treasureBitmap;
    private static Bitmap adventurerBitmap;
    private static Bitmap upArrowBitmap;
    private static Bitmap downArrowBitmap;
    private static Bitmap leftArrowBitmap;
    private static Bitmap rightArrowBitmap;
    private static Resources resources;

    private static String roomText;
    private static String corridorText;
    private static String entranceText;
    private static String exitText;
    static String biggestText;
    private static String chuteString;
    private static String pitString;
    private static String stairsString;
    private static String nothingString;
    private static final int[] fourCells = new int[16];

    private static final float STROKE_WIDTH = 3f;
    // One content byte per cell of every level, laid out as described at CONTENT_SIZE; it holds
    // the monster and treasure bits plus the map flags, and stays null until a setContent call
    // runs.
    static byte[] cellContent;

    // Must run before any drawing: it loads the label strings, sets up the three paints, builds
    // every bitmap and then derives the geometry. DungeonView.fiveCellsRect and
    // DungeonView.lineHeight have to be set beforehand, because the frame position and the text
    // size used to measure the labels come from them.
    static void initialize(Resources resources) {
        Dungeon.resources = resources;
        fiveCellsRect = DungeonView.fiveCellsRect;
        roomText = Dungeon.resources.getString(R.string.room);
        corridorText = Dungeon.resources.getString(R.string.corridor);
        exitText = Dungeon.resources.getString(R.string.exit);
        entranceText = Dungeon.resources.getString(R.string.enter);
        biggestText = Dungeon.resources.getString(R.string.player_level);
        nothingString = Dungeon.resources.getString(R.string.nothing);
        chuteString = Dungeon.resources.getString(R.string.a_chute);
        stairsString = Dungeon.resources.getString(R.string.a_stairway);
        pitString = Dungeon.resources.getString(R.string.a_pit);

        paint.setColor(Orthanc.ORANGE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setTypeface(Orthanc.NORMAL_TYPEFACE);
        paint.setTextSize(DungeonView.lineHeight);

        adventurerPaint.setColor(Orthanc.ORANGE);
        adventurerPaint.setAlpha(255);

        arrowPaint.setColor(Orthanc.ORANGE);
        // Stroke style makes the entrance, exit and arrow boxes outlines rather than filled
        // blocks.
        arrowPaint.setStyle(Paint.Style.STROKE);

        // The base corner has to be set before setViewSize, because the label positions computed
        // there add baseX and baseY.
        baseX = fiveCellsRect.left;
        baseY = fiveCellsRect.top;
        createBitmaps(fiveCellsRect);
        setViewSize(fiveCellsRect.height());
    }

    // Recomputes cell sizes, the view margin, the label positions and the entrance and exit boxes
    // for a square view of the given side; it measures text with paint, so the paint's text size
    // must already be set.
    static void setViewSize(float viewSize) {
        Dungeon.viewSize = viewSize;

        // Three cells take 3 / 3.6 of the view. Example: viewSize 360 gives cellW 100 and an offset
        // of 30 on each side.
        cellW = cellH = (float) (viewSize / 3.6);
        oneThirdW = oneThirdH = cellW / 3;
        twoThirdsW = twoThirdsH = oneThirdW * 2;
        halfW = halfH = cellW / 2;
        oneTwelfthW = cellW / 12;
        // A door's half-thickness equals one twelfth of a cell, the same value as oneTwelfthW.
        doorWidth = cellW / 12;
        viewOffsetX = viewOffsetY = (viewSize - cellW * 3) / 2;

        Rect textBounds = new Rect();
        paint.getTextBounds(corridorText, 0, corridorText.length(), textBounds);
        // Labels are centred horizontally: with viewSize 360 and a text 80 pixels wide the label
        // starts 140 pixels right of baseX. The corridor baseline sits one third of the text
        // height above the bottom of the view, and the room label reuses it.
        corridorX = baseX + (viewSize - textBounds.width()) / 2;
        corridorY = baseY + (viewSize - textBounds.height() / 3);
        paint.getTextBounds(roomText, 0, roomText.length(), textBounds);
        roomX = baseX + (viewSize - textBounds.width()) / 2;
        paint.getTextBounds(exitText, 0, exitText.length(), textBounds);
        exitX = baseX + (viewSize - textBounds.width()) / 2;
        // Baseline in the middle of the bottom cell row: with viewSize 360, cellH is 100 and the
        // offset 30, so exitY is baseY + 360 - 30 - 50 = baseY + 280.
        exitY = baseY + (viewSize - viewOffsetY - halfH);
        // Half the exit text height; each box reaches one padding left of the text, one and a half
        // paddings past its end, three paddings above the baseline and one below it. The enter box
        // reuses this padding taken from the exit text.
        int padding = textBounds.height() / 2;
        exitRect.left = (int) exitX - padding;
        exitRect.right = (int) (exitX + textBounds.width() + padding * 1.5f);
        exitRect.top = (int) exitY - padding * 3;
        exitRect.bottom = (int) exitY + padding;
        paint.getTextBounds(entranceText, 0, entranceText.length(), textBounds);
        entranceX = baseX + (viewSize - textBounds.width()) / 2;
        // Entrance baseline one cell height below the top of the view.
        entranceY = baseY + cellH;
        enterRect.left = (int) entranceX - padding;
        enterRect.right = (int) (entranceX + textBounds.width() + padding * 1.5f);
        enterRect.top = (int) entranceY - padding * 3;
        enterRect.bottom = (int) entranceY + padding;
        paint.getTextBounds(biggestText, 0, biggestText.length(), textBounds);
    }

    // Hard-resets every level, which clears seen and visited flags as well as contents. isRoom is
    // called for each cell, so dungeon must already hold the level data.
    static void setContent() {
        cellContent = new byte[CONTENT_SIZE];
        for (int level = 0; level < LEVELS; level++) {
            Dungeon.fillCells(level, true);
        }
    }

    // Order matters: setContent needs the chosen wall table for its room checks, and setFourCells
    // both reads the walls and sets seen flags in cellContent, which a later setContent would
    // wipe. clearFourCells comes first because setFourCells leaves far entries untouched behind
    // closed walls.
    static void setDungeon(boolean generate) {
        Dungeon.dungeon = generate ? CreateDungeon.generate() : Dungeon.dungeonData;
        setContent();
        clearFourCells();
        setFourCells();
    }

    // Counts the cells of one level whose MONSTER bit is set by scanning that level's 480-byte
    // slice.
    static int countMonsters(int level) {
        int monsterCount = 0;
        for (int cellNo = level * LEVEL_CONTENT_SIZE; cellNo < (level + 1) * LEVEL_CONTENT_SIZE; cellNo++) {
            if ((cellContent[cellNo] & MONSTER) != 0) {
                monsterCount++;
            }
        }
        return monsterCount;
    }

    // Below one monster per eight cells, 60 of 480, the level is refilled in soft mode: every
    // cell's monster and treasure are rolled again, about a third get a monster, and the map flags
    // stay.
    static void ensureEnoughMonsters(int level) {
        if (countMonsters(level) < LEVEL_CONTENT_SIZE / 8) {
            fillCells(level, false);
        }
    }

    // Walks the level's 480 cells in storage order, x wrapping at WIDTH and y counting rows until
    // it reaches HEIGHT. A hard reset zeroes each byte; a soft one clears only the treasure and
    // monster bits. Each cell then rolls again.
    static void fillCells(int level, boolean hardReset) {
        // cellNo starts at the level's offset in cellContent while x and y start at 0, because
        // isRoom wants coordinates within the level.
        int cellNo = level * LEVEL_CONTENT_SIZE;
        int x = 0;
        int y = 0;
        do {
            byte emptyMask = hardReset ? 0 : EMPTY_MASK;
            cellContent[cellNo] &= emptyMask;
            int monsterChance = randu(6);
            if (monsterChance > 4) {
                // One cell in three gets a monster
                byte content = 0;
                if (isRoom(level, x, y) && monsterChance == 6) {
                    // In rooms, half of those monsters also guard treasure
                    content = TREASURE;
                }
                content |= MONSTER;
                cellContent[cellNo] |= content;
            }
            x++;
            if (x == WIDTH) {
                x = 0;
                y++;
            }
            cellNo++;
        } while (y < HEIGHT);
        // Level 0 starts at offset 0, so ENTRY_CELL indexes the entrance directly; clearing it
        // keeps the first cell free of monsters and treasure.
        if (level == 0) {
            cellContent[ENTRY_CELL] &= ~(TREASURE | MONSTER);
        }
    }

    // Example: cell (5, 3) is cell number 77, found in room word ROOM_START + 1 of the level at
    // bit 59 - 17 = 42; a set bit means room, a clear bit corridor.
    static boolean isRoom(int level, int x, int y) {
        int cellNo = y * WIDTH + x;
        int dungeonOffset = level * LEVEL_DATA_SIZE + ROOM_START + cellNo / 60;
        int bitSelector = 59 - cellNo % 60;
        return (dungeon[dungeonOffset] >> bitSelector & 1) == 1;
    }

    // Returns only the treasure and monster bits, 0 to 3, dropping the map flags.
    static byte getContent(int level, int x, int y) {
        return (byte) (cellContent[level * LEVEL_CONTENT_SIZE + y * WIDTH + x] & 0x3);
    }

    static void putMonsterInCell(int level, int x, int y) {
        cellContent[level * LEVEL_CONTENT_SIZE + y * WIDTH + x] |= MONSTER;
    }

    // Clears the given bits of one cell; whatToClear is a mask of TREASURE and MONSTER.
    static void clearContent(int level, int x, int y, int whatToClear) {
        cellContent[level * LEVEL_CONTENT_SIZE + y * WIDTH + x] &= ~whatToClear;
    }

    // Checks the player's own cell, converting the 1-based Player.dungeonLevel to a level index.
    static boolean treasureHere() {
        return (getContent(Player.dungeonLevel - 1, Player.dungeonX, Player.dungeonY) & TREASURE) == TREASURE;
    }

    static void clearMonster() {
        clearContent(
                Player.dungeonLevel - 1, Player.dungeonX, Player.dungeonY, MONSTER
        );
    }

    static void clearTreasure() {
        clearContent(
                Player.dungeonLevel - 1, Player.dungeonX, Player.dungeonY, TREASURE
        );
    }

    // Scans the level's eight trap words and returns the absolute dungeon index of the first whose
    // cell field equals y * WIDTH + x, or TRAP_NOT_FOUND. For level index 2 the scan covers words
    // 184 to 191. The result is what getTrapType and the destination getters expect.
    static int getTrapOffset(int level, int x, int y) {
        int cellNo = y * WIDTH + x;
        int trapsStart = level * LEVEL_DATA_SIZE + TRAP_START;
        for (int traps = 0; traps < TRAPS; traps++) {
            int trapOffset = trapsStart + traps;
            int trapCellNo = (int) (dungeon[trapOffset] >> TRAP_CELL_SHIFT & TRAP_CELL_MASK);
            if (trapCellNo == cellNo) {
                return trapOffset;
            }
        }
        return TRAP_NOT_FOUND;
    }

    // Takes an absolute dungeon index as returned by getTrapOffset and extracts the five-bit type
    // field.
    static int getTrapType(int trapOffset) {
        return (int) (dungeon[trapOffset] >> TRAP_TYPE_SHIFT & TRAP_TYPE_MASK);
    }

    // Extracts the four-bit destination level field of the trap word at trapOffset.
    static int getTrapDestinationLevel(int trapOffset) {
        return (int) (dungeon[trapOffset] >> TRAP_DEST_LEVEL_SHIFT & TRAP_DEST_LEVEL_MASK);
    }

    // Extracts the ten-bit destination cell field of the trap word at trapOffset.
    static int getTrapDestinationCell(int trapOffset) {
        return (int) (dungeon[trapOffset] >> TRAP_DEST_CELL_SHIFT & TRAP_DEST_CELL_MASK);
    }

    // Names what lies one step away from the player: the type of a trap there, or the nothing
    // string when the step leaves the grid or no trap word matches. The edge test catches
    // positions one step past the border, which covers deltas of -1, 0 and 1.
    static String getTrapString(int deltaX, int deltaY) {
        int trapX = Player.dungeonX + deltaX;
        int trapY = Player.dungeonY + deltaY;
        if (trapX < 0 || trapX == WIDTH || trapY < 0 || trapY == HEIGHT) {
            return nothingString;
        }
        int trapCellNo = trapY * WIDTH + trapX;
        int trapsStart = (Player.dungeonLevel - 1) * LEVEL_DATA_SIZE + TRAP_START;
        int trapType = TRAP_NONE;
        for (int traps = 0; traps < TRAPS; traps++) {
            int trapOffset = trapsStart + traps;
            int currentCellNo = (int) (dungeon[trapOffset] >> TRAP_CELL_SHIFT & TRAP_CELL_MASK);
            if (currentCellNo == trapCellNo) {
                trapType = getTrapType(trapOffset);
                break;
            }
        }
        // Unknown type codes fall to the default and read as nothing.
        switch (trapType) {
            case TRAP_NONE:
            default: {
                return nothingString;
            }
            case TRAP_CHUTE: {
                return chuteString;
            }
            case TRAP_STAIRS: {
                return stairsString;
            }
            case TRAP_PIT: {
                return pitString;
            }
        }
    }

    // Character bitmap set

    private static void drawBitmap(Bitmap bitmap, int x, int y) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float left = baseX + viewOffsetX + x * cellW + halfW - bitmapWidth / 2f;
        float top = baseY + viewOffsetY + y * cellH - halfH - bitmapHeight / 2f;
        canvas.drawBitmap(bitmap, left, top, paint);
        // Recorded so drawArrow can outline exactly the arrow just drawn.
        bitmapRect.set((int) left, (int) top, (int) left + bitmapWidth, (int) top + bitmapHeight);
    }

    // Shadows

    private static void drawShadow(int x, int y) {
        float viewLeft = baseX + viewOffsetX;
        float viewTop = baseY + viewOffsetY;
        float left, top;
        if (y == 1) {
            left = viewLeft + cellW + 6;
            top = viewTop + 6;
        } else if (y == 3) {
            left = viewLeft + cellW + 6;
            top = viewTop + 3 * cellH - 6 - shadowBitmap.getHeight();
        } else if (x == 0) {
            left = viewLeft + 6;
            top = viewTop + cellH + 6;
        } else {
            left = viewLeft + 3 * cellW - shadowBitmap.getWidth() - 6;
            top = viewTop + cellH + 6;
        }
        canvas.drawBitmap(shadowBitmap, left, top, paint);
    }

    // Cell faces

    private static int getWall(int level, int x, int y, boolean horizontalWall) {
        cellContent[level * LEVEL_CONTENT_SIZE + y * WIDTH + x] |= (horizontalWall) ? SEEN_FLOOR : SEEN_WALL;
        int cellNo = y * WIDTH + x;
        int dungeonWall = level * LEVEL_DATA_SIZE + cellNo / 30;
        if (!horizontalWall) {
            dungeonWall += 16;
        }
        int bitOffset = 58 - 2 * (cellNo % 30);
        return (int) (dungeon[dungeonWall] >> bitOffset & 0x3);
    }

    // A cell's left wall is the right wall of the cell at x - 1, so only right walls are stored.
    static int getRightWall(int level, int x, int y) {
        return getWall(level, x, y, false);
    }

    // A cell's top wall is the bottom wall of the cell at y + 1, so only bottom walls are stored.
    static int getBottomWall(int level, int x, int y) {
        return getWall(level, x, y, true);
    }

    // Returns a wall as the player sees it now. Negative coordinates yield WALL_NONE, the
    // entrance's bottom wall is always open, and without light a secret door reads as a plain wall
    // five times in six. Only when shown as a secret door does the cell get the SDOOR flag that
    // lets drawLevel draw it as a door.
    private static int getWallInstance(int level, int x, int y, boolean horizontalWall) {
        int wall = WALL_NONE;
        if (x >= 0 && y >= 0) {
            if (level == 0 && x == ENTRY_X && y == ENTRY_Y && horizontalWall) {
                // First cell entrance, nothing to display.
                return WALL_NONE;
            }
            wall = getWall(level, x, y, horizontalWall);
            if (wall == WALL_SECRET && !lightEnabled && randu(6) != 1) {
                // Without light, a secret door mostly looks like a plain wall
                wall = WALL_WALL;
            }
            if (wall == WALL_SECRET) {
                cellContent[level * LEVEL_CONTENT_SIZE + y * WIDTH + x] |= (horizontalWall) ? SEEN_SDOOR_FLOOR : SEEN_SDOOR_WALL;
            }
        }
        return wall;
    }

    // fourCells holds the walls seen towards the cell above (0-3), to the right (4-7),
    // below (8-11) and to the left (12-15); the first of each group is the wall
    // shared with the current cell.

    public static void clearFourCells() {
        Arrays.fill(fourCells, 0);
    }

    // Fills fourCells for the player's cell. Going round each neighbour, the above group holds its
    // left, top and right walls; the right group its top, far and bottom walls; the below group
    // its right, bottom and left walls; the left group its bottom, far and top walls. The random
    // secret-door roll happens here, so drawings show one fixed result until this runs again.
    public static void setFourCells() {
        int level = Player.dungeonLevel - 1;
        int dungeonX = Player.dungeonX;
        int dungeonY = Player.dungeonY;
        int cellNo = dungeonY * WIDTH + dungeonX;
        lightEnabled = Player.lightActive();
        // In each group the far entries are only written when the shared wall is open. Edge tests
        // put WALL_WALL in place of walls on the outer border.
        if (dungeonY == (HEIGHT - 1)) {
            // Top row: outer wall
            fourCells[0] = WALL_WALL;
        } else {
            fourCells[0] = getWallInstance(level, dungeonX, dungeonY + 1, true);
            if (fourCells[0] == WALL_NONE) {
                fourCells[1] = (dungeonX == 0) ? WALL_WALL : getWallInstance(level, dungeonX - 1, dungeonY + 1, false);
                // The cell above is at y + 1, so its top wall is the outer border from row HEIGHT
                // - 2 upward.
                fourCells[2] = (dungeonY >= HEIGHT - 2) ? WALL_WALL : getWallInstance(level, dungeonX, dungeonY + 2, true);
                fourCells[3] = (dungeonX == WIDTH - 1) ? WALL_WALL : getWallInstance(level, dungeonX, dungeonY + 1, false);
            }
        }
        fourCells[4] = (dungeonX == WIDTH - 1) ? WALL_WALL : getWallInstance(level, dungeonX, dungeonY, false);
        if (fourCells[4] == WALL_NONE) {
            fourCells[5] = (dungeonY == HEIGHT - 1) ? WALL_WALL : getWallInstance(level, dungeonX + 1, dungeonY + 1, true);
            fourCells[6] = getWallInstance(level, dungeonX + 1, dungeonY, false);
            // Cell 10 of level 0 lies left of the entrance, so the right neighbour's bottom wall
            // is the open way out.
            if (level == 0 && cellNo == 10) {
                fourCells[7] = WALL_NONE;
            } else {
                fourCells[7] = (dungeonY == 0) ? WALL_WALL : getWallInstance(level, dungeonX + 1, dungeonY, true);
            }
        }
        fourCells[8] = (dungeonY == 0) ? WALL_WALL : getWallInstance(level, dungeonX, dungeonY, true);
        if (level == 0 && cellNo == ENTRY_CELL) {
            // Entrance cell of the first level: nothing below
            fourCells[11] = WALL_NONE;
            fourCells[10] = WALL_NONE;
            fourCells[9] = WALL_NONE;
            fourCells[8] = WALL_NONE;
        } else if (fourCells[8] == WALL_NONE) {
            fourCells[9] = (dungeonX == WIDTH - 1) ? WALL_WALL : getWallInstance(level, dungeonX, dungeonY - 1, false);
            // Standing just above the entrance, the cell below is the entrance itself, whose
            // bottom wall stays open.
            fourCells[10] = (level == 0 && dungeonY == 1 && dungeonX == ENTRY_X) ? WALL_NONE : getWallInstance(level, dungeonX, dungeonY - 1, true);
            fourCells[11] = (dungeonX == 0) ? WALL_WALL : getWallInstance(level, dungeonX - 1, dungeonY - 1, false);
        }
        fourCells[12] = (dungeonX == 0) ? WALL_WALL : getWallInstance(level, dungeonX - 1, dungeonY, false);
        if (fourCells[12] == WALL_NONE) {
            // Cell 12 of level 0 lies right of the entrance, whose bottom wall is open.
            if (level == 0 && cellNo == 12) {
                fourCells[13] = WALL_NONE;
            } else {
                fourCells[13] = (dungeonY == 0) ? WALL_WALL : getWallInstance(level, dungeonX - 1, dungeonY, true);
            }
            // At x 1 the left neighbour is in column 0, so its far wall is the outer border.
            fourCells[14] = (dungeonX == 1) ? WALL_WALL : getWallInstance(level, dungeonX - 2, dungeonY, false);
            fourCells[15] = (dungeonY == HEIGHT - 1) ? WALL_WALL : getWallInstance(level, dungeonX - 1, dungeonY + 1, true);
        }
    }

    // Draws one wall starting at grid point (gridX, gridY), counted in cells from the top-left of
    // the three-by-three grid with y growing downward. horizontalWall true draws a vertical
    // segment one cell high going up, false a horizontal one cell wide going right; drawFiveCells
    // passes (1, 1, false) for the top edge of the centre cell and (2, 2, true) for its right
    // edge.
    private static void drawWall(int what, int gridX, int gridY, boolean horizontalWall) {
        float x = cellW * gridX, y = cellH * gridY;
        // A secret door is drawn as a small outlined box across the middle third of the wall,
        // about a sixth of a cell thick, and then as a plain wall line. The paint style is
        // switched to stroke and restored so later text keeps its style.
        if (what == WALL_SECRET) {
            float secretX = baseX + viewOffsetX + x;
            float secretY = baseY + viewOffsetY + y;
            if (horizontalWall) {
                secretDoorRect.left = Math.round(secretX - oneTwelfthW);
                secretDoorRect.top = Math.round(secretY - oneThirdH);
                secretDoorRect.right = Math.round(secretX + oneTwelfthW + 0.5f);
                secretDoorRect.bottom = Math.round(secretY - twoThirdsH);
            } else {
                secretDoorRect.left = Math.round(secretX + oneThirdW);
                secretDoorRect.top = Math.round(secretY - doorWidth);
                secretDoorRect.right = Math.round(secretX + twoThirdsW);
                secretDoorRect.bottom = Math.round(secretY + doorWidth);
            }

            Paint.Style originalStyle = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(secretDoorRect, paint);
            paint.setStyle(originalStyle);
            what = WALL_WALL;
        }
        switch (what) {
            case WALL_WALL: {
                x = baseX + viewOffsetX + x;
                y = baseY + viewOffsetY + y;
                float stopX, stopY;
                if (horizontalWall) {
                    stopY = y - cellH;
                    stopX = x;
                } else {
                    stopY = y;
                    stopX = x + cellW;
                }
                canvas.drawLine(x, y, stopX, stopY, paint);
                break;
            }
            // A door is a wall with its middle third open: with cellW 100, two segments cover 0 to
            // 33 and 67 to 100 along the wall.
            case WALL_DOOR: {
                x = baseX + viewOffsetX + x;
                y = baseY + viewOffsetY + y;
                float stopX, stopY;
                if (horizontalWall) {
                    stopY = y - oneThirdH;
                    stopX = x;
                } else {
                    stopY = y;
                    stopX = x + oneThirdW;
                }
                canvas.drawLine(x, y, stopX, stopY, paint);
                if (horizontalWall) {
                    y -= twoThirdsH;
                    stopY -= twoThirdsH;
                } else {
                    x += twoThirdsW;
                    stopX += twoThirdsW;
                }
                canvas.drawLine(x, y, stopX, stopY, paint);
                break;
            }
        }
    }

    // Marks the player's own cell visited, the same flag drawFiveCells sets while drawing.
    static void setVisitedCell() {
        int cellNo = (Player.dungeonLevel - 1) * LEVEL_CONTENT_SIZE + Player.dungeonY * WIDTH + Player.dungeonX;
        cellContent[cellNo] |= VISITED_CELL;
    }

    // Below the first level, an empty room cell the player stands in gets a monster once in 100
    // calls.
    static void setRandomMonster() {
        int x = Player.dungeonX;
        int y = Player.dungeonY;
        int level = Player.dungeonLevel - 1;
        if (((level > 0)) && isRoom(level, x, y) && ((getContent(level, x, y) & (TREASURE | MONSTER)) == 0)) {
            if (randu(100) == 1) {
                putMonsterInCell(level, x, y);
            }
        }
    }

    // Draws the arrow for one direction unless that direction shows as a solid wall, so a secret
    // door seen as a plain wall gets no arrow either.
    private static void drawArrow(Bitmap bitmap, int fourCellsIndex, int gridX, int gridY) {
        // WALL_WALL also stands for the outer border.
        if (fourCells[fourCellsIndex] == WALL_WALL) {
            // Solid wall: no arrow
            return;
        }
        drawBitmap(bitmap, gridX, gridY);
        // A thin box marks an open way and a thick one a door or a visible secret door; the box
        // appears only while walking.
        arrowPaint.setStrokeWidth((fourCells[fourCellsIndex] == WALL_NONE) ? 1 : 3);
        if (Player.state == State.WALKING) {
            canvas.drawRect(bitmapRect, arrowPaint);
        }
    }

    // Draws the frame and the adventurer and, once inside, the walls around the player from
    // fourCells, then handles the player's own cell: it marks it visited, labels it room or
    // corridor, and checks in order for a trap, a monster and a lone treasure, else draws the
    // movement arrows. setFourCells must have run for the current position, since walls come only
    // from the cache.
    public static void drawFiveCells(Canvas canvas) {
        Dungeon.canvas = canvas;
        Paint.Style originalStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(fiveCellsRect, paint);
        paint.setStyle(originalStyle);
        if (Player.state == State.NEW_PLAYER) {
            // Before player selection we only display the wrapping rectangle
            return;
        }
        // Centre of the view, where the adventurer is always drawn.
        int adventurerCharacterLeft = (int) baseX + (int) (viewSize / 2) - adventurerBitmap.getWidth() / 2,
                adventurerCharacterTop = (int) baseY + (int) (viewSize / 2) - adventurerBitmap.getHeight() / 2;
        canvas.drawBitmap(adventurerBitmap, adventurerCharacterLeft, adventurerCharacterTop, adventurerPaint);
        // Outside the dungeon the entrance label is drawn, boxed in most states, and the method
        // returns once the walls are drawn.
        if (Player.out()) {
            canvas.drawText(entranceText, entranceX, entranceY, paint);
            if (Player.state != State.NEW_PLAYER && Player.state != State.OPTIONS && Player.state != State.RETIRE) {
                arrowPaint.setStrokeWidth(1);
                canvas.drawRect(enterRect, arrowPaint);
            }
        }
        int level = Player.dungeonLevel - 1;
        int dungeonX = Player.dungeonX;
        int dungeonY = Player.dungeonY;
        // Absolute content index, so the ENTRY_CELL test below matches only on level 0 and the
        // exit label appears only there.
        int cellNo = level * LEVEL_CONTENT_SIZE + dungeonY * WIDTH + dungeonX;
        boolean isRoom = isRoom(level, dungeonX, dungeonY);
        lightEnabled = Player.lightActive();
        // xPos and yPos set where a monster or treasure is drawn: each open direction overrides
        // them in the order up, right, down, left, so the last open one wins; with every way
        // closed they stay on the cell above.
        int xPos = 1, yPos = 1;
        if (fourCells[0] != WALL_NONE) {
            drawWall(fourCells[0], 1, 1, false);
        } else {
            drawWall(fourCells[1], 1, 1, true);
            drawWall(fourCells[2], 1, 0, false);
            drawWall(fourCells[3], 2, 1, true);
            // An open wall above means the player is not on the top row, so y + 1 is a valid row
            // to read.
            if (lightEnabled && ((getContent(level, dungeonX, dungeonY + 1) & MONSTER) != 0)) {
                drawShadow(1, 1);
            }
        }
        if (fourCells[4] != WALL_NONE) {
            drawWall(fourCells[4], 2, 2, true);
            xPos = yPos = 1;
        } else {
            drawWall(fourCells[5], 2, 1, false);
            drawWall(fourCells[6], 3, 2, true);
            drawWall(fourCells[7], 2, 2, false);
            xPos = yPos = 2;
            // An open right wall means the player is not in the last column, so x + 1 is inside
            // the grid.
            if ((dungeonY >= 0) && (lightEnabled) && ((getContent(level, dungeonX + 1, dungeonY) & MONSTER) != 0)) {
                drawShadow(2, 2);
            }
        }
        if (cellNo == ENTRY_CELL) {
            canvas.drawText(exitText, exitX, exitY, paint);
            if (Player.state == State.WALKING) {
                arrowPaint.setStrokeWidth(1);
                canvas.drawRect(exitRect, arrowPaint);
            }
        }
        if (fourCells[8] != WALL_NONE) {
            drawWall(fourCells[8], 1, 2, false);
        } else {
            drawWall(fourCells[9], 2, 3, true);
            drawWall(fourCells[10], 1, 3, false);
            drawWall(fourCells[11], 1, 3, true);
            xPos = 1;
            yPos = 3;
            // At the entrance fourCells[8] is forced open, so this branch runs on row 0; the y > 0
            // test keeps the read away from row -1.
            if ((dungeonY > 0) && (lightEnabled) && ((getContent(level, dungeonX, dungeonY - 1) & MONSTER) != 0)) {
                drawShadow(1, 3);
            }
        }
        if (fourCells[12] != WALL_NONE) {
            drawWall(fourCells[12], 1, 2, true);
        } else {
            drawWall(fourCells[13], 0, 2, false);
            drawWall(fourCells[14], 0, 2, true);
            drawWall(fourCells[15], 0, 1, false);
            xPos = 0;
            yPos = 2;
            // An open left wall means x is at least 1, so x - 1 is inside the grid.
            if ((dungeonY >= 0) && (lightEnabled) && ((getContent(level, dungeonX - 1, dungeonY) & MONSTER) != 0)) {
                drawShadow(0, 2);
            }
        }
        // Outside the dungeon nothing else applies, so the cell is neither marked nor labelled.
        if (Player.out()) {
            return;
        }
        cellContent[cellNo] |= VISITED_CELL;
        if (isRoom) {
            canvas.drawText(roomText, roomX, corridorY, paint);
        } else {
            canvas.drawText(corridorText, corridorX, corridorY, paint);
        }
        // Stored for Player.handleTrap; with levitation active a pit is not sprung, while other
        // trap kinds still are.
        Player.trapOffset = getTrapOffset(level, dungeonX, dungeonY);
        if (Player.trapOffset != TRAP_NOT_FOUND) {
            if (Player.levitationActive()) {
                if (getTrapType(Player.trapOffset) == TRAP_PIT) {
                    Player.handleTrap = false;
                }
            }
        }
        // This local byte shadows the static cellContent array for the rest of the method and
        // holds only the treasure and monster bits.
        byte cellContent = getContent(level, dungeonX, dungeonY);
        // No trap, fight, treasure or arrows while the player has escaped, failed a teleport or is
        // falling down a chute.
        if (!Player.hasEscaped &&
                Player.state != State.TELEPORT_FAIL &&
                Player.state != State.TRAP_FALL_DOWN_CHUTE) {
            if (Player.handleTrap && Player.trapOffset != TRAP_NOT_FOUND) {
                // Stairs are shown next to the adventurer
                if (getTrapType(Player.trapOffset) == TRAP_STAIRS) {
                    canvas.drawBitmap(
                            stairsBitmap,
                            adventurerCharacterLeft + adventurerBitmap.getWidth(),
                        adventurerCharacterTop + adventurerBitmap.getHeight() - stairsBitmap.getHeight(),
                            paint
                    );
                }
                Player.handleTrap();
            } else if ((cellContent & MONSTER) != 0 && !Player.invisibilityActive()) {
                // Monster in this cell
                Monster monster = determineMonster((cellContent & TREASURE) != 0);
                // setState only leaves WALKING, so redrawing during a fight keeps the state, and
                // determineMonster returns the cached monster instead of rolling again.
                setState(State.FIGHTING);
                // character is 1-based, hence the - 1 when indexing characterBitmaps.
                drawBitmap(characterBitmaps[monster.character - 1], xPos, yPos);
            } else if ((cellContent & (TREASURE | MONSTER)) == TREASURE) {
                // Treasure without a monster
                if (!Player.keepTreasure && Player.treasureType == Treasure.NONE) {
                    // No treasure previously found so pick up treasure here
                    determineTreasure();
                }
                // treasureType stays NONE when nothing was found: with no monster cached,
                // determineTreasure finds something only on a one-in-50 roll.
                if (Player.treasureType != Treasure.NONE) {
                    // We have treasure to display
                    setState(State.TREASURE);
                    drawBitmap(treasureBitmap, xPos, yPos);
                }
                // Treasure not taken up is removed from the cell, so the next draw of this cell no
                // longer enters this branch.
                if (Player.state != State.TREASURE && !Player.keepTreasure) {
                    // We don't have treasure so clear from cell
                    clearTreasure();
                }
            } else {
                // Clears the encounter, so the next monster met is rolled afresh by
                // determineMonster.
                Player.monster = null;
                Player.monsterNumber = -1;
                if (showArrows) {
                    drawArrow(upArrowBitmap, 0, 1, 1);
                    drawArrow(rightArrowBitmap, 4, 2, 2);
                    if (!Player.atEntry()) {
                        drawArrow(downArrowBitmap, 8, 1, 3);
                    }
                    drawArrow(leftArrowBitmap, 12, 0, 2);
                }
            }
        }
    }

    // Changes the player's state only from WALKING, so a fight or treasure already under way is
    // not replaced.
    private static void setState(State state) {
        if (Player.state != State.WALKING) {
            return;
        }
        Player.setState(state);
    }

    // Returns the monster already cached in Player if there is one; otherwise rolls one, stores
    // its number, dexterity, hits and the monster itself in Player, and rolls its treasure when
    // the cell also holds treasure.
    private static Monster determineMonster(boolean orTreasure) {
        if (Player.monster != null) {
            return Player.monster;
        }
        int dice20, level;
        // The monster level starts two below the dungeon level and shifts by a roll of 1 to 21:
        // 1-6 gives -2, 7-11 gives -1, 12-15 gives 0, 16-18 gives +1, 19-20 gives +2 and 21 gives
        // +3, before clamping to 1 to 10.
        level = Player.dungeonLevel - 2;
        dice20 = randu(21);
        if (dice20 > 6) {
            level++;
        }
        if (dice20 > 11) {
            level++;
        }
        if (dice20 > 15) {
            level++;
        }
        if (dice20 > 18) {
            level++;
        }
        if (dice20 > 20) {
            level++;
        }
        if (level < 1) {
            level = 1;
        } else {
            if (level > 10) {
                level = 10;
            }
        }
        // Ten monsters per level: level 1 maps to numbers 0-9 and level 10 to 90-99. Example:
        // dungeon level 4 with a roll of 13 gives level 4, so the number is 40 + (1 to 10) - 11,
        // that is 30 to 39.
        Player.monsterNumber = level * 10 + randu(10) - 11;
        Monster monster = Monsters.getMonster(Player.monsterNumber);
        Player.monsterDexterity = monster.getDexterity();
        Player.monsterHitsLeft = monster.getHits();
        Player.monster = monster;
        if (orTreasure) {
            determineTreasure();
        }
        return monster;
    }

    // Rolls treasure into the Player fields for type, amount, worth and weight, setting them to
    // NONE and zero when nothing is found. Without a cached monster only the one-in-50 roll can
    // produce treasure; with one, the monster's three treasure slots decide.
    static void determineTreasure() {
        Treasure treasure = Treasure.NONE;
        int amount = 0, weight = 0;
        float worth = 0f;
        int monsterLevel = (Player.monster == null) ? 1 : Player.monster.level;
        int carriedOrTreasure = randu(50);
        if (carriedOrTreasure == 1) {
            // One time in 50, any kind of treasure
            carriedOrTreasure = randu(Treasure.values().length - 1);
            // randu over length - 1 picks an ordinal from 1 to the last, so ordinal 0 is never
            // chosen here.
            treasure = Treasure.values()[carriedOrTreasure];
        } else if (Player.monster != null) {
            carriedOrTreasure = randu(10);
            if (Player.monster.level + 1 < Player.dungeonLevel) {
                // Monster from a shallower level: it carries its best treasure
                carriedOrTreasure = Math.max(Player.monster.treasure[0].ordinal(), Math.max(Player.monster.treasure[1].ordinal(), Player.monster.treasure[2].ordinal()));
                treasure = Treasure.values()[carriedOrTreasure];
            } else {
                // A roll of 1-4 takes slot 0, 5-8 slot 1 and 9-10 slot 2, so the third slot comes
                // up one time in five.
                int index = 0;
                if (carriedOrTreasure > 4) {
                    index = 1;
                }
                if (carriedOrTreasure > 8) {
                    index += 1;
                }
                treasure = Player.monster.treasure[index];
            }
        }
        // Coins scale with dungeon level plus monster level, gems and jewelry roll a count and a
        // value per item, swords, shields and armor come in ones to threes, arrows and manuals
        // roll a count; any kind not listed keeps amount 0.
        if (treasure != Treasure.NONE) {
            int dice = 0;
            float multiplier = 0f;
            switch (treasure) {
                case COPPER:
                case SILVER:
                case GOLD:
                case ELECTRUM:
                case PLATINUM: {
                    switch (treasure) {
                        case COPPER: {
                            dice = 1000;
                            multiplier = .02f;
                            break;
                        }
                        case SILVER: {
                            dice = 100;
                            multiplier = .1f;
                            break;
                        }
                        case GOLD: {
                            dice = 10;
                            multiplier = 1;
                            break;
                        }
                        case ELECTRUM: {
                            dice = 5;
                            multiplier = 2;
                            break;
                        }
                        case PLATINUM: {
                            dice = 3;
                            multiplier = 5;
                            break;
                        }
                    }
                    // Example: gold on dungeon level 3 with a level 2 monster gives (3 + 2) * 10 =
                    // 50 coins worth 50; silver would give 500 coins worth 50.
                    amount = ((Player.dungeonLevel + monsterLevel) * dice);
                    worth = amount * multiplier;
                    break;
                }
                case GEM:
                case JEWELRY: {
                    // Gems come 1-6 at 100 to 600 each, so 3 gems with a value roll of 4 are worth
                    // 1200; jewelry comes 1-3 pieces at 500 to 3000 each.
                    amount = randu(treasure == Treasure.GEM ? 6 : 3);
                    int valuePerTreasure = randu(6);
                    worth = valuePerTreasure * (treasure == Treasure.GEM ? 100 : 500) * amount;
                    break;
                }
                case SWORD:
                case SHIELD:
                case ARMOR: {
                    int count = 1;
                    // A roll of 1-3 gives one item, 4-5 two and 6 three.
                    carriedOrTreasure = randu(6);
                    if (carriedOrTreasure > 3) {
                        count++;
                    }
                    if (carriedOrTreasure == 6) {
                        count++;
                    }
                    amount = count;
                    break;
                }
                case ARROWS: {
                    // No compensation for monster level
                    amount = randu(29) + 2;
                    break;
                }
                case MAGIC_MANUAL: {
                    amount = randu(5);
                    break;
                }
            }
            // Weight depends on the kind of treasure
            if (treasure.ordinal() < Treasure.GEM.ordinal()) {
                weight = amount / 10;
            } else if (treasure == Treasure.GEM) {
                weight = amount;
            } else if (treasure == Treasure.JEWELRY) {
                weight = amount * 20;
            }
        }
        Player.treasureType = treasure;
        Player.treasureAmount = amount;
        Player.treasureWorth = (int) worth;
        Player.treasureWeight = weight;
    }

    // Sums numberOfDice rolls of 1 to sides, so the result lies between numberOfDice and
    // numberOfDice * sides; zero dice give 0.
    static int rollDice(int numberOfDice, int sides) {
        int diceResult = 0;
        for (int dice = 0; dice < numberOfDice; dice++) {
            diceResult += randu(sides);
        }
        return diceResult;
    }

    // Rerolls the whole set until the sum reaches from; from must not exceed numberOfDice * sides
    // or the loop never returns. Example: rollDice(3, 6, 8) discards sums of 3 to 7.
    static int rollDice(int numberOfDice, int sides, int from) {
        while (true) {
            int diceResult = rollDice(numberOfDice, sides);
            if (diceResult >= from) {
                return diceResult;
            }
        }
    }

    // Draws a map of the player's current level inside canvasRect: the outer border, a ring on the
    // player's cell, each wall whose seen flag is set, and a dot on each trap cell already
    // visited. Nothing is drawn while the player is outside, and the paint's stroke width and
    // style are restored before returning.
    static void drawLevel(Canvas canvas, Rect canvasRect) {
        if (Player.out()) {
            return;
        }
        // The cell size leaves room for one extra cell across and down, which becomes the margin.
        // Example: a 500 by 420 canvas gives min(20, 20) = 20, a 480 by 400 grid and 10-pixel
        // margins.
        int cellWidth = Math.min(canvasRect.width() / (WIDTH + 1), canvasRect.height() / (HEIGHT + 1));
        int oneThirdCell = cellWidth / 3;
        int allW = cellWidth * WIDTH, allH = cellWidth * HEIGHT;
        int startX = canvasRect.left + (canvasRect.width() - allW) / 2;
        // startY is the bottom edge of the grid, and rows are drawn upward from it, row 0 at the
        // bottom.
        int startY = canvasRect.bottom - (canvasRect.height() - allH) / 2;
        int levelContentOffset = (Player.dungeonLevel - 1) * LEVEL_CONTENT_SIZE;
        float lineX = 0, lineY = 0;
        float savedStrokeWidth = paint.getStrokeWidth();
        canvas.drawLine(
                startX, startY, startX, startY - allH, paint
        );
        canvas.drawLine(
                startX, startY - allH, startX + allW, startY - allH, paint
        );
        canvas.drawLine(
                startX + allW, startY, startX + allW, startY - allH, paint
        );
        if (Player.dungeonLevel == 1) {
            // Leave a gap for the entrance
            canvas.drawLine(
                    startX + allW, startY, startX + allW - cellWidth * 12, startY, paint
            );
            // Together the two segments leave out the span from 11 to 12 cells from the left,
            // which is column ENTRY_X.
            canvas.drawLine(
                    startX + allW - cellWidth * 12 - cellWidth, startY, startX, startY, paint
            );
        } else {
            canvas.drawLine(
                    startX + allW, startY, startX, startY, paint
            );
        }
        float half = (float) cellWidth / 2;
        Paint.Style originalStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        // Ring at the centre of the player's cell, a quarter cell in radius.
        canvas.drawCircle(
                startX + (Player.dungeonX * cellWidth) + half, startY - (Player.dungeonY * cellWidth) - half, cellWidth / 4f, paint
        );
        paint.setStyle(originalStyle);
        paint.setStrokeWidth(2);
        // Wall words are read in pairs, bottom walls from the level's word 0 and right walls from
        // word 16, and advanced together after each 30 cells; dungeonRow already points at the
        // next pair.
        int dungeonRow = (Player.dungeonLevel - 1) * LEVEL_DATA_SIZE;
        long
                rearWall = dungeon[dungeonRow],
                frontWall = dungeon[dungeonRow + 16],
                wall;
        dungeonRow++;
        // Cells are visited in storage order, so lineX moves right and lineY one row up after
        // every 24 cells, while bitOffset moves down two bits per cell within the current word.
        for (int cellNo = 0, bitOffset = 58; cellNo < LEVEL_CONTENT_SIZE; cellNo++) {
            if ((cellContent[cellNo + levelContentOffset] & SEEN_FLOOR) != 0) {
                // A bottom wall appears only once seen. A door, or a secret door already shown as
                // one, is drawn as its two end thirds; any other non-zero code, including a secret
                // door not yet shown, becomes a full line.
                wall = rearWall >> bitOffset & 3;
                if (wall == WALL_DOOR || ((wall == WALL_SECRET) && ((cellContent[cellNo + levelContentOffset] & SEEN_SDOOR_FLOOR) != 0))) {
                    canvas.drawLine(
                            startX + lineX,
                            startY + lineY,
                            startX + lineX + oneThirdCell,
                            startY + lineY,
                            paint
                    );
                    canvas.drawLine(
                            startX + lineX + cellWidth,
                            startY + lineY,
                            startX + lineX + cellWidth - oneThirdCell,
                            startY + lineY,
                            paint
                    );
                } else {
                    if (wall != WALL_NONE) {
                        canvas.drawLine(
                                startX + lineX,
                                startY + lineY,
                                startX + lineX + cellWidth,
                                startY + lineY,
                                paint
                        );
                    }
                }
            }
            // Advancing lineX first puts the right wall on the cell's right edge.
            lineX += cellWidth;
            if ((cellContent[cellNo + levelContentOffset] & SEEN_WALL) != 0) {
                wall = frontWall >> bitOffset & 3;
                if (wall == WALL_DOOR || ((wall == WALL_SECRET) && ((cellContent[cellNo + levelContentOffset] & SEEN_SDOOR_WALL) != 0))) {
                    canvas.drawLine(
                            startX + lineX,
                            startY + lineY,
                            startX + lineX,
                            startY + lineY - oneThirdCell,
                            paint
                    );
                    canvas.drawLine(
                            startX + lineX,
                            startY + lineY - cellWidth,
                            startX + lineX,
                            startY + lineY - cellWidth + oneThirdCell,
                            paint
                    );
                } else {
                    if (wall != WALL_NONE) {
                        canvas.drawLine(
                                startX + lineX,
                                startY + lineY,
                                startX + lineX,
                                startY + lineY - cellWidth,
                                paint
                        );
                    }
                }
            }
            if (lineX >= allW) {
                lineX = 0;
                lineY -= cellWidth;
            }
            bitOffset -= 2;
            if (bitOffset < 0) {
                // Thirty cells per word; move on to the next pair of words
                bitOffset = 58;
                rearWall = dungeon[dungeonRow];
                frontWall = dungeon[dungeonRow + 16];
                dungeonRow++;
            }
        }
        // Only traps whose cell the player has visited are marked, with a filled dot a sixth of a
        // cell in radius.
        int trapsStart = (Player.dungeonLevel - 1) * LEVEL_DATA_SIZE + TRAP_START;
        for (int i = 0; i < TRAPS; i++) {
            // The shift drops the lower fields; the range check keeps only cell numbers that fall
            // inside a level.
            int cellNo = (int) (dungeon[trapsStart + i] >> TRAP_CELL_SHIFT);
            if (cellNo >= 0 && cellNo < LEVEL_CONTENT_SIZE) {
                if ((cellContent[cellNo + levelContentOffset] & VISITED_CELL) != 0) {
                    Paint.Style savedStyle = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);
                    lineX = (cellNo % WIDTH) * cellWidth;
                    lineY = (cellNo / WIDTH) * cellWidth;
                    canvas.drawCircle(
                            startX + lineX + half, startY - lineY - half, (float) cellWidth / 6, paint
                    );
                    paint.setStyle(savedStyle);
                }
            }
        }
        paint.setStrokeWidth(savedStrokeWidth);
    }

    // Returns 1 to sides inclusive, since Math.random() stays below 1; randu(6) acts as a
    // six-sided die.
    static int randu(int sides) {
        return (int) (Math.random() * sides) + 1;
    }

    // Renders a vector drawable resource into a new ARGB bitmap of widthInUnits by heightInUnits
    // drawing units; the resource must be a VectorDrawable or the cast fails. With a 20-pixel
    // unit, a 2 by 4 character becomes 40 by 80 pixels.
    private static Bitmap createBitmap(int drawable, int widthInUnits, int heightInUnits) {
        VectorDrawable vectorDrawable = (VectorDrawable) ResourcesCompat.getDrawable(resources, drawable, null);
        int widthInPixels = baseCharacterUnit * widthInUnits;
        int heightInPixels = baseCharacterUnit * heightInUnits;
        Bitmap bitmap = Bitmap.createBitmap(widthInPixels, heightInPixels, Bitmap.Config.ARGB_8888);
        Canvas temporaryCanvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, widthInPixels, heightInPixels);
        vectorDrawable.draw(temporaryCanvas);
        return bitmap;
    }

    private static void createBitmaps(Rect withinRect) {
        // 4% of the frame height: a 500-pixel frame gives a 20-pixel unit, with fractions dropped
        // by the int cast.
        baseCharacterUnit = (int) (withinRect.height() * 0.04);
        // Characters
        characterBitmaps[0] = createBitmap(R.drawable.char01, 2, 4);
        characterBitmaps[1] = createBitmap(R.drawable.char02, 2, 4);
        characterBitmaps[2] = createBitmap(R.drawable.char03, 2, 4);
        characterBitmaps[3] = createBitmap(R.drawable.char04, 2, 4);
        characterBitmaps[4] = createBitmap(R.drawable.char05, 2, 4);
        characterBitmaps[5] = createBitmap(R.drawable.char06, 2, 4);
        characterBitmaps[6] = createBitmap(R.drawable.char07, 2, 4);
        characterBitmaps[7] = createBitmap(R.drawable.char08, 2, 4);
        characterBitmaps[8] = createBitmap(R.drawable.char09, 2, 4);
        characterBitmaps[9] = createBitmap(R.drawable.char10, 1, 4);
        characterBitmaps[10] = createBitmap(R.drawable.char11, 2, 4);
        characterBitmaps[11] = createBitmap(R.drawable.char12, 2, 4);
        characterBitmaps[12] = createBitmap(R.drawable.char13, 3, 2);
        characterBitmaps[13] = createBitmap(R.drawable.char14, 3, 2);
        characterBitmaps[14] = createBitmap(R.drawable.char15, 2, 4);
        characterBitmaps[15] = createBitmap(R.drawable.char16, 2, 4);
        characterBitmaps[16] = createBitmap(R.drawable.char17, 2, 4);
        characterBitmaps[17] = createBitmap(R.drawable.char18, 2, 4);
        characterBitmaps[18] = createBitmap(R.drawable.char19, 3, 4);
        characterBitmaps[19] = createBitmap(R.drawable.char20, 2, 4);
        characterBitmaps[20] = createBitmap(R.drawable.char21, 2, 4);
        characterBitmaps[21] = createBitmap(R.drawable.char22, 2, 4);
        characterBitmaps[22] = createBitmap(R.drawable.char23, 4, 4);
        characterBitmaps[23] = createBitmap(R.drawable.char24, 3, 4);
        characterBitmaps[24] = createBitmap(R.drawable.char25, 3, 4);
        characterBitmaps[25] = createBitmap(R.drawable.char26, 2, 4);
        characterBitmaps[26] = createBitmap(R.drawable.char27, 2, 4);
        // The adventurer shares the first character bitmap object.
        adventurerBitmap = characterBitmaps[0];
        // Other bitmaps
        stairsBitmap = createBitmap(R.drawable.stairs, 2, 2);
        shadowBitmap = createBitmap(R.drawable.shadow, 1, 2);
        treasureBitmap = createBitmap(R.drawable.treasure, 2, 2);
        upArrowBitmap = createBitmap(R.drawable.arrow_up, 2, 2);
        downArrowBitmap = createBitmap(R.drawable.arrow_down, 2, 2);
        leftArrowBitmap = createBitmap(R.drawable.arrow_left, 2, 2);
        rightArrowBitmap = createBitmap(R.drawable.arrow_right, 2, 2);
    }

    // Adopts the given array without copying; it should be CONTENT_SIZE long, since every index
    // assumes that layout.
    static void setContent(byte[] cellContent) {
        Dungeon.cellContent = cellContent;
    }

    // Built-in dungeon: LEVEL_DATA_SIZE longs per level
    static final long[] dungeonData = {384307099482805277L, 1818238206231809L, 648523850948041057L, 666535291791631872L,
            295284861119308964L, 775298085417260036L, 117395500763988112L, 293301409688350208L, 24985581436535826L,
            4681917075520L, 45037117553787139L, 360397991251542484L, 164665061834753040L, 22525149261874758L,
            675585030866904641L, 10714810689781760L, 76416058252353L, 311060996988883380L, 21798454770860176L,
            600465296138187093L, 38638290571812160L, 673569921342720638L, 311047791804044576L, 384214843586314617L,
            72226233061299605L, 385356921631147861L, 22944953665181524L, 235595746556331013L, 307458641975595032L,
            364793031277453376L, 294142798137999696L, 18517002043326529L, 1151232792118419403L, 1152356080716660733L,
            1142788267653980138L, 1152920048596070142L, 1146988470787633130L, 1098595388828335998L,
            1148417835991560191L, 1152640029630136319L, 216397082485850120L, 900719925474111488L, 538968064L,
            272678883688448L, 904660575148049152L, 54043196335861952L, 12887523328L, 53637699076096L,
            54291685357649920L, 783626335163181792L, 13196322717696L, 196402415140864L, 63050394986643648L,
            146380182230416908L, 216173331880116736L, 207202484236L, 1124879560052047872L, 1124879560052047872L,
            1124811684536385536L, 1124812270799421440L, 1124811504147759104L, 181344692594540544L, 471827461265424384L,
            218501625050824704L, 384307168202282372L, 309505227686482083L, 371060367048738709L, 389562467318584664L,
            180572130610058326L, 27137690730844249L, 726599073758810112L, 252307511280965120L, 217301181696901376L,
            185087484953109890L, 293033052170813840L, 189732843672650777L, 432698878325315712L, 151298853101019233L,
            469786432681287761L, 108091219673897360L, 158467113504853L, 25004003680080322L, 576531229517628928L,
            2622426097647641L, 95789457575859381L, 365100559858141440L, 380556722145858948L, 330192726343876949L,
            384042099928093012L, 4532463236088148L, 378677947505066259L, 82495264362890625L, 402034231968010260L,
            378375228608549973L, 165891089147953168L, 81359757151174721L, 8725998082195455L, 1152920387948830721L,
            1148417767269981679L, 1008207074068200957L, 1004267386500537855L, 1008208182169796735L,
            1008806316530991103L, 1152921504606846727L, 3299214360576L, 13523100205318147L, 2260595906740232L,
            48132221218848776L, 3221225472L, 54043195528445952L, 524288L, 0L, 9007199254740992L, 50331648L,
            576460752303435776L, 9007199254741504L, 0L, 14295850184343552L, 13510798882832386L, 53477376L,
            355889923678535680L, 279328730013237248L, 95744027290238976L, 478551814535380992L, 363705870804058112L,
            21465011742310400L, 332213940081655808L, 280426585931120640L, 384307168202284290L, 24583231298932790L,
            311984422492836197L, 595988120266080535L, 864713417298445348L, 76562868815794348L, 546436663179036056L,
            18029804959827072L, 20588635498419365L, 22540091797045392L, 460850128299820609L, 594767145578156324L,
            456474800308903970L, 605752018025340930L, 597018690603189320L, 77521630024176486L, 288406298053054730L,
            290501976118330432L, 289647751347589256L, 360680651450778209L, 671392931202094599L, 367325123802307072L,
            2820616785584129L, 78132829656974421L, 432984360150373922L, 420523638447723525L, 883840864076914432L,
            415905666378829921L, 55204285243723856L, 865892900052149253L, 72341337899811925L, 379939561113190429L,
            1148422303025987583L, 1152921504602517503L, 855402436490165200L, 35393210540748797L, 855401405697977310L,
            1152567393136936959L, 1152921504606846975L, 1152921504606846975L, 576460752303423488L, 0L, 8589934592L,
            12884901936L, 134217776L, 558345805824L, 2197815296L, 258522872807424L, 757449177360760844L,
            45035996810575872L, 612492847908916224L, 57376L, 36620800L, 50462720L, 140741658279948L,
            220544646504255203L, 490997912499650560L, 306350327777460224L, 116009654382755840L, 212841332748582912L,
            253370259061342208L, 332220515676585984L, 40605381025595392L, 284927977945300992L, 384307168202282592L,
            744235649650394520L, 108420711757948446L, 384188673194730752L, 295010720767281156L, 27034083808858200L,
            4785628654929488L, 9781534907260993L, 4525729464714266L, 114301930349629797L, 182397091117535233L,
            4521295698069856L, 36099170215790854L, 184654597334565280L, 578297196704367617L, 389863053053919588L,
            3315718952209L, 298452913796481552L, 99167221542094092L, 5934155541005593L, 758189412911108690L,
            865840208332204324L, 73853449813645718L, 384324858053420053L, 453057443829076224L, 9984005379137L,
            649999738842928386L, 600479863342956709L, 294231129488249348L, 73626603124574740L, 78887559681563920L,
            352018472700101L, 1152782966136897535L, 1089868910798176255L, 999799108149312991L, 1143313971430684637L,
            999656026147773919L, 566853184767653885L, 1152780578131532031L, 1152121060133437439L, 876175958016L,
            576460752353755136L, 52776608464896L, 288371113640067072L, 3298551676928L, 219832025533645616L,
            52776558342208L, 277025391360L, 35184374185984L, 4294967488L, 8796093546496L, 13510802103533568L,
            15393699659776L, 0L, 2147483649L, 0L, 377282021908545536L, 18119951625748480L, 488685145625198592L,
            237611145731506176L, 228606987313610752L, 460570661220253696L, 184732045254066176L, 83398210369880064L,
            384307168202283675L, 330340108423610454L, 1033611630992183588L, 30399317154463872L, 168229595021830L,
            329062939472693290L, 78408514940239941L, 463530453499904L, 151439332556673093L, 4596443952973461L,
            73775102403715136L, 112595010869297674L, 7465685026435174L, 5070947853901908L, 937188530539595878L,
            433516579544649884L, 299068244891665L, 432347799039005713L, 955981508743725248L, 312243787764336213L,
            360868895874519568L, 297239165972844677L, 666909139961730065L, 394452022639012437L, 743450489521526272L,
            298720910634127680L, 185283743685480546L, 583586691476251905L, 450431501567726873L, 308239672111662353L,
            310823231340937504L, 95984723701035121L, 1152921504339460095L, 1152921504606846967L, 1152920817412038655L,
            1141099554871967445L, 288089999439385599L, 1071082650250247903L, 288210533401623551L, 1080793541824741375L,
            54620228679630880L, 141355975114752L, 777996835645043648L, 140737538686976L, 576460889775933440L, 3145728L,
            54760833024L, 2L, 0L, 140750373257272L, 1080863910584156864L, 52529463296L, 2199023255555L,
            11267795161459712L, 54043196333752320L, 970662608896L, 63155947899453440L, 448213716039630848L,
            501071857076666368L, 224103190117744640L, 45083144277196800L, 132935512758419456L, 319839370502733824L,
            291694486319267840L, 384307168202281216L, 42854675128582421L, 290576873591690269L, 479670193975775284L,
            288372075713017876L, 648519538614583297L, 290768137236784134L, 2469520665383184L, 331085330510799890L,
            3968069953138342L, 23943526791274584L, 108174558788670784L, 923309831401848880L, 19820226636159318L,
            407013961223199041L, 328856327747348128L, 54077512451429952L, 163344272151610688L, 727614001645423172L,
            74819950914638153L, 649953303792211270L, 405997163958851476L, 383162596730668352L, 311207775892410673L,
            392539962022631732L, 452899119579627672L, 72063162015555588L, 293038843295171153L, 294161159053465689L,
            18014420073629696L, 36405173593083908L, 1409900396871765L, 1152851135723741175L, 845827340012059646L,
            844354542995766199L, 864615794724273151L, 808396113651432319L, 1152912708513267727L, 1116892705440399200L,
            143833850537574399L, 864706581747527168L, 703687442301448L, 211158320709632L, 216736281823019008L,
            51540393984L, 8389260L, 53772990561280L, 9016004071915580L, 630506146867716336L, 39406540494995468L,
            17317308269056L, 36876521155068424L, 13721913715204608L, 50333832L, 153133382446878464L,
            873911697335853058L, 40637949762600960L, 344630924610109440L, 75483994392625152L, 14688092367618048L,
            370474619003469824L, 122805063591657472L, 470705678084734976L, 333352731332837376L, 384307168202283512L,
            294000888061640722L, 584438819818840089L, 648541796863399255L, 100635286343401984L, 583603907297977354L,
            306244925253484901L, 675609625723509076L, 192323825705163061L, 388787364544155748L, 433541985639744515L,
            383939020802228244L, 109493844325191938L, 324330998185678342L, 28505733916001608L, 472913250090042884L,
            22676357880289285L, 670492412930498064L, 378589444385625352L, 527202640327606281L, 595148123117196608L,
            360450784103843092L, 288583684534124544L, 10504828656619777L, 396316786604134401L, 4649096293028101L,
            96828577420477777L, 1497968705343553L, 180583859829937220L, 54114118340379986L, 369809813905154116L,
            22870275654685001L, 1148417904711038959L, 1152779667590151169L, 571957118047877102L, 576318777923135487L,
            432486301715922943L, 1152921504606846975L, 1152921504606846975L, 1098878246935528503L, 156503972386959360L,
            38422193314464256L, 587723258413982594L, 35184380477448L, 225229047108470912L, 1076360551462535880L,
            36028977609572352L, 576507481681885736L, 586066085887620064L, 3230822039552L, 3446757425184L,
            2956187335917580L, 39406634967171132L, 1080863910577439235L, 13510842537001138L, 2407337725696L,
            471857614083325952L, 156605640167391232L, 469553838722908160L, 147546010099384320L, 175696041801154560L,
            340103691925192704L, 313084372641120256L, 510121271564959744L, 384307168202281240L, 290597213191546457L,
            528401140301321622L, 1870273657721116L, 582389755082195028L, 371618820374732800L, 396387136104829265L,
            581034725021667840L, 19076456907840L, 360290240155386113L, 314152616907003156L, 360393611420178452L,
            27857327318148L, 81070291796629072L, 388462493507930625L, 1992383941317953L, 72621780947702853L,
            865840214025964032L, 589681914028036L, 204231387300042357L, 703687477280659761L, 127508462511079748L,
            20571404644914225L, 397817675876671813L, 977656053696321873L, 103584167519147612L, 432421544978350506L,
            94862581956625669L, 22540267964145060L, 870329772328436741L, 9381154092417300L, 527243330520941593L,
            1152920954851000304L, 15758269213392886L, 828802429897108086L, 141493368083406902L, 790381094519171831L,
            1152832993919762431L, 1080863906273951487L, 1152921504606846975L, 0L, 8589934592L, 2955487255505420L,
            144150372447954944L, 9007233660616704L, 2251799822217216L, 35184380527106L, 37417755082752L,
            54976118259712L, 16492674419336L, 576513528861566976L, 54183941808074944L, 54043439838266156L, 34369044480L,
            211106769403955L, 576497010954931200L, 460598615014899712L, 82296246315778048L, 125027702724886528L,
            19197494495805440L, 57476648219443200L, 239909533055451136L, 342360306397216768L, 31615533438730240L,
            384307168202284416L, 505951751711988121L, 116432304214221201L, 388611408522712409L, 389007626249183301L,
            76570067622959362L, 72902376675481890L, 90095770897744144L, 24301767062078480L, 433648974337005577L,
            72058153009168404L, 19511452416350211L, 546716923762967894L, 288617775040036880L, 310774848470750542L,
            288252372189519891L, 292736183477227602L, 360939984901902400L, 576461388098064404L, 288529890597250369L,
            288886033348842836L, 5952034685649172L, 456342767371567445L, 618435712507406597L, 90078598207247633L,
            91501486810596688L, 522876675910812998L, 594902105224921157L, 181695437950978L, 95161906772316416L,
            294022951321207872L, 91747717010838033L, 1152921504606846975L, 577022600597618559L, 1146718057819143949L,
            963766048371309919L, 1152851410738348031L, 999799108149444607L, 9007199254740991L, 1152921504606846975L,
            3377699720528416L, 220394915354378240L, 144115188075856840L, 896926610359008L, 576495936712345602L,
            144119173818089474L, 11192886099968L, 12384898975301632L, 576460752873992960L, 964220158080L, 558345748492L,
            270215977642229760L, 137438961664L, 965295996928L, 13520471686066224L, 3379911880345632L,
            433577017250676736L, 140843041471594496L, 186956821133524992L, 521349067695980544L, 4561691207532544L,
            92411813420859392L, 56388108085624832L, 198251696063774720L, 384307168202281044L, 22986759494173017L,
            672233714319972180L, 1856619873310360L, 167125767522631745L, 310930927645632000L, 406876545606565958L,
            42010231902848001L, 22897632527811473L, 402373152182928640L, 1414115051329601L, 172694866941217156L,
            29648353594048599L, 72451636422001744L, 653462060209811606L, 313580717382633480L, 36970533025239373L,
            293090286287212544L, 2327756335482896L, 347187568323218773L, 529296124089210136L, 63333013652654416L,
            22642333564551577L, 432666106786089221L, 2475299837204L, 306343547454624064L, 387419588214784085L,
            4877640579481925L, 288234794067777026L, 451487581734322453L, 90095443086758144L, 312384517418979393L,
            1143914304815235008L, 36026597995184111L, 828661212597123967L, 1076281141527838447L, 1107171700832255L,
            1076096423851720447L, 578694942080106495L, 1152921504606846975L, 9007783372529676L, 723812915555860480L,
            47303395416997888L, 2498790758023170L, 2100256L, 3380998255542475L, 257835139072L, 566248488304832L,
            11963511146031106L, 54896419429429259L, 54054328121421834L, 15762858739237819L, 189154498454274080L,
            8796102451982L, 576654278161277491L, 141553567938560L, 206145236068466688L, 495501512127021056L,
            40590039402414080L, 18071899531640832L, 522475682714877952L, 499990096548724736L, 259045396918042624L,
            395281134629421056L};
    // The wall, room and trap table every reader uses; it starts as the built-in table and
    // setDungeon replaces it with a generated one or the built-in one.
    static long[] dungeon = dungeonData;
}
