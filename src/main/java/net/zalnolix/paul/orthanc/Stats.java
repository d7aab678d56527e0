package net.zalnolix.paul.orthanc;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/*
 * Class that lists some of the important stats.
 */

public class Stats {
	/** bounds of the stats box on the game board */
	static Rect viewRect = null;
	/**
	 * Scratch rectangle reused for text measurement, so initialize allocates no bounds object of
	 * its own.
	 */
	final private static Rect textRect = new Rect();
	static float lineHeight;
	private static float x;
	/** width reserved for the labels before the values */
	private static int biggestTextWidth;
	/** Paint to be used to draw with */
	private static Paint paint = null;
	
	/** is finger down in view */
	private static boolean downTouch;
	
	/** blanks used to pad the values to the same number of digits */
	final private static String blanksString = "          ";

	private static String statsString;
	private static String experienceString;
	private static String moneyString;
	private static String percentKillsString;
	private static String weightString;
	private static String nextLevelString;
	private static String spellUnitsString;
	private static String levelString;
	
	private static String floatingValueString;
	private static String fullValueString;
	private static String spellsLeftString;

	private static String experienceValueString;
	private static String moneyValueString;
	private static String nextLevelValueString;
	
	static void initialize(Resources resources) {
		// initialize viewRect with default mesurement from DungeonView
		viewRect = DungeonView.statsRect;
		// line height from the text height of DungeonView
		lineHeight = DungeonView.textHeight;
		// calculate x origin from viewRect
		x = viewRect.left + 10;
		statsString = resources.getString(R.string.stats);
		experienceString = resources.getString(R.string.experience);
		moneyString = resources.getString(R.string.money);
		percentKillsString = resources.getString(R.string.percent_kills);
		weightString = resources.getString(R.string.weight);
		nextLevelString = resources.getString(R.string.next_level);
		spellUnitsString = resources.getString(R.string.spell_units);
		levelString = resources.getString(R.string.player_level);
		
		fullValueString = resources.getString(R.string.full_value);
		floatingValueString = resources.getString(R.string.floating_value);
		spellsLeftString = resources.getString(R.string.spells_left);
		
		paint = DungeonView.paint;
		paint.getTextBounds(levelString, 0, levelString.length(), textRect);
		// The label column is as wide as the player-level label, and never narrower than half the
		// box.
		biggestTextWidth = textRect.width();
		// one text (levelString) <= half of the width, then force half of width minimum
		if (biggestTextWidth<viewRect.width()/2) {
			biggestTextWidth = viewRect.width()/2;
		}
	}
	
	static boolean touchEvent(MotionEvent event) {
		// ensure press and release is in view
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case (MotionEvent.ACTION_DOWN):
				downTouch = true;
				// The dialog opens on the press itself, not on release.
				new StatsDialogFragment().show(Orthanc.fragmentManager, "stats");
				return true;
			case (MotionEvent.ACTION_UP):
				// A release is consumed only when the matching press was seen here, so releases
				// from touches that began elsewhere fall through.
				if (downTouch) {
					downTouch = false;
					return true;						
				}
				break;
	    }
		return false;
	}
	
	static void draw(Canvas canvas) {
		float y = viewRect.top + lineHeight; // the y for the text > startY +lineHeight
		// Values start 10 pixels to the right of the label column.
		float x2 = x + biggestTextWidth + 10;
		int width = viewRect.width();
		
		// The paint is shared, so its fill style is saved and restored after the outline is drawn.
		Paint.Style saveStyle = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(viewRect, paint);
		paint.setStyle(saveStyle);
		
		paint.setUnderlineText(true);
		DungeonView.drawString(canvas, statsString, x, y, Justify.CENTER, width);
		paint.setUnderlineText(false);
		
		y += lineHeight;
		DungeonView.drawString(canvas, experienceString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(experienceValueString, x2, y, paint);

		y += lineHeight;
		DungeonView.drawString(canvas, moneyString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(moneyValueString, x2, y, paint);

		y += lineHeight;
		DungeonView.drawString(canvas, nextLevelString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(nextLevelValueString, x2, y, paint);
		
		y += lineHeight;
		DungeonView.drawString(canvas, percentKillsString, x, y, Justify.RIGHT, biggestTextWidth);
		float percentKills = 0.0f;
		// Guard against dividing by zero. For example, treasure 300 and experience 1000 give 1 -
		// 0.3 = 0.7.
		if (Player.experience > 0) {
			percentKills = 1.0f - (float) Player.treasure / Player.experience;
		}
		canvas.drawText(String.format(floatingValueString, percentKills), x2, y, paint);
		
		y += lineHeight;
		DungeonView.drawString(canvas, weightString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(String.format(fullValueString, Player.weight), x2, y, paint);

		y += lineHeight;
		DungeonView.drawString(canvas, levelString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(String.format(fullValueString, Player.playerLevel), x2, y, paint);

		y += lineHeight;
		DungeonView.drawString(canvas, spellUnitsString, x, y, Justify.RIGHT, biggestTextWidth);
		canvas.drawText(String.format(spellsLeftString, Player.magicLeft, Player.magic), x2, y, paint);
	}
	
	// some stuff to providing justification to the strings
	/**
	 * Counts the number of digits in a value.
	 * 
	 * @param number	the value to count; values below 10 count as one digit
	 * @return			the number of digits
	 */
	static int digits(int number) {
		// The do-while counts 0 as one digit. For example, 12345 gives 5. A negative value also
		// gives 1, because the loop stops after one pass.
		int digits = 0;
		do {
			digits++;
			number /= 10;
		} while (number > 0);
		return digits;
	}
	
	static void updateStrings() {
		// Nothing is formatted until initialize has loaded the format strings.
		if (fullValueString == null) {
			return;
		}
		// Justification:
		// nextLevel, experience, and money are all in a colunm and right justified
		// to insure this, we put the same amount of spaces in this if the first number
		// has less digits than the others
		if (Player.nextLevel == 0) {
			// A nextLevel of 0 means it has not been computed yet. It is filled in on Player here.
			Player.nextLevel = Player.nextLevel();
		}
		int nextLevelDigits = digits(Player.nextLevel);
		int expDigits = digits(Player.experience);
		int moneyDigits = digits(Player.money);
		int maxDigits = Math.max(Math.max(expDigits, nextLevelDigits), moneyDigits);
			
		nextLevelValueString = String.format(fullValueString, Player.nextLevel);
		if (maxDigits - nextLevelDigits>0) {
			// Pads to the widest of the three numbers. For example, experience 12000 (5 digits)
			// and money 80 (2 digits) put 3 blanks before money. The difference is at most 9,
			// which fits within the 10 blanks.
			nextLevelValueString = blanksString.substring(0,maxDigits - nextLevelDigits)+nextLevelValueString;
		}
		experienceValueString = String.format(fullValueString, Player.experience);
		if (maxDigits - expDigits>0) {
			experienceValueString = blanksString.substring(0,maxDigits - expDigits)+experienceValueString;
		}
		moneyValueString = String.format(fullValueString, Player.money);
		if (maxDigits - moneyDigits>0) {
			moneyValueString = blanksString.substring(0,maxDigits - moneyDigits)+moneyValueString;
		}
	}
	
}
